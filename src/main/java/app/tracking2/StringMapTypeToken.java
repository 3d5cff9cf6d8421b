/*
 * Fixes the type argument of p9.a_2 to Map<String, String>.
 */
package app.tracking2;

import java.util.Map;

public class StringMapTypeToken extends p9.a_2<Map<String, String>> {
}
