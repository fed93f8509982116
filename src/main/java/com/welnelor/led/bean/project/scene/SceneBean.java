/*
 * Reply model of GetSceneList: the inherited return_code and error_message plus a list of scenes.
 * Each scene has an id, a name, an image and two flag strings kept as text.
 */
package com.welnelor.led.bean.project.scene;

import java.util.List;

/**
 * GetSceneList reply: the user's scenes.
 */
public class SceneBean extends BaseScene {
    /**
     * Null when the reply has no return_data; unlike DeviceListBean, the data here is a list
     * rather than one object.
     */
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public static class ReturnDataBean {
        private String scene_id;
        private String scene_name;
        private String scene_image;
        /**
         * "1" run by hand, "0" run on its timer.
         */
        private String exec_mode;
        /**
         * "0" timer on, "1" timer off.
         */
        private String is_period;

        public String getScene_id() {
            return scene_id;
        }

        public String getScene_name() {
            return scene_name;
        }

        public String getScene_image() {
            return scene_image;
        }

        public String getExec_mode() {
            return exec_mode;
        }

        public String getIs_period() {
            return is_period;
        }

        /**
         * The only setter, so is_period can be changed in place, for example to "1" to show the
         * timer as off.
         */
        public void setIs_period(String is_period) {
            this.is_period = is_period;
        }
    }
}
