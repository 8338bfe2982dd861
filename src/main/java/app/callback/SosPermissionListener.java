/*
 * Receives Dexter's permission result for TestSOS. With every permission granted, request type 1
 * calls TestSOS.startRecording when location is on. If any permission was denied permanently, it
 * calls TestSOS.showPermissionDenied instead. A plain denial does nothing here, so the permissions
 * can be requested again later.
 */
package app.callback;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.misavo.abhivyakti.activity.TestSOS;

import java.util.List;

public class SosPermissionListener implements MultiplePermissionsListener {
    public final TestSOS activity;
    public final int requestType;

    public SosPermissionListener(TestSOS activity, int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                   PermissionToken token) {
        // Continues the request without showing any rationale first.
        token.continuePermissionRequest();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            if (requestType == 1 && TestSOS.isLocationEnabled(activity))
                TestSOS.startRecording(activity);
        } else if (report.isAnyPermissionPermanentlyDenied()) {
            TestSOS.showPermissionDenied(activity);
        }
    }
}
