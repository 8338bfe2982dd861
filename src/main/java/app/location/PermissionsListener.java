/*
 * Receives Dexter's result for SplashActivity's multi-permission request and calls
 * SplashActivity.retryLocationCheck only when every requested permission is granted; any denial
 * leaves the splash as it is.
 */
package app.location;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.misavo.abhivyakti.SplashActivity;

import java.util.List;

/**
 * Dexter listener of the splash's permission request. Once all are granted the location check runs
 * again.
 */
public class PermissionsListener implements MultiplePermissionsListener {
    public final SplashActivity activity;

    public PermissionsListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            SplashActivity.retryLocationCheck(activity);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                   PermissionToken token) {
        // Lets Dexter go straight on to the system prompt without showing a rationale of its own.
        token.continuePermissionRequest();
    }
}
