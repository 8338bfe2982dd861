/*
 * Loads the signed-in user's profile into EditActivity's form, then chains a district request so
 * the spinner is built after the profile arrives. The first record of the returned data is taken
 * as the user. Its district is kept in activity.selectedDistrict and the text fields are filled
 * from its other values. Any exception, a missing body included, goes to onFailure, which only
 * logs and closes the dialog.
 */
package app.callback;

import android.util.Log;

import com.misavo.abhivyakti.activity.EditActivity;
import com.misavo.abhivyakti.model.UserData;
import com.misavo.abhivyakti.model.UserResponseModel;
import com.misavo.abhivyakti.rest.ApiClient;
import com.misavo.abhivyakti.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditUserCallback implements Callback<UserResponseModel> {
    public final EditActivity activity;

    public EditUserCallback(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<UserResponseModel> call, Response<UserResponseModel> response) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        try {
            UserResponseModel userResponseModel = response.body();
            // Only the first record is used; it is read before the status is checked.
            UserData usersData = userResponseModel.getData().get(0);
            if (userResponseModel.getStatus().equals("true")) {
                activity.selectedDistrict = usersData.getDistrict();
                activity.nameEdttext.setText(usersData.getName());
                activity.addressEdttext.setText(usersData.getAddress());
                activity.mobileEdttext.setText(usersData.getMobile());
                activity.mobile1Edttext.setText(usersData.getContact_no1());
                activity.mobile2Edttext.setText(usersData.getContact_no2());
                activity.rel1Edttext.setText(usersData.getRelation1());
                activity.rel2Edttext.setText(usersData.getRelation2());
                // The district fetch starts only on success. DistrictCallback then preselects from
                // preferences, not from selectedDistrict.
                ApiClient.getRetrofit().create(ApiInterface.class).fetchDistrict("3423424").enqueue(new DistrictCallback(activity));
            }
        } catch (Exception ex) {
            onFailure(call, ex);
        }
    }

    @Override
    public void onFailure(Call<UserResponseModel> call, Throwable t) {
        // Nothing is shown to the user here; the form simply stays as it was.
        Log.e(activity.tag, t.toString());
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
