/*
 * Puts the string given at construction on the system clipboard as plain text whenever run is
 * called.
 */
package app.async;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.calratec.sdk.base.MJSDK;

/**
 * 复制到剪贴板
 */
public final class ClipboardCopyRunnable implements Runnable {
    public final String text;

    public ClipboardCopyRunnable(String str) {
        text = str;
    }

    @Override
    public final void run() {
        // MJSDK.currentActivity is dereferenced without a null check, so it must already be set
        // when run executes.
        ClipData newPlainText = ClipData.newPlainText("clip label", text);
        ((ClipboardManager) MJSDK.currentActivity.getApplicationContext().getSystemService("clipboard")).setPrimaryClip(newPlainText);
    }
}
