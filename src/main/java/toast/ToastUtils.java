/*
 * Builds toasts without showing them; callers must call show on the result.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Every toast form the app shows.
 */
public class ToastUtils {
    public static Toast makeText(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast makeToast(Context context, CharSequence message) {
        // error, success and warning all route here, so each gives the same long-duration toast
        // with nothing to tell them apart.
        return makeText(context, message, Toast.LENGTH_LONG);
    }

    public static Toast error(Context context, CharSequence message) {
        return makeToast(context, message);
    }

    public static Toast success(Context context, CharSequence message) {
        return makeToast(context, message);
    }

    public static Toast warning(Context context, CharSequence message) {
        return makeToast(context, message);
    }
}
