/*
 * Carries one string across Android Parcel boundaries. writeToParcel and the Parcel constructor
 * must write and read the same fields in the same order, so any new field needs both changed. A
 * null value round-trips as null.
 */
package app.tasks;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableString implements Parcelable{
    public final String value;
    public ParcelableString(String v){
        this.value=v;
    }
    @Override
    public void writeToParcel(Parcel parcel, int n){
        parcel.writeString(this.value);
    }
    public ParcelableString(Parcel parcel){
        this.value=parcel.readString();
    }

    @Override
    public int describeContents(){
        return 0;
    }
    public static final Parcelable.Creator<ParcelableString> CREATOR=new Parcelable.Creator<ParcelableString>(){

        @Override
        public ParcelableString createFromParcel(Parcel parcel){
            return new ParcelableString(parcel);
        }

        @Override
        public ParcelableString[] newArray(int n){
            return new ParcelableString[n];
        }
    };

}
