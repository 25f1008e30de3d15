/*
 * Replacement of the launcher's HTTP API server (the real one can't be had here), on the JDK's
 * HttpServer at 127.0.0.1. Run from the repository root:
 *     java stubs/api-server/ApiServer.java PORT [DATA_DIR]
 * DATA_DIR (default stubs/api-server) holds api.properties (targetClientVersion), servers.json
 * (name, host, port, address of each game server), game/ (the game's files) and optionally
 * client.apk. It serves:
 *   /config    the API config; every address in it points at this server
 *   /servers   servers.json
 *   /files     the files under game/, computed per request: path below game/ and md5 (as "size");
 *              *.ini files, settings that the client rewrites, are left out
 *   /game.zip  game/ zipped per request (or DATA_DIR/game.zip if present)
 *   /NAME      any other file of DATA_DIR, e.g. /client.apk
 * Downloads answer Range requests (206 with Content-Range), as download clients expect.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApiServer {
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/api-server").toAbsolutePath().normalize();
        String base = "http://127.0.0.1:" + port + "/";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                handle(ex, data, base);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("API server on " + base + " serving " + data);
    }

    static void handle(HttpExchange ex, Path data, String base) throws Exception {
        String path = ex.getRequestURI().getPath();
        System.out.println(ex.getRequestMethod() + " " + path);
        Path game = data.resolve("game");
        if (path.equals("/config")) {
            Properties settings = new Properties();
            Path props = data.resolve("api.properties");
            if (Files.exists(props))
                try (FileInputStream in = new FileInputStream(props.toFile())) { settings.load(in); }
            StringBuilder json = new StringBuilder("{");
            for (String api : new String[]{"auth", "register", "servers", "news", "donate", "files", "forum", "support", "rules"})
                json.append('"').append(api).append("Api\":\"").append(base).append(api).append("\",");
            json.append("\"updateApi\":\"").append(base).append("client.apk\",")
                    .append("\"gameUrl\":\"").append(base).append("game.zip\",")
                    .append("\"targetClientVersion\":").append(Integer.parseInt(settings.getProperty("targetClientVersion", "102").trim()))
                    .append('}');
            send(ex, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/servers")) {
            send(ex, 200, "application/json", Files.readAllBytes(data.resolve("servers.json")));
        } else if (path.equals("/files")) {
            StringBuilder json = new StringBuilder("[");
            for (Path f : files(game)) {
                if (f.toString().endsWith(".ini")) continue; // settings the client rewrites
                if (json.length() > 1) json.append(',');
                json.append("{\"path\":\"").append(game.relativize(f).toString().replace('\\', '/'))
                        .append("\",\"size\":\"").append(md5(f)).append("\"}");
            }
            send(ex, 200, "application/json", json.append(']').toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/game.zip") && !Files.exists(data.resolve("game.zip"))) {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                for (Path f : files(game)) {
                    out.putNextEntry(new ZipEntry(game.relativize(f).toString().replace('\\', '/')));
                    Files.copy(f, out);
                    out.closeEntry();
                }
            }
            sendFile(ex, zip.toByteArray());
        } else {
            Path file = data.resolve(path.substring(1)).normalize();
            if (file.startsWith(data) && Files.isRegularFile(file))
                sendFile(ex, Files.readAllBytes(file));
            else
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    static List<Path> files(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    static String md5(Path f) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f));
        return String.format("%032x", new BigInteger(1, d));
    }

    /** A download, or the part a "Range: bytes=FROM-[TO]" header asks for. */
    static void sendFile(HttpExchange ex, byte[] body) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(ex, 200, "application/octet-stream", body);
            return;
        }
        String[] fromTo = range.substring(6).split("-", -1);
        int from = Integer.parseInt(fromTo[0]);
        int to = fromTo[1].isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(fromTo[1]), body.length - 1);
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        send(ex, 206, "application/octet-stream", java.util.Arrays.copyOfRange(body, from, to + 1));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            // 64 KB every 10 ms (about 6 MB/s), like a network link, so that clients see progress
            for (int off = 0; off < body.length; off += 65536) {
                out.write(body, off, Math.min(65536, body.length - off));
                out.flush();
                if (body.length > 65536) Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

}
