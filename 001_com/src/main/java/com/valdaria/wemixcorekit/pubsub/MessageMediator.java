/*
 * Contract for a message hub that delivers Message objects either synchronously with a Payload
 * reply or by broadcast. It routes messages to handlers keyed by method name or SdkType, and keeps
 * receivers that can later be removed by message id and receiver type.
 */
package com.valdaria.wemixcorekit.pubsub;

import com.valdaria.wemixcorekit.pubsub.data.Message;
import com.valdaria.wemixcorekit.pubsub.data.Payload;
import com.valdaria.wemixcorekit.pubsub.data.SdkType;

public interface MessageMediator {
    Payload sendSync(Message message);
    void broadcast(Message message);
    void handle(String method, Handler handler);
    void handle(SdkType type, Handler handler);
    void register(Receiver receiver);
    void registerInstantReceiver(Receiver receiver);
    void unregister(int messageId, String receiverType);
}
