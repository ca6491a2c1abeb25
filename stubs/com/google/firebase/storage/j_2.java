// Stand-in for Firebase Storage's StorageMetadata (obfuscated storage.j_2) and its Builder
// (j_2.b_2): w(key) is getCustomMetadata; the builder's i(key, value) is setCustomMetadata and
// a() is build.
package com.google.firebase.storage;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class j_2 {
    final Map<String, String> customMetadata;

    j_2(Map<String, String> customMetadata) {
        this.customMetadata = new HashMap<>(customMetadata);
    }

    /** getCustomMetadata. */
    @Nullable
    public String w(String key) {
        return customMetadata.get(key);
    }

    public static class b_2 {
        private final Map<String, String> customMetadata = new HashMap<>();

        public b_2() {
        }

        /** setCustomMetadata; a null value removes the key. */
        public b_2 i(String key, @Nullable String value) {
            if (value == null) {
                customMetadata.remove(key);
            } else {
                customMetadata.put(key, value);
            }
            return this;
        }

        /** build. */
        public j_2 a() {
            return new j_2(customMetadata);
        }
    }
}
