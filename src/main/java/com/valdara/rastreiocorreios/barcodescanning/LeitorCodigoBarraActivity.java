/*
 * Camera screen that scans a barcode and hands it back to the calling activity as its result.
 * onCreate sets up the toolbar and views, then either creates the camera source with a
 * BarcodeScanningProcessor or requests the missing runtime permissions, creating the source once
 * they are granted. onResume starts the preview, onPause stops it, and onDestroy releases the
 * camera. A reported code is stored, and onBackPressed returns it under "CODIGO_BARRA_LIDO" with
 * RESULT_OK; leaving without a code gives RESULT_CANCELED.
 */
package com.valdara.rastreiocorreios.barcodescanning;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.prefs.ThemePrefs;

import com.valdara.rastreiocorreios.R;
import com.valdara.rastreiocorreios.barcodescanning.common.CameraSource;
import com.valdara.rastreiocorreios.barcodescanning.common.CameraSourcePreview;
import com.valdara.rastreiocorreios.barcodescanning.common.GraphicOverlay;
import com.google.android.gms.common.annotation.KeepName;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@KeepName
public final class LeitorCodigoBarraActivity extends AppCompatActivity implements BarcodeScanningProcessor.OnBarCodeListener{

    private static final String TAG = "LivePreviewActivity";
    /**
     * Passed to requestPermissions, though onRequestPermissionsResult reacts the same way to any
     * request code.
     */
    private static final int PERMISSION_REQUESTS = 1;

    private CameraSource cameraSource = null;
    private CameraSourcePreview preview;
    private GraphicOverlay graphicOverlay;

    /**
     * Stays null until the processor reports a code, and decides which result code onBackPressed
     * sends.
     */
    private String barCodeLoaded = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme has to be set before setContentView so that the layout inflates with it.
        setTheme(ThemePrefs.getTheme());

        setContentView(R.layout.activity_live_preview);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Leitor Código");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        preview = findViewById(R.id.firePreview);
        graphicOverlay = findViewById(R.id.fireFaceOverlay);

        if (allPermissionsGranted()) {
            createCameraSource();
        } else {
            getRuntimePermissions();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        // Returning true for every item consumes all menu selections, not only the up button.
        return true;
    }

    @Override
    public void onBackPressed() {
        // The result reuses the launching intent, so any extras the caller sent also come back
        // with it.
        android.content.Intent intent = getIntent();
        if (this.barCodeLoaded != null){
            intent.putExtra("CODIGO_BARRA_LIDO", this.barCodeLoaded);
            // setResult must run before finish for the caller to receive the code.
            setResult(RESULT_OK, intent);
        }else{
            setResult(RESULT_CANCELED, intent);
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public void onBarCodeLoaded(String codigo_barra) {
        this.barCodeLoaded = codigo_barra;
        onBackPressed();
    }

    private void createCameraSource() {

            // If there's no existing cameraSource, create one.
            if (cameraSource == null) {
                cameraSource = new CameraSource(this, graphicOverlay);
            }

            try {
                // Any failure here is only logged, leaving a camera source with no processor, so
                // nothing is scanned.
                cameraSource.setMachineLearningFrameProcessor(new BarcodeScanningProcessor(this));
            } catch (Exception e) {
                Log.e(TAG, "can not create camera source: BARCODE");
            }

    }

    /**
     * Starts or restarts the camera source, if it exists.
     */
    private void startCameraSource() {
        if (cameraSource != null) {
            try {
                // After an IOException the source is released and nulled, so later resumes do
                // nothing until createCameraSource runs again from onCreate or from a permission
                // result.
                preview.start(cameraSource, graphicOverlay);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity resumes after the permission dialog closes, so a source created in
        // onRequestPermissionsResult gets started here.
        startCameraSource();
    }

    /** Stops the camera when the LiveCodigoBarraPreview is in the background. */
    @Override
    public void onPause() {
        super.onPause();
        // Pausing only stops the preview; the camera itself is released in onDestroy.
        preview.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraSource != null) {
            cameraSource.release();
        }
    }

    /**
     * The permissions come from every entry in the app manifest, not a fixed list. A lookup
     * failure yields an empty array, which allPermissionsGranted then treats as all granted.
     */
    private String[] getRequiredPermissions() {
        try {
            PackageInfo info =
                    this.getPackageManager()
                            .getPackageInfo(this.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requested = info.requestedPermissions;
            if (requested != null && requested.length > 0) {
                return requested;
            } else {
                return new String[0];
            }
        } catch (Exception e) {
            return new String[0];
        }
    }

    private boolean allPermissionsGranted() {
        for (String permission : getRequiredPermissions()) {

            // Foreground-service and location permissions are skipped. For example,
            // "android.permission.ACCESS_FINE_LOCATION" contains "_LOCATION" and is ignored, while
            // "android.permission.CAMERA" is checked.
            if (permission.contains("FOREGROUND_SERVICE") || permission.contains("_LOCATION")){
                continue;
            }


            if (!isPermissionGranted(this, permission)) {
                return false;
            }
        }
        return true;
    }

    private void getRuntimePermissions() {
        List<String> allNeededPermissions = new ArrayList<>();
        for (String permission : getRequiredPermissions()) {

            // This filter must stay identical to the one in allPermissionsGranted; otherwise the
            // screen could request permissions it never checks, or wait for ones it never
            // requests.
            if (permission.contains("FOREGROUND_SERVICE") || permission.contains("_LOCATION")){
                continue;
            }

            if (!isPermissionGranted(this, permission)) {
                allNeededPermissions.add(permission);
            }
        }

        // No dialog appears when every checked permission is already granted.
        if (!allNeededPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, allNeededPermissions.toArray(new String[0]), PERMISSION_REQUESTS);

        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // If any permission was denied, no camera source is created, and the preview stays empty
        // until the screen is opened again.
        if (allPermissionsGranted()) {
            createCameraSource();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private static boolean isPermissionGranted(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
}
