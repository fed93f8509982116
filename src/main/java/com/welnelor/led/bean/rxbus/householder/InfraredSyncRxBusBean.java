/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.welnelor.led.bean.rxbus.householder;

public class InfraredSyncRxBusBean
{
}
