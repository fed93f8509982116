/*
 * Both methods only set the given text on the TextView; the baseSize argument is never read.
 */
package com.welnelor.led.utils;

import android.widget.TextView;

public class TextAutoUtils {

    public static void adjustTVTextSize1(TextView view, String textString, float baseSize) {
        view.setText(textString);
    }

    public static void adjustTVTextSize(TextView view, String textString, float baseSize) {
        view.setText(textString);
    }

}
