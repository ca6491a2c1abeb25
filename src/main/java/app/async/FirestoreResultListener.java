package app.async;

import json.AdInfoBuilder;

import com.facebook.sdk.network.FirebaseManager;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import util.TaskScheduler;

public final class FirestoreResultListener implements OnSuccessListener<QuerySnapshot> {
    public final String key;
    public final String value;

    public FirestoreResultListener(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onSuccess(QuerySnapshot snapshot) {
        // Runs on the scheduler rather than on the Firestore callback thread.
        TaskScheduler.scheduler.schedule(() -> {
            AdInfoBuilder builder = new AdInfoBuilder();
            // Each document adds its id getId() as key and its data getData() as value (put takes the value
            // first); an empty snapshot still reports true.
            for (QueryDocumentSnapshot doc : snapshot) {
                String value = doc.getId();
                builder.put(doc.getData(), value);
            }
            FirebaseManager.nRdFSeMjAct(true, builder.toString());
        }, 0L);
    }
}
