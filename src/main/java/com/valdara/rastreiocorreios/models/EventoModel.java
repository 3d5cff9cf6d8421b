/*
 * Holds one tracking event as plain strings. The constructor copies its 41 arguments into
 * same-named public fields, and each getter returns one field unchanged. Nothing is parsed,
 * checked or derived, so dates, times, codes and coordinates keep whatever text the caller gave,
 * and a null stays null. Because every field is a String, an instance can be written whole with
 * Java serialization.
 */
package com.valdara.rastreiocorreios.models;

import java.io.Serializable;

/**
 * One stored tracking event (a row of the evento table).
 */
public class EventoModel implements Serializable {

    /**
     * The fields are public and non-final, so any holder can overwrite them after construction,
     * and the getters then return the new value. No serialVersionUID is declared, so Java
     * serialization computes one from the class shape. Adding, removing or renaming a field
     * changes it, and instances serialized before the change will no longer deserialize.
     */
    public String even_id;
    public String enco_id;
    public String even_tx_tipo;
    public String even_tx_status;
    /**
     * No field here is parsed. even_tx_data, even_tx_hora, even_tx_criacao and
     * even_tx_dataPostagem keep the caller's text as it came, so any reader that turns them into
     * dates must handle null and malformed values itself.
     */
    public String even_tx_data;
    public String even_tx_hora;
    public String even_tx_criacao;
    public String even_tx_descricao;
    public String even_tx_detalhe;
    /**
     * even_tx_cepDestino is separate from even_tx_ende_destino_cep further down. The constructor
     * fills each from its own argument, so the two can differ and nothing keeps them in step.
     */
    public String even_tx_cepDestino;
    public String even_tx_prazoGuarda;
    /**
     * Held as text, so a reader that needs a number must parse it and handle a failed parse or a
     * null.
     */
    public String even_tx_diasUteis;
    public String even_tx_dataPostagem;
    /**
     * The even_tx_unidade_* group takes sixteen consecutive constructor arguments. Every parameter
     * is a String, so passing them in the wrong order still compiles and silently stores values in
     * the wrong fields.
     */
    public String even_tx_unidade_local;
    public String even_tx_unidade_codigo;
    public String even_tx_unidade_sto;
    public String even_tx_unidade_tipounidade;
    public String even_tx_unidade_cidade;
    public String even_tx_unidade_uf;
    public String even_tx_unidade_ende_codigo;
    public String even_tx_unidade_ende_cep;
    public String even_tx_unidade_ende_numero;
    public String even_tx_unidade_ende_logradouro;
    public String even_tx_unidade_ende_complemento;
    public String even_tx_unidade_ende_localidade;
    public String even_tx_unidade_ende_uf;
    public String even_tx_unidade_ende_bairro;
    /**
     * Latitude and longitude are Strings, so an empty or non-numeric value is stored as is and
     * must be checked before any numeric use.
     */
    public String even_tx_unidade_ende_latitude;
    public String even_tx_unidade_ende_longitude;
    /**
     * The even_tx_destino_* and even_tx_ende_destino_* fields are two independent groups. The
     * ende_destino address has no complemento, latitude or longitude, unlike the unidade address
     * above, and it lists logradouro before numero where the unidade address lists numero first.
     */
    public String even_tx_destino_local;
    public String even_tx_destino_codigo;
    public String even_tx_destino_cidade;
    public String even_tx_destino_bairro;
    public String even_tx_destino_uf;
    public String even_tx_ende_destino_codigo;
    public String even_tx_ende_destino_cep;
    public String even_tx_ende_destino_logradouro;
    public String even_tx_ende_destino_numero;
    public String even_tx_ende_destino_localidade;
    public String even_tx_ende_destino_uf;
    public String even_tx_ende_destino_bairro;

