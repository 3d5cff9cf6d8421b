/*
 * Runs when an UpdateTask finishes: it asks the main activity to refresh the package list adapter
 * on its fragment, then hides the loading indicator used for that refresh.
 */
package app.ui.listeners;

import com.valdara.rastreiocorreios.MainActivity;

import app.tracking.UpdateTask;

import java.util.List;

public final class EncomendasRefreshCallback implements UpdateTask.UpdateListener {
    public final MainActivity activity;
    public final boolean showLoading;

    public EncomendasRefreshCallback(MainActivity activity, boolean showLoading) {
        this.activity = activity;
        this.showLoading = showLoading;
    }

    @Override
    public final void onUpdateFinished(List list) {
        activity.invokeFragmentMethod("atualizarAdapterEncomendas");
        // The constructor flag decides which of the two hide methods runs, so it has to match the
        // indicator the caller made visible before starting the update; the adapter refresh
        // happens first in either case.
        if (showLoading) {
            activity.invokeFragmentMethod("ocultarIconeRefreshLoading");
        } else {
            activity.invokeFragmentMethod("ocultarLoadingBarrinhaSuperior");
        }
    }
}
