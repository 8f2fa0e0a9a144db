/*
 * Runnable start test that boots the local survey server and then opens the launcher activity
 * found through the package manager. It builds that activity with Robolectric and prints its
 * simple class name, followed by every visible text view in the window.
 */
package solrabex.com.vbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the survey stand-in, opens the activity that the manifest
 * marks MAIN/LAUNCHER and prints the screen and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        TestSupport.startSurveyServer();
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the activity that the manifest marks MAIN/LAUNCHER,
        // so the test names no screen class itself.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        System.out.println("Opened " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth-first. EditText and Button extend TextView, so they print too. A
     * shown view with empty text prints its hint in brackets, for example "[Shopper id]", and a
     * null hint prints as "[null]".
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView textView = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + ": "
                    + (textView.getText().length() > 0 ? textView.getText() : "[" + textView.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
