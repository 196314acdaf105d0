package com.game;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A node of the 3D world: optional mesh, local transform (translation, rotation axes, uniform
 * scale) relative to an optional parent, flags, and a collision listener. Drawing is not rebuilt:
 * the render flags (texture, alpha, layer, ...) are not kept.
 *
 * Moving: translate moves by the vector; setWorldPosition/placeAt/setTranslation
 * place absolutely. reset/clear restore the transform the node had when it was made or copied;
 * resetToSpawn restores the one it had when it was first added to a world (its spawn).
 * getPosition and the axis getters return fresh vectors in world space.
 */
public class SceneNode implements Cloneable {
	private String name = "";
	private Mesh mesh;
	private Vector3 translation = new Vector3();
	/** rows: local x, y, z axes in the parent's space */
	private float[] axes = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
	private float scale = 1f;
	private Vector3 baseTranslation;
	private float[] baseAxes;
	private float baseScale;
	private Vector3 spawnTranslation;
	private float[] spawnAxes;
	private SceneNode parent;
	private ArrayList<SceneNode> children = new ArrayList<SceneNode>();
	EffectContext world;
	private boolean visible = true;
	private boolean collidable;
	private int collisionGroup;
	private int collisionMode;
	private CollisionListener listener;
	/** New contacts of this (moving) node's sweeps, told at endFrame. */
	private final ArrayList<CollisionEvent> hits = new ArrayList<CollisionEvent>();
	/** The nodes its last sweep hit: hitting one again goes on with that contact. */
	private HashSet<SceneNode> contacts = new HashSet<SceneNode>();
	private Object userData;
	private float lifetime;
	private Octree octree;

	public SceneNode() {
		saveBase();
	}

	public SceneNode(Mesh mesh, String name) {
		this.mesh = mesh == null ? null : mesh.viewFor(this);
		this.name = name;
		saveBase();
	}

	/**
	 * A copy of src (transform, mesh, flags) with no parent, world or listener. With reuseMesh the
	 * copy shares src's vertices; otherwise it has its own.
	 */
	public SceneNode(SceneNode src, boolean reuseMesh) {
		name = src.name;
		mesh = src.mesh == null ? null
				: (reuseMesh ? src.mesh : new Mesh(src.mesh.vertices.clone(), src.mesh.indices)).viewFor(this);
		translation.set(src.translation);
		axes = src.axes.clone();
		scale = src.scale;
		visible = src.visible;
		collidable = src.collidable;
		collisionGroup = src.collisionGroup;
		collisionMode = src.collisionMode;
		userData = src.userData;
		saveBase();
	}

	public static SceneNode create() {
		return new SceneNode();
	}

	/** One node with a's transform holding both meshes (b's vertices brought into a's space). */
	public static SceneNode combine(SceneNode a, SceneNode b) {
		SceneNode out = new SceneNode(a, false);
		int na = a.mesh == null ? 0 : a.mesh.vertices.length;
		int nb = b.mesh == null ? 0 : b.mesh.vertices.length;
		int ia = a.mesh == null ? 0 : a.mesh.indices.length;
		int ib = b.mesh == null ? 0 : b.mesh.indices.length;
		float[] v = new float[na + nb];
		int[] idx = new int[ia + ib];
		if (a.mesh != null) {
			System.arraycopy(a.mesh.vertices, 0, v, 0, na);
			System.arraycopy(a.mesh.indices, 0, idx, 0, ia);
		}
		for (int i = 0; i < nb / 3; i++) {
			Vector3 p = a.worldToLocal(b.mesh.getVertex(i));
			v[na + i * 3] = p.x;
			v[na + i * 3 + 1] = p.y;
			v[na + i * 3 + 2] = p.z;
		}
		for (int i = 0; i < ib; i++) {
			idx[ia + i] = b.mesh.indices[i] + na / 3;
		}
		out.mesh = new Mesh(v, idx).viewFor(out);
		return out;
	}

	/** A copy sharing this node's vertices: refresh on it moves them for both. */
	public SceneNode copy() {
		return new SceneNode(this, true);
	}

	public SceneNode cloneNode() {
		return copy();
	}

	@Override
	public SceneNode clone() {
		return copy();
	}

	private void saveBase() {
		baseTranslation = new Vector3(translation);
		baseAxes = axes.clone();
		baseScale = scale;
	}

	/** Called by EffectContext when the node is first added to a world. */
	void saveSpawn() {
		if (spawnTranslation == null) {
			spawnTranslation = new Vector3(translation);
			spawnAxes = axes.clone();
		}
	}

