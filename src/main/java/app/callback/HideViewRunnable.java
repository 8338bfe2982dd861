/*
 * Sets DashboardActivity's errorLayout to GONE when run, which also frees the space it took in the
 * layout.
 */
package app.callback;

import android.view.View;

import com.misavo.abhivyakti.activity.DashboardActivity;

public class HideViewRunnable implements Runnable {
    public final DashboardActivity activity;

    public HideViewRunnable(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.errorLayout.setVisibility(View.GONE);
    }
}
