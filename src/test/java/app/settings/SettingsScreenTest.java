/*
 * Robolectric tests of the settings screen inside the CLIENT activity, covering what it reads from
 * and writes to client-settings.ini at a fixed storage path, its tab sections, and the snackbars
 * and toasts it raises. start writes the ini when one is given and builds the activity. removeIni
 * lets the looper run, then deletes the file and its empty parent folders. The static helpers find
 * the newest snackbar by searching the window's views. Switches are expected to write true under
 * [gui], the graphics bar to write graph_type under [client] and the fps bar to write fps under
 * [gui]; with no ini, nothing is written.
 */
package app.settings;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Predicate;

import ini.IniFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.bravovex.rustate.Prefs;
import ru.bravovex.rustate.core.CLIENT;
import ui.binding.SettingsBinding;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    /**
     * A fixed absolute path shared by every test, so each test must leave it deleted for the next.
     */
    static final File INI = new File("/storage/emulated/0/GC/GAMES/RU_RU/RUSSIAN_STATE/SAMP/client-settings.ini");
    private CLIENT activity;
    private SettingsBinding ui;

    /** Writes the ini (null: none) and starts the in-game activity, which builds the settings screen. */
    private void start(String ini) throws Exception {
        // Runs before the activity is built, so no snackbar from an earlier test is queued ahead
        // of this test's first one.
        forgetEarlierSnackbars();
        if (ini != null) {
            INI.getParentFile().mkdirs();
            Files.write(INI.toPath(), ini.getBytes(UTF_8));
        }
        activity = Robolectric.buildActivity(CLIENT.class).setup().get();
        ui = activity.getBinding().settings;
    }

    /** Lets the last snackbar time out, so the next test's first snackbar isn't kept waiting behind it. */
    @After
    public void removeIni() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        INI.delete();
        // Walks up from the ini's folder and stops below the filesystem root. File.delete removes
        // only empty folders, so folders holding other files stay.
        for (File dir = INI.getParentFile(); dir.getParentFile() != null; dir = dir.getParentFile()) dir.delete();
    }

    /** Material's snackbar queue is static: drop a snackbar that an earlier test left in it. */
    public static void forgetEarlierSnackbars() throws ReflectiveOperationException {
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    public static void idle() {
        // Advances the main looper by one second so posted work and short animations run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** A finger's tap on the middle of view (where a tab's word lies), sent through its window. */
    private static void tap(View view) {
        idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre of the view in window coordinates: a view at (100, 40) sized 200 by 60 is tapped
        // at (200, 70).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and point make a tap. Sending it from the root view
        // lets normal touch routing pick the view under that point.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The text of the newest snackbar shown in the activity's window, or null. */
    public static String snackbar(Activity activity) {
        idle();
        View text = find(activity.getWindow().getDecorView(), v -> v.getId() == com.google.android.material.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /** The last view under root (depth first) that matches. */
    public static View find(View view, Predicate<View> match) {
        // Children are searched from last to first and a parent is tested only after them, so
        // among several matches the one latest in the tree wins.
        if (view instanceof ViewGroup)
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        return match.test(view) ? view : null;
    }

    private String stored(String section, String key) {
        // Re-reads the file each time, so the value is what was actually written to disk.
        return new IniFile(INI).get(section, key);
    }

    private void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone does not call the listener's stop callback, so it is called here as
        // the end of a drag would call it; the tests show the value is written at that point.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void opensWithStoredValuesWritesAToggleAndClosesWithRestartNotice() throws Exception {
        start("[gui]\nfpscounter=false\nvoice=false\nfps=45\n[client]\ngraph_type=3\n");
        activity.settingsScreen.showAutoSaveNotice();
        assertEquals(View.VISIBLE, ui.getRoot().getVisibility());
        assertEquals("Все настройки сохраняются автоматически и применяются после перезапуска игры.", snackbar(activity));
        assertFalse(ui.showFpsSwitch.isChecked());
        assertEquals("КАЧЕСТВО ГРАФИКИ: ВЫСОКОЕ", ui.graphText.getText().toString());
        // graph_type 3 maps to progress 80, i.e. 20 × (3 + 1).
        assertEquals(80, ui.graphSeekBar.getProgress());
        assertEquals("ЛИМИТ FPS: 45", ui.fpsText.getText().toString());
        assertEquals(45, ui.fpsSeekBar.getProgress());

        ui.vsyncSwitch.performClick();
        // vsync was absent from the ini; one click turns it on and writes true.
        assertEquals("true", stored("gui", "vsync"));
        click(ui.settingsBackButton);
        assertEquals("Изменения вступят в силу после перезапуска.", snackbar(activity));
        assertEquals(View.GONE, ui.getRoot().getVisibility());
    }

    @Test
    public void withoutIniNothingIsStoredAndClosingShowsNoNotice() throws Exception {
        // With no ini the screen writes nothing, so INI must still not exist after a switch and a
        // bar change.
        start(null);
        activity.settingsScreen.showAutoSaveNotice();
        ui.vsyncSwitch.performClick();
        release(ui.fpsSeekBar, 40);
        assertFalse(INI.exists());
        click(ui.settingsBackButton);
        // Closing without an ini shows no restart notice, so the newest snackbar is still the
        // auto-save one.
        assertEquals("Все настройки сохраняются автоматически и применяются после перезапуска игры.", snackbar(activity));
    }

    @Test
    public void tabsSwitchSections() throws Exception {
        start(null);
        activity.settingsScreen.showAutoSaveNotice();
        assertEquals(View.VISIBLE, ui.menuAccountGroup.getVisibility());
        tap(ui.menuGraphicsTab);
        assertEquals(View.VISIBLE, ui.graphicsSettingsScroll.getVisibility());
        assertEquals(View.GONE, ui.menuAccountGroup.getVisibility());
        tap(ui.menuSoundTab);
        assertEquals(View.VISIBLE, ui.soundSettingsScroll.getVisibility());
        assertEquals(View.GONE, ui.graphicsSettingsScroll.getVisibility());
        tap(ui.menuCommonTab);
        assertEquals(View.VISIBLE, ui.menuCommonGroup.getVisibility());
        assertEquals(View.GONE, ui.soundSettingsScroll.getVisibility());
        tap(ui.menuGameTab);
        assertEquals(View.VISIBLE, ui.menuGameGroup.getVisibility());
        assertEquals(View.GONE, ui.menuCommonGroup.getVisibility());
        // Only the game tab is expected to raise a snackbar saying the section is not finished.
        assertEquals("Данный раздел настроек еще недоработан.", snackbar(activity));
        tap(ui.menuAccountTab);
        assertEquals(View.VISIBLE, ui.menuAccountGroup.getVisibility());
        assertEquals(View.GONE, ui.menuGameGroup.getVisibility());
    }

    @Test
    public void switchesAndBarsWriteTheirKeys() throws Exception {
        start("[gui]\nfpscounter=false\nvoice=false\n");
        View[] switches = {ui.fullscreenSwitch, ui.showFpsSwitch, ui.developerModeSwitch, ui.showVoicechatSwitch, ui.vsyncSwitch};
        // Paired with switches by index: fullscreen writes cutout and developer mode writes coord.
        String[] keys = {"cutout", "fpscounter", "coord", "voice", "vsync"};
        for (int i = 0; i < keys.length; i++) {
            switches[i].performClick();
            assertEquals(keys[i], "true", stored("gui", keys[i]));
        }
        String[] names = {"МИНИМАЛЬНОЕ", "НИЗКОЕ", "СРЕДНЕЕ", "ВЫСОКОЕ", "МАКСИМУМ"};
        for (int type = 4; type >= 0; type--) {
            // Progress 20 × (type + 1) maps to type, e.g. 100 to 4 and 20 to 0. Counting down from
            // 4 makes each release change the stored value.
            release(ui.graphSeekBar, 20 * (type + 1));
            assertEquals(String.valueOf(type), stored("client", "graph_type"));
            assertEquals("КАЧЕСТВО ГРАФИКИ: " + names[type], ui.graphText.getText().toString());
        }
        // Progress 12 is expected to become 30, and the bar moves there as well, while 50 is
        // stored as given.
        release(ui.fpsSeekBar, 12);
        assertEquals("30", stored("gui", "fps"));
        assertEquals(30, ui.fpsSeekBar.getProgress());
        assertEquals("ЛИМИТ FPS: 30", ui.fpsText.getText().toString());
        release(ui.fpsSeekBar, 50);
        assertEquals("50", stored("gui", "fps"));
    }

    @Test
    public void nicknameSaveUndoAndEmpty() throws Exception {
        start(null);
        Prefs.putString(activity, "NICKNAME", "Old_Name");
        ui.accountEditText.setText("New_Name");
        click(ui.loginEditButton);
        assertEquals("New_Name", Prefs.getString(activity, "NICKNAME"));
        assertEquals("Логин сохранен! Он будет использоваться при следующем входе в игру.", snackbar(activity));
        // The snackbar's action button undoes the save and restores the earlier nickname.
        click(find(activity.getWindow().getDecorView(), v -> v.getId() == com.google.android.material.R.id.snackbar_action));
        assertEquals("Old_Name", Prefs.getString(activity, "NICKNAME"));
        assertEquals("Действие отменено.", snackbar(activity));

        ui.accountEditText.setText("");
        // No toast has appeared yet, so the toast checked next can only come from the empty save.
        assertNull(ShadowToast.getLatestToast());
        click(ui.loginEditButton);
        assertEquals("Введите логин!", ShadowToast.getTextOfLatestToast());
        assertEquals("Old_Name", Prefs.getString(activity, "NICKNAME"));
        assertTrue(ui.accountEditText.getText().toString().isEmpty());
    }
}
