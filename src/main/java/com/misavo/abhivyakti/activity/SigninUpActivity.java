/*
 * Offers two ways into LoginActivity, each launched only when a network connection is found,
 * passing "type1" as "1" from the sign-in/sign-up button or "2" from the status button. Back needs
 * two presses to exit: the first shows a toast, the second closes every activity in the task and
 * ends the process.
 */
package com.misavo.abhivyakti.activity;

import androidx.appcompat.app.AppCompatDelegate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.core.main.util.NetworkChecker;

import com.misavo.abhivyakti.R;

public class SigninUpActivity extends AppCompatActivity {
    /**
     * Never reset, so after the first toast any later back press exits, however much time has
     * passed.
     */
    public int exitPressCount = 0;
    public NetworkChecker networkChecker;

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        if (exitPressCount == 0) {
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_LONG).show();
            exitPressCount++;
        } else {
            // finishAffinity closes this task's activities first, then System.exit ends the whole
            // process.
            finishAffinity();
            System.exit(0);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_up);
        // Sets night mode off for the whole app, as RegisterActivity also does.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        networkChecker = new NetworkChecker(this);
        TextView signinup = findViewById(R.id.btn_signin_up);
        TextView chkstatus = findViewById(R.id.btn_chk_status);

        signinup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (networkChecker.isConnected()) {
                    Intent intent = new Intent(SigninUpActivity.this, LoginActivity.class);
                    // The two buttons differ only in this value, which LoginActivity receives as
                    // the "type1" extra.
                    intent.putExtra("type1", "1");
                    startActivity(intent);
                } else {
                    Toast.makeText(SigninUpActivity.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        chkstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (networkChecker.isConnected()) {
                    Intent intent = new Intent(SigninUpActivity.this, LoginActivity.class);
                    intent.putExtra("type1", "2");
                    startActivity(intent);
                } else {
                    Toast.makeText(SigninUpActivity.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
