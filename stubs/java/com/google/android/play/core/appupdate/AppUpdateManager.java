// Stand-in for Play Core's com.google.android.play.core.appupdate.AppUpdateManager (the Play Store's
// in-app update service is an app store that can't be had here). It answers that no update is
// available, unless a test has called AppUpdateManagerFactory.setUpdateInfo.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AppUpdateManager {
    AppUpdateManager() {
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Tasks.forResult(new AppUpdateInfo(AppUpdateManagerFactory.updateAvailability, AppUpdateManagerFactory.installStatus));
    }

    /** Opens the store's page for the app with requestCode, as the store's update screen would. */
    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (!appUpdateInfo.isUpdateTypeAllowed(appUpdateType)) {
            return false;
        }
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())), requestCode);
        return true;
    }
}
