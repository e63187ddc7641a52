/*
 * Defines the protocol-buffer lite message and enum types for an ad exchange. AdResponse gathers
 * device, app, network, client and location descriptions, an ad placement, campaigns and tracking
 * URLs. AdResult holds a list of AdItem entries, which in turn hold AdMaterial and
 * VideoAdEventList entries. Every message records the presence of each singular field in a private
 * bitField, and writeTo and getSerializedSize emit only present fields, in ascending field number,
 * followed by any retained unknown fields. The library reaches each message through its
 * dynamicMethod switch to create instances and builders, check required fields, merge through a
 * visitor, read from a CodedInputStream and lazily create one parser per type. Builders call
 * copyOnWrite and then the message's private setters, and AdResult.parseFrom(InputStream) is the
 * one stream entry point, pulling in the nested parsers of AdItem, AdMaterial and
 * VideoAdEventList.
 */
package cn.velbeno.ad.sdk.bean;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Holds every message and enum type as a static nested member and keeps no state of its own, so
 * all sharing happens through each nested type's static DEFAULT_INSTANCE and PARSER fields.
 */
public final class AdMessages {

    /**
     * Maps platform names to the wire numbers 0 to 3. AppInfo stores the chosen constant as a
     * plain int in platform_, so this enum is consulted only when a value is set or when a parsed
     * number is checked.
     */
    public enum Platform implements com.google.protobuf.Internal.EnumLite {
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
         * Returns the wire number given in the constructor. AppInfo.setPlatform copies this number
         * into platform_, so the int, not the enum constant, is what gets written and sized.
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
         * Translates a wire number back to a constant and returns null for anything outside 0 to
         * 3. AppInfo's parser treats that null as "unrecognized" and routes the raw number to the
         * unknown fields instead of platform_; for example 7 yields null and hasPlatform stays
         * false.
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

        /**
         * Exposes the lookup object the protobuf library uses when it needs to resolve enum
         * numbers generically rather than through forNumber directly.
         */
        public static com.google.protobuf.Internal.EnumLiteMap<Platform>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Adapter that forwards every lookup to forNumber, so the generic library path and the
         * hand-written parser branches always agree on which numbers are recognized.
         */
        private static final com.google.protobuf.Internal.EnumLiteMap<
                Platform> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<Platform>() {
                    public Platform findValueByNumber(int number) {
                        return Platform.forNumber(number);
                    }
                };


        /**
         * Wire number fixed per constant at class load; two constants never share a number, so
         * forNumber can return exactly one match.
         */
        private final int value;

        private Platform(int value) {
            this.value = value;
        }
    }

