package com.facebook.m.t.s;

/**
 * A module of the SDK that h_2 starts with the others: created in initSdk, and initSet runs in
 * finishInit after the native nIOs. The app holds no settings for it, so there is nothing to set.
 */
public class u_2 {
    public static u_2 instance = new u_2();

    public static u_2 getInstance() {
        return instance;
    }

    public void initSet() {
    }
}
