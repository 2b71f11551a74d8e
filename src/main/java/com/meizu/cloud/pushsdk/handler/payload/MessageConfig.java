/*
 * Holds per-message delivery settings parsed from a JSON string: a priority, a silent flag, a tag
 * list, a MessageBundle built from three separate strings, and the raw JSON kept as source. The
 * JSON constructor sets a field only when its key is present and non-null. The Parcel constructor
 * and writeToParcel move all five fields through a Parcel in one fixed order.
 */
package com.meizu.cloud.pushsdk.handler.payload;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageConfig implements Parcelable {
	private int priority;
	private boolean silent;
	private List<String> tags;
	private MessageBundle config;
	/**
	 * Raw JSON exactly as given to the JSON constructor; it is stored before parsing, so it is
	 * kept even when parsing fails.
	 */
	private String source;

	/**
	 * Reads fields in the order writeToParcel writes them: int, byte, string list, parcelable,
	 * string; changing one side without the other misreads every later field.
	 */
	public MessageConfig(Parcel in) {
		priority = in.readInt();
		silent = in.readByte() != 0;
		tags = in.createStringArrayList();
		config = in.readParcelable(MessageBundle.class.getClassLoader());
		source = in.readString();
	}

	public MessageConfig(String messageConfig, String msgbundleT, String msgbundlePng, String msgbundleGif) {
		final String String_node_message_tags = StringDecoder.decode("").intern();
		final String String_node_message_silent = StringDecoder.decode("").intern();
		final String String_node_message_priority = StringDecoder.decode("").intern();

		source = messageConfig;

		// A JSONException stops parsing at the failing key; earlier fields keep their parsed
		// values, and later ones stay at their defaults (priority 0, silent false, tags null).
		try {
			JSONObject jsMessageConfig = new JSONObject(messageConfig);
			if (!jsMessageConfig.isNull(String_node_message_priority)) {
				priority = jsMessageConfig.getInt(String_node_message_priority);
			}

			if (!jsMessageConfig.isNull(String_node_message_silent)) {
				silent = jsMessageConfig.getBoolean(String_node_message_silent);
			}

			if (!jsMessageConfig.isNull(String_node_message_tags)) {
				JSONArray jsTags = jsMessageConfig.getJSONArray(String_node_message_tags);
				tags = new ArrayList<String>();
				for (int i = 0; i < jsTags.length(); i++) {
					tags.add(jsTags.getString(i));
				}
			}

		} catch (JSONException e) {
			DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
		}

		// Built after the try block, so the bundle exists even when the JSON could not be parsed.
		config = new MessageBundle(msgbundleT, msgbundlePng, msgbundleGif);
	}

	public int getPriority() {
		return priority;
	}

	public boolean getSilent() {
		return silent;
	}

	/**
	 * Returns null when the JSON had no tag array or parsing failed before reaching it.
	 */
	public List<String> getTags() {
		return tags;
	}

	public MessageBundle getConfig() {
		return config;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return StringDecoder
				.decode("").intern() + priority + StringDecoder
				.decode("").intern() + silent + StringDecoder
				.decode("").intern() + tags + StringDecoder
				.decode("").intern() + config + StringDecoder
				.decode("").intern() + source;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(priority);
		dest.writeByte((byte) (silent ? 1 : 0));
		dest.writeStringList(tags);
		dest.writeParcelable(config, flags);
		dest.writeString(source);
	}

	public static final Creator<MessageConfig> CREATOR = new Creator<MessageConfig>() {

		@Override
		public MessageConfig createFromParcel(Parcel source) {
			return new MessageConfig(source);
		}

		@Override
		public MessageConfig[] newArray(int size) {
			return new MessageConfig[size];
		}
	};

}
