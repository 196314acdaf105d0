/*
 * Loads race definitions from XML and keeps the single current Race. Each enter method first
 * destroys the previous race, then builds the level config and the matching Race subclass and
 * enters it into the scene. Normal races also read NPC cars from the race file and waypoints from
 * a second file named after the level model. Gold races read only the race info from a stage file.
 * Config.useDebugFiles() switches every path to a debug directory read with file streams;
 * otherwise the name goes to XmlConfig with the Android context.
 */
package com.game;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import junit.framework.Assert;

public class RaceLoader
{
	public static Race getCurrentRace()
	{
		return currentRace;
	}
	
	public static void enterNormalRace(Scene parentScene, int raceIndex)
	{
		GameLog.info("entry race " + raceIndex);
		
		{
			// The old race is destroyed before the new files are read, so a parse failure leaves
			// no current race.
			destroyCurrentRace();
			
			XmlConfig xml = loadXml(getRaceFile(raceIndex), parentScene.getGameContext().getContext());
			LevelConfig levelConfig = parseRaceInfo(raceIndex, xml);
			// 开关打开时只跑1圈
			if (Config.singleLap)
			{
				levelConfig.circles = 1;
			}
		
			ObjectParams[] carParams = parseNpcs(xml);
			// The waypoint file name comes from levelConfig.modelName, so race info must be parsed first.
			Vector3[] wayPoints = parseWaypoints(levelConfig, parentScene.getGameContext().getContext());
			
			RaceLevel raceLevel = new RaceLevel(levelConfig, carParams, wayPoints);
			currentRace = new RaceScene(raceLevel);
			currentRace.enter(parentScene);
		}
	}
	
	public static void enterGoldRace(Scene parentScene, int raceIndex)
	{
		GameLog.info("entry race " + raceIndex);
		
		destroyCurrentRace();
			
		XmlConfig xml = loadXml(getGoldRaceFile(raceIndex), parentScene.getGameContext().getContext());
		LevelConfig levelConfig = parseRaceInfo(raceIndex, xml);
		// Gold races take no NPC or waypoint data and ignore the single-lap switch.
		RoadScene goldLevel = new RoadScene(levelConfig);
		currentRace = new GoldRaceState(goldLevel);
		currentRace.enter(parentScene);
	}
	
	public static void destroyCurrentRace()
	{
		if (currentRace != null)
		{
			GameLog.info("destroy current race!");
			currentRace.destroy();
			currentRace = null;
		}
	}
	
	private static LevelConfig parseRaceInfo(int raceIndex, XmlConfig xml)
	{
		// Only the first env node is used. Its four attributes are read with the required flag,
		// and circles must parse as an integer.
		NodeList raceList = xml.getNodes("env");
		Node raceNode = raceList.item(0);
		NamedNodeMap attr = raceNode.getAttributes();
		String model = xml.getAttribute(attr, "model", true);
		String texture = xml.getAttribute(attr, "texture", true);
		String sky = xml.getAttribute(attr, "sky", true);
		
		String circles = xml.getAttribute(attr, "circles", true);
		
		GameLog.info(LINE);
		GameLog.info("load race " + raceIndex);
		GameLog.info("race model: " + model);
		GameLog.info("race texture: " + texture);
		GameLog.info("race sky: " + sky);
		GameLog.info("race circles: " + circles);
		
		return new LevelConfig(raceIndex, model, texture, sky, Integer.parseInt(circles));
	}
	
	private static ObjectParams[] parseNpcs(XmlConfig xml)
	{
		NodeList carNodes = xml.getNodes("npc");
		int carCount = carNodes.getLength();
		ObjectParams[] carParams = new ObjectParams[carCount];
		
		for (int i = 0; i < carCount; ++i)
		{
			Node carNode = carNodes.item(i);
			NamedNodeMap carAttr = carNode.getAttributes();
			String npcName = xml.getAttribute(carAttr, "name", true);
			// The car attribute is 1-based, so car="3" selects catalog index 2.
			int carIndex = Integer.parseInt(xml.getAttribute(carAttr, "car", true)) - 1;
			String maxSpeed = xml.getAttribute(carAttr, "speed", true);
			String acc = xml.getAttribute(carAttr, "acc", true);
			String randText = xml.getAttribute(carAttr, "rand", false);
			// Without a rand attribute the trigger rate defaults to 100.
			float rate = 100;
			if (randText != null)
			{
				rate = Float.parseFloat(randText);
			}

			String model = CarCatalog.getModel(carIndex);
			String texture = CarCatalog.getTexture(carIndex);
			// Only npc_1 to npc_6 have fixed start positions; any other name yields a null
			// position.
			Vector3 pos = getNpcPosition(npcName);

			GameLog.info(LINE);
			GameLog.info("npc name: " + npcName);
			GameLog.info("npc car index: " + carIndex);
			GameLog.info("npc car model: " + model);
			GameLog.info("npc car texture: " + texture);
			GameLog.info("npc maxSpeed: " + maxSpeed);
			GameLog.info("npc acc: " + acc);
			GameLog.info("npc position: " + pos);
			GameLog.info("npc triggerRate: " + randText);

			carParams[i] = new ObjectParams(model, texture, Integer.parseInt(maxSpeed), Integer.parseInt(acc), 
					0, pos, false, 0, 0, 0, rate);
		}

		return carParams;
	}
	
