// Stand-in for the Facebook SDK's GraphRequest: executeAsync answers from the local account for the
// nodes the app asks for (/me, /<id>, /<id>/friends) and posts the GraphResponse to the Callback on
// the main looper. No network.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.internal.LocalUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * answer() runs on the caller's thread inside executeAsync, unlike the SDK, which runs the request
 * in the background; only the callback waits for the main looper. answer() drops an optional
 * version segment such as v12.0, checks the token against the local user and builds the node or
 * its friends edge, and execute() turns any failure into the response's error.
 */
public final class GraphRequest {
    public final AccessToken accessToken;
    public final String graphPath;
    public final Bundle parameters;
    public final HttpMethod httpMethod;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? new Bundle(parameters) : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
    }

    public void executeAsync() {
        final GraphResponse response = execute();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
        }
    }

    private GraphResponse execute() {
        try {
            return new GraphResponse(this, answer(), null);
        } catch (FacebookException e) {
            return new GraphResponse(this, null, e);
        } catch (JSONException e) {
            return new GraphResponse(this, null, new FacebookException(e.getMessage(), e));
        }
    }

    private JSONObject answer() throws JSONException {
        if (graphPath == null) {
            throw new FacebookException("(#100) A graph path is required");
        }
        List<String> parts = new ArrayList<>();
        for (String part : graphPath.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        if (!parts.isEmpty() && parts.get(0).matches("v\\d+\\.\\d+")) {
            parts.remove(0);
        }
        if (parts.isEmpty() || parts.size() > 2) {
            throw new FacebookException("(#100) Unsupported get request: " + graphPath);
        }
        if (accessToken == null) {
            throw new FacebookException("(#2500) An active access token must be used to query information about the current user.");
        }
        if (accessToken.isExpired()) {
            throw new FacebookException("(#190) Error validating access token: Session has expired.");
        }
        LocalUser user = LocalUser.get(FacebookSdk.getApplicationContext());
        String node = parts.get(0);
        if (!node.equals("me") && !node.equals(accessToken.userId)) {
            throw new FacebookException("(#100) Unsupported get request. Object with ID '" + node
                    + "' does not exist, cannot be loaded due to missing permissions, or does not support this operation.");
        }
        if (!accessToken.userId.equals(user.id)) {
            throw new FacebookException("(#190) Error validating access token: the token does not belong to this user.");
        }
        if (parts.size() == 1) {
            return userNode(user);
        }
        if (parts.get(1).equals("friends")) {
            return friends();
        }
        throw new FacebookException("(#100) Unknown edge '" + parts.get(1) + "' on node " + node);
    }

    private JSONObject userNode(LocalUser user) throws JSONException {
        String fields = parameters.getString("fields");
        List<String> wanted = fields == null || fields.trim().isEmpty()
                ? Arrays.asList("id", "name") : Arrays.asList(fields.split("\\s*,\\s*"));
        JSONObject json = new JSONObject();
        for (String field : wanted) {
            // Only id and name are answered here; any other field, which the Graph API can serve
            // for a user, makes the whole request fail.
            switch (field.trim()) {
                case "id":
                    json.put("id", user.id);
                    break;
                case "name":
                    json.put("name", user.name);
                    break;
                default:
                    throw new FacebookException("(#100) Tried accessing nonexisting field (" + field.trim() + ")");
            }
        }
        if (!json.has("id")) {
            json.put("id", user.id);
        }
        return json;
    }

    /**
     * The local account's friends who also use the app, from the system property facebook.friends
     * ("id=name" pairs separated by commas); the list is empty without user_friends.
     */
    private JSONObject friends() throws JSONException {
        JSONArray data = new JSONArray();
        String friends = System.getProperty("facebook.friends", "");
        if (accessToken.permissions.contains("user_friends") && !friends.isEmpty()) {
            for (String friend : friends.split(",")) {
                String[] idName = friend.split("=", 2);
                data.put(new JSONObject().put("id", idName[0].trim()).put("name", idName.length > 1 ? idName[1].trim() : ""));
            }
        }
        JSONObject summary = new JSONObject();
        summary.put("total_count", data.length());
        JSONObject json = new JSONObject();
        json.put("data", data);
        json.put("summary", summary);
        return json;
    }
}
