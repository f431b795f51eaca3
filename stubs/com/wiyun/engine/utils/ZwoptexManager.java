/* Stand-in for the WiEngine 2D engine (see com.wiyun.engine.BaseWYObject). */
package com.wiyun.engine.utils;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Sprite sheets: a plist raw resource ("frames": frame name -> "frame" {{x,y},{w,h}}) names the
 * rectangles of a texture. A frame that no added sheet has fails at once.
 */
public class ZwoptexManager {
	private static final Map<String, Map<String, WYRect>> sSheets = new HashMap<String, Map<String, WYRect>>();
	private static final Map<String, Texture2D> sTextures = new HashMap<String, Texture2D>();

	public static void addZwoptex(String name, int resId, Texture2D tex) {
		Map<String, WYRect> frames = new LinkedHashMap<String, WYRect>();
		try (InputStream in = Director.getInstance().getContext().getResources().openRawResource(resId)) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			Element framesDict = valueOf(first(root, "dict"), "frames");
			for (Node n = framesDict.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && n.getNodeName().equals("key")) {
					Element frame = valueOf(framesDict, n.getTextContent());
					// Only each frame's "frame" rectangle is read here, and its "rotated" and
					// "offset" entries are skipped, while WiEngine applies them to the sprites it
					// makes from a sheet.
					Matcher m = Pattern.compile("-?[\\d.]+").matcher(valueOf(frame, "frame").getTextContent());
					float[] v = new float[4];
					for (int i = 0; i < 4 && m.find(); i++) {
						v[i] = Float.parseFloat(m.group());
					}
					frames.put(n.getTextContent(), WYRect.make(v[0], v[1], v[2], v[3]));
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot read sprite sheet " + name, e);
		}
		sSheets.put(name, frames);
		sTextures.put(name, tex);
	}

	private static Element first(Element parent, String tag) {
		return (Element) parent.getElementsByTagName(tag).item(0);
	}

	/** The element after &lt;key&gt;key&lt;/key&gt; in a dict. */
	private static Element valueOf(Element dict, String key) {
		for (Node n = dict.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals("key") && n.getTextContent().equals(key)) {
				Node v = n.getNextSibling();
				while (!(v instanceof Element)) {
					v = v.getNextSibling();
				}
				return (Element) v;
			}
		}
		throw new IllegalArgumentException("no key " + key);
	}

	public static void removeZwoptex(String name) {
		sSheets.remove(name);
		sTextures.remove(name);
	}

	public static WYRect getFrameRect(String name, String frame) {
		WYRect r = sSheets.containsKey(name) ? sSheets.get(name).get(frame) : null;
		if (r == null) {
			throw new IllegalArgumentException("no frame " + frame + " in " + name);
		}
		return r;
	}

	public static WYRect getFrameRect(String frame) {
		return getFrameRect(sheetOf(frame), frame);
	}

	/** A sprite showing the frame, on its sheet's texture. */
	public static Sprite makeSprite(String frame) {
		String name = sheetOf(frame);
		return Sprite.make(sTextures.get(name), getFrameRect(name, frame));
	}

	private static String sheetOf(String frame) {
		for (Map.Entry<String, Map<String, WYRect>> e : sSheets.entrySet()) {
			if (e.getValue().containsKey(frame)) {
				return e.getKey();
			}
		}
		throw new IllegalArgumentException("no frame " + frame);
	}
}
