/*
 * Static helpers that move package-tracking data between query results, the SQLite tables reached
 * through PackageDao, and the screen. addEncomenda validates a new code and hands it to
 * ConsultaService and ConsultaTask, either inline or through a ConsultaAsyncTask, while
 * storeNewEvents replaces an object's stored events through insertEventos when the counts differ.
 * eventsFromCursor reads back the same evento columns that insertEventos writes, and
 * parseSituacao, countDaysElapsed, formatLocation and getServiceType turn stored text into
 * statuses, day counts and labels. getCorreiosNumbers and getMercadoEnviosOrders pick the numbers
 * and orders to resync by carrier, both passing the pref_sincronizar_entregues preference to the
 * same PackageDao query.
 */
package app.tracking2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;

import com.valdara.rastreiocorreios.MyApplication;
import com.valdara.rastreiocorreios.models.EncomendaModel;
import com.valdara.rastreiocorreios.models.EncomendaModel.SituacaoEncomenda;
import com.valdara.rastreiocorreios.models.EventoModel;
import com.valdara.rastreiocorreios.services.objetos.ResultadoConsulta;
import com.google.android.material.textfield.TextInputLayout;

import validation.CodeValidator;
import util.StringUtils;

import app.dao.PackageDao;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import consulta.ConsultaAsyncTask;
import consulta.ConsultaService;
import consulta.ConsultaTask;
import consulta.ResultCallback;
import dates.DateFormatter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.sync.OrderSearchTask;
import app.sync.ShipmentSyncTask;

/**
 * Has no fields, so the only state its methods share is the database behind PackageDao and the
 * default shared preferences.
 */
public class TrackingHelper {

    /**
     * Worked case: 5 events received and 4 stored for a number leads to deleting the 4 and
     * inserting the 5, while 5 and 5 leaves the rows as they are even if their contents changed. A
     * number enters the result only after its transaction is marked successful.
     */
    public static List<String> storeNewEvents(ResultadoConsulta resultadoConsulta) {
        // Atualiza os eventos das encomendas cuja quantidade mudou e retorna os números atualizados
        List<String> updatedNumbers = new ArrayList<>();

        // An object whose events cannot be stored is left out; any other exception ends the whole
        // loop. Numbers updated before the failure are still returned.
        try {
            for (ResultadoConsulta.ObjetoConsultado objeto : resultadoConsulta.getObjeto()) {

                int totalEventos = 0;

                // A null event list skips the object without touching its stored rows, unlike an
                // empty list, which counts as 0.
                if (objeto.getEvento() == null) {
                    continue;
                }

                totalEventos = objeto.getEvento().size();

                // The join counts only events linked to a package row with this number, so an
                // unknown number counts 0.
                String query = "SELECT COUNT(1) FROM encomenda enco INNER JOIN evento even ON even.enco_id = enco.enco_id WHERE enco.enco_tx_numero = ?";

                // Reads through a readable database before the transaction below opens, with the
                // number passed as a bound argument.
                Cursor cursor = PackageDao.getReadableDatabase().rawQuery(query, new String[]{String.valueOf(objeto.getNumero())});
                cursor.moveToFirst();

                int storedCount = 0;

                // A COUNT query returns one row; the guard keeps 0 if the cursor is empty anyway.
                if (cursor.getCount() > 0) {
                    storedCount = cursor.getInt(0);
                }
                cursor.close();

                // An empty received list against 3 stored rows deletes the 3 and inserts nothing;
                // 0 against 0 does nothing.
                if (storedCount != totalEventos) {
                    // Excluindo os eventos do objeto antes de inserir novamente
                    SQLiteDatabase database = PackageDao.getWritableDatabase();
                    String delete = "DELETE FROM evento WHERE enco_id IN (SELECT enco_id FROM encomenda WHERE enco_tx_numero = ?)";

                    // The delete and the new events are one transaction, so an event that cannot
                    // be stored leaves the object with the events it had.
                    database.beginTransaction();
                    try {
                        try {
                            // A failing delete is swallowed, so the insert below still runs in the
                            // same transaction.
                            database.execSQL(delete, new Object[]{String.valueOf(objeto.getNumero())});
                        } catch (Exception ignored) {
                        }

                        // Buscando o id da encomenda e inserindo os eventos novamente
                        String encoId = PackageDao.getIdByTrackingNumber(objeto.getNumero());

                        // insertEventos catches errors from each insert itself, so what reaches
                        // the catch below is an exception raised while building the values, such
                        // as a malformed creation string or a null unidade.
                        insertEventos(encoId, objeto.getEvento(), PackageDao.getWritableDatabase());

                        PackageDao.updateOrderDetails(encoId, objeto.getSigla(), objeto.getNome(), objeto.getCategoria());

                        // endTransaction in the finally block commits only if this line ran; an
                        // exception in any earlier step rolls back the delete too.
                        database.setTransactionSuccessful();
                        updatedNumbers.add(objeto.getNumero());
                    } catch (Exception e) {
                        // The failure is logged and the loop moves on to the next object; this
                        // number is not returned.
                        if (e.getMessage() != null) {
                            FirebaseCrashlytics.getInstance().log("[APPLOG] " + e.getMessage());
                        }
                    } finally {
                        database.endTransaction();
                    }
                }
            }
        } catch (Exception e) {
            // A null getObjeto() list fails the for-each with a NullPointerException and lands
            // here, returning an empty list.
            if (e.getMessage() != null) {
                FirebaseCrashlytics.getInstance().log("[APPLOG] " + e.getMessage());
            }
        }

        return updatedNumbers;
    }

