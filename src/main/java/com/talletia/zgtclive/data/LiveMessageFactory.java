/*
 * Converts between IM messages and the room's chat payloads. extractCustomData pulls the text of a
 * message's first custom element, and parseMessage turns that text into a ZgTcLiveMessage with
 * Gson. The build methods fill a ZgTcLiveMessage and serialise it to the same JSON form. Each
 * built message carries version 830 and a type per kind: 2 for text, 1 for enter, 4 for like, 3
 * for gift and 13 for notice. All builders except buildUserTextMessage take the sender from
 * ZgTcLiveRootManager.getUser().
 */
package com.talletia.zgtclive.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.talletia.zgtclive.models.ZgTcLiveMessage;
import com.talletia.zgtclive.models.ZgTcNewGiftListBean;
import com.talletia.zgtclive.utils.Logger;
import com.talletia.zgtclive.utils.UiUtils;

import java.util.Random;

public class LiveMessageFactory {
    /**
     * One shared Gson instance serves every builder and parseMessage; Gson can be reused across
     * calls and threads.
     */
    private static Gson gson = new Gson();
    private static String[] sampleTexts = new String[]{
            "测试商品条",
            "测试商品条数据测试商品条",
            "测试",
            "测试商品条数据测试商品条数据测试商品条数据测试商品条"
    };
    private static Random random = new Random();
    /**
     * Returns the first custom element decoded as UTF-8, or null when the message has none or
     * decoding throws. Later custom elements are ignored because of the break, and a null msg also
     * yields null because the exception is caught.
     */
    public static String extractCustomData(TIMMessage msg) {
        String elem_str = null;
        try {

            TIMElem elem = null;
            for (int index = 0; index < msg.getElementCount(); ++index) {
                elem = msg.getElement(index);
                TIMElemType elemType = elem.getType();
                Logger.logInfoWithTag("ZgTcLiveIMMessageManager","elem type: " + elemType.name());
                if (elemType == TIMElemType.Custom) {
                    TIMCustomElem customElem = (TIMCustomElem) elem;
                    elem_str = new String(customElem.getData(), "utf-8");
                    Logger.logInfoWithTag("ZgTcLiveIMMessageManager","elem str: " + elem_str);
                    break;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            elem_str = null;
        }

        return elem_str;
    }

    /**
     * Null or empty input gives null without calling Gson; malformed JSON is not caught here, so
     * Gson's exception reaches the caller.
     */
    public static ZgTcLiveMessage parseMessage(String customDataStr) {
        ZgTcLiveMessage message = null;
        if(!TextUtils.isEmpty(customDataStr)) {
            message = gson.fromJson(customDataStr,ZgTcLiveMessage.class);
        }
        return message;
    }

    /**
     * The sender is used as returned, and Gson by default omits null fields, so a null user
     * serialises without a user entry.
     */
    public static String buildTextMessage(String text) {
        ZgTcLiveMessage message = new ZgTcLiveMessage();
        ZgTcLiveMessage.UserBean user = ZgTcLiveRootManager.getInstance().getUser();
        ZgTcLiveMessage.ContentBean contentBean = new ZgTcLiveMessage.ContentBean();
        contentBean.setMsg(text);
        message.setType(2);
        message.setVersion(830);
        message.setUser(user);
        message.setContent(contentBean);
        return gson.toJson(message);
    }
    /**
     * Builds the same type-2 text message, but the sender is made from the given name, id and
     * level instead of the current user.
     */
    public static String buildUserTextMessage(String text,String nickName,String userId,String userLevel) {
        ZgTcLiveMessage message = new ZgTcLiveMessage();
        ZgTcLiveMessage.ContentBean contentBean = new ZgTcLiveMessage.ContentBean();
        contentBean.setMsg(text);
        message.setType(2);
        message.setVersion(830);

        ZgTcLiveMessage.UserBean user = new ZgTcLiveMessage.UserBean();
        user.setName(nickName);
        user.setUid(userId);
        user.setGrade(userLevel);
        message.setUser(user);
        message.setContent(contentBean);
        return gson.toJson(message);
    }

    /**
     * Uses introText as the entry text, with "{xx}" replaced by the user's name; for example,
     * "Welcome {xx}" for a user named Sam gives "Welcome Sam", which needs a non-null user. An
     * empty introText gives the fixed text 进入直播间 ("entered the live room").
     */
    public static String buildEnterMessage() {
        ZgTcLiveMessage message = new ZgTcLiveMessage();
        ZgTcLiveMessage.UserBean user = ZgTcLiveRootManager.getInstance().getUser();
        ZgTcLiveMessage.ContentBean contentBean = new ZgTcLiveMessage.ContentBean();
        if(!TextUtils.isEmpty(ZgTcLiveRootManager.getInstance().introText)) {
            String text = ZgTcLiveRootManager.getInstance().introText;
            if(UiUtils.containsText("{xx}", text))
                text = text.replace("{xx}",user.getName());
            else if (TextUtils.isEmpty(text))
                text = user.getName()+"进入直播间~";
            contentBean.setMsg(""+text);
        }else
            contentBean.setMsg("进入直播间");

        message.setType(1);
        message.setVersion(830);
        message.setUser(user);
        message.setContent(contentBean);
        return gson.toJson(message);
    }

    /**
     * Type-4 like message with the fixed text 点赞了 ("liked").
     */
    public static String buildLikeMessage() {
        ZgTcLiveMessage message = new ZgTcLiveMessage();
        ZgTcLiveMessage.UserBean user = ZgTcLiveRootManager.getInstance().getUser();
        ZgTcLiveMessage.ContentBean contentBean = new ZgTcLiveMessage.ContentBean();
        contentBean.setMsg("点赞了");
        message.setType(4);
        message.setVersion(830);
        message.setUser(user);
        message.setContent(contentBean);
        return gson.toJson(message);
    }
    /**
     * Fills the GiftBean held by a new ContentBean, relying on getGift returning one before
     * setGift. Numbers become strings: id 12, giftNumber 3 and isContinueSend 1 give gift_id "12",
     * gift_number "3" and continueSend "1". The text is always 送了一个 ("sent one") plus the gift
     * name, whatever giftNumber is.
     */
    public static String buildGiftMessage(ZgTcNewGiftListBean.DataBean gift, int giftNumber, int isContinueSend) {
        ZgTcLiveMessage message = new ZgTcLiveMessage();
        ZgTcLiveMessage.UserBean user = ZgTcLiveRootManager.getInstance().getUser();
        ZgTcLiveMessage.ContentBean contentBean = new ZgTcLiveMessage.ContentBean();
        ZgTcLiveMessage.ContentBean.GiftBean giftBean = contentBean.getGift();
        giftBean.setContinueSend(""+isContinueSend);
        giftBean.setGift_id(gift.getId() + "");
        giftBean.setGift_name(gift.getName());
        giftBean.setGift_number(giftNumber+"");
        giftBean.setGift_icon(gift.getThumbimg());
        contentBean.setGift(giftBean);
        contentBean.setMsg("送了一个" + gift.getName());
        message.setType(3);
        message.setVersion(830);
        message.setUser(user);
        message.setContent(contentBean);
        return gson.toJson(message);
    }
    /**
     * Type-13 notice carrying msg as its text, with the current user as sender.
     */
    public static String buildNoticeMessage(String msg) {
        ZgTcLiveMessage message = new ZgTcLiveMessage();
        ZgTcLiveMessage.UserBean user = ZgTcLiveRootManager.getInstance().getUser();
        ZgTcLiveMessage.ContentBean contentBean = new ZgTcLiveMessage.ContentBean();
        contentBean.setMsg(msg);
        message.setType(13);
        message.setVersion(830);
        message.setUser(user);
        message.setContent(contentBean);
        return gson.toJson(message);
    }
}
