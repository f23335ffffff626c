/*
 * Holds one shared static default timeout value, set to 30.
 */
package com.talletia.zgtclive.api;

public class LiveDefaults {
    public static int defaultTimeout = 30;

    public LiveDefaults() {
    }
}
