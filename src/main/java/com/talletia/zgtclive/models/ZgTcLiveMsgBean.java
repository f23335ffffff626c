/*
 * Response for the home list, split into three item lists plus ad data. ret and message sit beside
 * them at the top level rather than inside a data wrapper. Item ids are ints while type is a
 * String, unlike ZgTcLiveRoomInfoModel.DataBean, where type is an int.
 */
package com.talletia.zgtclive.models;

import java.io.Serializable;
import java.util.List;

/**
 * 首页直播列表（home_live_list）：直播中、预告、回放与广告
 */
public class ZgTcLiveMsgBean implements Serializable {
    private int ret;
    private String message;
    /**
     * None of the lists has an initializer, so a list whose key is missing stays null and callers
     * must check before iterating. If this response is parsed with Gson's default naming, as
     * ZgTcLiveMessage is round-tripped, each field name is its JSON key, so renaming liveing or
     * any other field stops that key from being read.
     */
    private List<LiveingBean> liveing;
    private List<PreparationBean> preparation;
    private List<PlaybackBean> playback;
    /**
     * A single object, not a list; null when the response has no ad_data.
     */
    private AdDataBean ad_data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<LiveingBean> getLiveing() {
        return liveing;
    }

    public void setLiveing(List<LiveingBean> liveing) {
        this.liveing = liveing;
    }

    public List<PreparationBean> getPreparation() {
        return preparation;
    }

    public void setPreparation(List<PreparationBean> preparation) {
        this.preparation = preparation;
    }

    public List<PlaybackBean> getPlayback() {
        return playback;
    }

    public void setPlayback(List<PlaybackBean> playback) {
        this.playback = playback;
    }

    public AdDataBean getAd_data() {
        return ad_data;
    }

    public void setAd_data(AdDataBean ad_data) {
        this.ad_data = ad_data;
    }

    /**
     * 正在直播的房间
     */
    public static class LiveingBean implements Serializable {
        /**
         * id is an int, so a missing id reads as 0, which cannot be told apart from a real 0.
         */
        private int id;
        private String title;
        private String user_name;
        private String cover;
        private String user_headimg;
        private String type;
        /**
         * Both are plain strings with no check here; either may be null if its key is absent.
         */
        private String streamid;
        private String playurl;
        /**
         * Only the live list carries p_number; it is an int and defaults to 0.
         */
        private int p_number;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getUser_headimg() {
            return user_headimg;
        }

        public void setUser_headimg(String user_headimg) {
            this.user_headimg = user_headimg;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStreamid() {
            return streamid;
        }

        public void setStreamid(String streamid) {
            this.streamid = streamid;
        }

        public String getPlayurl() {
            return playurl;
        }

        public void setPlayurl(String playurl) {
            this.playurl = playurl;
        }

        public int getP_number() {
            return p_number;
        }

        public void setP_number(int p_number) {
            this.p_number = p_number;
        }
    }

    /**
     * 直播预告
     */
    public static class PreparationBean implements Serializable {
        /**
         * Preview items have no user_name or user_headimg, unlike live items, so a row layout
         * shared with them must not rely on those fields.
         */
        private int id;
        private String title;
        private String cover;
        /**
         * pre_time is kept as the server's string; no format is parsed or checked here.
         */
        private String pre_time;
        private String type;
        private String streamid;
        private String playurl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getPre_time() {
            return pre_time;
        }

        public void setPre_time(String pre_time) {
            this.pre_time = pre_time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStreamid() {
            return streamid;
        }

        public void setStreamid(String streamid) {
            this.streamid = streamid;
        }

        public String getPlayurl() {
            return playurl;
        }

        public void setPlayurl(String playurl) {
            this.playurl = playurl;
        }
    }

    /**
     * 直播回放
     */
    public static class PlaybackBean implements Serializable {
        private int id;
        private String title;
        private String user_name;
        /**
         * real_time is a String like pre_time, so any date handling has to parse it.
         */
        private String real_time;
        private String cover;
        /**
         * type is a String in all three item beans, so comparisons must use equals, not ==.
         */
        private String type;
        private String streamid;
        private String playurl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getReal_time() {
            return real_time;
        }

        public void setReal_time(String real_time) {
            this.real_time = real_time;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStreamid() {
            return streamid;
        }

        public void setStreamid(String streamid) {
            this.streamid = streamid;
        }

        public String getPlayurl() {
            return playurl;
        }

        public void setPlayurl(String playurl) {
            this.playurl = playurl;
        }
    }

    /**
     * 广告数据
     */
    public static class AdDataBean implements Serializable {
        /**
         * Only this one ad slot is modelled; other keys under ad_data have no field here.
         */
        private AndroidLiveTpBean android_live_tp;

        public AndroidLiveTpBean getAndroid_live_tp() {
            return android_live_tp;
        }

        public void setAndroid_live_tp(AndroidLiveTpBean android_live_tp) {
            this.android_live_tp = android_live_tp;
        }

        /**
         * 直播间广告图
         */
        public static class AndroidLiveTpBean implements Serializable {
            private String img;
            /**
             * url is a String, the same type as CacheCleaner.openActionUrl's actionUrl parameter.
             */
            private String url;
            /**
             * width and height are ints that default to 0, so a height-to-width ratio must guard
             * against a zero width. For 750 by 300, the ratio is 0.4 only after casting to float,
             * since 300 / 750 in int arithmetic is 0.
             */
            private int width;
            private int height;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }
        }
    }
}
