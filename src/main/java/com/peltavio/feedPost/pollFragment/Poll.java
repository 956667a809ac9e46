/*
 * A Parcelable wrapper around one int page number, so a page can be passed in a Bundle or Intent.
 * writeToParcel writes only that int and the Parcel constructor reads it back, so any added field
 * must be written and read in the same order. getName gives the number in decimal, so page 3 gives
 * "3".
 */
package com.peltavio.feedPost.pollFragment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A question page of a quiz or poll form, known by its number.
 */
public class Poll implements Parcelable {
    private int index;

    public Poll(int index) {
        this.index = index;
    }

    protected Poll(Parcel in) {
        index = in.readInt();
    }

    public String getName() {
        return String.valueOf(index);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Poll> CREATOR = new Creator<Poll>() {
        @Override
        public Poll createFromParcel(Parcel in) {
            return new Poll(in);
        }

        @Override
        public Poll[] newArray(int size) {
            return new Poll[size];
        }
    };
}
