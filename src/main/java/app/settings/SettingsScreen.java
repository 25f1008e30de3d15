/*
 * Drives a settings panel: it wires tab buttons, switches and two seek bars, loads their state
 * from an INI file and writes each change back to that file at once. Switches call writeSetting on
 * every checked change, and the seek-bar listeners reach the same private method through
 * updateSetting. A successful store sets settingsChanged, which applyAndClose reads to decide
 * whether to show a snackbar before closing. The nickname is kept in Prefs instead of the INI file
 * and has its own save and undo flow. The constructor leaves the panel hidden; showAutoSaveNotice
 * opens it with a random background video, and applyAndClose, through stopMusic, stops the video
 * and hides it again.
 */
package app.settings;

import toast.ToastUtils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.ui.ViewUtils;
import app.util.HelperActivity;
import app.util.IniConfig;

import com.google.android.material.snackbar.Snackbar;
import com.nvidia.devtech.NvEventQueueActivity;

import ui.binding.SettingsBinding;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;

import ru.bravovex.rustate.R;
import ru.bravovex.rustate.Prefs;

import checks.ArgChecks;

import ini.IniFile;

public final class SettingsScreen {

    private final Activity activity;
    private final SettingsBinding binding;

    /**
     * Raw video resources; showAutoSaveNotice picks one at random each time the panel opens.
     */
    private final int[] backgroundIds;
    /**
     * True once any INI write has stored successfully; only the constructor clears it, so once set
     * it stays set for every later close.
     */
    private boolean settingsChanged;

    public SettingsScreen(Activity activity) {
        ArgChecks.checkNotNullParameter(activity, "activity");

        this.activity = activity;
        // The views come from the binding held by the activity singleton, not from the activity
        // passed in.
        this.binding = NvEventQueueActivity.getInstance().getBinding().settings;
        this.backgroundIds = new int[]{
                R.raw.fire_bg,
                R.raw.snow_bg
        };
        // Same gradient for all three headings.
        Iterator<TextView> iterator = Arrays.asList(new TextView[]{
                this.binding.settingsHeader,
                this.binding.changeLoginHelp,
                this.binding.socialMediaHelp
        }).iterator();

        while (iterator.hasNext()) {
            TextView view = iterator.next();
            // The end colour 0x66FFFFFF is white at alpha 0x66, about 40 percent opacity.
            ViewUtils.applyGradient(view, Color.WHITE, 0x66FFFFFF);
        }

        // Each listener below forwards to a static helper that takes this screen; the tap handlers
        // pass their action to clickWithAnimation as a callback.
        SettingsBinding ui = this.binding;
        ui.settingsBackButton.
                
                setOnClickListener(view -> {
            SettingsScreen.onExitClicked(this, view);
        });
        ui.loginEditButton
                .setOnClickListener(view -> {
                    SettingsScreen.onNicknameSaveClicked(ui, this, view);
                });
        ui.menuAccountTab
                .setOnClickListener(view -> {
                    SettingsScreen.onAccountTabClicked(this, view);
                });
        ui.menuCommonTab
                .setOnClickListener(view -> {
                    SettingsScreen.onCommonTabClicked(this, view);
                });
        ui.menuGraphicsTab
                .setOnClickListener(view -> {
                    SettingsScreen.onGraphicsTabClicked(this, view);
                });
        ui.menuSoundTab
                .setOnClickListener(view -> {
                    SettingsScreen.onSoundTabClicked(this, view);
                });
        ui.menuGameTab
                .setOnClickListener(view -> {
                    SettingsScreen.onGameTabClicked(this, view);
                });
        // Each switch maps to one boolean key in section gui; loadSettings reads the same keys
        // with its own defaults.
        ui.fullscreenSwitch
                .setOnCheckedChangeListener((buttonView, isChecked) -> {
                    SettingsScreen.onCutoutToggled(this, buttonView, isChecked);
                });
        ui.showFpsSwitch
                .setOnCheckedChangeListener((buttonView, isChecked) -> {
                    SettingsScreen.onFpsCounterToggled(this, buttonView, isChecked);
                });
        ui.developerModeSwitch
                .setOnCheckedChangeListener((buttonView, isChecked) -> {
                    SettingsScreen.onCoordToggled(this, buttonView, isChecked);
                });
        ui.showVoicechatSwitch
                .setOnCheckedChangeListener((buttonView, isChecked) -> {
                    SettingsScreen.onVoiceToggled(this, buttonView, isChecked);
                });
        ui.vsyncSwitch
                .setOnCheckedChangeListener((buttonView, isChecked) -> {
                    SettingsScreen.onVsyncToggled(this, buttonView, isChecked);
                });
        // Both seek bars act only on release; each listener gets the binding to update its label
        // and this screen to reach updateSetting.
        ui.graphSeekBar
                .setOnSeekBarChangeListener(new GraphQualityListener(ui, this));
        ui.fpsSeekBar
                .setOnSeekBarChangeListener(new FpsSeekListener(ui, this));
        // Hides the three scrollable sections and the common group; showAccountTab then picks the
        // visible container, including the account group left untouched here.
        ui.soundSettingsScroll
                .setVisibility(View.GONE);
        ui.gameSettingsScroll
                .setVisibility(View.GONE);
        ui.graphicsSettingsScroll
                .setVisibility(View.GONE);
        ui.menuCommonGroup
                .setVisibility(View.GONE);
        ui.accountEditText
                .setText(Prefs.getString(this.getActivity(), "NICKNAME"));
        this.showAccountTab();
        // Listeners are already attached, so a setChecked that flips a switch away from its layout
        // state writes the same value back and sets settingsChanged. Loading is no user change, so
        // the flag is cleared again.
        this.loadSettings();
        this.settingsChanged = false;
        // The panel starts hidden; showAutoSaveNotice is what shows it.
        this.binding.getRoot().setVisibility(View.GONE);
    }

