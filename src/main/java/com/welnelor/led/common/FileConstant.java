/*
 * Holds the bin file server base, the bin directory path and the one-letter download result flags.
 */
package com.welnelor.led.common;

/**
 * 文件下载常量
 *
 */
public class FileConstant {
    
    // 文件服务器地址
	public static final String BIN_FTP = "http://files.example/ftp/device/";
    // bin文件服务器目录
    public static final String BIN_FILE = "/led/";
    // 下载成功
    public static final String ACK_SUCCESS = "Y";
    public static final String ACK_FAIL = "N";
    
}
