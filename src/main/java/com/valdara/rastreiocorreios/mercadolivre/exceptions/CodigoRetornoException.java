/*
 * Checked exception built from an HttpResponse. Its message is "HTTP <code>: <body>", for example
 * "HTTP 401: {...}", and it keeps the response for callers that need more detail.
 */
package com.valdara.rastreiocorreios.mercadolivre.exceptions;

import app.sync.HttpResponse;

/**
 * The marketplace answered with an error status; the response holds its body.
 */
public class CodigoRetornoException extends Exception {

    public final HttpResponse response;

    public CodigoRetornoException(HttpResponse response) {
        super("HTTP " + response.code + ": " + response.body);
        this.response = response;
    }
}
