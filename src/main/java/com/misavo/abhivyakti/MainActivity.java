package com.misavo.abhivyakti;

import a.b.k.g_2;
import a.i.e.n;
import a.k.b.e_2;
import a.t.i;
import a.t.j;
import a.t.k;
import a.t.k$a;
import a.t.w.c_2;
import a.t.w.d_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

public class MainActivity extends AppCompatActivity {

    public c_2 mAppBarConfiguration;

    // Handles the Up button: opens the drawer on top-level destinations, otherwise navigates up.
    @Override
    public boolean k() {
        NavController navController = g_2.i.a(this, R.id.nav_host_fragment);
        c_2 configuration = mAppBarConfiguration;
        e_2 drawerCallback = configuration.b;
        j currentDestination = navController.b();
        Set<Integer> topLevelIds = configuration.a;
        // Up calls the drawer callback only when there is a callback and a current destination,
        // and g_2.i.a returns true for that destination and the top-level ID set.
        if (drawerCallback != null && currentDestination != null
                && g_2.i.a(currentDestination, topLevelIds)) {
            drawerCallback.a();
            return true;
        }
        boolean handled = false;
        // A c() of 1 takes the branch that relaunches the activity with a rebuilt back stack. Any
        // other value defers to d().
        if (navController.c() == 1) {
            // Find the nearest parent graph whose start destination is not the current one.
            j graph = navController.b();
            int destId;
            k parent;
            // The do-while climbs at least one level. It stops when a node has no b_4, leaving
            // graph null, or when the parent's s differs from the child's l.
            do {
                destId = graph.l;
                parent = graph.b_4;
                graph = parent;
                if (graph == null) {
                    break;
                }
            } while (parent.s == destId);
            // A null graph means the climb ran out of parents. In that case handled stays false
            // and the fallback listener below is tried.
            if (graph != null) {
                handled = true;
                Bundle args = new Bundle();
                Activity currentActivity = navController.b_4;
                // The launching intent is forwarded only when it carries data. Extras from the
                // entry that d.a matches are merged into args.
                if (currentActivity != null) {
                    Intent currentIntent = currentActivity.getIntent();
                    if (currentIntent != null && currentIntent.getData() != null) {
                        args.putParcelable(
                                "android-support-nav:controller:deepLinkIntent", navController.b_4.getIntent());
                        j.a_2 matchingDeepLink = navController.d.a(
                                new i(navController.b_4.getIntent()));
                        if (matchingDeepLink != null) {
                            args.putAll(matchingDeepLink.b);
                        }
                    }
                }
                Context context = navController.a_5;
                Intent intent;
                // An Activity context relaunches its own class. Otherwise the package launch
                // intent is used, or an empty Intent if none is returned.
                if (context instanceof Activity) {
                    intent = new Intent(context, context.getClass());
                } else {
                    intent = context.getPackageManager()
                            .getLaunchIntentForPackage(context.getPackageName());
                    if (intent == null) {
                        intent = new Intent();
                    }
                }
                // NEW_TASK together with CLEAR_TASK replaces the whole task instead of stacking
                // onto it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                k graphToSearch = navController.d;
                if (graphToSearch == null) {
                    throw new IllegalStateException("You must call setGraph() before calling"
                            + " getGraph()");
                }
                // Breadth-first search from the root of d for the node whose l equals the parent
                // graph's l. The queue is FIFO, so shallower nodes are checked first.
                int startId = graph.l;
                j node = null;
                ArrayDeque<j> possibleNodes = new ArrayDeque<>();
                possibleNodes.add(graphToSearch);
                while (!possibleNodes.isEmpty() && node == null) {
                    node = possibleNodes.poll();
                    if (node.l == startId) {
                        break;
                    } else {
                        if (node instanceof k) {
                            k$a children = new k$a((k) node);
                            while (children.hasNext()) {
                                possibleNodes.add((j) children.next());
                            }
                        }
                        // Reset so the loop keeps polling. node is non-null after the loop only on
                        // a match.
                        node = null;
                    }
                }
                if (node != null) {
                    intent.putExtra(
                            "android-support-nav:controller:deepLinkIds",
                            node.c());
                    intent.putExtra("android-support-nav:controller:deepLinkExtras", args);
                    // Reading the IDs back checks that the extra was written, and a null value
                    // throws.
                    int[] deepLinkIds = intent.getIntArrayExtra("android-support-nav:controller:deepLinkIds");
                    if (deepLinkIds == null) {
                        throw new IllegalStateException("You must call setDestination() before"
                                + " constructing the deep link");
                    }
                    n taskStackBuilder = new n(context);
                    taskStackBuilder.a(new Intent(intent));
                    // Every intent held by the builder gets the full relaunch intent attached
                    // under the deepLinkIntent key before c() is called.
                    for (int i = 0; i < taskStackBuilder.a_5.size(); i++) {
                        Intent deepLinkIntent = taskStackBuilder.a_5.get(i);
                        deepLinkIntent.putExtra("android-support-nav:controller:deepLinkIntent", intent);
                    }
                    taskStackBuilder.c();
                    Activity activity = navController.b_4;
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    // If no node has the start ID, this throws instead of reporting Up as
                    // unhandled.
                    String dest = j.a(context, startId);
                    throw new IllegalArgumentException("Navigation destination " + dest
                            + " cannot be found in the navigation graph " + graphToSearch);
                }
            }
        } else {
            handled = navController.d();
        }
        if (!handled) {
            // Fall back to the configured navigate-up listener.
            c_2.b_2 callback = configuration.c;
            handled = callback != null && callback.a();
        }
        // super.k() runs only when neither navigation nor the listener handled Up.
        return handled || super.k();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).f();
            }
        });
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        int[] topLevelIds = {R.id.nav_home, R.id.nav_gallery, R.id.nav_slideshow};
        Set<Integer> topLevelDestinations = new HashSet<>();
        for (int id : topLevelIds) {
            topLevelDestinations.add(id);
        }
        // k() reads this same instance, so these three IDs decide where Up opens the drawer
        // instead of navigating.
        mAppBarConfiguration = new c_2(topLevelDestinations, drawer, null, null);
        NavController navController = g_2.i.a(this, R.id.nav_host_fragment);
        navController.a(new a.t.w.b_2(this, mAppBarConfiguration));
        navigationView.setNavigationItemSelectedListener(new d_2(navController, navigationView));
        // The view is handed over only through a WeakReference, so this registration does not hold
        // it strongly.
        WeakReference<NavigationView> navigationViewReference = new WeakReference<>(navigationView);
        navController.a(new a.t.w.e_2(navigationViewReference, navController));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

}
