/*
 * Shows a map screen where the user's first location fix becomes a green start marker, a typed
 * address is geocoded into a red end marker, and a driving route between them is fetched from the
 * Google Directions web service and drawn as a red polyline. Location fixes and geocode results
 * can arrive in either order, and whichever comes second calls requestDirections. That call chains
 * DownloadTask into RouteParserTask off the UI thread. The start and end coordinate fields are
 * shared across these callbacks, and the start button sends them with the address to the app's
 * REST API. Fixes that arrive before onMapReady are held in earlyFix and replayed once the map
 * exists.
 */
package com.misavo.abhivyakti.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.callback.TravelSafeCallback;
import app.core.common.util.AddressLookup;
import app.core.common.util.DirectionsParser;
import app.core.main.util.NetworkChecker;
import app.core.main.util.SessionManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.misavo.abhivyakti.R;
import com.misavo.abhivyakti.rest.ApiClient;
import com.misavo.abhivyakti.rest.ApiInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own map callback and location listener, so onMapReady and onLocationChanged both run
 * on this instance and change the same fields.
 */
public class TravelsafeActivity extends AppCompatActivity implements OnMapReadyCallback, LocationListener
{

    public GoogleMap map;
    public ProgressDialog progressDialog;
    public Marker startMarker;
    public Marker endMarker;
    public Marker currentMarker;
    public ImageButton searchButton;
    public Button startButton;
    public EditText addressField;
    public NetworkChecker connectionHelper;
    /**
     * Zero in these coordinates means not yet set; the start button and the first fix both test
     * endLat and endLng against 0.0.
     */
    public double currentLat = 0.0, currentLng = 0.0;
    public double startLat = 0.0, startLng = 0.0;
    public double endLat = 0.0, endLng = 0.0;
    /**
     * Only the first fix changes it: it goes from 0 to 1 in onLocationChanged and is never
     * incremented again, so GeocodeHandler reads it as a has-start flag.
     */
    public int fixCount = 0;
    public LatLng origin;
    public LatLng destination;
    public LocationManager locationManager;
    public String tag;
    public SessionManager preferenceHelper;
    public int routeDrawn;
    public Polyline routePolyline;
    /**
     * Index 0 holds the start fix and index 1 the newest destination; with start S and searches E1
     * then E2, the list goes [S,E1,E1] and then [S,E2,E1,E1,E2].
     */
    public ArrayList<LatLng> waypoints;
    /**
     * Kept so the start button sends the text of the last search, even if the field was edited
     * after it.
     */
    public String searchAddress = "";
    /**
     * Set only while map is null and cleared after onMapReady replays it; a later early fix
     * overwrites an earlier one, so at most one is kept.
     */
    public Location earlyFix;

    /**
     * Builds a Directions URL from origin and destination, which the caller must set first, and
     * hands it to a new DownloadTask; nothing is returned, and the route appears later when
     * RouteParserTask finishes.
     */
    public static void requestDirections(final TravelsafeActivity travel)
    {
        // A double joined to a String goes through Double.toString, which always writes '.' as the
        // decimal separator whatever the device locale is. A query looks like
        // "origin=26.9,75.8&destination=27.1,75.9&key=…&mode=driving".
        String str_origin = "origin=" + travel.origin.latitude + "," + travel.origin.longitude;
        String str_dest = "destination=" + travel.destination.latitude + "," + travel.destination.longitude;
        String key = "key=" + travel.getString(R.string.google_maps_key);
        String param = str_origin + "&" + str_dest + "&" + key + "&mode=driving";
        String outputformat = "json";
        String query = "https://maps.googleapis.com/maps/api/directions/" + outputformat + "?" + param;
        System.out.println("+++ url : " + query);
        // The travel.new form is needed because DownloadTask is an inner class bound to an
        // activity instance; execute runs doInBackground on a worker thread.
        travel.new DownloadTask().execute(query);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travelsafe);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(2131165327);

        connectionHelper=new NetworkChecker(TravelsafeActivity.this);
        preferenceHelper=new SessionManager(TravelsafeActivity.this);
        addressField = findViewById(R.id.edttxt_address);
        startButton = findViewById(R.id.btn_start);
        searchButton = findViewById(R.id.imgbtn_search);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Requests the map asynchronously; it is delivered to onMapReady(GoogleMap)
        SupportMapFragment mapFragment=(SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);



