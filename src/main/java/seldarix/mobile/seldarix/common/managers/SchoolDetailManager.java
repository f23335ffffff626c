/*
 * Loads the detail record of one school through RequestUtils.schoolInfo, keeps the last successful
 * record in schoolDetail and tells one SchoolDetailCallback whether it loaded or failed. A reply
 * with ret 0 stores data and then calls onSchoolDetailLoaded. A non-zero ret, a null reply or a
 * VolleyError logs and calls onSchoolDetailFailed, keeping the previous record.
 */
package seldarix.mobile.seldarix.common.managers;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import seldarix.m.seldarix.models.SchoolInfoModel;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;

public class SchoolDetailManager {

    private SchoolDetailCallback listener;

    public void setListener(SchoolDetailCallback listener) {
        this.listener = listener;
    }

    /**
     * 获取校区详情数据
     */
    public void loadSchoolDetail(String school_id) {
        // TextUtils.isEmpty is true for both null and an empty string, so a null id is sent as ""
        // and the map never holds a null value.
        String finalSchoolId = (TextUtils.isEmpty(school_id) ? "" : school_id);

        Map<String, String> map = new HashMap<>();
        map.put("school_id", finalSchoolId);

        RequestUtils.schoolInfo(map, new Response.Listener<SchoolInfoModel>() {
            @Override
            public void onResponse(SchoolInfoModel response) {
                handleSchoolDetail(response);
            }

            public void handleSchoolDetail(final SchoolInfoModel response) {
                if (response != null) {
                    if (response.getRet() == 0) {
                        // Stored before the callback so getSchoolDetail returns it inside
                        // onSchoolDetailLoaded.
                        schoolDetail = response.getData();
                        if (listener != null) {
                            listener.onSchoolDetailLoaded();
                        }
                    } else {
                        LogUtils.logError("tag", "获取校区详情数据失败:" + response.getMessage());
                        if (listener != null) {
                            listener.onSchoolDetailFailed();
                        }
                    }
                } else {
                    LogUtils.logError("tag", "获取校区详情数据失败");
                    if (listener != null) {
                        listener.onSchoolDetailFailed();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onSchoolDetailFailed();
                }
                LogUtils.logError("tag", "获取校区详情数据失败  volleyError:" + volleyError);
            }
        });
    }

    private SchoolInfoModel.DataBean schoolDetail;

    /**
     * Null until a load succeeds.
     */
    public SchoolInfoModel.DataBean getSchoolDetail() {
        return schoolDetail;
    }

    public interface SchoolDetailCallback {
        void onSchoolDetailLoaded();

        void onSchoolDetailFailed();
    }
}
