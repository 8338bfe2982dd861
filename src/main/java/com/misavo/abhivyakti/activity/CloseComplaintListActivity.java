/*
 * Lists the user's closed complaints. onCreate only sets up the toolbar, network checker, session
 * and list view. The data is requested in onResume, so it is fetched again each time the screen
 * returns to the front. Each request hides the list, shows a blocking wait dialog and enqueues
 * getCloseComplaintStatus, with a CloseComplaintCallback given this activity. The user id comes
 * from SessionManager's static getter rather than from an intent extra, so the screen needs no
 * extras.
 */
package com.misavo.abhivyakti.activity;

import androidx.appcompat.app.AppCompatDelegate;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ComplaintStatusAdapter;
import app.callback.CloseComplaintCallback;
import app.core.main.util.NetworkChecker;
import app.core.main.util.SessionManager;

import com.misavo.abhivyakti.R;
import com.misavo.abhivyakti.rest.ApiClient;
import com.misavo.abhivyakti.rest.ApiInterface;

public class CloseComplaintListActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;
    public ComplaintStatusAdapter adapter;
    public NetworkChecker connectionChecker;
    public String tag;
    public SessionManager preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_complaint_list);
         AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Toolbar toolbar = findViewById(R.id.mtoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.new_pro_con_bar);

        connectionChecker = new NetworkChecker(CloseComplaintListActivity.this);
        preferences= new SessionManager(this);
        recyclerView = findViewById(R.id.recyclerview);
    }

    /**
     * Every resume builds a new dialog and sends a new request. A request started on an earlier
     * resume is not cancelled here.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Offline, each resume shows only a toast, and the list keeps whatever visibility and
        // content it already had.
        if (connectionChecker.isConnected()){
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait..");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMax(10);

            ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
            String key = "YOUR_API_KEY";
            // The list is hidden before the request goes out. Nothing in this class shows it
            // again, so showing it is left to code that receives this activity after the response.
            recyclerView.setVisibility(View.GONE);
            String userId = SessionManager.getUserId();
            // enqueue returns at once. The callback holds this activity and can reach its public
            // progressDialog and recyclerView.
            apiInterface.getCloseComplaintStatus(key, userId).enqueue(new CloseComplaintCallback(CloseComplaintListActivity.this));
        }else{
            Toast.makeText(CloseComplaintListActivity.this,"Please check your internet connection",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                // Home goes back to the screen that opened this one.
                getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
