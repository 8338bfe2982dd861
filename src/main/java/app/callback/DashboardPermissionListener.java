/*
 * Receives Dexter's multi-permission result for DashboardActivity. Only request type 1 leads
 * anywhere, and only when every permission is granted and location is turned on: then it calls
 * showSosConfirmation. Other request types, partial grants and denials do nothing here.
 */
package app.callback;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.misavo.abhivyakti.activity.DashboardActivity;

import java.util.List;

public class DashboardPermissionListener implements MultiplePermissionsListener {
    public final DashboardActivity activity;
    public final int requestType;

    public DashboardPermissionListener(DashboardActivity activity, int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            if (requestType == 1 && DashboardActivity.isLocationEnabled(activity))
                activity.showSosConfirmation();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                   PermissionToken token) {
        // No rationale is shown; the pending request simply continues.
        token.continuePermissionRequest();
    }
}
