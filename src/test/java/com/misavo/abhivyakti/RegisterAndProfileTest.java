/*
 * Robolectric tests for the registration, profile edit and account deletion screens, run against
 * the stub `Server` after `Host.setUp` before each test. Each test drives the screen the way a
 * user would: it types into fields, picks from the searchable district spinner and clicks buttons.
 * It then checks what reached the server records in `Server.users()`, the `SessionManager`
 * preferences, the latest toast and the next started activity. Replies arrive asynchronously, so
 * the tests wait with `Host.idleUntil` up to a timeout and then idle the main looper briefly.
 * Tests that point `ApiClient.retrofit` at a dead address put it back to null in a `finally` block
 * so the change does not reach later tests.
 */
package com.misavo.abhivyakti;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import app.core.main.util.SessionManager;

import com.misavo.abhivyakti.activity.DashboardActivity;
import com.misavo.abhivyakti.activity.DeleteAccountActivity;
import com.misavo.abhivyakti.activity.EditActivity;
import com.misavo.abhivyakti.activity.LoginActivity;
import com.misavo.abhivyakti.activity.RegisterActivity;
import com.misavo.abhivyakti.rest.ApiClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubs.launcher.Host;
import stubs.server.Server;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterAndProfileTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // The flag is static and so outlives each test; resetting it keeps one test's spinner
        // touches from affecting the next test's.
        CustomSearchableSpinner.isSpinnerDialogOpen = false;
    }

    static void idle() {
        // Runs main-looper tasks falling due within 100 ms of virtual time, such as the spinner's
        // selection callback after `setSelection`.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Linear search by mobile number that returns the first matching record, or null when no user
     * has it; the validation test relies on null to show nothing was stored.
     */
    static Map<String, String> user(String mobile) {
        for (Map<String, String> u : Server.users()) {
            if (mobile.equals(u.get("mobile"))) {
                return u;
            }
        }
        return null;
    }

    /** Points the app's Retrofit at a port nothing answers on; the caller sets ApiClient.retrofit back to null. */
    static void unreachable() {
        // Calls through this client fail at connect time, so screens take their failure callbacks
        // rather than an error-reply path.
        ApiClient.retrofit = new Retrofit.Builder().baseUrl("https://127.0.0.1:1/").addConverterFactory(GsonConverterFactory.create()).build();
    }

    static RegisterActivity register(String mobile) throws Exception {
        // The `mobile_no` extra is the number handed over from login; the first test checks the
        // form shows it in the mobile field.
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("mobile_no", mobile)).setup().get();
        // A count of 1 is the prompt alone (see `serverUnreachable`), so 5 means the prompt plus
        // four districts have loaded from the server.
        assertTrue(Host.idleUntil(() -> a.districtSpinner.getCount() == 5, 10000));
        idle();
        return a;
    }

    /** The registration form filled in but for the address, as a user would, ready to register. */
    static RegisterActivity filledIn(String mobile, String relationMobile) throws Exception {
        RegisterActivity a = register(mobile);
        a.nameInput.setText("Asha");
        // Position 1 is chosen directly, without the search dialog; the following idle lets the
        // selection listener set `selectedDistrict`.
        a.districtSpinner.setSelection(1);
        idle();
        a.relation1Input.setText("Mother");
        a.mobile1Input.setText(relationMobile);
        // The address stays empty; callers only use this form where the register request is made
        // to fail.
        a.termsCheckBox.setChecked(true);
        return a;
    }

    static void touch(Spinner s) {
        // A bare ACTION_UP at (0,0) with zero times is enough for the spinner's touch handling to
        // open its search dialog.
        s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Opens the spinner's search dialog, types the filter, picks the one row left. */
    static void pick(Spinner s, String filter) {
        touch(s);
        // The dialog's view must hold the filter field as child 0 and the result list as child 1,
        // or these casts fail.
        LinearLayout view = (LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((EditText) view.getChildAt(0)).setText(filter);
        ListView list = (ListView) view.getChildAt(1);
        // Exactly one row must survive the filter, so clicking position 0 always picks the
        // intended district.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        idle();
    }

    /** A user known to the server, and their session, as after login. */
    static String signedIn(String mobile) throws Exception {
        // The id is "u" plus the number, so a test can tell the user id apart from the mobile in
        // session and server checks.
        String id = "u" + mobile;
        // `Map.of` is immutable; copying it into a `HashMap` keeps the record writable for later
        // changes to its fields.
        Server.users().add(new HashMap<>(Map.of("id", id, "name", "Meera", "mobile", mobile, "relation1", "Father",
                "contact_no1", "9876200101", "address", "Old road", "district", "2")));
        // The district "2" stored in the session matches the record, and the edit test expects it
        // preselected at spinner position 2.
        new SessionManager(RuntimeEnvironment.getApplication())
                .createLoginSession(id, "Meera", "2", mobile, "Old road", "0.0", "0.0", "1", "9876200101", "");
        return id;
    }

    @Test
    public void registerStoresUserWritesSessionOpensDashboard() throws Exception {
        RegisterActivity a = register("9876200001");
        assertEquals("9876200001", a.mobileInput.getText().toString());
        a.nameInput.setText("Asha");
        pick(a.districtSpinner, "dur");
        a.relation1Input.setText("Mother");
        a.mobile1Input.setText("9876200011");
        a.addressInput.setText("Civil Lines");
        a.termsCheckBox.setChecked(true);
        a.registerButton.performClick();
        // `peekNextStartedActivity` leaves the intent queued, so the dashboard check at the end
        // can still take it.
        assertTrue(Host.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));

        Map<String, String> u = user("9876200001");
        assertEquals("Asha", u.get("name"));
        // Filtering by "dur" leaves one district, whose id "3" is stored both on the server and in
        // the session.
        assertEquals("3", u.get("district"));
        assertEquals("Mother", u.get("relation1"));
        assertEquals("9876200011", u.get("contact_no1"));
        assertEquals("Civil Lines", u.get("address"));
        assertEquals(u.get("id"), SessionManager.getUserId());
        assertEquals("3", SessionManager.preferences.getString("district", ""));
        assertEquals("9876200001", SessionManager.preferences.getString("mobile", ""));
        assertEquals("Civil Lines", SessionManager.preferences.getString("address", ""));
        assertEquals("Thank you for registering with us.", ShadowToast.getTextOfLatestToast());
        assertEquals(DashboardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateProfileFillsFormPreselectsDistrictStoresUpdate() throws Exception {
        String id = signedIn("9876200002");
        EditActivity a = Robolectric.buildActivity(EditActivity.class).setup().get();
        assertTrue(Host.idleUntil(() -> a.districtSpinner.getCount() == 5, 10000));
        idle();
        assertEquals("Meera", a.nameEdttext.getText().toString());
        assertEquals("9876200002", a.mobileEdttext.getText().toString());
        assertEquals("Father", a.rel1Edttext.getText().toString());
        assertEquals("9876200101", a.mobile1Edttext.getText().toString());
        assertEquals("Old road", a.addressEdttext.getText().toString());
        // The session's district "2" lands on spinner position 2 because position 0 is the prompt
        // and each later position equals the district id.
        assertEquals(2, a.districtSpinner.getSelectedItemPosition());
        assertEquals("2", a.selectedDistrict);

        a.nameEdttext.setText("Meera Sahu");
        a.addressEdttext.setText("New road");
        pick(a.districtSpinner, "bas");
        a.btnUpdate.performClick();
        // Finishing is the edit screen's sign of a successful update.
        assertTrue(Host.idleUntil(a::isFinishing, 10000));
        Map<String, String> u = user("9876200002");
        assertEquals("Meera Sahu", u.get("name"));
        assertEquals("4", u.get("district"));
        assertEquals("New road", u.get("address"));
        // An update rewrites name, district and address in the session but keeps the user id.
        assertEquals(id, SessionManager.getUserId());
        assertEquals("Meera Sahu", SessionManager.preferences.getString("name", ""));
        assertEquals("4", SessionManager.preferences.getString("district", ""));
        assertEquals("New road", SessionManager.preferences.getString("address", ""));
        assertEquals("Your details updated successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAccountStoresRequest() throws Exception {
        signedIn("9876200003");
        DeleteAccountActivity a = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        // The name and mobile are filled from the session right after setup, with no server wait.
        assertEquals("Meera", ((EditText) a.findViewById(R.id.edttxt_name)).getText().toString());
        assertEquals("9876200003", ((EditText) a.findViewById(R.id.edttxt_mobile)).getText().toString());
        ((EditText) a.findViewById(R.id.edttxt_desc)).setText("Moving away");
        a.findViewById(R.id.btn_submit).performClick();
        assertTrue(Host.idleUntil(a::isFinishing, 10000));
        assertEquals("Moving away", user("9876200003").get("delete_reason"));
        assertEquals("Delete request submitted successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void validationChainReportsFirstFaultInOrder() throws Exception {
        RegisterActivity a = register("9876200004");
        // Each click below fixes one more fault, so each assertion shows which check runs next in
        // the chain.
        a.registerButton.performClick();
        assertEquals("Enter name", a.nameInput.getError().toString());
        a.nameInput.setText("Asha");
        a.registerButton.performClick();
        assertEquals("Select district", ShadowToast.getTextOfLatestToast());
        a.districtSpinner.setSelection(1);
        idle();
        a.registerButton.performClick();
        assertEquals("Enter atleast one relative name and mobile number", ShadowToast.getTextOfLatestToast());
        // Nine digits with no relative name trips the both-fields check before any length check on
        // the number.
        a.mobile1Input.setText("987620004");
        a.registerButton.performClick();
        assertEquals("Enter both relative name and mobile number", ShadowToast.getTextOfLatestToast());
        a.relation1Input.setText("Mother");
        a.registerButton.performClick();
        // Once the name is given, the same nine-digit number fails the mobile check, shown as a
        // field error and not as a toast.
        assertEquals("Enter valid mobile number", a.mobile1Input.getError().toString());
        a.mobile1Input.setText("9876200044");
        a.registerButton.performClick();
        assertEquals("Please check the checkbox", ShadowToast.getTextOfLatestToast());
        // Four toasts: district, at least one relative, both fields, checkbox; the name and mobile
        // faults were field errors.
        assertEquals(4, ShadowToast.shownToastCount());
        idle();
        // The idle gives any request time to land; no stored user shows that no register request
        // was sent.
        assertNull(user("9876200004"));
    }

    @Test
    public void nameFieldsDropTypedAndPastedDigitsAndSymbols() {
        // Built without a mobile extra and without waiting for districts, since only the input
        // filters are under test.
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditActivity e = Robolectric.buildActivity(EditActivity.class).setup().get();
        for (EditText field : new EditText[]{a.nameInput, a.relation2Input, e.nameEdttext, e.rel1Edttext}) {
            // One character per append acts like typing: "Ra7j@u S." loses the 7, @ and full stop,
            // leaving "Raju S".
            for (char c : "Ra7j@u S.".toCharArray()) {
                field.append(String.valueOf(c));
            }
            assertEquals("Raju S", field.getText().toString());
            // A single multi-character append acts like a paste: the 2 and comma go, so "ahu Asha"
            // is appended.
            field.append("ahu2, Asha");
            assertEquals("Raju Sahu Asha", field.getText().toString());
        }
    }

    @Test
    public void districtIdByPositionPromptEmptyAndSecondTouchWithinTwoSecondsIgnored() throws Exception {
        RegisterActivity a = register("9876200005");
        assertEquals("", a.selectedDistrict);
        // Filtering by "bil" selects position 2, and the id is that position as a string.
        pick(a.districtSpinner, "bil");
        assertEquals("2", a.selectedDistrict);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        touch(a.districtSpinner);
        // The second touch follows the pick by only about 100 ms of virtual time, so no new dialog
        // is opened.
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        a.districtSpinner.setSelection(0);
        idle();
        // Going back to the prompt at position 0 clears the id to the empty string.
        assertEquals("", a.selectedDistrict);
    }

    /** The server answers registering, then updating the profile, with an error: the dialog goes, a toast says so, the
     *  screen stays. */
    @Test
    public void serverErrorRepliesToast() throws Exception {
        RegisterActivity a = filledIn("9876200008", "9876200088");
        // Only the next "register" call gets the 500 reply.
        Server.failNext("register", 500);
        a.registerButton.performClick();
        assertTrue(Host.idleUntil(() -> !a.progressDialog.isShowing(), 10000));
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // No screen is started after an error reply, so the form stays.
        assertNull(shadowOf(a).getNextStartedActivity());

        signedIn("9876200009");
        EditActivity e = Robolectric.buildActivity(EditActivity.class).setup().get();
        assertTrue(Host.idleUntil(() -> e.districtSpinner.getCount() == 5, 10000));
        idle();
        Server.failNext("updateUserDetails", 500);
        e.btnUpdate.performClick();
        assertTrue(Host.idleUntil(() -> !e.progressDialog.isShowing(), 10000));
        // Two toasts: one from the failed register and one from the failed update, so loading the
        // edit screen showed none.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing());
    }

    @Test
    public void serverUnreachable() throws Exception {
        // The form is built and loaded before the client is switched, so its district list comes
        // from the stub server.
        RegisterActivity a = filledIn("9876200006", "9876200066");
        unreachable();
        try {
            // the district list fails: the dialog goes, the prompt stays, no toast
            RegisterActivity b = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            assertTrue(Host.idleUntil(() -> !b.progressDialog.isShowing(), 10000));
            assertEquals(1, b.districtSpinner.getCount());
            assertEquals(0, ShadowToast.shownToastCount());
            // asking an OTP fails: the dialog goes, the button can be clicked again, a toast says so
            LoginActivity l = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("type1", "1")).setup().get();
            l.mobileInput.setText("9876200007");
            l.getOtpButton.performClick();
            // The button stays unclickable while the request is pending and becomes clickable
            // again once it fails.
            assertFalse(l.getOtpButton.isClickable());
            assertTrue(Host.idleUntil(l.getOtpButton::isClickable, 10000));
            assertFalse(l.progressDialog.isShowing());
            // Prefix match only, because this toast can carry failure detail after the fixed text.
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went wrong"));
            // registering fails: the dialog goes, a toast says so
            a.registerButton.performClick();
            assertTrue(Host.idleUntil(() -> !a.progressDialog.isShowing(), 10000));
            assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            ApiClient.retrofit = null;
        }
    }
}
