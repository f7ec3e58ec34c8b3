/*
 * Feeds a ViewPager with one MultiImageFragment per image URL, created lazily in getItem. The page
 * count is the size argument rather than images.size(), so size must not exceed the list length or
 * getItem throws IndexOutOfBoundsException.
 */
package io.cynetro.lifehacks_.flow.hackfull.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import io.cynetro.lifehacks_.model.Image;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {
    private int size;

    private List<Image> images;

    public MyPagerAdapter(FragmentManager fm, int size, List<Image> images) {
        super(fm);
        this.size = size;
        this.images = images;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Fragment getItem(int position) {
        return MultiImageFragment.Companion.newInstance(images.get(position).getUrl());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are zero-based, e.g. position 0 gives "Page 0".
        return "Page " + position;
    }
}
