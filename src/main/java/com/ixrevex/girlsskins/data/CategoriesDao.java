/*
 * Reads every category, ordered by id, which follows the order of insertion.
 */
package com.ixrevex.girlsskins.data;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface CategoriesDao {

    @Query("SELECT * FROM categories ORDER BY id")
    List<MinecraftSkinCategory> getAll();
}
