/*
 * Tests NotificationPopup windows shown on a CLIENT activity, checking the responses they send
 * through the recorded NativeGame calls. The show helper creates a popup, shows it with an id,
 * type, timer, text and colour-tagged button label, idles, and returns the newest popup window.
 * The tests show that popups share four slots and that a fifth waits for a free one, so every
 * created popup is remembered and dismissed after each test to keep a leftover from blocking the
 * next. The responses seen are 0 for the button, 1 for the body and 2 for the timer running out.
 */
package notification;

import static app.settings.SettingsScreenTest.click;
import static app.settings.SettingsScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nvidia.devtech.NativeGame;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.bravovex.rustate.R;
import ru.bravovex.rustate.core.CLIENT;

@RunWith(RobolectricTestRunner.class)
public class NotificationPopupTest {
    private CLIENT activity;
    private final List<NotificationPopup> shown = new ArrayList<>();

    @Before
    public void startClient() {
        activity = Robolectric.buildActivity(CLIENT.class).setup().get();
        // Cleared after setup, so only calls made during the test are counted.
        NativeGame.calls().clear();
    }

    /** The slots are shared by every popup: free the ones this test took. */
    @After
    public void dismissAll() {
        // A dismiss can let a waiting popup take the freed slot, so a second pass closes popups
        // that appeared during the first.
        for (int pass = 0; pass < 2; pass++) for (NotificationPopup popup : shown) popup.dismiss();
    }

    /** Shows a popup as the game does and returns the window that is newest afterwards. */
    private PopupWindow show(int id, int type, int timer) {
        NotificationPopup popup = NotificationPopup.create(activity);
        shown.add(popup);
        popup.show(id, type, timer, "Текст", "{FF8800}Принять");
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private int drawable(View view) {
        // The resource id the background was inflated from, which is compared with ids looked up
        // by name.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private int drawable(String name) {
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

    @Test
    public void buttonBodyAndTimerSendTheirResponses() {
        // Type 4 has a visible button; clicking it sends response 0 for popup 1.
        click(show(1, 4, -1).getContentView().findViewById(R.id.br_not_button));
        assertEquals("sendPopupNotifyResponse(1, 0)", NativeGame.lastCall());
        // Type 2 has no button, so the body is clicked, giving response 1.
        click(show(2, 2, -1).getContentView());
        assertEquals("sendPopupNotifyResponse(2, 1)", NativeGame.lastCall());
        PopupWindow timed = show(3, 0, 2);
        // A 2 s timer has not fired yet, so the last call is still the previous one.
        assertEquals("sendPopupNotifyResponse(2, 1)", NativeGame.lastCall());
        // Advancing the main looper clock by 2 s fires the timer, which sends response 2 and
        // closes the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("sendPopupNotifyResponse(3, 2)", NativeGame.lastCall());
        assertFalse(timed.isShowing());
    }

    @Test
    public void eachTypeHasItsLook() {
        // Indexed by type 0 to 9; index 4 names the colour of type 4.
        String[] colours = {"red", "green", "red", "green", "orange", "orange", "green", "green", "red", "red"};
        for (int type = 0; type < colours.length; type++) {
            View root = show(type, type, -1).getContentView();
            TextView button = root.findViewById(R.id.br_not_button);
            assertEquals("Текст", ((TextView) root.findViewById(R.id.br_not_text)).getText().toString());
            assertEquals(drawable("background_window_" + colours[type]), drawable(root));
            assertEquals(drawable("background_notification_" + colours[type]), drawable(root.findViewById(R.id.br_not_view)));
            // Only types 0 and 1 show the ruble icon, and only types 4 to 9 show the button.
            assertEquals(type < 2 ? View.VISIBLE : View.GONE, root.findViewById(R.id.br_not_ruble).getVisibility());
            assertEquals(type < 4 ? View.GONE : View.VISIBLE, button.getVisibility());
            if (type >= 4) {
                // Even types 4, 6 and 8 use a vector button with empty text. Odd types 5, 7 and 9
                // show the label with its {FF8800} colour tag removed.
                boolean vector = type % 2 == 0;
                assertEquals(drawable("button_" + colours[type] + "_square" + (vector ? "_vector" : "")), drawable(button));
                assertEquals(vector ? "" : "Принять", button.getText().toString());
            }
            // Each popup is dismissed at once; ten types would otherwise exceed the four slots.
            shown.get(type).dismiss();
        }
    }

    @Test
    public void aFifthPopupWaitsUntilOneCloses() {
        List<PopupWindow> windows = new ArrayList<>();
        for (int id = 1; id <= 4; id++) windows.add(show(id, 2, -1));
        PopupWindow latest = show(5, 2, 1);
        // With four slots taken, the fifth popup opens no new window, so the newest window is
        // still the fourth.
        assertTrue(windows.get(3) == latest);
        idle();
        // While it waits for a slot, the fifth popup's 1 s timer sends nothing.
        assertNull(NativeGame.lastCall());

        // Clicking popup 1's body frees a slot. The queued popup 5 then shows, and by the time
        // idle returns its timer has sent response 2.
        click(windows.get(0).getContentView());
        idle();
        assertEquals(Arrays.asList("sendPopupNotifyResponse(1, 1)", "sendPopupNotifyResponse(5, 2)"), NativeGame.calls());
    }

    @Test
    public void showingAShownPopupAgainKeepsOneSlot() {
        NotificationPopup again = NotificationPopup.create(activity);
        shown.add(again);
        again.show(1, 2, -1, "Текст", "");
        again.show(1, 2, -1, "Текст", "");
        // Showing the same popup twice and then dismissing it must free exactly the one slot it
        // held.
        again.dismiss();
        List<PopupWindow> windows = new ArrayList<>();
        for (int id = 2; id <= 5; id++) windows.add(show(id, 2, -1));
        // All four later popups fit: the fourth gets its own window and is showing.
        assertTrue(windows.get(3) != windows.get(2) && windows.get(3).isShowing());
    }
}
