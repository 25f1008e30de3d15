/*
 * Holds typed references to the action menu's root and its five children, so callers need no
 * lookups of their own. inflate builds the layout and hands the view to bind, which checks each
 * required child in turn and fails with the missing view's resource name.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ru.bravovex.rustate.R;

/** Binding for the action_menu layout whose root is a FrameLayout. */
public final class ActionMenuBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VideoView backgroundVideo;

  @NonNull
  public final Button menuButton;

  @NonNull
  public final LinearLayout panel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleText;

  private ActionMenuBinding(@NonNull FrameLayout rootView, @NonNull VideoView backgroundVideo,
      @NonNull Button menuButton, @NonNull LinearLayout panel,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backgroundVideo = backgroundVideo;
    this.menuButton = menuButton;
    this.panel = panel;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params, and attaching is left to the next
    // line; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.action_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the view that was not found,
    // and the error after the block names that view.
    missingId: {
      id = R.id.background_video;
      VideoView backgroundVideo = ViewBindings.findChildViewById(rootView, id);
      if (backgroundVideo == null) {
        break missingId;
      }

      id = R.id.menu_button;
      Button menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.panel;
      LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view; the cast throws ClassCastException if the
      // given root is not a FrameLayout.
      return new ActionMenuBinding((FrameLayout) rootView, backgroundVideo, menuButton, panel,
          recyclerView, titleText);
    }
    // getResourceName turns the int id into its package:type/name form, so a missing title gives a
    // message ending in title_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
