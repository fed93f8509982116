/*
 * Uploads prepared firmware chunks to a light over TCP and reports each stage to an IUpdateLight
 * listener. update starts an AsyncTask that connects to the given IP on LIGHT_PORT, sends a start
 * command and then reacts to reply frames. A 5021 acceptance triggers chunk 0, each 5023
 * acknowledgement sends the next chunk or, after the last, an end command with the CRC and chunk
 * count, and a 5025 reply ends the session. onPostExecute closes any open socket and calls
 * updateSuccessWait or uploadFail.
 */
package com.welnelor.led.mvp.socket.device.update.presenter;

import android.os.AsyncTask;

import com.welnelor.led.api.SocketConfig;
import com.welnelor.led.cmd.client2device.update.ICGUpdateCmd;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.mvp.socket.device.update.interfaces.IUpdateLight;
import com.welnelor.led.protocol.C2PProtocol;
import com.welnelor.led.utils.ParseUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UpdateICGTask {
	private List<byte[]> UpdateLightBins = new ArrayList<>();

	UpdateLightTask task;
	IUpdateLight listener;
	private String ip;
	private String mac_address;
	private int crc;
	
	
	public UpdateICGTask(IUpdateLight listener, String ip, String mac_address, List<byte[]> updateLightBins, int crc) {
		super();
		this.listener = listener;
		this.ip = ip;
		this.mac_address = mac_address;
		// The list from readComplete is kept, not copied; an empty list makes the 5021 step throw,
		// which ends as logError and failure.
		this.UpdateLightBins = updateLightBins;
		this.crc = crc;
	}
	
	
	public void update(){
		task = new UpdateLightTask();
		task.execute(ip);
	}
	
	public void cancel(){
		if(task!=null){
			// Closing the socket first makes a read blocked in doInBackground fail at once; after
			// cancel(true) AsyncTask runs onCancelled instead of onPostExecute, so neither
			// uploadFail nor updateSuccessWait follows.
			task.stopSocket();
			task.cancel(true);
		}
	}


	private class UpdateLightTask extends AsyncTask<String, Object, Boolean>{
		Socket lightsocket;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(listener!=null){
				listener.updatePre();
			}
		}
		
		@Override
		protected Boolean doInBackground(String ...ips) {
			lightsocket = null;
			String ip = ips[0];
			// Index of the next chunk to send; it also forms the four-digit sequence string, e.g.
			// 7 becomes "0007".
			int num = 0;
			try {
				lightsocket = new Socket(ip,SocketConfig.LIGHT_PORT);
				// 6000 ms read timeout: a light silent that long makes read throw, which ends as
				// logError and failure.
				lightsocket.setSoTimeout(30*200);
				if (!lightsocket.isConnected()) {
					return false;
				}
				OutputStream outputStream = lightsocket.getOutputStream();
				outputStream.write(ICGUpdateCmd.updateStart(mac_address));
				outputStream.flush();
				InputStream inputStream = lightsocket.getInputStream();
				int len = -1;
				byte[] receiver = new byte[1024 * 4];
				boolean success = false;
				// Holds received bytes not yet forming a whole frame, since one read can carry
				// part of a frame or several frames.
				byte[] pending = new byte[0];
				while (!lightsocket.isClosed() && !lightsocket.isInputShutdown() && ((len = inputStream.read(receiver)) != -1)) {
					if(len>0){
						pending = Arrays.copyOf(pending, pending.length + len);
						System.arraycopy(receiver, 0, pending, pending.length - len, len);
						int frameLen;
						// The first four bytes are a little-endian total length that includes
						// themselves; e.g. length 32 with 40 bytes pending takes one 32-byte frame
						// and keeps 8 for the next read.
						while (pending.length >= 4 && pending.length >= (frameLen = ParseUtils.little_bytesToInt(new byte[]{pending[0],pending[1],pending[2],pending[3]}))) {
						byte[] rea = Arrays.copyOf(pending, frameLen);
						pending = Arrays.copyOfRange(pending, frameLen, pending.length);
						//0x5021 声明灯具为升级状态
						byte[] command = {rea[13],rea[14],rea[15],rea[16]};
						String comma = new String(command);
						switch (comma) {
							case "5021":
								String parseUpdate = C2PProtocol.parseUpdate(rea);
								// Replies for another MAC address are skipped without sending
								// anything.
								if(parseUpdate.startsWith(mac_address)){
									if(parseUpdate.endsWith("Y")){
										if(listener!=null){
											listener.logUpdatePre(mac_address, PersonInfo.UID, "请求进入固件升级状态");
										}
										//预备升级完成 发送数据
										//bin 文件分段传输
										//序列号 4字节
										byte[] bb = {0,1};
										byte[] updateICG = ICGUpdateCmd.updateICG(mac_address, String.format("%04d", num), bb, UpdateLightBins.get(num));
										outputStream.write(updateICG);
										
										outputStream.flush();
									}else {
										if(listener!=null){
											listener.logUpdatePreFail(mac_address, PersonInfo.UID, "请求进入固件升级状态失败");
										}
										return false;
									}
								}
								break;
							case "5023":
								String parseUpdate2 = C2PProtocol.parseUpdate(rea);
								if(parseUpdate2.startsWith(mac_address)){
									if(parseUpdate2.endsWith("Y")){
										// The acknowledgement is for chunk num, so num advances
										// before the next send; progress receives the count of
										// acknowledged chunks, not a percentage.
										num++;
										if(listener!=null){
											listener.progress(num);
										}
										if(num<UpdateLightBins.size()){
											byte[] bb = {0,1};
											byte[] updateICG = ICGUpdateCmd.updateICG(mac_address, String.format("%04d", num), bb, UpdateLightBins.get(num));
											outputStream.write(updateICG);
											outputStream.flush();
											
										}else {
											//进入升级完成 校验
											//灯具升级完成 校验
											byte[] ss = ParseUtils.big_intToByte(UpdateICGTask.this.crc, 2);
											outputStream.write(ICGUpdateCmd.updateEnd(mac_address,ss,UpdateLightBins.size()));
											outputStream.flush();
										}
									}else {
										if(listener!=null){
											listener.logUploadingFail(mac_address, PersonInfo.UID, "上传bin文件中途失败");
										}
										return false;
									}
								}
								break;
							//灯具升级成功返回
							case "5025":
								String parseUpdate3 = C2PProtocol.parseUpdate(rea);
								if(parseUpdate3.startsWith(mac_address)){
									try {
										// Closed and nulled here so the cleanup in onPostExecute
										// is skipped.
										lightsocket.shutdownInput();
										lightsocket.shutdownOutput();
										lightsocket.close();
										lightsocket = null;
									} catch (Exception e) {
									}
									if(parseUpdate3.endsWith("Y")){
										if(listener!=null){
											listener.logUploadSuccessRestart(mac_address, PersonInfo.UID, "bin文件上传完成，灯具正在升级，等待灯具重启");
										}
										success = true;
										return true;
									}else {
										if(listener!=null){
											listener.logUploadingFail(mac_address,  PersonInfo.UID, "上传bin文件中途失败");
										}
										return false;
									}
								}
								break;
						}
						}
					}
				}
				// Reached when the stream ends or the socket closes before a matching 5025 reply.
				return false;
			} catch (Exception e) {
				if(listener!=null){
					listener.logError(mac_address, PersonInfo.UID, "其他 "+e.toString());
				}
				e.printStackTrace();
				return false;
			}
		}
		
		@Override
		protected void onPostExecute(Boolean aBoolean) {
			// Closes the socket on return paths that left it open, such as a refused request or an
			// exception after connecting.
			if(lightsocket!=null){
				try {
					if(!lightsocket.isInputShutdown()){
						lightsocket.shutdownInput();
					}
					if(!lightsocket.isOutputShutdown()){
						lightsocket.shutdownOutput();
					}
					if(!lightsocket.isClosed()){
						lightsocket.close();
					}
					lightsocket = null;
				} catch (Exception e) {e.printStackTrace();}
			}
			
			if(aBoolean){
				if(listener!=null){
					listener.updateSuccessWait();
				}
			}else {
				if(listener!=null){
					listener.uploadFail();
				}
			}
		}
		
		/**
		 * Same shutdown steps as the cleanup in onPostExecute, run by cancel on the caller's
		 * thread.
		 */
		void stopSocket(){
			if(lightsocket!=null){
				try {
					if(!lightsocket.isInputShutdown()){
						lightsocket.shutdownInput();
					}
					if(!lightsocket.isOutputShutdown()){
						lightsocket.shutdownOutput();
					}
					if(!lightsocket.isClosed()){
						lightsocket.close();
					}
					lightsocket = null;
				} catch (Exception e) {e.printStackTrace();}
			}
		}
	}
	
	
	
}
