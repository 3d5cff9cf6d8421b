/*
 * Introductory dialog whose only wired control is the configure button, handled by
 * MainActionClickListener when the layout contains that button.
 */
package app.dialog;

import android.content.Context;
import android.widget.Button;

import app.ui.listeners.MainActionClickListener;

import com.valdara.rastreiocorreios.R;

/**
 * Dialog de apresentação do Mercado Livre.
 */
public class PresentationDialog extends BaseDialog {

    public PresentationHost presentationHost;

    public interface PresentationHost {

    }

    /**
     * The layout is chosen and inflated by the base constructor through inflateView.
     */
    public PresentationDialog(Context context,  BaseDialog.Host host) {
        super(context, host);
    }

    @Override
    public void inflateView() {

        this.layoutResId = R.layout.dialog_apresenta_mercadolivre;

        super.inflateView();

        Button configAction = view.findViewById(R.id.bt_configurar);

        if(configAction != null)
            configAction.setOnClickListener(new MainActionClickListener(this));

    }
}
