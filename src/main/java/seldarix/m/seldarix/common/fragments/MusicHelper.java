/*
 * Holds one lazily created MusicHelper. Because getInstance is synchronized, two threads never
 * create two instances.
 */
package seldarix.m.seldarix.common.fragments;

/**
 * 音乐页的单例帮助类：MusicDetailFragment 在页面创建和重新显示时取得它。
 */
public class MusicHelper {
    private static MusicHelper instance;

    private MusicHelper() {
    }

    public static synchronized MusicHelper getInstance() {
        if (instance == null) {
            instance = new MusicHelper();
        }
        return instance;
    }
}
