package com.misavo.abhivyakti;

import a.b.k.d_2;
import a.b.k.f_2;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AppCompatActivity;

import b.b.a.d.a.a.c_2;
import b.b.a.d.a.a.e_2;
import b.b.a.d.a.a.i;
import b.b.a.d.a.a.k;
import b.b.a.d.a.j.o;
import b.b.c.a0.m0;
import app.location.LocationService;
import app.location.LocationSettingsClickListener;
import app.location.LocationSettingsRetryClickListener;
import app.location.PermissionsListener;
import app.location.common.session.SessionManager;

import com.karumi.dexter.Dexter;
import com.squareup.picasso.Picasso;
import com.misavo.abhivyakti.activity.DashboardActivity;
import com.misavo.abhivyakti.activity.SigninUpActivity;

public class SplashActivity extends AppCompatActivity implements b.b.a.d.a.j.b_2 {
    private final int REQUEST_SYS_OVERLAY = 11;
    private final int REQUEST_APP_UPDATE = 11;
    public d_2 gpsAlertDialog;
    public int requestCount = 0;
    public b.b.a.d.a.a.b_2 appUpdateManager;
    public SessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
         session = new SessionManager(SplashActivity.this);
        f_2.c(1);
        // The file name is the resource ID converted to text, not the app name string. Anything
        // reading "type1" must build the name the same way.
        SharedPreferences.Editor editor1 = getSharedPreferences(R.string.app_name+"", MODE_PRIVATE).edit();
        editor1.putInt("type1", 1);
        editor1.apply();
        String url1 = "http://app-server.example/webapp/images/splash.jpg";
        ImageView imgView = findViewById(R.id.img1);
        System.out.println("+++++++++++ url1 : "+url1);
        Picasso.with(SplashActivity.this).load(url1).into(imgView);


        // Creates instance of the manager.
        appUpdateManager = new e_2(new i(SplashActivity.this), SplashActivity.this);

        System.out.println("+++++app appUpdateManager 111 : "+appUpdateManager);