    public interface ScreenSizeOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Message with two optional unsigned 32-bit fields, numbers 1 and 2, each marked present by
     * its own bit. AppInfo embeds it as field 6 through setScreenSize.
     */
    public static final class ScreenSize extends
            com.google.protobuf.GeneratedMessageLite<
                    ScreenSize, ScreenSize.Builder> implements
            ScreenSizeOrBuilder {
        private ScreenSize() {
        }
        /**
         * Presence bits: 0x1 for field 1, 0x2 for field 2. Presence is independent of the value,
         * so a field set to 0 still has its bit on and is still written, while an unset field also
         * reads as 0 but is skipped.
         */
        private int bitField;
        private int width_;
        private int height_;

        /**
         * Tests presence bit 0x1 rather than the stored value, because 0 is both the Java default
         * and a legal set value.
         */
        public boolean hasWidth() {
            return ((bitField & 0x00000001) == 0x00000001);
        }
        /**
         * Private so the only outside path is Builder.setWidth, which first makes the builder's
         * copy private to it; the bit is raised before the value is stored, but both happen
         * together with no check in between.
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

        /**
         * Builder whose private constructor starts from DEFAULT_INSTANCE; callers obtain one
         * through newBuilder, and each setter returns this so calls can be chained.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        ScreenSize, Builder> implements
                ScreenSizeOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * copyOnWrite must run before touching instance; it gives the builder its own mutable
             * copy so the shared default instance and any message already built from this builder
             * are never changed.
             */
            public Builder setWidth(int value) {
                copyOnWrite();
                ((ScreenSize) instance).setWidth(value);
                return this;
            }

            public Builder setHeight(int value) {
                copyOnWrite();
                ((ScreenSize) instance).setHeight(value);
                return this;
            }
        }
        /**
         * Single entry point through which the library performs every lifecycle operation on this
         * type; the method argument picks the operation and arg0/arg1 carry its inputs, whose
         * types differ per case.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ScreenSize();
                }
                // No field of this message is required, so any instance counts as initialized;
                // returning the non-null DEFAULT_INSTANCE is how this switch signals "true", while
                // null would mean "false".
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Nothing to freeze because this message has no list fields; only messages with
                // repeated fields do work in this case.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Used both for merging and for equality-style comparisons: for each field the
                // visitor receives this value and presence and the other message's value and
                // presence, and returns the value to keep. For a merge, a field present in other
                // replaces ours.
                case VISIT: {
                    com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                    ScreenSize other = (ScreenSize) arg1;
                    width_ = visitor.visitInt(
                            hasWidth(), width_,
                            other.hasWidth(), other.width_);
                    height_ = visitor.visitInt(
                            hasHeight(), height_,
                            other.hasHeight(), other.height_);
                    // Presence bits are combined only for a real merge; other visitors just
                    // compare values, so folding bits in for them would mark fields present that
                    // were never set.
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                // Reads fields from the input until it ends; arg0 is the CodedInputStream and arg1
                // the extension registry, which this message only receives because the shared
                // signature carries it.
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // readTag returns 0 at the end of the input, and each nonzero tag
                            // packs field number times 8 plus wire type, so case 8 is field 1 as a
                            // varint and case 16 is field 2 as a varint.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // A repeated occurrence of field 1 simply overwrites the earlier
                                // value, so the last one in the stream wins; readUInt32 stores
                                // large unsigned values as negative Java ints.
                                case 8: {
                                    bitField |= 0x00000001;
                                    width_ = input.readUInt32();
                                    break;
                                }
                                case 16: {
                                    bitField |= 0x00000002;
                                    height_ = input.readUInt32();
                                    break;
                                }
                                // Any other tag, including a known field number sent with an
                                // unexpected wire type, is kept as an unknown field;
                                // parseUnknownField returns false only for an end-group tag, which
                                // stops the loop like tag 0 does.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            // Checked parse errors are wrapped in RuntimeException with this
                            // partly filled message attached, because dynamicMethod cannot throw
                            // checked exceptions; the library's parse entry points unwrap the
                            // wrapper again.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // A plain IOException from the stream is converted into an
                            // InvalidProtocolBufferException first, so every parse failure reaches
                            // the caller as the same exception type carrying the partial message.
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // after parsing, fall through and return the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: the volatile PARSER is read once without a lock and
                    // re-checked inside the class lock, so at most one parser is created per type
                    // even under concurrent first use.
                    if (PARSER == null) {
                        synchronized (ScreenSize.class) {
                            if (PARSER == null) {
                                PARSER = new
                                        com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<ScreenSize>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            // Only fields whose presence bit is on are written, so a message built with
            // setWidth(0) emits a tag and a zero while a fresh message emits nothing for field 1.
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, width_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, height_);
            }
            // Unknown fields collected during parsing are appended after the known ones, so they
            // survive a parse-then-write round trip, though their position relative to known
            // fields may change.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSerializedSize holds -1 until the first computation; afterwards the cached
            // total is returned without walking the fields again.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                // Each field costs one tag byte plus its varint; for example a width of 1080 needs
                // two varint bytes, so it adds 3, and a height of 1920 adds another 3, giving 6 in
                // total.
                size += com.google.protobuf.CodedOutputStream.computeUInt32Size(1, width_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream.computeUInt32Size(2, height_);
            }
            size += unknownFields.getSerializedSize();
            // Caching assumes the message no longer changes; builders only mutate their own
            // copies, so a message whose size was already cached keeps matching its bytes.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Created lazily by the GET_PARSER case rather than at class load; volatile makes the
         * finished parser visible to threads that skip the lock.
         */
        private static volatile com.google.protobuf.Parser<ScreenSize> PARSER;
        private static final ScreenSize DEFAULT_INSTANCE;
        static {
            // The shared empty instance backs getDefaultInstance, every new Builder and the
            // parser; makeImmutable freezes it so no caller can alter the value everyone shares.
            DEFAULT_INSTANCE = new ScreenSize();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Returns the shared immutable instance that AppInfo.getScreenSize hands back when no
         * screen size has been stored.
         */
        public static ScreenSize getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Starts a builder from the shared default, so every field begins absent and only the
         * setters called afterwards appear in the built message.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Returns the lazily created parser from the GET_PARSER case; AppInfo's parser uses it for
         * field 6.
         */
        public static com.google.protobuf.Parser<ScreenSize> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface DimensionOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Message with three optional unsigned 32-bit fields, numbers 1 to 3, presence bits 0x1, 0x2
     * and 0x4. AppInfo embeds it as field 3 and AdResponse as field 2, where its presence is
     * required.
     */
    public static final class Dimension extends
            com.google.protobuf.GeneratedMessageLite<
                    Dimension, Dimension.Builder> implements
            DimensionOrBuilder {
        private Dimension() {
        }
        /**
         * Bit 0x4 marks field 3 present; the three bits are independent, so any subset of the
         * fields may be present.
         */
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
        public boolean hasDensity() {
            return ((bitField & 0x00000004) == 0x00000004);
        }
        /**
         * Reachable only through Builder.setDensity; like the other setters here it takes any int,
         * including negatives, which writeUInt32 then encodes as a five-byte unsigned varint.
         */
        private void setDensity(int value) {
            bitField |= 0x00000004;
            density_ = value;
        }

        /**
         * Builder whose setters each copy the message on first change and return this; because
         * Dimension has no required fields, build never rejects it for missing values.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        Dimension, Builder> implements
                DimensionOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setWidth(int value) {
                copyOnWrite();
                ((Dimension) instance).setWidth(value);
                return this;
            }

            public Builder setHeight(int value) {
                copyOnWrite();
                ((Dimension) instance).setHeight(value);
                return this;
            }

            /**
             * Raising bit 0x4 here is what makes field 3 appear in writeTo and getSerializedSize
             * even if the value is 0.
             */
            public Builder setDensity(int value) {
                copyOnWrite();
                ((Dimension) instance).setDensity(value);
                return this;
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Dimension();
                }
                // No field is required, so this case always reports initialized; containers that
                // call build on a Dimension.Builder, such as AppInfo.setDimension, therefore never
                // fail on it.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Three fields visited in field order; under the merge visitor, each field present
                // in other overwrites ours, and fields absent in other keep our value.
                case VISIT: {
                    com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                    Dimension other = (Dimension) arg1;
                    width_ = visitor.visitInt(
                            hasWidth(), width_,
                            other.hasWidth(), other.width_);
                    height_ = visitor.visitInt(
                            hasHeight(), height_,
                            other.hasHeight(), other.height_);
                    density_ = visitor.visitInt(
                            hasDensity(), density_,
                            other.hasDensity(), other.density_);
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8: {
                                    bitField |= 0x00000001;
                                    width_ = input.readUInt32();
                                    break;
                                }
                                case 16: {
                                    bitField |= 0x00000002;
                                    height_ = input.readUInt32();
                                    break;
                                }
                                // Tag 24 is field 3 (3 times 8 plus wire type 0); a density sent
                                // with any other wire type would fall to the default branch and be
                                // kept as unknown.
                                case 24: {
                                    bitField |= 0x00000004;
                                    density_ = input.readUInt32();
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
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
                                        com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<Dimension>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, width_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, height_);
            }
            // Field 3 is written only when bit 0x4 is set, in ascending field order after fields 1
            // and 2.
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.writeUInt32(3, density_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream.computeUInt32Size(1, width_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream.computeUInt32Size(2, height_);
            }
            // Density adds one tag byte plus its varint length, for example 1 + 2 = 3 for a value
            // of 480.
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream.computeUInt32Size(3, density_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        private static volatile com.google.protobuf.Parser<Dimension> PARSER;
        private static final Dimension DEFAULT_INSTANCE;
        static {
            // Shared empty instance that getDimension in AppInfo and AdResponse return when no
            // dimension is stored.
            DEFAULT_INSTANCE = new Dimension();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static Dimension getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Returns this type's shared parser; the AppInfo and AdResponse parsers call it to read
         * nested dimension fields.
         */
        public static com.google.protobuf.Parser<Dimension> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    public interface AppInfoOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Describes an app with a device identity, platform, dimension, two byte-string fields and a
     * screen size, fields 1 to 6 with presence bits 0x1 to 0x20 in the same order. AdResponse
     * embeds it as field 5.
     */
    public static final class AppInfo extends
            com.google.protobuf.GeneratedMessageLite<
                    AppInfo, AppInfo.Builder> implements
            AppInfoOrBuilder {
        private AppInfo() {
        }
        private int bitField;
        /**
         * Stays null until set or parsed; getDeviceIdentity hides the null by substituting the
         * default instance, and writeTo relies on bit 0x1 rather than a null check.
         */
        private DeviceIdentity deviceIdentity_;
        /**
         * Holds the wire number of a Platform constant, never the constant itself; it remains 0
         * when absent, which also equals UNKNOWN's number, so hasPlatform is the only way to tell
         * them apart.
         */
        private int platform_;
        private Dimension dimension_;
        private ScreenSize screenSize_;
        private com.google.protobuf.ByteString appId_ = com.google.protobuf.Internal.bytesDefaultValue("");
        private com.google.protobuf.ByteString appVersion_ = com.google.protobuf.Internal.bytesDefaultValue("");

        /**
         * Never returns null: an unset field yields DeviceIdentity's shared default instance, so
         * callers can read through it without checking presence first.
         */
        public DeviceIdentity getDeviceIdentity() {
            return deviceIdentity_ == null ? DeviceIdentity.getDefaultInstance() : deviceIdentity_;
        }
        /**
         * Stores value.build() taken from the builder, so later changes to the builder are not
         * reflected here unless it is set again.
         */
        private void setDeviceIdentity(DeviceIdentity.Builder value) {
            deviceIdentity_ = (DeviceIdentity) value.build();
            bitField |= 0x00000001;
        }

        public boolean hasPlatform() {
            return ((bitField & 0x00000002) == 0x00000002);
        }
        /**
         * Rejects null with NullPointerException before touching the bit, so a failed call leaves
         * both bitField and platform_ unchanged; setting UNKNOWN still marks the field present and
         * writes number 0.
         */
        private void setPlatform(Platform value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000002;
            platform_ = value.getNumber();
        }

        /**
         * Same null-to-default substitution as getDeviceIdentity; writeTo and getSerializedSize
         * call this getter so a present field always has a non-null message.
         */
        public Dimension getDimension() {
            return dimension_ == null ? Dimension.getDefaultInstance() : dimension_;
        }
        /**
         * Takes a builder and stores its built result; later changes to the passed builder are not
         * seen here unless the setter is called again.
         */
        private void setDimension(Dimension.Builder value) {
            dimension_ = (Dimension) value.build();
            bitField |= 0x00000004;
        }

        /**
         * Bit 0x8 belongs to field 4; presence is separate from content, so setting an empty
         * ByteString still counts as present and is written as a zero-length field.
         */
        public boolean hasAppId() {
            return ((bitField & 0x00000008) == 0x00000008);
        }
        /**
         * Rejects null so appId_ never holds null; writeBytes and computeBytesSize would otherwise
         * fail on it.
         */
        private void setAppId(
                com.google.protobuf.ByteString value) {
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
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000010;
            appVersion_ = value;
        }

        public ScreenSize getScreenSize() {
            return screenSize_ == null ? ScreenSize.getDefaultInstance() : screenSize_;
        }
        /**
         * Bit 0x20 belongs to field 6, the last field, and is raised only after build has produced
         * the stored ScreenSize.
         */
        private void setScreenSize(ScreenSize.Builder value) {
            screenSize_ = (ScreenSize) value.build();
            bitField |= 0x00000020;
        }

        /**
         * Builder exposing one setter per field; the message-valued setters take builders and
         * store built copies, while the byte and enum setters reject null.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        AppInfo, Builder> implements
                AppInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * copyOnWrite runs first so the DeviceIdentity built inside the private setter lands
             * in the builder's private copy, not in a message already handed out.
             */
            public Builder setDeviceIdentity(DeviceIdentity.Builder value) {
                copyOnWrite();
                ((AppInfo) instance).setDeviceIdentity(value);
                return this;
            }

            /**
             * Passing null throws NullPointerException from the private setter after copyOnWrite
             * has already run, which leaves the builder holding an unchanged copy.
             */
            public Builder setPlatform(Platform value) {
                copyOnWrite();
                ((AppInfo) instance).setPlatform(value);
                return this;
            }

            public Builder setDimension(Dimension.Builder value) {
                copyOnWrite();
                ((AppInfo) instance).setDimension(value);
                return this;
            }

            public Builder setAppId(com.google.protobuf.ByteString value) {
                copyOnWrite();
                ((AppInfo) instance).setAppId(value);
                return this;
            }

            public Builder setAppVersion(com.google.protobuf.ByteString value) {
                copyOnWrite();
                ((AppInfo) instance).setAppVersion(value);
                return this;
            }

            public Builder setScreenSize(ScreenSize.Builder value) {
                copyOnWrite();
                ((AppInfo) instance).setScreenSize(value);
                return this;
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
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
                case VISIT: {
                    com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                    AppInfo other = (AppInfo) arg1;
                    // For nested messages the visitor merges field by field when both sides hold
                    // one and takes the other side's when only it does, so merging two AppInfo
                    // values combines their device identities instead of replacing one.
                    deviceIdentity_ = visitor.visitMessage(
                            deviceIdentity_, other.deviceIdentity_);
                    platform_ = visitor.visitInt(
                            hasPlatform(), platform_,
                            other.hasPlatform(), other.platform_);
                    dimension_ = visitor.visitMessage(
                            dimension_, other.dimension_);
                    appId_ = visitor.visitByteString(
                            hasAppId(), appId_,
                            other.hasAppId(), other.appId_);
                    appVersion_ = visitor.visitByteString(
                            hasAppVersion(), appVersion_,
                            other.hasAppVersion(), other.appVersion_);
                    screenSize_ = visitor.visitMessage(
                            screenSize_, other.screenSize_);
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 as a length-delimited message. If a device
                                // identity is already present, the new one is merged into a
                                // builder of the old, so two chunks carrying different fields
                                // combine; for example id type from the first and id from the
                                // second.
                                case 10: {
                                    DeviceIdentity.Builder subBuilder = null;
                                    if (((bitField & 0x00000001) ==
                                            0x00000001)) {
                                        subBuilder = deviceIdentity_.toBuilder();
                                    }
                                    deviceIdentity_ = input.readMessage(
                                            DeviceIdentity.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(deviceIdentity_);
                                        // buildPartial is used instead of build so that merging
                                        // never fails on an initialization check mid-parse;
                                        // required fields are checked once on the outer result.
                                        deviceIdentity_ = (DeviceIdentity) subBuilder.buildPartial();
                                    }
                                    bitField |= 0x00000001;
                                    break;
                                }
                                // Tag 16 is field 2, the platform varint. A recognized number sets
                                // bit 0x2; an unrecognized one such as 7 is kept as unknown field
                                // 2, so hasPlatform stays false but writeTo still emits the 7
                                // through unknownFields.
                                case 16: {
                                    int rawValue = input.readEnum();
                                    Platform value = Platform.forNumber(rawValue);
                                    if (value == null) {
                                        // keep unrecognized enum numbers as unknown fields
                                        super.mergeVarintField(2, rawValue);
                                    } else {
                                        bitField |= 0x00000002;
                                        platform_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 26 is field 3; an existing dimension is merged with the new
                                // one, so a stream holding field 1 in one chunk and field 2 in
                                // another yields a single Dimension with both.
                                case 26: {
                                    Dimension.Builder subBuilder = null;
                                    if (((bitField & 0x00000004) ==
                                            0x00000004)) {
                                        subBuilder = dimension_.toBuilder();
                                    }
                                    dimension_ = input.readMessage(
                                            Dimension.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(dimension_);
                                        dimension_ = (Dimension) subBuilder.buildPartial();
                                    }
                                    bitField |= 0x00000004;
                                    break;
                                }
                                // Tag 34 is field 4, length-delimited; readBytes returns the raw
                                // bytes with no text decoding, and a later occurrence replaces the
                                // earlier one.
                                case 34: {
                                    bitField |= 0x00000008;
                                    appId_ = input.readBytes();
                                    break;
                                }
                                case 42: {
                                    bitField |= 0x00000010;
                                    appVersion_ = input.readBytes();
                                    break;
                                }
                                // Tag 50 is field 6, the screen size, merged into any earlier
                                // occurrence the same way as fields 1 and 3.
                                case 50: {
                                    ScreenSize.Builder subBuilder = null;
                                    if (((bitField & 0x00000020) ==
                                            0x00000020)) {
                                        subBuilder = screenSize_.toBuilder();
                                    }
                                    screenSize_ = input.readMessage(
                                            ScreenSize.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(screenSize_);
                                        screenSize_ = (ScreenSize) subBuilder.buildPartial();
                                    }
                                    bitField |= 0x00000020;
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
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
                                        com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<AppInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                // Writes the nested message length-prefixed under field 1; getDeviceIdentity is
                // used so the call never sees null while bit 0x1 is set.
                output.writeMessage(1, getDeviceIdentity());
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                // writeEnum encodes the stored number as a signed varint, matching readEnum in the
                // parser, so platform_ round-trips exactly.
                output.writeEnum(2, platform_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.writeMessage(3, getDimension());
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, appId_);
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, appVersion_);
            }
            if (((bitField & 0x00000020) == 0x00000020)) {
                output.writeMessage(6, getScreenSize());
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                // Message size counts the tag, the length prefix and the nested bytes; for a
                // nested DeviceIdentity of 12 bytes this adds 1 + 1 + 12 = 14.
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getDeviceIdentity());
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream.computeEnumSize(2, platform_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(3, getDimension());
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(4, appId_);
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(5, appVersion_);
            }
            if (((bitField & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(6, getScreenSize());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        private static volatile com.google.protobuf.Parser<AppInfo> PARSER;
        private static final AppInfo DEFAULT_INSTANCE;
        static {
            // The shared empty AppInfo that AdResponse.getAppInfo returns when no app info is
            // stored.
            DEFAULT_INSTANCE = new AppInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static AppInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static com.google.protobuf.Parser<AppInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Names two kinds of device identifier with wire numbers 1 and 2; there is no constant for 0,
     * so forNumber(0) returns null.
     */
    public enum DeviceIdType implements com.google.protobuf.Internal.EnumLite {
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


        /**
         * Returns the wire number stored by the constructor; DeviceIdentity.setIdType copies it
         * into idType_.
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
        public static DeviceIdType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for every number other than 1 and 2; DeviceIdentity's parser then keeps
         * that number as unknown field 1.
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

        public static com.google.protobuf.Internal.EnumLiteMap<DeviceIdType>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Adapter that forwards lookups to forNumber so the library's generic enum path sees the
         * same two recognized numbers.
         */
        private static final com.google.protobuf.Internal.EnumLiteMap<
                DeviceIdType> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<DeviceIdType>() {
                    public DeviceIdType findValueByNumber(int number) {
                        return DeviceIdType.forNumber(number);
                    }
                };


        private final int value;

        private DeviceIdType(int value) {
            this.value = value;
        }
    }


    public interface DeviceIdentityOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Message pairing an identifier type (field 1, an enum) with the identifier bytes (field 2).
     * AppInfo embeds it as field 1.
     */
    public static final class DeviceIdentity extends
            com.google.protobuf.GeneratedMessageLite<
                    DeviceIdentity, DeviceIdentity.Builder> implements
            DeviceIdentityOrBuilder {
        private DeviceIdentity() {
        }
        private int bitField;
        /**
         * Starts at 1, the number of MAC, so reading the type of an unset identity yields MAC even
         * though hasIdType is false and nothing is written for field 1.
         */
        private int idType_ = 1;
        /**
         * Starts as the empty ByteString so writes and sizes never meet null; hasId separates
         * "absent" from "present but empty".
         */
        private com.google.protobuf.ByteString id_ = com.google.protobuf.ByteString.EMPTY;

        public boolean hasIdType() {
            return ((bitField & 0x00000001) == 0x00000001);
        }
        /**
         * Stores the number of the given constant and raises bit 0x1; null is rejected before any
         * state changes.
         */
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
        /**
         * Rejects null so id_ always holds a ByteString; an empty value is accepted and still
         * marks the field present.
         */
        private void setId(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000002;
            id_ = value;
        }

        /**
         * Builder with setters for both fields; AppInfo.Builder.setDeviceIdentity takes one of
         * these and builds it.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        DeviceIdentity, Builder> implements
                DeviceIdentityOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setIdType(DeviceIdType value) {
                copyOnWrite();
                ((DeviceIdentity) instance).setIdType(value);
                return this;
            }

            public Builder setId(com.google.protobuf.ByteString value) {
                copyOnWrite();
                ((DeviceIdentity) instance).setId(value);
                return this;
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DeviceIdentity();
                }
                // No field is required, so every DeviceIdentity counts as initialized and
                // AppInfo's build call on it cannot fail.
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
                    com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                    DeviceIdentity other = (DeviceIdentity) arg1;
                    // Merging keeps our idType_ unless other has its bit set, so an absent type in
                    // other never resets ours to the default of 1.
                    idType_ = visitor.visitInt(
                            hasIdType(), idType_,
                            other.hasIdType(), other.idType_);
                    id_ = visitor.visitByteString(
                            hasId(), id_,
                            other.hasId(), other.id_);
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // An unknown id-type number goes to super.mergeVarintField(1, rawValue), and
                                // idType_ keeps its default of 1.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    DeviceIdType value = DeviceIdType.forNumber(rawValue);
                                    if (value == null) {
                                        // keep unrecognized enum numbers as unknown fields
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        bitField |= 0x00000001;
                                        idType_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 18 is field 2 length-delimited; each occurrence replaces the
                                // earlier identifier bytes.
                                case 18: {
                                    bitField |= 0x00000002;
                                    id_ = input.readBytes();
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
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
                                        com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<DeviceIdentity>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                // Written only when bit 0x1 is on, so the default type of 1 alone never reaches
                // the wire.
                output.writeEnum(1, idType_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, id_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                // Enum size is one tag byte plus the varint of the number; for MAC (1) or MEDIA_ID
                // (2) that is 2 bytes.
                size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, idType_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                // Identifier size is tag plus length varint plus bytes; for a 16-byte identifier
                // that is 1 + 1 + 16 = 18.
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(2, id_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        private static volatile com.google.protobuf.Parser<DeviceIdentity> PARSER;
        private static final DeviceIdentity DEFAULT_INSTANCE;
        static {
            // Shared empty identity returned by AppInfo.getDeviceIdentity when none is stored.
            DEFAULT_INSTANCE = new DeviceIdentity();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static DeviceIdentity getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Parser for this type; AppInfo's tag-10 branch calls it to read each nested identity.
         */
        public static com.google.protobuf.Parser<DeviceIdentity> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    public interface GeoLocationOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Location message with a coordinate-system enum (field 1) and two doubles (fields 2 and 3).
     * Its fields are assigned only in the VISIT and MERGE_FROM_STREAM cases, so values arrive
     * through parsing or merging.
     */
    public static final class GeoLocation extends
            com.google.protobuf.GeneratedMessageLite<
                    GeoLocation, GeoLocation.Builder> implements
            GeoLocationOrBuilder {
        private GeoLocation() {
        }
        private int bitField;
        /**
         * Defaults to 1, the number of WGS84 in CoordinateSystem, while hasCoordinateSystem stays
         * false until a recognized value is parsed or merged.
         */
        private int coordinateSystem_ = 1;
        /**
         * Latitude and longitude stay 0.0 when absent; because 0.0 is also a valid coordinate,
         * presence must be read from the bits 0x2 and 0x4.
         */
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

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        GeoLocation, Builder> implements
                GeoLocationOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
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
                    com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                    GeoLocation other = (GeoLocation) arg1;
                    // Merging takes the other coordinate system only when its bit is set; the
                    // doubles below follow the same rule through visitDouble.
                    coordinateSystem_ = visitor.visitInt(
                            hasCoordinateSystem(), coordinateSystem_,
                            other.hasCoordinateSystem(), other.coordinateSystem_);
                    latitude_ = visitor.visitDouble(
                            hasLatitude(), latitude_,
                            other.hasLatitude(), other.latitude_);
                    longitude_ = visitor.visitDouble(
                            hasLongitude(), longitude_,
                            other.hasLongitude(), other.longitude_);
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is field 1 as a varint; numbers other than 1 to 3 are kept
                                // as unknown field 1, leaving coordinateSystem_ at its default of
                                // 1 and bit 0x1 clear.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    CoordinateSystem value = CoordinateSystem.forNumber(rawValue);
                                    if (value == null) {
                                        // keep unrecognized enum numbers as unknown fields
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        bitField |= 0x00000001;
                                        coordinateSystem_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 17 is field 2 with wire type 1 (2 times 8 plus 1), a fixed
                                // eight-byte value, so readDouble consumes exactly 8 bytes with no
                                // length prefix.
                                case 17: {
                                    bitField |= 0x00000002;
                                    latitude_ = input.readDouble();
                                    break;
                                }
                                // Tag 25 is field 3, also fixed eight bytes; a latitude sent as a
                                // varint instead would not match and would land in the unknown
                                // fields.
                                case 25: {
                                    bitField |= 0x00000004;
                                    longitude_ = input.readDouble();
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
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
                                        com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<GeoLocation>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeEnum(1, coordinateSystem_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                // writeDouble emits the tag then the eight raw bytes of the value, matching the
                // fixed-width read in the parser.
                output.writeDouble(2, latitude_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.writeDouble(3, longitude_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, coordinateSystem_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                // Every present double costs exactly 9 bytes, one tag byte plus 8 data bytes,
                // whatever its value; both coordinates present add 18.
                size += com.google.protobuf.CodedOutputStream.computeDoubleSize(2, latitude_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream.computeDoubleSize(3, longitude_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        private static volatile com.google.protobuf.Parser<GeoLocation> PARSER;
        private static final GeoLocation DEFAULT_INSTANCE;
        static {
            // Shared empty location that AdResponse.getGeoLocation returns when none is stored.
            DEFAULT_INSTANCE = new GeoLocation();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static GeoLocation getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<GeoLocation> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Coordinate-system names with wire numbers 1 to 3; GeoLocation keeps only the number in
         * coordinateSystem_.
         */
        public enum CoordinateSystem implements com.google.protobuf.Internal.EnumLite {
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
             * Returns null for any number outside 1 to 3, which GeoLocation's parser treats as
             * unrecognized; 0 is also unrecognized here.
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

            public static com.google.protobuf.Internal.EnumLiteMap<CoordinateSystem>
            internalGetValueMap() {
                return internalValueMap;
            }

            private static final com.google.protobuf.Internal.EnumLiteMap<
                    CoordinateSystem> internalValueMap =
                    new com.google.protobuf.Internal.EnumLiteMap<CoordinateSystem>() {
                    public CoordinateSystem findValueByNumber(int number) {
                        return CoordinateSystem.forNumber(number);
                    }
                };


            private final int value;

            private CoordinateSystem(int value) {
                this.value = value;
            }
        }
    }


    public interface NetworkInfoOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Network description with byte-string field 1 and two enum fields, numbers 2 and 3, each with
     * its own presence bit. AdResponse embeds it as field 6.
     */
    public static final class NetworkInfo extends
            com.google.protobuf.GeneratedMessageLite<
                    NetworkInfo, NetworkInfo.Builder> implements
            NetworkInfoOrBuilder {
        private NetworkInfo() {
        }
        private int bitField;
        /**
         * Empty ByteString by default so output code never sees null; hasOperatorName tells an
         * absent name from an empty one.
         */
        private com.google.protobuf.ByteString operatorName_ = com.google.protobuf.ByteString.EMPTY;
        /**
         * Holds a NetworkType wire number; 0 when absent, which is also UNKNOWN_NETWORK's number,
         * so only bit 0x2 distinguishes the two.
         */
        private int networkType_;
        private int isp_;

        public boolean hasOperatorName() {
            return ((bitField & 0x00000001) == 0x00000001);
        }
        private void setOperatorName(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000001;
            operatorName_ = value;
        }

        public boolean hasNetworkType() {
            return ((bitField & 0x00000002) == 0x00000002);
        }
        /**
         * Copies the constant's number and raises bit 0x2; null throws before any change, as with
         * setIsp below.
         */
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
                com.google.protobuf.GeneratedMessageLite.Builder<
                        NetworkInfo, Builder> implements
                NetworkInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Each builder setter copies on first change and then delegates to the private setter,
             * so null checks happen after the copy.
             */
            public Builder setOperatorName(com.google.protobuf.ByteString value) {
                copyOnWrite();
                ((NetworkInfo) instance).setOperatorName(value);
                return this;
            }

            public Builder setNetworkType(NetworkType value) {
                copyOnWrite();
                ((NetworkInfo) instance).setNetworkType(value);
                return this;
            }

            public Builder setIsp(Isp value) {
                copyOnWrite();
                ((NetworkInfo) instance).setIsp(value);
                return this;
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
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
                    com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                    NetworkInfo other = (NetworkInfo) arg1;
                    operatorName_ = visitor.visitByteString(
                            hasOperatorName(), operatorName_,
                            other.hasOperatorName(), other.operatorName_);
                    // The two enum fields merge as plain ints; the other message's number wins
                    // whenever its bit is set.
                    networkType_ = visitor.visitInt(
                            hasNetworkType(), networkType_,
                            other.hasNetworkType(), other.networkType_);
                    isp_ = visitor.visitInt(
                            hasIsp(), isp_,
                            other.hasIsp(), other.isp_);
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 length-delimited; a later occurrence replaces
                                // the earlier name.
                                case 10: {
                                    bitField |= 0x00000001;
                                    operatorName_ = input.readBytes();
                                    break;
                                }
                                // Tag 16 is field 2; forNumber accepts only 0 to 4, 101 and 999,
                                // so a number like 5 goes to unknown field 2 and leaves bit 0x2
                                // clear.
                                case 16: {
                                    int rawValue = input.readEnum();
                                    NetworkType value = NetworkType.forNumber(rawValue);
                                    if (value == null) {
                                        // keep unrecognized enum numbers as unknown fields
                                        super.mergeVarintField(2, rawValue);
                                    } else {
                                        bitField |= 0x00000002;
                                        networkType_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 24 is field 3, the carrier enum. An unrecognised number goes
                                // to super.mergeVarintField(3, rawValue) and bit 0x4 stays clear.
                                case 24: {
                                    int rawValue = input.readEnum();
                                    Isp value = Isp.forNumber(rawValue);
                                    if (value == null) {
                                        super.mergeVarintField(3, rawValue);
                                    } else {
                                        bitField |= 0x00000004;
                                        isp_ = rawValue;
                                    }
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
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
                                        com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<NetworkInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, operatorName_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                // The stored network-type number is written as an enum varint, so ETHERNET (101)
                // takes one data byte and NEW_TYPE (999) takes two.
                output.writeEnum(2, networkType_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.writeEnum(3, isp_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(1, operatorName_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                // For NEW_TYPE the size is 1 tag byte plus 2 varint bytes, because 999 needs 10
                // bits; for WIFI it is 1 + 1.
                size += com.google.protobuf.CodedOutputStream.computeEnumSize(2, networkType_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                // For ISP_FOREIGN (254) the varint needs 8 bits and thus 2 bytes, so this adds 3.
                size += com.google.protobuf.CodedOutputStream.computeEnumSize(3, isp_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        private static volatile com.google.protobuf.Parser<NetworkInfo> PARSER;
        private static final NetworkInfo DEFAULT_INSTANCE;
        static {
            // Shared empty network description returned by AdResponse.getNetworkInfo when none is
            // stored.
            DEFAULT_INSTANCE = new NetworkInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static NetworkInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static com.google.protobuf.Parser<NetworkInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Network kinds with non-contiguous numbers 0 to 4, 101 and 999; forNumber lists exactly
         * these, so any other number counts as unrecognized.
         */
        public enum NetworkType implements com.google.protobuf.Internal.EnumLite {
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
             * Switch over the seven recognized numbers; everything else, such as 5 or 100, returns
             * null.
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

            public static com.google.protobuf.Internal.EnumLiteMap<NetworkType>
            internalGetValueMap() {
                return internalValueMap;
            }

            private static final com.google.protobuf.Internal.EnumLiteMap<
                    NetworkType> internalValueMap =
                    new com.google.protobuf.Internal.EnumLiteMap<NetworkType>() {
                    public NetworkType findValueByNumber(int number) {
                        return NetworkType.forNumber(number);
                    }
                };


            private final int value;

            private NetworkType(int value) {
                this.value = value;
            }
        }

        /**
         * Carrier kinds numbered 0 to 3 and 254; NetworkInfo stores the number in isp_.
         */
        public enum Isp implements com.google.protobuf.Internal.EnumLite {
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

            /**
             * Recognizes only 0, 1, 2, 3 and 254; for example 4 returns null and is kept as
             * unknown field 3 by NetworkInfo's parser.
             */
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

            public static com.google.protobuf.Internal.EnumLiteMap<Isp>
            internalGetValueMap() {
                return internalValueMap;
            }

            private static final com.google.protobuf.Internal.EnumLiteMap<
                    Isp> internalValueMap =
                    new com.google.protobuf.Internal.EnumLiteMap<Isp>() {
                    public Isp findValueByNumber(int number) {
                        return Isp.forNumber(number);
                    }
                };


            private final int value;

            private Isp(int value) {
                this.value = value;
            }
        }
    }


    public interface ClientInfoOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Client description with byte-string fields 1 and 3 and a signed 32-bit field 2, each with a
     * presence bit. Its fields are assigned only in VISIT and MERGE_FROM_STREAM, and AdResponse
     * holds one as field 7 and a list as field 11.
     */
    public static final class ClientInfo extends
            com.google.protobuf.GeneratedMessageLite<
                    ClientInfo, ClientInfo.Builder> implements
            ClientInfoOrBuilder {
        private ClientInfo() {
        }
        private int bitField;
        private com.google.protobuf.ByteString clientVersion_ = com.google.protobuf.ByteString.EMPTY;
        private int clientType_;
        /**
         * Empty by default; bit 0x4 is the only record of whether field 3 was received.
         */
        private com.google.protobuf.ByteString userAgent_ = com.google.protobuf.ByteString.EMPTY;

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
                com.google.protobuf.GeneratedMessageLite.Builder<
                        ClientInfo, Builder> implements
                ClientInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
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
                    com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                    ClientInfo other = (ClientInfo) arg1;
                    // Merging picks the other side's value for each field whose bit is set there,
                    // field by field, then folds its bits in below.
                    clientVersion_ = visitor.visitByteString(
                            hasClientVersion(), clientVersion_,
                            other.hasClientVersion(), other.clientVersion_);
                    clientType_ = visitor.visitInt(
                            hasClientType(), clientType_,
                            other.hasClientType(), other.clientType_);
                    userAgent_ = visitor.visitByteString(
                            hasUserAgent(), userAgent_,
                            other.hasUserAgent(), other.userAgent_);
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 length-delimited; raw bytes are stored without
                                // decoding.
                                case 10: {
                                    bitField |= 0x00000001;
                                    clientVersion_ = input.readBytes();
                                    break;
                                }
                                // Tag 16 reads the client type through input.readInt32(), which is a
                                // different call from the varint reads in other messages. The
                                // matching write in a(output) also uses a separate method.
                                case 16: {
                                    bitField |= 0x00000002;
                                    clientType_ = input.readInt32();
                                    break;
                                }
                                // Tag 26 is field 3 length-delimited; each occurrence replaces the
                                // previous bytes.
                                case 26: {
                                    bitField |= 0x00000004;
                                    userAgent_ = input.readBytes();
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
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
                                        com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<ClientInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, clientVersion_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                // writeInt32 sign-extends negative values to 64 bits, so -1 is written as a tag
                // plus 10 varint bytes, while a small positive value like 2 takes a tag plus 1
                // byte.
                output.writeInt32(2, clientType_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, userAgent_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(1, clientVersion_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                // The size call here pairs with output.writeInt32(2, clientType_). Changing one of them
                // without the other would make the cached size disagree with the bytes written.
                size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, clientType_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(3, userAgent_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        private static volatile com.google.protobuf.Parser<ClientInfo> PARSER;
        private static final ClientInfo DEFAULT_INSTANCE;
        static {
            // Shared empty client description that AdResponse.getClientInfo returns when none is
            // stored.
            DEFAULT_INSTANCE = new ClientInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ClientInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser used by AdResponse for both its single field 7 and each element of its field-11
         * list.
         */
        public static com.google.protobuf.Parser<ClientInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Media kinds 1 and 2; AdMaterial keeps the number in type_ and maps it back through forNumber
     * in getType.
     */
    public enum MediaType implements com.google.protobuf.Internal.EnumLite {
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

        /**
         * Returns null for numbers other than 1 and 2; AdMaterial.getType turns that null into
         * VIDEO.
         */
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

        public static com.google.protobuf.Internal.EnumLiteMap<MediaType>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final com.google.protobuf.Internal.EnumLiteMap<
                MediaType> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<MediaType>() {
                    public MediaType findValueByNumber(int number) {
                        return MediaType.forNumber(number);
                    }
                };


        private final int value;

        private MediaType(int value) {
            this.value = value;
        }
    }


    public interface AdResponseOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Largest message here: ids, a required dimension and placement, nested app, network, client,
     * location and tracking parts, plus two repeated fields. Its builder's setters cover fields 1
     * to 6, and IS_INITIALIZED enforces four required fields.
     */
    public static final class AdResponse extends
            com.google.protobuf.GeneratedMessageLite<
                    AdResponse, AdResponse.Builder> implements
            AdResponseOrBuilder {
        private AdResponse() {
        }
        /**
         * Presence bits run 0x1 to 0x100 for the nine singular fields in field order; the two
         * repeated fields, campaigns_ and clientInfos_, have no bit.
         */
        private int bitField;
        /**
         * Caches the initialization check: -1 not yet computed, 0 known incomplete, 1 known
         * complete; set only when the caller asks for memoization.
         */
        private byte memoizedIsInitialized = -1;
        private com.google.protobuf.ByteString adId_ = com.google.protobuf.ByteString.EMPTY;
        private Dimension dimension_;
        private com.google.protobuf.ByteString sessionId_ = com.google.protobuf.ByteString.EMPTY;
        private AdPlacement placement_;
        private AppInfo appInfo_;
        private NetworkInfo networkInfo_;
        private ClientInfo clientInfo_;
        /**
         * Starts as the shared empty list; parsing swaps in a mutable copy on the first element,
         * and every element is written whether the list was set or not.
         */
        private com.google.protobuf.Internal.ProtobufList<AdCampaign> campaigns_ = emptyProtobufList();
        private GeoLocation geoLocation_;
        private TrackingUrls trackingUrls_;
        /**
         * Holds field 11 entries, each a full ClientInfo, separate from the single clientInfo_ in
         * field 7.
         */
        private com.google.protobuf.Internal.ProtobufList<ClientInfo> clientInfos_ = emptyProtobufList();

        public boolean hasAdId() {
            return ((bitField & 0x00000001) == 0x00000001);
        }
        /**
         * Null is rejected before the bit is raised, so adId_ is never null and a present id may
         * still be empty.
         */
        private void setAdId(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000001;
            adId_ = value;
        }

        public boolean hasDimension() {
            return ((bitField & 0x00000002) == 0x00000002);
        }
        public Dimension getDimension() {
            return dimension_ == null ? Dimension.getDefaultInstance() : dimension_;
        }
        /**
         * Building the passed Dimension builder cannot fail, since Dimension has no required
         * fields; bit 0x2 then satisfies one of the checks in IS_INITIALIZED.
         */
        private void setDimension(Dimension.Builder value) {
            dimension_ = (Dimension) value.build();
            bitField |= 0x00000002;
        }

        public boolean hasSessionId() {
            return ((bitField & 0x00000004) == 0x00000004);
        }
        private void setSessionId(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField |= 0x00000004;
            sessionId_ = value;
        }

        public boolean hasPlacement() {
            return ((bitField & 0x00000008) == 0x00000008);
        }
        /**
         * Returns the default AdPlacement when unset; IS_INITIALIZED calls this after checking
         * presence, so it never tests the default instance there.
         */
        public AdPlacement getPlacement() {
            return placement_ == null ? AdPlacement.getDefaultInstance() : placement_;
        }
        /**
         * Calls build on the passed AdPlacement builder, which throws when its placement id is
         * missing, because AdPlacement's initialization check requires it; the placement therefore
         * must be complete before being attached.
         */
        private void setPlacement(AdPlacement.Builder value) {
            placement_ = (AdPlacement) value.build();
            bitField |= 0x00000008;
        }

        public AppInfo getAppInfo() {
            return appInfo_ == null ? AppInfo.getDefaultInstance() : appInfo_;
        }
        /**
         * Stores the built AppInfo and raises bit 0x10; AppInfo has no required fields, so this
         * build cannot fail.
         */
        private void setAppInfo(AppInfo.Builder value) {
            appInfo_ = (AppInfo) value.build();
            bitField |= 0x00000010;
        }

        public NetworkInfo getNetworkInfo() {
            return networkInfo_ == null ? NetworkInfo.getDefaultInstance() : networkInfo_;
        }
        private void setNetworkInfo(NetworkInfo.Builder value) {
            networkInfo_ = (NetworkInfo) value.build();
            bitField |= 0x00000020;
        }

        /**
         * Returns the default ClientInfo when absent; bit 0x40 is raised only by parsing or
         * merging, since no setter for field 7 is defined on this type.
         */
        public ClientInfo getClientInfo() {
            return clientInfo_ == null ? ClientInfo.getDefaultInstance() : clientInfo_;
        }

        /**
         * Returns the default GeoLocation when field 9 is absent, so callers can read coordinates
         * without a null check.
         */
        public GeoLocation getGeoLocation() {
            return geoLocation_ == null ? GeoLocation.getDefaultInstance() : geoLocation_;
        }

        /**
         * Returns the default TrackingUrls when field 10 is absent; its lists are then empty and
         * immutable.
         */
        public TrackingUrls getTrackingUrls() {
            return trackingUrls_ == null ? TrackingUrls.getDefaultInstance() : trackingUrls_;
        }

        /**
         * Starts from the shared default, so all required fields begin absent and build fails
         * until setAdId, setDimension, setSessionId and setPlacement have been called.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Builder whose setters cover fields 1 to 6; calling build checks the four required fields
         * through the IS_INITIALIZED case.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        AdResponse, Builder> implements
                AdResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setAdId(com.google.protobuf.ByteString value) {
                copyOnWrite();
                ((AdResponse) instance).setAdId(value);
                return this;
            }

            public Builder setDimension(Dimension.Builder value) {
                copyOnWrite();
                ((AdResponse) instance).setDimension(value);
                return this;
            }

            public Builder setSessionId(com.google.protobuf.ByteString value) {
                copyOnWrite();
                ((AdResponse) instance).setSessionId(value);
                return this;
            }

            /**
             * The passed builder is built inside the private setter after copyOnWrite, so an
             * incomplete placement throws only after this builder has made its private copy.
             */
            public Builder setPlacement(AdPlacement.Builder value) {
                copyOnWrite();
                ((AdResponse) instance).setPlacement(value);
                return this;
            }

            public Builder setAppInfo(AppInfo.Builder value) {
                copyOnWrite();
                ((AdResponse) instance).setAppInfo(value);
                return this;
            }

            public Builder setNetworkInfo(NetworkInfo.Builder value) {
                copyOnWrite();
                ((AdResponse) instance).setNetworkInfo(value);
                return this;
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AdResponse();
                }
                // Checks required fields in order: ad id, dimension, session id, placement, then
                // the placement's own required id. For example, a message with everything but
                // session id stops at the third check and returns null.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    // arg0 is a Boolean telling whether the result may be cached; when false the
                    // check is repeated on every call.
                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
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
                    // Recursing into the placement means an AdResponse with a placement present
                    // but lacking its own id is still reported incomplete.
                    if (!getPlacement().isInitialized()) {
                        if (shouldMemoize) {
                            memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    // Only after every check passes is 1 cached; the earlier branches cache 0, so
                    // the answer is settled after the first memoized call.
                    if (shouldMemoize) {
                        memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                // Freezes both repeated fields so a finished message's lists reject changes; the
                // singular fields need no freezing.
                case MAKE_IMMUTABLE: {
                    campaigns_.makeImmutable();
                    clientInfos_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                    AdResponse other = (AdResponse) arg1;
                    adId_ = visitor.visitByteString(
                            hasAdId(), adId_,
                            other.hasAdId(), other.adId_);
                    dimension_ = visitor.visitMessage(
                            dimension_, other.dimension_);
                    sessionId_ = visitor.visitByteString(
                            hasSessionId(), sessionId_,
                            other.hasSessionId(), other.sessionId_);
                    placement_ = visitor.visitMessage(
                            placement_, other.placement_);
                    appInfo_ = visitor.visitMessage(
                            appInfo_, other.appInfo_);
                    networkInfo_ = visitor.visitMessage(
                            networkInfo_, other.networkInfo_);
                    clientInfo_ = visitor.visitMessage(
                            clientInfo_, other.clientInfo_);
                    // For a merge, visitList appends the other message's elements after ours, so
                    // merging two responses with 2 and 3 campaigns yields 5.
                    campaigns_ = visitor.visitList(
                            campaigns_, other.campaigns_);
                    geoLocation_ = visitor.visitMessage(
                            geoLocation_, other.geoLocation_);
                    trackingUrls_ = visitor.visitMessage(
                            trackingUrls_, other.trackingUrls_);
                    clientInfos_ = visitor.visitList(
                            clientInfos_, other.clientInfos_);
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 length-delimited; a second ad id replaces the
                                // first.
                                case 10: {
                                    bitField |= 0x00000001;
                                    adId_ = input.readBytes();
                                    break;
                                }
                                // Tag 18 is field 2; an already present dimension is merged with
                                // the new one instead of replaced, the same pattern used for
                                // fields 4 to 7, 9 and 10 below.
                                case 18: {
                                    Dimension.Builder subBuilder = null;
                                    if (((bitField & 0x00000002) ==
                                            0x00000002)) {
                                        subBuilder = dimension_.toBuilder();
                                    }
                                    dimension_ = input.readMessage(
                                            Dimension.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(dimension_);
                                        dimension_ = (Dimension) subBuilder.buildPartial();
                                    }
                                    bitField |= 0x00000002;
                                    break;
                                }
                                case 26: {
                                    bitField |= 0x00000004;
                                    sessionId_ = input.readBytes();
                                    break;
                                }
                                // Tag 34 is field 4, the placement; merging through buildPartial
                                // does not enforce the placement id here, which IS_INITIALIZED
                                // checks later.
                                case 34: {
                                    AdPlacement.Builder subBuilder = null;
                                    if (((bitField & 0x00000008) ==
                                            0x00000008)) {
                                        subBuilder = placement_.toBuilder();
                                    }
                                    placement_ = input.readMessage(
                                            AdPlacement.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(placement_);
                                        placement_ = (AdPlacement) subBuilder.buildPartial();
                                    }
                                    bitField |= 0x00000008;
                                    break;
                                }
                                case 42: {
                                    AppInfo.Builder subBuilder = null;
                                    if (((bitField & 0x00000010) ==
                                            0x00000010)) {
                                        subBuilder = appInfo_.toBuilder();
                                    }
                                    appInfo_ = input.readMessage(
                                            AppInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(appInfo_);
                                        appInfo_ = (AppInfo) subBuilder.buildPartial();
                                    }
                                    bitField |= 0x00000010;
                                    break;
                                }
                                case 50: {
                                    NetworkInfo.Builder subBuilder = null;
                                    if (((bitField & 0x00000020) ==
                                            0x00000020)) {
                                        subBuilder = networkInfo_.toBuilder();
                                    }
                                    networkInfo_ = input.readMessage(
                                            NetworkInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(networkInfo_);
                                        networkInfo_ = (NetworkInfo) subBuilder.buildPartial();
                                    }
                                    bitField |= 0x00000020;
                                    break;
                                }
                                // Tag 58 is field 7; bit 0x40 set here is the only way clientInfo_
                                // becomes present on this type.
                                case 58: {
                                    ClientInfo.Builder subBuilder = null;
                                    if (((bitField & 0x00000040) ==
                                            0x00000040)) {
                                        subBuilder = clientInfo_.toBuilder();
                                    }
                                    clientInfo_ = input.readMessage(
                                            ClientInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(clientInfo_);
                                        clientInfo_ = (ClientInfo) subBuilder.buildPartial();
                                    }
                                    bitField |= 0x00000040;
                                    break;
                                }
                                // Tag 66 is field 8; each occurrence appends one AdCampaign. The
                                // list is replaced by a mutable copy only when it is not
                                // modifiable, which is the case for the initial shared empty list.
                                case 66: {
                                    if (!campaigns_.isModifiable()) {
                                        campaigns_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(campaigns_);
                                    }
                                    campaigns_.add(
                                            input.readMessage(AdCampaign.parser(), extensionRegistry));
                                    break;
                                }
                                // Tag 74 is field 9; a second location chunk merges into the
                                // first, so coordinates from one chunk and the system from another
                                // combine.
                                case 74: {
                                    GeoLocation.Builder subBuilder = null;
                                    if (((bitField & 0x00000080) ==
                                            0x00000080)) {
                                        subBuilder = geoLocation_.toBuilder();
                                    }
                                    geoLocation_ = input.readMessage(
                                            GeoLocation.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(geoLocation_);
                                        geoLocation_ = (GeoLocation) subBuilder.buildPartial();
                                    }
                                    bitField |= 0x00000080;
                                    break;
                                }
                                case 82: {
                                    TrackingUrls.Builder subBuilder = null;
                                    if (((bitField & 0x00000100) ==
                                            0x00000100)) {
                                        subBuilder = trackingUrls_.toBuilder();
                                    }
                                    trackingUrls_ = input.readMessage(
                                            TrackingUrls.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(trackingUrls_);
                                        trackingUrls_ = (TrackingUrls) subBuilder.buildPartial();
                                    }
                                    bitField |= 0x00000100;
                                    break;
                                }
                                // Tag 90 is field 11; every occurrence adds a separate ClientInfo
                                // element, unlike tag 58 which merges into one.
                                case 90: {
                                    if (!clientInfos_.isModifiable()) {
                                        clientInfos_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(clientInfos_);
                                    }
                                    clientInfos_.add(
                                            input.readMessage(ClientInfo.parser(), extensionRegistry));
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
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
                                        com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<AdResponse>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, adId_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.writeMessage(2, getDimension());
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, sessionId_);
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                // Field 4 is written only with bit 0x8 set; the required-field check is not
                // repeated here, so writeTo itself will serialize an incomplete message.
                output.writeMessage(4, getPlacement());
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                output.writeMessage(5, getAppInfo());
            }
            if (((bitField & 0x00000020) == 0x00000020)) {
                output.writeMessage(6, getNetworkInfo());
            }
            if (((bitField & 0x00000040) == 0x00000040)) {
                output.writeMessage(7, getClientInfo());
            }
            // Repeated fields are written as one tagged element per entry with no presence check;
            // an empty list writes nothing.
            for (int i = 0; i < campaigns_.size(); i++) {
                output.writeMessage(8, campaigns_.get(i));
            }
            if (((bitField & 0x00000080) == 0x00000080)) {
                output.writeMessage(9, getGeoLocation());
            }
            if (((bitField & 0x00000100) == 0x00000100)) {
                output.writeMessage(10, getTrackingUrls());
            }
            // Field 11 entries follow field 10, keeping output in ascending field order; each
            // entry is length-prefixed.
            for (int i = 0; i < clientInfos_.size(); i++) {
                output.writeMessage(11, clientInfos_.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(1, adId_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, getDimension());
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(3, sessionId_);
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(4, getPlacement());
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(5, getAppInfo());
            }
            if (((bitField & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(6, getNetworkInfo());
            }
            if (((bitField & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(7, getClientInfo());
            }
            // Each campaign adds its tag byte, length prefix and body; two campaigns of 10 bytes
            // each add 2 × (1 + 1 + 10) = 24.
            for (int i = 0; i < campaigns_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(8, campaigns_.get(i));
            }
            if (((bitField & 0x00000080) == 0x00000080)) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(9, getGeoLocation());
            }
            if (((bitField & 0x00000100) == 0x00000100)) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(10, getTrackingUrls());
            }
            for (int i = 0; i < clientInfos_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(11, clientInfos_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        private static volatile com.google.protobuf.Parser<AdResponse> PARSER;
        private static final AdResponse DEFAULT_INSTANCE;
        static {
            // Shared empty response; newBuilder starts from it, and its frozen lists are the
            // starting point that parsing copies before adding.
            DEFAULT_INSTANCE = new AdResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }
    }


    public interface TrackingUrlsOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Message with one optional landing URL (field 1) and three repeated byte-string lists, fields
     * 2 to 4. AdResponse embeds it as field 10.
     */
    public static final class TrackingUrls extends
            com.google.protobuf.GeneratedMessageLite<
                    TrackingUrls, TrackingUrls.Builder> implements
            TrackingUrlsOrBuilder {
        private TrackingUrls() {
        }
        private int bitField;
        private com.google.protobuf.ByteString landingUrl_ = com.google.protobuf.ByteString.EMPTY;
        /**
         * Each list starts as the shared empty list and is copied to a mutable one on the first
         * parsed element.
         */
        private com.google.protobuf.Internal.ProtobufList<com.google.protobuf.ByteString> impressionUrls_ = emptyProtobufList();
        private com.google.protobuf.Internal.ProtobufList<com.google.protobuf.ByteString> clickUrls_ = emptyProtobufList();
        private com.google.protobuf.Internal.ProtobufList<com.google.protobuf.ByteString> playUrls_ = emptyProtobufList();

        public boolean hasLandingUrl() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        /**
         * Returns the stored list itself rather than a copy; once the message is made immutable
         * the list rejects modification.
         */
        public List<com.google.protobuf.ByteString>
        getImpressionUrlsList() {
            return impressionUrls_;
        }

        public List<com.google.protobuf.ByteString>
        getClickUrlsList() {
            return clickUrls_;
        }

        public List<com.google.protobuf.ByteString>
        getPlayUrlsList() {
            return playUrls_;
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        TrackingUrls, Builder> implements
                TrackingUrlsOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TrackingUrls();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes all three lists; the landing URL is a single immutable ByteString
                    // and needs no step.
                    impressionUrls_.makeImmutable();
                    clickUrls_.makeImmutable();
                    playUrls_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                    TrackingUrls other = (TrackingUrls) arg1;
                    landingUrl_ = visitor.visitByteString(
                            hasLandingUrl(), landingUrl_,
                            other.hasLandingUrl(), other.landingUrl_);
                    // Under the merge visitor each list is extended with the other's entries,
                    // preserving order: ours first, then theirs.
                    impressionUrls_ = visitor.visitList(
                            impressionUrls_, other.impressionUrls_);
                    clickUrls_ = visitor.visitList(
                            clickUrls_, other.clickUrls_);
                    playUrls_ = visitor.visitList(
                            playUrls_, other.playUrls_);
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    bitField |= 0x00000001;
                                    landingUrl_ = input.readBytes();
                                    break;
                                }
                                // Tag 18 is field 2; each occurrence appends one URL, so a stream
                                // with three tag-18 entries yields a list of three.
                                case 18: {
                                    if (!impressionUrls_.isModifiable()) {
                                        impressionUrls_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(impressionUrls_);
                                    }
                                    impressionUrls_.add(input.readBytes());
                                    break;
                                }
                                // Tag 26 is field 3, appended the same way; order of arrival is
                                // kept.
                                case 26: {
                                    if (!clickUrls_.isModifiable()) {
                                        clickUrls_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(clickUrls_);
                                    }
                                    clickUrls_.add(input.readBytes());
                                    break;
                                }
                                // Tag 34 is field 4; duplicate URLs are not removed, each
                                // occurrence is added.
                                case 34: {
                                    if (!playUrls_.isModifiable()) {
                                        playUrls_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(playUrls_);
                                    }
                                    playUrls_.add(input.readBytes());
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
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
                                        com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<TrackingUrls>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, landingUrl_);
            }
            // Each URL is written under its own tag, in list order, which the parser above reads
            // back in the same order.
            for (int i = 0; i < impressionUrls_.size(); i++) {
                output.writeBytes(2, impressionUrls_.get(i));
            }
            for (int i = 0; i < clickUrls_.size(); i++) {
                output.writeBytes(3, clickUrls_.get(i));
            }
            for (int i = 0; i < playUrls_.size(); i++) {
                output.writeBytes(4, playUrls_.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(1, landingUrl_);
            }
            {
                // Per-element data size counts the length varint plus bytes; three 20-byte URLs
                // give 3 × 21 = 63, and the one-byte tags below raise the total to 66.
                int dataSize = 0;
                for (int i = 0; i < impressionUrls_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream.computeBytesSizeNoTag(impressionUrls_.get(i));
                }
                size += dataSize;
                // one tag byte per element
                size += 1 * getImpressionUrlsList().size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < clickUrls_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream.computeBytesSizeNoTag(clickUrls_.get(i));
                }
                size += dataSize;
                // Same one-byte tag per entry as field 2, since field numbers up to 15 fit in a
                // single tag byte; two 130-byte click URLs give 2 × (2 + 130) + 2 = 266.
                size += 1 * getClickUrlsList().size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < playUrls_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream.computeBytesSizeNoTag(playUrls_.get(i));
                }
                size += dataSize;
                // Field 4 follows the same rule; an empty list adds 0 for both data and tags.
                size += 1 * getPlayUrlsList().size();
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        private static volatile com.google.protobuf.Parser<TrackingUrls> PARSER;
        private static final TrackingUrls DEFAULT_INSTANCE;
        static {
            // Shared empty value returned by AdResponse.getTrackingUrls when field 10 is absent.
            DEFAULT_INSTANCE = new TrackingUrls();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static TrackingUrls getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<TrackingUrls> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    public interface AdCampaignOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Campaign entry with a byte-string id (field 1) and a signed 32-bit priority (field 2).
     * AdResponse keeps any number of these in its field-8 list.
     */
    public static final class AdCampaign extends
            com.google.protobuf.GeneratedMessageLite<
                    AdCampaign, AdCampaign.Builder> implements
            AdCampaignOrBuilder {
        private AdCampaign() {
        }
        private int bitField;
        private com.google.protobuf.ByteString campaignId_ = com.google.protobuf.ByteString.EMPTY;
        /**
         * Stays 0 when absent; hasPriority is the only way to tell an absent priority from a
         * received 0.
         */
        private int priority_;

        public boolean hasCampaignId() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        public boolean hasPriority() {
            return ((bitField & 0x00000002) == 0x00000002);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        AdCampaign, Builder> implements
                AdCampaignOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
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
                    com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                    AdCampaign other = (AdCampaign) arg1;
                    campaignId_ = visitor.visitByteString(
                            hasCampaignId(), campaignId_,
                            other.hasCampaignId(), other.campaignId_);
                    // Merging takes the other priority only when its bit is set, so an absent
                    // priority in other leaves ours intact.
                    priority_ = visitor.visitInt(
                            hasPriority(), priority_,
                            other.hasPriority(), other.priority_);
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    bitField |= 0x00000001;
                                    campaignId_ = input.readBytes();
                                    break;
                                }
                                // Tag 16 is field 2 as a varint read with readInt32, so a negative
                                // priority round-trips correctly against writeInt32 below.
                                case 16: {
                                    bitField |= 0x00000002;
                                    priority_ = input.readInt32();
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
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
                                        com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<AdCampaign>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, campaignId_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                // A negative priority is sign-extended and written as 10 varint bytes; -1 costs 11
                // bytes with its tag, while 5 costs 2.
                output.writeInt32(2, priority_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(1, campaignId_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                // computeInt32Size mirrors writeInt32, giving 11 for any negative value and 1 +
                // varint length otherwise.
                size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, priority_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        private static volatile com.google.protobuf.Parser<AdCampaign> PARSER;
        private static final AdCampaign DEFAULT_INSTANCE;
        static {
            // Shared empty campaign that the parser copies for each new element.
            DEFAULT_INSTANCE = new AdCampaign();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Parser used by AdResponse's tag-66 branch to read each campaign element.
         */
        public static com.google.protobuf.Parser<AdCampaign> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    public interface VideoAdEventListOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Pairs one video event kind (field 1, an enum) with a list of URLs (field 2). AdItem keeps
     * any number of these in its field-7 list.
     */
    public static final class VideoAdEventList extends
            com.google.protobuf.GeneratedMessageLite<
                    VideoAdEventList, VideoAdEventList.Builder> implements
            VideoAdEventListOrBuilder {
        private VideoAdEventList() {
        }
        private int bitField;
        /**
         * Defaults to 1, the number of VIDEO_AD_START, though hasEvent stays false and nothing is
         * written until a recognized value is parsed or merged.
         */
        private int event_ = 1;
        private com.google.protobuf.Internal.ProtobufList<com.google.protobuf.ByteString> urls_ = emptyProtobufList();

        public boolean hasEvent() {
            return ((bitField & 0x00000001) == 0x00000001);
        }

        /**
         * Returns the stored list itself; after parsing completes it is frozen along with the
         * message.
         */
        public List<com.google.protobuf.ByteString>
        getUrlsList() {
            return urls_;
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        VideoAdEventList, Builder> implements
                VideoAdEventListOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new VideoAdEventList();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the URL list; event_ is a primitive and needs no step.
                    urls_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                    VideoAdEventList other = (VideoAdEventList) arg1;
                    event_ = visitor.visitInt(
                            hasEvent(), event_,
                            other.hasEvent(), other.event_);
                    // For a merge, the other side's URLs are appended after ours, so two lists of
                    // 2 URLs merge into 4.
                    urls_ = visitor.visitList(
                            urls_, other.urls_);
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // An unknown event number is passed to super.mergeVarintField(1, rawValue), and
                                // event_ keeps its default of 1.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    VideoAdEvent value = VideoAdEvent.forNumber(rawValue);
                                    if (value == null) {
                                        // keep unrecognized enum numbers as unknown fields
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        bitField |= 0x00000001;
                                        event_ = rawValue;
                                    }
                                    break;
                                }
                                // Tag 18 is field 2; each occurrence appends one URL in arrival
                                // order.
                                case 18: {
                                    if (!urls_.isModifiable()) {
                                        urls_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(urls_);
                                    }
                                    urls_.add(input.readBytes());
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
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
                                        com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<VideoAdEventList>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                // The event is written only with bit 0x1 set, so an event list parsed with an
                // unrecognized number emits that number only through unknownFields.
                output.writeEnum(1, event_);
            }
            // URLs are written one tagged element each, in stored order, after the event field.
            for (int i = 0; i < urls_.size(); i++) {
                output.writeBytes(2, urls_.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, event_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < urls_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream.computeBytesSizeNoTag(urls_.get(i));
                }
                size += dataSize;
                // one tag byte per element
                size += 1 * getUrlsList().size();
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        private static volatile com.google.protobuf.Parser<VideoAdEventList> PARSER;
        private static final VideoAdEventList DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new VideoAdEventList();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static com.google.protobuf.Parser<VideoAdEventList> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Video event kinds numbered 1 to 4; VideoAdEventList holds the number in event_.
         */
        public enum VideoAdEvent implements com.google.protobuf.Internal.EnumLite {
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

            /**
             * Returns null for numbers outside 1 to 4; for example 0 or 5 is kept as unknown field
             * 1 by VideoAdEventList's parser.
             */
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

            public static com.google.protobuf.Internal.EnumLiteMap<VideoAdEvent>
            internalGetValueMap() {
                return internalValueMap;
            }

            private static final com.google.protobuf.Internal.EnumLiteMap<
                    VideoAdEvent> internalValueMap =
                    new com.google.protobuf.Internal.EnumLiteMap<VideoAdEvent>() {
                    public VideoAdEvent findValueByNumber(int number) {
                        return VideoAdEvent.forNumber(number);
                    }
                };


            private final int value;

            private VideoAdEvent(int value) {
                this.value = value;
            }
        }
    }


    public interface AdMaterialOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Describes one ad asset: media type, URL, two URL lists, a checksum field, four unsigned
     * sizes and a preview field. AdItem holds a list of these as its field 5; field numbers jump
     * from 2 to 5, and any other tag, such as 26 for field 3, is kept as unknown.
     */
    public static final class AdMaterial extends
            com.google.protobuf.GeneratedMessageLite<
                    AdMaterial, AdMaterial.Builder> implements
            AdMaterialOrBuilder {
        private AdMaterial() {
        }
        /**
         * Presence bits cover only the eight singular fields, so they do not follow field numbers:
         * field 7 uses 0x4, field 8 uses 0x8, and field 12 uses 0x80.
         */
        private int bitField;
        /**
         * Defaults to 1, the number of VIDEO, so getType returns VIDEO for an unset type as well
         * as for an unrecognized one.
         */
        private int type_ = 1;
        private com.google.protobuf.ByteString url_ = com.google.protobuf.ByteString.EMPTY;
        private com.google.protobuf.Internal.ProtobufList<com.google.protobuf.ByteString> thirdPartyUrls_ = emptyProtobufList();
        private com.google.protobuf.Internal.ProtobufList<com.google.protobuf.ByteString> clickUrls_ = emptyProtobufList();
        private com.google.protobuf.ByteString md5_ = com.google.protobuf.ByteString.EMPTY;
        private int width_;
        private int height_;
        private int bitrate_;
        private int fileSize_;
        private com.google.protobuf.ByteString preview_ = com.google.protobuf.ByteString.EMPTY;

        public boolean hasType() {
            return ((bitField & 0x00000001) == 0x00000001);
        }
        /**
         * Maps the stored number through MediaType.forNumber and falls back to VIDEO when that
         * returns null, so this getter never returns null; use hasType to learn whether a type was
         * received.
         */
        public MediaType getType() {
            MediaType result = MediaType.forNumber(type_);
            return result == null ? MediaType.VIDEO : result;
        }

        public boolean hasUrl() {
            return ((bitField & 0x00000002) == 0x00000002);
        }

        public List<com.google.protobuf.ByteString>
        getThirdPartyUrlsList() {
            return thirdPartyUrls_;
        }

        public List<com.google.protobuf.ByteString>
        getClickUrlsList() {
            return clickUrls_;
        }
        /**
         * Reports the size of the field-6 list; combine with getClickUrls for indexed access.
         */
        public int getClickUrlsCount() {
            return clickUrls_.size();
        }
        /**
         * Returns the element at index from the stored list; an index outside 0 to count-1 throws
         * the list's IndexOutOfBoundsException.
         */
        public com.google.protobuf.ByteString getClickUrls(int index) {
            return clickUrls_.get(index);
        }

        public boolean hasMd5() {
            return ((bitField & 0x00000004) == 0x00000004);
        }
        /**
         * Returns the empty ByteString when field 7 was not received; hasMd5 separates that from a
         * received empty value.
         */
        public com.google.protobuf.ByteString getMd5() {
            return md5_;
        }

        public boolean hasWidth() {
            return ((bitField & 0x00000008) == 0x00000008);
        }
        /**
         * Returns 0 when field 8 is absent, the same as a received 0; getHeight and getBitrate
         * below behave the same with their own bits.
         */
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
                com.google.protobuf.GeneratedMessageLite.Builder<
                        AdMaterial, Builder> implements
                AdMaterialOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AdMaterial();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes both URL lists; the remaining fields are primitives or immutable
                    // ByteStrings.
                    thirdPartyUrls_.makeImmutable();
                    clickUrls_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                    AdMaterial other = (AdMaterial) arg1;
                    // Ten fields are visited in field order; for a merge each singular field is
                    // taken from other when its bit is set there, and the two lists are
                    // concatenated.
                    type_ = visitor.visitInt(
                            hasType(), type_,
                            other.hasType(), other.type_);
                    url_ = visitor.visitByteString(
                            hasUrl(), url_,
                            other.hasUrl(), other.url_);
                    thirdPartyUrls_ = visitor.visitList(
                            thirdPartyUrls_, other.thirdPartyUrls_);
                    clickUrls_ = visitor.visitList(
                            clickUrls_, other.clickUrls_);
                    md5_ = visitor.visitByteString(
                            hasMd5(), md5_,
                            other.hasMd5(), other.md5_);
                    width_ = visitor.visitInt(
                            hasWidth(), width_,
                            other.hasWidth(), other.width_);
                    height_ = visitor.visitInt(
                            hasHeight(), height_,
                            other.hasHeight(), other.height_);
                    bitrate_ = visitor.visitInt(
                            hasBitrate(), bitrate_,
                            other.hasBitrate(), other.bitrate_);
                    fileSize_ = visitor.visitInt(
                            hasFileSize(), fileSize_,
                            other.hasFileSize(), other.fileSize_);
                    preview_ = visitor.visitByteString(
                            hasPreview(), preview_,
                            other.hasPreview(), other.preview_);
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is field 1; only 1 and 2 are recognized, anything else is
                                // kept as unknown field 1 and type_ remains at its default of 1.
                                case 8: {
                                    int rawValue = input.readEnum();
                                    MediaType value = MediaType.forNumber(rawValue);
                                    if (value == null) {
                                        // keep unrecognized enum numbers as unknown fields
                                        super.mergeVarintField(1, rawValue);
                                    } else {
                                        bitField |= 0x00000001;
                                        type_ = rawValue;
                                    }
                                    break;
                                }
                                case 18: {
                                    bitField |= 0x00000002;
                                    url_ = input.readBytes();
                                    break;
                                }
                                // Tag 42 is field 5 length-delimited (5 times 8 plus 2); each
                                // occurrence appends one third-party URL.
                                case 42: {
                                    if (!thirdPartyUrls_.isModifiable()) {
                                        thirdPartyUrls_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(thirdPartyUrls_);
                                    }
                                    thirdPartyUrls_.add(input.readBytes());
                                    break;
                                }
                                // Tag 50 is field 6; click URLs are appended in arrival order
                                // without removing duplicates.
                                case 50: {
                                    if (!clickUrls_.isModifiable()) {
                                        clickUrls_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(clickUrls_);
                                    }
                                    clickUrls_.add(input.readBytes());
                                    break;
                                }
                                // Tag 58 is field 7 and raises bit 0x4, not 0x40, because presence
                                // bits are counted over singular fields only.
                                case 58: {
                                    bitField |= 0x00000004;
                                    md5_ = input.readBytes();
                                    break;
                                }
                                // Tags 64, 72, 80 and 88 are fields 8 to 11 as varints, each
                                // stored as unsigned 32-bit; values above the int range appear
                                // negative in Java.
                                case 64: {
                                    bitField |= 0x00000008;
                                    width_ = input.readUInt32();
                                    break;
                                }
                                case 72: {
                                    bitField |= 0x00000010;
                                    height_ = input.readUInt32();
                                    break;
                                }
                                case 80: {
                                    bitField |= 0x00000020;
                                    bitrate_ = input.readUInt32();
                                    break;
                                }
                                case 88: {
                                    bitField |= 0x00000040;
                                    fileSize_ = input.readUInt32();
                                    break;
                                }
                                // Tag 98 is field 12 (12 times 8 plus 2), the last field, and
                                // raises bit 0x80.
                                case 98: {
                                    bitField |= 0x00000080;
                                    preview_ = input.readBytes();
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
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
                                        com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<AdMaterial>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeEnum(1, type_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, url_);
            }
            // Lists are written between field 2 and field 7 so the output keeps ascending field
            // numbers.
            for (int i = 0; i < thirdPartyUrls_.size(); i++) {
                output.writeBytes(5, thirdPartyUrls_.get(i));
            }
            for (int i = 0; i < clickUrls_.size(); i++) {
                output.writeBytes(6, clickUrls_.get(i));
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.writeBytes(7, md5_);
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                // writeUInt32 treats the int as unsigned, so a negative stored value takes 5
                // varint bytes rather than 10.
                output.writeUInt32(8, width_);
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                output.writeUInt32(9, height_);
            }
            if (((bitField & 0x00000020) == 0x00000020)) {
                output.writeUInt32(10, bitrate_);
            }
            if (((bitField & 0x00000040) == 0x00000040)) {
                output.writeUInt32(11, fileSize_);
            }
            if (((bitField & 0x00000080) == 0x00000080)) {
                output.writeBytes(12, preview_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, type_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(2, url_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < thirdPartyUrls_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream.computeBytesSizeNoTag(thirdPartyUrls_.get(i));
                }
                size += dataSize;
                // one tag byte per element
                size += 1 * getThirdPartyUrlsList().size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < clickUrls_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream.computeBytesSizeNoTag(clickUrls_.get(i));
                }
                size += dataSize;
                size += 1 * getClickUrlsList().size();
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(7, md5_);
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                // A width of 1280 needs 11 bits, so 2 varint bytes plus the tag add 3.
                size += com.google.protobuf.CodedOutputStream.computeUInt32Size(8, width_);
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream.computeUInt32Size(9, height_);
            }
            if (((bitField & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream.computeUInt32Size(10, bitrate_);
            }
            if (((bitField & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream.computeUInt32Size(11, fileSize_);
            }
            if (((bitField & 0x00000080) == 0x00000080)) {
                // A 1000-byte preview costs 1 tag byte, 2 length bytes and the 1000 data bytes,
                // 1003 in all.
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(12, preview_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        private static volatile com.google.protobuf.Parser<AdMaterial> PARSER;
        private static final AdMaterial DEFAULT_INSTANCE;
        static {
            // Shared empty material copied by the parser for every element of AdItem's materials
            // list.
            DEFAULT_INSTANCE = new AdMaterial();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Parser called by AdItem's tag-42 branch to read each material.
         */
        public static com.google.protobuf.Parser<AdMaterial> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    public interface AdPlacementOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Placement message whose byte-string field 1 is required; fields 2 and 3 are optional
     * unsigned counts. AdResponse requires a complete placement as its field 4.
     */
    public static final class AdPlacement extends
            com.google.protobuf.GeneratedMessageLite<
                    AdPlacement, AdPlacement.Builder> implements
            AdPlacementOrBuilder {
        private AdPlacement() {
        }
        private int bitField;
        /**
         * Caches the result of the placement-id check so AdResponse's recursive isInitialized call
         * does not repeat it once memoized.
         */
        private byte memoizedIsInitialized = -1;
        private com.google.protobuf.ByteString placementId_ = com.google.protobuf.ByteString.EMPTY;
        /**
         * Both fields hold unsigned 32-bit values read with readUInt32; they stay 0 when absent
         * and are fed only by parsing or merging.
         */
        private int adCount_;
        private int position_;

        public boolean hasPlacementId() {
            return ((bitField & 0x00000001) == 0x00000001);
        }
        /**
         * Rejects null so placementId_ never holds null; setting even an empty value satisfies the
         * required-field check, which tests presence only.
         */
        private void setPlacementId(
                com.google.protobuf.ByteString value) {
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
                com.google.protobuf.GeneratedMessageLite.Builder<
                        AdPlacement, Builder> implements
                AdPlacementOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Builder setter for the one required field; without calling it, build on this builder
             * fails the initialization check.
             */
            public Builder setPlacementId(com.google.protobuf.ByteString value) {
                copyOnWrite();
                ((AdPlacement) instance).setPlacementId(value);
                return this;
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AdPlacement();
                }
                // A placement counts as complete exactly when bit 0x1 is set; for example a
                // placement with only fields 2 and 3 returns null here and is cached as 0 if
                // memoization is allowed.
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
                    com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                    AdPlacement other = (AdPlacement) arg1;
                    placementId_ = visitor.visitByteString(
                            hasPlacementId(), placementId_,
                            other.hasPlacementId(), other.placementId_);
                    adCount_ = visitor.visitInt(
                            hasAdCount(), adCount_,
                            other.hasAdCount(), other.adCount_);
                    position_ = visitor.visitInt(
                            hasPosition(), position_,
                            other.hasPosition(), other.position_);
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1, the required id; receiving it in any chunk of
                                // the stream satisfies the check.
                                case 10: {
                                    bitField |= 0x00000001;
                                    placementId_ = input.readBytes();
                                    break;
                                }
                                // Tags 16 and 24 are fields 2 and 3 as varints; out-of-range
                                // unsigned values are stored as negative ints.
                                case 16: {
                                    bitField |= 0x00000002;
                                    adCount_ = input.readUInt32();
                                    break;
                                }
                                case 24: {
                                    bitField |= 0x00000004;
                                    position_ = input.readUInt32();
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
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
                                        com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<AdPlacement>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, placementId_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                // writeUInt32 mirrors readUInt32, so any stored int round-trips unchanged.
                output.writeUInt32(2, adCount_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.writeUInt32(3, position_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(1, placementId_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream.computeUInt32Size(2, adCount_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream.computeUInt32Size(3, position_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        private static volatile com.google.protobuf.Parser<AdPlacement> PARSER;
        private static final AdPlacement DEFAULT_INSTANCE;
        static {
            // Shared empty placement returned by AdResponse.getPlacement when field 4 is absent;
            // it is not initialized because its id is missing.
            DEFAULT_INSTANCE = new AdPlacement();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static AdPlacement getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Builders from this start incomplete; call setPlacementId before passing one to
         * AdResponse.Builder.setPlacement.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Parser called by AdResponse's tag-34 branch for each placement chunk.
         */
        public static com.google.protobuf.Parser<AdPlacement> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    public interface AdResultOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Result message with a required id (field 1) and required timestamp (field 2), plus a
     * version, a list of AdItem entries, a status and three more byte-string fields. It is read
     * from a stream through parseFrom.
     */
    public static final class AdResult extends
            com.google.protobuf.GeneratedMessageLite<
                    AdResult, AdResult.Builder> implements
            AdResultOrBuilder {
        private AdResult() {
        }
        private int bitField;
        /**
         * Caches whether id and timestamp are both present: -1 unknown, 0 missing one, 1 both
         * present.
         */
        private byte memoizedIsInitialized = -1;
        private com.google.protobuf.ByteString id_ = com.google.protobuf.ByteString.EMPTY;
        /**
         * Holds an unsigned 64-bit value in a signed long, so values above the long range read
         * back negative.
         */
        private long timestamp_;
        private com.google.protobuf.ByteString version_ = com.google.protobuf.ByteString.EMPTY;
        private com.google.protobuf.Internal.ProtobufList<AdItem> ads_ = emptyProtobufList();
        private int status_;
        private com.google.protobuf.ByteString payload_ = com.google.protobuf.ByteString.EMPTY;
        private com.google.protobuf.ByteString extra_ = com.google.protobuf.ByteString.EMPTY;
        private com.google.protobuf.ByteString token_ = com.google.protobuf.ByteString.EMPTY;

        /**
         * Parses the whole stream with the shared default instance as prototype, then rejects a
         * result lacking id or timestamp with an InvalidProtocolBufferException; I/O failures
         * surface as IOException.
         */
        public static AdResult parseFrom(InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public boolean hasId() {
            return ((bitField & 0x00000001) == 0x00000001);
        }
        /**
         * Returns the empty ByteString when field 1 is absent, which parseFrom never lets reach a
         * caller.
         */
        public com.google.protobuf.ByteString getId() {
            return id_;
        }

        public boolean hasTimestamp() {
            return ((bitField & 0x00000002) == 0x00000002);
        }
        /**
         * Returns 0 when field 2 is absent; a result from parseFrom always has it present.
         */
        public long getTimestamp() {
            return timestamp_;
        }

        public boolean hasVersion() {
            return ((bitField & 0x00000004) == 0x00000004);
        }

        /**
         * Returns the stored list of AdItem entries in the order they appeared in the stream;
         * after parsing it is frozen.
         */
        public List<AdItem> getAdsList() {
            return ads_;
        }

        public boolean hasStatus() {
            return ((bitField & 0x00000008) == 0x00000008);
        }

        public boolean hasPayload() {
            return ((bitField & 0x00000010) == 0x00000010);
        }
        /**
         * Returns the raw bytes of field 6 without decoding; empty when absent, so check
         * hasPayload to tell that from a received empty value.
         */
        public com.google.protobuf.ByteString getPayload() {
            return payload_;
        }

        public boolean hasExtra() {
            return ((bitField & 0x00000020) == 0x00000020);
        }

        public boolean hasToken() {
            return ((bitField & 0x00000040) == 0x00000040);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        AdResult, Builder> implements
                AdResultOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AdResult();
                }
                // Initialization requires exactly two fields; the AdItem entries are not checked
                // because AdItem has no required fields.
                case IS_INITIALIZED: {
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1) return DEFAULT_INSTANCE;
                    if (isInitialized == 0) return null;

                    boolean shouldMemoize = ((Boolean) arg0).booleanValue();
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
                    // Freezes the AdItem list; the other fields are primitives or ByteStrings.
                    ads_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                    AdResult other = (AdResult) arg1;
                    id_ = visitor.visitByteString(
                            hasId(), id_,
                            other.hasId(), other.id_);
                    // visitLong follows the same rule as the int fields: for a merge, the other
                    // side's timestamp replaces ours when present there.
                    timestamp_ = visitor.visitLong(
                            hasTimestamp(), timestamp_,
                            other.hasTimestamp(), other.timestamp_);
                    version_ = visitor.visitByteString(
                            hasVersion(), version_,
                            other.hasVersion(), other.version_);
                    // Merging appends the other result's items after ours.
                    ads_ = visitor.visitList(
                            ads_, other.ads_);
                    status_ = visitor.visitInt(
                            hasStatus(), status_,
                            other.hasStatus(), other.status_);
                    payload_ = visitor.visitByteString(
                            hasPayload(), payload_,
                            other.hasPayload(), other.payload_);
                    extra_ = visitor.visitByteString(
                            hasExtra(), extra_,
                            other.hasExtra(), other.extra_);
                    token_ = visitor.visitByteString(
                            hasToken(), token_,
                            other.hasToken(), other.token_);
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    bitField |= 0x00000001;
                                    id_ = input.readBytes();
                                    break;
                                }
                                // Tag 16 is field 2 read as an unsigned 64-bit varint, up to 10
                                // bytes long.
                                case 16: {
                                    bitField |= 0x00000002;
                                    timestamp_ = input.readUInt64();
                                    break;
                                }
                                case 26: {
                                    bitField |= 0x00000004;
                                    version_ = input.readBytes();
                                    break;
                                }
                                // Tag 34 is field 4; each occurrence parses one AdItem with its
                                // own nested parser and appends it.
                                case 34: {
                                    if (!ads_.isModifiable()) {
                                        ads_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(ads_);
                                    }
                                    ads_.add(
                                            input.readMessage(AdItem.parser(), extensionRegistry));
                                    break;
                                }
                                // Tag 40 is field 5, the status, read as unsigned 32-bit and
                                // raising bit 0x8.
                                case 40: {
                                    bitField |= 0x00000008;
                                    status_ = input.readUInt32();
                                    break;
                                }
                                // Tags 50, 58 and 66 are fields 6 to 8, each raw bytes with bits
                                // 0x10, 0x20 and 0x40.
                                case 50: {
                                    bitField |= 0x00000010;
                                    payload_ = input.readBytes();
                                    break;
                                }
                                case 58: {
                                    bitField |= 0x00000020;
                                    extra_ = input.readBytes();
                                    break;
                                }
                                case 66: {
                                    bitField |= 0x00000040;
                                    token_ = input.readBytes();
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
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
                                        com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<AdResult>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, id_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                // writeUInt64 matches readUInt64, so a negative long is written as a full 10-byte
                // varint and reads back as the same long.
                output.writeUInt64(2, timestamp_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, version_);
            }
            for (int i = 0; i < ads_.size(); i++) {
                output.writeMessage(4, ads_.get(i));
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                output.writeUInt32(5, status_);
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                output.writeBytes(6, payload_);
            }
            if (((bitField & 0x00000020) == 0x00000020)) {
                output.writeBytes(7, extra_);
            }
            if (((bitField & 0x00000040) == 0x00000040)) {
                output.writeBytes(8, token_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(1, id_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                // A timestamp of 1000000 needs 20 bits, hence 3 varint bytes, adding 4 with the
                // tag.
                size += com.google.protobuf.CodedOutputStream.computeUInt64Size(2, timestamp_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(3, version_);
            }
            // Each item adds its tag, length prefix and body; one item of 200 bytes adds 1 + 2 +
            // 200 = 203.
            for (int i = 0; i < ads_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(4, ads_.get(i));
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream.computeUInt32Size(5, status_);
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(6, payload_);
            }
            if (((bitField & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(7, extra_);
            }
            if (((bitField & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(8, token_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        private static volatile com.google.protobuf.Parser<AdResult> PARSER;
        private static final AdResult DEFAULT_INSTANCE;
        static {
            // Shared empty result used as the parsing prototype in parseFrom and by the lazily
            // created parser.
            DEFAULT_INSTANCE = new AdResult();
            DEFAULT_INSTANCE.makeImmutable();
        }
    }


    public interface AdItemOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * One ad entry: id, title, description and landing URL (fields 1 to 4), lists of materials,
     * impression URLs, video event lists and click URLs (fields 5 to 8), and an extra byte-string
     * field 9. AdResult holds these as its field-4 list.
     */
    public static final class AdItem extends
            com.google.protobuf.GeneratedMessageLite<
                    AdItem, AdItem.Builder> implements
            AdItemOrBuilder {
        private AdItem() {
        }
        /**
         * Five presence bits for the five singular fields; field 9 uses 0x10 because the four
         * lists in between take no bits.
         */
        private int bitField;
        private com.google.protobuf.ByteString adId_ = com.google.protobuf.ByteString.EMPTY;
        private com.google.protobuf.ByteString title_ = com.google.protobuf.ByteString.EMPTY;
        private com.google.protobuf.ByteString description_ = com.google.protobuf.ByteString.EMPTY;
        private com.google.protobuf.ByteString landingUrl_ = com.google.protobuf.ByteString.EMPTY;
        /**
         * Material entries in arrival order; each is a full AdMaterial parsed by its own parser.
         */
        private com.google.protobuf.Internal.ProtobufList<AdMaterial> materials_ = emptyProtobufList();
        private com.google.protobuf.Internal.ProtobufList<com.google.protobuf.ByteString> impressionUrls_ = emptyProtobufList();
        /**
         * Video event groups in arrival order; several groups may carry the same event number, as
         * nothing here merges them.
         */
        private com.google.protobuf.Internal.ProtobufList<VideoAdEventList> videoEvents_ = emptyProtobufList();
        private com.google.protobuf.Internal.ProtobufList<com.google.protobuf.ByteString> clickUrls_ = emptyProtobufList();
        private com.google.protobuf.ByteString extra_ = com.google.protobuf.ByteString.EMPTY;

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

        public List<com.google.protobuf.ByteString> getImpressionUrlsList() {
            return impressionUrls_;
        }
        /**
         * Count of field-6 URLs; zero when none were received, since the list is never null.
         */
        public int getImpressionUrlsCount() {
            return impressionUrls_.size();
        }

        public List<com.google.protobuf.ByteString> getClickUrlsList() {
            return clickUrls_;
        }
        public int getClickUrlsCount() {
            return clickUrls_.size();
        }

        public boolean hasExtra() {
            return ((bitField & 0x00000010) == 0x00000010);
        }
        /**
         * Returns the raw bytes of field 9; empty when absent, so hasExtra is needed to tell that
         * from a received empty value.
         */
        public com.google.protobuf.ByteString getExtra() {
            return extra_;
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        AdItem, Builder> implements
                AdItemOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AdItem();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes all four lists so a parsed item cannot be changed through its
                    // getters.
                    materials_.makeImmutable();
                    impressionUrls_.makeImmutable();
                    videoEvents_.makeImmutable();
                    clickUrls_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                    AdItem other = (AdItem) arg1;
                    adId_ = visitor.visitByteString(
                            hasAdId(), adId_,
                            other.hasAdId(), other.adId_);
                    title_ = visitor.visitByteString(
                            hasTitle(), title_,
                            other.hasTitle(), other.title_);
                    description_ = visitor.visitByteString(
                            hasDescription(), description_,
                            other.hasDescription(), other.description_);
                    landingUrl_ = visitor.visitByteString(
                            hasLandingUrl(), landingUrl_,
                            other.hasLandingUrl(), other.landingUrl_);
                    // For a merge each of the four lists gets the other side's entries appended
                    // after ours.
                    materials_ = visitor.visitList(
                            materials_, other.materials_);
                    impressionUrls_ = visitor.visitList(
                            impressionUrls_, other.impressionUrls_);
                    videoEvents_ = visitor.visitList(
                            videoEvents_, other.videoEvents_);
                    clickUrls_ = visitor.visitList(
                            clickUrls_, other.clickUrls_);
                    extra_ = visitor.visitByteString(
                            hasExtra(), extra_,
                            other.hasExtra(), other.extra_);
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tags 10, 18, 26 and 34 are fields 1 to 4, each raw bytes
                                // replacing any earlier occurrence.
                                case 10: {
                                    bitField |= 0x00000001;
                                    adId_ = input.readBytes();
                                    break;
                                }
                                case 18: {
                                    bitField |= 0x00000002;
                                    title_ = input.readBytes();
                                    break;
                                }
                                case 26: {
                                    bitField |= 0x00000004;
                                    description_ = input.readBytes();
                                    break;
                                }
                                case 34: {
                                    bitField |= 0x00000008;
                                    landingUrl_ = input.readBytes();
                                    break;
                                }
                                // Tag 42 is field 5; each occurrence parses and appends one
                                // AdMaterial, copying the list first if it is still the shared
                                // empty one.
                                case 42: {
                                    if (!materials_.isModifiable()) {
                                        materials_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(materials_);
                                    }
                                    materials_.add(
                                            input.readMessage(AdMaterial.parser(), extensionRegistry));
                                    break;
                                }
                                // Tag 50 is field 6; every impression URL is appended, duplicates
                                // included.
                                case 50: {
                                    if (!impressionUrls_.isModifiable()) {
                                        impressionUrls_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(impressionUrls_);
                                    }
                                    impressionUrls_.add(input.readBytes());
                                    break;
                                }
                                // Tag 58 is field 7; each occurrence appends one VideoAdEventList
                                // parsed with its own parser.
                                case 58: {
                                    if (!videoEvents_.isModifiable()) {
                                        videoEvents_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(videoEvents_);
                                    }
                                    videoEvents_.add(
                                            input.readMessage(VideoAdEventList.parser(), extensionRegistry));
                                    break;
                                }
                                // Tag 66 is field 8, the click URLs, appended in arrival order.
                                case 66: {
                                    if (!clickUrls_.isModifiable()) {
                                        clickUrls_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(clickUrls_);
                                    }
                                    clickUrls_.add(input.readBytes());
                                    break;
                                }
                                // Tag 74 is field 9 (9 times 8 plus 2) and raises bit 0x10.
                                case 74: {
                                    bitField |= 0x00000010;
                                    extra_ = input.readBytes();
                                    break;
                                }
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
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
                                        com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<AdItem>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, adId_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, title_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, description_);
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, landingUrl_);
            }
            // Materials are written as length-prefixed messages under field 5, one per entry,
            // after the four singular fields.
            for (int i = 0; i < materials_.size(); i++) {
                output.writeMessage(5, materials_.get(i));
            }
            for (int i = 0; i < impressionUrls_.size(); i++) {
                output.writeBytes(6, impressionUrls_.get(i));
            }
            for (int i = 0; i < videoEvents_.size(); i++) {
                output.writeMessage(7, videoEvents_.get(i));
            }
            for (int i = 0; i < clickUrls_.size(); i++) {
                output.writeBytes(8, clickUrls_.get(i));
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                output.writeBytes(9, extra_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(1, adId_);
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(2, title_);
            }
            if (((bitField & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(3, description_);
            }
            if (((bitField & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(4, landingUrl_);
            }
            // Two materials of 40 bytes each add 2 × (1 + 1 + 40) = 84.
            for (int i = 0; i < materials_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(5, materials_.get(i));
            }
            {
                int dataSize = 0;
                for (int i = 0; i < impressionUrls_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream.computeBytesSizeNoTag(impressionUrls_.get(i));
                }
                size += dataSize;
                // one tag byte per element
                size += 1 * getImpressionUrlsList().size();
            }
            // Each video event group adds its tag, length prefix and body, like the materials
            // above.
            for (int i = 0; i < videoEvents_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(7, videoEvents_.get(i));
            }
            {
                int dataSize = 0;
                for (int i = 0; i < clickUrls_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream.computeBytesSizeNoTag(clickUrls_.get(i));
                }
                size += dataSize;
                // Click URLs add one tag byte each on top of their data, as field 8 still fits in
                // a one-byte tag.
                size += 1 * getClickUrlsList().size();
            }
            if (((bitField & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(9, extra_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        private static volatile com.google.protobuf.Parser<AdItem> PARSER;
        private static final AdItem DEFAULT_INSTANCE;
        static {
            // Shared empty item copied by the parser for each entry of AdResult's list.
            DEFAULT_INSTANCE = new AdItem();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Parser called by AdResult's tag-34 branch to read each item.
         */
        public static com.google.protobuf.Parser<AdItem> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

}
