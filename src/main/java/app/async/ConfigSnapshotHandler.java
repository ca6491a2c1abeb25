/*
 * Takes a Firestore query result and, on TaskScheduler.executor, passes the data of two documents
 * on as JSON text: id bundle_android goes to FirebaseManager.sFisLB and id cfg_android goes to
 * FirebaseManager.sFisLGC. After the loop, FirebaseManager.fisLUUI is called once, whatever
 * matched.
 */
package app.async;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Map;

import org.json.JSONObject;

import util.TaskScheduler;

public final class ConfigSnapshotHandler implements OnSuccessListener {
    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        handleSnapshot((QuerySnapshot) obj);
    }

    public static void handleSnapshot(QuerySnapshot querySnapshot) {
        // A null snapshot returns before anything is posted, so fisLUUI is not called either.
        if (querySnapshot == null) {
            return;
        }
        TaskScheduler.executor.postDelayed(() -> {
            Map<String, Object> data;
            for (DocumentSnapshot snapshot : querySnapshot.getDocuments()) {
                // Ids must match exactly. Other documents are skipped, and a repeated id calls the
                // same setter again.
                if (snapshot.getId().contentEquals("bundle_android")) {
                    data = snapshot.getData();
                    // A document without data still reaches the setter, but with an empty string
                    // instead of JSON.
                    if (data != null) {
                        FirebaseManager.sFisLB(new JSONObject(data).toString());
                        continue;
                    }
                    FirebaseManager.sFisLB("");
                    continue;
                }
                if (snapshot.getId().contentEquals("cfg_android")) {
                    data = snapshot.getData();
                    if (data != null) {
                        FirebaseManager.sFisLGC(new JSONObject(data).toString());
                        continue;
                    }
                    FirebaseManager.sFisLGC("");
                }
            }
            FirebaseManager.fisLUUI();
        }, 0L);
    }
}
