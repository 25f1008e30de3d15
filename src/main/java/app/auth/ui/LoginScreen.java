/*
 * Runs the account login panel: the login and password fields are checked when the keyboard's
 * action key is pressed, and accepted values are kept in credentials. The auth button sends both
 * values to the native layer as windows-1251 bytes with sendLoginInfo mode 0, and the restore link
 * sends mode 1 with the login and a fixed marker in the password slot. Google sign-in goes through
 * an activity result launcher registered on NvEventQueueActivity and ends in a success toast or a
 * status-code error toast. VK sign-in is started through VK.login. showLogin resets and opens the
 * panel, and showPasswordError reports a rejected password and the attempts left.
 */
package app.auth.ui;

import toast.ToastUtils;

import android.app.Activity;
import android.content.Intent;
import android.icu.text.Transliterator;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.VideoView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.nvidia.devtech.NvEventQueueActivity;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.exceptions.VKAuthException;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import ru.bravovex.rustate.R;

import app.ui.ViewUtils;

import app.util.HelperActivity;

public class LoginScreen implements View.OnClickListener {
    /**
     * Only validateField fills it, and only when a field passes its rules. clearFields empties
     * both values and showPasswordError empties the password; the auth button reads this object,
     * not the text fields.
     */
    public Credentials credentials;
    private Activity activity;
    private ConstraintLayout mainLayout;
    private VideoView backgroundVideo;
    private Button authButton;
    private TextView restoreText;
    /**
     * Index 0 is the login field and 1 the password field; inputResults holds the check or cross
     * mark for the field at the same index.
     */
    private EditText[] inputs = new EditText[2];
    private TextView[] inputResults = new TextView[2];
    /**
     * Index 0 starts Google sign-in, 1 starts VK sign-in, and 2 shows an error and hides itself.
     */
    private ImageView[] providerIcons = new ImageView[3];
    private GoogleSignInClient googleClient = null;

    public LoginScreen(Activity activity) {
        // VK login callback; it is created but never registered
        new VKAuthCallback() {
            @Override
            public void onLogin(VKAccessToken result) {
                String userId = String.valueOf(result.getUserId());
                onVkLoginSuccess(userId);
            }

            @Override
            public void onLoginFailed(VKAuthException error) {
                HelperActivity.writeActivityLog(LoginScreen.this.activity, 'e', error.getMessage());
            }
        };

        credentials = new Credentials("", "", "");
        this.activity = activity;
        mainLayout = activity.findViewById(R.id.login_main);
        backgroundVideo = activity.findViewById(R.id.background_video_login);
        ToggleButton autoBox = activity.findViewById(R.id.login_auth_automatic);
        restoreText = activity.findViewById(R.id.auth_btn_restore);

        inputs[0] = activity.findViewById(R.id.auth_login_et);
        inputs[1] = activity.findViewById(R.id.auth_pass_et);

        inputResults[0] = activity.findViewById(R.id.login_auth_login_result);
        inputResults[1] = activity.findViewById(R.id.login_auth_pass_result);

        authButton = activity.findViewById(R.id.auth_btn_auth);
        providerIcons[0] = activity.findViewById(R.id.login_auth_google);
        providerIcons[1] = activity.findViewById(R.id.login_auth_vk);
        providerIcons[2] = activity.findViewById(R.id.login_auth_bgconnect);

        authButton.setOnClickListener(this);
        restoreText.setOnClickListener(this);
        providerIcons[0].setOnClickListener(this);
        providerIcons[1].setOnClickListener(this);
        providerIcons[2].setOnClickListener(this);

        setEditorListeners();

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com").requestProfile()
                .build();

        googleClient = GoogleSignIn.getClient(activity, gso);
        // Signing out here drops any Google account cached from an earlier session.
        googleClient.signOut();

        ViewUtils.hide(mainLayout, false);
    }

    private void showGoogleLoginSuccess() {
        ToastUtils.success(activity, "Авторизация успешна!").show();
    }

    private void showVkLoginSuccess() {
        ToastUtils.success(activity, "Авторизация успешна!").show();
    }

