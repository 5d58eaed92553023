package com.mirotra.app_process;

public final class BuildConfig {
}
