package api;

/**
 * One game server of the API's list; address is the value the game client's settings keep.
 */
public class Server {
    private String name;
    private String host;
    private int port;
    private String address;

    public String getName() {
        return name;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getAddress() {
        return address;
    }
}
