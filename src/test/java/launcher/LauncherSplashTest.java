/*
 * Drives the splash InitActivity against a local API process that LauncherStubs serves on
 * 127.0.0.1. setUp clears earlier snackbars, writes api.properties with targetClientVersion=102
 * into the stub's data folder, starts the API if nothing answers on API_PORT, resets process state
 * and grants every permission. Tests then save a nickname, stop the API, overwrite the properties
 * or deny permissions to reach the other branches. The splash works asynchronously, so tests poll
 * with LauncherStubs.waitFor, which idles the main looper in 20 ms steps until the condition holds
 * or the timeout fails the test.
 */
package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.settings.SettingsScreenTest.forgetEarlierSnackbars;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import permissions.Permissions;
import ru.bravovex.rustate.App;
import ru.bravovex.rustate.InitActivity;
import ru.bravovex.rustate.Prefs;
import ru.bravovex.rustate.gui.downloader.DownloaderActivity;
import ru.bravovex.rustate.gui.login.ChangeLoginActivity;
import ru.bravovex.rustate.gui.permissions.PermissionRequestActivity;

/** The splash (InitActivity) against the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class LauncherSplashTest {
    /**
     * Every API address that the splash stores in App is expected to start with this base, for
     * example BASE + "servers" for serversApi.
     */
    private static final String BASE = "http://127.0.0.1:" + LauncherStubs.API_PORT + "/";
    private App app;

    @Before
    public void setUp() throws Exception {
        forgetEarlierSnackbars();
        // Written before any activity is built, so the config the splash loads reports client
        // version 102, which firstStartLoads... reads back from app.targetClientVersion.
        LauncherStubs.write(LauncherStubs.DATA.resolve("api.properties"), "targetClientVersion=102\n");
        LauncherStubs.startApi();
        LauncherStubs.newProcess();
        app = (App) RuntimeEnvironment.getApplication();
        // With all permissions granted, the splash goes on to load its config;
        // withoutPermissionsOpensPermissionScreen revokes them to take the other path.
        shadowOf(app).grantPermissions(Permissions.PERMISSIONS);
    }

    @Test
    public void firstStartLoadsConfigAsksTokenAndOpensNicknameScreen() throws Exception {
        InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        // With no NICKNAME saved, the splash must end at ChangeLoginActivity, and it is allowed up
        // to 10 s of polling to get there.
        assertEquals(ChangeLoginActivity.class.getName(), LauncherStubs.started(activity, 10000));
        assertEquals(BASE + "servers", app.serversApi);
        assertEquals(BASE + "files", app.filesApi);
        assertEquals(BASE + "client.apk", app.updateApi);
        assertEquals(BASE + "game.zip", app.gameUrl);
        assertEquals(102, app.targetClientVersion.intValue());
        assertTrue(Prefs.getBoolean(app, "FIRST_START"));
        // The app's log file must record that FCM registration failed in this environment.
        assertTrue(LauncherStubs.log(activity).contains("FCM Reg failed"));
    }

    @Test
    public void nicknameShowsSnackbarThenDownloaderAfterFiveSeconds() throws Exception {
        Prefs.putString(app, "NICKNAME", "Tester");
        InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        LauncherStubs.waitFor(() -> LauncherStubs.texts(activity).contains("Вы вошли как Tester."), 10000);
        // The clock starts only once the snackbar text is visible. A downloader start more than
        // 4000 ms later therefore bounds the five-second delay from below, with 1 s of slack for
        // polling.
        long shown = System.currentTimeMillis();
        assertEquals(DownloaderActivity.class.getName(), LauncherStubs.started(activity, 10000));
        assertTrue(System.currentTimeMillis() - shown > 4000);
    }

    @Test
    public void leavingTheSplashStopsItsPulseAndTheJumpToTheDownloader() throws Exception {
        Prefs.putString(app, "NICKNAME", "Tester");
        ActivityController<InitActivity> splash = Robolectric.buildActivity(InitActivity.class).setup();
        InitActivity activity = splash.get();
        LauncherStubs.waitFor(() -> LauncherStubs.texts(activity).contains("Вы вошли как Tester."), 10000);
        // Destroying the splash must cancel both the logo pulse and the delayed jump to the
        // downloader.
        splash.pause().stop().destroy();
        // A marker value: if the pulse still ran, it would overwrite this scale before the final
        // assertion.
        activity.binding.logoImage.setScaleX(5f);
        long left = System.currentTimeMillis();
        // Idles the looper for more than 6 s of real time, past the five-second delay, before
        // checking that no activity was started.
        LauncherStubs.waitFor(() -> System.currentTimeMillis() - left > 6000, 8000);
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertEquals(5f, activity.binding.logoImage.getScaleX(), 0f);
    }

    @Test
    public void changeOpensNicknameScreen() throws Exception {
        Prefs.putString(app, "NICKNAME", "Tester");
        InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        LauncherStubs.waitFor(() -> LauncherStubs.texts(activity).contains("Сменить"), 10000);
        // The snackbar attaches to the decor view, so its action button is found there by the
        // Material library's snackbar_action id.
        View change = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        change.performClick();
        assertEquals(ChangeLoginActivity.class.getName(), LauncherStubs.started(activity, 3000));
    }

    @Test
    public void serverDownShowsToast() throws Exception {
        // With the stub stopped, connecting to API_PORT is refused, which must produce the "server
        // unavailable" toast.
        LauncherStubs.stopApi();
        Robolectric.buildActivity(InitActivity.class).setup();
        LauncherStubs.waitFor(() -> "Ошибка подключения к серверу. Сервер недоступен.".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void unsuccessfulAnswerShowsToastAndLogs() throws Exception {
        // A non-numeric version makes the API answer unusable. The test expects a toast and a log
        // line, and expects serversApi to stay null, so no part of the config is stored.
        LauncherStubs.write(LauncherStubs.DATA.resolve("api.properties"), "targetClientVersion=broken\n");
        InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        LauncherStubs.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("Не получается установить соединение с сервером NOVA PROJECT. Попробуйте позднее.", ShadowToast.getTextOfLatestToast());
        assertTrue(LauncherStubs.log(activity).contains("Ошибка загрузки списка API: "));
        assertNull(app.serversApi);
    }

    @Test
    public void withoutPermissionsOpensPermissionScreen() throws Exception {
        shadowOf(app).denyPermissions(Permissions.PERMISSIONS);
        InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        // Missing permissions must redirect to PermissionRequestActivity and finish the splash.
        assertEquals(PermissionRequestActivity.class.getName(), LauncherStubs.started(activity, 1000));
        assertTrue(activity.isFinishing());
    }
}
