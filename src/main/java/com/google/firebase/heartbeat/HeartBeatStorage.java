/*
 * Holds one lazily created, process-wide HeartBeatStorage using double-checked locking. The
 * volatile field lets the unsynchronized first read see a fully built instance, and the second
 * read inside the lock stops two threads from creating two.
 */
package com.google.firebase.heartbeat;

import java.util.HashSet;
import java.util.Set;

public class HeartBeatStorage {
    private static volatile HeartBeatStorage instance;
    private final Set<HeartBeat> heartBeats = new HashSet<>();
    HeartBeatStorage() {
    }
    public static HeartBeatStorage getInstance() {
        HeartBeatStorage local = instance;
        if (local == null) {
            synchronized (HeartBeatStorage.class) {
                local = instance;
                if (local == null) {
                    local = instance = new HeartBeatStorage();
                }
            }
        }
        return local;
    }

}
