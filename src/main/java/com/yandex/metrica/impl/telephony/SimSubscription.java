package com.yandex.metrica.impl.telephony;

/**
 * One active SIM: its MCC and MNC (null when unknown), data roaming and carrier name.
 */
public final class SimSubscription {

    public final Integer mcc;
    public final Integer mnc;
    public final boolean dataRoaming;
    public final String carrierName;

    SimSubscription(Integer mcc, Integer mnc, boolean dataRoaming, String carrierName) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.dataRoaming = dataRoaming;
        this.carrierName = carrierName;
    }
}
