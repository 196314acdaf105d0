/*
 * Loads the static game catalogs and keeps the player's progress on disk. Car and map catalogs are
 * parsed from bundled XML assets into the static lists, while player progress lives in the static
 * fields of GameState. At startup loadPlayerData restores GameState from the private "playerData"
 * file, whose format is an int marker of 1 followed by the Base64 text of a serialized PlayerData.
 * If that file is missing or unreadable, it parses the bundled default player XML instead and
 * writes the result straight back. savePlayerData writes the file through toPlayerData, and
 * loading copies it back through applyPlayerData.
 */
package com.game;

import android.content.Context;
import android.util.Base64;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GameDataManager {
    /**
     * HelpActivity sets this in back() so that its onPause leaves the music playing while it
     * finishes, and clears it when its window regains focus.
     */
    public static boolean keepMusicOnSwitch;

    /**
     * Car catalog, in the order of the car elements in record/car.xml. It stays null until
     * loadCarRecords runs, and each call replaces it with a new list.
     */
    public static List<CarRecord> carList;

    /**
     * Map catalog built from record/map.xml the same way. It stays null until loadMapRecords runs,
     * and each call replaces it.
     */
    public static List<MapRecord> mapList;

    /**
     * Copies every persisted field out of GameState. It must list the same fields as
     * applyPlayerData, or a field is silently not saved or not restored. The lists are shared by
     * reference.
     */
    private static PlayerData toPlayerData() {
        PlayerData playerData = new PlayerData();
        playerData.money = GameState.money;
        playerData.car = GameState.car;
        playerData.streng = GameState.streng;
        playerData.map = GameState.map;
        playerData.item_speedUp = GameState.item_speedUp;
        playerData.item_missile = GameState.item_missile;
        playerData.item_mine = GameState.item_mine;
        playerData.mDouble = GameState.mDouble;
        playerData.mAttrace = GameState.mAttrace;
        playerData.mNitrogen = GameState.mNitrogen;
        playerData.mOverTime = GameState.mOverTime;
        playerData.isVoiceEnable = GameState.isVoiceEnable;
        playerData.isVibEnable = GameState.isVibEnable;
        playerData.OperationMode = GameState.OperationMode;
        playerData.CAR_ID = GameState.CAR_ID;
        playerData.MAP_ID = GameState.MAP_ID;
        playerData.GALLERY_ID = GameState.GALLERY_ID;
        playerData.Guide = GameState.Guide;
        playerData.mGoldGuide = GameState.mGoldGuide;
        playerData.mNewPlayerGift = GameState.mNewPlayerGift;
        playerData.mLastGetGoldNumRack50 = GameState.mLastGetGoldNumRack50;
        playerData.mLastGetGoldNumRack51 = GameState.mLastGetGoldNumRack51;
        playerData.mLastGetGoldNumRack52 = GameState.mLastGetGoldNumRack52;
        playerData.mLastLoginDate = GameState.mLastLoginDate;
        playerData.alreadyTryCar2 = GameState.alreadyTryCar2;
        playerData.alreadyTryCar4 = GameState.alreadyTryCar4;
        return playerData;
    }

    /**
     * Restores GameState at startup. When the save file is absent, or present but loadPlayerFile
     * reports failure, GameState is filled from the default player asset and saved at once. An
     * unreadable save is therefore overwritten by defaults, and the next start finds a readable
     * file.
     */
    public static void loadPlayerData(Context context) {
        if (!ViewUtils.fileExists("playerData", context)) {
            loadDefaultPlayer(context);
            savePlayerData(context);
        } else {
            if (!loadPlayerFile(context)) {
                loadDefaultPlayer(context);
                savePlayerData(context);
            }
        }
    }

    /**
     * Inverse of toPlayerData. It overwrites all persisted GameState fields at once.
     */
    private static void applyPlayerData(PlayerData playerData) {
        GameState.money = playerData.money;
        GameState.car = playerData.car;
        GameState.streng = playerData.streng;
        GameState.map = playerData.map;
        GameState.item_speedUp = playerData.item_speedUp;
        GameState.item_missile = playerData.item_missile;
        GameState.item_mine = playerData.item_mine;
        GameState.mDouble = playerData.mDouble;
        GameState.mAttrace = playerData.mAttrace;
        GameState.mNitrogen = playerData.mNitrogen;
        GameState.mOverTime = playerData.mOverTime;
        GameState.isVoiceEnable = playerData.isVoiceEnable;
        GameState.isVibEnable = playerData.isVibEnable;
        GameState.OperationMode = playerData.OperationMode;
        GameState.CAR_ID = playerData.CAR_ID;
        GameState.MAP_ID = playerData.MAP_ID;
        GameState.GALLERY_ID = playerData.GALLERY_ID;
        GameState.Guide = playerData.Guide;
        GameState.mGoldGuide = playerData.mGoldGuide;
        GameState.mNewPlayerGift = playerData.mNewPlayerGift;
        GameState.mLastGetGoldNumRack50 = playerData.mLastGetGoldNumRack50;
        GameState.mLastGetGoldNumRack51 = playerData.mLastGetGoldNumRack51;
        GameState.mLastGetGoldNumRack52 = playerData.mLastGetGoldNumRack52;
        GameState.mLastLoginDate = playerData.mLastLoginDate;
        GameState.alreadyTryCar2 = playerData.alreadyTryCar2;
        GameState.alreadyTryCar4 = playerData.alreadyTryCar4;
    }

    /**
     * Fills GameState from player XML. Scalars without a tag keep their current value.
     */
    private static void parsePlayerXml(InputStream inputStream) throws IOException, XmlPullParserException {
        HashMap map = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "utf-8");
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                // Each parse starts from new empty lists, so car, map and streng entries come only
                // from this document.
                GameState.car = new ArrayList();
                GameState.map = new ArrayList();
                GameState.streng = new ArrayList();
                break;
            case XmlPullParser.START_TAG:
                // nextText leaves the parser on the element's end tag, and the next() at the
                // bottom moves past it. The END_TAG case therefore only sees end tags not read
                // this way, such as map.
                if ("money".equals(parser.getName())) {
                    GameState.money = Integer.parseInt(parser.nextText());
                } else if ("one".equals(parser.getName())) {
                    GameState.item_speedUp = Integer.parseInt(parser.nextText());
                } else if ("two".equals(parser.getName())) {
                    GameState.item_missile = Integer.parseInt(parser.nextText());
                } else if ("three".equals(parser.getName())) {
                    GameState.item_mine = Integer.parseInt(parser.nextText());
                } else if ("double".equals(parser.getName())) {
                    GameState.mDouble = Integer.parseInt(parser.nextText());
                } else if ("attrace".equals(parser.getName())) {
                    GameState.mAttrace = Integer.parseInt(parser.nextText());
                } else if ("nitrogen".equals(parser.getName())) {
                    GameState.mNitrogen = Integer.parseInt(parser.nextText());
                } else if ("overtime".equals(parser.getName())) {
                    GameState.mOverTime = Integer.parseInt(parser.nextText());
                } else if ("car".equals(parser.getName())) {
                    // Each car or streng element appends one integer, so these lists keep document
                    // order and keep duplicates.
                    GameState.car.add(Integer.parseInt(parser.nextText()));
                } else if ("streng".equals(parser.getName())) {
                    GameState.streng.add(Integer.parseInt(parser.nextText()));
                } else if ("map".equals(parser.getName())) {
                    // A map element opens a new HashMap. The id, time and ranking tags that follow
                    // fill it, with time stored as a Long and the others as Integer, and the map
                    // end tag appends it to GameState.map.
                    map = new HashMap();
                } else if ("id".equals(parser.getName())) {
                    map.put("id", Integer.parseInt(parser.nextText()));
                } else if ("time".equals(parser.getName())) {
                    map.put("time", Long.parseLong(parser.nextText()));
                } else if ("ranking".equals(parser.getName())) {
                    map.put("ranking", Integer.parseInt(parser.nextText()));
                } else if ("voice".equals(parser.getName())) {
                    GameState.isVoiceEnable = Boolean.parseBoolean(parser.nextText());
                } else if ("vibrate".equals(parser.getName())) {
                    GameState.isVibEnable = Boolean.parseBoolean(parser.nextText());
                } else if ("OperationMode".equals(parser.getName())) {
                    GameState.OperationMode = Integer.parseInt(parser.nextText());
                } else if ("carindex".equals(parser.getName())) {
                    GameState.CAR_ID = Integer.parseInt(parser.nextText());
                } else if ("mapindex".equals(parser.getName())) {
                    GameState.MAP_ID = Integer.parseInt(parser.nextText());
                } else if ("galleryindex".equals(parser.getName())) {
                    GameState.GALLERY_ID = Integer.parseInt(parser.nextText());
                } else if ("guide".equals(parser.getName())) {
                    GameState.Guide = Boolean.parseBoolean(parser.nextText());
                } else if ("goldguide".equals(parser.getName())) {
                    GameState.mGoldGuide = Boolean.parseBoolean(parser.nextText());
                } else if ("lastgetgoldrack50".equals(parser.getName())) {
                    GameState.mLastGetGoldNumRack50 = Integer.parseInt(parser.nextText());
                } else if ("lastgetgoldrack51".equals(parser.getName())) {
                    GameState.mLastGetGoldNumRack51 = Integer.parseInt(parser.nextText());
                } else if ("lastgetgoldrack52".equals(parser.getName())) {
                    GameState.mLastGetGoldNumRack52 = Integer.parseInt(parser.nextText());
                } else if ("newplayergift".equals(parser.getName())) {
                    GameState.mNewPlayerGift = Boolean.parseBoolean(parser.nextText());
                } else if ("lastlogindate".equals(parser.getName())) {
                    GameState.mLastLoginDate = Long.parseLong(parser.nextText());
                } else if ("trycar2".equals(parser.getName())) {
                    GameState.alreadyTryCar2 = Boolean.parseBoolean(parser.nextText());
                } else if ("trycar4".equals(parser.getName())) {
                    GameState.alreadyTryCar4 = Boolean.parseBoolean(parser.nextText());
                }
                break;
            case XmlPullParser.END_TAG:
                if ("map".equals(parser.getName())) {
                    GameState.map.add(map);
                }
                break;
            }
            eventType = parser.next();
        }
    }

    /**
     * Reads the format written by savePlayerData: an int that must equal 1, followed by the Base64
     * text. length sizes the text buffer and comes from the whole file size. The method returns
     * true only when a PlayerData was decoded and applied. Any exception, such as bad Base64, a
     * failed deserialization or a failed cast, is printed and gives false; one thrown before
     * applyPlayerData leaves GameState unchanged.
     */
    private static boolean loadPlayerStream(InputStream inputStream, long length) {
        boolean loadSuccess = false;
        DebugLog.log("dev", "loadInfoFromStream0 " + length);
        long readBytes = 0;
        DataInputStream dataInputStream;

        try {
            dataInputStream = new DataInputStream(inputStream);
            loadSuccess = false;
            // A first int other than 1 skips the body, and the method returns false.
            if (dataInputStream.readInt() == 1) {
                byte[] buf = new byte[(int) length];
                // readBytes, not the buffer length, bounds the decode, so the unused tail of the
                // buffer is ignored. For example, a 1004-byte file gives a 1004-byte buffer, of
                // which at most 1000 bytes follow the 4-byte marker.
                readBytes = dataInputStream.read(buf);
                if (readBytes > 0l) {
                    byte[] outBuf = Base64.decode(buf, 0, (int) readBytes, Base64.DEFAULT);
                    ByteArrayInputStream byteInputStream = new ByteArrayInputStream(outBuf);
                    // The stream must hold a PlayerData whose class matches the current one;
                    // otherwise readObject or the cast throws, and the catch yields false.
                    ObjectInputStream objectInputStream = new ObjectInputStream(byteInputStream);
                    // GameState is replaced only after a complete PlayerData has been
                    // deserialized.
                    applyPlayerData((PlayerData) objectInputStream.readObject());
                    objectInputStream.close();
                    byteInputStream.close();
                    loadSuccess = true;
                } else {
                    loadSuccess = false;
                }
            }

            dataInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.log("dev", "loadInfoFromStream " + loadSuccess + ", " + readBytes);
        return loadSuccess;
    }

    /**
     * Parses record/car.xml into carList, one CarRecord per car element. Any failure, from a
     * missing asset to a non-numeric value, is rethrown unchecked to the caller; carList may
     * already hold the records parsed before that point.
     */
    public static void loadCarRecords(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("record/car.xml");
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, "utf-8");
            int eventType = xmlPullParser.getEventType();
            CarRecord carRecord = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        carList = new ArrayList<CarRecord>();
                        break;
                    case XmlPullParser.START_TAG:
                        // This is a plain if, separate from the chain below. A car tag only opens
                        // a new record, and the field tags then fill it until the car end tag
                        // appends it.
                        if ("car".equals(xmlPullParser.getName())) {
                            carRecord = new CarRecord();
                        }
                        if ("id".equals(xmlPullParser.getName())) {
                            carRecord.setId(Integer.parseInt(xmlPullParser.nextText()));
                        } else if ("img".equals(xmlPullParser.getName())) {
                            // The XML gives a drawable name. getIdentifier turns it into the
                            // resource id in this package, or 0 when no drawable has that name.
                            carRecord.setImg(context.getResources().getIdentifier(xmlPullParser.nextText(), "drawable",
                                    context.getPackageName()));
                        } else if ("max_speed".equals(xmlPullParser.getName())) {
                            carRecord.setMaxSpeed(Integer.parseInt(xmlPullParser.nextText()));
                        } else if ("acceleration".equals(xmlPullParser.getName())) {
                            carRecord.setAcceleration(Integer.parseInt(xmlPullParser.nextText()));
                        } else if ("control".equals(xmlPullParser.getName())) {
                            carRecord.setControl(Integer.parseInt(xmlPullParser.nextText()));
                        } else if ("price".equals(xmlPullParser.getName())) {
                            carRecord.setPrice(Integer.parseInt(xmlPullParser.nextText()));
                        } else if ("name".equals(xmlPullParser.getName())) {
                            carRecord.setName(context.getResources().getIdentifier(xmlPullParser.nextText(), "drawable",
                                    context.getPackageName()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("car".equals(xmlPullParser.getName())) {
                            // The record is appended only at its end tag, so a car element yields
                            // exactly one entry once all its fields are set.
                            carList.add(carRecord);
                            carRecord = null;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
            inputStream.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same walk as loadCarRecords, over record/map.xml. It builds mapList with one MapRecord per
     * map element, from the integer tags id, one, two and three, and rethrows any failure
     * unchecked.
     */
    public static void loadMapRecords(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("record/map.xml");
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, "utf-8");
            int eventType = xmlPullParser.getEventType();
            MapRecord maprecord = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        mapList = new ArrayList<MapRecord>();
                        break;
                    case XmlPullParser.START_TAG:
                        if ("map".equals(xmlPullParser.getName())) {
                            maprecord = new MapRecord();
                        }
                        if ("id".equals(xmlPullParser.getName())) {
                            maprecord.setId(Integer.parseInt(xmlPullParser.nextText()));
                        } else if ("one".equals(xmlPullParser.getName())) {
                            maprecord.setOne(Integer.parseInt(xmlPullParser.nextText()));
                        } else if ("two".equals(xmlPullParser.getName())) {
                            maprecord.setTwo(Integer.parseInt(xmlPullParser.nextText()));
                        } else if ("three".equals(xmlPullParser.getName())) {
                            maprecord.setThree(Integer.parseInt(xmlPullParser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("map".equals(xmlPullParser.getName())) {
                            mapList.add(maprecord);
                            maprecord = null;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
            inputStream.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Serializes the current GameState and replaces "playerData"; MODE_PRIVATE
     * overwrites the file. Returns false on any exception.
     */
    public static boolean savePlayerData(Context context) {
        boolean ok = true;
        DebugLog.log("dev", "save 0" + false);
        FileOutputStream out = null;
        try {
            // Serialization happens in memory first, so an error there is thrown before the save
            // file is opened, and the old file is left as it was.
            PlayerData playerData = toPlayerData();
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(bout);
            objectOutputStream.writeObject(playerData);
            byte[] baSave = Base64.encode(bout.toByteArray(), Base64.DEFAULT);
            out = context.openFileOutput("playerData", Context.MODE_PRIVATE);
            DataOutputStream dataOutputStream = new DataOutputStream(out);
            // loadPlayerStream checks this marker before decoding, so both sides must use the same
            // value.
            dataOutputStream.writeInt(1);
            dataOutputStream.write(baSave);
            dataOutputStream.close();
            out.close();
            objectOutputStream.close();
            bout.close();
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        } finally {
            // Closes the file also when a write failed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        DebugLog.log("dev", "save 0" + ok);
        return ok;
    }

    /**
     * Opens the save file and passes it to loadPlayerStream, with the file size as the buffer
     * length. Any exception, such as a missing file, is printed and gives false.
     */
    private static boolean loadPlayerFile(Context context) {
        DebugLog.log("dev", "loadInfo0 " + false);
        boolean ok = false;
        try {
            FileInputStream in = context.openFileInput("playerData");
            long fileSize = context.getFileStreamPath("playerData").length();
            // File length reports 0 for an empty or absent file; the buffer then falls back to
            // 4096 bytes.
            if (fileSize <= 0)
                fileSize = 4096l;
            ok = loadPlayerStream(in, fileSize);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.log("dev", "loadInfo " + ok);
        return ok;
    }

    /**
     * Fills GameState from the bundled record/player.xml. Unlike a failed save-file load, a
     * failure here is not caught and is rethrown unchecked.
     */
    private static void loadDefaultPlayer(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("record/player.xml");
            parsePlayerXml(inputStream);
            inputStream.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

}
