package com.ixrevex.girlsskins.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The skins catalogue. It is filled from the assets when the database is first created: each
 * folder of skins/ is a category, each texture in it a skin, with its preview at the same path
 * under previews/.
 */
@Database(entities = {MinecraftSkinCategory.class, MinecraftSkin.class, Favorite.class}, version = 1, exportSchema = false)
public abstract class MainDatabase extends RoomDatabase {

    private static final String SKINS = "skins";
    private static final String PREVIEWS = "previews";

    public abstract CategoriesDao getCategories();

    public abstract SkinsDao getSkins();

    public abstract FavoritesDao getFavorites();

    public static MainDatabase create(final Context context) {
        return Room.databaseBuilder(context, MainDatabase.class, "skins.db")
                // The skin card and the category page read it on the UI thread.
                .allowMainThreadQueries()
                .addCallback(new Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        try {
                            fill(context.getAssets(), db);
                        } catch (IOException e) {
                            throw new IllegalStateException("The skins in the assets cannot be read", e);
                        }
                    }
                })
                .build();
    }

    private static void fill(AssetManager assets, SupportSQLiteDatabase db) throws IOException {
        Map<String, Long> categoryIds = new HashMap<>();
        for (String path : files(assets, SKINS)) {
            String folder = path.substring(SKINS.length() + 1, path.lastIndexOf('/'));
            Long categoryId = categoryIds.get(folder);
            if (categoryId == null) {
                ContentValues category = new ContentValues();
                category.put("name", folder);
                categoryId = db.insert("categories", SQLiteDatabase.CONFLICT_ABORT, category);
                categoryIds.put(folder, categoryId);
            }
            ContentValues skin = new ContentValues();
            skin.put("category_id", categoryId);
            skin.put("skin", path);
            skin.put("preview", PREVIEWS + path.substring(SKINS.length()));
            db.insert("skins", SQLiteDatabase.CONFLICT_ABORT, skin);
        }
    }

    /**
     * The paths of the files below the folder, in the order the assets list them. An asset listing
     * may name a file's path below the folder rather than its direct child, so every entry that
     * lists nothing is taken as a file.
     */
    private static List<String> files(AssetManager assets, String folder) throws IOException {
        List<String> files = new ArrayList<>();
        for (String name : assets.list(folder)) {
            String path = folder + "/" + name;
            if (assets.list(path).length == 0) {
                files.add(path);
            } else {
                files.addAll(files(assets, path));
            }
        }
        return files;
    }
}
