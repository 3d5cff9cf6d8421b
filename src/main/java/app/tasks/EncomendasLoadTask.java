/*
 * Runs one section's query on a background thread and turns each cursor row into an
 * EncomendaModel, then hands the list to the Listener. AsyncTask runs onStart before the query and
 * onResult after it, both on the main thread. The section number picks which PackageDao query
 * runs, and each row's latest event supplies the status, the dates and the day count from
 * TrackingHelper.
 */
package app.tasks;

import android.database.Cursor;
import android.os.AsyncTask;

import com.valdara.rastreiocorreios.models.EncomendaModel;

import java.util.ArrayList;
import java.util.List;

import app.dao.PackageDao;
import app.tracking2.TrackingHelper;
import dates.DateFormatter;

/**
 * Loads one list section off the UI thread: 1 all packages, 2 pending, 3 delivered, 4 archived.
 * The order follows the sort preference, which PackageDao reads.
 */
public class EncomendasLoadTask extends AsyncTask<Void, Void, List<EncomendaModel>> {

    /**
     * This is a complete clause with its own leading space and WHERE keyword. A row matches when
     * its event type and its event status are both in the listed sets, or when its description is
     * 'date_delivered'.
     */
    public static final String WHERE_ENTREGUES = " WHERE (even.even_tx_tipo IN ('BDE', 'BDI', 'BDR') AND even.even_tx_status IN ('01', '23', '79'))"
            + " OR even.even_tx_descricao = 'date_delivered'";

    public final Listener listener;
    public final int section;

    public interface Listener {
        void onStart();

        void onResult(List<EncomendaModel> result);
    }

    public EncomendasLoadTask(Listener listener, int section) {
        this.listener = listener;
        this.section = section;
    }

    @Override
    public void onPreExecute() {
        listener.onStart();
    }

    @Override
    public List<EncomendaModel> doInBackground(Void... params) {
        Cursor cursor;
        // Any section other than 2, 3 or 4 takes the default query, including 1 and values out of
        // range such as 0 or 5.
        switch (section) {
            case 2:
                cursor = PackageDao.queryPackagesWithoutEvents(false);
                break;
            case 3:
                cursor = PackageDao.queryPackages(WHERE_ENTREGUES, false);
                break;
            case 4:
                cursor = PackageDao.queryPackages("", true);
                break;
            default:
                cursor = PackageDao.queryPackagesWithoutEvents(true);
        }
        List<EncomendaModel> encomendas = new ArrayList<>();
        // On an empty cursor moveToFirst finds no row and isAfterLast is true at once, so the loop
        // is skipped and an empty list is returned.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            String status = cursor.getString(cursor.getColumnIndex("even_tx_descricao"));
            String dtPostagem = cursor.getString(cursor.getColumnIndex("even_tx_data_postagem"));
            String dtUltima = cursor.getString(cursor.getColumnIndex("even_tx_data"));
            // The category column fills nomeServico. The last-event date is stored already
            // formatted, while the posting date is kept raw so the day count can be computed from
            // it.
            encomendas.add(new EncomendaModel(
                    cursor.getString(cursor.getColumnIndex("enco_tx_numero")),
                    cursor.getString(cursor.getColumnIndex("enco_tx_descricao_user")),
                    status,
                    dtPostagem,
                    DateFormatter.formatDate(dtUltima, false, true),
                    cursor.getString(cursor.getColumnIndex("enco_tx_categoria")),
                    TrackingHelper.countDaysElapsed(dtPostagem, TrackingHelper.parseSituacao(status), dtUltima),
                    cursor.getInt(cursor.getColumnIndex("enco_nr_lida")),
                    cursor.getInt(cursor.getColumnIndex("enco_nr_mercadolivre"))));
        }
        cursor.close();
        return encomendas;
    }

    @Override
    public void onPostExecute(List<EncomendaModel> result) {
        listener.onResult(result);
    }
}
