/*
 * Keeps the signed-in user's profile and school fields as strings in the key-value store returned
 * by BaseApplication.getAppHelper(), one key constant per field. Setters turn null or empty input
 * into an empty string before writing. The user id, nickname, description, head image and token
 * setters also copy the value into UserPrefs to keep that store in step. isLoggedIn reads back the
 * user id and token. clearAll empties the profile fields through their setters before calling
 * CacheCleaner.clear(), so the mirrored values are cleared too. Callers reach the class through a
 * lazily created singleton.
 */
package seldarix.mobile.seldarix.utils;

import android.text.TextUtils;

import com.hostapp.bridge.api.CacheCleaner;
import com.talletia.zgtclive.utils.UserPrefs;

import seldarix.m.seldarix.bases.BaseApplication;

public class UserInfoManager {

    /**
     * Each constant is the key its field is saved under; changing a value makes data already saved
     * under the old key unreadable through this class. The public ones are also visible to other
     * classes.
     */
    public static final String NP_USERID = "np_userid";

    private static final String NP_PHONE = "np_phone";

    /**
     * Holds at most an empty string, since setPassword never stores its argument.
     */
    private static final String NP_PASSWORD = "np_password";

    private static final String NP_NICK_NAME = "np_nick_name";

    private static final String NP_GENDER = "np_gender";

    private static final String NP_BIRTHDAY = "np_birthday";

    private static final String NP_DESCRIPTION = "np_description";

    private static final String NP_HEAD_IMG = "np_headimg";

    private static final String NP_BG_IMG = "np_bgimg";

    private static final String NP_CREATE_TIME = "np_create_time";

    private static final String NP_TOKEN = "np_token";

    private static final String NP_USER_TYPE = "np_usertype";

    private static final String NP_NAME = "np_name";

    public static final String NP_CERT_NUMBER = "np_cert_number";

    public static final String NP_CERT_IMAGES = "np_cert_images";

    public static final String NP_GRADUATED = "np_graduated";

    public static final String NP_SCHOOL_DISTRICT = "np_school_district";

    public static final String NP_TECH_CATEGORY = "np_tech_category";

    public static final String NP_JOIN_DATE = "np_join_date";

    public static final String NP_VERIFY = "np_verify";

    public static final String NP_LSCHOOL_NAME = "np_lschool_name";

    public static final String NP_LSCHOOL_PROPORTION = "np_lschool_proportion";

    public static final String NP_LSCHOOL_CITY = "np_lschool_city";

    public static final String NP_LSCHOOL_PROVINCE = "np_lschool_province";

    public static final String NP_LSCHOOL_ADDRESS = "np_lschool_address";

    public static final String NP_LSCHOOL_CREATE_DATE = "np_lschool_create_date";

    /**
     * This key holds a boolean, while the others hold strings, and clearAll does not reset it.
     */
    private static final String NP_NET_CHECK = "np_net_check";

    /**
     * Created on the first getInstance call; the private constructor leaves getInstance as the
     * only way to obtain it.
     */
    private static UserInfoManager instance;

    public static UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    private UserInfoManager() {
    }

    /**
     * Returns an empty string when no id has been saved, which isLoggedIn treats as signed out.
     */
    public String getUserId() {
        return BaseApplication.getAppHelper().getString(NP_USERID, "");
    }

    /**
     * Both stores get the same normalized id, and the UserPrefs id flag is set to true on every
     * call, including when clearAll passes an empty id.
     */
    public void setUserId(String id) {
        if(TextUtils.isEmpty(id)) {
            id = "";
        }
        /** jp存储 */
        BaseApplication.getAppHelper().put(NP_USERID, id);
        /** 直播模块存储 */
        UserPrefs.setJpliveIdFlag(true);
        UserPrefs.setUserId(id);
    }

    public String getPhone() {
        return BaseApplication.getAppHelper().getString(NP_PHONE, "");
    }

