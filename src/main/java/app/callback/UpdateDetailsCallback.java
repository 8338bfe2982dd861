package app.callback;

import android.util.Log;
import android.widget.Toast;

import com.misavo.abhivyakti.activity.EditActivity;
import com.misavo.abhivyakti.model.RegisterResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Holds the values the user submitted so they can be saved locally once the server accepts the
 * update.
 */
public class UpdateDetailsCallback implements Callback<RegisterResponseModel> {
    public final EditActivity activity;
    public final String name;
    public final String address;
    public final String mobile;
    public final String contact1;
    public final String contact2;
    public final String relation1;
    public final String relation2;

    public UpdateDetailsCallback(EditActivity activity, String name, String address, String mobile, String contact1, String contact2, String relation1, String relation2) {
        this.activity = activity;
        this.name = name;
        this.address = address;
        this.mobile = mobile;
        this.contact1 = contact1;
        this.contact2 = contact2;
        this.relation1 = relation1;
        this.relation2 = relation2;
    }

    @Override
    public void onResponse(Call<RegisterResponseModel> call, Response<RegisterResponseModel> response) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        RegisterResponseModel responseModel = response.body();
        // An error reply has no body and takes the failure path.
        if (responseModel == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        // Local details are overwritten only on a "true" status. A rejection leaves them unchanged
        // and shows the server message.
        if (responseModel.getStatus().equals("true")) {
            Toast.makeText(activity, "Your details updated successfully", Toast.LENGTH_LONG).show();
            // The argument order must match createLoginSession: the five contact fields, then the
            // fixed "0.00", "0.00" and "1", then both relations.
            activity.preferences.createLoginSession(name, address, mobile, contact1, contact2, "0.00", "0.00", "1", relation1, relation2);
            activity.getOnBackPressedDispatcher().onBackPressed();
        } else {
            Toast.makeText(activity, responseModel.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(Call<RegisterResponseModel> call, Throwable t) {// Log error here since request failed
        Log.e(activity.districtName, t.toString());
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show();
    }
}
