/*
 * Dialog click handler that replays a share kept pending on the owner, whichever button was
 * pressed, and then clears it.
 */
package app.async;

import android.content.DialogInterface;

import com.facebook.m.t.s.h_2;

/**
 * Acts on owner.pendingShareType: 1 calls shareWithStoreLinkAndImage and 2 calls
 * shareTextWithImage, each with an empty second argument.
 */
public final class ModeDialogClickListener implements DialogInterface.OnClickListener {
    public final h_2 owner;

    public ModeDialogClickListener(h_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (1 == this.owner.pendingShareType) {
            this.owner.shareWithStoreLinkAndImage(this.owner.pendingShareText, "", this.owner.pendingShareAppId, this.owner.pendingShareImageName);
            // Resetting pendingShareType to 0 makes a second click do nothing; any value other
            // than 1 or 2 is left as it is.
            this.owner.pendingShareType = 0;
        } else if (2 == this.owner.pendingShareType) {
            this.owner.shareTextWithImage(this.owner.pendingShareText, "", this.owner.pendingShareAppId, this.owner.pendingShareImageName);
            this.owner.pendingShareType = 0;
        }
    }
}
