/*
 * Reads the device's active SIM subscriptions from the telephony subscription service. Each one
 * becomes a SimSubscription holding the MCC, the MNC, a data-roaming flag and the carrier name,
 * and an empty list is returned when the service lookup yields null.
 */
package com.yandex.metrica.impl.telephony;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;

import com.yandex.metrica.DoNotInline;

import java.util.ArrayList;
import java.util.List;

@DoNotInline
public final class SubscriptionInfoReader {

    public static final SubscriptionInfoReader instance = new SubscriptionInfoReader();

    private SubscriptionInfoReader() {}

    public static final List<SimSubscription> getActiveSubscriptions(Context context) {

        // The unchecked cast relies on getService returning a list of SubscriptionInfo or null.
        List<SubscriptionInfo> subscriptions = (List<SubscriptionInfo>) ServiceUtils.getService(
                ServiceProvider.INSTANCE,
                context,
                Context.TELEPHONY_SUBSCRIPTION_SERVICE,
                "getting active subcription info list",
                "SubscriptionManager"
        );
        List<SimSubscription> list;

        if (subscriptions != null) {
            // The value from sizeOf is used only as the ArrayList's initial capacity.
            list = new ArrayList<SimSubscription>(ListUtils.instance.sizeOf(subscriptions, 10));

            for (SubscriptionInfo in : subscriptions) {
                // From Android Q the codes are read through SubscriptionInfoCompat, while earlier
                // releases box the int getters. A getDataRoaming value of 1 means data roaming is
                // enabled.
                SimSubscription simSubscription = new SimSubscription(
                        ServiceUtils.isApiLevelAtLeast(Build.VERSION_CODES.Q) ? SubscriptionInfoCompat.getMcc(in) : Integer.valueOf(in.getMcc()),
                        ServiceUtils.isApiLevelAtLeast(Build.VERSION_CODES.Q) ? SubscriptionInfoCompat.getMnc(in) : Integer.valueOf(in.getMnc()),
                        in.getDataRoaming() == 1,
                        getCarrierName(in));

                list.add(simSubscription);
            }
        } else {
            list = ListUtils.instance.emptyList();
        }

        return list;
    }

    /**
     * Converts the carrier name to a String, or returns null when the platform reports no name.
     */
    private static String getCarrierName(SubscriptionInfo subscriptionInfo) {
        CharSequence charSequence = subscriptionInfo.getCarrierName();
        return charSequence != null ? charSequence.toString() : null;
    }
}
