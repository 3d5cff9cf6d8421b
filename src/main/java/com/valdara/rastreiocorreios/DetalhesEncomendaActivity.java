/*
 * Shows one tracked package. onCreate reads the EncomendaModel passed in the intent, derives its
 * situation from the status text and themes the screen by it. It then loads the stored events from
 * PackageDao into a RecyclerView, fills a header with icon, colours, dates, day count and tracking
 * code, and flags the package as read in the database. The options menu routes to edit, delete and
 * share actions, each handing this activity to a dialog or helper. onResume adds a top banner when
 * ads and the remote config allow it, reading the situacao set in onCreate.
 */
package com.valdara.rastreiocorreios;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdUnitId;
import app.ads.BannerAds;
import app.adapter.EventsAdapter;
import app.dao.PackageDao;
import app.dialog.IncluirEncomendaDialog;
import app.prefs.ThemePrefs;
import app.tracking2.EventoDateComparator;
import app.tracking2.NotificationHelper;
import app.tracking2.TrackingHelper;
import app.tracking2.TrackingSummary;
import app.ui.listeners.CopyTrackingCodeListener;
import app.ui.listeners.DismissDialogListener;
import app.ui.listeners.TrackingDeleteDialogListener;
import app.ui.listeners.TrackingViewCallbacks;
import dates.DateFormatter;

