package app.async;

import com.facebook.GraphRequest;
import com.facebook.m.t.s.h_2;
import com.facebook.z_2;

public final class GraphCallbackListener implements GraphRequest.b_2 {
    public final h_2 manager;

    public GraphCallbackListener(h_2 bridge) {
        manager = bridge;
    }

    @Override // com.facebook.GraphRequest.b_2
    public final void a(z_2 response) {
        // A null b() passes the string form of c() to friendsLoadedFrom. Any non-null b() goes to friendsFailedFrom
        // instead.
        if (response.b() == null) {
            h_2.friendsLoadedFrom(manager, response.c().toString());
        } else {
            h_2.friendsFailedFrom(manager);
        }
    }
}
