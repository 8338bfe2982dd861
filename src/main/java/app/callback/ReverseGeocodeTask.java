/*
 * Turns DashboardActivity's coordinates into a postal address on a background thread. The first
 * Geocoder match fills the activity's city, state, postal code, district and caller address
 * fields. The caller address is also saved to private shared preferences under "address". Results
 * travel only through those fields, since doInBackground always returns null and onPostExecute is
 * empty. When the lookup returns nothing the fields stay as they were, and exceptions are printed
 * and swallowed.
 */
package app.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.misavo.abhivyakti.activity.DashboardActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ReverseGeocodeTask extends AsyncTask<Void, Void, Address> {
    public final DashboardActivity activity;
    public final Double latitude;
    public final Double longitude;

    public ReverseGeocodeTask(DashboardActivity activity, Double latitude, Double longitude) {
        this.activity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public Address doInBackground(Void... voids) {
        try {
            List<Address> addressList;
            Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
            // The rounded text is parsed back, so it is written with a decimal point in any locale.
            DecimalFormat df = new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.US));
            df.setMaximumFractionDigits(3);
            // Each coordinate is rounded to at most three decimals before the lookup; for example,
            // 28.613939 formats as "28.614" and parses back to 28.614. A null coordinate makes
            // format throw, and the final catch absorbs that.
            addressList = geocoder.getFromLocation(Double.parseDouble(df.format(latitude)), Double.parseDouble(df.format(longitude)), 5);
            Thread.sleep(500);
            if (addressList != null && addressList.size() > 0) {
                String address = addressList.get(0).getAddressLine(0);
                activity.city = addressList.get(0).getLocality();
                activity.state = addressList.get(0).getAdminArea();
                activity.postalCode = addressList.get(0).getPostalCode();
                activity.district = addressList.get(0).getSubAdminArea();
                // String concatenation writes a missing city or state as the text "null", so the
                // line can end in "null" followed by the state.
                activity.callerAddress = address + ", " + activity.city + " " + activity.state;
                SharedPreferences.Editor editor = activity.getSharedPreferences("2131820572", Context.MODE_PRIVATE).edit();
                editor.putString("address", activity.callerAddress);
                // apply queues the preference write asynchronously instead of blocking this thread
                // on disk.
                editor.apply();
                System.out.println("+++++ address : " + addressList.get(0));
                System.out.println("+++++ district111  : " + addressList.get(0).getSubAdminArea());
                System.out.println("+++++ city : " + activity.city);

                // The district falls back to the city only after the address is saved, and the
                // saved address never includes the district.
                if (activity.district == null || activity.district.isEmpty()) {
                    activity.district = activity.city;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onPostExecute(Address address) {
    }
}
