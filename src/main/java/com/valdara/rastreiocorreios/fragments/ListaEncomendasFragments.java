/*
 * Shows one section's encomendas in a RecyclerView, with the section number read back from the
 * "section_number_0" argument that newInstance stores. loadEncomendas runs an EncomendasLoadTask
 * on the thread pool and either builds a new EncomendaAdapter or shows the empty-state panel,
 * which can host a native ad. atualizarAdapterEncomendas, triggered by swipe-to-refresh, pushes
 * new data into the existing adapter and falls back to loadEncomendas when there is none. A long
 * click starts a contextual mode through the host callbacks. toggleSelection keeps the adapter's
 * selectedItems, the menu and the title in step, and ActionModeCallback acts on that selection and
 * clears it when the mode ends. The host must set callbacks before onActivityCreated, which uses
 * it without a null check.
 */
package com.valdara.rastreiocorreios.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ads.AdUnitId;
import app.ads.NativeAdLoader;
import app.adapter.EncomendaAdapter;
import app.callbacks.DialogHost;
import app.dao.PackageDao;
import app.dialog.IncluirEncomendaDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.prefs.RatingDialog;
import app.tasks.EncomendasLoadTask;
import app.tracking2.TrackingSummary;
import app.ui.listeners.SearchQueryListener;
import refresh.RefreshableFragment;

import com.valdara.rastreiocorreios.MyApplication;
import com.valdara.rastreiocorreios.models.EncomendaModel;
import com.valdara.rastreiocorreios.models.configApp.ConfigRastreioBlack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Encomenda list view
 */
public class ListaEncomendasFragments extends Fragment implements RefreshableFragment, SearchQueryListener, SwipeRefreshLayout.OnRefreshListener, EncomendaAdapter.EncomendaHolder.OnItemActionListener {
	
	/**
	 * Non-null only while the contextual mode is active; onItemClicked ignores taps otherwise, and
	 * onDestroyActionMode resets it to null.
	 */
	public ActionMode actionMode;
	/**
	 * The same callback instance is passed every time a mode is started.
	 */
	public ActionModeCallback actionModeCallback = new ActionModeCallback();
	
	public RecyclerView recyclerView;
	public EncomendaAdapter adapter;
	/**
	 * Set by the host; onActivityResult checks it for null, but onActivityCreated,
	 * onItemLongClicked and the action handlers use it directly.
	 */
	public ListaEncomendasCallbacks callbacks;
	
	/**
	 * Host-side operations the fragment needs: switching section, busy state, starting the action
	 * mode, messages and confirmations. It also includes the DialogHost members, such as the
	 * onResult called below.
	 */
	public interface ListaEncomendasCallbacks extends DialogHost {
		void loadSection(int position);
		void setBusy(boolean busy);
		ActionMode startActionMode(ActionModeCallback actionModeCallback);
		void showMessage(String message);
		void showConfirmDialog(String message, String description, Runnable actionConfirmation, Runnable actionCancel);
	}
	
