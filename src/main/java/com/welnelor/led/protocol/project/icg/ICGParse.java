/*
 * Converts checked frames into ICGData objects, strings, lists and maps. Every method first runs
 * CheckParse.checkText and goes no further when the check fails, returning null where it returns a
 * value. Otherwise it decodes the value bytes as UTF-8 text read at fixed character positions,
 * with the first 12 characters as the ICG address wherever an address is read. Methods that catch
 * Exception return null on short or non-numeric text, while those catching only
 * UnsupportedEncodingException let such errors escape. onlineICGState writes its results back
 * through DBICGManager for the user in PersonInfo.UID.
 */
package com.welnelor.led.protocol.project.icg;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.icg.ICGData;
import com.welnelor.led.data.icg.UpdateData;
import com.welnelor.led.db.DBICGManager;
import com.welnelor.led.db.DBManager;
import com.welnelor.led.log.Debug;
import com.welnelor.led.protocol.project.CheckParse;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICGParse {

	public static ICGData oneICGOpen(byte[] ret){
		Object[] objects = CheckParse.checkText(ret);
		if((boolean) objects[0]){
			byte[] value = (byte[]) objects[1];
			try {
				String content = new String(value,"UTF-8");
				ICGData data = new ICGData();
				// Characters 0 to 11 hold the address and character 12 the open flag, where only
				// "1" means open; text shorter than 13 characters throws inside the try and gives
				// null.
				data.setICG_Address(content.substring(0, 12));
				Debug.E("icg data",content.substring(12, 13));
				data.setFlagIsOpen(content.substring(12, 13).equals("1"));
				return data;
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	public static ICGData oneICGColorStrength(byte[] ret){
		Object[] objects = CheckParse.checkText(ret);
		if((boolean) objects[0]){
			byte[] value = (byte[]) objects[1];
			try {
				String content = new String(value,"UTF-8");
				ICGData data = new ICGData();
				data.setICG_Address(content.substring(0, 12));
				Debug.E("LIGHT MODE", ""+content.substring(12,14));
				// Characters 12 and 13 select the mode. For "00" and "04", characters 14-15 and
				// 16-17 are parsed as decimal strength and ctscale, so "...045030" gives mode 04,
				// strength 50 and ctscale 30. "00" marks the lamp closed, while "01" and "02" use
				// a fixed strength of 1 and ctscale of 10. An unknown code leaves the mode and the
				// open flag unset but still returns the object.
				switch (content.substring(12,14)) {
				case "00":
					data.setMode("00");
					data.setStrength(Integer.valueOf(content.substring(14,16)));
					data.setCtscale(Integer.valueOf(content.substring(16,18)));
					
					data.setFlagIsOpen(false);
					break;
				case "01":
					data.setMode("01");
					data.setStrength(1);
					data.setCtscale(10);
					
					data.setFlagIsOpen(true);
					break;
				case "02":
					data.setMode("02");
					data.setStrength(1);
					data.setCtscale(10);
					
					data.setFlagIsOpen(true);
					break;
				case "04" :
					int strength = Integer.valueOf(content.substring(14,16));
					Debug.E("LIGHT MODE", "1   "+content.substring(14,16));
					int color = Integer.valueOf(content.substring(16,18));
					Debug.E("LIGHT MODE", "2  "+content.substring(16,18));
					data.setStrength(strength);
					data.setCtscale(color);
					data.setMode("04");
					data.setFlagIsOpen(true);
					break;
				default:
					break;
				}
				return data;
			} catch (Exception e) {
			}
		}
		return null;
	
	}
	
	public static ICGData oneICGMode(byte[] ret){
		Object[] objects = CheckParse.checkText(ret);
		if((boolean) objects[0]){
			byte[] value = (byte[]) objects[1];
			try {
				String content = new String(value,"UTF-8");
				ICGData data = new ICGData();
				data.setICG_Address(content.substring(0, 12));
				
				// Unlike oneICGColorStrength, this method stores any unrecognised mode code as
				// "04", and only "01" and "02" set strength and ctscale.
				switch (content.substring(12,14)) {
				case "00":
					data.setMode("00");
					break;
				case "01":
					data.setMode("01");
					data.setStrength(1);
					data.setCtscale(10);
					break;
				case "02":
					data.setMode("02");
					data.setStrength(1);
					data.setCtscale(10);
					break;
				case "04" :
					data.setMode("04");
					break;
				default:
					data.setMode("04");
					break;
				}
				return data;
			} catch (Exception e) {
			}
		}
		return null;
	}

	
	public static String oneICGMacAddress(byte[] ret){
		Object[] objects = CheckParse.checkText(ret);
		if((boolean) objects[0]){
			byte[] value = (byte[]) objects[1];
			try {
				// The whole value text is returned without any length or format check, so an empty
				// value gives an empty string rather than null.
				String content = new String(value,"UTF-8");
				Debug.E("解析", "mac :"+content);
				return content;
			} catch (Exception e) {
			}
		}
		return null;
	} 
	
	public final static ICGData oneICGState(byte[] ret){
		Object[] objects = CheckParse.checkText(ret);
		if((boolean) objects[0]){
			byte[] value = (byte[]) objects[1];
			try {
				String content = new String(value,"UTF-8");
				// Exactly 29 characters are required, and other lengths give null. The layout is
				// the same as in oneICGColorStrength except that character 14 is skipped, so
				// strength sits at 15-16 and ctscale at 17-18, and a final 'Y' means online.
				if(content.length()==29){
					ICGData data = new ICGData();
					if(content.endsWith("Y")){
						data.setFlagIsOnline(true);
					}else{
						data.setFlagIsOnline(false);
					}
					
					data.setICG_Address(content.substring(0, 12));
					Debug.E("LIGHT MODE", ""+content.substring(12,14));
					switch (content.substring(12,14)) {
					case "00":
						data.setMode("00");
						// Integer.valueOf on a non-digit field throws NumberFormatException, which
						// is not caught here and so leaves this method.
						data.setStrength(Integer.valueOf(content.substring(15,17)));
						data.setCtscale(Integer.valueOf(content.substring(17,19)));
						
						data.setFlagIsOpen(false);
						break;
					case "01":
						data.setMode("01");
						data.setStrength(1);
						data.setCtscale(10);
						
						data.setFlagIsOpen(true);
						break;
					case "02":
						data.setMode("02");
						data.setStrength(1);
						data.setCtscale(10);
						
						data.setFlagIsOpen(true);
						break;
					case "04" :
						int strength = Integer.valueOf(content.substring(15,17));
						Debug.E("LIGHT MODE", "1   "+content.substring(15,17));
						int color = Integer.valueOf(content.substring(17,19));
						Debug.E("LIGHT MODE", "2  "+content.substring(17,19));
						data.setStrength(strength);
						data.setCtscale(color);
						data.setMode("04");
						data.setFlagIsOpen(true);
						break;
					default:
						break;
					}
					Debug.E("LIGHT MODE","query "+data);
					return data;
				}else{
					return null;
				}
			} catch (UnsupportedEncodingException e) {
			}
		}
		return null;
	}
	
	public final static ICGData oneLampICGState(byte[] ret){
		Object[] objects = CheckParse.checkText(ret);
		if((boolean) objects[0]){
			byte[] value = (byte[]) objects[1];
			try {
				String content = new String(value,"UTF-8");
				// Exactly 26 characters are required: 0-11 address, 12 open flag ("1" means open),
				// 13-14 lamp mode, 15-16 strength, 17-18 ctscale, 19-20 mode, 21-24 HSV, and 25 is
				// 'Y' when online.
				if(content.length()==26){
					ICGData data = new ICGData();
					if(content.endsWith("Y")){
						data.setFlagIsOnline(true);
					}else{
						data.setFlagIsOnline(false);
					}
					
					data.setICG_Address(content.substring(0, 12));
					
					data.setFlagIsOpen(content.substring(12,13).equals("1"));
					
					data.setLamp_mode(content.substring(13,15));
					
					data.setStrength(Integer.parseInt(content.substring(15,17)));
					
					data.setCtscale(Integer.parseInt(content.substring(17,19)));
					
					data.setMode(content.substring(19, 21));
					
					data.setLamp_hsv(content.substring(21, 25));
					Debug.E("LIGHT hsv", ""+content.substring(21, 25));
					
					Debug.E("LIGHT MODE","query "+data);
					return data;
					
				}
				return null;
			} catch (UnsupportedEncodingException e) {
			}
		}
		return null;
	}
	
	
	
	public final static ICGData oneThreeICGState(byte[] ret){
		Object[] objects = CheckParse.checkText(ret);
		if((boolean) objects[0]){
			byte[] value = (byte[]) objects[1];
			try {
				String content = new String(value,"UTF-8");
				Debug.E("5092", content);
				// Exactly 39 characters are required: 0-11 address, 13-14 mode, 15 light switch,
				// 16-17 night value, 19-21 petal control, 23-24 strength, 25-26 ctscale, and a
				// final 'Y' when online; characters 12, 18, 22 and 27-37 are not read.
				if(content.length()==39){
					ICGData data = new ICGData();
					if(content.endsWith("Y")){
						data.setFlagIsOnline(true);
					}else{
						data.setFlagIsOnline(false);
					}
					
					data.setLight_switch(content.substring(15,16));
					
					
					
					data.setICG_Address(content.substring(0, 12));
					data.setStrength(Integer.parseInt(content.substring(23, 25)));
					
					data.setCtscale(Integer.parseInt(content.substring(25,27)));
					
					data.setMode(content.substring(13,15));
					
					data.setLight_night(content.substring(16, 18));
					data.setPetal_control(content.substring(19, 22));
					
					// Any mode other than "00" counts as open.
					data.setFlagIsOpen(!content.substring(13,15).equals("00"));
					Debug.E("LIGHT MODE", ""+content.substring(19, 21));
					
					Debug.E("LIGHT MODE","query "+data);
					return data;
					
				}
				return null;
			} catch (UnsupportedEncodingException e) {
			}
		}
		return null;
	}
	
	public static ICGData oneICGOffLine(byte[] ret){
		Object[] objects = CheckParse.checkText(ret);
		if((boolean) objects[0]){
			byte[] value = (byte[]) objects[1];
			try {
				String content = new String(value,"UTF-8");
				Debug.E("5008", content);
				
				ICGData data = new ICGData();
				// There is no length check, so fewer than 12 characters throws inside the try and
				// gives null; online is true only when the text ends with 'Y'.
				data.setICG_Address(content.substring(0, 12));
				
				data.setFlagIsOnline(content.endsWith("Y"));
				Debug.E("MAC", data.getICG_Address()+" "+data.isFlagIsOnline());
				return data;
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	public static String connectVol(byte[] ret){
		Object[] objects = CheckParse.checkText(ret);
		if((boolean) objects[0]){
			byte[] value = (byte[]) objects[1];
			try {
				String content = new String(value,"UTF-8");
				Debug.E("解析", "2 :"+content);
				// An empty value returns null, the same result as a failed checksum.
				if (content.length()>0) {
					return content;
				}
			} catch (UnsupportedEncodingException e) {
			}
		}
		return null;
	}
	
	
	public static void onlineICGState(byte[] ret){
		Object[] objects = CheckParse.checkText(ret);
		if((boolean) objects[0]){
			byte[] value = (byte[]) objects[1];
			try {
				// The stored list is loaded before the value is examined, so it is read even when
				// the value turns out empty and nothing is written.
				List<ICGData> listICG = DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).getICGData(PersonInfo.UID);
				Debug.E("online light", "get icg data :  "+listICG);
				String content = new String(value,"UTF-8");
				if(!content.equals("")){
					// Entries are "address~state" pairs joined by '|'. An entry that does not
					// split into exactly two parts is skipped, and a repeated address keeps its
					// last state. For example, "123456789012~1|210987654321~0" marks both lamps
					// online, the first open and the second closed.
					String[] icgStates = content.split("\\|");
					
					Map<String,String> mapLight = new HashMap<String, String>();
					for (int i = 0; i < icgStates.length; i++) {
						String[] light = icgStates[i].split("\\~");
						if(light.length==2){
							mapLight.put(light[0], light[1]);
						}
					}
					
					Debug.E("SHEN ME", "1    "+mapLight);
					// Only stored lamps whose address appears in the text are changed, the rest
					// keep their previous flags, and the whole list is then written back.
					for (int i = 0; i < listICG.size(); i++) {
						if(mapLight.containsKey(listICG.get(i).getICG_Address())){
							Debug.E("SHEN ME", "2  laile ?");
							ICGData light = listICG.get(i);
							light.setFlagIsOnline(true);
							light.setFlagIsOpen(mapLight.get(light.getICG_Address()).equals("1"));
						}
					}
					Debug.E("SHEN ME", "3 "+listICG);
					DBICGManager.newInstance(DBManager.getInstance(WelneLorApp.getInstance())).updateICGData(PersonInfo.UID, listICG);
				}
			} catch (UnsupportedEncodingException e) {
			}
		}
	}
	
	
	public static Map<String,UpdateData> version(byte[] ret){
		Object[] objects = CheckParse.checkText(ret);
		if((boolean) objects[0]){
			byte[] value = (byte[]) objects[1];
			Map<String,UpdateData> map = new HashMap<String, UpdateData>();
			try {
				String content = new String(value,"UTF-8");
				// The text is accepted only with a trailing 'Y', which is stripped before records
				// are split on '|' and fields on '~'.
				if(content.endsWith("Y")){
					String content_ = content.substring(0, content.length()-1);
					String[] entries = content_.split("\\|");
					Debug.E("解析", "4: update "+content_);
					for (int i = 0; i < entries.length; i++) {
						// Each record needs at least six fields, and a shorter one throws, which
						// is caught and makes the whole result null. String.split drops trailing
						// empty fields, so a record whose last field is empty also counts as
						// short.
						String[] s = entries[i].split("\\~");
						long l = 0;
						// An empty third field becomes 0, and a non-numeric one nulls the whole
						// result; records with the same lighttype overwrite earlier ones in the
						// map.
						if(s[2]!=null && !"".equals(s[2])){
							 l =Long.valueOf(s[2]);
						}
						UpdateData upData = new UpdateData(s[0], s[1], l, s[3], s[4], s[5]);
						map.put(upData.getLighttype(), upData);
					}
					return map;
				}
				return null;
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	public static List<String> searchICGs(byte[] ret){
		Object[] objects = CheckParse.checkText(ret);
		if((boolean) objects[0]){
			byte[] value = (byte[]) objects[1];
			try {
				String content = new String(value,"UTF-8");
				// For an array holding exactly one frame, copying ret.length-23 bytes from offset
				// 17 takes the whole value except its final 'Y'. For example, a 25-byte value
				// "123456789012ABCDEFABCDEFY" gives a 47-byte frame, and the 24 copied bytes form
				// two 12-character addresses.
				if(ret.length>23 && content.endsWith("Y")){
					byte[] lamps = new byte[ret.length-23];
					System.arraycopy(ret, 17, lamps, 0, ret.length-23);
					String content_lamps = new String(lamps,"UTF-8");
					// Integer division drops any tail shorter than 12 characters, and a repeated
					// address is kept only once, in first-seen order.
					int length = content_lamps.length()/12;
					List<String> listLamp = new ArrayList<String>();
					for (int i = 0; i < length; i++) {
						String lampTag = content_lamps.substring(i*12, (i+1)*12);
						if(!listLamp.contains(lampTag))
						listLamp.add(new String(lampTag));
					}
					return listLamp;
				}
				return null;
			} catch (UnsupportedEncodingException e) {
			}
		}
		return null;
	}
	
	
	
	public static ICGData parseLampIcg(byte[] ret){
		Object[] objects = CheckParse.checkText(ret);
		if((boolean) objects[0]){
			byte[] value = (byte[]) objects[1];
			try {
				String content = new String(value,"UTF-8");
				if(ret.length<=23){
					return null;
				}
				if(content.endsWith("Y")){//Y
					
					return null;
					
				}
				return null;
			} catch (UnsupportedEncodingException e) {
			}
		}
		return null;
	}
}
