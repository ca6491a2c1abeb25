package handlers;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.Map;

import org.json.JSONObject;

/**
 * Hands the live-app user document to the native side as JSON, the way ConfigSnapshotHandler hands
 * on the common config. A document with no data passes an empty string.
 */
public final class UserDocumentSuccessListener implements OnSuccessListener<DocumentSnapshot> {
    @Override
    public final void onSuccess(DocumentSnapshot snapshot) {
        Map<String, Object> data = snapshot != null ? snapshot.getData() : null;
        FirebaseManager.sFisLUD(data != null ? new JSONObject(data).toString() : "");
    }
}
