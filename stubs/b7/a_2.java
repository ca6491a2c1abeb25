// Stand-in for the Realtime Database's DatabaseError (obfuscated b7.a_2): why a read was
// cancelled; g() is getMessage.
package b7;

public class a_2 {
    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    /** getMessage. */
    public String g() {
        return message;
    }
}
