/*
 * Gives the rest of the app one static entry point for settings. Apart from setLanguage and getSP,
 * every method forwards unchanged to SharePreferenceUtils, so keys, defaults and commit behaviour
 * are those of that class. setLanguage reads the stored language code and applies the matching
 * locale through LanguageUtils. getSP opens a private preferences file named by the app_name
 * string resource. That file is the APP_NAME file used by SharePreferenceUtils only if both names
 * are equal, and only then do values written by one side show on the other.
 */
package com.welnelor.led.configure;

import android.content.Context;
import android.content.SharedPreferences;

import com.welnelor.led.R;
import com.welnelor.led.utils.LanguageUtils;

/*
        工具的集合类
         */
public class WelneLorConfig {
    /**
     * Maps the stored code "1" to "8" onto a LanguageUtils locale and returns a zero-based index
     * one below the code; for example, "3" applies JAPAN and returns 2. Any other value, including
     * the "" default when nothing is stored, applies no locale and returns -1.
     */
    public static int setLanguage(Context context) {
        // The code is read through getSP, not SharePreferenceUtils, so it comes from the app_name
        // file even though setCountryAndCLAndFirst writes current_lg into the APP_NAME file.
        String theLanguage = WelneLorConfig.getSP(context).
                getString(context.getString(R.string.current_lg), "");
        // Stays -1 only when no case matches, which lets callers detect an unset or unknown
        // language.
        int theID = -1;
        switch (theLanguage) {
            case "1":
                LanguageUtils.setLanguage(context, LanguageUtils.CHINA);
                theID = 0;
                break;
            case "2":
                LanguageUtils.setLanguage(context, LanguageUtils.US);
                theID = 1;
                break;
            case "3":
                LanguageUtils.setLanguage(context, LanguageUtils.JAPAN);
                theID = 2;
                break;
            case "4":
                LanguageUtils.setLanguage(context, LanguageUtils.GERMANY);
                theID = 3;
                break;
            case "5":
                LanguageUtils.setLanguage(context, LanguageUtils.Holland);
                theID = 4;
                break;
            case "6":
                LanguageUtils.setLanguage(context, LanguageUtils.Russia);
                theID = 5;
                break;
            case "7":
                LanguageUtils.setLanguage(context, LanguageUtils.TAIWAN);
                theID = 6;
                break;
            case "8":
                LanguageUtils.setLanguage(context, LanguageUtils.CZECH);
                theID = 7;
                break;
        }
        return theID;
    }

    public static SharedPreferences getSP(Context context) {
        // Opened again on each call. The file name comes from a resource, so changing app_name
        // points these reads at a different, empty file.
        return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    /**
     * position is the country and position2 the language code; both are saved in one commit
     * together with the first-run flag.
     */
    public static void setCountryAndCLAndFirst(Context context, String position, String position2, boolean isFirst) {
        SharePreferenceUtils.setCountryAndCLAndFirst(context, position, position2, isFirst);

    }

    public static String getCountry(Context context) {
        return SharePreferenceUtils.getCountry(context);
    }

    public static boolean getFirst(Context context) {
        return SharePreferenceUtils.getFirst(context);
    }

    public static void setFirst(Context context, boolean isFirst) {
        SharePreferenceUtils.setFirst(context, isFirst);
    }


    public static boolean[] getPushFence(Context context) {
        return SharePreferenceUtils.getPushFence(context);
    }

    public static void setPushFence(Context context, boolean isPush, boolean isFence) {
        SharePreferenceUtils.setPushFence(context, isPush, isFence);
    }

    public static String[] getEmailPWDUserId(Context context) {
        return SharePreferenceUtils.getEmailPWDUserId(context);
    }

    public static void setPWDUidUserId(Context context, String pwd, String uid, String userid) {
        SharePreferenceUtils.setPWDUidUserId(context, pwd, uid, userid);
    }

    public static void setUseName(Context context, String uesName) {
        SharePreferenceUtils.setUseName(context, uesName);
    }

    public static void setPWD(Context context, String pwd) {
        SharePreferenceUtils.setPWD(context, pwd);
    }

    public static void setUserId(Context context, String userId) {
        SharePreferenceUtils.setUserId(context, userId);
    }

    public static void setUId(Context context, String uId) {
        SharePreferenceUtils.setUId(context, uId);
    }

    public static String getUID(Context context) {
        return SharePreferenceUtils.getUId(context);
    }

    /**
     * position2 is saved as the language code; the stored country is not changed.
     */
    public static void setCountryLanguageAndFirst(Context context, String position2, boolean isFirst) {
        SharePreferenceUtils.setCountryLanguageAndFirst(context, position2, isFirst);
    }

    public static String getLastOperateLight(Context context) {
        return SharePreferenceUtils.getLastOperateLight(context);
    }

    public static void setLastOperateLight(Context context, String position) {
        SharePreferenceUtils.setLastOperateLight(context, position);
    }

    /**
     * value_default is returned when the key is missing.
     */
    public static String getAny(Context context, String key, String value_default) {
        return SharePreferenceUtils.getAny(context, key, value_default);
    }

    public static void setAny(Context context, String key, String value) {
        SharePreferenceUtils.setAny(context, key, value);
    }
    /**
     * Returns -1 for a file theme and otherwise a number from 1 to 5; getThemeId returns the raw
     * stored number instead.
     */
    public static int getTheme(Context context) {
        return SharePreferenceUtils.getTheme(context);
    }

    public static int getThemeId(Context context) {
        return SharePreferenceUtils.getThemeId(context);
    }

    public static void setTheme(Context context, int theme) {
        SharePreferenceUtils.setTheme(context, theme);
    }
    public static void setTheme(Context context, int theme, boolean isFileTheme, String fileTheme) {
        SharePreferenceUtils.setTheme(context, theme, isFileTheme, fileTheme);
    }
}
