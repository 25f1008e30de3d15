/*
 * Shows and hides a welcome panel whose title and description slide horizontally by 2000 pixels.
 * The constructor moves both texts 2000 left at once, hides the start button and hides the root;
 * animateIn slides them right by 2000 with staggered delays, and animateOut slides them left by
 * 2000 again. Offsets are relative, so calls must alternate: constructor -2000, animateIn 0,
 * animateOut -2000, while two animateIn calls in a row end at +2000.
 */
package app.auth.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.ViewUtils;

import ru.bravovex.rustate.R;

public class WelcomeScreen {
    private ConstraintLayout rootLayout;
    private Button startButton;
    private TextView titleView;
    private TextView descriptionView;

    public WelcomeScreen(Activity activity) {
        rootLayout = activity.findViewById(R.id.rustate_welcome_main);
        startButton = activity.findViewById(R.id.rustate_welcome_btn);
        titleView = activity.findViewById(R.id.rustate_welcome_title);
        descriptionView = activity.findViewById(R.id.rustate_welcome_desc);

        titleView.animate().setDuration(0).translationXBy(-2000.0f).start();
        descriptionView.animate().setDuration(0).translationXBy(-2000.0f).start();
        startButton.setVisibility(View.GONE);

        ViewUtils.hide(rootLayout, false);
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    public void animateOut() {
        ViewUtils.hide(rootLayout, true);
        // The description starts 250 ms after the call and the title 500 ms after, each moving
        // over 1500 ms.
        descriptionView.animate().setDuration(1500).setStartDelay(250).translationXBy(-2000.0f).start();
        titleView.animate().setDuration(1500).setStartDelay(500).translationXBy(-2000.0f).start();
    }

    public boolean isShown() {
        return rootLayout.isShown();
    }

    public void animateIn(boolean showBtns) {
        ViewUtils.show(rootLayout, true);
        startButton.setVisibility(showBtns ? View.VISIBLE : View.GONE);
        titleView.animate().setDuration(1500).setStartDelay(0).translationXBy(2000.0f).start();
        descriptionView.animate().setDuration(1500).setStartDelay(250).translationXBy(2000.0f).start();
    }
}
