/*
 * Handles the server reply to a complaint submitted from RegComplaintActivity. Both callbacks
 * close the activity's progress dialog. On a "true" status it shows the server message and
 * triggers back navigation. On any other status it shows only the message. An exception raised
 * while reading the reply is passed into onFailure, which logs it under the activity's tag and
 * shows a generic toast.
 */
package app.callback;

import android.util.Log;
import android.widget.Toast;

import com.misavo.abhivyakti.activity.RegComplaintActivity;
import com.misavo.abhivyakti.model.ComplaintResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComplaintSubmitCallback implements Callback<ComplaintResponseModel> {
    public final RegComplaintActivity activity;

    public ComplaintSubmitCallback(RegComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ComplaintResponseModel> call, Throwable t) {
        // Errors are logged before the dialog closes, so failures passed in from onResponse's
        // catch are logged too.
        Log.e(activity.tag, t.toString());
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Call<ComplaintResponseModel> call, Response<ComplaintResponseModel> response) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        ComplaintResponseModel complaintResp = response.body();
        try {
            // The server message is shown for both true and false status. A null body (an error
            // reply) or a null status takes the failure path.
            if (complaintResp.getStatus().equals("true")) {
                Toast.makeText(activity, complaintResp.getMessage(), Toast.LENGTH_LONG).show();
                // The form is left only on success. A rejected complaint keeps the user's input on
                // screen.
                activity.getOnBackPressedDispatcher().onBackPressed();
            } else {
                Toast.makeText(activity, complaintResp.getMessage(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            onFailure(call, ex);
        }
    }
}
