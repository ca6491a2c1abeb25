// Stand-in for the Facebook SDK's Sharer.Result (obfuscated share.a_2): the id of the post, when known.
package com.facebook.share;

public final class a_2 {
    public final String postId;

    public a_2(String postId) {
        this.postId = postId;
    }
}
