package com.peltavio.feedPost.pollFragment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A question page of a quiz or poll being written; its name is its number.
 */
public class Poll implements Parcelable {

    private final int index;

    public Poll(int index) {
        this.index = index;
    }

    public String getName() {
        return String.valueOf(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
    }

    public static final Creator<Poll> CREATOR = new Creator<Poll>() {
        @Override
        public Poll createFromParcel(Parcel in) {
            return new Poll(in.readInt());
        }

        @Override
        public Poll[] newArray(int size) {
            return new Poll[size];
        }
    };
}
