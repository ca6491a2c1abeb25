// Stand-in for SafeDK's file bridge of the Facebook partial: passes each call through to the real
// constructor.
package com.safedk.android.internal.partials;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class FacebookFilesBridge {
    public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
        return new FileOutputStream(file);
    }

    public static FileInputStream fileInputStreamCtor(String path) throws FileNotFoundException {
        return new FileInputStream(path);
    }
}
