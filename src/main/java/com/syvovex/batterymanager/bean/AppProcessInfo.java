/*
 * Holds one running app process for the cooling screen and carries it between components as a
 * Parcelable. The Parcel constructor and writeToParcel read and write the same fields in the same
 * order, with each boolean stored as a single byte. CREATOR rebuilds objects through that
 * constructor, and the setters fill an instance made with the empty constructor.
 */
package com.syvovex.batterymanager.bean;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 正在运行的应用进程; it travels to CoolingDownActivity in the intent, hence Parcelable.
 */
public class AppProcessInfo implements Parcelable {

    private int pid;
    private int uid;
    private String packName;
    private String appName;
    private ApplicationInfo applicationInfo;
    /** 占用内存, in bytes. */
    private long memory;
    private boolean system;
    /** true keeps the app when cooling (its box shows unticked). */
    private boolean check;

    /**
     * Empty instance, filled field by field through the setters.
     */
    public AppProcessInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, so adding or moving a field means changing
     * both; otherwise later fields are read from the wrong bytes.
     */
    protected AppProcessInfo(Parcel in) {
        pid = in.readInt();
        uid = in.readInt();
        packName = in.readString();
        appName = in.readString();
        // The class loader of ApplicationInfo is passed so the nested Parcelable can be rebuilt; a
        // null written on the other side reads back as null.
        applicationInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
        memory = in.readLong();
        // Any nonzero byte reads as true, and writeToParcel writes only 1 or 0.
        system = in.readByte() != 0;
        check = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pid);
        dest.writeInt(uid);
        dest.writeString(packName);
        dest.writeString(appName);
        dest.writeParcelable(applicationInfo, flags);
        dest.writeLong(memory);
        dest.writeByte((byte) (system ? 1 : 0));
        dest.writeByte((byte) (check ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are among the fields, so no special contents flags are reported.
        return 0;
    }

    /**
     * The platform looks up this static field by name to unparcel the class, and it hands each
     * Parcel to the protected constructor.
     */
    public static final Creator<AppProcessInfo> CREATOR = new Creator<AppProcessInfo>() {
        @Override
        public AppProcessInfo createFromParcel(Parcel in) {
            return new AppProcessInfo(in);
        }

        @Override
        public AppProcessInfo[] newArray(int size) {
            return new AppProcessInfo[size];
        }
    };

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public long getMemory() {
        return memory;
    }

    public void setMemory(long memory) {
        this.memory = memory;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
