/*
 * Section list entry built on the adapter library's SectionEntity. It is either a header with a
 * title or an item that wraps a SceneBean.ReturnDataBean. Header entries leave dataBean null.
 */
package com.welnelor.led.bean.project.scene;

import com.chad.library.adapter.base.entity.SectionEntity;

public class SceneSectionBean extends SectionEntity<SceneBean.ReturnDataBean> {
    private SceneBean.ReturnDataBean dataBean;

    public SceneSectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SceneSectionBean(SceneBean.ReturnDataBean dataBean) {
        super(dataBean);
        this.dataBean = dataBean;
    }

    public SceneBean.ReturnDataBean getDataBean() {
        return dataBean;
    }

    /**
     * This setter changes only this class's field; the value passed to the superclass constructor
     * is left as it was.
     */
    public void setDataBean(SceneBean.ReturnDataBean dataBean) {
        this.dataBean = dataBean;
    }
}
