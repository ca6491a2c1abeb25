package callback;

/**
 * Told once when a storage download ends: a message and whether the file arrived.
 */
public interface DownloadCallback {

    void onResult(String msg, boolean ok);
}
