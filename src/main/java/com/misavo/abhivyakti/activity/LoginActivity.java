/*
 * Runs the OTP sign-in screen: the user enters a mobile number, asks the server for an OTP, then
 * submits the OTP for verification. On creation it reads the launching intent's type1 extra, which
 * picks the titles and the OTP endpoint. It also starts an asynchronous Firebase Cloud Messaging
 * token fetch, and the token is sent along with the OTP. Each button click validates input, checks
 * connectivity, shows a progress dialog and hands one Retrofit call to a callback object that
 * receives this activity, so the public fields are state shared with those callbacks.
 */
package com.misavo.abhivyakti.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.callback.LoginCallback;
import app.callback.LoginNavigationCallback;
import app.callback.OtpCallback;
import app.core.main.util.NetworkChecker;
import app.core.main.util.SessionManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.misavo.abhivyakti.R;
import com.misavo.abhivyakti.rest.ApiClient;
import com.misavo.abhivyakti.rest.ApiInterface;

public class LoginActivity extends AppCompatActivity {

    public LinearLayout loginLayout;
    public TextView titleText, subtitleText;
    public Button getOtpButton, verifyOtpButton, resendOtpButton;
    public EditText mobileInput, otpInput;

    public String mobileNumber = "";
    public String status = "0";
    public String loginType = "";

    public Double latitude = 0.0 , longitude = 0.0;

    public int otpState = 0; // stays 0 until an OTP has been requested

    public ProgressDialog progressDialog;
    public NetworkChecker networkChecker;
    public SessionManager sessionStore;

    public String tag;
    /**
     * Holds the Firebase token in slot 0. It stays an empty string until the fetch in onCreate
     * succeeds, so an OTP verified before then is sent with an empty token.
     */
    public String fcmTokens[] = new String[]{""};

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // set theme always light mode
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // init classes
        networkChecker = new NetworkChecker(this);
        sessionStore = new SessionManager(this);

        // init components
        loginLayout = findViewById(R.id.ll3);
        titleText = findViewById(R.id.text1);
        subtitleText = findViewById(R.id.text2);
        getOtpButton = findViewById(R.id.btn_getotp);
        verifyOtpButton = findViewById(R.id.btn_verifyotp);
        resendOtpButton = findViewById(R.id.btn_resendotp);
        mobileInput = findViewById(R.id.edttxt_mobile);
        otpInput = findViewById(R.id.edttxt_otp);

        // The type1 extra decides both these titles and which endpoint getLoginOtp and
        // reSendLoginOtp call: "1" shows the combined sign-in/sign-up text and uses getLoginOTP,
        // while any other value shows sign-in only and uses getLoginOTP_chksts.
        loginType = getIntent().getStringExtra("type1");
        // check login
        titleText.setText(loginType.equals("1") ? "Sign In / Sign Up" : "Sign In");
        subtitleText.setText(loginType.equals("1") ? "साइन इन / साइन अप" : "साइन इन");

        // The token arrives asynchronously; on failure the warning is logged and fcmTokens keeps
        // its empty value.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(tag, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        fcmTokens[0] = task.getResult();
                        System.out.println("++++++++++++++device token received");
                    }
                });


        /**
         * click button 'get otp'
         * */
        getOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is stored in the field so that resend and verify later use the same
                // number. For example, "98765" gets the valid-number error, while ten or more
                // characters go on to the connectivity check.
                mobileNumber = mobileInput.getText().toString();
                if (mobileNumber.isEmpty()) {
                    mobileInput.setError("Enter mobile number");
                } else if (mobileNumber.length() >= 10) {
                    if (networkChecker.isConnected()) {
                        // Each click replaces the field with a new dialog, which the callbacks can
                        // reach through the activity they are given.
                        progressDialog = new ProgressDialog(LoginActivity.this);
                        progressDialog.setMessage("Please Wait..");
                        progressDialog.show();
                        progressDialog.setCancelable(true);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setMax(10);
                        // Blocks further Get OTP taps once a request is on its way.
                        getOtpButton.setClickable(false);
                        getLoginOtp(mobileNumber);
                    } else {
                        Toast.makeText(LoginActivity.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
                    }
                } else {
                    mobileInput.setError("Enter valid mobile number");
                }
            }
        });

        /**
         * click button 'Verify otp'
         * */
        verifyOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String otp = otpInput.getText().toString();
                // This check comes before the input checks, so while otpState is 0 even an empty
                // field gets the Get OTP toast. After that, an entry such as "123" fails the
                // four-character minimum.
                if (otpState == 0) {
                    Toast.makeText(LoginActivity.this, "First click Get OTP button", Toast.LENGTH_LONG).show();
                } else if (otp.isEmpty()) {
                    otpInput.setError("Enter OTP");
                } else if (otp.length() < 4) {
                    otpInput.setError("Enter valid OTP");
                } else if (networkChecker.isConnected()) {
                    progressDialog = new ProgressDialog(LoginActivity.this);
                    progressDialog.setMessage("Please Wait..");
                    progressDialog.show();
                    // Unlike the other two dialogs, this one cannot be dismissed by the user while
                    // verification runs.
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMax(10);
                    // login otp verify
                    verifyLoginOtpNavigate(otp);
                } else {
                    Toast.makeText(LoginActivity.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        /**
         * click button 'resend otp'
         * */
        resendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resend uses the mobileNumber field saved by the last Get OTP click, not the
                // current input text, and skips the length checks. Its dialog can be dismissed
                // with back or an outside tap.
                if (networkChecker.isConnected()) {
                    progressDialog = new ProgressDialog(LoginActivity.this);
                    progressDialog.setMessage("Please Wait..");
                    progressDialog.show();
                    progressDialog.setCancelable(true);
                    progressDialog.setCanceledOnTouchOutside(true);
                    progressDialog.setMax(10);
                    // login resend otp
                    reSendLoginOtp(mobileNumber);
                } else {
                    Toast.makeText(LoginActivity.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * send login otp
     * */
    private void getLoginOtp(String mobile) {
        // Builds an ApiInterface from ApiClient's Retrofit object. The call is queued
        // asynchronously, and LoginCallback, given this activity, handles the reply.
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        (loginType.equals("1") ? apiInterface.getLoginOTP("YOUR_API_KEY", mobile)
                : apiInterface.getLoginOTP_chksts("YOUR_API_KEY", mobile)).enqueue(new LoginCallback(this));
    }

    /**
     * verify login otp together with the device token
     * */
    private void verifyLoginOtpNavigate(String otp) {
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        // Reads whatever token has arrived by now, possibly the initial empty string.
        String token = fcmTokens[0];
        // Sends the number saved by the last Get OTP click together with the typed OTP;
        // LoginNavigationCallback receives the result.
        apiInterface.verifyLoginOTP("YOUR_API_KEY", mobileNumber, otp, token).enqueue(new LoginNavigationCallback(this));
    }

    /**
     * resend login otp
     * */
    private void reSendLoginOtp(String mobile){
        // Makes the same endpoint choice as getLoginOtp, but the reply goes to OtpCallback instead
        // of LoginCallback.
        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
        (loginType.equals("1") ? apiInterface.getLoginOTP("YOUR_API_KEY", mobile)
                : apiInterface.getLoginOTP_chksts("YOUR_API_KEY", mobile)).enqueue(new OtpCallback(this));
    }


}
