/*
 * Base adapter that keeps selected positions as keys of a SparseBooleanArray and offers a count, a
 * list and a lookup over them.
 */
package app.adapter;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public SparseBooleanArray selectedItems;

    public SelectableAdapter() {
        this.selectedItems = new SparseBooleanArray();
    }

    public int getSelectedCount() {
        // This counts keys, so a position stored with the value false still counts as selected.
        return selectedItems.size();
    }

    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    public boolean isSelected(int position) {
        // Builds the whole key list on each call, so a lookup takes time linear in the number of
        // selections.
        return getSelectedItems().contains(position);
    }

}
