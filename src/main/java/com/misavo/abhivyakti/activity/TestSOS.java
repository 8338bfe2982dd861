/*
 * Runs a test SOS from one button: Dexter asks for location, camera and audio permissions and
 * hands the result to SosPermissionListener. The static helpers take the activity as a parameter
 * so they can be called from outside it, to check location providers, ask for confirmation or
 * point to app settings. While resumed with fine-location permission, the activity listens to
 * network and GPS updates and keeps the latest coordinates, accuracy and first address line in its
 * fields. uploadRecording reads the file named by the static audioFileName and hands it to
 * DashboardActivity's chunk uploader, keyed by deviceId and timestamp.
 */
package com.misavo.abhivyakti.activity;

import androidx.appcompat.app.AlertDialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.callback.SosAlertClickListener;
import app.callback.SosCancelListener;
import app.callback.SosConfirmListener;
import app.callback.SosEmergencyListener;
import app.callback.SosPermissionListener;

import com.karumi.dexter.Dexter;
import com.misavo.abhivyakti.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Trial run of the SOS: permissions, confirmation, the alert to dial 112, a 10 s audio recording
 * and its chunked upload to the SOAP gateway.
 */
public class TestSOS extends AppCompatActivity implements LocationListener {

    /**
     * Static, so the path outlives this instance; uploadRecording opens the file at this path, and
     * an unset path ends in its catch.
     */
    public static String audioFileName;
    /**
     * deviceId and timestamp make up the external alert id in uploadRecording; address holds the
     * last geocoded line, "" until one is found.
     */
    public String timestamp, deviceId, address = "";
    /**
     * All three stay 0 until the first location update arrives.
     */
    public double latitude = 0d, longitude = 0d, accuracy = 0d;
    public LinearLayout recordingView;
    public MediaRecorder recorder;
    public ProgressBar progressBar;
    public LocationManager locationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_sos);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        recordingView = findViewById(R.id.ll1);
        progressBar = findViewById(R.id.progressBar1);
        Button sosButton = findViewById(R.id.btn_sos);
        // Request id 1 goes to SosPermissionListener; an exception from Dexter is swallowed, so
        // the press then does nothing.
        sosButton.setOnClickListener(v -> {
            try {
                Dexter.withActivity(TestSOS.this)
                        .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO)
                        .withListener(new SosPermissionListener(TestSOS.this, 1))
                        .check();
            } catch (Exception e) {
            }
        });
    }

    /**
     * Returns false and shows the dialog only when both GPS and network providers are off; one
     * enabled provider is enough.
     */
    public static boolean isLocationEnabled(TestSOS activity) {
        LocationManager service = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (!service.isProviderEnabled(LocationManager.GPS_PROVIDER) && !service.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            new AlertDialog.Builder(activity)
                    .setMessage("GPS is not enabled. Enable your GPS location")
                    .setPositiveButton("Ok", (dialog, which) ->
                            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Asks for confirmation; yes sends the alert and starts the recording (SosAlertClickListener).
     */
    public static void startRecording(TestSOS activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage("Are you sure to press SOS button?")
                .setPositiveButton("YES", new SosAlertClickListener(activity))
                .setNegativeButton("NO", new SosCancelListener(activity))
                .show();
    }

    public static void showPermissionDenied(TestSOS activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Need Permissions")
                .setMessage("This app needs permission to use this feature. You can grant them in app settings.")
                .setPositiveButton("GOTO SETTINGS", new SosEmergencyListener(activity))
                .setNegativeButton("Cancel", new SosConfirmListener(activity))
                .show();
    }

    /**
     * Sends the recorded file to the SOAP gateway in 65 000-byte chunks, as
     * DashboardActivity.uploadInChunks does for audio (mediaType 1).
     */
    public void uploadRecording(int mediaType) {
        // For deviceId "abc" and timestamp "123" the id is "abc-123", and the file goes up as
        // "abc-123.wav".
        String extAlertID = deviceId + "-" + timestamp;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            FileInputStream fis = new FileInputStream(new File(audioFileName));
            byte[] b = new byte[1024];
            for (int readNum; (readNum = fis.read(b)) != -1; ) {
                bos.write(b, 0, readNum);
            }
            fis.close();
            byte[] totalBuffer = bos.toByteArray();
            // Computed once over the whole file and sent with every chunk.
            String checksum = DashboardActivity.md5Hex(totalBuffer);
            int limit = 65 * 1000;
            // A 150 000-byte file gives chunks at offsets 0, 65 000 and 130 000, the last one 20
            // 000 bytes long because Math.min trims it; an empty file sends nothing.
            for (int j = 0; j < totalBuffer.length; j = j + limit) {
                byte[] small = Arrays.copyOfRange(totalBuffer, j, Math.min(totalBuffer.length, j + limit));
                // Each chunk gets its own task with its offset j and the total length as long;
                // mediaType fills two arguments.
                new DashboardActivity.UploadChunkTask().execute(small, j, checksum, deviceId, extAlertID, "0000000000",
                        extAlertID + ".wav", (long) totalBuffer.length, mediaType, mediaType);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update overwrites the fields; address keeps its previous value when geocoding finds
        // nothing or throws.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        accuracy = location.getAccuracy();
        try {
            List<Address> addressList = new Geocoder(this, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addressList != null && addressList.size() > 0) {
                address = addressList.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
        }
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

    @SuppressLint("MissingPermission")
    @Override
    public void onResume() {
        super.onResume();
        // Without fine-location permission no updates are requested, so the coordinates keep their
        // last values.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Both providers feed this one listener with a 20 ms minimum interval and a 10 m minimum
        // distance, so the later fix from either overwrites the fields.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 20, 10, this);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 20, 10, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // One call removes both provider registrations.
        locationManager.removeUpdates(this);
    }
}
