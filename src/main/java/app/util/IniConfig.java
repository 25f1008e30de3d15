/*
 * Reads typed boolean and int options from an INI file loaded at construction, falling back to the
 * caller's default when the file is missing or the option is absent; save writes back only if the
 * file exists.
 */
package app.util;

import java.io.File;
import java.io.IOException;

import checks.ArgChecks;

import ini.IniFile;

public final class IniConfig {
    
    private final File file;
    private IniFile ini;
    
    public IniConfig(final File file) {
        ArgChecks.checkNotNullParameter(file, "file");
        this.file = file;
        this.ini = new IniFile(this.file);
    }
    
    public final boolean getBoolean(final String sectionName, final String optionName, final boolean defaultValue) {
        ArgChecks.checkNotNullParameter(sectionName, "sectionName");
        ArgChecks.checkNotNullParameter(optionName, "optionName");
        
        if (!file.exists() || ini.get(sectionName, optionName) == null) {
            return defaultValue;
        } else {
            // parseBoolean yields true only for "true" in any letter case; any other text gives
            // false, not the default.
            return Boolean.parseBoolean(ini.get(sectionName, optionName));
        }
    }
    
    public final int getInt(final String sectionName, final String optionName, final int defaultValue) {
        ArgChecks.checkNotNullParameter(sectionName, "sectionName");
        ArgChecks.checkNotNullParameter(optionName, "optionName");
        
        if (!file.exists() || ini.get(sectionName, optionName) == null) {
            return defaultValue;
        } else {
            String value = ini.get(sectionName, optionName);
            // Non-numeric text makes parseInt throw NumberFormatException rather than return the
            // default.
            return Integer.parseInt(value);
        }
    }
    
    public final void save() throws IOException {
        if (file.exists())
            ini.store();
    }
}
