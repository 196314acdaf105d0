package com.game;

import android.content.Context;

import java.io.File;

/*
 * 插件加载：插件包是加密的，只有读出加密配置（版本号和key）后才能解包
 */
public class PluginLoader {

	private static final String PACKED = "plugin.pak";
	private static final String UNPACKED = "plugin.dex";

	private static File dir;

	/**
	 * Unpacks the plug-in package from the app's files, if there is one. ConfigFileCodec checks
	 * the package against the config key and version.
	 */
	public static void load(Context context) {
		dir = context.getFilesDir();
		File packed = new File(dir, PACKED);
		if (packed.exists()) {
			ConfigFileCodec.decryptFileTo(packed.getPath(), new File(dir, UNPACKED).getPath());
		}
	}

	/**
	 * Returns false when no plug-in was loaded (the caller is then ready at once); true when an
	 * unpacked plug-in is present.
	 */
	public static boolean loadWithHandler(Context context, int sessionId, PluginSessionHandler handler) {
		if (!ConfigFileCodec.loadConfig(context)) {
			GameLog.info("no plug-in config, session " + sessionId + " runs without plug-in");
			return false;
		}
		load(context);
		if (new File(dir, UNPACKED).length() == 0) {
			return false;
		}
		return true;
	}

	/** Deletes the unpacked plug-in file. */
	public static void clearPluginFiles() {
		if (dir != null) {
			new File(dir, UNPACKED).delete();
		}
	}
}
