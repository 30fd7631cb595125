/*
 * Holds four strings and implements Parcelable so instances can travel in a Bundle or Intent.
 * writeToParcel writes the fields, and CREATOR rebuilds them in the same order.
 */
package com.dream.ningbo81890.model;

import android.os.Parcel;
import android.os.Parcelable;

//求助记录，列表页之间以Parcelable传递
public class HelpInfo implements Parcelable {
	private String transactionid;
	private String time;
	private String content;
	private String phone;
	public String getTransactionid() {
		return transactionid;
	}
	public void setTransactionid(String transactionid) {
		this.transactionid = transactionid;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match createFromParcel: transactionid, time, content, phone; a mismatch
		// silently swaps values.
		dest.writeString(transactionid);
		dest.writeString(time);
		dest.writeString(content);
		dest.writeString(phone);
	}
	/**
	 * Android looks up this public static field by the name CREATOR to unparcel, so renaming it
	 * stops instances from being read back.
	 */
	public static final Parcelable.Creator<HelpInfo> CREATOR = new Parcelable.Creator<HelpInfo>() {
		@Override
		public HelpInfo createFromParcel(Parcel in) {
			HelpInfo h = new HelpInfo();
			h.transactionid = in.readString();
			h.time = in.readString();
			h.content = in.readString();
			h.phone = in.readString();
			return h;
		}
		@Override
		public HelpInfo[] newArray(int size) {
			return new HelpInfo[size];
		}
	};
}
