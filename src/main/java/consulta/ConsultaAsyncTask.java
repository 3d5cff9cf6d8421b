/*
 * Bridges a lookup to the UI. doInBackground fetches the code's tracking data over the network,
 * and onPostExecute, back on the UI thread, either reports the caught failure or hands the answer
 * to ConsultaTask.process. That method stores it and calls the callback.
 */
package consulta;

import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valdara.rastreiocorreios.services.objetos.ResultadoConsulta;

/**
 * Looks the code up off the UI thread, then stores and reports it on the UI thread. A failed
 * lookup is reported as FALHA_INTERNA.
 */
public class ConsultaAsyncTask extends AsyncTask<Void, Void, ResultadoConsulta> {

    /**
     * Holds the callback and the user's inputs. Only codigo is used for the lookup; the rest is
     * used when process stores the result.
     */
    public final ConsultaTask task;
    /**
     * Written on the background thread and read in onPostExecute. AsyncTask runs doInBackground
     * before onPostExecute, so the read sees the write.
     */
    public Exception failure;

    public ConsultaAsyncTask(String codigo, String descricao, String email, boolean enviarEmail, ResultCallback callback) {
        this.task = new ConsultaTask(callback, codigo, descricao, email, enviarEmail);
    }

    @Override
    public ResultadoConsulta doInBackground(Void... params) {
        try {
            return ConsultaService.consultar(task.codigo);
        } catch (Exception e) {
            failure = e;
            return null;
        }
    }

    @Override
    public void onPostExecute(ResultadoConsulta resultado) {
        // Checked first so that a failed lookup never reaches process. A null result with no
        // exception still goes to process, which reports OBJETO_VAZIO.
        if (failure != null) {
            FirebaseCrashlytics.getInstance().log("[APPLOG] " + failure.getMessage());
            task.callback.onError(ConsultaTask.ResultCode.FALHA_INTERNA);
            return;
        }
        task.process(resultado);
    }
}
