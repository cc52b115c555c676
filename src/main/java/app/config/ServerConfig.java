/*
 * Builds a typed view of a JSON configuration object. The constructor reads two integers, two
 * optional ranges, an optional item array and an option array, and wraps each nested object in one
 * of the inner classes. Items and options are each stored twice: in arrival order in a list, and
 * in a map keyed by label or key. The first exception stops parsing, and any fields already set
 * are kept.
 */
package app.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;
import app.assets.secure.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerConfig {
	/**
	 * Set before the null check so the null-config path can log under it.
	 */
	public String tag;

	public class Item {
		public String label;
		public int minSize;
		public int maxSize;
		public int leftMargin;
		public int rightMargin;
		public int topMargin;
		public int bottomMargin;
		public int gap;
		public int priority;
		/**
		 * Each integer uses optInt, so a missing or non-numeric entry becomes 0, except priority,
		 * which falls back to -1.
		 */
		public Item(JSONObject item) {
			label = item.optString(StringDecoder.decode( new byte[] { }, 0x9c));
			minSize = item.optInt(StringDecoder2.AdStringDecoder(new byte[] { }, 0x07));
			maxSize = item.optInt(StringDecoder2.AdStringDecoder(new byte[] { }, 0x6b));
			leftMargin = item.optInt(StringDecoder.decode( new byte[] { }, 0x45));
			rightMargin = item.optInt(StringDecoder.decode( new byte[] { }, 0x11));
			topMargin = item.optInt(StringDecoder2.AdStringDecoder(new byte[] { }, 0x95));
			bottomMargin = item.optInt(StringDecoder2.AdStringDecoder(new byte[] { }, 0xef));
			gap= item.optInt(StringDecoder.decode( new byte[] { }, 0x2a));
			priority=item.optInt(StringDecoder2.AdStringDecoder(new byte[] {  }, 0x37),-1);
		}
	}
	public class Range {
		public int start;
		public int end;
		public int step;
		public int limit;
		/**
		 * Fields absent from the JSON stay 0 because every read uses optInt without an explicit
		 * default.
		 */
		public Range(JSONObject range) {
            start=range.optInt(StringDecoder.decode( new byte[] { }, 0x91));
            end=range.optInt(StringDecoder2.AdStringDecoder( new byte[] {  }, 0xc8));
            // read but not stored
            range.optInt(StringDecoder2.AdStringDecoder( new byte[] {  }, 0xef));
            step=range.optInt(StringDecoder2.AdStringDecoder( new byte[] {  }, 0x74));
            limit=range.optInt(StringDecoder2.AdStringDecoder( new byte[] {  }, 0x64));

			range.optInt(StringDecoder2.AdStringDecoder( new byte[] {  }, 0xe3));
		}
	}
	public class ItemList {
		public List<Item> items = new ArrayList<ServerConfig.Item>();
		/**
		 * Keyed by label. When two items share a label, the later one wins here, while both stay
		 * in items.
		 */
		public HashMap<String, Item> itemsByName = new HashMap<String, ServerConfig.Item>();
		public ItemList(JSONArray itemlist) {
			try {
				// An element that is not a JSON object makes getJSONObject throw. The catch prints
				// it and keeps the items already added, so both collections hold a prefix of the
				// array.
				for (int i = 0; i < itemlist.length(); i++) {
					JSONObject itemData = itemlist.getJSONObject(i);
					Item item = new Item(itemData);
					items.add(item);
					itemsByName.put(item.label, item);
				}
			} catch (Exception e) {e.printStackTrace();}
		}
	}

	public class Option {
		public String key;
		public int weight;
		public int count;
		public int offset;
		public int level;
		/**
		 * weight and level default to -1 when absent, count and offset to 0.
		 */
		public Option(JSONObject option) {
            key=option.optString(StringDecoder2.AdStringDecoder( new byte[] {  }, 0x70));
            weight=option.optInt(StringDecoder2.AdStringDecoder( new byte[] {  }, 0x86),-1);
            count=option.optInt(StringDecoder.decode( new byte[] { }, 0xf8));
            offset=option.optInt(StringDecoder.decode( new byte[] { }, 0x42));
            level=option.optInt(StringDecoder.decode( new byte[] { }, 0xb7),-1);
		}
		public static String getKey(Option o) {
			return o.key;
		}
	}
	public List<Option> items;
	public HashMap<String, Option> itemsByKey;
	public int version;
	public int total;
	public Range fallback;
	public Range primary;
	public Range getPrimary() {return this.primary;}

	public int getTotal() {
		return this.total;
	}
	public int getVersion() {
		return this.version;
	}
	public ItemList getItemList() {
		return this.itemList;
	}
	public Range getFallback() {return this.fallback;}
	public ItemList itemList;
	public ServerConfig(JSONObject config) {
		tag = ServerConfig.class.getSimpleName();
		// With a null config nothing else is assigned, so the collections, itemList and both
		// ranges stay null, and version and total stay 0.
		if (config == null) {
			LogUtil.logInfoWithStack(tag, StringDecoder2.AdStringDecoder( new byte[] {  }, 0x59));
			return;
		}
		try {
            version=config.optInt(StringDecoder.decode( new byte[] { 77, 108, 111, 49, 81, 104, 49, 119, 69, 87, 107, 61, 10 }, 0x41));
            total=config.optInt(StringDecoder2.AdStringDecoder( new byte[] {  }, 0x6d));
            // fallback is optional and stays null, without logging, when no object is present.
            if (config.optJSONObject(StringDecoder.decode( new byte[] {  }, 0xb3)) != null) {
                fallback=new Range(config.optJSONObject(StringDecoder2.AdStringDecoder( new byte[] {  }, 0xab)));
            }
            if (config.optJSONObject(StringDecoder2.AdStringDecoder( new byte[] {  }, 0x2c)) != null) {
                primary=new Range(config.optJSONObject(StringDecoder2.AdStringDecoder( new byte[] {  }, 0x60)));
            } else {
                // Unlike fallback, a missing primary range is logged, but parsing continues.
                LogUtil.logInfoWithStack(tag, StringDecoder.decode( new byte[] {  }, 0x8c));
            }
            // itemList stays null when the array is absent, so getItemList can return null.
            if (config.optJSONArray(StringDecoder.decode( new byte[] {  }, 0xae)) != null) {
                itemList=new ItemList(config.optJSONArray(StringDecoder2.AdStringDecoder( new byte[] {  }, 0xd0)));
            }
            JSONArray option = config.optJSONArray(StringDecoder2.AdStringDecoder( new byte[] {  }, 0xe0));
                // Both option collections are created before the emptiness check, so an absent or
                // empty array still yields empty, non-null collections.
                items = new ArrayList<ServerConfig.Option>();
                itemsByKey = new HashMap<String, ServerConfig.Option>();
                if (option == null || option.length() <= 0) return;
                for (int i = 0; i < option.length(); i++) {
                    JSONObject opt = option.getJSONObject(i);
                    Option item = new Option(opt);
                    // As with itemsByName, a repeated key keeps only the last option in the map,
                    // while items keeps all of them.
                    itemsByKey.put(item.getKey(item), item);
                    items.add(item);
                }
			} catch (Exception e) {e.printStackTrace();}
		}
}
