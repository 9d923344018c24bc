package com.welnerio.Nail.Polish;

/**
 * What the device itself allows, seen without a Context.
 */
public class DeviceUtils {
    /** A VM heap this small marks a low-end device. */
    private static final long LOW_END_HEAP_BYTES = 32L * 1024 * 1024;

    public static boolean isLowEndDevice() {
        return Runtime.getRuntime().maxMemory() < LOW_END_HEAP_BYTES;
    }
}
