/*
 * Handles the server reply listing closed complaints for CloseComplaintListActivity. After the
 * progress dialog is closed, a status of exactly "true" makes the RecyclerView visible and gives
 * it a ComplaintStatusAdapter in mode 2 with a vertical list layout. Any other status shows a
 * dialog whose OK button goes back through the activity's back dispatcher. Exceptions from reading
 * the reply are printed and passed to onFailure, which logs, closes the dialog and shows the same
 * text as a toast.
 */
package app.callback;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.ComplaintStatusAdapter;

import com.misavo.abhivyakti.R;
import com.misavo.abhivyakti.activity.CloseComplaintListActivity;
import com.misavo.abhivyakti.model.CheckStatusData;
import com.misavo.abhivyakti.model.CheckStatusResponseModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CloseComplaintCallback implements Callback<CheckStatusResponseModel> {
    public final CloseComplaintListActivity activity;

    public CloseComplaintCallback(CloseComplaintListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<CheckStatusResponseModel> call, Response<CheckStatusResponseModel> response) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        try {
            // A non-2xx reply has a null body, so the next line throws and the reply is handled as
            // a failure.
            CheckStatusResponseModel checkStatusResponseModel = response.body();
            ArrayList<CheckStatusData> data = checkStatusResponseModel.getData();

            if (checkStatusResponseModel.getStatus().equals("true")) {
                // Visibility is set only here; the no-complaints branch leaves the list as the
                // activity last set it.
                activity.recyclerView.setVisibility(View.VISIBLE);
                activity.adapter = new ComplaintStatusAdapter(data, activity, 2);
                activity.recyclerView.setAdapter(activity.adapter);
                activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            } else {
                AlertDialog.Builder Builder = new AlertDialog.Builder(activity);
                Builder.setTitle(R.string.app_name);
                Builder.setMessage("No close complaints found for feedback");
                Builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.getOnBackPressedDispatcher().onBackPressed();
                    }
                });
                Builder.create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(call, e);
        }
    }

    @Override
    public void onFailure(Call<CheckStatusResponseModel> call, Throwable t) {
        Log.e(activity.tag, t.toString());
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "No close complaints found for feedback", Toast.LENGTH_LONG).show();
    }
}
