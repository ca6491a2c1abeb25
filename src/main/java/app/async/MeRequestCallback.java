/*
 * Handles a Graph request's response: on success it stores the user's name and id on the owner and
 * posts the full user JSON to e_2.sTaFbUP through TaskScheduler; errors are ignored.
 */
package app.async;

import com.facebook.GraphRequest;
import com.facebook.m.t.s.e_2;
import com.facebook.m.t.s.h_2;
import com.facebook.GraphResponse;

import org.json.JSONObject;

import util.TaskScheduler;

public final class MeRequestCallback implements GraphRequest.Callback {
    public final h_2 owner;

    public MeRequestCallback(h_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompleted(GraphResponse response) {
        if (response.getError() == null) {
            final JSONObject user = response.getJSONObject();
            // optString returns "" for a missing key, so an absent id or name is stored as an
            // empty string.
            String userStoreId = user.optString("id");
            h_2.setFacebookUserName(this.owner, user.optString("name"));
            h_2.setFacebookUserId(this.owner, userStoreId);
            TaskScheduler.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    e_2.sTaFbUP(user.toString());
                }
            });
        }
    }
}
