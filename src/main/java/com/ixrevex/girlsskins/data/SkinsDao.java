/*
 * Finds skins by id, by category in id order, or through a join with favourites.
 */
package com.ixrevex.girlsskins.data;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface SkinsDao {

    /**
     * Returns null when no skin has this id.
     */
    @Query("SELECT * FROM skins WHERE id = :id")
    MinecraftSkin getById(long id);

    @Query("SELECT * FROM skins WHERE category_id = :categoryId ORDER BY id")
    List<MinecraftSkin> getByCategory(long categoryId);

    /**
     * The liked skins, in the order they were liked.
     */
    @Query("SELECT skins.* FROM skins INNER JOIN favorites ON favorites.skin_id = skins.id ORDER BY favorites.id")
    List<MinecraftSkin> getFavorites();
}
