// Stand-in for Google UMP's FormError (obfuscated a6.e_2). The stand-in never fails, so it is only
// a type for the failure listeners.
package a6;

public class e_2 {
}
