/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.welnelor.led.bean.project.householder;

public class AirInfraredLearnBean {
}