    public void setPhone(String phone) {
        if(TextUtils.isEmpty(phone)) {
            phone = "";
        }
        BaseApplication.getAppHelper().put(NP_PHONE, phone);
    }

    /**
     * The argument is ignored: any call overwrites the stored password with an empty string.
     */
    public void setPassword(String password) {
        /** 密码不在本地保存,仅清除已有记录 */
        BaseApplication.getAppHelper().put(NP_PASSWORD, "");
    }

    /**
     * The nickname is also written to UserPrefs as its user name, so the two stores hold the same
     * value after each call.
     */
    public void setNickName(String nickName) {
        if(TextUtils.isEmpty(nickName)) {
            nickName = "";
        }
        BaseApplication.getAppHelper().put(NP_NICK_NAME, nickName);
        /** 更新直播模块账号昵称 */
        UserPrefs.setUserName(nickName);
    }

    /**
     * Like every string getter here, it returns an empty string both when the field is unset and
     * after clearAll, so callers cannot tell the two apart.
     */
    public String getGender() {
        return BaseApplication.getAppHelper().getString(NP_GENDER, "");
    }

    public void setGender(String gender) {
        if(TextUtils.isEmpty(gender)) {
            gender = "";
        }
        BaseApplication.getAppHelper().put(NP_GENDER, gender);
    }

    public String getBirthday() {
        return BaseApplication.getAppHelper().getString(NP_BIRTHDAY, "");
    }

    public void setBirthday(String birthday) {
        if(TextUtils.isEmpty(birthday)) {
            birthday = "";
        }
        BaseApplication.getAppHelper().put(NP_BIRTHDAY, birthday);
    }

    public String getDescription() {
        return BaseApplication.getAppHelper().getString(NP_DESCRIPTION, "");
    }

    /**
     * The same normalized text goes to UserPrefs.setDescription, an empty value included.
     */
    public void setDescription(String description) {
        if(TextUtils.isEmpty(description)) {
            description = "";
        }
        BaseApplication.getAppHelper().put(NP_DESCRIPTION, description);
        /** 更新直播模块账号签名 */
        UserPrefs.setDescription(description);
    }

    public String getHeadImg() {
        return BaseApplication.getAppHelper().getString(NP_HEAD_IMG, "");
    }

    /**
     * Written to UserPrefs as the user heading as well, so clearing it here clears it there.
     */
    public void setHeadImg(String headImg) {
        if(TextUtils.isEmpty(headImg)) {
            headImg = "";
        }
        BaseApplication.getAppHelper().put(NP_HEAD_IMG, headImg);
        /** 更新直播模块账号头像 */
        UserPrefs.setUserHeading(headImg);
    }

    public String getBgImg() {
        return BaseApplication.getAppHelper().getString(NP_BG_IMG, "");
    }

    /**
     * Saved only in the app store and not mirrored to UserPrefs, like the phone, gender and school
     * fields.
     */
    public void setBgImg(String bgImg) {
        if(TextUtils.isEmpty(bgImg)) {
            bgImg = "";
        }
        BaseApplication.getAppHelper().put(NP_BG_IMG, bgImg);
    }

    public void setCreateTime(String createTime) {
        if(TextUtils.isEmpty(createTime)) {
            createTime = "";
        }
        BaseApplication.getAppHelper().put(NP_CREATE_TIME, createTime);
    }

    public String getToken() {
        return BaseApplication.getAppHelper().getString(NP_TOKEN, "");
    }

    /**
     * The token is also written to UserPrefs. Because isLoggedIn needs both the token and the user
     * id, storing an empty token alone is enough to read as signed out.
     */
    public void setToken(String token) {
        if(TextUtils.isEmpty(token)) {
            token = "";
        }
        BaseApplication.getAppHelper().put(NP_TOKEN, token);
        /** 更新直播模块账号token */
        UserPrefs.setToken(token);
    }

