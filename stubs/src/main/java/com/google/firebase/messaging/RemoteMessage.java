package com.google.firebase.messaging;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for a Firebase Cloud Messaging message (see {@link FirebaseMessaging}): its data and,
 * for a notification message, its notification part.
 */
public final class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    /**
     * Firebase builds a message from a Bundle, but this one wraps the given map as a view, not a
     * copy, so later changes to the map show through.
     */
    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = Collections.unmodifiableMap(data);
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null for a data message. */
    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {
        private final String title;
        private final String body;
        private final Uri imageUrl;

        public Notification(String title, String body, Uri imageUrl) {
            this.title = title;
            this.body = body;
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public Uri getImageUrl() {
            return imageUrl;
        }
    }
}
