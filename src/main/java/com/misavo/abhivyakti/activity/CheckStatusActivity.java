/*
 * Shows the current user's complaint statuses. onCreate sets up a toolbar screen that never uses
 * night mode and writes the travel_safe preference. When a network is available it shows a
 * blocking wait dialog and enqueues getComplaintStatus, with a CheckStatusCallback that is given
 * this activity. The intent extras drive the screen: user_id is sent with the request, and type1
 * decides what Back does. Back either exits after a second press or brings DashboardActivity
 * forward. The fields are public, so any code holding this activity, such as the callback, can
 * reach the list, adapter and dialog.
 */
package com.misavo.abhivyakti.activity;

import androidx.appcompat.app.AppCompatDelegate;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ComplaintStatusAdapter;
import app.callback.CheckStatusCallback;
import app.core.main.util.NetworkChecker;
import app.core.main.util.SessionManager;

import com.misavo.abhivyakti.R;
import com.misavo.abhivyakti.rest.ApiClient;
import com.misavo.abhivyakti.rest.ApiInterface;

public class CheckStatusActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;
    public ComplaintStatusAdapter adapter;
    public NetworkChecker connectionChecker;
    /**
     * userId starts empty and takes the user_id extra only on the connected path, where it may
     * become null if the extra is absent.
     */
    public String tag,userId= "";
    public SessionManager preferences;

    public String type= "";
    /**
     * Counts Back presses on the type1 "1" path. It starts at 0, so the first press only warns and
     * any later press exits.
     */
    public int exitPressCount=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_status);
         AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Toolbar toolbar = findViewById(R.id.mtoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.new_pro_con_bar);

        connectionChecker = new NetworkChecker(CheckStatusActivity.this);
        preferences= new SessionManager(this);
        // type is null when the type1 extra is absent, and onBackPressed calls equals on it, so
        // callers are expected to pass this extra.
        type = getIntent().getStringExtra("type1");
        recyclerView = findViewById(R.id.recyclerview);
        // The flag is written on every creation, before the network check and whatever its result.
        preferences.editor.putString("travel_safe", "1");
        preferences.editor.apply();

        // Offline, only a toast is shown: no dialog is built and no request is sent.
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
            // enqueue returns at once and runs the call in the background. The outcome goes to the
            // callback, which holds this activity and can reach progressDialog through its public
            // field.
            apiInterface.getComplaintStatus(key, userId).enqueue(new CheckStatusCallback(CheckStatusActivity.this));
        }else{
            Toast.makeText(CheckStatusActivity.this,"Please check your internet connection",Toast.LENGTH_LONG).show();
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // Example: with type1 "1", the first press shows the toast and sets exitPressCount to 1,
        // and the second calls finishAffinity and System.exit(0). Any other type never finishes
        // this screen here.
        if(type.equals("1")) {
            if(exitPressCount==0){
                Toast.makeText(CheckStatusActivity.this,"Press again to exit",Toast.LENGTH_LONG).show();
                exitPressCount++;
            }else{
                finishAffinity();
                System.exit(0);
            }
        }else{
            Intent intent = new Intent(CheckStatusActivity.this, DashboardActivity.class);
            // With FLAG_ACTIVITY_SINGLE_TOP, an existing dashboard is reused only when it is
            // already on top of the task; otherwise a new one is started above this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow runs the same logic as Back. The switch has no break or return,
        // so the super call still runs and supplies the result.
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
