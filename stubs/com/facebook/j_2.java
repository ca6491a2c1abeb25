// Stand-in for the Facebook SDK's FacebookCallback (obfuscated j_2): the result of a login or a share.
package com.facebook;

public interface j_2 {

    void a(FacebookException error);

    void onCancel();

    void onSuccess(Object result);
}