    public String getUserType() {
        return BaseApplication.getAppHelper().getString(NP_USER_TYPE, "");
    }

    /**
     * Codes 0, 1 and 2 are replaced by fixed Chinese display labels before saving, so getUserType
     * returns the label, not the code: setUserType("1") stores the second label. Any other
     * non-empty value, such as "3", is saved unchanged, and null becomes empty.
     */
    public void setUserType(String type) {
        // stringsEqual is used so that null input falls through to the empty check instead of
        // throwing.
        if(CommonUtil.stringsEqual(type, "0")) {
            type = "普通用户";
        } else if (CommonUtil.stringsEqual(type, "1")) {
            type = "校区教师";
        } else if (CommonUtil.stringsEqual(type, "2")) {
            type = "校区负责人";
        } else if (TextUtils.isEmpty(type)) {
            type = "";
        }
        BaseApplication.getAppHelper().put(NP_USER_TYPE, type);
    }

    public String getName() {
        return BaseApplication.getAppHelper().getString(NP_NAME, "");
    }

    public void setName(String name) {
        if(TextUtils.isEmpty(name)) {
            name = "";
        }
        BaseApplication.getAppHelper().put(NP_NAME, name);
    }

    public String getCertNumber() {
        return BaseApplication.getAppHelper().getString(NP_CERT_NUMBER, "");
    }

    public void setCertNumber(String certNumber) {
        if(TextUtils.isEmpty(certNumber)) {
            certNumber = "";
        }
        BaseApplication.getAppHelper().put(NP_CERT_NUMBER, certNumber);
    }

    public void setCertImages(String certImages) {
        if(TextUtils.isEmpty(certImages)) {
            certImages = "";
        }
        BaseApplication.getAppHelper().put(NP_CERT_IMAGES, certImages);
    }

    public String getGraduated() {
        return BaseApplication.getAppHelper().getString(NP_GRADUATED, "");
    }

    public void setGraduated(String graduated) {
        if(TextUtils.isEmpty(graduated)) {
            graduated = "";
        }
        BaseApplication.getAppHelper().put(NP_GRADUATED, graduated);
    }

    public String getSchoolDistrict() {
        return BaseApplication.getAppHelper().getString(NP_SCHOOL_DISTRICT, "");
    }

    public void setSchoolDistrict(String schoolDistrict) {
        if(TextUtils.isEmpty(schoolDistrict)) {
            schoolDistrict = "";
        }
        BaseApplication.getAppHelper().put(NP_SCHOOL_DISTRICT, schoolDistrict);
    }

    public String getTechCategory() {
        return BaseApplication.getAppHelper().getString(NP_TECH_CATEGORY, "");
    }

    public void setTechCategory(String techCategory) {
        if(TextUtils.isEmpty(techCategory)) {
            techCategory = "";
        }
        BaseApplication.getAppHelper().put(NP_TECH_CATEGORY, techCategory);
    }

    public String getJoinDate() {
        return BaseApplication.getAppHelper().getString(NP_JOIN_DATE, "");
    }

    public void setJoinDate(String joinDate) {
        if(TextUtils.isEmpty(joinDate)) {
            joinDate = "";
        }
        BaseApplication.getAppHelper().put(NP_JOIN_DATE, joinDate);
    }

    public String getVerify() {
        return BaseApplication.getAppHelper().getString(NP_VERIFY, "");
    }

    public void setVerify(String verify) {
        if(TextUtils.isEmpty(verify)) {
            verify = "";
        }
        BaseApplication.getAppHelper().put(NP_VERIFY, verify);
    }

    /**
     * The Lschool fields are plain strings saved exactly as given, and clearAll empties each of
     * them.
     */
    public String getLschoolName() {
        return BaseApplication.getAppHelper().getString(NP_LSCHOOL_NAME, "");
    }

    public void setLschoolName(String lschoolName) {
        if(TextUtils.isEmpty(lschoolName)) {
            lschoolName = "";
        }
        BaseApplication.getAppHelper().put(NP_LSCHOOL_NAME, lschoolName);
    }