	/**
	 * Every later step reads the section back from getArguments(), so the fragment is meant to be
	 * created through this factory.
	 */
	public static ListaEncomendasFragments newInstance(int sectionNumber) {
		ListaEncomendasFragments fragment = new ListaEncomendasFragments();
		Bundle args = new Bundle();
		args.putInt("section_number_0", sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Empty public constructor, which the fragment framework needs to recreate the fragment.
	 */
	public ListaEncomendasFragments() {}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	              Bundle savedInstanceState) {
		// With no container there is no view, so every later step that checks getView() for null does
		// nothing.
		if (container == null) {
			return null;
		}
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(com.valdara.rastreiocorreios.R.layout.fragment_main, container, false);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				if (callbacks != null) {
					callbacks.onResult(null);
				}
				AppCompatActivity activity = (AppCompatActivity) getActivity();
				SharedPreferences prefs = MyApplication.appContext.getSharedPreferences("AVALIACAO_APP",
						Context.MODE_PRIVATE);
				// Once CINCO_ESTRELAS is true, this path never shows the prompt again.
				if (!prefs.getBoolean("CINCO_ESTRELAS", false)) {
					// LAST_TIME plus two days (2*24*60*60*1000 = 172,800,000 ms). With no stored
					// time the base is 0, so the first successful result always prompts.
					Date nextPromptTime = new Date(prefs.getLong("LAST_TIME", 0) + 2 * 24 * 60 * 60 * 1000);
					if (nextPromptTime.getTime() < (new Date()).getTime()) {
						RatingDialog.showRatingDialog(activity);
						Date currentTime = new Date();
						// Storing the prompt time makes the next prompt wait at least two more
						// days; commit writes synchronously.
						SharedPreferences.Editor editor = MyApplication.appContext.getSharedPreferences("AVALIACAO_APP",
								Context.MODE_PRIVATE).edit();
						editor.putLong("LAST_TIME", currentTime.getTime());
						editor.commit();
					}
				}
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Nothing is loaded or wired when getView() is null.
		if (getView() == null) {
			return;
		}
		loadEncomendas();
		SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(com.valdara.rastreiocorreios.R.id.sr_refresh);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		callbacks.loadSection(getArguments().getInt("section_number_0"));
	}
	
	/**
	 * Looks up the list view, then loads the section's encomendas on the thread pool; the
	 * listener's onStart and onResult show and hide the refresh spinner around the load.
	 */
	public final void loadEncomendas() {
		if (getView() == null) return;
		recyclerView = (RecyclerView) getView().findViewById(com.valdara.rastreiocorreios.R.id.lv_lista_encomendas);
		int position = getArguments().getInt("section_number_0");
		EncomendasLoadTask encomendasLoadTask = new EncomendasLoadTask(new EncomendasLoadTask.Listener() {
			@Override
			public void onStart() {
				exibirIconeRefreshLoading();
			}
			
			@Override
			public void onResult(List<EncomendaModel> result) {
				// A null result is treated the same as an empty list.
				int encomendasSize = result != null ? result.size() : 0;
				if (encomendasSize > 0) {
					// On each non-empty load the layout manager and animator are set again, and a
					// fresh adapter replaces any earlier one together with its selection.
					recyclerView.setHasFixedSize(true);
					recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
					recyclerView.setItemAnimator(new DefaultItemAnimator());
					try {
						// The adapter receives this fragment as its item listener, the section's
						// ad placement name, and the configured list ad type.
						adapter = new EncomendaAdapter(
								result,
								ListaEncomendasFragments.this,
								getView(),
								getAdPlacementName(ListaEncomendasFragments.this, position),
								ConfigRastreioBlack.getInstance().getAds().getTipoListaAds());
						recyclerView.setAdapter(adapter);
						// Every time the adapter has encomendas available, hide "sem encomenda" OSD
						if (getView() != null) {
							LinearLayout ll_sem_encomenda = (LinearLayout) getView().findViewById(com.valdara.rastreiocorreios.R.id.ll_sem_encomenda);
							ll_sem_encomenda.setVisibility(View.GONE);
						}
					} catch (Exception ex) {
						FirebaseCrashlytics.getInstance().log("[ACMEAPPS] Houve uma falha ao instanciar EncomendaAdapter: " + ex.getMessage());
					}
				} else {
					// Detaching clears the list, but the adapter field keeps the old instance, so
					// a later refresh takes the setEncomendas path instead of reloading.
					recyclerView.setAdapter(null);
					showEmptyState(ListaEncomendasFragments.this);
				}
				
				// Reached in every branch, so the spinner always stops after a load.
				ocultarIconeRefreshLoading();
			}
		}, position);
		encomendasLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Refresh path: reloads the section and pushes the result into the existing adapter, or runs a
	 * full loadEncomendas when no adapter has been built. synchronized covers only creating and
	 * starting the task, not its later result.
	 */
	public synchronized void atualizarAdapterEncomendas() {
		EncomendasLoadTask encomendasLoadTask = new EncomendasLoadTask(new EncomendasLoadTask.Listener() {
			@Override
			public void onStart() {
				// The spinner is posted to the UI thread; any exception, such as requireActivity()
				// throwing once the fragment is detached, is swallowed.
				try {
					requireActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							exibirIconeRefreshLoading();
						}
					});
				} catch (Exception e) {}
			}
			
			@Override
			public void onResult(List<EncomendaModel> result) {
				if (adapter != null) {
					adapter.setEncomendas(result);
					
					int encomendasSize = result.size();
					if (encomendasSize > 0) {
						// Every time the adapter has encomendas available, hide "sem encomenda" OSD
						LinearLayout ll_sem_encomenda;
						if (getView() != null) {
							ll_sem_encomenda = (LinearLayout) getView().findViewById(com.valdara.rastreiocorreios.R.id.ll_sem_encomenda);
							ll_sem_encomenda.setVisibility(View.GONE);
						}
					} else {
						showEmptyState(ListaEncomendasFragments.this);
					}
				} else {
					// No adapter yet (the first load was empty or failed): fall back to the full
					// load, which builds one.
					loadEncomendas();
				}
				ocultarIconeRefreshLoading();
			}
		}, getArguments().getInt("section_number_0"));
		encomendasLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	@Override
	public void filterEncomendas(String query) {
		if(adapter == null) return;
		android.widget.Filter encomendaFilter = adapter.getFilter();
		encomendaFilter.filter(query);
	}
	
