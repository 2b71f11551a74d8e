/*
 * Carries the text and on/off state of a switch. fromJson fills title, content and enabled from a
 * JSONObject, while subtitle and footer are set only through their setters. The Parcel constructor
 * and writeToParcel move all five fields in one fixed order so the object can be passed through a
 * Parcel.
 */
package com.meizu.cloud.pushsdk.handler.payload;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchConfig implements Parcelable {

	private String title;
	private String content;
	/**
	 * False until fromJson or setEnabled sets it, so a missing key or null input yields a disabled
	 * switch.
	 */
	private boolean enabled = false;
	private String subtitle;
	private String footer;

	/**
	 * Always returns a new SwitchConfig, never null. A null object is only logged, and a
	 * JSONException stops parsing at the failing key while keeping earlier fields.
	 */
	public static SwitchConfig fromJson(JSONObject jsObj) {
		final String String_node_switch_button = StringDecoder.decode("").intern();
		final String String_node_switch_content = StringDecoder.decode("").intern();
		final String String_node_switch_title = StringDecoder.decode("").intern();

		SwitchConfig switchConfig = new SwitchConfig();
		try {
			if (jsObj != null) {
				if (!jsObj.isNull(String_node_switch_title)) {
					switchConfig.setTitle(jsObj.getString(String_node_switch_title));
				}
				if (!jsObj.isNull(String_node_switch_content)) {
					switchConfig.setContent(jsObj.getString(String_node_switch_content));
				}
				if (!jsObj.isNull(String_node_switch_button)) {
					// The stored number is inverted into the flag: 0 makes the switch enabled, and
					// any other number, such as 1, makes it disabled.
					switchConfig.setEnabled(jsObj.getInt(String_node_switch_button) == 0);
				}
			} else {
				DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
			}
		} catch (JSONException e) {
			DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder
					.decode("").intern() + e.getMessage());
		}
		return switchConfig;
	}

	public String getTitle() {
		return title;
	}

	public SwitchConfig() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public String getFooter() {
		return footer;
	}

	/**
	 * Reads title, content, the enabled byte, subtitle and footer in the order writeToParcel
	 * writes them; the two must change together.
	 */
	public SwitchConfig(Parcel in) {
		title = in.readString();
		content = in.readString();
		enabled = in.readByte() != 0;
        subtitle = in.readString();
        footer = in.readString();
	}

	@Override
	public String toString() {
		return StringDecoder.decode("").intern() + title + StringDecoder
				.decode("").intern() + content + StringDecoder
				.decode("").intern() + enabled + StringDecoder.decode("").intern() + subtitle + StringDecoder.decode("").intern() + footer;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(content);
		// The boolean is written as one byte, 1 or 0, because the constructor reads it back as
		// nonzero meaning true.
		dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(subtitle);
        dest.writeString(footer);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<SwitchConfig> CREATOR = new Creator<SwitchConfig>() {

		@Override
		public SwitchConfig createFromParcel(Parcel source) {
			return new SwitchConfig(source);
		}

		@Override
		public SwitchConfig[] newArray(int size) {
			return new SwitchConfig[size];
		}
	};


}
