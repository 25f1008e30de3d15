/*
 * Clamps the FPS-limit bar to at least 30 when the user lets go, then shows that value in fpsText
 * and writes it to key fps in section gui through the screen.
 */
package app.settings;

import android.widget.SeekBar;

import ui.binding.SettingsBinding;

public final class FpsSeekListener
        implements SeekBar.OnSeekBarChangeListener {

    final SettingsBinding binding;

    final SettingsScreen screen;

    FpsSeekListener(SettingsBinding binding, SettingsScreen settingsScreen) {

        this.binding = binding;
        this.screen = settingsScreen;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the lower bound is applied here; the upper bound is the bar's own max, which
        // loadSettings sets to 120 on one manufacturer.
        if (seekBar.getProgress() < 30) {
            seekBar.setProgress(30);
        }
        binding.fpsText.setText("ЛИМИТ FPS: " + seekBar.getProgress());
        SettingsScreen.updateSetting(this.screen, "gui", "fps", Integer.valueOf(seekBar.getProgress()));
    }
}
