/*
 * Loads a pay agent's fee items once, when the object is built, from an XML asset, and then looks
 * them up by id and price. Each element named item becomes one FeeItem, and every other element is
 * skipped.
 */
package com.lanreLio;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * A pay agent's fee items, read from its fee file in assets.
 */
public class FeeInfo {
	public static class FeeItem {
		final int mId;
		final int mPrice;
		final String mCode;
		final String mDesc;

		FeeItem(int id, int price, String code, String desc) {
			mId = id;
			mPrice = price;
			mCode = code;
			mDesc = desc;
		}

		public String getCode() {
			return mCode;
		}

		public String getDesc() {
			return mDesc;
		}
	}

	private final ArrayList<FeeItem> mItems = new ArrayList<FeeItem>();

	public FeeInfo(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			// The loop walks every parse event, so item elements count at any depth. An item whose
			// id or price is missing or not a number throws, which ends the parse, but the items
			// read before it stay in the list.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getName().equals("item")) {
					mItems.add(new FeeItem(Integer.parseInt(parser.getAttributeValue(null, "id")),
							Integer.parseInt(parser.getAttributeValue(null, "price")),
							parser.getAttributeValue(null, "code"), parser.getAttributeValue(null, "desc")));
				}
			}
			in.close();
		} catch (Exception e) {
			// After a missing asset or bad XML the list holds only what was read so far, possibly
			// nothing, so lookups then return null.
			Log.e("FeeInfo", "can't read " + fileName, e);
		}
	}

	/**
	 * The item listed with both this id and this price, or null.
	 */
	public FeeItem getFeeItem(int id, int price) {
		// A linear scan where the first match wins. With items (1, 600) and (1, 800),
		// getFeeItem(1, 800) returns the second item and getFeeItem(1, 700) returns null.
		for (FeeItem item : mItems) {
			if (item.mId == id && item.mPrice == price) {
				return item;
			}
		}
		return null;
	}
}
