/*
 * Room-entry response: top-level ret, message and cdndomain, with the room itself in data.
 * DataBean holds the room's scalars, with ids, counters and flags as ints and text and URLs as
 * strings. It also holds four nested collections: goods, coupons, articles and a single claimable
 * coupon. Every int field reads 0 when its key is missing.
 */
package com.talletia.zgtclive.models;

import java.io.Serializable;
import java.util.List;

/**
 * 进入直播间（into_live）返回的房间信息
 */
public class ZgTcLiveRoomInfoModel implements Serializable {
    private int ret;
    private String message;
    /**
     * cdndomain sits outside data, beside ret and message, so it is read from the top-level
     * object, not from DataBean.
     */
    private String cdndomain;
    private DataBean data;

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

    public String getCdndomain() {
        return cdndomain;
    }

    public void setCdndomain(String cdndomain) {
        this.cdndomain = cdndomain;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 房间数据：status 0 预告，1 直播中，2 已结束/回放
     */
    public static class DataBean implements Serializable {
        private int id;
        /**
         * type is an int here but a String in ZgTcLiveMsgBean's item beans, so a value carried
         * over from the home list must be converted before comparing.
         */
        private int type;
        /**
         * status defaults to 0 when the key is absent, and 0 is also the preview state, so a
         * missing status cannot be told from a real preview.
         */
        private int status;
        private int user_num;
        private int follow;
        /**
         * is_get_red, is_share and is_appointment are ints rather than booleans, and each defaults
         * to 0 when absent.
         */
        private int is_get_red;
        private int is_share;
        private int is_appointment;
        /**
         * surplus_time is an int while red_time and pre_time are strings, so only surplus_time can
         * be used in arithmetic without parsing.
         */
        private int surplus_time;
        private String title;
        private String cover;
        /**
         * summry, share_url, cover and title are Strings, the same types as CacheCleaner.share's
         * summary, url, cover and title parameters.
         */
        private String summry;
        private String share_url;
        private String play_url;
        private String streamid;
        private String pre_time;
        /**
         * player_id is a String, the same type as CacheCleaner.openUserCenter's userId.
         */
        private String player_id;
        private String player_name;
        private String player_headimg;
        private String into_text;
        private String red_time;
        /**
         * The three lists and livecoupon have no initializer, so each is null when its key is
         * absent; check before calling size() or iterating.
         */
        private List<GoodsBean> goods;
        private List<CouponBean> coupon;
        private List<ArticleBean> article;
        private LiveCouponBean livecoupon;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUser_num() {
            return user_num;
        }

        public void setUser_num(int user_num) {
            this.user_num = user_num;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public int getIs_get_red() {
            return is_get_red;
        }

        public void setIs_get_red(int is_get_red) {
            this.is_get_red = is_get_red;
        }

        public int getIs_share() {
            return is_share;
        }

        public void setIs_share(int is_share) {
            this.is_share = is_share;
        }

        public int getIs_appointment() {
            return is_appointment;
        }

        public void setIs_appointment(int is_appointment) {
            this.is_appointment = is_appointment;
        }

        public int getSurplus_time() {
            return surplus_time;
        }

        public void setSurplus_time(int surplus_time) {
            this.surplus_time = surplus_time;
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

        public String getSummry() {
            return summry;
        }

        public void setSummry(String summry) {
            this.summry = summry;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getPlay_url() {
            return play_url;
        }

        public void setPlay_url(String play_url) {
            this.play_url = play_url;
        }

        public String getStreamid() {
            return streamid;
        }

        public void setStreamid(String streamid) {
            this.streamid = streamid;
        }

        public String getPre_time() {
            return pre_time;
        }

        public void setPre_time(String pre_time) {
            this.pre_time = pre_time;
        }

        public String getPlayer_id() {
            return player_id;
        }

        public void setPlayer_id(String player_id) {
            this.player_id = player_id;
        }

        public String getPlayer_name() {
            return player_name;
        }

        public void setPlayer_name(String player_name) {
            this.player_name = player_name;
        }

        public String getPlayer_headimg() {
            return player_headimg;
        }

        public void setPlayer_headimg(String player_headimg) {
            this.player_headimg = player_headimg;
        }

        public String getInto_text() {
            return into_text;
        }

        public void setInto_text(String into_text) {
            this.into_text = into_text;
        }

        public String getRed_time() {
            return red_time;
        }

        public void setRed_time(String red_time) {
            this.red_time = red_time;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        public List<CouponBean> getCoupon() {
            return coupon;
        }

        public void setCoupon(List<CouponBean> coupon) {
            this.coupon = coupon;
        }

        public List<ArticleBean> getArticle() {
            return article;
        }

        public void setArticle(List<ArticleBean> article) {
            this.article = article;
        }

        public LiveCouponBean getLivecoupon() {
            return livecoupon;
        }

        public void setLivecoupon(LiveCouponBean livecoupon) {
            this.livecoupon = livecoupon;
        }

        /**
         * 商品；open 为列表里简介是否展开（本地状态）
         */
        public static class GoodsBean implements Serializable {
            private String title;
            private String img;
            /**
             * price is a String, so sorting or totalling goods needs parsing; a value like "19.9"
             * needs Double.parseDouble, not Integer.parseInt.
             */
            private String price;
            private String summry;
            private String link;
            /**
             * Declared as Object, so whatever JSON shape arrives is kept. Under Gson that is a Map
             * for an object, a List for an array, a String, a Double for any number, or a Boolean.
             * CacheCleaner.openLink takes a String, so the value has to be turned into text first,
             * for example with Gson.toJson for a map.
             */
            private Object nonstop;
            /**
             * Defaults to false, so each item starts collapsed after parsing unless the JSON
             * itself has an open key. As an ordinary field it is also written out whenever the
             * bean is serialized.
             */
            private boolean open;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSummry() {
                return summry;
            }

            public void setSummry(String summry) {
                this.summry = summry;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public Object getNonstop() {
                return nonstop;
            }

            public void setNonstop(Object nonstop) {
                this.nonstop = nonstop;
            }

            public boolean isOpen() {
                return open;
            }

            public void setOpen(boolean open) {
                this.open = open;
            }
        }

        /**
         * 优惠券
         */
        public static class CouponBean implements Serializable {
            private String title;
            /**
             * fav_price is a String, like GoodsBean.price, and must be parsed for any arithmetic.
             */
            private String fav_price;
            private String mall_logo_url;
            /**
             * link here is a plain String, unlike GoodsBean, which carries both link and an Object
             * nonstop.
             */
            private String link;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getFav_price() {
                return fav_price;
            }

            public void setFav_price(String fav_price) {
                this.fav_price = fav_price;
            }

            public String getMall_logo_url() {
                return mall_logo_url;
            }

            public void setMall_logo_url(String mall_logo_url) {
                this.mall_logo_url = mall_logo_url;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }
        }

        /**
         * 文章
         */
        public static class ArticleBean implements Serializable {
            private String article_title;
            /**
             * article_content is a String with no check here on its length or form.
             */
            private String article_content;
            private String article_pic;

            public String getArticle_title() {
                return article_title;
            }

            public void setArticle_title(String article_title) {
                this.article_title = article_title;
            }

            public String getArticle_content() {
                return article_content;
            }

            public void setArticle_content(String article_content) {
                this.article_content = article_content;
            }

            public String getArticle_pic() {
                return article_pic;
            }

            public void setArticle_pic(String article_pic) {
                this.article_pic = article_pic;
            }
        }

        /**
         * 直播间可领的优惠券
         */
        public static class LiveCouponBean implements Serializable {
            /**
             * coupon_id is a String and surplus_num an int; a missing surplus_num reads as 0, the
             * same as an explicit 0.
             */
            private String coupon_id;
            private int surplus_num;

            public String getCoupon_id() {
                return coupon_id;
            }

            public void setCoupon_id(String coupon_id) {
                this.coupon_id = coupon_id;
            }

            public int getSurplus_num() {
                return surplus_num;
            }

            public void setSurplus_num(int surplus_num) {
                this.surplus_num = surplus_num;
            }
        }
    }
}
