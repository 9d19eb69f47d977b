package downloader;

import android.os.Messenger;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;

/**
 * Stand-in for the expansion downloader library's client interface (the library is not served):
 * what the download service reports to the screen that follows it.
 */
public interface DownloadStateListener {
    /** The service is bound; m reaches it (see {@link ClientFactory}). */
    void onServiceConnected(Messenger m);

    /** A state of {@link DownloaderService} (STATE_ constants). */
    void onDownloadStateChanged(int newState);

    void onDownloadProgress(DownloadProgressInfo progress);
}
