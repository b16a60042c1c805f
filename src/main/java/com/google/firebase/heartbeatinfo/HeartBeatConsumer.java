/*
 * Empty marker interface; the test registers an instance of it into a set component.
 */
package com.google.firebase.heartbeatinfo;

public interface HeartBeatConsumer {
}
