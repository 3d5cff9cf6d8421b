/*
 * Shows the address of the unit where a tracking event happened and marks it on a map. onCreate
 * reads the EventoModel from the intent and writes the unit name and an address built by
 * formatarEndereco. It then starts a GeocodeTask with this activity as its MapHost, and onMapReady
 * later places a marker at latLng and centres the camera on it. Going back may show an
 * interstitial before the activity finishes.
 */
package com.valdara.rastreiocorreios;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.AdUnitId;
import app.ads.BannerAds;
import app.ads.InterstitialAds;
import app.prefs.ThemePrefs;
import app.tracking.GeocodeTask;
import app.tracking2.TrackingHelper;

import com.valdara.rastreiocorreios.models.EventoModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class EnderecoActivity  extends AppCompatActivity implements OnMapReadyCallback, GeocodeTask.MapHost {

    public GoogleMap map;

    public EventoModel evento;
    /**
     * Nothing in this class assigns latLng. onMapReady passes it to both the marker and the
     * camera, so it must be set before the map callback arrives.
     */
    public LatLng latLng;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(ThemePrefs.getTheme());
        setContentView(R.layout.activity_endereco);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Endere\u00e7o");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // onCreate requires the 'evento' extra, because the following lines dereference it
        // directly.
        evento = (EventoModel) getIntent().getSerializableExtra("evento");
        TextView lblUnidade = (TextView) findViewById(R.id.tv_nome_agencia);
        TextView lblEndereco = (TextView) findViewById(R.id.tv_endereco);

        lblUnidade.setText(evento.getEven_tx_unidade_local());
        String endereco = formatarEndereco();
        // An empty address is replaced by a fixed message saying the carrier did not supply the
        // full address.
        lblEndereco.setText(endereco.equals("") ? "O endere\u00e7o completo n\u00e3o foi fornecido pela transportadora." : endereco);

        // Runs on the shared thread pool, so geocoding does not block onCreate.
        new GeocodeTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        if (MyApplication.adsEnabled) {
            LinearLayout adContainerAdaptive = (LinearLayout) findViewById(R.id.ll_banner_anchor);
            if (adContainerAdaptive != null) {
                BannerAds.loadBanner(EnderecoActivity.this, AdUnitId.ADAPTIVE_ACTIVITY_ENDERECO.toString(), adContainerAdaptive);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Builds the address by appending each non-null part with its own separator. For example,
     * logradouro 'Rua A', numero '10', localidade 'Campinas', uf 'SP' and the rest null give 'Rua
     * A nº10, Campinas, SP'. With street and number null but bairro set, the text starts with ',
     * ', which is cut off below. A number without a street leaves a leading space instead.
     */
    public final String formatarEndereco() {

        String sEndereco = "";
        if (evento.getEven_tx_unidade_ende_logradouro() != null) {
            sEndereco += evento.getEven_tx_unidade_ende_logradouro();
        }
        if (evento.getEven_tx_unidade_ende_numero() != null) {
            sEndereco = sEndereco + " n\u00ba" + evento.getEven_tx_unidade_ende_numero();
        }
        if (evento.getEven_tx_unidade_ende_bairro() != null) {
            sEndereco = sEndereco + ", " + evento.getEven_tx_unidade_ende_bairro();
        }
        if (evento.getEven_tx_unidade_ende_localidade() != null) {
            sEndereco = sEndereco + ", " + evento.getEven_tx_unidade_ende_localidade();
        }
        if (evento.getEven_tx_unidade_ende_uf() != null) {
            sEndereco = sEndereco + ", " + evento.getEven_tx_unidade_ende_uf();
        }
        if (evento.getEven_tx_unidade_ende_cep() != null) {
            sEndereco = sEndereco + ", CEP: " + evento.getEven_tx_unidade_ende_cep();
        }
        if (sEndereco.startsWith(", ")) {
            sEndereco = sEndereco.substring(2);
        }
        // Parts holding the literal text 'null' are removed, first together with a following ', '
        // and then alone, and this applies to every occurrence in the string. If every part is
        // such text, the result becomes empty and onCreate shows the fallback message.
        sEndereco = sEndereco.replaceAll("null, ", "");
        sEndereco = sEndereco.replaceAll("null", "");
        return sEndereco;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker);
        Marker marker = this.map.addMarker(new MarkerOptions()
                .position(latLng)
                .title(TrackingHelper.formatLocation(evento))
                .snippet(evento.getEven_tx_unidade_tipounidade())
                .visible(true)
                .icon(icon));
        // The info window opens at once, so the title and unit type show without a tap. moveCamera
        // then jumps to the point without animation.
        marker.showInfoWindow();

        this.map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    @Override
    public void onBackPressed() {
        // The interstitial is attempted only while the window's decor view is shown. finish runs
        // either way, and super.onBackPressed is never called.
        if (getWindow().getDecorView().isShown()) {
            InterstitialAds.showInterstitial(this);
        }
        finish();
    }
}
