package com.ixrevex.girlsskins.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixrevex.girlsskins.MyApplication;
import com.ixrevex.girlsskins.data.MinecraftSkin;
import com.ixrevex.girlsskins.data.SkinsDao;
import com.ixrevex.girlsskins.fragments.MinecraftSkinViewFragment_;

import java.util.List;

/**
 * A card per skin: the skins of one category, or the favourite skins for FAVOURITES. The skins
 * are read when the adapter is made.
 */
public class SkinsAdapter extends FragmentStatePagerAdapter {

    public static final long FAVOURITES = -1;

    private final List<MinecraftSkin> skins;

    public SkinsAdapter(FragmentManager fm, long categoryId) {
        super(fm);
        SkinsDao dao = MyApplication.getInstance().getMainDatabase().getSkins();
        skins = categoryId == FAVOURITES ? dao.getFavorites() : dao.getByCategory(categoryId);
    }

    @Override
    public Fragment getItem(int position) {
        return MinecraftSkinViewFragment_.builder().skin_id(skins.get(position).id).build();
    }

    @Override
    public int getCount() {
        return skins.size();
    }
}
