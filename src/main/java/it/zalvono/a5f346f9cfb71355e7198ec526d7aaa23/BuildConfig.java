package it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
