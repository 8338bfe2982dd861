/*
 * The start command's launcher (README): starts the stand-in servers and launches SplashActivity in Robolectric, the
 * phone's stand-in, as the phone's launcher would. It does only the phone's and the user's part: it allows the
 * permissions the app asks for, comes back from a system settings screen the app opens, and shows each screen the app
 * starts. It prints the screen reached and that screen's visible texts.
 */
package stubs.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misavo.abhivyakti.SplashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.setUp();
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int quiet = 0; quiet < 100; quiet++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            ShadowActivity.IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
            if (forResult == null) {
                continue;
            }
            Intent intent = forResult.intent;
            if (intent.getComponent() == null) {
                System.out.println("The app opened " + intent.getAction() + "; the user comes back.");
                shadowOf(screen).receiveResult(intent, Activity.RESULT_CANCELED, null);
            } else {
                Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(next, intent).setup().get();
                quiet = 0;
            }
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        List<String> texts = new ArrayList<>();
        visibleTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("Visible texts: " + texts);
    }

    private static void visibleTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
