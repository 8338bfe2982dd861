/*
 * Reports the outcome of a complaint submission on DashboardActivity as a short toast. Both server
 * statuses show the server's own message, so only a thrown exception or a network failure changes
 * what the user sees. Both go to onFailure, which logs under the activity's tag and shows a
 * generic error toast.
 */
package app.callback;

import android.util.Log;
import android.widget.Toast;

import com.misavo.abhivyakti.activity.DashboardActivity;
import com.misavo.abhivyakti.model.ComplaintResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComplaintCallback implements Callback<ComplaintResponseModel> {
    public final DashboardActivity activity;

    public ComplaintCallback(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ComplaintResponseModel> call, Response<ComplaintResponseModel> response) {
        try {
            // A null body from a non-2xx reply makes getStatus throw, which ends in onFailure.
            ComplaintResponseModel complaintResponseModel = response.body();

            if (complaintResponseModel.getStatus().equals("true")) {
                Toast.makeText(activity, complaintResponseModel.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, complaintResponseModel.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            onFailure(call, e);
        }
    }

    @Override
    public void onFailure(Call<ComplaintResponseModel> call, Throwable t) {
        Log.e(activity.logTag, t.toString());
        t.printStackTrace();
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
