package downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Stand-in for the expansion downloader library's download service (the library and the store's
 * licence server are not here). A download begins with the store's licence check, which names the
 * files to fetch; the stand-in's check always refuses, so the service ends in
 * STATE_FAILED_UNLICENSED and fetches nothing. Clients connect through {@link ClientController}
 * and get every state.
 */
public abstract class DownloaderService extends Service {
    /**
     * Unlike the library's service, this one asks its subclasses for no licence public key, salt
     * or alarm receiver class.
     */
    static final int MSG_CONNECT = 1;
    static final int MSG_PAUSE = 2;
    static final int MSG_RESUME = 3;
    static final int MSG_FLAGS = 4;
    static final int MSG_STATE = 5;

    /** The library's states, numbered as its clients switch on them. */
    public static final int STATE_IDLE = 1;
    public static final int STATE_FETCHING_URL = 2;
    public static final int STATE_PAUSED_BY_REQUEST = 7;
    public static final int STATE_FAILED_UNLICENSED = 15;

    /** Where DownloadServiceHelper records the app version whose files were asked for. */
    static final String PREFS = "downloader";
    static final String REQUESTED_VERSION = "requestedVersion";

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), this::handle));
    private Messenger client;
    private int state = STATE_IDLE;

    @Override
    public void onCreate() {
        super.onCreate();
        // A download that was asked for begins as soon as the service runs.
        if (getSharedPreferences(PREFS, MODE_PRIVATE).contains(REQUESTED_VERSION)) {
            download();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    private boolean handle(Message message) {
        switch (message.what) {
            case MSG_CONNECT:
                // An idle service, asked for nothing yet, has nothing to report.
                client = message.replyTo;
                if (state != STATE_IDLE) {
                    report();
                }
                break;
            case MSG_PAUSE:
                setState(STATE_PAUSED_BY_REQUEST);
                break;
            case MSG_RESUME:
                download();
                break;
            default:
                // MSG_FLAGS: leave to use the mobile network matters only while fetching, which
                // the refused licence never reaches.
                break;
        }
        return true;
    }

    /**
     * Asks the store's licence server which files to fetch. That server is not here: the
     * stand-in's licence check always refuses, so nothing is fetched.
     */
    private void download() {
        setState(STATE_FETCHING_URL);
        setState(STATE_FAILED_UNLICENSED);
    }

    private void setState(int newState) {
        state = newState;
        report();
    }

    /**
     * Only states are sent: the library's service also reports download progress, which this stub
     * never does.
     */
    private void report() {
        if (client == null) {
            return;
        }
        try {
            client.send(Message.obtain(null, MSG_STATE, state, 0));
        } catch (RemoteException e) {
            client = null;
        }
    }
}
