/*
 * Loads a firmware .bin file from external storage on a background thread, checks it against the
 * expected values in UpdateData and splits it into chunks for upload. readBin starts an AsyncTask
 * whose doInBackground compares the file's first two bytes, last two bytes, length and byte-sum
 * checksum with the expected values. It reports the result through logCheckSuccess or
 * logCheckFailure, and on success stores a CRC-16 and 1024-byte chunks in this object's fields.
 * onPostExecute hands those fields to the listener through readComplete, or deletes the file and
 * calls updateFail.
 */
package com.welnelor.led.mvp.socket.device.readbin.presenter;

import android.os.AsyncTask;
import android.os.Environment;

import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.data.icg.UpdateData;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.socket.device.readbin.interfaces.IReadBin;
import com.welnelor.led.utils.ParseUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class ReadBinTask{

	private String fileName;
	private File file;
	private UpdateData data;
	private String binName;
	private boolean isUpdating;
	/**
	 * Filled by the background read and passed as is to readComplete, so the listener gets this
	 * same list; a later read clears and refills it.
	 */
	private List<byte[]> UpdateLightBins = new ArrayList<>();
	IReadBin listener;
	private String macAddress;
	private int crc;
	
	public ReadBinTask(UpdateData data, boolean isUpdating, IReadBin listener, String macAddress) {
		this.data = data;
		this.isUpdating = isUpdating;
		this.binName = data.getLighttype()+"-"+data.getNewversion();
		// Path is the external storage directory plus /led/<lighttype>-<newversion>.bin; the file
		// is only opened later, in doInBackground.
		fileName = Environment.getExternalStorageDirectory() + "/led/" + binName + ".bin";
		file = new File(fileName);
		this.listener = listener;
		this.macAddress = macAddress;
	}
	
	
	public void readBin(){
		// Each call starts a new task, and every such task writes the same UpdateLightBins and crc
		// fields.
		new ReadBin().execute("");
	}
	
	
	private class ReadBin extends AsyncTask<String, Object, byte[]>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected byte[] doInBackground(String... paramss) {
			try {
				FileInputStream inputStream = new FileInputStream(file);
				byte[] buffer = new byte[1024];
				int length = -1;
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				while ((length = inputStream.read(buffer)) != -1) {
					byteArrayOutputStream.write(buffer, 0, length);
				}
				inputStream.close();
				byteArrayOutputStream.close();
				byte[] datas = byteArrayOutputStream.toByteArray();
				Debug.E("up", "数据: "+ParseUtils.parseByte2HexStr(datas));
				byte[] head = new byte[2];
				// A file shorter than two bytes throws here; the catch reports it as a check
				// failure and returns null.
				System.arraycopy(datas, 0, head, 0, 2);
				String headstr = ByteArrayToBinaryString(head);
				Debug.E("up", "数据head: "+headstr);
				byte[] foot = new byte[2];
				System.arraycopy(datas, datas.length-2, foot, 0, 2);
				String footstr = ByteArrayToBinaryString(foot);
				Debug.E("up", "数据foot: "+footstr);
				String crc = getCRC(datas);
				Debug.E("up", "数据crc: "+crc);
				// All four checks must pass: start and end patterns are matched as a prefix and
				// suffix of the 16-character bit strings, and the checksum as the two-digit
				// lowercase hex string from getCRC.
				if(headstr.startsWith(data.getStart()) && footstr.endsWith(data.getEnd()) && byteArrayOutputStream.toByteArray().length==data.getLength() && crc.equals(data.getCRC())){
					// Qualified because the local String crc shadows the field.
					ReadBinTask.this.crc = ReadBinTask.getLightCRC(datas);
					if(listener!=null){
						listener.logCheckSuccess(ReadBinTask.this.crc, macAddress, PersonInfo.UID, data.getStart()+"--"+data.getEnd()+"--"+data.getCRC()+"bin文件校验成功");
					}
					UpdateLightBins.clear();
					int count = 0;
					// Example: a 2500-byte file gives count 3, two 1024-byte chunks and a last one
					// of 452 bytes; 2048 bytes give exactly two full chunks.
					if(datas.length%1024!=0){
						count = datas.length/1024+1;
						int temp = datas.length%1024;
						for (int i=0;i<count-1;i++){
							byte[] t = new byte[1024];
							System.arraycopy(datas, i*1024, t, 0, t.length);
							UpdateLightBins.add(t);
						}
						byte[] t = new byte[temp];
						System.arraycopy(datas, (count-1)*1024, t, 0, t.length);
						UpdateLightBins.add(t);
					}else {
						count = datas.length/1024;
						for (int i=0;i<count;i++){
							byte[] t = new byte[1024];
							System.arraycopy(datas, i*1024, t, 0, t.length);
							UpdateLightBins.add(t);
						}
					}
					return datas;
				}else {
					if(listener!=null){
						listener.logCheckFailure(macAddress, PersonInfo.UID, data.getStart()+"--"+data.getEnd()+"--"+data.getCRC()+"bin文件校验失败 app的校验结果"+headstr+"--"+footstr+"--"+crc);
					}
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if(listener!=null){
					listener.logCheckFailure(macAddress, PersonInfo.UID, data.getStart()+"--"+data.getEnd()+"--"+data.getCRC()+"bin文件校验失败"+e.getMessage());
				}
			}
			return null;
		}
		
		
		
		@Override
		protected void onPostExecute(byte[] result) {
			// A valid file is still deleted and reported as failed when isUpdating is false.
			if(result!=null && isUpdating){
				if(listener!=null){
					listener.readComplete(UpdateLightBins.size(), UpdateLightBins, crc);
				}
			}else {
				file.delete();
				isUpdating = false;
				if(listener!=null){
					listener.updateFail();
				}
			}
		}
	}
	
	
	//把bt转化为二进制字符串
	private static String ByteArrayToBinaryString(byte[] b) {
		// Left-pads to 16 characters: table[len] holds 16-len zeros, e.g. bytes 0x00 0x05 give
		// "101", len 3, plus 13 zeros; a value whose top bit is set is already 16 long and returns
		// unchanged.
		String str = binary(b, 2);

		String [] table = {
				"0000000000000000", "000000000000000",
				"00000000000000", "0000000000000",
				"000000000000", "00000000000",
				"0000000000", "000000000",
				"00000000", "0000000",
				"000000", "00000",
				"0000", "000", "00", "0",
		};
		int len    = str.length();
		int tmpLen = 16 - len;

		if(tmpLen <= 0){
			return str;
		}else{
			return table[len] + str;
		}
	}
	
	
	
	//byte转BinaryString
	public static String binary(byte []b, int bin) {
		// Signum 1 reads the bytes as an unsigned big-endian number, so 0xFF 0xFF gives 65535
		// rather than a negative value; leading zeros are dropped.
		BigInteger bi = new BigInteger(1, b);
		return bi.toString(bin);
	}


	/**
	 * Sum of all bytes modulo 256 as two lowercase hex digits, e.g. 0x01, 0x02, 0x0A sum to 13 and
	 * give "0d"; masking after each addition keeps signed bytes correct modulo 256.
	 */
	private String getCRC(byte[] datas) {
		int crc = (datas[0] + datas[1])&0xff;
		for (int i=2;i<datas.length;i++){
			crc = (crc + datas[i])&0xff;
		}
		String s = Integer.toHexString(crc);
		if(s.length()==1){
			s = "0"+s;
		}
		
		return s;
	}
	
	
	/**
	 * CRC-16 over the whole file with polynomial 0x1021 and start value 0; the two extra zero
	 * bytes push the last 16 data bits through the register so they count in the result.
	 */
	public static int getLightCRC(byte[] datas) {
		int crc2 = 0;
		for (int i=0;i<datas.length;i++){
			crc2 = updateCRC16(crc2, datas[i]);
		}
		crc2 =  updateCRC16(crc2, (byte) 0);
        crc2 =  updateCRC16(crc2, (byte) 0);
		return crc2&0xFFFF;
	}
	
	public static int updateCRC16(int crc, byte b) {
		int crcw = crc&0xFFFF;
		// Bit 8 is a marker above the eight data bits; after eight left shifts it reaches bit 16
		// and ends the loop, so each call runs exactly eight rounds.
		int data = b&0xff|0x100;
		do {
			crcw <<= 1;
			data <<= 1;
			// Shifts the data bits in most significant first, as the new low bit of crcw.
			if ((data&0x100)!=0){
				crcw ++;
			}
			// A bit carried out of the 16-bit register triggers the polynomial XOR; leftover
			// higher bits are removed by the final mask.
			if ((crcw&0x10000)!=0){
				crcw ^= 0x1021;
			}
		} while ((data&0x10000)==0);
		return crcw&0xFFFF;
	}
}
