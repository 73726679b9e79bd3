/*
 * Supplies the fields common to every request. getParamegers fills an insertion-ordered map with
 * platform, device, app version, phone model, language and login phone data. It then calls the
 * writeParamegers hook last, so a subclass can add its own keys or overwrite common ones.
 */
package gw.com.android.net.beans;

import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;

import java.util.HashMap;
import java.util.LinkedHashMap;

import www.com.library.util.DisplayUtil;

public class BaseRequest {
    protected String platform = "Android"; //	平台 (IOS/Android)
    protected String deviceType = "Android";// 	设备类型
    /**
     * Read once when the request object is constructed, so the object keeps these values unless a
     * setter changes them.
     */
    protected int appVerCode = DisplayUtil.getInstance().getVersionCode(AppMain.getApp()); // 	APP版本号
    protected String appVerName = DisplayUtil.getInstance().getVersionName(AppMain.getApp());// 	APP版本号
    protected String phoneModel = DisplayUtil.getInstance().getPhoneModel();// 硬件型号

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getAppVerCode() {
        return appVerCode;
    }

    public void setAppVerCode(int appVerCode) {
        this.appVerCode = appVerCode;
    }

    public String getAppVerName() {
        return appVerName;
    }

    public void setAppVerName(String appVerName) {
        this.appVerName = appVerName;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public HashMap<String, Object> getParamegers() {
        // LinkedHashMap keeps keys in insertion order, while callers still see the HashMap type.
        HashMap<String, Object> paramaters = new LinkedHashMap<String, Object>();
        paramaters.put("platform", platform);
        paramaters.put("deviceType", deviceType);
        paramaters.put("appVerCode", String.valueOf(appVerCode));
        paramaters.put("appVerName", appVerName);
        paramaters.put("phoneModel", phoneModel);
        paramaters.put("language", GTConfig.instance().getLanguage());

        String phonePrefix;
        // The prefix is the text before the first '#', e.g. "12#ab" gives "12". With no '#', the
        // fixed "86" is used.
        if (GTConfig.instance().getLoginCountry().contains("#")) {
            phonePrefix = GTConfig.instance().getLoginCountry().split("#")[0];
        } else {
            phonePrefix = "86";
        }
        paramaters.put("phone", GTConfig.instance().getLoginPhone());
        paramaters.put("phonePrefix", phonePrefix);
        writeParamegers(paramaters);
        return paramaters;

    }

    /**
     * Empty by default. Subclasses override it and may put null values for fields that were never
     * set.
     */
    public void writeParamegers(HashMap<String, Object> paramaters) {

    }

}
