package com.facebook.m.t.s;

/**
 * The redeem module; h_2 only creates it in initSdk with the other singletons.
 */
public class rdm {
    public static rdm instance = new rdm();

    public static rdm getInstance() {
        return instance;
    }
}
