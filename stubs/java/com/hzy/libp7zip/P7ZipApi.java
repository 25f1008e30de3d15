package com.hzy.libp7zip;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for libp7zip's P7ZipApi (no registry serves it here): carries out the 7z command line it
 * is given with Debian's 7z (package p7zip-full) in a child process and returns its exit code.
 */
public class P7ZipApi {
    public static int executeCommand(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder arg = null;
        boolean quoted = false;
        for (char c : command.toCharArray()) {
            if (c == '\'') {
                quoted = !quoted;
                if (arg == null) arg = new StringBuilder();
            } else if (c == ' ' && !quoted) {
                if (arg != null) args.add(arg.toString());
                arg = null;
            } else {
                if (arg == null) arg = new StringBuilder();
                arg.append(c);
            }
        }
        if (arg != null) args.add(arg.toString());
        try {
            return new ProcessBuilder(args).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
        } catch (Exception e) {
            return 2;
        }
    }
}
