/*
 * Saves and loads PNG bitmaps by name, mapping each name to name.png inside the directory that
 * FileUtils.dir returns for the image folder.
 */
package cn.torritra.plotwikisite.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.torritra.plotwikisite.config.FileConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 按名字在图片存储路径下保存 / 读取 PNG 图片
 */
public class BitmapUtils {

	private static File file(String name) {
		return new File(FileUtils.dir(FileConfig.IMG_FILE), name + ".png");
	}

	public static void saveBitmap(Bitmap bitmap, String name) throws IOException {
		FileOutputStream out = new FileOutputStream(file(name));
		try {
			// The quality value 100 has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	public static Bitmap openBitmap(String name) throws IOException {
		File file = file(name);
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		// decodeFile returns null rather than throwing for a missing or undecodable file, so this
		// turns that case into an exception for callers.
		if (bitmap == null) {
			throw new FileNotFoundException("无法读取图片:" + file);
		}
		return bitmap;
	}
}
