/*
 * Searches the adapter's full list for the query, ignoring case, in the description or the
 * tracking code. On the UI thread it then makes the match the adapter's visible list, refreshes
 * the rows and updates the counter.
 */
package app.adapter;

import android.widget.Filter;

import com.valdara.rastreiocorreios.models.EncomendaModel;

import java.util.ArrayList;
import java.util.List;

public class EncomendaFilter extends Filter {
   public final EncomendaAdapter adapter;

   public EncomendaFilter(EncomendaAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public Filter.FilterResults performFiltering(CharSequence constraint) {
      String keyword = constraint.toString();
      // Runs on the filter thread, so the adapter's list is replaced only in publishResults.
      List<EncomendaModel> visible;
      // An empty query restores the full list with its placeholders, so ad rows come back.
      if (keyword.isEmpty()) {
         visible = this.adapter.encomendas;
      } else {
         ArrayList<EncomendaModel> filtered = new ArrayList<>();

         // Null placeholders are skipped, so search results never contain ad rows; for example,
         // "ab" matches a description "Caixa AB".
         for (EncomendaModel encomenda : this.adapter.encomendas) {
            if (encomenda != null && (encomenda.get_descricao().toLowerCase().contains(keyword.toLowerCase())
                  || encomenda.get_codRastreio().toLowerCase().contains(keyword.toLowerCase()))) {
               filtered.add(encomenda);
            }
         }

         visible = filtered;
      }

      Filter.FilterResults results = new Filter.FilterResults();
      results.values = visible;
      return results;
   }

   @Override
   public void publishResults(CharSequence constraint, Filter.FilterResults results) {
      this.adapter.visibleEncomendas = (ArrayList<EncomendaModel>)results.values;
      this.adapter.notifyDataSetChanged();
      this.adapter.updateCountText();
   }
}
