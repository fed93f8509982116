package com.welnelor.led.utils;

import com.google.gson.Gson;

public class GsonUtils {

    /**
     * The form API answers with its payload encoded once more as a JSON string
     * ("[{\"name\":...}]"); that gives back the payload text. Any other body is returned as it is.
     */
    public static String jsonString(String body) {
        if (body != null && body.startsWith("\"")) {
            return new Gson().fromJson(body, String.class);
        }
        return body;
    }
}
