/*
 * Feeds a RecyclerView with the package list and mixes in ad rows, which are null entries in the
 * displayed list. setEncomendas inserts those nulls, and getItemViewType turns them into ad rows.
 * onBindViewHolder then either paints a package row (status colour, unread highlight, selection)
 * or loads a native or banner ad into the ad holder. EncomendaFilter swaps visibleEncomendas for a
 * search result. removeEncomendas takes the selected rows out of that list and hands them to a
 * UiTask through the fragment's confirm dialog. Each change ends with updateCountText, so the
 * header counter matches the rows on screen.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.valdara.rastreiocorreios.DetalhesEncomendaActivity;
import com.valdara.rastreiocorreios.MyApplication;
import com.valdara.rastreiocorreios.R;
import com.valdara.rastreiocorreios.fragments.ListaEncomendasFragments;
import com.valdara.rastreiocorreios.models.EncomendaModel;
import com.valdara.rastreiocorreios.models.configApp.ConfigRastreioBlack;

import app.ads.BannerAds;
import app.ads.NativeAdLoader;
import androidx.appcompat.app.AppCompatActivity;
import app.tracking2.NotificationHelper;
import app.tracking2.TrackingHelper;
import app.ui.listeners.UiRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

/**
 * The selection state read through isSelected and getSelectedItems comes from SelectableAdapter.
 */
public class EncomendaAdapter extends SelectableAdapter<RecyclerView.ViewHolder> implements Filterable {
   public Context context;
   public EncomendaHolder.OnItemActionListener clickListener;
   /**
    * Holds the full list as passed to setEncomendas, with ad placeholders when ads are on; the
    * filter always searches this list.
    */
   public List<EncomendaModel> encomendas;
   /**
    * Highest position that has already played the slide-in animation; starting at -1 lets row 0
    * animate too.
    */
   public int lastAnimatedPosition = -1;
   public String adUnitId;
   public AdType adType;
   public View rootView;
   /**
    * Holds the rows actually shown, and all position lookups use it. setEncomendas makes it the
    * same object as encomendas, so placeholders appear in both, while a non-empty search replaces
    * it with a separate list.
    */
   public List<EncomendaModel> visibleEncomendas;

   public EncomendaAdapter(List<EncomendaModel> encomendas, EncomendaHolder.OnItemActionListener clickListener, View rootView, String adUnitId, AdType adType) {
      // This runs before rootView is assigned, so the updateCountText inside setEncomendas finds
      // no root and does nothing; the call at the end of the constructor is what first fills the
      // counter.
      this.setEncomendas(encomendas);
      this.context = rootView.getContext();
      this.clickListener = clickListener;
      this.rootView = rootView;
      this.adUnitId = adUnitId;
      this.adType = adType;
      this.updateCountText();
   }

   /**
    * Both the global switch and the remote list-ads setting must be on. The same test decides
    * whether placeholders are inserted and whether a null row is drawn as an ad.
    */
   public final boolean shouldShowAds() {
      return MyApplication.adsEnabled && ConfigRastreioBlack.getInstance().getAds().isExibir_ads_lista();
   }

   /**
    * Writes the package count into tv_qtd_encomendas, with the singular for exactly one and a
    * fixed text for zero; it does nothing when there is no root view or no such view.
    */
   public final void updateCountText() {
      View root = this.rootView;
      if (root != null) {
         TextView countText = (TextView)root.findViewById(R.id.tv_qtd_encomendas);
         if (countText != null) {
            int count = 0;
            if (this.shouldShowAds()) {
               // null entries are ad placeholders and are not counted
               for(int i = 0; i < this.getItemCount(); ++i) {
                  if (this.visibleEncomendas.get(i) != null) {
                     ++count;
                  }
               }
            } else {
               // Without ads no placeholders were inserted, so every row counts as a package.
               count = this.getItemCount();
            }

            String format;
            if (count == 0) {
               format = "Nenhuma encomenda";
            } else if (count == 1) {
               format = "%s encomenda";
            } else {
               format = "%s encomendas";
            }

            countText.setText(String.format(format, count));
         }
      }
   }

   @Override
   public int getItemCount() {
      return this.visibleEncomendas.size();
   }

   @Override
   public int getItemViewType(int position) {
      // A null entry becomes an ad row only while ads are enabled.
      return this.visibleEncomendas.get(position)== null && this.shouldShowAds() ? ViewType.ADS.getValue() : ViewType.ENCOMENDA.getValue();
   }

