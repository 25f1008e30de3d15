/*
 * Robolectric tests that start the CLIENT activity, drive its fingerprint dialog and read what the
 * dialog reported to the game from the calls NativeGame records as text. Each test starts with a
 * sensor that exists, one enrolled fingerprint and a secure keyguard. The expected result codes
 * are 1 for success, 0 for cancel, 3 for hardware unavailable, 5 for lockout, and 4 when no sensor
 * is detected. The panel is expected to be hidden after each result.
 */
package app.auth.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nvidia.devtech.NativeGame;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import ru.bravovex.rustate.R;
import ru.bravovex.rustate.core.CLIENT;

@RunWith(RobolectricTestRunner.class)
public class FingerprintDialogTest {
    private CLIENT activity;
    private FingerprintDialog dialog;
    private ShadowFingerprintManager sensor;
    private View panel;

    @Before
    public void startClient() {
        activity = Robolectric.buildActivity(CLIENT.class).setup().get();
        dialog = activity.fingerprintDialog;
        panel = activity.findViewById(R.id.fingerprint_dialog_main);
        // The shadow of the activity's fingerprint manager lets the test set hardware and enrolled
        // prints and fire the scan outcome.
        sensor = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(activity.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        // Clears calls made while the activity started, so lastCall and calls show only this
        // test's actions.
        NativeGame.calls().clear();
    }

    @Test
    public void gameAsksForAFingerprintAndGetsSuccess() {
        dialog.showDialog(7, "Приложите палец");
        assertEquals("Приложите палец", ((TextView) activity.findViewById(R.id.br_fingerprint_text)).getText().toString());
        assertEquals(View.VISIBLE, panel.getVisibility());

        sensor.authenticationSucceeds();
        assertEquals("sendFingerPrintResult(7, 1)", NativeGame.lastCall());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void errorsAndNoSensor() {
        dialog.showDialog(7, "");
        // A fresh AuthCallback lets any error code be fed in directly, without the sensor.
        FingerprintDialog.AuthCallback scan = dialog.new AuthCallback(activity);
        scan.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "lockout");
        assertEquals("sendFingerPrintResult(7, 5)", NativeGame.lastCall());
        scan.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, "hw");
        assertEquals("sendFingerPrintResult(7, 3)", NativeGame.lastCall());
        assertEquals(View.GONE, panel.getVisibility());

        sensor.setIsHardwareDetected(false);
        // With no hardware detected, request 8 is answered at once with 4 and the panel stays
        // hidden.
        dialog.showDialog(8, "");
        assertEquals("sendFingerPrintResult(8, 4)", NativeGame.lastCall());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void cancelButtonSends0AndHides() {
        dialog.showDialog(7, "");
        activity.findViewById(R.id.br_fingerprint_butt).performClick();
        // Lets posted work run; the whole-list check below then proves the cancel was reported
        // just once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals("[sendFingerPrintResult(7, 0)]", NativeGame.calls().toString());
        assertEquals(View.GONE, panel.getVisibility());
    }
}
