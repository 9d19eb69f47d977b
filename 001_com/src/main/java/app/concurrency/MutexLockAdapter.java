/*
 * Adapts a Channel to ThreeArgCallback: invoke hands its first argument to b_2.a, then returns the
 * result of Channel.send called with the stored channel, null, and the second and third arguments.
 */
package app.concurrency;

import functions.ThreeArgCallback;

public final class MutexLockAdapter implements ThreeArgCallback {
    public final Channel channel;

    public MutexLockAdapter(Channel channel) {
        this.channel = channel;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Channel channel = this.channel;
        android.support.v4.media.session.b_2.a(obj);
        return Channel.send(channel, null, obj2, obj3);
    }
}
