// Stand-in for Firebase Storage's StorageMetadata and its Builder: the custom metadata only.
package com.google.firebase.storage;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class StorageMetadata {
    final Map<String, String> customMetadata;

    StorageMetadata(Map<String, String> customMetadata) {
        this.customMetadata = new HashMap<>(customMetadata);
    }

    @Nullable
    public String getCustomMetadata(String key) {
        return customMetadata.get(key);
    }

    public static class Builder {
        private final Map<String, String> customMetadata = new HashMap<>();

        public Builder() {
        }

        /** A null value removes the key. */
        public Builder setCustomMetadata(String key, @Nullable String value) {
            if (value == null) {
                customMetadata.remove(key);
            } else {
                customMetadata.put(key, value);
            }
            return this;
        }

        public StorageMetadata build() {
            return new StorageMetadata(customMetadata);
        }
    }
}
