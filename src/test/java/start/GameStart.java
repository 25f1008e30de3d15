package start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.nvidia.devtech.NativeGame;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ru.bravovex.rustate.R;
import ru.bravovex.rustate.core.CLIENT;

/**
 * Start example: opens the in-game activity (CLIENT) under Robolectric and plays the native game's
 * part: it shows the login form with a name, enters a password and presses the auth button, then
 * prints what reached the game's stand-in and saves the screen as target/game-start.png.
 * Run: mvn test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land")
public class GameStart {
    @Test
    public void start() throws Exception {
        CLIENT activity = Robolectric.buildActivity(CLIENT.class).setup().get();
        System.out.println("CLIENT started; the game calls loginScreen.showLogin(\"Ivan_Petrov\")");
        activity.loginScreen.showLogin("Ivan_Petrov");
        EditText password = activity.findViewById(R.id.auth_pass_et);
        password.setText("secret1");
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        activity.findViewById(R.id.auth_btn_auth).performClick();
        System.out.println("Reached the game: " + NativeGame.calls());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lets the fade-in end
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/game-start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png.getAbsolutePath());
    }
}
