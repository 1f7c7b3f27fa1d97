/*
 * Room access to the notifications table: insert returns the generated id of the new row, and
 * deleteById removes the row with that id, doing nothing when none matches.
 */
package free.vpn.unblock.proxy.blocked.websites.data.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import free.vpn.unblock.proxy.blocked.websites.data.models.Notification;

// Stored push messages.
@Dao
public interface NotificationDao {
    @Insert
    long insert(Notification notification);

    @Query("DELETE FROM notifications WHERE id = :id")
    void deleteById(long id);
}
