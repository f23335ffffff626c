/*
 * Edits a class's name, date and size on the server and shows the two pickers used to choose a new
 * date or size. Each of the three update methods sends the user's id and token, the class id and
 * one new value through RequestUtils, then reports on the shared ClassEditCallback. The pickers
 * send nothing; they only pass the chosen value, as text, to the same callback. The Activity given
 * to the constructor hosts both dialogs, and release drops the callback and removes three cache
 * entries.
 */
package seldarix.mobile.seldarix.common.managers;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import seldarix.common.views.wheelviews.GenderSelectDialog;
import seldarix.common.views.wheelviews.SelectTime3DDialog;
import seldarix.m.seldarix.models.BaseModel;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

/**
 * 班级信息管理类。负责班级信息更新等操作。
 */
public class ClassInfoManager {
    /**
     * Context for both dialogs, held for the manager's lifetime.
     */
    private Activity activity;
    /**
     * Most recent size picker; each showNumberPicker call replaces it with a new instance.
     */
    private GenderSelectDialog wheelDialog;
    /**
     * Most recent date picker; each showDatePicker call replaces it with a new instance.
     */
    private SelectTime3DDialog timeDialog;
    /**
     * Choices for the size picker, built once in the constructor and reused by every
     * showNumberPicker call.
     */
    private String[] numbers;
    private ClassEditCallback callback;

    public ClassInfoManager(Activity activity) {
        this.activity = activity;
        // Fills 120 entries in which index i holds i + 1, so numbers[0] is "1" and numbers[119] is
        // "120".
        numbers = new String[120];
        for (int i = 0; i < 120; i++) {
            numbers[i] = "" + (i + 1);
        }
    }

    public void release() {
        // Clearing the callback first lets pending requests and open dialogs finish without
        // notifying anyone.
        this.callback = null;

        //清除缓存
        CacheManager.getInstance().remove("app_change_class_name");
        CacheManager.getInstance().remove("app_change_class_pnum");
        CacheManager.getInstance().remove("app_change_class_date");
    }

    public void setCallback(ClassEditCallback callback) {
        this.callback = callback;
    }

