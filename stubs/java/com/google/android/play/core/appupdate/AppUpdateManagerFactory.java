// Stand-in for Play Core's com.google.android.play.core.appupdate.AppUpdateManagerFactory (the Play
// Store's in-app update service is an app store that can't be had here).
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {
    static int updateAvailability = 1;
    static int installStatus = 0;

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }

    /**
     * Stand-in only, for tests: what later getAppUpdateInfo() calls answer (default 1, 0: no update
     * available, install status unknown; 2 offers an update, install status 11 is "downloaded").
     */
    public static void setUpdateInfo(int updateAvailability, int installStatus) {
        AppUpdateManagerFactory.updateAvailability = updateAvailability;
        AppUpdateManagerFactory.installStatus = installStatus;
    }
}
