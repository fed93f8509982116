/*
 * Holds what a login request returns: tokens, user id, username, nickname, icon URL, a token from
 * a third-party login, and the user's list of ICGData lights. Every String field starts as "", so
 * objects from the no-argument or one-argument constructor report empty strings rather than null.
 * ICG_Info has no initialiser and stays null in those cases.
 */
package com.welnelor.led.data.login;

import com.welnelor.led.data.icg.ICGData;

import java.util.List;

/**
 * 登录请求返回数据的封装
 */
public class LoginData {

    /* 用户登录的秘钥
     * "Auth-RT"
     */
    private String Auth_RT="";


    /* 秘钥
     * "auth_token"
     */
    private String auth_token="";

    /* 用户id
     * "uid"
     */
    private String uid="";

    /* 用户名
     * "username"
     */
    private String username="";

    /* 头像地址
     * "iconUrl"
     */
    private String iconUrl="";


    /**
     * Null unless set by the eight-argument constructor or setICG_Info; the list reference is kept
     * as passed.
     */
    private List<ICGData> ICG_Info;


    /**
     * Defaults to "", like the other String fields, so getNickname returns "" rather than null
     * when the field was never set.
     */
    private String nickname="";

    public String getThirdToken() {
        return thirdToken;
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }

    /**
     * 三方登录记录的token
     */
    private String thirdToken="";

    /**
     * The parameter order is nickname, then thirdToken, then iconUrl, which differs from the order
     * the fields are declared in. Each argument is assigned as given, so a null argument replaces
     * the "" default.
     */
    public LoginData(String auth_RT, String auth_token, String uid, String username, String nickname, String thirdToken, String iconUrl,List<ICGData> ICG_Info) {
        Auth_RT = auth_RT;
        this.auth_token = auth_token;
        this.uid = uid;
        this.username = username;
        this.nickname=nickname;
        this.iconUrl = iconUrl;
        this.ICG_Info = ICG_Info;
        this.thirdToken=thirdToken;
    }

    /**
     * Sets only Auth_RT; every other string keeps its "" default and ICG_Info stays null.
     */
    public LoginData(String auth_RT) {
        Auth_RT = auth_RT;
    }

    public LoginData() {
    }

    public String getAuth_RT() {
        return Auth_RT;
    }

    public void setAuth_RT(String auth_RT) {
        Auth_RT = auth_RT;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
    public List<ICGData> getICG_Info() {
        return ICG_Info;
    }

    public void setICG_Info(List<ICGData> ICG_Info) {
        this.ICG_Info = ICG_Info;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        // Includes ICG_Info, which appends each ICGData's own toString, or "null" when the list
        // was never set.
        return "LoginData{" +
                "Auth_RT='" + Auth_RT + '\'' +
                ", auth_token='" + auth_token + '\'' +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", ICG_Info=" + ICG_Info +
                ", nickname='" + nickname + '\'' +
                ", thirdToken='" + thirdToken + '\'' +
                '}';
    }
}
