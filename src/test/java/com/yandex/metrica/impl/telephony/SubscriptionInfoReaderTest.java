/*
 * Checks that the reader turns each active SIM reported by SubscriptionManager into a
 * SimSubscription with numeric country and network codes, a roaming flag and the carrier name.
 * With no SIMs it returns an empty list. The Robolectric shadow of the manager supplies the SIM
 * data.
 */
package com.yandex.metrica.impl.telephony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SubscriptionManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionInfoReaderTest {

    @Test
    public void readsEveryActiveSimAndNoneAsEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        SubscriptionManager manager = context.getSystemService(SubscriptionManager.class);
        // The shadow reports no subscriptions yet, and the reader must give an empty list, not
        // null.
        assertTrue(SubscriptionInfoReader.getActiveSubscriptions(context).isEmpty());

        // Two SIMs, one with data roaming enabled and one with it disabled, to cover both flag
        // values.
        shadowOf(manager).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setMcc("250").setMnc("01")
                        .setDataRoaming(SubscriptionManager.DATA_ROAMING_ENABLE).setCarrierName("MTS").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setMcc("310").setMnc("260")
                        .setDataRoaming(SubscriptionManager.DATA_ROAMING_DISABLE).setCarrierName("T-Mobile").buildSubscriptionInfo());
        List<SimSubscription> sims = SubscriptionInfoReader.getActiveSubscriptions(context);

        // Results keep the manager's order.
        assertEquals(2, sims.size());
        assertEquals(Integer.valueOf(250), sims.get(0).mcc);
        // MNC "01" is parsed as an integer, so the leading zero is lost and it compares as 1.
        assertEquals(Integer.valueOf(1), sims.get(0).mnc);
        // DATA_ROAMING_ENABLE maps to true; DATA_ROAMING_DISABLE, checked below, maps to false.
        assertTrue(sims.get(0).dataRoaming);
        assertEquals("MTS", sims.get(0).carrierName);
        assertEquals(Integer.valueOf(310), sims.get(1).mcc);
        assertEquals(Integer.valueOf(260), sims.get(1).mnc);
        assertFalse(sims.get(1).dataRoaming);
        assertEquals("T-Mobile", sims.get(1).carrierName);
    }
}
