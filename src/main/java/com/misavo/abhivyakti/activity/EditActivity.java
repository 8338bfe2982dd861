/*
 * Edits the user's profile: name, own mobile, up to two relatives with their mobiles, address and
 * district. onCreate applies a character filter to the name and relative-name fields and seeds the
 * district spinner with a placeholder. When online, it fetches the stored details through
 * getUserDetails into EditUserCallback, which is given this activity and can reach its public
 * fields, such as the text fields, spinners and districtIds. Picking a district maps the spinner
 * position to an entry in districtIds and keeps it in selectedDistrict. The update button
 * validates the fields in a fixed order and only then sends updateUser, handing the values sent to
 * UpdateDetailsCallback.
 */
package com.misavo.abhivyakti.activity;

import androidx.appcompat.app.AppCompatDelegate;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.callback.EditUserCallback;
import app.callback.UpdateDetailsCallback;
import app.core.main.util.NetworkChecker;
import app.core.main.util.SessionManager;
import app.text.input.util.InputText;

import com.misavo.abhivyakti.CustomSearchableSpinner;
import com.misavo.abhivyakti.R;
import com.misavo.abhivyakti.rest.ApiClient;
import com.misavo.abhivyakti.rest.ApiInterface;

import java.util.ArrayList;

public class EditActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    public EditText nameEdttext,mobileEdttext,rel1Edttext,mobile1Edttext,rel2Edttext,mobile2Edttext,addressEdttext;
    public Button btnUpdate;
    /**
     * Holds the value to send for each spinner position. onItemSelected reads it by index, so it
     * has to stay aligned with the district spinner's adapter.
     */
    public ArrayList<String> districtIds = new ArrayList<String>();
    /**
     * Empty means no district has been chosen, and the update is refused while it is empty.
     */
    public String selectedDistrict="";
    public SessionManager preferences;
    public NetworkChecker connectionChecker;
    public ProgressDialog progressDialog;
    public Spinner citySpinner;

    /**
     * The set includes all ten digits and common punctuation, so filtered fields accept letters
     * (Devanagari included) and spaces but no numbers.
     */
    public String forbiddenChars = "~#^|$%&*!<>[]{}@()0123456789-=+_`?.,;:/|";
    public InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Every character of the inserted text found in forbiddenChars is dropped and the rest
            // kept: typing "5" or "@" inserts nothing, pasting "a5" inserts "a". A deletion passes
            // an empty source, which keeps everything, so the deletion still happens.
            StringBuilder kept = new StringBuilder();
            for (int i = start; source != null && i < end; i++) {
                if (forbiddenChars.indexOf(source.charAt(i)) < 0) kept.append(source.charAt(i));
            }
            // Returning null tells Android to insert the source as typed; returning a shorter
            // string inserts that string instead. Example: "ab" keeps both characters and returns
            // null, while "a.b" returns "ab".
            if (kept.length() < end - start) return kept.toString();
            return null;
        }
    };
    public CustomSearchableSpinner districtSpinner;
    public String tag;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
         AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Toolbar toolbar = findViewById(R.id.mtoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.new_pro_con_bar);

        connectionChecker = new NetworkChecker(EditActivity.this);
        preferences = new SessionManager(this);

        nameEdttext = findViewById(R.id.edttxt_name);
        mobileEdttext = findViewById(R.id.edttxt_mobile);
        rel1Edttext = findViewById(R.id.edttxt_rel1);
        mobile1Edttext = findViewById(R.id.edttxt_mobile1);
        rel2Edttext = findViewById(R.id.edttxt_rel2);
        mobile2Edttext = findViewById(R.id.edttxt_mobile2);
        addressEdttext = findViewById(R.id.edttxt_address);
        // Only the name and the two relative names are filtered. The mobile and address fields
        // take whatever their layout allows.
        nameEdttext.setFilters(new InputFilter[]{filter});
        rel1Edttext.setFilters(new InputFilter[]{filter});
        rel2Edttext.setFilters(new InputFilter[]{filter});

        citySpinner = findViewById(R.id.spinner_city);
        districtSpinner = findViewById(R.id.spinner_district);
        // Both spinners report to this activity, but onItemSelected acts only on the district
        // spinner, so city picks change nothing here.
        districtSpinner.setOnItemSelectedListener(EditActivity.this);
        citySpinner.setOnItemSelectedListener(EditActivity.this);
        btnUpdate = findViewById(R.id.btn_update);

        // The spinner starts with only the placeholder. Nothing in this class adds further entries
        // to this list.
        ArrayList<String> list = new ArrayList<String>();

        list.add("--Select district / जिला--");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(EditActivity.this, R.layout.spinner_layout1, list);
        dataAdapter.setDropDownViewResource(R.layout.spinner_layout1);

        districtSpinner.setAdapter(dataAdapter);

        // Unlike the update dialog, this loading dialog can be cancelled, so the user can dismiss
        // it while the details are still loading.
        if (connectionChecker.isConnected()){
            progressDialog=new ProgressDialog(EditActivity.this);
            progressDialog.setMessage("Please Wait..");
            progressDialog.show();
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setMax(10);

            ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
            apiInterface.getUserDetails("YOUR_API_KEY",SessionManager.getUserId()).enqueue(new EditUserCallback(EditActivity.this));
        }else{
            Toast.makeText(EditActivity.this,"Please check your internet connection",Toast.LENGTH_LONG).show();
        }

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first failure: name, then district, then
                // at least one relative mobile, then a name paired with each mobile, then each
                // given mobile being at least 10 characters.
                EditText edttxtError = null;
                String name, mobile, rel1, mobile1, rel2, mobile2, address;

                name = InputText.valueOf(nameEdttext);
                mobile = InputText.valueOf(mobileEdttext);
                address = InputText.valueOf(addressEdttext);
                rel1 = InputText.valueOf(rel1Edttext);
                mobile1 = InputText.valueOf(mobile1Edttext);
                rel2 = InputText.valueOf(rel2Edttext);
                mobile2 = InputText.valueOf(mobile2Edttext);

                if (!name.isEmpty()){
                    if (selectedDistrict.isEmpty()){
                        Toast.makeText(EditActivity.this,"Select district",Toast.LENGTH_LONG).show();
                    }else {
                        // Example: rel1 "A" with the other three fields empty fails here first,
                        // because both mobiles are empty, so the pairing check is never reached.
                        if (mobile1.isEmpty() && mobile2.isEmpty()){
                            Toast.makeText(EditActivity.this,"Enter atleast one relative name and mobile number",Toast.LENGTH_LONG).show();
                        }else{
                            // Each relative must be filled in fully or left fully empty. For rel1
                            // "A" with mobile1 "9876543210", and rel2 "" with mobile2 "", every
                            // clause is false and the checks continue.
                            if ((rel1.isEmpty() && !mobile1.isEmpty()) || (!rel1.isEmpty() && mobile1.isEmpty()) || (rel2.isEmpty() && !mobile2.isEmpty()) || (!rel2.isEmpty() && mobile2.isEmpty())){
                                Toast.makeText(EditActivity.this,"Enter both relative name and mobile number",Toast.LENGTH_LONG).show();
                            }else {
                                // Only a minimum length is checked: "98765" fails here. An empty
                                // mobile passes this check, because the pairing check above
                                // guarantees its relative name is empty too.
                                if (!mobile1.isEmpty() && mobile1.length()<10) {
                                    mobile1Edttext.setError("Enter valid mobile number");
                                    edttxtError = mobile1Edttext;
                                    edttxtError.requestFocus();
                                }else {
                                    if (!mobile2.isEmpty() && mobile2.length()<10) {
                                        mobile2Edttext.setError("Enter valid mobile number");
                                        edttxtError=mobile2Edttext;
                                        edttxtError.requestFocus();
                                    }else{
                                        // The connection is checked again at tap time, since it
                                        // may have changed after creation.
                                        if (connectionChecker.isConnected()){
                                            progressDialog = new ProgressDialog(EditActivity.this);
                                            progressDialog.setMessage("Please Wait..");
                                            progressDialog.show();
                                            progressDialog.setCancelable(false);
                                            progressDialog.setCanceledOnTouchOutside(false);
                                            progressDialog.setMax(10);
                                            String key = "YOUR_API_KEY";
                                            // The district sent is the districtIds entry stored by
                                            // onItemSelected, not the spinner's visible text.
                                            String district = selectedDistrict;
                                            String userId = SessionManager.getUserId();
                                            // UpdateDetailsCallback receives this activity, the
                                            // user id and every value sent except the two relative
                                            // names.
                                            ApiClient.getRetrofit().create(ApiInterface.class).updateUser(key, name, mobile, rel1, mobile1, rel2, mobile2, address, district, userId)
                                                    .enqueue(new UpdateDetailsCallback(EditActivity.this,userId,name,district,mobile,address,mobile1,mobile2));
                                        }else{
                                            Toast.makeText(EditActivity.this,"Please check your internet connection",Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }else{
                    // An empty name is checked before everything else, so no other field is
                    // validated until a name is entered.
                    edttxtError = nameEdttext;
                    edttxtError.setError("Enter name");
                    edttxtError.requestFocus();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // Routed through the back dispatcher, so the up arrow behaves like the system Back
                // key.
                getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int vid = parent.getId();
        if (vid == R.id.spinner_district) {
            // The static flag on CustomSearchableSpinner is cleared on every district pick,
            // including a pick of the placeholder.
            CustomSearchableSpinner.isSpinnerDialogOpen=false;
            selectedDistrict = parent.getItemAtPosition(position).toString();
            // This text must match the placeholder added in onCreate exactly; otherwise the
            // placeholder would be looked up in districtIds as a real district.
            if (selectedDistrict.equals("--Select district / जिला--")){
                selectedDistrict = "";
            }else {
                // The value is taken from districtIds at the spinner position, not from the
                // displayed text. districtIds therefore needs an entry at every non-placeholder
                // position of the spinner's adapter.
                selectedDistrict = districtIds.get(position);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
