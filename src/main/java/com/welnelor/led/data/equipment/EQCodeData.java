/*
 * Plain mutable holder of 18 string fields, with a getter and setter for each. It has one
 * constructor that takes all the fields in declaration order and one that takes none. Unlike the
 * other data classes here it does not implement Serializable, so it cannot go where Java
 * serialization is required.
 */
package com.welnelor.led.data.equipment;

public class EQCodeData {

    /**
     * Fields are package-private, so classes in this package can read or change them without the
     * accessors. Each starts as "", so a no-argument instance returns empty strings, never null.
     */
    String name = "";
    String brand = "";
    String typeName = "";
    String controlName = "";
    String background = "";
    String textContent = "";
    String picture = "";
    /**
     * X, Y, H and W are kept as strings; nothing here parses or range-checks them.
     */
    String X = "";
    String Y = "";
    String H = "";
    String W = "";
    String viewContent = "";
    String viewY = "";
    String viewH = "";
    String dataId = "";
    String code = "";
    String controllerId = "";
    String animationId = "";

    /**
     * Leaves every field at "", which is the only way this class guarantees non-null values.
     */
    public EQCodeData() {
    }

    /**
     * Takes 18 positional Strings in field order. Arguments of the same type can be swapped
     * without a compile error, and a null argument replaces the "" default.
     */
    public EQCodeData(String name, String brand, String typeName, String controlName, String background, String textContent, String picture, String x, String y, String h, String w, String viewContent, String viewY, String viewH, String dataId, String code, String controllerId, String animationId) {
        this.name = name;
        this.brand = brand;
        this.typeName = typeName;
        this.controlName = controlName;
        this.background = background;
        this.textContent = textContent;
        this.picture = picture;
        // These four fields have capitalised names, so they need no this. prefix to be told apart
        // from the lowercase parameters.
        X = x;
        Y = y;
        H = h;
        W = w;
        this.viewContent = viewContent;
        this.viewY = viewY;
        this.viewH = viewH;
        this.dataId = dataId;
        this.code = code;
        this.controllerId = controllerId;
        this.animationId = animationId;
    }

    public String getBrand() {
        return brand;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }


    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getControlName() {
        return controlName;
    }

    public void setControlName(String controlName) {
        this.controlName = controlName;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getX() {
        return X;
    }

    public void setX(String x) {
        X = x;
    }

    public String getY() {
        return Y;
    }

    public void setY(String y) {
        Y = y;
    }

    public String getH() {
        return H;
    }

    public void setH(String h) {
        H = h;
    }

    public String getW() {
        return W;
    }

    public void setW(String w) {
        W = w;
    }

    public String getViewContent() {
        return viewContent;
    }

    public void setViewContent(String viewContent) {
        this.viewContent = viewContent;
    }

    public String getViewY() {
        return viewY;
    }

    public void setViewY(String viewY) {
        this.viewY = viewY;
    }

    public String getViewH() {
        return viewH;
    }

    public void setViewH(String viewH) {
        this.viewH = viewH;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getControllerId() {
        return controllerId;
    }

    public void setControllerId(String controllerId) {
        this.controllerId = controllerId;
    }

    public String getAnimationId() {
        return animationId;
    }

    public void setAnimationId(String animationId) {
        this.animationId = animationId;
    }

}
