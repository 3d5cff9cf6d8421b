/*
 * Click listener that does one thing: it marks the holder's shared click state as clicked. It does
 * not reset that flag.
 */
package ads.client;

import android.view.View;

public final class AdClickListener implements View.OnClickListener {
    public final ClickableAdView holder;

    public AdClickListener(ClickableAdView holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.clickState.clicked = true;
    }
}
