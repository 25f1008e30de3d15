/*
 * Gives typed access to the change_login screen's root ConstraintLayout and its five children: the
 * background video, the nickname input, the circular progress bar, the server info text and the
 * submit image. Either inflate overload builds the layout and hands it to bind. bind looks up each
 * child in turn and throws a NullPointerException naming the first one not found; on success it
 * returns one object holding all six views.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import ru.bravovex.rustate.R;

/**
 * Typed references to the children of the change_login layout.
 */
public final class ChangeLoginBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VideoView backgroundVideo;

  @NonNull
  public final EditText nicknameInput;

  @NonNull
  public final CircularProgressBar progressBar;

  @NonNull
  public final TextView serverInfoText;

  @NonNull
  public final AppCompatImageView submitButton;

  private ChangeLoginBinding(@NonNull ConstraintLayout rootView, @NonNull VideoView backgroundVideo,
      @NonNull EditText nicknameInput, @NonNull CircularProgressBar progressBar,
      @NonNull TextView serverInfoText, @NonNull AppCompatImageView submitButton) {
    this.rootView = rootView;
    this.backgroundVideo = backgroundVideo;
    this.nicknameInput = nicknameInput;
    this.progressBar = progressBar;
    this.serverInfoText = serverInfoText;
    this.submitButton = submitButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from its
    // XML until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of inflate itself and done on the next line; a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.change_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id on the failed view for the message
    // below.
    missingId: {
      id = R.id.background_video;
      VideoView backgroundVideo = ViewBindings.findChildViewById(rootView, id);
      if (backgroundVideo == null) {
        break missingId;
      }

      id = R.id.nickname_input;
      EditText nicknameInput = ViewBindings.findChildViewById(rootView, id);
      if (nicknameInput == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      CircularProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.server_info_text;
      TextView serverInfoText = ViewBindings.findChildViewById(rootView, id);
      if (serverInfoText == null) {
        break missingId;
      }

      id = R.id.submit_button;
      AppCompatImageView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // Runs only when all five views were found; the cast requires the root to be a
      // ConstraintLayout.
      return new ChangeLoginBinding((ConstraintLayout) rootView, backgroundVideo, nicknameInput,
          progressBar, serverInfoText, submitButton);
    }
    // getResourceName gives the full package:id/name form, ending in nickname_input when, for
    // example, the input is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
