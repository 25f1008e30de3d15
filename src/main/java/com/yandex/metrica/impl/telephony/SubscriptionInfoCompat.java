package com.yandex.metrica.impl.telephony;

import android.telephony.SubscriptionInfo;

import com.yandex.metrica.DoNotInline;

/**
 * MCC and MNC from the string getters of API 29 and later; null when the SIM gives none.
 */
@DoNotInline
final class SubscriptionInfoCompat {

    private SubscriptionInfoCompat() {}

    static Integer getMcc(SubscriptionInfo info) {
        return toInteger(info.getMccString());
    }

    static Integer getMnc(SubscriptionInfo info) {
        return toInteger(info.getMncString());
    }

    private static Integer toInteger(String value) {
        return value == null ? null : Integer.valueOf(value);
    }
}
