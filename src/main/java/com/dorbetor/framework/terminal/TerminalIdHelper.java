/*
 * Derives a terminal id by hashing device identifiers, then pins it to a JSON record in
 * app-private storage so that later calls keep returning the first id even after the identifiers
 * change. getTerminalId computes a fresh hash and reads the ".terminal" record through
 * readInternalFile; readExternalFile serves only the shared-storage branch. If no record exists it
 * writes one, and otherwise it compares the stored fields with the current ones. The static
 * reported flag is shared by every call in the process. A record that fails to parse is deleted so
 * the next call writes a new one.
 */
package com.dorbetor.framework.terminal;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dorbetor.devkits.device.DeviceInfo;
import com.fentenix.pay.channel.baidupay.MD5;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TerminalIdHelper {
	@SuppressWarnings("unused")
	private static final String TAG = TerminalIdHelper.class.getSimpleName();
	
	/**
	 * Set on the first mismatch between stored and current identifiers and never reset, so the
	 * change map is built at most once per process.
	 */
	private static boolean reported = false;
	/**
	 * 获取终端ID
	 * @param  context 应用程序Context
	 * @return 终端ID
	 */
	public static String getTerminalId(Context context){
		String tid = "";
		String mac = DeviceInfo.getMacAddress(context);
		String androidId = DeviceInfo.getAndroidId(context);
		String imei = DeviceInfo.getImei(context);
		String firstImei = DeviceInfo.getImei(context);
		String secondImei = DeviceInfo.getImei(context);
		
		// The IMEI-based hash is used when the two IMEI reads agree, including both being null;
		// otherwise the CPU serial takes the IMEI's place. String concatenation turns a null part
		// into the text "null", so a hash is always computed.
		if((firstImei != null && firstImei.equals(secondImei)) || (firstImei == null && secondImei == null)){
			tid = MD5.md5Hex(DeviceInfo.getImei(context)
	    			+ DeviceInfo.getAndroidId(context)
	    			+ DeviceInfo.getMacAddress(context));
		}else{
			tid = MD5.md5Hex(DeviceInfo.getCpuSerial()
	    			+ DeviceInfo.getAndroidId(context)
	    			+ DeviceInfo.getMacAddress(context));
		}
		
		// The file holds the device ids, so it stays in app-private files, never on shared storage.
		boolean isSdcard = false;
		String strJson = "";
		if (isSdcard){
			strJson = readExternalFile(".terminal");
		}else{
			strJson = readInternalFile(context,".terminal");
		}
		// TextUtils.isEmpty treats null and empty the same way, so a missing file, a failed read
		// (readInternalFile returns null for both) and an empty file all lead to a new record
		// holding the freshly computed id.
		if(TextUtils.isEmpty(strJson)){
			JSONObject obj = new JSONObject();
			try {
				obj.put("mac", mac);
				obj.put("androidid", androidId);
				obj.put("imei", imei);
				// The key spelling "terminlid" must match the read further down, or existing
				// records will fail to parse and be deleted.
				obj.put("terminlid", tid);
				
				if(isSdcard){
					String input = obj.toString();
				    String state = Environment.getExternalStorageState();
				    if (!state.equals(Environment.MEDIA_MOUNTED)) {
				        // With external storage unmounted the id is returned without being saved,
				        // so the next call computes it again.
				        return tid;
				    }
				    try{
					    File rootDir = Environment.getExternalStorageDirectory();
					    File tempFile = new File(rootDir.getAbsolutePath() + File.separator + ".terminal");
					    if (!tempFile.getParentFile().exists()){
					    	tempFile.getParentFile().mkdir();  
					    	tempFile.createNewFile();
					    } else if (!tempFile.exists()){
					    	tempFile.createNewFile();
					    }
					    FileOutputStream outStream = new FileOutputStream(tempFile);
					    outStream.write(input.getBytes());
					    outStream.close();
				    } catch(Exception ex){
					    return tid;
				    }
				}else{
					String input = obj.toString();
					FileOutputStream outputStream;
					try {
					  // MODE_PRIVATE replaces any existing file. If the write fails, the computed
					  // id is returned without a record, so the next call tries again.
					  outputStream = context.openFileOutput(".terminal", Context.MODE_PRIVATE);
					  outputStream.write(input.getBytes());
					  outputStream.close();
					} catch (Exception e) {
					  return tid;
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else{
			try {
				JSONObject obj = new JSONObject(strJson);
				String tmp_mac = obj.getString("mac");
				String tmp_androidid = obj.getString("androidid");
				String tmp_imei = obj.getString("imei");
				String tmp_terminlid = obj.getString("terminlid");
				// Only an exact match on all four fields keeps the freshly computed tid. Any
				// difference, including a changed hash alone, takes the else branch and returns
				// the stored id instead.
				if(tmp_mac.equals(mac) && tmp_androidid.equals(androidId) && tmp_imei.equals(imei) && tmp_terminlid.equals(tid)){
					
				}else{
					// The old/new pairs are collected only on the first mismatch seen in this
					// process; after that, reported skips this block but the stored id is still
					// returned.
					if(!reported){
					@SuppressWarnings("unused")
					Map<String,String> param = new HashMap<String,String>();
					param.put("mac", mac);
					param.put("androidid", androidId);
					param.put("imei", imei);
					param.put("terminlid", tid);
					param.put("old_mac", tmp_mac);
					param.put("old_androidid", tmp_androidid);
					param.put("old_imei", tmp_imei);
					param.put("old_terminlid", tmp_terminlid);
					reported = true;
					}
					// 设备信息变化时沿用已保存的终端ID
					tid = tmp_terminlid;
				}
			} catch (JSONException e) {
				// Reached when the record is not valid JSON or lacks one of the four keys, since
				// getString throws on a missing key. The record is deleted, this call returns the
				// freshly computed tid, and the next call writes a new record.
				if(isSdcard){
				    String state = Environment.getExternalStorageState();
				    if (state.equals(Environment.MEDIA_MOUNTED)) {
						try{
							File rootDir = Environment.getExternalStorageDirectory();
							File tempFile = new File(rootDir.getAbsolutePath() + File.separator + ".terminal");
							if (tempFile.exists()) {
								tempFile.delete();
							}
						}catch(Exception _ex){
							
						}
				    }
				}else{
					try {
						File file = context.getFileStreamPath(".terminal"); 
						if (file != null && file.exists()) {
						    file.delete();
						}
					    
					} catch (Exception _ex) {
				        
				    }
				}
				e.printStackTrace();
			}
			
		}
		
		return tid;
	}

	/**
	 * 从内部储存器中获取数据
	 * @param context Context实例
	 * @param fileName 文件名
	 * @return 从内部储存器中读取出来的字符串
	 */
	private static String readInternalFile(Context context, String fileName){
		// Returns null when openFileInput throws, for example when the file does not exist, or
		// when reading fails. Otherwise it returns the whole content decoded with the platform
		// default charset.
		String result = null;
		try {
			
			FileInputStream fos = context.openFileInput(fileName);
			
			if (null != fos) {

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				
				// available() only sizes the buffer, and the loop reads until -1. A 300-byte file
				// gives a 300-byte buffer, one read of 300 bytes, then -1; an estimate of 0 falls
				// back to a 1024-byte buffer.
				int availableSize = (fos.available() == 0) ? 1024 : fos.available();
				byte[] buffer = new byte[availableSize];
				int bufferLength = 0;

				while ((bufferLength = fos.read(buffer)) != -1) {
					baos.write(buffer, 0, bufferLength);
				}
				baos.close();
				fos.close();
				result = baos.toString();
			}
		} catch (Exception e) {
		}
		return result;
	}
	/**
	 * 从外部储存器中获取数据	
	 * @param fileName 文件名
	 * @return 从外部储存器中读取出来的字符串
	 */
	private static String readExternalFile(String fileName){
		String state = Environment.getExternalStorageState();//判断存储卡状态
		// Returns null when storage is unmounted, the file is missing or reading fails. Otherwise
		// non-blank lines are joined without separators, so the lines "{", "" and "}" become "{}".
		String result = "";
		if(state.equals(Environment.MEDIA_MOUNTED)){//存储卡已挂载
			try{
				File rootDir = Environment.getExternalStorageDirectory();//取得文件路径				
				File file = new File(rootDir.getAbsolutePath()+ File.separator+ fileName);//获取文件
				if(file.exists()){
					FileInputStream fin = new FileInputStream(file);
					InputStreamReader inputStreamReader = new InputStreamReader(fin);
					BufferedReader bufferReader = new BufferedReader(inputStreamReader);  
				    String line = null;  
				    while((line = bufferReader.readLine()) != null){
				    	if(line.trim().length()>0){
				    		result += line;
				    	}
				    }
				    fin.close();
				}else{
					result = null;
				}
			}catch(Exception e){
				result = null;
			}
		}else{
			result = null;
		}
		return result;
	}
	

}
