package cn.velbeno.ad.sdk.bean;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Holds every message and enum type of this ad schema as nested types. Each message tracks which
 * optional fields are set in its own bitField, with one bit per non-repeated field. The bits are
 * assigned in declaration order, independently of field numbers.
 */
public final class AdMessages {

    /**
     * Wire values of the platform reported in AppInfo field 2. Numbers not listed here are never
     * mapped to a constant; forNumber returns null for them.
     */
    public enum Platform implements com.a.b.l.a_2 {
        /**
         * <code>UNKNOWN = 0;</code>
         */
        UNKNOWN(0),
        /**
         * <code>ANDROID = 1;</code>
         */
        ANDROID(1),
        /**
         * <code>IOS = 2;</code>
         */
        IOS(2),
        /**
         * <code>WINDOWS = 3;</code>
         */
        WINDOWS(3),
        ;

        public static final int UNKNOWN_VALUE = 0;
        public static final int ANDROID_VALUE = 1;
        public static final int IOS_VALUE = 2;
        public static final int WINDOWS_VALUE = 3;


        /**
         * Returns the number written on the wire, not the ordinal. Reordering the constants must
         * not change these values.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Platform valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Maps a wire number back to a constant. Returns null, not UNKNOWN, for any number outside
         * 0 to 3, so callers must handle null. For example, 7 gives null while 0 gives UNKNOWN.
         */
        public static Platform forNumber(int value) {
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return ANDROID;
                case 2:
                    return IOS;
                case 3:
                    return WINDOWS;
                default:
                    return null;
            }
        }

        public static com.a.b.l.b_2<Platform>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * A single shared instance is created per enum; internalGetValueMap always hands out this
         * same object.
         */
        private static final com.a.b.l.b_2<
                Platform> internalValueMap =
                new com.a.b.l.b_2<Platform>() {};


        private final int value;