    private boolean onLoginEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL is what an Enter key on a hardware keyboard reports, so it is handled like the
        // soft keyboard's action keys.
        if (actionId == EditorInfo.IME_NULL
                || actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_DONE) {
            String input = inputs[0].getText().toString();
            // Login text that contains Cyrillic is rewritten in the field in Latin letters, using
            // the BGN romanisation, before it is validated.
            Transliterator toLatin = Transliterator.getInstance("Russian-Latin/BGN");

            if (!ViewUtils.isCyrillicFree(input))
                inputs[0].setText(toLatin.transliterate(input));

            validateField(inputs[0]);
        }
        // Returning false leaves the action unconsumed, so the keyboard still performs its default
        // step, such as moving focus on Next.
        return false;
    }

    private boolean onPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_NULL
                || actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_DONE)
            validateField(inputs[1]);

        return false;
    }

    /**
     * Returns true only when the given field is one of the two inputs and passes its rules. On
     * acceptance the value goes into credentials and a check mark is shown. On rejection the text
     * is cleared so the hint shows the reason, a cross is shown, and the earlier credentials value
     * stays as it was.
     */
    public boolean validateField(EditText et) {
        String input = et.getText().toString();

        if (et == inputs[0]) {
            if (input.isEmpty()) {
                et.setText("");
                et.setHint("Введите логин");
                inputResults[0].setText("✖");
            } else if (!input.contains("_")) {
                et.setText("");
                et.setHint("Должен быть символ _");
                inputResults[0].setText("✖");
            } else if (input.length() >= 4) {
                credentials.login = input;
                inputResults[0].setText("✓");
                return true;
            } else {
                et.setText("");
                et.setHint("Не менее 4 символов");
                inputResults[0].setText("✖");
            }
        }

        if (et == inputs[1]) {
            if (input.isEmpty()) {
                et.setText("");
                et.setHint("Введите пароль");
                inputResults[1].setText("✖");
            } else if (input.length() < 6) {
                et.setText("");
                et.setHint("Не менее 6 символов");
                inputResults[1].setText("✖");
            } else {
                credentials.password = input;
                inputResults[1].setText("✓");
                return true;
            }
        }

        // Reached for any rejected input and for an EditText that is neither of the two fields.
        return false;
    }

    public GoogleSignInClient getGoogleClient() {
        return googleClient;
    }

    public void stopVideo() {
        backgroundVideo.stopPlayback();
        ViewUtils.hide(mainLayout, true);
    }

    public void clearFields() {
        // Both credentials are emptied, but only the password field's text and mark are reset; the
        // login field keeps its text and mark.
        credentials.login = "";
        credentials.password = "";
        inputs[1].setText("");
        inputs[1].setHint("Пароль *");
        inputResults[1].setText("");
        // Resets the restore link text, which removes any attempts notice set by
        // showPasswordError.
        restoreText.setText("Не удается войти? Восстановить аккаунт");
    }

    public void onGoogleLoginSuccess(String token) {
        // The toast is posted through runOnUiThread, so this can be called from any thread.
        activity.runOnUiThread(this::showGoogleLoginSuccess);
    }

    public void onVkLoginSuccess(String userId) {
        activity.runOnUiThread(this::showVkLoginSuccess);
    }

    /**
     * A field initializer, so it runs before the constructor body. It registers on the
     * NvEventQueueActivity singleton, not on the activity passed in, and registerForActivityResult
     * must be called before that activity reaches the STARTED state. A LoginScreen therefore has
     * to be created early in that activity's lifecycle.
     */
    public ActivityResultLauncher<Intent> googleSignInLauncher = NvEventQueueActivity.getInstance().registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    try {
                        // getResult throws ApiException when sign-in did not succeed; its status
                        // code goes to both a toast and the log.
                        GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(result.getData()).getResult(ApiException.class);
                        String token = account.getIdToken();
                        onGoogleLoginSuccess(token);
                    } catch (ApiException e) {
                        ToastUtils.error(activity, "Ошибка авторизации через гугл: " + e.getStatusCode()).show();
                        HelperActivity.writeActivityLog(activity, 'e', "Error google auth: " + e.getStatusCode());
                    }
                }
            });

    private class Credentials {
        public String login;
        public String password;

        private Credentials(String login, String password, String extra) {
            this.login = login;
            this.password = password;
        }
    }

    @Override
    public void onClick(View v) {
        // Every click plays the animation first, whichever view was tapped.
        v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.btn_click));

        if (v == providerIcons[0]) {
            // With an account already signed in, the sign-in intent is launched only after the
            // task returned by signOut() completes.
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
            if (account != null)
                getGoogleClient().signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        googleSignInLauncher.launch(getGoogleClient().getSignInIntent());
                    }
                });
            else
                googleSignInLauncher.launch(getGoogleClient().getSignInIntent());
        }

        if (v == providerIcons[1]) {
            // Starts VK sign-in with only the email scope.
            VK.login(activity, Arrays.asList(VKScope.EMAIL));
        }

        if (v == providerIcons[2]) {
            ToastUtils.error(activity, "E:#005. BGConnect недоступен в сервисе 'RUSSIAN STATE'").show();
            // GONE removes the icon from the layout, so this error can be triggered only once.
            providerIcons[2].setVisibility(View.GONE);
        }

        if (v == restoreText) {
            try {
                // Mode 1 sends the current login, which may be empty, with the literal marker in
                // the password slot. getBytes with a charset name can throw the checked
                // UnsupportedEncodingException; it is only logged, and nothing is sent.
                NvEventQueueActivity.getInstance().sendLoginInfo(1, credentials.login.getBytes("windows-1251"), "restorePass".getBytes("windows-1251"));
            } catch (UnsupportedEncodingException e) {
                HelperActivity.writeActivityLog(activity, 'e', e.getMessage());
            }
            return;
        }

        if (v == authButton) {
            // Both values are set only by validateField. The user must have confirmed each field
            // with the keyboard action key, or had the login prefilled by showLogin, before this
            // passes. For example, typing a valid password and tapping the button straight away
            // still shows the empty-fields toast.
            if (credentials.password.isEmpty() || credentials.login.isEmpty()) {
                ToastUtils.error(activity, "Некоторые поля не заполнены.").show();
                return;
            }

            try {
                // Mode 0 sends the login and password as windows-1251 bytes; an encoding failure
                // is logged and nothing is sent.
                NvEventQueueActivity.getInstance().sendLoginInfo(0, credentials.login.getBytes("windows-1251"), credentials.password.getBytes("windows-1251"));
            } catch (UnsupportedEncodingException e) {
                HelperActivity.writeActivityLog(activity, 'e', e.getMessage());
            }
            return;
        }
    }

    public void setEditorListeners() {
        inputs[0].setOnEditorActionListener(this::onLoginEditorAction);
        inputs[1].setOnEditorActionListener(this::onPasswordEditorAction);
    }

    /**
     * username must not be null; an empty name leaves the login field as clearFields left it.
     */
    public void showLogin(String username) {
        clearFields();

        if (!username.isEmpty()) {
            inputs[0].setText(username);
            // TYPE_NULL stops the soft keyboard from editing the prefilled login. validateField
            // then stores it in credentials if it passes the login rules.
            inputs[0].setInputType(InputType.TYPE_NULL);
            validateField(inputs[0]);
        }

        ViewUtils.show(mainLayout, true);
        // The background video is set after the panel is shown; stopVideo stops playback and hides
        // the panel.
        ViewUtils.setVideoResource(backgroundVideo, R.raw.fire_bg);
    }

    public void showPasswordError(int reason, int tryCount) {
        // Only reason 1 is handled; any other reason leaves the panel unchanged.
        if (reason == 1) {
            inputs[1].setText("");
            // With the stored password cleared, the auth button refuses to send until a new
            // password is entered and confirmed.
            credentials.password = "";
            inputs[1].setHint("Пароль неверный");
            inputResults[1].setText("✖");

            // A tryCount of 1 uses the singular wording, and 2 or 3 use the plural with the count,
            // so 2 gives "2 attempts left". Any other count leaves the restore text as it was.
            if (tryCount == 1)
                restoreText.setText("Не удается войти? Восстановить аккаунт\n\nОсталась 1 попытка ввода пароля.");

            if (tryCount == 2 || tryCount == 3)
                restoreText.setText("Не удается войти? Восстановить аккаунт\n\nОсталось " + tryCount + " попытки ввода пароля.");
        }
    }
}
