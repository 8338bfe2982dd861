/*
 * On a dialog click, passes the stored TestSOS to PermissionUtils.openAppSettings. The dialog it
 * came from and the button that was pressed are ignored.
 */
package app.callback;

import android.content.DialogInterface;

import app.permission.PermissionUtils;

import com.misavo.abhivyakti.activity.TestSOS;

public class SosEmergencyListener implements DialogInterface.OnClickListener {

    public final TestSOS activity;

    public SosEmergencyListener(TestSOS activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionUtils.openAppSettings(activity);
    }
}
