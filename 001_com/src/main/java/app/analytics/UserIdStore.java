/*
 * Caches one user id string read from the default shared preferences under a fixed key. A volatile
 * loaded flag and a read-write lock make the load happen once: loadUserId takes the write lock,
 * checks the flag again, reads the value and sets the flag, while getUserId reads under the read
 * lock. preload starts that load on a shared background executor. A getUserId call made before
 * loading finishes logs a warning and loads on the calling thread.
 */
package app.analytics;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lanririo.dc;

import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class UserIdStore {
    public static final UserIdStore INSTANCE;

    private static final String TAG;

    private static final ReentrantReadWriteLock lock;

    /**
     * Null until loaded, and still null if the key has no stored value.
     */
    private static String userId;

    private static volatile boolean loaded;

    private UserIdStore() {
    }

    static {

        UserIdStore userIdStore = new UserIdStore();
        INSTANCE = userIdStore;

        String simpleName = UserIdStore.class.getSimpleName();
        TAG = simpleName;

        lock = new ReentrantReadWriteLock();

    }

    public static final String getUserId() {

        if (!UserIdStore.loaded) {

            Log.w(TAG, dc._͏ʌȍˏ(689845199));
            UserIdStore.INSTANCE.loadUserId();
        }


        ReentrantReadWriteLock.ReadLock readLock = UserIdStore.lock.readLock();


        readLock.lock();

        String result;
        try {
            result = UserIdStore.userId;
        } finally {

            // Released in finally, so an exception while reading cannot leave the read lock held.
            UserIdStore.lock.readLock().unlock();
        }

        return result;
    }

    private final void loadUserId() {
        if (UserIdStore.loaded) {
            return;
        }

        ReentrantReadWriteLock.WriteLock writeLock = UserIdStore.lock.writeLock();
        writeLock.lock();
        try {
            // Re-check under the write lock; another thread may have loaded it meanwhile
            if (!UserIdStore.loaded) {

                SharedPreferences sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(com.facebook.e_2.l());

                UserIdStore.userId = sharedPreferences.getString("com.facebook.appevents.AnalyticsUserIDStore.userID", null);
                // Set after userId while the write lock is held, so any reader that then takes the
                // read lock gets the stored id.
                UserIdStore.loaded = true;
            }
        } finally {

            UserIdStore.lock.writeLock().unlock();
        }


    }

    public static final void preload() {

        if (UserIdStore.loaded) {
            return;
        }

        Executor executor = BackgroundExecutor.shared.getExecutor();

        executor.execute(UserIdStore::loadUserIdTask);
    }

    private static final void loadUserIdTask() {
        INSTANCE.loadUserId();
    }
}
