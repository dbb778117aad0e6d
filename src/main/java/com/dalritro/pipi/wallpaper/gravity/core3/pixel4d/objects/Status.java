package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

/** Where a gravity theme stands on this device. */
public enum Status {
    NOT_INSTALLED,
    DOWNLOADING,
    INSTALLED
}
