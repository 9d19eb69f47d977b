package downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * Stand-in for the expansion downloader library's service proxy (the library is not served): the
 * client's requests, sent to {@link DownloaderService} through its messenger.
 */
public class ClientController {
    private final Messenger service;

    ClientController(Messenger service) {
        this.service = service;
    }

    /** Registers the client's messenger, which then gets every state of the service. */
    public void connect(Messenger client) {
        send(DownloaderService.MSG_CONNECT, 0, client);
    }

    /**
     * The library's service also takes abort and status requests, which this stub cannot send.
     */
    public void requestPause() {
        send(DownloaderService.MSG_PAUSE, 0, null);
    }

    public void requestResume() {
        send(DownloaderService.MSG_RESUME, 0, null);
    }

    /** Download flags; 1 lets the download use the mobile network. */
    public void setCommand(int flags) {
        send(DownloaderService.MSG_FLAGS, flags, null);
    }

    private void send(int what, int arg, Messenger replyTo) {
        Message message = Message.obtain(null, what, arg, 0);
        message.replyTo = replyTo;
        try {
            service.send(message);
        } catch (RemoteException e) {
            Log.w("downloader", "the download service is gone", e);
        }
    }
}
