// Stand-in for Firestore's Query: whereIn and get. A get runs on the main looper and finds the
// documents of the collection whose field equals one of the values (numbers compare by value), in
// document id order.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.LocalStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<String> inFields;
    private final List<List<Object>> inValues;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, Collections.emptyList(), Collections.emptyList());
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<String> inFields, List<List<Object>> inValues) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.inFields = inFields;
        this.inValues = inValues;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Query whereIn(@NonNull String field, @NonNull List<? extends Object> values) {
        // Only an empty list is refused here; Firestore also rejects an 'in' filter that has more
        // values than its per-filter limit, which this stub never checks.
        if (values.isEmpty()) {
            throw new IllegalArgumentException("Invalid Query. A non-empty array is required for 'in' filters.");
        }
        List<String> fields = new ArrayList<>(inFields);
        fields.add(field);
        List<List<Object>> allValues = new ArrayList<>(inValues);
        allValues.add((List<Object>) LocalStore.copy(values));
        return new Query(firestore, collectionPath, fields, allValues);
    }

    @NonNull
    public Task<QuerySnapshot> get() {
        return Tasks.call(this::run);
    }

    /** The data is local, so every source gives the same answer. */
    @NonNull
    public Task<QuerySnapshot> get(@NonNull Source source) {
        return get();
    }

    private QuerySnapshot run() {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : firestore.list(collectionPath)) {
            if (matches(document.getValue())) {
                found.add(new QueryDocumentSnapshot(document.getKey(), document.getValue()));
            }
        }
        return new QuerySnapshot(found);
    }

    private boolean matches(Map<String, Object> data) {
        for (int i = 0; i < inFields.size(); i++) {
            Object value = DocumentReference.field(data, inFields.get(i));
            boolean any = false;
            for (Object wanted : inValues.get(i)) {
                if (same(value, wanted)) {
                    any = true;
                    break;
                }
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Long && b instanceof Long) {
                return a.equals(b);
            }
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a != null && a.equals(b);
    }
}
