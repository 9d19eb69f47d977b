/*
 * Signature kinds with fixed integer codes: MESSAGE is 2 and TRANSACTION is 3.
 */
package com.valdaria.wemixsdk.play.signature;

public enum SignatureType {
    MESSAGE(2),
    TRANSACTION(3);

    private final int value;

    SignatureType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
