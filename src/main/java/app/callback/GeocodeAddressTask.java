/*
 * Looks up coordinates for a typed address on a background thread for RegisterActivity. The first
 * of up to five Geocoder matches is written straight into the activity's latitude and longitude
 * fields. That is the only way the result reaches the caller, since doInBackground returns null
 * and onPostExecute does nothing.
 */
package app.callback;

import android.annotation.SuppressLint;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.misavo.abhivyakti.activity.RegisterActivity;

import java.util.List;

public class GeocodeAddressTask extends AsyncTask<Void, Void, Address> {
    public final String address;
    public final RegisterActivity registerActivity;


    public GeocodeAddressTask(RegisterActivity registerActivity, String address) {
        this.registerActivity = registerActivity;
        this.address = address;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public Address doInBackground(Void... voids) {
        Geocoder geocoder = new Geocoder(registerActivity);
        List<Address> addresses;
        Address location = null;
        try {
            // May throw an IOException
            addresses = geocoder.getFromLocationName(address, 5);

            // An empty match list throws here; the catch absorbs it and the activity keeps its
            // previous coordinates.
            location = addresses.get(0);

            registerActivity.latitude = location.getLatitude();
            registerActivity.longitude = location.getLongitude();
            System.out.println("++++ location.getLatitude() : " + location.getLatitude());
            System.out.println("++++ location.getLongitude() : " + location.getLongitude());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    @Override
    public void onPostExecute(Address address) {
    }
}
