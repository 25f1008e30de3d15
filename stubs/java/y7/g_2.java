package y7;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import z7.a_2;
import z7.b_2;
import z7.f_2;

/**
 * Stand-in for the VK sign-in SDK's entry point (no registry serves the SDK, and a sign-in service
 * is not rebuilt). {@link #s} asks for sign-in with an activity result, as the SDK does; the
 * activity hands that result to {@link #onActivityResult}, which calls back with the account the
 * result holds ({@link #EXTRA_USER_ID}, {@link #EXTRA_TOKEN}, {@link #EXTRA_EMAIL}) or with the
 * failure. A run plays the VK app's part by sending that result.
 */
public final class g_2 {
    public static final String ACTION_LOGIN = "com.vk.auth.LOGIN";
    public static final String EXTRA_SCOPES = "vk_scopes";
    public static final String EXTRA_USER_ID = "vk_user_id";
    public static final String EXTRA_TOKEN = "vk_access_token";
    public static final String EXTRA_EMAIL = "vk_email";
    public static final int REQUEST_CODE = 282;

    private g_2() {
    }

    /** Login: starts the VK sign-in for a result. */
    public static void s(Activity activity, List<f_2> scopes) {
        ArrayList<String> names = new ArrayList<>();
        for (f_2 scope : scopes) names.add(scope.name());
        activity.startActivityForResult(new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_SCOPES, names), REQUEST_CODE);
    }

    /** Hands a VK sign-in result to the callback; returns false for other requests. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, b_2 callback) {
        if (requestCode != REQUEST_CODE) return false;
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_TOKEN)) {
            callback.a(new a_2(data.getLongExtra(EXTRA_USER_ID, 0), data.getStringExtra(EXTRA_TOKEN),
                    data.getStringExtra(EXTRA_EMAIL)));
        } else {
            callback.b(new b8.f_2(resultCode == Activity.RESULT_CANCELED ? "VK sign-in cancelled" : "VK sign-in failed"));
        }
        return true;
    }
}
