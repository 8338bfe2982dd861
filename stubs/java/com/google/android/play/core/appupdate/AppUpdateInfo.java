// Stand-in for Play Core's com.google.android.play.core.appupdate.AppUpdateInfo (the Play Store's
// in-app update service is an app store that can't be had here): what the store says of an update.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int updateAvailability;
    private final int installStatus;

    AppUpdateInfo(int updateAvailability, int installStatus) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }

    /** UpdateAvailability: 1 not available, 2 available, 3 in progress. */
    public int updateAvailability() {
        return updateAvailability;
    }

    /** InstallStatus: 0 unknown ... 11 downloaded. */
    public int installStatus() {
        return installStatus;
    }

    /** AppUpdateType 0 flexible, 1 immediate: allowed only when an update is available. */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return updateAvailability == 2 && (appUpdateType == 0 || appUpdateType == 1);
    }
}
