/*
 * Robolectric tests of the travel-safe screen, plus one direct test of DirectionsParser on a JSON
 * literal. setUp logs a user in on both the Server and the SessionManager, opens the screen by
 * clicking the dashboard tile, and runs posted main-thread work. Each screen test then uses fix()
 * for location fixes and search() for address lookups, presses the start button, and checks the
 * GoogleMap's markers, polylines and camera, the latest toast, and the rows in Server.travels().
 * Places.found, Server and ShadowToast are static and shared, so setUp and search() reset the
 * parts a later step reads.
 */
package com.misavo.abhivyakti;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.common.util.DirectionsParser;
import app.core.main.util.SessionManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.misavo.abhivyakti.activity.DashboardActivity;
import com.misavo.abhivyakti.activity.TravelsafeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.launcher.Host;
import stubs.server.Server;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TravelSafeTest {

    /**
     * Kept so the last test can check that leaving the travel screen does not finish the
     * dashboard.
     */
    DashboardActivity dashboard;
    /**
     * Built from the intent the dashboard started, so any extras the dashboard sets reach it.
     */
    TravelsafeActivity screen;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted up front, so the screen can register for fixes without
        // a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Map<String, String> user = new HashMap<>();
        user.put("id", "1301");
        user.put("mobile", "9876513001");
        // Id 1301 matches the session's user id, and the test reads it back as user_id in the
        // travel row.
        Server.users().add(user);
        new SessionManager(app).createLoginSession("1301", "Asha", "5", "9876513001", "Raipur", "21.25", "81.63", "1",
                "9876513002", "9876513003");
        // Queued addresses outlive a test, so they are cleared here; otherwise an earlier test's
        // address would answer this one's search.
        Places.found.clear();
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.ll_travel_safe).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TravelsafeActivity.class.getName(), started.getComponent().getClassName());
        screen = Robolectric.buildActivity(TravelsafeActivity.class, started).setup().get();
        // Runs work posted to the main looper during setup, such as the map-ready callback that
        // sets screen.map.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Moves the main looper's clock 61 seconds ahead before each fix, so consecutive fixes are at
     * least that far apart. It stamps the fix with the new elapsed time so it reads as current,
     * then delivers it through the screen's own LocationManager.
     */
    void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(screen.locationManager).simulateLocation(location);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * With a lat, lng pair, one Address is queued for the lookup. With none, nothing is queued and
     * the lookup finds nothing, as "Nowhere at all" shows. It waits until a toast or a polyline
     * appears.
     */
    void search(String place, double... latLng) throws Exception {
        if (latLng.length > 0) {
            Address address = new Address(Locale.US);
            address.setLatitude(latLng[0]);
            address.setLongitude(latLng[1]);
            Places.found.add(address);
        }
        // Cleared so a toast from an earlier step cannot end the wait at once.
        ShadowToast.reset();
        screen.addressField.setText(place);
        screen.searchButton.performClick();
        Host.idleUntil(() -> ShadowToast.getLatestToast() != null || !screen.map.getPolylines().isEmpty(), 10000);
    }

    /**
     * Returns the first marker with the given title, or null if there is none.
     */
    static Marker marker(GoogleMap map, String title) {
        for (Marker m : map.getMarkers()) {
            if (m.getTitle().equals(title)) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void travelSafeFromFixToRouteToStart() throws Exception {
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) info.findViewById(android.R.id.message)).getText().toString().contains("1 किलोमीटर"));
        ((AlertDialog) info).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(info.isShowing());

        GoogleMap map = screen.map;
        fix(21.25, 81.63);
        // The first fix (21.25, 81.63) becomes Start and stays there. The second fix (21.26) only
        // moves "Current Position".
        fix(21.26, 81.64);
        Marker start = marker(map, "Start");
        assertEquals(21.25, start.getPosition().latitude, 1e-9);
        assertEquals(81.63, start.getPosition().longitude, 1e-9);
        assertEquals(21.26, marker(map, "Current Position").getPosition().latitude, 1e-9);
        assertEquals(12.0f, map.getCameraPosition().zoom, 0f);

        // Bilaspur resolves to 22.08, 82.15. It places End there, moves the camera to it, and
        // draws one red route.
        search("Bilaspur", 22.08, 82.15);
        Marker end = marker(map, "End");
        assertEquals(22.08, end.getPosition().latitude, 1e-9);
        assertEquals(82.15, end.getPosition().longitude, 1e-9);
        assertEquals(22.08, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(1, map.getPolylines().size());
        Polyline route = map.getPolylines().get(0);
        assertEquals(0xFFFF0000, route.getColor());
        List<LatLng> points = route.getPoints();
        // More than two points means the line follows the decoded steps, not a straight
        // start-to-end segment.
        assertTrue(points.size() > 2);
        // The route begins at Start (21.25), not at the latest fix (21.26).
        assertEquals(21.25, points.get(0).latitude, 1e-5);
        assertEquals(82.15, points.get(points.size() - 1).longitude, 1e-5);

        // The new row is read at this index, so rows from earlier tests don't matter.
        int before = Server.travels().size();
        screen.startButton.performClick();
        assertTrue(Host.idleUntil(() -> "Travel safe started".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(screen.progressDialog.isShowing());
        Map<String, String> row = Server.travels().get(before);
        assertEquals("1301", row.get("user_id"));
        assertEquals("Bilaspur", row.get("destination_address"));
        // The start fix's latitude is sent, not the latest 21.26.
        assertEquals("21.25", row.get("current_lat"));
        assertEquals("82.15", row.get("destination_long"));
        assertEquals("2", SessionManager.preferences.getString("travel_safe", ""));

        // Home finishes only the travel screen; the dashboard stays.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
        assertFalse(dashboard.isFinishing());
    }

    /** A fix before the map is ready, and a destination found before the first fix: the route starts at the fix. */
    @Test
    public void fixBeforeMapAndSearchBeforeFixRouteFromTheFix() throws Exception {
        // Built with no intent and without setup(). The fix reaches onLocationChanged before the
        // looper idles, so it arrives before the map is ready. Start still lands at 21.24 once the
        // map is ready.
        TravelsafeActivity early = Robolectric.buildActivity(TravelsafeActivity.class).create().start().resume().get();
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(21.24);
        location.setLongitude(81.62);
        early.onLocationChanged(location);
        shadowOf(getMainLooper()).idle();
        assertEquals(21.24, marker(early.map, "Start").getPosition().latitude, 1e-9);

        // The address is queued by hand, because search() would wait for a route that can't exist
        // before the screen's first fix.
        Places.found.add(new Address(Locale.US));
        Places.found.get(0).setLatitude(22.08);
        Places.found.get(0).setLongitude(82.15);
        screen.addressField.setText("Bilaspur");
        screen.searchButton.performClick();
        assertTrue(Host.idleUntil(() -> marker(screen.map, "End") != null, 10000));
        // The route is drawn only once this fix arrives, and it starts at the fix (21.25).
        fix(21.25, 81.63);
        assertTrue(Host.idleUntil(() -> !screen.map.getPolylines().isEmpty(), 10000));
        List<LatLng> points = screen.map.getPolylines().get(0).getPoints();
        assertEquals(21.25, points.get(0).latitude, 1e-5);
        assertEquals(82.15, points.get(points.size() - 1).longitude, 1e-5);
    }

    @Test
    public void searchAndStartRefusals() throws Exception {
        fix(21.25, 81.63);
        int before = Server.travels().size();
        // Start before any search is refused with a toast, and the progress dialog is never even
        // created.
        screen.startButton.performClick();
        assertEquals("Search address", ShadowToast.getTextOfLatestToast());
        assertNull(screen.progressDialog);

        // An empty field and an address with no match give different toasts. Neither places End or
        // writes a travel row.
        search("");
        assertEquals("Enter search address", ShadowToast.getTextOfLatestToast());
        search("Nowhere at all");
        assertEquals("Enter valid address", ShadowToast.getTextOfLatestToast());
        assertNull(marker(screen.map, "End"));
        assertEquals(before, Server.travels().size());
    }

    @Test
    public void routeRequestFailingShowsNoRoute() throws Exception {
        // A fix is given first, so the failure comes from the route request, not from a missing
        // start.
        fix(21.25, 81.63);
        // The directions stand-in answers HTTP 500 for a position it can't route (not a finite lat,lng).
        search("Unmapped", Double.NaN, Double.NaN);
        assertEquals("No route is found", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.map.getPolylines().isEmpty());
    }

    @Test
    public void directionsParserDecodesEveryStepOfEveryLeg() throws Exception {
        // Two routes; the first has two legs, with two steps and then one step.
        String json = "{routes:[{legs:["
                + "{steps:[{polyline:{points:'_p~iF~ps|U_ulLnnqC'}},{polyline:{points:'_ulLnnqC'}}]},"
                + "{steps:[{polyline:{points:'_ulLnnqC_mqNvxq`@'}}]}]},"
                + "{legs:[{steps:[{polyline:{points:'_p~iF~ps|U'}}]}]}]}";
        List<List<HashMap<String, String>>> routes = new DirectionsParser().parse(new JSONObject(json));
        // Points from every step of every leg are joined in order, and each route stays separate.
        // Each step decodes from zero, per the expected values. '_ulLnnqC' follows 38.5,-120.2
        // within one string to give 40.7,-120.95. On its own as the next step it gives 2.2,-0.75.
        assertEquals(2, routes.size());
        assertEquals("38.5,-120.2 40.7,-120.95 2.2,-0.75 2.2,-0.75 4.752,-6.253", text(routes.get(0)));
        assertEquals("38.5,-120.2", text(routes.get(1)));
    }

    /**
     * Writes each point as "lat,lng" from the parser's string values, one space between points; an
     * empty path gives "".
     */
    static String text(List<HashMap<String, String>> path) {
        StringBuilder sb = new StringBuilder();
        for (HashMap<String, String> point : path) {
            sb.append(sb.length() > 0 ? " " : "").append(point.get("lat")).append(",").append(point.get("lng"));
        }
        return sb.toString();
    }
}
