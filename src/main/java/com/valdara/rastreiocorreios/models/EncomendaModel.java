/*
 * Serializable value object for one list row. EncomendasLoadTask builds it from a cursor row, and
 * callers read it through the getters. The nested SituacaoEncomenda enum maps each tracking
 * situation to display text, a color resource, an icon, a theme style and an optional subtitle.
 * All fields are Strings or ints, so the object serializes as a whole.
 */
package com.valdara.rastreiocorreios.models;

import androidx.core.content.ContextCompat;

import com.valdara.rastreiocorreios.MyApplication;
import com.valdara.rastreiocorreios.R;

import java.io.Serializable;

/**
 * One row of the package lists: the package with its latest event.
 */
public class EncomendaModel implements Serializable {

    public String _codRastreio;
    public String _descricao;
    public String _statusTexto;
    /**
     * Kept as the raw date string from the event row, unlike the formatted last-update date.
     */
    public String _dtPostagem;
    /**
     * Already passed through DateFormatter when built, so it is meant for display as is.
     */
    public String _dtUltimaAtualizacaoFormatada;
    /**
     * EncomendasLoadTask fills this from the enco_tx_categoria column.
     */
    public String _nomeServico;
    /**
     * Day count from TrackingHelper.countDaysElapsed, computed from the posting date, the parsed
     * situation and the last event date.
     */
    public int _totalDias;
    /**
     * Stored as the int read from the enco_nr_lida column.
     */
    public int _encomendaLida;
    /**
     * Stored as the int read from the enco_nr_mercadolivre column.
     */
    public int _fromMercadolivre;

    public EncomendaModel(String codRastreio, String descricao, String statusTexto, String dtPostagem,
                          String dtUltimaAtualizacaoFormatada, String nomeServico, int totalDias,
                          int encomendaLida, int fromMercadolivre) {
        this._codRastreio = codRastreio;
        this._descricao = descricao;
        this._statusTexto = statusTexto;
        this._dtPostagem = dtPostagem;
        this._dtUltimaAtualizacaoFormatada = dtUltimaAtualizacaoFormatada;
        this._nomeServico = nomeServico;
        this._totalDias = totalDias;
        this._encomendaLida = encomendaLida;
        this._fromMercadolivre = fromMercadolivre;
    }

    public String get_codRastreio() {
        return _codRastreio;
    }

    public String get_descricao() {
        return _descricao;
    }

    public String get_statusTexto() {
        return _statusTexto;
    }

    public String get_dtPostagem() {
        return _dtPostagem;
    }

    public String get_dtUltimaAtualizacaoFormatada() {
        return _dtUltimaAtualizacaoFormatada;
    }

    public String get_nomeServico() {
        return _nomeServico;
    }

    public int get_totalDias() {
        return _totalDias;
    }

    public int get_encomendaLida() {
        return _encomendaLida;
    }

    public int get_fromMercadolivre() {
        return _fromMercadolivre;
    }

    /**
     * toString() is the text shown for the situation.
     */
    public enum SituacaoEncomenda {
        /**
         * Arguments are, in order: display text, color resource, icon drawable, theme style, and
         * subtitle or null.
         */
        NAO_ENCONTRADO("Não encontrado", R.color.status_pendente, R.drawable.ic_status_pendente, R.style.AppTheme_Pendente, "Aguardando a postagem do objeto"),
        ENTREGUE("Entregue", R.color.status_entregue, R.drawable.ic_status_entregue, R.style.AppTheme_Entregue, null),
        ENTREGA_ESPECIAL("Entrega especial", R.color.status_entregue, R.drawable.ic_status_entregue, R.style.AppTheme_Entregue, null),
        ENTREGUE_REMETENTE("Entregue ao remetente", R.color.status_problema, R.drawable.ic_status_problema, R.style.AppTheme_Problema, null),
        SAIU_PARA_ENTREGA("Saiu para entrega", R.color.status_saiu, R.drawable.ic_status_saiu, R.style.AppTheme_Saiu, "O objeto está com o carteiro"),
        AGUARDANDO_CONFIRM_PAGAMENTO("Aguardando confirmação do pagamento", R.color.status_pagamento, R.drawable.ic_status_pagamento, R.style.AppTheme_Pagamento, null),
        AGUARDANDO_PAGAMENTO("Aguardando pagamento", R.color.status_pagamento, R.drawable.ic_status_pagamento, R.style.AppTheme_Pagamento, "Pague a taxa para liberar o objeto"),
        RECEBIDO_EXPORTACAO("Recebido na unidade de exportação", R.color.status_transito, R.drawable.ic_status_transito, R.style.AppTheme_Transito, null),
        CARTEIRO_NAO_ATENDIDO("Carteiro não atendido", R.color.status_problema, R.drawable.ic_status_problema, R.style.AppTheme_Problema, null),
        PAGAMENTO_EFETUADO("Pagamento efetuado", R.color.status_pagamento, R.drawable.ic_status_pagamento, R.style.AppTheme_Pagamento, null),
        FORA_DO_FLUXO_POSTAL("Fora do fluxo postal", R.color.status_problema, R.drawable.ic_status_problema, R.style.AppTheme_Problema, null),
        AGUARDANDO_RETIRADA("Aguardando retirada", R.color.status_saiu, R.drawable.ic_status_saiu, R.style.AppTheme_Saiu, "Retire o objeto na unidade"),
        CONFERIDO("Conferido", R.color.status_transito, R.drawable.ic_status_transito, R.style.AppTheme_Transito, null),
        ENCAMINHADO("Encaminhado", R.color.status_transito, R.drawable.ic_status_transito, R.style.AppTheme_Transito, null),
        POSTADO("Postado", R.color.status_transito, R.drawable.ic_status_transito, R.style.AppTheme_Transito, null),
        PENDENTE("Pendente", R.color.status_pendente, R.drawable.ic_status_pendente, R.style.AppTheme_Pendente, null);

        private final String texto;
        private final int corRes;
        private final int icone;
        private final int theme;
        private final String subTitulo;

        SituacaoEncomenda(String texto, int corRes, int icone, int theme, String subTitulo) {
            this.texto = texto;
            this.corRes = corRes;
            this.icone = icone;
            this.theme = theme;
            this.subTitulo = subTitulo;
        }

        /**
         * The color is resolved at each call through MyApplication.appContext, so that context
         * must be set before this is called.
         */
        public int getCor() {
            return ContextCompat.getColor(MyApplication.appContext, corRes);
        }

        /**
         * Returns the drawable resource id itself, not a loaded drawable.
         */
        public int getIcone() {
            return icone;
        }

        public int getTheme() {
            return theme;
        }

        /**
         * Null for most constants; NAO_ENCONTRADO, for example, returns "Aguardando a postagem do
         * objeto", while ENTREGUE returns null.
         */
        public String getSubTitulo() {
            return subTitulo;
        }

        /**
         * True for three constants. ENTREGUE_REMETENTE counts as delivered here even though it
         * uses the problem color and theme.
         */
        public boolean isEncomendaSituacaoEntregue() {
            return this == ENTREGUE || this == ENTREGA_ESPECIAL || this == ENTREGUE_REMETENTE;
        }

        @Override
        public String toString() {
            return texto;
        }
    }
}