        // Requests the current update info; the result is delivered to a(Object).
        e_2 manager = (e_2) appUpdateManager;
        i updateService = manager.a;
        String packageName = manager.b.getPackageName();
        o appUpdateInfoTask;
        // Both branches produce a task, so the listener registration below runs either way. The
        // else branch's task carries error -9 instead of a result.
        if (updateService.a != null) {
            i.e.a(4, "requestUpdateInfo(%s)", new Object[]{packageName});
            b.b.a.d.a.j.k completionSource = new b.b.a.d.a.j.k<>();
            updateService.a.a(new b.b.a.d.a.a.g_2(updateService, completionSource, packageName, completionSource));
            appUpdateInfoTask = completionSource.a;
        } else {
            i.e.a(6, "onError(%d)", new Object[]{Integer.valueOf(-9)});
            b.b.a.d.a.d.a_2 error = new b.b.a.d.a.d.a_2(-9);
            appUpdateInfoTask = new o();
            appUpdateInfoTask.a(error);
        }
        appUpdateInfoTask.a(b.b.a.d.a.j.d_2.a, this);
    }

    /**
     * Gate before leaving the splash. If m0.c passes and a location provider is on, it continues
     * to the overlay permission or the next screen. If both providers are off, it shows a dialog
     * and re-checks every 2 seconds. Otherwise it requests location and phone-state permissions.
     */
    public final void checkLocationSettings() {
        if(m0.c(this)){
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

            // flag stays true when the service lookup throws, so a missing LocationManager skips
            // the GPS prompt and proceeds.
            boolean flag = true;
            if (serviceFound) {
                try{
                    gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                }catch(Exception ex){
                    //do nothing...
                }

                try{
                    network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                }catch(Exception ex){
                    //do nothing...
                }

                // The check blocks only when both providers are off; GPS or network alone is
                // enough.
                if(!gps_enabled && !network_enabled){
                    // notify user
                    try {
                        // The dialog is built once. On later retries the null check skips it, but
                        // flag is still cleared, so polling continues.
                        if (gpsAlertDialog == null) {
                            d_2.a_2 builder = new d_2.a_2(SplashActivity.this);
                            // Message and positive button of the dialog.
                            builder.a_5.h = "GPS is not enabled. Enable your GPS location";
                            AlertController.AlertParams params = builder.a_5;
                            params.i = "Ok";
                            params.j = new LocationSettingsClickListener(SplashActivity.this);

                            gpsAlertDialog = builder.a();
                            if (!SplashActivity.this.isFinishing()) {
                                gpsAlertDialog.show();
                            }
                        }
                        flag = false;
                    } catch (Exception e) {
                        // If building or showing the dialog threw, a second dialog is built with
                        // the retry listener instead.
                        try {
                            e.printStackTrace();
                            d_2.a_2 builder = new d_2.a_2(SplashActivity.this);
                            builder.a_5.h = "GPS is not enabled. Enable your GPS location";
                            AlertController.AlertParams params = builder.a_5;
                            params.i = "Ok";
                            params.j = new LocationSettingsRetryClickListener(SplashActivity.this);

                            gpsAlertDialog = builder.a();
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
                if(!Settings.canDrawOverlays(SplashActivity.this)) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    // The outcome arrives in onActivityResult, which moves to the next screen
                    // whatever the user chose.
                    startActivityForResult(intent, REQUEST_SYS_OVERLAY);
                }
                else {
                    navigateToNextScreen();
                }
            }
            else {
                // Each pass with both providers off schedules another pass, so the check repeats
                // every 2 seconds until a provider is turned on.
                Handler handler = new Handler();
                // Define the code block to be executed
                Runnable runnableCode = new Runnable() {
                    @Override
                    public void run() {
                        checkLocationSettings();
                    }
                };
                // Run the above code block on the main thread after 2 seconds
                handler.postDelayed(runnableCode, 2000);
            }
        }
        else{
            try {
                // Only the permission request is made here. What follows depends on
                // PermissionsListener; this method schedules no retry on this path.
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

    public static void retryLocationCheck(SplashActivity splashActivity) {
        splashActivity.checkLocationSettings();
    }

    public void navigateToNextScreen(){
        // After one second, opens DashboardActivity if the "loginTimeApp" preference is true,
        // otherwise SigninUpActivity. The splash is then finished so Back does not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, LocationService.class);
                Intent i = null;
                if(SessionManager.preferences.getBoolean("loginTimeApp", false))
                    i = new Intent(SplashActivity.this, DashboardActivity.class);
                else
                    i = new Intent(SplashActivity.this, SigninUpActivity.class);
                startActivity(i);
                finish();
            }
        },1000);
    }

    @Override
    @TargetApi(23)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("App", "OnActivity Result.");
        if (requestCode == REQUEST_SYS_OVERLAY) {
            Settings.canDrawOverlays(SplashActivity.this);
            navigateToNextScreen();
        } else if (requestCode == REQUEST_APP_UPDATE && resultCode == RESULT_OK) {
            checkLocationSettings();
        }
    }

    @Override
    public void a(Object result) {
        b.b.a.d.a.a.a_2 appUpdateInfo = (b.b.a.d.a.a.a_2) result;
        k details = (k) appUpdateInfo;
        if (details.c == 2) {
            if (appUpdateInfo.a(c_2.a(1)) != null) {
                // Request the update.
                try {
                    c_2 updateOptions = c_2.a(1);
                    if (appUpdateInfo.a(updateOptions) != null) {
                        startIntentSenderForResult(appUpdateInfo.a(updateOptions).getIntentSender(),
                                REQUEST_APP_UPDATE, null, 0, 0, 0, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
        // Otherwise, a d of 11 only logs, and location checks are not started from this path. Any
        // other value continues to checkLocationSettings.
        if (details.d == 11) {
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
