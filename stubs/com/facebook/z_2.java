// Stand-in for the Facebook SDK's GraphResponse (obfuscated z_2): b() is the error, c() the JSON body.
package com.facebook;

import org.json.JSONObject;

public final class z_2 {
    public final GraphRequest request;
    private final JSONObject body;
    private final FacebookException error;

    z_2(GraphRequest request, JSONObject body, FacebookException error) {
        this.request = request;
        this.body = body;
        this.error = error;
    }

    /** The request's error, null when it succeeded. */
    public FacebookException b() {
        return error;
    }

    /** The JSON answer, null when the request failed. */
    public JSONObject c() {
        return body;
    }
}
