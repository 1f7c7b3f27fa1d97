/*
 * Room access to the servers table: getById returns null when no row has the id, insertAll
 * replaces rows whose id already exists, and getAll returns every row with no ORDER BY.
 */
package free.vpn.unblock.proxy.blocked.websites.data.db;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import free.vpn.unblock.proxy.blocked.websites.data.models.Server;

// Stored servers.
@Dao
public interface ServerDao {
    @Nullable
    @Query("SELECT * FROM servers WHERE id = :id")
    Server getById(int id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Server> servers);

    @Query("SELECT * FROM servers")
    List<Server> getAll();
}