    /**
     * Parameters follow the field declaration order exactly, from even_id first to
     * even_tx_ende_destino_bairro last. Each is assigned as given, with no copying or validation.
     * Take care in the two address groups, where numero and logradouro swap places. The unidade
     * address takes numero then logradouro, while the destino address takes logradouro then
     * numero, so copying one call pattern onto the other swaps them.
     */
    public EventoModel(String even_id,
                       String enco_id,
                       String even_tx_tipo,
                       String even_tx_status,
                       String even_tx_data,
                       String even_tx_hora,
                       String even_tx_criacao,
                       String even_tx_descricao,
                       String even_tx_detalhe,
                       String even_tx_cepDestino,
                       String even_tx_prazoGuarda,
                       String even_tx_diasUteis,
                       String even_tx_dataPostagem,
                       String even_tx_unidade_local,
                       String even_tx_unidade_codigo,
                       String even_tx_unidade_sto,
                       String even_tx_unidade_tipounidade,
                       String even_tx_unidade_cidade,
                       String even_tx_unidade_uf,
                       String even_tx_unidade_ende_codigo,
                       String even_tx_unidade_ende_cep,
                       String even_tx_unidade_ende_numero,
                       String even_tx_unidade_ende_logradouro,
                       String even_tx_unidade_ende_complemento,
                       String even_tx_unidade_ende_localidade,
                       String even_tx_unidade_ende_uf,
                       String even_tx_unidade_ende_bairro,
                       String even_tx_unidade_ende_latitude,
                       String even_tx_unidade_ende_longitude,
                       String even_tx_destino_local,
                       String even_tx_destino_codigo,
                       String even_tx_destino_cidade,
                       String even_tx_destino_bairro,
                       String even_tx_destino_uf,
                       String even_tx_ende_destino_codigo,
                       String even_tx_ende_destino_cep,
                       String even_tx_ende_destino_logradouro,
                       String even_tx_ende_destino_numero,
                       String even_tx_ende_destino_localidade,
                       String even_tx_ende_destino_uf,
                       String even_tx_ende_destino_bairro) {
        this.even_id = even_id;
        this.enco_id = enco_id;
        this.even_tx_tipo = even_tx_tipo;
        this.even_tx_status = even_tx_status;
        this.even_tx_data = even_tx_data;
        this.even_tx_hora = even_tx_hora;
        this.even_tx_criacao = even_tx_criacao;
        this.even_tx_descricao = even_tx_descricao;
        this.even_tx_detalhe = even_tx_detalhe;
        this.even_tx_cepDestino = even_tx_cepDestino;
        this.even_tx_prazoGuarda = even_tx_prazoGuarda;
        this.even_tx_diasUteis = even_tx_diasUteis;
        this.even_tx_dataPostagem = even_tx_dataPostagem;
        this.even_tx_unidade_local = even_tx_unidade_local;
        this.even_tx_unidade_codigo = even_tx_unidade_codigo;
        this.even_tx_unidade_sto = even_tx_unidade_sto;
        this.even_tx_unidade_tipounidade = even_tx_unidade_tipounidade;
        this.even_tx_unidade_cidade = even_tx_unidade_cidade;
        this.even_tx_unidade_uf = even_tx_unidade_uf;
        this.even_tx_unidade_ende_codigo = even_tx_unidade_ende_codigo;
        this.even_tx_unidade_ende_cep = even_tx_unidade_ende_cep;
        this.even_tx_unidade_ende_numero = even_tx_unidade_ende_numero;
        this.even_tx_unidade_ende_logradouro = even_tx_unidade_ende_logradouro;
        this.even_tx_unidade_ende_complemento = even_tx_unidade_ende_complemento;
        this.even_tx_unidade_ende_localidade = even_tx_unidade_ende_localidade;
        this.even_tx_unidade_ende_uf = even_tx_unidade_ende_uf;
        this.even_tx_unidade_ende_bairro = even_tx_unidade_ende_bairro;
        this.even_tx_unidade_ende_latitude = even_tx_unidade_ende_latitude;
        this.even_tx_unidade_ende_longitude = even_tx_unidade_ende_longitude;
        this.even_tx_destino_local = even_tx_destino_local;
        this.even_tx_destino_codigo = even_tx_destino_codigo;
        this.even_tx_destino_cidade = even_tx_destino_cidade;
        this.even_tx_destino_bairro = even_tx_destino_bairro;
        this.even_tx_destino_uf = even_tx_destino_uf;
        this.even_tx_ende_destino_codigo = even_tx_ende_destino_codigo;
        this.even_tx_ende_destino_cep = even_tx_ende_destino_cep;
        this.even_tx_ende_destino_logradouro = even_tx_ende_destino_logradouro;
        this.even_tx_ende_destino_numero = even_tx_ende_destino_numero;
        this.even_tx_ende_destino_localidade = even_tx_ende_destino_localidade;
        this.even_tx_ende_destino_uf = even_tx_ende_destino_uf;
        this.even_tx_ende_destino_bairro = even_tx_ende_destino_bairro;
    }

