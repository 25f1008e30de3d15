package api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.bravovex.rustate.App;
import ru.bravovex.rustate.R;

/**
 * Retrofit client of the launcher's HTTP API. The base address is the string resource api_base_url.
 */
public final class ApiClient {
    private static ApiClient instance;

    private final ApiService api;

    private ApiClient(String baseUrl) {
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // callbacks on the main thread, as Retrofit does on Android
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null)
            instance = new ApiClient(App.getInstance().getString(R.string.api_base_url));
        return instance;
    }

    public ApiService getApi() {
        return api;
    }
}
