package ru.synerex.game2048;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