	@Override
	public void onRefresh() {
		atualizarAdapterEncomendas();
	}
	
	@Override
	public void onItemClicked(final EncomendaModel encomenda) {
		if(actionMode == null){
			return;
		}
		// The position is the encomenda's place in the list shown.
		toggleSelection(adapter.visibleEncomendas.indexOf(encomenda));
		// The top progress bar is hidden after each tap toggle.
		ocultarLoadingBarrinhaSuperior();
	}
	
	
	@Override
	public void onItemLongClicked(EncomendaModel encomenda) {
		if (actionMode == null) {
			actionMode = callbacks.startActionMode(actionModeCallback);
		}
		toggleSelection(adapter.visibleEncomendas.indexOf(encomenda));
	}
	
	/**
	 * Flips one position in selectedItems, redraws that row, then updates the mode from the new
	 * count. Requires actionMode to be non-null and position to be a valid index into
	 * visibleEncomendas.
	 */
	public final void toggleSelection(int position) {
		if(adapter.visibleEncomendas.get(position) == null) return;
		if (adapter.selectedItems.get(position, false)) {
			adapter.selectedItems.delete(position);
		} else {
			adapter.selectedItems.put(position, true);
		}
		adapter.notifyItemChanged(position);
		int count = adapter.getSelectedCount();
		
		// Finishing runs onDestroyActionMode, which clears the selection and resets actionMode.
		if (count == 0) {
			actionMode.finish();
		} else if(count == 1){
			// Section 4 offers unarchive instead of archive; every other section offers the
			// reverse.
			if(getArguments().getInt("section_number_0") == 4) {
				actionMode.getMenu().findItem(com.valdara.rastreiocorreios.R.id.action_arquivar).setVisible(false);
				actionMode.getMenu().findItem(com.valdara.rastreiocorreios.R.id.action_desarquivar).setVisible(true);
			} else {
				actionMode.getMenu().findItem(com.valdara.rastreiocorreios.R.id.action_arquivar).setVisible(true);
				actionMode.getMenu().findItem(com.valdara.rastreiocorreios.R.id.action_desarquivar).setVisible(false);
			}
			actionMode.getMenu().findItem(com.valdara.rastreiocorreios.R.id.action_editar).setVisible(true);
			actionMode.getMenu().findItem(com.valdara.rastreiocorreios.R.id.action_compartilhar).setVisible(true);
			// Select-all is hidden once the count equals getItemCount(); for example, 5 selected
			// of 5 hides it.
			if (count == adapter.getItemCount()) {
				actionMode.getMenu().findItem(com.valdara.rastreiocorreios.R.id.action_selecionar_todas).setVisible(false);
			} else {
				actionMode.getMenu().findItem(com.valdara.rastreiocorreios.R.id.action_selecionar_todas).setVisible(true);
			}
			actionMode.setTitle(String.valueOf(count));
			// invalidate calls onPrepareActionMode, which returns false, so the visibility set
			// directly on the menu items stands.
			actionMode.invalidate();
		} else {
			if(getArguments().getInt("section_number_0") == 4) {
				actionMode.getMenu().findItem(com.valdara.rastreiocorreios.R.id.action_arquivar).setVisible(false);
				actionMode.getMenu().findItem(com.valdara.rastreiocorreios.R.id.action_desarquivar).setVisible(true);
			} else {
				actionMode.getMenu().findItem(com.valdara.rastreiocorreios.R.id.action_arquivar).setVisible(true);
				actionMode.getMenu().findItem(com.valdara.rastreiocorreios.R.id.action_desarquivar).setVisible(false);
			}
			actionMode.getMenu().findItem(com.valdara.rastreiocorreios.R.id.action_editar).setVisible(false);
			actionMode.getMenu().findItem(com.valdara.rastreiocorreios.R.id.action_compartilhar).setVisible(false);
			if (count == adapter.getItemCount()) {
				actionMode.getMenu().findItem(com.valdara.rastreiocorreios.R.id.action_selecionar_todas).setVisible(false);
			} else {
				actionMode.getMenu().findItem(com.valdara.rastreiocorreios.R.id.action_selecionar_todas).setVisible(true);
			}
			actionMode.setTitle(String.valueOf(count));
			actionMode.invalidate();
		}
	}
	
