package permissions;

import android.Manifest;

/**
 * The permissions the launcher asks for: files and microphone.
 */
public final class Permissions {
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };
}
