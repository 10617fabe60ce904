/*
 * Describes one DSC device by name, address, signal strength and whether it supports driving-style
 * summary data. It converts to JSON, or to a Parcel so it can travel in intents. The public
 * constructors always set signal strength to zero; only the Parcel constructor can carry another
 * value. That constructor must read the fields in the order writeToParcel writes them.
 */
package com.rendara.smartpod.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class DSCDevice implements Parcelable
{

    private final String name;
    private final String address;
    private final short signalStrength;
    private final boolean supportsDrivingStyleSummaryData;

    public DSCDevice(String name, String address,boolean supportsDrivingStyleSummaryData)
    {
        this.name = name;
        this.address = address;
        this.signalStrength = 0;
        this.supportsDrivingStyleSummaryData = supportsDrivingStyleSummaryData;
    }
    public DSCDevice(String name, String address)
    {
        this.name = name;
        this.address = address;
        this.signalStrength = 0;
        this.supportsDrivingStyleSummaryData = false;
    }

    public DSCDevice(Parcel in)
    {
        this.name = in.readString();
        this.address = in.readString();
        // The short was widened to an int when written and is narrowed back here.
        this.signalStrength = (short) in.readInt();

        // The flag travels as a one-element boolean array, so the array read here must also have
        // length one.
        boolean[] b = new boolean[1];
        in.readBooleanArray(b);
        this.supportsDrivingStyleSummaryData = b[0];
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject result = new JSONObject();

        result.put("name", name);
        result.put("address", address);
        // The short is stored as a JSON number.
        result.put("signalStrength", signalStrength);
        result.put("supportsDrivingStyleSummaryData", supportsDrivingStyleSummaryData);

        return result;
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public String toString()
    {
        return "[DSCDevice name: " + name + ", address: " + address + ", supportsDrivingStyleSummaryData: "
                + supportsDrivingStyleSummaryData + ", signalStrength: " + signalStrength + "]";
    }

    @Override
    public void writeToParcel(Parcel out, int which)
    {
        out.writeString(name);
        out.writeString(address);
        out.writeInt(signalStrength);
        out.writeBooleanArray(new boolean[] {supportsDrivingStyleSummaryData});
    }

    public static final Creator<DSCDevice> CREATOR = new Creator<DSCDevice>()
    {
        public DSCDevice createFromParcel(Parcel in)
        {
            return new DSCDevice(in);
        }

        public DSCDevice[] newArray(int size)
        {
            return new DSCDevice[size];
        }
    };

}
