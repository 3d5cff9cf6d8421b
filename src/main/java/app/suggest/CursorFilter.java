/*
 * Runs search-suggestion queries for a suggestions adapter on the filter's worker thread and hands
 * the resulting cursor back to it. performFiltering queries only while the search view and its
 * window are both visible, and it turns a runtime failure into an empty result. publishResults
 * swaps in the new cursor unless it is null or already current. The host passed in is cast to both
 * SuggestionsAdapter and BaseCursorAdapter, so it must be both.
 */
package app.suggest;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.SuggestionsAdapter;

public class CursorFilter extends Filter {

	public static interface SuggestionsAdapterHost {
	}
	
    public SuggestionsAdapterHost adapter;

    public CursorFilter(SuggestionsAdapterHost adapter) {
    	this.adapter = adapter;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return ((SuggestionsAdapter) adapter).convertToString((Cursor)resultValue);
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        SuggestionsAdapter suggestionsAdapter = (SuggestionsAdapter) adapter;
        String query = constraint == null ? "" : constraint.toString();
        Cursor cursor = null;
        if (suggestionsAdapter.mSearchView.getVisibility() == View.VISIBLE
                && suggestionsAdapter.mSearchView.getWindowVisibility() == View.VISIBLE) {
            try {
                // Caps the suggestions at 50 rows.
                cursor = suggestionsAdapter.getSearchManagerSuggestions(suggestionsAdapter.mSearchable, query, 50);
                if (cursor != null) {
                    // Runs the query here, on the filtering thread
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        }
        FilterResults results = new FilterResults();
        if (cursor != null) {
            // The count is read from the cursor that was already filled above, so no query runs
            // again here.
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = ((BaseCursorAdapter) adapter).cursor;
        // A null result leaves the old cursor in place, so a hidden view or a failed query keeps
        // the previous suggestions on screen.
        if (results.values != null && results.values != oldCursor) {
            ((SuggestionsAdapter) adapter).changeCursor((Cursor) results.values);
        }
    }
}
