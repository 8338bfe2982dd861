/*
 * Exercises the Dashboard and the standalone TestSOS screen under Robolectric, with the stub
 * server and the geocoder shadow supplying replies. Each Dashboard test registers a user with both
 * the stub server and the session, starts the screen, and may feed a GPS fix whose geocoded place
 * sets the activity's state and district. SOS tests then confirm the alert and let the fake clock
 * run the timed audio and video recordings. They write files where the recorders would and read
 * back what the server received: the alert XML, the stored SOS rows and the uploaded files. The
 * silent-server helper swaps the proxy port for one click and restores it afterwards.
 */
package com.misavo.abhivyakti;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.misavo.abhivyakti.activity.CheckStatusActivity;
import com.misavo.abhivyakti.activity.CloseComplaintListActivity;
import com.misavo.abhivyakti.activity.DashboardActivity;
import com.misavo.abhivyakti.activity.DeleteAccountActivity;
import com.misavo.abhivyakti.activity.EditActivity;
import com.misavo.abhivyakti.activity.FAQActivity;
import com.misavo.abhivyakti.activity.LoginActivity;
import com.misavo.abhivyakti.activity.RegComplaintActivity;
import com.misavo.abhivyakti.activity.SigninUpActivity;
import com.misavo.abhivyakti.activity.TestSOS;
import com.misavo.abhivyakti.rest.ApiClient;

import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import app.core.main.util.SessionManager;
import stubs.launcher.Host;
import stubs.server.Server;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Dashboard, the SOS from it and the Test SOS screen, and the Dashboard's rules. */
@RunWith(RobolectricTestRunner.class)
public class DashboardAndSosTest {

