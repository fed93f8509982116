package com.welnelor.led.bean.project.selecttheme;

/**
 * One background on offer; it starts selected when its id is the stored theme id.
 */
public class ThemeBGBean {
    private int resId;
    private boolean isSelect;
    private boolean isFile;
    private int id;

    public ThemeBGBean(int resId, int themeId, boolean isFile, int id) {
        this.resId = resId;
        this.isSelect = themeId == id;
        this.isFile = isFile;
        this.id = id;
    }

    public int getResId() {
        return resId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isFile() {
        return isFile;
    }

    public int getId() {
        return id;
    }
}
