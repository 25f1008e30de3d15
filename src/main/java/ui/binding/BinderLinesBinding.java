/*
 * Holds typed references to the binder screen's root and its five children: the add and close
 * buttons, the background video, the lines container and the loading progress bar. inflate creates
 * the binder layout and passes it to bind. bind looks up each child by id in a fixed order and
 * throws with the name of the first one missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import ru.bravovex.rustate.R;

/** Binding for the binder layout whose root is a FrameLayout. */
public final class BinderLinesBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final VideoView backgroundVideo;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final LinearLayout linesLayout;

  @NonNull
  public final ProgressBar loadingProgress;

  private BinderLinesBinding(@NonNull FrameLayout rootView, @NonNull Button addButton,
      @NonNull VideoView backgroundVideo, @NonNull Button closeButton,
      @NonNull LinearLayout linesLayout, @NonNull ProgressBar loadingProgress) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.backgroundVideo = backgroundVideo;
    this.closeButton = closeButton;
    this.linesLayout = linesLayout;
    this.loadingProgress = loadingProgress;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BinderLinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching happens on the next line when asked
    // for, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.binder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BinderLinesBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error, with id still holding
    // the id just tried.
    missingId: {
      id = R.id.binder_add_button;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.background_video;
      VideoView backgroundVideo = ViewBindings.findChildViewById(rootView, id);
      if (backgroundVideo == null) {
        break missingId;
      }

      id = R.id.binder_close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.binder_lines_layout;
      LinearLayout linesLayout = ViewBindings.findChildViewById(rootView, id);
      if (linesLayout == null) {
        break missingId;
      }

      id = R.id.binder_loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new BinderLinesBinding((FrameLayout) rootView, addButton, backgroundVideo,
          closeButton, linesLayout, loadingProgress);
    }
    // A layout without the progress bar, for example, ends in an exception whose message names
    // binder_loading_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
