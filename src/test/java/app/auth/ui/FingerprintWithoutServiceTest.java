/*
 * Covers a device that lacks the fingerprint system service. With the service marked unavailable
 * before the activity is built, a request with id 9 is still answered, with the same code 4 that
 * the other test expects when no sensor is detected.
 */
package app.auth.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.nvidia.devtech.NativeGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import ru.bravovex.rustate.core.CLIENT;

/** A device without the fingerprint service: its manager is null before the activity starts. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintWithoutServiceTest {
    @Test
    public void withoutTheServiceTheGameHearsNoSensor() {
        ShadowServiceManager.setServiceAvailability(Context.FINGERPRINT_SERVICE, false);
        CLIENT activity = Robolectric.buildActivity(CLIENT.class).setup().get();
        activity.fingerprintDialog.showDialog(9, "");
        assertEquals("sendFingerPrintResult(9, 4)", NativeGame.lastCall());
    }
}