    public String getLschoolProportion() {
        return BaseApplication.getAppHelper().getString(NP_LSCHOOL_PROPORTION, "");
    }

    public void setLschoolProportion(String lschoolProportion) {
        if(TextUtils.isEmpty(lschoolProportion)) {
            lschoolProportion = "";
        }
        BaseApplication.getAppHelper().put(NP_LSCHOOL_PROPORTION, lschoolProportion);
    }

    public String getLschoolCity() {
        return BaseApplication.getAppHelper().getString(NP_LSCHOOL_CITY, "");
    }

    public void setLschoolCity(String lschoolCity) {
        if(TextUtils.isEmpty(lschoolCity)) {
            lschoolCity = "";
        }
        BaseApplication.getAppHelper().put(NP_LSCHOOL_CITY, lschoolCity);
    }

    public String getLschoolProvince() {
        return BaseApplication.getAppHelper().getString(NP_LSCHOOL_PROVINCE, "");
    }

    public void setLschoolProvince(String lschoolProvince) {
        if(TextUtils.isEmpty(lschoolProvince)) {
            lschoolProvince = "";
        }
        BaseApplication.getAppHelper().put(NP_LSCHOOL_PROVINCE, lschoolProvince);
    }

    public String getLschoolAddress() {
        return BaseApplication.getAppHelper().getString(NP_LSCHOOL_ADDRESS, "");
    }

    public void setLschoolAddress(String lschoolAddress) {
        if(TextUtils.isEmpty(lschoolAddress)) {
            lschoolAddress = "";
        }
        BaseApplication.getAppHelper().put(NP_LSCHOOL_ADDRESS, lschoolAddress);
    }

    public String getLschoolCreateDate() {
        return BaseApplication.getAppHelper().getString(NP_LSCHOOL_CREATE_DATE, "");
    }

    public void setLschoolCreateDate(String lschoolCreateDate) {
        if(TextUtils.isEmpty(lschoolCreateDate)) {
            lschoolCreateDate = "";
        }
        BaseApplication.getAppHelper().put(NP_LSCHOOL_CREATE_DATE, lschoolCreateDate);
    }

    /**
     * Defaults to false until setNetCheck has stored a value.
     */
    public boolean getNetCheck() {
        return BaseApplication.getAppHelper().getBoolean(NP_NET_CHECK, false);
    }

    public void setNetCheck(boolean netCheck) {
        // Goes through put's Boolean branch, so it is stored as a boolean, not a string.
        BaseApplication.getAppHelper().put(NP_NET_CHECK, netCheck);
    }

    /**
     * Signed in only when both the user id and the token are non-empty; any exception while
     * reading gives false.
     */
    public boolean isLoggedIn() {
        boolean loggedIn = false;
        try {
            loggedIn = !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loggedIn;
    }

    public void clearAll() {
        // Each setter runs with an empty string, which also clears the values mirrored in
        // UserPrefs; the net check flag is left as it is. If one setter throws, the remaining
        // fields and CacheCleaner.clear() are skipped and the exception is printed.
        try {
            setBgImg("");
            setBirthday("");
            setCreateTime("");
            setGender("");
            setHeadImg("");
            setNickName("");
            setPassword("");
            setPhone("");
            setUserId("");
            setToken("");
            setDescription("");
            setUserType("");
            setName("");
            setGraduated("");
            setSchoolDistrict("");
            setTechCategory("");
            setJoinDate("");
            setVerify("");
            setCertImages("");
            setCertNumber("");
            setLschoolName("");
            setLschoolProportion("");
            setLschoolCity("");
            setLschoolProvince("");
            setLschoolAddress("");
            setLschoolCreateDate("");
            // Runs only after every field setter has succeeded, and a failure inside it is caught
            // and printed the same way.
            CacheCleaner.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
