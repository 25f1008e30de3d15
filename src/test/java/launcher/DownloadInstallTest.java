/*
 * Drives DownloaderActivity and GameInstaller through client update, full download, unpacking, low
 * storage and download errors on a Robolectric device. The local API from LauncherStubs serves
 * files written to its data folder. setUp starts the API and the download service, wipes the
 * device, fakes external storage with plenty of free space, and points the app's update and game
 * URLs at the API. Each test changes one input (client version, served files, free space or URL),
 * then waits for the result: a started activity, UI texts, the latest toast or the installer's
 * reported states.
 */
package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import installer.GameInstaller;

import ru.bravovex.rustate.App;
import ru.bravovex.rustate.InitActivity;
import ru.bravovex.rustate.Prefs;
import ru.bravovex.rustate.R;
import ru.bravovex.rustate.core.CLIENT;
import ru.bravovex.rustate.gui.downloader.DownloaderActivity;

/** DownloaderActivity's update and full-download modes, against the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class DownloadInstallTest {
    private static final String BASE = "http://127.0.0.1:" + LauncherStubs.API_PORT + "/";
    private App app;

    @After
    public void tearDown() throws Exception {
        LauncherStubs.cleanDevice();
    }

    @Before
    public void setUp() throws Exception {
        LauncherStubs.startApi();
        LauncherStubs.bindDownloadService();
        // Wiped before each test as well as after, so files left by an earlier test cannot change
        // the result.
        LauncherStubs.cleanDevice();
        LauncherStubs.newProcess();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/0"));
        // ShadowStatFs counts blocks of 4096 bytes, so 2000000 free blocks is about 8 GB, well
        // above any limit the activity checks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4000000, 2000000, 2000000);
        app = (App) RuntimeEnvironment.getApplication();
        app.updateApi = BASE + "client.apk";
        app.gameUrl = BASE + "game.zip";
        app.targetClientVersion = 102;
    }

    @Test
    public void updateDownloadsClientWithProgressAndStartsInstall() throws Exception {
        // 3 << 20 = 3145728 zero bytes, which is why the info text below shows 3.00 MB.
        Files.write(LauncherStubs.DATA.resolve("client.apk"), new byte[3 << 20]);
        // A target above the 102 set in setUp makes the activity download the client instead of
        // checking game files.
        app.targetClientVersion = 103;
        DownloaderActivity activity = Robolectric.buildActivity(DownloaderActivity.class).setup().get();
        // The download runs in the background, so the wait is long.
        LauncherStubs.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 30000);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        // The APK is saved in the app's external downloads folder and passed to the installer as a
        // content URI from the app's file provider.
        assertEquals("content://ru.bravovex.rustate.provider/external/Android/data/ru.bravovex.rustate/files/downloads/client.apk",
                install.getData().toString());
        ui.binding.DownloaderBinding binding = DownloaderActivity.getBinding(activity);
        // The percent must be at least 1 with no leading zero; the size allows a dot or a comma,
        // since the decimal separator depends on locale.
        assertTrue(binding.percentText.getText().toString().matches("[1-9][0-9]*%"));
        assertTrue(binding.infoText.getText().toString().matches("(?s).* из 3[.,]00 МБ.*Скорость: .*"));
    }

    @Test
    public void fullDownloadUnpacksGameWritesNicknameAndOpensClient() throws Exception {
        // These files reach the game folder through the served archive, as the asserts below
        // confirm.
        LauncherStubs.write(LauncherStubs.DATA.resolve("game/anim/a.txt"), "anim");
        // The empty name= line is where the stored nickname must end up.
        LauncherStubs.write(LauncherStubs.DATA.resolve("game/SAMP/settings.ini"), "[client]\nname=\n");
        Prefs.putString(app, "NICKNAME", "Tester");
        DownloaderActivity activity = Robolectric.buildActivity(DownloaderActivity.class).setup().get();
        assertEquals(CLIENT.class.getName(), LauncherStubs.started(activity, 30000));
        assertTrue(LauncherStubs.texts(activity).startsWith("Распаковка файлов игры..."));
        assertEquals("anim", LauncherStubs.read(new File(LauncherStubs.GAME + "anim/a.txt")));
        assertTrue(LauncherStubs.read(new File(LauncherStubs.GAME + "SAMP/settings.ini")).contains("name=Tester"));
        assertEquals("Игра установлена!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBrokenArchiveIsReportedAsAnUnpackError() throws Exception {
        // Places a file that is not a zip where the download would leave the archive, then calls
        // unpackGame directly without downloading.
        LauncherStubs.write(Paths.get("/storage/emulated/0/Android/data/ru.bravovex.rustate/files/downloads/game.zip"), "not an archive");
        List<Integer> states = new ArrayList<>();
        GameInstaller installer = new GameInstaller(Robolectric.buildActivity(Activity.class).setup().get());
        installer.attachDownloader(new GameInstaller.DownloadCallback() {
            @Override public void updateProgress(int progress, String size) { }
            @Override public void setState(int state) { states.add(state); }
        });
        installer.unpackGame("game");
        // The installer reports states from another thread; the test records them in order and
        // waits for two.
        LauncherStubs.waitFor(() -> states.size() == 2, 30000);
        assertEquals(Arrays.asList(4, 1), states);
        assertEquals("Ошибка распаковки: код 2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lowStorageShowsDialogAndOkReturnsToSplash() throws Exception {
        // 25600 free blocks × 4096 bytes = 104857600 bytes, exactly 100 MB, the figure the dialog
        // must show.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 25600, 25600);
        DownloaderActivity activity = Robolectric.buildActivity(DownloaderActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.message);
        assertTrue(message.getText().toString().contains("мало места - 100 МБ"));
        // OK must dismiss the dialog and send the user back to InitActivity.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(InitActivity.class.getName(), LauncherStubs.started(activity, 30000));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void downloadErrorShowsToast() throws Exception {
        // A file the API does not serve makes the download fail, and the activity reports it as a
        // toast.
        app.gameUrl = BASE + "missing.zip";
        Robolectric.buildActivity(DownloaderActivity.class).setup();
        LauncherStubs.waitFor(() -> "При скачивании возникла ошибка. Перезайдите.".equals(ShadowToast.getTextOfLatestToast()), 30000);
    }
}
