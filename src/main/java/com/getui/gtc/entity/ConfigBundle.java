/*
 * Turns a string map into a group of configuration items and turns the group back into JSON. parse
 * reads a JSON document from one map entry into a ConfigBundle whose items sit in a SparseArray
 * keyed by item id. It then marks as selected the ids listed in a second entry. toJson writes the
 * group id and nests each item's own toJson output, and ConfigItem can also be passed between
 * components as a Parcelable.
 */
package com.getui.gtc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.H7520b0b0;

import com.getui.gtc.logging.AppLogger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigBundle {

    /**
     * Read with the same key that each item's title is read from.
     */
    private String groupId;

    /**
     * Keyed by itemId and kept in ascending key order by SparseArray, so index-based access
     * follows id order, not the order items had in the source JSON.
     */
    public SparseArray<ConfigItem> items = new SparseArray<>();

    /**
     * Returns null when the data entry is empty, or when any required group or item field is
     * missing or mistyped, because the thrown exception is caught before bundle is assigned.
     */
    public static ConfigBundle parse(Map<String, String> map) {
        String keyTtl = H7520b0b0._se_v1("").intern();
        String keyEnabled = H7520b0b0._se_v1("").intern();
        String keyTitle = H7520b0b0._se_v1("").intern();
        ConfigBundle bundle = null;
        String data = map.get(H7520b0b0._se_v1("").intern());
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject jsonBundle = new JSONObject(data);
            // Only a fully parsed bundle is returned
            ConfigBundle parsed = new ConfigBundle();
            parsed.groupId = jsonBundle.getString(keyTitle);
            JSONArray jsonArray = jsonBundle.getJSONArray(H7520b0b0._se_v1("").intern());
            if (jsonArray != null) {
                if (jsonArray.length() > 0) {
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        // Every field read with a plain get call must be present, or the whole
                        // bundle is dropped; enabled and the ttl are optional and stay false and 0
                        // when absent.
                        JSONObject jsonItem = jsonArray.getJSONObject(i);
                        ConfigItem item = new ConfigItem();
                        item.itemId = jsonItem.getInt(H7520b0b0._se_v1("").intern());
                        item.title = jsonItem.getString(keyTitle);
                        item.name = jsonItem.getString(H7520b0b0._se_v1("").intern());
                        item.type = jsonItem.getString(H7520b0b0._se_v1("").intern());
                        item.description = jsonItem.getString(H7520b0b0._se_v1("").intern());
                        item.extra = jsonItem.getString(H7520b0b0._se_v1("").intern());
                        item.tag = jsonItem.getString(H7520b0b0._se_v1("").intern());
                        if (jsonItem.has(keyEnabled)) {
                            item.enabled = jsonItem.getBoolean(keyEnabled);
                        }
                        if (jsonItem.has(keyTtl)) {
                            String strTtl = jsonItem.getString(keyTtl);
                            // The value is given in seconds
                            try {
                                // A ttl of "30" becomes 30000 ms; text that is not a whole number
                                // is logged and leaves ttlMillis at 0 without failing the item.
                                item.ttlMillis = Long.parseLong(strTtl) * 1000;
                            } catch (Exception e) {
                                AppLogger.errorThrowable(e);
                            }
                        }
                        // A later item with the same id replaces the earlier one.
                        parsed.items.put(item.itemId, item);
                    }
                }
            }
            bundle = parsed;
        } catch (Throwable t) {
            AppLogger.errorThrowable(t);
        }
        // A second entry lists the selected ids joined by a separator, and it is applied only
        // after a successful parse.
        data = map.get(H7520b0b0._se_v1("").intern());
        if (bundle != null && !TextUtils.isEmpty(data)) {
            String[] strSelectedItems = data.split(H7520b0b0._se_v1("").intern());
            for (String str : strSelectedItems) {
                try {
                    // Entries that are not integers, and ids with no matching item, are skipped
                    // silently; for example, entries 3, x and 9 with only item 3 present select
                    // just item 3.
                    int id = Integer.parseInt(str);
                    ConfigItem item = bundle.getItemById(id);
                    if (item != null) {
                        item.selected = true;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return bundle;
    }

    /**
     * index is a position in id order, from 0 to items.size() - 1, not an item id; use getItemById
     * to look up by id.
     */
    public final ConfigItem itemAt(int index) {
        return items.get(items.keyAt(index));
    }

    /**
     * Items are written in ascending id order, and each item's JSON text is reparsed so it nests
     * as an object rather than as a string. A failure part way through is logged, and whatever was
     * already added is still returned.
     */
    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(H7520b0b0._se_v1("").intern(), groupId);
            JSONArray itemArray = new JSONArray();
            json.put(H7520b0b0._se_v1("").intern(), itemArray);
            for (int i = 0, len = items.size(); i < len; ++i) {
                ConfigItem item = items.get(items.keyAt(i));
                JSONObject itemJson = new JSONObject(item.toJson());
                itemArray.put(i, itemJson);
            }
        } catch (Exception e) {
            AppLogger.warnThrowable(e);
        }
        return json.toString();
    }

    /**
     * Returns null when no item has this id.
     */
    public final ConfigItem getItemById(int id) {
        return items.get(id);
    }

    /**
     * Removes by position in id order, the same indexing as itemAt, not by id.
     */
    public final void removeItem(int index) {
        items.removeAt(index);
    }

    /**
     * The selected flag is carried in the Parcel form but is left out of the toJson output.
     */
    public static final class ConfigItem implements Parcelable {

        public int itemId;

        public String title;

        public boolean enabled;

        public String name;

        public String type;

        public String description;

        public String extra;

        public String tag;

        public long ttlMillis;

        public boolean selected;

        public ConfigItem() {

        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; changing one order
         * without the other corrupts every field after the change.
         */
        public ConfigItem(Parcel in) {
            itemId = in.readInt();
            title = in.readString();
            name = in.readString();
            type = in.readString();
            extra = in.readString();
            tag = in.readString();
            ttlMillis = in.readLong();
            description = in.readString();
            // Booleans are stored as a byte, and any non-zero value is read back as true.
            enabled = in.readByte() != 0;
            selected = in.readByte() != 0;
        }

        public static final Creator<ConfigItem> CREATOR = new Creator<ConfigItem>() {
            @Override
            public ConfigItem createFromParcel(Parcel in) {
                return new ConfigItem(in);
            }

            @Override
            public ConfigItem[] newArray(int size) {
                return new ConfigItem[size];
            }
        };

        public final String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(H7520b0b0._se_v1("").intern(), itemId);
                json.put(H7520b0b0._se_v1("").intern(), title);
                json.put(H7520b0b0._se_v1("").intern(), name);
                json.put(H7520b0b0._se_v1("").intern(), type);
                json.put(H7520b0b0._se_v1("").intern(), description);
                json.put(H7520b0b0._se_v1("").intern(), enabled);
                // Written back as whole seconds in a string, the same form parse reads; integer
                // division drops the remainder, so 1500 ms is written as "1".
                json.put(H7520b0b0._se_v1("").intern(), String.valueOf(ttlMillis / 1000));
                json.put(H7520b0b0._se_v1("").intern(), tag);
                json.put(H7520b0b0._se_v1("").intern(), extra);
            } catch (Exception e) {
                AppLogger.warnThrowable(e);
            }
            return json.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(itemId);
            dest.writeString(title);
            dest.writeString(name);
            dest.writeString(type);
            dest.writeString(extra);
            dest.writeString(tag);
            dest.writeLong(ttlMillis);
            dest.writeString(description);
            // Writes 1 for true and 0 for false, which the Parcel constructor reads back.
            dest.writeByte((byte) (enabled ? 1 : 0));
            dest.writeByte((byte) (selected ? 1 : 0));
        }
    }
}
