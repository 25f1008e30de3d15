package com.nvidia.devtech;

import android.util.Log;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native game behind NvEventQueueActivity (the real one is a native library that
 * can't run here). It takes every call the Java side makes into the game, logs it with its values
 * (byte arrays are windows-1251 text) and keeps it for a run to read. It calls nothing back: a run
 * plays the game's part by calling the activity's screens.
 */
public final class NativeGame {
    private static final List<String> calls = new ArrayList<>();

    private NativeGame() {
    }

    static synchronized void call(String method, Object... args) {
        StringBuilder line = new StringBuilder(method).append('(');
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            line.append(i == 0 ? "" : ", ").append(arg instanceof byte[]
                    ? '"' + new String((byte[]) arg, Charset.forName("windows-1251")) + '"' : String.valueOf(arg));
        }
        String text = line.append(')').toString();
        calls.add(text);
        Log.i("NativeGame", text);
        System.out.println("[game] " + text);
    }

    /** The last call that reached the game, e.g. {@code sendLoginInfo(0, "ab_c", "secret1")}, or null. */
    public static synchronized String lastCall() {
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    /** Every call so far, oldest first; a run clears it between cases. */
    public static synchronized List<String> calls() {
        return calls;
    }
}
