/*
 * Maps each Screen constant to an activity class and starts that activity with a fade transition,
 * remembering the last screen opened. The shared instance is created on the first getInstance
 * call. Because currentScreen starts as INIT, a request for the recorded screen is ignored, so
 * open(activity, Screen.INIT) on a fresh navigator starts nothing.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import ru.bravovex.rustate.InitActivity;
import ru.bravovex.rustate.core.CLIENT;
import ru.bravovex.rustate.gui.downloader.DownloaderActivity;
import ru.bravovex.rustate.gui.login.ChangeLoginActivity;
import ru.bravovex.rustate.gui.permissions.PermissionRequestActivity;
import ru.bravovex.rustate.gui.selectserver.SelectServerActivity;

public class ScreenNavigator {
    public static ScreenNavigator instance;

    public Screen currentScreen;
    public Map<Screen, Class<?>> screens;

    public enum Screen {
        INIT,
        LOGIN,
        SELECT_SERVER,
        PERMISSIONS,
        DOWNLOAD,
        CLIENT
    }

    public static ScreenNavigator getInstance() {
        if (instance == null)
            instance = new ScreenNavigator();
        return instance;
    }

    public ScreenNavigator() {
        currentScreen = Screen.INIT;
        screens = new HashMap<>();
        screens.put(Screen.INIT, InitActivity.class);
        screens.put(Screen.LOGIN, ChangeLoginActivity.class);
        screens.put(Screen.PERMISSIONS, PermissionRequestActivity.class);
        screens.put(Screen.CLIENT, CLIENT.class);
        screens.put(Screen.DOWNLOAD, DownloaderActivity.class);
        screens.put(Screen.SELECT_SERVER, SelectServerActivity.class);
    }

    public void open(Activity activity, Screen screen){
        navigateTo(activity, screen, new Bundle(), false);
    }

    public void openClearingTask(Activity activity, Screen screen, boolean finish){
        navigateTo(activity, screen, new Bundle(), finish);
    }

    /**
     * With finish true, the intent carries FLAG_ACTIVITY_CLEAR_TOP and the calling activity is
     * finished before the new one starts; the bundle's extras are copied onto the intent.
     */
    public void navigateTo(Activity activity, Screen screen, Bundle bundle, boolean finish) {
        if (currentScreen != screen) {
            // The screen is recorded before the activity starts, so a repeat request for it is
            // dropped.
            currentScreen = screen;

            Intent intent = new Intent(activity, screens.get(screen));
            intent.putExtras(bundle);

            if(finish){
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.finish();
            }

            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
