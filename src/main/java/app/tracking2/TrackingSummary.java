/*
 * Builds a plain-text summary of a tracked shipment and passes it to the Android share chooser.
 * buildHistory appends one block per event to history, toString rebuilds header from description
 * and trackingCode and puts it above that history, and share sends the toString result.
 */
package app.tracking2;

import android.content.Context;
import android.content.Intent;

import dates.DateFormatter;
import com.valdara.rastreiocorreios.models.EncomendaModel;
import com.valdara.rastreiocorreios.models.EventoModel;

import java.util.Collections;
import java.util.List;

public class TrackingSummary {

    public String header = "";
    public String history = "";
    public String description;
    public String trackingCode;

    // Sorts the events and appends one text block per event to the history
    public void buildHistory(List<EventoModel> eventos) {
        // Collections.sort reorders the caller's own list in place, so the caller sees the new
        // order afterwards.
        Collections.sort(eventos, new EventoDateComparator());
        for (EventoModel evento : eventos) {
            EncomendaModel.SituacaoEncomenda situacao = TrackingHelper.parseSituacao(evento.getEven_tx_descricao());
            // history is appended to, never reset, so a second buildHistory call repeats every
            // event.
            history += DateFormatter.formatDate(evento.getEven_tx_data(), false, true) + " - " + situacao.toString() + "\n";
            if (evento.getEven_tx_unidade_ende_localidade() != null)
                history += "De: " + evento.getEven_tx_unidade_local() + " - " + evento.getEven_tx_unidade_ende_localidade() + "/" + evento.getEven_tx_unidade_ende_uf();
            if (evento.getEven_tx_destino_local() != null)
                history += "\nPara: " + evento.getEven_tx_destino_local() + " - " + evento.getEven_tx_ende_destino_localidade() + "/" + evento.getEven_tx_ende_destino_uf() + "\n\n";
            else history += "\n\n";
        }
    }

    public void share(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, toString());
        context.startActivity(Intent.createChooser(intent, "Selecione onde deseja compartilhar"));
    }

    @Override
    public String toString() {
        // header is recomputed on every call, so changes to description or trackingCode show up in
        // later shares.
        header = "Descrição: " + description + "\nCódigo Rastreio: " + trackingCode;
        return header + "\n\n" + history;
    }
}
