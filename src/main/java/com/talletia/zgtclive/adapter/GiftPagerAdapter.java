/*
 * Adapts a fixed list of prebuilt page views to a ViewPager. Each page's key object is the View
 * itself, and views are added to and removed from the container but stay in the list for reuse.
 */
package com.talletia.zgtclive.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 礼物列表的分页：每页是一个事先建好的视图
 */
public class GiftPagerAdapter extends PagerAdapter {
    private List<View> pages;

    public GiftPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so instantiateItem is never asked for a position.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // Skips a view that is still attached, which addView would reject.
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