	// ---- transform ----

	/** Local point -> world point. */
	public Vector3 localToWorld(Vector3 p) {
		Vector3 q = rotate(new Vector3(p).scale(scale)).add(translation);
		return parent == null ? q : parent.localToWorld(q);
	}

	/** World point -> local point. */
	public Vector3 worldToLocal(Vector3 w) {
		Vector3 q = parent == null ? new Vector3(w) : parent.worldToLocal(w);
		q = q.subtract(translation);
		return new Vector3(q.x * axes[0] + q.y * axes[1] + q.z * axes[2], q.x * axes[3] + q.y * axes[4] + q.z * axes[5],
				q.x * axes[6] + q.y * axes[7] + q.z * axes[8]).scale(1f / scale);
	}

	private Vector3 rotate(Vector3 v) {
		return v.set(v.x * axes[0] + v.y * axes[3] + v.z * axes[6], v.x * axes[1] + v.y * axes[4] + v.z * axes[7],
				v.x * axes[2] + v.y * axes[5] + v.z * axes[8]);
	}

	/** Rotates a direction into world space (in place). */
	private Vector3 rotateToWorld(Vector3 v) {
		rotate(v);
		return parent == null ? v : parent.rotateToWorld(v);
	}

	public Vector3 getPosition() {
		return parent == null ? new Vector3(translation) : parent.localToWorld(translation);
	}

	public Vector3 getWorldPosition(Vector3 out) {
		return out.set(getPosition());
	}

	public Vector3 getForward() {
		return rotateToWorld(new Vector3(0, 0, 1)).normalize();
	}

	public Vector3 getUp() {
		return rotateToWorld(new Vector3(0, 1, 0)).normalize();
	}

	public Vector3 getRight() {
		return rotateToWorld(new Vector3(1, 0, 0)).normalize();
	}

	public Vector3 getDirection(Vector3 out) {
		return out.set(getForward());
	}

	public Vector3 getLookDirection() {
		return getPosition().add(getForward());
	}

	/** Rotates v (a direction) by the node's world rotation, in place. */
	public Vector3 transform(Vector3 v) {
		return rotateToWorld(v);
	}

	public Vector3 getPivot() {
		return getPosition();
	}

	/** World matrix, row-vector convention (rows: scaled axes, then the position). */
	public Matrix4 getMatrix() {
		Matrix4 m = new Matrix4();
		Vector3 r = getRight().scale(scale), u = getUp().scale(scale), f = getForward().scale(scale);
		Vector3 p = getPosition();
		m.setRow(0, r.x, r.y, r.z, 0);
		m.setRow(1, u.x, u.y, u.z, 0);
		m.setRow(2, f.x, f.y, f.z, 0);
		m.setRow(3, p.x, p.y, p.z, 1);
		return m;
	}

	/** Takes the other node's world position and rotation (and leaves any parent). */
	public void followNode(SceneNode other) {
		setParent(null);
		translation.set(other.getPosition());
		setAxes(other.getRight(), other.getUp(), other.getForward());
	}

	public void setTransform(Matrix4 m) {
		float[] a = m.m;
		Vector3 x = new Vector3(a[0], a[1], a[2]), y = new Vector3(a[4], a[5], a[6]), z = new Vector3(a[8], a[9], a[10]);
		if (x.length() > 0 && y.length() > 0 && z.length() > 0) {
			setAxes(x.normalize(), y.normalize(), z.normalize());
		}
		translation.set(a[12], a[13], a[14]);
	}

	private void setAxes(Vector3 x, Vector3 y, Vector3 z) {
		axes = new float[] { x.x, x.y, x.z, y.x, y.y, y.z, z.x, z.y, z.z };
	}

	public void translate(Vector3 v) {
		translate(v.x, v.y, v.z);
	}

	public void translate(float x, float y, float z) {
		translation.set(translation.x + x, translation.y + y, translation.z + z);
	}

	/** Places the node so that its world position is v. */
	public void setWorldPosition(Vector3 v) {
		translation.set(parent == null ? v : parent.worldToLocal(v));
	}

	public void placeAt(Vector3 v) {
		setWorldPosition(v);
	}

	public void setTranslation(float x, float y, float z) {
		translation.set(x, y, z);
	}

	/** Position relative to the parent. */
	public void setOffset(float x, float y, float z) {
		translation.set(x, y, z);
	}

	/** Translation since the node was made or copied. */
	public Vector3 getOffset() {
		return translation.subtract(baseTranslation);
	}

