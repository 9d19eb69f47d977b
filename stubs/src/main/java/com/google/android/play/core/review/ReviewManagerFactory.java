package com.google.android.play.core.review;

import android.content.Context;

/**
 * Stand-in for Play's in-app review (the store is not here): hands out a {@link ReviewManager}.
 */
public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager(context);
    }
}
