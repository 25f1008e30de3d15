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
        show(activity);
        while (activity != null && !activity.getClass().getSimpleName().equals("CLIENT")) {
            switch (activity.getClass().getSimpleName()) {
                case "PermissionRequestActivity":
                    activity.findViewById(R.id.login_allow_button).performClick();
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.PERMISSIONS);
                    activity.onRequestPermissionsResult(300, Permissions.PERMISSIONS, new int[Permissions.PERMISSIONS.length]);
                    break;
                case "ChangeLoginActivity":
                    Activity login = activity;
                    LauncherStubs.waitFor(() -> LauncherStubs.texts(login).contains("сервер"), 10000);
                    show(login);
                    login.findViewById(R.id.server_info_text).performClick();
                    Activity servers = next(login);
                    LauncherStubs.waitFor(() -> LauncherStubs.texts(servers).contains(" /100") && LauncherStubs.texts(servers).contains("Недоступен"), 15000);
                    show(servers);
                    servers.findViewById(R.id.select_server_back_button).performClick();
                    LauncherStubs.waitFor(servers::isFinishing, 3000);
                    ((EditText) login.findViewById(R.id.nickname_input)).setText("Player");
                    login.findViewById(R.id.submit_button).performClick();
                    break;
                default:
                    break;
            }
            activity = next(activity);
        }
    }

    /** Waits for the activity this one starts, launches it as Android would, and shows it. */
    private Activity next(Activity from) throws Exception {
        LauncherStubs.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 60000);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent.getComponent() == null) {
            System.out.println("== intent " + intent);
            return null;
        }
        System.out.println("== " + from.getClass().getSimpleName() + " starts " + intent.getComponent().getShortClassName());
        if (intent.getComponent().getClassName().endsWith("CLIENT")) return null;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        if (activity.getClass() == InitActivity.class)
            LauncherStubs.waitFor(() -> LauncherStubs.texts(activity).contains("Вы вошли") || shadowOf(activity).peekNextStartedActivity() != null, 10000);
        if (activity.getClass().getSimpleName().equals("DownloaderActivity"))
            LauncherStubs.waitFor(() -> LauncherStubs.texts(activity).contains("%"), 20000);
        show(activity);
        return activity;
    }

    private void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== Screen " + name + ":\n" + LauncherStubs.texts(activity));
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/start-launcher", String.format("%02d-%s.png", ++shot, name));
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   picture: " + out.getAbsolutePath());
    }
}
