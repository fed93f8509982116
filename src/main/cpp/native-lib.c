/*
 * native-lib: hsvToRgb for LampICGAct and SituationLampICGAct.
 * h in degrees (0-360), s and v in 0..1; returns {r, g, b}, each 0..255.
 */
#include <jni.h>
#include <math.h>

static jintArray hsv_to_rgb(JNIEnv *env, jfloat h, jfloat s, jfloat v) {
    float hh = fmodf(h, 360.0f), r, g, b;
    if (hh < 0) hh += 360.0f;
    float c = v * s;
    float x = c * (1.0f - fabsf(fmodf(hh / 60.0f, 2.0f) - 1.0f));
    float m = v - c;
    switch ((int) (hh / 60.0f)) {
        case 0: r = c; g = x; b = 0; break;
        case 1: r = x; g = c; b = 0; break;
        case 2: r = 0; g = c; b = x; break;
        case 3: r = 0; g = x; b = c; break;
        case 4: r = x; g = 0; b = c; break;
        default: r = c; g = 0; b = x; break;
    }
    jint rgb[3] = {(jint) lroundf((r + m) * 255), (jint) lroundf((g + m) * 255), (jint) lroundf((b + m) * 255)};
    jintArray out = (*env)->NewIntArray(env, 3);
    if (out != NULL) (*env)->SetIntArrayRegion(env, out, 0, 3, rgb);
    return out;
}

JNIEXPORT jintArray JNICALL
Java_com_welnelor_led_ui_project_icg_control_LampICGAct_hsvToRgb(JNIEnv *env, jclass cls, jfloat h, jfloat s, jfloat v) {
    return hsv_to_rgb(env, h, s, v);
}

JNIEXPORT jintArray JNICALL
Java_com_welnelor_led_ui_project_situation_icg_SituationLampICGAct_hsvToRgb(JNIEnv *env, jclass cls, jfloat h, jfloat s, jfloat v) {
    return hsv_to_rgb(env, h, s, v);
}
