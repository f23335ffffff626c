/*
 * Maps a user level to one of seven tiers. Each tier picks a gradient pair, a colour and a badge
 * drawable. Levels are bucketed by tens: up to 10 is tier 0, 11–20 is tier 1, and so on up to
 * 51–60 as tier 5, with everything above 60 in tier 6. The three lookups repeat the same bounds,
 * so changing a bound means changing all of them.
 */
package com.talletia.zgtclive.api;

import com.talletia.zgtclive.R;

/**
 * Shared static room UI state (orientation, root layout size, open panels), plus tables that map
 * a user level to a gradient, a colour and a badge.
 */
public class LevelTheme {
    public static int layoutWidth = 0;
    public static int layoutHeight = 0;
    public static boolean landscape = false;
    public static boolean commodityShown = false;
    /**
     * 30 * 1000 gives 30 seconds expressed in milliseconds.
     */
    public static long intervalMs = 30 * 1000;
    /** 礼物列表显示中 */
    public static boolean giftListShown = false;
    /** 兑换面板显示中 */
    public static boolean exchangeShown = false;
    /** 商品面板显示中 */
    public static boolean shopPanelShown = false;
    /** 浮动提示显示中 */
    public static boolean floatCueShown = false;
    public static int selectedIndex = 0;

    /**
     * Seven rows, one per tier, each holding two colour ints; a row is chosen with the index from
     * getLevelIndex.
     */
    public static int[][] levelGradients = {
            {-33775, -16126},
            {-837535, -25808},
            {-12922209, -8790659},
            {-15879942, -13839123},
            {-1890440, -1159516},
            {-6675244, -3588909},
            {-8899141, -1759364},
    };
    /**
     * A branch is reached only after every earlier upper bound has failed, so the first bound the
     * level fits decides the tier. For example, 35 gives 3, 60 gives 5, 61 and any larger value
     * give 6, and zero or negative levels give 0.
     */
    public static int getLevelIndex(int level) {
        return level <= 10 ? 0
                : level > 10 && level <= 20 ? 1
                : level > 20 && level <= 30 ? 2
                : level > 30 && level <= 40 ? 3
                : level > 40 && level <= 50 ? 4
                : level > 50 && level <= 60 ? 5
                : 6;
    }
    public static int[] levelColors = {
            -13382441,
            -6433711,
            -13985281,
            -342784,
            -2337976,
            -3792391,
            -2902463,
    };
    /**
     * Uses the same bounds as getLevelIndex but indexes levelColors directly. The default is the
     * tier-0 colour. If levelColors has been replaced by a shorter array, the index error is
     * printed and the return in finally hands back that default.
     */
    public static int getLevelColor(int level) {
        int color = -13382441;
        try {
            color = level <= 10 ? levelColors[0]
                    : level > 10 && level <= 20 ? levelColors[1]
                    : level > 20 && level <= 30 ? levelColors[2]
                    : level > 30 && level <= 40 ? levelColors[3]
                    : level > 40 && level <= 50 ? levelColors[4]
                    : level > 50 && level <= 60 ? levelColors[5]
                    : levelColors[6];
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return color;
        }
    }
    public static int[] levelBadges = {
            R.drawable.zgtc_icon_badge_1,
            R.drawable.zgtc_icon_badge_2,
            R.drawable.zgtc_icon_badge_3,
            R.drawable.zgtc_icon_badge_4,
            R.drawable.zgtc_icon_badge_5,
            R.drawable.zgtc_icon_badge_6,
            R.drawable.zgtc_icon_badge_7
    };
    /**
     * Same bucketing over levelBadges. The first badge is returned when the lookup throws, because
     * the return in finally ends the method after the catch.
     */
    public static int getLevelBadge(int level) {
        int res = R.drawable.zgtc_icon_badge_1;
        try {
            res = level <= 10 ? levelBadges[0]
                    : level > 10 && level <= 20 ? levelBadges[1]
                    : level > 20 && level <= 30 ? levelBadges[2]
                    : level > 30 && level <= 40 ? levelBadges[3]
                    : level > 40 && level <= 50 ? levelBadges[4]
                    : level > 50 && level <= 60 ? levelBadges[5]
                    : levelBadges[6];
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return res;
        }
    }
}
