/*
 * Holds one shared default Topic with an empty name and the Native SdkType.
 */
package com.valdaria.wemixcorekit.pubsub.data;

public final class TopicKt {
    private static final Topic defaultTopic = new Topic("", SdkType.Native);

    public static final Topic getDefaultTopic() {
        return defaultTopic;
    }
}
