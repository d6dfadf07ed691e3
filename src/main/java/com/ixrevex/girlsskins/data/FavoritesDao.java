/*
 * Looks up, adds and removes likes. A skin counts as liked while some row holds its skin_id.
 */
package com.ixrevex.girlsskins.data;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

@Dao
public interface FavoritesDao {

    /**
     * Returns null when the skin is not liked.
     */
    @Query("SELECT * FROM favorites WHERE skin_id = :skinId LIMIT 1")
    Favorite getBySkinId(long skinId);

    @Insert
    void insert(Favorite favorite);

    @Delete
    void delete(Favorite favorite);
}
