package com.game;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/** A parsed XML file (DOM), from a stream or an asset. */
public class XmlConfig {
	private final Document document;

	public XmlConfig(InputStream in) {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			in.close();
		} catch (Exception e) {
			throw new RuntimeException("bad xml", e);
		}
	}

	public XmlConfig(Context context, String assetPath) {
		this(open(context, assetPath));
	}

	private static InputStream open(Context context, String assetPath) {
		try {
			return context.getAssets().open(assetPath);
		} catch (IOException e) {
			throw new RuntimeException("missing asset: " + assetPath, e);
		}
	}

	/** Every element with this tag, anywhere in the document. */
	public NodeList getNodes(String tag) {
		return document.getElementsByTagName(tag);
	}

	public Document getDocument() {
		return document;
	}

	/** The attribute's text; null when absent and not required, else it throws. */
	public String getAttr(NamedNodeMap attrs, String name, boolean required) {
		Node n = attrs.getNamedItem(name);
		if (n == null) {
			if (required) {
				throw new RuntimeException("missing attribute: " + name);
			}
			return null;
		}
		return n.getNodeValue();
	}

	public String getAttribute(NamedNodeMap attrs, String name, boolean required) {
		return getAttr(attrs, name, required);
	}
}
