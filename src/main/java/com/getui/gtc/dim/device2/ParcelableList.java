/*
 * Lets a list of Parcelables of one class travel as a single Parcelable. Writing stores the first
 * item's class name and then the typed list. Reading looks that class up by name, reads a static
 * field by reflection and uses it as the Creator for every element. DeviceUtils.pack builds this
 * wrapper and DeviceUtils.unpack takes items back out.
 */
package com.getui.gtc.dim.device2;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H7520b0b0;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

final class ParcelableList implements Parcelable {
  public List<Parcelable> items;
  private String className;

  public ParcelableList(Parcel in) {
    try {
      className = in.readString();
      items = new ArrayList<>();
      // items is already an empty list here, so readers get an empty list rather than null.
      if (className == null) {
        // an empty list names no class: only its count follows
        in.readInt();
        return;
      }

      // If the class or field cannot be found, the error is logged and items stays empty.
      Field field = Class.forName(className).getDeclaredField(H7520b0b0._se_v1("").intern());
      field.setAccessible(true);

      // Every element is read with this one Creator, so the list must hold items of the first
      // item's class.
      in.readTypedList(items, (Creator) field.get(null));
    } catch (Throwable t) {
      DimLogger.warn(t);
    }
  }

  public ParcelableList(List<Parcelable> items) {
    try {
      this.items = items;
      // An empty list throws here; the error is logged and className stays null. pack never passes
      // an empty list.
      this.className = items.get(0).getClass().getName();
    } catch (Throwable t) {
      DimLogger.warn(t);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(className);
    out.writeTypedList(items);
  }

  /**
   * readParcelable in DeviceUtils finds this field by name to rebuild the wrapper.
   */
  public static final Parcelable.Creator<ParcelableList> CREATOR =
      new Parcelable.Creator<ParcelableList>() {
        @Override
        public ParcelableList createFromParcel(Parcel in) {
          return new ParcelableList(in);
        }

        @Override
        public ParcelableList[] newArray(int size) {
          return new ParcelableList[size];
        }
      };
}
