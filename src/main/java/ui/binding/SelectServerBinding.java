/*
 * Binds the select_server layout's views into typed final fields so callers can reach them without
 * repeated lookups. inflate builds the view tree from R.layout.select_server, optionally attaches
 * it to a parent, and hands the root to bind. bind finds six required children by id, casts each
 * to its widget type, and passes them with the root to the private constructor. A layout missing
 * any of them yields a NullPointerException naming the id instead of a half-filled binding.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import ru.bravovex.rustate.R;

import androidx.viewbinding.ViewBindings;

public final class SelectServerBinding {
    /**
     * Kept private and exposed through getRoot. bind casts the root to ConstraintLayout only after
     * every child is found, so a missing child is reported before a wrong root class would raise
     * ClassCastException.
     */
    private final ConstraintLayout rootView;

    public final VideoView backgroundVideo;

    public final CircularProgressBar loadingProgress;

    public final AppCompatImageView backButton;

    public final TextView headerText;

    public final TextView helpText;

    public final LinearLayout serverSlotsLayout;

    private SelectServerBinding(ConstraintLayout rootView, VideoView backgroundVideo,
            CircularProgressBar loadingProgress, AppCompatImageView backButton, TextView headerText,
            TextView helpText, LinearLayout serverSlotsLayout) {
        this.rootView = rootView;
        this.backgroundVideo = backgroundVideo;
        this.loadingProgress = loadingProgress;
        this.backButton = backButton;
        this.headerText = headerText;
        this.helpText = helpText;
        this.serverSlotsLayout = serverSlotsLayout;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SelectServerBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    public static SelectServerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false even when attaching, so the inflater returns the inflated root
        // itself rather than the parent, and the view is then added by hand. With attachToParent
        // true, parent must not be null or addView throws.
        View root = inflater.inflate(R.layout.select_server, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SelectServerBinding bind(View rootView) {
        // Looks up every required child; the first one missing is named in the exception.
        int id;
        // A break jumps past the return to the throw with id still holding the lookup that failed.
        // For example, if cpb_loading is absent, id equals R.id.cpb_loading and the message names
        // that resource.
        missingId: {
            id = R.id.background_video;
            VideoView backgroundVideo = (VideoView) ViewBindings.findChildViewById(rootView, id);
            if (backgroundVideo == null) {
                break missingId;
            }

            id = R.id.cpb_loading;
            CircularProgressBar loadingProgress = (CircularProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = R.id.select_server_back_button;
            AppCompatImageView backButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.select_server_header;
            TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = R.id.select_server_help;
            TextView helpText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (helpText == null) {
                break missingId;
            }

            id = R.id.server_slots_layout;
            LinearLayout serverSlotsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (serverSlotsLayout == null) {
                break missingId;
            }

            return new SelectServerBinding((ConstraintLayout) rootView, backgroundVideo,
                    loadingProgress, backButton, headerText, helpText, serverSlotsLayout);
        }
        // getResourceName turns the int id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
