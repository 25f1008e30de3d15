/*
 * Gives typed, final references to seven named children of the downloader layout, either by
 * inflating that layout or by wrapping a root that already exists. Both inflate overloads end in
 * bind, which looks the children up by id one after another inside a labeled block. The first
 * lookup that finds nothing breaks out with that id still held in id, and the id's resource name
 * goes into a NullPointerException. A binding is built only when all seven are found, so every
 * public field of a binding is non-null.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import ru.bravovex.rustate.R;

/**
 * Typed references to the children of the downloader layout (also included as the main render
 * screen's loading view).
 */
public final class DownloaderBinding {
  /**
   * The root handed to bind and cast there to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final TextView percentText;

  /**
   * Bound from the download_progress id, not from an id named after the field.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final AppCompatImageView supportButton;

  @NonNull
  public final VideoView videoBackground;

  private DownloaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView infoText,
      @NonNull ProgressBar loadingIndicator, @NonNull TextView percentText,
      @NonNull ProgressBar progressBar, @NonNull TextView statusText,
      @NonNull AppCompatImageView supportButton, @NonNull VideoView videoBackground) {
    this.rootView = rootView;
    this.infoText = infoText;
    this.loadingIndicator = loadingIndicator;
    this.percentText = percentText;
    this.progressBar = progressBar;
    this.statusText = statusText;
    this.supportButton = supportButton;
    this.videoBackground = videoBackground;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller adds the root wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the returned view is the layout's root rather than
    // parent; a non-null parent still supplies its layout params.
    View root = inflater.inflate(R.layout.downloader, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this call throws before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloaderBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still names the view that was missing.
    missingId: {
      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.percent_text;
      TextView percentText = ViewBindings.findChildViewById(rootView, id);
      if (percentText == null) {
        break missingId;
      }

      id = R.id.download_progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.support_button;
      AppCompatImageView supportButton = ViewBindings.findChildViewById(rootView, id);
      if (supportButton == null) {
        break missingId;
      }

      id = R.id.video_background;
      VideoView videoBackground = ViewBindings.findChildViewById(rootView, id);
      if (videoBackground == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new DownloaderBinding((ConstraintLayout) rootView, infoText, loadingIndicator,
          percentText, progressBar, statusText, supportButton, videoBackground);
    }
    // Reached only through a break. For example, a missing loading_indicator gives a message
    // ending in that id's full resource name, package:id/loading_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
