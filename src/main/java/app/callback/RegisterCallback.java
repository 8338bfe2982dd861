/*
 * Handles the reply to RegisterActivity's registration request. The form values are kept in fields
 * because the reply carries only the new user id. On a "true" status it thanks the user, creates a
 * login session from the returned id plus those values and the activity's coordinates, and opens
 * the dashboard. A null body becomes an HttpException passed to onFailure, which logs it and shows
 * a generic toast. Any other status shows the server message.
 */
package app.callback;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.misavo.abhivyakti.activity.DashboardActivity;
import com.misavo.abhivyakti.activity.RegisterActivity;
import com.misavo.abhivyakti.model.RegisterResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class RegisterCallback implements Callback<RegisterResponseModel> {
    public final RegisterActivity activity;
    /**
     * These values are captured when the request is made and are written to the session unchanged
     * on success.
     */
    public final String name;
    public final String district;
    public final String mobile;
    public final String address;
    public final String mobile1;
    public final String mobile2;

    public RegisterCallback(RegisterActivity activity, String name, String district,
                            String mobile, String address, String mobile1, String mobile2) {
        this.activity = activity;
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
        RegisterResponseModel resp = response.body();
        // An error reply has no body and takes the failure path.
        if (resp == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        // There is no try block here, so a null status throws out of onResponse rather than
        // reaching onFailure.
        if (resp.getStatus().equals("true")) {
            Toast.makeText(activity, "Thank you for registering with us.", Toast.LENGTH_LONG).show();
            // getData returns the new user's id as a String, and it becomes the session's user id.
            String id = resp.getData();
            // latitude and longitude are passed as their String.valueOf text, followed by the fixed
            // "1".
            activity.session.createLoginSession(id, name, district, mobile,
                    address, String.valueOf(activity.latitude), String.valueOf(activity.longitude),
                    "1", mobile1, mobile2);
            Intent intent = new Intent(activity, DashboardActivity.class);
            activity.startActivity(intent);
        } else {
            // On rejection no session is created and the user stays on the registration form.
            Toast.makeText(activity, resp.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(Call<RegisterResponseModel> call, Throwable t) {
        Log.e(activity.tag, t.toString());
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show();
    }
}
