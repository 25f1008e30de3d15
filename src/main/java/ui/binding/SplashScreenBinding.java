/*
 * Binds the splash screen layout's two images into fields. inflate creates the view tree from
 * R.layout.splashscreen, optionally attaches it to a parent and passes the root to bind. bind
 * requires both images and throws a NullPointerException naming the first one missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ru.bravovex.rustate.R;

import androidx.viewbinding.ViewBindings;

public final class SplashScreenBinding {
    private final ConstraintLayout rootView;

    public final ImageView backgroundImage;

    public final ImageView logoImage;

    /**
     * The logo parameter comes first, unlike the field order, to match bind's lookup order. Both
     * parameters are ImageView, so swapping them at the call would still compile.
     */
    private SplashScreenBinding(ConstraintLayout rootView, ImageView logoImage,
            ImageView backgroundImage) {
        this.rootView = rootView;
        this.logoImage = logoImage;
        this.backgroundImage = backgroundImage;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SplashScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SplashScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToRoot false so the result is the layout root itself. When
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.splashscreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SplashScreenBinding bind(View rootView) {
        // Looks up every required child; the first one missing is named in the exception.
        int id;
        missingId: {
            id = R.id.splash_logo_rustate;
            ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            // Checked second, so if both images are missing the message names splash_logo_rustate.
            id = R.id.splashscreen_background;
            ImageView backgroundImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }

            return new SplashScreenBinding((ConstraintLayout) rootView, logoImage, backgroundImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
