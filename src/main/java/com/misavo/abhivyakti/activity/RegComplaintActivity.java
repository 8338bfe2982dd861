/*
 * Drives the complaint form. onCreate loads the district and subject lists through two Retrofit
 * calls whose callbacks get this activity, and photo picks come back in onActivityResult as cache
 * files added to photos. The submit button validates district, subject and description, then calls
 * submitComplaint. That method reads each photo into an "image" part, gathers session fields and a
 * device id, and enqueues one insertComplaint call answered by ComplaintSubmitCallback. Selection
 * state lives in selectedDistrict and subjectId.
 */
package com.misavo.abhivyakti.activity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.callback.ComplaintSubmitCallback;
import app.callback.DistrictSpinnerCallback;
import app.callback.EmptyDialogListener;
import app.callback.PermissionResultListener;
import app.callback.PhotoSourceDialogListener;
import app.callback.SubjectSpinnerCallback;
import app.permission.PermissionUtils;
import app.core.main.util.SessionManager;
import app.text.input.util.InputText;
import app.core.main.util.NetworkChecker;

import com.karumi.dexter.Dexter;
import com.misavo.abhivyakti.CustomSearchableSpinner;
import com.misavo.abhivyakti.R;
import com.misavo.abhivyakti.rest.ApiClient;
import com.misavo.abhivyakti.rest.ApiInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Registers a complaint: district, subject, description and optional photos from the camera or
 * the gallery, sent as one multipart request.
 */
