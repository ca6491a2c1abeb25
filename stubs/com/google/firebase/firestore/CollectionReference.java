// Stand-in for Firestore's CollectionReference: a Query over all its documents; y(id) is document.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    /** document(id). */
    @NonNull
    public DocumentReference y(@NonNull String documentPath) {
        return firestore.b(collectionPath + "/" + FirebaseFirestore.normalize(documentPath));
    }
}
