/*
 * Turns a server-supplied intent description into a real Android Intent. Gson or the setters fill
 * the string fields and lists; toIntent then applies each non-empty part to a fresh Intent, adds
 * categories and typed extras, and sets an explicit component only when both package and class
 * name are present. ExtraParam entries hold their key and value under two alternative JSON names,
 * plus a type code that chooses the Java type of the extra. writeToParcel and CREATOR must write
 * and read the fields in the same sequence.
 */
package com.quavarix.live.mobile.bean;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.velbeno.clientcommon.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson-mapped description of an Android Intent, built on demand by toIntent and carried between
 * components as a Parcelable.
 */
public class IntentParams implements Parcelable {

    /**
     * Used both for setPackage and as the package half of the explicit ComponentName.
     */
    @SerializedName("packageName")
    private String packageName;

    @SerializedName("data")
    private String dataUri;

    @SerializedName("action")
    private String action;

    @SerializedName("componentNameClass")
    private String componentClassName;

    /**
     * Mapped from the JSON key "categorys"; toIntent treats a null list and an empty list alike.
     */
    @SerializedName("categorys")
    private List<String> categories;

    @SerializedName("extra")
    private List<ExtraParam> extras;

    /**
     * Builds a new Intent on each call, so changing the result does not touch this object. Fields
     * that CommonUtils.isEmpty reports as empty are skipped, and the Intent keeps its defaults for
     * them.
     */
    public Intent toIntent() {
        Intent intent = new Intent();

        if (!CommonUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }

        if (!CommonUtils.isEmpty(action)) {
            intent.setAction(action);
        }

        if (null != categories && categories.size() > 0) {
            for (String category : categories) {
                intent.addCategory(category);
            }
        }

        // An explicit component needs both halves: a class name without a package name is ignored,
        // and the Intent then carries only package, action, categories, data and extras.
        if (!CommonUtils.isEmpty(componentClassName) && !CommonUtils.isEmpty(packageName)) {
            ComponentName componentName = new ComponentName(packageName, componentClassName);
            intent.setComponent(componentName);
        }

        if (!CommonUtils.isEmpty(dataUri)) {
            intent.setData(Uri.parse(dataUri));
        }

        if (null != extras && extras.size() > 0) {
            for (ExtraParam param : extras) {

                // the extra's type code selects how its string value is converted
                switch (param.getType()) {
                    // Example: type 1 with value "42" stores an int extra through
                    // CommonUtils.parseInt, while type 5 with "yes" stores false, because
                    // Boolean.parseBoolean accepts only "true", ignoring case.
                    case 1: {
                        intent.putExtra(param.getKey(), CommonUtils.parseInt(param.getValue()));
                        break;
                    }
                    case 2: {
                        intent.putExtra(param.getKey(), CommonUtils.parseLong(param.getValue()));
                        break;
                    }
                    case 3: {
                        // The Float, Double, Byte and Short parsers throw NumberFormatException on
                        // text that is not a number or is out of range, such as "300" for type 6,
                        // and that exception escapes toIntent.
                        intent.putExtra(param.getKey(), Float.parseFloat(param.getValue()));
                        break;
                    }
                    case 4: {
                        intent.putExtra(param.getKey(), Double.parseDouble(param.getValue()));
                        break;
                    }
                    case 5: {
                        intent.putExtra(param.getKey(), Boolean.parseBoolean(param.getValue()));
                        break;
                    }
                    case 6: {
                        intent.putExtra(param.getKey(), Byte.parseByte(param.getValue()));
                        break;
                    }
                    case 7: {
                        intent.putExtra(param.getKey(), Short.parseShort(param.getValue()));
                        break;
                    }
                    // Type 0 or any unlisted code stores the value as a String extra under the
                    // same key.
                    default: {
                        intent.putExtra(param.getKey(), param.getValue());
                    }
                }

            }

        }

        return intent;
    }

    public void setDataUri(String dataUri) {
        this.dataUri = dataUri;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setExtras(List<ExtraParam> extras) {
        this.extras = extras;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setComponentClassName(String componentClassName) {
        this.componentClassName = componentClassName;
    }

    /**
     * One typed extra. Gson accepts either the extraName/extraValue pair or the name/value pair,
     * and the getters pick whichever is non-empty, preferring extraName and extraValue.
     */
    public static class ExtraParam implements Parcelable {

        /**
         * Selects the conversion in toIntent: 1 int, 2 long, 3 float, 4 double, 5 boolean, 6 byte,
         * 7 short, and any other value String.
         */
        @SerializedName("type")
        private int type;

        @SerializedName("extraName")
        private String extraName;

        @SerializedName("extraValue")
        private String extraValue;

        @SerializedName("name")
        private String name;

        @SerializedName("value")
        private String value;

        public ExtraParam() {
        }

        public int getType() {
            return type;
        }

        // falls back to "name" when "extraName" is empty
        public String getKey() {
            return CommonUtils.isEmpty(extraName) ? name : extraName;
        }

        // falls back to "value" when "extraValue" is empty
        public String getValue() {
            return CommonUtils.isEmpty(extraValue) ? value : extraValue;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            // Labels the two alternative pairs key1/value1 and key2/value2 so that both show in
            // the output.
            return "ExtraParam [key1=" + extraName + ", value1=" + extraValue + ", key2=" + name + ", value2=" + value
                    + ", type=" + type + "]";
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the four strings and then the type; createFromParcel below must read in
            // exactly this order, or values land in the wrong fields.
            dest.writeString(this.extraName);
            dest.writeString(this.extraValue);
            dest.writeString(this.name);
            dest.writeString(this.value);
            dest.writeInt(this.type);
        }

        public static final Creator<ExtraParam> CREATOR = new Creator<ExtraParam>() {
            @Override
            public ExtraParam createFromParcel(Parcel source) {
                // Assigns fields directly rather than through the getters' fallback logic, so all
                // four strings come back unchanged.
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "IntentParams [data=" + dataUri + ", packageName=" + packageName + ", action=" + action
                + ", componentNameClass=" + componentClassName + ", categoryList=" + categories + ", extraParamList="
                + extras + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dataUri);
        dest.writeString(this.packageName);
        dest.writeString(this.action);
        dest.writeString(this.componentClassName);
        // The lists follow the four strings; the readList calls in CREATOR depend on this
        // position.
        dest.writeList(this.categories);
        dest.writeList(this.extras);
    }

    public static final Creator<IntentParams> CREATOR = new Creator<IntentParams>() {
        @Override
        public IntentParams createFromParcel(Parcel source) {
            // Reads in the order writeToParcel wrote: data URI, package, action, class name, then
            // the two lists.
            IntentParams intentParams = new IntentParams();
            intentParams.setDataUri(source.readString());
            intentParams.setPackageName(source.readString());
            intentParams.setAction(source.readString());
            intentParams.setComponentClassName(source.readString());

            // Starts from a new empty list, so after unparcelling both categories and extras are
            // non-null lists even if they were null before.
            List<String> categorys = new ArrayList<String>();
            source.readList(categorys, String.class.getClassLoader());
            intentParams.setCategories(categorys);

            List<ExtraParam> extras = new ArrayList<ExtraParam>();
            // ExtraParam's class loader lets readList rebuild each element through
            // ExtraParam.CREATOR.
            source.readList(extras, ExtraParam.class.getClassLoader());
            intentParams.setExtras(extras);
            return intentParams;
        }

        @Override
        public IntentParams[] newArray(int size) {
            return new IntentParams[size];
        }
    };
}
