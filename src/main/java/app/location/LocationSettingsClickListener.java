/*
 * Starts the system location source settings from the splash activity whenever its dialog button
 * is pressed; the dialog and button index are ignored, and nothing here checks location again.
 */
package app.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.misavo.abhivyakti.SplashActivity;

/**
 * Ok of the splash's GPS-off dialog: opens the location source settings.
 */
public class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public LocationSettingsClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(callGPSSettingIntent);
    }
}
