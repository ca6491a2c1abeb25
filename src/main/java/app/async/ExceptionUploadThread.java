/*
 * Background thread that uploads one local exception file to Firebase Storage under a dated path,
 * then schedules onUploaded once the upload succeeds. The date is the UTC date of h_2's network
 * time when that is non-zero, else of the device clock. A missing file or any exception during
 * setup is only logged and ends the thread; upload failures go to ExceptionUploadFailureListener.
 */
package app.async;

import android.net.Uri;

import com.calratec.sdk.utils.LogUtil;
import com.facebook.m.t.s.h_2;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.UploadTask;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import util.TaskScheduler;

public final class ExceptionUploadThread extends Thread {
    public final String filePath;
    public final String storageDir;
    public final Runnable onUploaded;

    public ExceptionUploadThread(String filePath, String storageDir, Runnable onUploaded) {
        this.filePath = filePath;
        this.storageDir = storageDir;
        this.onUploaded = onUploaded;
    }

    @Override
    public final void run() {
        super.run();
        this.setName("MJFbUFE");
        StorageReference storageReference = FirebaseStorage.getInstance().getReference();

        try {
            File sourceFile = new File(this.filePath);
            if (!sourceFile.exists()) {
                LogUtil.logError("ulFiEF failed, file not exist");
                return;
            }

            Uri sourceUri = Uri.fromFile(sourceFile);
            Calendar calendar = Calendar.getInstance();
            // Prefer the network time (in seconds) over the device clock when it is known.
            long time = h_2.getNtUTS();
            if (0L != time) {
                // Network time is in seconds, so 1700000000 becomes 1700000000000 milliseconds.
                calendar.setTimeInMillis(time * 1000L);
            }

            // Setting the zone after the time makes the fields read below come out in UTC; the
            // instant itself is unchanged.
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            String year = "" + calendar.get(Calendar.YEAR);
            String month = "" + (calendar.get(Calendar.MONTH) + 1);
            String day = "" + calendar.get(Calendar.DAY_OF_MONTH);
            String path = this.storageDir + "/exception/android/" + h_2.getInstance().MJgVe() + "/" + year + "/" + month + "/" + day + "/" + sourceUri.getLastPathSegment();
            StorageReference storageRef = storageReference.child(path);
            StorageTask uploadTask = storageRef.putFile(sourceUri);
            uploadTask.addOnSuccessListener(new OnSuccessListener() {
                @Override
                public final void onSuccess(Object snapshot) {
                    UploadTask.TaskSnapshot event = (UploadTask.TaskSnapshot) snapshot;
                    LogUtil.logDebug("ulFiEF success");
                    Runnable callback = ExceptionUploadThread.this.onUploaded;
                    if (callback != null) {
                        // onUploaded is handed to TaskScheduler with zero delay rather than called
                        // directly, and a null callback is skipped.
                        TaskScheduler.instance.schedule(callback, 0L);
                    }
                }
            });
            uploadTask.addOnFailureListener(new ExceptionUploadFailureListener());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
