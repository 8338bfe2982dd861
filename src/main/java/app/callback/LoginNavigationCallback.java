/*
 * Handles the reply to LoginActivity's verification step and decides where to go next. With a
 * "true" status and loginType "1", a user whose status is "1" has the stored address geocoded on a
 * worker thread. A login session is then created and the dashboard opened on the UI thread. Any
 * other status opens RegisterActivity with the cleaned mobile number. A loginType other than "1"
 * opens CheckStatusActivity with the returned user id. A null body throws inside the try and ends
 * in onFailure. Each branch closes the progress dialog itself, since nothing does so up front.
 */
package app.callback;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;
import android.widget.Toast;

import com.misavo.abhivyakti.activity.CheckStatusActivity;
import com.misavo.abhivyakti.activity.DashboardActivity;
import com.misavo.abhivyakti.activity.LoginActivity;
import com.misavo.abhivyakti.activity.RegisterActivity;
import com.misavo.abhivyakti.model.ResponseModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginNavigationCallback implements Callback<ResponseModel> {
    public final LoginActivity activity;

    public LoginNavigationCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ResponseModel> call, Throwable t) {
        Log.e(activity.tag, t.toString());
        if (!activity.isFinishing()) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }
        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
        ResponseModel resp = response.body();
        try {
            if (resp.getStatus().equals("true")) {
                if (activity.loginType.equals("1")) {
                    // Non-digits are removed first, then leading zeros. For example, "(0)98-76"
                    // becomes "09876", then "9876". The (?!$) lookahead keeps one zero, so "000"
                    // becomes "0".
                    String mobileClean = activity.mobileNumber.replaceAll("[^0-9]", "");
                    String stripped = mobileClean.replaceFirst("^0+(?!$)", "");
                    // status was set from getIs_user by LoginCallback or OtpCallback. "1" leads to
                    // a session and the dashboard. Any other value leads to registration.
                    if (activity.status.equals("1")) {
                        // The reply fields are copied to locals before the thread starts, because
                        // the lambda can only capture effectively final values.
                        String userId = resp.getData().getId();
                        String districtName = resp.getData().getDistrict();
                        String address = resp.getData().getAddress();
                        String userName = resp.getData().getName();
                        String mob1 = resp.getData().getMobile1();
                        String mob2 = resp.getData().getMobile2();
                        // The geocoder lookups block, so they run on a worker thread; the session
                        // and the dashboard follow on the UI thread.
                        new Thread(() -> {
                            List<Address> addresses = null;
                            Geocoder geocoder = new Geocoder(activity);
                            try {
                                addresses = geocoder.getFromLocationName(address, 5);
                                // Each lookup asks for at most 5 results. The second lookup, with
                                // the district appended, runs only when the bare address returns
                                // none.
                                if (addresses.size() <= 0) {
                                    addresses = geocoder.getFromLocationName(address + "," + districtName, 5);
                                }
                                System.out.println("++++ address1 : " + addresses);
                                // An empty result throws here. The catch lets session creation go on
                                // with latitude and longitude unchanged.
                                Address location = addresses.get(0);
                                // latitude and longitude are both
                                // stored in the session as strings.
                                activity.latitude = location.getLatitude();
                                activity.longitude = location.getLongitude();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            activity.runOnUiThread(() -> {
                                activity.sessionStore.createLoginSession(userId, userName, districtName, stripped, address,
                                        String.valueOf(activity.latitude), String.valueOf(activity.longitude), "1", mob1, mob2);
                                // The progress dialog stays up through both geocoder lookups and
                                // is closed only once the session is written.
                                if (!activity.isFinishing()) {
                                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                                        activity.progressDialog.dismiss();
                                    }
                                }
                                Intent intent = new Intent(activity, DashboardActivity.class);
                                activity.startActivity(intent);
                            });
                        }).start();
                    } else {
                        // On this path, and in the CheckStatusActivity branch, the dialog is
                        // dismissed without checking isFinishing.
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                        Intent intent = new Intent(activity, RegisterActivity.class);
                        intent.putExtra("mobile_no", stripped);
                        activity.startActivity(intent);
                    }
                } else {
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    Intent intent = new Intent(activity, CheckStatusActivity.class);
                    // The CheckStatusActivity branch reads only the reply's user id and does not
                    // touch the session.
                    intent.putExtra("user_id", resp.getData().getId());
                    intent.putExtra("type1", "1");
                    activity.startActivity(intent);
                }
            } else {
                if (!activity.isFinishing()) {
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                }
                Toast.makeText(activity, resp.getMessage(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            // This catch is reached for a null body, a null status, or a null loginType,
            // mobileNumber or status on the activity. It closes the dialog and then shows
            // onFailure's generic toast.
            if (!activity.isFinishing()) {
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
            }
            ex.printStackTrace();
            onFailure(call, ex);
        }
    }
}
