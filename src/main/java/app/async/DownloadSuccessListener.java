package app.async;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;

public final class DownloadSuccessListener implements OnSuccessListener {
    public final FirebaseManager manager;
    public final long timestamp;

    public DownloadSuccessListener(FirebaseManager firebaseManager, long timestamp) {
        this.manager = firebaseManager;
        this.timestamp = timestamp;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        // A result that is neither null nor FileDownloadTask.TaskSnapshot fails the cast before anything is logged.
        FileDownloadTask.TaskSnapshot snapshot = (FileDownloadTask.TaskSnapshot) obj;
        LogUtil.logDebug("downloadGameFile success");
        // Stores the time given at construction, not the completion time, before notifying
        // FirebaseManager.
        manager.pendingVersion = timestamp;
        FirebaseManager.notifyDownloadFileSuccess();
    }
}
