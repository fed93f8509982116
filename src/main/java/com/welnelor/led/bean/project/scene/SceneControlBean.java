/*
 * Reply model of GetInfraredList: the inherited status fields plus a list of keys, each with a
 * button id and a display name, both as text.
 */
package com.welnelor.led.bean.project.scene;

import java.util.List;

/**
 * GetInfraredList reply: the keys of one infrared controller.
 */
public class SceneControlBean extends BaseScene {
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public static class ReturnDataBean {
        private String button_id;
        private String button_name;

        public String getButton_id() {
            return button_id;
        }

        public String getButton_name() {
            return button_name;
        }
    }
}
