// Stand-in for Google Mobile Ads' AdValue: the paid value of one impression in micros and its
// precision type (3 = precise). The ad stand-ins pay 1000 micros (0.001, as AppLovin's) per
// impression.
package com.google.android.gms.ads;

public class AdValue {
    private final int precisionType;
    private final long valueMicros;

    public AdValue(int precisionType, long valueMicros) {
        this.precisionType = precisionType;
        this.valueMicros = valueMicros;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }
}
