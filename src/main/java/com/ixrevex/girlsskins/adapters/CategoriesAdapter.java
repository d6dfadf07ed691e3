/*
 * Gives the category pager one page per category, in the order of the list, with the category's
 * name as the tab title. Each page is a fragment built from the category's id alone.
 */
package com.ixrevex.girlsskins.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixrevex.girlsskins.data.MinecraftSkinCategory;
import com.ixrevex.girlsskins.fragments.CategoryFragment_;

import java.util.List;

/**
 * One page of skins per category; the page title is the category's name, which the tabs show.
 */
public class CategoriesAdapter extends FragmentPagerAdapter {

    private final List<MinecraftSkinCategory> categories;

    public CategoriesAdapter(Context context, FragmentManager fm, List<MinecraftSkinCategory> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position, so each
        // page is built once while the pager keeps it.
        return CategoryFragment_.builder().category_id(categories.get(position).id).build();
    }

    @Override
    public int getCount() {
        // The list is held as passed, so it should not change while the pager uses it.
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).name;
    }
}
