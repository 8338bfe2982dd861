package app.core.main.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login session, kept in a SharedPreferences file so it survives a restart of the app.
 * preferences is static, so the session can be read without an instance once one has been built.
 */
public class SessionManager {
    public static SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public SessionManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("login_session", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Stores the user after login, registration or a profile update. loginTimeApp marks the session
     * as open for the splash screen.
     */
    public void createLoginSession(String id, String name, String district, String mobile, String address,
                                   String latitude, String longitude, String travelSafe, String mobile1, String mobile2) {
        editor.putBoolean("loginTimeApp", true);
        editor.putString("user_id", id);
        editor.putString("name", name);
        editor.putString("district", district);
        editor.putString("mobile", mobile);
        editor.putString("address", address);
        editor.putString("latitude", latitude);
        editor.putString("longitude", longitude);
        editor.putString("travel_safe", travelSafe);
        editor.putString("mobile1", mobile1);
        editor.putString("mobile2", mobile2);
        editor.apply();
    }

    public static String getUserId() {
        return preferences.getString("user_id", "");
    }

    public String getName() {
        return preferences.getString("name", "");
    }

    public String getMobileNumber() {
        return preferences.getString("mobile", "");
    }

    /**
     * Clears every stored value, so loginTimeApp reads false again.
     */
    public void logoutUser() {
        editor.clear();
        editor.apply();
    }
}
