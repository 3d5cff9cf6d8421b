package app.sync;

import com.valdara.rastreiocorreios.mercadolivre.exceptions.CodigoRetornoException;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

/**
 * A single unit of work run in sequence by {@link SyncTask}.
 */
public interface SyncStep {

    /**
     * Any exception thrown here stops the sequence, so later steps do not run.
     */
    void execute() throws CodigoRetornoException, IOException, KeyManagementException, NoSuchAlgorithmException;

}
