/*
 * IOException subtype that carries only a message, so handlers that catch IOException catch it
 * too.
 */
package com.valdara.rastreiocorreios.mercadolivre.exceptions;

import java.io.IOException;

/**
 * The account has no orders to import.
 */
public class SemEncomendaException extends IOException {

    public SemEncomendaException(String message) {
        super(message);
    }
}
