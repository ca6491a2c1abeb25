// Stand-in for Firestore's QuerySnapshot (obfuscated firestore.d0_2): the documents a query found,
// in document id order; iterable, and e() is getDocuments.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class d0_2 implements Iterable<c0_2> {
    private final List<c0_2> documents;

    d0_2(List<c0_2> documents) {
        this.documents = Collections.unmodifiableList(new ArrayList<>(documents));
    }

    /** getDocuments. */
    @NonNull
    public List<DocumentSnapshot> e() {
        return new ArrayList<>(documents);
    }

    @NonNull
    @Override
    public Iterator<c0_2> iterator() {
        return documents.iterator();
    }
}
