// Stand-in for Play services' GooglePlayServicesRepairableException: Play services are present
// but need a user action (update, enable) first. Nothing here throws it; the code catches it.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
