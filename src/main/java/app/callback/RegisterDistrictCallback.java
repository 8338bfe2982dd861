/*
 * Fills RegisterActivity's district spinner from a district list reply. On a "true" status it
 * builds a name list headed by a prompt row, replaces the activity's districtIds with a parallel
 * id list, and sets the adapter. Unlike DistrictSpinnerCallback, it preselects nothing. Failures
 * and exceptions only log and close the progress dialog.
 */
package app.callback;

import android.util.Log;
import android.widget.ArrayAdapter;

import com.misavo.abhivyakti.R;
import com.misavo.abhivyakti.activity.RegisterActivity;
import com.misavo.abhivyakti.model.CityDistrictData;
import com.misavo.abhivyakti.model.CityDistrictResponseModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterDistrictCallback implements Callback<CityDistrictResponseModel> {
    public final RegisterActivity activity;

    public RegisterDistrictCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<CityDistrictResponseModel> call, Throwable t) {
        // No message is shown, so the user sees only a spinner that stays empty or unchanged.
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
            // On a non-"true" status, districtIds and the spinner keep their earlier contents.
            if (resp.getStatus().equals("true")) {
                ArrayList<String> districtNames = new ArrayList<>();
                districtNames.add("--Select district / जिला--");
                // districtIds is replaced on every successful reply, so it never carries entries
                // from an earlier one. It holds district ids, with "" at position 0 to line up
                // with the prompt.
                activity.districtIds = new ArrayList<>();
                activity.districtIds.add("");
                for (int i = 0; i < locations.size(); i++) {
                    districtNames.add(locations.get(i).getDistrict_name());
                    // For example, districts A (id 7) and B (id 9) give names [prompt, A, B] and
                    // ids ["", "7", "9"]. Spinner position 2 therefore maps to id "9".
                    activity.districtIds.add(locations.get(i).getDistrict_id());
                }
                ArrayAdapter<String> districtListAdapter =
                        new ArrayAdapter<>(activity,
                                R.layout.spinner_layout,
                                districtNames);
                activity.districtSpinner.setAdapter(districtListAdapter);
                activity.districtSpinner.setTitle("District");
                activity.districtSpinner.setPositiveButton("CLOSE");
            }
        } catch (Exception ex) {
            onFailure(call, ex);
        }
    }
}
