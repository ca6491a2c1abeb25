// Stand-in for the Facebook SDK's LoginManager.
// A login signs in the device's local account (com.facebook.internal.LocalUser) with every
// permission asked for. As with the SDK, the login "activity" finishes after the call returns: its
// result goes, on the main looper, to the CallbackManager(s) the login callback was registered with
// (the same path an activity result the app forwards takes), and from there to the FacebookCallback.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.LocalUser;
import com.facebook.FacebookCallback;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Each logIn stores a numbered PendingLogin and posts a RESULT_OK Intent carrying that number, a
 * random token, the local user's id and an expiry 60 days ahead. onActivityResult consumes the
 * pending login only when the numbers agree, so the first registered manager to see the result
 * handles it and the others get false. With no callback registered, the token is still set. The
 * new token joins the permissions asked for to those that an earlier token of the same user held.
 */
public final class LoginManager {
    private static final String EXTRA_REQUEST_ID = "com.facebook.login.request_id";
    private static final String EXTRA_TOKEN = "com.facebook.login.token";
    private static final String EXTRA_USER_ID = "com.facebook.login.user_id";
    private static final String EXTRA_EXPIRES = "com.facebook.login.expires";
    private static final long TOKEN_LIFETIME_MS = TimeUnit.DAYS.toMillis(60);

    private static LoginManager instance;

    private final List<CallbackManagerImpl> registered = new ArrayList<>();
    private PendingLogin pending;
    private long nextRequestId = 1;

    private static final class PendingLogin {
        final long id;
        final Set<String> permissions;

        PendingLogin(long id, Set<String> permissions) {
            this.id = id;
            this.permissions = permissions;
        }
    }

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (isPublishPermission(permission)) {
                    throw new FacebookException("Cannot pass a publish or manage permission (" + permission
                            + ") to a request for read authorization");
                }
            }
        }
        logIn(activity, permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (!isPublishPermission(permission)) {
                    throw new FacebookException("Cannot pass a read permission (" + permission
                            + ") to a request for publish authorization");
                }
            }
        }
        logIn(activity, permissions);
    }

    public void logOut() {
        synchronized (this) {
            pending = null;
        }
        AccessToken.setCurrentAccessToken(null);
    }

    /** The login result that reaches this CallbackManager goes to the callback. */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback callback) {
        CallbackManagerImpl manager = CallbackManagerImpl.of(callbackManager);
        manager.registerCallback(CallbackManagerImpl.REQUEST_CODE_LOGIN,
                (resultCode, data) -> onActivityResult(resultCode, data, callback));
        synchronized (this) {
            if (!registered.contains(manager)) {
                registered.add(manager);
            }
        }
    }

    private void logIn(Activity activity, Collection<String> permissions) {
        if (activity == null) {
            throw new FacebookException("Cannot log in without an Activity");
        }
        FacebookSdk.ensureContext(activity);
        final PendingLogin login;
        synchronized (this) {
            login = new PendingLogin(nextRequestId++, new LinkedHashSet<>(
                    permissions != null ? permissions : new ArrayList<String>()));
            pending = login;
        }
        // The login "activity": the local account signs in and the activity finishes with RESULT_OK.
        new Handler(Looper.getMainLooper()).post(() -> {
            LocalUser user = LocalUser.get(activity);
            Intent data = new Intent()
                    .putExtra(EXTRA_REQUEST_ID, login.id)
                    .putExtra(EXTRA_TOKEN, newToken())
                    .putExtra(EXTRA_USER_ID, user.id)
                    .putExtra(EXTRA_EXPIRES, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
            List<CallbackManagerImpl> managers;
            synchronized (this) {
                managers = new ArrayList<>(registered);
            }
            boolean handled = false;
            for (CallbackManagerImpl manager : managers) {
                handled |= manager.onActivityResult(CallbackManagerImpl.REQUEST_CODE_LOGIN, Activity.RESULT_OK, data);
            }
            if (!handled) {
                onActivityResult(Activity.RESULT_OK, data, null);
            }
        });
    }

    private boolean onActivityResult(int resultCode, Intent data, FacebookCallback callback) {
        PendingLogin login;
        synchronized (this) {
            login = pending;
            long requestId = data != null ? data.getLongExtra(EXTRA_REQUEST_ID, -1L) : -1L;
            // A logOut, or a later logIn, between the post and its delivery clears or replaces
            // pending, so the older result is refused here.
            if (login == null || (data != null && requestId != -1L && requestId != login.id)) {
                return false;
            }
            pending = null;
        }
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            if (callback != null) {
                callback.onCancel();
            }
            return true;
        }
        String token = data.getStringExtra(EXTRA_TOKEN);
        String userId = data.getStringExtra(EXTRA_USER_ID);
        if (resultCode != Activity.RESULT_OK || token == null || userId == null) {
            if (callback != null) {
                callback.onError(new FacebookException("Login failed: unexpected result " + resultCode));
            }
            return true;
        }
        // A new login keeps the permissions the same user had granted before.
        Set<String> granted = new LinkedHashSet<>();
        AccessToken previous = AccessToken.getCurrentAccessToken();
        if (previous != null && previous.userId.equals(userId)) {
            granted.addAll(previous.permissions);
        }
        granted.addAll(login.permissions);
        AccessToken accessToken = new AccessToken(token, userId, granted,
                new Date(data.getLongExtra(EXTRA_EXPIRES, 0L)), new Date());
        AccessToken.setCurrentAccessToken(accessToken);
        if (callback != null) {
            callback.onSuccess(new LoginResult(accessToken, login.permissions, new LinkedHashSet<String>()));
        }
        return true;
    }

    private static boolean isPublishPermission(String permission) {
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage")
                || permission.equals("ads_management") || permission.equals("create_event")
                || permission.equals("rsvp_event"));
    }

    private static String newToken() {
        byte[] bytes = new byte[48];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder("EAA");
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
