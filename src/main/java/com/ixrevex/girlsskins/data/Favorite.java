/*
 * Has one row per like; its generated id orders favourites by when they were liked.
 */
package com.ixrevex.girlsskins.data;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "favorites")
public class Favorite {

    @PrimaryKey(autoGenerate = true)
    public long id;

    public long skin_id;
}
