/*
 * Runs DownloaderActivity under Robolectric against the local API started by LauncherStubs and
 * watches what the activity does after comparing served files with the game folder. setUp serves
 * and writes the same files so that every digest matches, and each test then changes one side or
 * the list URL. start() waits until one of four outcomes appears: the client opens, the update
 * status shows, a toast appears, or the list error is logged. tearDown wipes the device so no test
 * sees another's files.
 */
package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.bravovex.rustate.App;
import ru.bravovex.rustate.Prefs;
import ru.bravovex.rustate.core.CLIENT;
import ru.bravovex.rustate.gui.downloader.DownloaderActivity;

/** DownloaderActivity's file check: the API's file list and md5 against the game folder. */
@RunWith(RobolectricTestRunner.class)
public class DownloadCheckTest {
    private static final String BASE = "http://127.0.0.1:" + LauncherStubs.API_PORT + "/";
    /**
     * Pairs of relative path and content, read two at a time; the same pairs are served and
     * written to the game folder. The settings file carries a server=0 line.
     */
    private static final String[] FILES = {"anim/a.txt", "anim", "audio/a.txt", "audio", "data/a.txt", "data",
            "models/a.txt", "models", "texdb/a.txt", "texdb", "SAMP/client-settings.ini", "[client]\nserver=0\n"};
    private App app;

    @After
    public void tearDown() throws Exception {
        LauncherStubs.cleanDevice();
    }

    @Before
    public void setUp() throws Exception {
        LauncherStubs.startApi();
        LauncherStubs.serveGame(FILES);
        // Removes anything an earlier run left in the game folder before writing fresh copies.
        LauncherStubs.delete(Paths.get(LauncherStubs.GAME));
        for (int i = 0; i < FILES.length; i += 2) LauncherStubs.write(Paths.get(LauncherStubs.GAME, FILES[i]), FILES[i + 1]);
        LauncherStubs.newProcess();
        app = (App) RuntimeEnvironment.getApplication();
        // Same value as the install tests' setup, where only 103 sends the activity to a client
        // update.
        app.targetClientVersion = 102;
        app.filesApi = BASE + "files";
        // Written into the settings ini when the check passes, as the first test asserts.
        Prefs.putString(app, "NICKNAME", "Tester");
    }

    /**
     * The check runs in the background, so this waits up to 10 s for any outcome; each test then
     * asserts which one happened.
     */
    private DownloaderActivity start() throws Exception {
        DownloaderActivity activity = Robolectric.buildActivity(DownloaderActivity.class).setup().get();
        LauncherStubs.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                || DownloaderActivity.getBinding(activity).statusText.getText().toString().startsWith("Обновление")
                || ShadowToast.getTextOfLatestToast() != null || LauncherStubs.log(activity).contains("списка файлов"), 10000);
        return activity;
    }

    @Test
    public void allFilesMatchWritesNicknameAndOpensClient() throws Exception {
        DownloaderActivity activity = start();
        // A zero timeout is enough because start() has already waited.
        assertEquals(CLIENT.class.getName(), LauncherStubs.started(activity, 0));
        assertTrue(LauncherStubs.read(LauncherStubs.INI).contains("name=Tester"));
    }

    @Test
    public void changedFileStartsFullDownload() throws Exception {
        // One changed file means a digest mismatch, which switches to a full download and starts
        // no activity.
        LauncherStubs.write(Paths.get(LauncherStubs.GAME, "data/a.txt"), "changed");
        DownloaderActivity activity = start();
        assertEquals("Обновление файлов игры...", DownloaderActivity.getBinding(activity).statusText.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void entryWithoutMd5EndsCheckAndOpensClient() throws Exception {
        // The first entry has an empty size and no md5, and the second names a file that does not
        // exist; the client still opens, so the check stops at the entry without md5 before the
        // missing file is examined.
        LauncherStubs.write(LauncherStubs.DATA.resolve("list.json"),
                "[{\"path\":\"anim/a.txt\",\"size\":\"\"},{\"path\":\"missing.txt\",\"size\":\"0\"}]");
        app.filesApi = BASE + "list.json";
        DownloaderActivity activity = start();
        assertEquals(CLIENT.class.getName(), LauncherStubs.started(activity, 0));
    }

    @Test
    public void failingListRequestIsLogged() throws Exception {
        app.filesApi = BASE + "no-such-list";
        DownloaderActivity activity = start();
        // An HTTP error status is logged with its reason phrase, and the client is not opened.
        assertTrue(LauncherStubs.log(activity).contains("Ошибка загрузки списка файлов: Not Found"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverDownShowsToast() throws Exception {
        // Binding and then closing a socket yields a port with nothing listening, so the request
        // fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            app.filesApi = "http://127.0.0.1:" + closed.getLocalPort() + "/files";
        }
        start();
        assertEquals("Ошибка подключения к серверу. Сервер недоступен.", ShadowToast.getTextOfLatestToast());
    }
}
