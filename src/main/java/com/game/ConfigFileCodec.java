/*
 * Loads a version number and a key by decrypting the two ConfigLoader parts, then uses them to
 * check the header of a gzip-wrapped file before copying its decompressed content to another file.
 * loadConfig must succeed first, because openVerifiedStream sizes the key read by configKey's
 * length and compares against configVersion, both static fields that loadConfig sets.
 * decryptFileTo opens the source through openFileStream, which hands it to openVerifiedStream, and
 * copies the returned stream out; a failed check or an I/O error gives false.
 */
package com.game;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/*
 * 配置文件读取工具
 *
 * 配置的版本号和key用于校验文件头，校验通过后才读取压缩的内容
 */
public final class ConfigFileCodec {

	/*
	 * 配置文件
	 */
	public static int configVersion = 0;
	/**
	 * Set by loadConfig; its length decides how many header bytes are read as the key.
	 */
	public static String configKey = "";

	/*
	 * 打开压缩文件，并校验文件头中的key和版本号
	 */
	private static InputStream openVerifiedStream(InputStream is) {
		try {
			BufferedInputStream bis = new BufferedInputStream(new GZIPInputStream(is));
			byte[] integrityKey = new byte[ConfigFileCodec.configKey.length()];
			// The header fields are read from the raw stream is, while the returned bis yields the
			// decompressed data.
			is.read(integrityKey);

			String fileKey = new String(integrityKey);

			// Four bytes in little-endian order: bytes 01 02 00 00 give 1 + (2 << 8) = 513.
			int fileVersion = is.read() + (is.read()<<8) + (is.read()<<16) + (is.read()<<24);

			// Two header bytes are skipped unread.
			is.read();
			is.read();

			int configCount = is.read();
			// Only the low four bits count, so 0x23 gives 3 bytes skipped in the loop below, and
			// at most 15 are skipped.
			configCount = configCount & 0x0000000f;
			is.read();
			for (int i = 0; i < configCount; ++i) {
				is.read();
			}

			// A key or version mismatch returns null, the same result as an I/O error.
			if (!fileKey.equals(ConfigFileCodec.configKey)
					|| !(fileVersion == ConfigFileCodec.configVersion)) {
					return null;
			}
			return bis;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 读取文件流
	 * @param path 文件路径
	 * @return 校验通过的流，失败时为null
	 */
	private static InputStream openFileStream(String path) {
		InputStream is = null;
		try {
			is = openVerifiedStream(new FileInputStream(path));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * 读取并解密配置的版本号和key
	 *
	 * @param context context
	 */
	public static boolean loadConfig(Context context) {
		boolean result = false;
		try {
			// ConfigLoader is asked to load only when one of the parts is still empty.
			if (TextUtils.isEmpty(ConfigLoader.keyPart) ||
					TextUtils.isEmpty(ConfigLoader.valuePart)) {
				ConfigLoader.loadConfig(context);
			}
			if (!TextUtils.isEmpty(ConfigLoader.keyPart) &&
					!TextUtils.isEmpty(ConfigLoader.valuePart)) {
				String config = AesCipher.decrypt(ConfigLoader.keyPart, ConfigLoader.valuePart);
				if (!TextUtils.isEmpty(config)) {
					// The first eight characters are the decimal version and the rest is the key:
					// "00000003abc" gives version 3 and key "abc". A shorter or non-numeric string
					// throws, which is caught and leaves result false.
					ConfigFileCodec.configVersion = Integer.parseInt(config.substring(0, 8));
					ConfigFileCodec.configKey = config.substring(8);
					// The fields already hold the new values here, even when a zero version or an
					// empty key makes the method return false.
					if (ConfigFileCodec.configVersion > 0 && !TextUtils.isEmpty(ConfigFileCodec.configKey)) {
						result = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将校验通过的配置文件解压到另一个文件
	 * @param resource 源文件路径
	 * @param output 输出文件路径
	 * @return 是否成功
	 */
	public static boolean decryptFileTo(String resource, String output) {


		InputStream is;
		BufferedOutputStream bos;

		try {
			is = openFileStream(resource);

			bos = new BufferedOutputStream(new FileOutputStream(output));

			if (is == null) {
				return false;
			} else {
				byte[] buffer = new byte[256];
				int byteCount = 0;
				// Copies in 256-byte chunks until read returns -1.
				while ((byteCount = is.read(buffer, 0, buffer.length)) != -1) {
					bos.write(buffer, 0, byteCount);
				}

				is.close();
				bos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
