/*
 * Handles taps in the photo-source dialog by matching the tapped item's text. "Take Photo" and
 * "Choose from Gallery" go straight to the camera or gallery when PermissionUtils reports the
 * permissions held. Otherwise they request permissions with code 1 or 2, which
 * PermissionResultListener uses to pick the action afterwards.
 */
package app.callback;

import android.content.DialogInterface;

import com.misavo.abhivyakti.activity.RegComplaintActivity;

import app.permission.PermissionUtils;

public class PhotoSourceDialogListener implements DialogInterface.OnClickListener {
    public final RegComplaintActivity activity;
    public final CharSequence[] options;

    public PhotoSourceDialogListener(RegComplaintActivity activity, CharSequence[] items) {
        this.activity = activity;
        this.options = items;
    }

    @Override
    public void onClick(DialogInterface alertDialog, int which) {
        // Only String items with exactly this text match. Items with other text fall through every
        // branch and do nothing.
        if (options[which].equals("Take Photo")) {
            if (PermissionUtils.hasPermissions(activity)) {
                RegComplaintActivity.launchCamera(activity);
            } else {
                RegComplaintActivity.requestCameraPermissions(activity, 1);
            }
        } else if (options[which].equals("Choose from Gallery")) {
            if (PermissionUtils.hasPermissions(activity)) {
                RegComplaintActivity.openGalleryPicker(activity);
            } else {
                RegComplaintActivity.requestCameraPermissions(activity, 2);
            }
        } else if (options[which].equals("Cancel")) {
            alertDialog.dismiss();
        }
    }
}
