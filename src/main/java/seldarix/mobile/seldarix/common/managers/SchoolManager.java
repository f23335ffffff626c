/*
 * Collects the fields of a new school and submits them: a date dialog and a city picker store the
 * creation date, province and city in this object, and submitSchool sends those stored values with
 * the name, area, address and the user's id and token. Each picker reports its choice through
 * AddSchoolListener, and the request reports onSubmitSuccess or onSubmitFailed. Province and city
 * data is parsed from a bundled JSON resource on a background thread the first time it is needed,
 * then reused by later pickers. submitSchool reads the stored fields, so the pickers or setters
 * must run first, or null values go into the request.
 */
package seldarix.mobile.seldarix.common.managers;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import seldarix.common.views.wheelviews.CityPickerDialog;
import seldarix.common.views.wheelviews.SelectTime3DDialog;
import seldarix.m.seldarix.models.BaseModel;
import seldarix.m.seldarix.models.City;
import seldarix.m.seldarix.models.CityBean;
import seldarix.mobile.seldarix.utils.CommonUtil;
import seldarix.mobile.seldarix.utils.LogUtils;
import seldarix.mobile.seldarix.utils.RequestUtils;
import seldarix.mobile.seldarix.utils.UserInfoManager;
import seldarix.m.seldarix.utils.http.CacheManager;

/**

 * 用途：我的学校逻辑管理器
 */

public class SchoolManager {


    /**我的学校相关属性**/
    private String createDate;

    //省
    private String province;

    //市
    private String cityName;
    /**
     * Province and city joined by one space, e.g. province P and city C give "P C"; set together
     * with province and cityName by setProvinceCity.
     */
    private String provinceCity;
    private Activity activity;
    private AddSchoolListener listener;

    /**
     * Each show call creates a new dialog and replaces the reference; updateCityWheel fills
     * whichever city dialog is current when the data arrives.
     */
    private SelectTime3DDialog timeDialog;
    private CityPickerDialog cityWheelView;

    public SchoolManager(Activity activity){
        this.activity = activity;
    }

    /**
     * Detaches the listener and removes the CacheManager entry keyed app_add_school; the stored
     * date, province and city remain.
     */
    public void clearListener(){
        listener = null;
        CacheManager.getInstance().remove("app_add_school");
    }

    public void setListener(AddSchoolListener l){
        this.listener = l;
    }

    //提交我的学校
    public void submitSchool(String name,String area,String address){
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserInfoManager.getInstance().getUserId());
        map.put("token", UserInfoManager.getInstance().getToken());
        map.put("school_name",name);
        map.put("province",getProvince());
        map.put("city",getCityName());
        map.put("create_date",getCreateDate());
        map.put("proportion",area);
        map.put("address",address);

        RequestUtils.addSchool(map, new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                handleResponse((BaseModel) object);
            }

