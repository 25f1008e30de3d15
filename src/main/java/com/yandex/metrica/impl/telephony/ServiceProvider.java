package com.yandex.metrica.impl.telephony;

import android.telephony.SubscriptionManager;

/**
 * Reads the active subscription list from a {@link SubscriptionManager}.
 */
final class ServiceProvider {

    static final ServiceProvider INSTANCE = new ServiceProvider();

    private ServiceProvider() {}

    Object apply(Object service) {
        return ((SubscriptionManager) service).getActiveSubscriptionInfoList();
    }
}
