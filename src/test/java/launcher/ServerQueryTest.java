package launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import installer.ServerQuery;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

/** installer.ServerQuery against the game server stand-in, a silent port and a wrong answer. */
public class ServerQueryTest {
    @Test
    public void onlineAndInfoFromStandIn() throws Exception {
        ServerQuery query = new ServerQuery("127.0.0.1", LauncherStubs.startGame("Тест", 7, 50));
        assertTrue(query.isOnline());
        assertArrayEquals(new String[]{"0", "7", "50", "Тест", "Stand-in", "Русский"}, query.fetchInfo());
        query.close();
    }

    @Test
    public void noAnswerIsOffline() throws Exception {
        // freeUdpPort closes its socket before returning, so this port has no listener and every
        // request goes unanswered.
        ServerQuery query = new ServerQuery("127.0.0.1", LauncherStubs.freeUdpPort());
        assertFalse(query.isOnline());
        query.close();
    }

    @Test
    public void shortOrMalformedReplies() throws Exception {
        // Port 0 lets the system pick a free port, which the query reads back through
        // getLocalPort.
        try (DatagramSocket server = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            Thread t = new Thread(() -> {
                byte[] buf = new byte[64];
                try {
                    while (true) {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        server.receive(p);
                        // header and opcode, then a player count cut short
                        byte[] reply = {'S', 'A', 'M', 'P', 127, 0, 0, 1, 0, 0, buf[10], 0, 7};
                        server.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
                    }
                } catch (IOException closed) {
                }
            });
            t.start();
            ServerQuery query = new ServerQuery("127.0.0.1", server.getLocalPort());
            // The short reply must count as offline and make fetchInfo fail.
            assertFalse(query.isOnline());
            try {
                query.fetchInfo();
                fail();
            } catch (IOException expected) {
            }
            query.close();
        }
    }
}