    /**
     * Each getter reads the field at call time, so it reflects any direct write made through the
     * public field after construction.
     */
    public String getEven_id() {
        return even_id;
    }

    public String getEnco_id() {
        return enco_id;
    }

    public String getEven_tx_tipo() {
        return even_tx_tipo;
    }

    public String getEven_tx_status() {
        return even_tx_status;
    }

    public String getEven_tx_data() {
        return even_tx_data;
    }

    public String getEven_tx_hora() {
        return even_tx_hora;
    }

    public String getEven_tx_criacao() {
        return even_tx_criacao;
    }

    public String getEven_tx_descricao() {
        return even_tx_descricao;
    }

    public String getEven_tx_detalhe() {
        return even_tx_detalhe;
    }

    public String getEven_tx_cepDestino() {
        return even_tx_cepDestino;
    }

    public String getEven_tx_prazoGuarda() {
        return even_tx_prazoGuarda;
    }

    public String getEven_tx_diasUteis() {
        return even_tx_diasUteis;
    }

    public String getEven_tx_dataPostagem() {
        return even_tx_dataPostagem;
    }

    public String getEven_tx_unidade_local() {
        return even_tx_unidade_local;
    }

    public String getEven_tx_unidade_codigo() {
        return even_tx_unidade_codigo;
    }

    public String getEven_tx_unidade_sto() {
        return even_tx_unidade_sto;
    }

    public String getEven_tx_unidade_tipounidade() {
        return even_tx_unidade_tipounidade;
    }

    public String getEven_tx_unidade_cidade() {
        return even_tx_unidade_cidade;
    }

    public String getEven_tx_unidade_uf() {
        return even_tx_unidade_uf;
    }

    public String getEven_tx_unidade_ende_codigo() {
        return even_tx_unidade_ende_codigo;
    }

    public String getEven_tx_unidade_ende_cep() {
        return even_tx_unidade_ende_cep;
    }

    public String getEven_tx_unidade_ende_numero() {
        return even_tx_unidade_ende_numero;
    }

    public String getEven_tx_unidade_ende_logradouro() {
        return even_tx_unidade_ende_logradouro;
    }

    public String getEven_tx_unidade_ende_complemento() {
        return even_tx_unidade_ende_complemento;
    }

    public String getEven_tx_unidade_ende_localidade() {
        return even_tx_unidade_ende_localidade;
    }

    public String getEven_tx_unidade_ende_uf() {
        return even_tx_unidade_ende_uf;
    }

    public String getEven_tx_unidade_ende_bairro() {
        return even_tx_unidade_ende_bairro;
    }

    public String getEven_tx_unidade_ende_latitude() {
        return even_tx_unidade_ende_latitude;
    }

    public String getEven_tx_unidade_ende_longitude() {
        return even_tx_unidade_ende_longitude;
    }

    public String getEven_tx_destino_local() {
        return even_tx_destino_local;
    }

    public String getEven_tx_destino_codigo() {
        return even_tx_destino_codigo;
    }

    public String getEven_tx_destino_cidade() {
        return even_tx_destino_cidade;
    }

    public String getEven_tx_destino_bairro() {
        return even_tx_destino_bairro;
    }

    public String getEven_tx_destino_uf() {
        return even_tx_destino_uf;
    }

    public String getEven_tx_ende_destino_codigo() {
        return even_tx_ende_destino_codigo;
    }

    public String getEven_tx_ende_destino_cep() {
        return even_tx_ende_destino_cep;
    }

    public String getEven_tx_ende_destino_logradouro() {
        return even_tx_ende_destino_logradouro;
    }

    public String getEven_tx_ende_destino_numero() {
        return even_tx_ende_destino_numero;
    }

    public String getEven_tx_ende_destino_localidade() {
        return even_tx_ende_destino_localidade;
    }

    public String getEven_tx_ende_destino_uf() {
        return even_tx_ende_destino_uf;
    }

    public String getEven_tx_ende_destino_bairro() {
        return even_tx_ende_destino_bairro;
    }
}
