/*
 * Drives a sign-up form: it binds five text inputs, their result marks, two gender toggles, two
 * action buttons and three social sign-in icons from the activity's layout, and routes all taps
 * through one onClick. Each input is checked by validateField when its keyboard action fires or
 * when a sign-in result prefills it. Accepted values go into the shared playerData record, which
 * the submit button reads and sends as windows-1251 bytes through
 * NvEventQueueActivity.sendRegInfo. Google results arrive through googleLauncher and VK results
 * through authCallback, ending in handleGoogleAuth or handleVkAuth, which fill fields and rerun
 * validation. showRegistration resets the form before showing it, and showServerError clears a
 * field the server rejected.
 */
package app.auth.ui;

import toast.ToastUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.icu.text.Transliterator;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.ViewUtils;
import app.util.HelperActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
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
import ru.bravovex.rustate.Prefs;

public class RegistrationScreen implements View.OnClickListener {

    private Activity activity;
    private ConstraintLayout rootLayout;
    private VideoView backgroundVideo ;
    /**
     * Index order is fixed by the constructor: 0 login, 1 password, 2 referral, 3 email, 4 invite
     * code; resultLabels uses the same order, so label i marks field i.
     */
    private EditText[] inputFields = new EditText[5];
    /**
     * Slot 0 opens siteUrl in a browser view intent, slot 1 submits the form.
     */
    private Button[] actionButtons = new Button[2];
    /**
     * Slot 0 sets gender 0 and slot 1 sets gender 1; the picked one gets a drawable background,
     * the other a fixed color.
     */
    private LinearLayout[] genderButtons = new LinearLayout[2];
    /**
     * Slot 0 starts Google sign-in and slot 1 VK sign-in; slot 2 only shows an error toast and
     * hides itself.
     */
    private ImageView[] socialIcons = new ImageView[3];
    private TextView[] resultLabels = new TextView[5];
    /**
     * Built in the constructor; onClick reaches it through getGoogleSignInClient.
     */
    private GoogleSignInClient googleSignInClient = null;
    public String siteUrl = "https://sample-project.example";
    /**
     * Mutable holder for the values validateField accepts; onClick reads it on submit, while
     * resetForm and showServerError clear it. A gender of -1 means none chosen yet.
     */
    private class RegistrationData {
        public String nickname;
        public String password;
        public String email;
        public String referral;
        public String inviteCode;
        public int gender;

        private RegistrationData(String nickname, String password, String email, String referral, String inviteCode, int gender) {
            this.nickname = nickname;
            this.password = password;
            this.email = email;
            this.referral = referral;
            this.inviteCode = inviteCode;
            this.gender = gender;
        }
    }

    /**
     * Packs the token's email, access token and user id in the index order handleVkAuth reads: 0
     * email, 1 token, 2 id. A failed login is only logged and the form is left as it is.
     */
    public VKAuthCallback authCallback = new VKAuthCallback() {
        @Override
        public void onLogin(VKAccessToken result) {
            handleVkAuth(
                    new String[] {
                            result.getEmail(),
                            result.getAccessToken(),
                            String.valueOf(result.getUserId())
                    }
            );
        }

        @Override
        public void onLoginFailed(VKAuthException e) {
            HelperActivity.writeLog(activity, 'e', e.getMessage());
        }
    };

