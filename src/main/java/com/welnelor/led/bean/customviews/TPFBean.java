/*
 * A Point that carries two boolean flags, drawArc and arcNext, next to its inherited public x and
 * y. Both flags are false unless set, either at construction or through the setters. toString
 * prints the flags first and the coordinates after them.
 */
package com.welnelor.led.bean.customviews;

import android.graphics.Point;

public class TPFBean extends Point {
    private boolean drawArc =false;
    private boolean arcNext =false;

    /**
     * Both flags stay false, so the point is plain until a setter changes them.
     */
    public TPFBean(int x, int y) {
        super(x,y);
    }

    public TPFBean(int x, int y, boolean drawArc, boolean arcNext) {
        super(x,y);
        this.drawArc = drawArc;
        this.arcNext = arcNext;
    }

    @Override
    public String toString() {
        return "TPFBean{" +
                "drawArc=" + drawArc +
                ", arcNext=" + arcNext +
                ", x=" + x +
                ", y=" + y +
                '}';
    }

    public boolean isDrawArc() {
        return drawArc;
    }

    public void setDrawArc(boolean drawArc) {
        this.drawArc = drawArc;
    }

    public boolean isArcNext() {
        return arcNext;
    }

    public void setArcNext(boolean arcNext) {
        this.arcNext = arcNext;
    }
}
