package app.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The location service declared in the manifest. SplashActivity builds its Intent; it offers no
 * binding.
 */
public class LocationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
