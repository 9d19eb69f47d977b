package com.google.android.vending.expansion.downloader;

/**
 * Stand-in for the expansion downloader library's progress record (the library is not served):
 * the overall size and the bytes done, the time remaining in milliseconds and the current speed in
 * bytes per millisecond.
 */
public class DownloadProgressInfo {
    /**
     * Unlike the library's class, this one is not Parcelable.
     */
    public long mOverallTotal;
    public long mOverallProgress;
    public long mTimeRemaining;
    public float mCurrentSpeed;

    public DownloadProgressInfo(long overallTotal, long overallProgress, long timeRemaining, float currentSpeed) {
        mOverallTotal = overallTotal;
        mOverallProgress = overallProgress;
        mTimeRemaining = timeRemaining;
        mCurrentSpeed = currentSpeed;
    }
}
