package net.quabeno.nice;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
