package com.obvanix.sdk.mbi.network;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered key/value list (headers or form fields).
 */
public class Parameter {

    final List<String[]> pairs = new ArrayList<>();

    public Parameter add(String key, String value) {
        pairs.add(new String[]{key, value});
        return this;
    }
}
