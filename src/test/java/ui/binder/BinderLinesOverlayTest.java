/*
 * Checks the binder overlay of the in-game activity. Its lines are the children of
 * binder_lines_layout, and the list behind them is stored in Prefs under "BINDER_LINES". Before
 * each test, earlier snackbars are forgotten, the activity is built, NativeGame's log is cleared
 * and showBinder is called. After each test, the main looper runs for five simulated seconds.
 * Tests change lines through each row's buttons or the edit dialog, then compare the rows, the
 * stored list and NativeGame's last call.
 */
package ui.binder;

import static app.settings.SettingsScreenTest.click;
import static app.settings.SettingsScreenTest.find;
import static app.settings.SettingsScreenTest.forgetEarlierSnackbars;
import static app.settings.SettingsScreenTest.idle;
import static app.settings.SettingsScreenTest.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.nvidia.devtech.NativeGame;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.bravovex.rustate.Prefs;
import ru.bravovex.rustate.R;
import ru.bravovex.rustate.core.CLIENT;

@RunWith(RobolectricTestRunner.class)
public class BinderLinesOverlayTest {
    private CLIENT activity;
    private ViewGroup lines;

    @Before
    public void showBinder() throws ReflectiveOperationException {
        forgetEarlierSnackbars();
        activity = Robolectric.buildActivity(CLIENT.class).setup().get();
        NativeGame.calls().clear();
        activity.showBinder();
        idle();
        lines = activity.getGUILayout().findViewById(R.id.binder_lines_layout);
    }

    @After
    public void letSnackbarTimeOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /**
     * Rows are addressed by their current index in lines, so after a removal the later rows'
     * indices shift down by one.
     */
    private void tapIn(int row, int id) {
        click(lines.getChildAt(row).findViewById(id));
    }

    private String text(int row) {
        return ((TextView) lines.getChildAt(row).findViewById(R.id.line_text)).getText().toString();
    }

    @Test
    public void firstShowStoresOneEmptyLineAndATapSendsIt() {
        // With nothing stored yet, the first show creates a single placeholder line and also
        // writes it to Prefs.
        assertEquals(1, lines.getChildCount());
        assertEquals("пустая строка", text(0));
        assertEquals(Arrays.asList("пустая строка"), Prefs.getList(activity, "BINDER_LINES"));
        click(lines.getChildAt(0));
        assertEquals("onBinderClicked(false, \"пустая строка\")", NativeGame.lastCall());
        assertFalse(lines.isShown());
    }

    @Test
    public void addEditThroughDialogRemoveAndEditAfterRelease() {
        click(activity.getGUILayout().findViewById(R.id.binder_add_button));
        assertEquals(2, lines.getChildCount());

        tapIn(0, R.id.line_edit_button);
        // The edit button opens an AlertDialog. Its first EditText receives the new text, and its
        // positive button applies it to both the row and Prefs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), v -> v instanceof EditText)).setText("/time");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("/time", text(0));
        assertEquals(Arrays.asList("/time", "пустая строка"), Prefs.getList(activity, "BINDER_LINES"));

        // Removing row 1 drops the remaining placeholder, leaving only "/time" on screen and in
        // storage.
        tapIn(1, R.id.line_remove_button);
        assertEquals(1, lines.getChildCount());
        assertEquals(Arrays.asList("/time"), Prefs.getList(activity, "BINDER_LINES"));
        click(lines.getChildAt(0));
        // The first argument here is true, while the untouched placeholder gave false in the first
        // test.
        assertEquals("onBinderClicked(true, \"/time\")", NativeGame.lastCall());

        // Once released, the overlay refuses editLine with a snackbar and leaves the stored list
        // as it was.
        activity.binderOverlay.release();
        activity.binderOverlay.editLine(0, "/changed");
        assertEquals("После выхода из биндера, менять текст нельзя.", snackbar(activity));
        assertEquals(Arrays.asList("/time"), Prefs.getList(activity, "BINDER_LINES"));
    }

    @Test
    public void removalsTappedCloseTogetherRemoveTheirOwnRows() {
        Prefs.putList(activity, "BINDER_LINES", new ArrayList<>(Arrays.asList("A", "B", "C", "D")));
        activity.showBinder();
        idle();
        // Both removals are clicked with no idle between them. Child 3 must still exist for the
        // second click, so the rows are not rebuilt yet, and each click must remove its own line:
        // A and D go, B and C stay.
        lines.getChildAt(0).findViewById(R.id.line_remove_button).performClick();
        lines.getChildAt(3).findViewById(R.id.line_remove_button).performClick();
        idle();
        assertEquals(Arrays.asList("B", "C"), Prefs.getList(activity, "BINDER_LINES"));

        // The same first row is clicked twice before idling, and only one line (B) may be removed,
        // leaving C.
        lines.getChildAt(0).findViewById(R.id.line_remove_button).performClick();
        lines.getChildAt(0).findViewById(R.id.line_remove_button).performClick();
        idle();
        assertEquals(Arrays.asList("C"), Prefs.getList(activity, "BINDER_LINES"));
    }
}
