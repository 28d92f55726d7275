package com.zentezo.mqp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
