package free.vpn.unblock.proxy.blocked.websites.data.models;

import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

// A received push message (Room row); its id links the row to the shown notification.
@Entity(tableName = "notifications")
public class Notification {
    @PrimaryKey(autoGenerate = true)
    public long id;
    @Nullable
    public String title;
    @Nullable
    public String body;
    public long receiveTime;
}