    /**
     * Each show method sets one tab icon to its enabled drawable and the other four to disabled
     * ones, then makes exactly one of the six containers visible and hides the rest; a new tab or
     * container has to be added to all five methods to keep this.
     */
    private void showGameTab() {
        SettingsBinding ui = this.binding;
        ui.menuAccountTab
                .setImageResource(R.drawable.launcher_settings_account_dis);
        ui.menuGraphicsTab
                .setImageResource(R.drawable.launcher_settings_graphics_dis);
        ui.menuSoundTab
                .setImageResource(R.drawable.launcher_settings_sound_dis);
        ui.menuGameTab
                .setImageResource(R.drawable.launcher_settings_game_en);
        ui.menuCommonTab
                .setImageResource(R.drawable.launcher_settings_common_dis);
        ui.menuAccountGroup
                .setVisibility(View.GONE);
        // For this tab the visible container is menuGameGroup, while gameSettingsScroll stays
        // hidden.
        ui.menuGameGroup
                .setVisibility(View.VISIBLE);
        ui.menuCommonGroup
                .setVisibility(View.GONE);
        ui.soundSettingsScroll
                .setVisibility(View.GONE);
        ui.graphicsSettingsScroll
                .setVisibility(View.GONE);
        ui.gameSettingsScroll
                .setVisibility(View.GONE);
    }

    private void showGraphicsTab() {
        SettingsBinding ui = this.binding;
        ui.menuAccountTab
                .setImageResource(R.drawable.launcher_settings_account_dis);
        ui.menuGraphicsTab
                .setImageResource(R.drawable.launcher_settings_graphics_en);
        ui.menuSoundTab
                .setImageResource(R.drawable.launcher_settings_sound_dis);
        ui.menuGameTab
                .setImageResource(R.drawable.launcher_settings_game_dis);
        ui.menuCommonTab
                .setImageResource(R.drawable.launcher_settings_common_dis);
        ui.menuAccountGroup
                .setVisibility(View.GONE);
        ui.menuCommonGroup
                .setVisibility(View.GONE);
        ui.soundSettingsScroll
                .setVisibility(View.GONE);
        ui.graphicsSettingsScroll
                .setVisibility(View.VISIBLE);
        ui.gameSettingsScroll
                .setVisibility(View.GONE);
        ui.menuGameGroup
                .setVisibility(View.GONE);
    }

    private void showSoundTab() {
        SettingsBinding ui = this.binding;
        ui.menuAccountTab
                .setImageResource(R.drawable.launcher_settings_account_dis);
        ui.menuGraphicsTab
                .setImageResource(R.drawable.launcher_settings_graphics_dis);
        ui.menuSoundTab
                .setImageResource(R.drawable.launcher_settings_sound_en);
        ui.menuGameTab
                .setImageResource(R.drawable.launcher_settings_game_dis);
        ui.menuCommonTab
                .setImageResource(R.drawable.launcher_settings_common_dis);
        ui.menuAccountGroup
                .setVisibility(View.GONE);
        ui.menuCommonGroup
                .setVisibility(View.GONE);
        ui.soundSettingsScroll
                .setVisibility(View.VISIBLE);
        ui.graphicsSettingsScroll
                .setVisibility(View.GONE);
        ui.gameSettingsScroll
                .setVisibility(View.GONE);
        ui.menuGameGroup
                .setVisibility(View.GONE);
    }

