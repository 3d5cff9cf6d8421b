package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import app.ui.listeners.MainActionClickListener;

import com.valdara.rastreiocorreios.R;

/**
 * Dialog que solicita desativar a otimização de bateria para o app.
 */
public class BatteryOptimizationDialog extends BaseDialog implements View.OnClickListener{

    public Activity activity;

    public BatteryOptimizationDialog(Context context, Host host, Activity activity) {
        super(context, host);
        this.activity = activity;
    }

    /**
     * Checks whether the battery optimization prompt is still pending on this device
     * @return true if the preference is still set and the API level is 23 or higher
     */
    public static boolean isBatteryOptimizationEnabled(Context context) {

        // The prefs name and key must match show exactly, spelling included. The default true
        // means an unset key still counts as pending.
        SharedPreferences prefs = context.getSharedPreferences("baterry_optimization_setting", Context.MODE_PRIVATE);

        return (prefs.getBoolean("baterry_optimization_setting_key", true) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    @Override
    public void show() {

        // The pending flag is cleared even if super.show() did not show the dialog.
        super.show();

        SharedPreferences prefs = this.context.getSharedPreferences("baterry_optimization_setting", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("baterry_optimization_setting_key", false);
        editor.apply();

    }

    @Override
    public void inflateView() {

        this.layoutResId = R.layout.dialog_bateria_config;

        super.inflateView();

        AppCompatButton allowButton = this.view.findViewById(R.id.allow);

        allowButton.setOnClickListener(this);

        AppCompatButton cancelButton = this.view.findViewById(R.id.bt_cancelar);

        cancelButton.setOnClickListener(new MainActionClickListener(this));

    }

    @Override
    public void onClick(View v) {

        // On success the dialog stays open and the result returns to activity with code 354.
        // Before API 23, or on failure, the dialog is just dismissed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            try {

                activity.startActivityForResult(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS),
                        354);

            } catch (Exception ex) {

                dialog.dismiss();

            }

        } else {

            dialog.dismiss();

        }

    }
}
