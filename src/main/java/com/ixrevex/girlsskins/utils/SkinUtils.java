package com.ixrevex.girlsskins.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a skin from the assets and writes it as PNG to the gallery or to where the game reads its
 * custom skin. The game itself is not part of the app.
 */
public class SkinUtils {

    private static final String MINECRAFT_SKIN = "games/com.mojang/minecraftpe/custom.png";

    /**
     * @return the asset as a Bitmap, or null when it cannot be read
     */
    public static Bitmap getBitmapFromAssets(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * @return the written file in the shared pictures folder, or null when it could not be written
     */
    public static File saveToGallery(Context context, Bitmap bitmap, String name) {
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        File file = new File(pictures, name + ".png");
        if (!writePng(bitmap, file)) {
            return null;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }

    public static boolean saveToMineCraft(Context context, Bitmap bitmap) {
        return writePng(bitmap, new File(Environment.getExternalStorageDirectory(), MINECRAFT_SKIN));
    }

    private static boolean writePng(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
