/*
 * Sends a request to delete the account. The name and mobile fields are prefilled from the
 * session, and the user adds a reason. Submit sends all three through insertDeleteRequest, with a
 * DeleteAccountCallback given this activity. Only the reason is checked: the name and mobile go
 * out exactly as they stand in the fields, whether edited or not. A blocking wait dialog covers
 * the request, and without a connection only a toast appears.
 */
package com.misavo.abhivyakti.activity;

import androidx.appcompat.app.AppCompatDelegate;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.callback.DeleteAccountCallback;
import app.core.main.util.NetworkChecker;
import app.core.main.util.SessionManager;
import app.text.input.util.InputText;

import com.misavo.abhivyakti.R;
import com.misavo.abhivyakti.rest.ApiClient;
import com.misavo.abhivyakti.rest.ApiInterface;

public class DeleteAccountActivity extends AppCompatActivity {

    public NetworkChecker connectionChecker;
    public ProgressDialog progressDialog;
    public SessionManager preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);
         AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Toolbar toolbar = findViewById(R.id.mtoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.new_pro_con_bar);

        connectionChecker = new NetworkChecker(DeleteAccountActivity.this);
        preferences = new SessionManager(this);

        // The views are held in final locals so the submit lambda can read them without fields.
        final EditText edttxtName = findViewById(R.id.edttxt_name);
        final EditText edttxtMobile = findViewById(R.id.edttxt_mobile);
        final EditText edttxtDesc = findViewById(R.id.edttxt_desc);
        final Button submitBtn = findViewById(R.id.btn_submit);

        // These values are filled once at creation. The user may change or clear them, and the
        // sent request carries whatever the fields hold on submit.
        edttxtName.setText(preferences.getName());
        edttxtMobile.setText(preferences.getMobileNumber());

        submitBtn.setOnClickListener(view -> {
            String name, mobile, desc;

            // All three values are read at tap time, so later edits are picked up. An empty name
            // or mobile still passes.
            name = InputText.valueOf(edttxtName);
            mobile = InputText.valueOf(edttxtMobile);
            desc = InputText.valueOf(edttxtDesc);

            // Example: an empty reason sets an error on the reason field and focuses it. Nothing
            // is sent and no dialog is created.
            if (desc.isEmpty()){
                edttxtDesc.setError("Enter reason for deletion");
                edttxtDesc.requestFocus();
            }else {
                if (connectionChecker.isConnected()){
                    // A new non-cancellable dialog is made for each accepted tap. While it shows,
                    // it covers the screen, so the button cannot be tapped again.
                    progressDialog = new ProgressDialog(DeleteAccountActivity.this);
                    progressDialog.setMessage("Please Wait..");
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMax(10);

                    ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
                    String key = "YOUR_API_KEY";
                    // enqueue returns at once. The outcome is handled by the callback, which holds
                    // this activity and can reach progressDialog through its public field.
                    apiInterface.insertDeleteRequest(key, name, mobile, desc).enqueue(new DeleteAccountCallback(DeleteAccountActivity.this));
                }else{
                    Toast.makeText(DeleteAccountActivity.this,"Please check your internet connection",Toast.LENGTH_LONG).show();
                }
            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                // Home goes back, as on the closed complaint list.
                getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
