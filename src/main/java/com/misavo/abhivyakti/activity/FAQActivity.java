/*
 * Shows frequently asked questions, fetched with getFaqQuestions into a FaqResponseCallback given
 * this activity, behind a blocking wait dialog when a network is available. A support row opens
 * the phone dialer with a fixed number. If CALL_PHONE is already granted it dials directly;
 * otherwise it asks for the permission first, and onRequestPermissionsResult opens the dialer when
 * that request returns. Like the status screen, it writes the travel_safe flag on each creation
 * and reads user_id from the intent.
 */
package com.misavo.abhivyakti.activity;

import androidx.appcompat.app.AppCompatDelegate;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FaqAdapter;
import app.callback.FaqResponseCallback;
import app.core.main.util.NetworkChecker;
import app.core.main.util.SessionManager;

import com.misavo.abhivyakti.R;
import com.misavo.abhivyakti.rest.ApiClient;
import com.misavo.abhivyakti.rest.ApiInterface;

public class FAQActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;
    public FaqAdapter adapter;
    public NetworkChecker connectionChecker;
    /**
     * userId stays empty unless the device is connected. It then takes the user_id extra, which
     * may be null.
     */
    public String tag,userId= "";
    public SessionManager preferences;
    public LinearLayout callSupport;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
         AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        connectionChecker = new NetworkChecker(FAQActivity.this);
        preferences= new SessionManager(this);

        Toolbar toolbar = findViewById(R.id.mtoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.new_pro_con_bar);

        callSupport = findViewById(R.id.ll_callSupport);
        // Any exception from the permission check, the request or starting the dialer is caught
        // and printed. A tap then does nothing visible instead of closing the screen.
        callSupport.setOnClickListener(v -> {
            try {
                // CALL_PHONE is asked first; ACTION_DIAL only opens the dialer with the number
                // filled in, so it opens whatever the answer.
                boolean hasPermission = (ContextCompat.checkSelfPermission(FAQActivity.this,
                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED);
                if (hasPermission) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "5550100123"));
                    FAQActivity.this.startActivity(intent);

                } else {
                    // Uses request code 10. onRequestPermissionsResult dials once the user answers.
                    ActivityCompat.requestPermissions(FAQActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE}, 10);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        // The flag is written on every creation, before the network check and whatever its result.
        preferences.editor.putString("travel_safe", "1");
        preferences.editor.apply();

        // Offline, only a toast is shown: no dialog is built and no FAQ request is sent.
        if (connectionChecker.isConnected()){
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait..");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMax(10);

            ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
            String key = "YOUR_API_KEY";
            userId = getIntent().getStringExtra("user_id");
            // enqueue returns at once. The callback holds this activity and can reach
            // progressDialog and recyclerView through their public fields.
            apiInterface.getFaqQuestions(key, userId).enqueue(new FaqResponseCallback(FAQActivity.this));
        }else{
            Toast.makeText(FAQActivity.this,"Please check your internet connection",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 10, the code the support row uses, leads to the dialer. Any other code only
        // reaches the super call.
        if (requestCode == 10) {
            try {
                // This is the same number and action as the direct path, so both routes end on the
                // same dialer screen.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "5550100123")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                getOnBackPressedDispatcher().onBackPressed();
        }
           return super.onOptionsItemSelected(item);
    }
}
