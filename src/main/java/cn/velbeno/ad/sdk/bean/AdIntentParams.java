/*
 * Describes an Android Intent as data, parsed by Gson or rebuilt from a Parcel, and turns it into
 * a real Intent on demand. buildIntent applies package, action, categories, component, data URI
 * and typed extras in that order, skipping each empty or null part. The nested ExtraParam supplies
 * each extra's key, value and type code. Both classes write and read their fields in one fixed
 * order, so they can travel inside an Intent or Bundle.
 */
package cn.velbeno.ad.sdk.bean;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.velbeno.clientcommon.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AdIntentParams implements Parcelable {

    @SerializedName("data")
    private String data;
    @SerializedName("categorys")
    private List<String> categorys;
    @SerializedName("packageName")
    private String packageName;
    @SerializedName("action")
    private String action;
    @SerializedName("extra")
    private List<ExtraParam> extra;
    @SerializedName("componentNameClass")
    private String componentNameClass;

    /**
     * 根据参数构造Intent
     */
    public Intent buildIntent() {
        Intent intent = new Intent();
        if (!CommonUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        if (!CommonUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        // 设置类别
        if (categorys != null && categorys.size() > 0) {
            for (String category : categorys) {
                intent.addCategory(category);
            }
        }
        // The component is set only when both the class name and packageName are non-empty,
        // because ComponentName needs both; a class name without a package is skipped.
        if (!CommonUtils.isEmpty(componentNameClass) && !CommonUtils.isEmpty(packageName)) {
            intent.setComponent(new ComponentName(packageName,
                    componentNameClass));
        }

        // 设置Uri
        if (!CommonUtils.isEmpty(data)) {
            // Uri.parse does not validate the string, so a malformed data value still yields a
            // Uri; Intent.setData also clears any MIME type already on the intent.
            intent.setData(Uri.parse(data));
        }

        // 设置额外参数
        if (extra != null && extra.size() > 0) {
            for (ExtraParam ex : extra) {
                // Type codes map to extra types: 1 int, 2 long, 3 float, 4 double, 5 boolean, 6
                // byte, 7 short. Any other code, including 0 when the JSON has no type, stores the
                // raw String. For example, name "count", value "7" and type 7 become a short extra
                // count = 7.
                switch (ex.getType()) {
                    case 1:
                        intent.putExtra(ex.getKey(), CommonUtils.parseInt(ex
                                .getValue()));
                        break;
                    case 2:
                        intent.putExtra(ex.getKey(), CommonUtils.parseLong(ex
                                .getValue()));
                        break;
                    case 3:
                        // The Float, Double, Byte and Short parsers throw NumberFormatException on
                        // unparsable text, and Float and Double throw NullPointerException on a
                        // null value. Either exception escapes buildIntent and aborts the whole
                        // build.
                        intent.putExtra(ex.getKey(),
                                Float.parseFloat(ex.getValue()));
                        break;
                    case 4:
                        intent.putExtra(ex.getKey(),
                                Double.parseDouble(ex.getValue()));
                        break;
                    case 5:
                        // Boolean.parseBoolean does not throw: only "true" in any letter case
                        // gives true, and anything else, including null, gives false.
                        intent.putExtra(ex.getKey(),
                                Boolean.parseBoolean(ex.getValue()));
                        break;
                    case 6:
                        intent.putExtra(ex.getKey(),
                                Byte.parseByte(ex.getValue()));
                        break;
                    case 7:
                        intent.putExtra(ex.getKey(), Short.parseShort(ex
                                .getValue()));
                        break;
                    default:
                        intent.putExtra(ex.getKey(), ex.getValue());
                        break;
                }

            }
        }
        return intent;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setCategorys(List<String> categorys) {
        this.categorys = categorys;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setExtras(List<ExtraParam> extras) {
        this.extra = extras;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setComponentNameClass(String componentNameClass) {
        this.componentNameClass = componentNameClass;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "AdIntentParams [data=" + data + ", packageName=" + packageName
                + ", action=" + action + ", componentNameClass="
                + componentNameClass + ", categoryList=" + categorys
                + ", extraParamList=" + extra + "]";
    }

    /**
     * Writes the six fields in a fixed order that createFromParcel reads back, and ignores the
     * flags argument. Each list goes through writeList, which stores the ExtraParam elements as
     * Parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        dest.writeString(data);
        dest.writeString(packageName);
        dest.writeString(action);
        dest.writeString(componentNameClass);
        dest.writeList(categorys);
        dest.writeList(extra);
    }

    public static final Parcelable.Creator<AdIntentParams> CREATOR = new Parcelable.Creator<AdIntentParams>() {

        @Override
        public AdIntentParams createFromParcel(Parcel source) {
            // Reads in exactly the order writeToParcel wrote: four strings, then the category
            // list, then the extras list.
            AdIntentParams intentParams = new AdIntentParams();
            intentParams.setData(source.readString());
            intentParams.setPackageName(source.readString());
            intentParams.setAction(source.readString());
            intentParams.setComponentNameClass(source.readString());
            // Fresh ArrayLists are filled here, so categorys and extra are never null after
            // unparceling, even when they were null before writing.
            List<String> categoryList = new ArrayList<>();
            source.readList(categoryList, String.class.getClassLoader());
            intentParams.setCategorys(categoryList);
            List<ExtraParam> extras = new ArrayList<>();
            source.readList(extras, ExtraParam.class.getClassLoader());
            intentParams.setExtras(extras);
            return intentParams;
        }

        @Override
        public AdIntentParams[] newArray(int size) {
            return new AdIntentParams[size];
        }
    };

    /**
     * Holds one extra in either of two JSON shapes, extraName/extraValue or name/value, plus the
     * type code that buildIntent switches on.
     */
    public static class ExtraParam implements Parcelable {
        @SerializedName("extraName")
        private String extraName;
        @SerializedName("extraValue")
        private String extraValue;
        @SerializedName("name")
        private String name;
        @SerializedName("value")
        private String value;
        @SerializedName("type")
        private int type;

        public int getType() {
            return type;
        }

        /**
         * Prefers extraName and falls back to name only when extraName is null or empty, so with
         * extraName "a" and name "b" the key is "a". getValue chooses between extraValue and value
         * the same way, independently of the key.
         */
        public String getKey() {
            return !CommonUtils.isEmpty(extraName) ? extraName : name;
        }

        public String getValue() {
            return !CommonUtils.isEmpty(extraValue) ? extraValue : value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "ExtraParam [key1=" + extraName + ", value1=" + extraValue
                    + ", key2=" + name + ", value2=" + value + ", type="
                    + type + "]";
        }

        /**
         * The field order must match createFromParcel below: four strings, then the int type.
         */
        @Override
        public void writeToParcel(Parcel dest, int arg1) {
            dest.writeString(extraName);
            dest.writeString(extraValue);
            dest.writeString(name);
            dest.writeString(value);
            dest.writeInt(type);
        }

        public static final Parcelable.Creator<ExtraParam> CREATOR = new Parcelable.Creator<ExtraParam>() {

            @Override
            public ExtraParam createFromParcel(Parcel source) {
                ExtraParam extraParam = new ExtraParam();
                extraParam.extraName = source.readString();
                extraParam.extraValue = source.readString();
                extraParam.name = source.readString();
                extraParam.value = source.readString();
                extraParam.type = source.readInt();
                return extraParam;
            }

            @Override
            public ExtraParam[] newArray(int size) {
                return new ExtraParam[size];
            }
        };
    }
}
