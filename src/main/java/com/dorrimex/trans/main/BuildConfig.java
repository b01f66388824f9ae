package com.dorrimex.trans.main;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