	private static Vector3[] parseWaypoints(LevelConfig levelConfig, Context context)
	{
		XmlConfig xml = openWaypointsXml(levelConfig, context);
		NodeList pointsList = xml.getNodes("waypoints");
		Assert.assertTrue(pointsList.getLength() == 1);
		Node pointsNode = pointsList.item(0);
		NamedNodeMap attr = pointsNode.getAttributes();

		// The attribute count sets how many points are read, so the attributes must be exactly p1
		// to pN. For example, three attributes read p1, p2 and p3.
		Vector3[] points = new Vector3[attr.getLength()];
		for (int i = 0; i < points.length; ++i)
		{
			String pointStr = xml.getAttribute(attr, "p" + (i + 1), true);
			points[i] = parseVector(pointStr);
			// Every waypoint's height is overwritten with 20, whatever the file says.
			points[i].y = 20.0f;
		}

		return points;
	}
	
	private static int getGoldStageIndex(int goldRaceIndex)
	{
		// Maps gold races 1, 2 and 3 to stage files 2, 8 and 13; any other index throws.
		int stageIndex = 0;
		
		if (goldRaceIndex == 1)
		{
			stageIndex = 2;
		}
		else if (goldRaceIndex == 2)
		{
			stageIndex = 8;
		}
		else if (goldRaceIndex == 3)
		{
			stageIndex = 13;
		}
		else
		{
			throw new RuntimeException("错误的黄金赛道索引: " + goldRaceIndex);
		}
		
		return stageIndex;
	}
	
	private static String getRaceFile(int raceIndex)
	{
		// Race 4 loads race/4_race.xml normally, or the same name under the debug directory.
		return Config.useDebugFiles() ? "sdcard/game/car/debug/" + raceIndex + "_race.xml" : "race/" + raceIndex + "_race.xml";
	}
	
	private static String getGoldRaceFile(int raceIndex)
	{
		return Config.useDebugFiles() ? "sdcard/game/car/debug/" + getGoldStageIndex(raceIndex) + "_gold_race.xml" : 
			"race/" + getGoldStageIndex(raceIndex) + "_gold_race.xml";
	}
	
	private static XmlConfig loadXml(String fileName, Context ctx)
	{
		XmlConfig xml = null;
		
		if (Config.useDebugFiles())
		{
			try
			{
				FileInputStream inStream = new FileInputStream(fileName);
				xml = new XmlConfig(inStream);
			}
			catch (FileNotFoundException e)
			{
				// A missing debug file is rethrown unchecked, so loading aborts rather than
				// returning null.
				throw new RuntimeException(e);
			}
		}
		else
		{
			xml = new XmlConfig(ctx, fileName);
		}
		
		return xml;
	}
	
	private static XmlConfig openWaypointsXml(LevelConfig levelConfig, Context ctx)
	{
		// For a model named track, the normal path becomes race/wayPoints_track.xml.
		String file = "wayPoints_" + levelConfig.modelName + ".xml";
		XmlConfig xml = null;
		if (Config.useDebugFiles())
		{
			file = "sdcard/game/car/debug/" + file;
			try
			{
				FileInputStream inStream = new FileInputStream(file);
				xml = new XmlConfig(inStream);
			}
			catch (FileNotFoundException e)
			{
				throw new RuntimeException(e);
			}
		}
		else
		{
			file = "race/" + file;
			xml = new XmlConfig(ctx, file);
		}
		
		return xml;
	}
	
	private static Vector3 parseVector(String s)
	{
		// Expects three comma-separated numbers, so "1.5,0,-3" gives (1.5, 0, -3); fewer parts
		// throw an index error.
		String[] comps = s.split(",");
		float x = Float.parseFloat(comps[0]);
		float y = Float.parseFloat(comps[1]);
		float z = Float.parseFloat(comps[2]);
		
		return new Vector3(x, y, z);
	}
	
	private static Vector3 getNpcPosition(String id)
	{
		if (id.equals("npc_1"))
		{
			return new Vector3(-2251.014, 24.754, -1051.443);
		}
		else if (id.equals("npc_2"))
		{
			return new Vector3(-2153.740, 22.839, -1130.340);
		}
		else if (id.equals("npc_3"))
		{
			return new Vector3(-2251.027, 21.434, -1188.197);
		}
		else if (id.equals("npc_4"))
		{
			return new Vector3(-2153.740, 19.425, -1270.970);
		}
		else if (id.equals("npc_5"))
		{
			return new Vector3(-2251.937, 17.849, -1335.873);
		}
		else if (id.equals("npc_6"))
		{
			return new Vector3(-2153.740, 15.839, -1418.646);
		}
		else
		{
			return null;
		}
	}
	
	private static String LINE = "-----------------------------------";
	/**
	 * Set only by the enter methods and cleared by destroyCurrentRace; null before the first race.
	 */
	private static Race currentRace = null;
}
