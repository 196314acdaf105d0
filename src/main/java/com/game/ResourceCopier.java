package com.game;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 * 资源文件导入工具
 * 用于将ClassLoader中的资源拷贝到指定文件
 */
public final class ResourceCopier {
	/**
	 * 将资源拷贝到指定文件
	 *
	 * @param resource 资源路径
	 * @param output 输出文件路径
	 * @param context 用于获取ClassLoader
	 * @return 是否拷贝成功
	 */
	public static boolean copyResource(String resource, String output, Context context) {
		FileOutputStream fos = null;
		InputStream is = null;
		// Looks up via the class loader of the context's class, so the path is class-path
		// relative.
		try {
			is = context.getClass().getClassLoader().getResourceAsStream(resource) ;
			// Opened only once the resource is found, so a missing one leaves the output file as
			// it was.
			if (is == null) {
				return false;
			} else {
				fos = new FileOutputStream(output);
				byte[] buffer = new byte[256];
				int byteCount = 0;
				while ((byteCount = is.read(buffer)) != -1) {
					fos.write(buffer, 0, byteCount);
				}
				fos.flush();
				is.close();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
}
