/*
 * Registers a HeartBeatInfo implementation that receives the application Context and every
 * HeartBeatConsumer from the component container. The public path wraps the storage lookup in a
 * Lazy, so HeartBeatInfoStorage.getInstance runs only when the provider is first asked. It also
 * supplies a single-thread executor, while the package-private constructor accepts all three
 * collaborators directly.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeartBeatInfoComponent implements HeartBeatInfo {
    private final Executor executor;
    private Provider<HeartBeatInfoStorage> infoProvider;
    private final Set<HeartBeatConsumer> consumers;


    /**
     * Gives every worker thread the same fixed name.
     */
    private static final ThreadFactory threadFactory = r -> new Thread(r, "heartbeat-information-executor");

    private HeartBeatInfoComponent(Context applicationContext, Set<HeartBeatConsumer> consumers) {
        // Core size 0, a maximum of 1 and an unbounded queue mean at most one thread runs tasks,
        // in submission order, and that thread exits after 30 idle seconds.
        this(new Lazy<HeartBeatInfoStorage>(() -> HeartBeatInfoStorage.getInstance(applicationContext)),
            consumers,
                new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<>(),
                        threadFactory)
        );
    }
    public static Component<HeartBeatInfo> component() {
        return Component.builder(HeartBeatInfo.class)
                .add(Dependency.required(Context.class))
                .add(Dependency.setOf(HeartBeatConsumer.class))
                .factory(container -> new HeartBeatInfoComponent(container.get(Context.class),
                        container.setOf(HeartBeatConsumer.class)))
                .build();
    }
    /**
     * Package-private, so code in this package can pass its own provider, consumers and executor
     * instead of the defaults.
     */
    HeartBeatInfoComponent(Provider<HeartBeatInfoStorage> infoProvider, Set<HeartBeatConsumer> consumers, Executor executor) {
        this.infoProvider = infoProvider;
        this.consumers = consumers;
        this.executor = executor;
    }
}
