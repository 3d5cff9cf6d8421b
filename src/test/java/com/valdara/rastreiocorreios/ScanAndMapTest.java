/*
 * Covers two device paths: scanning a barcode with the camera into the add dialog, and opening an
 * event's address on a map. The scan test draws a code as a CODE_128 barcode into a made-up NV21
 * preview frame and feeds it through the shadow camera's preview callback; only a valid tracking
 * code may finish the scanner, whose result then fills the dialog. The map test replaces Geocoder
 * with a shadow whose answer the test sets, then opens one event with a stored position, one
 * resolved by geocoding and one with neither.
 */
package com.valdara.rastreiocorreios;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.Marker;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.valdara.rastreiocorreios.barcodescanning.LeitorCodigoBarraActivity;
import com.valdara.rastreiocorreios.barcodescanning.common.CameraSourcePreview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.dialog.IncluirEncomendaDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanAndMapTest extends AppTest {

    /** A camera frame (NV21) that shows the code as a CODE_128 barcode. */
    static byte[] frame(String code, int width, int height) {
        // The barcode is width - 40 wide, leaving a 20-pixel margin on each side, and half the
        // frame height tall.
        BitMatrix bars = new Code128Writer().encode(code, BarcodeFormat.CODE_128, width - 40, height / 2);
        // NV21 holds a width*height luma plane followed by interleaved chroma of half that size;
        // for 640x480 that is 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // Luma 0xFF makes a white background.
        Arrays.fill(nv21, (byte) 0xFF);
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                if (bars.get(x, y)) {
                    // Each dark module gets luma 0, shifted down by height/4 so the half-height
                    // bars sit in the middle, and right by the 20-pixel margin.
                    nv21[(y + height / 4) * width + x + 20] = 0;
                }
            }
        }
        // Chroma bytes of 128 carry no colour, so the frame is grey.
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        return nv21;
    }

    static Camera.Size previewSize(Camera camera) {
        // The frame is sized from the preview size the camera reports, so its length matches what
        // the scanner's preview callback receives.
        return camera.getParameters().getPreviewSize();
    }

    @Test
    public void aScannedCodeComesBackIntoTheAddDialogAndAnInvalidOneIsNotAccepted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        IncluirEncomendaDialog dialog = AddPackageTest.openAddDialog(main);
        dialog.ivBarcode.performClick();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LeitorCodigoBarraActivity.class.getName(), scan.getComponent().getClassName());

        // Permissions are granted before the scanner is built so it can open the camera without
        // asking.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.INTERNET,
                android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LeitorCodigoBarraActivity scanner = Robolectric.buildActivity(LeitorCodigoBarraActivity.class, scan).setup().get();
        Camera camera = ((CameraSourcePreview) scanner.findViewById(R.id.firePreview)).cameraSource.camera;
        Camera.Size size = previewSize(camera);

        // "XYZ123" is a valid barcode but not an accepted tracking code, so the scanner stays
        // open.
        shadowOf(camera).invokePreviewCallback(frame("XYZ123", size.width, size.height));
        assertFalse("an invalid code is not accepted", scanner.isFinishing());

        shadowOf(camera).invokePreviewCallback(frame("AA123456785BR", size.width, size.height));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // Handing the scanner's result intent back to the main activity fills the dialog's code
        // field.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals("AA123456785BR", dialog.codigoRastreio.getText().toString());
    }

    /** The device's geocoding service, answering what the test sets. */
    @Implements(Geocoder.class)
    public static class GeocoderService {
        /**
         * Shared between the test and the shadow and returned unchanged for any query; an empty
         * list means no match, and the test reassigns it before each address is opened.
         */
        static List<Address> found = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            return found;
        }
    }

    @Test
    @Config(shadows = GeocoderService.class)
    public void anEventOpensTheMapAtTheGeocodedOrStoredPositionOrLeavesItEmpty() throws Exception {
        startTrackingServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        AddPackageTest.add(main, "AA123456785BR", "Livro", "Encomenda Incluída!");
        PackageActionsTest.row(OnboardingTest.mainList(main), 0).performClick();
        DetalhesEncomendaActivity details = Robolectric.buildActivity(DetalhesEncomendaActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        RecyclerView events = details.findViewById(R.id.lv_lista_eventos);

        // The shadow returns no match here, so the marker can only come from the position stored
        // with the event at position 1.
        GeocoderService.found = new ArrayList<>();
        EnderecoActivity posted = openAddress(details, events, 1);
        assertEquals("AGENCIA CENTRAL", ((android.widget.TextView) posted.findViewById(R.id.tv_nome_agencia)).getText().toString());
        Marker marker = posted.map.markers.get(0);
        assertEquals("stored position", -23.5505, marker.position.latitude, 1e-9);
        assertEquals(-46.6333, marker.position.longitude, 1e-9);
        assertEquals("AGENCIA CENTRAL - SAO PAULO/SP", marker.title);
        // The map camera is moved onto the marker.
        assertEquals(marker.position, posted.map.cameraTarget);

        Address curitiba = new Address(Locale.getDefault());
        curitiba.setLatitude(-25.43);
        curitiba.setLongitude(-49.27);
        // The event at position 0 has no stored position, so the single Address the shadow returns
        // gives the marker.
        GeocoderService.found = Collections.singletonList(curitiba);
        EnderecoActivity geocoded = openAddress(details, events, 0);
        assertEquals("geocoded position", -25.43, geocoded.map.markers.get(0).position.latitude, 1e-9);

        GeocoderService.found = new ArrayList<>();
        EnderecoActivity unknown = openAddress(details, events, 0);
        assertEquals("O endereço completo não foi fornecido pela transportadora.",
                ((android.widget.TextView) unknown.findViewById(R.id.tv_endereco)).getText().toString());
        // With neither a stored nor a geocoded position, the missing-address text is shown and map
        // stays null.
        assertNull("no position, so the map is left untouched", unknown.map);
    }

    EnderecoActivity openAddress(DetalhesEncomendaActivity details, RecyclerView events, int position) throws Exception {
        // Assumes the holder at this position is laid out; EnderecoActivity is built from the
        // intent the click started.
        events.findViewHolderForAdapterPosition(position).itemView.performClick();
        EnderecoActivity address = Robolectric.buildActivity(EnderecoActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        settle();
        return address;
    }
}
