/*
 * Supplies a heartbeat header string, which the component runtime resolves by this type.
 */
package com.google.firebase.heartbeat;

public interface HeartBeatProvider {
    String getHeartBeatHeader();
}
