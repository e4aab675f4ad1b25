package com.evtenor.business;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
