package com.cynetia.empire.towerdefense.ru;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
