/*
 * Persists the chosen sort order as an integer under ORDEM_ESCOLHIDA in the ORDENACAO preferences
 * and maps that integer back to the enum when loading.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdara.rastreiocorreios.MyApplication;

public class SortPrefs {

    public enum SortOrder{
        INCLUSAO(1),
        SITUACAO(2),
        ATUALIZACAO(3),
        POSTAGEM(4);

        /**
         * The stored code runs from 1 to 4, and loading decodes by these numbers rather than by
         * ordinal.
         */
        private int valor;

        SortOrder(int valor){
            this.valor = valor;
        }

        public int getValor() {
            return valor;
        }
    }

    public static SortOrder loadSortOrder() {
        SharedPreferences configPreferences = MyApplication.appContext.getSharedPreferences("ORDENACAO", Context.MODE_PRIVATE);
        int id = configPreferences.getInt("ORDEM_ESCOLHIDA", SortOrder.INCLUSAO.getValor());


        switch (id) {
            case 1: return SortOrder.INCLUSAO;
            case 2: return SortOrder.SITUACAO;
            case 3: return SortOrder.ATUALIZACAO;
            case 4: return SortOrder.POSTAGEM;

            // Unknown codes fall back to INCLUSAO, as a missing key does; for example, a stored 7
            // loads as INCLUSAO.
            default: return SortOrder.INCLUSAO;
        }
    }

    public static void saveSortOrder(SortOrder sortOrder) {
        MyApplication.appContext.getSharedPreferences("ORDENACAO", Context.MODE_PRIVATE).edit().putInt("ORDEM_ESCOLHIDA", sortOrder.getValor()).commit();
    }
}
