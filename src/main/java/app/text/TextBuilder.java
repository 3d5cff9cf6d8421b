/*
 * Starts a StringBuilder with start, appends next and returns the builder for further chaining.
 */
package app.text;

public class TextBuilder {

    public static StringBuilder builder(String start, String next) {
        return new StringBuilder(start).append(next);
    }
}
