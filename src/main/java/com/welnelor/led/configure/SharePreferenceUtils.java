/*
 * Reads and writes the app's settings and login fields in one private SharedPreferences file named
 * by APP_NAME, looked up again on each call. Keys come from three places: constants on this class,
 * string resources such as current_country and isFirst resolved through the Context, and per-user
 * keys built by joining PersonInfo.UID with a fixed text. Each setter puts its values into one
 * editor and ends with commit(), so the values are on disk when it returns. Readers supply
 * defaults, so a fresh install sees country "1", first-run true, both notifications on and theme
 * 1.
 */
package com.welnelor.led.configure;

import android.content.Context;
import android.content.SharedPreferences;

import com.welnelor.led.R;
import com.welnelor.led.common.PersonInfo;

public class SharePreferenceUtils {
    /**
     * Name of the preferences file. Every method here opens this same file, so changing it leaves
     * all values saved so far unread by this class.
     */
    public static final String APP_NAME = "ecoCloud";
    public static final String USERNAME = "userName";
    public static final String PASSWORD = "passWord";
    public static final String UID = "uid";
    /**
     * Key for the third user id, which is read back as the last element of getEmailPWDUserId.
     */
    public static final String USERIDTHIRD = "useridThird";
    /**
     * PUSH_NOTIFICATION and FENCE_NOTIFICATION are suffixes, not whole keys. They are appended to
     * PersonInfo.UID so that each user keeps their own pair of flags.
     */
    public static final String PUSH_NOTIFICATION = "pushnotification";
    public static final String FENCE_NOTIFICATION = "fencenotification";
    /**
     * Holds an int, so reading this key through getAny, which calls getString, throws
     * ClassCastException.
     */
    public static final String THEME = "theme";

    public static String getCountry(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        // Returns "1" when no country has been stored yet.
        return preferences.getString(context.getString(R.string.current_country), "1");
    }

    public static boolean getFirst(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        // Stays true until setFirst, setCountryAndCLAndFirst or setCountryLanguageAndFirst stores
        // false.
        return preferences.getBoolean(context.getString(R.string.isFirst), true);
    }

    public static void setCountryAndCLAndFirst(Context context, String country, String position2, boolean isFirst) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        // 创建了一个编辑器
        SharedPreferences.Editor edit = preferences.edit();
        // The country, the language code position2 and the first-run flag share one editor, so the
        // single commit below applies all three together.
        edit.putString(context.getString(R.string.current_country), country);
        edit.putString(context.getString(R.string.current_lg), position2);
        edit.putBoolean(context.getString(R.string.isFirst), isFirst);
        // commit() writes synchronously on the calling thread; its boolean success result is not
        // checked here.
        edit.commit();
    }

    public static void setCountryLanguageAndFirst(Context context, String country, boolean isFirst) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        // 创建了一个编辑器
        SharedPreferences.Editor edit = preferences.edit();
        // The country parameter is stored under the current_lg key, the same key position2 uses in
        // setCountryAndCLAndFirst. current_country is left unchanged.
        edit.putString(context.getString(R.string.current_lg), country);
        edit.putBoolean(context.getString(R.string.isFirst), isFirst);
        edit.commit();
    }

    public static void setFirst(Context context, boolean first) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        // 创建了一个编辑器
        SharedPreferences.Editor edit = preferences.edit();
        //存入一个boolean类型的值
        edit.putBoolean(context.getString(R.string.isFirst), first);
        edit.commit();
    }

    public static String[] getEmailPWDUserId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        // Each of the three reads returns null if its key was never written, so callers must
        // null-check every slot.
        String email = preferences.getString(USERNAME, null);
        String pwd = preferences.getString(PASSWORD, null);
        String userId = preferences.getString(USERIDTHIRD, null);
        // The slot order is fixed: [0] is the USERNAME value, [1] the password and [2] the
        // USERIDTHIRD value.
        String[] emails = {email, pwd, userId};
        return emails;
    }

    public static void setPWDUidUserId(Context context, String pwd, String uid, String userId) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        // Writes the password, uid and third user id together. USERNAME is not touched here;
        // setUseName stores it separately.
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(PASSWORD, pwd);
        edit.putString(UID, uid);
        edit.putString(USERIDTHIRD, userId);
        edit.commit();
    }

    public static void setUseName(Context context, String useName) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        // 创建了一个编辑器
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(USERNAME, useName);
        edit.commit();
    }

    public static void setPWD(Context context, String pwd) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        // 创建了一个编辑器
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(PASSWORD, pwd);
        edit.commit();
    }

    public static void setUserId(Context context, String userId) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        // 创建了一个编辑器
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(USERIDTHIRD, userId);
        edit.commit();
    }

    public static String getUId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        // Returns null until setUId or setPWDUidUserId has stored a uid.
        return preferences.getString(UID, null);
    }

    public static void setUId(Context context, String uId) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        // 创建了一个编辑器
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(UID, uId);
        edit.commit();
    }

    public static boolean[] getPushFence(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        // The key is built from PersonInfo.UID at call time. If it is "42", for example, the key
        // is "42pushnotification", so PersonInfo.UID must already hold the intended user. Both
        // flags default to true.
        boolean isPush = preferences.getBoolean(PersonInfo.UID + PUSH_NOTIFICATION, true);
        boolean isFence = preferences.getBoolean(PersonInfo.UID + FENCE_NOTIFICATION, true);
        // [0] is the push flag and [1] the fence flag; setPushFence takes them in the same order.
        boolean[] booleans = {isPush, isFence};
        return booleans;
    }

    public static void setPushFence(Context context, boolean isPush, boolean isFence) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        // 创建了一个编辑器
        SharedPreferences.Editor edit = preferences.edit();
        // Uses the same UID-prefixed keys as getPushFence, so reads and writes only match while
        // PersonInfo.UID is unchanged.
        edit.putBoolean(PersonInfo.UID + PUSH_NOTIFICATION, isPush);
        edit.putBoolean(PersonInfo.UID + FENCE_NOTIFICATION, isFence);
        edit.commit();
    }

    // 获得最后一次操作的light
    public static String getLastOperateLight(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        // Here the UID is a suffix ("last_operation" + UID), the reverse of the notification keys.
        // The empty default means nothing has been stored for this user.
        return preferences.getString("last_operation" + PersonInfo.UID, "");
    }

    //  设置最后一次操作的light
    public static void setLastOperateLight(Context context, String position) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("last_operation" + PersonInfo.UID, position);
        edit.commit();
    }

