/*
 * Collects the settings screen's views into public final fields after checking that the layout
 * supplies every one of them. Unlike the other bindings here it has no inflate method, so the
 * caller inflates the layout and passes the root to bind. bind looks up 42 children by id in a
 * fixed order, casts each to its widget type, and hands all of them to the private constructor.
 * The constructor stores only some of them in fields, but the rest still have to be present or
 * bind throws. The first absent id, in bind's order, is reported in a NullPointerException.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import ru.bravovex.rustate.R;

import androidx.viewbinding.ViewBindings;

public final class SettingsBinding {
    /**
     * Typed as ConstraintLayout because bind casts the passed root to it when calling the
     * constructor. That cast runs only after all lookups succeed.
     */
    private final ConstraintLayout rootView;

    /**
     * Filled from R.id.account_edit_text. Like every field here it is set once in the constructor
     * and is non-null whenever bind returns.
     */
    public final AppCompatEditText accountEditText;

    public final VideoView backgroundVideo;

    public final TextView changeLoginHelp;

    /**
     * Backed by R.id.developer_mode_settings_switch. Its enclosing developer_mode_settings_layout
     * is required by bind but has no field.
     */
    public final SwitchCompat developerModeSwitch;

    /**
     * Backed by R.id.fps_sb, an id that does not match the field name, so renaming either side
     * means updating the lookup in bind too.
     */
    public final SeekBar fpsSeekBar;

    public final TextView fpsText;

    /**
     * Backed by R.id.fullscreen_settings_switch, the same switch-inside-row pattern as the
     * developer mode setting.
     */
    public final SwitchCompat fullscreenSwitch;

    /**
     * Each settings page has its ScrollView kept here, while its inner LinearLayout, such as
     * game_settings_layout, is checked in bind but not kept.
     */
    public final ScrollView gameSettingsScroll;

    /**
     * Backed by R.id.graph_sb. This class attaches no listener, so any link between this seek bar
     * and graphText is made by the caller.
     */
    public final SeekBar graphSeekBar;

    public final TextView graphText;

    public final ScrollView graphicsSettingsScroll;

    public final ImageView loginEditButton;

    /**
     * A ConstraintLayout Group holds no views itself; it controls the visibility of the views it
     * references, and bind finds it by id like any child.
     */
    public final Group menuAccountGroup;

    /**
     * The tab images are plain AppCompatImageView fields, and this binding sets no click handling,
     * so switching tabs is up to the caller.
     */
    public final AppCompatImageView menuAccountTab;

    public final Group menuCommonGroup;

    public final AppCompatImageView menuCommonTab;

    public final Group menuGameGroup;

    public final AppCompatImageView menuGameTab;

    public final AppCompatImageView menuGraphicsTab;

    public final AppCompatImageView menuSoundTab;

    public final AppCompatImageView settingsBackButton;

    public final TextView settingsHeader;

    public final SwitchCompat showFpsSwitch;

    public final SwitchCompat showVoicechatSwitch;

    public final TextView socialMediaHelp;

    public final ScrollView soundSettingsScroll;

    public final SwitchCompat vsyncSwitch;

    /**
     * Receives all 42 views bind found, in bind's lookup order. Parameters without a matching
     * field, such as buttonGoogle, settingsMenu or vsyncLayout, are not stored, so they are
     * reachable only by a new lookup under getRoot().
     */
    private SettingsBinding(ConstraintLayout rootView, AppCompatEditText accountEditText,
            VideoView backgroundVideo, AppCompatImageView buttonGoogle, AppCompatImageView buttonVk,
            TextView changeLoginHelp, TextView changeLoginHelp2, AppCompatImageView changeLoginHelpIcon,
            LinearLayout developerModeSettingsLayout, SwitchCompat developerModeSwitch,
            SeekBar fpsSeekBar, TextView fpsText, LinearLayout fullscreenSettingsLayout,
            SwitchCompat fullscreenSwitch, LinearLayout gameSettingsLayout,
            ScrollView gameSettingsScroll, SeekBar graphSeekBar, TextView graphText,
            LinearLayout graphicsSettingsLayout, ScrollView graphicsSettingsScroll,
            ImageView loginEditButton, Group menuAccountGroup, AppCompatImageView menuAccountTab,
            Group menuCommonGroup, AppCompatImageView menuCommonTab, Group menuGameGroup,
            AppCompatImageView menuGameTab, AppCompatImageView menuGraphicsTab,
            AppCompatImageView menuSoundTab, AppCompatImageView reCheckingFilesButton,
            TextView reCheckingFilesHelp, AppCompatImageView settingsBackButton,
            TextView settingsHeader, LinearLayout settingsMenu, LinearLayout showFpsLayout,
            SwitchCompat showFpsSwitch, LinearLayout showVoicechatLayout,
            SwitchCompat showVoicechatSwitch, TextView socialMediaHelp,
            LinearLayout soundSettingsLayout, ScrollView soundSettingsScroll,
            LinearLayout vsyncLayout, SwitchCompat vsyncSwitch) {
        // Assignments follow field declaration order, not parameter order. Adding a parameter
        // therefore also needs the constructor call in bind changed at the same position.
        this.rootView = rootView;
        this.accountEditText = accountEditText;
        this.backgroundVideo = backgroundVideo;
        this.changeLoginHelp = changeLoginHelp;
        this.developerModeSwitch = developerModeSwitch;
        this.fpsSeekBar = fpsSeekBar;
        this.fpsText = fpsText;
        this.fullscreenSwitch = fullscreenSwitch;
        this.gameSettingsScroll = gameSettingsScroll;
        this.graphSeekBar = graphSeekBar;
        this.graphText = graphText;
        this.graphicsSettingsScroll = graphicsSettingsScroll;
        this.loginEditButton = loginEditButton;
        this.menuAccountGroup = menuAccountGroup;
        this.menuAccountTab = menuAccountTab;
        this.menuCommonGroup = menuCommonGroup;
        this.menuCommonTab = menuCommonTab;
        this.menuGameGroup = menuGameGroup;
        this.menuGameTab = menuGameTab;
        this.menuGraphicsTab = menuGraphicsTab;
        this.menuSoundTab = menuSoundTab;
        this.settingsBackButton = settingsBackButton;
        this.settingsHeader = settingsHeader;
        this.showFpsSwitch = showFpsSwitch;
        this.showVoicechatSwitch = showVoicechatSwitch;
        this.socialMediaHelp = socialMediaHelp;
        this.soundSettingsScroll = soundSettingsScroll;
        this.vsyncSwitch = vsyncSwitch;
    }

    /**
     * Returns the root given to bind. It is the only route to the views that have no field here.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The root must already be inflated from the settings layout. bind only reads its children and
     * does not inflate, attach or change anything.
     */
    public static SettingsBinding bind(View rootView) {
        // Looks up every required child; the first one missing is named in the exception.
        int id;
        // The labeled block lets each failed lookup jump past the constructor call to the throw
        // below, with id left holding the id that failed.
        missingId: {
            // Lookups run in this order and stop at the first miss. If both button_google and
            // vsync_switch are absent, only button_google is named.
            id = R.id.account_edit_text;
            AppCompatEditText accountEditText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
            if (accountEditText == null) {
                break missingId;
            }

            id = R.id.background_video;
            VideoView backgroundVideo = (VideoView) ViewBindings.findChildViewById(rootView, id);
            if (backgroundVideo == null) {
                break missingId;
            }

            // button_google and button_vk are required even though no field keeps them, so
            // deleting either from the layout makes bind throw.
            id = R.id.button_google;
            AppCompatImageView buttonGoogle = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (buttonGoogle == null) {
                break missingId;
            }

            id = R.id.button_vk;
            AppCompatImageView buttonVk = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (buttonVk == null) {
                break missingId;
            }

            id = R.id.change_login_help;
            TextView changeLoginHelp = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (changeLoginHelp == null) {
                break missingId;
            }

            id = R.id.change_login_help2;
            TextView changeLoginHelp2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (changeLoginHelp2 == null) {
                break missingId;
            }

            id = R.id.change_login_help_icon;
            AppCompatImageView changeLoginHelpIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (changeLoginHelpIcon == null) {
                break missingId;
            }

            id = R.id.developer_mode_settings_layout;
            LinearLayout developerModeSettingsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (developerModeSettingsLayout == null) {
                break missingId;
            }

            // A row's layout and its switch are checked separately. A row whose layout exists but
            // whose switch id changed still fails here.
            id = R.id.developer_mode_settings_switch;
            SwitchCompat developerModeSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (developerModeSwitch == null) {
                break missingId;
            }

            // findChildViewById returns null when nothing with this id is found under rootView. A
            // view with the id but of another class makes the cast throw ClassCastException
            // instead of taking the missingId path.
            id = R.id.fps_sb;
            SeekBar fpsSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
            if (fpsSeekBar == null) {
                break missingId;
            }

            id = R.id.fps_text;
            TextView fpsText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (fpsText == null) {
                break missingId;
            }

            id = R.id.fullscreen_settings_layout;
            LinearLayout fullscreenSettingsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (fullscreenSettingsLayout == null) {
                break missingId;
            }

            id = R.id.fullscreen_settings_switch;
            SwitchCompat fullscreenSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (fullscreenSwitch == null) {
                break missingId;
            }

            id = R.id.game_settings_layout;
            LinearLayout gameSettingsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (gameSettingsLayout == null) {
                break missingId;
            }

            id = R.id.game_settings_scroll;
            ScrollView gameSettingsScroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (gameSettingsScroll == null) {
                break missingId;
            }

            id = R.id.graph_sb;
            SeekBar graphSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
            if (graphSeekBar == null) {
                break missingId;
            }

            id = R.id.graph_text;
            TextView graphText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (graphText == null) {
                break missingId;
            }

            id = R.id.graphics_settings_layout;
            LinearLayout graphicsSettingsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (graphicsSettingsLayout == null) {
                break missingId;
            }

            id = R.id.graphics_settings_scroll;
            ScrollView graphicsSettingsScroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (graphicsSettingsScroll == null) {
                break missingId;
            }

            id = R.id.login_edit_button;
            ImageView loginEditButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (loginEditButton == null) {
                break missingId;
            }

            // Group is a View subclass, so it is found as long as the layout declares it with this
            // id.
            id = R.id.menu_account_group;
            Group menuAccountGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (menuAccountGroup == null) {
                break missingId;
            }

            id = R.id.menu_account_tab;
            AppCompatImageView menuAccountTab = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (menuAccountTab == null) {
                break missingId;
            }

            id = R.id.menu_common_group;
            Group menuCommonGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (menuCommonGroup == null) {
                break missingId;
            }

            id = R.id.menu_common_tab;
            AppCompatImageView menuCommonTab = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (menuCommonTab == null) {
                break missingId;
            }

            id = R.id.menu_game_group;
            Group menuGameGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (menuGameGroup == null) {
                break missingId;
            }

            id = R.id.menu_game_tab;
            AppCompatImageView menuGameTab = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (menuGameTab == null) {
                break missingId;
            }

            id = R.id.menu_graphics_tab;
            AppCompatImageView menuGraphicsTab = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (menuGraphicsTab == null) {
                break missingId;
            }

            id = R.id.menu_sound_tab;
            AppCompatImageView menuSoundTab = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (menuSoundTab == null) {
                break missingId;
            }

            // The field-less button and its help text below must both exist; their ids are
            // rechecking_files_button and rechecking_files_help.
            id = R.id.rechecking_files_button;
            AppCompatImageView reCheckingFilesButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (reCheckingFilesButton == null) {
                break missingId;
            }

            id = R.id.rechecking_files_help;
            TextView reCheckingFilesHelp = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (reCheckingFilesHelp == null) {
                break missingId;
            }

            id = R.id.settings_back_button;
            AppCompatImageView settingsBackButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (settingsBackButton == null) {
                break missingId;
            }

            id = R.id.settings_header;
            TextView settingsHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (settingsHeader == null) {
                break missingId;
            }

            // settings_menu must be a LinearLayout. Changing that container's class in the layout
            // breaks this cast even though no field refers to it.
            id = R.id.settings_menu;
            LinearLayout settingsMenu = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (settingsMenu == null) {
                break missingId;
            }

            id = R.id.show_fps_layout;
            LinearLayout showFpsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (showFpsLayout == null) {
                break missingId;
            }

            id = R.id.show_fps_switch;
            SwitchCompat showFpsSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (showFpsSwitch == null) {
                break missingId;
            }

            id = R.id.show_voicechat_layout;
            LinearLayout showVoicechatLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (showVoicechatLayout == null) {
                break missingId;
            }

            id = R.id.show_voicechat_switch;
            SwitchCompat showVoicechatSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (showVoicechatSwitch == null) {
                break missingId;
            }

            id = R.id.social_media_help;
            TextView socialMediaHelp = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (socialMediaHelp == null) {
                break missingId;
            }

            id = R.id.sound_settings_layout;
            LinearLayout soundSettingsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (soundSettingsLayout == null) {
                break missingId;
            }

            id = R.id.sound_settings_scroll;
            ScrollView soundSettingsScroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (soundSettingsScroll == null) {
                break missingId;
            }

            id = R.id.vsync_layout;
            LinearLayout vsyncLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (vsyncLayout == null) {
                break missingId;
            }

            id = R.id.vsync_switch;
            SwitchCompat vsyncSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (vsyncSwitch == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. Argument order must match the constructor
            // exactly: many neighbouring parameters share a type, such as changeLoginHelp and
            // changeLoginHelp2, so a swap would still compile and bind the wrong view.
            return new SettingsBinding((ConstraintLayout) rootView, accountEditText, backgroundVideo,
                    buttonGoogle, buttonVk, changeLoginHelp, changeLoginHelp2, changeLoginHelpIcon,
                    developerModeSettingsLayout, developerModeSwitch, fpsSeekBar, fpsText,
                    fullscreenSettingsLayout, fullscreenSwitch, gameSettingsLayout, gameSettingsScroll,
                    graphSeekBar, graphText, graphicsSettingsLayout, graphicsSettingsScroll,
                    loginEditButton, menuAccountGroup, menuAccountTab, menuCommonGroup, menuCommonTab,
                    menuGameGroup, menuGameTab, menuGraphicsTab, menuSoundTab, reCheckingFilesButton,
                    reCheckingFilesHelp, settingsBackButton, settingsHeader, settingsMenu, showFpsLayout,
                    showFpsSwitch, showVoicechatLayout, showVoicechatSwitch, socialMediaHelp,
                    soundSettingsLayout, soundSettingsScroll, vsyncLayout, vsyncSwitch);
        }
        // Runs only after a break. getResourceName expands the failing int into a
        // package:type/entry name, so a miss on fps_sb gives a message ending in id/fps_sb.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null means callers never receive a binding with empty
        // fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
