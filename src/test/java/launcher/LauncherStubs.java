package launcher;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts the stubs/ servers on 127.0.0.1 for the launcher's tests and the start example. */
public final class LauncherStubs {
    /** The port of the app's api_base_url resource (src/main/res/values/launcher.xml). */
    public static final int API_PORT = 18080;
    public static final Path DATA = Paths.get(System.getProperty("java.io.tmpdir"), "rustate-api-stub");
    public static final String GAME = "/storage/emulated/0/GC/GAMES/RU_RU/RUSSIAN_STATE/";
    public static final File INI = new File(GAME + "SAMP/client-settings.ini");
    private static Process api;
    private static android.os.IBinder binder;

    /**
     * The host's part of a fresh app process: no screen state, and Choreographer frames that follow
     * the clock (else the splash's endless pulse makes every idle() run forever).
     */
    public static void newProcess() {
        app.util.ScreenNavigator.instance = null;
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
    }

    /** Starts the API replacement on API_PORT serving DATA, unless it already answers there. */
    public static void startApi() throws Exception {
        Files.createDirectories(DATA.resolve("game"));
        startApi(DATA);
    }

    public static void startApi(Path data) throws Exception {
        if (!answers()) {
            api = start("stubs/api-server/ApiServer.java", String.valueOf(API_PORT), data.toString());
            waitFor(LauncherStubs::answers, 30000);
        }
    }

    public static void stopApi() throws Exception {
        if (api != null) api.destroy();
        if (api != null) api.waitFor();
        api = null;
        waitFor(() -> !answers(), 5000);
    }

    /**
     * Does the system's part for FileDownloader: Robolectric starts no bound service by itself, so
     * its download service is created here (once, as the library's state outlives a test) and
     * handed to the library's bindService.
     */
    public static void bindDownloadService() {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(),
                FileDownloadService.SeparateProcessService.class);
        if (binder == null)
            binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get().onBind(intent);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
    }

    /** Starts the game server stand-in on a free UDP port and returns the port. */
    public static int startGame(String name, int players, int max) throws Exception {
        return startGame(freeUdpPort(), name, players, max);
    }

    public static int startGame(int port, String name, int players, int max) throws Exception {
        start("stubs/game-server/GameServer.java", String.valueOf(port), name, "" + players, "" + max);
        for (int i = 0; i < 300; i++) {
            installer.ServerQuery q = new installer.ServerQuery("127.0.0.1", port);
            boolean online = q.isOnline();
            q.close();
            if (online) return port;
            Thread.sleep(100);
        }
        throw new IOException("The game server stand-in did not start");
    }

    public static int freeUdpPort() throws IOException {
        try (DatagramSocket s = new DatagramSocket()) {
            return s.getLocalPort();
        }
    }

    private static Process start(String file, String... args) throws IOException {
        List<String> cmd = new java.util.ArrayList<>(List.of(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(), file));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        return p;
    }

    private static boolean answers() {
        try (Socket s = new Socket("127.0.0.1", API_PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Replaces the API replacement's game folder with these files (path, text, path, text ...). */
    public static void serveGame(String... files) throws IOException {
        delete(DATA.resolve("game"));
        for (int i = 0; i < files.length; i += 2) write(DATA.resolve("game").resolve(files[i]), files[i + 1]);
    }

    /** Removes what the tests made on the device paths: the game folder and the downloads. */
    public static void cleanDevice() throws IOException {
        delete(Paths.get(GAME));
        delete(Paths.get("/storage/emulated/0/Android/data/ru.bravovex.rustate"));
    }

    public static void write(Path file, String text) throws IOException {
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    public static String read(File file) throws IOException {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    public static void delete(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    /**
     * Runs the main looper, its clock following the real one, until the condition holds; fails
     * after timeoutMs.
     */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
        }
    }

    /** Waits for the activity that this one starts and gives its class name. */
    public static String started(Activity activity, long timeoutMs) throws InterruptedException {
        waitFor(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null, timeoutMs);
        return org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The app's log file (HelperActivity.writeActivityLog). */
    public static String log(Activity activity) {
        try {
            return read(new File(activity.getExternalFilesDir(null), "logs.txt"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Every text shown under the activity's window, in layout order. */
    public static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }
}
