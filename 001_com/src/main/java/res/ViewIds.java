/*
 * Mirrors the downloader layout's view ids from the app's R class as plain constants, so screen
 * code and tests can look up the progress bar, texts, containers and buttons by these names. Each
 * value only copies its R id, so renaming an id in the layout changes the value here too.
 */
package res;

import com.valdaria.nightcrowsglobal.R;

/** View ids of the expansion file screen (activity_downloader). */
public final class ViewIds {
    public static final int progressBar = R.id.progressBar;
    public static final int statusText = R.id.statusText;
    public static final int progressFractionText = R.id.progressFractionText;
    public static final int progressPercentText = R.id.progressPercentText;
    public static final int speedText = R.id.speedText;
    public static final int timeRemainingText = R.id.timeRemainingText;
    public static final int progressContainer = R.id.progressContainer;
    public static final int buttonContainer = R.id.buttonContainer;
    public static final int pauseButton = R.id.pauseButton;
    public static final int settingsButton = R.id.settingsButton;
    public static final int resumeOnCellButton = R.id.resumeOnCellButton;

    private ViewIds() {}
}
