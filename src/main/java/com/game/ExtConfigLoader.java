/*
 * Reads one XML config once per process into static fields and other classes: camera offsets and
 * field of view, control tuning, per-car parameters for CarCatalog, and speed buff settings on
 * SpeedBuff. initConfig opens the XML from a debug file when DebugFlags reports debug mode, and
 * otherwise from config/config.xml through the Context. It then runs the four loaders on the same
 * XmlConfig. Every attribute is fetched with true as the third argument and parsed at once, so a
 * malformed number throws NumberFormatException.
 */
package com.game;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * 通过解析config.xml配置文件，初始化程序相关数据，
 * 如各型号车辆属性，相机的偏移量与视角，操控参数及道具参数。
 * 
 */
public class ExtConfigLoader {
	/**
	 * Set only after every loader returns, so an exception leaves it false and a later call tries
	 * again.
	 */
	private static boolean initialized = false;

	/**
	 * These static values stay zero until initConfig has run.
	 */
	public static float cameraHeadingOffset;
	public static float cameraUpOffset;
	public static float cameraFov;
	public static float startRotateDegree;
	public static float maxRotateDegree;
	public static float rotateMultiplier;
	public static float moveDamping;

	public static void initConfig(Context context) {
		if (!initialized) {
			GameLog.info("init ext config!");
			XmlConfig configXml = openConfigStream(context);
			loadCameraConfig(configXml);
			loadControlConfig(configXml);
			loadCarConfigs(configXml);
			loadItemConfig(configXml);
			initialized = true;
		}
	}

	private static void loadItemConfig(XmlConfig configXml) {
		// Only the first item element is read; any later ones are ignored.
		final NodeList node = configXml.getNodes("item");
		final NamedNodeMap attrs = node.item(0).getAttributes();
		final String dur = configXml.getAttr(attrs, "time", true);
		final String factor = configXml.getAttr(attrs, "upRate", true);
		final String bonus = configXml.getAttr(attrs, "upValue", true);
		
		// time must be an integer string, while upRate and upValue are parsed as floats.
		SpeedBuff.duration = Integer.parseInt(dur);
		SpeedBuff.speedFactor = Float.parseFloat(factor);
		SpeedBuff.speedBonus = Float.parseFloat(bonus);
	}

	private static XmlConfig openConfigStream(Context context) {
		XmlConfig result = null;
		// Debug mode reads a file from external storage; if the file is missing, the error is
		// rethrown as a RuntimeException.
		if (DebugFlags.isDebugEnabled()) {
			GameLog.info("loading config xml from sd");
			try {
				result = new XmlConfig(new FileInputStream(
						"sdcard/game/car/debug/" + "config.xml"));
			} catch (FileNotFoundException e) {
				throw new RuntimeException(e);
			}
		} else {
			// Release builds load the bundled config/config.xml through the Context.
			result = new XmlConfig(context, "config/config.xml");
		}
		return result;
	}

	private static void loadCarConfigs(XmlConfig configXml) {
		final NodeList nodes = configXml.getNodes("car");
		final int len = nodes.getLength();
		// The array is sized by the count of car elements, but each car goes to the slot named by
		// its index attribute. Indices must therefore be unique and within 0 to count-1: a
		// duplicate overwrites a car and leaves another slot null, and a value out of range throws
		// ArrayIndexOutOfBoundsException.
		ObjectParams[] cars = new ObjectParams[len];
		// The same position object is passed to every car's ObjectParams.
		Vector3 defPos = Vector3.obtain();
		GameLog.info("init car attributes");
		for (int i = 0; i < len; ++i) {
			final NamedNodeMap attrs = nodes.item(i).getAttributes();
			final int index = Integer.parseInt(configXml.getAttr(attrs,
					"index", true));
			final String modelFile = configXml.getAttr(attrs, "model", true);

			final String textureFile = configXml
					.getAttr(attrs, "texture", true);
			final float acc = Float.parseFloat(configXml
					.getAttr(attrs, "acc", true));
			final float maxspeed = Float.parseFloat(configXml.getAttr(attrs,
					"speed", true));
			final float rotate = Float.parseFloat(configXml.getAttr(attrs,
					"rotation", true));

			final float upgradeAcc = Float.parseFloat(configXml.getAttr(attrs,
					"enAcc", true));
			final float upgradeMaxspeed = Float.parseFloat(configXml.getAttr(
					attrs, "enSpeed", true));
			final float upgradeRotate = Float.parseFloat(configXml.getAttr(
					attrs, "enRotation", true));
			// Arguments go in a different order than they are read: maxspeed before acc, then the
			// upgrade values as acc, rotate, maxspeed, and a fixed 100 last.
			cars[index] = new ObjectParams(modelFile, textureFile, maxspeed,
					acc, rotate, defPos, false, upgradeAcc, upgradeRotate,
					upgradeMaxspeed, 100);
		}

		CarCatalog.setCars(cars);
	}

	private static void loadCameraConfig(XmlConfig configXml) {
		final NodeList node = configXml.getNodes("camera");
		// Only the first camera element is used.
		final NamedNodeMap attrs = node.item(0).getAttributes();
		final String headingOffset = configXml.getAttr(attrs, "headingOffset",
				true);
		final String upOffset = configXml.getAttr(attrs, "upOffset",
				true);
		final String fov = configXml.getAttr(attrs, "fov", true);
		cameraHeadingOffset = Float.parseFloat(headingOffset);
		cameraUpOffset = Float.parseFloat(upOffset);
		cameraFov = Float.parseFloat(fov);
	}

	private static void loadControlConfig(XmlConfig configXml) {
		final NodeList node = configXml.getNodes("control");
		final NamedNodeMap attrs = node.item(0).getAttributes();

		moveDamping = Float.parseFloat(configXml.getAttr(attrs,
				"moveDamping", true));
		startRotateDegree = Float.parseFloat(configXml.getAttr(attrs,
				"startRotateDegree", true));
		// The XML attribute name is rotateMulit, spelled as shown.
		rotateMultiplier = Float.parseFloat(configXml.getAttr(attrs,
				"rotateMulit", true));
		maxRotateDegree = Float.parseFloat(configXml.getAttr(attrs,
				"maxRotateDegree", true));
	}
}
