/*
 * Carries the texts, image references and target link for one share, together with one boolean
 * flag. It is a plain Serializable holder. Every field is set and read through accessors, and
 * toString prints all ten values.
 */
package com.talletia.zgtclive.models;

import java.io.Serializable;

/**
 * Only Strings and one boolean are stored, so Java serialization of this bean needs no extra
 * handling.
 */
public class ZgTcShareOnLineBean implements Serializable {
    private String share_title;
    private String share_title_other;
    private String share_pic_title;
    private String share_pic;
    private String other_pic_share;
    /**
     * The explicit false equals the Java default, so the flag reads false until
     * setOnlySharePic(true) is called. Under JavaBeans naming, isOnlySharePic() and
     * setOnlySharePic() expose it as the property onlySharePic, while the field itself is still
     * named isOnlySharePic.
     */
    private boolean isOnlySharePic=false;
    private String share_online_apppic;
    private String targeUrl;
    private String share_title_separate;
private String share_sub_title;

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_title_other() {
        return share_title_other;
    }

    public void setShare_title_other(String share_title_other) {
        this.share_title_other = share_title_other;
    }

    public String getShare_pic_title() {
        return share_pic_title;
    }

    public void setShare_pic_title(String share_pic_title) {
        this.share_pic_title = share_pic_title;
    }

    public String getShare_pic() {
        return share_pic;
    }

    public void setShare_pic(String share_pic) {
        this.share_pic = share_pic;
    }

    public String getOther_pic_share() {
        return other_pic_share;
    }

    public void setOther_pic_share(String other_pic_share) {
        this.other_pic_share = other_pic_share;
    }

    /**
     * Returns the stored flag unchanged; no other field is consulted.
     */
    public boolean isOnlySharePic() {
        return isOnlySharePic;
    }

    public void setOnlySharePic(boolean onlySharePic) {
        isOnlySharePic = onlySharePic;
    }

    public String getShare_online_apppic() {
        return share_online_apppic;
    }

    public void setShare_online_apppic(String share_online_apppic) {
        this.share_online_apppic = share_online_apppic;
    }

    public String getTargeUrl() {
        return targeUrl;
    }

    public void setTargeUrl(String targeUrl) {
        this.targeUrl = targeUrl;
    }

    public String getShare_title_separate() {
        return share_title_separate;
    }

    public void setShare_title_separate(String share_title_separate) {
        this.share_title_separate = share_title_separate;
    }

    public String getShare_sub_title() {
        return share_sub_title;
    }

    public void setShare_sub_title(String share_sub_title) {
        this.share_sub_title = share_sub_title;
    }

    /**
     * Strings print quoted and the flag prints bare, for example isOnlySharePic=false. An unset
     * String shows as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "ZgTcShareOnLineBean{" +
                "share_title='" + share_title + '\'' +
                ", share_title_other='" + share_title_other + '\'' +
                ", share_pic_title='" + share_pic_title + '\'' +
                ", share_pic='" + share_pic + '\'' +
                ", other_pic_share='" + other_pic_share + '\'' +
                ", isOnlySharePic=" + isOnlySharePic +
                ", share_online_apppic='" + share_online_apppic + '\'' +
                ", targeUrl='" + targeUrl + '\'' +
                ", share_title_separate='" + share_title_separate + '\'' +
                ", share_sub_title='" + share_sub_title + '\'' +
                '}';
    }
}
