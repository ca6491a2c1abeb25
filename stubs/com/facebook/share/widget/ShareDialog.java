// Stand-in for the Facebook SDK's ShareDialog. Showing posts the link as the local account (kept in
// SHARED, readable back); the dialog's result then reaches the registered CallbackManager on the main
// looper, as an activity result would, and from there the FacebookCallback gets a share.a_2.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.share.a_2;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShareDialog {
    private static final String EXTRA_POST_ID = "com.facebook.share.post_id";
    private static final String EXTRA_ERROR = "com.facebook.share.error";

    /** Every link shared through a dialog, in order. */
    public static final List<Shared> SHARED = Collections.synchronizedList(new ArrayList<Shared>());

    public static final class Shared {
        public final String postId;
        public final String userId;
        public final ShareLinkContent content;
        public final long time;

        Shared(String postId, String userId, ShareLinkContent content, long time) {
            this.postId = postId;
            this.userId = userId;
            this.content = content;
            this.time = time;
        }
    }

    private static int postCounter;

    private final Activity activity;
    private CallbackManagerImpl callbackManager;

    public ShareDialog(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Argument 'activity' cannot be null");
        }
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback callback) {
        CallbackManagerImpl manager = CallbackManagerImpl.of(callbackManager);
        manager.registerCallback(CallbackManagerImpl.REQUEST_CODE_SHARE, (resultCode, data) -> {
            if (callback == null) {
                return true;
            }
            if (resultCode == Activity.RESULT_CANCELED || data == null) {
                callback.onCancel();
            } else if (data.hasExtra(EXTRA_ERROR)) {
                callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
            } else {
                callback.onSuccess(new a_2(data.getStringExtra(EXTRA_POST_ID)));
            }
            return true;
        });
        this.callbackManager = manager;
    }

    /** Link content can always be shown (the web dialog needs no app). */
    public static boolean canShow(Class<?> contentType) {
        return contentType != null && ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public void show(final ShareLinkContent content) {
        FacebookSdk.ensureContext(activity);
        final CallbackManagerImpl manager = callbackManager;
        // Unlike the SDK dialog, nothing is shown to the user: the share is recorded and its
        // result posted at once, and the result is dropped if registerCallback was never called.
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent data = new Intent();
            if (content == null || content.contentUrl == null) {
                data.putExtra(EXTRA_ERROR, "Must provide non-null content to share");
            } else {
                String scheme = content.contentUrl.getScheme();
                if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                    data.putExtra(EXTRA_ERROR, "Content Url must be an http:// or https:// url");
                } else {
                    AccessToken token = AccessToken.getCurrentAccessToken();
                    String userId = token != null ? token.userId : null;
                    String postId;
                    synchronized (ShareDialog.class) {
                        postCounter++;
                        postId = userId != null ? userId + "_" + (System.currentTimeMillis() * 1000L + postCounter % 1000) : null;
                    }
                    SHARED.add(new Shared(postId, userId, content, System.currentTimeMillis()));
                    data.putExtra(EXTRA_POST_ID, postId);
                }
            }
            if (manager != null) {
                manager.onActivityResult(CallbackManagerImpl.REQUEST_CODE_SHARE, Activity.RESULT_OK, data);
            }
        });
    }
}
