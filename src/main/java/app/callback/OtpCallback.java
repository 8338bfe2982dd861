/*
 * Handles the reply to an OTP request from LoginActivity. A null body is wrapped in an
 * HttpException and passed to onFailure, which logs it and shows a generic toast. On a "true"
 * status it stores getIs_user into activity.status and confirms the OTP was sent. Otherwise it
 * shows the server's message. Unlike LoginCallback, it does not change otpState, the get-OTP
 * button or the login layout.
 */
package app.callback;

import android.util.Log;
import android.widget.Toast;

import com.misavo.abhivyakti.activity.LoginActivity;
import com.misavo.abhivyakti.model.ResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class OtpCallback implements Callback<ResponseModel> {
    public final LoginActivity activity;

    public OtpCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ResponseModel> call, Throwable t) {
        Log.e(activity.tag, t.toString());
        if (!activity.isFinishing()) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
        if (!activity.isFinishing()) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }
        // An error reply has no body and takes the failure path.
        ResponseModel res = response.body();
        if (res == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        // There is no try block here, so an exception from reading the status is not passed to
        // onFailure.
        if (res.getStatus().equals("true")) {
            // LoginNavigationCallback reads this value to route to the dashboard or to
            // registration.
            activity.status = res.getIs_user();
            Toast.makeText(activity, "OTP has been sent on your mobile number.", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, res.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
