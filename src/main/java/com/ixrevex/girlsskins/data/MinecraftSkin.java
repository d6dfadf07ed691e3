package com.ixrevex.girlsskins.data;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * skin and preview are paths in the assets: the texture that is saved, and the image a card shows.
 */
@Entity(tableName = "skins")
public class MinecraftSkin {

    @PrimaryKey(autoGenerate = true)
    public long id;

    public long category_id;

    public String skin;

    public String preview;
}
