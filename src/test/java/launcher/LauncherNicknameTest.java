/*
 * Tests ChangeLoginActivity: it shows by name the server chosen in the client settings file,
 * checks the nickname when submitted, and opens server choice on a tap. setUp serves a two-server
 * list from the local API, writes settings choosing server 1, and waits up to 10 s for the server
 * text, because the list loads in the background. submit() types a nickname, presses the button
 * and returns whatever toast appears.
 */
package launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.bravovex.rustate.App;
import ru.bravovex.rustate.InitActivity;
import ru.bravovex.rustate.Prefs;
import ru.bravovex.rustate.R;
import ru.bravovex.rustate.gui.login.ChangeLoginActivity;
import ru.bravovex.rustate.gui.selectserver.SelectServerActivity;

/** The nickname screen: the chosen server's name, the nickname rules, the way to server choice. */
@RunWith(RobolectricTestRunner.class)
public class LauncherNicknameTest {
    private ChangeLoginActivity activity;
    private TextView serverText;

    @After
    public void tearDown() throws Exception {
        LauncherStubs.cleanDevice();
    }

    @Before
    public void setUp() throws Exception {
        LauncherStubs.startApi();
        // The second entry is at list position 1 and has address "1", the value that server=1 in
        // the settings selects.
        LauncherStubs.write(LauncherStubs.DATA.resolve("servers.json"),
                "[{\"name\":\"Москва\",\"host\":\"127.0.0.1\",\"port\":7777,\"address\":\"0\"},"
                        + "{\"name\":\"Казань\",\"host\":\"127.0.0.1\",\"port\":7778,\"address\":\"1\"}]");
        LauncherStubs.write(LauncherStubs.INI.toPath(), "[client]\nserver=1\n");
        ((App) RuntimeEnvironment.getApplication()).serversApi = "http://127.0.0.1:" + LauncherStubs.API_PORT + "/servers";
        LauncherStubs.newProcess();
        activity = Robolectric.buildActivity(ChangeLoginActivity.class).setup().get();
        serverText = activity.findViewById(R.id.server_info_text);
        LauncherStubs.waitFor(() -> serverText.getText().length() > 0, 10000);
    }

    /**
     * Toasts are reset first so an earlier call's toast is not returned; a null result means no
     * toast appeared within 3 s, that is, the nickname was accepted.
     */
    private String submit(String nickname) throws Exception {
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.nickname_input)).setText(nickname);
        activity.findViewById(R.id.submit_button).performClick();
        LauncherStubs.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(activity).peekNextStartedActivity() != null, 3000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsChosenServerName() {
        assertEquals("Вы подключаетесь к серверу Казань.\n\nНажмите, если хотите сменить сервер.", serverText.getText().toString());
    }

    @Test
    public void nicknameRules() throws Exception {
        // Empty input gets its own message, 3 characters hit the 4-character minimum, and 4
        // characters pass.
        assertEquals("Введите ник-нейм!", submit(""));
        assertEquals("Должно быть не меньше 4 символов!", submit("abc"));
        assertEquals(null, submit("abcd"));
        // The accepted nickname is stored under NICKNAME, and InitActivity is opened next.
        assertEquals("abcd", Prefs.getString(activity, "NICKNAME"));
        assertEquals(InitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapOnServerTextOpensServerChoice() throws Exception {
        // Tapping the server text is the way to change servers; it must open SelectServerActivity.
        serverText.performClick();
        assertEquals(SelectServerActivity.class.getName(), LauncherStubs.started(activity, 3000));
    }
}