   @Override
   public Filter getFilter() {
      // Returns a new filter on every call, each bound to this adapter; its results replace
      // visibleEncomendas when published.
      return new EncomendaFilter(this);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

      if (viewHolder instanceof EncomendaAdapter.EncomendaHolder) {
         EncomendaHolder holder = (EncomendaHolder) viewHolder;
         EncomendaModel encomenda = this.visibleEncomendas.get(position);
         // The status text is parsed once into a situation, whose colour and icon drive the
         // pulsator, the icon background and the status text.
         EncomendaModel.SituacaoEncomenda situacao = TrackingHelper.parseSituacao(encomenda.get_statusTexto());
         int cor = situacao.getCor();
         // Selection wins over the unread highlight: the unread colour and the pulsator below are
         // applied only to unselected rows.
         if (this.isSelected(position)) {
            TypedValue typedValue = new TypedValue();
            this.context.getTheme().resolveAttribute(R.attr.colorBackgroundEncomendaSelecionada, typedValue, true);
            holder.itemContainer.setBackgroundColor(typedValue.data);
         } else {
            // Holders are recycled, so the background is cleared explicitly rather than left from
            // a previous row.
            holder.itemContainer.setBackground(null);
         }

         boolean naoLida;
         // Only _encomendaLida == 0 counts as unread; any other value is treated as read.
         if (encomenda.get_encomendaLida() == 0) {
            naoLida = true;
         } else {
            naoLida = false;
         }

         if (naoLida) {
            if (!this.isSelected(position)) {
               TypedValue typedValue = new TypedValue();
               this.context.getTheme().resolveAttribute(R.attr.colorEncomendaNaoLida, typedValue, true);
               holder.itemContainer.setBackgroundColor(typedValue.data);
               holder.pulsator.setVisibility(View.VISIBLE);
               holder.pulsator.setColor(cor);
               holder.pulsator.start();
            }

            // Bold type marks unread rows even when they are selected.
            holder.descriptionText.setTypeface(null, Typeface.BOLD);
            holder.dateText.setTypeface(null, Typeface.BOLD);
         } else {
            if (!this.isSelected(position)) {
               holder.itemContainer.setBackground(null);
            }

            holder.descriptionText.setTypeface(null, Typeface.NORMAL);
            holder.dateText.setTypeface(null, Typeface.NORMAL);
            // Read rows hide the pulsator, so a recycled holder does not keep pulsing.
            holder.pulsator.setVisibility(View.GONE);
         }

         TrackingHelper.setGradientColor(holder.statusIconContainer, cor);
         holder.statusIcon.setImageResource(situacao.getIcone());
         int flagResId = NotificationHelper.getFlagResourceId(this.context, encomenda.get_codRastreio());
         // A zero resource id means no flag is known for this tracking code. The image is still
         // set to that id below, which clears any earlier flag.
         if (flagResId == 0) {
            holder.countryFlag.setVisibility(View.GONE);
         } else {
            holder.countryFlag.setVisibility(View.VISIBLE);
         }

         holder.countryFlag.setImageResource(flagResId);
         holder.statusText.setTextColor(cor);
         String dataFormatada = encomenda.get_dtUltimaAtualizacaoFormatada();
         // For example, _totalDias 5 gives "5 dias".
         String diasCorridos = encomenda.get_totalDias() + " dias";
         holder.descriptionText.setText(encomenda.get_descricao());
         holder.trackingCodeText.setText(encomenda.get_codRastreio());
         // Pending packages show the raw status text from the tracking data; every other situation
         // shows the enum's own text.
         if (situacao.equals(EncomendaModel.SituacaoEncomenda.PENDENTE)) {
            holder.statusText.setText(encomenda.get_statusTexto());
         } else {
            holder.statusText.setText(situacao.toString());
         }
         holder.dateText.setText(dataFormatada);
         holder.serviceNameText.setText(TrackingHelper.getServiceType(encomenda.get_nomeServico()));
         holder.elapsedTimeText.setText(diasCorridos);
         // Visibility is reset first, so a recycled holder that last showed a not-found package
         // shows these fields again.
         holder.dateText.setVisibility(View.VISIBLE);
         holder.serviceContainer.setVisibility(View.VISIBLE);
         holder.elapsedTimeText.setVisibility(View.VISIBLE);
         // Not-found packages have no date, service or elapsed time, so those views are hidden.
         boolean naoEncontrado = situacao.equals(EncomendaModel.SituacaoEncomenda.NAO_ENCONTRADO);
         if (naoEncontrado) {
            holder.dateText.setVisibility(View.GONE);
            holder.serviceContainer.setVisibility(View.GONE);
            holder.elapsedTimeText.setVisibility(View.GONE);
         }
         // The same boolean is reused, first for the Mercado Livre flag (value 1) and then for the
         // animation preference.
         naoEncontrado = encomenda.get_fromMercadolivre() == 1;
         if (naoEncontrado) {
            holder.mercadoLivreBadge.setVisibility(View.VISIBLE);
         } else {
            holder.mercadoLivreBadge.setVisibility(View.GONE);
         }
         View itemView = viewHolder.itemView;
         naoEncontrado = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getBoolean("pref_anim_lista_encomenda", false);
         // Only rows past the furthest animated position slide in, so scrolling back up does not
         // replay the animation; the preference is off by default.
         if (naoEncontrado && position > this.lastAnimatedPosition) {
            Animation loadAnimation = AnimationUtils.loadAnimation(this.context, android.R.anim.slide_in_left);
            itemView.startAnimation(loadAnimation);
            this.lastAnimatedPosition = position;
         }
      } else {
         // Ad rows cast the context to AppCompatActivity, so the root view must belong to such an
         // activity.
         if (this.adType == AdType.NATIVE) {
            AdsNativeHolder nativeHolder = (AdsNativeHolder) viewHolder;
            // A native ad with the ad_unified layout is requested on every bind of this row.
            NativeAdLoader adLoader = new NativeAdLoader(this.adUnitId, this.context, ((AppCompatActivity)this.context).getLayoutInflater());
            adLoader.layoutId = R.layout.ad_unified;
            adLoader.loadAdInto(nativeHolder.nativeAdContainer);
         } else if (this.adType == AdType.BANNER) {
            AdsBannerHolder bannerHolder = (EncomendaAdapter.AdsBannerHolder)viewHolder;
            // A banner is loaded only into an empty container, so a recycled banner holder keeps
            // the banner it already shows.
            if (bannerHolder.adContainer.getChildCount() == 0) {
                BannerAds.loadBanner((AppCompatActivity)this.context, this.adUnitId, bannerHolder.adContainer);
            }
         }

      }
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder holder;
      // Package rows use item_lista_encomenda; any other view type inflates the configured ad
      // type's layout and gets the matching holder.
      if (viewType == ViewType.ENCOMENDA.getValue()) {
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lista_encomenda, parent, false);
         holder = new EncomendaHolder(view, this.clickListener);
      } else {
         View view = LayoutInflater.from(parent.getContext()).inflate(this.adType.getLayout(), parent, false);
         if (this.adType == AdType.NATIVE) {
            holder = new AdsNativeHolder(view);
         } else {
            holder = new AdsBannerHolder(view);
         }
      }

