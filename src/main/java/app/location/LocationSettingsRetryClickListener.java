package app.location;

import android.content.DialogInterface;

import com.misavo.abhivyakti.SplashActivity;

/**
 * Ok of the fallback GPS-off dialog: runs the splash's location check again.
 */
public class LocationSettingsRetryClickListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public LocationSettingsRetryClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SplashActivity.retryLocationCheck(activity);
    }
}
