/*
 * Collects a new user's name, mobile number, address, district and one or two relative contacts,
 * checks them in a fixed order and, when online, sends them through ApiInterface.insertUser,
 * handing the response to RegisterCallback. On creation both spinners get a single placeholder
 * row, and if a connection is found the district list request is queued with a
 * RegisterDistrictCallback that receives this activity. onItemSelected turns spinner choices into
 * selectedDistrict and selectedCity, using districtIds to map a district row position to its id.
 * Name and relative fields pass through specialCharFilter, and back navigation goes to
 * SigninUpActivity.
 */
package com.misavo.abhivyakti.activity;

import androidx.appcompat.app.AppCompatDelegate;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.callback.RegisterCallback;
import app.callback.RegisterDistrictCallback;
import app.callback.GeocodeAddressTask;
import app.core.main.util.NetworkChecker;
import app.core.main.util.SessionManager;

import app.text.input.util.InputText;

import com.misavo.abhivyakti.CustomSearchableSpinner;
import com.misavo.abhivyakti.R;
import com.misavo.abhivyakti.rest.ApiClient;
import com.misavo.abhivyakti.rest.ApiInterface;

import java.util.ArrayList;

public class RegisterActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    public EditText nameInput, mobileInput, relation1Input, mobile1Input, relation2Input, mobile2Input, addressInput;
    public Spinner citySpinner;
    public CustomSearchableSpinner districtSpinner;
    public Button registerButton;
    public ProgressDialog progressDialog;
    public SessionManager session;
    public CheckBox termsCheckBox;
    /**
     * selectedDistrict holds a district id taken from districtIds, not the shown name, or "" while
     * no real district is picked; the submit check relies on that empty value.
     */
    public String selectedDistrict = "", selectedCity = "", selectedValue;
    /**
     * Both start at 0.0; longitude takes latitude's starting value once and does not follow later
     * changes to latitude.
     */
    public Double latitude = 0.0;
    public Double longitude = latitude;
    public NetworkChecker networkChecker;
    public String tag;
    /**
     * Read by district spinner position in onItemSelected, so it needs an entry at every position
     * of a non-placeholder row in the district adapter.
     */
    public ArrayList<String> districtIds = new ArrayList<>();

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The night mode setting applies to the whole app, not just this screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        networkChecker = new NetworkChecker(this);
        session = new SessionManager(this);
        nameInput = findViewById(R.id.edttxt_name);
        mobileInput = findViewById(R.id.edttxt_mobile);
        relation1Input = findViewById(R.id.edttxt_rel1);
        mobile1Input = findViewById(R.id.edttxt_mobile1);
        relation2Input = findViewById(R.id.edttxt_rel2);
        mobile2Input = findViewById(R.id.edttxt_mobile2);
        addressInput = findViewById(R.id.edttxt_address);
        // setFilters replaces any filter already on a field, such as a maxLength set in the
        // layout.
        nameInput.setFilters(new InputFilter[]{specialCharFilter});
        relation1Input.setFilters(new InputFilter[]{specialCharFilter});
        relation2Input.setFilters(new InputFilter[]{specialCharFilter});

        citySpinner = findViewById(R.id.spinner_city);
        districtSpinner = findViewById(R.id.spinner_district);
        districtSpinner.setOnItemSelectedListener(this);
        citySpinner.setOnItemSelectedListener(this);

        registerButton = findViewById(R.id.btn_register);
        termsCheckBox = findViewById(R.id.checkBox);
        TextView termsView = findViewById(R.id.txt_terms);


        // The placeholder text must match exactly the string compared in onItemSelected, or
        // choosing it would look up districtIds instead of clearing the selection.
        ArrayList<String> defaultDistrict = new ArrayList<>();
        defaultDistrict.add("--Select district / जिला--");
        ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout,
                defaultDistrict);
        districtAdapter.setDropDownViewResource(R.layout.spinner_layout);
        districtSpinner.setAdapter(districtAdapter);

        ArrayList<String> defaultCity = new ArrayList<>();
        defaultCity.add("--Select City--");
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout,
                defaultCity);
        cityAdapter.setDropDownViewResource(R.layout.spinner_layout);
        citySpinner.setAdapter(cityAdapter);

        // When offline only a toast is shown; the district spinner keeps just its placeholder, so
        // every submit then stops at "Select district".
        if (networkChecker.isConnected()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait..");
            progressDialog.show();
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setMax(10);
            ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
            apiInterface.fetchDistrict("API_KEY_PLACEHOLDER").enqueue(new RegisterDistrictCallback(this));
        } else {
            Toast.makeText(RegisterActivity.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
        }

        Intent intent = getIntent();
        // A missing "mobile_no" extra leaves the mobile field empty.
        mobileInput.setText(intent.getStringExtra("mobile_no"));
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = InputText.valueOf(nameInput);
                String mobileNo = InputText.valueOf(mobileInput);
                String address = InputText.valueOf(addressInput);
                String relation_one = InputText.valueOf(relation1Input);
                String mobile_one = InputText.valueOf(mobile1Input);
                String relation_two = InputText.valueOf(relation2Input);
                String mobile_two = InputText.valueOf(mobile2Input);

                // Checks run in order and only the first failure is reported; submission starts
                // only when all pass.
                if (name.isEmpty()) {
                    nameInput.setError("Enter name");
                    nameInput.requestFocus();
                } else if (selectedDistrict.isEmpty()) {
                    Toast.makeText(RegisterActivity.this, "Select district", Toast.LENGTH_LONG).show();
                } else if (mobile_one.isEmpty() && mobile_two.isEmpty()) {
                    Toast.makeText(RegisterActivity.this, "Enter atleast one relative name and mobile number", Toast.LENGTH_LONG).show();
                } else if ((relation_one.isEmpty() && !mobile_one.isEmpty()) || (!relation_one.isEmpty() && mobile_one.isEmpty()) || (relation_two.isEmpty() && !mobile_two.isEmpty()) || (!relation_two.isEmpty() && mobile_two.isEmpty()) ){
                    Toast.makeText(RegisterActivity.this, "Enter both relative name and mobile number", Toast.LENGTH_LONG).show();
                } else if(!mobile_one.isEmpty() && mobile_one.length() < 10) {
                    mobile1Input.setError("Enter valid mobile number");
                    mobile1Input.requestFocus();
                } else if(!mobile_two.isEmpty() && mobile_two.length() < 10) {
                    mobile2Input.setError("Enter valid mobile number");
                    mobile2Input.requestFocus();
                } else if (!termsCheckBox.isChecked()) {
                    Toast.makeText(RegisterActivity.this, "Please check the checkbox", Toast.LENGTH_LONG).show();
                } else {
                    // Connectivity is checked again at submit time, since it may have changed
                    // after onCreate.
                    if (networkChecker.isConnected()){
                        try {
                            // The geocoding task is started and the insert request is queued right
                            // after without waiting for it; an exception while starting the task
                            // is ignored so registration still goes ahead.
                            new GeocodeAddressTask(RegisterActivity.this, address).execute();
                        } catch (Exception e) {

                        }
                        // Unlike the dialog in onCreate this one cannot be dismissed by the user;
                        // it replaces the earlier reference in progressDialog.
                        progressDialog = new ProgressDialog(RegisterActivity.this);
                        progressDialog.setMessage("Please Wait..");
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setMax(10);
                        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
                        // Arguments are positional and must keep the order ApiInterface.insertUser
                        // declares; selectedDistrict here is the district id.
                        apiInterface.insertUser("API_KEY_PLACEHOLDER", name,
                                mobileNo, relation_one, mobile_one, relation_two, mobile_two, address, selectedDistrict)
                                .enqueue(new RegisterCallback(RegisterActivity.this, name, selectedDistrict,
                                        mobileNo, address, mobile_one, mobile_two));

                    } else {
                        Toast.makeText(RegisterActivity.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // The default back handling is not called, so this activity stays in the back stack under
        // the new SigninUpActivity.
        startActivity(new Intent(RegisterActivity.this, SigninUpActivity.class));
    }

    /**
     * Field initializers run before onCreate, so specialCharFilter is already set when onCreate
     * attaches it; digits are listed too, so names cannot contain numbers.
     */
    public String specialCharacters = "~#^|$%&*!<>[]{}@()0123456789-=+_`?.,;:/|";
    // Rejects digits and special characters typed into name fields
    public InputFilter specialCharFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
            // Every character of the inserted text found in specialCharacters is dropped: a typed
            // "7" or "@" inserts nothing, a pasted "a7" inserts "a". An empty src, as on deletion,
            // keeps everything. Returning null keeps the input unchanged.
            StringBuilder kept = new StringBuilder();
            for (int i = start; src != null && i < end; i++) {
                if (specialCharacters.indexOf(src.charAt(i)) < 0) {
                    kept.append(src.charAt(i));
                }
            }
            // kept is shorter than the inserted range exactly when a character was dropped: "a7"
            // keeps 1 of 2 and returns "a", while "ab" keeps 2 of 2 and returns null.
            if (kept.length() < end - start) {
                return kept.toString();
            }
            return null;
        }
    };

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both spinners, so the case is chosen by the id of the spinner that
        // fired.
        switch (parent.getId()) {
            case R.id.spinner_district:
                // Resets the static flag on CustomSearchableSpinner whenever a district row is
                // chosen.
                CustomSearchableSpinner.isSpinnerDialogOpen = false;
                selectedDistrict = parent.getItemAtPosition(position).toString();
                // The placeholder row maps to "", so validation treats it as no district. Other
                // rows take the id from districtIds at the same position.
                if(selectedDistrict.equals("--Select district / जिला--")) {
                    selectedDistrict = "";
                } else {
                    selectedDistrict = districtIds.get(position);
                }
                break;
            case R.id.spinner_city:
                selectedCity = parent.getItemAtPosition(position).toString();
                // The city placeholder maps to "" the same way as the district one, but the city
                // keeps its shown text rather than an id.
                if (selectedCity.equals("--Select City--"))
                    selectedCity = "";
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onPause() {
        try {
            // Uses the framework FragmentManager from android.app, so only a fragment added
            // through it under the tag "TAG" is found and removed; any exception here is ignored
            // so super.onPause still runs.
            Fragment f = getFragmentManager().findFragmentByTag("TAG");
            if (f != null && f.isAdded()) {
                getFragmentManager().beginTransaction().remove(f).commit();
            }
        } catch (Exception e) {

        }
        super.onPause();
    }
}
