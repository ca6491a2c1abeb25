// Stand-in for Firebase Storage's StorageReference. An object is kept as one file
// (objects/<encoded path>) and its custom metadata as another (metadata/<encoded path>.json);
// asking for one that is not there fails with a StorageException of code -13010.
package com.google.firebase.storage;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** The reference at this path plus the given relative path. */
    @NonNull
    public StorageReference child(@NonNull String pathString) {
        if (pathString == null || pathString.isEmpty()) {
            throw new IllegalArgumentException("childName cannot be null or empty");
        }
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (joined.length() > 0) {
                joined.append('/');
            }
            joined.append(segment);
        }
        return new StorageReference(storage, joined.toString());
    }

    @NonNull
    public Task<Void> delete() {
        return run(() -> {
            synchronized (storage) {
                File object = objectFile();
                if (!object.isFile()) {
                    throw StorageException.notFound();
                }
                if (!object.delete()) {
                    throw new IOException("Cannot delete " + object);
                }
                metadataFile().delete();
                return null;
            }
        });
    }

    /** Copies the object into the given file. */
    @NonNull
    public FileDownloadTask getFile(@NonNull File destinationFile) {
        FileDownloadTask task = new FileDownloadTask();
        task.start(() -> {
            synchronized (storage) {
                File object = objectFile();
                if (!object.isFile()) {
                    throw StorageException.notFound();
                }
                File parent = destinationFile.getAbsoluteFile().getParentFile();
                if (parent != null && !parent.isDirectory()) {
                    parent.mkdirs();
                }
                Files.copy(object.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return task.new TaskSnapshot();
            }
        });
        return task;
    }

    @NonNull
    public Task<StorageMetadata> getMetadata() {
        return run(() -> {
            synchronized (storage) {
                if (!objectFile().isFile()) {
                    throw StorageException.notFound();
                }
                return new StorageMetadata(readCustomMetadata());
            }
        });
    }

    /** putFile with no custom metadata. */
    @NonNull
    public UploadTask putFile(@NonNull Uri uri) {
        return putFile(uri, new StorageMetadata.Builder().build());
    }

    /** putFile with metadata: the object and its custom metadata replace what was there. */
    @NonNull
    public UploadTask putFile(@NonNull Uri uri, @NonNull StorageMetadata metadata) {
        Map<String, String> custom = new HashMap<>(metadata.customMetadata);
        UploadTask task = new UploadTask();
        task.start(() -> {
            if (path.isEmpty()) {
                throw new IllegalArgumentException("Cannot upload to the root reference");
            }
            synchronized (storage) {
                File object = objectFile();
                File tmp = new File(object.getPath() + ".upload");
                makeParent(object);
                try (InputStream in = open(uri)) {
                    Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                if (task.isCancelRequested()) {
                    tmp.delete();
                    throw new StorageException(StorageException.ERROR_CANCELED, "The operation was cancelled.", null);
                }
                writeCustomMetadata(custom);
                Files.move(tmp.toPath(), object.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return task.new TaskSnapshot();
            }
        });
        return task;
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = storage.app.getApplicationContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    // Wraps any failure as a StorageException, as the callers cast it.
    private static <T> Task<T> run(Callable<T> work) {
        return Tasks.call(() -> {
            try {
                return work.call();
            } catch (Exception e) {
                throw StorageException.from(e);
            }
        });
    }

    private File objectFile() {
        return new File(new File(storage.folder(), "objects"), encodedPath());
    }

    private File metadataFile() {
        return new File(new File(storage.folder(), "metadata"), encodedPath() + ".json");
    }

    // One flat file name per object path, so "a" and "a/b" can both exist.
    private String encodedPath() {
        try {
            return URLEncoder.encode(path, "UTF-8").replace(".", "%2E").replace("*", "%2A");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private Map<String, String> readCustomMetadata() throws IOException {
        Map<String, String> custom = new HashMap<>();
        File file = metadataFile();
        if (!file.isFile()) {
            return custom;
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                custom.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            throw new IOException("Bad metadata file " + file, e);
        }
        return custom;
    }

    private void writeCustomMetadata(Map<String, String> custom) throws IOException {
        File file = metadataFile();
        makeParent(file);
        Files.write(file.toPath(), new JSONObject(custom).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void makeParent(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot make folder " + parent);
        }
    }
}
