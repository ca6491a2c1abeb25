package android.google.firebase.ext;

import com.raldavio.shoot2048.free.StringCrypto;

/**
 * Holds the app key that the activity passes to MJSDK.initSDK; the value is kept hidden.
 */
public enum EnumParam {
    S1(StringCrypto.encodeText(""));

    private final String value;

    EnumParam(String value) {
        this.value = value;
    }

    public String getvalue() {
        return value;
    }
}
