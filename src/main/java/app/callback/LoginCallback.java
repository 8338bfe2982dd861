/*
 * Handles the reply to LoginActivity's OTP request. A null body becomes an HttpException passed to
 * onFailure. Whenever the request does not succeed, the get-OTP button is made clickable again. On
 * a "true" status it records the user flag from getIs_user into activity.status, sets otpState to
 * 1, and reveals the login layout. LoginNavigationCallback later reads activity.status to choose
 * between the dashboard and registration.
 */
package app.callback;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.misavo.abhivyakti.activity.LoginActivity;
import com.misavo.abhivyakti.model.ResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class LoginCallback implements Callback<ResponseModel> {
    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ResponseModel> call, Throwable t) {
        Log.e(activity.tag, t.toString());
        // The dialog is touched only while the activity is not finishing.
        if (!activity.isFinishing()) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }
        // This re-enables the button so the user can ask for another OTP after a failure.
        activity.getOtpButton.setClickable(true);
        Toast.makeText(activity, "Something went wrong " + t.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
        if (!activity.isFinishing()) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }
        ResponseModel resp = response.body();
        // An error reply has no body and takes the failure path.
        if (resp == null) {
            onFailure(call, new HttpException(response));
            return;
        }
        try {
            if (resp.getStatus().equals("true")) {
                activity.status = resp.getIs_user();
                // otpState is set to 1 only on this success path.
                activity.otpState = 1;
                Toast.makeText(activity, "OTP has been sent on your mobile number.", Toast.LENGTH_LONG).show();
                activity.loginLayout.setVisibility(View.VISIBLE);
            } else {
                activity.getOtpButton.setClickable(true);
                Toast.makeText(activity, resp.getMessage(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            // An exception here re-enables the button but shows no message.
            ex.printStackTrace();
            activity.getOtpButton.setClickable(true);
        }
    }
}
