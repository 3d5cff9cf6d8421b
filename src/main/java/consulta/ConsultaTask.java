/*
 * Turns a lookup answer into stored rows. process checks the answer, then writes one package row
 * and its events in a single SQLite transaction under a new random id, and reports the outcome to
 * the callback. The callback fires exactly once per process call, unless the database write
 * throws, in which case the exception propagates and no callback runs.
 */
package consulta;

import android.database.sqlite.SQLiteDatabase;

import com.valdara.rastreiocorreios.services.objetos.ResultadoConsulta;

import java.util.UUID;

import app.dao.PackageDao;
import app.tracking2.TrackingHelper;

/**
 * Stores a looked-up package with its events. An answer without the object gives OBJETO_VAZIO,
 * and an object without events (unknown to the service) gives OBJETO_NAO_ENCONTRADO; neither
 * stores anything.
 */
public class ConsultaTask {

    /**
     * Failure reasons passed to ResultCallback.onError. In the code shown, process reports only
     * OBJETO_VAZIO and OBJETO_NAO_ENCONTRADO, and ConsultaAsyncTask reports FALHA_INTERNA.
     */
    public enum ResultCode {
        OBJETO_JA_EXISTE,
        SEM_CONEXAO,
        COD_INVALIDO,
        DESCRICAO_INVALIDA,
        FALHA_INTERNA,
        OBJETO_VAZIO,
        OBJETO_NAO_ENCONTRADO
    }

    public final ResultCallback callback;
    public final String codigo;
    public final String descricao;
    public final String email;
    public final boolean enviarEmail;

    public ConsultaTask(ResultCallback callback, String codigo, String descricao, String email, boolean enviarEmail) {
        this.callback = callback;
        this.codigo = codigo;
        this.descricao = descricao;
        this.email = email;
        this.enviarEmail = enviarEmail;
    }

    /**
     * When called from ConsultaAsyncTask.onPostExecute, this runs on the UI thread, database
     * writes included.
     */
    public void process(ResultadoConsulta resultado) {
        if (resultado == null || resultado.getObjeto() == null || resultado.getObjeto().isEmpty()) {
            callback.onError(ResultCode.OBJETO_VAZIO);
            return;
        }
        // Only the first object of the answer is used. Any further objects are ignored.
        ResultadoConsulta.ObjetoConsultado objeto = resultado.getObjeto().get(0);
        if (objeto.getEvento() == null || objeto.getEvento().isEmpty()) {
            callback.onError(ResultCode.OBJETO_NAO_ENCONTRADO);
            return;
        }
        SQLiteDatabase db = PackageDao.getWritableDatabase();
        // A fresh UUID for each stored package. The same id is passed to insertEventos so the
        // events attach to this package row.
        String id = UUID.randomUUID().toString();
        // The package and its events commit together or not at all. If either insert throws,
        // endTransaction runs without setTransactionSuccessful, which rolls both back.
        db.beginTransaction();
        try {
            PackageDao.insertPackage(db, id, 0, 0, descricao, codigo, null, objeto.getSigla(), objeto.getNome(), objeto.getCategoria());
            TrackingHelper.insertEventos(id, objeto.getEvento(), db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Reached only after the commit, so onSuccess always means the rows are stored.
        callback.onSuccess();
    }
}
