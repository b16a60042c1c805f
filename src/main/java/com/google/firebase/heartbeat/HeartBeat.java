/*
 * Immutable name and version pair; the private constructor leaves the static create method as the
 * only way to build one.
 */
package com.google.firebase.heartbeat;

public final class HeartBeat {
    private final String name;
    private final String version;

    private HeartBeat(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static HeartBeat create(String name, String version) {
        return new HeartBeat(name, version);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
