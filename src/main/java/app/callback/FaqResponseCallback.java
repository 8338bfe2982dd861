/*
 * Shows FAQActivity's question list from an FAQ reply. On a "true" status it builds a FaqAdapter
 * from the reply data, stores it in the activity, attaches it to the RecyclerView with a vertical
 * layout manager, and reveals the call-support view. A failed call, a non-"true" status or any
 * exception all end in the same "No data found" toast.
 */
package app.callback;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.FaqAdapter;

import com.misavo.abhivyakti.activity.FAQActivity;
import com.misavo.abhivyakti.model.FaqData;
import com.misavo.abhivyakti.model.FaqResponseModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaqResponseCallback implements Callback<FaqResponseModel> {
    public final FAQActivity activity;

    public FaqResponseCallback(FAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<FaqResponseModel> call, Throwable t) {
        Log.e(activity.tag, t.toString());
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        Toast.makeText(activity, "No data found", Toast.LENGTH_LONG).show();
    }

    @Override
    @SuppressLint("SuspiciousIndentation")
    public void onResponse(Call<FaqResponseModel> call, Response<FaqResponseModel> response) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        try {
            FaqResponseModel resp = response.body();
            ArrayList<FaqData> faqModels = resp.getData();
            if (resp.getStatus().equals("true")) {
                // The adapter is stored on the activity field as well as set on the view, so the
                // activity can reach it later.
                activity.adapter = new FaqAdapter(faqModels, activity);
                activity.recyclerView.setAdapter(activity.adapter);
                activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                // callSupport is made visible only on this path. Every error path leaves its
                // visibility unchanged.
                activity.callSupport.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(activity, "No data found", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            // Exceptions here, including a null body, are not passed to onFailure. They are
            // therefore not logged, only toasted.
            Toast.makeText(activity, "No data found", Toast.LENGTH_LONG).show();
        }
    }
}
