/*
 * Issues ids from the Native SdkType value upward in steps of two, so all share its parity.
 */
package com.valdaria.wemixcorekit.pubsub.data;

public final class IdCounter {
    private int idSource = SdkType.Native.getValue();

    public final int getNext() {
        int current = idSource;
        idSource += 2;
        return current;
    }
}
