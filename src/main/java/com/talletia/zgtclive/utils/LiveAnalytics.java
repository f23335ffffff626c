/*
 * Thin wrappers over TrackingAgent that send page paths and click events for the live video
 * section. The event helpers turn small integer codes into fixed Chinese labels and all report
 * under the same category, "视频频道". reportPath and reportEvent are the only places that call the
 * agent.
 */
package com.talletia.zgtclive.utils;

import com.tracking.sdk.agent.TrackingAgent;

/**
 * 直播模块埋点统计
 */
public class LiveAnalytics {

    public static void reportPath(String path) {
        TrackingAgent.trackPage(path);
    }

    public static void reportEvent(String category, String action, String tag) {
        TrackingAgent.trackEvent(category, action, tag);
    }

    /**
     * 直播埋点根路径
     */
    public static void reportLiveRoot() {
        reportPath("Android/视频频道/直播");
    }

    /**
     * 直播埋点路径
     */
    public static void reportLiveSubPath(String pathTag) {
        // The tag is appended below the same root that reportLiveRoot reports, so the sub-path is
        // "Android/视频频道/直播/" plus pathTag.
        reportPath("Android/视频频道/直播" + "/" + pathTag);
    }

    /**
     * 详情页 头像 or 关注 点击
     *
     * @param type type=1关注;其他为头像
     */
    public static void reportAvatarClick(int type) {
        // Only type 1 is reported as a follow; every other value, including 0 and negatives,
        // counts as an avatar click.
        reportEvent("视频频道", "直播详情_主播头像点击", type == 1 ? "关注" : "头像");
    }

    /**
     * 轮播图点击
     *
     * @param idx   title索引
     * @param title 轮播title
     */
    public static void reportBannerClick(int idx, String title) {
        // The label joins index and title with an underscore, so index 2 with title "新品" is sent
        // as "2_新品".
        reportEvent("视频频道", "直播_banner", idx + "_" + title);
    }

    /**
     * 精彩回顾点击
     *
     * @param title 精彩回顾title
     */
    public static void reportHighlightReplay(String title) {
        reportEvent("视频频道", "直播_精彩回顾", title);
    }

    /**
     * 详情页 看点/评论点击
     *
     * @param type 1:看点；其他:评论
     */
    public static void reportDetailTab(int type) {
        reportEvent("视频频道", "直播详情_tab", type == 1 ? "看点" : "评论");
    }

    /**
     * 直播详情页 看点 点击埋点
     */
    public static void reportDetailViewpoint(int viewpointType, int actionType) {
        // The pairs (1,1), (0,1) and (1,0) have their own labels; every other pair, including
        // (0,0) and unknown codes, is reported as a product card click.
        String text = "";
        if (viewpointType == 1 && actionType == 1) {
            text = "资讯_查看更多";
        } else if (viewpointType == 0 && actionType == 1) {
            text = "商品_直达链接";
        } else if (viewpointType == 1 && actionType == 0) {
            text = "资讯_卡片点击";
        } else {
            text = "商品_卡片点击";
        }
        reportEvent("视频频道", "直播详情_看点", text);
    }

    public static void reportRecommendClick(String title) {
        reportEvent("视频频道", "直播详情_推荐商品", title);
    }

    public static void reportAdTab(int type) {
        reportEvent("视频频道", "直播预告_tab", type == 1 ? "看点" : "简介");
    }

    /**
     * Extends the detail-page mapping with viewpointType 2 for coupons: (2,0) is a card click and
     * (2,1) is view more. Unmatched pairs still fall through to the product card label.
     */
    public static void reportAdViewpoint(int viewpointType, int actionType) {
        String text = "";
        if (viewpointType == 1 && actionType == 1) {
            text = "资讯_查看更多";
        } else if (viewpointType == 0 && actionType == 1) {
            text = "商品_直达链接";
        } else if (viewpointType == 1 && actionType == 0) {
            text = "资讯_卡片点击";
        } else if (viewpointType == 2 && actionType == 0) {
            text = "优惠券_卡片点击";
        } else if (viewpointType == 2 && actionType == 1) {
            text = "优惠券_查看更多";
        } else {
            text = "商品_卡片点击";
        }
        reportEvent("视频频道", "直播预告_看点", text);
    }

    public static void reportAdIntro(int type) {
        // Type 1 reports sharing the preview; every other value reports joining the comments.
        reportEvent("视频频道", "直播预告_简介", type == 1 ? "分享预告" : "参与评论");
    }

    /**
     * Codes 1, 2 and 3 map to cancel reservation, follow and unfollow; 0 and any other value keep
     * the default label, reservation.
     */
    public static void reportAdReservation(int type) {
        String text = "预约";
        if (type == 1) {
            text = "取消预约";
        } else if (type == 2) {
            text = "关注";
        } else if (type == 3) {
            text = "取消关注";
        }
        reportEvent("视频频道", "直播预告_预约", text);
    }
}
