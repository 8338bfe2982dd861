/*
 * Runs the home screen that opens the app's other screens and drives an emergency alert. After
 * location and permission checks and a confirmation dialog, it sends the alert with the latest
 * coordinates in two ways: through a Retrofit call, and as an XML message posted on a background
 * thread. Location callbacks fill the latitude, longitude and accuracy fields that the alert
 * reads, and onResume re-checks the stored mobile number and the session. startAudioRecording
 * records ten seconds of audio and uploads it. uploadInChunks then sends the same file as SOAP
 * chunks and starts startVideoRecording, which records ten seconds through a hidden overlay
 * surface and uploads that file the same way. deviceId and timestamp are set when the alert is
 * confirmed and are reused later to name every uploaded chunk file, so that step must run before
 * any upload.
 */
package com.misavo.abhivyakti.activity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.permission.PermissionUtils;
import app.callback.ComplaintCallback;
import app.callback.ReverseGeocodeTask;
import app.callback.LogoutCallback;
import app.callback.DashboardPermissionListener;
import app.callback.HideViewRunnable;
import app.callback.SosInsertCallback;
import app.core.main.util.NetworkChecker;
import app.core.main.util.SessionManager;

import com.karumi.dexter.Dexter;
import com.misavo.abhivyakti.R;
import com.misavo.abhivyakti.model.ComplaintResponseModel;
import com.misavo.abhivyakti.rest.ApiClient;
import com.misavo.abhivyakti.rest.ApiInterface;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpsTransportSE;
import org.ksoap2.transport.Transport;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardActivity extends AppCompatActivity implements LocationListener, SurfaceHolder.Callback {

    /**
     * Uppercase digit table used by toHex; the nibble value 0 to 15 is the index.
     */
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    /**
     * Static so the recording and upload steps can all reach the last file written; each path is
     * replaced when a new recording starts.
     */
    public static String videoFilePath;
    public static String audioFilePath;
    /**
     * Held statically between surfaceCreated and the timer that stops the video; it is set to null
     * after release.
     */
    public static Camera camera;
    public String logTag;
    public SessionManager session;
    public NetworkChecker connectionChecker;
    public ProgressDialog progressDialog;
    public LocationManager locationManager;
    /**
     * These stay 0.0 until the first onLocationChanged, so an alert sent before any fix carries
     * 0.0 for all three values.
     */
    public double longitude = 0d, latitude = 0d, accuracy = 0d;
    /**
     * The alert payloads read callerAddress, district, deviceId and timestamp; state is only
     * compared in showSosConfirmation, where null or empty lets the alert go ahead.
     */
    public String postalCode, timestamp, callerAddress = "", district = "", deviceId, city = "", state = "";
    /**
     * Counts back presses; the first press shows a hint and any later press exits the app.
     */
    public int backPressCount = 0;
    public MediaRecorder audioRecorder;
    public android.view.WindowManager windowManager;
    public android.view.SurfaceView surfaceView;
    public ProgressBar progressBar;
    public LinearLayout recordingLayout, errorLayout;

    /**
     * Set to "1" when the matching recording finishes; uploadAudio attaches the audio part only
     * when its flag is "1".
     */
    public String audioRecordedFlag = "0", videoRecordedFlag = "0";
    public MediaRecorder videoRecorder = null;
    /**
     * Sent as the alert id with the multipart video upload; it starts empty and is not assigned in
     * this class.
     */
    public String videoAlertId = "";
    public int uploadMode = 0; // 0 is for portal 1 is for dial112
    /**
     * Passed to PermissionUtils.requestAllPermissions: 0 on the first request from
     * startAudioRecording, 1 on every retry after that.
     */
    public int permissionRetryCount = 0;

    /**
     * Builds the screen, sets up helpers, and wires each dashboard tile to its screen or to the
     * SOS flow; the result of the location check here is ignored and only shows the settings
     * prompt.
     */
    @SuppressLint({"SourceLockedOrientationActivity", "MissingPermission"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        connectionChecker = new NetworkChecker(this);
        session = new SessionManager(DashboardActivity.this);

        checkLocationEnabled();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        ImageView txt_logout = findViewById(R.id.txt_logout);
        progressBar = findViewById(R.id.progressBar1);
        recordingLayout = findViewById(R.id.ll1);
        errorLayout = findViewById(R.id.ll2);

        // Marks the session as travel-safe; sendSos reads this value back from the session
        // preferences as one of the insertSos fields.
        session.editor.putString("travel_safe", "1");
        session.editor.apply();

        // Clears the session before opening the sign-in screen; this activity is not finished
        // here.
        txt_logout.setOnClickListener(v -> {
            session.logoutUser();
            startActivity(new Intent(DashboardActivity.this, SigninUpActivity.class));
        });
        LinearLayout ll_sos = findViewById(R.id.ll_sos);
        LinearLayout ll_req_complaint = findViewById(R.id.ll_req_complaint);
        LinearLayout ll_faq = findViewById(R.id.ll_faq);
        LinearLayout ll_check_status = findViewById(R.id.ll_check_status);
        LinearLayout ll_update_profile = findViewById(R.id.ll_update_profile);
        LinearLayout ll_delete_account = findViewById(R.id.ll_delete_account);
        LinearLayout ll_complaint_feedback = findViewById(R.id.ll_complaint_feedback);
        LinearLayout ll_travel_safe = findViewById(R.id.ll_travel_safe);


        // SOS only proceeds when fine location is granted and a location provider is on; otherwise
        // Dexter asks for the permission, and DashboardPermissionListener receives the result with
        // request code 1.
        ll_sos.setOnClickListener(v -> {
            if (PermissionUtils.hasLocationPermission(DashboardActivity.this)) {
                if (checkLocationEnabled()) {
                    showSosConfirmation();
                }
            } else {
                try {
                    // Exceptions from Dexter are swallowed, so a failed request leaves the tap
                    // with no visible effect.
                    Dexter.withActivity(DashboardActivity.this)
                            .withPermissions(
                                    Manifest.permission.ACCESS_FINE_LOCATION
                            )
                            .withListener(new DashboardPermissionListener(DashboardActivity.this, 1))
                            .check();
                } catch (Exception e) {
                }
            }
        });
        // Requests every permission PermissionUtils checks at startup, with retry count 0, so
        // recording later finds them granted when the user accepted.
        if (!PermissionUtils.hasPermissions(this)) {
            PermissionUtils.requestAllPermissions(this, 0);
        }
        ll_req_complaint.setOnClickListener(v -> {
            Intent intent = new Intent(DashboardActivity.this, RegComplaintActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });
        ll_faq.setOnClickListener(v -> {
            Intent intent = new Intent(DashboardActivity.this, FAQActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });
        // Check-status opens with the user id and a type1 extra of "2".
        ll_check_status.setOnClickListener(v -> {
            Intent intent = new Intent(DashboardActivity.this, CheckStatusActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("user_id", SessionManager.getUserId());
            intent.putExtra("type1", "2");
            startActivity(intent);
        });
        ll_update_profile.setOnClickListener(v -> {
            Intent intent = new Intent(DashboardActivity.this, EditActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });
        ll_delete_account.setOnClickListener(v -> {
            Intent intent = new Intent(DashboardActivity.this, DeleteAccountActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });
        ll_complaint_feedback.setOnClickListener(v -> {
            Intent intent = new Intent(DashboardActivity.this, CloseComplaintListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });
        ll_travel_safe.setOnClickListener(v -> {
            Intent intent = new Intent(DashboardActivity.this, TravelsafeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        });

        TextView txt_wes = findViewById(R.id.txt_wes);
        ImageView txt_facebook = findViewById(R.id.txt_facebook);
        ImageView txt_twitter = findViewById(R.id.txt_twitter);
        ImageView txt_insta = findViewById(R.id.txt_insta);

        // The website and social tiles open external pages with ACTION_VIEW; only the social ones
        // catch and print a failure to launch a viewer.
        txt_wes.setOnClickListener(v -> {
            Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/"));
            startActivity(i1);
        });

        txt_facebook.setOnClickListener(view -> {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sample.page"));
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        txt_twitter.setOnClickListener(view -> {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/samplepage"));
                startActivity(i);
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        });

        txt_insta.setOnClickListener(view -> {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/sample.page"));
                startActivity(i);
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        });

    }

    /**
     * Returns the lowercase hex MD5 of the whole array, or null if MD5 is unavailable.
     */
    public static String md5Hex(byte[] bytes) {
        try {
            MessageDigest MD5 = MessageDigest.getInstance("MD5");
            MD5.update(bytes, 0, bytes.length);
            byte[] md5hash = MD5.digest();
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < md5hash.length; i++) {
                // Adding 0x100 forces three hex digits and substring(1) drops the leading 1,
                // keeping zero padding: byte 0x0A gives 266, then "10a", then "0a".
                s.append(Integer.toString((md5hash[i] & 0xff) + 0x100, 16).substring(1));
            }
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    /**
     * Same digest as md5Hex, but built with toHex so the letters are uppercase; it returns null on
     * any exception.
     */
    public static String md5HexBytes(byte[] bytes) {
        String encoded = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            encoded = toHex(messageDigest.digest());
        } catch (Exception e) {

        }
        return encoded;
    }

    /**
     * Each byte becomes two characters, so the result is twice the input length; an empty array
     * gives an empty string.
     */
    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xFF;
            // High nibble first: byte 0xAB gives b = 171, 171 >>> 4 = 10 gives 'A', and 171 & 0x0F
            // = 11 gives 'B'.
            chars[i * 2] = HEX_DIGITS[b >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[b & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Static bridge to the instance check, so it can show the same settings dialog.
     */
    public static boolean isLocationEnabled(DashboardActivity activity) {
        return activity.checkLocationEnabled();
    }

    /**
     * Treats location as enabled when either the GPS or the network provider is on. An exception
     * from either query counts as that provider being off.
     */
    public final boolean checkLocationEnabled() {
        LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false;
        try {
            gpsEnabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        boolean networkEnabled = false;
        try {
            networkEnabled = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }
        // With both providers off it shows a dialog whose OK button opens system location
        // settings, and returns false so the caller stops.
        if (!gpsEnabled && !networkEnabled) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage("GPS is not enabled. Enable your GPS location");

            DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent callGPSSettingIntent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(callGPSSettingIntent);
                }
            };
            builder.setPositiveButton("Ok", positiveButtonListener);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            return false;
        }
        return true;
    }

    /**
     * Guards the alert behind a connectivity check and a location-state check, then asks for
     * confirmation; only YES gathers the alert id parts and calls sendSos. All exceptions here are
     * swallowed.
     */
    public final void showSosConfirmation() {
        try {
            if (connectionChecker.isConnected()) {
                // Only a non-empty state that differs (ignoring case) from the hard-coded one
                // blocks the alert; null or empty state goes on to the dialog.
                if (state != null && !state.isEmpty() && !state.equalsIgnoreCase("Chhattisgarh")) {
                        TextView txt_error = findViewById(R.id.txt_error);
                        txt_error.setText("This is only applicable for Chhattisgarh");
                        errorLayout.setVisibility(View.VISIBLE);
                        // HideViewRunnable runs after 10000 ms, 10 seconds after the error layout
                        // is shown.
                        new Handler().postDelayed(new HideViewRunnable(DashboardActivity.this), 10000);
                } else {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(DashboardActivity.this);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage("Are you sure to press SOS button?");
                    DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Not cancelable by back or by touch, so it stays up until other code
                            // dismisses it.
                            progressDialog = new ProgressDialog(DashboardActivity.this);
                            progressDialog.setMessage("Please Wait..");
                            progressDialog.show();
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setMax(100 / 10);
                            // Second-precision timestamp; with deviceId it forms the alert id
                            // shared by the XML alert, insertSos and the chunk uploads.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                            timestamp = sdf.format(new Date());
                            try {
                                // From Android 10 (Q) the ANDROID_ID setting is used; older
                                // versions use the telephony device id and fall back to ANDROID_ID
                                // when that is null.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                                } else {
                                    TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                                    if (telephonyManager.getDeviceId() != null)
                                        deviceId = telephonyManager.getDeviceId();
                                    else
                                        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                                }

                                sendSos(DashboardActivity.this);
                            } catch (Exception e) {
                                // Reached when the device id lookup or sendSos throws, for example
                                // a SecurityException from TelephonyManager; sendSos is then
                                // skipped.
                                Toast.makeText(DashboardActivity.this, "Grant all the permissions from the app settings", Toast.LENGTH_LONG).show();
                            }
                        }
                    };
                    builder.setPositiveButton("YES", positiveButtonListener);

                    DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                        }
                    };

                    builder.setNegativeButton("NO", negativeButtonListener);
                    builder.show();
                }
            } else {
                Toast.makeText(DashboardActivity.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }
    }

    // Escapes characters that would break the alert message XML
    private static String escapeXml(String value) {
        // The ampersand is replaced first so the entities added later are not escaped again: A&B
        // <x> becomes A&amp;B &lt;x&gt;; a null value becomes the text null.
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Sends one alert by two routes that do not depend on each other: an enqueued Retrofit
     * insertSos call whose result goes to SosInsertCallback, and an XML CreateAlert message posted
     * from a new thread.
     */
    public static void sendSos(DashboardActivity dashboardActivity) {
        // The alert id argument is deviceId-timestamp, the same value the XML message uses as ID
        // and ALERT_ID.
        ApiClient.getRetrofit().create(ApiInterface.class).insertSos(
                "YOUR_API_KEY", SessionManager.getUserId(), String.valueOf(dashboardActivity.latitude), String.valueOf(dashboardActivity.longitude),
                dashboardActivity.callerAddress, SessionManager.preferences.getString("travel_safe", ""), (dashboardActivity.deviceId + "-" + dashboardActivity.timestamp), dashboardActivity.deviceId, dashboardActivity.district)
                .enqueue(new SosInsertCallback(dashboardActivity));
        // Replaces the calling thread's StrictMode policy with one that permits all operations.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        StringBuilder sb = new StringBuilder();
        sb.append("<MSG>");

        String lat = String.valueOf(dashboardActivity.latitude);
        String lon = String.valueOf(dashboardActivity.longitude);
        String accuracy = String.valueOf(dashboardActivity.accuracy);
        // For deviceId abc and a 14-digit timestamp this is abc- followed by those 14 digits.
        String extAlertID = dashboardActivity.deviceId + "-" + dashboardActivity.timestamp;

        sb.append("<ID>" + extAlertID + "</ID>");

        sb.append("<APP_ID>YOUR_APP_ID</APP_ID>");
        sb.append("<APP_PWD>YOUR_APP_PASSWORD</APP_PWD>");
        sb.append("<APP_SOURCE>Mobile</APP_SOURCE>");
        sb.append("<MSG_TYPE>CreateAlert</MSG_TYPE>");

        sb.append("<ALERT_ID>" + extAlertID + "</ALERT_ID>");
        sb.append("<ALERT_TYPE>Abhivyakti" + "</ALERT_TYPE>");
        sb.append("<ALERT_DATETIME>" + dashboardActivity.timestamp + "</ALERT_DATETIME>");
        sb.append("<LON>" + lon + "</LON>");
        sb.append("<LAT>" + lat + "</LAT>");
        sb.append("<ACCURACY>" + accuracy + "</ACCURACY>");
        sb.append("<NOTES></NOTES>");

        // User-supplied text such as name, mobile number and address goes through escapeXml so it
        // cannot end a tag early; the numeric and fixed fields are inserted as they are.
        sb.append("<NOTIFIED_BY>" + escapeXml(dashboardActivity.session.getName()) + "</NOTIFIED_BY>");
        sb.append("<OPERATOR>" + escapeXml(dashboardActivity.session.getName()) + "</OPERATOR>");
        sb.append("<ALERT_DESC>Panic Button Pressed</ALERT_DESC>");
        sb.append("<SOURCE_TYPE>Mobile</SOURCE_TYPE>");
        sb.append("<SOURCE_NAME>" + escapeXml(dashboardActivity.session.getMobileNumber()) + "</SOURCE_NAME>");
        sb.append("<ADD_INFO>");
        sb.append("<BATTERY></BATTERY>");
        // The signal strength sent is a fixed value, not a reading.
        String signal = "75";
        sb.append("<SIGNAL>" + signal + "</SIGNAL>");
        sb.append("</ADD_INFO>");

        sb.append("<PHONE_NO>" + escapeXml(dashboardActivity.session.getMobileNumber()) + "</PHONE_NO>");
        sb.append("<CALLER_NAME>" + escapeXml(dashboardActivity.session.getName()) + "</CALLER_NAME>");
        sb.append("<CALLER_ADDRESS>" + escapeXml(dashboardActivity.callerAddress) + "</CALLER_ADDRESS>");
        sb.append("</MSG>");

        // Posted off the main thread: the server may take up to 40 s to answer
        String message = sb.toString();
        // The POST, response read and parse run on this thread; only the failure toast is posted
        // back to the UI thread.
        new Thread(() -> {
            boolean sent = false;
            try {
                URL url = new URL("http://203.0.113.10:1510/NotifyAlert");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                conn.setDoOutput(true);
                conn.setUseCaches(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("charset", "utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(message.getBytes("UTF-8"));
                out.flush();
                out.close();
                // Reads the whole response into a string in 2048-byte blocks until read returns
                // -1.
                InputStream inputStream = conn.getInputStream();

                byte[] buf = new byte[2048];
                StringBuilder responseBuilder = new StringBuilder();
                int readBytes;
                while ((readBytes = inputStream.read(buf)) != -1) {
                    responseBuilder.append(new String(buf, 0, readBytes));
                }
                inputStream.close();


                XmlPullParserFactory pullParserFactory;

                pullParserFactory = XmlPullParserFactory.newInstance();

                pullParserFactory.setNamespaceAware(true);
                XmlPullParser parser = pullParserFactory.newPullParser();
                parser.setInput(new StringReader(responseBuilder.toString()));

                int eventType = parser.getEventType();
                // Walks every parser event but looks only at text nodes.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.TEXT:

                            String temp = parser.getText();
                            // Success needs a text node exactly equal to success; any other reply,
                            // or any exception above, leaves sent false.
                            if (temp.equals("success")) {
                                System.out.println("SOS send to dial112");
                                sent = true;
                            }
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // One toast covers every failure kind: connection, timeout, HTTP error or a reply
            // without the success text.
            if (!sent) {
                dashboardActivity.runOnUiThread(() -> Toast.makeText(dashboardActivity, "SOS alert not sent to dial 112", Toast.LENGTH_LONG).show());
            }
        }).start();
    }

    /**
     * Stores each fix in the fields the alert reads and in a private preferences file, then starts
     * reverse geocoding for the new point.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.i(null, String.valueOf(location.getLatitude()));
        Log.i(null, String.valueOf(location.getLongitude()));
        Log.i(null, String.valueOf(location.getAccuracy()));
        latitude = Double.parseDouble(String.valueOf(location.getLatitude()));
        longitude = Double.parseDouble(String.valueOf(location.getLongitude()));
        accuracy = Double.parseDouble(String.valueOf(location.getAccuracy()));
        // The coordinates are saved as strings under lat and Lang.
        SharedPreferences.Editor editor = getSharedPreferences("2131820572", Context.MODE_PRIVATE).edit();
        editor.putString("lat", String.valueOf(latitude));
        editor.putString("Lang", String.valueOf(longitude));
        editor.apply();
        // A new task runs on every fix; the address fields are expected to come from
        // ReverseGeocodeTask.
        new ReverseGeocodeTask(this, latitude, longitude).execute();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Restarts location updates and re-validates the session each time the screen returns to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i(null, "onResume");
        // Without fine or coarse location it returns early, which also skips the mobile-number and
        // session checks below.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Both providers report to this activity at most every 20 ms and after 10 m of movement;
        // onPause removes both.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 20, 10, this);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 20, 10, this);
        String mobileNumber = session.getMobileNumber();
        // Keeps digits and strips leading zeros, but leaves a single 0 if the number is all zeros:
        // 0 12345-67890 gives 01234567890, then 1234567890, 10 digits, so it passes.
        mobileNumber = mobileNumber.replaceAll("[^0-9]", "");
        mobileNumber = mobileNumber.replaceFirst("^0+(?!$)", "");
        if (mobileNumber.length() != 10) {
            session.logoutUser();
            Intent intent = new Intent(DashboardActivity.this, LoginActivity.class);
            intent.putExtra("type1", "1");
            startActivity(intent);
        } else {
            // Any number that is not exactly 10 digits logs out to the login screen; a valid one
            // has the server check the user, and LogoutCallback handles the answer.
            ApiClient.getRetrofit().create(ApiInterface.class).checkUserAuthentication("YOUR_API_KEY", SessionManager.getUserId())
                    .enqueue(new LogoutCallback(DashboardActivity.this));
        }
    }

    /**
     * Wraps a plain string as a multipart form part body, as the multipart upload methods expect.
     */
    public final RequestBody createTextBody(String name) {
        return RequestBody.create(MultipartBody.FORM, name);
    }

    /**
     * Uploads the finished audio as a multipart request, then calls uploadInChunks(1) to send the
     * same file over SOAP, which also starts the video recording.
     */
    public final void uploadAudio(String extAlertID) {
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        String userid = SessionManager.getUserId();

        MultipartBody.Part audio = null;
        // When audio was not recorded the part stays null and the request goes out without a file.
        if (audioRecordedFlag.equals("1")) {
            File audioFile = new File(audioFilePath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                BufferedInputStream is = new BufferedInputStream(getContentResolver().openInputStream(Uri.fromFile(audioFile)));

                byte[] byteChunk = new byte[1024];
                int n;

                while ((n = is.read(byteChunk)) > 0) {
                    out.write(byteChunk, 0, n);
                }
                is.close();
                out.flush();
            } catch (Exception e) {
                // A read failure is rethrown unchecked, so neither the upload nor the later
                // uploadInChunks call happens.
                throw new RuntimeException(e);
            }

            byte[] sourceBytes = out.toByteArray();
            RequestBody requestFile =
                    RequestBody.create(
                            MediaType.parse("*/*"),
                            sourceBytes
                    );

            audio =
                    MultipartBody.Part.createFormData(
                            "audio",
                            audioFile.getName(),
                            requestFile
                    );
        }

        RequestBody userRequestBody = createTextBody(userid);
        RequestBody extAlertIDRequestBody = createTextBody(extAlertID);
        Call<ComplaintResponseModel> uploadAudio = apiInterface.insertAudio(createTextBody("YOUR_API_KEY"), userRequestBody, extAlertIDRequestBody, audio);
        uploadAudio.enqueue(new Callback<ComplaintResponseModel>() {

            @Override
            public void onResponse(Call<ComplaintResponseModel> call, Response<ComplaintResponseModel> response) {
                // A null body or status throws here and goes to onFailure, so it shows as an error
                // toast.
                try {
                    ComplaintResponseModel responseModel = response.body();
                    String status = responseModel.getStatus();
                    if (status.equals("true")) {
                        Toast.makeText(DashboardActivity.this, responseModel.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DashboardActivity.this, responseModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ComplaintResponseModel> call, Throwable t) {
                Log.e(logTag, t.toString());
                t.printStackTrace();
                Toast.makeText(DashboardActivity.this, "Something went wrong " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        // Runs right after enqueueing, without waiting for the multipart response.
        uploadInChunks(1);
    }

    /**
     * Reads the whole recording into memory, hashes it, and queues one UploadChunkTask per
     * 65000-byte slice. With mediaType 1 it then starts video recording, so audio upload leads
     * into video capture.
     */
    @SuppressLint({"NewApi", "MissingPermission"})
    public final void uploadInChunks(int mediaType) {
        String extAlertID = deviceId + "-" + timestamp;
        String phoneNum = session.getMobileNumber();
        // Named from the alert id: .wav for audio (1), .mp4 for video (2).
        String fileName = extAlertID + (mediaType == 1 ? ".wav" : ".mp4");

        try {
            // Any mediaType other than 2 reads the audio path; a missing file throws and is only
            // printed, so no chunks are sent and no video starts.
            String filePath = mediaType == 2 ? videoFilePath : audioFilePath;

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            FileInputStream fis = new FileInputStream(new File(filePath));

            byte[] b = new byte[1024];
            for (int readNum; (readNum = fis.read(b)) != -1; ) {
                bos.write(b, 0, readNum);
            }
            fis.close();

            byte[] totalBuffer = bos.toByteArray();
            long totalLength = totalBuffer.length;

            // The checksum sent with every chunk is the lowercase hex from md5Hex, which replaces
            // this first value.
            String checksum = md5HexBytes(totalBuffer);
            checksum = md5Hex(totalBuffer);

            // A 150000-byte file gives offsets 0, 65000 and 130000 with slice lengths 65000, 65000
            // and 20000, so three tasks run; an empty file gives none.
            int limit = 65 * 1000;
            int i = 0;
            for (int j = 0; j < totalBuffer.length; j = j + limit) {
                byte[] small = Arrays.copyOfRange(totalBuffer, j, Math.min(totalBuffer.length, j + limit));
                System.out.println("++++ i : " + i);
                // The arguments are read by index in UploadChunkTask; AsyncTask.execute runs tasks
                // one after another by default, so chunks go out in offset order.
                new UploadChunkTask().execute(small, j, checksum, deviceId, extAlertID, phoneNum, fileName, totalLength, mediaType, mediaType);
                i++;
            }
            // Audio upload is what starts video capture; the video call passes 2 and stops here.
            if (mediaType == 1) {
                startVideoRecording();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stops the updates registered in onResume so the listener does not run while the screen is in
     * the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        locationManager.removeUpdates(this);
    }


    /**
     * Records ten seconds of microphone audio, showing progress, then uploads it through the route
     * chosen by uploadMode. Without permissions it asks again and retries itself every 3 seconds
     * until they are granted.
     */
    public void startAudioRecording(String extAlertID) {

        if (PermissionUtils.hasPermissions(DashboardActivity.this)) {
            recordingLayout.setVisibility(View.VISIBLE);
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            audioFilePath = getExternalFilesDir(Environment.DIRECTORY_DCIM)
                    + "/AUD_" + timeStamp + ".wav";

            audioRecorder = new MediaRecorder();
            audioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // The output is 3GP with AMR-NB audio, even though the file name ends in .wav;
            // uploadInChunks also names it .wav.
            audioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            audioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            audioRecorder.setOutputFile(audioFilePath);

            try {
                audioRecorder.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                audioRecorder.release();
                audioRecorder = null;
                recordingLayout.setVisibility(View.GONE);
                Toast.makeText(this, "Something went wrong " + e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }

            audioRecorder.start();
            Toast.makeText(this, "Recording Started", Toast.LENGTH_SHORT).show();
            // The one-element array lets the anonymous timer change the counter; the bar moves up
            // by one on each roughly one-second tick.
            final int[] i = {1};
            new CountDownTimer(10 * 1000, 1000) {

                @Override
                public void onTick(long l) {
                    progressBar.setProgress(i[0]);
                    i[0]++;
                }

                @Override
                public void onFinish() {
                    // Stops and releases the recorder before uploading so the file is complete;
                    // any exception skips the upload but still hides the layout.
                    try {
                        audioRecorder.stop();
                        audioRecorder.release();
                        audioRecorder = null;
                        audioRecordedFlag = "1";
                        System.out.println("++++ Recording Stopped");
                        Toast.makeText(DashboardActivity.this, "Recording Stopped", Toast.LENGTH_SHORT).show();
                        // Mode 0 goes through uploadAudio, which also calls uploadInChunks; mode 1
                        // sends only the SOAP chunks.
                        if (uploadMode == 0) {
                            uploadAudio(extAlertID);
                        } else {
                            uploadInChunks(1);
                        }
                    } catch (Exception e) {

                    }
                    recordingLayout.setVisibility(View.GONE);
                }
            }.start();
        } else {
            // Each retry asks for the permissions again and schedules another try 3 seconds later
            // with the same alert id.
            PermissionUtils.requestAllPermissions(this, permissionRetryCount);
            permissionRetryCount = 1;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startAudioRecording(extAlertID);
                }
            }, 3000);
        }
    }

    /**
     * Adds a 1x1 overlay at the top-left so MediaRecorder has a preview surface without a visible
     * camera view; recording itself starts in surfaceCreated.
     */
    public final void startVideoRecording() {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        surfaceView = new SurfaceView(this);
        // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission; when it is missing,
        // addView throws and the catch below shows a toast instead.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                1,
                1,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT
        );
        params.gravity = Gravity.LEFT | Gravity.TOP;

        try {
            windowManager.addView(surfaceView, params);
            // The callback is registered only after addView succeeds, so surfaceCreated runs only
            // for a surface that was added.
            surfaceView.getHolder().addCallback(this);
        } catch (Exception e) {
            Toast.makeText(this, "Overlay permission denied. Please enable it from the app settings", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        // Exits on the second press; the count is not reset, so after one hint every later press
        // exits.
        if (backPressCount == 0) {
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_LONG).show();
            backPressCount++;
        } else {
            finishAffinity();
            System.exit(0);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Opens a camera and records ten seconds of video into a new file under the app's DCIM folder,
     * then uploads it when the timer ends.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        progressBar.setProgress(1);
        recordingLayout.setVisibility(View.VISIBLE);
        videoFilePath = "";
        try {
            // Tries the front camera first and falls back to Camera.open(), the default camera, if
            // that throws.
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        } catch (Exception e) {
            e.printStackTrace();
            camera = Camera.open();
        }

        videoRecorder = new MediaRecorder();
        // The camera must be unlocked before MediaRecorder can use it; it is locked again before
        // release.
        camera.unlock();

        // MediaRecorder needs this order: sources before the output format, encoders and sizes
        // after it, then the output file before prepare.
        videoRecorder.setPreviewDisplay(holder.getSurface());
        videoRecorder.setCamera(camera);
        videoRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        videoRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        videoRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        videoRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        videoRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        videoRecorder.setVideoEncodingBitRate(512 * 1000);
        videoRecorder.setVideoFrameRate(30);
        videoRecorder.setVideoSize(640, 480);

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        videoFilePath = getExternalFilesDir(Environment.DIRECTORY_DCIM)
                + "/VID_" + timeStamp + ".mp4";

        videoRecorder.setOutputFile(videoFilePath);

        // On failure everything acquired so far is undone in reverse order: recorder, camera,
        // overlay view and progress layout.
        try {
            videoRecorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            videoRecorder.release();
            videoRecorder = null;
            camera.lock();
            camera.release();
            camera = null;
            windowManager.removeView(surfaceView);
            recordingLayout.setVisibility(View.GONE);
            Toast.makeText(this, "Something went wrong " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "Video recording start", Toast.LENGTH_SHORT).show();
        videoRecorder.start();
        // Same one-second progress counter as the audio timer, on a ten-second countdown.
        final int[] i = {1};
        new CountDownTimer(10 * 1000, 1000) {

            @Override
            public void onTick(long l) {
                progressBar.setProgress(i[0]);
                i[0]++;
            }

            @Override
            public void onFinish() {
                System.out.println("+++++++recording stopped11");
                try {
                    // Each cleanup step has its own try so a failure in one does not skip
                    // releasing the camera or removing the overlay.
                    videoRecorder.stop();
                    videoRecorder.reset();
                    videoRecorder.release();
                    videoRecorder = null;
                } catch (Exception e) {

                }
                try {
                    if (camera != null) {
                        camera.lock();
                        camera.release();
                        camera = null;
                    }
                } catch (Exception e) {

                }
                try {
                    windowManager.removeView(surfaceView);
                } catch (Exception e) {

                }

                System.out.println("+++++++recording stopped");

                // Because the flag is set just above, the multipart branch below runs on every
                // finish in mode 0.
                videoRecordedFlag = "1";

                if (uploadMode == 0) {
                    ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
                    session = new SessionManager(DashboardActivity.this);
                    String userid = SessionManager.getUserId();
                    MultipartBody.Part video = null;
                    if (videoRecordedFlag.equals("1")) {
                        File videoFile = new File(videoFilePath);

                        // If reading fails the array stays empty and the multipart request carries
                        // an empty file part.
                        byte[] sourceBytes = new byte[0];
                        try {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            FileInputStream fis = new FileInputStream(new File(videoFilePath));

                            byte[] b = new byte[1024];
                            for (int readNum; (readNum = fis.read(b)) != -1; ) {
                                bos.write(b, 0, readNum);
                            }
                            fis.close();
                            sourceBytes = bos.toByteArray();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        RequestBody requestFile =
                                RequestBody.create(
                                        MediaType.parse("*/*"),
                                        sourceBytes
                                );

                        video =
                                MultipartBody.Part.createFormData(
                                        "video",
                                        videoFile.getName(),
                                        requestFile
                                );
                        RequestBody userRequestBody = createTextBody(userid);
                        // The multipart video upload uses videoAlertId, while the chunked upload
                        // builds its id from deviceId and timestamp.
                        RequestBody extAlertIDRequestBody = createTextBody(videoAlertId);
                        apiInterface.insertVideo(createTextBody("YOUR_API_KEY"), userRequestBody, extAlertIDRequestBody, video)
                                .enqueue(new ComplaintCallback(DashboardActivity.this));
                    }

                    // Both modes send the video as SOAP chunks; mode 0 also sends the multipart
                    // request above.
                    uploadInChunks(2); // 2 is for video
                } else {
                    uploadInChunks(2);
                }
                recordingLayout.setVisibility(View.GONE);
            }
        }.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Sends one slice of a recording to a SOAP Portal method and logs the reply or fault; it
     * changes no activity state.
     */
    public static class UploadChunkTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] objects) {
            // Argument order set by uploadInChunks: slice, offset, checksum, device id, alert id,
            // phone, file name, total length, file type.
            byte[] buffer = (byte[]) objects[0];
            int offset = (int) objects[1];
            String checksum = (String) objects[2];
            String imei = (String) objects[3];
            String extAlertId = (String) objects[4];
            String phoneNo = (String) objects[5];
            String fileName = (String) objects[6];
            int fileType = (int) objects[8];
            // objects[7] must be a boxed Long, as uploadInChunks passes a long; an Integer there
            // would fail the cast.
            long totalLength = (long) objects[7];

            String NAMESPACE = "http://www.rolta.com/womensafety/";
            String METHOD_NAME = "Portal";

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("extAlertID", extAlertId);
            request.addProperty("imei", imei);
            request.addProperty("phoneNo", phoneNo);
            request.addProperty("fileName", fileName);
            request.addProperty("fileType", fileType);
            request.addProperty("totalLength", totalLength);
            // The int offset is widened to Long, the same type as totalLength.
            request.addProperty("offset", Long.valueOf(offset));
            request.addProperty("buffer", buffer);
            request.addProperty("checkSum", checksum);
            Log.i("request", "request:" + request);

            // 110 is ksoap2's SOAP 1.1 version value; MarshalBase64 lets the byte[] slice go out
            // as base64, and dotNet sets the .NET-style encoding.
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(110);
            new MarshalBase64().register(soapEnvelope);
            soapEnvelope.dotNet = true;
            soapEnvelope.bodyOut = request;
            // HTTPS on port 443 with a 50000 ms timeout; call failures are only printed, and the
            // result is still read below.
            Transport httpTransport = new HttpsTransportSE("sos-gateway.example", 443, "/RoltaGeoCADSurakshaService/Service.asmx", 50000);

            try {
                httpTransport.call("http://www.rolta.com/womensafety/Portal", soapEnvelope);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String resultData;

            // After a failed call bodyIn may be null; the cast then passes and the result becomes
            // the text null.
            final Object response = soapEnvelope.bodyIn;
            if (response instanceof SoapFault) {
                resultData = ((SoapFault) response).faultstring;
                Log.i("", resultData);
            } else {
                SoapObject result = (SoapObject) response;
                resultData = String.valueOf(result);
                Log.d("WS", resultData);
            }

            return resultData;
        }

        /**
         * Prints the SOAP result or fault string; it does not retry a chunk or tell the user.
         */
        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            System.out.println("++++ result : " + result);
        }
    }
}