    private static void onExitClicked(SettingsScreen screen, View view) {
        // The panel closes only when clickWithAnimation invokes this callback.
        ViewUtils.clickWithAnimation(view, view1 -> {
            confirmExit(screen, view1);
        });
    }

    private static void confirmExit(SettingsScreen screen, View it) {
        screen.applyAndClose();
    }

    private static void onGraphicsTabClicked(SettingsScreen screen, View view) {
        ViewUtils.clickWithAnimation(view, view1 -> {
            selectGraphicsTab(screen, view1);
        });
    }

    private static void selectGraphicsTab(SettingsScreen screen, View it) {
        screen.showGraphicsTab();
    }

    private static void onSoundTabClicked(SettingsScreen screen, View view) {
        ViewUtils.clickWithAnimation(view, view1 -> {
            selectSoundTab(screen, view1);
        });
    }

    private static void selectSoundTab(SettingsScreen screen, View it) {
        screen.showSoundTab();
    }

    private static void onGameTabClicked(SettingsScreen screen, View view) {
        ViewUtils.clickWithAnimation(view, view2 -> {
            // The snackbar is anchored to the tapped tab view captured here, not to the view
            // passed to the callback.
            showGameTabUnavailable(screen, view, view2);
            return;
        });
    }

    private static void showGameTabUnavailable(SettingsScreen screen, View view, View it) {
        screen.showGameTab();
        Snackbar.make(view, "Данный раздел настроек еще недоработан.", Snackbar.LENGTH_LONG).show();
    }

    /**
     * These five handlers each write the switch state as a Boolean under one key in section gui;
     * if the file is missing or the store fails, settingsChanged is left as it was.
     */
    private static void onCutoutToggled(SettingsScreen screen, CompoundButton buttonView, boolean isChecked) {
        screen.writeSetting("gui", "cutout", Boolean.valueOf(isChecked));
    }

    private static void onFpsCounterToggled(SettingsScreen screen, CompoundButton buttonView, boolean isChecked) {
        screen.writeSetting("gui", "fpscounter", Boolean.valueOf(isChecked));
    }

    private static void onCoordToggled(SettingsScreen screen, CompoundButton buttonView, boolean isChecked) {
        screen.writeSetting("gui", "coord", Boolean.valueOf(isChecked));
    }

    private static void onVoiceToggled(SettingsScreen screen, CompoundButton buttonView, boolean isChecked) {
        screen.writeSetting("gui", "voice", Boolean.valueOf(isChecked));
    }

    private static void onVsyncToggled(SettingsScreen screen, CompoundButton buttonView, boolean isChecked) {
        screen.writeSetting("gui", "vsync", Boolean.valueOf(isChecked));
    }

    private static void onNicknameSaveClicked(SettingsBinding settings, SettingsScreen screen, View view) {
        ViewUtils.clickWithAnimation(view, view1 -> {
            saveNickname(settings, screen, view1);
            return;
        });
    }

    private static void saveNickname(SettingsBinding settings, SettingsScreen screen, View it) {
        // Only an empty field is rejected; a nickname of spaces has length above zero and is
        // saved.
        boolean valid = String.valueOf(settings.accountEditText.getText()).length() > 0;

        if (valid) {
            // The old value is read before the overwrite and captured by the undo action, so
            // ОТМЕНА restores what was stored before this save.
            String previousNickname = Prefs.getString(screen.activity, "NICKNAME");
            // The nickname goes to Prefs only and does not set settingsChanged, so it has no
            // effect on the snackbar in applyAndClose.
            Prefs.putString(screen.activity, "NICKNAME", String.valueOf(settings.accountEditText.getText()));
            Snackbar snackbar = Snackbar.make(screen.binding.getRoot(), "Логин сохранен! Он будет использоваться при следующем входе в игру.", Snackbar.LENGTH_LONG);
            snackbar.setAction("ОТМЕНА", view1 -> {
                onNicknameUndoClicked(screen, previousNickname, view1);
                return;
            });
            snackbar.show();
        } else {
            // Empty input shows a toast and leaves Prefs unchanged.
            ToastUtils.makeToast(screen.activity, "Введите логин!").show();
        }
    }