//  设置
    public static void setAny(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        // 创建了一个编辑器
        SharedPreferences.Editor edit = preferences.edit();
        // Any key goes into the same file as the fixed settings. A key equal to one of them, such
        // as USERNAME, overwrites that setting.
        edit.putString(key,value);
        edit.commit();
    }

    //  获取
    public static String getAny(Context context, String key,String value) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        // The caller's value is the default returned when the key is absent. A key holding a
        // non-string value, such as THEME, makes getString throw ClassCastException.
        return preferences.getString(key, value);
    }

    public static void setTheme(Context context, int theme) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        // 创建了一个编辑器
        SharedPreferences.Editor edit = preferences.edit();
        // Only THEME is written and theme_is_file keeps its old value. After a file theme has been
        // chosen, getTheme keeps returning -1 until the four-argument setTheme stores false.
        edit.putInt(THEME,theme);
        edit.commit();
    }

    public static void setTheme(Context context, int theme, boolean isFileTheme, String fileTheme) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        // 创建了一个编辑器
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(THEME,theme);
        // getTheme and getThemeId check this flag first; storing false here switches back to the
        // numbered theme in THEME.
        edit.putBoolean("theme_is_file",isFileTheme);
        edit.putString("theme_file_name",fileTheme);
        edit.commit();
    }

    public static int getTheme(Context context){
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        // A file theme takes precedence over the stored number and is reported as -1.
        if(preferences.getBoolean("theme_is_file",false)){
            return -1;
        }else{
            // Stored values 1 to 5 come back unchanged and any other number falls back to 4. For
            // example, a stored 7 returns 4, while a missing THEME reads as 1.
            switch (preferences.getInt(THEME, 1)) {
                case 1:
                    return 1;
                case 2:
                    return 2;
                case 3:
                    return 3;
                case 4:
                    return 4;
                case 5:
                    return 5;
                default:
                    return 4;
            }
        }
    }

    public static int getThemeId(Context context){
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        if(preferences.getBoolean("theme_is_file",false)){
            return -1;
        }else{
            // Unlike getTheme, this returns the stored number without a range check, so a stored 7
            // comes back as 7.
            return preferences.getInt(THEME, 1);
        }
    }
}
