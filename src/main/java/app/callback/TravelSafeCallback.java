/*
 * Handles the reply to a travel-safe request from TravelsafeActivity. A "true" status stores "2"
 * under the travel_safe preference and shows the server message. Any other status shows the
 * message without storing anything. Failures log the error, close the dialog and show a generic
 * toast.
 */
package app.callback;

import android.util.Log;
import android.widget.Toast;

import com.misavo.abhivyakti.activity.TravelsafeActivity;
import com.misavo.abhivyakti.model.RegisterResponseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TravelSafeCallback implements Callback<RegisterResponseModel> {
    public final TravelsafeActivity activity;

    public TravelSafeCallback(TravelsafeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<RegisterResponseModel> call, Response<RegisterResponseModel> response) {
        activity.progressDialog.dismiss();
        // A missing body makes getStatus throw, and the catch routes that to onFailure.
        RegisterResponseModel responseModel = response.body();
        try {
            if (responseModel.getStatus().equals("true")) {
                // apply updates the preference in memory at once and writes it to disk in the
                // background, so later reads in this process see "2" immediately.
                activity.preferenceHelper.editor.putString("travel_safe", "2");
                activity.preferenceHelper.editor.apply();
                Toast.makeText(activity, responseModel.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, responseModel.getMessage(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            onFailure(call, ex);
        }
    }

    @Override
    public void onFailure(Call<RegisterResponseModel> call, Throwable t) {
        Log.e(activity.tag, t.toString());
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show();
    }
}
