/*
 * Loads an INI file into ordered maps, keyed by section and then by option, when constructed.
 * Callers read and change options through get and put, and store rewrites the whole file from
 * those maps.
 */
package ini;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An INI file: [section] headers and key=value options, read when created and written by store().
 */
public class IniFile {
    private final File file;
    /**
     * The LinkedHashMaps keep sections and options in file order, then in order of first put,
     * which is the order store writes them in.
     */
    private final Map<String, Map<String, String>> sections = new LinkedHashMap<>();

    public IniFile(File file) {
        this.file = file;
        // A missing file leaves the maps empty; store will create the file.
        if (!file.exists()) return;
        try {
            Map<String, String> section = null;
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    // "[ Main ]" yields section Main; a repeated header reopens the same map
                    // instead of making a second one.
                    section = sections.computeIfAbsent(line.substring(1, line.length() - 1).trim(), k -> new LinkedHashMap<>());
                } else if (section != null && line.contains("=") && !line.startsWith(";") && !line.startsWith("#")) {
                    // Lines before the first header, blank lines, lines without '=' and lines
                    // starting with ';' or '#' are all skipped.
                    int eq = line.indexOf('=');
                    // Splits at the first '=', so "a = b=c" gives key a and value "b=c"; a
                    // repeated key keeps its last value.
                    section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The option's value, or null when the section or option is missing. */
    public String get(String section, String option) {
        Map<String, String> options = sections.get(section);
        return options == null ? null : options.get(option);
    }

    public void put(String section, String option, Object value) {
        // String.valueOf turns a null value into the text "null".
        sections.computeIfAbsent(section, k -> new LinkedHashMap<>()).put(option, String.valueOf(value));
    }

    public void store() throws IOException {
        // Truncates and rewrites the file, so the skipped comment lines are lost; each written
        // line ends with "\n".
        try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, Map<String, String>> section : sections.entrySet()) {
                out.write("[" + section.getKey() + "]\n");
                for (Map.Entry<String, String> option : section.getValue().entrySet())
                    out.write(option.getKey() + "=" + option.getValue() + "\n");
            }
        }
    }
}