    /**
     * Registered on the NvEventQueueActivity instance while this object is being created; AndroidX
     * requires registerForActivityResult to run before that activity reaches the started state, so
     * this screen must be constructed early in the activity's lifecycle.
     */
    public ActivityResultLauncher<Intent> googleLauncher = NvEventQueueActivity.getInstance()
            .registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    try {
                        // Only slots 0 to 4 are filled here and read later: email, account id, id
                        // token, first name, last name.
                        String[] data = new String[7];
                        // Each of these four calls parses the same result intent; if sign-in
                        // failed, getResult throws ApiException on the first one and control goes
                        // straight to the catch below.
                        data[0] = GoogleSignIn.getSignedInAccountFromIntent(result.getData())
                                .getResult(ApiException.class).getEmail();
                        data[1] = GoogleSignIn.getSignedInAccountFromIntent(result.getData())
                                .getResult(ApiException.class).getId();
                        data[2] = GoogleSignIn.getSignedInAccountFromIntent(result.getData())
                                .getResult(ApiException.class).getIdToken();
                        String fullName = GoogleSignIn.getSignedInAccountFromIntent(result.getData())
                                .getResult(ApiException.class).getDisplayName();
                        if (fullName != null && !fullName.isEmpty()) {
                            // Splits on runs of whitespace and keeps only the first two words, so
                            // "Anna Maria Lopez" gives first name Anna and last name Maria.
                            String[] nameParts = fullName.split("\\s+");
                            // A single-word name leaves the surname empty
                            if (nameParts.length > 1) {
                                data[3] = nameParts[0];
                                data[4] = nameParts[1];
                            }
                        }
                        // All five values must be present and non-empty; a one-word or missing
                        // display name leaves slots 3 and 4 null, which ends in the error toast
                        // instead of handleGoogleAuth.
                        if (data[0] != null && data[1] != null && data[2] != null && data[3] != null && data[4] != null
                                && !data[0].isEmpty() && !data[1].isEmpty() && !data[2].isEmpty() && !data[3].isEmpty()
                                && !data[4].isEmpty()) {
                            handleGoogleAuth(data);
                        } else {
                            ToastUtils.error(activity, "Ошибка авторизации. Недостаточно данных.")
                                    .show();
                        }
                    } catch (ApiException e) {
                        ToastUtils.error(activity, "Ошибка авторизации через гугл: "+e.getStatusCode())
                                .show();
                        HelperActivity.writeLog(activity, 'e', "Error google auth: "+e.getStatusCode());
                    }
                }
            });

    /**
     * Starts with empty strings and gender -1, the same state resetForm restores.
     */
    public RegistrationData playerData = new RegistrationData("", "", "", "", "", -1);

    /**
     * Looks up every view by id in the given activity, so its content layout must already be set
     * and contain all of them. Each clickable view gets this object as click listener, and each
     * input gets its editor action handler.
     */
    public RegistrationScreen(Activity activity) {
        this.activity = activity;
        rootLayout = this.activity.findViewById(R.id.registration_main);
        backgroundVideo = this.activity.findViewById(R.id.background_video_reg);
        // EditText
        inputFields[0] = this.activity.findViewById(R.id.reg_login_et);
        inputFields[1] = this.activity.findViewById(R.id.reg_pass_et);
        inputFields[2] = this.activity.findViewById(R.id.reg_referal_et);
        inputFields[3] = this.activity.findViewById(R.id.reg_email_et);
        inputFields[4] = this.activity.findViewById(R.id.reg_invite_code_et);
        // Результат проверки
        resultLabels[0] = this.activity.findViewById(R.id.reg_auth_login_result);
        resultLabels[1] = this.activity.findViewById(R.id.reg_auth_pass_result);
        resultLabels[2] = this.activity.findViewById(R.id.reg_auth_referal_result);
        resultLabels[3] = this.activity.findViewById(R.id.reg_auth_email_result);
        resultLabels[4] = this.activity.findViewById(R.id.reg_auth_invite_code_result);
        // Кнопка
        actionButtons[0] = this.activity.findViewById(R.id.reg_btn_rules);
        actionButtons[1] = this.activity.findViewById(R.id.reg_btn_end);
        genderButtons[0] = this.activity.findViewById(R.id.reg_btn_man);
        genderButtons[1] = this.activity.findViewById(R.id.reg_btn_woman);
        socialIcons[0] = this.activity.findViewById(R.id.reg_auth_google);
        socialIcons[1] = this.activity.findViewById(R.id.reg_auth_vk);
        socialIcons[2] = this.activity.findViewById(R.id.reg_auth_bgconnect);
        actionButtons[0].setOnClickListener(this);
        actionButtons[1].setOnClickListener(this);
        genderButtons[0].setOnClickListener(this);
        genderButtons[1].setOnClickListener(this);
        socialIcons[0].setOnClickListener(this);
        socialIcons[1].setOnClickListener(this);
        socialIcons[2].setOnClickListener(this);
        setupEditorActions();

        // Requests email, id, id token and profile, which are exactly the values googleLauncher's
        // callback reads.
        googleSignInClient = GoogleSignIn.getClient(this.activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestId()
                        .requestIdToken("YOUR_CLIENT_ID.apps.googleusercontent.com")
                        .requestProfile()
                        .build()
        );
        // Clears any cached account at construction; the call is asynchronous and its result is
        // not awaited.
        googleSignInClient.signOut();

        // The form starts hidden until showRegistration makes it visible.
        ViewUtils.hide(rootLayout, false);
    }

    private void showGoogleSuccess() {
        ToastUtils.success(
                activity, "Авторизация успешна!")
                .show();
    }

    private void showSuccess() {
        ToastUtils.success(
                activity, "Успешно")
                .show();
    }

    /**
     * Returning false leaves the default IME handling, such as moving focus, in place.
     */
    private boolean onLoginEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only these four actions trigger the check; IME_NULL is the action id delivered for the
        // Enter key.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            final String input = inputFields[0].getText().toString();
            final Transliterator transliterator = Transliterator.getInstance("Russian-Latin/BGN");

            // Cyrillic input is transliterated to Latin with the BGN rules before validation, so a
            // name typed in Cyrillic can still pass the login rule; Latin input is left untouched.
            if (!ViewUtils.isCyrillicFree(input)) {
                String translatedText = transliterator.transliterate(input);
                inputFields[0].setText(translatedText);
                }
            validateField(inputFields[0]);
            }
        return false;
    }


    /**
     * Same action filter as the login handler but without transliteration; the referral, email and
     * invite handlers below follow the same pattern for their own field.
     */
    private boolean onPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            validateField(inputFields[1]);
        }
        return false;
    }

    private boolean onReferralEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            validateField(inputFields[2]);
        }
        return false;
    }

    private boolean onEmailEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            validateField(inputFields[3]);
        }
        return false;
    }

    private boolean onInviteEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            validateField(inputFields[4]);
        }
        return false;
    }


    /**
     * Picks the rules by comparing the given view by identity with inputFields, stores an accepted
     * value in playerData, sets the matching label to ✓ and returns true. A rejected value clears
     * the field, shows the reason as its hint, sets ✖ and returns false, but leaves the previously
     * accepted value in playerData. A view not in inputFields returns false.
     */
    public boolean validateField(EditText editText) {
        String input = editText.getText().toString();
        // Login
        if(editText == inputFields[0]) {
            if(input.isEmpty()) {
                editText.setText("");
                editText.setHint("Введите логин");
                resultLabels[0].setText("✖");
            } else {
                // A login needs an underscore and at least 4 characters: "Ab_c" passes, "A_b" is
                // too short and "Abcd" lacks the underscore.
                if(input.contains("_")) {
                    if(input.length() >= 4) {
                        // The login is the only value also persisted, under the NICKNAME
                        // preference key, on every successful check.
                        Prefs.putString(
                                activity, "NICKNAME",
                                input);
                        this.playerData.nickname = input;
                        resultLabels[0].setText("✓");
                        return true;
                    } else {
                        editText.setText("");
                        editText.setHint("Не менее 4 символов");
                        resultLabels[0].setText("✖");
                    }
                } else {
                    editText.setText("");
                    editText.setHint("Должен быть символ _");
                    resultLabels[0].setText("✖");
                    // The missing-underscore case also shows a toast with the expected
                    // Name_Surname form.
                    HelperActivity.showToast(
                            "Пример логина: Name_Surname (с символом нижнего подчеркивания)", activity
                    );
                }
            }
        }

        // password
        if(editText == inputFields[1]) {
            if(input.isEmpty()) {
                editText.setText("");
                editText.setHint("Введите пароль");
                resultLabels[1].setText("✖");
            } else {
                if(input.length() >= 6) {
                    this.playerData.password = input;
                    resultLabels[1].setText("✓");
                    return true;
                } else {
                    editText.setText("");
                    editText.setHint("Не менее 6 символов");
                    resultLabels[1].setText("✖");
                }
            }
        }

        // referral
        if(editText == inputFields[2]) {
            // Like the invite code below, an empty value counts as valid, clears the stored value
            // and leaves its result label as it was.
            if(input.isEmpty()) {
                this.playerData.referral = "";
                return true; // Поле не является обязательным
            } else {
                // A non-empty referral needs at least 6 characters: "Player" passes, "Plyr" is
                // cleared.
                if (input.length() >= 6 ) {
                    this.playerData.referral = input;
                    resultLabels[2].setText("✓");
                    return true;
                } else {
                    editText.setText("");
                    editText.setHint("Не менее 6 символов");
                    resultLabels[2].setText("✖");
                }
            }
        }

        // Email
        if(editText == inputFields[3]) {
            if(input.isEmpty()) {
                editText.setText("");
                editText.setHint("Введите почту");
                resultLabels[3].setText("✖");
            } else {
               if(input.contains("@")) {
                   if(input.length() >= 7) {
                       this.playerData.email = input;
                       resultLabels[3].setText("✓");
                       return true;
                   } else {
                       editText.setText("");
                       editText.setHint("Не менее 7 символов");
                       resultLabels[3].setText("✖");
                   }
               } else {
                   editText.setText("");
                   editText.setHint("Знак @ обязателен");
                   resultLabels[3].setText("✖");
               }
            }
        }

        // Invite Code
        if(editText == inputFields[4]) {
            if(input.isEmpty()) {
                this.playerData.inviteCode = "";
                return true; // Поле не является обязательным
            } else {
                 // A non-empty invite code needs at least 10 characters.
                 if(input.length() >= 10) {
                     this.playerData.inviteCode = input;
                     resultLabels[4].setText("✓");
                     return true;
                 } else {
                     editText.setText("");
                     editText.setHint("Не менее 10 символов");
                     resultLabels[4].setText("✖");
                     return false;
                 }
            }
        }

        // Reached by every failed check except the invite code's, which returns directly.
        return false;
    }

    public GoogleSignInClient getGoogleSignInClient() {
        return googleSignInClient;
    }

    /**
     * Hides the form and stops the background video; showRegistration sets the video resource
     * again when the form reopens.
     */
    public void onPause() {
        ViewUtils.hide(rootLayout, false);
        backgroundVideo.stopPlayback();
    }

    @Override
    public void onClick(View v) {
        // Every tap plays the click animation first; the checks below are independent ifs that
        // match the tapped view by identity, so only the branch for that view runs.
        v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.btn_click));

        if(v == socialIcons[0]) {
            // With a remembered account, sign-out finishes before the chooser launches, so the
            // sign-in intent starts from a signed-out client; without one it launches at once.
            if(GoogleSignIn.getLastSignedInAccount(activity) != null) {
                this.getGoogleSignInClient().signOut()
                        .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                googleLauncher.launch(getGoogleSignInClient().getSignInIntent());
                            }
                        });
            } else {
                googleLauncher.launch(getGoogleSignInClient().getSignInIntent());
            }
        }

        if(v == socialIcons[1]) {
            // Requests only the email scope, the one value handleVkAuth puts into the form.
            VK.login(activity, Arrays.asList(
                    VKScope.EMAIL));
        }

        if(v == socialIcons[2]) {
            ToastUtils.error(activity, "E:#005. BGConnect недоступен в сервисе 'SAMPLE PROJECT'")
                    .show();
            // The icon hides itself after the message, so it cannot be tapped again while it stays
            // gone.
            socialIcons[2].setVisibility(View.GONE);
        }

        if(v == actionButtons[0]) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(siteUrl)));
        }

        if(v == actionButtons[1]) {
            // Submission needs a chosen gender first, then a non-empty nickname, password and
            // email; referral and invite code may stay empty.
            if(this.playerData.gender == -1) {
                ToastUtils.warning(activity, "Выберите пол")
                        .show();
            } else {
                if(!this.playerData.email.isEmpty() && !this.playerData.password.isEmpty() && !this.playerData.nickname.isEmpty()) {
                    try {
                        // Every string is encoded as windows-1251, a single-byte charset that
                        // covers Cyrillic; if that charset were unsupported, the exception below
                        // is only logged and nothing is sent.
                        NvEventQueueActivity.getInstance().sendRegInfo(
                                0,
                                this.playerData.nickname.getBytes("windows-1251"),
                                this.playerData.password.getBytes("windows-1251"),
                                this.playerData.email.getBytes("windows-1251"),
                                this.playerData.referral.getBytes("windows-1251"),
                                this.playerData.inviteCode.getBytes("windows-1251"),
                                this.playerData.gender,
                                -1
                        );
                    } catch (UnsupportedEncodingException e) {
                        HelperActivity.writeLog(this.activity, 'e', e.getMessage());
                    }
                } else {
                    ToastUtils.error(activity, "Некоторые поля не заполнены.")
                            .show();
                }
            }
        }

        if(v == genderButtons[0]) {
            genderButtons[0].setBackgroundResource(R.drawable.reg_btn_end);
            // Tapping a gender marks it with the drawable and resets the other to the unselected
            // color that resetForm also uses.
            genderButtons[1].setBackgroundColor(Color.parseColor("#906e7691"));
            this.playerData.gender = 0;
        }

        if(v == genderButtons[1]) {
            genderButtons[1].setBackgroundResource(R.drawable.reg_btn_end);
            genderButtons[0].setBackgroundColor(Color.parseColor("#906e7691"));
            this.playerData.gender = 1;
        }
    }

    /**
     * Returns the form to its initial state: empty values, gender -1, both gender toggles
     * unselected, the starting hints with asterisks on the fields submit requires, and blank
     * result labels.
     */
    public void resetForm() {
        this.playerData.nickname = "";
        this.playerData.password = "";
        this.playerData.email = "";
        this.playerData.gender = -1;
        this.playerData.referral = "";
        this.playerData.inviteCode = "";
        genderButtons[0].setBackgroundColor(Color.parseColor("#906e7691"));
        genderButtons[1].setBackgroundColor(Color.parseColor("#906e7691"));
        inputFields[0].setText("");
        inputFields[1].setText("");
        inputFields[2].setText("");
        inputFields[3].setText("");
        inputFields[4].setText("");

        inputFields[0].setHint("Логин *");
        inputFields[1].setHint("Пароль *");
        inputFields[2].setHint("Логин приглашившего");
        inputFields[3].setHint("Эл.почта *");
        inputFields[4].setHint("Инвайт-код");

        // Сброс результатов
        resultLabels[0].setText("");
        resultLabels[1].setText("");
        resultLabels[2].setText("");
        resultLabels[3].setText("");
        resultLabels[4].setText("");

    }

    /**
     * Expects the array built by googleLauncher: 0 email, 1 id, 2 id token, 3 first name, 4 last
     * name. It transliterates either name part containing Cyrillic and joins them as Name_Surname
     * so the login's underscore rule holds; Ivan and Petrov give Ivan_Petrov, 11 characters, which
     * passes. Only the toast goes through runOnUiThread while the fields are set directly, so this
     * must run on the UI thread, as activity result callbacks do.
     */
    public void handleGoogleAuth(String[] data) {
        activity.runOnUiThread(this::showGoogleSuccess);
        HelperActivity.writeLog(activity, 'i', data[1]);
        HelperActivity.writeLog(activity, 'i', data[2]);

        final Transliterator transliterator = Transliterator.getInstance("Russian-Latin/BGN");

        String name = data[3];
        String surname = data[4];

        if(!ViewUtils.isCyrillicFree(data[3]))
            name = transliterator.transliterate(data[3]);

        if(!ViewUtils.isCyrillicFree(data[4]))
            surname = transliterator.transliterate(data[4]);


        inputFields[0].setText(name+"_"+surname);
        validateField(inputFields[0]);
        inputFields[3].setText(data[0]);
        validateField(inputFields[3]);
    }

    /**
     * Uses the array built by authCallback: logs the token and user id, then fills and validates
     * only the email, so nickname and password must still be typed.
     */
    public void handleVkAuth(String[] data) {
        activity.runOnUiThread(this::showSuccess);
        HelperActivity.writeLog(activity, 'i', data[1]);
        HelperActivity.writeLog(activity, 'i', data[2]);

        inputFields[3].setText(data[0]);
        validateField(inputFields[3]);
    }

    /**
     * Called once by the constructor; each field gets the handler that validates that same field.
     */
    public void setupEditorActions() {
        inputFields[0].setOnEditorActionListener(this::onLoginEditorAction);
        inputFields[1].setOnEditorActionListener(this::onPasswordEditorAction);
        inputFields[2].setOnEditorActionListener(this::onReferralEditorAction);
        inputFields[3].setOnEditorActionListener(this::onEmailEditorAction);
        inputFields[4].setOnEditorActionListener(this::onInviteEditorAction);
    }

    /**
     * Always resets first, so values from an earlier attempt are dropped; a non-empty startLn
     * prefills and validates the login. startLn must not be null, since isEmpty is called on it.
     */
    public void showRegistration(String startLn) {
        resetForm();
        if(!startLn.isEmpty()) {
            inputFields[0].setText(startLn);
            validateField(inputFields[0]);
        }
        ViewUtils.setVideoResource(this.backgroundVideo, R.raw.fire_bg);
        ViewUtils.show(this.rootLayout, true);
    }
    /**
     * Maps a server error code to the field it concerns: 1 password, 2 and 3 email, 4 and 5
     * referral. That field, its value in playerData and its label are cleared and marked ✖, with
     * the reason as hint; 0 and any other code change nothing.
     */
    public void showServerError(int type) {
        if(type == 0) {
            return;
        }

        if(type == 0 || type == 1) {
            inputFields[1].setHint("Недопустимые символы");
            inputFields[1].setText("");
            this.playerData.password = "";
            resultLabels[1].setText("✖");
        }

        if(type == 2) {
            inputFields[3].setHint("Недопустимые символы");
            inputFields[3].setText("");
            this.playerData.email = "";
            resultLabels[3].setText("✖");
        }

        if(type == 3) {
            inputFields[3].setHint("Почту уже используют");
            inputFields[3].setText("");
            this.playerData.email = "";
            resultLabels[3].setText("✖");
        }

        if(type == 4) {
            inputFields[2].setHint("Введите корректное имя игрока");
            inputFields[2].setText("");
            this.playerData.referral = "";
            resultLabels[2].setText("✖");
        }

        if(type == 5) {
            inputFields[2].setHint("Игрока не существует");
            inputFields[2].setText("");
            this.playerData.referral = "";
            resultLabels[2].setText("✖");
        }
    }
}
