/*
 * Flattens groups of InputFilters into one array, so several filter sets can be applied to a
 * single field in one call.
 */
package app.util;

import android.text.InputFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterUtils {

    /**
     * Joins the groups in order into one array.
     */
    public static InputFilter[] concatFilters(InputFilter[][] groups) {
        List<InputFilter> filters = new ArrayList<>();
        for (InputFilter[] group : groups) {
            filters.addAll(Arrays.asList(group));
        }
        // Passing a zero-length array lets toArray allocate an InputFilter[] of the list's exact
        // size, and an empty outer array yields an empty result.
        return filters.toArray(new InputFilter[0]);
    }
}
