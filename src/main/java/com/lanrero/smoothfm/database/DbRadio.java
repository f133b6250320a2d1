/*
 * Holds one radio station row of the DbRadio table and can be passed between Android components as
 * a Parcelable. Room maps each public field to the column of the same name, with radioName as the
 * primary key. writeToParcel and the Parcel constructor must write and read the fields in the same
 * order. equals and hashCode use all nine fields, so two instances compare equal only when every
 * value matches.
 */
package com.lanrero.smoothfm.database;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Objects;

@Entity(tableName = "DbRadio")
public class DbRadio implements Parcelable {

    public int radioId;
    public int position;

    @PrimaryKey
    @NonNull
    public String radioName;
    public String radioImage;
    public String streamUrl;
    public String innerName;
    public String nowPlayingFile;
    public String nowPlayingLogFile;
    public String radioDescription;

    /**
     * Stores each argument as given, without checks or copies.
     */
    public DbRadio(int radioId, int position, String radioName, String radioImage, String streamUrl,
                   String innerName, String nowPlayingFile, String nowPlayingLogFile, String radioDescription) {
        this.radioId = radioId;
        this.position = position;
        this.radioName = radioName;
        this.radioImage = radioImage;
        this.streamUrl = streamUrl;
        this.innerName = innerName;
        this.nowPlayingFile = nowPlayingFile;
        this.nowPlayingLogFile = nowPlayingLogFile;
        this.radioDescription = radioDescription;
    }

    public String getInnerName() {
        return innerName;
    }

    public String getNowPlayingFile() {
        return nowPlayingFile;
    }

    public String getNowPlayingLogFile() {
        return nowPlayingLogFile;
    }

    public int getPosition() {
        return position;
    }

    public String getRadioDescription() {
        return radioDescription;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Same instance is equal at once, and a null or a different runtime class (including a
        // subclass) is never equal.
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        DbRadio dbRadio = (DbRadio) obj;
        // Any field may be null.
        return radioId == dbRadio.radioId &&
                position == dbRadio.position &&
                Objects.equals(radioName, dbRadio.radioName) &&
                Objects.equals(radioImage, dbRadio.radioImage) &&
                Objects.equals(streamUrl, dbRadio.streamUrl) &&
                Objects.equals(innerName, dbRadio.innerName) &&
                Objects.equals(nowPlayingFile, dbRadio.nowPlayingFile) &&
                Objects.equals(nowPlayingLogFile, dbRadio.nowPlayingLogFile) &&
                Objects.equals(radioDescription, dbRadio.radioDescription);
    }

    public int getRadioId() {
        return radioId;
    }

    public String getRadioImage() {
        return radioImage;
    }

    public String getRadioName() {
        return radioName;
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal objects give equal hashes;
        // Objects.hash accepts null fields.
        return Objects.hash(radioId, position, radioName, radioImage, streamUrl, innerName, nowPlayingFile,
                nowPlayingLogFile, radioDescription);
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    @Override
    public String toString() {
        return "DbRadio{" +
                "radioId=" + radioId +
                ", position=" + position +
                ", radioName='" + radioName + '\'' +
                ", radioImage='" + radioImage + '\'' +
                ", streamUrl='" + streamUrl + '\'' +
                ", innerName='" + innerName + '\'' +
                ", nowPlayingFile='" + nowPlayingFile + '\'' +
                ", nowPlayingLogFile='" + nowPlayingLogFile + '\'' +
                ", radioDescription='" + radioDescription + '\'' +
                '}';
    }

    /**
     * Android's Parcel machinery looks up this static CREATOR to rebuild a DbRadio from a Parcel
     * and to allocate arrays of it.
     */
    public static final Parcelable.Creator<DbRadio> CREATOR = new Parcelable.Creator<DbRadio>() {
        public DbRadio createFromParcel(Parcel in) {
            return new DbRadio(in);
        }

        public DbRadio[] newArray(int size) {
            return new DbRadio[size];
        }
    };

    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * This order is the parcel layout: two ints, then seven strings. The Parcel constructor reads
     * them back in exactly this order, so any change must be made in both places.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.radioId);
        out.writeInt(this.position);
        out.writeString(this.radioName);
        out.writeString(this.radioImage);
        out.writeString(this.streamUrl);
        out.writeString(this.innerName);
        out.writeString(this.nowPlayingFile);
        out.writeString(this.nowPlayingLogFile);
        out.writeString(this.radioDescription);
    }

    /**
     * Reads in writeToParcel's order; readString returns null for a string written as null, so
     * radioName can come back null here.
     */
    public DbRadio(@NonNull Parcel in) {
        this.radioId = in.readInt();
        this.position = in.readInt();
        this.radioName = in.readString();
        this.radioImage = in.readString();
        this.streamUrl = in.readString();
        this.innerName = in.readString();
        this.nowPlayingFile = in.readString();
        this.nowPlayingLogFile = in.readString();
        this.radioDescription = in.readString();
    }
}
