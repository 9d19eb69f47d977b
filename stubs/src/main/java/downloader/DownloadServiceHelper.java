package downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stand-in for the expansion downloader library's client helper (the library is not served):
 * makes the client stub and starts the download service.
 */
public final class DownloadServiceHelper {
    private DownloadServiceHelper() {
    }

    public static StubController createStub(DownloadStateListener client, Class<?> serviceClass) {
        return new StubController(client, serviceClass);
    }

    /**
     * Starts the download service and returns 1, or 0 when nothing is to be fetched. The files to
     * fetch are known only once the store's licence check names them, so the stand-in always
     * records the app version whose files are wanted and starts the service, which checks the
     * licence first. The notification that would reopen the caller through notifier is not shown.
     */
    public static int startDownloadIfRequired(Context context, PendingIntent notifier, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        context.getSharedPreferences(DownloaderService.PREFS, Context.MODE_PRIVATE).edit()
                .putInt(DownloaderService.REQUESTED_VERSION, version).apply();
        context.startService(new Intent(context, serviceClass));
        // Always 1; the library gives 0 when its database shows the files complete, and 2 when
        // they are already known but not yet fetched.
        return 1;
    }
}
