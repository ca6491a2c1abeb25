// Stand-in for Firebase Storage's FileDownloadTask (obfuscated storage.d_2); its result is a
// TaskSnapshot (d_2.a_2).
package com.google.firebase.storage;

public class d_2 extends z_2<d_2.a_2> {
    d_2() {
    }

    /** FileDownloadTask.TaskSnapshot: the download that ended. */
    public class a_2 {
        a_2() {
        }
    }
}
