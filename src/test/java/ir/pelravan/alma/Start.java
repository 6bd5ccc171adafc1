package ir.pelravan.alma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import ir.pelravan.alma.views.activities.SplashActivity;

/**
 * The README's start command: the backend stand-in on a free port, the launcher started as a user
 * would, then the screen it lands on saved as target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        Backend backend = new Backend();
        try {
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Up to 100 rounds of 100 ms, about ten seconds, and the loop ends early once the
            // splash marks itself finishing.
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) { // a new install fetches the catalogue
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            Intent next;
            // Robolectric only records started intents and does not run them, so each one is
            // turned into a live activity here until none are left. The screenshot below shows the
            // last activity built.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            }
            System.out.println("landed on " + activity.getClass().getSimpleName() + ": "
                    + Backend.shot(activity, "start"));
        } finally {
            // Stopping also clears the alma.server property, so later tests do not reach a dead
            // port.
            backend.stop();
        }
    }
}
