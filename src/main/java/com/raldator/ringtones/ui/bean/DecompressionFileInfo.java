/*
 * Holds a record of a decompressed file that Realm stores and that Android can pass between
 * components as a Parcel. queryFileInfos reads records back, filtering on type and ordering by
 * createTime. The parcel copy carries only title, path, time and URL, so a rebuilt copy has a null
 * fileType and type 0.
 */
package com.raldator.ringtones.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

public class DecompressionFileInfo extends RealmObject implements Parcelable {

    public String getFileType() {
        return fileType;
    }

    public String title;

    public String filePath;

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long createTime;

    public String fileUrl;

    public String fileType;

    // 41 marks a decompression record, the type that queryFileInfos reads.
    public int type;

    public DecompressionFileInfo() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A missing path, URL or title reads as an empty string, so callers need no null check.
     */
    public String filePathOrEmpty() {
        return getFilePath() == null ? "" : getFilePath();
    }
    public String fileUrlOrEmpty() {
        return getFileUrl() == null ? "" : getFileUrl();
    }
    public String titleOrEmpty() {
        return getTitle() == null ? "" : getTitle();
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor, or the fields come
        // back shifted into the wrong slots.
        dest.writeString(getTitle());
        dest.writeString(getFilePath());
        dest.writeLong(getCreateTime());
        dest.writeString(getFileUrl());
    }


    /**
     * The object built here is unmanaged, so it is not attached to any Realm until it is copied
     * in.
     */
    public DecompressionFileInfo(Parcel in) {
        setTitle(in.readString());
        setFilePath(in.readString());
        setCreateTime(in.readLong());
        setFileUrl(in.readString());
    }

    /**
     * Parcelable requires this so the framework can rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<DecompressionFileInfo> CREATOR = new Creator<DecompressionFileInfo>() {
        @Override
        public DecompressionFileInfo createFromParcel(Parcel in) {
            return new DecompressionFileInfo(in);
        }

        @Override
        public DecompressionFileInfo[] newArray(int size) {
            return new DecompressionFileInfo[size];
        }
    };

    // Entries of type 41, newest first.
    public static RealmResults<DecompressionFileInfo> queryFileInfos(Realm realm) {
        // findAll returns live results that Realm keeps current as matching records change.
        RealmQuery<DecompressionFileInfo> query = realm.where(DecompressionFileInfo.class);
        query.equalTo("type", 41);
        // The largest timestamp comes first, so 2000 sorts before 1000.
        query.sort("createTime", Sort.DESCENDING);
        return query.findAll();
    }
}
