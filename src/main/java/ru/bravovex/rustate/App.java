/*
 * Keeps a static reference to the running Application and public fields for the service addresses,
 * client version and game URL, the same set ConfigResponse carries.
 */
package ru.bravovex.rustate;

import android.app.Application;

/**
 * The application: holds the API addresses the launcher loads from the config.
 */
public class App extends Application {
    private static App instance;

    public String authApi;
    public String registerApi;
    public String serversApi;
    public String newsApi;
    public String donateApi;
    public String filesApi;
    public String forumApi;
    public String updateApi;
    public String supportApi;
    public String rulesApi;
    public String gameUrl;
    public Number targetClientVersion;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate; getInstance returns null until this runs.
        instance = this;
    }
}
