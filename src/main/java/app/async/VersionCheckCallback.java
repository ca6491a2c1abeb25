package app.async;

import callback.MetadataCallback;

import com.facebook.sdk.network.FirebaseManager;
import com.google.firebase.storage.StorageMetadata;

import java.io.File;

import util.KeyValueStore;

/**
 * Compares the "version" metadata of the remote config file with the version stored after the
 * last download. A new version, or a missing local copy, is downloaded into the files dir, and the
 * native side is then asked to read it again (ConfigFileLoader.scheduleRemoteCheck).
 */
public final class VersionCheckCallback implements MetadataCallback {
    public final ConfigFileLoader loader;

    public VersionCheckCallback(ConfigFileLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onResult(boolean ok, StorageMetadata metadata) {
        // No remote file or no access: the local copy, if any, stays as it is.
        if (!ok || metadata == null) {
            return;
        }
        String remoteVersion = metadata.getCustomMetadata("version") != null ? metadata.getCustomMetadata("version") : "";
        String localPath = FirebaseManager.fiStDdRtDy() + "aaa.dat";
        // The stored version is written only after a download succeeded, so a failed one is tried
        // again on the next start.
        String localVersion = KeyValueStore.getInstance().getString("firebase_metaapp", "aaa.dat", null);
        if (remoteVersion.equals(localVersion) && new File(localPath).exists()) {
            return;
        }
        FirebaseManager.getInstance().fiStDdFe(this.loader.remotePath, localPath, "aaa.dat", (msg, done) -> {
            if (done) {
                KeyValueStore.getInstance().putString("firebase_metaapp", "aaa.dat", remoteVersion);
                ConfigFileLoader.scheduleRemoteCheck();
            }
        });
    }
}
