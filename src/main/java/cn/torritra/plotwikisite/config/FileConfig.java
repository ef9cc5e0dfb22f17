package cn.torritra.plotwikisite.config;

import java.io.File;

/**
 * 文件路径
 * 
 */
public class FileConfig {
	/**
	 * 基本路径
	 */
	public static String BASE_PATH = File.separator +"polotwikishop";
	/**
	 * 图片缓存路径
	 */
	public static String IMG_TEMP_FILE = BASE_PATH
			+ File.separator + "temp";
	/**
	 * 图片存储路径
	 */
	public static String IMG_FILE = BASE_PATH
			+ File.separator + "image";

}
