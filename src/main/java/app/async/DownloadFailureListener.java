package app.async;

import androidx.annotation.NonNull;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.sdk.network.f_2;
import com.google.android.gms.tasks.OnFailureListener;

public final class DownloadFailureListener implements OnFailureListener {
    public final f_2 manager;

    public DownloadFailureListener(f_2 firebaseManager) {
        this.manager = firebaseManager;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(@NonNull Exception exc) {
        exc.printStackTrace();
        LogUtil.logError("downloadGameFile failed");
        f_2.OooO00o(0);
    }
}
