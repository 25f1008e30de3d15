package ru.bravovex.rustate.core;

import com.nvidia.devtech.NvEventQueueActivity;

/** The in-game activity that ScreenNavigator.Screen.CLIENT opens. */
public class CLIENT extends NvEventQueueActivity {
}