    /**
     * True when the cursor from getArchivedByTrackingNumber has any row. With a layout, the error
     * text depends on enco_nr_arquivada: "1" shows the archived message, any other value the
     * already-added one; a null layout only checks.
     */
    public static boolean isAlreadyAdded(String numero, TextInputLayout layout) {
        // Verifica se esse codigo já foi adicionado
        Cursor cursor = PackageDao.getArchivedByTrackingNumber(numero);

        if (cursor.getCount() != 0) {
            if (layout != null) {
                // This reads the cursor's current row without moving it, so it depends on the
                // position the cursor arrives in.
                if (cursor.getString(cursor.getColumnIndex("enco_nr_arquivada")).equals("1"))
                    layout.setError("Esta encomenda está arquivada");
                else
                    layout.setError("Esta encomenda já foi adicionada!");
            }

            cursor.close();
            return true;
        }

        cursor.close();
        return false;
    }

    /**
     * Builds one EventoModel per row, in cursor order, reading columns by the same names
     * insertEventos writes. The cursor is left open for the caller to close.
     */
    public static List<EventoModel> eventsFromCursor(Cursor cursor) {
        List<EventoModel> events = new ArrayList<>();

        // Rewinding first includes rows before the cursor's current position; an empty cursor is
        // already after last, giving an empty list.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            EventoModel evento = new EventoModel(cursor.getString(cursor.getColumnIndex("even_id")),
                    cursor.getString(cursor.getColumnIndex("enco_id")),
                    cursor.getString(cursor.getColumnIndex("even_tx_tipo")),
                    cursor.getString(cursor.getColumnIndex("even_tx_status")),
                    cursor.getString(cursor.getColumnIndex("even_tx_data")),
                    cursor.getString(cursor.getColumnIndex("even_tx_hora")),
                    cursor.getString(cursor.getColumnIndex("even_tx_criacao")),
                    cursor.getString(cursor.getColumnIndex("even_tx_descricao")),
                    cursor.getString(cursor.getColumnIndex("even_tx_detalhe")),
                    cursor.getString(cursor.getColumnIndex("even_tx_cepDestino")),
                    cursor.getString(cursor.getColumnIndex("even_tx_prazoGuarda")),
                    cursor.getString(cursor.getColumnIndex("even_tx_diasUteis")),
                    cursor.getString(cursor.getColumnIndex("even_tx_dataPostagem")),
                    cursor.getString(cursor.getColumnIndex("even_tx_unidade_local")),
                    cursor.getString(cursor.getColumnIndex("even_tx_unidade_codigo")),
                    cursor.getString(cursor.getColumnIndex("even_tx_unidade_sto")),
                    cursor.getString(cursor.getColumnIndex("even_tx_unidade_tipounidade")),
                    cursor.getString(cursor.getColumnIndex("even_tx_unidade_cidade")),
                    cursor.getString(cursor.getColumnIndex("even_tx_unidade_uf")),
                    cursor.getString(cursor.getColumnIndex("even_tx_unidade_ende_codigo")),
                    cursor.getString(cursor.getColumnIndex("even_tx_unidade_ende_cep")),
                    cursor.getString(cursor.getColumnIndex("even_tx_unidade_ende_numero")),
                    cursor.getString(cursor.getColumnIndex("even_tx_unidade_ende_logradouro")),
                    cursor.getString(cursor.getColumnIndex("even_tx_unidade_ende_complemento")),
                    cursor.getString(cursor.getColumnIndex("even_tx_unidade_ende_localidade")),
                    cursor.getString(cursor.getColumnIndex("even_tx_unidade_ende_uf")),
                    cursor.getString(cursor.getColumnIndex("even_tx_unidade_ende_bairro")),
                    cursor.getString(cursor.getColumnIndex("even_tx_unidade_ende_latitude")),
                    cursor.getString(cursor.getColumnIndex("even_tx_unidade_ende_longitude")),
                    cursor.getString(cursor.getColumnIndex("even_tx_destino_local")),
                    cursor.getString(cursor.getColumnIndex("even_tx_destino_codigo")),
                    cursor.getString(cursor.getColumnIndex("even_tx_destino_cidade")),
                    cursor.getString(cursor.getColumnIndex("even_tx_destino_bairro")),
                    cursor.getString(cursor.getColumnIndex("even_tx_destino_uf")),
                    cursor.getString(cursor.getColumnIndex("even_tx_ende_destino_codigo")),
                    cursor.getString(cursor.getColumnIndex("even_tx_ende_destino_cep")),
                    cursor.getString(cursor.getColumnIndex("even_tx_ende_destino_logradouro")),
                    cursor.getString(cursor.getColumnIndex("even_tx_ende_destino_numero")),
                    cursor.getString(cursor.getColumnIndex("even_tx_ende_destino_localidade")),
                    cursor.getString(cursor.getColumnIndex("even_tx_ende_destino_uf")),
                    cursor.getString(cursor.getColumnIndex("even_tx_ende_destino_bairro")));
            events.add(evento);
            cursor.moveToNext();
        }

        return events;
    }

    /**
     * Builds one string by passing the accumulated text and each Correios number to
     * StringUtils.concat, starting from "", so with no match the result is "". The preference,
     * false when unset, is passed to the query unchanged, and the cursor is closed before
     * returning.
     */
    public static String getCorreiosNumbers() {
        // Obtem todos os números de encomendas que são dos correios
        Cursor cursor = PackageDao.queryPackagesWithoutEvents(
                PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getBoolean("pref_sincronizar_entregues", false));
        cursor.moveToFirst();

        String numerosEncomendas = "";

        while (!cursor.isAfterLast()) {
            String trackingNumber = cursor.getString(cursor.getColumnIndex("enco_tx_numero"));

            // Numbers that ShipmentSyncTask.carrierOf assigns to any other carrier are skipped.
            if (ShipmentSyncTask.carrierOf(trackingNumber).equals(OrderSearchTask.CarrierType.CORREIOS))
                numerosEncomendas = StringUtils.concat(numerosEncomendas, trackingNumber);

            cursor.moveToNext();
        }
        cursor.close();

        return numerosEncomendas;
    }

    /**
     * Parts are appended only when non-null and the whole is uppercased: local "cdd", city
     * "campinas", uf "sp" gives "CDD - CAMPINAS/SP"; without local it gives " - CAMPINAS/SP", and
     * all null gives "".
     */
    public static String formatLocation(EventoModel evento) {
        // Formatando local, cidade e sigla do estado
        String formattedLocation = "";

        if (evento.getEven_tx_unidade_local() != null) {
            formattedLocation += evento.getEven_tx_unidade_local();
        }

        if (evento.getEven_tx_unidade_cidade() != null) {
            formattedLocation += " - " + evento.getEven_tx_unidade_cidade();
        }

        if (evento.getEven_tx_unidade_uf() != null) {
            formattedLocation += "/" + evento.getEven_tx_unidade_uf();
        }

        return formattedLocation.toUpperCase();
    }

    /**
     * Checks run in order and the first match wins, so "SEDEX INTERNACIONAL" yields "SEDEX", not
     * "EXTERIOR". Matching ignores case through toUpperCase; unmatched text is returned as given,
     * with its case kept, and null returns null.
     */
    public static String getServiceType(String descricaoServico) {
        // Abrevia o tipo de serviço dos correios a partir da descrição
        if (descricaoServico == null) {
            return null;
        } else if (descricaoServico.toUpperCase().contains("SEDEX")) {
            return "SEDEX";
        } else if (descricaoServico.toUpperCase().contains("PAC")) {
            return "PAC";
        } else if (descricaoServico.toUpperCase().contains("INTERNACIONAL") || descricaoServico.toUpperCase().contains("EXTERIOR")) {
            return "EXTERIOR";
        } else if (descricaoServico.toUpperCase().contains("ECON")) {
            return "ECONÔMICA";
        } else if (descricaoServico.toUpperCase().contains("EXPRES")) {
            return "EXPRESSA";
        } else if (descricaoServico.toUpperCase().contains("AVISO DE RECEBIMENTO")) {
            return "AVISO R.";
        } else if (descricaoServico.toUpperCase().contains("REGIST")) {
            return "REGISTRADA";
        } else if (descricaoServico.toUpperCase().contains("INTEGRADA")) {
            return "INTEGRADA";
        } else if (descricaoServico.toUpperCase().contains("TELEGRAMA")) {
            return "TELEGRAMA";
        } else if (descricaoServico.toUpperCase().contains("REEMBOLSO")) {
            return "REEMBOLSO";
        } else {
            return descricaoServico;
        }
    }

    /**
     * Collects distinct non-empty enco_tx_ml_order values from rows whose number classifies as
     * MERCADO_ENVIOS, in first-seen order, so two packages in one order yield one entry. Reads the
     * same preference-driven query as getCorreiosNumbers.
     */
    public static List<String> getMercadoEnviosOrders() {
        // Obtem todos os pedidos distintos do Mercado Envios
        Cursor cursor = PackageDao.queryPackagesWithoutEvents(
                PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getBoolean("pref_sincronizar_entregues", false));
        List<String> orders = new ArrayList<>();

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            String mlOrder = cursor.getString(cursor.getColumnIndex("enco_tx_ml_order"));
            String trackingNumber = cursor.getString(cursor.getColumnIndex("enco_tx_numero"));

            // Rows with a null or empty order id are skipped before the carrier is checked.
            if (mlOrder != null && !mlOrder.equals("") && ShipmentSyncTask.carrierOf(trackingNumber).equals(OrderSearchTask.CarrierType.MERCADO_ENVIOS)) {
                if (!orders.contains(mlOrder)) {
                    orders.add(mlOrder);
                }
            }

            cursor.moveToNext();
        }
        cursor.close();

        return orders;
    }

    /**
     * First tries the uppercased text as an enum constant name, so "entregue" maps straight to
     * ENTREGUE; only when valueOf throws does the keyword chain run. Null gives NAO_ENCONTRADO.
     */
    public static EncomendaModel.SituacaoEncomenda parseSituacao(String textoEvento) {
        // Parseia as string para uma situação específica
        if (textoEvento == null) {
            return SituacaoEncomenda.NAO_ENCONTRADO;
        }

        try {
            return SituacaoEncomenda.valueOf(textoEvento.toUpperCase());
        } catch (Exception e) {
            // Order matters and the first match wins: "ENTREGUE AO REMETENTE" passes the delivery
            // checks above it and stops at ENTREGUE_REMETENTE, and "SAIU PARA ENTREGA" text
            // reaches SAIU_PARA_ENTREGA only because it lacks ESPECIAL.
            if (textoEvento.toUpperCase().contains("ENTREGUE AO DESTINAT")) {
                return SituacaoEncomenda.ENTREGUE;

            } else if (textoEvento.toUpperCase().contains("ENTREGA EFETUADA")) {
                return SituacaoEncomenda.ENTREGUE;

            } else if (textoEvento.toUpperCase().equals("ENTREGUE")) {
                return SituacaoEncomenda.ENTREGUE;

            } else if (textoEvento.toUpperCase().contains("ENTREGA") && textoEvento.toUpperCase().contains("ESPECIAL")) {
                return SituacaoEncomenda.ENTREGA_ESPECIAL;

            } else if (textoEvento.toUpperCase().contains("ENTREGUE") && textoEvento.toUpperCase().contains("REMETENTE")) {
                return SituacaoEncomenda.ENTREGUE_REMETENTE;

            } else if (textoEvento.toUpperCase().contains("SAIU PARA ENTREGA")) {
                return SituacaoEncomenda.SAIU_PARA_ENTREGA;

            } else if (textoEvento.toUpperCase().contains("AGUARDANDO") && textoEvento.toUpperCase().contains("PAGAMENTO")) {
                // Inside the waiting-for-payment branch, text that also has CONFIRMAÇÃO, e.g.
                // "AGUARDANDO CONFIRMAÇÃO DE PAGAMENTO", becomes AGUARDANDO_CONFIRM_PAGAMENTO;
                // otherwise AGUARDANDO_PAGAMENTO.
                if (textoEvento.toUpperCase().contains("CONFIRMAÇÃO"))
                    return SituacaoEncomenda.AGUARDANDO_CONFIRM_PAGAMENTO;

                return SituacaoEncomenda.AGUARDANDO_PAGAMENTO;

            } else if (textoEvento.toUpperCase().contains("UNIDADE") && textoEvento.toUpperCase().contains("EXPORTAÇÃO")) {
                return SituacaoEncomenda.RECEBIDO_EXPORTACAO;

            } else if (textoEvento.toUpperCase().contains("CARTEIRO NÃO ATENDIDO")) {
                return SituacaoEncomenda.CARTEIRO_NAO_ATENDIDO;

            } else if (textoEvento.toUpperCase().contains("PAGAMENTO CONFIRMADO") ||
                    textoEvento.toUpperCase().contains(" PAGO") ||
                    textoEvento.toUpperCase().contains("PAGO ") ||
                    textoEvento.toUpperCase().contains(" PAGO.")) {
                return SituacaoEncomenda.PAGAMENTO_EFETUADO;

            } else if (textoEvento.toUpperCase().contains("NÃO LOCALIZADO NO FLUXO POSTAL") ||
                    textoEvento.toUpperCase().contains("COM ATRASO NA ENTREGA")) {
                return SituacaoEncomenda.FORA_DO_FLUXO_POSTAL;

            } else if (textoEvento.toUpperCase().contains("AGUARDANDO RETIRADA")) {
                return SituacaoEncomenda.AGUARDANDO_RETIRADA;

            } else if (textoEvento.toUpperCase().contains("CONFERIDO") || textoEvento.toUpperCase().contains("RECEBIDO PELOS CORREIOS DO BRASIL")) {
                return SituacaoEncomenda.CONFERIDO;

            } else if (textoEvento.toUpperCase().contains("ENCAMINHADO") || textoEvento.toUpperCase().contains("EM TRÂNSITO")) {
                return SituacaoEncomenda.ENCAMINHADO;

            } else if (textoEvento.toUpperCase().contains("POSTADO")) {
                return SituacaoEncomenda.POSTADO;

            } else {
                // Text matching no keyword, such as an empty string, becomes PENDENTE.
                return SituacaoEncomenda.PENDENTE;
            }
        }


    }

    /**
     * The start is dataCriacao parsed as yyyy-MM-dd HH:mm:ss; the end is now, or the last event's
     * date when the status counts as delivered. Returns DateFormatter.daysBetween(end, start), and
     * 0 when either date is missing or anything throws, e.g. a null status.
     */
    public static int countDaysElapsed(String dataCriacao, EncomendaModel.SituacaoEncomenda situacaoEncomenda, String dataUltimoEvento) {
        // Conta quantos dias passaram da data de criação até hoje ou até o ultimo evento
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateCriacao = null;

            try {
                dateCriacao = df.parse(dataCriacao);
            } catch (Exception ignored) {
            }

            Date dateNow = new Date();

            if (situacaoEncomenda.isEncomendaSituacaoEntregue()) {
                dateNow = DateFormatter.parse(dataUltimoEvento);
            }

            // If a delivered status has no parseable last-event date, dateNow is null and the
            // result is 0 rather than a count up to today.
            if (dateCriacao != null && dateNow != null) {
                return DateFormatter.daysBetween(dateNow, dateCriacao);
            }
        } catch (Exception ignored) {
        }

        return 0;
    }

    /**
     * Checks run in a fixed order and the first failing one reports its ResultCode through onError
     * and returns: duplicate, no network, invalid code, empty description. The method is
     * synchronized on the class, and in inline mode the lock is held for the whole query.
     */
    public static synchronized void addEncomenda(String codigoEncomenda, String descricaoEncomenda, String emailUsuario, TextInputLayout layout, boolean enviarEmail, ResultCallback resultCallback, Context context, boolean sincronizar) {
        // Normalizes before every check, e.g. " ab1 23 " becomes "AB123"; a null code throws here.
        codigoEncomenda = codigoEncomenda.toUpperCase().replace(" ", "").trim();

        // Runs before the network check, so a duplicate is reported even offline.
        if (TrackingHelper.isAlreadyAdded(codigoEncomenda, layout)) {
            resultCallback.onError(ConsultaTask.ResultCode.OBJETO_JA_EXISTE);
            return;
        }

        // Sem contexto não há como exibir o aviso, então segue adiante
        if (!NotificationHelper.isNetworkConnected() && context != null) {
            NotificationHelper.showAlert("Sem internet", "Não é possível incluir as encomendas sem que haja uma conexão com a internet", context);
            resultCallback.onError(ConsultaTask.ResultCode.SEM_CONEXAO);
            return;
        }

        // Because validation comes after the network check, an invalid code entered offline with a
        // context reports SEM_CONEXAO, not COD_INVALIDO.
        if (!CodeValidator.isValidCode(codigoEncomenda)) {
            resultCallback.onError(ConsultaTask.ResultCode.COD_INVALIDO);
            return;
        }

        // Only emptiness is checked; a null description throws outside any catch.
        boolean descricaoValida = descricaoEncomenda.length() != 0;

        if (!descricaoValida) {
            resultCallback.onError(ConsultaTask.ResultCode.DESCRICAO_INVALIDA);
            return;
        }

        // True schedules a ConsultaAsyncTask on the shared thread pool and returns at once,
        // leaving the outcome to that task; false runs the query on the calling thread.
        if (sincronizar) {
            // Executa executor paralelo
            ConsultaAsyncTask asyncTask = new ConsultaAsyncTask(codigoEncomenda, descricaoEncomenda, emailUsuario, enviarEmail, resultCallback);
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Executa inline
            try {
                ResultadoConsulta consulta = ConsultaService.consultar(codigoEncomenda);
                ConsultaTask consultaTask = new ConsultaTask(resultCallback, codigoEncomenda, descricaoEncomenda, emailUsuario, enviarEmail);
                consultaTask.process(consulta);
            } catch (Exception exception) {
                if (exception.getMessage() != null) {
                    FirebaseCrashlytics.getInstance().log("[APPLOG] " + exception.getMessage());
                }

                // Any failure in the inline path, from the query or from ConsultaTask.process,
                // reaches the caller only as FALHA_INTERNA through onError.
                resultCallback.onError(ConsultaTask.ResultCode.FALHA_INTERNA);
            }
        }
    }

    /**
     * Writes one evento row per item, all linked to encoId. An exception while building the values
     * ends the method and skips the remaining items; an insert failure is only logged.
     */
    public static void insertEventos(String encoId, List<ResultadoConsulta.ObjetoConsultado.Evento> eventos, SQLiteDatabase db) {
        // Inserindo eventos no banco de dados
        for (ResultadoConsulta.ObjetoConsultado.Evento evento : eventos) {
            UUID newEvenId = UUID.randomUUID();
            ContentValues values = new ContentValues();

            String local = null;
            String codigo = null;
            String cidade = null;
            String bairro = null;
            String uf = null;

            String endercodigo = null;
            String cep = null;
            String logradouro = null;
            String numero = null;
            String localidade = null;
            String enderuf = null;
            String bairroendereco = null;

            String eventDate = evento.getCriacao();
            // The creation text is read by position as DDMMYYYYhhmmss and rewritten as YYYY-MM-DD
            // hh:mm:ss; text shorter than 14 characters, or null, throws out of the method.
            eventDate = eventDate.substring(4, 8) + "-" + eventDate.substring(2, 4) + "-" + eventDate.substring(0, 2) + " " +
                    eventDate.substring(8, 10) + ":" + eventDate.substring(10, 12) + ":" + eventDate.substring(12, 14);

            // Only the first destination entry is stored. Destination fields stay null when the
            // list is absent or empty, or the entry or its address is absent.
            if (evento.getDestino() != null && !evento.getDestino().isEmpty()) {
                if (evento.getDestino().get(0) != null) {
                    local = evento.getDestino().get(0).getLocal();
                    codigo = evento.getDestino().get(0).getCodigo();
                    cidade = evento.getDestino().get(0).getCidade();
                    bairro = evento.getDestino().get(0).getBairro();
                    uf = evento.getDestino().get(0).getUf();

                    if (evento.getDestino().get(0).getEndereco() != null) {
                        endercodigo = evento.getDestino().get(0).getEndereco().getCodigo();
                        cep = evento.getDestino().get(0).getEndereco().getCep();
                        logradouro = evento.getDestino().get(0).getEndereco().getLogradouro();
                        numero = evento.getDestino().get(0).getEndereco().getNumero();
                        localidade = evento.getDestino().get(0).getEndereco().getLocalidade();
                        enderuf = evento.getDestino().get(0).getEndereco().getUf();
                        bairroendereco = evento.getDestino().get(0).getEndereco().getBairro();
                    }
                }
            }

            // A random UUID per row means a reinserted event gets a new even_id each time.
            values.put("even_id", newEvenId.toString());
            values.put("enco_id", encoId);
            values.put("even_tx_tipo", evento.getTipo());
            values.put("even_tx_status", evento.getStatus());
            // even_tx_data holds the rewritten form, which EventoDateComparator parses through
            // DateFormatter, while even_tx_criacao keeps the raw text.
            values.put("even_tx_data", eventDate);
            values.put("even_tx_hora", evento.getHora());
            values.put("even_tx_criacao", evento.getCriacao());
            values.put("even_tx_descricao", evento.getDescricao());
            values.put("even_tx_detalhe", evento.getDetalhe());
            values.put("even_tx_cepDestino", evento.getCepDestino());
            values.put("even_tx_prazoGuarda", evento.getPrazoGuarda());
            values.put("even_tx_diasUteis", evento.getDiasUteis());
            values.put("even_tx_dataPostagem", evento.getDataPostagem());

            // Unlike the destination fields, unidade and its endereco are read without null
            // checks, so a null one throws out of the method.
            values.put("even_tx_unidade_local", evento.getUnidade().getLocal());
            values.put("even_tx_unidade_codigo", evento.getUnidade().getCodigo());
            values.put("even_tx_unidade_sto", evento.getUnidade().getSto());
            values.put("even_tx_unidade_tipounidade", evento.getUnidade().getTipounidade());
            values.put("even_tx_unidade_cidade", evento.getUnidade().getCidade());
            values.put("even_tx_unidade_uf", evento.getUnidade().getUf());

            values.put("even_tx_unidade_ende_codigo", evento.getUnidade().getEndereco().getCodigo());
            values.put("even_tx_unidade_ende_cep", evento.getUnidade().getEndereco().getCep());
            values.put("even_tx_unidade_ende_numero", evento.getUnidade().getEndereco().getNumero());
            values.put("even_tx_unidade_ende_logradouro", evento.getUnidade().getEndereco().getLogradouro());
            values.put("even_tx_unidade_ende_complemento", evento.getUnidade().getEndereco().getComplemento());
            values.put("even_tx_unidade_ende_localidade", evento.getUnidade().getEndereco().getLocalidade());
            values.put("even_tx_unidade_ende_uf", evento.getUnidade().getEndereco().getUf());
            values.put("even_tx_unidade_ende_bairro", evento.getUnidade().getEndereco().getBairro());
            values.put("even_tx_unidade_ende_latitude", evento.getUnidade().getEndereco().getLatitude());
            values.put("even_tx_unidade_ende_longitude", evento.getUnidade().getEndereco().getLongitude());

            values.put("even_tx_destino_local", local);
            values.put("even_tx_destino_codigo", codigo);
            values.put("even_tx_destino_cidade", cidade);
            values.put("even_tx_destino_bairro", bairro);
            values.put("even_tx_destino_uf", uf);

            values.put("even_tx_ende_destino_codigo", endercodigo);
            values.put("even_tx_ende_destino_cep", cep);
            values.put("even_tx_ende_destino_logradouro", logradouro);
            values.put("even_tx_ende_destino_numero", numero);
            values.put("even_tx_ende_destino_localidade", localidade);
            values.put("even_tx_ende_destino_uf", enderuf);
            values.put("even_tx_ende_destino_bairro", bairroendereco);

            // markAsUnread runs only after a successful insert, once per stored event;
            // insertOrThrow failures are logged and the loop continues with the next event.
            try {
                db.insertOrThrow("evento", "null", values);
                PackageDao.markAsUnread(encoId);
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    FirebaseCrashlytics.getInstance().log("[APPLOG] " + e.getMessage());
                }

                FirebaseCrashlytics.getInstance().log("[APPLOG] Erro ao incluir um Evento da encomenda!");
            }
        }
    }

    /**
     * Recolors only a GradientDrawable background; any other background, or none, is left
     * unchanged.
     */
    public static void setGradientColor(View view, int color) {
        Drawable background = view.getBackground();

        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(color);
        }
    }
}
