package installer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Random;

/**
 * The game servers' UDP query: "SAMP", the server's IPv4 address, its port (little-endian) and an
 * opcode. 'p' (ping) is answered with the same packet, 'i' (info) with the header followed by the
 * password flag, players, max players, hostname, gamemode and language.
 */
public class ServerQuery {
    private static final int TIMEOUT_MS = 1000;
    private static final Charset CHARSET = Charset.forName("windows-1251");

    private final InetAddress address;
    private final int port;
    private final DatagramSocket socket;

    public ServerQuery(String address, int port) throws IOException {
        this.address = InetAddress.getByName(address);
        this.port = port;
        this.socket = new DatagramSocket();
        socket.setSoTimeout(TIMEOUT_MS);
    }

    private ByteBuffer request(char opcode, int extra) {
        ByteBuffer b = ByteBuffer.allocate(11 + extra).order(ByteOrder.LITTLE_ENDIAN);
        b.put("SAMP".getBytes(CHARSET)).put(address.getAddress(), 0, 4).putShort((short) port).put((byte) opcode);
        return b;
    }

    private byte[] send(byte[] data) throws IOException {
        socket.send(new DatagramPacket(data, data.length, address, port));
        DatagramPacket reply = new DatagramPacket(new byte[2048], 2048);
        socket.receive(reply);
        return Arrays.copyOf(reply.getData(), reply.getLength());
    }

    /** True when the ping comes back unchanged within the timeout. */
    public boolean isOnline() {
        ByteBuffer b = request('p', 4);
        byte[] ping = new byte[4];
        new Random().nextBytes(ping);
        byte[] data = b.put(ping).array();
        try {
            return Arrays.equals(send(data), data);
        } catch (IOException e) {
            return false;
        }
    }

    /** Password flag, players, max players, hostname, gamemode and language, as strings. */
    public String[] fetchInfo() throws IOException {
        byte[] reply = send(request('i', 0).array());
        try {
            ByteBuffer b = ByteBuffer.wrap(reply).order(ByteOrder.LITTLE_ENDIAN);
            if (reply[10] != 'i')
                throw new IOException("Not an info reply");
            b.position(11);
            String[] info = new String[6];
            info[0] = String.valueOf(b.get());
            info[1] = String.valueOf(b.getShort() & 0xFFFF);
            info[2] = String.valueOf(b.getShort() & 0xFFFF);
            for (int i = 3; i < 6; i++) {
                byte[] text = new byte[b.getInt()];
                b.get(text);
                info[i] = new String(text, CHARSET);
            }
            return info;
        } catch (RuntimeException e) {
            throw new IOException("Malformed info reply", e);
        }
    }

    public void close() {
        socket.close();
    }
}
