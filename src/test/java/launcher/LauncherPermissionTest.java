/*
 * Checks the permission request screen under Robolectric. setUp builds PermissionRequestActivity
 * in a fresh app process, clicks Allow, and asserts that request code 300 asked for exactly
 * Permissions.PERMISSIONS. Each test then feeds a result back through onRequestPermissionsResult
 * with that same code, so setUp's click has to come first. A granted result must start
 * InitActivity and finish the screen, while an all-denied result must show a toast and finish.
 */
package launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import permissions.Permissions;
import ru.bravovex.rustate.InitActivity;
import ru.bravovex.rustate.R;
import ru.bravovex.rustate.gui.permissions.PermissionRequestActivity;

/** The permissions screen: Allow asks for Permissions; granted opens the splash, denied closes. */
@RunWith(RobolectricTestRunner.class)
public class LauncherPermissionTest {
    private PermissionRequestActivity activity;
    /**
     * One result per requested permission. Java fills a new int array with 0, which is
     * PackageManager.PERMISSION_GRANTED, so grantedOpensSplash passes it unchanged.
     */
    private final int[] results = new int[Permissions.PERMISSIONS.length];

    @Before
    public void setUp() {
        // Clears the static ScreenNavigator and pauses Choreographer frames before the activity
        // exists, so no state from an earlier test leaks in.
        LauncherStubs.newProcess();
        activity = Robolectric.buildActivity(PermissionRequestActivity.class).setup().get();
        activity.findViewById(R.id.login_allow_button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(300, request.requestCode);
        assertArrayEquals(Permissions.PERMISSIONS, request.requestedPermissions);
    }

    @Test
    public void grantedOpensSplash() {
        // Granting on the shadow application as well keeps the live permission state in line with
        // the all-zero results array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.PERMISSIONS);
        activity.onRequestPermissionsResult(300, Permissions.PERMISSIONS, results);
        // getNextStartedActivity consumes the recorded intent, so a second call in this test would
        // not see it again.
        assertEquals(InitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedShowsToastAndCloses() {
        // Every entry becomes PERMISSION_DENIED (-1), so no permission in the request counts as
        // granted.
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(300, Permissions.PERMISSIONS, results);
        assertEquals("Приложению необходимо иметь все разрешения, которое оно запрашивает!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
