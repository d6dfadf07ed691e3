package com.ixrevex.girlsskins.data;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One folder of skin textures in the assets; its name is the tab title.
 */
@Entity(tableName = "categories")
public class MinecraftSkinCategory {

    @PrimaryKey(autoGenerate = true)
    public long id;

    public String name;
}
