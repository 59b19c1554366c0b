/*
 * Describes one store: its ID, name, address, phone, coordinates and flag names. Besides plain
 * getters, it turns the coordinates into a Maps LatLng and implements Parcelable, so a store can
 * travel in an Intent or Bundle. The Parcel constructor and writeToParcel must handle the same
 * fields in the same order, and CREATOR connects them for the framework.
 */
package valrara.cms.base.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/**
 * A store of the chain as the store services send it and SQLDbHelper keeps it. Flags is the
 * comma-separated list of the store's flag names.
 */
public class Stores implements Parcelable {
    public String StoreID;
    public String Description;
    public String Address;
    public String Address2;
    public String City;
    public String State;
    public String Zip;
    public String Phone;
    public double Latitude;
    public double Longitude;
    public String Flags = "";

    /**
     * WebService.saveStores has Gson build stores through this constructor, so field initializers
     * such as Flags apply.
     */
    public Stores() {
    }

    public String getStoreID() { return StoreID; }
    public String getDescription() { return Description; }
    public String getAddress() { return Address; }
    public String getAddress2() { return Address2; }
    public String getCity() { return City; }
    public String getState() { return State; }
    public String getZip() { return Zip; }
    public String getPhone() { return Phone; }
    public String getFlags() { return Flags; }
    public double getLatitude() { return Latitude; }
    public double getLongitude() { return Longitude; }

    /**
     * Builds a new LatLng on each call; a store whose coordinates were never set maps to 0,0.
     */
    public LatLng getCoordinates() {
        return new LatLng(Latitude, Longitude);
    }

    /**
     * Reads eight strings, two doubles, then Flags, exactly the order writeToParcel writes; a new
     * field must go at the same position in both.
     */
    protected Stores(Parcel in) {
        StoreID = in.readString();
        Description = in.readString();
        Address = in.readString();
        Address2 = in.readString();
        City = in.readString();
        State = in.readString();
        Zip = in.readString();
        Phone = in.readString();
        Latitude = in.readDouble();
        Longitude = in.readDouble();
        Flags = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(StoreID);
        dest.writeString(Description);
        dest.writeString(Address);
        dest.writeString(Address2);
        dest.writeString(City);
        dest.writeString(State);
        dest.writeString(Zip);
        dest.writeString(Phone);
        dest.writeDouble(Latitude);
        dest.writeDouble(Longitude);
        dest.writeString(Flags);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Stores> CREATOR = new Creator<Stores>() {
        @Override
        public Stores createFromParcel(Parcel in) {
            return new Stores(in);
        }

        @Override
        public Stores[] newArray(int size) {
            return new Stores[size];
        }
    };
}
