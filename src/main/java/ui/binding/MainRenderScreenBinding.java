/*
 * Binds the top-level render screen: it inflates or receives a FrameLayout root, finds a surface
 * view, containers and four included sub-layouts, and wraps each included part by calling that
 * part's own bind on the view it found. Lookups run in sequence, and any missing ID aborts with an
 * exception naming it, so a returned object carries a full set of references.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import ru.bravovex.rustate.R;

public final class MainRenderScreenBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HudLayoutBinding hud;

  @NonNull
  public final KeyboardBinding keyboard;

  @NonNull
  public final DownloaderBinding loading;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final SurfaceView mainSv;

  @NonNull
  public final PlayersListBinding playerslist;

  @NonNull
  public final SettingsBinding settings;

  @NonNull
  public final FrameLayout uiLayout;

  /**
   * darkScreen is required by bind but not stored; mainContainer receives the root itself, so
   * mainContainer and getRoot() are the same FrameLayout.
   */
  private MainRenderScreenBinding(@NonNull FrameLayout rootView, @NonNull View darkScreen,
      @NonNull HudLayoutBinding hud, @NonNull KeyboardBinding keyboard,
      @NonNull DownloaderBinding loading, @NonNull FrameLayout mainContainer,
      @NonNull SurfaceView mainSv, @NonNull PlayersListBinding playerslist,
      @NonNull SettingsBinding settings, @NonNull FrameLayout uiLayout) {
    this.rootView = rootView;
    this.hud = hud;
    this.keyboard = keyboard;
    this.loading = loading;
    this.mainContainer = mainContainer;
    this.mainSv = mainSv;
    this.playerslist = playerslist;
    this.settings = settings;
    this.uiLayout = uiLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainRenderScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainRenderScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so parent only supplies layout params here and the
    // inflated root itself is returned for bind; attaching is left to addView, which throws if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.main_render_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainRenderScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dark_screen;
      View darkScreen = ViewBindings.findChildViewById(rootView, id);
      if (darkScreen == null) {
        break missingId;
      }

      id = R.id.hud;
      View hud = ViewBindings.findChildViewById(rootView, id);
      if (hud == null) {
        break missingId;
      }
      // The nested bind runs at once, before the keyboard lookup; a missing HUD child makes this
      // whole bind fail with that child's ID rather than one of this layout's IDs.
      HudLayoutBinding binding_hud = HudLayoutBinding.bind(hud);

      id = R.id.keyboard;
      View keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }
      KeyboardBinding binding_keyboard = KeyboardBinding.bind(keyboard);

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      DownloaderBinding binding_loading = DownloaderBinding.bind(loading);

      // The root frame itself serves as the main container.
      FrameLayout mainContainer = (FrameLayout) rootView;

      id = R.id.main_sv;
      SurfaceView mainSv = ViewBindings.findChildViewById(rootView, id);
      if (mainSv == null) {
        break missingId;
      }

      id = R.id.playerslist;
      View playerslist = ViewBindings.findChildViewById(rootView, id);
      if (playerslist == null) {
        break missingId;
      }
      PlayersListBinding binding_playerslist = PlayersListBinding.bind(playerslist);

      id = R.id.settings;
      View settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }
      SettingsBinding binding_settings = SettingsBinding.bind(settings);

      id = R.id.ui_layout;
      FrameLayout uiLayout = ViewBindings.findChildViewById(rootView, id);
      if (uiLayout == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout; darkScreen is passed only to be dropped by the
      // constructor.
      return new MainRenderScreenBinding((FrameLayout) rootView, darkScreen, binding_hud,
          binding_keyboard, binding_loading, mainContainer, mainSv, binding_playerslist,
          binding_settings, uiLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
