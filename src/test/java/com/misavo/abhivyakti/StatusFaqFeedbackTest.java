/*
 * Robolectric tests for the complaint status list, the closed-complaint list with its feedback
 * form, and the FAQ screen. Before each test `Host.setUp` runs and a session is created.
 * `complaint` seeds records on the stub `Server`, and `Server.closeComplaint` marks one closed
 * with a remark. `start` builds a screen with string extras, and `rows` waits for the list to lay
 * out a given number of rows. Tests then read row cells, dialogs, toasts and the stored complaint
 * fields.
 */
package com.misavo.abhivyakti;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.misavo.abhivyakti.activity.CheckStatusActivity;
import com.misavo.abhivyakti.activity.CloseComplaintListActivity;
import com.misavo.abhivyakti.activity.DashboardActivity;
import com.misavo.abhivyakti.activity.FAQActivity;
import com.misavo.abhivyakti.activity.InsertComplaintFeedbackActivity;
import com.misavo.abhivyakti.rest.ApiClient;

import java.util.HashMap;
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
import org.robolectric.shadows.ShadowToast;

import app.callback.FaqResponseCallback;
import app.core.main.util.SessionManager;
import retrofit2.Response;
import stubs.launcher.Host;
import stubs.server.Server;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusFaqFeedbackTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // The closed-list test seeds complaints under this session's user id and sees them without
        // any extra, so that screen takes the user from the session.
        new SessionManager(RuntimeEnvironment.getApplication())
                .createLoginSession("98764300", "Meena", "1", "9876430000", "Raipur", "", "", "1", "", "");
    }

    static Map<String, String> complaint(String user, String id, String created) {
        // Each complaint starts pending, with `complaint_id` as "C" plus the id; the `HashMap`
        // copy keeps the record writable, e.g. for feedback fields.
        Map<String, String> c = new HashMap<>(Map.of("id", id, "complaint_id", "C" + id, "user_id", user, "created_at", created,
                "status_id", "1", "status_name", "Pending", "subject", "Stalking", "description", "d", "user_name", "Meena", "district", "Durg"));
        Server.complaints().add(c);
        return c;
    }

    /**
     * Extras come as key/value pairs; an odd count makes `extras[i + 1]` go out of bounds.
     */
    static <T extends Activity> T start(Class<T> type, String... extras) throws Exception {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the list to show its rows. */
    static RecyclerView rows(Activity a, int count) throws Exception {
        RecyclerView list = a.findViewById(R.id.recyclerview);
        // Only laid-out rows count as children, so the expected count depends on screen height,
        // set with `@Config` where it matters.
        assertTrue(Host.idleUntil(() -> list.getChildCount() == count, 5000));
        return list;
    }

    static TextView cell(RecyclerView list, int row, int id) {
        // Row is an index among the laid-out children, not an adapter position.
        return list.getChildAt(row).findViewById(id);
    }

    /** Two+ FAQs listed; a title opens and closes its answer with the icon ids; call support asks CALL_PHONE, then dials
     *  (also when denied); an empty answer (which the stand-in never sends) gets the "No data found" toast. */
    @Test
    public void faqListsTogglesAndCallsSupport() throws Exception {
        FAQActivity a = start(FAQActivity.class);
        // Three FAQ rows are laid out, the second being the SOS question.
        RecyclerView list = rows(a, 3);
        assertEquals("What does SOS do?", cell(list, 1, R.id.text1).getText().toString());
        TextView title = cell(list, 0, R.id.text1), answer = cell(list, 0, R.id.text2);
        title.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(2131165326, shadowOf(title.getCompoundDrawables()[2]).getCreatedFromResId());
        // A second click hides the answer and brings back the closed icon.
        title.performClick();
        assertEquals(View.GONE, answer.getVisibility());
        assertEquals(2131165325, shadowOf(title.getCompoundDrawables()[2]).getCreatedFromResId());

        a.callSupport.performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Before the permission answer, whatever was started is not a dial intent.
        assertNotEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());
        // denied: the dialer still opens, as it needs no permission
        a.onRequestPermissionsResult(10, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.callSupport.performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        // With the permission granted, one click starts the dial intent for the support number at
        // once.
        assertEquals(Intent.ACTION_DIAL + " tel:5550100123", dial.getAction() + " " + dial.getData());
        // A success reply with a null body takes the empty-answer branch.
        new FaqResponseCallback(a).onResponse(null, Response.success(null));
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
    }

    /** Rows are reused as a list scrolls: each shows its own FAQ answer state and icon, and its own remark. */
    @Test
    @Config(qualifiers = "h160dp")
    public void reusedRowsShowTheirOwnState() throws Exception {
        FAQActivity f = start(FAQActivity.class);
        RecyclerView faqs = f.findViewById(R.id.recyclerview);
        assertTrue(Host.idleUntil(() -> faqs.getChildCount() > 0, 5000));
        // Without a view cache, a row scrolled off is rebound straight away, so stale state would
        // show.
        faqs.setItemViewCacheSize(0);   // as in a longer list: a row scrolled off is rebound at once
        cell(faqs, 0, R.id.text1).performClick();
        // Row 0 is opened, then the list scrolls down and back; at each step only the row bound to
        // adapter position 0 may show its answer and open icon.
        for (int p : new int[]{1, 2, 1, 0}) {
            faqs.scrollToPosition(p);
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < faqs.getChildCount(); i++) {
                boolean open = faqs.getChildAdapterPosition(faqs.getChildAt(i)) == 0;
                assertEquals(open ? View.VISIBLE : View.GONE, cell(faqs, i, R.id.text2).getVisibility());
                assertEquals(open ? 2131165326 : 2131165325,
                        shadowOf(cell(faqs, i, R.id.text1).getCompoundDrawables()[2]).getCreatedFromResId());
            }
        }
        // Eight complaints for one user, only the first seeded one closed.
        for (int i = 1; i <= 8; i++) {
            complaint("98764305", "9876435" + i, "2026-06-01 08:00:00");
        }
        Server.closeComplaint("C98764351", "Done");
        CheckStatusActivity a = start(CheckStatusActivity.class, "user_id", "98764305", "type1", "2");
        RecyclerView list = a.findViewById(R.id.recyclerview);
        assertTrue(Host.idleUntil(() -> list.getChildCount() > 0, 5000));
        for (int p = 1; p < 8; p++) {
            list.scrollToPosition(p);
            ShadowLooper.idleMainLooper();
            // Across every scroll step, no laid-out row shows the remark view.
            for (int i = 0; i < list.getChildCount(); i++) {
                assertNotEquals(View.VISIBLE, cell(list, i, R.id.text8).getVisibility());
            }
        }
    }

    /** Three complaints: dates as dd-MM-yyyy (an unparsable one left empty), the remark only on the closed one; a card
     *  tap opens nothing; back with type1 "2" opens the Dashboard. */
    @Test
    @Config(qualifiers = "h2000dp")   // room for the three cards
    public void statusListsComplaints() throws Exception {
        complaint("98764301", "98764311", "2026-03-05 10:00:00");
        complaint("98764301", "98764312", "2026-04-07 09:30:00");
        // This date is not in the server's usual format, so its row's date cell stays empty.
        complaint("98764301", "98764313", "05/03/2026");
        Server.closeComplaint("C98764312", "Culprit warned");
        CheckStatusActivity a = start(CheckStatusActivity.class, "user_id", "98764301", "type1", "2");
        RecyclerView list = rows(a, 3);
        // The joined text checks complaint id, the date as dd-MM-yyyy and the status name in one
        // assertion.
        assertEquals("C98764311 05-03-2026 Pending", cell(list, 0, R.id.text1).getText() + " "
                + cell(list, 0, R.id.text3).getText() + " " + cell(list, 0, R.id.text2).getText());
        assertEquals("07-04-2026 Closed", cell(list, 1, R.id.text3).getText() + " " + cell(list, 1, R.id.text2).getText());
        assertNotEquals(View.VISIBLE, cell(list, 0, R.id.text8).getVisibility());
        TextView remark = cell(list, 1, R.id.text8);
        assertEquals(View.VISIBLE + " Culprit warned", remark.getVisibility() + " " + remark.getText());
        assertEquals("", cell(list, 2, R.id.text3).getText().toString());
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        // Tapping a status card starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.onBackPressed();
        // With type1 "2", back opens the dashboard.
        assertEquals(DashboardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** No complaints: the dialog says so and its OK goes back, which with type1 "1" first warns. */
    @Test
    public void statusEmptyListDialog() throws Exception {
        CheckStatusActivity a = start(CheckStatusActivity.class, "user_id", "98764303", "type1", "1");
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No complaints found", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // The dialog's OK acts as back; with type1 "1" that gives the exit warning and the screen
        // stays.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    /** The status service unreachable, then answering an error for the status and the closed lists: each time the dialog
     *  goes and a toast, not the empty list's dialog, says so. */
    @Test
    public void statusServerUnreachableToasts() throws Exception {
        RegisterAndProfileTest.unreachable();
        try {
            CheckStatusActivity a = start(CheckStatusActivity.class, "user_id", "98764304", "type1", "2");
            // The client is restored after the wait, so only this screen's request uses the dead
            // address.
            assertTrue(Host.idleUntil(() -> !a.progressDialog.isShowing(), 10000));
        } finally {
            ApiClient.retrofit = null;
        }
        // A failed connection gives a toast with the empty-list text and not the dialog.
        assertEquals("No complaints found", ShadowToast.getTextOfLatestToast());
        Server.failNext("getComplaints", 500);
        CheckStatusActivity b = start(CheckStatusActivity.class, "user_id", "98764304", "type1", "2");
        assertTrue(Host.idleUntil(() -> !b.progressDialog.isShowing(), 10000));
        // A 500 reply gives a second toast.
        assertEquals(2, ShadowToast.shownToastCount());
        Server.failNext("getCloseComplaints", 500);
        CloseComplaintListActivity c = start(CloseComplaintListActivity.class);
        assertTrue(Host.idleUntil(() -> !c.progressDialog.isShowing(), 10000));
        assertEquals("No close complaints found for feedback", ShadowToast.getTextOfLatestToast());
        // The closed list's error reply also toasts, and no alert dialog appears.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    /** The closed list shows the user's two closed complaints; a card opens feedback; thumbs and remark are stored. */
    @Test
    public void feedbackOnClosedComplaint() throws Exception {
        complaint("98764300", "98764331", "2026-05-01 08:00:00");
        complaint("98764300", "98764332", "2026-05-02 08:00:00");
        complaint("98764300", "98764333", "2026-05-03 08:00:00");
        Server.closeComplaint("C98764331", "Done");
        Server.closeComplaint("C98764333", "Done");
        CloseComplaintListActivity list = start(CloseComplaintListActivity.class);
        // Only the two closed complaints are listed, and the second row is the later-closed one.
        RecyclerView rows = rows(list, 2);
        assertEquals("C98764333", cell(rows, 1, R.id.text1).getText().toString());
        rows.getChildAt(1).findViewById(R.id.card_view).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // The intent from the card tap is reused to build the feedback screen, so it carries the
        // complaint's extras.
        InsertComplaintFeedbackActivity a = Robolectric.buildActivity(InsertComplaintFeedbackActivity.class, open).setup().get();
        assertEquals("Complaint Id : C98764333", ((TextView) a.findViewById(R.id.text1)).getText().toString());
        a.thumbsUp.performClick();
        // The later thumb replaces the earlier one; thumbs down is stored as "2".
        a.thumbsDown.performClick();
        ((EditText) a.findViewById(R.id.edttxt_desc)).setText("Handled well");
        a.findViewById(R.id.btn_submit).performClick();
        assertTrue(Host.idleUntil(a::isFinishing, 5000));
        assertEquals("Feedback submitted successfully", ShadowToast.getTextOfLatestToast());
        Map<String, String> c = Server.complaints().stream().filter(r -> r.get("id").equals("98764333")).findFirst().get();
        assertEquals("2 Handled well", c.get("user_feedback") + " " + c.get("feedback_remark"));
    }

    /** Feedback is refused without a rating, then (thumbs up given) without a remark, and nothing is sent. */
    @Test
    public void feedbackRefusals() throws Exception {
        complaint("98764300", "98764341", "2026-05-04 08:00:00");
        InsertComplaintFeedbackActivity a = start(InsertComplaintFeedbackActivity.class, "id", "98764341", "complaint_id", "C98764341");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("Select if you are satisfied or not", ShadowToast.getTextOfLatestToast());
        a.thumbsUp.performClick();
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter remark", String.valueOf(((EditText) a.findViewById(R.id.edttxt_desc)).getError()));
        // No progress dialog was ever created, showing no request was made.
        assertNull(a.progressDialog);
    }
}