            public void handleResponse(BaseModel model){
                if (model != null) {
                    // ret 0 means success; a non-zero ret, a null model or a Volley error all end
                    // in onSubmitFailed.
                    if (model.getRet() == 0) {//表示成功

                        if(listener!=null) {
                            listener.onSubmitSuccess();
                        }
                    } else {//有错的情况
                        LogUtils.logError("tag","提交审核失败:"+model.getMessage());
                        if(listener!=null) {
                            listener.onSubmitFailed();
                        }
                    }
                } else {//数据有错
                    LogUtils.logError("tag","提交审核失败");
                    if(listener!=null) {
                        listener.onSubmitFailed();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.logError("tag","提交审核失败  volleyError:"+volleyError);
                if(listener!=null) {
                    listener.onSubmitFailed();
                }
            }
        });
    }



    //选择日期
    public void showDatePicker(String createDate){
        // Starting date for the dialog: 2000-01-01 unless one of the two checks below replaces it.
        int year = 2000;
        int month = 1;
        int day = 1;

        // A null or empty date opens the dialog on today; Calendar months are 0-based, so one is
        // added to keep month 1-based like the parsed case.
        if(TextUtils.isEmpty(createDate)){
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // A date that splits on - into exactly three parts is parsed, e.g. "2015-09-01" gives
        // 2015, 9, 1; any other non-empty text keeps 2000-01-01.
        if(CommonUtil.containsText("-",createDate)){
            String [] splitTime = createDate.split("-");
            if(splitTime.length==3) {
                year = Integer.parseInt(splitTime[0]);
                month = Integer.parseInt(splitTime[1]);
                day = Integer.parseInt(splitTime[2]);
            }
        }


        timeDialog = new SelectTime3DDialog(activity, SelectTime3DDialog.Type.YEAR_MONTH_DAY);
        timeDialog.show();

        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        // With month 9 from the example above, index 8 is passed, which Calendar reads as
        // September.
        gregorianCalendar.set(year, month - 1, day);//一月从0开始

        timeDialog.setDate(new Date(gregorianCalendar.getTimeInMillis()));
        timeDialog.setDateSelectListener(new SelectTime3DDialog.DateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                StringBuilder builder = new StringBuilder();
                // The picked values are zero-padded into a year-month-day string, e.g. 2015, 9, 1
                // becomes "2015-09-01", the same form the parsing above reads back.
                final String selectedYear = String.format("%04d", year);
                final String selectedMonth = String.format("%02d", month);
                final String selectedDay = String.format("%02d", day);
                builder.append(selectedYear).append("-");
                builder.append(selectedMonth).append("-");
                builder.append(selectedDay);
                setCreateDate(builder.toString());
                if(listener!=null) {
                    listener.onDatePicked();
                }
            }
        });

    }


    public void setCreateDate(String createDate){
        this.createDate = createDate;
    }

    public String getCreateDate(){
        return createDate;
    }


    /**城市选择器  相关操作*/
    //展示城市选择
    public void showCityPicker(){
        // The dialog is shown first and filled afterwards: at once if states is already loaded,
        // otherwise by loadCityData when parsing finishes.
        cityWheelView = new CityPickerDialog<>(activity);
        cityWheelView.show();

        if(states.size()>0){
            updateCityWheel();
        }else{
            loadCityData();
        }

        cityWheelView.setOnCitySelectListener(new CityPickerDialog.CitySelectListener() {
            @Override
            public void onCitySelected(int provincePosition, int cityPostion) {
                // Positions index states and the inner list of cityLists at the same province
                // index; a position outside the loaded data throws, which is caught and printed,
                // so no callback fires.
                try {
                    String provinceName = states.get(provincePosition).getName();
                    String cityName = cityLists.get(provincePosition).get(cityPostion).getName();
                    setProvinceCity(provinceName + "", cityName + "");
                    if(listener!=null) {
                        listener.onCityPicked();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    City city ;
    /**
     * states holds the provinces and cityLists holds one city list per province at the same index,
     * which is how picker positions map back to names.
     */
    ArrayList<City.StateBean> states = new ArrayList<>();
    private ArrayList<ArrayList<CityBean>> cityLists = new ArrayList<>();

    public void setProvinceCity(String province,String city){
        this.provinceCity=province + " " + city;
        this.province = province;
        this.cityName = city;
    }

    public String getProvinceCity(){
        return provinceCity;
    }

    public String getProvince(){
        return this.province;
    }

    public String getCityName(){
        return this.cityName;
    }


    /**
     * Reads assets/citychina.json through the class loader on a new thread and parses it with
     * Gson, closing the stream afterwards; building states and cityLists and refreshing the wheel
     * is then posted to the activity's UI thread.
     */
    private void loadCityData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                //加载数据
                InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream("assets/citychina.json");
                try {
                    city = new Gson().fromJson(readStream(inputStream), City.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    try {
                        if(inputStream != null){
                            inputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //回调主线程处理UI
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //更新城市选择
                        states = (ArrayList<City.StateBean>) city.getState();
                        for (int i = 0; i < states.size(); i++) {
                            ArrayList<CityBean> arrayList = new ArrayList<>();
                            arrayList = (ArrayList<CityBean>) states.get(i).getCity();
                            cityLists.add(arrayList);
                        }

                        updateCityWheel();
                    }
                });
            }
        }).start();
    }


    /**
     * Does nothing until a city dialog exists; otherwise it hands both lists to the picker, turns
     * cycling off on all three wheels and selects position 0, 0.
     */
    private void updateCityWheel(){
        if(cityWheelView!=null) {
            cityWheelView.setPicker(states, cityLists, true);
            cityWheelView.setCyclic(false, false, false);
            cityWheelView.setSelectOptions(0, 0);
        }
    }

    /**
     * Reads one byte at a time until read returns -1, then turns the collected bytes into a String
     * with the platform default charset. The stream is left open here; loadCityData closes it.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i = inputStream.read();
        while (i != -1) {
            bo.write(i);
            i = inputStream.read();
        }
        return bo.toString();
    }



    /**
     * onCityPicked and onDatePicked mean the getters now hold the new values; the two submit
     * callbacks come from submitSchool.
     */
    public  interface AddSchoolListener{
        void onSubmitSuccess();
        void onSubmitFailed();
        void onCityPicked();
        void onDatePicked();
    }


}
