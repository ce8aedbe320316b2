package com.rendatro.cld;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
}
