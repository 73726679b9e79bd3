/*
 * Stores a login flag as is_login in the private preferences file app_name. commit writes
 * synchronously, before saveLoginState returns.
 */
package gw.com.android.ui.data;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginStateStore {


    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("app_name", Context.MODE_PRIVATE);
    }

    public static void saveLoginState(Context context, boolean isLogin) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("is_login", isLogin);
        editor.commit();
    }




}