	public void exibirLoadingBarrinhaSuperior() {
		if(getView() == null) return;
		// Define a visibilidade do ProgressBar
		ProgressBar progressBar = getView().findViewById(com.valdara.rastreiocorreios.R.id.pb_atualizacao_encomendas);
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the bar's space in the layout.
	 */
	public void ocultarLoadingBarrinhaSuperior() {
		if(getView() == null) return;
		// Define a visibilidade do ProgressBar
		ProgressBar progressBar = getView().findViewById(com.valdara.rastreiocorreios.R.id.pb_atualizacao_encomendas);
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Both spinner methods look up the SwipeRefreshLayout on each call and do nothing once the
	 * view is gone.
	 */
	public void exibirIconeRefreshLoading() {
		if(getView() == null) return;
		SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(com.valdara.rastreiocorreios.R.id.sr_refresh);
		mSwipeRefreshLayout.setRefreshing(true);
	}
	
	public void ocultarIconeRefreshLoading() {
		if(getView() == null) return;
		SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(com.valdara.rastreiocorreios.R.id.sr_refresh);
		mSwipeRefreshLayout.setRefreshing(false);
	}
	
	
	/**
	 * Picks the section's empty-state image and shows the panel. When ads are enabled and the
	 * config allows native ads on empty lists, it uses the ad variant of the image and loads a
	 * native ad into fl_adplaceholder. Static so the load listeners can pass the fragment in.
	 */
	public static void showEmptyState(ListaEncomendasFragments instance) {
		if (instance.getView() != null) {
			LinearLayout ll_sem_encomenda = (LinearLayout) instance.getView().findViewById(com.valdara.rastreiocorreios.R.id.ll_sem_encomenda);
			ImageView iv_sem_encomenda = (ImageView) ll_sem_encomenda.
					findViewById(com.valdara.rastreiocorreios.R.id.iv_sem_encomenda);
			int position = instance.getArguments().getInt("section_number_0");
			// Stays empty unless one of the ad branches below sets a placement.
			String adPlacement = "";
			switch (position) {
				case 1:
					if (MyApplication.adsEnabled &&
							ConfigRastreioBlack.getInstance().getAds().isExibir_native_sem_encomenda()) {
						iv_sem_encomenda.setImageResource(com.valdara.rastreiocorreios.R.drawable.ic_sem_encomenda_todos_ads);
						adPlacement = AdUnitId.NATIVE_LISTA_TODOS.toString();
					} else {
						iv_sem_encomenda.setImageResource(com.valdara.rastreiocorreios.R.drawable.ic_sem_encomenda_todos);
					}
					break;
				case 2:
					if (MyApplication.adsEnabled &&
							ConfigRastreioBlack.getInstance().getAds().isExibir_native_sem_encomenda()) {
						iv_sem_encomenda.setImageResource(com.valdara.rastreiocorreios.R.drawable.ic_sem_encomenda_pendente_ads);
						adPlacement = AdUnitId.NATIVE_LISTA_PENDENTES.toString();
					} else {
						iv_sem_encomenda.setImageResource(com.valdara.rastreiocorreios.R.drawable.ic_sem_encomenda_pendente);
					}
					break;
				case 3:
					if (MyApplication.adsEnabled &&
							ConfigRastreioBlack.getInstance().getAds().isExibir_native_sem_encomenda()) {
						iv_sem_encomenda.setImageResource(com.valdara.rastreiocorreios.R.drawable.ic_sem_encomenda_entregue_ads);
						adPlacement = AdUnitId.NATIVE_LISTA_ENTREGUES.toString();
					} else {
						iv_sem_encomenda.setImageResource(com.valdara.rastreiocorreios.R.drawable.ic_sem_encomenda_entregue);
					}
					break;
				case 4:
					if (MyApplication.adsEnabled &&
							ConfigRastreioBlack.getInstance().getAds().isExibir_native_sem_encomenda()) {
						iv_sem_encomenda.setImageResource(com.valdara.rastreiocorreios.R.drawable.ic_sem_encomenda_todos_ads);
						adPlacement = AdUnitId.NATIVE_ACTIVITY_ARQUIVADAS.toString();
					} else {
						iv_sem_encomenda.setImageResource(com.valdara.rastreiocorreios.R.drawable.ic_sem_encomenda_todos);
					}
					break;
			}
			
			ll_sem_encomenda.setVisibility(View.VISIBLE);
			
			// The same condition is checked again after the switch, so the ad request happens only
			// after the panel is visible.
			if (MyApplication.adsEnabled &&
					ConfigRastreioBlack.getInstance().getAds().isExibir_native_sem_encomenda()) {
				NativeAdLoader adLoader = new NativeAdLoader(
						adPlacement,
						instance.getContext(),
						instance.getLayoutInflater());
				adLoader.layoutId = com.valdara.rastreiocorreios.R.layout.ad_unified;
				adLoader.loadAdInto(instance.getView().findViewById(com.valdara.rastreiocorreios.R.id.fl_adplaceholder));
			}
		}
	}


	/**
	 * Maps section 1–4 to the placement for the configured list ad type: native names when the
	 * type is NATIVE, adaptive names otherwise. Any other section gives null. For example, section
	 * 2 with a non-NATIVE type gives ADAPTIVE_LISTA_PENDENTES.
	 */
	public static String getAdPlacementName(ListaEncomendasFragments instance, int position) {
		String adPlacement = null;
		switch (position) {
			case 1:
				adPlacement = ConfigRastreioBlack.getInstance().getAds().getTipoListaAds() ==
						EncomendaAdapter.AdType.NATIVE ?
								AdUnitId.NATIVE_LISTA_TODOS.toString() :
									AdUnitId.ADAPTIVE_LISTA_TODOS.toString();
				break;
			case 2:
				adPlacement = ConfigRastreioBlack.getInstance().getAds().getTipoListaAds() ==
						EncomendaAdapter.AdType.NATIVE ?
								AdUnitId.NATIVE_LISTA_PENDENTES.toString() :
									AdUnitId.ADAPTIVE_LISTA_PENDENTES.toString();
				break;
			case 3:
				adPlacement = ConfigRastreioBlack.getInstance().getAds().getTipoListaAds() ==
						EncomendaAdapter.AdType.NATIVE ?
								AdUnitId.NATIVE_LISTA_ENTREGUES.toString() :
									AdUnitId.ADAPTIVE_LISTA_ENTREGUES.toString();
				break;
			// With NATIVE, the archived section uses the activity-level placement name.
			case 4:
				adPlacement = ConfigRastreioBlack.getInstance().getAds().getTipoListaAds() ==
						EncomendaAdapter.AdType.NATIVE ?
								AdUnitId.NATIVE_ACTIVITY_ARQUIVADAS.toString() :
									AdUnitId.ADAPTIVE_LISTA_ARQUIVADAS.toString();
				break;
		}
		return adPlacement;
	}
	
	/**
	 * Holds the fragment whose refresh icon a posted task shows.
	 */
	public static class RefreshCallback {
		public final ListaEncomendasFragments fragment;
		
		public RefreshCallback(ListaEncomendasFragments fragment) {
			this.fragment = fragment;
		}
	}
	
	/**
	 * Inner, not static, so it can use the fragment's adapter, callbacks and actionMode directly.
	 * Every handled menu action works on the adapter's selected positions.
	 */
	public class ActionModeCallback implements ActionMode.Callback {
		/**
		 * Read by CallbackForwarder to reach this fragment's callbacks and inflater.
		 */
		final ListaEncomendasFragments fragment = ListaEncomendasFragments.this;
		/**
		 * Status bar color from before the mode started, restored in onDestroyActionMode; it stays
		 * 0 below Lollipop, where setStatusBarColor ignores it.
		 */
		public int savedStatusBarColor;
		
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			mode.getMenuInflater().inflate(com.valdara.rastreiocorreios.R.menu.menu_contexto_encomendas, menu);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				savedStatusBarColor = getActivity().getWindow().getStatusBarColor();
				setStatusBarColor(ContextCompat.getColor(fragment.getContext(), com.valdara.rastreiocorreios.R.color.color_action_mode_bg_top));
			}
			return true;
		}
		
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false reports the menu as unchanged; toggleSelection sets item visibility
			// directly.
			return false;
		}
		
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			
			switch(item.getItemId()) {
				case com.valdara.rastreiocorreios.R.id.action_deletar:
					// Called before mode.finish(), whose onDestroyActionMode clears selectedItems.
					adapter.removeEncomendas(callbacks, EncomendaAdapter.ActionType.EXCLUIR);
					mode.finish();
					return true;
				
				case com.valdara.rastreiocorreios.R.id.action_arquivar:
					adapter.removeEncomendas(callbacks, EncomendaAdapter.ActionType.ARQUIVAR);
					mode.finish();
					return true;
				
				case com.valdara.rastreiocorreios.R.id.action_desarquivar:
					adapter.removeEncomendas(callbacks, EncomendaAdapter.ActionType.DESARQUIVAR);
					mode.finish();
					return true;
				
				case com.valdara.rastreiocorreios.R.id.action_compartilhar: {
					// Sharing runs only for exactly one selection, building a TrackingSummary from
					// the item's description, code and stored history.
					if (adapter.getSelectedCount() == 1) {
						List<Integer> selected = adapter.getSelectedItems();
						TrackingSummary tracking = new TrackingSummary();
						String descricao = adapter.visibleEncomendas.get(selected.get(0)).get_descricao();
						String codigo = adapter.visibleEncomendas.get(selected.get(0)).get_codRastreio();
						tracking.description = descricao;
						tracking.trackingCode = codigo;
						tracking.buildHistory(PackageDao.getHistory(codigo));
						tracking.share(adapter.context);
					}
					mode.finish();
					return true;
				}
				
				// Edit/Modify
				case com.valdara.rastreiocorreios.R.id.action_editar: {
					List<String> dados = null;
					// The four strings are description, code, status text and the fromMercadolivre
					// value, which is parsed back to an int for the dialog.
					if (adapter.getSelectedCount() <= 1) {
						List<Integer> selected = adapter.getSelectedItems();
						dados = new ArrayList<>();
						dados.add(adapter.visibleEncomendas.get(selected.get(0)).get_descricao());
						dados.add(adapter.visibleEncomendas.get(selected.get(0)).get_codRastreio());
						dados.add(adapter.visibleEncomendas.get(selected.get(0)).get_statusTexto());
						dados.add(String.valueOf(adapter.visibleEncomendas.get(selected.get(0)).get_fromMercadolivre()));
					}
					// CallbackForwarder routes the dialog's result and messages to this fragment's
					// callbacks.
					new IncluirEncomendaDialog(getContext(), new CallbackForwarder(this))
							.editarEncomenda(dados.get(0), dados.get(1), dados.get(2), Integer.parseInt(dados.get(3)));
					mode.finish();
					return true;
				}
				
				case com.valdara.rastreiocorreios.R.id.action_marcar_lida: {
					// Collects the tracking codes of the selected rows, skipping null entries, and
					// marks them all read with one UPDATE ... IN (...) statement.
					List<Integer> selected = adapter.getSelectedItems();
					List<String> codigos = new ArrayList<>();
					for (int index = 0; index < selected.size(); index++) {
						if (adapter.visibleEncomendas.get(selected.get(index)) != null) {
							codigos.add(adapter.visibleEncomendas.get(selected.get(index)).get_codRastreio());
						}
					}
					SQLiteDatabase database = PackageDao.getDatabase();
					StringBuilder builder = new StringBuilder();
					for (String codigo : codigos) {
						// Quote each code as an SQL literal, doubling embedded quotes
						builder.append("'").append(String.valueOf(codigo).replace("'", "''")).append("'").append(",");
					}
					// substring drops the trailing comma; for example, codes AB1 and CD2 give IN
					// ('AB1','CD2').
					String sql = "UPDATE encomenda SET enco_nr_lida = 1 WHERE enco_tx_numero in ("
							+ builder.substring(0, builder.length() - 1) + ")";
					try {
						database.execSQL(sql);
					} catch (Exception e) {
						// On failure the host only gets a message, and onResult is not called.
						callbacks.showMessage("Falha ao marcar como vista!");
						mode.finish();
						return true;
					}
					int size = codigos.size();
					// For example, 3 codes give "3 marcadas como vistas"; onResult(null) then
					// notifies the host.
					callbacks.showMessage(size == 1 ? "1 marcada como vista" : size + " marcadas como vistas");
					callbacks.onResult(null);
					mode.finish();
					return true;
				}
				
				// Select all
				case com.valdara.rastreiocorreios.R.id.action_selecionar_todas:
					// Finishing first runs onDestroyActionMode, which clears the selection and
					// resets actionMode. A new mode is then started, and toggling every position
					// from empty leaves all of them selected; toggleSelection skips positions
					// whose entry is null.
					mode.finish();
					if (actionMode == null) {
						actionMode =
								callbacks.startActionMode(actionModeCallback);
					}
					for (int position = 0; position < adapter.getItemCount(); position++) {
						toggleSelection(position);
					}
					return true;
				default:
					return false;
			}
		}
		
		@Override
		public void onDestroyActionMode(ActionMode mode) {
			List<Integer> selected = adapter.getSelectedItems();
			adapter.selectedItems.clear();
			for (Integer position : selected) {
				adapter.notifyItemChanged(position);
			}
			actionMode = null;
			setStatusBarColor(savedStatusBarColor);
		}
		
		/**
		 * Does nothing below Lollipop, where Window.setStatusBarColor does not exist.
		 */
		public final void setStatusBarColor(int color) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getActivity().getWindow().setStatusBarColor(color);
			}
		}
	}
}