    /**
     * 修改班级名称。
     */
    public void updateClassName(String classId, String newName) {
        Map<String, String> param = new HashMap<>();
        param.put("teacher_id", UserInfoManager.getInstance().getUserId());
        param.put("token", UserInfoManager.getInstance().getToken());
        param.put("class_id", classId);
        param.put("class_name", newName);

        RequestUtils.changeClassName(param, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        // 修改班级名称成功
                        if (callback != null) {
                            // onSuccess names no field, and the same method fires for name, date
                            // and size updates, so a caller running several updates tells them
                            // apart by its own state.
                            callback.onSuccess();
                        }
                    } else {
                        // 错误提示
                        if (callback != null) {
                            // A server failure passes its own message; null responses and network
                            // errors pass an empty string instead, so callers must handle "" as
                            // well.
                            callback.onFailure(response.getMessage());
                        }

                        LogUtils.logError("tag", "修改失败 message:" + response.getMessage());
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("");
                    }
                    LogUtils.logError("tag", "修改失败!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onFailure("");
                }

                LogUtils.logError("tag", "修改失败 volleyError:" + volleyError);
            }
        });
    }

    /**
     * 修改班级时间。
     */
    public void updateClassDate(String classId, String newDate) {
        Map<String, String> param = new HashMap<>();
        param.put("teacher_id", UserInfoManager.getInstance().getUserId());
        param.put("token", UserInfoManager.getInstance().getToken());
        param.put("class_id", classId);
        // newDate is sent as given; showDatePicker produces it in zero-padded year-month-day form.
        param.put("date", newDate);

        RequestUtils.changeClassDate(param, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        // 修改班级时间成功
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        // 错误提示
                        if (callback != null) {
                            callback.onFailure(response.getMessage());
                        }

                        LogUtils.logError("tag", "修改失败 message:" + response.getMessage());
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("");
                    }
                    LogUtils.logError("tag", "修改失败!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onFailure("");
                }

                LogUtils.logError("tag", "修改失败 volleyError:" + volleyError);
            }
        });
    }

    /**
     * 修改班级规模。
     */
    public void updateClassPnum(String classId, String newCount) {
        Map<String, String> param = new HashMap<>();
        param.put("teacher_id", UserInfoManager.getInstance().getUserId());
        param.put("token", UserInfoManager.getInstance().getToken());
        param.put("class_id", classId);
        // The size is sent as text under p_num; values picked through showNumberPicker lie between
        // "1" and "120".
        param.put("p_num", newCount);

        RequestUtils.changeClassCount(param, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        // 修改班级规模成功
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        // 错误提示
                        if (callback != null) {
                            callback.onFailure(response.getMessage());
                        }

                        LogUtils.logError("tag", "修改失败 message:" + response.getMessage());
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("");
                    }
                    LogUtils.logError("tag", "修改失败!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onFailure("");
                }

                LogUtils.logError("tag", "修改失败 volleyError:" + volleyError);
            }
        });
    }

    /**
     * 显示日期选择器。
     */
    public void showDatePicker(String dateStr) {
        // Fallback when dateStr is non-empty but is not three dash-separated parts: year 2000,
        // month 1, day 1.
        int year = 2000;
        int month = 1;
        int day = 1;

        // An empty or null string takes today's date instead; Calendar.MONTH is 0-based, so the +1
        // turns January into 1.
        if (TextUtils.isEmpty(dateStr)) {
            // 使用当前日期作为默认日期
            Calendar now = Calendar.getInstance();
            year = now.get(Calendar.YEAR);
            month = now.get(Calendar.MONTH) + 1;
            day = now.get(Calendar.DAY_OF_MONTH);
        }

        // A dash-separated string overrides both defaults only when it splits into exactly three
        // parts, and each part must be numeric because Integer.parseInt throws
        // NumberFormatException otherwise.
        if (CommonUtil.containsText("-", dateStr)) {
            // 日期字符串中包含-符号
            String[] parts = dateStr.split("-");
            if (parts.length == 3) {
                // 只有3组数字
                year = Integer.parseInt(parts[0]);
                month = Integer.parseInt(parts[1]);
                day = Integer.parseInt(parts[2]);
            }
        }

        // A new dialog is built on every call, replacing any earlier one held in timeDialog.
        timeDialog = new SelectTime3DDialog(activity, SelectTime3DDialog.Type.YEAR_MONTH_DAY);
        timeDialog.show();

        GregorianCalendar calendar = new GregorianCalendar();
        // The month goes back to 0-based here, so a parsed month of 3 is set as 2; the time of day
        // stays at the current time because only the date fields are set.
        calendar.set(year, month - 1, day);
        Date defaultDate = new Date(calendar.getTimeInMillis());

        timeDialog.setDate(defaultDate);
        timeDialog.setDateSelectListener(new SelectTime3DDialog.DateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // Pads the year to four digits and the month and day to two, so a month of 3
                // becomes "03". This matches the three-part dash form the parser above accepts.
                String newDate = String.format("%04d", year) + "-" + String.format("%02d", month) + "-"
                        + String.format("%02d", day);
                if (callback != null) {
                    callback.onDateSelected(newDate);
                }
            }
        });
    }

    /**
     * 显示班级规模选择器。
     */
    public void showNumberPicker(String defaultValue) {
        // defaultValue marks the starting choice among the 120 values; the selected string is
        // forwarded unchanged to onNumberSelected.
        wheelDialog = new GenderSelectDialog(activity, numbers, defaultValue);
        wheelDialog.show();
        wheelDialog.setListener(new GenderSelectDialog.OnStringSelectedListener() {
            @Override
            public void onValueSelected(String selectStr) {
                if (callback != null) {
                    callback.onNumberSelected(selectStr);
                }
            }
        });
    }

    /**
     * One callback serves both the three server updates and the two pickers, so the same object
     * receives request results and local selections.
     */
    public interface ClassEditCallback {
        /**
         * 班级信息更新成功。
         */
        void onSuccess();

        /**
         * 班级信息更新失败。
         */
        void onFailure(String message);

        /**
         * 已选择班级时间。
         */
        void onDateSelected(String newDate);

        /**
         * 已选择班级规模。
         */
        void onNumberSelected(String newNumber);
    }
}
