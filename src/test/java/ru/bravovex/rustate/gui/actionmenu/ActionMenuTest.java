/*
 * Checks the in-game activity's action menu under Robolectric. Each test starts with the menu open
 * on its main page and NativeGame's call log emptied. It then taps rows by their visible name and
 * reads back three things: the title, the adapter's row count and the last call that reached
 * NativeGame. A null title means the title view is not on screen, which the tests treat as the
 * menu being closed.
 */
package ru.bravovex.rustate.gui.actionmenu;

import static app.settings.SettingsScreenTest.click;
import static app.settings.SettingsScreenTest.find;
import static app.settings.SettingsScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nvidia.devtech.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.bravovex.rustate.R;
import ru.bravovex.rustate.core.CLIENT;

@RunWith(RobolectricTestRunner.class)
public class ActionMenuTest {
    private CLIENT activity;

    @Before
    public void openMenu() {
        activity = Robolectric.buildActivity(CLIENT.class).setup().get();
        // Cleared after setup and before the menu opens, so lastCall() only reflects taps made by
        // the tests themselves.
        NativeGame.calls().clear();
        activity.actionMenu.openMenu();
        idle();
    }

    private View view(int id) {
        return activity.getGUILayout().findViewById(id);
    }

    private String title() {
        // Returns null rather than the stale text when the title view is hidden, so
        // assertNull(title()) tests visibility, not content.
        return view(R.id.title_text).isShown() ? ((TextView) view(R.id.title_text)).getText().toString() : null;
    }

    private int items() {
        return ((RecyclerView) view(R.id.recycler_view)).getAdapter().getItemCount();
    }

    private void tap(String name) {
        // Matches the row's name label by exact text, then clicks the label's parent view rather
        // than the label.
        click((View) find(view(R.id.recycler_view), v -> v.getId() == R.id.action_menu_item_name
                && ((TextView) v).getText().toString().equals(name)).getParent());
        idle();
    }

    @Test
    public void opensOnMainPageAndAnItemSendsItsIdAndCloses() {
        assertEquals("ДЕЙСТВИЯ", title());
        assertEquals(10, items());
        assertTrue(view(R.id.recycler_view).isShown());
        tap("Навигатор");
        assertEquals("onMenuClicked(1, 0)", NativeGame.lastCall());
        assertNull(title());
    }

    @Test
    public void pagesBackBinderAndMenuButton() {
        tap("Общение");
        assertEquals("ОБЩЕНИЕ", title());
        assertEquals(6, items());
        // On a subpage the menu button returns to the main page with its 10 rows; on the main page
        // (further down) the same button closes the menu.
        click(view(R.id.menu_button));
        idle();
        assertEquals("ДЕЙСТВИЯ", title());
        assertEquals(10, items());
        tap("Общение");
        tap("Назад");
        assertEquals("ДЕЙСТВИЯ", title());
        tap("Общение");
        tap("Передать паспорт");
        assertEquals("onMenuClicked(1, 8)", NativeGame.lastCall());
        assertNull(title());

        activity.actionMenu.openMenu();
        idle();
        click(view(R.id.menu_button));
        assertNull(title());

        activity.actionMenu.openMenu();
        idle();
        // Choosing Биндер closes the menu and shows the binder lines layout. It adds no
        // onMenuClicked call, since the last call is still the one from Передать паспорт.
        tap("Биндер");
        assertNull(title());
        assertTrue(view(R.id.binder_lines_layout).isShown());
        assertEquals("onMenuClicked(1, 8)", NativeGame.lastCall());
    }
}
