/*
 * Keeps one process-wide instance, created lazily the first time getInstance is called.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

public class HeartBeatInfoStorage {
    private static volatile HeartBeatInfoStorage instance;
    HeartBeatInfoStorage() {
    }
    /**
     * Every call from any thread returns the same object: the second null check under the lock
     * stops two racing threads from each creating one, and the volatile field makes the unlocked
     * read see a fully built instance.
     */
    public static HeartBeatInfoStorage getInstance(Context applicationContext) {
        HeartBeatInfoStorage local = instance;
        if (local == null) {
            synchronized (HeartBeatInfoStorage.class) {
                local = instance;
                if (local == null) {
                    local = instance = new HeartBeatInfoStorage();
                }
            }
        }
        return local;
    }
}
