/*
 * Stand-in for a game server's UDP query port (a game's server is not rebuilt): answers the query
 * packets from its own settings. Run: java stubs/game-server/GameServer.java PORT [NAME PLAYERS MAX]
 * A request is "SAMP", 4 address bytes, 2 port bytes and an opcode: 'p' (ping, 4 more bytes) is
 * echoed back; 'i' gets the 11-byte header, password flag, players and max (2 bytes LE each), then
 * hostname, gamemode and language (each a 4-byte LE length and windows-1251 bytes).
 */
import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;

public class GameServer {
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        String name = args.length > 1 ? args[1] : "Stand-in server";
        int players = args.length > 2 ? Integer.parseInt(args[2]) : 12;
        int max = args.length > 3 ? Integer.parseInt(args[3]) : 100;
        Charset cs = Charset.forName("windows-1251");
        try (DatagramSocket socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"))) {
            System.out.println("Game server stand-in on 127.0.0.1:" + port + " (" + name + ", " + players + "/" + max + ")");
            byte[] buf = new byte[512];
            while (true) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                byte[] req = Arrays.copyOf(p.getData(), p.getLength());
                if (req.length < 11 || !new String(req, 0, 4, cs).equals("SAMP")) continue;
                byte[] reply;
                if (req[10] == 'p' && req.length == 15) {
                    reply = req;
                } else if (req[10] == 'i') {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    out.write(req, 0, 11);
                    ByteBuffer b = ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN);
                    out.write(b.put((byte) 0).putShort((short) players).putShort((short) max).array());
                    for (String s : new String[]{name, "Stand-in", "Русский"}) {
                        byte[] t = s.getBytes(cs);
                        out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(t.length).array());
                        out.write(t);
                    }
                    reply = out.toByteArray();
                } else continue;
                socket.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
            }
        }
    }
}
