/*
 * Handles the server's reply to the SOS insert request for DashboardActivity. On status "true" it
 * stores the returned data in videoAlertId and starts audio recording with it; on any other status
 * it only shows the message. Both branches close the activity's progress dialog. If the reply
 * cannot be read or the call fails, it sets uploadMode to 1 and starts recording with whatever
 * videoAlertId the activity already holds.
 */
package app.callback;

import android.util.Log;
import android.widget.Toast;

import com.misavo.abhivyakti.activity.DashboardActivity;
import com.misavo.abhivyakti.model.RegisterResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SosInsertCallback implements Callback<RegisterResponseModel> {
    public final DashboardActivity activity;

    public SosInsertCallback(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<RegisterResponseModel> call, Response<RegisterResponseModel> response) {
        try {
            // A null body, as Retrofit gives for an unsuccessful response, makes the next line
            // throw, and control goes to the catch branch.
            RegisterResponseModel alertResponse = response.body();
            if (alertResponse.getStatus().equals("true")) {
                activity.videoAlertId = alertResponse.getData();
                activity.startAudioRecording(activity.videoAlertId);
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                Toast.makeText(activity, alertResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                Toast.makeText(activity, alertResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (activity.progressDialog != null && activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
            // Set before startAudioRecording so the recording sees it; videoAlertId was not
            // assigned on this path and keeps its earlier value.
            activity.uploadMode = 1;
            activity.startAudioRecording(activity.videoAlertId);
        }
    }

    @Override
    public void onFailure(Call<RegisterResponseModel> call, Throwable t) {
        Log.e(activity.logTag, t.toString());
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        // Same fallback as a reply that cannot be read: mode 1, then recording with the existing
        // id.
        activity.uploadMode = 1;
        activity.startAudioRecording(activity.videoAlertId);
    }
}
