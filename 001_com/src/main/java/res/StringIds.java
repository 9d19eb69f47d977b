/*
 * Re-exports the downloader string resources from the app's R class under short constant names, so
 * the expansion file screen reads its labels and formats from one place.
 */
package res;

import com.valdaria.nightcrowsglobal.R;

/** String ids of the expansion file screen. */
public final class StringIds {
    public static final int resumeLabel = R.string.downloader_resume;
    public static final int pauseLabel = R.string.downloader_pause;
    public static final int speedFormat = R.string.downloader_speed;
    public static final int timeRemainingFormat = R.string.downloader_time_remaining;
    public static final int verifyingLabel = R.string.downloader_verifying;
    public static final int errorLabel = R.string.downloader_error;

    private StringIds() {}
}
