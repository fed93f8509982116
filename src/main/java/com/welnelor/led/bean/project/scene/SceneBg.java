package com.welnelor.led.bean.project.scene;

import java.io.Serializable;
import java.util.List;

/**
 * GetSceneImage reply: the background images a scene can use.
 */
public class SceneBg extends BaseScene {
    private List<ReturnDataBean> return_data;

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    /**
     * Passed back to the scene editor as an intent extra.
     */
    public static class ReturnDataBean implements Serializable {
        private String image_url;

        public String getImage_url() {
            return image_url;
        }
    }
}
