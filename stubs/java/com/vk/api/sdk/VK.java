package com.vk.api.sdk;

import android.app.Activity;
import android.content.Intent;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.exceptions.VKAuthException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the VK sign-in SDK's entry point (no registry serves the SDK, and a sign-in service
 * is not rebuilt). {@link #login} asks for sign-in with an activity result, as the SDK does; the
 * activity hands that result to {@link #onActivityResult}, which calls back with the account the
 * result holds ({@link #EXTRA_USER_ID}, {@link #EXTRA_TOKEN}, {@link #EXTRA_EMAIL}) or with the
 * failure. A run plays the VK app's part by sending that result.
 */
public final class VK {
    public static final String ACTION_LOGIN = "com.vk.auth.LOGIN";
    public static final String EXTRA_SCOPES = "vk_scopes";
    public static final String EXTRA_USER_ID = "vk_user_id";
    public static final String EXTRA_TOKEN = "vk_access_token";
    public static final String EXTRA_EMAIL = "vk_email";
    public static final int REQUEST_CODE = 282;

    private VK() {
    }

    /** Starts the VK sign-in for a result. */
    public static void login(Activity activity, List<VKScope> scopes) {
        ArrayList<String> names = new ArrayList<>();
        for (VKScope scope : scopes) names.add(scope.name());
        activity.startActivityForResult(new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_SCOPES, names), REQUEST_CODE);
    }

    /** Hands a VK sign-in result to the callback; returns false for other requests. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != REQUEST_CODE) return false;
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_TOKEN)) {
            callback.onLogin(new VKAccessToken(data.getLongExtra(EXTRA_USER_ID, 0), data.getStringExtra(EXTRA_TOKEN),
                    data.getStringExtra(EXTRA_EMAIL)));
        } else {
            callback.onLoginFailed(new VKAuthException(resultCode == Activity.RESULT_CANCELED ? "VK sign-in cancelled" : "VK sign-in failed"));
        }
        return true;
    }
}
