/*
 * Drives the complaint form end to end under Robolectric against the stub server. A signed-in user
 * opens the form and waits for the district and subject lists to load. The user picks a district
 * and a filtered subject, is refused on an empty description, adds one camera photo and one
 * gallery photo, then submits. The checks read back what the stub server stored: the complaint's
 * fields, each photo file filed under the complaint id, and the closing toast.
 */
package com.misavo.abhivyakti;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.misavo.abhivyakti.activity.RegComplaintActivity;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.main.util.SessionManager;
import stubs.launcher.Host;
import stubs.server.Server;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {

    /** Districts and subjects load, the empty description is refused unsent, a camera and a gallery photo go with the multipart submit. */
    @Test
    public void registersComplaintWithTwoPhotos() throws Exception {
        Host.setUp();
        // Granted before the screen starts, so no permission prompt stands between the clicks and
        // the intents they start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The session holds user id 98764001, name Asha and mobile 9876400001, which reappear in
        // the stored complaint; its third value, 2, is what selectedDistrict starts as.
        new SessionManager(RuntimeEnvironment.getApplication())
                .createLoginSession("98764001", "Asha", "2", "9876400001", "Raipur", "", "", "1", "", "");
        RegComplaintActivity a = Robolectric.buildActivity(RegComplaintActivity.class).setup().get();
        // Loading is asynchronous, so this polls for up to 5 s until three subjects are in and the
        // district matches the session's 2.
        assertTrue(Host.idleUntil(() -> a.subjectIds.size() == 3 && a.selectedDistrict.equals("2"), 5000));
        // A blank id sits before the four real ones, so spinner position 3 below selects id 3.
        assertEquals(Arrays.asList("", "1", "2", "3", "4"), a.districtIds);
        a.districtSpinner.setSelection(3);
        // The user types "Cy" and taps the one subject the drop-down still lists.
        a.subjectAutoComplete.setText("Cy");
        // Filtering runs after the text change, so this waits until exactly one subject remains
        // for "Cy".
        assertTrue(Host.idleUntil(() -> a.subjectAutoComplete.getAdapter().getCount() == 1, 5000));
        // The drop-down popup isn't on screen in the test, so a ListView wrapping the same adapter
        // is passed as the parent to the click listener, with position 0 as the one match.
        ListView shown = new ListView(a);
        shown.setAdapter(a.subjectAutoComplete.getAdapter());
        a.subjectAutoComplete.getOnItemClickListener().onItemClick(shown, null, 0, 0);
        EditText desc = a.findViewById(R.id.edttxt_desc);
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter description", String.valueOf(desc.getError()));
        // No progress dialog means validation stopped the submit before any request went out.
        assertFalse("nothing sent", a.progressDialog.isShowing());

        ShadowActivity sa = shadowOf(a);
        a.findViewById(R.id.btn_photo).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 of the chooser is the camera; item 1, used below, is the gallery.
        items.performItemClick(null, 0, 0);
        Intent camera = sa.getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The camera reply carries an 8 by 8 bitmap in the data extra; it becomes the first entry
        // of photos.
        sa.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        a.findViewById(R.id.btn_photo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = sa.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/5");
        // Registering three bytes under the picked URI lets the activity read the gallery image
        // through its content resolver; those 3 bytes are checked on the server.
        shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        sa.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));

        desc.setText("Street light broken");
        a.findViewById(R.id.btn_submit).performClick();
        // A successful submit finishes the screen, so finishing marks the reply as handled.
        assertTrue(Host.idleUntil(a::isFinishing, 5000));
        Map<String, String> c = Server.complaints().stream().filter(r -> r.get("user_id").equals("98764001")).findFirst().get();
        // Photos reads 2, one per attached image, and district holds the name Durg for id 3 rather
        // than the id.
        assertEquals("Durg Cyber crime Street light broken 9876400001 Asha 2", c.get("district") + " " + c.get("subject") + " "
                + c.get("description") + " " + c.get("mobile") + " " + c.get("user_name") + " " + c.get("photos"));
        String cid = c.get("complaint_id");
        // Files are keyed complaint/<complaint id>/<local file name>. The gallery upload must keep
        // its exact 3 bytes, while the camera file is only checked to exist.
        assertEquals(3, Server.files().get("complaint/" + cid + "/" + a.photos.get(1).getName()).length);
        assertTrue(Server.files().containsKey("complaint/" + cid + "/" + a.photos.get(0).getName()));
        assertEquals("Complaint registered successfully. Complaint id " + cid, ShadowToast.getTextOfLatestToast());
    }
}
