/*
 * IOException subtype that carries only a message, so handlers that catch IOException catch it
 * too.
 */
package com.valdara.rastreiocorreios.mercadolivre.exceptions;

import java.io.IOException;

/**
 * A marketplace answer did not have the shape of the expected class.
 */
public class TipoClasseException extends IOException {

    public TipoClasseException(String message) {
        super(message);
    }
}
