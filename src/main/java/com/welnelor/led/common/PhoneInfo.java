/*
 * Reads phone and system details for an Activity. It covers telephony values through the
 * TelephonyManager fetched at construction, build fields, the airplane-mode setting, screen size,
 * manifest meta-data, and memory and CPU lines parsed from /proc. getInstance keeps one shared
 * instance and rebuilds it whenever a different Activity is passed, so later calls act on the
 * latest Activity. getAllInfo joins several of these values into one labelled line.
 */
package com.welnelor.led.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

/**
 * 
 * 功能： 获取手机相关信息
 */
public class PhoneInfo {
	private static PhoneInfo instance;
	private TelephonyManager tm;
	private Activity act;
	private PhoneInfo(Activity act){
		 tm =(TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE); 
		 this.act = act;
	}
	public static PhoneInfo getInstance(Activity act){
		if(instance == null){
			instance = new PhoneInfo(act);
		}else {
			// The comparison is by reference, so passing another Activity object replaces the
			// cached instance along with its TelephonyManager.
			if (instance.act != act) {
				instance = new PhoneInfo(act);
			}
		}
		return instance;
	}
	public String getAllInfo(){
		StringBuilder sb = new StringBuilder();
		sb.append("网络类型").append(getNetWorkType())
		.append("   ").append("手机型号").append(getModel())
		.append("   ").append("手机品牌").append(getBrand())
		.append("   ").append("系统版本号").append(getVersion())
		.append("   ").append("当前可用内存").append(getTotalMemory())
		.append("   ").append("CPU信息").append(Arrays.toString(getCpuInfo()));
		return sb.toString();
	}
	/**
	 * 功能：判断飞行模式是否开启
	 */
	public boolean isAirModeOpen(){
		// AIRPLANE_MODE_ON is read from Settings.System with a default of 0, so only a stored 1
		// counts as on.
		if(Settings.System.getInt(act.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1){
			return true;  
		}else{  
			return false;  
		}
	}
	/**
	 * 功能： 获取手机号
	 */
	public String getPhoneNumber(){
		// If the telephony service was not available at construction, the telephony getters return
		// null, or 0 for the network type.
		return tm == null ? null: tm.getLine1Number();
	} 
	/**
	 * 功能：获取network type，此处使用TelephonyManager里的常量
	 */
	public int getNetWorkType(){
		return tm == null ? 0 : tm.getNetworkType();
	}
	/**
	 * 功能：获取IMSI
	 */
	public String getIMSI(){
		return tm == null ? null : tm.getSubscriberId();
	}
	/**
	 * 功能：获取IMEI
	 */
	public String getIMEI(){
		return tm == null ? null:tm.getDeviceId();
	}
	/**
	 * 功能：获取手机型号
	 */
	public static String getModel(){
		return android.os.Build.MODEL;
	}
	/**
	 * 功能：获取手机品牌
	 */
	public static String getBrand(){
		return android.os.Build.BRAND;
	}
	/**
	 * 功能：获取系统安卓版本号字符串
	 */
	public static String getVersion(){
		return android.os.Build.VERSION.RELEASE;
	}
	/**
	 * 功能：从文件中读取系统总内存
	 */
	public String getTotalMemory(){
		String str1 = "/proc/meminfo";// 系统内存信息文件  
        String str2;  
        String[] arrayOfString;  
        long initial_memory = 0;  
  
        try {  
            FileReader localFileReader = new FileReader(str1);  
            BufferedReader localBufferedReader = new BufferedReader(  
                    localFileReader, 8192);  
            str2 = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小  
  
            arrayOfString = str2.split("\\s+");  
  
            // The first line is split on whitespace and token 1 is read as kilobytes, multiplied
            // as a long. For example, "MemTotal:  2048000 kB" gives 2048000 * 1024 = 2097152000
            // bytes.
            initial_memory = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte  
            localBufferedReader.close();  
  
        } catch (IOException e) {  
        }   
        // On IOException, initial_memory stays 0, so the formatted zero size is returned.
        return Formatter.formatFileSize(act, initial_memory);
	}
	/**
	 * 功能：获取window 显示屏的宽
	 */
	public int getScreenWidth(){
		return act.getWindowManager().getDefaultDisplay().getWidth();
	}
	/**
	 * 功能：获取window 显示屏的高
	 */
	public int getScreenHeight(){
		return act.getWindowManager().getDefaultDisplay().getHeight();
	}
	/**
	 * 功能：获得配置文件中的配置常量值
	 */
	public String getMetaData(String key){
		try {
			ApplicationInfo appInfo = act.getPackageManager()
			            .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// A missing metaData bundle throws NullPointerException, which the catch turns into ""
			// like any other failure. An absent key yields null from getString.
			return  appInfo.metaData.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 功能：获取包名
	 */
	public String getPackageName(){
		return act.getPackageName();
	}
	
	/**
	 * CPU信息
	 */
	public String[] getCpuInfo(){
		String str1 = "/proc/cpuinfo";// 系统CPU信息文件  
        String str2="";//读取CPU信息的临时变量,内容为每次读取的一行信息
        String[] cpuInfo={"",""};// 0-cpu型号;    1-cpu频率     装载cpu信息
        String[] arrayOfString;//临时数组，保存信息
        BufferedReader localBufferedReader = null;
        try 
        {  
            FileReader fr = new FileReader(str1);  
            localBufferedReader = new BufferedReader(fr, 8192);
            str2 = localBufferedReader.readLine();//从cpuinfo读出第一行信息,为型号  
            // Tokens from index 2 onward are joined, each followed by a space, so "Processor :
            // ARMv7 rev 2" gives "ARMv7 rev 2 ".
            arrayOfString = str2.split("\\s+");//取出有效信息  
            for(int i=2;i<arrayOfString.length;i++)
            {  
            	cpuInfo[0] = cpuInfo[0] + arrayOfString[i] + " ";//获取到cpu型号  
            }  
            str2 = localBufferedReader.readLine();//从cpuinfo读出第二行信息  
            arrayOfString = str2.split("\\s+");  
            // Token 2 of the second line fills the frequency slot. A short or missing line throws
            // a RuntimeException that is caught, leaving whatever was filled so far.
            cpuInfo[1] += arrayOfString[2];//获取到cpu频率  
            localBufferedReader.close();  
        } catch (IOException e) {
        } catch (RuntimeException e) {
        } finally {
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
        return cpuInfo;  
	}

}
