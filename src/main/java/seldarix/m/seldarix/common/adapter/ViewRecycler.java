/*
 * Caches detached views for RecyclingPagerAdapter, using one SparseArray per view type keyed by
 * page position. setViewTypeCount must run before the first get or add, because the arrays are
 * created there. A lookup returns the view stored for that exact position if there is one, and
 * otherwise the entry with the highest key. flushScrapViews ends by trimming the caches.
 */
package seldarix.m.seldarix.common.adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * ViewRecycler
 */
public class ViewRecycler {

    private int viewTypeCount;
    private SparseArray<View> singleTypeViews;
    private SparseArray<View>[] viewsByType;
    private View[] scrapViews = new View[0];
    private int[] scrapPositions = new int[0];

    public void setViewTypeCount(int viewTypeCount) {
        // At least one type is required; the arrays below are sized by this count.
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        @SuppressWarnings("unchecked")
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        // With a single type, singleTypeViews is the same array as slot 0 of viewsByType.
        singleTypeViews = scrapViews[0];
        viewsByType = scrapViews;
    }

    protected boolean isValidPosition(int position) {
        // Overridable check used by flushScrapViews; the base version accepts any non-negative
        // position.
        return position >= 0;
    }

    View getScrapView(int position, int viewType) {
        // With a single type the viewType argument is ignored. With several types, an out-of-range
        // type returns null instead of throwing.
        if (viewTypeCount == 1) {
            return retrieveFromArray(singleTypeViews, position);
        } else if (viewType >= 0 && viewType < viewsByType.length) {
            return retrieveFromArray(viewsByType[viewType], position);
        }
        return null;
    }

    @SuppressLint("NewApi")
    void addScrapView(View scrap, int position, int viewType) {
            // With several types, viewType must be within 0 to count minus 1, or the array index
            // throws. A second view stored at the same position replaces the first.
            if (viewTypeCount == 1) {
                singleTypeViews.put(position, scrap);
            } else {
                viewsByType[viewType].put(position, scrap);
            }

            if (Build.VERSION.SDK_INT >= 14) {
                // Removes any accessibility delegate before caching; setAccessibilityDelegate
                // requires API 14.
                scrap.setAccessibilityDelegate(null);
            }
    }

    @SuppressLint("NewApi")
    void flushScrapViews() {
        final View[] scrap = scrapViews;
        final int[] scrapPositions = this.scrapPositions;
        final int typeCount = viewTypeCount;
        final boolean multipleScraps = typeCount > 1;
        final SparseArray<View> scrapViews = this.singleTypeViews;

        for (int i = scrap.length - 1; i >= 0; i--) {
            final View victim = scrap[i];
            if (victim != null) {
                final int which = scrapPositions[i];
                scrap[i] = null;
                scrapPositions[i] = -1;
                if (isValidPosition(which)) {
                    final SparseArray<View> views = multipleScraps ? viewsByType[which] : scrapViews;

                    views.put(i, victim);
                    if (Build.VERSION.SDK_INT >= 14) {
                        victim.setAccessibilityDelegate(null);
                    }
                }
            }
        }
        // Trimming runs after the loop, so every flush ends with the caches cut down by
        // trimScrapCache.
        trimScrapCache();
    }

    private void trimScrapCache() {
        final int scrapCount = scrapViews.length;
        final int typeCount = viewTypeCount;
        final SparseArray<View>[] viewsByType = this.viewsByType;

        for (int j = 0; j < typeCount; j++) {
            final SparseArray<View> victims = viewsByType[j];
            final int scrapAtViewType = victims.size();
            // scrapCount is the length of scrapViews. With the zero-length array that field is
            // given, scrapToTrim equals each type's size, so each type's cache is emptied,
            // removing keys from the highest index down.
            final int scrapToTrim = scrapAtViewType - scrapCount;
            // remove the surplus views from the end
            for (int i = 0, index = scrapAtViewType - 1; i < scrapToTrim; i++, index--) {
                victims.remove(victims.keyAt(index));
            }
        }
    }

    static View retrieveFromArray(SparseArray<View> array, int position) {
        View result = null;
        final int index = array.size();
        // An empty array skips the search and returns null.
        if (index > 0) {
            int key;
            for (int i = 0; i < index; i++) {
                key = array.keyAt(i);
                result = array.get(key);
                // An exact key match is removed and returned. Example: keys 1, 4 and 7 with
                // position 4 return the view stored at 4.
                if (key == position) {
                    array.remove(key);
                    return result;
                }
            }
            // With no match, the last index holds the highest key, because SparseArray keeps keys
            // sorted. Example: keys 1, 4 and 7 with position 5 remove and return the view stored
            // at 7.
            key = index - 1;
            result = array.valueAt(key);
            array.remove(array.keyAt(key));
        }
        return result;
    }
}
