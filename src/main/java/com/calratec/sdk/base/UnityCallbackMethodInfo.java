package com.calratec.sdk.base;

/**
 * The Unity GameObject and method that one callback id is sent to (see MJSDK.sbUCBFns).
 */
public class UnityCallbackMethodInfo {

    public String gameobjectName;
    public String motholdName;

    public UnityCallbackMethodInfo(String gameobjectName, String motholdName) {
        this.gameobjectName = gameobjectName;
        this.motholdName = motholdName;
    }

}
