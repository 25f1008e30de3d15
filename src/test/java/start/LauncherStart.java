package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import launcher.LauncherStubs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import permissions.Permissions;
import ru.bravovex.rustate.InitActivity;
import ru.bravovex.rustate.R;

/**
 * Start example 1: starts the launcher as its users do. The API replacement (stubs/api-server, its
 * own data) and a game server stand-in on 127.0.0.1:7777 start; Robolectric launches InitActivity
 * and each activity the app starts, doing the user's part (Allow, a nickname, a look at the server
 * choice). Each screen is printed with its texts and saved as target/start-launcher/NN-Screen.png.
 * Run: mvn test -Dtest=LauncherStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class LauncherStart {
    private int shot;

    @Test
    public void start() throws Exception {
        LauncherStubs.newProcess();
        LauncherStubs.startApi(Paths.get("stubs/api-server"));
        LauncherStubs.startGame(7777, "Москва", 12, 100);
        // the device's storage: its root and free space, and FileDownloader's service started
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/0"));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4000000, 2000000, 2000000);
        LauncherStubs.bindDownloadService();

        Activity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        while (activity != null) {
            show(activity);
            switch (activity.getClass().getSimpleName()) {
                case "PermissionRequestActivity":
                    activity.findViewById(R.id.login_allow_button).performClick();
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.PERMISSIONS);
                    activity.onRequestPermissionsResult(300, Permissions.PERMISSIONS, new int[Permissions.PERMISSIONS.length]);
                    break;
                case "ChangeLoginActivity":
                    activity.findViewById(R.id.server_info_text).performClick();
                    Activity servers = next(activity);
                    show(servers);
                    servers.findViewById(R.id.select_server_back_button).performClick();
                    LauncherStubs.waitFor(servers::isFinishing, 3000);
                    ((EditText) activity.findViewById(R.id.nickname_input)).setText("Player");
                    activity.findViewById(R.id.submit_button).performClick();
                    break;
                default:
                    break;
            }
            activity = next(activity);
        }
    }

    /** Waits for the activity this one starts and launches it as Android would; null for CLIENT. */
    private Activity next(Activity from) throws Exception {
        Intent intent;
        do { // the system's own screens (the permission dialog) are passed over
            LauncherStubs.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 60000);
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent.getComponent() == null);
        System.out.println("== " + from.getClass().getSimpleName() + " starts " + intent.getComponent().getShortClassName());
        if (intent.getComponent().getClassName().endsWith("CLIENT")) return null;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until the screen has what it loads, then prints its texts and saves its picture. */
    private void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        LauncherStubs.waitFor(() -> {
            String texts = LauncherStubs.texts(activity);
            switch (name) {
                case "InitActivity": return texts.contains("Вы вошли") || shadowOf(activity).peekNextStartedActivity() != null;
                case "ChangeLoginActivity": return activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE;
                case "SelectServerActivity": return texts.contains(" /100") && texts.contains("Недоступен");
                case "DownloaderActivity": return texts.contains("Распаковка") || shadowOf(activity).peekNextStartedActivity() != null;
                default: return true;
            }
        }, 20000);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        System.out.println("== Screen " + name + ":\n" + LauncherStubs.texts(activity));
        View decor = activity.getWindow().getDecorView();
        LauncherStubs.waitFor(() -> decor.getWidth() > 0, 5000);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/start-launcher", String.format("%02d-%s.png", ++shot, name));
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   picture: " + out.getAbsolutePath());
    }
}
