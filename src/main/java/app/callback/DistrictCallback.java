/*
 * Fills EditActivity's district spinner from the district list returned by the server and
 * preselects the district saved in the session preferences. EditUserCallback enqueues it once the
 * profile has loaded. On a "true" status it rebuilds both the labels and activity.districtIds. On
 * any other status it only dismisses the progress dialog; on errors it also logs. In both cases
 * the spinner is left as it was.
 */
package app.callback;

import android.util.Log;
import android.widget.ArrayAdapter;

import app.core.main.util.SessionManager;

import com.misavo.abhivyakti.R;
import com.misavo.abhivyakti.activity.EditActivity;
import com.misavo.abhivyakti.model.CityDistrictData;
import com.misavo.abhivyakti.model.CityDistrictResponseModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds the district spinner rows and activity.districtIds as two parallel lists that share one
 * index.
 */
public class DistrictCallback implements Callback<CityDistrictResponseModel> {
    public final EditActivity activity;

    public DistrictCallback(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<CityDistrictResponseModel> call, Response<CityDistrictResponseModel> response) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        try {
            CityDistrictResponseModel cityDistrictResponseModel = response.body();
            // getData is read before the status check, so a null body throws here and the catch
            // sends it to onFailure.
            ArrayList<CityDistrictData> citiesData = cityDistrictResponseModel.getData();
            if (cityDistrictResponseModel.getStatus().equals("true")) {
                // Index into the spinner, not into citiesData; it stays 0, the placeholder row,
                // when no district matches the saved one.
                int pos = 0;
                ArrayList<String> districtList = new ArrayList<>();
                districtList.add("--Select district / \u091c\u093f\u0932\u093e--");
                activity.districtIds = new ArrayList<>();
                // The empty id pairs with the placeholder label, so index 0 means no district has
                // been chosen.
                activity.districtIds.add("");
                int size = citiesData.size();
                // The +1 offset skips the placeholder: a match at citiesData index 2 selects
                // spinner row 3. If several entries match, the last one wins.
                for (int i = 0; i < size; i++) {
                    districtList.add(citiesData.get(i).getDistrict_name());
                    activity.districtIds.add(citiesData.get(i).getDistrict_id());
                    // preselect the district stored in preferences
                    if (SessionManager.preferences.getString("district", "").equals(citiesData.get(i).getDistrict_id()))
                        pos = i + 1;
                }
                final ArrayAdapter<String> myAdapter = new ArrayAdapter<>(activity,
                        R.layout.spinner_layout1,
                        districtList);
                activity.districtSpinner.setAdapter(myAdapter);
                // The selection is set after the new adapter, so the index refers to the rows just
                // built.
                activity.districtSpinner.setSelection(pos);
                activity.districtSpinner.setTitle("District");
                activity.districtSpinner.setPositiveButton("CLOSE");
            }
        } catch (Exception ex) {
            onFailure(call, ex);
        }
    }

    @Override
    public void onFailure(Call<CityDistrictResponseModel> call, Throwable t) {
        Log.e(activity.tag, t.toString());
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
