package com.google.android.play.core.review;

/**
 * Stand-in for Play's review token (the store is not here): one review request.
 */
public final class ReviewInfo {
    final String packageName;

    ReviewInfo(String packageName) {
        this.packageName = packageName;
    }
}
