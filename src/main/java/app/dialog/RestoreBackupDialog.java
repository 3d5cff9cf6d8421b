/*
 * Lists the files in the app's backup folder on external storage and hands the chosen file to
 * RestoreItemClickListener. A missing, unreadable or empty folder shows the empty-state text.
 * Otherwise the warning text and the list appear.
 */
package app.dialog;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valdara.rastreiocorreios.R;

import java.io.File;

public class RestoreBackupDialog extends BaseDialog
{
    public ListView listaBackups;
    public Button botaoCancelar;
    public TextView textoVazio;
    public TextView textoAlerta;

    public RestoreBackupDialog(Context context, Host host)
    {
        super(context, host);
    }

    @Override
    public void inflateView()
    {
        layoutResId = R.layout.restaurar_backup;
        super.inflateView();

        listaBackups = view.findViewById(R.id.lv_backups);
        botaoCancelar = view.findViewById(R.id.bt_cancelar);
        textoVazio = view.findViewById(R.id.tv_info_vazio);
        textoAlerta = view.findViewById(R.id.tv_alerta);

        File pasta = new File(Environment.getExternalStorageDirectory() + File.separator + context.getResources().getString(R.string.app_name));
        // listFiles returns null when the folder is missing or unreadable, and the null check
        // below turns that into an empty list.
        File[] arquivos = pasta.listFiles();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.item_list_dialog);
        if(arquivos != null)
        {
            for (File file : arquivos)
            {
                // The adapter rows follow the array's order, so a clicked position indexes the
                // same entry in arquivos, which the click listener also receives.
                adapter.add(file.getName());
            }
        }

        botaoCancelar.setOnClickListener(new ActionClickListener(this));

        if (adapter.getCount() < 1)
        {
            textoVazio.setVisibility(View.VISIBLE);
        }
        else
        {
            textoAlerta.setVisibility(View.VISIBLE);
            listaBackups.setAdapter(adapter);
            listaBackups.setOnItemClickListener(new RestoreItemClickListener(this, arquivos));
        }
    }
}
