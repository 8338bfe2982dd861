/*
 * Shows a splash image, then asks the Play update manager for update info. onSuccess either starts
 * an update flow, whose RESULT_OK comes back through onActivityResult, or goes straight to
 * checkLocationSettings. That check asks for permissions, shows a GPS dialog and polls every 2
 * seconds, or, once a provider is on, asks for the overlay permission before navigateToNextScreen.
 * navigateToNextScreen picks the dashboard or the sign-in screen from a stored login flag and
 * finishes the splash. gpsAlertDialog is kept across polls, so repeated passes don't stack
 * dialogs.
 */
package com.misavo.abhivyakti;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import app.location.LocationService;
import app.location.LocationSettingsClickListener;
import app.location.LocationSettingsRetryClickListener;
import app.location.PermissionsListener;
import app.core.main.util.SessionManager;

import com.karumi.dexter.Dexter;
import com.squareup.picasso.Picasso;
import com.misavo.abhivyakti.activity.DashboardActivity;
import com.misavo.abhivyakti.activity.SigninUpActivity;

public class SplashActivity extends AppCompatActivity implements OnSuccessListener<AppUpdateInfo> {
    /**
     * onActivityResult navigates on this code whatever the result code is, so a denied overlay
     * permission still moves on.
     */
    private final int REQUEST_SYS_OVERLAY = 11;
    /**
     * Only RESULT_OK with this code leads on to the location check. Any other result leaves the
     * splash where it is.
     */
    private final int REQUEST_APP_UPDATE = 12;
    public AlertDialog gpsAlertDialog;
    public int requestCount = 0;
    public AppUpdateManager appUpdateManager;
    public SessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
         session = new SessionManager(SplashActivity.this);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // The prefs file name is the integer resource ID of app_name turned into a string, not the
        // app name text.
        SharedPreferences.Editor editor1 = getSharedPreferences(R.string.app_name+"", MODE_PRIVATE).edit();
        editor1.putInt("type1", 1);
        editor1.apply();
        String url1 = "http://app-server.example/webapp/images/splash.jpg";
        ImageView imgView = findViewById(R.id.img1);
        System.out.println("+++++++++++ url1 : "+url1);
        // Picasso loads the image asynchronously, so the update check below starts without waiting
        // for the image.
        Picasso.with(SplashActivity.this).load(url1).into(imgView);


        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(SplashActivity.this);

        System.out.println("+++++app appUpdateManager 111 : "+appUpdateManager);

