/*
 * Checks the server's reply to a session request for DashboardActivity. When the status is
 * anything other than the string "true", the session is cleared and LoginActivity is started with
 * extra "type1" set to "1". A "true" status leaves the user in place. Read errors are only printed
 * and network failures only logged, so neither one clears the session.
 */
package app.callback;

import android.content.Intent;
import android.util.Log;

import com.misavo.abhivyakti.activity.DashboardActivity;
import com.misavo.abhivyakti.activity.LoginActivity;
import com.misavo.abhivyakti.model.ResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutCallback implements Callback<ResponseModel> {
    public final DashboardActivity activity;

    public LogoutCallback(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
        try {
            ResponseModel logoutResponseModel = response.body();

            if (!logoutResponseModel.getStatus().equals("true")) {
                activity.session.logoutUser();
                Intent LoginIntent = new Intent(activity, LoginActivity.class);
                LoginIntent.putExtra("type1", "1");
                activity.startActivity(LoginIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseModel> call, Throwable t) {
        Log.e(activity.logTag, t.toString());
    }
}
