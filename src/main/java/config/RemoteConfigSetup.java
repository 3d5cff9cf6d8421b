/*
 * Reads five keys from the Firebase Remote Config instance held in the static field and writes
 * them into the shared ConfigRastreioBlack.Ads object.
 */
package config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valdara.rastreiocorreios.models.configApp.ConfigRastreioBlack;

import app.adapter.EncomendaAdapter;

/**
 * Copies the Remote Config values into ConfigRastreioBlack.
 */
public class RemoteConfigSetup {

    /**
     * Must be assigned before init is called, because init dereferences it with no null check.
     */
    public static FirebaseRemoteConfig instance;

    public static void init() {
        ConfigRastreioBlack.Ads ads = ConfigRastreioBlack.getInstance().getAds();
        // valueOf needs the exact constant name, case included, so "BANNER" works but "banner"
        // throws IllegalArgumentException. This line runs first, so a bad value leaves every Ads
        // field unchanged.
        ads.tipoListaAds = EncomendaAdapter.AdType.valueOf(instance.getString("tipoListaAds"));
        ads.exibir_ads_lista = instance.getBoolean("exibir_ads_lista");
        ads.exibir_native_sem_encomenda = instance.getBoolean("exibir_native_sem_encomenda");
        ads.exibir_adaptive_encomendas_topo = instance.getBoolean("exibir_adaptive_encomendas_topo");
        ads.nativo_avancado_encomendas = instance.getBoolean("nativo_avancado_encomendas");
    }
}
