package nativelib;

import android.content.Context;

/**
 * Loads a native library by its short name ("helloWd" finds libhelloWd.so on java.library.path).
 * The context is not used. A failure is not caught: System.loadLibrary throws
 * UnsatisfiedLinkError to the caller.
 */
public final class NativeLoader {
    private NativeLoader() {
    }

    public static void load(Context context, String libName) {
        System.loadLibrary(libName);
    }
}
