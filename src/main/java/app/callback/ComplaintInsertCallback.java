/*
 * Handles the server reply to a complaint insert sent from InsertComplaintFeedbackActivity. Both
 * paths close that activity's progress dialog first. When the status is "true", it shows the
 * server message and triggers back navigation. Otherwise it only shows the message. Any exception
 * while reading the reply is passed to onFailure, which shows a generic toast.
 */
package app.callback;

import android.widget.Toast;

import com.misavo.abhivyakti.activity.InsertComplaintFeedbackActivity;
import com.misavo.abhivyakti.model.ComplaintResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComplaintInsertCallback implements Callback<ComplaintResponseModel> {
    public final InsertComplaintFeedbackActivity activity;

    public ComplaintInsertCallback(InsertComplaintFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ComplaintResponseModel> call, Response<ComplaintResponseModel> response) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        ComplaintResponseModel complaintResponse = response.body();
        // The server message is shown for both true and false status. A null body (an error reply)
        // or a null status throws, and the catch takes the failure path.
        try {
            if (complaintResponse.getStatus().equals("true")) {
                Toast.makeText(activity, complaintResponse.getMessage(), Toast.LENGTH_LONG).show();
                // Back navigation runs only on success, so a rejected complaint leaves the user on
                // the form with the server's message.
                activity.getOnBackPressedDispatcher().onBackPressed();
            } else {
                Toast.makeText(activity, complaintResponse.getMessage(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception err) {
            onFailure(call, err);
        }
    }

    @Override
    public void onFailure(Call<ComplaintResponseModel> call, Throwable t) {
        // Because of the isShowing check, this does nothing when onResponse already dismissed the
        // dialog and then fell through to here.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show();
    }
}
