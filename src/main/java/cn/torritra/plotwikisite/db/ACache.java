/*
 * Stores JSON objects on disk with an expiry time. put writes a deadline line and then the JSON
 * text to a file named from the key's digest. getAsJSONObject reads that same file, deletes it
 * once the deadline has passed, and otherwise rebuilds the object from the remaining lines. Both
 * calls go through the singleton returned by get, and their synchronized locks keep reads and
 * writes on that instance from interleaving.
 */
package cn.torritra.plotwikisite.db;

import android.content.Context;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 应用缓存目录下的小型文件缓存：每个 key 一个文件，首行为过期时间（毫秒），其后为 JSON 文本
 */
public class ACache {

	private static ACache mInstance;
	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		cacheDir.mkdirs();
	}

	public static synchronized ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		// Rebuilds the singleton when the context's cache directory differs from the one held, so
		// the instance points at the current context's directory.
		if (mInstance == null || !mInstance.cacheDir.equals(dir)) {
			mInstance = new ACache(dir);
		}
		return mInstance;
	}

	/** 缓存 value，saveTime 秒后过期 */
	public synchronized void put(String key, JSONObject value, int saveTime) {
		// saveTime is in seconds, and the 1000L makes the product a long, so 86400 becomes
		// 86,400,000 ms without int overflow.
		long deadline = System.currentTimeMillis() + saveTime * 1000L;
		try {
			// Any earlier entry for the same key is replaced, because FileOutputStream truncates
			// the file before writing.
			Writer out = new OutputStreamWriter(new FileOutputStream(file(key)), "UTF-8");
			try {
				out.write(deadline + "\n" + value.toString());
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 读取缓存；不存在、已过期或无法解析时返回 null（过期文件顺便删除） */
	public synchronized JSONObject getAsJSONObject(String key) {
		File file = file(key);
		if (!file.exists()) {
			return null;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				// A missing or non-numeric first line throws here, and the catch below turns that
				// into a null result.
				long deadline = Long.parseLong(reader.readLine());
				if (System.currentTimeMillis() > deadline) {
					file.delete();
					return null;
				}
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line).append('\n');
				}
				return new JSONObject(sb.toString());
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** key 多为 URL，取其 MD5 作文件名 */
	private File file(String key) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			// %032x pads the unsigned 128-bit digest to 32 hex digits, so leading zero bytes still
			// appear in the name.
			return new File(cacheDir, String.format("%032x", new BigInteger(1, md5)));
		} catch (Exception e) {
			return new File(cacheDir, String.valueOf(key.hashCode()));
		}
	}
}
