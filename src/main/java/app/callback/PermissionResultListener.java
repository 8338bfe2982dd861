/*
 * Acts on the result of a multi-permission request made for RegComplaintActivity. When all
 * permissions are granted, the stored request code picks the action: 1 opens the camera, any other
 * value opens the gallery picker. If any permission is permanently denied, the activity's denial
 * dialog is shown.
 */
package app.callback;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.misavo.abhivyakti.activity.RegComplaintActivity;

import java.util.List;

public class PermissionResultListener implements MultiplePermissionsListener {
    public final RegComplaintActivity activity;
    public final int requestCode;

    public PermissionResultListener(RegComplaintActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            if (requestCode == 1) {
                RegComplaintActivity.launchCamera(activity);
            } else {
                RegComplaintActivity.openGalleryPicker(activity);
            }
        } else if (report.isAnyPermissionPermanentlyDenied()) {
            RegComplaintActivity.showPermissionDeniedDialog(activity);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                    PermissionToken token) {
        // The request goes ahead without showing a rationale first.
        token.continuePermissionRequest();
    }
}
