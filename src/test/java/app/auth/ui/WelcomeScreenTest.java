/*
 * Checks the welcome panel in a started CLIENT activity. It is hidden at first, shown with its
 * title back at translation 0 once animateIn has had three seconds to run, and gone again with the
 * title moved to -2000 after animateOut. The button appears only on animateIn(true), and at once,
 * with no idling.
 */
package app.auth.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.bravovex.rustate.R;
import ru.bravovex.rustate.core.CLIENT;

@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest {
    @Test
    public void hiddenAtFirstThenAnimatesInAndOut() {
        CLIENT activity = Robolectric.buildActivity(CLIENT.class).setup().get();
        View panel = activity.findViewById(R.id.rustate_welcome_main);
        View title = activity.findViewById(R.id.rustate_welcome_title);
        assertEquals(View.GONE, panel.getVisibility());

        activity.welcomeScreen.animateIn(false);
        // Runs the main looper ahead by three seconds so the animation can finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(0f, title.getTranslationX(), 0.01f);

        activity.welcomeScreen.animateOut();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(-2000f, title.getTranslationX(), 0.01f);

        assertEquals(View.GONE, activity.findViewById(R.id.rustate_welcome_btn).getVisibility());
        activity.welcomeScreen.animateIn(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rustate_welcome_btn).getVisibility());
    }
}
