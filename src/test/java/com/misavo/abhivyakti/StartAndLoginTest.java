/*
 * Robolectric tests for the splash screen, the sign-in/sign-up choice and OTP login. Splash tests
 * set location permission, location providers, overlay permission, update availability and whether
 * a session exists. They then advance main-looper virtual time in measured steps to see which
 * screen or settings action starts, and when. Login tests seed a user on the stub `Server`, ask
 * for an OTP, read it back with `Server.otp` and verify it. They then check the next screen, the
 * session preferences and the server record. Offline is simulated by clearing the active network,
 * and the app's exit is caught through a temporary `SecurityManager`.
 */
package com.misavo.abhivyakti;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.misavo.abhivyakti.activity.CheckStatusActivity;
import com.misavo.abhivyakti.activity.DashboardActivity;
import com.misavo.abhivyakti.activity.LoginActivity;
import com.misavo.abhivyakti.activity.RegisterActivity;
import com.misavo.abhivyakti.activity.SigninUpActivity;

import java.security.Permission;
import java.time.Duration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.core.main.util.SessionManager;
import stubs.launcher.Host;
import stubs.server.Server;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    /**
     * Toast text shown wherever an action is refused offline.
     */
    static final String INTERNET = "Please check your internet connection";
    Application app;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    void idle(long ms) {
        // Runs every task due within the given virtual milliseconds, letting tests pin down when
        // timed steps fire.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String screen(Intent intent) {
        // Null when nothing was started, so assertions can compare against a class name directly.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    void offline() {
        // With no active network info, the app's connectivity checks report offline.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void splashWithoutSessionPollsGpsThenOverlayThenSigninUp() {
        // Location permission is already granted, so the splash goes straight to the GPS check
        // with both providers off.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        ShadowSettings.setCanDrawOverlays(false);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        AlertDialog gps = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("GPS is not enabled. Enable your GPS location",
                ((TextView) gps.findViewById(android.R.id.message)).getText().toString());
        // The dialog's positive button sends the user to location settings.
        gps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        idle(2100);
        // After 2100 ms the providers are still off, so nothing further has started.
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The overlay request appears only in the last 200 ms of this 2000 ms window, so the GPS
        // check runs on a timer rather than as soon as GPS turns on.
        idle(1800);
        assertNull(shadowOf(a).getNextStartedActivity());
        idle(200);
        Intent overlay = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The data names this app's own package, so settings opens this app's overlay entry.
        assertEquals("package:com.misavo.abhivyakti", overlay.getDataString());
        shadowOf(a).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        idle(1000);
        // Even with the overlay refused, the splash moves on to the sign-in/sign-up screen within
        // a second and finishes itself.
        assertEquals(SigninUpActivity.class.getName(), screen(shadowOf(a).getNextStartedActivity()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void splashWithSessionAsksPermissionsThroughDexterThenDashboard() {
        // An existing session sends the splash toward the dashboard instead of the sign-in/sign-up
        // screen.
        new SessionManager(app).createLoginSession("1", "Asha", "Raipur", "9876100009", "Civil Lines", "0", "0", "1", "", "");
        ShadowSettings.setCanDrawOverlays(true);
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // Dexter's request activity is started from the application context, so it is read from
        // the application's shadow, not the splash's.
        Intent dexter = shadowOf(app).getNextStartedActivity();
        // Granting before Dexter's activity is built makes its check find both permissions already
        // granted.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE");
        Robolectric.buildActivity(com.karumi.dexter.DexterActivity.class, dexter).setup();   // before any assertion: Dexter allows one request at a time
        assertEquals("com.karumi.dexter.DexterActivity", screen(dexter));
        idle(1000);
        assertEquals(DashboardActivity.class.getName(), screen(shadowOf(a).getNextStartedActivity()));
    }

    @Test
    public void splashOfferedUpdateStartsUpdateFlowInsteadOfMovingOnThenGatesAfterUpdate() {
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        ShadowSettings.setCanDrawOverlays(false);
        // Makes the stubbed update manager report an available update; `finally` puts back the
        // values the other tests use.
        AppUpdateManagerFactory.setUpdateInfo(2, 0);
        try {
            SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
            idle(3000);
            Intent update = shadowOf(a).getNextStartedActivity();
            // The update flow opens this app's store listing and keeps the splash open.
            assertEquals("market://details?id=com.misavo.abhivyakti", update.getDataString());
            assertFalse(a.isFinishing());
            // back from the update: the location and overlay gate runs, not straight on to the next screen
            shadowOf(a).receiveResult(update, Activity.RESULT_OK, null);
            idle(1000);
            // After the return from the update, overlay permission is asked, because overlays are
            // still disallowed.
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(a).getNextStartedActivity().getAction());
        } finally {
            AppUpdateManagerFactory.setUpdateInfo(1, 0);
        }
    }

    @Test
    public void signinUpOpensLoginByTypeRefusesOfflineAndExitsOnSecondBack() {
        SigninUpActivity a = Robolectric.buildActivity(SigninUpActivity.class).setup().get();
        a.findViewById(R.id.btn_signin_up).performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), screen(login));
        // The type1 extra selects the login mode: "1" here for sign-in/sign-up and "2" for the
        // status button.
        assertEquals("1", login.getStringExtra("type1"));
        a.findViewById(R.id.btn_chk_status).performClick();
        assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("type1"));
        offline();
        a.findViewById(R.id.btn_signin_up).performClick();
        assertEquals(INTERNET, ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btn_chk_status).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        // Both offline clicks gave a toast and started nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.onBackPressed();
        // The first back press only warns; the second, inside `exits`, must call `System.exit(0)`.
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        exits(a::onBackPressed);
        assertTrue(a.isFinishing());
    }

    /** Runs the step and checks that it calls System.exit(0) (stopped before the JVM exits). */
    static void exits(Runnable step) {
        // The empty permission check lets every other operation through, including removing this
        // manager afterwards; only exit is turned into an exception carrying its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            step.run();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in `finally`, so later tests run with no security manager.
            System.setSecurityManager(null);
        }
    }

    static void knownUser(String mobile) {
        // Adds the user only if no record has this number, so repeated calls never make
        // duplicates.
        if (Server.users().stream().noneMatch(u -> mobile.equals(u.get("mobile")))) {
            // The id equals the mobile, and the device token starts as "old" so the login test can
            // see it cleared.
            Map<String, String> u = new HashMap<>(Map.of("id", mobile, "mobile", mobile, "name", "Asha", "district", "Raipur",
                    "address", "Civil Lines", "mobile1", "9876100091", "mobile2", "9876100092", "device_token", "old"));
            Server.users().add(u);
        }
    }

    LoginActivity login(String type, String mobile) throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type1", type)).setup().get();
        a.mobileInput.setText(mobile);
        a.getOtpButton.performClick();
        // `otpState` becoming 1 marks the OTP as sent; the helper fails if that takes over 5
        // seconds.
        assertTrue(Host.idleUntil(() -> a.otpState == 1, 5000));
        return a;
    }

    Intent verify(LoginActivity a, String otp) throws Exception {
        a.otpInput.setText(otp);
        a.verifyOtpButton.performClick();
        // The result of the wait is not asserted; if nothing starts, this returns null and the
        // caller's screen comparison fails.
        Host.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 5000);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void knownUserResendsOtpAndGetsSessionAndDashboardWithEmptyToken() throws Exception {
        knownUser("9876100001");
        LoginActivity a = login("1", "9876100001");
        assertEquals("Sign In / Sign Up", a.titleText.getText().toString());
        assertEquals("OTP has been sent on your mobile number.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.loginLayout.getVisibility());
        a.resendOtpButton.performClick();
        // Resending gives a second toast once its reply arrives.
        assertTrue(Host.idleUntil(() -> ShadowToast.shownToastCount() == 2, 5000));
        // A one-element array lets the anonymous `Address` record the thread it was read on.
        Thread[] lookup = new Thread[1];
        // `Places.found` is static; it is cleared before and after use so no other test sees this
        // address.
        Places.found.clear();
        Places.found.add(new Address(Locale.US) {
            {
                setLongitude(81.63);
            }

            // Reading the latitude records the calling thread, which lets the test check where the
            // lookup ran.
            @Override
            public double getLatitude() {
                lookup[0] = Thread.currentThread();
                return 21.25;
            }
        });
        try {
            assertEquals(DashboardActivity.class.getName(), screen(verify(a, Server.otp("9876100001"))));
        } finally {
            Places.found.clear();
        }
        assertNotSame("the address is looked up off the UI thread", getMainLooper().getThread(), lookup[0]);
        // The looked-up latitude is saved in the session as the string "21.25".
        assertEquals("21.25", SessionManager.preferences.getString("latitude", ""));
        assertTrue(SessionManager.preferences.getBoolean("loginTimeApp", false));
        assertEquals("9876100001", SessionManager.getUserId());
        assertEquals("9876100092", SessionManager.preferences.getString("mobile2", ""));
        // Logging in replaces the stored "old" device token with an empty string.
        assertEquals("", Server.users().stream().filter(u -> "9876100001".equals(u.get("mobile"))).findFirst().get().get("device_token"));
    }

    @Test
    public void newUserGoesToRegistrationWithNumberCleaned() throws Exception {
        // The typed number has a leading 0, a dash and a space; the login cleans it to the ten
        // digits passed to registration.
        LoginActivity a = login("1", "0-98761 00002");
        Intent next = verify(a, Server.otp("0-98761 00002"));
        assertEquals(RegisterActivity.class.getName(), screen(next));
        assertEquals("9876100002", next.getStringExtra("mobile_no"));
        // An unknown number opens registration without marking a login in the session.
        assertFalse(SessionManager.preferences.getBoolean("loginTimeApp", false));
    }

    @Test
    public void statusCheckLoginOpensComplaintStatusList() throws Exception {
        knownUser("9876100003");
        LoginActivity a = login("2", "9876100003");
        assertEquals("Sign In", a.titleText.getText().toString());
        Intent next = verify(a, Server.otp("9876100003"));
        assertEquals(CheckStatusActivity.class.getName(), screen(next));
        // The `user_id` extra is the record's id, which `knownUser` set equal to the mobile; type1
        // turns from "2" into "1" for the status screen.
        assertEquals("9876100003", next.getStringExtra("user_id"));
        assertEquals("1", next.getStringExtra("type1"));
    }

    @Test
    public void loginRulesRefuseBadInputWrongOtpAndOffline() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type1", "1")).setup().get();
        a.getOtpButton.performClick();
        // Checks run in order: an empty number, then a nine-digit one, each shown as a field
        // error.
        assertEquals("Enter mobile number", a.mobileInput.getError().toString());
        a.mobileInput.setText("987610000");
        a.getOtpButton.performClick();
        assertEquals("Enter valid mobile number", a.mobileInput.getError().toString());
        a.otpInput.setText("1234");
        a.verifyOtpButton.performClick();
        assertEquals("First click Get OTP button", ShadowToast.getTextOfLatestToast());
        // No OTP was issued for the rejected nine-digit number.
        assertNull(Server.otp("987610000"));
        a.mobileInput.setText("9876100004");
        a.getOtpButton.performClick();
        assertTrue(Host.idleUntil(() -> a.otpState == 1, 5000));
        a.otpInput.setText("");
        a.verifyOtpButton.performClick();
        // With an OTP sent, the code is checked for empty, then for length, and only then sent to
        // the server.
        assertEquals("Enter OTP", a.otpInput.getError().toString());
        a.otpInput.setText("123");
        a.verifyOtpButton.performClick();
        assertEquals("Enter valid OTP", a.otpInput.getError().toString());
        a.otpInput.setText("0000");
        a.verifyOtpButton.performClick();
        assertTrue(Host.idleUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(shadowOf(a).getNextStartedActivity());
        // A wrong code gives a toast, starts no screen and leaves no progress dialog showing.
        assertFalse(a.progressDialog.isShowing());
        Server.failNext("userlogin", 500);   // an error reply to asking and to resending the OTP is told as a failure
        a.getOtpButton.performClick();
        // The Get OTP failure toast includes the HTTP status, while the resend failure toast below
        // is the plain text alone.
        assertTrue(Host.idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Something went wrong HTTP 500"), 5000));
        Server.failNext("userlogin", 500);
        a.resendOtpButton.performClick();
        assertTrue(Host.idleUntil(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()), 5000));
        int toasts = ShadowToast.shownToastCount();
        offline();
        a.getOtpButton.performClick();
        a.verifyOtpButton.performClick();
        a.resendOtpButton.performClick();
        // Offline, each of the three buttons gives one toast and sends nothing.
        assertEquals(toasts + 3, ShadowToast.shownToastCount());
        assertEquals(INTERNET, ShadowToast.getTextOfLatestToast());
    }
}
