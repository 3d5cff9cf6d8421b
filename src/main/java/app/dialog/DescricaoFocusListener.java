/*
 * Clears the description field's error on every focus change, in either direction, so an old
 * validation message goes away.
 */
package app.dialog;

import android.view.View;

public final class DescricaoFocusListener implements View.OnFocusChangeListener
{
    public final IncluirEncomendaDialog dialog;

    public DescricaoFocusListener(IncluirEncomendaDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        this.dialog.tilDescricao.setError(null);
    }
}
