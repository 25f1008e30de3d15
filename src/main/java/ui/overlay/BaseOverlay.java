package ui.overlay;

import android.view.View;

import app.ui.ViewUtils;

import com.nvidia.devtech.NvEventQueueActivity;

/**
 * An in-game overlay: the subclass builds its view into the activity's GUI layout on the first
 * showBase(); release() takes it out again, and the next showBase() builds it anew.
 */
public abstract class BaseOverlay {
    private final NvEventQueueActivity activity;
    protected View view;

    public BaseOverlay(NvEventQueueActivity activity) {
        this.activity = activity;
    }

    /** Builds the view once and sets {@link #view}; later calls do nothing. */
    protected abstract void createView();

    public boolean isCreated() {
        return view != null;
    }

    public void showBase() {
        createView();
        ViewUtils.show(view, true);
    }

    public void hideBase() {
        ViewUtils.hide(view, true);
    }

    public void release() {
        if (view != null) activity.getGUILayout().removeView(view);
        view = null;
    }
}
