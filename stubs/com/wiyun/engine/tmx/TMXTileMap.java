/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.tmx;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/** A map read from a TMX asset; it keeps its object groups (tiles are not drawn). */
public class TMXTileMap extends Node {
	private final Map<String, TMXObjectGroup> mGroups = new HashMap<String, TMXObjectGroup>();

	protected TMXTileMap(String path) {
		try (InputStream in = Director.getInstance().getContext().getAssets().open(path)) {
			Element map = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			setContentSize(number(map, "width") * number(map, "tilewidth"), number(map, "height") * number(map, "tileheight"));
			NodeList groups = map.getElementsByTagName("objectgroup");
			for (int i = 0; i < groups.getLength(); i++) {
				Element g = (Element) groups.item(i);
				TMXObjectGroup group = new TMXObjectGroup(properties(g));
				NodeList objects = g.getElementsByTagName("object");
				for (int j = 0; j < objects.getLength(); j++) {
					Element o = (Element) objects.item(j);
					group.mObjects.add(new TMXObject(number(o, "x"), number(o, "y"), properties(o)));
				}
				mGroups.put(g.getAttribute("name"), group);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot read map " + path, e);
		}
	}

	/**
	 * Both the boolean and the tileset textures are ignored in this stub, while WiEngine's map
	 * builds its tile layers from those textures.
	 */
	public static TMXTileMap make(String path, boolean unused, Texture2D[] tilesets) {
		return new TMXTileMap(path);
	}

	private static float number(Element e, String name) {
		String v = e.getAttribute(name);
		return v.isEmpty() ? 0 : Float.parseFloat(v);
	}

	/** The element's own &lt;properties&gt;, not those of its children. */
	private static Map<String, String> properties(Element e) {
		Map<String, String> result = new HashMap<String, String>();
		for (org.w3c.dom.Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeName().equals("properties")) {
				NodeList list = ((Element) n).getElementsByTagName("property");
				for (int i = 0; i < list.getLength(); i++) {
					Element p = (Element) list.item(i);
					result.put(p.getAttribute("name"), p.getAttribute("value"));
				}
			}
		}
		return result;
	}

	public TMXObjectGroup getObjectGroup(String name) {
		return mGroups.get(name);
	}
}
