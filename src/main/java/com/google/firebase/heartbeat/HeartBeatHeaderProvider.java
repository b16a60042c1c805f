/*
 * Joins every HeartBeat registered in the component container into one header string. The string
 * is computed once, when the provider is built, and returned unchanged afterwards. The component
 * factory gathers the HeartBeat set and the shared HeartBeatStorage instance and passes both to
 * the constructor.
 */
package com.google.firebase.heartbeat;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class HeartBeatHeaderProvider implements HeartBeatProvider {
    private final String heartBeatHeader;
    private final HeartBeatStorage storage;

    HeartBeatHeaderProvider(Set<HeartBeat> heartBeats, HeartBeatStorage storage) {
        this.heartBeatHeader = combineHeartBeats(heartBeats);
        this.storage = storage;
    }

    public static Component<HeartBeatProvider> component() {
        return Component.builder(HeartBeatProvider.class)
                .add(Dependency.setOf(HeartBeat.class))
                .factory(container -> new HeartBeatHeaderProvider(container.setOf(HeartBeat.class),
                        HeartBeatStorage.getInstance()))
                .build();
    }
    @Override
    public String getHeartBeatHeader() {
        return heartBeatHeader;
    }
    /**
     * Produces name/version pairs separated by single spaces in the set's iteration order, e.g. {a
     * 1.0, b 2} gives "a/1.0 b/2"; an empty set yields an empty string.
     */
    private static String combineHeartBeats(Set<HeartBeat> heartBeats) {
        StringBuilder heartBeatsString = new StringBuilder();
        Iterator<HeartBeat> iterator = heartBeats.iterator();
        while (iterator.hasNext()) {
            HeartBeat heartBeat = iterator.next();
            heartBeatsString.append(heartBeat.getName())
                    .append('/')
                    .append(heartBeat.getVersion());

            // Checking hasNext after appending keeps a separator off the end.
            if (iterator.hasNext()) {
                heartBeatsString.append(' ');
            }
        }
        return heartBeatsString.toString();
    }
}
