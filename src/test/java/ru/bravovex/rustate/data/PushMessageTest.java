/*
 * Tests how FirebaseMessageReceiver handles data messages under Robolectric. setUp creates the
 * service and gets its NotificationManager. The receive helper passes a RemoteMessage with the
 * given data and asserts that exactly one notification was posted. The title and text must land in
 * the notification extras, on channel "channelId", with a content intent for InitActivity. Without
 * an image, the large icon has the round launcher icon's size. With an image URL, the icon is the
 * 7×5 picture served by a local HttpServer. An empty data map must post nothing.
 */
package ru.bravovex.rustate.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.bravovex.rustate.InitActivity;
import ru.bravovex.rustate.R;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private FirebaseMessageReceiver receiver;
    private NotificationManager manager;

    @Before
    public void setUp() {
        // setupService also runs the service's onCreate, so it is ready to receive messages.
        receiver = Robolectric.setupService(FirebaseMessageReceiver.class);
        manager = receiver.getSystemService(NotificationManager.class);
    }

    private Notification receive(Map<String, String> data) {
        receiver.onMessageReceived(new RemoteMessage.Builder("app").setData(data).build());
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Exactly one notification is expected, so a message that posted several, or none, fails
        // here.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private Bitmap largeIcon(Notification notification) {
        // The Icon is loaded as a drawable so its bitmap size can be compared.
        return ((BitmapDrawable) notification.getLargeIcon().loadDrawable(receiver)).getBitmap();
    }

    @Test
    public void dataMessageShowsNotificationThatOpensTheApp() {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Новости");
        data.put("text", "Сервер открыт");
        Notification notification = receive(data);

        assertEquals("channelId", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("channelId"));
        assertEquals("Новости", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Сервер открыт", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(InitActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Only width and height are compared, not pixels.
        Bitmap launcher = BitmapFactory.decodeResource(receiver.getResources(), R.mipmap.ic_launcher_round);
        assertEquals(launcher.getWidth(), largeIcon(notification).getWidth());
        assertEquals(launcher.getHeight(), largeIcon(notification).getHeight());
    }

    @Test
    public void imageUrlBecomesTheLargeIcon() throws Exception {
        byte[] png;
        try (InputStream in = getClass().getResourceAsStream("push_image.png")) {
            png = in.readAllBytes();
        }
        // Port 0 picks a free port, which the image URL then reads from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/push.png", exchange -> {
            // The response length is set to the image's byte count before the body is written.
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        try {
            Map<String, String> data = new HashMap<>();
            data.put("title", "Акция");
            data.put("image", "http://127.0.0.1:" + server.getAddress().getPort() + "/push.png");
            Bitmap icon = largeIcon(receive(data));
            assertEquals(7, icon.getWidth());
            assertEquals(5, icon.getHeight());
        } finally {
            // Stopped in finally, so the server is released even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void emptyDataShowsNothing() {
        // This calls the receiver directly rather than through receive, which would demand exactly
        // one notification.
        receiver.onMessageReceived(new RemoteMessage.Builder("app").setData(new HashMap<>()).build());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
