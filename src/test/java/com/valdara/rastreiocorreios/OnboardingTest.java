/*
 * Drives the main activity through its first-launch flow under Robolectric and checks what the
 * user sees. On a manufacturer whose autostart settings activity is present, an autostart dialog
 * comes first, then the battery-optimization dialog, then a tutorial overlay, and each appears
 * only once. A last test checks the rating prompt that appears when a details screen returns OK.
 * Each test clears the onboarding preferences, sets the reported manufacturer through ShadowBuild,
 * builds MainActivity and calls settle so posted work runs before dialogs are read through
 * ShadowDialog and started intents through the activity shadow.
 */
package com.valdara.rastreiocorreios;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowBuild;

import app.dialog.BatteryOptimizationDialog;
import sequence.TutorialView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OnboardingTest extends AppTest {

    /**
     * Application context used both to reset preferences and to read them back in assertions; the
     * activity reads the same preference files.
     */
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void firstRun() {
        // Clearing both files before every test makes each one a first run; the end of the first
        // test shows that once they are written, a rebuilt activity shows neither dialog nor
        // tutorial.
        context.getSharedPreferences("baterry_optimization_setting", Context.MODE_PRIVATE).edit().clear().commit();
        context.getSharedPreferences("RB_TUTORIAL", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Manufacturer and brand get the same string, so a check against either Build field sees this
     * vendor.
     */
    void madeBy(String manufacturer) {
        ShadowBuild.setManufacturer(manufacturer);
        ShadowBuild.setBrand(manufacturer);
    }

    /**
     * Looks only at direct children of the window's decor view and returns the first TutorialView;
     * null is how the tests tell that no tutorial is showing.
     */
    static TutorialView tutorial(MainActivity main) {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TutorialView) {
                return (TutorialView) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aRestrictingVendorGetsAutostartThenBatteryThenTheTutorialOnce() throws Exception {
        madeBy("Xiaomi");
        // Registering this component lets the shadow package manager resolve it, so the allow
        // click can start it and the test can compare the started component.
        ComponentName autostart = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(autostart);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();

        // The first dialog is the autostart one; its allow button starts the registered activity
        // with a plain start, not for a result.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.allow));
        ShadowDialog.getLatestDialog().findViewById(R.id.allow).performClick();
        assertEquals(autostart, shadowOf(main).getNextStartedActivity().getComponent());
        assertNull("no tutorial while the dialogs wait", tutorial(main));

        // Cancelling the autostart dialog leads to the battery dialog, and settle lets it be shown
        // before getLatestDialog is read again.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancelar).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.allow).performClick();
        // The battery allow button starts the settings screen for a result, so it is taken from
        // the for-result queue instead.
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancelar).performClick();
        settle();
        TutorialView shown = tutorial(main);
        assertNotNull(shown);
        shown.performClick();
        assertNull("a tap dismisses the tutorial", tutorial(main));

        // Resetting the dialog list means a null latest dialog proves the rebuilt activity showed
        // none; the preferences written above stay and suppress the dialogs and the tutorial.
        ShadowDialog.reset();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(tutorial(again));
    }

    @Test
    public void anotherVendorGetsOnlyTheBatteryDialog() throws Exception {
        // A manufacturer with no autostart activity registered gets exactly one dialog, the
        // battery one.
        madeBy("Google");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.allow));
        // Only showing the dialog, with no click, leaves both flags false: the battery check and
        // the autostart preference under the package-named file.
        assertFalse(BatteryOptimizationDialog.isBatteryOptimizationEnabled(context));
        assertFalse(context.getSharedPreferences(context.getPackageName() + ".permitir_autostart", Context.MODE_PRIVATE)
                .getBoolean("permitir_autostart_key", false));
    }

    @Test
    public void theRatingPromptShowsAfterDetailsOnlyWhenDue() throws Exception {
        startTrackingServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        AddPackageTest.add(main, "AA123456785BR", "Livro", "Encomenda Incluída!");
        PackageActionsTest.row(mainList(main), 0).performClick();
        // The row click starts details for a result; this intent is kept so the same result can be
        // delivered again twice below.
        Intent details = shadowOf(main).getNextStartedActivityForResult().intent;
        // Dropping the onboarding dialogs means the latest dialog after the result is the rating
        // prompt.
        ShadowDialog.reset();
        shadowOf(main).receiveResult(details, android.app.Activity.RESULT_OK, new Intent());
        settle();
        View ratingBar = ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar);
        // A single ACTION_UP touch on the rating bar is enough to trigger the prompt's action,
        // which starts the store listing for the app's package.
        ratingBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.valdara.rastreiocorreios", store.getDataString());

        // Clearing AVALIACAO_APP makes the prompt due again, and checkActivities(true) makes the
        // shadow refuse intents that nothing resolves, so the store cannot be started.
        context.getSharedPreferences("AVALIACAO_APP", Context.MODE_PRIVATE).edit().clear().commit();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(main).receiveResult(details, android.app.Activity.RESULT_OK, new Intent());
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // Even when the store cannot open, the prompt must close and still record CINCO_ESTRELAS.
        assertFalse("with no store app the prompt still closes", ShadowDialog.getLatestDialog().isShowing());
        assertTrue(context.getSharedPreferences("AVALIACAO_APP", Context.MODE_PRIVATE).getBoolean("CINCO_ESTRELAS", false));

        // With only LAST_TIME set to now, the prompt is not due, so after the reset no dialog may
        // appear.
        context.getSharedPreferences("AVALIACAO_APP", Context.MODE_PRIVATE).edit().clear()
                .putLong("LAST_TIME", System.currentTimeMillis()).commit();
        ShadowDialog.reset();
        shadowOf(main).receiveResult(details, android.app.Activity.RESULT_OK, new Intent());
        settle();
        assertNull("not due two days after the last prompt", ShadowDialog.getLatestDialog());
    }

    /**
     * Returns the fragment whose section_number_0 argument is 1; every fragment is expected to
     * have arguments, and AssertionError is thrown when none matches.
     */
    static com.valdara.rastreiocorreios.fragments.ListaEncomendasFragments mainList(MainActivity main) {
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("section_number_0") == 1) {
                return (com.valdara.rastreiocorreios.fragments.ListaEncomendasFragments) fragment;
            }
        }
        throw new AssertionError();
    }
}
