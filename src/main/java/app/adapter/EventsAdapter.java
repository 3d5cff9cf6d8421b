/*
 * Shows a parcel's tracking events in a RecyclerView, with one card per event and a native ad slot
 * after them. The constructor sorts the event list with EventoDateComparator and appends a null.
 * getItemViewType turns that null into the ad view type, and onCreateViewHolder inflates an
 * AdViewHolder for it. onBindViewHolder fills each event card from its EventoModel and tints it
 * with the colour of the status that TrackingHelper parses from the description. It also loads an
 * ad into the slot when the app configuration enables it. Taps on a card are handled by the
 * holder, which reads the event back through the hosting activity's adapter.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdara.rastreiocorreios.DetalhesEncomendaActivity;
import com.valdara.rastreiocorreios.EnderecoActivity;
import com.valdara.rastreiocorreios.R;
import com.valdara.rastreiocorreios.models.EncomendaModel;
import com.valdara.rastreiocorreios.models.EventoModel;
import com.valdara.rastreiocorreios.models.configApp.ConfigRastreioBlack;

import java.util.Collections;
import java.util.List;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import app.ads.AdUnitId;
import app.ads.NativeAdLoader;
import dates.DateFormatter;
import app.text.TextBuilder;
import app.tracking2.EventoDateComparator;
import app.tracking2.TrackingHelper;

public class EventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's own list, which the constructor sorts and extends, so after
     * construction its size includes the ad slot.
     */
    public List<EventoModel> events;
    public Context context;
    public EventViewHolder.OnEventClickListener listener;

    /**
     * Sorting and appending act on the passed list in place, so the list must be mutable and the
     * caller sees both changes. Every null in the list, wherever it sits, is shown as an ad slot.
     */
    public EventsAdapter(List<EventoModel> events, Context context, EventViewHolder.OnEventClickListener listener) {
        this.events = events;
        Collections.sort(this.events, new EventoDateComparator());
        // The trailing null is the ad placeholder. It is added after sorting, so the comparator
        // never sees it and it stays last.
        this.events.add(null);
        this.context = context;
        this.listener = listener;

        AdapterSetup.prepare();
    }

    @Override
    public int getItemCount() {
        // The count includes the ad placeholder, so N events give N + 1 items.
        return this.events.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any null element maps to ADS, not just the trailing one. onCreateViewHolder relies on
        // these values to choose the layout.
        if (this.events.get(position) == null) return EventsAdapter.ViewType.ADS.getValue();
        return EventsAdapter.ViewType.EVENTO.getValue();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Holders built for the ADS type are AdViewHolder instances, so the else branch handles
        // the null slot.
        if (holder instanceof EventViewHolder) {

            EventViewHolder eventoHolder = (EventViewHolder) holder;

            EventoModel evento = this.events.get(position);

            // The parsed status drives the colour, icon, subtitle and description text set further
            // down.
            EncomendaModel.SituacaoEncomenda situacao = TrackingHelper.parseSituacao(evento.getEven_tx_descricao());

            eventoHolder.fromView.setText(TrackingHelper.formatLocation(evento));

            // The destination is built from local, city and state, each added only when non-null,
            // with " - " before the city and "/" before the state, joined through TextBuilder.
            String destino = "";
            if (evento.getEven_tx_destino_local() != null)
                destino += evento.getEven_tx_destino_local();
            if (evento.getEven_tx_destino_cidade() != null)
                destino = TextBuilder.builder(destino, " - ").append(evento.getEven_tx_destino_cidade()).toString();
            if (evento.getEven_tx_destino_uf() != null)
                destino = TextBuilder.builder(destino, "/").append(evento.getEven_tx_destino_uf()).toString();


            eventoHolder.toView.setText(destino.toUpperCase());
            String localEncomenda = "";
            // The unit's city is preferred, and the unit's local name is used only when the city
            // is missing. The state is then appended after "/".
            if (evento.getEven_tx_unidade_cidade() != null)
                localEncomenda += evento.getEven_tx_unidade_cidade();
            else if (evento.getEven_tx_unidade_local() != null)
                localEncomenda += evento.getEven_tx_unidade_local();

            if (evento.getEven_tx_unidade_uf() != null)
                localEncomenda = TextBuilder.builder(localEncomenda, "/").append(evento.getEven_tx_unidade_uf()).toString();

            eventoHolder.localView.setText(localEncomenda.toUpperCase());

            // The destination row is hidden whenever the destination local is null, even if a city
            // or state was set and written into toView above.
            if (evento.getEven_tx_destino_local() == null) {
                eventoHolder.eventToLayout.setVisibility(View.GONE);
            } else {
                eventoHolder.eventToLayout.setVisibility(View.VISIBLE);
            }

            // Puts the time on its own line: "date às time" -> "date\ntime"
            String data = DateFormatter.formatDate(evento.getEven_tx_data(), false, true);
            // The formatted date must contain " às", because indexOf would return -1 and substring
            // would throw. For "D às T" this step gives "D\n às T", since the second half keeps
            // its leading " às".
            data = data.substring(0, data.indexOf(" \u00e0s")) + "\n" + data.substring(data.indexOf(" \u00e0s"));
            // This removes the leftover " às ", so "D\n às T" becomes "D\nT". Any other occurrence
            // of " às " in the string is removed as well.
            data = data.replace(" \u00e0s ", "");
            eventoHolder.eventDateView.setText(data);

            int color = situacao.getCor();

            // One colour from the parsed status is applied to the icon gradient, every label and
            // the connecting line, so the whole card matches.
            TrackingHelper.setGradientColor(eventoHolder.iconLayout, color);

            eventoHolder.statusImage.setImageResource(situacao.getIcone());

            eventoHolder.descriptionView.setTextColor(color);

            eventoHolder.fromLabelView.setTextColor(color);

            eventoHolder.toLabelView.setTextColor(color);

            eventoHolder.unionLine.setBackgroundColor(color);

            eventoHolder.detailLabelView.setTextColor(color);


            // The detail row appears only when the event has detail text; otherwise it is
            // collapsed with GONE.
            if (evento.getEven_tx_detalhe() != null) {
                eventoHolder.detailView.setText(evento.getEven_tx_detalhe());
                eventoHolder.detailLayout.setVisibility(View.VISIBLE);
            } else eventoHolder.detailLayout.setVisibility(View.GONE);

            boolean semLocal = evento.getEven_tx_unidade_local() == null;
            if (semLocal) {
                // INVISIBLE keeps the pin's space, so the row does not shift. The "from" label
                // then shows the status subtitle, or is cleared when there is none.
                eventoHolder.mapPinLayout.setVisibility(View.INVISIBLE);
                String subTitulo = situacao.getSubTitulo();
                if (subTitulo != null) {
                    eventoHolder.fromLabelView.setText(subTitulo);
                } else eventoHolder.fromLabelView.setText("");
            } else {
                eventoHolder.mapPinLayout.setVisibility(View.VISIBLE);
            }

            // Only PENDENTE events show the raw description; every other status shows its enum
            // text instead.
            if (situacao.equals(EncomendaModel.SituacaoEncomenda.PENDENTE)) {
                eventoHolder.descriptionView.setText(evento.getEven_tx_descricao());
            } else eventoHolder.descriptionView.setText(situacao.toString());

            // The item equal, by equals, to the first element gets the top margin and a started
            // pulsator tinted with the status colour. Every other item hides both, which also
            // resets recycled holders.
            if (events.get(position).equals(events.get(0))) {
                eventoHolder.marginTopLayout.setVisibility(View.VISIBLE);
                eventoHolder.pulsator.setVisibility(View.VISIBLE);
                eventoHolder.pulsator.setColor(situacao.getCor());
                eventoHolder.pulsator.start();
            } else {
                eventoHolder.marginTopLayout.setVisibility(View.GONE);
                eventoHolder.pulsator.setVisibility(View.GONE);
            }

            // The last event (before the trailing ad slot, if any) has no connecting line
            boolean setMarginBottom = false;
            // With a trailing ad slot the last event sits at size - 2, otherwise at size - 1. For
            // example, three events plus the slot give size 4, so position 2 drops its connecting
            // line.
            if (events.get(events.size() - 1) != null && position == events.size() - 1) {
                setMarginBottom = true;
            } else if (events.get(events.size() - 1) == null && position == events.size() - 2) {
                setMarginBottom = true;
            }

            if (setMarginBottom) {
                eventoHolder.unionLine.setVisibility(View.GONE);
            } else eventoHolder.unionLine.setVisibility(View.VISIBLE);

        } else {

            // The ad is loaded only when the app configuration enables advanced native ads;
            // otherwise the placeholder stays empty.
            if (ConfigRastreioBlack.getInstance().getAds().isNativo_avancado_encomendas()) {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                // The context must be a DetalhesEncomendaActivity, because the inflater is taken
                // from that cast. A new loader is created on every bind of the slot.
                NativeAdLoader nativeAdLoader = new NativeAdLoader(AdUnitId.NATIVE_ACTIVITY_DETALHES_ENCOMENDAS.toString(), this.context, ((DetalhesEncomendaActivity) context).getLayoutInflater());
                nativeAdLoader.layoutId = R.layout.ad_unified;
                nativeAdLoader.loadAdInto(adViewHolder.adPlaceholder);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // EVENTO inflates the event card, and any other value inflates the native ad layout.
        if (viewType == EventsAdapter.ViewType.EVENTO.getValue()) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_lista_evento, parent, false);
            return new EventViewHolder(itemView, this.listener);
        } else {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ads_native, parent, false);
            return new AdViewHolder(itemView);
        }

    }

    /**
     * Looks up the card's child views once so that binding can reuse them, and routes taps on the
     * whole card.
     */
    public static class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView fromView, toView, descriptionView, detailView, eventDateView, detailLabelView;
        public LinearLayout detailLayout;
        public LinearLayout iconLayout;
        public ImageView statusImage;
        public View unionLine;
        public OnEventClickListener listener;
        public TextView fromLabelView, toLabelView, localView;
        public LinearLayout eventToLayout;
        public LinearLayout mapPinLayout;
        public PulsatorLayout pulsator;
        public LinearLayout marginTopLayout;

        /**
         * Click and long-click listeners are set on the root item view, so a tap anywhere on the
         * card reaches onClick.
         */
        public EventViewHolder(View itemView, OnEventClickListener listener) {
            super(itemView);

            descriptionView = itemView.findViewById(R.id.tv_descricao);
            detailView = itemView.findViewById(R.id.tv_detalhe);
            detailLabelView = itemView.findViewById(R.id.tv_label_detalhe);
            detailLayout = itemView.findViewById(R.id.ll_detalhe);
            fromView = itemView.findViewById(R.id.tv_de);
            toView = itemView.findViewById(R.id.tv_para);
            eventDateView = itemView.findViewById(R.id.tv_data_evento);
            iconLayout = itemView.findViewById(R.id.ll_icone_status);
            statusImage = itemView.findViewById(R.id.iv_status);
            unionLine = itemView.findViewById(R.id.linha_uniao);
            eventToLayout = itemView.findViewById(R.id.ll_evento_para);
            LinearLayout eventFromLayout = itemView.findViewById(R.id.ll_evento_de);
            fromLabelView = itemView.findViewById(R.id.tv_label_de);
            toLabelView = itemView.findViewById(R.id.tv_label_para);
            mapPinLayout = itemView.findViewById(R.id.ll_mapa_ponteiro);
            localView = itemView.findViewById(R.id.tv_local_encomenda);
            pulsator = itemView.findViewById(R.id.pulsator);
            marginTopLayout = itemView.findViewById(R.id.ll_margin_top_view);

            this.listener = listener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                int position = getAdapterPosition();
                // The listener must be the DetalhesEncomendaActivity. The event is read from that
                // activity's adapter, so the position is only meaningful if that is this
                // adapter.
                DetalhesEncomendaActivity activity = (DetalhesEncomendaActivity) listener;
                EventoModel evento = activity.adapter.events.get(position);
                // Only events with a known unit location open the address screen
                if (evento.getEven_tx_unidade_local() != null) {
                    Intent intent = new Intent(activity, EnderecoActivity.class);
                    intent.putExtra("evento", evento);
                    activity.startActivity(intent);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning false leaves the long press unconsumed.
            return false;
        }

        /**
         * The interface declares no methods; it only types the listener object, which onClick then
         * casts to the activity.
         */
        public interface OnEventClickListener {
        }
    }

    /**
     * Wraps the native ad layout; adPlaceholder is the frame that the loader fills in
     * onBindViewHolder.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout adPlaceholder;

        public AdViewHolder(View view) {
            super(view);
            adPlaceholder = (FrameLayout) view.findViewById(R.id.fl_adplaceholder);
        }
    }

    public enum ViewType {

        /**
         * These ints are the RecyclerView view types, and they must stay distinct for
         * getItemViewType and onCreateViewHolder to agree.
         */
        EVENTO(0), ADS(1);

        public int value;

        ViewType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
