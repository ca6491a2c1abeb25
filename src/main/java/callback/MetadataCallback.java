package callback;

import com.google.firebase.storage.StorageMetadata;

/**
 * Told once when a storage metadata read ends; the metadata is null when it failed.
 */
public interface MetadataCallback {

    void onResult(boolean ok, StorageMetadata metadata);
}
