package com.welnelor.led.mvp.http;

import com.welnelor.led.api.WelnelorUrl;

import java.util.Map;

/**
 * The same form post, to the newer form API server.
 */
public class NewBaseHttpInteractorImpl extends BaseHttpInteractorImpl {

    public NewBaseHttpInteractorImpl(Map<String, String> params) {
        super(WelnelorUrl.NEW_URL, params);
    }
}
