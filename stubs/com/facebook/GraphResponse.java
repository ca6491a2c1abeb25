// Stand-in for the Facebook SDK's GraphResponse: the error, or the JSON body.
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {
    public final GraphRequest request;
    private final JSONObject body;
    private final FacebookException error;

    GraphResponse(GraphRequest request, JSONObject body, FacebookException error) {
        this.request = request;
        this.body = body;
        this.error = error;
    }

    /** The request's error, null when it succeeded. */
    public FacebookException getError() {
        return error;
    }

    /** The JSON answer, null when the request failed. */
    public JSONObject getJSONObject() {
        return body;
    }
}
