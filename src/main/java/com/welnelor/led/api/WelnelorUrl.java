/*
 * Compile-time HTTP endpoint strings: two API bases, another base URL, a socket-address endpoint
 * and the scene execution endpoint.
 */
package com.welnelor.led.api;

public class WelnelorUrl {
    public static final String NEW_URL = "http://203.0.113.1:8084/api/welnelor";
    public static final String R2_BASE_URL = "http://203.0.113.1:8086/api/";
    public static final String URL = "http://baidu.com";

    /**
     * 获取socket地址
     */
    public static final String GET_SOCKET_URL = "http://203.0.113.1:8080/api/welnelor";

    public static final String EXECUTE_SITUATION_URL = "http://203.0.113.2:8787/WelnelorScene";

}
