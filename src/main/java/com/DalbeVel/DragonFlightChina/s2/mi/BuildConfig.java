package com.DalbeVel.DragonFlightChina.s2.mi;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
