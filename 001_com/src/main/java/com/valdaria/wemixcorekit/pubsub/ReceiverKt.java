/*
 * Empty final holder class in the pubsub package that declares no members.
 */
package com.valdaria.wemixcorekit.pubsub;

public final class ReceiverKt {
}
