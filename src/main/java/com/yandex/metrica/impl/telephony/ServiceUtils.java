package com.yandex.metrica.impl.telephony;

import android.content.Context;
import android.os.Build;
import android.util.Log;

final class ServiceUtils {

    private static final String TAG = "ServiceUtils";

    private ServiceUtils() {}

    /**
     * Gets the system service by its name and reads from it through the provider.
     * Returns null when the service is missing or reading from it throws.
     */
    static Object getService(ServiceProvider provider, Context context, String serviceName,
                             String whileWhat, String serviceClassName) {
        Object service = context.getSystemService(serviceName);
        if (service == null) {
            Log.w(TAG, serviceClassName + " is not available while " + whileWhat);
            return null;
        }
        try {
            return provider.apply(service);
        } catch (Throwable e) {
            Log.w(TAG, "Exception while " + whileWhat + " from " + serviceClassName, e);
            return null;
        }
    }

    static boolean isApiLevelAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
