/*
 * Robolectric test that builds a component runtime from the application context, a heartbeat with
 * a fixed version, a heartbeat whose version is read from the context's package name, a heartbeat
 * consumer, the header provider and the heartbeat-info component. It checks that the header
 * carries both heartbeats as name/version tokens, and that the info object's private infoProvider
 * field yields the HeartBeatInfoStorage singleton for that context.
 */
package com.google.firebase.heartbeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.google.firebase.heartbeatinfo.HeartBeatInfoComponent;
import com.google.firebase.heartbeatinfo.HeartBeatInfoStorage;
import com.google.firebase.inject.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatComponentsTest {
    @Test
    public void runtimeProvidesHeaderOfStaticAndContextHeartBeatsAndHeartBeatInfo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Runnable::run as the executor runs any work handed to it on the calling thread, so
        // everything is in place before the asserts run.
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(context, Context.class))
                .addComponent(HeartBeatComponents.createStaticComponent("fire-core", "20.0.0"))
                .addComponent(HeartBeatComponents.createComponent("fire-app", Context::getPackageName))
                .addComponent(Component.intoSet(new HeartBeatConsumer() { }, HeartBeatConsumer.class))
                .addComponent(HeartBeatHeaderProvider.component())
                .addComponent(HeartBeatInfoComponent.component())
                .build();

        String header = runtime.get(HeartBeatProvider.class).getHeartBeatHeader();
        // The header is split on spaces and the tokens are compared as sets, so "fire-core/20.0.0
        // fire-app/<package>" passes in either order.
        assertEquals(Set.of("fire-core/20.0.0", "fire-app/" + context.getPackageName()), Set.of(header.split(" ")));

        HeartBeatInfo info = runtime.get(HeartBeatInfo.class);
        // The field is read by reflection, so renaming infoProvider makes getDeclaredField throw
        // NoSuchFieldException and fails this test.
        Field storage = info.getClass().getDeclaredField("infoProvider");
        storage.setAccessible(true);
        assertSame(HeartBeatInfoStorage.getInstance(context), ((Provider<?>) storage.get(info)).get());
    }
}
