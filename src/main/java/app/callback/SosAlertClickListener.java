/*
 * Runs when the SOS dialog button is pressed in TestSOS. It stamps the activity with a time and
 * device ID, builds an XML CreateAlert message from the activity's latitude, longitude, accuracy
 * and address, and posts it on a new thread. That thread reports back through a UI-thread toast
 * only when no "success" text arrives. Whatever happens to the alert, a ten-second MediaRecorder
 * session starts if PermissionUtils reports the permissions are held, and RecordingTimer later
 * stops it and triggers the upload. Without the permissions, they are requested instead.
 */
package app.callback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.permission.PermissionUtils;

import com.misavo.abhivyakti.activity.TestSOS;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SosAlertClickListener implements DialogInterface.OnClickListener {
    public final TestSOS activity;

    public SosAlertClickListener(TestSOS activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onClick(DialogInterface dialog, int which) {
        // Fourteen digits of local time down to the second. It goes into ALERT_DATETIME and,
        // together with the device ID, forms the alert ID, so two presses on one device in the
        // same second share an ID.
        SimpleDateFormat Formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        activity.timestamp = Formatter.format(new Date());

        // Any exception here, such as a missing phone-state permission, is swallowed and deviceId
        // keeps its earlier value; a null one makes the alert ID begin with "null".
        try {
            // From Android 10, getDeviceId is not open to ordinary apps, so ANDROID_ID is used.
            // Earlier versions try TelephonyManager first and fall back to ANDROID_ID when it
            // returns null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                activity.deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager.getDeviceId() != null) {
                    activity.deviceId = telephonyManager.getDeviceId();
                } else {
                    activity.deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
        } catch (Exception e) {
        }

        // Build the XML alert message and post it to the alert server
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        StringBuilder builder = new StringBuilder();
        builder.append("<MSG>");
        String latitude = String.valueOf(activity.latitude);
        String longitude = String.valueOf(activity.longitude);
        String accuracy = String.valueOf(activity.accuracy);
        // For example, device ID "a1b2" gives "a1b2-" followed by the 14-digit time stamp.
        String alertId = activity.deviceId + "-" + activity.timestamp;
        builder.append("<ID>" + alertId + "</ID>");
        builder.append("<APP_ID>YOUR_APP_ID</APP_ID>");
        builder.append("<APP_PWD>YOUR_APP_PASSWORD</APP_PWD>");
        builder.append("<APP_SOURCE>Mobile</APP_SOURCE>");
        builder.append("<MSG_TYPE>CreateAlert</MSG_TYPE>");
        builder.append("<ALERT_ID>" + alertId + "</ALERT_ID>");
        builder.append("<ALERT_TYPE>Abhivyakti</ALERT_TYPE>");
        builder.append("<ALERT_DATETIME>" + activity.timestamp + "</ALERT_DATETIME>");
        builder.append("<LON>" + longitude + "</LON>");
        builder.append("<LAT>" + latitude + "</LAT>");
        builder.append("<ACCURACY>" + accuracy + "</ACCURACY>");
        builder.append("<NOTES></NOTES>");
        builder.append("<NOTIFIED_BY>Test Name</NOTIFIED_BY>");
        builder.append("<OPERATOR>Test Name</OPERATOR>");
        builder.append("<ALERT_DESC>Panic Button Pressed</ALERT_DESC>");
        builder.append("<SOURCE_TYPE>Mobile</SOURCE_TYPE>");
        builder.append("<SOURCE_NAME>0000000000</SOURCE_NAME>");
        builder.append("<ADD_INFO>");
        builder.append("<BATTERY></BATTERY>");
        builder.append("<SIGNAL>75</SIGNAL>");
        builder.append("</ADD_INFO>");
        builder.append("<PHONE_NO>0000000000</PHONE_NO>");
        builder.append("<CALLER_NAME>Test Name</CALLER_NAME>");
        // Only the address is HTML-escaped, because it is free text whose &, < or quotes would
        // break the XML. String.valueOf turns a null address into the text "null".
        builder.append("<CALLER_ADDRESS>" + TextUtils.htmlEncode(String.valueOf(activity.address)) + "</CALLER_ADDRESS>");
        builder.append("</MSG>");
        System.out.println("++++ request : " + builder.toString());
        String request = builder.toString();
        // Posted off the main thread: the server may take up to 40 s to answer
        new Thread(() -> {
            // Stays false unless a text node reading exactly "success" is found, so every caught
            // exception and every other reply end in the failure toast.
            boolean sent = false;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL("http://203.0.113.10:1510/NotifyAlert")
                        .openConnection();
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                connection.setDoOutput(true);
                connection.setUseCaches(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("charset", "utf-8");
                // The whole body is written as UTF-8 and the stream closed before the response is
                // requested.
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(request.getBytes("UTF-8"));
                outputStream.flush();
                outputStream.close();
                InputStream inputStream = connection.getInputStream();
                byte[] buffer = new byte[2048];
                StringBuilder responseBuilder = new StringBuilder();
                // Reads the reply in 2048-byte chunks until read returns -1 at the end of the
                // stream.
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    responseBuilder.append(new String(buffer, 0, read));
                }
                inputStream.close();
                System.out.println("++++++++++++++++Response= " + responseBuilder.toString());
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new StringReader(responseBuilder.toString()));
                // Walks every parse event, and only an exact match counts:
                // <STATUS>success</STATUS> sets sent, but " success " with spaces does not.
                for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                    if (eventType == XmlPullParser.TEXT && parser.getText().equals("success")) {
                        System.out.println("SOS send to dial112");
                        sent = true;
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            if (!sent) {
                // The toast is posted to the UI thread because this worker thread has no Looper
                // for Toast to use.
                activity.runOnUiThread(() -> Toast.makeText(activity, "SOS alert not sent to dial 112", Toast.LENGTH_LONG).show());
            }
        }).start();

        // Recording depends only on permissions, not on the alert's outcome, since the network
        // thread may still be running at this point.
        if (PermissionUtils.hasPermissions(activity)) {
            activity.recordingView.setVisibility(View.VISIBLE);
            SimpleDateFormat fileTimeFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
            String ts = fileTimeFormat.format(new Date());
            // Kept in a static field so the later upload can find the file. The name carries its
            // own yyyyMMdd_HHmmss time, separate from the alert time stamp.
            TestSOS.audioFileName = activity.getExternalFilesDir(Environment.DIRECTORY_DCIM) + "/AUD_" + ts + ".wav";
            System.out.println("++++ mFileName : " + TestSOS.audioFileName);
            activity.recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare. Setting the encoder before the format throws IllegalStateException.
            activity.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            activity.recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            activity.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            activity.recorder.setOutputFile(TestSOS.audioFileName);

            // If prepare fails, the recorder is released and cleared, the view hidden and the
            // method returns, because start on an unprepared recorder would throw.
            try {
                activity.recorder.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                activity.recorder.release();
                activity.recorder = null;
                activity.recordingView.setVisibility(View.GONE);
                Toast.makeText(activity, "Something went wrong " + e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            activity.recorder.start();
            Toast.makeText(activity, "Recording Started", Toast.LENGTH_SHORT).show();
            // A one-element array lets RecordingTimer advance the counter in place. The timer runs
            // 10,000 ms with a tick every 1,000 ms and no label.
            int[] progress = new int[]{1};
            new RecordingTimer(activity, 10 * 1000, 1000, progress, null).start();
        } else {
            // Requests the permissions with code 0; this branch starts no recording.
            PermissionUtils.requestAllPermissions(activity, 0);
        }
    }
}
