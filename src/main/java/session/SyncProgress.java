/*
 * A mutable tally filled in during an update.
 */
package session;

import java.util.ArrayList;
import java.util.List;

/**
 * What an update changed: the codes whose events changed and how many marketplace packages did.
 */
public class SyncProgress {

    /**
     * Starts empty; codes are appended as their events change.
     */
    public final List<String> messages = new ArrayList<>();
    public int updatedCount;
}
