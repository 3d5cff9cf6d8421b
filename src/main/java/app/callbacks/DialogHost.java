/*
 * A single callback through which a dialog or list action hands its outcome back to the screen
 * that hosts it.
 */
package app.callbacks;

/**
 * Told when a dialog or list action changed the packages; the text is the action's result, such
 * as an edited description, or null.
 */
public interface DialogHost {

    void onResult(String result);
}
