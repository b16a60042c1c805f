/*
 * Builds component registrations that each add one HeartBeat to the container's set of HeartBeat
 * values. The static variant fixes name and version at registration, while the other defers the
 * version until the container supplies a Context, which the extractor turns into a string.
 */
package com.google.firebase.heartbeat;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class HeartBeatComponents {
    public interface HeartBeatExtractor<T> {
        String extract(T obj);
    }
    public static Component<?> createStaticComponent(final String name, final String version) {
        return Component.intoSet(HeartBeat.create(name, version), HeartBeat.class);
    }

    /**
     * Context is declared required, so the container resolves it before the factory lambda hands
     * it to the extractor.
     */
    public static Component<?> createComponent(String name, HeartBeatExtractor<Context> extractor) {
        return Component.intoSetBuilder(HeartBeat.class)
                .add(Dependency.required(Context.class))
                .factory(container -> HeartBeat.create(name, extractor.extract(container.get(Context.class))))
                .build();
    }
}
