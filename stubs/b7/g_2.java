// Stand-in for the Realtime Database's ValueEventListener (obfuscated b7.g_2): a(snapshot) is
// onDataChange, b(error) is onCancelled.
package b7;

public interface g_2 {
    void a(com.google.firebase.database.a_2 snapshot);

    void b(a_2 error);
}