    private static void onNicknameUndoClicked(SettingsScreen screen, String prevNickname, View it) {
        // The restore runs from clickWithAnimation's callback rather than directly from the
        // snackbar action.
        ViewUtils.clickWithAnimation(it, view1 -> {
            undoNickname(screen, prevNickname, view1);
            return;
        });
    }

    private static void undoNickname(SettingsScreen screen, String prevNickname, View it) {
        // Writes back the value captured at save time, whatever has been saved since.
        Prefs.putString(screen.activity, "NICKNAME", prevNickname);
        Snackbar.make(screen.binding.getRoot(), "Действие отменено.", Snackbar.LENGTH_LONG).show();
    }

    private static void onAccountTabClicked(SettingsScreen screen, View view) {
        ViewUtils.clickWithAnimation(view, view1 -> {
            selectAccountTab(screen, view1);
            return;
        });
    }

    private static void selectAccountTab(SettingsScreen screen, View it) {
        screen.showAccountTab();
    }

    private static void onCommonTabClicked(SettingsScreen screen, View view) {
        ViewUtils.clickWithAnimation(view, view1 -> {
            selectCommonTab(screen, view1);
            return;
        });
    }

    private static void selectCommonTab(SettingsScreen screen, View it) {
        screen.showCommonTab();
    }

    private final void writeSetting(String section, String key, Object value) {
        // The path is fixed; if the file does not exist the write is skipped with no log and no
        // flag change.
        File settingsFile = new File("/storage/emulated/0/GC/GAMES/RU_RU/RUSSIAN_STATE/SAMP/client-settings.ini");

        if (settingsFile.exists()) {
            try {
                // Each call opens the file anew, puts one value and stores it, so every change is
                // written immediately instead of being collected until close.
                IniFile ini = new IniFile(settingsFile);
                ini.put(section, key, value);
                ini.store();
                // Set only after store returns, so a failed write never triggers the closing
                // snackbar.
                this.settingsChanged = true;
            } catch (IOException e) {
                // Failures go to writeActivityLog with the char 'e' and the exception message; the
                // panel itself shows nothing.
                HelperActivity.writeActivityLog(this.activity, 'e', e.getMessage());
            }
        }
    }

    /**
     * Static entry point for the seek-bar listeners, which hold a screen reference but cannot call
     * the private writeSetting from another class.
     */
    public static final void updateSetting(SettingsScreen screen, String section, String key, Object value) {
        screen.writeSetting(section, key, value);
    }

    private final void applyAndClose() {
        // The snackbar is anchored to the activity's root binding, not to this panel's root, which
        // stopMusic hides right after.
        if (this.settingsChanged) {
            Snackbar.make(NvEventQueueActivity.getInstance().getBinding().getRoot(), "Изменения вступят в силу после перезапуска.", Snackbar.LENGTH_LONG).show();
        }
        this.stopMusic();
    }