        // Requests the current update info; the result is delivered to onSuccess.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this);
    }

    /**
     * Gate before leaving the splash. If location is permitted and a provider is on, it continues
     * to the overlay permission or the next screen. If both providers are off, it shows a dialog
     * and re-checks every 2 seconds. Otherwise it requests location and phone-state permissions.
     */
    public final void checkLocationSettings() {
        // Without location permission the else branch requests permissions, and
        // PermissionsListener gets the outcome.
        if(app.permission.PermissionUtils.hasLocationPermission(this)){
            LocationManager lm = null;
            boolean gps_enabled = false;
            boolean network_enabled = false;
            boolean serviceFound = true;
            try{
                lm = ((LocationManager) this.getSystemService(LOCATION_SERVICE));
            }catch(Exception ex){
                // without the location service the provider checks are skipped
                serviceFound = false;
            }

            // true means continue to the overlay check, false means poll again in 2 seconds. If
            // getSystemService threw, the provider checks are skipped and flag stays true, so the
            // flow goes on as if location were on.
            boolean flag = true;
            if (serviceFound) {
                try{
                    // A provider query that throws leaves its flag false, which counts that
                    // provider as off.
                    gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                }catch(Exception ex){
                    //do nothing...
                }

                try{
                    network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                }catch(Exception ex){
                    //do nothing...
                }

                if(!gps_enabled && !network_enabled){
                    // notify user
                    try {
                        // Only the first pass with both providers off builds the dialog. Later
                        // polls find the field set, show nothing new and just keep flag false. The
                        // field is set even when the activity is finishing and the dialog isn't
                        // shown.
                        if (gpsAlertDialog == null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                            // Message and positive button of the dialog.
                            builder.setMessage("GPS is not enabled. Enable your GPS location");
                            builder.setPositiveButton("Ok", new LocationSettingsClickListener(SplashActivity.this));

                            gpsAlertDialog = builder.create();
                            if (!SplashActivity.this.isFinishing()) {
                                gpsAlertDialog.show();
                            }
                        }
                        flag = false;
                    } catch (Exception e) {
                        // Reached if building or showing the first dialog threw before flag was
                        // cleared. A new dialog with the retry listener replaces the field. If
                        // this also throws, flag stays true and the flow continues past the GPS
                        // check.
                        try {
                            e.printStackTrace();
                            AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                            builder.setMessage("GPS is not enabled. Enable your GPS location");
                            builder.setPositiveButton("Ok", new LocationSettingsRetryClickListener(SplashActivity.this));

                            gpsAlertDialog = builder.create();
                            if (!SplashActivity.this.isFinishing()) {
                                gpsAlertDialog.show();
                            }
                            flag = false;
                        } catch (Exception e1) {
                        }
                    }
                }
            }
            if(flag){
                // The settings screen opens scoped to this package, and its result reaches
                // onActivityResult under REQUEST_SYS_OVERLAY.
                if(!Settings.canDrawOverlays(SplashActivity.this)) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, REQUEST_SYS_OVERLAY);
                }
                else {
                    navigateToNextScreen();
                }
            }
            else {
                // Each pass with both providers off schedules another pass, so the check repeats
                // every 2 seconds until a provider is turned on or the splash is destroyed.
                Handler handler = new Handler();
                // Define the code block to be executed
                Runnable runnableCode = new Runnable() {
                    @Override
                    public void run() {
                        // The isDestroyed check ends the polling loop once the activity is gone.
                        if (!isDestroyed()) checkLocationSettings();
                    }
                };
                // Run the above code block on the main thread after 2 seconds
                handler.postDelayed(runnableCode, 2000);
            }
        }
        else{
            try {
                // Both permissions are requested in one call, and the listener is given this
                // activity so it can act on the result.
                Dexter.withActivity(this)
                        .withPermissions(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.READ_PHONE_STATE
                        ).withListener(new PermissionsListener(SplashActivity.this)).check();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void dismissDialog(final DialogInterface dialog, final int whichButton) {
    }

    /**
     * Static entry point that reruns the check on the given activity.
     */
    public static void retryLocationCheck(SplashActivity splashActivity) {
        splashActivity.checkLocationSettings();
    }

    /**
     * Waits 1000 ms before choosing the next screen, so the splash stays visible at least that
     * long after the checks pass.
     */
    public void navigateToNextScreen(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, LocationService.class);
                Intent i = null;
                // A missing loginTimeApp value defaults to false, so users never marked as logged
                // in go to the sign-in screen.
                if(SessionManager.preferences.getBoolean("loginTimeApp", false))
                    i = new Intent(SplashActivity.this, DashboardActivity.class);
                else
                    i = new Intent(SplashActivity.this, SigninUpActivity.class);
                startActivity(i);
                // Finishing removes the splash from the back stack.
                finish();
            }
        },1000);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("App", "OnActivity Result.");
        if (requestCode == REQUEST_SYS_OVERLAY) {
            navigateToNextScreen();
        } else if (requestCode == REQUEST_APP_UPDATE && resultCode == RESULT_OK) {
            checkLocationSettings();
        }
    }

    @Override
    public void onSuccess(AppUpdateInfo appUpdateInfo) {
        // Only when both checks pass does the update flow start, and then the method returns. The
        // location check waits for onActivityResult with RESULT_OK. If startUpdateFlowForResult
        // throws, the method still returns, so nothing continues from here.
        if (appUpdateInfo.updateAvailability() == 2) {
            if (appUpdateInfo.isUpdateTypeAllowed(1)) {
                // Request the update.
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, this, REQUEST_APP_UPDATE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
        // Otherwise, an install status of 11 only logs, and location checks are not started from
        // this path. Any other value continues to checkLocationSettings.
        if (appUpdateInfo.installStatus() == 11) {
            Log.d(null, "checkForUpdate update downloaded");
        }
        else {
            Log.e(null, "checkForUpdate updateAvailability else");
            checkLocationSettings();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