	/** The scale does not move the node's origin. */
	public Vector3 getScaleOffset() {
		return new Vector3();
	}

	public void resetTranslation() {
		translation.set(0, 0, 0);
	}

	public void resetRotation() {
		axes = new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
	}

	public void reset() {
		translation.set(baseTranslation);
		axes = baseAxes.clone();
		scale = baseScale;
	}

	public void clear() {
		reset();
	}

	/** Back to the transform the node had when first added to a world. */
	public void resetToSpawn() {
		if (spawnTranslation != null) {
			translation.set(spawnTranslation);
			axes = spawnAxes.clone();
		}
	}

	/**
	 * Moves the mesh's vertices (shared with the copies) by the translation made since the node
	 * was made or copied, and puts the node back where it was then.
	 */
	public void refresh() {
		if (mesh != null) {
			Vector3 d = getOffset();
			Vector3 l = new Vector3(d.x * axes[0] + d.y * axes[1] + d.z * axes[2],
					d.x * axes[3] + d.y * axes[4] + d.z * axes[5], d.x * axes[6] + d.y * axes[7] + d.z * axes[8])
					.scale(1f / scale);
			for (int i = 0; i < mesh.vertices.length; i += 3) {
				mesh.vertices[i] += l.x;
				mesh.vertices[i + 1] += l.y;
				mesh.vertices[i + 2] += l.z;
			}
		}
		translation.set(baseTranslation);
	}

	/** Yaw added, in radians (about the local y axis). */
	public void rotateY(float angle) {
		rotateAround(new Vector3(axes[3], axes[4], axes[5]), angle);
	}

	public void rotate(float angle) {
		rotateY(angle);
	}

	/** Yaw set, in radians. */
	public void setRotation(float angle) {
		resetRotation();
		rotateY(angle);
	}

	/** Rotates the axes about a unit axis (parent space) by angle radians. */
	public void rotateAround(Vector3 axis, float angle) {
		Vector3 k = new Vector3(axis).normalize();
		Vector3 x = rodrigues(new Vector3(axes[0], axes[1], axes[2]), k, angle);
		Vector3 y = rodrigues(new Vector3(axes[3], axes[4], axes[5]), k, angle);
		Vector3 z = rodrigues(new Vector3(axes[6], axes[7], axes[8]), k, angle);
		setAxes(x, y, z);
	}

	private static Vector3 rodrigues(Vector3 v, Vector3 k, float a) {
		float c = (float) Math.cos(a), s = (float) Math.sin(a);
		Vector3 kxv = k.cross(v);
		float kv = k.dot(v) * (1 - c);
		return new Vector3(v.x * c + kxv.x * s + k.x * kv, v.y * c + kxv.y * s + k.y * kv, v.z * c + kxv.z * s + k.z * kv);
	}

	/** Turns the node so its forward is dir and its up is as close to up as it can be. */
	public void setOrientation(Vector3 dir, Vector3 up) {
		Vector3 f = new Vector3(dir).normalize();
		Vector3 x = up.cross(f).normalize();
		if (f.length() == 0 || x.length() == 0) {
			return;
		}
		setAxes(x, f.cross(x).normalize(), f);
	}

	public void setScale(float s) {
		scale = s;
	}

	public Vector3 getScale() {
		return new Vector3(scale, scale, scale);
	}

	public void scale(float s) {
		scale *= s;
	}

	public void setBaseScale(float s) {
		scale = s;
		baseScale = s;
	}

	// ---- bounds ----

	/** World-space box of the mesh (a point box at the position when there is none). */
	public BoundingBox getBoundingBox() {
		float[] b;
		if (mesh == null || mesh.getVertexCount() == 0) {
			Vector3 p = getPosition();
			b = new float[] { p.x, p.x, p.y, p.y, p.z, p.z };
		} else {
			b = new float[] { Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE,
					-Float.MAX_VALUE };
			for (int i = 0; i < mesh.getVertexCount(); i++) {
				Vector3 v = mesh.getVertex(i);
				b[0] = Math.min(b[0], v.x);
				b[1] = Math.max(b[1], v.x);
				b[2] = Math.min(b[2], v.y);
				b[3] = Math.max(b[3], v.y);
				b[4] = Math.min(b[4], v.z);
				b[5] = Math.max(b[5], v.z);
			}
		}
		return new BoundingBox(b);
	}

	public BoundingBox getBounds() {
		return getBoundingBox();
	}

	public Vector3 getCenter() {
		float[] b = getBoundingBox().getBounds();
		return new Vector3((b[0] + b[1]) / 2, (b[2] + b[3]) / 2, (b[4] + b[5]) / 2);
	}

