/*
 * Makes camera image locations under the app's own storage: a subdirectory of the external files
 * directory, or of the cache directory when that returns null. getImageUri creates the empty file
 * before returning its Uri, while getTempFileUri only names one.
 */
package cn.torritra.plotwikisite.utils;

import android.content.Context;
import android.net.Uri;

import cn.torritra.plotwikisite.MyApplication;
import cn.torritra.plotwikisite.config.FileConfig;

import java.io.File;
import java.io.IOException;

public class FileUtils {

	/**
	 * 应用自己的目录（外部存储的应用目录，不可用时为缓存目录）下的子目录，不存在则创建
	 */
	static File dir(String path) {
		Context context = MyApplication.getInstance();
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getCacheDir();
		}
		File dir = new File(base, path);
		dir.mkdirs();
		return dir;
	}

	/** 相机拍照输出的图片文件 Uri（图片存储路径下新建的空文件） */
	public static Uri getImageUri() throws IOException {
		File file = new File(dir(FileConfig.IMG_FILE), "IMG_" + System.currentTimeMillis() + ".jpg");
		// An existing file with the same timestamped name is reused; only a failed creation
		// throws.
		if (!file.exists() && !file.createNewFile()) {
			throw new IOException("无法创建图片文件:" + file);
		}
		return Uri.fromFile(file);
	}

	/** 相机拍照输出的临时图片文件 Uri（图片缓存路径） */
	public static Uri getTempFileUri() {
		return Uri.fromFile(new File(dir(FileConfig.IMG_TEMP_FILE), "temp_" + System.currentTimeMillis() + ".jpg"));
	}
}
