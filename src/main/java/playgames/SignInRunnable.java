package playgames;

import android.app.Activity;

/**
 * Interactive Play Games sign-in, run on the UI thread: starts the sign-in intent with request
 * code 9001, whose result PlayGameManager.onActivityResult takes (through h_2.oGCAR). Nothing
 * happens without an attached activity or a sign-in client.
 */
public final class SignInRunnable implements Runnable {
    public final PlayGameManager manager;

    public SignInRunnable(PlayGameManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        Activity activity = manager.activityRef.get();
        if (activity == null || manager.signInClient == null) {
            return;
        }
        try {
            PlayGameManager.safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity,
                    manager.signInClient.getSignInIntent(), 9001);
        } catch (Exception e) {
            PlayGameManager.logException(e);
        }
    }
}
