package com.google.android.gms.internal.ads;

import com.google.common.base.Splitter;

/**
 * Stand-in for the ads SDK's fixed-length splitter; hands on to Guava's Splitter.fixedLength.
 */
public final class ni0 {

    private final Splitter splitter;

    private ni0(Splitter splitter) {
        this.splitter = splitter;
    }

    public static ni0 a(int length) {
        return new ni0(Splitter.fixedLength(length));
    }

    public Iterable<String> c(CharSequence text) {
        return splitter.split(text);
    }
}
