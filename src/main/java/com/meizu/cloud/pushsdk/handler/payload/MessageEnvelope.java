/*
 * Wraps a MessageV3 together with a payload string, a sequence number and an attempt count, so
 * that the group can travel as one Parcelable. The message is fixed at construction, while the
 * other three are set afterwards; the Parcel constructor and writeToParcel must keep the same
 * message, payload, sequence, attempts order.
 */
package com.meizu.cloud.pushsdk.handler.payload;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.handler.MessageV3;

public class MessageEnvelope implements Parcelable {
    /**
     * The payload starts null, and sequence and attempts start at 0 until their setters are
     * called.
     */
    public MessageEnvelope(MessageV3 message) {
        this.message = message;
    }

    private MessageV3 message;
    private String payload;
    private int sequence;
    private int attempts;

    public MessageEnvelope(Parcel parcel) {
        this.message = parcel.readParcelable(MessageV3.class.getClassLoader());
        this.payload = parcel.readString();
        this.sequence = parcel.readInt();
        this.attempts = parcel.readInt();
    }

    public MessageV3 getMessage() {
        return message;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }

    public int getSequence() {
        return sequence;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public int getAttempts() {
        return attempts;
    }

    public static final Parcelable.Creator<MessageEnvelope> CREATOR = new Parcelable.Creator<MessageEnvelope>() {

        @Override
        public MessageEnvelope createFromParcel(Parcel parcel) {
            return new MessageEnvelope(parcel);
        }

        @Override
        public MessageEnvelope[] newArray(int size) {
            return new MessageEnvelope[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern() + message +
                StringDecoder._se_v1("").intern() + payload + "" +
                StringDecoder._se_v1("").intern() + sequence + "" +
                StringDecoder._se_v1("").intern() + attempts + "";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null message is written as a null marker, which the Parcel constructor reads back as
        // null.
        parcel.writeParcelable(message, i);
        parcel.writeString(payload);
        parcel.writeInt(sequence);
        parcel.writeInt(attempts);
    }
}
