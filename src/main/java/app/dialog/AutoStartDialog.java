/*
 * Shows a device-vendor-specific prompt for allowing the app to start automatically, and tries to
 * open the matching system screen when the allow button is pressed. inflateView picks a layout by
 * vendor before the base class inflates it. It then wires allow to this class and cancel to an
 * ActionClickListener that dismisses. onClick builds an intent for the vendor's auto-start screen
 * and checks that some activity resolves it. One vendor gets two alternatives if that check fails,
 * and the general settings screen opens if nothing could be started. show records the shown flag
 * in the vendor auto-start preferences.
 */
package app.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.tracking2.DeviceVendor;

import com.valdara.rastreiocorreios.R;

/**
 * Dialog que orienta a liberação da inicialização automática do app.
 */
public class AutoStartDialog extends BaseDialog implements View.OnClickListener{

    /**
     * The base constructor calls inflateView, so the vendor layout is chosen and inflated during
     * construction.
     */
    public AutoStartDialog(Context context, Host host) {
        super(context, host);
    }

    /**
     * The flag is written after super.show() even if that returned without showing the dialog.
     */
    @Override
    public void show() {

        super.show();

        SharedPreferences preferences = DeviceVendor.autostartPrefs(this.context);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("permitir_autostart_key", true);
        editor.apply();

    }

    @Override
    public void inflateView() {

        // Vendors are checked in this order and the first match wins; a device matching none gets
        // the generic layout. Every one of these layouts must contain the allow and bt_cancelar
        // buttons looked up below, or setOnClickListener throws on a null view.
        this.layoutResId = DeviceVendor.isXiaomi() ?
                R.layout.onboard_autostart_xiaomi :
                DeviceVendor.isOppo() ?
                        R.layout.onboard_autostart_oopo :
                        DeviceVendor.isVivo() ?
                                R.layout.onboard_autostart_vivo :
                                DeviceVendor.isHuawei() ?
                                        R.layout.onboard_autostart_h :
                                        DeviceVendor.isAsus() ?
                                                R.layout.onboard_autostart_asus :
                                                DeviceVendor.isSamsung() ?
                                                        R.layout.onboard_autostart_samsung : R.layout.onboard_autostart;

        // Must come after layoutResId is set, because the base method inflates that resource.
        super.inflateView();

        AppCompatButton allowButton = this.view.findViewById(R.id.allow);

        allowButton.setOnClickListener(this);

        AppCompatButton cancelButton = this.view.findViewById(R.id.bt_cancelar);

        // Cancel only dismisses the dialog, through kind 0 of ActionClickListener.
        cancelButton.setOnClickListener(new ActionClickListener(this));

    }

    @Override
    public void onClick(View v) {

        Context context = this.context;
        Intent intent = new Intent();

        // Vendors are tested in a fixed order and only the first match sets a component. When no
        // vendor matches, the intent has no target set.
        if(DeviceVendor.isOnePlus()){

            intent.setComponent(new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListAct\u200c\u200bivity"));

        }else if(DeviceVendor.isLetv()){

            intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));

        }else if(DeviceVendor.isAsus()){

            intent.setClassName("com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity");

        }else if(DeviceVendor.isHuawei()){

            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));

        } else if(DeviceVendor.isVivo()){

            intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));

        } else if("htc".equalsIgnoreCase(Build.MANUFACTURER)){

            // HTC: nenhum componente definido

        } else if(DeviceVendor.isOppo()){

            intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));

        } else if(DeviceVendor.isXiaomi()){

            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));

        }

        // If any activity resolves the intent, it is kept unchanged. Otherwise only the vendor
        // checked below gets more candidates, and every other device ends with intent set to null.
        if (context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_ALL).size() > 0) {

        }else{

            // The two battery screens are tried in order: if the first does not resolve, the
            // second is tried. If neither resolves, intent becomes null and the general settings
            // screen opens below.
            if(DeviceVendor.isSamsung()) {

                intent.setComponent(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"));

                if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL).size() > 0) {

                } else {

                    intent.setComponent(new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.ui.battery.BatteryActivity"));

                    if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL).size() > 0) {

                    } else {

                        intent = null;

                    }
                }
            }else {

                intent = null;

            }
        }

        boolean opened = false;

        if(intent != null){

            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the context is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // A failure to start is logged to Crashlytics, with the exception message when there
            // is one. It leaves opened false, so the fallback below runs.
            try {

                this.context.startActivity(intent);

                opened = true;

            }catch (Exception ex){

                if(ex.getMessage() != null)

                    FirebaseCrashlytics.getInstance().log("[VALDARA] Erro ao clicar no botão do DialogAutoStartConfig: "+ex.getMessage());

                FirebaseCrashlytics.getInstance().log("[VALDARA] Erro ao clicar no botão do DialogAutoStartConfig");

            }
        }

        // Reached when no candidate resolved or starting it threw. This launch has no try block,
        // so a failure here propagates to the caller.
        if(!opened){
            intent = new Intent(Settings.ACTION_SETTINGS);
            this.context.startActivity(intent);
        }

    }
}