    private final void loadSettings() {
        // Reads through IniConfig, a different class from the IniFile used for writes; if the file
        // is missing nothing is loaded and the views keep their layout values.
        File settingsFile = new File("/storage/emulated/0/GC/GAMES/RU_RU/RUSSIAN_STATE/SAMP/client-settings.ini");
        if (settingsFile.exists()) {
            try {
                IniConfig ini = new IniConfig(settingsFile);
                SettingsBinding ui = this.binding;
                // Defaults used when a key is absent: cutout false, fpscounter true, coord false,
                // voice true, vsync false, then graph_type 2 and fps 60 below.
                ui.fullscreenSwitch.setChecked(ini.getBoolean("gui", "cutout", false));
                ui.showFpsSwitch.setChecked(ini.getBoolean("gui", "fpscounter", true));
                ui.developerModeSwitch.setChecked(ini.getBoolean("gui", "coord", false));
                ui.showVoicechatSwitch.setChecked(ini.getBoolean("gui", "voice", true));
                ui.vsyncSwitch.setChecked(ini.getBoolean("gui", "vsync", false));
                // Types 0 to 4 map to positions 20, 40, 60, 80 and 100; a value outside 0 to 4
                // matches no case and leaves label and bar as they were.
                switch (ini.getInt("client", "graph_type", 2)) {
                    case 0:
                        ui.graphText.setText("КАЧЕСТВО ГРАФИКИ: МИНИМАЛЬНОЕ");
                        ui.graphSeekBar.setProgress(20);
                        break;
                    case 1:
                        ui.graphText.setText("КАЧЕСТВО ГРАФИКИ: НИЗКОЕ");
                        ui.graphSeekBar.setProgress(40);
                        break;
                    case 2:
                        ui.graphText.setText("КАЧЕСТВО ГРАФИКИ: СРЕДНЕЕ");
                        ui.graphSeekBar.setProgress(60);
                        break;
                    case 3:
                        ui.graphText.setText("КАЧЕСТВО ГРАФИКИ: ВЫСОКОЕ");
                        ui.graphSeekBar.setProgress(80);
                        break;
                    case 4:
                        ui.graphText.setText("КАЧЕСТВО ГРАФИКИ: МАКСИМУМ");
                        ui.graphSeekBar.setProgress(100);
                        break;
                }
                // The max is set before setProgress because SeekBar clamps progress to its max, so
                // a stored 120 is not cut down on these devices.
                if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                    ui.fpsSeekBar.setMax(120);
                }


                // The label shows the stored number as read, without the minimum of 30 that
                // FpsSeekListener applies on release.
                int fps = ini.getInt("gui", "fps", 60);
                ui.fpsText.setText("ЛИМИТ FPS: " + fps);
                ui.fpsSeekBar.setProgress(fps);
                ini.save();
            } catch (IOException e) {
                HelperActivity.writeActivityLog(this.activity, 'e', e.getMessage());
            }
        }
    }

    private final void showAccountTab() {
        SettingsBinding ui = this.binding;
        ui.menuAccountTab
                .setImageResource(R.drawable.launcher_settings_account_en);
        ui.menuGraphicsTab
                .setImageResource(R.drawable.launcher_settings_graphics_dis);
        ui.menuSoundTab
                .setImageResource(R.drawable.launcher_settings_sound_dis);
        ui.menuGameTab
                .setImageResource(R.drawable.launcher_settings_game_dis);
        ui.menuCommonTab
                .setImageResource(R.drawable.launcher_settings_common_dis);
        ui.menuAccountGroup
                .setVisibility(View.VISIBLE);
        ui.menuCommonGroup
                .setVisibility(View.GONE);
        ui.menuGameGroup
                .setVisibility(View.GONE);
        ui.soundSettingsScroll
                .setVisibility(View.GONE);
        ui.graphicsSettingsScroll
                .setVisibility(View.GONE);
        ui.gameSettingsScroll
                .setVisibility(View.GONE);
    }

    private final void showCommonTab() {
        SettingsBinding ui = this.binding;
        ui.menuAccountTab
                .setImageResource(R.drawable.launcher_settings_account_dis);
        ui.menuGraphicsTab
                .setImageResource(R.drawable.launcher_settings_graphics_dis);
        ui.menuSoundTab
                .setImageResource(R.drawable.launcher_settings_sound_dis);
        ui.menuGameTab
                .setImageResource(R.drawable.launcher_settings_game_dis);
        ui.menuCommonTab
                .setImageResource(R.drawable.launcher_settings_common_en);
        ui.menuAccountGroup
                .setVisibility(View.GONE);
        ui.menuCommonGroup
                .setVisibility(View.VISIBLE);
        ui.soundSettingsScroll
                .setVisibility(View.GONE);
        ui.graphicsSettingsScroll
                .setVisibility(View.GONE);
        ui.gameSettingsScroll
                .setVisibility(View.GONE);
        ui.menuGameGroup
                .setVisibility(View.GONE);
    }

    public final Activity getActivity() {
        return this.activity;
    }

    /**
     * Closes the panel: stops the background video and hides the root; applyAndClose calls it
     * after its settingsChanged check.
     */
    public final void stopMusic() {
        this.binding.backgroundVideo.stopPlayback();
        ViewUtils.hide(this.binding.getRoot(), true);
    }

    /**
     * Opens the panel: shows the root, picks a background with a new Random, so nextInt(2)
     * returning 1 selects the second id, and shows a snackbar. settingsChanged is not cleared
     * here, so a change made during an earlier opening still brings up the closing snackbar next
     * time.
     */
    public final void showAutoSaveNotice() {
        ViewUtils.show(this.binding.getRoot(), true);
        int i = (new Random()).nextInt(this.backgroundIds.length);
        ViewUtils.setVideoResource(this.binding.backgroundVideo, this.backgroundIds[i]);
        Snackbar.make(this.binding.getRoot(), "Все настройки сохраняются автоматически и применяются после перезапуска игры.", Snackbar.LENGTH_LONG).show();
    }
}
