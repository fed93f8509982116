// Stand-in for the com.maning.mndialoglibrary library: a small replacement written from this app's
// calls. The look of an MStatusDialog: box colour, text colour and size (sp), stroke, corner
// radius, padding and icon size (dp).
package com.maning.mndialoglibrary.config;

import android.graphics.Color;

public class MDialogConfig {
    public int backgroundViewColor = Color.parseColor("#b2000000");
    public int textColor = Color.WHITE;
    public int strokeColor = Color.TRANSPARENT;
    public float strokeWidth;
    public float cornerRadius = 6;
    public float textSize = 14;
    public int paddingLeft = 20;
    public int paddingTop = 10;
    public int paddingRight = 20;
    public int paddingBottom = 10;
    public int imgWidth = 40;
    public int imgHeight = 40;

    public static class Builder {
        private final MDialogConfig config = new MDialogConfig();

        public Builder setBackgroundViewColor(int color) {
            config.backgroundViewColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            config.textColor = color;
            return this;
        }

        public Builder setStrokeColor(int color) {
            config.strokeColor = color;
            return this;
        }

        public Builder setStrokeWidth(float width) {
            config.strokeWidth = width;
            return this;
        }

        public Builder setCornerRadius(float radius) {
            config.cornerRadius = radius;
            return this;
        }

        public Builder setTextSize(float sp) {
            config.textSize = sp;
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            config.paddingLeft = left;
            config.paddingTop = top;
            config.paddingRight = right;
            config.paddingBottom = bottom;
            return this;
        }

        public Builder setImgWidthAndHeight(int width, int height) {
            config.imgWidth = width;
            config.imgHeight = height;
            return this;
        }

        public MDialogConfig build() {
            return config;
        }
    }
}
