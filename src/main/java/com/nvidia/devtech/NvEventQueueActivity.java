/*
 * Hosts the game screen: onCreate inflates the main render layout, sets it as the content and
 * builds the sign-in, welcome, fingerprint, settings, action menu and binder screens, each given
 * this activity. A static reference to the latest created instance lets other code reach the
 * activity and those screens. Results from VK sign-in go back through the registration screen's
 * callback. The send and click methods forward their arguments to NativeGame under their own
 * names.
 */
package com.nvidia.devtech;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.auth.ui.FingerprintDialog;
import app.auth.ui.LoginScreen;
import app.auth.ui.RegistrationScreen;
import app.auth.ui.WelcomeScreen;
import app.settings.SettingsScreen;

import com.vk.api.sdk.VK;

import ru.bravovex.rustate.gui.actionmenu.ActionMenu;

import tasks.AwaitManager;

import ui.binder.BinderLinesOverlay;
import ui.binding.MainRenderScreenBinding;

/**
 * The in-game activity. The native game calls the screens' own public methods through the fields
 * below; the calls the Java side makes into the game go to {@link NativeGame}.
 */
public class NvEventQueueActivity extends AppCompatActivity {
    /**
     * Set in onCreate and never cleared here, so it is null before the first onCreate and
     * afterwards holds the last activity created.
     */
    private static NvEventQueueActivity instance;
    private MainRenderScreenBinding binding;
    /**
     * Created with the field rather than in onCreate, so getAwaitManager returns it even before
     * creation.
     */
    private final AwaitManager awaitManager = new AwaitManager();
    public LoginScreen loginScreen;
    public RegistrationScreen registrationScreen;
    public WelcomeScreen welcomeScreen;
    public FingerprintDialog fingerprintDialog;
    public SettingsScreen settingsScreen;
    public ActionMenu actionMenu;
    public BinderLinesOverlay binderOverlay;

    public static NvEventQueueActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so code reached during creation already finds this
        // activity through getInstance.
        instance = this;
        super.onCreate(savedInstanceState);
        // getBinding and getGUILayout return null until this line runs.
        binding = MainRenderScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The two sign-in forms register activity results, so they are created before onStart.
        loginScreen = new LoginScreen(this);
        registrationScreen = new RegistrationScreen(this);
        welcomeScreen = new WelcomeScreen(this);
        fingerprintDialog = new FingerprintDialog(this);
        settingsScreen = new SettingsScreen(this);
        actionMenu = new ActionMenu(this);
        binderOverlay = new BinderLinesOverlay(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to VK with the registration screen's callback; registrationScreen is
        // set in onCreate, which runs before any result can arrive.
        VK.onActivityResult(requestCode, resultCode, data, registrationScreen.authCallback);
    }

    public MainRenderScreenBinding getBinding() {
        return binding;
    }

    public FrameLayout getGUILayout() {
        return binding.uiLayout;
    }

    public AwaitManager getAwaitManager() {
        return awaitManager;
    }

    public void showBinder() {
        binderOverlay.show();
    }

    public void showBinderEditDialog(int index, String text) {
        // The field starts with the line's current text. OK sends the edited text under the same
        // index to the overlay, and the cancel button has no listener, so it only closes the
        // dialog.
        EditText input = new EditText(this);
        input.setText(text);
        new AlertDialog.Builder(this)
                .setView(input)
                .setPositiveButton("OK", (dialog, which) -> binderOverlay.editLine(index, input.getText().toString()))
                .setNegativeButton("ОТМЕНА", null)
                .show();
    }

    /**
     * Like the other send and click methods below, this passes its own name and its arguments, in
     * order, to NativeGame.call.
     */
    public void sendLoginInfo(int mode, byte[] login, byte[] password) {
        NativeGame.call("sendLoginInfo", mode, login, password);
    }

    public void sendRegInfo(int mode, byte[] nickname, byte[] password, byte[] email, byte[] referral,
            byte[] inviteCode, int gender, int extra) {
        NativeGame.call("sendRegInfo", mode, nickname, password, email, referral, inviteCode, gender, extra);
    }

    public void sendFingerPrintResult(int requestId, int result) {
        NativeGame.call("sendFingerPrintResult", requestId, result);
    }

    public void sendPopupNotifyResponse(int notifyId, int action) {
        NativeGame.call("sendPopupNotifyResponse", notifyId, action);
    }

    public void onMenuClicked(int type, int id) {
        NativeGame.call("onMenuClicked", type, id);
    }

    public void onBinderClicked(boolean command, byte[] text) {
        NativeGame.call("onBinderClicked", command, text);
    }
}
