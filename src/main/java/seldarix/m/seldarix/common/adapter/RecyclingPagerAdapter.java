/*
 * Gives a ViewPager a getView(position, convertView, container) call in the style of a ListView
 * adapter. Pages removed by destroyItem are cached in a ViewRecycler under their position and view
 * type. instantiateItem passes a cached view back to getView as convertView. Subclasses implement
 * getView and may override getViewTypeCount and getItemViewType.
 */
package seldarix.m.seldarix.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclingPagerAdapter
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final ViewRecycler recycler;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    RecyclingPagerAdapter(ViewRecycler viewRecycler) {
        recycler = viewRecycler;
        // Calls an overridable method from the constructor, so an override of getViewTypeCount
        // must not depend on subclass fields, which are not yet set at that point.
        recycler.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        // The caches are emptied first. Because getItemPosition returns POSITION_NONE, the pager
        // then destroys and re-creates every page.
        recycler.flushScrapViews();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        // A view type of -1 opts a position out of recycling, so getView receives a null
        // convertView for it.
        View scrap = viewType != -1
                ? recycler.getScrapView(position, viewType)
                : null;
        View view = getView(position, scrap, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        int viewType = getItemViewType(position);
        if (viewType != -1) {
            // The view is stored under its own position, so re-instantiating the same page gets
            // its old view back first.
            recycler.addScrapView(view, position, viewType);
        }
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
