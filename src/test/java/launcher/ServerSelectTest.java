package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.bravovex.rustate.App;
import ru.bravovex.rustate.R;
import ru.bravovex.rustate.gui.selectserver.SelectServerActivity;

/** Server choice: the API's list, each slot queried over UDP, a tap saves the choice. */
@RunWith(RobolectricTestRunner.class)
public class ServerSelectTest {
    private static int gamePort;
    private static int echoPort;
    private SelectServerActivity activity;
    private LinearLayout slots;

    @After
    public void tearDown() throws Exception {
        LauncherStubs.cleanDevice();
    }

    @Before
    public void setUp() throws Exception {
        LauncherStubs.startApi();
        if (gamePort == 0) gamePort = LauncherStubs.startGame("Москва", 12, 100);
        if (echoPort == 0) echoPort = startEcho();
        // The address field is what a tap saves: slot 1 has "1", so tapping it must leave server=1
        // in the ini.
        LauncherStubs.write(LauncherStubs.DATA.resolve("servers.json"), "["
                + "{\"name\":\"Москва\",\"host\":\"127.0.0.1\",\"port\":" + gamePort + ",\"address\":\"0\"},"
                + "{\"name\":\"Тишина\",\"host\":\"127.0.0.1\",\"port\":" + LauncherStubs.freeUdpPort() + ",\"address\":\"1\"},"
                + "{\"name\":\"Нигде\",\"host\":\"no-such-host.invalid\",\"port\":7777,\"address\":\"2\"},"
                + "{\"name\":\"Эхо\",\"host\":\"127.0.0.1\",\"port\":" + echoPort + ",\"address\":\"3\"}]");
        ((App) RuntimeEnvironment.getApplication()).serversApi = "http://127.0.0.1:" + LauncherStubs.API_PORT + "/servers";
        LauncherStubs.newProcess();
        // Each test starts without the ini; tapWritesChoiceIntoExistingIni creates its own.
        LauncherStubs.delete(LauncherStubs.INI.toPath());
        activity = Robolectric.buildActivity(SelectServerActivity.class).setup().get();
        slots = activity.findViewById(R.id.server_slots_layout);
        // The echo slot (3) is not awaited here, and slotsShowPlayersOrUnavailable waits for it
        // separately.
        LauncherStubs.waitFor(() -> slots.getChildCount() == 4 && !count(2).isEmpty() && !count(1).isEmpty() && !count(0).isEmpty(), 15000);
    }

    /** Answers every packet with itself: a ping comes back whole, an info request as no info reply. */
    private static int startEcho() throws IOException {
        DatagramSocket echo = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            DatagramPacket p = new DatagramPacket(new byte[64], 64);
            try {
                while (true) {
                    echo.receive(p);
                    echo.send(p);
                    // receive shrinks the packet's length to the last datagram's size, so it is
                    // reset to 64; without this, a longer next packet would be cut.
                    p.setLength(64);
                }
            } catch (IOException e) {
            }
        });
        // A daemon thread does not keep the JVM alive; the echo socket is never closed.
        t.setDaemon(true);
        t.start();
        return echo.getLocalPort();
    }

    private String count(int slot) {
        return ((TextView) slots.getChildAt(slot).findViewById(R.id.slots_count)).getText().toString();
    }

    private void tap(int slot) throws Exception {
        View back = slots.getChildAt(slot).findViewById(R.id.server_slot_back);
        long t = SystemClock.uptimeMillis();
        // A DOWN at (1, 1), then an UP 50 ms later at the same point, acts as a tap on the slot's
        // background view.
        back.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        back.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Waiting until the view has no animation lets the tap's effects, such as writing the ini,
        // run before the test asserts.
        LauncherStubs.waitFor(() -> back.getAnimation() == null, 3000);
    }

    @Test
    public void slotsShowPlayersOrUnavailable() throws Exception {
        assertEquals("Москва", ((TextView) slots.getChildAt(0).findViewById(R.id.server_name)).getText().toString());
        assertEquals("12", count(0));
        // The maximum is shown with a leading space and a slash, next to the count.
        assertEquals(" /100", ((TextView) slots.getChildAt(0).findViewById(R.id.max_slots)).getText().toString());
        assertEquals("Недоступен", count(1));
        assertEquals("Недоступен", count(2));
        LauncherStubs.waitFor(() -> !count(3).isEmpty(), 5000);
        // The echo sends back the request itself, which is not a valid info reply, so this slot
        // must also show the "unavailable" text.
        assertEquals("Недоступен", count(3));
    }

    @Test
    public void tapWritesChoiceIntoExistingIni() throws Exception {
        // An existing ini holding server=0 must be rewritten to server=1 and confirmed with a
        // message.
        LauncherStubs.write(LauncherStubs.INI.toPath(), "[client]\nserver=0\n");
        tap(1);
        LauncherStubs.waitFor(() -> LauncherStubs.texts(activity).contains("Теперь вы будете подключаться к этому серверу!"), 3000);
        assertTrue(LauncherStubs.read(LauncherStubs.INI).contains("server=1"));
    }

    @Test
    public void tapWithoutIniWritesNothingAndBackCloses() throws Exception {
        tap(1);
        // Without the ini, a tap creates no file and shows no confirmation.
        assertFalse(LauncherStubs.INI.exists());
        assertFalse(LauncherStubs.texts(activity).contains("Теперь"));
        activity.findViewById(R.id.select_server_back_button).performClick();
        LauncherStubs.waitFor(activity::isFinishing, 3000);
    }
}
