/*
 * Finds map coordinates for a tracking event's unit address off the main thread and hands them to
 * the activity's map. doInBackground builds the address text and asks the platform Geocoder for
 * it. onPostExecute, on the UI thread, stores the point in activity.latLng, falling back to the
 * event's stored latitude and longitude. It then requests the map so that the activity's map-ready
 * callback can read latLng.
 */
package app.tracking;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.valdara.rastreiocorreios.EnderecoActivity;
import com.valdara.rastreiocorreios.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;



import app.text.TextBuilder;

public class GeocodeTask extends AsyncTask<Void, Void, LatLng> {
   public MapHost activity;

    public GeocodeTask(MapHost activity) {
        this.activity = activity;
    }

    @Override
    public LatLng doInBackground(Void... params) {
        EnderecoActivity activity = (EnderecoActivity) this.activity;
        String address = activity.formatarEndereco();
        // For units whose uppercased type contains "PAÍS", the unit's place is appended after a
        // comma, e.g. "X" becomes "X, Y".
        if (activity.evento.getEven_tx_unidade_tipounidade().toUpperCase().contains("PAÍS") && activity.evento.getEven_tx_unidade_local() != null) {
            address = TextBuilder.builder(address, ", ").append(activity.evento.getEven_tx_unidade_local()).toString();
        }
        // An empty formatted address leaves a leading ", ", so ", Y" is trimmed to "Y".
        if (address.startsWith(", ")) {
            address = address.substring(2);
        }
        Geocoder geocoder = new Geocoder(activity);
        LatLng ll = null;
        try {
            // Up to 5 matches are asked for but only the first is used; a lookup error, or an
            // empty list making get(0) throw, lands in the catch and leaves ll null.
            List<Address> resultado = geocoder.getFromLocationName(address, 5);
            if (resultado != null) {
                Address found = resultado.get(0);
                ll = new LatLng(found.getLatitude(), found.getLongitude());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ll;
    }

    @Override
    public void onPostExecute(LatLng ll) {
        super.onPostExecute(ll);
        EnderecoActivity activity = (EnderecoActivity) this.activity;
        // If either stored coordinate is missing, the method returns before the map is requested.
        if (ll == null) {
            if (activity.evento.getEven_tx_unidade_ende_latitude() == null || activity.evento.getEven_tx_unidade_ende_longitude() == null) {
                return;
            }
            activity.latLng = new LatLng(Double.parseDouble(activity.evento.getEven_tx_unidade_ende_latitude()), Double.parseDouble(activity.evento.getEven_tx_unidade_ende_longitude()));
        } else {
            activity.latLng = ll;
        }
        SupportMapFragment mapFragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            // The activity serves as the map-ready callback.
            mapFragment.getMapAsync(activity);
        }
    }

    public interface MapHost {
    }
}
