package com.calvonia.adplugincore;

/**
 * The plug-in core's hook for its host: the promotion and video screens report clicks and closes to
 * callbackinterface; null means nobody listens.
 */
public class AdPlugInCore {

    /**
     * What the promotion and video screens report back. The String overloads carry the promoted
     * package name.
     */
    public interface CallbackInterface {
        void onPushAdClickListener();
        void onPushAdClickListener(String packageName);
        void onPushAdCloseListener();
        void onPushAdVideoClickListener();
        void onPushAdVideoClickListener(String packageName);
        void onPushAdVideoCloseListener();
        void onLocalVideoCloseListener();
    }

    public static CallbackInterface callbackinterface;
}