      return holder;
   }

   /**
    * Removes the selected rows from the visible list, updates the counter, then asks the listener
    * for an undo prompt worded for the action.
    */
   public void removeEncomendas(ListaEncomendasFragments.ListaEncomendasCallbacks listener, EncomendaAdapter.ActionType action) {
      List<Integer> list = getSelectedItems();
      ArrayList removed = new ArrayList();


      EncomendaModel encomenda;
      for(int index = 0; index < list.size(); ++index) {
         // Placeholder positions are skipped. The models are collected before anything is removed,
         // because each removal shifts later positions and the selected indexes would then point
         // at other rows.
         if (this.visibleEncomendas.get(list.get(index))!= null) {
            removed.add(visibleEncomendas.get(list.get(index)));
         }
      }

      Iterator iterator = removed.iterator();

      while(iterator.hasNext()) {
         encomenda = (EncomendaModel)iterator.next();
         // Each model is looked up again with indexOf because earlier removals have moved it; the
         // range-changed call rebinds the rows that slid up.
         int position = this.visibleEncomendas.indexOf(encomenda);
         this.visibleEncomendas.remove(position);
         this.notifyItemRangeRemoved(position, 1);
         this.notifyItemRangeChanged(position, this.visibleEncomendas.size() - position, null);
      }

      this.updateCountText();
      String message;

      switch (action) {
         case EXCLUIR:
            // The count is the number of selected positions; for example, 3 selected rows being
            // archived give "3 Arquivadas".
            if (list.size() > 1) {
               message = list.size() + " Excluídas";
            } else {
               message = "1 Excluída";
            }
            break;
         case ARQUIVAR:
            if (list.size() > 1) {
               message = list.size() + " Arquivadas";
            } else {
               message = "1 Arquivada";
            }
            break;
         case DESARQUIVAR:
            if (list.size() > 1) {
               message = list.size() + " Desarquivadas";
            } else {
               message = "1 Desarquivada";
            }
            break;
         default:
            message = "";
      }

      // The UiTask holds the removed models and the action; when run, it writes the action to
      // storage and calls onResult. The UiRunnable wraps the same listener. showConfirmDialog
      // decides which of the two runs on which choice.
      listener.showConfirmDialog(message, "DESFAZER", new UiTask(removed, action, listener), new UiRunnable(listener));
   }

   /**
    * Replaces both lists with the given one and, when ads are on, inserts null placeholders into
    * that same list object.
    */
   public void setEncomendas(List<EncomendaModel> encomendas) {
      this.encomendas = encomendas;
      this.visibleEncomendas = encomendas;
      // null entries mark the positions where ad rows are shown
      if (this.shouldShowAds()) {
         // size is taken before any insertion, so the loop bound counts packages only.
         int size = this.visibleEncomendas.size();
         // One package gets an ad after it, and two packages get one after the second.
         if (size == 1) {
            this.visibleEncomendas.add(1, null);
         }

         if (size == 2) {
            this.visibleEncomendas.add(2, null);
         }

         // With 25 packages, a null goes in at 2, then the loop inserts at 12+1=13 and 22+2=24 and
         // stops at i=32. That gives 28 rows, with ads after the 2nd, 12th and 22nd packages; the
         // growing offset accounts for placeholders already inserted.
         if (size >= 3) {
            this.visibleEncomendas.add(2, null);
            int offset = 1;

            for(int i = 12; i <= size; i += 10) {
               this.visibleEncomendas.add(i + offset++, null);
            }
         }
      }

      this.notifyDataSetChanged();
      this.updateCountText();
   }

   /**
    * removeEncomendas picks its message from this value, and UiTask picks its storage call from
    * it.
    */
   public enum ActionType {
      ARQUIVAR,
      DESARQUIVAR,
      EXCLUIR;
   }

   /**
    * Integer view types returned by getItemViewType and compared in onCreateViewHolder.
    */
   public enum ViewType {
      ENCOMENDA(0), ADS(1);

      public int value;

      private ViewType(int value) {
         this.value = value;
      }

      public int getValue() {
         return this.value;
      }
   }

   /**
    * Each ad kind carries the row layout that onCreateViewHolder inflates for it.
    */
   public enum AdType {
      BANNER(R.layout.item_ads_banner),
      NATIVE(R.layout.item_ads_native);


      public int layout;

      private AdType(int layout) {
         this.layout = layout;
      }

      public int getLayout() {
         return layout;
      }
   }

   /**
    * Holds the frame that a NativeAdLoader fills on bind.
    */
   public static class AdsNativeHolder extends RecyclerView.ViewHolder {
      public FrameLayout nativeAdContainer;

      public AdsNativeHolder(View view) {
         super(view);
         this.nativeAdContainer = view.findViewById(R.id.fl_adplaceholder);
      }
   }

   /**
    * Holds the container a banner is loaded into; its child count tells onBindViewHolder whether a
    * banner is already there.
    */
   public static class AdsBannerHolder extends RecyclerView.ViewHolder {
      public LinearLayout adContainer;

      public AdsBannerHolder(View view) {
         super(view);
         this.adContainer = view.findViewById(R.id.ll_ads);
      }
   }

   /**
    * Caches a package row's views. Click handling casts the listener to ListaEncomendasFragments
    * and works through that fragment's public fields.
    */
   public static class EncomendaHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
      public OnItemActionListener actionListener;
      public TextView dateText;
      public TextView descriptionText;
      public TextView elapsedTimeText;
      public ImageView countryFlag;
      public ConstraintLayout itemContainer;
      public ImageView mercadoLivreBadge;
      public PulsatorLayout pulsator;
      public LinearLayout serviceContainer;
      public TextView serviceNameText;
      public ImageView statusIcon;
      public LinearLayout statusIconContainer;
      public TextView statusText;
      public TextView trackingCodeText;

      public EncomendaHolder(View view, OnItemActionListener listener) {
         super(view);
         this.descriptionText = (TextView)view.findViewById(R.id.tv_descricao);
         this.trackingCodeText = (TextView)view.findViewById(R.id.tv_cod_rastreio);
         this.dateText = (TextView)view.findViewById(R.id.tv_data_hora);
         this.serviceNameText = (TextView)view.findViewById(R.id.tv_nome_servico);
         this.statusText = (TextView)view.findViewById(R.id.tv_status);
         this.elapsedTimeText = (TextView)view.findViewById(R.id.tv_tempo_corrido);
         this.itemContainer = (ConstraintLayout)view.findViewById(R.id.cl_container_encomenda);
         this.statusIconContainer = (LinearLayout)view.findViewById(R.id.ll_icone_status);
         this.serviceContainer = (LinearLayout)view.findViewById(R.id.ll_servico);
         this.mercadoLivreBadge = (ImageView)view.findViewById(R.id.iv_badge_mercadolivre);
         this.statusIcon = (ImageView)view.findViewById(R.id.iv_status);
         this.countryFlag = (ImageView)view.findViewById(R.id.iv_bandeira_pais);
         this.pulsator = (PulsatorLayout)view.findViewById(R.id.pulsator);
         this.actionListener = listener;
         // The holder handles both taps and long presses on the whole row.
         view.setOnClickListener(this);
         view.setOnLongClickListener(this);
      }

      @Override
      public void onClick(View view) {
         OnItemActionListener listener = this.actionListener;
         if (listener != null) {
            int position = this.getAdapterPosition();
            // A row that is being removed has no position any more.
            if (position == RecyclerView.NO_POSITION) {
               return;
            }
            ListaEncomendasFragments fragment = (ListaEncomendasFragments)listener;
            // While an action mode is open, a tap toggles the row's selection instead of opening
            // the package.
            if (fragment.actionMode != null) {
               fragment.toggleSelection(position);
            } else {

               Intent intent = new Intent(fragment.getContext(),
                       DetalhesEncomendaActivity.class);
               List<EncomendaModel> encomendas = fragment.adapter.visibleEncomendas;
               if (encomendas != null) {
                  EncomendaModel.SituacaoEncomenda situacao = TrackingHelper.parseSituacao(encomendas.get(position).get_statusTexto());
                  // Not-found packages open nothing. Other packages go to
                  // DetalhesEncomendaActivity as the encomenda extra, with request code 1.
                  if (!situacao.equals(EncomendaModel.SituacaoEncomenda.NAO_ENCONTRADO)) {
                     intent.putExtra("encomenda", encomendas.get(position));
                     // From Lollipop on, the icon, description, code and status views are shared
                     // with the details screen under fixed transition names, plus the Mercado
                     // Livre badge when the package has that flag.
                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                           RecyclerView.ViewHolder viewHolder = fragment.recyclerView.findViewHolderForAdapterPosition(position);
                           // A row off screen has no holder; throwing sends control to the catch,
                           // which opens the details without the transition.
                           if (viewHolder == null) {
                              throw new Exception("viewHolder is null");
                           }

                           View itemView = viewHolder.itemView;
                           ActivityOptionsCompat options;
                           if (encomendas.get(position).get_fromMercadolivre() == 1) {
                              options = ActivityOptionsCompat.makeSceneTransitionAnimation(fragment.getActivity(), new Pair[]{new Pair<>(itemView.findViewById(R.id.ll_icone_status), "transition_logo"), new Pair<>(itemView.findViewById(R.id.tv_descricao), "transition_descricao"), new Pair<>(itemView.findViewById(R.id.tv_cod_rastreio), "transition_cod_rastreio"), new Pair<>(itemView.findViewById(R.id.tv_status), "transition_status"), new Pair<>(itemView.findViewById(R.id.iv_badge_mercadolivre), "transition_mercadolivre")});
                           } else {
                              options = ActivityOptionsCompat.makeSceneTransitionAnimation(fragment.getActivity(), new Pair[]{new Pair<>(itemView.findViewById(R.id.ll_icone_status), "transition_logo"), new Pair<>(itemView.findViewById(R.id.tv_descricao), "transition_descricao"), new Pair<>(itemView.findViewById(R.id.tv_cod_rastreio), "transition_cod_rastreio"), new Pair<>(itemView.findViewById(R.id.tv_status), "transition_status")});
                           }

                           fragment.startActivityForResult(intent, 1, options.toBundle());
                        } catch (Exception e) {
                           Log.e("ABRIR_ENCOMENDA_EFEITO", e.getMessage());
                           fragment.startActivityForResult(intent, 1, null);
                        }
                     } else {
                        fragment.startActivityForResult(intent, 1, null);
                     }
                  }
               }
            }

         }
      }

      @Override
      public boolean onLongClick(View view) {
         OnItemActionListener listener = this.actionListener;
         boolean handled = false;
         if (listener != null) {
            int position = this.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
               return false;
            }
            ListaEncomendasFragments fragment = (ListaEncomendasFragments)listener;
            if (fragment.actionMode == null) {
               fragment.actionMode = fragment.callbacks.startActionMode(fragment.actionModeCallback);
            }

            fragment.toggleSelection(position);
            handled = true;
         }

         return handled;
      }

      public interface OnItemActionListener {
         void onItemClicked(EncomendaModel encomenda);

         void onItemLongClicked(EncomendaModel encomenda);
      }
   }
}