    /**
     * The shared Application; permissions and the device id are set on it before each test.
     */
    Application app;
    /**
     * The same map object held in Server.users, so changing it later changes what the server
     * answers for this user, as in the delete_reason case.
     */
    Map<String, String> user;
    /**
     * Kept so a test can drive the Dashboard's lifecycle again, with pause then resume rerunning
     * the session check.
     */
    org.robolectric.android.controller.ActivityController<DashboardActivity> screen;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        // Alert ids are built from the device id, a dash and the screen's timestamp, so with dev42
        // they read dev42-<timestamp>.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        // Places.place is static and outlives a test, so it is cleared here; otherwise an earlier
        // test's place would answer this test's geocoding.
        Places.place = null;
    }

    /** A user the server knows, signed in with the given stored number; the Dashboard started as after login. */
    DashboardActivity dashboard(String id, String mobile) {
        user = new HashMap<>();
        user.put("id", id);
        user.put("name", "Meera");
        user.put("mobile", mobile);
        // Adding the user to the server lets the session check that the Dashboard runs on resume
        // accept this login.
        Server.users().add(user);
        // Only the id and mobile differ between tests, and the resume rules act on the mobile.
        new SessionManager(app).createLoginSession(id, "Meera", "2", mobile, "Raipur", "", "", "1", "", "");
        // setup() takes the activity through create, start and resume, so the resume-time check
        // has already begun when this returns.
        screen = Robolectric.buildActivity(DashboardActivity.class).setup();
        return screen.get();
    }

    /** A GPS fix that the geocoder places in the given state. */
    void locate(DashboardActivity a, String state) throws Exception {
        // The geocoder shadow returns this Address for any position, and the Dashboard's
        // callerAddress comes out as "Civil Lines, Raipur Chhattisgarh" from it.
        Address place = new Address(Locale.getDefault());
        place.setAddressLine(0, "Civil Lines");
        place.setLocality("Raipur");
        place.setAdminArea(state);
        Places.place = place;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(21.2514);
        fix.setLongitude(81.6296);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        // The fix goes to the activity's own LocationManager, and the result arrives
        // asynchronously, so the next line polls until state and district are set.
        shadowOf(a.locationManager).simulateLocation(fix);
        assertTrue(Host.idleUntil(() -> state.equals(a.state) && "Raipur".equals(a.district), 5000));
    }

    Intent next() {
        // Activity starts may be posted, so the main looper runs first; the result is null when
        // nothing was started, which some tests assert.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    static void record(String path, int size) throws Exception {
        // Writes size zero bytes where a recorder would write, so upload lengths can be checked
        // against size.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[size]);
        }
    }

    static void idleSeconds(int s) {
        // Advances the main looper's fake clock by s seconds and runs every delayed task due in
        // that span, such as the tasks that end recordings.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    /**
     * The toast expected when the dial-112 alert fails.
     */
    static final String NOT_SENT = "SOS alert not sent to dial 112";

    /** YES while the dial-112 server takes the alert and doesn't answer: the click returns at once; then that server goes away. */
    static void yesWhileAlertServerSilent(AlertDialog confirm) throws Exception {
        // The current proxy port is saved so finally can put it back.
        String port = System.getProperty("http.proxyPort");
        // Port 0 takes any free port. The socket queues incoming connections, but nothing reads
        // from them or answers them.
        try (ServerSocket silent = new ServerSocket(0)) {
            // Pointing http.proxyPort here sends the alert request to the silent socket.
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            long start = System.currentTimeMillis();
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // A blocking alert call on the main thread would hold the click until a timeout, so a
            // click under 3000 ms shows the screen isn't held.
            long took = System.currentTimeMillis() - start;
            silent.setSoTimeout(5000);
            // Waits up to 5 s for the alert connection, which proves the request was made, then
            // closes it so the client sees a failure.
            silent.accept().close();
            assertTrue("the screen waited " + took + " ms for the alert server", took < 3000);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void dashboardTilesLinksLocationGpsAndLogout() throws Exception {
        DashboardActivity a = dashboard("u9876310001", "9876310001");
        // The condition is never true, so this only lets 800 ms of looper time pass for the
        // resume-time session check to finish.
        Host.idleUntil(() -> false, 800);
        assertNull("a known user stays", next());
        assertEquals("u9876310001", SessionManager.getUserId());

        int[] tiles = {R.id.ll_req_complaint, R.id.ll_faq, R.id.ll_check_status, R.id.ll_update_profile,
                R.id.ll_delete_account, R.id.ll_complaint_feedback};
        Class<?>[] screens = {RegComplaintActivity.class, FAQActivity.class, CheckStatusActivity.class, EditActivity.class,
                DeleteAccountActivity.class, CloseComplaintListActivity.class};
        // Tiles and expected screens are paired by index; index 2 is Check Status, which must also
        // carry type1 2 and the user's id.
        for (int i = 0; i < tiles.length; i++) {
            a.findViewById(tiles[i]).performClick();
            Intent started = next();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i == 2) {
                assertEquals("2", started.getStringExtra("type1"));
                assertEquals("u9876310001", started.getStringExtra("user_id"));
            }
        }
        int[] links = {R.id.txt_wes, R.id.txt_facebook, R.id.txt_twitter, R.id.txt_insta};
        String[] urls = {"https://www.company.example/", "https://www.facebook.com/sample.page",
                "https://twitter.com/samplepage", "https://instagram.com/sample.page"};
        // Each link starts an ACTION_VIEW intent with the page URL as its data.
        for (int i = 0; i < links.length; i++) {
            a.findViewById(links[i]).performClick();
            Intent view = next();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }

        locate(a, "Chhattisgarh");
        assertEquals("Civil Lines, Raipur Chhattisgarh", a.callerAddress);
        assertEquals("Raipur", a.district);
        // The fix and address are kept in preferences under the keys lat, Lang and address, with
        // coordinates as the decimal text of the fix.
        android.content.SharedPreferences saved = a.getSharedPreferences("2131820572", 0);
        assertEquals("21.2514", saved.getString("lat", ""));
        assertEquals("81.6296", saved.getString("Lang", ""));
        assertEquals(a.callerAddress, saved.getString("address", ""));

        // With location off, SOS shows the GPS prompt instead of the confirm dialog, and the
        // prompt's positive button opens the location settings screen.
        shadowOf(a.locationManager).setLocationEnabled(false);
        a.findViewById(R.id.ll_sos).performClick();
        AlertDialog gps = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("GPS is not enabled. Enable your GPS location",
                ((TextView) gps.findViewById(android.R.id.message)).getText().toString());
        gps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next().getAction());

        // Logout clears the stored user id and the loginTimeApp flag, then goes to the sign-in/up
        // screen.
        a.findViewById(R.id.txt_logout).performClick();
        assertEquals(SigninUpActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("", SessionManager.getUserId());
        assertFalse(SessionManager.preferences.getBoolean("loginTimeApp", false));
    }

    /** With a comma as the decimal mark the fix is still placed; an error reply to the SOS video upload is told as a
     *  failure. */
    @Test
    @Config(qualifiers = "de")
    public void commaDecimalLocaleLocatesAndVideoUploadErrorToasts() throws Exception {
        DashboardActivity a = dashboard("u9876370001", "9876370001");
        // Under the de locale numbers format with a comma; locate still reaching state and
        // district shows the fix is handled.
        locate(a, "Chhattisgarh");
        a.findViewById(R.id.ll_sos).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // YES starts audio recording asynchronously, so this polls for the recorder.
        assertTrue(Host.idleUntil(() -> a.audioRecorder != null, 5000));
        record(DashboardActivity.audioFilePath, 1000);
        // 11 s outlasts the audio recording's timer, after which the video recording is set up.
        idleSeconds(11);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(a.surfaceView).getFakeSurfaceHolder();
        // The callbacks are called on a copy of the list, so a callback that adds or removes
        // callbacks can't disturb the loop; calling surfaceCreated by hand plays the surface
        // appearing.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        record(DashboardActivity.videoFilePath, 1000);
        // Only the next insertVideo request fails, with status 500.
        Server.failNext("insertVideo", 500);
        idleSeconds(11);
        // The upload follows the end of the video recording, so this polls for up to 15 s for the
        // failure toast.
        assertTrue(Host.idleUntil(() -> ShadowToast.showedToast("Something went wrong"), 15000));
    }

    @Test
    public void resumeSendsBadNumberOrRefusedSessionToLogin() throws Exception {
        // a stored number of 8 digits: logged out at once, no server asked
        dashboard("u9876320001", "98763200");
        // With an 8-digit mobile the Dashboard starts Login with type1 1 and clears the session
        // itself, before any server reply.
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("type1"));
        assertEquals("", SessionManager.getUserId());
        // a 10-digit number, once cleaned of "+" and the leading zero, is kept and checked with the server
        dashboard("u9876320002", "+0 98763-20002");
        // Gives the server check 800 ms; no start means the cleaned number and the session were
        // accepted.
        Host.idleUntil(() -> false, 800);
        assertNull(next());
        // the server refuses the session (account deleted): logged out, login
        user.put("delete_reason", "moved");
        // Pausing and resuming reruns the resume-time check.
        screen.pause().resume();
        // The refusal comes from a reply, so this peeks without consuming until a start appears;
        // next() then takes it.
        assertTrue(Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("", SessionManager.getUserId());
    }

    @Test
    public void sosSendsAlertRecordsAudioAndVideoAndUploadsThem() throws Exception {
        DashboardActivity a = dashboard("u9876330001", "9876330001");
        locate(a, "Chhattisgarh");
        // Denying fine location makes the SOS click go through Dexter, which starts its own
        // activity to ask.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        a.findViewById(R.id.ll_sos).performClick();   // Dexter asks for the location permission, the user grants it
        Intent ask = next();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Running DexterActivity with that intent after granting lets Dexter report the grant, so
        // the Dashboard carries on to its confirm dialog.
        Robolectric.buildActivity(com.karumi.dexter.DexterActivity.class, ask).setup();
        ShadowLooper.idleMainLooper();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to press SOS button?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Counts are taken before YES so the new alert and SOS row can be found by index after
        // whatever was stored before.
        int alerts = Server.alerts().size(), sos = Server.sos().size();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        String ext = "dev42-" + a.timestamp;
        assertTrue(Host.idleUntil(() -> Server.alerts().size() == alerts + 1, 5000));
        String xml = Server.alerts().get(alerts);
        // Checking the size again right after the wait catches a second alert sent in the
        // meantime.
        assertEquals(alerts + 1, Server.alerts().size());
        // Each fragment checks one field of the alert XML: the id, the latitude of the fix, the
        // session name, the mobile and the geocoded address.
        for (String part : new String[]{"<ALERT_ID>" + ext + "</ALERT_ID>", "<LAT>21.2514</LAT>", "<NOTIFIED_BY>Meera</NOTIFIED_BY>",
                "<PHONE_NO>9876330001</PHONE_NO>", "<CALLER_ADDRESS>Civil Lines, Raipur Chhattisgarh</CALLER_ADDRESS>"}) {
            assertTrue(xml, xml.contains(part));
        }
        assertTrue(Host.idleUntil(() -> a.audioRecorder != null, 5000));
        // The portal's SOS row carries the user id, the same alert id as currentSOSID, and the
        // address; its own id becomes videoAlertId, which the upload paths use.
        Map<String, String> stored = Server.sos().get(sos);
        assertEquals("u9876330001", stored.get("user_id"));
        assertEquals(ext, stored.get("currentSOSID"));
        assertEquals("Civil Lines, Raipur Chhattisgarh", stored.get("address"));
        assertEquals(stored.get("id"), a.videoAlertId);
        assertEquals(View.VISIBLE, a.recordingLayout.getVisibility());

        // The file must be in place before the recording's timer ends, because its contents are
        // what get uploaded.
        record(DashboardActivity.audioFilePath, 140000);   // what the microphone writes in 10 s
        // Still recording at 9 s and cleared by 11 s, so audio recording ends between those times,
        // and then video recording is prepared.
        idleSeconds(9);
        assertNotNull("still recording", a.audioRecorder);
        idleSeconds(2);
        assertNull(a.audioRecorder);
        assertNotNull("video recording set up", a.surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(a.surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);   // the overlay's surface appears
        }
        // Written after the surface appears and before the 11 s that end the video recording.
        record(DashboardActivity.videoFilePath, 70000);
        idleSeconds(11);

        String audio = DashboardActivity.audioFilePath, video = DashboardActivity.videoFilePath;
        // Four uploads are expected: audio and video to the portal under videoAlertId and the file
        // name, and both again to the dial-112 store as ext.wav and ext.mp4 under the alert id.
        String[] keys = {"audio/" + a.videoAlertId + "/" + audio.substring(audio.lastIndexOf('/') + 1),
                "video/" + a.videoAlertId + "/" + video.substring(video.lastIndexOf('/') + 1),
                "soap/" + ext + "/" + ext + ".wav", "soap/" + ext + "/" + ext + ".mp4"};
        assertTrue(Host.idleUntil(() -> Server.files().keySet().containsAll(List.of(keys)), 15000));
        // The dial-112 copies keep exactly the 140000 and 70000 bytes written, so each file
        // arrives whole.
        assertEquals(140000, Server.files().get(keys[2]).length);
        assertEquals(70000, Server.files().get(keys[3]).length);
        assertEquals("Video uploaded successfully", ShadowToast.getTextOfLatestToast());
    }

    /** Neither the portal nor the dial-112 server answers: the screen isn't held, the user is told the alert wasn't sent,
     *  SOS still records audio, in the dial-112 upload mode. */
    @Test
    public void sosPortalUnreachableStillRecords() throws Exception {
        DashboardActivity a = dashboard("u9876360001", "9876360001");
        locate(a, "Chhattisgarh");
        a.findViewById(R.id.ll_sos).performClick();
        ShadowLooper.idleMainLooper();
        // Called after the confirm dialog is up, so only the requests that YES triggers are
        // affected.
        RegisterAndProfileTest.unreachable();
        try {
            yesWhileAlertServerSilent((AlertDialog) ShadowDialog.getLatestDialog());
            assertTrue(Host.idleUntil(() -> a.audioRecorder != null && ShadowToast.showedToast(NOT_SENT), 10000));
        } finally {
            // Cleared in finally, so this happens even when an assertion above fails.
            ApiClient.retrofit = null;
        }
        // No progress dialog is left showing after the failures.
        assertFalse(a.progressDialog.isShowing());
        assertEquals(1, a.uploadMode);
    }

    @Test
    public void sosOutsideChhattisgarhShowsErrorForTenSecondsAndOfflineToasts() throws Exception {
        DashboardActivity a = dashboard("u9876340001", "9876340001");
        locate(a, "Maharashtra");
        int alerts = Server.alerts().size();
        a.findViewById(R.id.ll_sos).performClick();
        // Outside Chhattisgarh the click shows this error banner and no confirm dialog.
        assertEquals("This is only applicable for Chhattisgarh", ((TextView) a.findViewById(R.id.txt_error)).getText().toString());
        assertEquals(View.VISIBLE, a.errorLayout.getVisibility());
        // Still visible at 9 s and gone at 10 s, so the banner is hidden by a task delayed by
        // exactly 10 s.
        idleSeconds(9);
        assertEquals(View.VISIBLE, a.errorLayout.getVisibility());
        idleSeconds(1);
        assertEquals(View.GONE, a.errorLayout.getVisibility());
        assertNull("no confirm dialog", ShadowDialog.getLatestDialog());

        // With no active network the click only shows a toast. The banner stays hidden, so the
        // network check comes before the state check, and no alert is sent.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        a.findViewById(R.id.ll_sos).performClick();
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.errorLayout.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(alerts, Server.alerts().size());
    }

    @Test
    public void backOnceWarnsTwiceExits() {
        DashboardActivity a = dashboard("u9876350001", "9876350001");
        // A first back press only warns; the activity keeps running.
        a.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        StartAndLoginTest.exits(a::onBackPressed);
        assertTrue(a.isFinishing());
    }

    @Test
    public void testSosNoSendsNothingYesAlertsRecordsAndUploadsInChunks() throws Exception {
        // TestSOS needs no session or location fix here; its alert still carries the dev42 device
        // id.
        TestSOS a = Robolectric.buildActivity(TestSOS.class).setup().get();
        int alerts = Server.alerts().size();
        a.findViewById(R.id.btn_sos).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(alerts, Server.alerts().size());
        assertNull(a.recorder);

        a.findViewById(R.id.btn_sos).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to press SOS button?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Same alert id form as the Dashboard: dev42, a dash, the screen's timestamp.
        String ext = "dev42-" + a.timestamp;
        assertTrue(Host.idleUntil(() -> Server.alerts().size() == alerts + 1, 5000));
        assertEquals(alerts + 1, Server.alerts().size());
        assertTrue(Server.alerts().get(alerts).contains("<ALERT_ID>" + ext + "</ALERT_ID>"));
        assertNotNull(a.recorder);
        assertEquals(View.VISIBLE, a.recordingView.getVisibility());

        // Written before the 11 s that end TestSOS's recording, so the whole 150000 bytes are
        // uploaded.
        record(TestSOS.audioFileName, 150000);
        idleSeconds(11);
        assertNull(a.recorder);
        assertEquals(View.GONE, a.recordingView.getVisibility());
        String key = "soap/" + ext + "/" + ext + ".wav";
        // The recording goes to the dial-112 store under soap/<ext>/<ext>.wav, and the stored
        // length must equal the 150000 written.
        assertTrue(Host.idleUntil(() -> Server.files().containsKey(key), 10000));
        assertEquals(150000, Server.files().get(key).length);
        // A successful send must not show the not-sent toast, which lets the last part tell its
        // failure apart.
        assertFalse(ShadowToast.showedToast(NOT_SENT));

        // the dial-112 server takes the alert and doesn't answer: the screen isn't held, the user is told
        a.findViewById(R.id.btn_sos).performClick();
        ShadowLooper.idleMainLooper();
        // Same silent-server check as on the Dashboard, run for TestSOS's third press.
        yesWhileAlertServerSilent((AlertDialog) ShadowDialog.getLatestDialog());
        assertTrue(Host.idleUntil(() -> ShadowToast.showedToast(NOT_SENT), 10000));
    }
}
