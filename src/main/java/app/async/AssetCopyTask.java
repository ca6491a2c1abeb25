package app.async;

import com.calratec.sdk.base.MJSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Copies one asset from the current activity's assets to destPath, replacing any file already
 * there.
 */
public final class AssetCopyTask implements Runnable {
    public final String destPath;
    public final String assetName;

    public AssetCopyTask(String destPath, String assetName) {
        this.destPath = destPath;
        this.assetName = assetName;
    }

    @Override
    public final void run() {
        // Needs MJSDK.currentActivity to be set; any failure, including a missing asset, is
        // only printed. Both streams are closed on every path.
        try (InputStream in = MJSDK.currentActivity.getApplicationContext().getAssets().open(this.assetName);
             FileOutputStream fout = new FileOutputStream(new File(this.destPath))) {
            byte[] bytes = new byte[1024];
            while (true) {
                int c = in.read(bytes);
                if (c == -1) {
                    break;
                }

                // Write only the c bytes read, since the last read may fill part of the 1024-byte
                // buffer.
                fout.write(bytes, 0, c);
            }
            fout.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
