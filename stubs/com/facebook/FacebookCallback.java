// Stand-in for the Facebook SDK's FacebookCallback: the result of a login or a share.
package com.facebook;

public interface FacebookCallback {

    void onError(FacebookException error);

    void onCancel();

    void onSuccess(Object result);
}
