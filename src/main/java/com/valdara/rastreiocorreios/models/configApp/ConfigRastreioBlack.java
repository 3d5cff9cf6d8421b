/*
 * Keeps one process-wide set of ad switches that the ad-showing code reads and
 * RemoteConfigSetup.init overwrites in place. The single instance is built when the class loads,
 * and the Ads object inside it is never replaced.
 */
package com.valdara.rastreiocorreios.models.configApp;

import app.adapter.EncomendaAdapter;

/**
 * App settings served by Remote Config. Until RemoteConfigSetup.init runs, every ad switch is off
 * and lists use banners.
 */
public class ConfigRastreioBlack {

    /**
     * Created eagerly at class load. The static field and getInstance both return this same
     * object.
     */
    public static final ConfigRastreioBlack instance = new ConfigRastreioBlack();

    /**
     * The reference is final, but the Ads fields are not. RemoteConfigSetup.init writes into this
     * very object, so references handed out earlier see the new values.
     */
    public final Ads ads = new Ads();

    public static ConfigRastreioBlack getInstance() {
        return instance;
    }

    public Ads getAds() {
        return ads;
    }

    public static class Ads {
        public EncomendaAdapter.AdType tipoListaAds = EncomendaAdapter.AdType.BANNER;
        public boolean exibir_ads_lista;
        public boolean exibir_native_sem_encomenda;
        public boolean exibir_adaptive_encomendas_topo;
        public boolean nativo_avancado_encomendas;

        public EncomendaAdapter.AdType getTipoListaAds() {
            return tipoListaAds;
        }

        public boolean isExibir_ads_lista() {
            return exibir_ads_lista;
        }

        public boolean isExibir_native_sem_encomenda() {
            return exibir_native_sem_encomenda;
        }

        public boolean isExibir_adaptive_encomendas_topo() {
            return exibir_adaptive_encomendas_topo;
        }

        public boolean isNativo_avancado_encomendas() {
            return nativo_avancado_encomendas;
        }
    }
}
