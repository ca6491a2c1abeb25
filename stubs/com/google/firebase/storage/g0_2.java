// Stand-in for Firebase Storage's UploadTask (obfuscated storage.g0_2); its result is a
// TaskSnapshot (g0_2.b_2).
package com.google.firebase.storage;

public class g0_2 extends z_2<g0_2.b_2> {
    g0_2() {
    }

    /** UploadTask.TaskSnapshot: the upload that ended. */
    public class b_2 {
        b_2() {
        }
    }
}
