package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.evrivel.unreal.EngineConsole;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play's review manager (the store is not here): a request always gets a review
 * token, and launching the flow shows the review card for the app, which the user dismisses.
 */
public final class ReviewManager {
    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        // Play's request can fail, but this one always succeeds, already complete.
        return Tasks.forResult(new ReviewInfo(context.getPackageName()));
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        EngineConsole.print("review card shown for " + reviewInfo.packageName);
        return Tasks.forResult(null);
    }
}
