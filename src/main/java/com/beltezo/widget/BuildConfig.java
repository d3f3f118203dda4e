package com.beltezo.widget;

public final class BuildConfig {
}
