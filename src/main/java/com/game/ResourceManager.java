package com.game;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Named stores of the engine's resources, read from the app's assets. Models (*.ser) are one text
 * line "box sx sy sz": a box mesh centred on the origin. Textures are named entries (nothing is
 * uploaded or drawn). nodes, cache and instance.getObject read the one model store.
 *
 * xmlLoader reads a resource list: <resources><model name file position="x,y,z"/>
 * <group name><model .../>...</group><texture name file [alpha]/></resources>; of the models listed
 * under one name outside a group (a track's barriers, "<type>_bar"), the first is stored under it
 * and the others are its parts (children). The models of a
 * road list (road/models/...) collide and are put into the scene's world, unless the list's root
 * says world="false" (the gold road, which RoadScene tiles itself).
 */
public final class ResourceManager {
	public static final ResourceManager instance = new ResourceManager();
	public static final ModelStore models = new ModelStore();
	public static final ModelStore nodes = models;
	public static final ModelStore cache = models;
	public static final Store<SceneNode[]> modelGroups = new Store<SceneNode[]>();
	public static final TextureStore textures = new TextureStore();
	public static final Store<Object> sounds = new Store<Object>();
	public static final Store<Object> animations = new Store<Object>();
	public static final XmlLoader xmlLoader = new XmlLoader();
	private static Context context;

	private ResourceManager() {
	}

	public static void init(Context ctx) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	public static void release() {
		models.release();
		modelGroups.release();
		textures.release();
		sounds.release();
		animations.release();
	}

	public Object getObject(String name) {
		return models.get(name);
	}

	public GLTexture loadTexture(String file, boolean alpha) {
		try {
			openAsset(file).close();
		} catch (IOException e) {
			throw new RuntimeException("cannot read " + file, e);
		}
		return new GLTexture(file, alpha);
	}

	static String readAsset(String path) {
		try {
			InputStream in = openAsset(path);
			String s = StreamUtil.readString(in);
			in.close();
			return s;
		} catch (IOException e) {
			throw new RuntimeException("cannot read " + path, e);
		}
	}

	private static InputStream openAsset(String path) {
		try {
			return context.getAssets().open(path);
		} catch (IOException e) {
			throw new RuntimeException("missing asset: " + path, e);
		}
	}

	/** Reads a model file: "box sx sy sz". */
	static SceneNode readModel(String name, String file) {
		String[] w = readAsset(file).trim().split("\\s+");
		if (w.length != 4 || !w[0].equals("box")) {
			throw new RuntimeException("unknown model in " + file);
		}
		Mesh mesh = Mesh.box(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]));
		return new SceneNode(mesh, name);
	}

	public static class Store<T> {
		protected final HashMap<String, T> items = new HashMap<String, T>();

		public T get(String name) {
			return items.get(name);
		}

		public boolean contains(String name) {
			return items.containsKey(name);
		}

		public void put(String name, T item) {
			items.put(name, item);
		}

		public void release() {
			items.clear();
		}
	}

	public static class ModelStore extends Store<Object> {
		/** Loads a model stored under its file name. */
		public SceneNode load(String file) {
			return load(file, file);
		}

		public SceneNode load(String name, String file) {
			SceneNode node = readModel(name, file);
			put(name, node);
			return node;
		}
	}

	/** Textures by name; get also sees the ones put in TextureCache. */
	public static class TextureStore extends Store<GLState> {
		@Override
		public GLState get(String name) {
			GLState t = super.get(name);
			return t != null ? t : TextureCache.getInstance().getTexture(name);
		}

		@Override
		public boolean contains(String name) {
			return super.contains(name) || TextureCache.getInstance().contains(name);
		}

		public GLState load(String file, boolean alpha) {
			return instance.loadTexture(file, alpha);
		}

		public GLState load(String name, String file, boolean alpha) {
			GLState t = load(file, alpha);
			put(name, t);
			return t;
		}

		public void release(String name, FrameBuffer target) {
			items.remove(name);
			TextureCache.getInstance().remove(name);
		}
	}

	public static class XmlLoader {
		public void load(Scene scene, String path) {
			XmlConfig xml = new XmlConfig(context, path);
			Element root = xml.getDocument().getDocumentElement();
			boolean road = path.startsWith("road/models/");
			EffectContext world = road && !"false".equals(root.getAttribute("world"))
					? scene.getGameContext().getWorld() : null;
			NodeList list = root.getChildNodes();
			HashMap<String, SceneNode> listed = new HashMap<String, SceneNode>();
			for (int i = 0; i < list.getLength(); i++) {
				Node n = list.item(i);
				if (!(n instanceof Element)) {
					continue;
				}
				Element e = (Element) n;
				if (e.getTagName().equals("model")) {
					SceneNode node = loadModel(e, road, world);
					SceneNode first = listed.get(node.getName());
					if (first == null) {
						listed.put(node.getName(), node);
					} else {
						models.put(first.getName(), first);
						Vector3 at = node.getPosition();
						node.setParent(first);
						node.setWorldPosition(at);
					}
				} else if (e.getTagName().equals("group")) {
					ArrayList<SceneNode> group = new ArrayList<SceneNode>();
					NodeList ms = e.getElementsByTagName("model");
					for (int j = 0; j < ms.getLength(); j++) {
						group.add(loadModel((Element) ms.item(j), road, world));
					}
					modelGroups.put(e.getAttribute("name"), group.toArray(new SceneNode[group.size()]));
				} else if (e.getTagName().equals("texture")) {
					textures.load(e.getAttribute("name"), e.getAttribute("file"),
							!"false".equals(e.getAttribute("alpha")));
				}
			}
		}

		private SceneNode loadModel(Element e, boolean road, EffectContext world) {
			SceneNode node = models.load(e.getAttribute("name"), e.getAttribute("file"));
			String pos = e.getAttribute("position");
			if (pos.length() > 0) {
				String[] p = pos.split(",");
				node.setTranslation(Float.parseFloat(p[0].trim()), Float.parseFloat(p[1].trim()),
						Float.parseFloat(p[2].trim()));
			}
			node.setCollidable(road);
			if (world != null) {
				world.addNode(node);
			}
			return node;
		}
	}
}
