/*
 * Completes a profile update started from EditActivity. The callback carries the values the user
 * submitted, since only status and message are read from the reply. On a "true" status those
 * values are written into the login session and the screen is left; otherwise the server message
 * is shown and the form stays open. Errors and missing bodies end in onFailure with a generic
 * toast.
 */
package app.callback;

import android.util.Log;
import android.widget.Toast;

import com.misavo.abhivyakti.activity.EditActivity;
import com.misavo.abhivyakti.model.RegisterResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class UpdateDetailsCallback implements Callback<RegisterResponseModel> {
    public final EditActivity activity;
    /**
     * Values as submitted, kept so the session can be rebuilt without reading the form or asking
     * the server again.
     */
    public final String userId;
    public final String name;
    public final String district;
    public final String mobile;
    public final String address;
    public final String mobile1;
    public final String mobile2;

    public UpdateDetailsCallback(EditActivity activity, String userId, String name, String district, String mobile, String address, String mobile1, String mobile2) {
        this.activity = activity;
        this.userId = userId;
        this.name = name;
        this.district = district;
        this.mobile = mobile;
        this.address = address;
        this.mobile1 = mobile1;
        this.mobile2 = mobile2;
    }

    @Override
    public void onResponse(Call<RegisterResponseModel> call, Response<RegisterResponseModel> response) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        RegisterResponseModel responseModel = response.body();
        // An error reply has no body and takes the failure path.
        if (responseModel == null) {
            // HttpException wraps the response, so the logged text carries its HTTP code and
            // message.
            onFailure(call, new HttpException(response));
            return;
        }
        if (responseModel.getStatus().equals("true")) {
            Toast.makeText(activity, "Your details updated successfully", Toast.LENGTH_LONG).show();
            // The argument order must match createLoginSession: id, name, district, mobile and
            // address, then the fixed "0.00", "0.00" and "1", then both relative mobiles.
            activity.preferences.createLoginSession(userId, name, district, mobile, address, "0.00", "0.00", "1", mobile1, mobile2);
            // Leaving the screen only on success keeps the form open for correction after a
            // rejected update.
            activity.getOnBackPressedDispatcher().onBackPressed();
        } else {
            Toast.makeText(activity, responseModel.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(Call<RegisterResponseModel> call, Throwable t) {// Log error here since request failed
        Log.e(activity.tag, t.toString());
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show();
    }
}
