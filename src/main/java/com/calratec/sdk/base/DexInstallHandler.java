/*
 * Wakes one thread blocked on WfApp.LOCK each time a message reaches the looper thread that owns
 * this handler; the message's contents are ignored.
 */
package com.calratec.sdk.base;

import android.os.Handler;
import android.os.Message;

import com.raldavio.shoot2048.free.StringCrypto;

public final class DexInstallHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        WfApp.logTest(StringCrypto.encodeText(""));
        synchronized (WfApp.LOCK) {
            WfApp.logTest(StringCrypto.encodeText(""));
            WfApp.LOCK.notify();
            WfApp.logTest(StringCrypto.encodeText(""));
        }
    }
}
