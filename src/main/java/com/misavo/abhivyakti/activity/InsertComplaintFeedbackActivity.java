/*
 * Collects feedback on one complaint. The intent supplies the record id sent to the server and the
 * complaint id shown on screen. onClickedThumbsup and onClickedThumbsdown swap the two buttons'
 * backgrounds and set rating to "1" or "2". Submit requires a rating other than "0" and a
 * non-empty remark. Then, if online, it shows a blocking wait dialog and sends
 * insertComplaintFeedback with the session user id, handing the result to a
 * ComplaintInsertCallback given this activity.
 */
package com.misavo.abhivyakti.activity;

import androidx.appcompat.app.AppCompatDelegate;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.callback.ComplaintInsertCallback;
import app.core.main.util.NetworkChecker;
import app.core.main.util.SessionManager;
import app.text.input.util.InputText;

import com.misavo.abhivyakti.R;
import com.misavo.abhivyakti.rest.ApiClient;
import com.misavo.abhivyakti.rest.ApiInterface;

public class InsertComplaintFeedbackActivity extends AppCompatActivity {

    public NetworkChecker connectionChecker;
    public SessionManager preferences;
    public ProgressDialog progressDialog;
    public RadioButton thumbsUp,thumbsDown;
    /**
     * rating is "0" when nothing is picked, "1" after thumbs up and "2" after thumbs down. Only
     * "0" blocks submission.
     */
    public String recordId,rating;
    public String complaintId;

    /**
     * These defaults exist before onCreate. recordId and complaintId are then overwritten by the
     * intent extras, which are null when absent.
     */
    public InsertComplaintFeedbackActivity() {
        this.rating = "0";
        this.recordId = "";
        this.complaintId = "";
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_complaint_feedback);
         AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Toolbar toolbar = findViewById(R.id.mtoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.new_pro_con_bar);

        connectionChecker = new NetworkChecker(InsertComplaintFeedbackActivity.this);
        preferences = new SessionManager(InsertComplaintFeedbackActivity.this);

        thumbsUp = findViewById(R.id.my_rad_1);
        thumbsDown = findViewById(R.id.my_rad_2);
        final EditText edttxtDesc = findViewById(R.id.edttxt_desc);
        TextView txtComplaintId = findViewById(R.id.text1);
        final Button btnSubmit = findViewById(R.id.btn_submit);

        Intent intent = getIntent();

        recordId = intent.getStringExtra("id");
        complaintId = intent.getStringExtra("complaint_id");

        // String concatenation turns a missing complaint_id extra into the text "Complaint Id :
        // null".
        txtComplaintId.setText("Complaint Id : " + complaintId);

        btnSubmit.setOnClickListener(v -> {
            String desc = InputText.valueOf(edttxtDesc);

            // The rating is checked before the remark. With no thumb picked and an empty remark,
            // only this toast appears, and the remark field gets no error.
            if (rating.equals("0")){
                Toast.makeText(InsertComplaintFeedbackActivity.this,"Select if you are satisfied or not",Toast.LENGTH_LONG).show();
            }else {

                if (desc.isEmpty()){
                    edttxtDesc.setError("Enter remark");
                    edttxtDesc.requestFocus();
                }else{
                    if (connectionChecker.isConnected()){
                        progressDialog = new ProgressDialog(InsertComplaintFeedbackActivity.this);
                        progressDialog.setMessage("Please Wait..");
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setMax(10);

                        ApiInterface apiInterface = ApiClient.getRetrofit().create(ApiInterface.class);
                        String key = "YOUR_API_KEY";
                        String userId = SessionManager.getUserId();
                        // The complaint is identified in the request by recordId, not complaintId.
                        // The arguments go in the order key, remark, record id, rating, user id.
                        apiInterface.insertComplaintFeedback(key, desc, recordId, rating, userId).enqueue(new ComplaintInsertCallback(InsertComplaintFeedbackActivity.this));
                    }else{
                        Toast.makeText(InsertComplaintFeedbackActivity.this,"Please check your internet connection",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    public void onClickedThumbsup(View view) {
        // The chosen button gets its _sel drawable and the other its _res drawable, so after
        // either handler runs exactly one of them looks selected.
        thumbsUp.setBackground(ContextCompat.getDrawable(this, R.drawable.thumbs_up_sel));
        thumbsDown.setBackground(getDrawable(R.drawable.thumbs_down_res));
        rating = "1";
    }

    /**
     * This mirrors thumbs up. Each handler overwrites rating, so the last tap before submit
     * decides the value sent.
     */
    public void onClickedThumbsdown(View view) {
        thumbsUp.setBackground(ContextCompat.getDrawable(this, R.drawable.thumbs_up_res));
        thumbsDown.setBackground(getDrawable(R.drawable.thumbs_down_sel));
        rating = "2";
    }
}