	// ---- hierarchy ----

	public void setParent(SceneNode p) {
		if (parent != null) {
			parent.children.remove(this);
		}
		parent = p;
		if (p != null && !p.children.contains(this)) {
			p.children.add(this);
		}
	}

	public void addParent(SceneNode p) {
		setParent(p);
	}

	public void attachTo(SceneNode p) {
		setParent(p);
	}

	public void addChild(SceneNode c) {
		c.setParent(this);
	}

	public SceneNode[] getChildren() {
		return children.toArray(new SceneNode[children.size()]);
	}

	private boolean isAttachedTo(SceneNode n) {
		for (SceneNode p = this; p != null; p = p.parent) {
			if (p == n) {
				return true;
			}
		}
		return false;
	}

	// ---- collision ----

	public void setListener(CollisionListener l) {
		listener = l;
	}

	public void addListener(CollisionListener l) {
		setListener(l);
	}

	public void addCollisionListener(CollisionListener l) {
		setListener(l);
	}

	public void setCollisionListener(CollisionListener l) {
		setListener(l);
	}

	public void removeListener(CollisionListener l) {
		if (listener == l) {
			listener = null;
		}
	}

	public void removeCollisionListener(CollisionListener l) {
		removeListener(l);
	}

	/** The node whose listener hears this node's hits: its own, else its nearest parent's. */
	private SceneNode listening() {
		return listener != null ? this : parent == null ? null : parent.listening();
	}

	public void setCollidable(boolean b) {
		collidable = b;
	}

	/** Group 1 reports hits without blocking. */
	public void setCollisionGroup(int group) {
		collisionGroup = group;
	}

	/** Mode 1 tests the mesh triangle by triangle; otherwise the node's box. */
	public void setCollisionMode(int mode) {
		collisionMode = mode;
	}

	/** Drops the hits of a sweep that no endFrame told. */
	public void beginFrame() {
		hits.clear();
	}

	/** Tells the listeners of the contacts begun since beginFrame (MoveSystem: after the sweep). */
	public void endFrame() {
		ArrayList<CollisionEvent> told = new ArrayList<CollisionEvent>(hits);
		hits.clear();
		for (CollisionEvent e : told) {
			tell(e);
		}
	}

	private static void tell(CollisionEvent e) {
		SceneNode n = e.getNode().listening();
		CollisionListener l = n == null ? null : n.listener;
		if (l != null) {
			l.onEvent(e);
			if (l.isRemovable()) {
				n.removeListener(l);
			}
		}
	}

	/**
	 * Sweeps this node's box (half sizes radii) by the displacement through the visible nodes of
	 * its world that are collidable or have a collision listener, not moving it. A hit node's
	 * listener (or its nearest parent's) is told once per call: of a new contact at endFrame, of
	 * one going on since the last call at once. A hit on a collidable node pushes the end of the
	 * step out along the contact normal, so the step slides along the surface; group 1 and nodes
	 * that only have a listener just report. Returns the step, value-equal to the input when
	 * nothing blocked.
	 * Ground (nodes whose top is no higher than this node's own bottom, i.e. radii less the margin
	 * of 1 that CollisionComponent adds) is not tested.
	 */
	public Vector3 moveAndSlide(Vector3 displacement, Vector3 radii, int iterations) {
		Vector3 step = new Vector3(displacement);
		if (world == null) {
			return step;
		}
		Vector3 start = getPosition();
		float floor = start.y - radii.y + 1f;
		HashSet<SceneNode> reported = new HashSet<SceneNode>();
		for (int it = 0; it < iterations; it++) {
			Vector3 end = new Vector3(start).add(step);
			Hit deepest = null;
			for (SceneNode n : world.getNodes()) {
				if (!n.visible || !n.collidable && n.listener == null || n.mesh == null || n.isAttachedTo(this)) {
					continue;
				}
				float[] b = n.getBoundingBox().getBounds();
				if (b[3] <= floor || end.x + radii.x < b[0] || end.x - radii.x > b[1] || end.y + radii.y < b[2]
						|| end.y - radii.y > b[3] || end.z + radii.z < b[4] || end.z - radii.z > b[5]) {
					continue;
				}
				Hit hit = n.collisionMode == 1 ? n.hitTriangles(end, radii) : n.hitBox(b, end, radii);
				if (hit == null) {
					continue;
				}
				if (reported.add(n) && n.listening() != null) {
					CollisionEvent e = new CollisionEvent(n, hit.indices, new Vector3(hit.normal));
					if (contacts.contains(n)) {
						tell(e);
					} else {
						hits.add(e);
					}
				}
				if (n.collidable && n.collisionGroup != 1 && (deepest == null || hit.depth > deepest.depth)) {
					deepest = hit;
				}
			}
			if (deepest == null) {
				break;
			}
			step.add(new Vector3(deepest.normal).scale(deepest.depth));
		}
		contacts = reported;
		return step;
	}

