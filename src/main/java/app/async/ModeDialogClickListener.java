package app.async;

import android.content.DialogInterface;

import com.facebook.sdk.network.h_2;

/**
 * Acts on owner.OooOoO: 1 calls OooO0O0 and 2 calls OooO0OO, each with an empty second argument.
 */
public final class ModeDialogClickListener implements DialogInterface.OnClickListener {
    public final h_2 owner;

    public ModeDialogClickListener(h_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (1 == this.owner.OooOoO) {
            this.owner.OooO0O0(this.owner.OooOoOO, "", this.owner.OooOoo, this.owner.OooOooO);
            // Resetting to 0 makes a repeat click do nothing until the mode is set again.
            this.owner.OooOoO = 0;
        } else if (2 == this.owner.OooOoO) {
            this.owner.OooO0OO(this.owner.OooOoOO, "", this.owner.OooOoo, this.owner.OooOooO);
            this.owner.OooOoO = 0;
        }
    }
}
