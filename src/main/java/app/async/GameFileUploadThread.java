/*
 * Background thread that copies a game file to a sibling ".FirebaseTmp" file, uploads that copy to
 * Firebase Storage with a version and optional extra custom metadata, and on success stores the
 * sent version in KeyValueStore. The version is version+1, or max(version, otherVersion)+1 when
 * useMaxVersion is set, and the same formula feeds both the metadata and the stored value. A
 * missing source, a failed copy or an empty storage prefix ends the thread quietly; upload
 * failures are logged through UploadFailureListener.
 */
package app.async;

import android.net.Uri;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.sdk.network.FirebaseManager;
import com.facebook.m.t.s.h_2;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.UploadTask;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;

import java.io.File;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import util.KeyValueStore;

public final class GameFileUploadThread extends Thread {
    public final FirebaseManager owner;
    public final String extraJson;
    public final String filePath;
    public final String storagePath;
    public final boolean useMaxVersion;
    public final long version;
    public final long otherVersion;

    public GameFileUploadThread(FirebaseManager owner, String extraJson, String filePath, String storagePath, boolean useMaxVersion, long version, long otherVersion) {
        this.owner = owner;
        this.extraJson = extraJson;
        this.filePath = filePath;
        this.storagePath = storagePath;
        this.useMaxVersion = useMaxVersion;
        this.version = version;
        this.otherVersion = otherVersion;
    }

    @Override
    public final void run() {
        super.run();
        this.setName("MJFbUF");
        StorageReference storageReference = FirebaseStorage.getInstance().getReference();
        JSONObject extraObj;
        try {
            // Invalid extraJson leaves extraObj null, which later skips the extra metadata while
            // the upload still goes ahead.
            extraObj = new JSONObject(this.extraJson);
        } catch (JSONException ex) {
            ex.printStackTrace();
            extraObj = null;
        }

        try {
            File sourceFile = new File(this.filePath);
            // The temp name is the source path plus ".FirebaseTmp", so save.dat becomes
            // save.dat.FirebaseTmp in the same folder.
            File tmpFile = new File(this.filePath + ".FirebaseTmp");
            if (!sourceFile.exists()) {
                LogUtil.logError("uploadGameFile failed, file not exist");
                return;
            }

            if (!tmpFile.exists()) {
                // Created if absent, before the copy below fills it.
                tmpFile.createNewFile();
            }

            Uri sourceUri = Uri.fromFile(sourceFile);
            Uri tmpUri = Uri.fromFile(tmpFile);
            // The copy is uploaded, while the object name comes from the source file.
            if (!h_2.getInstance().cpFUFC(sourceFile, tmpFile)) {
                return;
            }

            // An empty getStoragePrefix ends the thread without uploading, since that value becomes
            // a path segment below.
            if (FirebaseManager.getStoragePrefix(this.owner).isEmpty()) {
                return;
            }

            // Path shape: storagePath/files/<getStoragePrefix>/<source file name>, for example
            // "root/files/abc/save.dat".
            StorageReference storageRef = storageReference.child(this.storagePath + "/files/" + FirebaseManager.getStoragePrefix(this.owner) + "/" + sourceUri.getLastPathSegment());
            StorageMetadata.Builder metadataBuilder = new StorageMetadata.Builder();
            if (this.useMaxVersion) {
                // Example: version 4 and otherVersion 7 send "8"; without useMaxVersion the same
                // values send "5".
                metadataBuilder.setCustomMetadata("version", String.valueOf(Math.max(this.version, this.otherVersion) + 1L));
            } else {
                metadataBuilder.setCustomMetadata("version", String.valueOf(this.version + 1L));
            }

            // Extra keys are set after "version", so an extra entry named version replaces the
            // computed one; each value goes through optString.
            if (!this.extraJson.isEmpty() && extraObj != null) {
                Iterator<String> keys = extraObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String text = extraObj.optString(key);
                    metadataBuilder.setCustomMetadata(key, text);
                }
            }

            StorageMetadata metadata = metadataBuilder.build();
            // putFile starts the upload asynchronously, so the thread returns once both listeners
            // are attached.
            StorageTask uploadTask = storageRef.putFile(tmpUri, metadata);
            uploadTask.addOnSuccessListener(new OnSuccessListener() {
                @Override
                public final void onSuccess(Object snapshot) {
                    UploadTask.TaskSnapshot event = (UploadTask.TaskSnapshot) snapshot;
                    LogUtil.logDebug("uploadGameFile success");
                    // After a successful upload, the value stored under getSignedInStoragePrefix()
                    // + "version" matches the one sent in the metadata.
                    if (GameFileUploadThread.this.useMaxVersion) {
                        // The key is the signed-in prefix plus "version", for example prefix "abc"
                        // gives "abcversion", in the "firebase_storage" store.
                        KeyValueStore.getInstance().putLong("firebase_storage", GameFileUploadThread.this.owner.getSignedInStoragePrefix() + "version", Math.max(GameFileUploadThread.this.version, GameFileUploadThread.this.otherVersion) + 1L);
                    } else {
                        KeyValueStore.getInstance().putLong("firebase_storage", GameFileUploadThread.this.owner.getSignedInStoragePrefix() + "version", GameFileUploadThread.this.version + 1L);
                    }

                }
            });
            // A failed upload only logs, leaving the stored version unchanged.
            uploadTask.addOnFailureListener(new UploadFailureListener());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
