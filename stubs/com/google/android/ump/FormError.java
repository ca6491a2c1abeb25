// Stand-in for Google UMP's FormError. The stand-in never fails, so it is only
// a type for the failure listeners.
package com.google.android.ump;

public class FormError {
}