public class RegComplaintActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    public String tag = "RegComplaintActivity";
    /**
     * Public so the callbacks handed this activity can reach it; onCreate and each valid submit
     * replace it with a fresh dialog.
     */
    public ProgressDialog progressDialog;
    public CustomSearchableSpinner districtSpinner;
    /**
     * District ids by spinner position, "" at the prompt; filled by DistrictSpinnerCallback.
     */
    public ArrayList<String> districtIds = new ArrayList<>();
    public AutoCompleteTextView subjectAutoComplete;
    public Spinner subjectSpinner;
    public ArrayList<String> subjectIds = new ArrayList<>();
    /**
     * Both start empty, and the submit checks treat empty as nothing chosen; selectedDistrict is
     * set in onItemSelected from districtIds.
     */
    public String subjectId = "", selectedDistrict = "";
    /**
     * Building it in onCreate also sets the static SessionManager.preferences that submitComplaint
     * reads through static calls.
     */
    public SessionManager session;
    public NetworkChecker connectionChecker;
    public ImageView photoPreview;
    /**
     * Chosen photos, copied into the cache directory; each one becomes an "image" part.
     */
    public ArrayList<File> photos = new ArrayList<>();

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_complaint);
        // Sets the night mode for the whole app process, not only this screen, forcing the light
        // theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Toolbar toolbar = findViewById(R.id.mtoolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just installed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.new_pro_con_bar);

        connectionChecker = new NetworkChecker(this);
        session = new SessionManager(this);
        districtSpinner = findViewById(R.id.spinner_district);
        districtSpinner.setOnItemSelectedListener(this);
        subjectAutoComplete = findViewById(R.id.autotxt_subject);
        subjectSpinner = findViewById(R.id.spinner_subject);
        photoPreview = findViewById(R.id.img_preview);
        final EditText descInput = findViewById(R.id.edttxt_desc);
        Button photoButton = findViewById(R.id.btn_photo);
        Button submitButton = findViewById(R.id.btn_submit);

        // Without a connection neither list is requested and onCreate does not try again, so only
        // the toast appears.
        if (connectionChecker.isConnected()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait..");
            progressDialog.show();
            // The user may dismiss this loading dialog, unlike the one shown on submit.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setMax(10);
            ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
            // Both requests run at once and may finish in either order; each callback fills its
            // own list.
            apiInterface.getSosDistrict("YOUR_API_KEY").enqueue(new DistrictSpinnerCallback(this));
            apiInterface.getComplaintSubject("YOUR_API_KEY").enqueue(new SubjectSpinnerCallback(this));
        } else {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_LONG).show();
        }

        // The same items array goes to PhotoSourceDialogListener, which receives the clicked
        // index.
        photoButton.setOnClickListener(v -> {
            final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
            new AlertDialog.Builder(RegComplaintActivity.this)
                    .setTitle("Add Photo!")
                    .setItems(items, new PhotoSourceDialogListener(RegComplaintActivity.this, items))
                    .show();
        });

        submitButton.setOnClickListener(v -> {
            // trim makes a description of only spaces count as empty.
            String description = InputText.valueOf(descInput).trim();
            // Checks run in order and only the first failure is reported.
            if (selectedDistrict.isEmpty()) {
                Toast.makeText(this, "Select district", Toast.LENGTH_LONG).show();
            } else if (subjectId.isEmpty()) {
                Toast.makeText(this, "Select subject", Toast.LENGTH_LONG).show();
            } else if (description.isEmpty()) {
                descInput.setError("Enter description");
                descInput.requestFocus();
            } else if (connectionChecker.isConnected()) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please Wait..");
                progressDialog.show();
                // Back and outside taps cannot close this dialog while the complaint uploads.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMax(10);
                submitComplaint(description);
            } else {
                Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public final void submitComplaint(String description) {
        // Stays "" if the lookup throws, and that empty string is then sent as the device id.
        String deviceId = "";
        try {
            // From Android 10 on, only ANDROID_ID is read; below that the telephony device id is
            // used, with ANDROID_ID when it is null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = telephonyManager.getDeviceId() != null ? telephonyManager.getDeviceId()
                        : Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
        }
        // One part per cached photo, so with no photos the request carries no image parts.
        MultipartBody.Part[] images = new MultipartBody.Part[photos.size()];
        try {
            for (int p = 0; p < photos.size(); p++) {
                // Each file is read fully into memory in 1024-byte blocks before it becomes a
                // request body.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                FileInputStream fis = new FileInputStream(photos.get(p));
                byte[] b = new byte[1024];
                for (int readNum; (readNum = fis.read(b)) != -1; ) {
                    bos.write(b, 0, readNum);
                }
                fis.close();
                // The wildcard media type is sent whatever the file holds.
                RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), bos.toByteArray());
                // Every part uses the same form name "image"; the file name is the IMG_ name
                // chosen in onActivityResult.
                images[p] = MultipartBody.Part.createFormData("image", photos.get(p).getName(), requestFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Argument order must match ApiInterface.insertComplaint; the address is read straight
        // from the preferences because SessionManager has no getter for it.
        ApiClient.getRetrofit().create(ApiInterface.class).insertComplaint(createTextBody("YOUR_API_KEY"),
                createTextBody(SessionManager.getUserId()), createTextBody(subjectId), createTextBody(description),
                createTextBody(session.getMobileNumber()), createTextBody(session.getName()),
                createTextBody(SessionManager.preferences.getString("address", "")),
                createTextBody(selectedDistrict), createTextBody(deviceId), images)
                .enqueue(new ComplaintSubmitCallback(this));
    }

    /**
     * Every text field goes through this so it becomes a multipart form part.
     */
    public final RequestBody createTextBody(String value) {
        return RequestBody.create(MultipartBody.FORM, value);
    }

    /**
     * No EXTRA_OUTPUT is given, so the camera returns only a bitmap in the result's "data" extra.
     */
    public static void launchCamera(RegComplaintActivity activity) {
        // Request code 1 is the camera, 2 the gallery, as in PermissionResultListener.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
    }

    /**
     * The picked image comes back as a content Uri in data.getData(), read in onActivityResult.
     */
    public static void openGalleryPicker(RegComplaintActivity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
    }

    /**
     * Only CAMERA is requested, and requestCode passes unchanged to PermissionResultListener; an
     * exception from Dexter is swallowed, so nothing appears.
     */
    public static void requestCameraPermissions(RegComplaintActivity activity, int requestCode) {
        try {
            Dexter.withActivity(activity)
                    .withPermissions(Manifest.permission.CAMERA)
                    .withListener(new PermissionResultListener(activity, requestCode))
                    .check();
        } catch (Exception e) {
        }
    }

    public static void showPermissionDeniedDialog(RegComplaintActivity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Need Permissions")
                .setMessage("This app needs permission to use this feature. You can grant them in app settings.")
                .setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
                    // The dialog is closed before the settings page opens, so coming back shows
                    // the form.
                    dialog.cancel();
                    PermissionUtils.openAppSettings(activity);
                })
                .setNegativeButton("Cancel", new EmptyDialogListener(activity))
                .show();
    }

    /**
     * Keeps the camera thumbnail (extra "data") or the picked image as a file in the cache
     * directory and shows it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker leaves photos and the preview unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Any code other than 1 is treated as a gallery pick and needs data.getData().
            if (requestCode == 1) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, bos);
            } else {
                InputStream is = getContentResolver().openInputStream(data.getData());
                byte[] b = new byte[1024];
                for (int readNum; (readNum = is.read(b)) != -1; ) {
                    bos.write(b, 0, readNum);
                }
                is.close();
            }
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            // Appending photos.size() keeps names distinct within one second: two photos saved in
            // the same second become IMG_<stamp>_0.jpg and IMG_<stamp>_1.jpg.
            File photo = new File(getCacheDir(), "IMG_" + timeStamp + "_" + photos.size() + ".jpg");
            FileOutputStream fos = new FileOutputStream(photo);
            // Gallery bytes are written unchanged, so the file keeps the source format whatever
            // its .jpg name.
            fos.write(bos.toByteArray());
            fos.close();
            // Added only after the file is written; an exception earlier skips this and the
            // preview.
            photos.add(photo);
            // The preview shows only the latest photo, decoded from the saved file.
            photoPreview.setImageBitmap(BitmapFactory.decodeFile(photo.getPath()));
            photoPreview.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like the back button.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selections from any other spinner are ignored here.
        if (parent.getId() == R.id.spinner_district) {
            CustomSearchableSpinner.isSpinnerDialogOpen = false;
            // The prompt's id is "", so validation treats it as no district.
            selectedDistrict = districtIds.get(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
