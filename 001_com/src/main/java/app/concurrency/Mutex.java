/*
 * A lock contract in which tryLock, unlock and lock take an owner object, and lock also takes a
 * Continuation and returns an Object. MutexDefaults supplies default arguments: when bit 1 of the
 * mask is set, the owner passed on is null, so tryLock(m, o, 1, null) calls m.tryLock(null).
 */
package app.concurrency;

import kotlin.coroutines.Continuation;

public interface Mutex {

    boolean tryLock(Object obj);

    boolean isLocked();

    void unlock(Object obj);

    Object lock(Object obj, Continuation continuation);

    public static abstract class MutexDefaults {
        public static  boolean tryLock(Mutex mutex, Object obj, int i, Object obj2) {
            // A non-null trailing argument is rejected with UnsupportedOperationException before
            // the mutex is called.
            if (obj2 != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: tryLock");
            }
            return mutex.tryLock((i & 1) != 0 ? null : obj);
        }

        public static  void unlock(Mutex mutex, Object obj, int i, Object obj2) {
            if (obj2 != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unlock");
            }
            mutex.unlock((i & 1) != 0 ? null : obj);
        }
    }
}
