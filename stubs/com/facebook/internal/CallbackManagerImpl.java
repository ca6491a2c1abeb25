// Stand-in for the Facebook SDK's CallbackManagerImpl, the CallbackManager that Factory.create()
// makes: a map from request code to the handler that LoginManager or ShareDialog registered.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookException;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {
    /** Request codes of the stand-in's login and share "activities". */
    public static final int REQUEST_CODE_LOGIN = 64206;
    public static final int REQUEST_CODE_SHARE = 64207;

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public synchronized void registerCallback(int requestCode, Callback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Argument 'callback' cannot be null");
        }
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback;
        synchronized (this) {
            callback = callbacks.get(requestCode);
        }
        return callback != null && callback.onActivityResult(resultCode, data);
    }

    /** The manager as the SDK needs it: one made by CallbackManager.Factory. */
    public static CallbackManagerImpl of(CallbackManager manager) {
        if (!(manager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        return (CallbackManagerImpl) manager;
    }
}
