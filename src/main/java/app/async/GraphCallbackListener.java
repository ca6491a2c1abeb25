package app.async;

import com.facebook.GraphRequest;
import com.facebook.sdk.network.h_2;
import com.facebook.z_2;

public final class GraphCallbackListener implements GraphRequest.b_2 {
    public final h_2 manager;

    public GraphCallbackListener(h_2 bridge) {
        manager = bridge;
    }

    @Override // com.facebook.GraphRequest.b_2
    public final void a(z_2 response) {
        // A null b() passes the string form of c() to OooO0Oo. Any non-null b() goes to OooO0o0
        // instead.
        if (response.b() == null) {
            h_2.OooO0Oo(manager, response.c().toString());
        } else {
            h_2.OooO0o0(manager);
        }
    }
}
