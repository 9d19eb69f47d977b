package downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for the expansion downloader library's helpers (the library is not served), doing the
 * local work: expansion file names, the primary place (the app's OBB folder on shared storage,
 * where the store puts the files) and the alternate place (the app's own folder on shared
 * storage), readiness by size, status texts and the formatting of speed, time and progress.
 */
public final class ExpansionHelper {
    /** Status texts by the states of {@link DownloaderService}. */
    private static final String[] STATUS_TEXTS = {
            "Unknown state",
            "Waiting to download",
            "Checking the licence",
            "Connecting to the download server",
            "Downloading",
            "Download complete",
            "Paused: no network",
            "Paused",
            "Paused: Wi-Fi is off. Download over the mobile network?",
            "Paused: download over the mobile network?",
            "Paused: Wi-Fi is off",
            "Paused: waiting for Wi-Fi",
            "Paused: roaming",
            "Paused: the network could not be set up",
            "Paused: storage is not available",
            "Download failed: the licence check refused the download",
            "Download failed: no download address",
            "Download failed: storage is full",
            "Download cancelled",
            "Download failed",
    };

    private ExpansionHelper() {
    }

    /** main.&lt;version&gt;&lt;suffix&gt;.&lt;package&gt;.obb, or patch. for a patch file. */
    public static String getFileName(Context context, boolean isMain, String version, String suffix) {
        // The library's name takes an int version code and no suffix; here suffix follows version
        // directly.
        return (isMain ? "main." : "patch.") + version + suffix + "." + context.getPackageName() + ".obb";
    }

    public static String getPrimaryPath(Context context, String fileName) {
        return new File(Environment.getExternalStorageDirectory(),
                "Android/obb/" + context.getPackageName() + "/" + fileName).getPath();
    }

    public static String getAlternatePath(Context context, String fileName) {
        return new File(context.getExternalFilesDir(null), fileName).getPath();
    }

    public static boolean isPrimaryFileReady(Context context, String fileName, long fileSize, boolean deleteOnMismatch) {
        return isReady(new File(getPrimaryPath(context, fileName)), fileSize, deleteOnMismatch);
    }

    public static boolean isAlternateFileReady(Context context, String fileName, long fileSize, boolean deleteOnMismatch) {
        return isReady(new File(getAlternatePath(context, fileName)), fileSize, deleteOnMismatch);
    }

    /** Ready when the file is there at the expected size; a file of another size may be deleted. */
    private static boolean isReady(File file, long fileSize, boolean deleteOnMismatch) {
        if (file.isFile() && file.length() == fileSize) {
            return true;
        }
        if (deleteOnMismatch) {
            file.delete();
        }
        return false;
    }

    public static String getStatusText(int state) {
        // The library maps a state to a string resource id for the app to look up; this stub
        // returns fixed English text.
        return STATUS_TEXTS[state > 0 && state < STATUS_TEXTS.length ? state : 0];
    }

    /** Bytes per millisecond as kilobytes per second. */
    public static String formatSpeed(float bytesPerMillisecond) {
        return String.format(Locale.US, "%.2f", bytesPerMillisecond * 1000 / 1024);
    }

    /** Milliseconds as h:mm:ss. */
    public static String formatTimeRemaining(long milliseconds) {
        // The library shows HH:mm past an hour and mm:ss below it; this stub always gives h:mm:ss,
        // so 3,725,000 ms reads 1:02:05.
        long seconds = milliseconds / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Bytes done of the total, in megabytes. */
    public static String formatProgress(long done, long total) {
        return String.format(Locale.US, "%.2f MB / %.2f MB", done / 1048576f, total / 1048576f);
    }
}
