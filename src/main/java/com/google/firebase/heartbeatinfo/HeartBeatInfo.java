/*
 * Empty interface that the component runtime resolves as a component type.
 */
package com.google.firebase.heartbeatinfo;

public interface HeartBeatInfo {
}
