/*
 * Joins two strings with +. A null argument becomes the text "null".
 */
package util;

public class StringUtils {

    public static String concat(String start, String next) {
        return start + next;
    }
}
