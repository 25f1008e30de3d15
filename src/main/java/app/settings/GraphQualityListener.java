/*
 * Maps the graphics-quality bar's position on release to a graph_type from 0 to 4, updates
 * graphText and writes the value to section client through the screen. A programmatic setProgress
 * reaches only the empty onProgressChanged, so loading a position never writes it back.
 */
package app.settings;

import android.widget.SeekBar;

import ui.binding.SettingsBinding;

public final class GraphQualityListener
        implements SeekBar.OnSeekBarChangeListener {

    final SettingsBinding binding;

    final SettingsScreen screen;

    GraphQualityListener(SettingsBinding binding, SettingsScreen settingsScreen) {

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
        int progress = seekBar.getProgress();
        int graphType = 0;
        // The ranges share their edges and the first matching check wins: 20 gives 0, 40 gives 1,
        // 60 gives 2, 80 gives 3 and 100 gives 4, so each position set by loadSettings maps back
        // to the type it came from.
        if (0 <= progress && progress < 21) {
            graphType = 0;
            binding.graphText.setText("КАЧЕСТВО ГРАФИКИ: МИНИМАЛЬНОЕ");
            SettingsScreen.updateSetting(this.screen, "client", "graph_type", Integer.valueOf(graphType));
            return;
        }

        if (20 <= progress && progress < 41) {
            graphType = 1;
            binding.graphText.setText("КАЧЕСТВО ГРАФИКИ: НИЗКОЕ");
            SettingsScreen.updateSetting(this.screen, "client", "graph_type", Integer.valueOf(graphType));
            return;
        }

        if (40 <= progress && progress < 61) {
            graphType = 2;
            binding.graphText.setText("КАЧЕСТВО ГРАФИКИ: СРЕДНЕЕ");

            SettingsScreen.updateSetting(this.screen, "client", "graph_type", Integer.valueOf(graphType));
            return;
        }

        if (60 <= progress && progress < 81) {
            graphType = 3;
            binding.graphText.setText("КАЧЕСТВО ГРАФИКИ: ВЫСОКОЕ");
            SettingsScreen.updateSetting(this.screen, "client", "graph_type", Integer.valueOf(graphType));
            return;
        }

        // A progress below 0 or above 100 matches no branch, so nothing is shown or written.
        if (80 <= progress && progress < 101) {
            graphType = 4;
            binding.graphText.setText("КАЧЕСТВО ГРАФИКИ: МАКСИМУМ");
            SettingsScreen.updateSetting(this.screen, "client", "graph_type", Integer.valueOf(graphType));
            return;
        }
    }
}
