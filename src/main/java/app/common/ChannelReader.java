/*
 * Resolves the app's distribution channel name in three tiers: a value cached in default
 * SharedPreferences under "cztchannel", then a marker entry inside the installed APK's META-INF
 * folder, then a string resource. A name found in the APK is cached, so later calls skip the zip
 * scan. The resource fallback is never cached, so each call without a marker scans the APK again.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.bt.kx.R;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import www.com.library.app.Logger;

public class ChannelReader {
    /**
     * 保存渠道信息到SharePreferences
     */
    private static void saveChannel(Context ctx,String channel){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("cztchannel", channel);
        // commit() writes synchronously, so the value is on disk before getChannel returns it.
        editor.commit();
    }
    /**
     * 获取渠道信息名字
     */
    private static String readChannelFromApk(Context _ctx,String key){
        ApplicationInfo appinfo = _ctx.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        Logger.debug("sourceDir = " + sourceDir);
        String channelEntry = "";
        key = "META-INF/" + key;
        Logger.debug("sourceDir key = " + sourceDir);
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Only the first entry whose path starts with "META-INF/" plus the key is used; if
                // none matches, channelEntry stays empty.
                if (entryName.startsWith(key)) {
                    channelEntry = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Example: "META-INF/cztchannel_abc_x" splits into three parts, and the substring after
        // the first part plus one underscore gives "abc_x". An empty or underscore-free name
        // yields fewer than two parts, so the channel is "".
        String[] sns = channelEntry.split("_");// 取第一个下划线之后的部分作为渠道名
        String channel = "";
        if (sns != null && sns.length >= 2) {
            channel = channelEntry.substring(sns[0].length() + 1);
        }
        return channel;
    }

    /**
     * 获取渠道信息
     */
    public String getChannel(Context _ctx){
        String mChannel = loadSavedChannel(_ctx);
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }
        mChannel =  readChannelFromApk(_ctx,"cztchannel");
        if (!TextUtils.isEmpty(mChannel)) {
            saveChannel(_ctx,mChannel);
            return mChannel;
        }
        mChannel =_ctx.getString( R.string.umeng_default );
        return mChannel;
    }

    /**
     * 读取已保存的渠道名称
     */
    private String loadSavedChannel(Context _ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(_ctx);
        return sp.getString("cztchannel", "");
    }
}
