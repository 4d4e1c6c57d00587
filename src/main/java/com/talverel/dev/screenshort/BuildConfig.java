package com.talverel.dev.screenshort;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
