/*
 * Stores one decompression-history entry as a Realm object that can also travel between Android
 * components as a Parcelable and be shown through the FileEntryInfo interface. queryFiles reads
 * stored entries from a given Realm, while the Parcel constructor rebuilds an unmanaged copy
 * carrying only name, path, size and folder. Some interface getters read differently named fields:
 * getModifiedDate returns folder, getMimeType returns extension and getIconResId returns type.
 */
package com.raldator.module_decompression.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.archive.FileEntryInfo;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

// 解压历史记录文件
public class DecompressionFileInfo extends RealmObject implements Parcelable, FileEntryInfo {
	// 文件类型
	public int type;
	public long size;
	// 修改日期
	public String folder;
	// 文件后缀名
	public String extension;
	// 文件名称
	public String name;
	public long createTime;
	public String path;

	/**
	 * Realm needs this public no-argument constructor to create managed instances.
	 */
	public DecompressionFileInfo() {
	}

	public static RealmResults<DecompressionFileInfo> queryFiles(Realm realm) {
		RealmQuery<DecompressionFileInfo> query = realm.where(DecompressionFileInfo.class);
		// Only entries whose type field equals 41 are returned.
		query.equalTo("type", 41);
		// Newest createTime comes first, and findAll returns a live result set tied to the given
		// Realm.
		query.sort("createTime",  Sort.DESCENDING);
		return query.findAll();
	}


	/**
	 * Each OrEmpty helper turns null into an empty string.
	 */
	public String nameOrEmpty() {
		return getName() == null ? "" : getName();
	}

	public String pathOrEmpty() {
		return getPath() == null ? "" : getPath();
	}

	public String folderOrEmpty() {
		return getModifiedDate() == null ? "" : getModifiedDate();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getName());
		dest.writeString(getPath());
		dest.writeLong(getSize());
		dest.writeString(getModifiedDate());
	}

	/**
	 * Fields are read in write order, and the last string goes into folder, which is what
	 * getModifiedDate wrote, so the value round-trips.
	 */
	public DecompressionFileInfo(Parcel in) {
		setName(in.readString());
		setPath(in.readString());
		setSize(in.readLong());
		setFolder(in.readString());
	}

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

	@Override
	public String getMimeType() {
		return extension;
	}
	public void setSize(long size) {
		this.size = size;
	}
	// 文件名称
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public String getName() {
		return name;
	}
	// 后缀名
	public void setExtension(String extension) {
		this.extension = extension;
	}
	// 文件路径
	@Override
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	// 文件大小
	@Override
	public long getSize() {
		return size;
	}
	// 修改日期
	public void setFolder(String folder) {
		this.folder = folder;
	}
	// 修改日期
	@Override
	public String getModifiedDate() {
		return folder;
	}
	@Override
	public int getIconResId() {
		return type;
	}
	@Override
	public long getModifiedTime() {
		return createTime;
	}
}
