/*
 * Decodes account replies for login, registration, password reset and confirmation. Each method
 * runs the bytes through CheckParse.checkText, decodes the payload as UTF-8 and maps it to a
 * result code or object. On success, login passes its five "|" fields to getLoginInfo.
 * getLoginInfo parses the "#"-separated user record and calls setICGInfo for each "$"-separated
 * device entry. It writes the results into the PersonInfo static fields and stores the device list
 * through DBICGManager. setICGInfo also appends each device address to a shared StringBuilder,
 * which login then saves as the app's default light address.
 */
package com.welnelor.led.protocol.project.login;

import android.text.TextUtils;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.data.icg.LightData;
import com.welnelor.led.data.login.LoginData;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.protocol.project.CheckParse;
import com.welnelor.led.utils.ParseUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserParse {
    /**
     * 登录结果解析
     */
    public static LoginData login(byte[] datas){
        Object[] objects = CheckParse.checkText(datas);
        boolean result = (boolean) objects[0];
        byte[] context = (byte[]) objects[1];
        if (result) {
            try {
                String text = new String(context, "UTF-8");
                Debug.E("Login结果", text);
                // The -1 limit keeps trailing empty fields, so "00|a|b|c|" still gives five parts,
                // with an empty last one that leads to "05".
                String[] loginInfo = text.split("\\|",-1);
                Debug.E("Login结果", "      " + loginInfo.length);
                // A wrong field count, a failed check or any exception gives "03". If field 4 is
                // not "Y", the result is "05". If field 0 is anything other than "00", that value
                // itself becomes the code.
                if (loginInfo.length == 5){
                    if (loginInfo[4].equals("Y")){
                        if (loginInfo[0].equals("00")){
                            StringBuilder sb = new StringBuilder();
                            List<LightData> nameBeens = new ArrayList<>();
                            LoginData infoData = getLoginInfo(loginInfo,sb,nameBeens);
                            if (infoData != null) {
                                // sb was filled by setICGInfo with each parsed address followed by
                                // "|", for example "A|B|".
                                WelneLorApp.getInstance().setDefault_light_address(sb.toString());
                                return infoData;
                            } else {

                                return new LoginData("03");
                            }
                        }
                        return new LoginData(loginInfo[0]);
                    }else {
                        return new LoginData("05");
                    }
                }
                return new LoginData("03");
            } catch (Exception e) {
                return new LoginData("03");
            }
        }
        return new LoginData("03");
    }


    public static final boolean code(byte[] datas){
        Object[] objects = CheckParse.checkText(datas);
        boolean result = (boolean) objects[0];
        byte[] context = (byte[]) objects[1];
        {
            if (result) {
                try {
                    String text = new String(context, "UTF-8");
                    // The result is true only when the whole decoded payload is exactly "Y".
                    if (text.equals("Y"))
                        return true;
                    return false;
                } catch (UnsupportedEncodingException e) {
                    return false;
                }
            }
        }
        return false;
    }


    /**
     * 注册接口解析
     */
    public static final String register(byte[] datas){
        Object[] objects = CheckParse.checkText(datas);
        boolean result = (boolean) objects[0];
        byte[] context = (byte[]) objects[1];
        if (result) {
            try {
                String text = new String(context, "UTF-8");
                // A payload ending in "Y" yields its first two characters, so "00Y" gives "00".
                // Any other payload gives "06", and a failed check or decoding error gives "05".
                if(text.endsWith("Y")){
                    return text.substring(0,2);
                }else{
                    return "06";
                }
            } catch (UnsupportedEncodingException e) {
                return "05";
            }
        }
        return "05";
    }


    public static boolean sureOk(byte[] datas){
        Object[] objects = CheckParse.checkText(datas);
        boolean result = (boolean) objects[0];
        byte[] context = (byte[]) objects[1];
        if (result) {
            try {
                String text = new String(context, "UTF-8");
                text.substring(0,text.length()-1);
                // The result is true only when the decoded payload equals "Y".
                if (text.equals("Y")){
                    return true;
                }else {
                    return false;
                }

            } catch (UnsupportedEncodingException e) {
                return false;
            }
        }
        return false;
    }

    public static final String forgetPwd(byte[] datas){
        Object[] objects = CheckParse.checkText(datas);
        boolean result = (boolean) objects[0];
        byte[] context = (byte[]) objects[1];
        if (result) {
            try {
                String text = new String(context, "UTF-8");
                // This follows the same pattern as register, but returns "04" when the payload
                // does not end in "Y" and "03" when the check or decoding fails.
                if(text.endsWith("Y")){
                    return text.substring(0,2);
                }else{
                    return "04";
                }
            } catch (UnsupportedEncodingException e) {
                return "03";
            }
        }
        return "03";
    }

    private static LoginData getLoginInfo(String[] loginData, StringBuilder sb, List<LightData> nameBeens) {

        Map<String, String> list_name = new HashMap<>();
        String auth_rt = loginData[0];
        String auth_Token = loginData[2];
        String uid = loginData[3];
        // The user record must have five or six "#" fields. user[0] becomes the user name, or
        // user[1] if user[0] is empty, and the name stays empty if both are. user[2] is converted
        // by ParseUtils.convertASCIIToString. An optional user[5] holds the device list.
        String[] user = loginData[1].split("\\#",-1);
        if (user.length == 6 || user.length == 5){
            String userName = "";
          if (!user[0].equals("")){
              userName = user[0];
          }else if (!user[1].equals("")){
              userName = user[1];
          }
            String nickName = ParseUtils.convertASCIIToString(user[2]);
            String thirdToken = user[3];
            String iconUrl = user[4];
            List<ICGData> icgDatas = new ArrayList<>();
            if (user.length == 6){
                // Device entries are separated by "$". Entries that setICGInfo rejects are
                // skipped, and each accepted one is keyed in list_name by address plus uid.
                String[] icgInfoS1 = user[5].split("\\$",-1);
                int len = icgInfoS1.length;
                for (int i = 0;i < len;i++){
                    ICGData icgData = setICGInfo(icgInfoS1[i],uid,sb,nameBeens);
                    if (icgData != null){
                        icgDatas.add(icgData);
                        String s = icgData.getICG_Address()+ uid;
                        String n = icgData.getLight_name();
                        list_name.put(s, n);
                    }

                }
            }
            LoginData loginData1 = new LoginData(auth_rt,auth_Token,uid,userName,nickName,thirdToken,iconUrl,icgDatas);
            Debug.E("loginEntry信息",loginData1.toString());
            // The PersonInfo statics and the database are written before the uid check below. So a
            // reply with an empty uid still replaces the stored values, and login then answers
            // "03".
            PersonInfo.AUTH_RT = auth_rt;
            PersonInfo.AUTH_TOKEN = auth_Token;
            PersonInfo.UID = uid;
            PersonInfo.USER_NAME = userName;
            PersonInfo.NICK_NAME = nickName;
            PersonInfo.THIRD_TOKEN = thirdToken;
            PersonInfo.ICON_URL = iconUrl;
            DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).initICGData(PersonInfo.UID,icgDatas);

            if (TextUtils.isEmpty(PersonInfo.UID)){
                return null;
            }
            return loginData1;
        }else {
            return null;
        }
    }


    private static final ICGData setICGInfo(String icgInfo, String uid, StringBuilder sb, List<LightData> nameBeens){
        ICGData icgData = new ICGData();
        String[] icgInfo1s = icgInfo.split("\\^",-1);
        // An entry needs exactly four "^" fields: address, SSID, network password and a
        // "~"-separated triple of type, version and IP. Anything else yields null and adds nothing
        // to sb or nameBeens.
        if (icgInfo1s.length == 4){
            icgData.setICG_Address(icgInfo1s[0]);
            icgData.setSSID(icgInfo1s[1]);
            icgData.setNet_pwd(icgInfo1s[2]);
            String[] icgInfo2s = icgInfo1s[3].split("\\~",-1);
            if (icgInfo2s.length == 3){
                icgData.setLighttype(icgInfo2s[0]);
                icgData.setLightversion(icgInfo2s[1]);
                icgData.setLightip(icgInfo2s[2]);

                icgData.setMode("04");
                String lightName;
                // A light name already stored for this uid and address is used. Otherwise the last
                // four characters of the address become the name and are inserted into the
                // database, so "AABBCCDDEEFF" gives "EEFF".
                LightData lightData = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).queryDatas(uid, icgData.getICG_Address());
                if (lightData == null){
                    String address = icgData.getICG_Address();
                    String last4Address = address.substring(address.length() - 4,address.length());
                    DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).insertLightData(uid,icgData.getICG_Address(),last4Address);
                    lightName = last4Address;
                }else {
                    lightName = lightData.getLight_name();
                }
                    icgData.setLight_name(lightName);
                // Only fully parsed devices reach sb, each one followed by "|".
                sb.append(icgData.getICG_Address());
                sb.append("|");
                LightData lightData1 = new LightData(icgData.getLight_name(),icgData.getICG_Address());
                nameBeens.add(lightData1);
                return icgData;
            }
        }
        return null;
    }
}
