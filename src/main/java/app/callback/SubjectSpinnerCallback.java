/*
 * Loads the complaint subject list into RegComplaintActivity. The same name list feeds both
 * subjectAutoComplete and subjectSpinner, and each subject's id is appended to the activity's
 * subjectIds. A click in the autocomplete sets activity.subjectId by looking up the clicked name
 * in the full list. Failures and exceptions only log and close the progress dialog.
 */
package app.callback;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.misavo.abhivyakti.R;
import com.misavo.abhivyakti.activity.RegComplaintActivity;
import com.misavo.abhivyakti.model.CityDistrictData;
import com.misavo.abhivyakti.model.CityDistrictResponseModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubjectSpinnerCallback implements Callback<CityDistrictResponseModel> {
    public final RegComplaintActivity activity;

    public SubjectSpinnerCallback(RegComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<CityDistrictResponseModel> call, Throwable t) {
        // No message is shown, so an empty subject list is the only visible sign of failure.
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
            ArrayList<CityDistrictData> subjectData = resp.getData();
            if (resp.getStatus().equals("true")) {
                // There is no prompt entry here, so name i pairs with subjectIds i. That holds
                // only if subjectIds started empty, since it is appended to, never cleared.
                ArrayList<String> subjectNames = new ArrayList<>();
                for (int i = 0; i < subjectData.size(); i++) {
                    subjectNames.add(subjectData.get(i).getSubject());
                    // Subject ids are read with getId, while districts elsewhere use
                    // getDistrict_id. Both come from the same CityDistrictData model.
                    activity.subjectIds.add(subjectData.get(i).getId());
                }
                ArrayAdapter<String> subjectAdapter = new ArrayAdapter<>(activity, R.layout.spinner_layout1,
                        subjectNames);
                activity.subjectAutoComplete.setAdapter(subjectAdapter);
                activity.subjectAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // This checks the current subjectId, not the clicked text. Otherwise the
                        // id of the clicked name is taken (the shown list may be filtered).
                        if (activity.subjectId.equals("--Select subject / विषय--")) {
                            activity.subjectId = "";
                        } else {
                            // The clicked item is found in the full list, not by its filtered
                            // position. For example, with names ["Water", "Roads"] and ids ["4",
                            // "6"], typing "Ro" shows "Roads" at position 0. indexOf then gives 1,
                            // so subjectId becomes "6".
                            activity.subjectId = activity.subjectIds.get(subjectNames.indexOf(parent.getItemAtPosition(position)));
                        }
                    }
                });

                // A second adapter over the same subjectNames list drives the spinner, using
                // spinner_layout for both the closed view and the dropdown.
                ArrayAdapter<String> adapter_state = new ArrayAdapter<>(
                        activity,
                        R.layout.spinner_layout, subjectNames);
                adapter_state.setDropDownViewResource(R.layout.spinner_layout);
                activity.subjectSpinner.setAdapter(adapter_state);
            }
        } catch (Exception ex) {
            // Any exception while building the lists, such as a null body or null data, is passed
            // to onFailure and only logged.
            onFailure(call, ex);
        }
    }
}
