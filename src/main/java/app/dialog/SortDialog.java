/*
 * Lets the user choose the package list order with radio buttons. inflateView checks the button
 * matching the saved SortPrefs order. A new choice is saved, passed to the optional SortCallback,
 * and then closes the dialog.
 */
package app.dialog;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valdara.rastreiocorreios.R;

import app.prefs.SortPrefs;

public class SortDialog extends BaseDialog
{
    public RadioGroup grupoOrdem;
    public SortCallback callback;

    public SortDialog(Context context, Host host, SortCallback callback)
    {
        super(context, host);
        this.callback = callback;
    }

    @Override
    public void inflateView()
    {
        layoutResId = R.layout.ordenar_encomendas;
        super.inflateView();

        grupoOrdem = view.findViewById(R.id.rg_ordena_por);

        // Stored values 1 to 4 map to the four buttons; any other value falls to 0.
        int ordenacao = SortPrefs.loadSortOrder().getValor();
        switch(ordenacao)
        {
            case 1:
                ordenacao = R.id.rb_ordem_inclusao;
                break;
            case 2:
                ordenacao = R.id.rb_ordem_situacao;
                break;
            case 3:
                ordenacao = R.id.rb_ordem_atualizacao;
                break;
            case 4:
                ordenacao = R.id.rb_ordem_dt_postagem;
                break;
            default:
                ordenacao = 0;
                break;
        }

        // The saved choice is checked before the listener is attached, so restoring it neither
        // saves it again nor closes the dialog.
        grupoOrdem.check(ordenacao);
        grupoOrdem.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int selected)
            {
                RadioButton radioButton = radioGroup.findViewById(selected);
                // Each button's tag holds its order number as text; for example, tag "3" becomes
                // ATUALIZACAO. An unknown number falls back to INCLUSAO.
                int ordenacao = Integer.parseInt(radioButton.getTag().toString());
                SortPrefs.SortOrder ordem;
                switch (ordenacao)
                {
                    case 1:
                        ordem = SortPrefs.SortOrder.INCLUSAO;
                        break;

                    case 2:
                        ordem = SortPrefs.SortOrder.SITUACAO;
                        break;

                    case 3:
                        ordem = SortPrefs.SortOrder.ATUALIZACAO;
                        break;

                    case 4:
                        ordem = SortPrefs.SortOrder.POSTAGEM;
                        break;

                    default:
                        ordem = SortPrefs.SortOrder.INCLUSAO;
                        break;
                }

                SortPrefs.saveSortOrder(ordem);

                if(callback != null) {
                    // Receives both the raw tag number and getValor() of the order actually saved.
                    callback.onEncomendaSorted(ordenacao, ordem.getValor());
                }
                dialog.dismiss();
            }
        });
    }

    public interface SortCallback {
        void onEncomendaSorted(int sortOption, int sortOrder);
    }
}