        private Platform(int value) {
            this.value = value;
        }
    }

    public interface ScreenSizeOrBuilder extends
            com.a.b.q_2 {
    }

    /**
     * Width and height, both optional and both carried as varints. Field 1 uses bit 0x1 and field
     * 2 uses bit 0x2.
     */
    public static final class ScreenSize extends
            com.a.b.k<
                    ScreenSize, ScreenSize.Builder> implements
            ScreenSizeOrBuilder {
        /**
         * Private so that instances come only from newBuilder, the parser or DEFAULT_INSTANCE.
         */
        private ScreenSize() {
        }
        private int bitField;
        private int width_;
        private int height_;

        /**
         * True only after setWidth or a parsed field 1. A width of 0 that was never set reads as
         * absent.
         */
        public boolean hasWidth() {
            return ((bitField & 0x00000001) == 0x00000001);
        }
        /**
         * Sets the presence bit together with the value so that serialization includes the field
         * even when the value is 0.
         */
        private void setWidth(int value) {
            bitField |= 0x00000001;
            width_ = value;
        }
        public boolean hasHeight() {
            return ((bitField & 0x00000002) == 0x00000002);
        }
        private void setHeight(int value) {
            bitField |= 0x00000002;
            height_ = value;
        }

        public static final class Builder extends
                com.a.b.k.a_2<
                        ScreenSize, Builder> implements
                ScreenSizeOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * b() is called before every mutation. The builder starts from DEFAULT_INSTANCE, so
             * the shared default must not be written through this path.
             */
            public Builder setWidth(int value) {
                b();
                ((ScreenSize) a).setWidth(value);
                return this;
            }

            public Builder setHeight(int value) {
                b();
                ((ScreenSize) a).setHeight(value);
                return this;
            }
        }
        /**
         * Single dispatch point for all per-message operations, keyed by method. MERGE_FROM_STREAM
         * deliberately has no return and falls into GET_DEFAULT_INSTANCE.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object a(
                com.a.b.k.i method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ScreenSize();
                }
                // No field here is required, so the message always counts as initialized and
                // returns a non-null marker.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // There are no repeated fields to freeze, so nothing needs to be done.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Field-by-field merge driven by the visitor. Each call gets both presence flags
                // so that an unset field in other does not overwrite a set one here.
                case VISIT: {
                    com.a.b.k.j visitor = (com.a.b.k.j) arg0;
                    ScreenSize other = (ScreenSize) arg1;
                    width_ = visitor.a(
                            hasWidth(), width_,
                            other.hasWidth(), other.width_);
                    height_ = visitor.a(
                            hasHeight(), height_,
                            other.hasHeight(), other.height_);
                    // Presence bits are unioned only for this one visitor. For any other visitor,
                    // the bits stay as they were.
                    if (visitor == com.a.b.k.h.a) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.a.b.f input =
                            (com.a.b.f) arg0;
                    com.a.b.i extensionRegistry =
                            (com.a.b.i) arg1;
                    boolean done = false;
                    // Reads tags until tag 0 marks the end of input, or until an unknown tag
                    // cannot be handled.
                    while (!done) {
                        try {
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is field 1 with wire type 0 (varint), since tag = (field
                                // << 3) | wireType. For example, (1 << 3) | 0 = 8 and (2 << 3) | 0
                                // = 16.
                                case 8: {
                                    bitField |= 0x00000001;
                                    width_ = input.i();
                                    break;
                                }
                                case 16: {
                                    bitField |= 0x00000002;
                                    height_ = input.i();
                                    break;
                                }
                                // Any other tag goes to a(tag, input). A false result ends the
                                // loop, which covers an end-group tag, for example.
                                default: {
                                    if (!a(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.a.b.m e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.a.b.m(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // after parsing, fall through and return the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazily creates the parser with double-checked locking. PARSER is volatile, so a
                // second reader cannot see a half-built parser.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ScreenSize.class) {
                            if (PARSER == null) {
                                PARSER = new
                                        com.a.b.k.b_2<ScreenSize>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Reached only for a method value that has no case above.
            throw new UnsupportedOperationException();
        }

        /**
         * Writes fields in ascending field number and only when their presence bit is set.
         * Retained unknown fields in b are written last.
         */
        @Override
        public void a(com.a.b.g output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.c(1, width_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.c(2, height_);
            }
            b.a(output);
        }

        @Override
        public int l() {
            int size = c;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.a.b.g.g(1, width_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += com.a.b.g.g(2, height_);
            }
            // Unknown fields kept from parsing count toward the size, matching their output in
            // a(output).
            size += b.e();
            c = size;
            return size;
        }

        private static volatile com.a.b.s<ScreenSize> PARSER;
        private static final ScreenSize DEFAULT_INSTANCE;
        static {
            // The default instance is built once per class. Its z() call runs before any builder
            // or parser can see it.
            DEFAULT_INSTANCE = new ScreenSize();
            DEFAULT_INSTANCE.z();
        }

        public static ScreenSize getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Every builder is derived from the shared default instance.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.B();
        }

        public static com.a.b.s<ScreenSize> parser() {
            return DEFAULT_INSTANCE.w();
        }
    }

    public interface DimensionOrBuilder extends
            com.a.b.q_2 {
    }

    /**
     * Width, height and density, each an optional varint. Fields 1 to 3 map to bits 0x1, 0x2 and
     * 0x4.
     */
    public static final class Dimension extends
            com.a.b.k<
                    Dimension, Dimension.Builder> implements
            DimensionOrBuilder {
        private Dimension() {
        }
        private int bitField;
        private int width_;
        private int height_;
        private int density_;

        public boolean hasWidth() {
            return ((bitField & 0x00000001) == 0x00000001);
        }
        private void setWidth(int value) {
            bitField |= 0x00000001;
            width_ = value;
        }
        public boolean hasHeight() {
            return ((bitField & 0x00000002) == 0x00000002);
        }
        private void setHeight(int value) {
            bitField |= 0x00000002;
            height_ = value;
        }
        /**
         * Density has its own presence bit 0x4, so a density of 0 that was set is kept apart from
         * an unset one.
         */
        public boolean hasDensity() {
            return ((bitField & 0x00000004) == 0x00000004);
        }
        private void setDensity(int value) {
            bitField |= 0x00000004;
            density_ = value;
        }

        public static final class Builder extends
                com.a.b.k.a_2<
                        Dimension, Builder> implements
                DimensionOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setWidth(int value) {
                b();
                ((Dimension) a).setWidth(value);
                return this;
            }

            public Builder setHeight(int value) {
                b();
                ((Dimension) a).setHeight(value);
                return this;
            }

            public Builder setDensity(int value) {
                b();
                ((Dimension) a).setDensity(value);
                return this;
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object a(
                com.a.b.k.i method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Dimension();
                }
                // No required fields, so this is always initialized.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    com.a.b.k.j visitor = (com.a.b.k.j) arg0;
                    Dimension other = (Dimension) arg1;
                    width_ = visitor.a(
                            hasWidth(), width_,
                            other.hasWidth(), other.width_);
                    height_ = visitor.a(
                            hasHeight(), height_,
                            other.hasHeight(), other.height_);
                    density_ = visitor.a(
                            hasDensity(), density_,
                            other.hasDensity(), other.density_);
                    if (visitor == com.a.b.k.h.a) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.a.b.f input =
                            (com.a.b.f) arg0;
                    com.a.b.i extensionRegistry =
                            (com.a.b.i) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8: {
                                    bitField |= 0x00000001;
                                    width_ = input.i();
                                    break;
                                }
                                case 16: {
                                    bitField |= 0x00000002;
                                    height_ = input.i();
                                    break;
                                }
                                // Tag 24 is field 3 as a varint: (3 << 3) | 0 = 24.
                                case 24: {
                                    bitField |= 0x00000004;
                                    density_ = input.i();
                                    break;
                                }
                                default: {
                                    if (!a(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.a.b.m e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.a.b.m(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // after parsing, fall through and return the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (Dimension.class) {
                            if (PARSER == null) {
                                PARSER = new
                                        com.a.b.k.b_2<Dimension>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void a(com.a.b.g output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.c(1, width_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.c(2, height_);
            }
            // Density is emitted only when bit 0x4 is set. An unset density adds no bytes.
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.c(3, density_);
            }
            b.a(output);
        }

        @Override
        public int l() {
            int size = c;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.a.b.g.g(1, width_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += com.a.b.g.g(2, height_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += com.a.b.g.g(3, density_);
            }
            size += b.e();
            c = size;
            return size;
        }

        private static volatile com.a.b.s<Dimension> PARSER;
        private static final Dimension DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new Dimension();
            DEFAULT_INSTANCE.z();
        }

        public static Dimension getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.B();
        }

        public static com.a.b.s<Dimension> parser() {
            return DEFAULT_INSTANCE.w();
        }
    }


    /**
     * Describes the app: a nested DeviceIdentity, the platform, a Dimension, a ScreenSize, and the
     * app id and version as byte strings.
     */
    public interface AppInfoOrBuilder extends
            com.a.b.q_2 {
    }

    public static final class AppInfo extends
            com.a.b.k<
                    AppInfo, AppInfo.Builder> implements
            AppInfoOrBuilder {
        private AppInfo() {
        }
        private int bitField;
        private DeviceIdentity deviceIdentity_;
        private int platform_;
        /**
         * Message fields stay null until set. The getters then substitute the type's default
         * instance, so they never return null.
         */
        private Dimension dimension_;
        private ScreenSize screenSize_;
        /**
         * Both string fields start as an empty value. hasAppId and hasAppVersion report false
         * until a set or a parse.
         */
        private com.a.b.e appId_ = com.a.b.l.a("");
        private com.a.b.e appVersion_ = com.a.b.l.a("");

        /**
         * Returns the shared default when the field was never set. That object must not be
         * modified by the caller.
         */
        public DeviceIdentity getDeviceIdentity() {
            return deviceIdentity_ == null ? DeviceIdentity.getDefaultInstance() : deviceIdentity_;
        }
        /**
         * Stores value.e() taken from the builder, so later changes to the builder are not
         * reflected here unless it is set again.
         */
        private void setDeviceIdentity(DeviceIdentity.Builder value) {
            deviceIdentity_ = (DeviceIdentity) value.e();
            bitField |= 0x00000001;
        }

        public boolean hasPlatform() {
            return ((bitField & 0x00000002) == 0x00000002);
        }
        /**
         * Null is rejected up front. Only the enum's number is stored, so the presence bit and the
         * value stay consistent.
         */
        private void setPlatform(Platform value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000002;
            platform_ = value.getNumber();
        }

        public Dimension getDimension() {
            return dimension_ == null ? Dimension.getDefaultInstance() : dimension_;
        }
        private void setDimension(Dimension.Builder value) {
            dimension_ = (Dimension) value.e();
            bitField |= 0x00000004;
        }

        public boolean hasAppId() {
            return ((bitField & 0x00000008) == 0x00000008);
        }
        /**
         * Null is rejected. An empty value is accepted and still marks the field as present.
         */
        private void setAppId(
                com.a.b.e value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000008;
            appId_ = value;
        }

        public boolean hasAppVersion() {
            return ((bitField & 0x00000010) == 0x00000010);
        }
        private void setAppVersion(
                com.a.b.e value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000010;
            appVersion_ = value;
        }

        public ScreenSize getScreenSize() {
            return screenSize_ == null ? ScreenSize.getDefaultInstance() : screenSize_;
        }
        private void setScreenSize(ScreenSize.Builder value) {
            screenSize_ = (ScreenSize) value.e();
            bitField |= 0x00000020;
        }

        public static final class Builder extends
                com.a.b.k.a_2<
                        AppInfo, Builder> implements
                AppInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setDeviceIdentity(DeviceIdentity.Builder value) {
                b();
                ((AppInfo) a).setDeviceIdentity(value);
                return this;
            }

            public Builder setPlatform(Platform value) {
                b();
                ((AppInfo) a).setPlatform(value);
                return this;
            }

            public Builder setDimension(Dimension.Builder value) {
                b();
                ((AppInfo) a).setDimension(value);
                return this;
            }

            public Builder setAppId(com.a.b.e value) {
                b();
                ((AppInfo) a).setAppId(value);
                return this;
            }

            public Builder setAppVersion(com.a.b.e value) {
                b();
                ((AppInfo) a).setAppVersion(value);
                return this;
            }

            public Builder setScreenSize(ScreenSize.Builder value) {
                b();
                ((AppInfo) a).setScreenSize(value);
                return this;
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object a(
                com.a.b.k.i method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AppInfo();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Nested message fields merge through the two-argument visitor form, without
                // presence flags. Scalar and string fields pass their has-bits.
                case VISIT: {
                    com.a.b.k.j visitor = (com.a.b.k.j) arg0;
                    AppInfo other = (AppInfo) arg1;
                    deviceIdentity_ = visitor.a(
                            deviceIdentity_, other.deviceIdentity_);
                    platform_ = visitor.a(
                            hasPlatform(), platform_,
                            other.hasPlatform(), other.platform_);
                    dimension_ = visitor.a(
                            dimension_, other.dimension_);
                    appId_ = visitor.a(
                            hasAppId(), appId_,
                            other.hasAppId(), other.appId_);
                    appVersion_ = visitor.a(
                            hasAppVersion(), appVersion_,
                            other.hasAppVersion(), other.appVersion_);
                    screenSize_ = visitor.a(
                            screenSize_, other.screenSize_);
                    if (visitor == com.a.b.k.h.a) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.a.b.f input =
                            (com.a.b.f) arg0;
                    com.a.b.i extensionRegistry =
                            (com.a.b.i) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3)
                                // | 2 = 10.
                                case 10: {
                                    // A repeated occurrence of an already-set nested message is
                                    // merged into the earlier one instead of replacing it. This is
                                    // why the old value is turned into a builder first.
                                    DeviceIdentity.Builder subBuilder = null;
                                    if (((bitField & 0x00000001) ==
                                            0x00000001)) {
                                        subBuilder = deviceIdentity_.B();
                                    }
                                    deviceIdentity_ = input.a(
                                            DeviceIdentity.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.b(deviceIdentity_);
                                        deviceIdentity_ = (DeviceIdentity) subBuilder.d();
                                    }
                                    bitField |= 0x00000001;
                                    break;
                                }
                                // The platform arrives as a varint enum. Numbers unknown to
                                // Platform.forNumber leave bit 0x2 unset, and platform_ keeps its
                                // previous value.
                                case 16: {
                                    int rawValue = input.j();
                                    Platform value = Platform.forNumber(rawValue);
                                    if (value == null) {
                                        // keep unrecognized enum numbers as unknown fields
                                        super.a(2, rawValue);
                                    } else {
                                        bitField |= 0x00000002;
                                        platform_ = rawValue;
                                    }
                                    break;
                                }
                                case 26: {
                                    Dimension.Builder subBuilder = null;
                                    if (((bitField & 0x00000004) ==
                                            0x00000004)) {
                                        subBuilder = dimension_.B();
                                    }
                                    dimension_ = input.a(
                                            Dimension.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.b(dimension_);
                                        dimension_ = (Dimension) subBuilder.d();
                                    }
                                    bitField |= 0x00000004;
                                    break;
                                }
                                // Tag 34 is field 4, length-delimited. The app id is read as raw
                                // bytes.
                                case 34: {
                                    bitField |= 0x00000008;
                                    appId_ = input.h();
                                    break;
                                }
                                case 42: {
                                    bitField |= 0x00000010;
                                    appVersion_ = input.h();
                                    break;
                                }
                                // Tag 50 is field 6, length-delimited. The ScreenSize uses bit
                                // 0x20 even though it is declared after the two strings.
                                case 50: {
                                    ScreenSize.Builder subBuilder = null;
                                    if (((bitField & 0x00000020) ==
                                            0x00000020)) {
                                        subBuilder = screenSize_.B();
                                    }
                                    screenSize_ = input.a(
                                            ScreenSize.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.b(screenSize_);
                                        screenSize_ = (ScreenSize) subBuilder.d();
                                    }
                                    bitField |= 0x00000020;
                                    break;
                                }
                                default: {
                                    if (!a(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.a.b.m e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.a.b.m(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // after parsing, fall through and return the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (AppInfo.class) {
                            if (PARSER == null) {
                                PARSER = new
                                        com.a.b.k.b_2<AppInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Output order is by field number 1 to 6, not by bit order.
         */
        @Override
        public void a(com.a.b.g output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.a(1, getDeviceIdentity());
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                // The enum is written through a different call than plain integers, although both
                // are varints on the wire.
                output.e(2, platform_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.a(3, getDimension());
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                output.a(4, appId_);
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                output.a(5, appVersion_);
            }
            if (((bitField & 0x00000020) == 0x00000020)) {
                output.a(6, getScreenSize());
            }
            b.a(output);
        }

        @Override
        public int l() {
            int size = c;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.a.b.g.b(1, getDeviceIdentity());
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += com.a.b.g.i(2, platform_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += com.a.b.g.b(3, getDimension());
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                size += com.a.b.g.b(4, appId_);
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                size += com.a.b.g.b(5, appVersion_);
            }
            if (((bitField & 0x00000020) == 0x00000020)) {
                size += com.a.b.g.b(6, getScreenSize());
            }
            size += b.e();
            c = size;
            return size;
        }

        private static volatile com.a.b.s<AppInfo> PARSER;
        private static final AppInfo DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new AppInfo();
            DEFAULT_INSTANCE.z();
        }

        public static AppInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.B();
        }

        public static com.a.b.s<AppInfo> parser() {
            return DEFAULT_INSTANCE.w();
        }
    }

    /**
     * Kind of identifier held in DeviceIdentity.id. There is no 0 constant, so 0 maps to null.
     */
    public enum DeviceIdType implements com.a.b.l.a_2 {
        /**
         * <code>MAC = 1;</code>
         */
        MAC(1),
        /**
         * <code>MEDIA_ID = 2;</code>
         */
        MEDIA_ID(2),
        ;

        public static final int MAC_VALUE = 1;
        public static final int MEDIA_ID_VALUE = 2;


        public final int getNumber() {
            return value;
        }

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static DeviceIdType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for 0 and for anything other than 1 or 2.
         */
        public static DeviceIdType forNumber(int value) {
            switch (value) {
                case 1:
                    return MAC;
                case 2:
                    return MEDIA_ID;
                default:
                    return null;
            }
        }

        public static com.a.b.l.b_2<DeviceIdType>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final com.a.b.l.b_2<
                DeviceIdType> internalValueMap =
                new com.a.b.l.b_2<DeviceIdType>() {};


        private final int value;

        private DeviceIdType(int value) {
            this.value = value;
        }
    }


    public interface DeviceIdentityOrBuilder extends
            com.a.b.q_2 {
    }

    /**
     * A typed device id. idType_ starts at 1 (MAC) even before it is set, but hasIdType stays
     * false until then.
     */
    public static final class DeviceIdentity extends
            com.a.b.k<
                    DeviceIdentity, DeviceIdentity.Builder> implements
            DeviceIdentityOrBuilder {
        private DeviceIdentity() {
        }
        private int bitField;
        /**
         * The default of 1 is returned through idType_ while the field is absent. It is not
         * written out, because bit 0x1 is clear.
         */
        private int idType_ = 1;
        private com.a.b.e id_ = com.a.b.e.EMPTY;

        public boolean hasIdType() {
            return ((bitField & 0x00000001) == 0x00000001);
        }
        private void setIdType(DeviceIdType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000001;
            idType_ = value.getNumber();
        }

        public boolean hasId() {
            return ((bitField & 0x00000002) == 0x00000002);
        }
        private void setId(
                com.a.b.e value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000002;
            id_ = value;
        }

        public static final class Builder extends
                com.a.b.k.a_2<
                        DeviceIdentity, Builder> implements
                DeviceIdentityOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setIdType(DeviceIdType value) {
                b();
                ((DeviceIdentity) a).setIdType(value);
                return this;
            }

            public Builder setId(com.a.b.e value) {
                b();
                ((DeviceIdentity) a).setId(value);
                return this;
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object a(
                com.a.b.k.i method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DeviceIdentity();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    com.a.b.k.j visitor = (com.a.b.k.j) arg0;
                    DeviceIdentity other = (DeviceIdentity) arg1;
                    idType_ = visitor.a(
                            hasIdType(), idType_,
                            other.hasIdType(), other.idType_);
                    id_ = visitor.a(
                            hasId(), id_,
                            other.hasId(), other.id_);
                    if (visitor == com.a.b.k.h.a) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.a.b.f input =
                            (com.a.b.f) arg0;
                    com.a.b.i extensionRegistry =
                            (com.a.b.i) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // An unknown id-type number goes to super.a(1, rawValue), and
                                // idType_ keeps its default of 1.
                                case 8: {
                                    int rawValue = input.j();
                                    DeviceIdType value = DeviceIdType.forNumber(rawValue);
                                    if (value == null) {
                                        // keep unrecognized enum numbers as unknown fields
                                        super.a(1, rawValue);
                                    } else {
                                        bitField |= 0x00000001;
                                        idType_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 18 is field 2, length-delimited, for the id bytes.
                                case 18: {
                                    bitField |= 0x00000002;
                                    id_ = input.h();
                                    break;
                                }
                                default: {
                                    if (!a(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.a.b.m e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.a.b.m(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // after parsing, fall through and return the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (DeviceIdentity.class) {
                            if (PARSER == null) {
                                PARSER = new
                                        com.a.b.k.b_2<DeviceIdentity>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void a(com.a.b.g output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.e(1, idType_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.a(2, id_);
            }
            b.a(output);
        }

        @Override
        public int l() {
            int size = c;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.a.b.g.i(1, idType_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += com.a.b.g.b(2, id_);
            }
            size += b.e();
            c = size;
            return size;
        }

        private static volatile com.a.b.s<DeviceIdentity> PARSER;
        private static final DeviceIdentity DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new DeviceIdentity();
            DEFAULT_INSTANCE.z();
        }

        public static DeviceIdentity getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.B();
        }

        public static com.a.b.s<DeviceIdentity> parser() {
            return DEFAULT_INSTANCE.w();
        }
    }


    public interface GeoLocationOrBuilder extends
            com.a.b.q_2 {
    }

    /**
     * Latitude and longitude as doubles, plus the coordinate system, which defaults to 1 (WGS84)
     * while unset.
     */
    public static final class GeoLocation extends
            com.a.b.k<
                    GeoLocation, GeoLocation.Builder> implements
            GeoLocationOrBuilder {
        private GeoLocation() {
        }
        private int bitField;
        /**
         * The default of 1 matches CoordinateSystem.WGS84 and is what the field reads as until a
         * value is parsed.
         */
        private int coordinateSystem_ = 1;
        private double latitude_;
        private double longitude_;

        public boolean hasCoordinateSystem() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        public boolean hasLatitude() {
            return ((bitField & 0x00000002) == 0x00000002);
        }

        public boolean hasLongitude() {
            return ((bitField & 0x00000004) == 0x00000004);
        }

        /**
         * This builder exposes no setters, so GeoLocation values here come only from parsing.
         */
        public static final class Builder extends
                com.a.b.k.a_2<
                        GeoLocation, Builder> implements
                GeoLocationOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object a(
                com.a.b.k.i method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new GeoLocation();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    com.a.b.k.j visitor = (com.a.b.k.j) arg0;
                    GeoLocation other = (GeoLocation) arg1;
                    coordinateSystem_ = visitor.a(
                            hasCoordinateSystem(), coordinateSystem_,
                            other.hasCoordinateSystem(), other.coordinateSystem_);
                    latitude_ = visitor.a(
                            hasLatitude(), latitude_,
                            other.hasLatitude(), other.latitude_);
                    longitude_ = visitor.a(
                            hasLongitude(), longitude_,
                            other.hasLongitude(), other.longitude_);
                    if (visitor == com.a.b.k.h.a) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.a.b.f input =
                            (com.a.b.f) arg0;
                    com.a.b.i extensionRegistry =
                            (com.a.b.i) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8: {
                                    int rawValue = input.j();
                                    CoordinateSystem value = CoordinateSystem.forNumber(rawValue);
                                    if (value == null) {
                                        // keep unrecognized enum numbers as unknown fields
                                        super.a(1, rawValue);
                                    } else {
                                        bitField |= 0x00000001;
                                        coordinateSystem_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 17 is field 2 with wire type 1 (64-bit fixed): (2 << 3) | 1
                                // = 17. This wire type fits a double.
                                case 17: {
                                    bitField |= 0x00000002;
                                    latitude_ = input.b();
                                    break;
                                }
                                // Tag 25 is field 3 with wire type 1: (3 << 3) | 1 = 25.
                                case 25: {
                                    bitField |= 0x00000004;
                                    longitude_ = input.b();
                                    break;
                                }
                                default: {
                                    if (!a(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.a.b.m e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.a.b.m(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // after parsing, fall through and return the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (GeoLocation.class) {
                            if (PARSER == null) {
                                PARSER = new
                                        com.a.b.k.b_2<GeoLocation>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void a(com.a.b.g output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.e(1, coordinateSystem_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.a(2, latitude_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.a(3, longitude_);
            }
            b.a(output);
        }

        @Override
        public int l() {
            int size = c;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.a.b.g.i(1, coordinateSystem_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                // A double field always adds a fixed amount, whatever its value.
                size += com.a.b.g.b(2, latitude_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += com.a.b.g.b(3, longitude_);
            }
            size += b.e();
            c = size;
            return size;
        }

        private static volatile com.a.b.s<GeoLocation> PARSER;
        private static final GeoLocation DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new GeoLocation();
            DEFAULT_INSTANCE.z();
        }

        public static GeoLocation getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.a.b.s<GeoLocation> parser() {
            return DEFAULT_INSTANCE.w();
        }

        /**
         * Coordinate system for the latitude and longitude pair. Valid numbers are 1 to 3, and
         * everything else maps to null.
         */
        public enum CoordinateSystem implements com.a.b.l.a_2 {
            /**
             * <code>WGS84 = 1;</code>
             */
            WGS84(1),
            /**
             * <code>GCJ02 = 2;</code>
             */
            GCJ02(2),
            /**
             * <code>BD09 = 3;</code>
             */
            BD09(3),
            ;

            public static final int WGS84_VALUE = 1;
            public static final int GCJ02_VALUE = 2;
            public static final int BD09_VALUE = 3;


            public final int getNumber() {
                return value;
            }

            /**
             * @param value The number of the enum to look for.
             * @return The enum associated with the given number.
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static CoordinateSystem valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Returns null for 0 as well, because no constant uses 0.
             */
            public static CoordinateSystem forNumber(int value) {
                switch (value) {
                    case 1:
                        return WGS84;
                    case 2:
                        return GCJ02;
                    case 3:
                        return BD09;
                    default:
                        return null;
                }
            }

            public static com.a.b.l.b_2<CoordinateSystem>
            internalGetValueMap() {
                return internalValueMap;
            }

            private static final com.a.b.l.b_2<
                    CoordinateSystem> internalValueMap =
                    new com.a.b.l.b_2<CoordinateSystem>() {};


            private final int value;

            private CoordinateSystem(int value) {
                this.value = value;
            }
        }
    }


    public interface NetworkInfoOrBuilder extends
            com.a.b.q_2 {
    }

    /**
     * Operator name as bytes, plus network type and carrier enums. The enums default to 0, which
     * is the UNKNOWN constant in both.
     */
    public static final class NetworkInfo extends
            com.a.b.k<
                    NetworkInfo, NetworkInfo.Builder> implements
            NetworkInfoOrBuilder {
        private NetworkInfo() {
        }
        private int bitField;
        private com.a.b.e operatorName_ = com.a.b.e.EMPTY;
        /**
         * A zero value is a valid constant here (UNKNOWN_NETWORK and ISP_UNKNOWN), so the has-bits
         * are what separate absent from unknown.
         */
        private int networkType_;
        private int isp_;

        public boolean hasOperatorName() {
            return ((bitField & 0x00000001) == 0x00000001);
        }
        private void setOperatorName(
                com.a.b.e value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000001;
            operatorName_ = value;
        }

        public boolean hasNetworkType() {
            return ((bitField & 0x00000002) == 0x00000002);
        }
        private void setNetworkType(NetworkType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000002;
            networkType_ = value.getNumber();
        }

        public boolean hasIsp() {
            return ((bitField & 0x00000004) == 0x00000004);
        }
        private void setIsp(Isp value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000004;
            isp_ = value.getNumber();
        }

        public static final class Builder extends
                com.a.b.k.a_2<
                        NetworkInfo, Builder> implements
                NetworkInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setOperatorName(com.a.b.e value) {
                b();
                ((NetworkInfo) a).setOperatorName(value);
                return this;
            }

            public Builder setNetworkType(NetworkType value) {
                b();
                ((NetworkInfo) a).setNetworkType(value);
                return this;
            }

            public Builder setIsp(Isp value) {
                b();
                ((NetworkInfo) a).setIsp(value);
                return this;
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object a(
                com.a.b.k.i method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new NetworkInfo();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    com.a.b.k.j visitor = (com.a.b.k.j) arg0;
                    NetworkInfo other = (NetworkInfo) arg1;
                    operatorName_ = visitor.a(
                            hasOperatorName(), operatorName_,
                            other.hasOperatorName(), other.operatorName_);
                    networkType_ = visitor.a(
                            hasNetworkType(), networkType_,
                            other.hasNetworkType(), other.networkType_);
                    isp_ = visitor.a(
                            hasIsp(), isp_,
                            other.hasIsp(), other.isp_);
                    if (visitor == com.a.b.k.h.a) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.a.b.f input =
                            (com.a.b.f) arg0;
                    com.a.b.i extensionRegistry =
                            (com.a.b.i) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    bitField |= 0x00000001;
                                    operatorName_ = input.h();
                                    break;
                                }
                                case 16: {
                                    int rawValue = input.j();
                                    NetworkType value = NetworkType.forNumber(rawValue);
                                    if (value == null) {
                                        // keep unrecognized enum numbers as unknown fields
                                        super.a(2, rawValue);
                                    } else {
                                        bitField |= 0x00000002;
                                        networkType_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 24 is field 3, the carrier enum. An unrecognised number goes
                                // to super.a(3, rawValue) and bit 0x4 stays clear.
                                case 24: {
                                    int rawValue = input.j();
                                    Isp value = Isp.forNumber(rawValue);
                                    if (value == null) {
                                        super.a(3, rawValue);
                                    } else {
                                        bitField |= 0x00000004;
                                        isp_ = rawValue;
                                    }
                                    break;
                                }
                                default: {
                                    if (!a(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.a.b.m e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.a.b.m(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // after parsing, fall through and return the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (NetworkInfo.class) {
                            if (PARSER == null) {
                                PARSER = new
                                        com.a.b.k.b_2<NetworkInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void a(com.a.b.g output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.a(1, operatorName_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.e(2, networkType_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.e(3, isp_);
            }
            b.a(output);
        }

        @Override
        public int l() {
            int size = c;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.a.b.g.b(1, operatorName_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += com.a.b.g.i(2, networkType_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += com.a.b.g.i(3, isp_);
            }
            size += b.e();
            c = size;
            return size;
        }

        private static volatile com.a.b.s<NetworkInfo> PARSER;
        private static final NetworkInfo DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new NetworkInfo();
            DEFAULT_INSTANCE.z();
        }

        public static NetworkInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.B();
        }

        public static com.a.b.s<NetworkInfo> parser() {
            return DEFAULT_INSTANCE.w();
        }

        /**
         * The numbers are sparse: ETHERNET is 101 and NEW_TYPE is 999. A lookup by ordinal would
         * therefore be wrong, and forNumber lists each value explicitly.
         */
        public enum NetworkType implements com.a.b.l.a_2 {
            /**
             * <pre>
             * 未知网络
             * </pre>
             *
             * <code>UNKNOWN_NETWORK = 0;</code>
             */
            UNKNOWN_NETWORK(0),
            /**
             * <code>WIFI = 1;</code>
             */
            WIFI(1),
            /**
             * <code>MOBILE_2G = 2;</code>
             */
            MOBILE_2G(2),
            /**
             * <code>MOBILE_3G = 3;</code>
             */
            MOBILE_3G(3),
            /**
             * <code>MOBILE_4G = 4;</code>
             */
            MOBILE_4G(4),
            /**
             * <pre>
             * 以太网
             * </pre>
             *
             * <code>ETHERNET = 101;</code>
             */
            ETHERNET(101),
            /**
             * <code>NEW_TYPE = 999;</code>
             */
            NEW_TYPE(999),
            ;

            public static final int UNKNOWN_NETWORK_VALUE = 0;
            public static final int WIFI_VALUE = 1;
            public static final int MOBILE_2G_VALUE = 2;
            public static final int MOBILE_3G_VALUE = 3;
            public static final int MOBILE_4G_VALUE = 4;
            public static final int ETHERNET_VALUE = 101;
            public static final int NEW_TYPE_VALUE = 999;


            public final int getNumber() {
                return value;
            }

            /**
             * @param value The number of the enum to look for.
             * @return The enum associated with the given number.
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static NetworkType valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Returns null for gaps such as 5 or 100.
             */
            public static NetworkType forNumber(int value) {
                switch (value) {
                    case 0:
                        return UNKNOWN_NETWORK;
                    case 1:
                        return WIFI;
                    case 2:
                        return MOBILE_2G;
                    case 3:
                        return MOBILE_3G;
                    case 4:
                        return MOBILE_4G;
                    case 101:
                        return ETHERNET;
                    case 999:
                        return NEW_TYPE;
                    default:
                        return null;
                }
            }

            public static com.a.b.l.b_2<NetworkType>
            internalGetValueMap() {
                return internalValueMap;
            }

            private static final com.a.b.l.b_2<
                    NetworkType> internalValueMap =
                    new com.a.b.l.b_2<NetworkType>() {};


            private final int value;

            private NetworkType(int value) {
                this.value = value;
            }
        }

        /**
         * Carrier codes. ISP_FOREIGN is 254, so values from 4 to 253 give null.
         */
        public enum Isp implements com.a.b.l.a_2 {
            /**
             * <code>ISP_UNKNOWN = 0;</code>
             */
            ISP_UNKNOWN(0),
            /**
             * <pre>
             * 中国移动
             * </pre>
             *
             * <code>ISP_CHINA_MOBILE = 1;</code>
             */
            ISP_CHINA_MOBILE(1),
            /**
             * <pre>
             * 中国联通
             * </pre>
             *
             * <code>ISP_CHINA_UNICOM = 2;</code>
             */
            ISP_CHINA_UNICOM(2),
            /**
             * <pre>
             * 中国电信
             * </pre>
             *
             * <code>ISP_CHINA_TELECOM = 3;</code>
             */
            ISP_CHINA_TELECOM(3),
            /**
             * <pre>
             * 国外运营商
             * </pre>
             *
             * <code>ISP_FOREIGN = 254;</code>
             */
            ISP_FOREIGN(254),
            ;

            public static final int ISP_UNKNOWN_VALUE = 0;
            public static final int ISP_CHINA_MOBILE_VALUE = 1;
            public static final int ISP_CHINA_UNICOM_VALUE = 2;
            public static final int ISP_CHINA_TELECOM_VALUE = 3;
            public static final int ISP_FOREIGN_VALUE = 254;


            public final int getNumber() {
                return value;
            }

            /**
             * @param value The number of the enum to look for.
             * @return The enum associated with the given number.
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static Isp valueOf(int value) {
                return forNumber(value);
            }

            public static Isp forNumber(int value) {
                switch (value) {
                    case 0:
                        return ISP_UNKNOWN;
                    case 1:
                        return ISP_CHINA_MOBILE;
                    case 2:
                        return ISP_CHINA_UNICOM;
                    case 3:
                        return ISP_CHINA_TELECOM;
                    case 254:
                        return ISP_FOREIGN;
                    default:
                        return null;
                }
            }

            public static com.a.b.l.b_2<Isp>
            internalGetValueMap() {
                return internalValueMap;
            }

            private static final com.a.b.l.b_2<
                    Isp> internalValueMap =
                    new com.a.b.l.b_2<Isp>() {};


            private final int value;

            private Isp(int value) {
                this.value = value;
            }
        }
    }


    public interface ClientInfoOrBuilder extends
            com.a.b.q_2 {
    }

    /**
     * Client version, type and user agent. None of these is required, and this builder has no
     * setters.
     */
    public static final class ClientInfo extends
            com.a.b.k<
                    ClientInfo, ClientInfo.Builder> implements
            ClientInfoOrBuilder {
        private ClientInfo() {
        }
        private int bitField;
        private com.a.b.e clientVersion_ = com.a.b.e.EMPTY;
        private int clientType_;
        private com.a.b.e userAgent_ = com.a.b.e.EMPTY;

        public boolean hasClientVersion() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        public boolean hasClientType() {
            return ((bitField & 0x00000002) == 0x00000002);
        }

        public boolean hasUserAgent() {
            return ((bitField & 0x00000004) == 0x00000004);
        }

        public static final class Builder extends
                com.a.b.k.a_2<
                        ClientInfo, Builder> implements
                ClientInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object a(
                com.a.b.k.i method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ClientInfo();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    com.a.b.k.j visitor = (com.a.b.k.j) arg0;
                    ClientInfo other = (ClientInfo) arg1;
                    clientVersion_ = visitor.a(
                            hasClientVersion(), clientVersion_,
                            other.hasClientVersion(), other.clientVersion_);
                    clientType_ = visitor.a(
                            hasClientType(), clientType_,
                            other.hasClientType(), other.clientType_);
                    userAgent_ = visitor.a(
                            hasUserAgent(), userAgent_,
                            other.hasUserAgent(), other.userAgent_);
                    if (visitor == com.a.b.k.h.a) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.a.b.f input =
                            (com.a.b.f) arg0;
                    com.a.b.i extensionRegistry =
                            (com.a.b.i) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    bitField |= 0x00000001;
                                    clientVersion_ = input.h();
                                    break;
                                }
                                // Tag 16 reads the client type through input.e(), which is a
                                // different call from the varint reads in other messages. The
                                // matching write in a(output) also uses a separate method.
                                case 16: {
                                    bitField |= 0x00000002;
                                    clientType_ = input.e();
                                    break;
                                }
                                case 26: {
                                    bitField |= 0x00000004;
                                    userAgent_ = input.h();
                                    break;
                                }
                                default: {
                                    if (!a(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.a.b.m e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.a.b.m(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // after parsing, fall through and return the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ClientInfo.class) {
                            if (PARSER == null) {
                                PARSER = new
                                        com.a.b.k.b_2<ClientInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void a(com.a.b.g output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.a(1, clientVersion_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.b(2, clientType_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.a(3, userAgent_);
            }
            b.a(output);
        }

        @Override
        public int l() {
            int size = c;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.a.b.g.b(1, clientVersion_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                // The size call here pairs with output.b(2, clientType_). Changing one of them
                // without the other would make the cached size disagree with the bytes written.
                size += com.a.b.g.f(2, clientType_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += com.a.b.g.b(3, userAgent_);
            }
            size += b.e();
            c = size;
            return size;
        }

        private static volatile com.a.b.s<ClientInfo> PARSER;
        private static final ClientInfo DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ClientInfo();
            DEFAULT_INSTANCE.z();
        }

        public static ClientInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.a.b.s<ClientInfo> parser() {
            return DEFAULT_INSTANCE.w();
        }
    }

    /**
     * Material kind. There is no 0 constant, so getType falls back to VIDEO for any number that
     * does not map.
     */
    public enum MediaType implements com.a.b.l.a_2 {
        /**
         * <code>VIDEO = 1;</code>
         */
        VIDEO(1),
        /**
         * <code>IMAGE = 2;</code>
         */
        IMAGE(2),
        ;

        public static final int VIDEO_VALUE = 1;
        public static final int IMAGE_VALUE = 2;


        public final int getNumber() {
            return value;
        }

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static MediaType valueOf(int value) {
            return forNumber(value);
        }

        public static MediaType forNumber(int value) {
            switch (value) {
                case 1:
                    return VIDEO;
                case 2:
                    return IMAGE;
                default:
                    return null;
            }
        }

        public static com.a.b.l.b_2<MediaType>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final com.a.b.l.b_2<
                MediaType> internalValueMap =
                new com.a.b.l.b_2<MediaType>() {};


        private final int value;

        private MediaType(int value) {
            this.value = value;
        }
    }


    public interface AdResponseOrBuilder extends
            com.a.b.q_2 {
    }

    /**
     * The top-level request envelope. Fields 1 to 4 must be present for it to count as
     * initialized, and the placement must be initialized too.
     */
    public static final class AdResponse extends
            com.a.b.k<
                    AdResponse, AdResponse.Builder> implements
            AdResponseOrBuilder {
        private AdResponse() {
        }
        private int bitField;
        /**
         * Tri-state cache for the initialized check: -1 means not computed, 0 means false and 1
         * means true.
         */
        private byte memoizedIsInitialized = -1;
        private com.a.b.e adId_ = com.a.b.e.EMPTY;
        private Dimension dimension_;
        private com.a.b.e sessionId_ = com.a.b.e.EMPTY;
        private AdPlacement placement_;
        private AppInfo appInfo_;
        private NetworkInfo networkInfo_;
        private ClientInfo clientInfo_;
        /**
         * Repeated fields have no presence bit. An empty list means absent.
         */
        private com.a.b.l.c_2<AdCampaign> campaigns_ = C();
        private GeoLocation geoLocation_;
        private TrackingUrls trackingUrls_;
        private com.a.b.l.c_2<ClientInfo> clientInfos_ = C();

        public boolean hasAdId() {
            return ((bitField & 0x00000001) == 0x00000001);
        }
        private void setAdId(
                com.a.b.e value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000001;
            adId_ = value;
        }

        /**
         * The nested message fields use bits 0x2 and 0x8 to 0x100, and the bit numbering skips the
         * repeated fields.
         */
        public boolean hasDimension() {
            return ((bitField & 0x00000002) == 0x00000002);
        }
        public Dimension getDimension() {
            return dimension_ == null ? Dimension.getDefaultInstance() : dimension_;
        }
        private void setDimension(Dimension.Builder value) {
            dimension_ = (Dimension) value.e();
            bitField |= 0x00000002;
        }

        public boolean hasSessionId() {
            return ((bitField & 0x00000004) == 0x00000004);
        }
        private void setSessionId(
                com.a.b.e value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000004;
            sessionId_ = value;
        }

        public boolean hasPlacement() {
            return ((bitField & 0x00000008) == 0x00000008);
        }
        public AdPlacement getPlacement() {
            return placement_ == null ? AdPlacement.getDefaultInstance() : placement_;
        }
        private void setPlacement(AdPlacement.Builder value) {
            placement_ = (AdPlacement) value.e();
            bitField |= 0x00000008;
        }

        public AppInfo getAppInfo() {
            return appInfo_ == null ? AppInfo.getDefaultInstance() : appInfo_;
        }
        private void setAppInfo(AppInfo.Builder value) {
            appInfo_ = (AppInfo) value.e();
            bitField |= 0x00000010;
        }

        public NetworkInfo getNetworkInfo() {
            return networkInfo_ == null ? NetworkInfo.getDefaultInstance() : networkInfo_;
        }
        private void setNetworkInfo(NetworkInfo.Builder value) {
            networkInfo_ = (NetworkInfo) value.e();
            bitField |= 0x00000020;
        }

        /**
         * ClientInfo, GeoLocation and TrackingUrls have no setters on this message. They are
         * filled only by parsing, at bits 0x40, 0x80 and 0x100.
         */
        public ClientInfo getClientInfo() {
            return clientInfo_ == null ? ClientInfo.getDefaultInstance() : clientInfo_;
        }

        public GeoLocation getGeoLocation() {
            return geoLocation_ == null ? GeoLocation.getDefaultInstance() : geoLocation_;
        }

        public TrackingUrls getTrackingUrls() {
            return trackingUrls_ == null ? TrackingUrls.getDefaultInstance() : trackingUrls_;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.B();
        }

        public static final class Builder extends
                com.a.b.k.a_2<
                        AdResponse, Builder> implements
                AdResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setAdId(com.a.b.e value) {
                b();
                ((AdResponse) a).setAdId(value);
                return this;
            }

            public Builder setDimension(Dimension.Builder value) {
                b();
                ((AdResponse) a).setDimension(value);
                return this;
            }

            public Builder setSessionId(com.a.b.e value) {
                b();
                ((AdResponse) a).setSessionId(value);
                return this;
            }

            public Builder setPlacement(AdPlacement.Builder value) {
                b();
                ((AdResponse) a).setPlacement(value);
                return this;
            }

            public Builder setAppInfo(AppInfo.Builder value) {
                b();
                ((AdResponse) a).setAppInfo(value);
                return this;
            }

            public Builder setNetworkInfo(NetworkInfo.Builder value) {
                b();
                ((AdResponse) a).setNetworkInfo(value);
                return this;
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object a(
                com.a.b.k.i method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AdResponse();
                }
                // Returns null when a required field is missing and the default instance as a
                // non-null marker when all are present.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    // The result is memoized only when the caller asks. A check whose result is
                    // not stored can be repeated after later changes.
                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    // The checks run in field order, and the first missing one ends the check. For
                    // example, without an ad id, the placement is never examined.
                    if (!hasAdId()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!hasDimension()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!hasSessionId()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!hasPlacement()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    // Field 4 must be present and also be initialized itself. An AdPlacement
                    // lacking its placement id fails this whole message.
                    if (!getPlacement().A()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) {
                        memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                // The repeated lists are frozen here, so later add calls on a frozen message fail
                // instead of changing shared state.
                case MAKE_IMMUTABLE: {
                    campaigns_.b();
                    clientInfos_.b();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    com.a.b.k.j visitor = (com.a.b.k.j) arg0;
                    AdResponse other = (AdResponse) arg1;
                    adId_ = visitor.a(
                            hasAdId(), adId_,
                            other.hasAdId(), other.adId_);
                    dimension_ = visitor.a(
                            dimension_, other.dimension_);
                    sessionId_ = visitor.a(
                            hasSessionId(), sessionId_,
                            other.hasSessionId(), other.sessionId_);
                    placement_ = visitor.a(
                            placement_, other.placement_);
                    appInfo_ = visitor.a(
                            appInfo_, other.appInfo_);
                    networkInfo_ = visitor.a(
                            networkInfo_, other.networkInfo_);
                    clientInfo_ = visitor.a(
                            clientInfo_, other.clientInfo_);
                    // Repeated fields merge as lists. Entries from other are combined with these
                    // rather than replacing them.
                    campaigns_ = visitor.a(
                            campaigns_, other.campaigns_);
                    geoLocation_ = visitor.a(
                            geoLocation_, other.geoLocation_);
                    trackingUrls_ = visitor.a(
                            trackingUrls_, other.trackingUrls_);
                    clientInfos_ = visitor.a(
                            clientInfos_, other.clientInfos_);
                    if (visitor == com.a.b.k.h.a) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.a.b.f input =
                            (com.a.b.f) arg0;
                    com.a.b.i extensionRegistry =
                            (com.a.b.i) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    bitField |= 0x00000001;
                                    adId_ = input.h();
                                    break;
                                }
                                case 18: {
                                    Dimension.Builder subBuilder = null;
                                    if (((bitField & 0x00000002) ==
                                            0x00000002)) {
                                        subBuilder = dimension_.B();
                                    }
                                    dimension_ = input.a(
                                            Dimension.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.b(dimension_);
                                        dimension_ = (Dimension) subBuilder.d();
                                    }
                                    bitField |= 0x00000002;
                                    break;
                                }
                                case 26: {
                                    bitField |= 0x00000004;
                                    sessionId_ = input.h();
                                    break;
                                }
                                case 34: {
                                    AdPlacement.Builder subBuilder = null;
                                    if (((bitField & 0x00000008) ==
                                            0x00000008)) {
                                        subBuilder = placement_.B();
                                    }
                                    placement_ = input.a(
                                            AdPlacement.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.b(placement_);
                                        placement_ = (AdPlacement) subBuilder.d();
                                    }
                                    bitField |= 0x00000008;
                                    break;
                                }
                                case 42: {
                                    AppInfo.Builder subBuilder = null;
                                    if (((bitField & 0x00000010) ==
                                            0x00000010)) {
                                        subBuilder = appInfo_.B();
                                    }
                                    appInfo_ = input.a(
                                            AppInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.b(appInfo_);
                                        appInfo_ = (AppInfo) subBuilder.d();
                                    }
                                    bitField |= 0x00000010;
                                    break;
                                }
                                case 50: {
                                    NetworkInfo.Builder subBuilder = null;
                                    if (((bitField & 0x00000020) ==
                                            0x00000020)) {
                                        subBuilder = networkInfo_.B();
                                    }
                                    networkInfo_ = input.a(
                                            NetworkInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.b(networkInfo_);
                                        networkInfo_ = (NetworkInfo) subBuilder.d();
                                    }
                                    bitField |= 0x00000020;
                                    break;
                                }
                                case 58: {
                                    ClientInfo.Builder subBuilder = null;
                                    if (((bitField & 0x00000040) ==
                                            0x00000040)) {
                                        subBuilder = clientInfo_.B();
                                    }
                                    clientInfo_ = input.a(
                                            ClientInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.b(clientInfo_);
                                        clientInfo_ = (ClientInfo) subBuilder.d();
                                    }
                                    bitField |= 0x00000040;
                                    break;
                                }
                                // Tag 66 is field 8, length-delimited. Each occurrence appends one
                                // AdCampaign, and the list is swapped for a mutable copy first if
                                // it is frozen.
                                case 66: {
                                    if (!campaigns_.a()) {
                                        campaigns_ =
                                                com.a.b.k.a(campaigns_);
                                    }
                                    campaigns_.add(
                                            input.a(AdCampaign.parser(), extensionRegistry));
                                    break;
                                }
                                case 74: {
                                    GeoLocation.Builder subBuilder = null;
                                    if (((bitField & 0x00000080) ==
                                            0x00000080)) {
                                        subBuilder = geoLocation_.B();
                                    }
                                    geoLocation_ = input.a(
                                            GeoLocation.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.b(geoLocation_);
                                        geoLocation_ = (GeoLocation) subBuilder.d();
                                    }
                                    bitField |= 0x00000080;
                                    break;
                                }
                                case 82: {
                                    TrackingUrls.Builder subBuilder = null;
                                    if (((bitField & 0x00000100) ==
                                            0x00000100)) {
                                        subBuilder = trackingUrls_.B();
                                    }
                                    trackingUrls_ = input.a(
                                            TrackingUrls.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.b(trackingUrls_);
                                        trackingUrls_ = (TrackingUrls) subBuilder.d();
                                    }
                                    bitField |= 0x00000100;
                                    break;
                                }
                                // Tag 90 is field 11. This repeated list of ClientInfo is separate
                                // from the single clientInfo_ in field 7.
                                case 90: {
                                    if (!clientInfos_.a()) {
                                        clientInfos_ =
                                                com.a.b.k.a(clientInfos_);
                                    }
                                    clientInfos_.add(
                                            input.a(ClientInfo.parser(), extensionRegistry));
                                    break;
                                }
                                default: {
                                    if (!a(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.a.b.m e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.a.b.m(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // after parsing, fall through and return the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (AdResponse.class) {
                            if (PARSER == null) {
                                PARSER = new
                                        com.a.b.k.b_2<AdResponse>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void a(com.a.b.g output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.a(1, adId_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.a(2, getDimension());
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.a(3, sessionId_);
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                output.a(4, getPlacement());
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                output.a(5, getAppInfo());
            }
            if (((bitField & 0x00000020) == 0x00000020)) {
                output.a(6, getNetworkInfo());
            }
            if (((bitField & 0x00000040) == 0x00000040)) {
                output.a(7, getClientInfo());
            }
            // Each repeated element is written as its own tagged entry, in list order.
            for (int i = 0; i < campaigns_.size(); i++) {
                output.a(8, campaigns_.get(i));
            }
            if (((bitField & 0x00000080) == 0x00000080)) {
                output.a(9, getGeoLocation());
            }
            if (((bitField & 0x00000100) == 0x00000100)) {
                output.a(10, getTrackingUrls());
            }
            for (int i = 0; i < clientInfos_.size(); i++) {
                output.a(11, clientInfos_.get(i));
            }
            b.a(output);
        }

        @Override
        public int l() {
            int size = c;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.a.b.g.b(1, adId_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += com.a.b.g.b(2, getDimension());
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += com.a.b.g.b(3, sessionId_);
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                size += com.a.b.g.b(4, getPlacement());
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                size += com.a.b.g.b(5, getAppInfo());
            }
            if (((bitField & 0x00000020) == 0x00000020)) {
                size += com.a.b.g.b(6, getNetworkInfo());
            }
            if (((bitField & 0x00000040) == 0x00000040)) {
                size += com.a.b.g.b(7, getClientInfo());
            }
            for (int i = 0; i < campaigns_.size(); i++) {
                size += com.a.b.g.b(8, campaigns_.get(i));
            }
            if (((bitField & 0x00000080) == 0x00000080)) {
                size += com.a.b.g.b(9, getGeoLocation());
            }
            if (((bitField & 0x00000100) == 0x00000100)) {
                size += com.a.b.g.b(10, getTrackingUrls());
            }
            for (int i = 0; i < clientInfos_.size(); i++) {
                size += com.a.b.g.b(11, clientInfos_.get(i));
            }
            size += b.e();
            c = size;
            return size;
        }

        private static volatile com.a.b.s<AdResponse> PARSER;
        private static final AdResponse DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new AdResponse();
            DEFAULT_INSTANCE.z();
        }
    }


    public interface TrackingUrlsOrBuilder extends
            com.a.b.q_2 {
    }

    /**
     * A landing URL plus three repeated URL lists. The lists start empty, and their getters return
     * the internal lists directly.
     */
    public static final class TrackingUrls extends
            com.a.b.k<
                    TrackingUrls, TrackingUrls.Builder> implements
            TrackingUrlsOrBuilder {
        private TrackingUrls() {
        }
        private int bitField;
        private com.a.b.e landingUrl_ = com.a.b.e.EMPTY;
        private com.a.b.l.c_2<com.a.b.e> impressionUrls_ = C();
        private com.a.b.l.c_2<com.a.b.e> clickUrls_ = C();
        private com.a.b.l.c_2<com.a.b.e> playUrls_ = C();

        public boolean hasLandingUrl() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        /**
         * Returns the backing list itself, not a copy. After the message is frozen, this list
         * rejects changes.
         */
        public List<com.a.b.e>
        getImpressionUrlsList() {
            return impressionUrls_;
        }

        public List<com.a.b.e>
        getClickUrlsList() {
            return clickUrls_;
        }

        public List<com.a.b.e>
        getPlayUrlsList() {
            return playUrls_;
        }

        public static final class Builder extends
                com.a.b.k.a_2<
                        TrackingUrls, Builder> implements
                TrackingUrlsOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object a(
                com.a.b.k.i method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TrackingUrls();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    impressionUrls_.b();
                    clickUrls_.b();
                    playUrls_.b();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    com.a.b.k.j visitor = (com.a.b.k.j) arg0;
                    TrackingUrls other = (TrackingUrls) arg1;
                    landingUrl_ = visitor.a(
                            hasLandingUrl(), landingUrl_,
                            other.hasLandingUrl(), other.landingUrl_);
                    impressionUrls_ = visitor.a(
                            impressionUrls_, other.impressionUrls_);
                    clickUrls_ = visitor.a(
                            clickUrls_, other.clickUrls_);
                    playUrls_ = visitor.a(
                            playUrls_, other.playUrls_);
                    if (visitor == com.a.b.k.h.a) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.a.b.f input =
                            (com.a.b.f) arg0;
                    com.a.b.i extensionRegistry =
                            (com.a.b.i) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    bitField |= 0x00000001;
                                    landingUrl_ = input.h();
                                    break;
                                }
                                // Tags 18, 26 and 34 are fields 2, 3 and 4. Each occurrence
                                // appends one URL to its list, so duplicates are kept.
                                case 18: {
                                    if (!impressionUrls_.a()) {
                                        impressionUrls_ =
                                                com.a.b.k.a(impressionUrls_);
                                    }
                                    impressionUrls_.add(input.h());
                                    break;
                                }
                                case 26: {
                                    if (!clickUrls_.a()) {
                                        clickUrls_ =
                                                com.a.b.k.a(clickUrls_);
                                    }
                                    clickUrls_.add(input.h());
                                    break;
                                }
                                case 34: {
                                    if (!playUrls_.a()) {
                                        playUrls_ =
                                                com.a.b.k.a(playUrls_);
                                    }
                                    playUrls_.add(input.h());
                                    break;
                                }
                                default: {
                                    if (!a(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.a.b.m e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.a.b.m(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // after parsing, fall through and return the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (TrackingUrls.class) {
                            if (PARSER == null) {
                                PARSER = new
                                        com.a.b.k.b_2<TrackingUrls>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void a(com.a.b.g output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.a(1, landingUrl_);
            }
            for (int i = 0; i < impressionUrls_.size(); i++) {
                output.a(2, impressionUrls_.get(i));
            }
            for (int i = 0; i < clickUrls_.size(); i++) {
                output.a(3, clickUrls_.get(i));
            }
            for (int i = 0; i < playUrls_.size(); i++) {
                output.a(4, playUrls_.get(i));
            }
            b.a(output);
        }

        @Override
        public int l() {
            int size = c;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.a.b.g.b(1, landingUrl_);
            }
            {
                // For a repeated bytes field, each element costs its length-prefixed data plus one
                // tag byte. For example, 3 URLs of 10 bytes each are 3 × (1 + 10) = 33 bytes.
                int dataSize = 0;
                for (int i = 0; i < impressionUrls_.size(); i++) {
                    dataSize += com.a.b.g.a(impressionUrls_.get(i));
                }
                size += dataSize;
                // one tag byte per element
                size += 1 * getImpressionUrlsList().size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < clickUrls_.size(); i++) {
                    dataSize += com.a.b.g.a(clickUrls_.get(i));
                }
                size += dataSize;
                size += 1 * getClickUrlsList().size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < playUrls_.size(); i++) {
                    dataSize += com.a.b.g.a(playUrls_.get(i));
                }
                size += dataSize;
                size += 1 * getPlayUrlsList().size();
            }
            size += b.e();
            c = size;
            return size;
        }

        private static volatile com.a.b.s<TrackingUrls> PARSER;
        private static final TrackingUrls DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new TrackingUrls();
            DEFAULT_INSTANCE.z();
        }

        public static TrackingUrls getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.a.b.s<TrackingUrls> parser() {
            return DEFAULT_INSTANCE.w();
        }
    }


    public interface AdCampaignOrBuilder extends
            com.a.b.q_2 {
    }

    /**
     * A campaign id and priority. This class has no public builder factory or default-instance
     * getter, and instances come from parsing AdResponse field 8.
     */
    public static final class AdCampaign extends
            com.a.b.k<
                    AdCampaign, AdCampaign.Builder> implements
            AdCampaignOrBuilder {
        private AdCampaign() {
        }
        private int bitField;
        private com.a.b.e campaignId_ = com.a.b.e.EMPTY;
        private int priority_;

        public boolean hasCampaignId() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        public boolean hasPriority() {
            return ((bitField & 0x00000002) == 0x00000002);
        }

        public static final class Builder extends
                com.a.b.k.a_2<
                        AdCampaign, Builder> implements
                AdCampaignOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object a(
                com.a.b.k.i method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AdCampaign();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    com.a.b.k.j visitor = (com.a.b.k.j) arg0;
                    AdCampaign other = (AdCampaign) arg1;
                    campaignId_ = visitor.a(
                            hasCampaignId(), campaignId_,
                            other.hasCampaignId(), other.campaignId_);
                    priority_ = visitor.a(
                            hasPriority(), priority_,
                            other.hasPriority(), other.priority_);
                    if (visitor == com.a.b.k.h.a) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.a.b.f input =
                            (com.a.b.f) arg0;
                    com.a.b.i extensionRegistry =
                            (com.a.b.i) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    bitField |= 0x00000001;
                                    campaignId_ = input.h();
                                    break;
                                }
                                case 16: {
                                    bitField |= 0x00000002;
                                    priority_ = input.e();
                                    break;
                                }
                                default: {
                                    if (!a(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.a.b.m e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.a.b.m(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // after parsing, fall through and return the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (AdCampaign.class) {
                            if (PARSER == null) {
                                PARSER = new
                                        com.a.b.k.b_2<AdCampaign>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void a(com.a.b.g output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.a(1, campaignId_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.b(2, priority_);
            }
            b.a(output);
        }

        @Override
        public int l() {
            int size = c;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.a.b.g.b(1, campaignId_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += com.a.b.g.f(2, priority_);
            }
            size += b.e();
            c = size;
            return size;
        }

        private static volatile com.a.b.s<AdCampaign> PARSER;
        private static final AdCampaign DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new AdCampaign();
            DEFAULT_INSTANCE.z();
        }

        public static com.a.b.s<AdCampaign> parser() {
            return DEFAULT_INSTANCE.w();
        }
    }


    public interface VideoAdEventListOrBuilder extends
            com.a.b.q_2 {
    }

    /**
     * One video event kind with its URLs. The event defaults to 1 (VIDEO_AD_START) while unset.
     */
    public static final class VideoAdEventList extends
            com.a.b.k<
                    VideoAdEventList, VideoAdEventList.Builder> implements
            VideoAdEventListOrBuilder {
        private VideoAdEventList() {
        }
        private int bitField;
        private int event_ = 1;
        private com.a.b.l.c_2<com.a.b.e> urls_ = C();

        public boolean hasEvent() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        public List<com.a.b.e>
        getUrlsList() {
            return urls_;
        }

        public static final class Builder extends
                com.a.b.k.a_2<
                        VideoAdEventList, Builder> implements
                VideoAdEventListOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object a(
                com.a.b.k.i method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new VideoAdEventList();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    urls_.b();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    com.a.b.k.j visitor = (com.a.b.k.j) arg0;
                    VideoAdEventList other = (VideoAdEventList) arg1;
                    event_ = visitor.a(
                            hasEvent(), event_,
                            other.hasEvent(), other.event_);
                    urls_ = visitor.a(
                            urls_, other.urls_);
                    if (visitor == com.a.b.k.h.a) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.a.b.f input =
                            (com.a.b.f) arg0;
                    com.a.b.i extensionRegistry =
                            (com.a.b.i) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // An unknown event number is passed to super.a(1, rawValue), and
                                // event_ keeps its default of 1.
                                case 8: {
                                    int rawValue = input.j();
                                    VideoAdEvent value = VideoAdEvent.forNumber(rawValue);
                                    if (value == null) {
                                        // keep unrecognized enum numbers as unknown fields
                                        super.a(1, rawValue);
                                    } else {
                                        bitField |= 0x00000001;
                                        event_ = rawValue;
                                    }
                                    break;
                                }
                                case 18: {
                                    if (!urls_.a()) {
                                        urls_ =
                                                com.a.b.k.a(urls_);
                                    }
                                    urls_.add(input.h());
                                    break;
                                }
                                default: {
                                    if (!a(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.a.b.m e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.a.b.m(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // after parsing, fall through and return the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (VideoAdEventList.class) {
                            if (PARSER == null) {
                                PARSER = new
                                        com.a.b.k.b_2<VideoAdEventList>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void a(com.a.b.g output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.e(1, event_);
            }
            for (int i = 0; i < urls_.size(); i++) {
                output.a(2, urls_.get(i));
            }
            b.a(output);
        }

        @Override
        public int l() {
            int size = c;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.a.b.g.i(1, event_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < urls_.size(); i++) {
                    dataSize += com.a.b.g.a(urls_.get(i));
                }
                size += dataSize;
                // one tag byte per element
                size += 1 * getUrlsList().size();
            }
            size += b.e();
            c = size;
            return size;
        }

        private static volatile com.a.b.s<VideoAdEventList> PARSER;
        private static final VideoAdEventList DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new VideoAdEventList();
            DEFAULT_INSTANCE.z();
        }

        public static com.a.b.s<VideoAdEventList> parser() {
            return DEFAULT_INSTANCE.w();
        }

        /**
         * Playback events numbered 1 to 4. Every other number maps to null.
         */
        public enum VideoAdEvent implements com.a.b.l.a_2 {
            /**
             * <pre>
             * 开始播放
             * </pre>
             *
             * <code>VIDEO_AD_START = 1;</code>
             */
            VIDEO_AD_START(1),
            /**
             * <pre>
             * 全屏播放
             * </pre>
             *
             * <code>VIDEO_AD_FULL_SCREEN = 2;</code>
             */
            VIDEO_AD_FULL_SCREEN(2),
            /**
             * <pre>
             * 播放完成
             * </pre>
             *
             * <code>VIDEO_AD_END = 3;</code>
             */
            VIDEO_AD_END(3),
            /**
             * <code>VIDEO_AD_START_CARD_CLICK = 4;</code>
             */
            VIDEO_AD_START_CARD_CLICK(4),
            ;

            public static final int VIDEO_AD_START_VALUE = 1;
            public static final int VIDEO_AD_FULL_SCREEN_VALUE = 2;
            public static final int VIDEO_AD_END_VALUE = 3;
            public static final int VIDEO_AD_START_CARD_CLICK_VALUE = 4;


            public final int getNumber() {
                return value;
            }

            /**
             * @param value The number of the enum to look for.
             * @return The enum associated with the given number.
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static VideoAdEvent valueOf(int value) {
                return forNumber(value);
            }

            public static VideoAdEvent forNumber(int value) {
                switch (value) {
                    case 1:
                        return VIDEO_AD_START;
                    case 2:
                        return VIDEO_AD_FULL_SCREEN;
                    case 3:
                        return VIDEO_AD_END;
                    case 4:
                        return VIDEO_AD_START_CARD_CLICK;
                    default:
                        return null;
                }
            }

            public static com.a.b.l.b_2<VideoAdEvent>
            internalGetValueMap() {
                return internalValueMap;
            }

            private static final com.a.b.l.b_2<
                    VideoAdEvent> internalValueMap =
                    new com.a.b.l.b_2<VideoAdEvent>() {};


            private final int value;

            private VideoAdEvent(int value) {
                this.value = value;
            }
        }
    }


    public interface AdMaterialOrBuilder extends
            com.a.b.q_2 {
    }

    /**
     * Media file details. Field numbers 3 and 4 are not used, so the tags jump from 18 (field 2)
     * to 42 (field 5).
     */
    public static final class AdMaterial extends
            com.a.b.k<
                    AdMaterial, AdMaterial.Builder> implements
            AdMaterialOrBuilder {
        private AdMaterial() {
        }
        private int bitField;
        /**
         * The default of 1 equals VIDEO, and getType also falls back to VIDEO for numbers that do
         * not map.
         */
        private int type_ = 1;
        private com.a.b.e url_ = com.a.b.e.EMPTY;
        private com.a.b.l.c_2<com.a.b.e> thirdPartyUrls_ = C();
        private com.a.b.l.c_2<com.a.b.e> clickUrls_ = C();
        private com.a.b.e md5_ = com.a.b.e.EMPTY;
        private int width_;
        private int height_;
        private int bitrate_;
        private int fileSize_;
        private com.a.b.e preview_ = com.a.b.e.EMPTY;

        public boolean hasType() {
            return ((bitField & 0x00000001) == 0x00000001);
        }
        /**
         * Never returns null. If type_ holds a number without a constant, the result is VIDEO.
         */
        public MediaType getType() {
            MediaType result = MediaType.forNumber(type_);
            return result == null ? MediaType.VIDEO : result;
        }

        public boolean hasUrl() {
            return ((bitField & 0x00000002) == 0x00000002);
        }

        public List<com.a.b.e>
        getThirdPartyUrlsList() {
            return thirdPartyUrls_;
        }

        public List<com.a.b.e>
        getClickUrlsList() {
            return clickUrls_;
        }
        public int getClickUrlsCount() {
            return clickUrls_.size();
        }
        /**
         * Throws for an index outside 0 to getClickUrlsCount() - 1.
         */
        public com.a.b.e getClickUrls(int index) {
            return clickUrls_.get(index);
        }

        public boolean hasMd5() {
            return ((bitField & 0x00000004) == 0x00000004);
        }
        public com.a.b.e getMd5() {
            return md5_;
        }

        public boolean hasWidth() {
            return ((bitField & 0x00000008) == 0x00000008);
        }
        public int getWidth() {
            return width_;
        }

        public boolean hasHeight() {
            return ((bitField & 0x00000010) == 0x00000010);
        }
        public int getHeight() {
            return height_;
        }

        public boolean hasBitrate() {
            return ((bitField & 0x00000020) == 0x00000020);
        }
        public int getBitrate() {
            return bitrate_;
        }

        public boolean hasFileSize() {
            return ((bitField & 0x00000040) == 0x00000040);
        }

        public boolean hasPreview() {
            return ((bitField & 0x00000080) == 0x00000080);
        }

        public static final class Builder extends
                com.a.b.k.a_2<
                        AdMaterial, Builder> implements
                AdMaterialOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object a(
                com.a.b.k.i method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AdMaterial();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    thirdPartyUrls_.b();
                    clickUrls_.b();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    com.a.b.k.j visitor = (com.a.b.k.j) arg0;
                    AdMaterial other = (AdMaterial) arg1;
                    type_ = visitor.a(
                            hasType(), type_,
                            other.hasType(), other.type_);
                    url_ = visitor.a(
                            hasUrl(), url_,
                            other.hasUrl(), other.url_);
                    thirdPartyUrls_ = visitor.a(
                            thirdPartyUrls_, other.thirdPartyUrls_);
                    clickUrls_ = visitor.a(
                            clickUrls_, other.clickUrls_);
                    md5_ = visitor.a(
                            hasMd5(), md5_,
                            other.hasMd5(), other.md5_);
                    width_ = visitor.a(
                            hasWidth(), width_,
                            other.hasWidth(), other.width_);
                    height_ = visitor.a(
                            hasHeight(), height_,
                            other.hasHeight(), other.height_);
                    bitrate_ = visitor.a(
                            hasBitrate(), bitrate_,
                            other.hasBitrate(), other.bitrate_);
                    fileSize_ = visitor.a(
                            hasFileSize(), fileSize_,
                            other.hasFileSize(), other.fileSize_);
                    preview_ = visitor.a(
                            hasPreview(), preview_,
                            other.hasPreview(), other.preview_);
                    if (visitor == com.a.b.k.h.a) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.a.b.f input =
                            (com.a.b.f) arg0;
                    com.a.b.i extensionRegistry =
                            (com.a.b.i) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8: {
                                    int rawValue = input.j();
                                    MediaType value = MediaType.forNumber(rawValue);
                                    if (value == null) {
                                        // keep unrecognized enum numbers as unknown fields
                                        super.a(1, rawValue);
                                    } else {
                                        bitField |= 0x00000001;
                                        type_ = rawValue;
                                    }
                                    break;
                                }
                                case 18: {
                                    bitField |= 0x00000002;
                                    url_ = input.h();
                                    break;
                                }
                                // Tag 42 is field 5, length-delimited: (5 << 3) | 2 = 42.
                                case 42: {
                                    if (!thirdPartyUrls_.a()) {
                                        thirdPartyUrls_ =
                                                com.a.b.k.a(thirdPartyUrls_);
                                    }
                                    thirdPartyUrls_.add(input.h());
                                    break;
                                }
                                case 50: {
                                    if (!clickUrls_.a()) {
                                        clickUrls_ =
                                                com.a.b.k.a(clickUrls_);
                                    }
                                    clickUrls_.add(input.h());
                                    break;
                                }
                                case 58: {
                                    bitField |= 0x00000004;
                                    md5_ = input.h();
                                    break;
                                }
                                // Tags 64 to 88 are fields 8 to 11 as varints. For example, (8 <<
                                // 3) | 0 = 64 and (11 << 3) | 0 = 88.
                                case 64: {
                                    bitField |= 0x00000008;
                                    width_ = input.i();
                                    break;
                                }
                                case 72: {
                                    bitField |= 0x00000010;
                                    height_ = input.i();
                                    break;
                                }
                                case 80: {
                                    bitField |= 0x00000020;
                                    bitrate_ = input.i();
                                    break;
                                }
                                case 88: {
                                    bitField |= 0x00000040;
                                    fileSize_ = input.i();
                                    break;
                                }
                                // Tag 98 is field 12, length-delimited: (12 << 3) | 2 = 98.
                                case 98: {
                                    bitField |= 0x00000080;
                                    preview_ = input.h();
                                    break;
                                }
                                default: {
                                    if (!a(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.a.b.m e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.a.b.m(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // after parsing, fall through and return the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (AdMaterial.class) {
                            if (PARSER == null) {
                                PARSER = new
                                        com.a.b.k.b_2<AdMaterial>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void a(com.a.b.g output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.e(1, type_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.a(2, url_);
            }
            for (int i = 0; i < thirdPartyUrls_.size(); i++) {
                output.a(5, thirdPartyUrls_.get(i));
            }
            for (int i = 0; i < clickUrls_.size(); i++) {
                output.a(6, clickUrls_.get(i));
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.a(7, md5_);
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                output.c(8, width_);
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                output.c(9, height_);
            }
            if (((bitField & 0x00000020) == 0x00000020)) {
                output.c(10, bitrate_);
            }
            if (((bitField & 0x00000040) == 0x00000040)) {
                output.c(11, fileSize_);
            }
            if (((bitField & 0x00000080) == 0x00000080)) {
                output.a(12, preview_);
            }
            b.a(output);
        }

        @Override
        public int l() {
            int size = c;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.a.b.g.i(1, type_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += com.a.b.g.b(2, url_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < thirdPartyUrls_.size(); i++) {
                    dataSize += com.a.b.g.a(thirdPartyUrls_.get(i));
                }
                size += dataSize;
                // one tag byte per element
                size += 1 * getThirdPartyUrlsList().size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < clickUrls_.size(); i++) {
                    dataSize += com.a.b.g.a(clickUrls_.get(i));
                }
                size += dataSize;
                size += 1 * getClickUrlsList().size();
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += com.a.b.g.b(7, md5_);
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                size += com.a.b.g.g(8, width_);
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                size += com.a.b.g.g(9, height_);
            }
            if (((bitField & 0x00000020) == 0x00000020)) {
                size += com.a.b.g.g(10, bitrate_);
            }
            if (((bitField & 0x00000040) == 0x00000040)) {
                size += com.a.b.g.g(11, fileSize_);
            }
            if (((bitField & 0x00000080) == 0x00000080)) {
                size += com.a.b.g.b(12, preview_);
            }
            size += b.e();
            c = size;
            return size;
        }

        private static volatile com.a.b.s<AdMaterial> PARSER;
        private static final AdMaterial DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new AdMaterial();
            DEFAULT_INSTANCE.z();
        }

        public static com.a.b.s<AdMaterial> parser() {
            return DEFAULT_INSTANCE.w();
        }
    }


    public interface AdPlacementOrBuilder extends
            com.a.b.q_2 {
    }

    /**
     * An ad slot. The placement id is required for this message to count as initialized; the count
     * and position are optional.
     */
    public static final class AdPlacement extends
            com.a.b.k<
                    AdPlacement, AdPlacement.Builder> implements
            AdPlacementOrBuilder {
        private AdPlacement() {
        }
        private int bitField;
        private byte memoizedIsInitialized = -1;
        private com.a.b.e placementId_ = com.a.b.e.EMPTY;
        private int adCount_;
        private int position_;

        public boolean hasPlacementId() {
            return ((bitField & 0x00000001) == 0x00000001);
        }
        private void setPlacementId(
                com.a.b.e value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000001;
            placementId_ = value;
        }

        public boolean hasAdCount() {
            return ((bitField & 0x00000002) == 0x00000002);
        }

        public boolean hasPosition() {
            return ((bitField & 0x00000004) == 0x00000004);
        }

        public static final class Builder extends
                com.a.b.k.a_2<
                        AdPlacement, Builder> implements
                AdPlacementOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setPlacementId(com.a.b.e value) {
                b();
                ((AdPlacement) a).setPlacementId(value);
                return this;
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object a(
                com.a.b.k.i method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AdPlacement();
                }
                // Only field 1 is required. The result is memoized in the same tri-state way as in
                // AdResponse.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    if (!hasPlacementId()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) {
                        memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    com.a.b.k.j visitor = (com.a.b.k.j) arg0;
                    AdPlacement other = (AdPlacement) arg1;
                    placementId_ = visitor.a(
                            hasPlacementId(), placementId_,
                            other.hasPlacementId(), other.placementId_);
                    adCount_ = visitor.a(
                            hasAdCount(), adCount_,
                            other.hasAdCount(), other.adCount_);
                    position_ = visitor.a(
                            hasPosition(), position_,
                            other.hasPosition(), other.position_);
                    if (visitor == com.a.b.k.h.a) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.a.b.f input =
                            (com.a.b.f) arg0;
                    com.a.b.i extensionRegistry =
                            (com.a.b.i) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    bitField |= 0x00000001;
                                    placementId_ = input.h();
                                    break;
                                }
                                case 16: {
                                    bitField |= 0x00000002;
                                    adCount_ = input.i();
                                    break;
                                }
                                case 24: {
                                    bitField |= 0x00000004;
                                    position_ = input.i();
                                    break;
                                }
                                default: {
                                    if (!a(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.a.b.m e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.a.b.m(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // after parsing, fall through and return the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (AdPlacement.class) {
                            if (PARSER == null) {
                                PARSER = new
                                        com.a.b.k.b_2<AdPlacement>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void a(com.a.b.g output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.a(1, placementId_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.c(2, adCount_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.c(3, position_);
            }
            b.a(output);
        }

        @Override
        public int l() {
            int size = c;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.a.b.g.b(1, placementId_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += com.a.b.g.g(2, adCount_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += com.a.b.g.g(3, position_);
            }
            size += b.e();
            c = size;
            return size;
        }

        private static volatile com.a.b.s<AdPlacement> PARSER;
        private static final AdPlacement DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new AdPlacement();
            DEFAULT_INSTANCE.z();
        }

        public static AdPlacement getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.B();
        }

        public static com.a.b.s<AdPlacement> parser() {
            return DEFAULT_INSTANCE.w();
        }
    }


    public interface AdResultOrBuilder extends
            com.a.b.q_2 {
    }

    /**
     * The response to an ad request. The id and timestamp are required, and the ads list may be
     * empty.
     */
    public static final class AdResult extends
            com.a.b.k<
                    AdResult, AdResult.Builder> implements
            AdResultOrBuilder {
        private AdResult() {
        }
        private int bitField;
        private byte memoizedIsInitialized = -1;
        private com.a.b.e id_ = com.a.b.e.EMPTY;
        private long timestamp_;
        private com.a.b.e version_ = com.a.b.e.EMPTY;
        private com.a.b.l.c_2<AdItem> ads_ = C();
        private int status_;
        private com.a.b.e payload_ = com.a.b.e.EMPTY;
        private com.a.b.e extra_ = com.a.b.e.EMPTY;
        private com.a.b.e token_ = com.a.b.e.EMPTY;

        /**
         * Parses a whole AdResult from the stream through the shared helper on the base class.
         */
        public static AdResult parseFrom(InputStream input)
                throws IOException {
            return com.a.b.k.a(DEFAULT_INSTANCE, input);
        }

        public boolean hasId() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        public boolean hasTimestamp() {
            return ((bitField & 0x00000002) == 0x00000002);
        }
        /**
         * Returns 0 when the timestamp was never set. Use hasTimestamp to tell 0 and absent apart.
         */
        public long getTimestamp() {
            return timestamp_;
        }

        public boolean hasVersion() {
            return ((bitField & 0x00000004) == 0x00000004);
        }

        public List<AdItem> getAdsList() {
            return ads_;
        }

        public boolean hasStatus() {
            return ((bitField & 0x00000008) == 0x00000008);
        }

        public boolean hasPayload() {
            return ((bitField & 0x00000010) == 0x00000010);
        }
        public com.a.b.e getPayload() {
            return payload_;
        }

        public boolean hasExtra() {
            return ((bitField & 0x00000020) == 0x00000020);
        }

        public boolean hasToken() {
            return ((bitField & 0x00000040) == 0x00000040);
        }

        public static final class Builder extends
                com.a.b.k.a_2<
                        AdResult, Builder> implements
                AdResultOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object a(
                com.a.b.k.i method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AdResult();
                }
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
                    // The id is checked first and the timestamp second. Either one missing makes
                    // the message uninitialized.
                    if (!hasId()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (!hasTimestamp()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    if (shouldMemoize) {
                        memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    ads_.b();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    com.a.b.k.j visitor = (com.a.b.k.j) arg0;
                    AdResult other = (AdResult) arg1;
                    id_ = visitor.a(
                            hasId(), id_,
                            other.hasId(), other.id_);
                    timestamp_ = visitor.a(
                            hasTimestamp(), timestamp_,
                            other.hasTimestamp(), other.timestamp_);
                    version_ = visitor.a(
                            hasVersion(), version_,
                            other.hasVersion(), other.version_);
                    ads_ = visitor.a(
                            ads_, other.ads_);
                    status_ = visitor.a(
                            hasStatus(), status_,
                            other.hasStatus(), other.status_);
                    payload_ = visitor.a(
                            hasPayload(), payload_,
                            other.hasPayload(), other.payload_);
                    extra_ = visitor.a(
                            hasExtra(), extra_,
                            other.hasExtra(), other.extra_);
                    token_ = visitor.a(
                            hasToken(), token_,
                            other.hasToken(), other.token_);
                    if (visitor == com.a.b.k.h.a) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.a.b.f input =
                            (com.a.b.f) arg0;
                    com.a.b.i extensionRegistry =
                            (com.a.b.i) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    bitField |= 0x00000001;
                                    id_ = input.h();
                                    break;
                                }
                                // Tag 16 is read as a 64-bit varint into timestamp_, since it is a
                                // long.
                                case 16: {
                                    bitField |= 0x00000002;
                                    timestamp_ = input.c();
                                    break;
                                }
                                case 26: {
                                    bitField |= 0x00000004;
                                    version_ = input.h();
                                    break;
                                }
                                // Tag 34 is field 4. Each occurrence appends one parsed AdItem.
                                case 34: {
                                    if (!ads_.a()) {
                                        ads_ =
                                                com.a.b.k.a(ads_);
                                    }
                                    ads_.add(
                                            input.a(AdItem.parser(), extensionRegistry));
                                    break;
                                }
                                // Tag 40 is field 5 as a varint: (5 << 3) | 0 = 40.
                                case 40: {
                                    bitField |= 0x00000008;
                                    status_ = input.i();
                                    break;
                                }
                                case 50: {
                                    bitField |= 0x00000010;
                                    payload_ = input.h();
                                    break;
                                }
                                case 58: {
                                    bitField |= 0x00000020;
                                    extra_ = input.h();
                                    break;
                                }
                                case 66: {
                                    bitField |= 0x00000040;
                                    token_ = input.h();
                                    break;
                                }
                                default: {
                                    if (!a(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.a.b.m e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.a.b.m(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // after parsing, fall through and return the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (AdResult.class) {
                            if (PARSER == null) {
                                PARSER = new
                                        com.a.b.k.b_2<AdResult>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void a(com.a.b.g output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.a(1, id_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.a(2, timestamp_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.a(3, version_);
            }
            for (int i = 0; i < ads_.size(); i++) {
                output.a(4, ads_.get(i));
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                output.c(5, status_);
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                output.a(6, payload_);
            }
            if (((bitField & 0x00000020) == 0x00000020)) {
                output.a(7, extra_);
            }
            if (((bitField & 0x00000040) == 0x00000040)) {
                output.a(8, token_);
            }
            b.a(output);
        }

        @Override
        public int l() {
            int size = c;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.a.b.g.b(1, id_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                // A 64-bit varint can take up to 10 bytes, so the size depends on the timestamp's
                // value.
                size += com.a.b.g.c(2, timestamp_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += com.a.b.g.b(3, version_);
            }
            for (int i = 0; i < ads_.size(); i++) {
                size += com.a.b.g.b(4, ads_.get(i));
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                size += com.a.b.g.g(5, status_);
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                size += com.a.b.g.b(6, payload_);
            }
            if (((bitField & 0x00000020) == 0x00000020)) {
                size += com.a.b.g.b(7, extra_);
            }
            if (((bitField & 0x00000040) == 0x00000040)) {
                size += com.a.b.g.b(8, token_);
            }
            size += b.e();
            c = size;
            return size;
        }

        private static volatile com.a.b.s<AdResult> PARSER;
        private static final AdResult DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new AdResult();
            DEFAULT_INSTANCE.z();
        }
    }


    public interface AdItemOrBuilder extends
            com.a.b.q_2 {
    }

    /**
     * A single ad: text fields, materials, impression and click URLs, and video event lists.
     * Nothing is required.
     */
    public static final class AdItem extends
            com.a.b.k<
                    AdItem, AdItem.Builder> implements
            AdItemOrBuilder {
        private AdItem() {
        }
        private int bitField;
        private com.a.b.e adId_ = com.a.b.e.EMPTY;
        private com.a.b.e title_ = com.a.b.e.EMPTY;
        private com.a.b.e description_ = com.a.b.e.EMPTY;
        private com.a.b.e landingUrl_ = com.a.b.e.EMPTY;
        /**
         * Four repeated fields. Each one is frozen in MAKE_IMMUTABLE and appended to during
         * parsing.
         */
        private com.a.b.l.c_2<AdMaterial> materials_ = C();
        private com.a.b.l.c_2<com.a.b.e> impressionUrls_ = C();
        private com.a.b.l.c_2<VideoAdEventList> videoEvents_ = C();
        private com.a.b.l.c_2<com.a.b.e> clickUrls_ = C();
        private com.a.b.e extra_ = com.a.b.e.EMPTY;

        public boolean hasAdId() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        public boolean hasTitle() {
            return ((bitField & 0x00000002) == 0x00000002);
        }

        public boolean hasDescription() {
            return ((bitField & 0x00000004) == 0x00000004);
        }

        public boolean hasLandingUrl() {
            return ((bitField & 0x00000008) == 0x00000008);
        }

        public List<AdMaterial> getMaterialsList() {
            return materials_;
        }

        public List<com.a.b.e> getImpressionUrlsList() {
            return impressionUrls_;
        }
        /**
         * Counts parsed entries, including duplicates.
         */
        public int getImpressionUrlsCount() {
            return impressionUrls_.size();
        }

        public List<com.a.b.e> getClickUrlsList() {
            return clickUrls_;
        }
        public int getClickUrlsCount() {
            return clickUrls_.size();
        }

        public boolean hasExtra() {
            return ((bitField & 0x00000010) == 0x00000010);
        }
        public com.a.b.e getExtra() {
            return extra_;
        }

        public static final class Builder extends
                com.a.b.k.a_2<
                        AdItem, Builder> implements
                AdItemOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object a(
                com.a.b.k.i method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AdItem();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    materials_.b();
                    impressionUrls_.b();
                    videoEvents_.b();
                    clickUrls_.b();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    com.a.b.k.j visitor = (com.a.b.k.j) arg0;
                    AdItem other = (AdItem) arg1;
                    adId_ = visitor.a(
                            hasAdId(), adId_,
                            other.hasAdId(), other.adId_);
                    title_ = visitor.a(
                            hasTitle(), title_,
                            other.hasTitle(), other.title_);
                    description_ = visitor.a(
                            hasDescription(), description_,
                            other.hasDescription(), other.description_);
                    landingUrl_ = visitor.a(
                            hasLandingUrl(), landingUrl_,
                            other.hasLandingUrl(), other.landingUrl_);
                    materials_ = visitor.a(
                            materials_, other.materials_);
                    impressionUrls_ = visitor.a(
                            impressionUrls_, other.impressionUrls_);
                    videoEvents_ = visitor.a(
                            videoEvents_, other.videoEvents_);
                    clickUrls_ = visitor.a(
                            clickUrls_, other.clickUrls_);
                    extra_ = visitor.a(
                            hasExtra(), extra_,
                            other.hasExtra(), other.extra_);
                    if (visitor == com.a.b.k.h.a) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.a.b.f input =
                            (com.a.b.f) arg0;
                    com.a.b.i extensionRegistry =
                            (com.a.b.i) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.a();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    bitField |= 0x00000001;
                                    adId_ = input.h();
                                    break;
                                }
                                case 18: {
                                    bitField |= 0x00000002;
                                    title_ = input.h();
                                    break;
                                }
                                case 26: {
                                    bitField |= 0x00000004;
                                    description_ = input.h();
                                    break;
                                }
                                case 34: {
                                    bitField |= 0x00000008;
                                    landingUrl_ = input.h();
                                    break;
                                }
                                case 42: {
                                    if (!materials_.a()) {
                                        materials_ =
                                                com.a.b.k.a(materials_);
                                    }
                                    materials_.add(
                                            input.a(AdMaterial.parser(), extensionRegistry));
                                    break;
                                }
                                case 50: {
                                    if (!impressionUrls_.a()) {
                                        impressionUrls_ =
                                                com.a.b.k.a(impressionUrls_);
                                    }
                                    impressionUrls_.add(input.h());
                                    break;
                                }
                                // Tag 58 is field 7. Each occurrence appends one VideoAdEventList,
                                // which is parsed as a nested message.
                                case 58: {
                                    if (!videoEvents_.a()) {
                                        videoEvents_ =
                                                com.a.b.k.a(videoEvents_);
                                    }
                                    videoEvents_.add(
                                            input.a(VideoAdEventList.parser(), extensionRegistry));
                                    break;
                                }
                                // Tag 66 is field 8. Click URLs are kept as bytes, in arrival
                                // order.
                                case 66: {
                                    if (!clickUrls_.a()) {
                                        clickUrls_ =
                                                com.a.b.k.a(clickUrls_);
                                    }
                                    clickUrls_.add(input.h());
                                    break;
                                }
                                // Tag 74 is field 9. It uses bit 0x10, the fifth bit, because
                                // repeated fields take no bits.
                                case 74: {
                                    bitField |= 0x00000010;
                                    extra_ = input.h();
                                    break;
                                }
                                default: {
                                    if (!a(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.a.b.m e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.a.b.m(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // after parsing, fall through and return the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (AdItem.class) {
                            if (PARSER == null) {
                                PARSER = new
                                        com.a.b.k.b_2<AdItem>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void a(com.a.b.g output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.a(1, adId_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.a(2, title_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.a(3, description_);
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                output.a(4, landingUrl_);
            }
            for (int i = 0; i < materials_.size(); i++) {
                output.a(5, materials_.get(i));
            }
            for (int i = 0; i < impressionUrls_.size(); i++) {
                output.a(6, impressionUrls_.get(i));
            }
            for (int i = 0; i < videoEvents_.size(); i++) {
                output.a(7, videoEvents_.get(i));
            }
            for (int i = 0; i < clickUrls_.size(); i++) {
                output.a(8, clickUrls_.get(i));
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                output.a(9, extra_);
            }
            b.a(output);
        }

        @Override
        public int l() {
            int size = c;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.a.b.g.b(1, adId_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += com.a.b.g.b(2, title_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += com.a.b.g.b(3, description_);
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                size += com.a.b.g.b(4, landingUrl_);
            }
            for (int i = 0; i < materials_.size(); i++) {
                size += com.a.b.g.b(5, materials_.get(i));
            }
            {
                int dataSize = 0;
                for (int i = 0; i < impressionUrls_.size(); i++) {
                    dataSize += com.a.b.g.a(impressionUrls_.get(i));
                }
                size += dataSize;
                // one tag byte per element
                size += 1 * getImpressionUrlsList().size();
            }
            // Nested message elements use the tagged size call, while the bytes lists just above
            // add one tag byte by hand.
            for (int i = 0; i < videoEvents_.size(); i++) {
                size += com.a.b.g.b(7, videoEvents_.get(i));
            }
            {
                int dataSize = 0;
                for (int i = 0; i < clickUrls_.size(); i++) {
                    dataSize += com.a.b.g.a(clickUrls_.get(i));
                }
                size += dataSize;
                size += 1 * getClickUrlsList().size();
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                size += com.a.b.g.b(9, extra_);
            }
            size += b.e();
            c = size;
            return size;
        }

        private static volatile com.a.b.s<AdItem> PARSER;
        private static final AdItem DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new AdItem();
            DEFAULT_INSTANCE.z();
        }

        public static com.a.b.s<AdItem> parser() {
            return DEFAULT_INSTANCE.w();
        }
    }

}
