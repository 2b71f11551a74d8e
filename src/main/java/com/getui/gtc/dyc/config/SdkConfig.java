/*
 * Holds the credentials, service URL, channel, tag, file name and cache lifetime that describe one
 * SDK configuration. It is built through the nested Builder or rebuilt from a Parcel. The Builder
 * supplies defaults for the config name and a twelve-hour cache duration, and the setters allow
 * later changes. writeToParcel and the Parcel constructor must keep the same field order. The
 * listener is not parcelled, so a copy received through a Parcel has a null listener.
 */
package com.getui.gtc.dyc.config;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

public class SdkConfig implements Parcelable {

  public static final String DEFAULT_CONFIG_NAME = "sdkconfig";
  /**
   * app id
   */
  private String appId;
  /**
   * app key
   */
  private String appKey;
  /**
   * app secret
   */
  private String appSecret;
  private String serviceUrl;
  private String appChannel;
  private String tag;
  /**
   * file config name
   */
  private String configName;
  /**
   * cache time：12hour(ms)
   */
  private long cacheDuration;

  /**
   * Not written to the Parcel, so it is lost when the object is passed between processes.
   */
  private ConfigListener listener;

  /**
   * Copies every Builder field except tag, for which the Builder has no field, so a built config
   * has a null tag until setTag is called.
   */
  private SdkConfig(Builder builder) {
    this.appId = builder.appId;
    this.appKey = builder.appKey;
    this.appSecret = builder.appSecret;
    this.configName = builder.configName;
    this.appChannel = builder.appChannel;
    this.serviceUrl = builder.serviceUrl;
    this.cacheDuration = builder.cacheDuration;
    this.listener = builder.listener;
  }

  /**
   * Reads the fields in the order writeToParcel writes them: appId, appKey, appSecret, serviceUrl,
   * appChannel, tag, configName, then cacheDuration. Reordering either side shifts values into the
   * wrong fields.
   */
  public SdkConfig(Parcel in) {
    appId = in.readString();
    appKey = in.readString();
    appSecret = in.readString();
    serviceUrl = in.readString();
    appChannel = in.readString();
    tag = in.readString();
    configName = in.readString();
    cacheDuration = in.readLong();
  }

  /**
   * Parcelable requires this creator; it rebuilds instances through the Parcel constructor.
   */
  public static final Creator<SdkConfig> CREATOR = new Creator<SdkConfig>() {
    @Override
    public SdkConfig createFromParcel(Parcel in) {
      return new SdkConfig(in);
    }

    @Override
    public SdkConfig[] newArray(int size) {
      return new SdkConfig[size];
    }
  };

  public String getAppId() {
    return appId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public String getAppKey() {
    return appKey;
  }

  public void setAppKey(String appKey) {
    this.appKey = appKey;
  }

  public String getAppSecret() {
    return appSecret;
  }

  public void setAppSecret(String appSecret) {
    this.appSecret = appSecret;
  }

  public String getConfigName() {
    return configName;
  }

  public void setConfigName(String configName) {
    this.configName = configName;
  }

  public String getAppChannel() {
    return appChannel;
  }

  public void setAppChannel(String appChannel) {
    this.appChannel = appChannel;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public String getServiceUrl() {
    return serviceUrl;
  }

  public void setServiceUrl(String serviceUrl) {
    this.serviceUrl = serviceUrl;
  }

  public long getCacheDuration() {
    return cacheDuration;
  }

  public void setCacheDuration(long cacheDuration) {
    this.cacheDuration = cacheDuration;
  }

  public ConfigListener getListener() {
    return listener;
  }

  public void setListener(ConfigListener listener) {
    this.listener = listener;
  }

  @Override
  public int describeContents() {
    // None of the fields is a file descriptor, so no special contents flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(appId);
    dest.writeString(appKey);
    dest.writeString(appSecret);
    dest.writeString(serviceUrl);
    dest.writeString(appChannel);
    dest.writeString(tag);
    dest.writeString(configName);
    dest.writeLong(cacheDuration);
  }

  /**
   * Each with-method stores one value and returns this, so calls can be chained before build().
   */
  public static class Builder {

    /**
     * app id
     */
    private String appId;
    /**
     * app key
     */
    private String appKey;
    /**
     * app secret
     */
    private String appSecret;
    private String serviceUrl;
    private String appChannel;
    /**
     * file config name
     */
    private String configName = StringDecoder._se_v1("").intern();
    /**
     * cache time：12hour(ms)
     */
    private long cacheDuration = 12 * 3600L * 1000;

    private ConfigListener listener;

    public Builder withAppId(String appId) {
      this.appId = appId;
      return this;
    }

    public Builder withAppKey(String appKey) {
      this.appKey = appKey;
      return this;
    }

    public Builder withAppSecret(String appSecret) {
      this.appSecret = appSecret;
      return this;
    }

    public Builder withAppChannel(String appChannel) {
      this.appChannel = appChannel;
      return this;
    }

    public Builder withConfigName(String configName) {
      this.configName = configName;
      return this;
    }

    public Builder withServiceUrl(String serviceUrl) {
      this.serviceUrl = serviceUrl;
      return this;
    }

    public Builder withCacheDuration(long cacheDuration) {
      this.cacheDuration = cacheDuration;
      return this;
    }

    public Builder withListener(ConfigListener listener) {
      this.listener = listener;
      return this;
    }

    /**
     * Each call creates a new SdkConfig from the builder's current values, so one builder can
     * produce several configs.
     */
    public SdkConfig build() {
      return new SdkConfig(this);
    }
  }

}
