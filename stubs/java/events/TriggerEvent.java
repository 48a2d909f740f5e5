package events;

/** Replaces the VPN SDK's event that asks for the CNL check again. */
public class TriggerEvent implements android.os.Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
    }

    public static final Creator<TriggerEvent> CREATOR = new Creator<TriggerEvent>() {
        @Override
        public TriggerEvent createFromParcel(android.os.Parcel in) {
            return new TriggerEvent();
        }

        @Override
        public TriggerEvent[] newArray(int size) {
            return new TriggerEvent[size];
        }
    };
}
