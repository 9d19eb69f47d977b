package downloader;

import android.os.Messenger;

/**
 * Stand-in for the expansion downloader library's proxy factory (the library is not served): makes
 * the client's handle on a bound download service.
 */
public final class ClientFactory {
    private ClientFactory() {
    }

    public static ClientController create(Messenger service) {
        return new ClientController(service);
    }
}
