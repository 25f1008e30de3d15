/*
 * Binds the four children of one binder_line row to typed final fields over a LinearLayout root: a
 * marker image, remove and edit buttons, and a text. inflate never lets the inflater attach; it
 * adds the root to parent itself when asked, then hands the root to bind. bind checks the children
 * in order and throws a NullPointerException naming the first id it cannot find, so a returned
 * binding never holds a null field.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import ru.bravovex.rustate.R;

/** Binding for one binder line (layout binder_line) whose root is a LinearLayout. */
public final class LineItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView lineMarker;

  @NonNull
  public final Button removeButton;

  @NonNull
  public final Button editButton;

  @NonNull
  public final TextView lineText;

  private LineItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView lineMarker,
      @NonNull Button removeButton, @NonNull Button editButton, @NonNull TextView lineText) {
    this.rootView = rootView;
    this.lineMarker = lineMarker;
    this.removeButton = removeButton;
    this.editButton = editButton;
    this.lineText = lineText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.binder_line, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.line_marker;
      ImageView lineMarker = ViewBindings.findChildViewById(rootView, id);
      if (lineMarker == null) {
        break missingId;
      }

      // removeButton and editButton come from ids with a line_ prefix, line_remove_button and
      // line_edit_button.
      id = R.id.line_remove_button;
      Button removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.line_edit_button;
      Button editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.line_text;
      TextView lineText = ViewBindings.findChildViewById(rootView, id);
      if (lineText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the row's root is a LinearLayout.
      return new LineItemBinding((LinearLayout) rootView, lineMarker, removeButton, editButton,
          lineText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
