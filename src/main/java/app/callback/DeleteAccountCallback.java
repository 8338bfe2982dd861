/*
 * Handles the server reply to an account deletion request made from DeleteAccountActivity. Both
 * callbacks first close the activity's progress dialog if it is showing. A "true" status shows the
 * server message and leaves the screen, any other status shows just the message, and network
 * errors or an unreadable reply show a generic toast.
 */
package app.callback;

import android.widget.Toast;

import com.misavo.abhivyakti.activity.DeleteAccountActivity;
import com.misavo.abhivyakti.model.ComplaintResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteAccountCallback implements Callback<ComplaintResponseModel> {
    public final DeleteAccountActivity activity;

    public DeleteAccountCallback(DeleteAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ComplaintResponseModel> call, Response<ComplaintResponseModel> response) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // A missing body makes getStatus throw inside the try, so that case ends in onFailure with
        // the generic message.
        ComplaintResponseModel responseModel = response.body();
        try {
            // Only an exact "true" status steps back. Otherwise just the server
            // message is shown.
            if (responseModel.getStatus().equals("true")) {
                Toast.makeText(activity, responseModel.getMessage(), Toast.LENGTH_LONG).show();
                // Dispatches a back press through the activity's dispatcher, the same path a back
                // gesture takes.
                activity.getOnBackPressedDispatcher().onBackPressed();
            } else {
                Toast.makeText(activity, responseModel.getMessage(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            onFailure(call, ex);
        }
    }

    @Override
    public void onFailure(Call<ComplaintResponseModel> call, Throwable t) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show();
    }
}