        waypoints = new ArrayList<LatLng>();
        // Stores the string "2" under the travel_safe key each time the screen is created; apply
        // writes it asynchronously.
        preferenceHelper.editor.putString("travel_safe", "2");
        preferenceHelper.editor.apply();
        // Shows the feature description on each onCreate; the button's listener is empty, so
        // tapping it only closes the dialog.
        AlertDialog.Builder builder=new AlertDialog.Builder(TravelsafeActivity.this);
        builder.setTitle(R.string.app_name);
        builder.setMessage("यह फीचर आपको चुने हुए गंतव्य स्थल तक सुरक्षित यात्रा करने की सुविधा प्रदान करती है। इसके द्वारा निर्धारित मार्ग से 1 किलोमीटर से ज्यादा बाहर जाने पर  आपके द्वारा चुने गए परिवार जनों एवं पुलिस कंट्रोल रूम को अलर्ट प्रेषित किया जाता है।");
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
            }
        };
        builder.setNegativeButton("Ok", okListener);
        builder.create().show();

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                searchAddress = addressField.getText().toString();
                // An empty field stops here before any lookup thread starts; whitespace-only text
                // is not empty and is passed on.
                if(searchAddress.isEmpty()){
                    Toast.makeText(TravelsafeActivity.this, "Enter search address", Toast.LENGTH_LONG).show();
                    return;
                }
                String keyword=searchAddress;
                Context context=getApplicationContext();
                // Created on the UI thread inside the click handler, so the Handler binds to the
                // main looper and handleMessage runs on the UI thread even though AddressLookup
                // runs on its own thread.
                Handler mHandler = new GeocodeHandler();
                AddressLookup al = new AddressLookup(context, keyword, mHandler);
                al.start();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                String msg;
                // A destination counts as set only when both end coordinates are nonzero, so until
                // a geocode succeeds the button only shows a toast.
                if ((endLat != 0.0) && (endLng != 0.0)) {
                    if (!connectionHelper.isConnected()) {
                        msg = "Please check your internet connection";
                        Toast.makeText(TravelsafeActivity.this, msg, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Kept in a field rather than a local so it stays reachable after this handler
                    // returns; back or a touch outside can cancel it.
                    progressDialog = new ProgressDialog(TravelsafeActivity.this);
                    progressDialog.setMessage("Please Wait..");
                    progressDialog.show();
                    progressDialog.setCancelable(true);
                    progressDialog.setCanceledOnTouchOutside(true);
                    progressDialog.setMax(10);
                    // Sends the user id, the searched address and both coordinate pairs as
                    // strings, where String.valueOf writes a double like 26.91; enqueue returns at
                    // once and the reply goes to TravelSafeCallback for this activity.
                    ApiClient.getRetrofit().create(ApiInterface.class)
                            .startTravelSafe("3423424", SessionManager.getUserId(), searchAddress, String.valueOf(startLat),
                                    String.valueOf(startLng), String.valueOf(endLat), String.valueOf(endLng))
                            .enqueue(new TravelSafeCallback(TravelsafeActivity.this));
                }else {
                    msg="Search address";
                    Toast.makeText(TravelsafeActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    @Override public void onMapReady(GoogleMap googleMap) {
        System.out.println("++++onMapReady+");
        // Marker and camera code in onLocationChanged and GeocodeHandler reads this field. A fix
        // that came before this callback was kept in earlyFix and is shown below.
        map = googleMap;
        // The my-location layer is turned on only with fine permission; with coarse alone it stays
        // off, though network updates still arrive.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            map.setMyLocationEnabled(true);
        }
        if (earlyFix != null) {
            onLocationChanged(earlyFix);
            earlyFix = null;
        }
    }

    @Override public void onLocationChanged(Location location) {
        // Stashes the fix and returns without touching markers, because every branch below calls
        // map methods.
        if (map == null) {
            earlyFix = location;
            return;
        }
        String lat = String.valueOf(location.getLatitude());
        String lng = String.valueOf(location.getLongitude());
        Log.i(null, lat);
        Log.i(null, lng);
        System.out.println("+++++location.getLatitude() : " + location.getLatitude());
        System.out.println("+++++location.getLongitude() : " + location.getLongitude());

        // The first fix sets the start point once; later fixes only move the blue current-position
        // marker and the camera, and never change startLat or startLng.
        if (fixCount == 0) {
            if (startMarker != null) {
                startMarker.remove();
            }
            currentLat = Double.parseDouble(lat);
            currentLng = Double.parseDouble(lng);
            startLat = currentLat;
            startLng = currentLng;

            System.out.println("+++++start_lat : " + startLat);
            System.out.println("+++++start_lang : " + startLng);

            LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latlng);
            markerOption.title("Start");
            // Hue 120 gives the green default marker; 240 below is blue and 0 in GeocodeHandler is
            // red.
            markerOption.icon(BitmapDescriptorFactory.defaultMarker(120.0f));
            startMarker = map.addMarker(markerOption);
            map.moveCamera(CameraUpdateFactory.newLatLng(latlng));
            float zoomLevel = 12.0f;
            map.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel));
            // Inserting at 0 keeps the start ahead of any destination points an earlier geocode
            // added, so [E,E] becomes [S,E,E].
            waypoints.add(0, latlng);
            fixCount++;
            // A destination found before this first fix gets its route from here.
            if ((endLat != 0.0) && (endLng != 0.0)) {
                origin = latlng;
                destination = new LatLng(endLat, endLng);
                TravelsafeActivity.requestDirections(TravelsafeActivity.this);
            }
        } else {
            if (currentMarker != null) {
                currentMarker.remove();
            }
            LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latlng);
            markerOption.title("Current Position");
            markerOption.icon(BitmapDescriptorFactory.defaultMarker(240.0f));
            currentMarker = map.addMarker(markerOption);
            map.moveCamera(CameraUpdateFactory.newLatLng(latlng));
            float zoomLevel = 12.0f;
            map.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        }
        // currentLat and currentLng follow every fix, including the first, while the start pair
        // stays at the first fix.
        currentLat = Double.parseDouble(lat);
        currentLng = Double.parseDouble(lng);
        // Each fix installs a fresh listener that does nothing on camera moves, replacing whatever
        // listener was set before.
        GoogleMap.OnCameraMoveListener cameraListener = new GoogleMap.OnCameraMoveListener() { @Override public void onCameraMove() { } };

        map.setOnCameraMoveListener(cameraListener);

    }

    @Override public void onStatusChanged(String provider, int status, Bundle extras) { }

    @Override public void onProviderEnabled(String provider) { }

    @Override public void onProviderDisabled(String provider) { }

    /**
     * The toolbar home arrow triggers the same back handling as the system back button, then falls
     * through to the default handling.
     */
    @Override    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives geocode results from AddressLookup; message code 1 carries a Bundle with status1
     * and address, and any other code is ignored apart from the logging below.
     */
    public class GeocodeHandler extends Handler {
        @Override public void handleMessage(Message message) {
            String locationAddress = null;
            switch (message.what) {
                case 1: {
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    String status = bundle.getString("status1");

                    // Success is the string "1"; the address is then split on ':' into latitude
                    // and longitude, so "26.91:75.78" sets endLat to 26.91 and endLng to 75.78.
                    if (status.equals("1")) {
                        String str[] = locationAddress.split(":");
                        endLat = Double.parseDouble(str[0]);
                        endLng = Double.parseDouble(str[1]);
                        // Only one end marker is kept: the previous one is removed before the new
                        // search's marker is added.
                        if (endMarker != null) {
                            endMarker.remove();
                        }
                        LatLng latlng = new LatLng(endLat, endLng);
                        MarkerOptions markerOption = new MarkerOptions();
                        markerOption.position(latlng);
                        markerOption.title("End");
                        markerOption.icon(BitmapDescriptorFactory.defaultMarker(0.0f));
                        endMarker = map.addMarker(markerOption);
                        map.moveCamera(CameraUpdateFactory.newLatLng(latlng));
                        float zoomLevel = 12.0f;
                        map.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel));

                        // Appending and then inserting at 1 puts the same point in two slots; only
                        // the copy at index 1 is read when the route is requested.
                        waypoints.add(latlng);

                        endMarker.setDraggable(true);

                        waypoints.add(1, latlng);
                        // origin is always read from index 0 and destination from index 1, so the
                        // route waits for the first location fix at index 0; that fix then asks
                        // for it.
                        if (fixCount > 0) {
                            origin = waypoints.get(0);
                            destination = waypoints.get(1);
                            TravelsafeActivity.requestDirections(TravelsafeActivity.this);
                        }
                    } else {
                        Toast.makeText(TravelsafeActivity.this, "Enter valid address", Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                default:
                    locationAddress = null;
            }
            System.out.println("+++++end_lat : " + endLat);
            System.out.println("+++++end_lang : " + endLng);
            System.out.println("+++++locationAddress : " + locationAddress);
        }
    }

    public class DownloadTask extends AsyncTask<String, Void, String>
    {
        /**
         * Returns the raw response body, or an empty string if downloadUrl fails, so
         * RouteParserTask always gets a non-null string.
         */
        @Override public String doInBackground(String... urls) {
            // For storing data from web service
            String data = "";
            try {
                // Fetching the data from web service
                data = downloadUrl(TravelsafeActivity.this, urls[0]);
                Log.d("DownloadTask", "DownloadTask : " +data);
            } catch (Exception e) {
                Log.d("Background Task",e.toString());
            }
            return data;
        }

        @Override public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread and starts the second stage, which moves parsing back onto a
            // worker thread.
            new RouteParserTask().execute(result);
        }
    }

    /**
     * Turns the Directions JSON into routes, each a list of points stored as maps with lat and lng
     * strings, and then draws one polyline.
     */
    public class RouteParserTask extends AsyncTask<String, Void, List<List<HashMap<String, String>>>>
    {
        // Parsing the data in non-ui thread
        @SuppressLint("WrongThread")
        @Override public List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try {
                // An empty body from a failed download makes JSONObject throw; the catch leaves
                // routes null, which leads to the no-route toast.
                jObject = new JSONObject(jsonData[0]);
                DirectionsParser parser = new DirectionsParser();

                // Starts parsing data
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }


        // Executes in UI thread, after the parsing process
        @Override public void onPostExecute(List<List<HashMap<String, String>>> routes) {
            if (routes == null) {
                Toast.makeText(getApplicationContext(),"No route is found", Toast.LENGTH_LONG).show();
                return;
            }
            PolylineOptions polyLineOptions = null;
            ArrayList<LatLng> points;
            // Traversing through all the routes
            for (int i = 0; i < routes.size(); i++) {
                points = new ArrayList<>();
                polyLineOptions = new PolylineOptions();
                // Fetching i-th route
                List<HashMap<String, String>> path = routes.get(i);
                // Fetching all the points in i-th route
                for (int j = 0; j < path.size(); j++) {

                    HashMap<String, String> point = path.get(j);
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);
                    points.add(position);
                }
                for (final LatLng point : points) {
                    polyLineOptions.add(point);
                }
                polyLineOptions.width(8);
                // The width of 8 on the line above is in screen pixels.
                polyLineOptions.color(Color.RED);
            }
            // Null here means routes was an empty list; otherwise the previous route line is
            // removed so only one stays on the map.
            if (polyLineOptions != null){
                if (routePolyline != null) {
                    routePolyline.remove();
                }

                routePolyline = map.addPolyline(polyLineOptions);
                // Set to 1 only after a line has been added to the map.
                routeDrawn = 1;
            }else {
                Toast.makeText(getApplicationContext(),"No route is found", Toast.LENGTH_LONG).show();
                return;
            }
        }
    }


    /**
     * Performs a blocking HTTP GET, so it must run off the UI thread, as DownloadTask does. Lines
     * are joined without separators, which is harmless for JSON. Any error while connecting or
     * reading is logged and gives an empty string, while closing the stream can still throw
     * IOException.
     */
    public static String downloadUrl(TravelsafeActivity travel,String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try{
            URL url = new URL(strUrl);
            // Creating an http connection to communicate with url
            urlConnection = (HttpURLConnection) url.openConnection();
            // Connecting to url
            urlConnection.connect();
            // Reading data from url
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb  = new StringBuffer();
            String line = "";
            while( ( line = br.readLine())  != null){
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        }catch(Exception e){
            Log.d("Exception on download", e.toString());
        }finally{
            if (iStream != null) {
                iStream.close();
            }
            urlConnection.disconnect();
        }
        return data;
    }

    @Override public void onResume() {
        super.onResume();
        Log.i(null, "onResume");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ||ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            // Network updates come at most every 60000 ms and only after 10 m of movement; these
            // registrations deliver to onLocationChanged on the main thread and are removed in
            // onPause, so tracking stops while the screen is not in front.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, this);
            // The GPS provider needs fine permission; with coarse alone only the network reports.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, this);
            }
        }
    }

    @Override public void onPause() {
        super.onPause();
        // Removes both the network and GPS registrations made in onResume, since the same listener
        // was used for each.
        locationManager.removeUpdates(this);
    }
}