	private static class Hit {
		Vector3 normal;
		float depth;
		int[] indices;
	}

	private Hit hitBox(float[] b, Vector3 c, Vector3 r) {
		float[] pen = { c.x + r.x - b[0], b[1] - (c.x - r.x), c.y + r.y - b[2], b[3] - (c.y - r.y), c.z + r.z - b[4],
				b[5] - (c.z - r.z) };
		int best = 0;
		for (int i : new int[] { 1, 4, 5 }) {
			if (pen[i] < pen[best]) {
				best = i;
			}
		}
		Hit h = new Hit();
		h.depth = pen[best];
		float sign = best % 2 == 0 ? -1 : 1;
		h.normal = best / 2 == 0 ? new Vector3(sign, 0, 0) : new Vector3(0, 0, sign);
		h.indices = mesh.getTriangleCount() > 0 ? new int[] { mesh.indices[0], mesh.indices[1], mesh.indices[2] }
				: new int[0];
		return h;
	}

	/** Ellipsoid (radii) at c against each triangle; the deepest one wins. */
	private Hit hitTriangles(Vector3 c, Vector3 r) {
		Hit best = null;
		Vector3 ce = new Vector3(c.x / r.x, c.y / r.y, c.z / r.z);
		for (int t = 0; t < mesh.getTriangleCount(); t++) {
			int i0 = mesh.indices[t * 3], i1 = mesh.indices[t * 3 + 1], i2 = mesh.indices[t * 3 + 2];
			Vector3 a = toE(mesh.getVertex(i0), r), b = toE(mesh.getVertex(i1), r), d = toE(mesh.getVertex(i2), r);
			Vector3 q = VectorMath.closestOnTriangle(ce, a, b, d);
			Vector3 diff = ce.subtract(q);
			float dist = diff.length();
			if (dist >= 1f) {
				continue;
			}
			Vector3 nrm = dist > 1e-6f ? diff : b.subtract(a).cross(d.subtract(a));
			nrm = new Vector3(nrm.x / r.x, 0, nrm.z / r.z);
			if (nrm.length() == 0) {
				continue;
			}
			Vector3 world = new Vector3(diff.x * r.x, diff.y * r.y, diff.z * r.z);
			float depth = dist > 1e-6f ? world.length() * (1f - dist) / dist : Math.min(r.x, r.z);
			if (best == null || depth > best.depth) {
				best = new Hit();
				best.normal = nrm.normalize();
				best.depth = depth;
				best.indices = new int[] { i0, i1, i2 };
			}
		}
		return best;
	}

	private static Vector3 toE(Vector3 v, Vector3 r) {
		return new Vector3(v.x / r.x, v.y / r.y, v.z / r.z);
	}

	// ---- mesh, flags, data ----

	public Mesh getMesh() {
		return mesh;
	}

	public Octree getOctree() {
		return octree;
	}

	public void setOctree(Octree octree) {
		this.octree = octree;
	}

	public void setVisible(boolean b) {
		visible = b;
	}

	public boolean isVisible() {
		return visible;
	}

	public void hide() {
		setVisible(false);
	}

	public boolean isActive() {
		return visible;
	}

	public void setUserData(Object o) {
		userData = o;
	}

	public Object getUserData() {
		return userData;
	}

	public void setTag(int tag) {
	}

	public void setAlpha(int a) {
	}

	public void setTransparency(int a) {
		setAlpha(a);
	}

	public void setLayer(int l) {
	}

	public void setRenderLayer(int l) {
		setLayer(l);
	}

	public void setTexture(String name) {
	}

	public void bind(String name) {
		setTexture(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public float getLifetime() {
		return lifetime;
	}

	public void setLifetime(float t) {
		lifetime = t;
	}

	public void setLighting(boolean b) {
	}

	public void setCastShadow(boolean b) {
	}

	public void setFlat(boolean b) {
	}

	public void setPickable(boolean b) {
	}

	public void setRenderable(boolean b) {
	}

	/** Ready for drawing: nothing to do, nothing is drawn. */
	public void prepare() {
	}

	public void finish() {
	}

	public void release() {
		mesh = null;
		children.clear();
	}
}
