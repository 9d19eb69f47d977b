package downloader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

/**
 * Stand-in for the expansion downloader library's client stub (the library is not served): binds
 * the download service for its listener and hands the service's reports to it on the main thread.
 */
public class StubController {
    private final DownloadStateListener listener;
    private final Class<?> serviceClass;
    private final Messenger messenger;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            listener.onServiceConnected(new Messenger(service));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    StubController(DownloadStateListener listener, Class<?> serviceClass) {
        this.listener = listener;
        this.serviceClass = serviceClass;
        messenger = new Messenger(new Handler(Looper.getMainLooper(), message -> {
            // Only state reports reach the listener; the library's stub also hands progress
            // reports to onDownloadProgress, which this one never calls.
            if (message.what == DownloaderService.MSG_STATE) {
                listener.onDownloadStateChanged(message.arg1);
            }
            return true;
        }));
    }

    /** Where the service sends its reports. */
    public Messenger getMessenger() {
        return messenger;
    }

    public void connect(Context context) {
        bound = context.bindService(new Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE);
    }

    public void disconnect(Context context) {
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
    }
}
