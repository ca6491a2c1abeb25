package com.facebook.m.t.s;

/**
 * The activity-rank module; h_2 only creates it in initSdk with the other singletons.
 */
public class ar {
    public static ar instance = new ar();

    public static ar getInstance() {
        return instance;
    }
}
