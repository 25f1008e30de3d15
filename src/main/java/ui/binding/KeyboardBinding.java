package ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * Binding for the in-game keyboard layout; nothing inside it is looked up, so it holds the root
 * only.
 */
public final class KeyboardBinding {
  @NonNull
  private final LinearLayout rootView;

  private KeyboardBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardBinding bind(@NonNull View rootView) {
    return new KeyboardBinding((LinearLayout) rootView);
  }
}
