package app.async;

import com.facebook.GraphRequest;
import com.facebook.m.t.s.h_2;
import com.facebook.GraphResponse;

public final class GraphCallbackListener implements GraphRequest.Callback {
    public final h_2 manager;

    public GraphCallbackListener(h_2 bridge) {
        manager = bridge;
    }

    @Override // com.facebook.GraphRequest.Callback
    public final void onCompleted(GraphResponse response) {
        // A null getError() passes the string form of getJSONObject() to friendsLoadedFrom. Any non-null getError() goes to friendsFailedFrom
        // instead.
        if (response.getError() == null) {
            h_2.friendsLoadedFrom(manager, response.getJSONObject().toString());
        } else {
            h_2.friendsFailedFrom(manager);
        }
    }
}
