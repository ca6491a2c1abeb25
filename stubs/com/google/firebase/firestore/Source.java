// Stand-in for Firestore's Source: where a get reads from. The data is local, so every source
// reads the same store.
package com.google.firebase.firestore;

public enum Source {
    SERVER
}
