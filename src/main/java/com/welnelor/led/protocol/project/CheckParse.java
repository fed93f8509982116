/*
 * Validates received frames and extracts their value bytes. checkText and checkApText both run
 * isFrameComplete on the length field first, then slice the frame at fixed offsets, merge the
 * slices back together and XOR every byte. A frame is accepted only when that XOR comes out zero.
 * Each returns an Object array with the Boolean result first and the value bytes second, and
 * checkApText adds the six mac bytes as a third element.
 */
package com.welnelor.led.protocol.project;

import com.welnelor.led.log.Debug;
import com.welnelor.led.protocol.C2SProtocol;
import com.welnelor.led.utils.ParseUtils;

/**
 * Frame layout by byte offset: 0-3 a little-endian length, 4 one byte, 5-10 mac, 11-12 type, 13-16
 * cid, then the value, then 4 more bytes and a one-byte check. The value length is the length
 * field minus TL_BASE_LENGTH, so a whole frame is the value length plus 22 bytes.
 */
public class CheckParse {
	private static final char[] HEX_CHAR = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
			'f' };
	
	/**
	 * 返回的是 boolerean 和 需要解析的byte[]
	 */
	public static Object[] checkText(byte[] ret){
		// An incomplete frame yields an empty value, but a checksum failure further down still
		// returns the sliced value, so callers must test element 0 before using element 1.
		if(!isFrameComplete(ret)){
			Debug.E("解析", "校验错误");
			return new Object[]{false,new byte[0]};
		}
		byte[] length = new byte[]{
				ret[0],
				ret[1],
				ret[2],
				ret[3],
		};//长度
		int length_int = ParseUtils.little_bytesToInt(length);
		byte[] marker = new byte[]{
				ret[4],
		};
		byte[] mac = new byte[]{
				ret[5],
				ret[6],
				ret[7],
				ret[8],
				ret[9],
				ret[10],
		};
		byte[] type = new byte[]{
				ret[11],
				ret[12],
		};
		byte[] cid = new byte[]{
			ret[13],
			ret[14],
			ret[15],
			ret[16],
		};
		// When the length field equals TL_BASE_LENGTH, the value is empty, the loop copies nothing
		// and the SID starts right at offset 17.
		int value_length = length_int - C2SProtocol.TL_BASE_LENGTH ;//获取实际的值的长度数
		byte[] value = new byte[value_length];//实际的值  第17字节  从0开始计数
		for (int i = 17; i < value_length+17; i++) {
			value[i-17] = ret[i];
		}
		byte[] sid = new byte[]{
			ret[value_length+17],
			ret[value_length+18],
			ret[value_length+19],
			ret[value_length+20],
		};
		byte[] length_check = new byte[]{
			ret[value_length+21],
		};
		// The merged slices are the first value_length+22 bytes of ret, so any bytes after the
		// check byte are left out of the checksum.
		byte[] check = ParseUtils.byteMerger(length,marker,mac,type,cid,value,sid,length_check);
		
		byte[] xor = getCheckNum(check);
		
		// The trailing check byte is included in the XOR, so the frame passes when that byte
		// equals the XOR of all earlier bytes; for example, bytes 01 02 with check byte 03 give
		// 01^02^03 = 0.
		if(ParseUtils.little_bytesToInt(xor)!=0){
			Debug.E("解析", "校验错误");
			return new Object[]{false,value};
		}else{
			Debug.E("解析", "校验正确");
			return new Object[]{true,value};
		}
	}
	
	/**
	 * 返回的是 boolerean、需要解析的byte[] 和 mac
	 */
	public static Object[] checkApText(byte[] ret){
		// Uses the same slicing and checksum as checkText, but also returns the mac from offsets 5
		// to 10, even when the checksum fails.
		if(!isFrameComplete(ret)){
			Debug.E("解析", "校验错误");
			return new Object[]{false,new byte[0],new byte[0]};
		}
		byte[] length = new byte[]{
				ret[0],
				ret[1],
				ret[2],
				ret[3],
		};//长度
		int length_int = ParseUtils.little_bytesToInt(length);
		byte[] marker = new byte[]{
				ret[4],
		};
		byte[] mac = new byte[]{
				ret[5],
				ret[6],
				ret[7],
				ret[8],
				ret[9],
				ret[10],
		};
		byte[] type = new byte[]{
				ret[11],
				ret[12],
		};
		byte[] cid = new byte[]{
			ret[13],
			ret[14],
			ret[15],
			ret[16],
		};
		int value_length = length_int - C2SProtocol.TL_BASE_LENGTH ;//获取实际的值的长度数
		byte[] value = new byte[value_length];//实际的值  第17字节  从0开始计数
		for (int i = 17; i < value_length+17; i++) {
			value[i-17] = ret[i];
		}
		byte[] sid = new byte[]{
			ret[value_length+17],
			ret[value_length+18],
			ret[value_length+19],
			ret[value_length+20],
		};
		byte[] length_check = new byte[]{
			ret[value_length+21],
		};
		byte[] check = ParseUtils.byteMerger(length,marker,mac,type,cid,value,sid,length_check);
		
		byte[] xor = getCheckNum(check);
		
		if(ParseUtils.little_bytesToInt(xor)!=0){
			Debug.E("解析", "校验错误");
			return new Object[]{false,value,mac};
		}else{
			Debug.E("解析", "校验正确");
			return new Object[]{true,value,mac};
		}
	}
	
	/**
	 * 判断长度字段与实际收到的数据是否一致
	 */
	private static boolean isFrameComplete(byte[] ret){
		if(ret == null || ret.length < C2SProtocol.TL_BASE_LENGTH){
			return false;
		}
		int length_int = ParseUtils.little_bytesToInt(new byte[]{ret[0],ret[1],ret[2],ret[3]});
		// Widening to long before subtracting stops a length field near Integer.MIN_VALUE from
		// wrapping to a large positive value and passing the range test.
		long value_length = (long) length_int - C2SProtocol.TL_BASE_LENGTH;
		return value_length >= 0 && value_length <= ret.length - C2SProtocol.TL_BASE_LENGTH;
	}
	
	/**
	 * 获取校验码
	 */
	public static byte[] getCheckNum(byte[] content){
		int ret=0;
		// Because it starts from the first two bytes, content needs at least two bytes or an
		// ArrayIndexOutOfBoundsException is thrown; the merged frames above always have 22 or
		// more.
		ret=content[0]^content[1];
		for (int i = 2; i < content.length; i++) {
			ret=ret^content[i];
		}
		return ParseUtils.little_intToByte(ret, 1);
	}
	
	public static String bytesToHex(byte[] bytes) {
	    char[] buf = new char[bytes.length * 2];
	    int index = 0;
	    for (byte b : bytes) {
	      // The byte is sign-extended to int, and the mask keeps only the high nibble: 0xAB
	      // becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA and masks to 0xa, and with the next line
	      // gives "ab".
	      buf[index++] = HEX_CHAR[b >>> 4 & 0xf];
	      buf[index++] = HEX_CHAR[b & 0xf];
	    }
	    return new String(buf);
	  }
}
