/*
 * Clears the tracking-code field's error on every focus change, gained or lost, so a stale
 * validation message goes away.
 */
package app.dialog;

import android.view.View;

public final class CodigoFocusListener implements View.OnFocusChangeListener
{
    public final IncluirEncomendaDialog dialog;

    public CodigoFocusListener(IncluirEncomendaDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        this.dialog.tilCodigo.setError(null);
    }
}
