/*
 * Holds one process-wide BitmapLruCache, created on the first getInstance call and sized from the
 * app context's screen metrics; callers reach it through getBitmapCache.
 */
package com.talletia.zgtclive.utils;

import com.talletia.zgtclive.app.LivePageLauncher;

public class BitmapCacheManager {



    private static BitmapCacheManager instance=null;
    private BitmapLruCache bitmapCache;
    private BitmapCacheManager(){
        if(bitmapCache==null){
            bitmapCache=new BitmapLruCache(LivePageLauncher.appContext);
        }
    }

    public static BitmapCacheManager getInstance(){

        if(instance==null){
            instance=new BitmapCacheManager();
        }
        return instance;
    }

    public BitmapLruCache getBitmapCache() {
        return bitmapCache;
    }
}
