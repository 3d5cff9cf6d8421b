/*
 * Gives code that holds only this interface access to the Activity behind a screen.
 */
package app.ui.listeners;

import android.app.Activity;

/**
 * The screen an update reports to.
 */
public interface TrackingScreen {

    Activity getActivity();
}
