package com.linecorp.linesdk;

import java.io.Serializable;

/** Stand-in for the LINE SDK's permission scope (the LINE SDK is served by no registry here). */
public final class Scope implements Serializable {
    public static final Scope PROFILE = new Scope("profile");

    public final String code;

    private Scope(String code) {
        this.code = code;
    }
}
