/*
 * Holds one material with its size, type, URL, md5, action, location and reporting fields. It
 * implements Material, and Parcelable so it can be passed inside an Intent or Bundle. Objects are
 * built either through the public no-argument constructor and setters, or from a Parcel through
 * CREATOR. writeToParcel and the Parcel constructor together define the layout of all fifteen
 * fields.
 */
package cn.velbeno.ad.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BaiduMaterial implements Parcelable, Material {
    private String materialId;
    private String scheduleId;// 排期id
    private int width;
    private int height;
    private String adType;// 广告类型
    private int materialType;
    private String materialUrl;
    private String spaceCode;
    /**
     * md5 has no setter, so it stays null on objects built through setters and is filled only when
     * read from a Parcel.
     */
    private String md5;
    private String action;// app跳转字段
    private String proCode;
    private int duration;
    private String materialTitle;
    private String reportUrl;
    private String monitorUrl;

    /**
     * Needed for setter-based construction, because declaring the Parcel constructor removes
     * Java's implicit default constructor.
     */
    public BaiduMaterial() {
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public int getHeight() {
        return height;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAdType() {
        return adType;
    }

    public void setSpaceCode(String spaceCode) {
        this.spaceCode = spaceCode;
    }

    public String getSpaceCode() {
        return spaceCode;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public String getUrl() {
        return materialUrl;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    public void setMaterialTitle(String materialTitle) {
        this.materialTitle = materialTitle;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getAction() {
        return action;
    }

    public String getProCode() {
        return proCode;
    }

    public int getDuration() {
        return duration;
    }

    public String getMaterialTitle() {
        return materialTitle;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getMonitorUrl() {
        return monitorUrl;
    }

    public void setMonitorUrl(String monitorUrl) {
        this.monitorUrl = monitorUrl;
    }

    /**
     * Writes the fifteen fields in declaration order, strings with writeString and the four ints
     * width, height, materialType and duration with writeInt; the flags argument is ignored. The
     * Parcel constructor must read in this exact order and with the same types. A Parcel holds no
     * field names, so one misplaced read shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.materialId);
        dest.writeString(this.scheduleId);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.adType);
        dest.writeInt(this.materialType);
        dest.writeString(this.materialUrl);
        dest.writeString(this.spaceCode);
        dest.writeString(this.md5);
        dest.writeString(this.action);
        dest.writeString(this.proCode);
        dest.writeInt(this.duration);
        dest.writeString(this.materialTitle);
        dest.writeString(this.reportUrl);
        dest.writeString(this.monitorUrl);
    }

    /**
     * Mirrors writeToParcel; adding a field means adding it at the same position in both methods.
     */
    protected BaiduMaterial(Parcel in) {
        this.materialId = in.readString();
        this.scheduleId = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.adType = in.readString();
        this.materialType = in.readInt();
        this.materialUrl = in.readString();
        this.spaceCode = in.readString();
        this.md5 = in.readString();
        this.action = in.readString();
        this.proCode = in.readString();
        this.duration = in.readInt();
        this.materialTitle = in.readString();
        this.reportUrl = in.readString();
        this.monitorUrl = in.readString();
    }

    /**
     * Required by the Parcelable contract. createFromParcel delegates to the protected
     * constructor, and newArray allocates an array of nulls of the requested size.
     */
    public static final Creator<BaiduMaterial> CREATOR = new Creator<BaiduMaterial>() {
        @Override
        public BaiduMaterial createFromParcel(Parcel source) {
            return new BaiduMaterial(source);
        }

        @Override
        public BaiduMaterial[] newArray(int size) {
            return new BaiduMaterial[size];
        }
    };
}
