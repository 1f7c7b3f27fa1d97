/*
 * Keeps one Room database, the "app_db" file with the servers and notifications tables, for the
 * current application context. getInstance builds it lazily and builds a new one when called with
 * a different application context. Callers reach the tables through serverDao and notificationDao.
 */
package free.vpn.unblock.proxy.blocked.websites.data.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import free.vpn.unblock.proxy.blocked.websites.data.models.Notification;
import free.vpn.unblock.proxy.blocked.websites.data.models.Server;

// The app's Room database (one per process).
@Database(entities = {Server.class, Notification.class}, version = 1, exportSchema = false)
public abstract class AppDB extends RoomDatabase {
    private static volatile AppDB instance;
    // Application context the current instance was built with, compared by identity in
    // getInstance.
    private static Context instanceContext;

    public abstract ServerDao serverDao();

    public abstract NotificationDao notificationDao();

    public static synchronized AppDB getInstance(Context context) {
        // A new Application (as in each Robolectric test) gets its own database.
        if (instance == null || instanceContext != context.getApplicationContext()) {
            instanceContext = context.getApplicationContext();
            instance = Room.databaseBuilder(instanceContext, AppDB.class, "app_db").build();
        }
        return instance;
    }
}