import com.valdara.rastreiocorreios.models.EncomendaModel;
import com.valdara.rastreiocorreios.models.EventoModel;
import com.valdara.rastreiocorreios.models.configApp.ConfigRastreioBlack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DetalhesEncomendaActivity extends AppCompatActivity implements EventsAdapter.EventViewHolder.OnEventClickListener {
    public EncomendaModel encomenda;
    /**
     * Parsed once from the status text in onCreate. The theme and every header colour come from
     * it, and onResume reads it again to colour the ad container.
     */
    public EncomendaModel.SituacaoEncomenda situacao;
    public EventsAdapter adapter;
    /**
     * Events as read from the database. They are sorted in place by EventoDateComparator while the
     * header is built, and later handed to TrackingSummary when sharing.
     */
    public List<EventoModel> eventos;

    @Override
    public void onBackPressed() {
        // The result carries an empty Intent. On Lollipop and later, finishAfterTransition lets a
        // shared-element return transition play before the activity closes.
        setResult(RESULT_OK, new Intent());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        encomenda = (EncomendaModel) getIntent().getSerializableExtra("encomenda");
        if (encomenda == null) {
            // Without an 'encomenda' extra, onCreate stops before any theme, layout or database
            // work.
            return ;
        }
        situacao = TrackingHelper.parseSituacao(encomenda.get_statusTexto());
        // setTheme comes before setContentView so that the status-specific theme shapes the
        // toolbar and outer layout inflated next.
        setTheme(situacao.getTheme());
        setContentView(R.layout.activity_encomenda);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(encomenda.get_descricao());
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // The inner content is inflated through a wrapper carrying the user's theme from
        // ThemePrefs. The body therefore follows that theme while the surrounding frame keeps the
        // status theme, and attachToRoot true adds it straight into the coordinator layout.
        LayoutInflater themedInflater =
                LayoutInflater.from(new ContextThemeWrapper(DetalhesEncomendaActivity.this, ThemePrefs.getTheme()));
        themedInflater.inflate(R.layout.content_encomenda, coordinatorLayout, true);
        eventos = TrackingHelper.eventsFromCursor(PackageDao.getEventsByTrackingNumber(encomenda.get_codRastreio()));
        // Each event is copied field by field into a new list for the adapter. The later in-place
        // sort of eventos therefore changes neither the adapter's list nor its objects, and the
        // adapter keeps the order the cursor returned.
        List<EventoModel> novosEventos = new ArrayList<>();
        for (EventoModel evento : eventos) {
            novosEventos.add(new EventoModel(evento.getEven_id(), evento.getEnco_id(), evento.getEven_tx_tipo(),
                    evento.getEven_tx_status(), evento.getEven_tx_data(), evento.getEven_tx_hora(),
                    evento.getEven_tx_criacao(), evento.getEven_tx_descricao(), evento.getEven_tx_detalhe(),
                    evento.getEven_tx_cepDestino(), evento.getEven_tx_prazoGuarda(), evento.getEven_tx_diasUteis(),
                    evento.getEven_tx_dataPostagem(), evento.getEven_tx_unidade_local(),
                    evento.getEven_tx_unidade_codigo(), evento.getEven_tx_unidade_sto(),
                    evento.getEven_tx_unidade_tipounidade(), evento.getEven_tx_unidade_cidade(),
                    evento.getEven_tx_unidade_uf(), evento.getEven_tx_unidade_ende_codigo(),
                    evento.getEven_tx_unidade_ende_cep(), evento.getEven_tx_unidade_ende_numero(),
                    evento.getEven_tx_unidade_ende_logradouro(), evento.getEven_tx_unidade_ende_complemento(),
                    evento.getEven_tx_unidade_ende_localidade(), evento.getEven_tx_unidade_ende_uf(),
                    evento.getEven_tx_unidade_ende_bairro(), evento.getEven_tx_unidade_ende_latitude(),
                    evento.getEven_tx_unidade_ende_longitude(), evento.getEven_tx_destino_local(),
                    evento.getEven_tx_destino_codigo(), evento.getEven_tx_destino_cidade(),
                    evento.getEven_tx_destino_bairro(), evento.getEven_tx_destino_uf(),
                    evento.getEven_tx_ende_destino_codigo(), evento.getEven_tx_ende_destino_cep(),
                    evento.getEven_tx_ende_destino_logradouro(), evento.getEven_tx_ende_destino_numero(),
                    evento.getEven_tx_ende_destino_localidade(), evento.getEven_tx_ende_destino_uf(),
                    evento.getEven_tx_ende_destino_bairro()));
        }
        RecyclerView recyclerViewEventos = (RecyclerView) findViewById(R.id.lv_lista_eventos);
        // setHasFixedSize tells the RecyclerView that item changes never alter its own size, so it
        // can skip full relayouts.
        recyclerViewEventos.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewEventos.setLayoutManager(layoutManager);
        recyclerViewEventos.setItemAnimator(new DefaultItemAnimator());
        // This activity serves as both the context and the OnEventClickListener for the event
        // rows.
        adapter = new EventsAdapter(novosEventos, this, this);
        recyclerViewEventos.setAdapter(adapter);

        if (adapter != null) {
            ImageView icone = (ImageView) findViewById(R.id.iv_cabecalho_icone);
            if (icone != null) {
                // Sorting happens only when the header icon exists. The element at index 0 after
                // sorting supplies the header date and day count, and compartilharEncomenda later
                // sees the same sorted order.
                Collections.sort(eventos, new EventoDateComparator());
                // A package with no stored events shows no date.
                String dataUltimoEvento = eventos.isEmpty() ? null : eventos.get(0).getEven_tx_data();

                // The icon background uses the situation colour darkened with 0.8 and the info bar
                // uses 0.5. onResume uses the same 0.5 for the ad container so the two strips
                // match. Only a GradientDrawable background is tinted; any other drawable keeps
                // its own colour.
                int darkerColor = NotificationHelper.darkenColor(situacao.getCor(), 0.8f);
                Drawable backgroundDrawable = icone.getBackground();
                if (backgroundDrawable instanceof GradientDrawable) {
                    ((GradientDrawable)backgroundDrawable).setColor(darkerColor);
                }
                icone.setImageResource(situacao.getIcone());

                ((ImageView)findViewById(R.id.iv_background)).setAlpha(0.2f);
                ((LinearLayout)findViewById(R.id.barra_info)).setBackgroundColor(NotificationHelper.darkenColor(situacao.getCor(), 0.5f));
                ((ImageView)findViewById(R.id.iv_bandeira_pais)).setImageResource(NotificationHelper.getFlagResourceId(this, encomenda.get_codRastreio()));

                ImageView iconeMercadoLivre = (ImageView) findViewById(R.id.iv_badge_mercadolivre);
                // The badge is shown only when the flag equals exactly 1; any other value hides
                // it.
                if (encomenda.get_fromMercadolivre() == 1) {
                    iconeMercadoLivre.setVisibility(View.VISIBLE);
                } else {
                    iconeMercadoLivre.setVisibility(View.GONE);
                }
                ((TextView)findViewById(R.id.tv_cabecalho_desc_usuario)).setText(encomenda.get_descricao());
                ((TextView)findViewById(R.id.tv_cabecalho_status)).setText(situacao.toString());
                ((TextView)findViewById(R.id.tv_cabecalho_data)).setText(DateFormatter.formatDate(dataUltimoEvento, false, true));
                ((TextView)findViewById(R.id.tv_cabecalho_qtd_dias)).setText(TrackingHelper.countDaysElapsed(encomenda.get_dtPostagem(), situacao, dataUltimoEvento)+ " DIAS");

                TextView lblCodigoRastreio = (TextView) findViewById(R.id.tv_cabecalho_cod_rastreio);
                lblCodigoRastreio.setText(encomenda.get_codRastreio());
                ((LinearLayout) findViewById(R.id.ll_content_cod_rastreio)).setOnClickListener(new CopyTrackingCodeListener(this, lblCodigoRastreio));

                ((TextView)findViewById(R.id.tv_cabecalho_servico)).setText(TrackingHelper.getServiceType(encomenda.get_nomeServico()));
            }
        }

        // Marca a encomenda como lida.
        String codigoRastreio = encomenda.get_codRastreio();
        SQLiteDatabase database = PackageDao.getWritableDatabase();
        // The tracking code is passed as a bind argument rather than joined into the SQL text.
        // This update runs on every onCreate, including recreation after rotation, and any
        // exception from it is caught and ignored so the screen still opens.
        String sql = "UPDATE encomenda SET enco_nr_lida = 1 WHERE enco_tx_numero = ?";

        try {
            database.execSQL(sql, new Object[]{codigoRastreio});
        }
        catch (Exception ex) { }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detalhe_encomenda, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, including unknown ids, so a selection never falls through to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_editar:
                editarEncomenda();
                break;
            case R.id.action_deletar:
                removerEncomenda();
                break;
            case R.id.action_compartilhar:
                compartilharEncomenda();
                break;
        }
        return true;
    }

    private void compartilharEncomenda() {
        // The summary is built from the description, the code and the event list, then share is
        // given this activity to start the sharing flow.
        TrackingSummary summary = new TrackingSummary();
        summary.description = encomenda.get_descricao();
        summary.trackingCode = encomenda.get_codRastreio();
        summary.buildHistory(eventos);
        summary.share(DetalhesEncomendaActivity.this);
    }

    private void removerEncomenda() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Apagar encomenda");
        alert.setMessage("Tem certeza que deseja remover esta encomenda?");
        // 'SIM' hands the choice to TrackingDeleteDialogListener and 'Não' to
        // DismissDialogListener, both bound to this activity.
        alert.setPositiveButton("SIM", new TrackingDeleteDialogListener(this));
        alert.setNegativeButton("N\u00e3o", new DismissDialogListener(this));
        alert.show();
    }

    private void editarEncomenda() {
        IncluirEncomendaDialog dialog = new IncluirEncomendaDialog(this, new TrackingViewCallbacks(this));
        // The dialog opens in edit mode with the current description, code, status text and origin
        // flag. It reports back through TrackingViewCallbacks wrapping this activity.
        dialog.editarEncomenda(encomenda.get_descricao(), encomenda.get_codRastreio(), encomenda.get_statusTexto(),
                encomenda.get_fromMercadolivre());
    }

    @Override
    protected void onResume() {
        super.onResume();
        RelativeLayout containerTopo = (RelativeLayout) findViewById(R.id.container_ads_topo);
        LinearLayout adContainerAdaptive = (LinearLayout) findViewById(R.id.ll_banner_anchor_detalhes_encomenda);
        // All four conditions must hold: ads on, the remote flag for this top adaptive slot set,
        // and both containers present. Otherwise the container stays as the layout defines it.
        // Because this runs in onResume, a banner load is requested every time the screen returns
        // to the foreground.
        if (MyApplication.adsEnabled
                && ConfigRastreioBlack.getInstance().getAds().isExibir_adaptive_encomendas_topo()
                && adContainerAdaptive != null
                && containerTopo != null) {
            containerTopo.setVisibility(View.VISIBLE);
            containerTopo.setBackgroundColor(NotificationHelper.darkenColor(situacao.getCor(), 0.5f));
            BannerAds.loadBanner(this,
                    AdUnitId.ADAPTIVE_ACTIVITY_DETALHES_ENCOMENDAS.toString(),
                    adContainerAdaptive);
        }
    }
}
