/*
 * Stands in for the phone's side of the host (tests and the start command call it before the app runs): starts the
 * stand-in server of stubs/server once per JVM, gives the phone a device id, and lets Retrofit deliver its callbacks on
 * Android's main thread as it does on a device. Call setUp() inside the Robolectric test (e.g. from @Before): Robolectric
 * loads Retrofit and OkHttp once per sandbox.
 */
package stubs.launcher;

import android.os.Looper;
import android.provider.Settings;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import retrofit2.Retrofit;
import stubs.server.Server;

public final class Host {

    public static void setUp() throws Exception {
        Server.start();
        // A phone has a device id; Robolectric's settings hold none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        // OkHttp also looks for "Dalvik" and would then pick an Android platform that fails here: it picks first.
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Runs the main looper until the condition holds (replies arrive from OkHttp's threads), for at most about timeoutMillis. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        for (long waited = 0; !condition.getAsBoolean() && waited < timeoutMillis; waited += 10) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }
}
