/*
 * Inflates or binds a notification layout with a LinearLayout root, finding a button, a frame, a
 * progress bar, two text views and a plain view among its descendants. Only the three-argument
 * inflate exists, so callers always give a parent and say whether to attach. The root is exposed
 * twice, through getRoot and through the rustateNot field, which hold the same object.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import ru.bravovex.rustate.R;

public final class RustateNotificationBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button brNotButton;

  @NonNull
  public final ProgressBar brNotProgress;

  @NonNull
  public final TextView brNotRuble;

  @NonNull
  public final TextView brNotText;

  @NonNull
  public final View brNotView;

  /**
   * Not looked up by ID; bind assigns the root itself here, so this field and getRoot() return the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout rustateNot;

  /**
   * brNotFl is required by bind but not stored; rootView and rustateNot receive the same object.
   */
  private RustateNotificationBinding(@NonNull LinearLayout rootView, @NonNull Button brNotButton,
      @NonNull FrameLayout brNotFl, @NonNull ProgressBar brNotProgress,
      @NonNull TextView brNotRuble, @NonNull TextView brNotText, @NonNull View brNotView,
      @NonNull LinearLayout rustateNot) {
    this.rootView = rootView;
    this.brNotButton = brNotButton;
    this.brNotProgress = brNotProgress;
    this.brNotRuble = brNotRuble;
    this.brNotText = brNotText;
    this.brNotView = brNotView;
    this.rustateNot = rustateNot;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RustateNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root can be handed to bind; if attachToParent is true, parent must
    // not be null or addView throws.
    View root = inflater.inflate(R.layout.rustate_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RustateNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Any break below reaches the exception with id still set to the lookup that failed.
    missingId: {
      id = R.id.br_not_button;
      Button brNotButton = ViewBindings.findChildViewById(rootView, id);
      if (brNotButton == null) {
        break missingId;
      }

      id = R.id.br_not_fl;
      FrameLayout brNotFl = ViewBindings.findChildViewById(rootView, id);
      if (brNotFl == null) {
        break missingId;
      }

      id = R.id.br_not_progress;
      ProgressBar brNotProgress = ViewBindings.findChildViewById(rootView, id);
      if (brNotProgress == null) {
        break missingId;
      }

      id = R.id.br_not_ruble;
      TextView brNotRuble = ViewBindings.findChildViewById(rootView, id);
      if (brNotRuble == null) {
        break missingId;
      }

      id = R.id.br_not_text;
      TextView brNotText = ViewBindings.findChildViewById(rootView, id);
      if (brNotText == null) {
        break missingId;
      }

      id = R.id.br_not_view;
      View brNotView = ViewBindings.findChildViewById(rootView, id);
      if (brNotView == null) {
        break missingId;
      }

      // findChildViewById skips the root itself, so the root is used directly rather than searched
      // for by its own ID.
      LinearLayout rustateNot = (LinearLayout) rootView;

      // The root must be a LinearLayout; a root of another class throws ClassCastException at the
      // cast above, after all six lookups have passed.
      return new RustateNotificationBinding((LinearLayout) rootView, brNotButton, brNotFl,
          brNotProgress, brNotRuble, brNotText, brNotView, rustateNot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
