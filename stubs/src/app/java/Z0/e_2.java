package Z0;

import com.lanrania.sdk.iap.IapResult;

/**
 * Stand-in for the OneStore IAP library's connection listener, under the shrunk name the SDK calls
 * it by (the library is not here): how the connection to the OneStore app was set up, and its loss.
 */
public interface e_2 {
    void onSetupFinished(IapResult result);

    void onServiceDisconnected();
}
