package util;

import com.calratec.sdk.base.MJSDK;

/**
 * Looks a resource up by package, type and name; 0 when there is none or no activity yet.
 */
public class ResourceHelper {

    public static int getResourceId(String packageName, String type, String name) {
        if (MJSDK.currentActivity == null) {
            return 0;
        }
        return MJSDK.currentActivity.getResources().getIdentifier(name, type, packageName);
    }
}
