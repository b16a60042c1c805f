package com.google.firebase.heartbeat;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class HeartBeatComponents {
    public interface HeartBeatExtractor<T> {
        String extract(T obj);
    }
    public static Component<?> createStaticComponent(final String version, final String platformVersion) {
        return Component.intoSet(HeartBeat.create(version, platformVersion), HeartBeat.class);
    }

    public static Component<?> createComponent(String name, HeartBeatExtractor<Context> extractor) {
        return Component.intoSetBuilder(HeartBeat.class)
                .add(Dependency.required(Context.class))
                .factory(container -> HeartBeat.create(name, extractor.extract(container.get(Context.class))))
                .build();
    }
}
