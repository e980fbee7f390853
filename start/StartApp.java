// The start: runs the app as a phone would, under Robolectric (its host here), against the
// tracking-server stand-in (stubs/) on a free loopback port. It opens the launcher activity that
// the manifest names and prints the text on its screen; given the system properties account, user
// and password, it types them, taps sign in, waits for the answer and prints the screen it lands on.
// Run it with the README's start command.

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quaviren.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import trackingserver.TrackingServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = TrackingServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = open(launch);
            String account = System.getProperty("account");
            if (account != null) {
                ((EditText) screen.findViewById(R.id.accountname)).setText(account);
                ((EditText) screen.findViewById(R.id.username)).setText(System.getProperty("user", ""));
                ((EditText) screen.findViewById(R.id.password)).setText(System.getProperty("password", ""));
                System.out.println("(types the sign-in and taps \"Sign in\")");
                screen.findViewById(R.id.signin).performClick();
                settle(screen);
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null) {
                    open(next);
                } else {
                    print(screen);
                }
            }
        } finally {
            server.stop(0);
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(activity);
        print(activity);
        return activity;
    }

    /** Lets the app's requests answer: runs the main looper until its screen stays the same for a second. */
    private static void settle(Activity activity) {
        String last = null;
        long stableSince = System.currentTimeMillis();
        long end = stableSince + 20000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - stableSince < 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            String now = text(activity) + shadowOf(activity).peekNextStartedActivity() + ShadowToast.getTextOfLatestToast();
            if (!now.equals(last)) {
                last = now;
                stableSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        System.out.print(text(activity));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static String text(Activity activity) {
        StringBuilder out = new StringBuilder();
        text(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The text of the views that show on the screen, an input field's hint in brackets when it is empty. */
    private static void text(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getText().length() > 0) {
                out.append(textView.getText()).append('\n');
            } else if (view instanceof EditText && textView.getHint() != null) {
                out.append('[').append(textView.getHint()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
