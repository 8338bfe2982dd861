/*
 * Fills RegComplaintActivity's district spinner from a district list reply. It puts a prompt row
 * first and appends each district's name to the adapter list and its id to the activity's
 * districtIds. The district saved in SessionManager preferences is preselected when its id appears
 * in the reply. Failures and exceptions only log and close the progress dialog, with no message to
 * the user.
 */
package app.callback;

import android.util.Log;
import android.widget.ArrayAdapter;

import app.core.main.util.SessionManager;

import com.misavo.abhivyakti.R;
import com.misavo.abhivyakti.activity.RegComplaintActivity;
import com.misavo.abhivyakti.model.CityDistrictData;
import com.misavo.abhivyakti.model.CityDistrictResponseModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DistrictSpinnerCallback implements Callback<CityDistrictResponseModel> {
    public final RegComplaintActivity activity;

    public DistrictSpinnerCallback(RegComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<CityDistrictResponseModel> call, Throwable t) {
        Log.e(activity.tag, t.toString());
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onResponse(Call<CityDistrictResponseModel> call, Response<CityDistrictResponseModel> response) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        try {
            CityDistrictResponseModel resp = response.body();
            ArrayList<CityDistrictData> locations = resp.getData();
            // On a non-"true" status nothing is built, and the spinner keeps whatever adapter it
            // had.
            if (resp.getStatus().equals("true")) {
                ArrayList<String> districtNames = new ArrayList<>();
                int selectedPosition = 0;
                // Position 0 is a prompt, so districtIds gets a matching "" entry. After that,
                // entry i holds the id for spinner position i, as long as districtIds started
                // empty. It is appended to here, never cleared.
                districtNames.add("--Select district / जिला (घटना स्थल)--");
                activity.districtIds.add("");
                for (int i = 0; i < locations.size(); i++) {
                    districtNames.add(locations.get(i).getDistrict_name());
                    activity.districtIds.add(locations.get(i).getDistrict_id());
                    // The saved id is read again on every pass. If more than one entry matches,
                    // the last match wins.
                    String savedDistrict = SessionManager.preferences.getString("district", "");
                    if (savedDistrict.equals(locations.get(i).getDistrict_id())) {
                        // The +1 skips the prompt row. For example, a saved id matching
                        // locations[2] selects spinner position 3.
                        selectedPosition = i + 1;
                    }
                }
                ArrayAdapter<String> districtListAdapter =
                        new ArrayAdapter<>(activity,
                                R.layout.spinner_layout1,
                                districtNames);
                activity.districtSpinner.setAdapter(districtListAdapter);
                // When nothing matches, selectedPosition stays 0, so the prompt row is shown.
                activity.districtSpinner.setSelection(selectedPosition);
                activity.districtSpinner.setTitle("District");
                activity.districtSpinner.setPositiveButton("CLOSE");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            onFailure(call, ex);
        }
    }
}
