/*
 * Checks two things under Robolectric. Push messages delivered to the Firebase messaging service
 * must become notifications that open the closed-complaint list. The navigation-drawer
 * MainActivity must move between its fragments, show the FAB's snackbar and open the drawer from
 * the toolbar. push builds the message intent from key-value pairs and starts the service with it;
 * shows searches the view tree for visible text, which the drawer test uses after each navigation.
 */
package com.misavo.abhivyakti;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.navigation.NavigationView;
import com.misavo.abhivyakti.activity.CloseComplaintListActivity;
import com.misavo.abhivyakti.fcm.MyFirebaseMessagingService;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushAndDrawerTest {

    /**
     * Extras come in key, value pairs: each even index is a key and the next index is its value,
     * so the count must be even. "from" is set on every message.
     */
    static void push(String... extras) {
        Intent intent = new Intent().putExtra("from", "portal");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // create then startCommand hands the intent to the service as a delivered message.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void notificationsAreShownAndOpenClosedComplaintList() throws Exception {
        // The first two messages carry a notification title and body, the third only a data field;
        // only two notifications result, so a message with neither title nor body shows none.
        push("gcm.notification.title", "Complaint closed", "gcm.notification.body", "CMP1001 closed", "complaint", "1");
        push("gcm.notification.title", "Complaint closed", "gcm.notification.body", "CMP1002 closed");
        push("complaint", "3");
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(2, shown.size());
        assertEquals("CMP1001 closed", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("CMP1002 closed", shown.get(1).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Complaint closed", shown.get(1).extras.getString(Notification.EXTRA_TITLE));
        // Notifications are posted on the abhivyakti channel.
        assertEquals("abhivyakti", shown.get(1).getChannelId());
        // The tap intent targets the closed-complaint list, with pushnotification set to yes.
        Intent open = shadowOf(shown.get(1).contentIntent).getSavedIntent();
        assertEquals(CloseComplaintListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("yes", open.getStringExtra("pushnotification"));
        // each notification opens the list once, the first tapped before the second
        for (Notification n : shown) {
            // Each PendingIntent must be immutable, and sending it starts the list at once.
            assertTrue(shadowOf(n.contentIntent).isImmutable());
            n.contentIntent.send();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(CloseComplaintListActivity.class.getName(), opened.getComponent().getClassName());
        }
    }

    /**
     * Depth-first search of the view tree for a TextView, subclasses included, whose text matches
     * exactly and which isShown, meaning it and every ancestor are visible.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void drawerNavigatesFabShowsSnackbarMenuAndUpOpensDrawer() {
        // visible() attaches the window, which isShown and the drawing below depend on.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        NavController nav = Navigation.findNavController(a, R.id.nav_host_fragment);
        View root = a.getWindow().getDecorView();
        assertEquals(R.id.nav_home, nav.getCurrentDestination().getId());
        NavigationView drawerMenu = a.findViewById(R.id.nav_view);
        drawerMenu.getMenu().performIdentifierAction(R.id.nav_gallery, 0);
        // Navigation commits fragments through the main looper, so the looper is idled before the
        // destination is checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(R.id.nav_gallery, nav.getCurrentDestination().getId());
        assertTrue(shows(root, "This is gallery fragment"));
        drawerMenu.getMenu().performIdentifierAction(R.id.nav_slideshow, 0);
        shadowOf(getMainLooper()).idle();
        assertTrue(shows(root, "This is slideshow fragment"));
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // The toolbar title follows the current destination's label.
        assertEquals("Slideshow", toolbar.getTitle().toString());
        a.findViewById(R.id.fab).performClick();
        shadowOf(getMainLooper()).idle();
        // The FAB shows a snackbar with this text.
        assertTrue(shows(root, "Replace with your own action"));
        assertEquals("Settings", toolbar.getMenu().findItem(R.id.action_settings).getTitle().toString());
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The navigation button is an ImageButton inside the toolbar, and clicking it opens the
        // drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The drawer slides open with an animation. A second of fake time, a draw pass (during
        // which DrawerLayout continues its settle in computeScroll) and a final idle bring it to
        // fully open.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
        shadowOf(getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }
}
