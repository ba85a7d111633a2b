/*
 * Reads bundled assets: assetExists probes an asset by opening and closing it, and copyAsset
 * streams one into a file through copyStream. The first two log failures through Logger instead of
 * throwing; copyStream throws and leaves closing to its caller.
 */
package com.rallano.octopus.api.asset;

import android.content.Context;
import android.content.res.AssetManager;

import com.rallano.octopus.api.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 资源工具类
 */
public class AssetUtils {

	/**
	 * Returns false when open throws, so a missing asset is also logged as an exception.
	 */
	public static boolean assetExists(Context context, String assetPath) {
		boolean exists = true;
		AssetManager manager = context.getAssets();
		InputStream stream = null;
		try {
			stream = manager.open(assetPath);
		} catch (IOException e) {
			Logger.logException(e);
			exists = false;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
		return exists;
	}
	
	/**
	 * 拷贝asset资源文件
	 */
	public static void copyAsset(Context context, String assetPath, String path) {
		AssetManager manager = context.getAssets();
		InputStream in = null;
		OutputStream out = null;
		// Any failure, from opening the asset to writing the file, is logged and swallowed, so the
		// caller gets no signal.
		try {
			in = manager.open(assetPath);
			out = new FileOutputStream(new File(path));
			copyStream(in, out);
			out.flush();
		} catch (IOException e) {
			Logger.logException(e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				Logger.logException(e);
			}
		}
	}
	
	/**
	 * Copies until read returns -1; for example, 2500 bytes read in full chunks are written as
	 * 1024, 1024 and 452. Neither stream is flushed or closed here.
	 */
	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int bufferLength = 0;
		while ((bufferLength = in.read(buffer)) != -1) {
			out.write(buffer, 0, bufferLength);
		}
	}
}
