/*
 * Defines the DeviceDetails message and its nested Account, Event and Payload messages on the
 * protobuf GeneratedMessageV3 runtime, with one static block that turns an embedded serialized
 * schema into the descriptors and accessor tables every class reads. Each message comes as an
 * immutable class, a mutable Builder, and a read interface that both implement. Data enters
 * through Builder setters or through a PARSER that runs Builder.mergeFrom over a CodedInputStream
 * and returns buildPartial; it leaves through writeTo, whose output length matches
 * getSerializedSize. Presence of each field is kept in a bitField0_ whose bits follow field order,
 * and isInitialized uses those bits to require every field except SubType, DeviceIMEI and
 * GrantedPermissions, recursing into nested messages. String fields hold either a String or its
 * UTF-8 ByteString and swap lazily between the two, while a nested message in a Builder lives
 * either as a plain message or inside a SingleFieldBuilderV3, never both at once.
 */
package com.rendara.analytics.proto.outerclass;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

/**
 * Holds the schema state that all three nested message types share: the file descriptor plus one
 * descriptor and one field accessor table per message. The static block below fills all of it
 * once, and the nested classes read it through direct static field access, so no nested type can
 * report its descriptor before this class has finished initializing.
 */
public final class DeviceDetailsOuterClass {
    /**
     * Not final, but assigned only once, in the static block; getDescriptor hands it out.
     */
    private static Descriptors.FileDescriptor descriptor;
    /**
     * These eight descriptor and accessor table fields are assigned only in the static block; each
     * nested class and its Builder read their own pair directly.
     */
    private static final Descriptors.Descriptor internal_static_DeviceDetails_Account_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_DeviceDetails_Account_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_DeviceDetails_Event_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_DeviceDetails_Event_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_DeviceDetails_Payload_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_DeviceDetails_Payload_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_DeviceDetails_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_DeviceDetails_fieldAccessorTable;

    /**
     * Read view implemented by both DeviceDetails and DeviceDetails.Builder, so code that only
     * reads fields can accept either. Getters never return null and fall back to empty defaults
     * when a field is absent, which is why every getter has a matching has method.
     */
    public interface DeviceDetailsOrBuilder extends MessageOrBuilder {
        /**
         * Lists the required fields that are missing here or in present nested messages; an empty
         * list goes with isInitialized returning true.
         */
        List<String> findInitializationErrors();

        /**
         * Never null: both implementations fall back to Account.getDefaultInstance() when the
         * field is absent, so only hasAccount tells absence apart from an empty Account.
         */
        DeviceDetails.Account getAccount();

        DeviceDetails.AccountOrBuilder getAccountOrBuilder();

        @Override
        Map<Descriptors.FieldDescriptor, Object> getAllFields();

        @Override
        Message getDefaultInstanceForType();

        @Override
        Descriptors.Descriptor getDescriptorForType();

        /**
         * Returns the empty string when unset, exactly as for an explicitly set empty value;
         * hasDeviceId is the only way to tell the two apart.
         */
        String getDeviceId();

        /**
         * Gives the UTF-8 form of the value; for parsed input it can be the raw bytes exactly as
         * received, even when they are not valid UTF-8.
         */
        ByteString getDeviceIdBytes();

        DeviceDetails.Event getEvent();

        DeviceDetails.EventOrBuilder getEventOrBuilder();

        @Override
        Object getField(Descriptors.FieldDescriptor field);

        String getInitializationErrorString();

        Descriptors.FieldDescriptor getOneofFieldDescriptor(Descriptors.OneofDescriptor oneof);

        DeviceDetails.Payload getPayload();

        DeviceDetails.PayloadOrBuilder getPayloadOrBuilder();

        Object getRepeatedField(Descriptors.FieldDescriptor field, int index);

        int getRepeatedFieldCount(Descriptors.FieldDescriptor field);

        String getSchemaVersion();

        ByteString getSchemaVersionBytes();

        String getSenderAppName();

        ByteString getSenderAppNameBytes();

        /**
         * SubType is the one top-level field that isInitialized does not require.
         */
        String getSubType();

        ByteString getSubTypeBytes();

        String getType();

        ByteString getTypeBytes();

        @Override
        UnknownFieldSet getUnknownFields();

        /**
         * True when presence bit 4 is set, even if the Account stored there is itself empty.
         */
        boolean hasAccount();

        boolean hasDeviceId();

        boolean hasEvent();

        @Override
        boolean hasField(Descriptors.FieldDescriptor field);

        boolean hasOneof(Descriptors.OneofDescriptor oneof);

        boolean hasPayload();

        boolean hasSchemaVersion();

        boolean hasSenderAppName();

        boolean hasSubType();

        boolean hasType();

        @Override
        boolean isInitialized();
    }

    /**
     * Only static members are used; the private constructor keeps the class from being
     * instantiated.
     */
    private DeviceDetailsOuterClass() {
    }

    static {
        // Builds the file descriptor from the embedded serialized schema with an empty dependency
        // array, so the schema depends on no other file. Every descriptor and accessor table below
        // is derived from this one object, and an exception thrown here aborts initialization of
        // the outer class and, with it, every nested type.
        Descriptors.FileDescriptor fileDescriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\012\023DeviceDetails.proto\"\317\005\012\015DeviceDetails\022$\012\015SchemaVersion\030\001 \002(\011R\015SchemaVersion\022\032\012\010DeviceId\030\002 \002(\011R\010DeviceId\0220\012\007account\030\003 \002(\0132\026.DeviceDetails.AccountR\007account\022$\012\015SenderAppName\030\004 \002(\011R\015SenderAppName\022\022\012\004Type\030\005 \002(\011R\004Type\022\030\012\007SubType\030\006 \001(\011R\007SubType\022*\012\005event\030\007 \002(\0132\024.DeviceDetails.EventR\005event\0220\012\007payload\030\010 \002(\0132\026.DeviceDetails.PayloadR\007payload\0321\012\007Account\022\022\012\004Name\030\001 \002(\011R\004Name\022\022\012\004Guid\030\002 \002(\011R\004Guid\0329\012\005Event\022\034\012\011Timestamp\030\001 \002(\011R\011Timestamp\022\022\012\004Name\030\002 \002(\011R\004Name\032\251\002\012\007Payload\022$\012\015SchemaVersion\030\001 \002(\011R\015SchemaVersion\022\036\012\012DeviceIMEI\030\002 \001(\011R\012DeviceIMEI\022&\012\016DeviceSecureID\030\003 \002(\011R\016DeviceSecureID\022\036\012\012DeviceMake\030\004 \002(\011R\012DeviceMake\022 \012\013DeviceModel\030\005 \002(\011R\013DeviceModel\022\"\012\014TotalStorage\030\006 \002(\003R\014TotalStorage\022\032\012\010TotalRAM\030\007 \002(\003R\010TotalRAM\022.\012\022GrantedPermissions\030\010 \003(\011R\022GrantedPermissionsBA\012&com.rendara.analytics.proto.outerclassB\027DeviceDetailsOuterClass"}, new Descriptors.FileDescriptor[0]);
        descriptor = fileDescriptor;
        // Position 0 among the top-level message types is taken as DeviceDetails; the cast and the
        // index assume that order in the serialized schema.
        Descriptors.Descriptor deviceDetailsType = (Descriptors.Descriptor) fileDescriptor.getMessageTypes().get(0);
        internal_static_DeviceDetails_descriptor = deviceDetailsType;
        // The base class resolves reflective accessors by prefixing these names. For example,
        // "SchemaVersion" leads to getSchemaVersion, hasSchemaVersion and setSchemaVersion, so the
        // array needs one entry per field, in descriptor field order, spelled as the method
        // suffixes are.
        internal_static_DeviceDetails_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(deviceDetailsType, new String[]{"SchemaVersion", "DeviceId", "Account", "SenderAppName", "Type", "SubType", "Event", "Payload"});
        // Nested types are fetched by position: 0 for Account, 1 for Event and 2 for Payload. Each
        // class's getDescriptor returns the descriptor stored here, so a different nesting order
        // in the schema would pair classes with the wrong descriptors.
        Descriptors.Descriptor accountType = (Descriptors.Descriptor) deviceDetailsType.getNestedTypes().get(0);
        internal_static_DeviceDetails_Account_descriptor = accountType;
        internal_static_DeviceDetails_Account_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(accountType, new String[]{"Name", "Guid"});
        Descriptors.Descriptor eventType = (Descriptors.Descriptor) deviceDetailsType.getNestedTypes().get(1);
        internal_static_DeviceDetails_Event_descriptor = eventType;
        internal_static_DeviceDetails_Event_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(eventType, new String[]{"Timestamp", "Name"});
        Descriptors.Descriptor payloadType = (Descriptors.Descriptor) deviceDetailsType.getNestedTypes().get(2);
        internal_static_DeviceDetails_Payload_descriptor = payloadType;
        // GrantedPermissions is the repeated field, so for it the accessor table uses the
        // list-style methods such as getGrantedPermissionsList and getGrantedPermissionsCount
        // instead of a has method.
        internal_static_DeviceDetails_Payload_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(payloadType, new String[]{"SchemaVersion", "DeviceIMEI", "DeviceSecureID", "DeviceMake", "DeviceModel", "TotalStorage", "TotalRAM", "GrantedPermissions"});
    }

    /**
     * Returns the file descriptor built in the static block; it is set by the time any caller can
     * reach this method.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Has an empty body, so any registry passed in is left unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Routes the full registry through the lite overload, so both entry points behave alike.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * Immutable once built: field values are set only by the constructor and
     * Builder.buildPartial0. Getters may still swap a string field between String and ByteString
     * form, and the memo fields cache the initialization check, the size and the hash. Instances
     * come from a Builder, from PARSER, or as DEFAULT_INSTANCE.
     */
    public static final class DeviceDetails extends GeneratedMessageV3 implements DeviceDetailsOrBuilder {
        /**
         * Each tag on the wire packs the field number shifted left by three with the wire type.
         * For example, field 3 with the length-delimited wire type 2 gives (3 << 3) | 2 = 26, the
         * tag Builder.mergeFrom matches for Account.
         */
        public static final int ACCOUNT_FIELD_NUMBER = 3;
        public static final int DEVICEID_FIELD_NUMBER = 2;
        public static final int EVENT_FIELD_NUMBER = 7;
        public static final int PAYLOAD_FIELD_NUMBER = 8;
        public static final int SCHEMAVERSION_FIELD_NUMBER = 1;
        public static final int SENDERAPPNAME_FIELD_NUMBER = 4;
        public static final int SUBTYPE_FIELD_NUMBER = 6;
        public static final int TYPE_FIELD_NUMBER = 5;
        private static final long serialVersionUID = 0;
        /**
         * Null means no Account was ever copied in; getAccount substitutes the default instance,
         * and writeTo, equals and hashCode reach it only after checking the presence bit.
         */
        private Account account_;
        /**
         * Presence bits in field order: 1 SchemaVersion, 2 DeviceId, 4 Account, 8 SenderAppName,
         * 16 Type, 32 SubType, 64 Event, 128 Payload. Every has method, writeTo, getSerializedSize
         * and equals read these bits instead of comparing values against defaults.
         */
        private int bitField0_;
        private Event event_;
        /**
         * Three-state cache for isInitialized: -1 not yet checked, 0 known incomplete, 1 known
         * complete. The answer can be kept because the fields it depends on do not change after
         * construction.
         */
        private byte memoizedIsInitialized;
        private Payload payload_;
        /**
         * Holds either a String or a ByteString; the getters convert between the two on demand and
         * store the result back. That is why the field is typed Object and declared volatile, so a
         * swap written by one thread is visible to others.
         */
        private volatile Object schemaVersion_;
        private volatile Object deviceId_;
        private volatile Object senderAppName_;
        private volatile Object type_;
        private volatile Object subType_;
        /**
         * Created during class initialization with every presence bit clear. It is declared before
         * PARSER, and toBuilder and Builder.mergeFrom test against it by identity.
         */
        private static final DeviceDetails DEFAULT_INSTANCE = new DeviceDetails();
        /**
         * Public but deprecated; parser() and getParserForType() hand out this same object. Each
         * call to parsePartialFrom starts from a fresh Builder, so no parse state carries over
         * between calls.
         */
        @Deprecated
        public static final Parser<DeviceDetails> PARSER = new com.google.protobuf.AbstractParser<DeviceDetails>() {
            @Override
            public DeviceDetails parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
                try {
                    Builder newBuilder = DeviceDetails.newBuilder();
                    try {
                        // makes the checked parse exception visible to the compiler
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        // Reads fields until the input ends or an end-group tag stops the loop,
                        // setting presence bits as each field arrives.
                        newBuilder.mergeFrom(codedInputStream, extensionRegistryLite);
                    } catch (InvalidProtocolBufferException e) {
                        // The partly filled builder is built without checks and attached to the
                        // exception, so a caller that catches it can still inspect the fields read
                        // before the failure.
                        throw e.setUnfinishedMessage(newBuilder.buildPartial());
                    } catch (UninitializedMessageException e2) {
                        // Rewraps a missing-required-field error as the parse exception type this
                        // parser reports, again carrying the partial message.
                        throw e2.asInvalidProtocolBufferException().setUnfinishedMessage(newBuilder.buildPartial());
                    } catch (IOException e3) {
                        // Any other IOException from the input is wrapped the same way, so callers
                        // see one exception type.
                        throw new InvalidProtocolBufferException(e3).setUnfinishedMessage(newBuilder.buildPartial());
                    }
                    // buildPartial does not check required fields. The parseFrom entry points of
                    // the AbstractParser base run that check on the returned message and throw if
                    // anything required is missing, while direct parsePartialFrom callers get the
                    // message as it is.
                    return newBuilder.buildPartial();
                } catch (Throwable t) {
                    // Rethrows whatever escaped, checked or not, without wrapping it again.
                    throw sneakyThrow(t);
                }
            }

            // T is inferred as RuntimeException at the call site, so the compiler accepts throwing
            // a checked exception here without a throws clause. The cast is erased, so the
            // original Throwable propagates unchanged, and the RuntimeException return type lets
            // callers write "throw sneakyThrow(t)" so the branch visibly ends.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        };

        /**
         * Read view implemented by Account and Account.Builder; both required fields, Name and
         * Guid, read as the empty string until set.
         */
        public interface AccountOrBuilder extends MessageOrBuilder {
            List<String> findInitializationErrors();

            @Override
            Map<Descriptors.FieldDescriptor, Object> getAllFields();

            @Override
            Message getDefaultInstanceForType();

            @Override
            Descriptors.Descriptor getDescriptorForType();

            @Override
            Object getField(Descriptors.FieldDescriptor field);

            String getGuid();

            ByteString getGuidBytes();

            String getInitializationErrorString();

            String getName();

            ByteString getNameBytes();

            Descriptors.FieldDescriptor getOneofFieldDescriptor(Descriptors.OneofDescriptor oneof);

            Object getRepeatedField(Descriptors.FieldDescriptor field, int index);

            int getRepeatedFieldCount(Descriptors.FieldDescriptor field);

            @Override
            UnknownFieldSet getUnknownFields();

            @Override
            boolean hasField(Descriptors.FieldDescriptor field);

            boolean hasGuid();

            boolean hasName();

            boolean hasOneof(Descriptors.OneofDescriptor oneof);

            @Override
            boolean isInitialized();
        }

        /**
         * Read view implemented by Event and Event.Builder; Timestamp and Name read as the empty
         * string until set, and both are required.
         */
        public interface EventOrBuilder extends MessageOrBuilder {
            List<String> findInitializationErrors();

            @Override
            Map<Descriptors.FieldDescriptor, Object> getAllFields();

            @Override
            Message getDefaultInstanceForType();

            @Override
            Descriptors.Descriptor getDescriptorForType();

            @Override
            Object getField(Descriptors.FieldDescriptor field);

            String getInitializationErrorString();

            String getName();

            ByteString getNameBytes();

            Descriptors.FieldDescriptor getOneofFieldDescriptor(Descriptors.OneofDescriptor oneof);

            Object getRepeatedField(Descriptors.FieldDescriptor field, int index);

            int getRepeatedFieldCount(Descriptors.FieldDescriptor field);

            String getTimestamp();

            ByteString getTimestampBytes();

            @Override
            UnknownFieldSet getUnknownFields();

            @Override
            boolean hasField(Descriptors.FieldDescriptor field);

            boolean hasName();

            boolean hasOneof(Descriptors.OneofDescriptor oneof);

            boolean hasTimestamp();

            @Override
            boolean isInitialized();
        }

        /**
         * Read view implemented by Payload and Payload.Builder; the int64 getters return 0 and the
         * list getters an empty list when nothing was set.
         */
        public interface PayloadOrBuilder extends MessageOrBuilder {
            List<String> findInitializationErrors();

            @Override
            Map<Descriptors.FieldDescriptor, Object> getAllFields();

            @Override
            Message getDefaultInstanceForType();

            @Override
            Descriptors.Descriptor getDescriptorForType();

            String getDeviceIMEI();

            ByteString getDeviceIMEIBytes();

            String getDeviceMake();

            ByteString getDeviceMakeBytes();

            String getDeviceModel();

            ByteString getDeviceModelBytes();

            String getDeviceSecureID();

            ByteString getDeviceSecureIDBytes();

            @Override
            Object getField(Descriptors.FieldDescriptor field);

            /**
             * Valid indexes run from 0 to getGrantedPermissionsCount() minus one; any other index
             * throws IndexOutOfBoundsException from the backing list.
             */
            String getGrantedPermissions(int index);

            ByteString getGrantedPermissionsBytes(int index);

            int getGrantedPermissionsCount();

            /**
             * Declared as List<String> here; both implementations return a ProtocolStringList,
             * which also offers the byte form of each element.
             */
            List<String> getGrantedPermissionsList();

            String getInitializationErrorString();

            Descriptors.FieldDescriptor getOneofFieldDescriptor(Descriptors.OneofDescriptor oneof);

            Object getRepeatedField(Descriptors.FieldDescriptor field, int index);

            int getRepeatedFieldCount(Descriptors.FieldDescriptor field);

            String getSchemaVersion();

            ByteString getSchemaVersionBytes();

            /**
             * Returns 0 when the field is absent; hasTotalRAM separates that case from a recorded
             * 0.
             */
            long getTotalRAM();

            long getTotalStorage();

            @Override
            UnknownFieldSet getUnknownFields();

            boolean hasDeviceIMEI();

            boolean hasDeviceMake();

            boolean hasDeviceModel();

            boolean hasDeviceSecureID();

            @Override
            boolean hasField(Descriptors.FieldDescriptor field);

            boolean hasOneof(Descriptors.OneofDescriptor oneof);

            boolean hasSchemaVersion();

            boolean hasTotalRAM();

            boolean hasTotalStorage();

            @Override
            boolean isInitialized();
        }

        /**
         * Takes the unknown fields from the builder through super, then sets every field to its
         * empty default. Builder.buildPartial0 overwrites only the fields whose presence bits are
         * set, so absent strings stay empty.
         */
        private DeviceDetails(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.schemaVersion_ = "";
            this.deviceId_ = "";
            this.senderAppName_ = "";
            this.type_ = "";
            this.subType_ = "";
        }

        /**
         * Used for DEFAULT_INSTANCE and by newInstance; it leaves all presence bits clear and
         * account_, event_ and payload_ null.
         */
        private DeviceDetails() {
            this.memoizedIsInitialized = -1;
            this.schemaVersion_ = "";
            this.deviceId_ = "";
            this.senderAppName_ = "";
            this.type_ = "";
            this.subType_ = "";
        }

        /**
         * Lets the base class obtain a fresh empty instance of this exact type.
         */
        @Override
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new DeviceDetails();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return DeviceDetailsOuterClass.internal_static_DeviceDetails_descriptor;
        }

        /**
         * ensureFieldAccessorsInitialized binds the shared accessor table to this class and its
         * Builder on first use and returns it; later calls reuse the bound table.
         */
        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return DeviceDetailsOuterClass.internal_static_DeviceDetails_fieldAccessorTable.ensureFieldAccessorsInitialized(DeviceDetails.class, Builder.class);
        }

        /**
         * Bit 1 reaches a message only through Builder.buildPartial0, so this is true exactly when
         * the builder had the field set or read it from input.
         */
        @Override
        public boolean hasSchemaVersion() {
            return (this.bitField0_ & 1) != 0;
        }

        /**
         * Returns a cached String directly. Otherwise it decodes the ByteString that parsing
         * stored and caches the String only when the bytes are valid UTF-8; invalid bytes are
         * decoded again on every call.
         */
        @Override
        public String getSchemaVersion() {
            Object ref = this.schemaVersion_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bytes = (ByteString) ref;
            String value = bytes.toStringUtf8();
            // Keeping the ByteString for invalid input preserves the original bytes, because
            // writeTo writes whatever object the field holds.
            if (bytes.isValidUtf8()) {
                this.schemaVersion_ = value;
            }
            return value;
        }

        /**
         * Mirror of getSchemaVersion: encodes a cached String to UTF-8 and stores the ByteString
         * in its place. Calls that alternate between the two getters therefore convert back and
         * forth each time the other form is requested.
         */
        @Override
        public ByteString getSchemaVersionBytes() {
            Object ref = this.schemaVersion_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            this.schemaVersion_ = bytes;
            return bytes;
        }

        /**
         * Bit 2 marks DeviceId present; a parsed empty string still counts as present.
         */
        @Override
        public boolean hasDeviceId() {
            return (this.bitField0_ & 2) != 0;
        }

        @Override
        public String getDeviceId() {
            Object ref = this.deviceId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bytes = (ByteString) ref;
            String value = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.deviceId_ = value;
            }
            return value;
        }

        @Override
        public ByteString getDeviceIdBytes() {
            Object ref = this.deviceId_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            this.deviceId_ = bytes;
            return bytes;
        }

        /**
         * Bit 4 marks Account present. The stored object may itself be the default instance if
         * that was set explicitly, in which case isInitialized still fails on the empty Account.
         */
        @Override
        public boolean hasAccount() {
            return (this.bitField0_ & 4) != 0;
        }

        /**
         * Never returns null. The default Account has both required fields unset, so when
         * hasAccount is false the returned object reports isInitialized false.
         */
        @Override
        public Account getAccount() {
            Account account = this.account_;
            return account == null ? Account.getDefaultInstance() : account;
        }

        /**
         * The message is its own read view, so this returns the same object as getAccount.
         */
        @Override
        public AccountOrBuilder getAccountOrBuilder() {
            Account account = this.account_;
            return account == null ? Account.getDefaultInstance() : account;
        }

        @Override
        public boolean hasSenderAppName() {
            return (this.bitField0_ & 8) != 0;
        }

        @Override
        public String getSenderAppName() {
            Object ref = this.senderAppName_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bytes = (ByteString) ref;
            String value = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.senderAppName_ = value;
            }
            return value;
        }

        @Override
        public ByteString getSenderAppNameBytes() {
            Object ref = this.senderAppName_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            this.senderAppName_ = bytes;
            return bytes;
        }

        @Override
        public boolean hasType() {
            return (this.bitField0_ & 16) != 0;
        }

        @Override
        public String getType() {
            Object ref = this.type_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bytes = (ByteString) ref;
            String value = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.type_ = value;
            }
            return value;
        }

        @Override
        public ByteString getTypeBytes() {
            Object ref = this.type_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            this.type_ = bytes;
            return bytes;
        }

        /**
         * SubType is optional: isInitialized never checks this bit, so a message without it still
         * builds.
         */
        @Override
        public boolean hasSubType() {
            return (this.bitField0_ & 32) != 0;
        }

        @Override
        public String getSubType() {
            Object ref = this.subType_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bytes = (ByteString) ref;
            String value = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.subType_ = value;
            }
            return value;
        }

        @Override
        public ByteString getSubTypeBytes() {
            Object ref = this.subType_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString bytes = ByteString.copyFromUtf8((String) ref);
            this.subType_ = bytes;
            return bytes;
        }

        @Override
        public boolean hasEvent() {
            return (this.bitField0_ & 64) != 0;
        }

        @Override
        public Event getEvent() {
            Event event = this.event_;
            return event == null ? Event.getDefaultInstance() : event;
        }

        @Override
        public EventOrBuilder getEventOrBuilder() {
            Event event = this.event_;
            return event == null ? Event.getDefaultInstance() : event;
        }

        /**
         * Bit 128 marks Payload present; isInitialized then also requires the Payload's own six
         * required fields.
         */
        @Override
        public boolean hasPayload() {
            return (this.bitField0_ & 128) != 0;
        }

        @Override
        public Payload getPayload() {
            Payload payload = this.payload_;
            return payload == null ? Payload.getDefaultInstance() : payload;
        }

        @Override
        public PayloadOrBuilder getPayloadOrBuilder() {
            Payload payload = this.payload_;
            return payload == null ? Payload.getDefaultInstance() : payload;
        }

        /**
         * Checks the presence bits of the seven required top-level fields first, then the nested
         * messages' own checks. The answer is stored in memoizedIsInitialized, so later calls
         * return at once.
         */
        @Override
        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            // The first missing field ends the check; the order does not change the answer, only
            // how much work is done.
            if (!hasSchemaVersion()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!hasDeviceId()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!hasAccount()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!hasSenderAppName()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!hasType()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!hasEvent()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!hasPayload()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!getAccount().isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!getEvent().isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!getPayload().isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                // Only reached when all ten checks pass; from now on the memo short-circuits every
                // call.
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes present fields in ascending field number, then the unknown fields kept from
         * parsing. The byte count has to equal getSerializedSize, which a parent uses as the
         * length prefix when this message is nested.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                // writeString accepts the field as either a String or a ByteString, so whichever
                // form the getters left in place is written without forcing a conversion.
                GeneratedMessageV3.writeString(output, 1, this.schemaVersion_);
            }
            if ((this.bitField0_ & 2) != 0) {
                GeneratedMessageV3.writeString(output, 2, this.deviceId_);
            }
            if ((this.bitField0_ & 4) != 0) {
                // writeMessage writes tag 26, a length prefix taken from the Account's
                // getSerializedSize, and then the Account's fields.
                output.writeMessage(3, getAccount());
            }
            if ((this.bitField0_ & 8) != 0) {
                GeneratedMessageV3.writeString(output, 4, this.senderAppName_);
            }
            if ((this.bitField0_ & 16) != 0) {
                GeneratedMessageV3.writeString(output, 5, this.type_);
            }
            if ((this.bitField0_ & 32) != 0) {
                GeneratedMessageV3.writeString(output, 6, this.subType_);
            }
            if ((this.bitField0_ & 64) != 0) {
                output.writeMessage(7, getEvent());
            }
            if ((this.bitField0_ & 128) != 0) {
                output.writeMessage(8, getPayload());
            }
            // Unknown fields read during parsing are re-emitted, so a round trip keeps data under
            // tags this class does not recognise.
            getUnknownFields().writeTo(output);
        }

        /**
         * Sums the encoded size of every present field plus the unknown fields and caches the
         * total in memoizedSize; the message is immutable, so the cached value stays correct.
         */
        @Override
        public int getSerializedSize() {
            // -1 marks the size as not yet computed; any other value is returned as is.
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int i2 = 0;
            if ((this.bitField0_ & 1) != 0) {
                // A lone SchemaVersion of "1.0" costs one tag byte, one length byte and three data
                // bytes, 5 in all.
                i2 = 0 + GeneratedMessageV3.computeStringSize(1, this.schemaVersion_);
            }
            if ((this.bitField0_ & 2) != 0) {
                i2 += GeneratedMessageV3.computeStringSize(2, this.deviceId_);
            }
            if ((this.bitField0_ & 4) != 0) {
                // Counts the tag, the length prefix and the nested size. An Account holding Name
                // "ab" and Guid "cd" is 4 + 4 = 8 bytes, so this adds 1 + 1 + 8 = 10.
                i2 += CodedOutputStream.computeMessageSize(3, getAccount());
            }
            if ((this.bitField0_ & 8) != 0) {
                i2 += GeneratedMessageV3.computeStringSize(4, this.senderAppName_);
            }
            if ((this.bitField0_ & 16) != 0) {
                i2 += GeneratedMessageV3.computeStringSize(5, this.type_);
            }
            if ((this.bitField0_ & 32) != 0) {
                i2 += GeneratedMessageV3.computeStringSize(6, this.subType_);
            }
            if ((this.bitField0_ & 64) != 0) {
                i2 += CodedOutputStream.computeMessageSize(7, getEvent());
            }
            if ((this.bitField0_ & 128) != 0) {
                i2 += CodedOutputStream.computeMessageSize(8, getPayload());
            }
            // The unknown fields' size is added last, matching their position at the end of
            // writeTo.
            int serializedSize = i2 + getUnknownFields().getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        /**
         * Two messages are equal when each field has the same presence and, where present, the
         * same value, and their unknown fields match. Absent fields are never compared by value.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            // For any other type, the comparison is left to the base class implementation.
            if (!(obj instanceof DeviceDetails)) {
                return super.equals(obj);
            }
            DeviceDetails deviceDetails = (DeviceDetails) obj;
            if (hasSchemaVersion() != deviceDetails.hasSchemaVersion()) {
                return false;
            }
            // The comparison goes through getSchemaVersion, which may decode and cache a
            // ByteString on either side.
            if (hasSchemaVersion() && !getSchemaVersion().equals(deviceDetails.getSchemaVersion())) {
                return false;
            }
            if (hasDeviceId() != deviceDetails.hasDeviceId()) {
                return false;
            }
            if (hasDeviceId() && !getDeviceId().equals(deviceDetails.getDeviceId())) {
                return false;
            }
            if (hasAccount() != deviceDetails.hasAccount()) {
                return false;
            }
            if (hasAccount() && !getAccount().equals(deviceDetails.getAccount())) {
                return false;
            }
            if (hasSenderAppName() != deviceDetails.hasSenderAppName()) {
                return false;
            }
            if (hasSenderAppName() && !getSenderAppName().equals(deviceDetails.getSenderAppName())) {
                return false;
            }
            if (hasType() != deviceDetails.hasType()) {
                return false;
            }
            if (hasType() && !getType().equals(deviceDetails.getType())) {
                return false;
            }
            if (hasSubType() != deviceDetails.hasSubType()) {
                return false;
            }
            if (hasSubType() && !getSubType().equals(deviceDetails.getSubType())) {
                return false;
            }
            if (hasEvent() != deviceDetails.hasEvent()) {
                return false;
            }
            if (hasEvent() && !getEvent().equals(deviceDetails.getEvent())) {
                return false;
            }
            if (hasPayload() != deviceDetails.hasPayload()) {
                return false;
            }
            if (hasPayload() && !getPayload().equals(deviceDetails.getPayload())) {
                return false;
            }
            // Unknown fields count too: the same known fields with different leftover tags make
            // two messages unequal.
            if (!getUnknownFields().equals(deviceDetails.getUnknownFields())) {
                return false;
            }
            return true;
        }

        /**
         * Mixes in only present fields, keyed by their field numbers, so the result agrees with
         * equals; it is cached in memoizedHashCode.
         */
        @Override
        public int hashCode() {
            // 0 means not yet computed; a message whose hash really works out to 0 is recomputed
            // on every call and gives the same value each time.
            int memoized = this.memoizedHashCode;
            if (memoized != 0) {
                return memoized;
            }
            // Seeded from the descriptor's hash plus 779, so the message type itself takes part in
            // the result.
            int hashCode = getDescriptor().hashCode() + 779;
            if (hasSchemaVersion()) {
                // Each present field applies (hash * 37 + fieldNumber) * 53 + valueHash. With a
                // running hash of 1 and field 1, that is (1 * 37 + 1) * 53 = 2014 before the
                // value's hash is added; int overflow simply wraps.
                hashCode = (((hashCode * 37) + 1) * 53) + getSchemaVersion().hashCode();
            }
            if (hasDeviceId()) {
                hashCode = (((hashCode * 37) + 2) * 53) + getDeviceId().hashCode();
            }
            if (hasAccount()) {
                hashCode = (((hashCode * 37) + 3) * 53) + getAccount().hashCode();
            }
            if (hasSenderAppName()) {
                hashCode = (((hashCode * 37) + 4) * 53) + getSenderAppName().hashCode();
            }
            if (hasType()) {
                hashCode = (((hashCode * 37) + 5) * 53) + getType().hashCode();
            }
            if (hasSubType()) {
                hashCode = (((hashCode * 37) + 6) * 53) + getSubType().hashCode();
            }
            if (hasEvent()) {
                hashCode = (((hashCode * 37) + 7) * 53) + getEvent().hashCode();
            }
            if (hasPayload()) {
                hashCode = (((hashCode * 37) + 8) * 53) + getPayload().hashCode();
            }
            // Unknown fields enter last, with multiplier 29.
            int hashCode2 = (hashCode * 29) + getUnknownFields().hashCode();
            this.memoizedHashCode = hashCode2;
            return hashCode2;
        }

        /**
         * All byte-oriented parseFrom overloads delegate to PARSER, whose base class throws
         * InvalidProtocolBufferException when input is malformed or a required field is missing.
         */
        public static DeviceDetails parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static DeviceDetails parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static DeviceDetails parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DeviceDetails parseFrom(ByteString data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistryLite);
        }

        public static DeviceDetails parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr);
        }

        public static DeviceDetails parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bArr, extensionRegistryLite);
        }

        /**
         * Stream overloads go through parseWithIOException, so an I/O failure surfaces as
         * IOException instead of staying wrapped in a parse exception.
         */
        public static DeviceDetails parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static DeviceDetails parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, which lets several
         * messages share one stream; it returns null when the stream is already at its end.
         */
        public static DeviceDetails parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static DeviceDetails parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        /**
         * Reads from a caller-supplied CodedInputStream; I/O failures still surface as
         * IOException.
         */
        public static DeviceDetails parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static DeviceDetails parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        /**
         * Same as newBuilder(): an empty builder.
         */
        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * A fresh empty builder, because toBuilder on DEFAULT_INSTANCE skips merging.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the prototype's present fields into a fresh builder; a null prototype throws
         * NullPointerException from the first has call in mergeFrom.
         */
        public static Builder newBuilder(DeviceDetails deviceDetails) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(deviceDetails);
        }

        /**
         * A non-default instance is merged into a new Builder. Strings and nested messages are
         * shared by reference, which works because String, ByteString and built messages do not
         * change.
         */
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Creates a builder that sits under a parent builder's field; its changes reach the parent
         * through the BuilderParent, so the parent learns it has changed.
         */
        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        /**
         * Mutable counterpart of DeviceDetails with the same presence bit layout. Setters set
         * bits, clear methods drop them, and build copies the present fields into a new immutable
         * message.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements DeviceDetailsOrBuilder {
            /**
             * For each nested message field, at most one of the plain field (account_) and the
             * SingleFieldBuilderV3 (accountBuilder_) holds the value at a time. Once the field
             * builder exists the plain field is nulled, and every getter, setter and merge checks
             * the field builder first.
             */
            private SingleFieldBuilderV3<Account, Account.Builder, AccountOrBuilder> accountBuilder_;
            private Account account_;
            /**
             * Same bit layout as the message: 1 SchemaVersion up to 128 Payload; buildPartial0
             * copies exactly these bits.
             */
            private int bitField0_;
            private SingleFieldBuilderV3<Event, Event.Builder, EventOrBuilder> eventBuilder_;
            private Event event_;
            private SingleFieldBuilderV3<Payload, Payload.Builder, PayloadOrBuilder> payloadBuilder_;
            private Payload payload_;
            /**
             * Empty strings are only what the getters return when nothing is set; presence is
             * decided by bitField0_ alone.
             */
            private Object schemaVersion_ = "";
            private Object deviceId_ = "";
            private Object senderAppName_ = "";
            private Object type_ = "";
            private Object subType_ = "";

            public static final Descriptors.Descriptor getDescriptor() {
                return DeviceDetailsOuterClass.internal_static_DeviceDetails_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return DeviceDetailsOuterClass.internal_static_DeviceDetails_fieldAccessorTable.ensureFieldAccessorsInitialized(DeviceDetails.class, Builder.class);
            }

            /**
             * Default path used by toBuilder and newBuilder.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            /**
             * Builder owned by a parent builder; see newBuilderForType(BuilderParent).
             */
            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * When the base class flag alwaysUseFieldBuilders is on, creates the three nested
             * field builders eagerly, so they exist before any getter runs; otherwise they are
             * created lazily on first need.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getAccountFieldBuilder();
                    getEventFieldBuilder();
                    getPayloadFieldBuilder();
                }
            }
            /**
             * Delegates to clear(), with the return typed as Message.Builder.
             */
            public Message.Builder clear_2() {
                return clear();
            }
            /**
             * Delegates to clear(), with the return typed as MessageLite.Builder.
             */
            public MessageLite.Builder clear_3() {
                return clear();
            }

            /**
             * Resets every field and presence bit and drops the nested field builders, leaving the
             * builder as if newly made; super.clear also discards the unknown fields.
             */
            @Override
            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.schemaVersion_ = "";
                this.deviceId_ = "";
                this.account_ = null;
                // dispose cuts the nested builder's link to this parent before the reference is
                // dropped, so later edits through an Account.Builder obtained earlier neither
                // notify nor change this builder.
                SingleFieldBuilderV3<Account, Account.Builder, AccountOrBuilder> accountBuilder = this.accountBuilder_;
                if (accountBuilder != null) {
                    accountBuilder.dispose();
                    this.accountBuilder_ = null;
                }
                this.senderAppName_ = "";
                this.type_ = "";
                this.subType_ = "";
                this.event_ = null;
                SingleFieldBuilderV3<Event, Event.Builder, EventOrBuilder> eventBuilder = this.eventBuilder_;
                if (eventBuilder != null) {
                    eventBuilder.dispose();
                    this.eventBuilder_ = null;
                }
                this.payload_ = null;
                SingleFieldBuilderV3<Payload, Payload.Builder, PayloadOrBuilder> payloadBuilder = this.payloadBuilder_;
                if (payloadBuilder != null) {
                    payloadBuilder.dispose();
                    this.payloadBuilder_ = null;
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return DeviceDetailsOuterClass.internal_static_DeviceDetails_descriptor;
            }

            @Override
            public DeviceDetails getDefaultInstanceForType() {
                return DeviceDetails.getDefaultInstance();
            }

            /**
             * Builds and then enforces the required fields: the partial message is returned only
             * when isInitialized passes.
             */
            @Override
            public DeviceDetails build() {
                DeviceDetails buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                // The thrown UninitializedMessageException names the missing fields; the partial
                // message is not returned.
                throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
            }

            /**
             * Constructs the message from this builder, copying fields only when some presence bit
             * is set; unlike build, it never checks required fields.
             */
            @Override
            public DeviceDetails buildPartial() {
                DeviceDetails deviceDetails = new DeviceDetails(this);
                // With no bits set, the constructor's empty defaults already match, so the copy is
                // skipped.
                if (this.bitField0_ != 0) {
                    buildPartial0(deviceDetails);
                }
                // onBuilt lets the base builder record that its current state has been built.
                onBuilt();
                return deviceDetails;
            }

            /**
             * Copies each present field and collects the copied bits into i, then ORs i into the
             * message. For bitField0_ = 5 (SchemaVersion and Account), the message gets
             * schemaVersion_, account_ and bits 1 | 4 = 5.
             */
            private void buildPartial0(DeviceDetails deviceDetails) {
                int i;
                int i2 = this.bitField0_;
                if ((i2 & 1) != 0) {
                    deviceDetails.schemaVersion_ = this.schemaVersion_;
                    i = 1;
                } else {
                    i = 0;
                }
                if ((i2 & 2) != 0) {
                    deviceDetails.deviceId_ = this.deviceId_;
                    i |= 2;
                }
                if ((i2 & 4) != 0) {
                    SingleFieldBuilderV3<Account, Account.Builder, AccountOrBuilder> accountBuilder = this.accountBuilder_;
                    // Takes the nested message from the field builder when one exists, otherwise
                    // the stored Account, matching the one-holder rule kept by
                    // getAccountFieldBuilder.
                    deviceDetails.account_ = accountBuilder == null ? this.account_ : accountBuilder.build();
                    i |= 4;
                }
                if ((i2 & 8) != 0) {
                    deviceDetails.senderAppName_ = this.senderAppName_;
                    i |= 8;
                }
                if ((i2 & 16) != 0) {
                    deviceDetails.type_ = this.type_;
                    i |= 16;
                }
                if ((i2 & 32) != 0) {
                    deviceDetails.subType_ = this.subType_;
                    i |= 32;
                }
                if ((i2 & 64) != 0) {
                    SingleFieldBuilderV3<Event, Event.Builder, EventOrBuilder> eventBuilder = this.eventBuilder_;
                    deviceDetails.event_ = eventBuilder == null ? this.event_ : eventBuilder.build();
                    i |= 64;
                }
                if ((i2 & 128) != 0) {
                    SingleFieldBuilderV3<Payload, Payload.Builder, PayloadOrBuilder> payloadBuilder = this.payloadBuilder_;
                    deviceDetails.payload_ = payloadBuilder == null ? this.payload_ : payloadBuilder.build();
                    i |= 128;
                }
                // Uses OR rather than assignment; the constructors shown never set bitField0_, so
                // the result equals i.
                deviceDetails.bitField0_ |= i;
            }
            /**
             * Delegates to mergeUnknownFields, typed as Message.Builder.
             */
            public Message.Builder mergeUnknownFields_2(UnknownFieldSet unknownFields) {
                return mergeUnknownFields(unknownFields);
            }

            /**
             * Folds the given unknown fields into the ones already held, field by field.
             */
            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            /**
             * Replaces the held unknown fields outright.
             */
            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            /**
             * Merges a DeviceDetails field by field through the typed overload; any other message
             * falls to the base class, which merges by descriptor.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof DeviceDetails) {
                    return mergeFrom((DeviceDetails) other);
                }
                super.mergeFrom(other);
                return this;
            }

            /**
             * Overwrites string fields that are present in the source and merges nested messages
             * recursively. Fields absent in the source leave this builder unchanged, and the
             * source's unknown fields are merged in.
             */
            public Builder mergeFrom(DeviceDetails deviceDetails) {
                // The default instance has nothing to contribute, so the identity check returns
                // early.
                if (deviceDetails == DeviceDetails.getDefaultInstance()) {
                    return this;
                }
                if (deviceDetails.hasSchemaVersion()) {
                    // Copies the raw object, String or ByteString, without converting it.
                    this.schemaVersion_ = deviceDetails.schemaVersion_;
                    this.bitField0_ |= 1;
                    onChanged();
                }
                if (deviceDetails.hasDeviceId()) {
                    this.deviceId_ = deviceDetails.deviceId_;
                    this.bitField0_ |= 2;
                    onChanged();
                }
                if (deviceDetails.hasAccount()) {
                    // Nested messages merge rather than replace: a Name held here plus a Guid in
                    // the source yields an Account with both.
                    mergeAccount(deviceDetails.getAccount());
                }
                if (deviceDetails.hasSenderAppName()) {
                    this.senderAppName_ = deviceDetails.senderAppName_;
                    this.bitField0_ |= 8;
                    onChanged();
                }
                if (deviceDetails.hasType()) {
                    this.type_ = deviceDetails.type_;
                    this.bitField0_ |= 16;
                    onChanged();
                }
                if (deviceDetails.hasSubType()) {
                    this.subType_ = deviceDetails.subType_;
                    this.bitField0_ |= 32;
                    onChanged();
                }
                if (deviceDetails.hasEvent()) {
                    mergeEvent(deviceDetails.getEvent());
                }
                if (deviceDetails.hasPayload()) {
                    mergePayload(deviceDetails.getPayload());
                }
                // Unknown fields from both sides are combined, not replaced.
                mergeUnknownFields(deviceDetails.getUnknownFields());
                onChanged();
                return this;
            }

            /**
             * Same rule as DeviceDetails.isInitialized but evaluated fresh on each call, because a
             * builder's fields can change between calls; getAccount here may read through the
             * field builder.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasSchemaVersion()) {
                    return false;
                }
                if (!hasDeviceId()) {
                    return false;
                }
                if (!hasAccount()) {
                    return false;
                }
                if (!hasSenderAppName()) {
                    return false;
                }
                if (!hasType()) {
                    return false;
                }
                if (!hasEvent()) {
                    return false;
                }
                if (!hasPayload()) {
                    return false;
                }
                if (!getAccount().isInitialized()) {
                    return false;
                }
                if (!getEvent().isInitialized()) {
                    return false;
                }
                if (!getPayload().isInitialized()) {
                    return false;
                }
                return true;
            }
            /**
             * Delegates to mergeFrom(CodedInputStream, ExtensionRegistryLite), typed as
             * Message.Builder.
             */
            public Message.Builder mergeFrom_12(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
                return mergeFrom(codedInputStream, extensionRegistryLite);
            }

            /**
             * Reads tag-value pairs until input ends, storing each recognised field and setting
             * its presence bit. A tag's low three bits are the wire type and the rest the field
             * number; unrecognised tags are kept as unknown fields.
             */
            @Override
            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
                try {
                    // Throws NullPointerException at once for a null registry, before anything is
                    // read.
                    extensionRegistryLite.getClass();
                    boolean done = false;
                    while (!done) {
                        try {
                            try {
                                // makes the checked parse exception visible to the compiler
                                if (false) {
                                    throw (InvalidProtocolBufferException) null;
                                }
                                // readTag returns 0 at the end of input, which ends the loop.
                                int tag = codedInputStream.readTag();
                                if (tag == 0) {
                                    done = true;
                                } else if (tag == 10) {
                                    // Tag 10 = (1 << 3) | 2, field 1 length-delimited. The raw
                                    // bytes are stored and decoded only when a getter asks, and a
                                    // repeated occurrence of the field overwrites the earlier one.
                                    this.schemaVersion_ = codedInputStream.readBytes();
                                    this.bitField0_ |= 1;
                                } else if (tag == 18) {
                                    this.deviceId_ = codedInputStream.readBytes();
                                    this.bitField0_ |= 2;
                                } else if (tag == 26) {
                                    // Tag 26 is field 3. Reading into the existing field builder
                                    // means several occurrences of the field merge into one
                                    // Account instead of the last replacing the others.
                                    codedInputStream.readMessage(getAccountFieldBuilder().getBuilder(), extensionRegistryLite);
                                    this.bitField0_ |= 4;
                                } else if (tag == 34) {
                                    this.senderAppName_ = codedInputStream.readBytes();
                                    this.bitField0_ |= 8;
                                } else if (tag == 42) {
                                    this.type_ = codedInputStream.readBytes();
                                    this.bitField0_ |= 16;
                                } else if (tag == 50) {
                                    // Tag 50 is field 6, the optional SubType.
                                    this.subType_ = codedInputStream.readBytes();
                                    this.bitField0_ |= 32;
                                } else if (tag == 58) {
                                    codedInputStream.readMessage(getEventFieldBuilder().getBuilder(), extensionRegistryLite);
                                    this.bitField0_ |= 64;
                                } else if (tag == 66) {
                                    // Tag 66 is field 8; as with Account and Event, Payload data
                                    // spread over several occurrences is merged.
                                    codedInputStream.readMessage(getPayloadFieldBuilder().getBuilder(), extensionRegistryLite);
                                    this.bitField0_ |= 128;
                                } else if (!super.parseUnknownField(codedInputStream, extensionRegistryLite, tag)) {
                                    // parseUnknownField stores other tags as unknown fields and
                                    // returns false only for an end-group tag, which stops reading
                                    // here.
                                    done = true;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // unwrapIOException turns a parse exception that merely wraps an
                                // I/O failure back into that IOException; other parse errors pass
                                // through.
                                throw e.unwrapIOException();
                            }
                        } catch (Throwable th) {
                            // Even on failure the parent is notified, because the fields read
                            // before the error are already in this builder.
                            onChanged();
                            throw th;
                        }
                    }
                    // A single change notification after a successful read, not one per field.
                    onChanged();
                    return this;
                } catch (Throwable t) {
                    // This override declares no checked exceptions, so IOException and parse
                    // errors leave through sneakyThrow unchanged.
                    throw sneakyThrow(t);
                }
            }

            @Override
            public boolean hasSchemaVersion() {
                return (this.bitField0_ & 1) != 0;
            }

            @Override
            public String getSchemaVersion() {
                Object ref = this.schemaVersion_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bytes = (ByteString) ref;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.schemaVersion_ = value;
                }
                return value;
            }

            @Override
            public ByteString getSchemaVersionBytes() {
                Object ref = this.schemaVersion_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.schemaVersion_ = bytes;
                return bytes;
            }

            /**
             * getClass() serves as the null check: a null argument throws NullPointerException
             * before any state changes.
             */
            public Builder setSchemaVersion(String str) {
                str.getClass();
                this.schemaVersion_ = str;
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            /**
             * Restores the empty default and clears bit 1 with mask -2, which is ~1 in two's
             * complement.
             */
            public Builder clearSchemaVersion() {
                this.schemaVersion_ = DeviceDetails.getDefaultInstance().getSchemaVersion();
                this.bitField0_ &= -2;
                onChanged();
                return this;
            }

            /**
             * Stores the bytes as given, without UTF-8 validation; writeTo writes them unchanged,
             * and they are decoded only when getSchemaVersion is called.
             */
            public Builder setSchemaVersionBytes(ByteString value) {
                value.getClass();
                this.schemaVersion_ = value;
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            @Override
            public boolean hasDeviceId() {
                return (this.bitField0_ & 2) != 0;
            }

            @Override
            public String getDeviceId() {
                Object ref = this.deviceId_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bytes = (ByteString) ref;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.deviceId_ = value;
                }
                return value;
            }

            @Override
            public ByteString getDeviceIdBytes() {
                Object ref = this.deviceId_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.deviceId_ = bytes;
                return bytes;
            }

            public Builder setDeviceId(String str) {
                str.getClass();
                this.deviceId_ = str;
                this.bitField0_ |= 2;
                onChanged();
                return this;
            }

            public Builder clearDeviceId() {
                this.deviceId_ = DeviceDetails.getDefaultInstance().getDeviceId();
                // -3 is ~2, clearing only the DeviceId bit.
                this.bitField0_ &= -3;
                onChanged();
                return this;
            }

            public Builder setDeviceIdBytes(ByteString value) {
                value.getClass();
                this.deviceId_ = value;
                this.bitField0_ |= 2;
                onChanged();
                return this;
            }

            @Override
            public boolean hasAccount() {
                return (this.bitField0_ & 4) != 0;
            }

            /**
             * Reads through the field builder when one exists, so edits made through
             * getAccountBuilder show up here; otherwise it returns the stored Account or the
             * default one.
             */
            @Override
            public Account getAccount() {
                SingleFieldBuilderV3<Account, Account.Builder, AccountOrBuilder> accountBuilder = this.accountBuilder_;
                if (accountBuilder == null) {
                    Account account = this.account_;
                    return account == null ? Account.getDefaultInstance() : account;
                }
                return accountBuilder.getMessage();
            }

            /**
             * Replaces the whole Account, whatever was there, and sets bit 4 on both paths.
             */
            public Builder setAccount(Account account) {
                SingleFieldBuilderV3<Account, Account.Builder, AccountOrBuilder> accountBuilder = this.accountBuilder_;
                if (accountBuilder == null) {
                    // This null check runs only on this path; when a field builder exists,
                    // setMessage receives the argument directly.
                    account.getClass();
                    this.account_ = account;
                } else {
                    accountBuilder.setMessage(account);
                }
                this.bitField0_ |= 4;
                onChanged();
                return this;
            }

            /**
             * Calls build() on the given builder, so an Account.Builder without Name or Guid
             * throws UninitializedMessageException and leaves this builder untouched.
             */
            public Builder setAccount(Account.Builder builder) {
                SingleFieldBuilderV3<Account, Account.Builder, AccountOrBuilder> accountBuilder = this.accountBuilder_;
                if (accountBuilder == null) {
                    this.account_ = builder.build();
                } else {
                    accountBuilder.setMessage(builder.build());
                }
                this.bitField0_ |= 4;
                onChanged();
                return this;
            }

            /**
             * Replaces when there is nothing to merge into, otherwise merges field by field. For a
             * held Account with Name "a" and an incoming one with Guid "g", the result carries
             * both.
             */
            public Builder mergeAccount(Account account) {
                SingleFieldBuilderV3<Account, Account.Builder, AccountOrBuilder> accountBuilder = this.accountBuilder_;
                if (accountBuilder == null) {
                    Account current = this.account_;
                    // There is nothing to merge into when the bit is clear, no Account is stored,
                    // or the stored one is the default instance; in those cases the incoming
                    // Account is taken as is.
                    if ((this.bitField0_ & 4) == 0 || current == null || current == Account.getDefaultInstance()) {
                        this.account_ = account;
                    } else {
                        // getAccountBuilder moves the stored Account into a new field builder, and
                        // the incoming fields are merged into it.
                        getAccountBuilder().mergeFrom(account);
                    }
                } else {
                    accountBuilder.mergeFrom(account);
                }
                this.bitField0_ |= 4;
                onChanged();
                return this;
            }

            /**
             * Clears bit 4 with -5 (~4), drops the stored value and disposes any field builder, so
             * a later getAccountBuilder starts from an empty Account.
             */
            public Builder clearAccount() {
                this.bitField0_ &= -5;
                this.account_ = null;
                SingleFieldBuilderV3<Account, Account.Builder, AccountOrBuilder> accountBuilder = this.accountBuilder_;
                if (accountBuilder != null) {
                    accountBuilder.dispose();
                    this.accountBuilder_ = null;
                }
                onChanged();
                return this;
            }

            /**
             * Sets the presence bit before returning the builder, so merely calling this makes
             * hasAccount true with an empty Account. isInitialized stays false until Name and Guid
             * are set through the returned builder.
             */
            public Account.Builder getAccountBuilder() {
                this.bitField0_ |= 4;
                onChanged();
                return (Account.Builder) getAccountFieldBuilder().getBuilder();
            }

            /**
             * With a field builder, returns its live view without building a message; otherwise
             * the stored or default Account.
             */
            @Override
            public AccountOrBuilder getAccountOrBuilder() {
                SingleFieldBuilderV3<Account, Account.Builder, AccountOrBuilder> accountBuilder = this.accountBuilder_;
                if (accountBuilder != null) {
                    return accountBuilder.getMessageOrBuilder();
                }
                Account account = this.account_;
                return account == null ? Account.getDefaultInstance() : account;
            }

            /**
             * Creates the field builder on first use from the current value, then nulls account_
             * so that only one holder of the value remains.
             */
            private SingleFieldBuilderV3<Account, Account.Builder, AccountOrBuilder> getAccountFieldBuilder() {
                if (this.accountBuilder_ == null) {
                    // getAccount() seeds the field builder with the current or default Account;
                    // getParentForChildren links its change notifications back to this builder,
                    // and isClean passes on this builder's clean state.
                    this.accountBuilder_ = new SingleFieldBuilderV3<>(getAccount(), getParentForChildren(), isClean());
                    this.account_ = null;
                }
                return this.accountBuilder_;
            }

            @Override
            public boolean hasSenderAppName() {
                return (this.bitField0_ & 8) != 0;
            }

            @Override
            public String getSenderAppName() {
                Object ref = this.senderAppName_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bytes = (ByteString) ref;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.senderAppName_ = value;
                }
                return value;
            }

            @Override
            public ByteString getSenderAppNameBytes() {
                Object ref = this.senderAppName_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.senderAppName_ = bytes;
                return bytes;
            }

            public Builder setSenderAppName(String str) {
                str.getClass();
                this.senderAppName_ = str;
                this.bitField0_ |= 8;
                onChanged();
                return this;
            }

            /**
             * -9 is ~8, clearing only the SenderAppName bit.
             */
            public Builder clearSenderAppName() {
                this.senderAppName_ = DeviceDetails.getDefaultInstance().getSenderAppName();
                this.bitField0_ &= -9;
                onChanged();
                return this;
            }

            public Builder setSenderAppNameBytes(ByteString value) {
                value.getClass();
                this.senderAppName_ = value;
                this.bitField0_ |= 8;
                onChanged();
                return this;
            }

            @Override
            public boolean hasType() {
                return (this.bitField0_ & 16) != 0;
            }

            @Override
            public String getType() {
                Object ref = this.type_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bytes = (ByteString) ref;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.type_ = value;
                }
                return value;
            }

            @Override
            public ByteString getTypeBytes() {
                Object ref = this.type_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.type_ = bytes;
                return bytes;
            }

            public Builder setType(String str) {
                str.getClass();
                this.type_ = str;
                this.bitField0_ |= 16;
                onChanged();
                return this;
            }

            /**
             * -17 is ~16, clearing only the Type bit.
             */
            public Builder clearType() {
                this.type_ = DeviceDetails.getDefaultInstance().getType();
                this.bitField0_ &= -17;
                onChanged();
                return this;
            }

            public Builder setTypeBytes(ByteString value) {
                value.getClass();
                this.type_ = value;
                this.bitField0_ |= 16;
                onChanged();
                return this;
            }

            @Override
            public boolean hasSubType() {
                return (this.bitField0_ & 32) != 0;
            }

            @Override
            public String getSubType() {
                Object ref = this.subType_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bytes = (ByteString) ref;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.subType_ = value;
                }
                return value;
            }

            @Override
            public ByteString getSubTypeBytes() {
                Object ref = this.subType_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.subType_ = bytes;
                return bytes;
            }

            public Builder setSubType(String str) {
                str.getClass();
                this.subType_ = str;
                this.bitField0_ |= 32;
                onChanged();
                return this;
            }

            /**
             * -33 is ~32; SubType is optional, so clearing it does not affect isInitialized.
             */
            public Builder clearSubType() {
                this.subType_ = DeviceDetails.getDefaultInstance().getSubType();
                this.bitField0_ &= -33;
                onChanged();
                return this;
            }

            public Builder setSubTypeBytes(ByteString value) {
                value.getClass();
                this.subType_ = value;
                this.bitField0_ |= 32;
                onChanged();
                return this;
            }

            @Override
            public boolean hasEvent() {
                return (this.bitField0_ & 64) != 0;
            }

            /**
             * Same lookup order as getAccount: the field builder first, then the stored Event,
             * then the default one.
             */
            @Override
            public Event getEvent() {
                SingleFieldBuilderV3<Event, Event.Builder, EventOrBuilder> eventBuilder = this.eventBuilder_;
                if (eventBuilder == null) {
                    Event event = this.event_;
                    return event == null ? Event.getDefaultInstance() : event;
                }
                return eventBuilder.getMessage();
            }

            public Builder setEvent(Event event) {
                SingleFieldBuilderV3<Event, Event.Builder, EventOrBuilder> eventBuilder = this.eventBuilder_;
                if (eventBuilder == null) {
                    event.getClass();
                    this.event_ = event;
                } else {
                    eventBuilder.setMessage(event);
                }
                this.bitField0_ |= 64;
                onChanged();
                return this;
            }

            /**
             * Builds the given Event.Builder first, so a missing Timestamp or Name throws before
             * this builder changes.
             */
            public Builder setEvent(Event.Builder builder) {
                SingleFieldBuilderV3<Event, Event.Builder, EventOrBuilder> eventBuilder = this.eventBuilder_;
                if (eventBuilder == null) {
                    this.event_ = builder.build();
                } else {
                    eventBuilder.setMessage(builder.build());
                }
                this.bitField0_ |= 64;
                onChanged();
                return this;
            }

            /**
             * Same rule as mergeAccount: replaces when nothing non-default is held, otherwise
             * merges. An incoming Event with only Name set keeps the held Timestamp.
             */
            public Builder mergeEvent(Event event) {
                SingleFieldBuilderV3<Event, Event.Builder, EventOrBuilder> eventBuilder = this.eventBuilder_;
                if (eventBuilder == null) {
                    Event current = this.event_;
                    if ((this.bitField0_ & 64) == 0 || current == null || current == Event.getDefaultInstance()) {
                        this.event_ = event;
                    } else {
                        getEventBuilder().mergeFrom(event);
                    }
                } else {
                    eventBuilder.mergeFrom(event);
                }
                this.bitField0_ |= 64;
                onChanged();
                return this;
            }

            /**
             * -65 is ~64, clearing the Event bit along with the stored value and any field
             * builder.
             */
            public Builder clearEvent() {
                this.bitField0_ &= -65;
                this.event_ = null;
                SingleFieldBuilderV3<Event, Event.Builder, EventOrBuilder> eventBuilder = this.eventBuilder_;
                if (eventBuilder != null) {
                    eventBuilder.dispose();
                    this.eventBuilder_ = null;
                }
                onChanged();
                return this;
            }

            /**
             * Marks Event present at once; the returned builder edits the value held here.
             */
            public Event.Builder getEventBuilder() {
                this.bitField0_ |= 64;
                onChanged();
                return (Event.Builder) getEventFieldBuilder().getBuilder();
            }

            @Override
            public EventOrBuilder getEventOrBuilder() {
                SingleFieldBuilderV3<Event, Event.Builder, EventOrBuilder> eventBuilder = this.eventBuilder_;
                if (eventBuilder != null) {
                    return eventBuilder.getMessageOrBuilder();
                }
                Event event = this.event_;
                return event == null ? Event.getDefaultInstance() : event;
            }

            /**
             * Lazily creates the Event field builder from the current value and nulls event_, so
             * the field builder is the only holder.
             */
            private SingleFieldBuilderV3<Event, Event.Builder, EventOrBuilder> getEventFieldBuilder() {
                if (this.eventBuilder_ == null) {
                    this.eventBuilder_ = new SingleFieldBuilderV3<>(getEvent(), getParentForChildren(), isClean());
                    this.event_ = null;
                }
                return this.eventBuilder_;
            }

            @Override
            public boolean hasPayload() {
                return (this.bitField0_ & 128) != 0;
            }

            /**
             * Field builder first, then the stored Payload, then the default one.
             */
            @Override
            public Payload getPayload() {
                SingleFieldBuilderV3<Payload, Payload.Builder, PayloadOrBuilder> payloadBuilder = this.payloadBuilder_;
                if (payloadBuilder == null) {
                    Payload payload = this.payload_;
                    return payload == null ? Payload.getDefaultInstance() : payload;
                }
                return payloadBuilder.getMessage();
            }

            public Builder setPayload(Payload payload) {
                SingleFieldBuilderV3<Payload, Payload.Builder, PayloadOrBuilder> payloadBuilder = this.payloadBuilder_;
                if (payloadBuilder == null) {
                    payload.getClass();
                    this.payload_ = payload;
                } else {
                    payloadBuilder.setMessage(payload);
                }
                this.bitField0_ |= 128;
                onChanged();
                return this;
            }

            /**
             * build() on the given Payload.Builder requires SchemaVersion, DeviceSecureID,
             * DeviceMake, DeviceModel, TotalStorage and TotalRAM; if any is missing it throws
             * before this builder changes.
             */
            public Builder setPayload(Payload.Builder builder) {
                SingleFieldBuilderV3<Payload, Payload.Builder, PayloadOrBuilder> payloadBuilder = this.payloadBuilder_;
                if (payloadBuilder == null) {
                    this.payload_ = builder.build();
                } else {
                    payloadBuilder.setMessage(builder.build());
                }
                this.bitField0_ |= 128;
                onChanged();
                return this;
            }

            /**
             * Merging into a held Payload overwrites its present scalar and string fields but
             * appends GrantedPermissions, so the list grows with each merge.
             */
            public Builder mergePayload(Payload payload) {
                SingleFieldBuilderV3<Payload, Payload.Builder, PayloadOrBuilder> payloadBuilder = this.payloadBuilder_;
                if (payloadBuilder == null) {
                    Payload current = this.payload_;
                    if ((this.bitField0_ & 128) == 0 || current == null || current == Payload.getDefaultInstance()) {
                        this.payload_ = payload;
                    } else {
                        getPayloadBuilder().mergeFrom(payload);
                    }
                } else {
                    payloadBuilder.mergeFrom(payload);
                }
                this.bitField0_ |= 128;
                onChanged();
                return this;
            }

            /**
             * -129 is ~128, clearing the Payload bit.
             */
            public Builder clearPayload() {
                this.bitField0_ &= -129;
                this.payload_ = null;
                SingleFieldBuilderV3<Payload, Payload.Builder, PayloadOrBuilder> payloadBuilder = this.payloadBuilder_;
                if (payloadBuilder != null) {
                    payloadBuilder.dispose();
                    this.payloadBuilder_ = null;
                }
                onChanged();
                return this;
            }

            /**
             * Sets the Payload bit before any field is filled in, so isInitialized stays false
             * until the six required Payload fields are set.
             */
            public Payload.Builder getPayloadBuilder() {
                this.bitField0_ |= 128;
                onChanged();
                return (Payload.Builder) getPayloadFieldBuilder().getBuilder();
            }

            @Override
            public PayloadOrBuilder getPayloadOrBuilder() {
                SingleFieldBuilderV3<Payload, Payload.Builder, PayloadOrBuilder> payloadBuilder = this.payloadBuilder_;
                if (payloadBuilder != null) {
                    return payloadBuilder.getMessageOrBuilder();
                }
                Payload payload = this.payload_;
                return payload == null ? Payload.getDefaultInstance() : payload;
            }

            /**
             * Lazily created like the Account and Event field builders; payload_ is nulled once
             * the field builder holds the value.
             */
            private SingleFieldBuilderV3<Payload, Payload.Builder, PayloadOrBuilder> getPayloadFieldBuilder() {
                if (this.payloadBuilder_ == null) {
                    this.payloadBuilder_ = new SingleFieldBuilderV3<>(getPayload(), getParentForChildren(), isClean());
                    this.payload_ = null;
                }
                return this.payloadBuilder_;
            }

            /**
             * Same rethrow helper as in PARSER, used by mergeFrom to let checked exceptions pass
             * without a throws clause.
             */
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }

        /**
         * Shared instance with no fields present; newBuilder, toBuilder and Builder.mergeFrom
         * compare against it by identity.
         */
        public static DeviceDetails getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Same object as PARSER, reached without touching the deprecated field.
         */
        public static Parser<DeviceDetails> parser() {
            return PARSER;
        }

        @Override
        public Parser<DeviceDetails> getParserForType() {
            return PARSER;
        }

        @Override
        public DeviceDetails getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Nested message with two required strings, Name (field 1, bit 1) and Guid (field 2, bit
         * 2). It follows the same pattern as DeviceDetails: immutable after build, lazy
         * String/ByteString caching, and memoized checks, size and hash.
         */
        public static final class Account extends GeneratedMessageV3 implements AccountOrBuilder {
            public static final int GUID_FIELD_NUMBER = 2;
            public static final int NAME_FIELD_NUMBER = 1;
            private static final long serialVersionUID = 0;
            private int bitField0_;
            private volatile Object guid_;
            private byte memoizedIsInitialized;
            private volatile Object name_;
            /**
             * Empty Account returned by DeviceDetails.getAccount when none is present; with both
             * bits clear it fails isInitialized.
             */
            private static final Account DEFAULT_INSTANCE = new Account();
            /**
             * Same parse flow as DeviceDetails.PARSER, with the partial Account attached to the
             * exception on failure.
             */
            @Deprecated
            public static final Parser<Account> PARSER = new com.google.protobuf.AbstractParser<Account>() {
                @Override
                public Account parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
                    try {
                        Builder newBuilder = Account.newBuilder();
                        try {
                            // makes the checked parse exception visible to the compiler
                            if (false) {
                                throw (InvalidProtocolBufferException) null;
                            }
                            newBuilder.mergeFrom(codedInputStream, extensionRegistryLite);
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(newBuilder.buildPartial());
                        } catch (UninitializedMessageException e2) {
                            throw e2.asInvalidProtocolBufferException().setUnfinishedMessage(newBuilder.buildPartial());
                        } catch (IOException e3) {
                            throw new InvalidProtocolBufferException(e3).setUnfinishedMessage(newBuilder.buildPartial());
                        }
                        return newBuilder.buildPartial();
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };

            /**
             * Starts from empty strings; Builder.buildPartial0 then sets the present ones.
             */
            private Account(GeneratedMessageV3.Builder<?> builder) {
                super(builder);
                this.memoizedIsInitialized = -1;
                this.name_ = "";
                this.guid_ = "";
            }

            private Account() {
                this.memoizedIsInitialized = -1;
                this.name_ = "";
                this.guid_ = "";
            }

            @Override
            protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
                return new Account();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return DeviceDetailsOuterClass.internal_static_DeviceDetails_Account_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return DeviceDetailsOuterClass.internal_static_DeviceDetails_Account_fieldAccessorTable.ensureFieldAccessorsInitialized(Account.class, Builder.class);
            }

            @Override
            public boolean hasName() {
                return (this.bitField0_ & 1) != 0;
            }

            /**
             * Cached String first; otherwise decodes the parsed bytes, caching only valid UTF-8 so
             * the original bytes survive for writeTo.
             */
            @Override
            public String getName() {
                Object ref = this.name_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bytes = (ByteString) ref;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.name_ = value;
                }
                return value;
            }

            @Override
            public ByteString getNameBytes() {
                Object ref = this.name_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.name_ = bytes;
                return bytes;
            }

            @Override
            public boolean hasGuid() {
                return (this.bitField0_ & 2) != 0;
            }

            @Override
            public String getGuid() {
                Object ref = this.guid_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bytes = (ByteString) ref;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.guid_ = value;
                }
                return value;
            }

            @Override
            public ByteString getGuidBytes() {
                Object ref = this.guid_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.guid_ = bytes;
                return bytes;
            }

            /**
             * Requires both Name and Guid; the answer is cached in memoizedIsInitialized after the
             * first call.
             */
            @Override
            public final boolean isInitialized() {
                byte initialized = this.memoizedIsInitialized;
                if (initialized == 1) {
                    return true;
                }
                if (initialized == 0) {
                    return false;
                }
                if (!hasName()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else if (!hasGuid()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else {
                    this.memoizedIsInitialized = 1;
                    return true;
                }
            }

            /**
             * Writes Name as tag 10 and Guid as tag 18. A Name of "ab" alone becomes the four
             * bytes 10, 2, 'a', 'b', followed by any unknown fields.
             */
            @Override
            public void writeTo(CodedOutputStream output) throws IOException {
                if ((this.bitField0_ & 1) != 0) {
                    GeneratedMessageV3.writeString(output, 1, this.name_);
                }
                if ((this.bitField0_ & 2) != 0) {
                    GeneratedMessageV3.writeString(output, 2, this.guid_);
                }
                getUnknownFields().writeTo(output);
            }

            /**
             * Name "ab" and Guid "cd" give (1 + 1 + 2) + (1 + 1 + 2) = 8 bytes, cached in
             * memoizedSize.
             */
            @Override
            public int getSerializedSize() {
                int size = this.memoizedSize;
                if (size != -1) {
                    return size;
                }
                int i2 = 0;
                if ((this.bitField0_ & 1) != 0) {
                    i2 = 0 + GeneratedMessageV3.computeStringSize(1, this.name_);
                }
                if ((this.bitField0_ & 2) != 0) {
                    i2 += GeneratedMessageV3.computeStringSize(2, this.guid_);
                }
                int serializedSize = i2 + getUnknownFields().getSerializedSize();
                this.memoizedSize = serializedSize;
                return serializedSize;
            }

            /**
             * Compares presence and then value for Name and Guid, then unknown fields; a
             * non-Account argument is handed to the base class.
             */
            @Override
            public boolean equals(Object obj) {
                if (obj == this) {
                    return true;
                }
                if (!(obj instanceof Account)) {
                    return super.equals(obj);
                }
                Account account = (Account) obj;
                if (hasName() != account.hasName()) {
                    return false;
                }
                if (hasName() && !getName().equals(account.getName())) {
                    return false;
                }
                if (hasGuid() != account.hasGuid()) {
                    return false;
                }
                if (hasGuid() && !getGuid().equals(account.getGuid())) {
                    return false;
                }
                if (!getUnknownFields().equals(account.getUnknownFields())) {
                    return false;
                }
                return true;
            }

            /**
             * Same scheme as DeviceDetails.hashCode, using field numbers 1 and 2; the result is
             * cached unless it is 0.
             */
            @Override
            public int hashCode() {
                int memoized = this.memoizedHashCode;
                if (memoized != 0) {
                    return memoized;
                }
                int hashCode = getDescriptor().hashCode() + 779;
                if (hasName()) {
                    hashCode = (((hashCode * 37) + 1) * 53) + getName().hashCode();
                }
                if (hasGuid()) {
                    hashCode = (((hashCode * 37) + 2) * 53) + getGuid().hashCode();
                }
                int hashCode2 = (hashCode * 29) + getUnknownFields().hashCode();
                this.memoizedHashCode = hashCode2;
                return hashCode2;
            }

            public static Account parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(byteBuffer);
            }

            public static Account parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
            }

            public static Account parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static Account parseFrom(ByteString data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistryLite);
            }

            public static Account parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(bArr);
            }

            public static Account parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(bArr, extensionRegistryLite);
            }

            public static Account parseFrom(InputStream inputStream) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
            }

            public static Account parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
            }

            public static Account parseDelimitedFrom(InputStream inputStream) throws IOException {
                return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
            }

            public static Account parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
            }

            public static Account parseFrom(CodedInputStream codedInputStream) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
            }

            public static Account parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
            }

            @Override
            public Builder newBuilderForType() {
                return newBuilder();
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }

            public static Builder newBuilder(Account account) {
                return DEFAULT_INSTANCE.toBuilder().mergeFrom(account);
            }

            @Override
            public Builder toBuilder() {
                // A fresh builder for the default instance, otherwise a builder pre-filled by
                // mergeFrom.
                return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
            }

            @Override
            protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
                return new Builder(parent);
            }

            /**
             * Mutable Account with bit 1 for Name and bit 2 for Guid; build enforces both.
             */
            public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements AccountOrBuilder {
                private int bitField0_;
                private Object guid_ = "";
                private Object name_ = "";

                public static final Descriptors.Descriptor getDescriptor() {
                    return DeviceDetailsOuterClass.internal_static_DeviceDetails_Account_descriptor;
                }

                @Override
                protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                    return DeviceDetailsOuterClass.internal_static_DeviceDetails_Account_fieldAccessorTable.ensureFieldAccessorsInitialized(Account.class, Builder.class);
                }

                private Builder() {
                }

                private Builder(GeneratedMessageV3.BuilderParent parent) {
                    super(parent);
                }
                public Message.Builder clear_2() {
                    return clear();
                }
                public MessageLite.Builder clear_3() {
                    return clear();
                }

                /**
                 * Clears both bits and both strings; super.clear also discards unknown fields.
                 */
                @Override
                public Builder clear() {
                    super.clear();
                    this.bitField0_ = 0;
                    this.name_ = "";
                    this.guid_ = "";
                    return this;
                }

                @Override
                public Descriptors.Descriptor getDescriptorForType() {
                    return DeviceDetailsOuterClass.internal_static_DeviceDetails_Account_descriptor;
                }

                @Override
                public Account getDefaultInstanceForType() {
                    return Account.getDefaultInstance();
                }

                /**
                 * Throws UninitializedMessageException if Name or Guid is missing.
                 */
                @Override
                public Account build() {
                    Account buildPartial = buildPartial();
                    if (buildPartial.isInitialized()) {
                        return buildPartial;
                    }
                    throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
                }

                @Override
                public Account buildPartial() {
                    Account account = new Account(this);
                    if (this.bitField0_ != 0) {
                        buildPartial0(account);
                    }
                    onBuilt();
                    return account;
                }

                /**
                 * Copies present fields and their bits. With only Guid set, bitField0_ = 2, so
                 * only guid_ is copied and the Account gets bit 2.
                 */
                private void buildPartial0(Account account) {
                    int i;
                    int i2 = this.bitField0_;
                    if ((i2 & 1) != 0) {
                        account.name_ = this.name_;
                        i = 1;
                    } else {
                        i = 0;
                    }
                    if ((i2 & 2) != 0) {
                        account.guid_ = this.guid_;
                        i |= 2;
                    }
                    account.bitField0_ |= i;
                }
                public Message.Builder mergeUnknownFields_2(UnknownFieldSet unknownFields) {
                    return mergeUnknownFields(unknownFields);
                }

                @Override
                public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                    return super.mergeUnknownFields(unknownFields);
                }

                @Override
                public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                    return super.setUnknownFields(unknownFields);
                }

                @Override
                public Builder mergeFrom(Message other) {
                    if (other instanceof Account) {
                        return mergeFrom((Account) other);
                    }
                    super.mergeFrom(other);
                    return this;
                }

                /**
                 * A Name or Guid present in the source overwrites the one held here, and absent
                 * ones leave it unchanged; unknown fields are merged.
                 */
                public Builder mergeFrom(Account account) {
                    if (account == Account.getDefaultInstance()) {
                        return this;
                    }
                    if (account.hasName()) {
                        this.name_ = account.name_;
                        this.bitField0_ |= 1;
                        onChanged();
                    }
                    if (account.hasGuid()) {
                        this.guid_ = account.guid_;
                        this.bitField0_ |= 2;
                        onChanged();
                    }
                    mergeUnknownFields(account.getUnknownFields());
                    onChanged();
                    return this;
                }

                /**
                 * Evaluated fresh on each call, since the builder can change between calls.
                 */
                @Override
                public final boolean isInitialized() {
                    if (!hasName()) {
                        return false;
                    }
                    if (!hasGuid()) {
                        return false;
                    }
                    return true;
                }
                public Message.Builder mergeFrom_12(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
                    return mergeFrom(codedInputStream, extensionRegistryLite);
                }

                /**
                 * Reads tag 10 (Name) and tag 18 (Guid) and keeps other tags as unknown fields; a
                 * field seen twice keeps the last value.
                 */
                @Override
                public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
                    try {
                        extensionRegistryLite.getClass();
                        boolean done = false;
                        while (!done) {
                            try {
                                try {
                                    // makes the checked parse exception visible to the compiler
                                    if (false) {
                                        throw (InvalidProtocolBufferException) null;
                                    }
                                    int tag = codedInputStream.readTag();
                                    if (tag == 0) {
                                        done = true;
                                    } else if (tag == 10) {
                                        // Stores raw bytes; getName decodes them later.
                                        this.name_ = codedInputStream.readBytes();
                                        this.bitField0_ |= 1;
                                    } else if (tag == 18) {
                                        this.guid_ = codedInputStream.readBytes();
                                        this.bitField0_ |= 2;
                                    } else if (!super.parseUnknownField(codedInputStream, extensionRegistryLite, tag)) {
                                        // An end-group tag stops the loop.
                                        done = true;
                                    }
                                } catch (InvalidProtocolBufferException e) {
                                    throw e.unwrapIOException();
                                }
                            } catch (Throwable th) {
                                onChanged();
                                throw th;
                            }
                        }
                        onChanged();
                        return this;
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }

                @Override
                public boolean hasName() {
                    return (this.bitField0_ & 1) != 0;
                }

                @Override
                public String getName() {
                    Object ref = this.name_;
                    if (ref instanceof String) {
                        return (String) ref;
                    }
                    ByteString bytes = (ByteString) ref;
                    String value = bytes.toStringUtf8();
                    if (bytes.isValidUtf8()) {
                        this.name_ = value;
                    }
                    return value;
                }

                @Override
                public ByteString getNameBytes() {
                    Object ref = this.name_;
                    if (!(ref instanceof String)) {
                        return (ByteString) ref;
                    }
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    this.name_ = bytes;
                    return bytes;
                }

                /**
                 * Rejects null with NullPointerException via getClass() before changing anything.
                 */
                public Builder setName(String str) {
                    str.getClass();
                    this.name_ = str;
                    this.bitField0_ |= 1;
                    onChanged();
                    return this;
                }

                /**
                 * Resets to the default Account's Name, the empty string, and clears bit 1 with -2
                 * (~1).
                 */
                public Builder clearName() {
                    this.name_ = Account.getDefaultInstance().getName();
                    this.bitField0_ &= -2;
                    onChanged();
                    return this;
                }

                /**
                 * Stores the bytes unvalidated; decoding happens in getName.
                 */
                public Builder setNameBytes(ByteString value) {
                    value.getClass();
                    this.name_ = value;
                    this.bitField0_ |= 1;
                    onChanged();
                    return this;
                }

                @Override
                public boolean hasGuid() {
                    return (this.bitField0_ & 2) != 0;
                }

                @Override
                public String getGuid() {
                    Object ref = this.guid_;
                    if (ref instanceof String) {
                        return (String) ref;
                    }
                    ByteString bytes = (ByteString) ref;
                    String value = bytes.toStringUtf8();
                    if (bytes.isValidUtf8()) {
                        this.guid_ = value;
                    }
                    return value;
                }

                @Override
                public ByteString getGuidBytes() {
                    Object ref = this.guid_;
                    if (!(ref instanceof String)) {
                        return (ByteString) ref;
                    }
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    this.guid_ = bytes;
                    return bytes;
                }

                /**
                 * Same null rule as setName; sets bit 2.
                 */
                public Builder setGuid(String str) {
                    str.getClass();
                    this.guid_ = str;
                    this.bitField0_ |= 2;
                    onChanged();
                    return this;
                }

                /**
                 * -3 is ~2, clearing only the Guid bit.
                 */
                public Builder clearGuid() {
                    this.guid_ = Account.getDefaultInstance().getGuid();
                    this.bitField0_ &= -3;
                    onChanged();
                    return this;
                }

                public Builder setGuidBytes(ByteString value) {
                    value.getClass();
                    this.guid_ = value;
                    this.bitField0_ |= 2;
                    onChanged();
                    return this;
                }

                @SuppressWarnings("unchecked")
                private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            }

            public static Account getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<Account> parser() {
                return PARSER;
            }

            @Override
            public Parser<Account> getParserForType() {
                return PARSER;
            }

            @Override
            public Account getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }

        /**
         * Nested message with two required strings, Timestamp (field 1, bit 1) and Name (field 2,
         * bit 2); Timestamp is carried as text, and no code here checks its format.
         */
        public static final class Event extends GeneratedMessageV3 implements EventOrBuilder {
            public static final int NAME_FIELD_NUMBER = 2;
            public static final int TIMESTAMP_FIELD_NUMBER = 1;
            private static final long serialVersionUID = 0;
            private int bitField0_;
            private volatile Object name_;
            private byte memoizedIsInitialized;
            private volatile Object timestamp_;
            /**
             * Returned by DeviceDetails.getEvent when no Event is present; both bits are clear.
             */
            private static final Event DEFAULT_INSTANCE = new Event();
            /**
             * Parses one Event with the same builder-based flow as the other parsers.
             */
            @Deprecated
            public static final Parser<Event> PARSER = new com.google.protobuf.AbstractParser<Event>() {
                @Override
                public Event parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
                    try {
                        Builder newBuilder = Event.newBuilder();
                        try {
                            // makes the checked parse exception visible to the compiler
                            if (false) {
                                throw (InvalidProtocolBufferException) null;
                            }
                            newBuilder.mergeFrom(codedInputStream, extensionRegistryLite);
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(newBuilder.buildPartial());
                        } catch (UninitializedMessageException e2) {
                            throw e2.asInvalidProtocolBufferException().setUnfinishedMessage(newBuilder.buildPartial());
                        } catch (IOException e3) {
                            throw new InvalidProtocolBufferException(e3).setUnfinishedMessage(newBuilder.buildPartial());
                        }
                        return newBuilder.buildPartial();
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };

            private Event(GeneratedMessageV3.Builder<?> builder) {
                super(builder);
                this.memoizedIsInitialized = -1;
                this.timestamp_ = "";
                this.name_ = "";
            }

            private Event() {
                this.memoizedIsInitialized = -1;
                this.timestamp_ = "";
                this.name_ = "";
            }

            @Override
            protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
                return new Event();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return DeviceDetailsOuterClass.internal_static_DeviceDetails_Event_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return DeviceDetailsOuterClass.internal_static_DeviceDetails_Event_fieldAccessorTable.ensureFieldAccessorsInitialized(Event.class, Builder.class);
            }

            @Override
            public boolean hasTimestamp() {
                return (this.bitField0_ & 1) != 0;
            }

            /**
             * Returns the stored text exactly; nothing parses it as a date or a number.
             */
            @Override
            public String getTimestamp() {
                Object ref = this.timestamp_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bytes = (ByteString) ref;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.timestamp_ = value;
                }
                return value;
            }

            @Override
            public ByteString getTimestampBytes() {
                Object ref = this.timestamp_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.timestamp_ = bytes;
                return bytes;
            }

            @Override
            public boolean hasName() {
                return (this.bitField0_ & 2) != 0;
            }

            @Override
            public String getName() {
                Object ref = this.name_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bytes = (ByteString) ref;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.name_ = value;
                }
                return value;
            }

            @Override
            public ByteString getNameBytes() {
                Object ref = this.name_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.name_ = bytes;
                return bytes;
            }

            /**
             * Timestamp and then Name must both be present; the answer is cached after the first
             * call.
             */
            @Override
            public final boolean isInitialized() {
                byte initialized = this.memoizedIsInitialized;
                if (initialized == 1) {
                    return true;
                }
                if (initialized == 0) {
                    return false;
                }
                if (!hasTimestamp()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else if (!hasName()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else {
                    this.memoizedIsInitialized = 1;
                    return true;
                }
            }

            /**
             * Timestamp goes out as tag 10 and Name as tag 18, followed by the unknown fields.
             */
            @Override
            public void writeTo(CodedOutputStream output) throws IOException {
                if ((this.bitField0_ & 1) != 0) {
                    GeneratedMessageV3.writeString(output, 1, this.timestamp_);
                }
                if ((this.bitField0_ & 2) != 0) {
                    GeneratedMessageV3.writeString(output, 2, this.name_);
                }
                getUnknownFields().writeTo(output);
            }

            /**
             * For Timestamp "12" and no Name: 1 tag byte, 1 length byte and 2 data bytes, 4 in
             * all.
             */
            @Override
            public int getSerializedSize() {
                int size = this.memoizedSize;
                if (size != -1) {
                    return size;
                }
                int i2 = 0;
                if ((this.bitField0_ & 1) != 0) {
                    i2 = 0 + GeneratedMessageV3.computeStringSize(1, this.timestamp_);
                }
                if ((this.bitField0_ & 2) != 0) {
                    i2 += GeneratedMessageV3.computeStringSize(2, this.name_);
                }
                int serializedSize = i2 + getUnknownFields().getSerializedSize();
                this.memoizedSize = serializedSize;
                return serializedSize;
            }

            /**
             * Compares presence and value of Timestamp and Name, then unknown fields.
             */
            @Override
            public boolean equals(Object obj) {
                if (obj == this) {
                    return true;
                }
                if (!(obj instanceof Event)) {
                    return super.equals(obj);
                }
                Event event = (Event) obj;
                if (hasTimestamp() != event.hasTimestamp()) {
                    return false;
                }
                if (hasTimestamp() && !getTimestamp().equals(event.getTimestamp())) {
                    return false;
                }
                if (hasName() != event.hasName()) {
                    return false;
                }
                if (hasName() && !getName().equals(event.getName())) {
                    return false;
                }
                if (!getUnknownFields().equals(event.getUnknownFields())) {
                    return false;
                }
                return true;
            }

            /**
             * Same mixing as the other messages, with field numbers 1 and 2.
             */
            @Override
            public int hashCode() {
                int memoized = this.memoizedHashCode;
                if (memoized != 0) {
                    return memoized;
                }
                int hashCode = getDescriptor().hashCode() + 779;
                if (hasTimestamp()) {
                    hashCode = (((hashCode * 37) + 1) * 53) + getTimestamp().hashCode();
                }
                if (hasName()) {
                    hashCode = (((hashCode * 37) + 2) * 53) + getName().hashCode();
                }
                int hashCode2 = (hashCode * 29) + getUnknownFields().hashCode();
                this.memoizedHashCode = hashCode2;
                return hashCode2;
            }

            public static Event parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(byteBuffer);
            }

            public static Event parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
            }

            public static Event parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static Event parseFrom(ByteString data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistryLite);
            }

            public static Event parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(bArr);
            }

            public static Event parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(bArr, extensionRegistryLite);
            }

            public static Event parseFrom(InputStream inputStream) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
            }

            public static Event parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
            }

            public static Event parseDelimitedFrom(InputStream inputStream) throws IOException {
                return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
            }

            public static Event parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
            }

            public static Event parseFrom(CodedInputStream codedInputStream) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
            }

            public static Event parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
            }

            @Override
            public Builder newBuilderForType() {
                return newBuilder();
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }

            public static Builder newBuilder(Event event) {
                return DEFAULT_INSTANCE.toBuilder().mergeFrom(event);
            }

            @Override
            public Builder toBuilder() {
                return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
            }

            @Override
            protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
                return new Builder(parent);
            }

            /**
             * Mutable Event; bit 1 is Timestamp and bit 2 is Name.
             */
            public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements EventOrBuilder {
                private int bitField0_;
                private Object name_ = "";
                private Object timestamp_ = "";

                public static final Descriptors.Descriptor getDescriptor() {
                    return DeviceDetailsOuterClass.internal_static_DeviceDetails_Event_descriptor;
                }

                @Override
                protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                    return DeviceDetailsOuterClass.internal_static_DeviceDetails_Event_fieldAccessorTable.ensureFieldAccessorsInitialized(Event.class, Builder.class);
                }

                private Builder() {
                }

                private Builder(GeneratedMessageV3.BuilderParent parent) {
                    super(parent);
                }
                public Message.Builder clear_2() {
                    return clear();
                }
                public MessageLite.Builder clear_3() {
                    return clear();
                }

                @Override
                public Builder clear() {
                    super.clear();
                    this.bitField0_ = 0;
                    this.timestamp_ = "";
                    this.name_ = "";
                    return this;
                }

                @Override
                public Descriptors.Descriptor getDescriptorForType() {
                    return DeviceDetailsOuterClass.internal_static_DeviceDetails_Event_descriptor;
                }

                @Override
                public Event getDefaultInstanceForType() {
                    return Event.getDefaultInstance();
                }

                @Override
                public Event build() {
                    Event buildPartial = buildPartial();
                    if (buildPartial.isInitialized()) {
                        return buildPartial;
                    }
                    throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
                }

                @Override
                public Event buildPartial() {
                    Event event = new Event(this);
                    if (this.bitField0_ != 0) {
                        buildPartial0(event);
                    }
                    onBuilt();
                    return event;
                }

                /**
                 * With both bits set, bitField0_ = 3, and the Event gets timestamp_, name_ and
                 * bits 3.
                 */
                private void buildPartial0(Event event) {
                    int i;
                    int i2 = this.bitField0_;
                    if ((i2 & 1) != 0) {
                        event.timestamp_ = this.timestamp_;
                        i = 1;
                    } else {
                        i = 0;
                    }
                    if ((i2 & 2) != 0) {
                        event.name_ = this.name_;
                        i |= 2;
                    }
                    event.bitField0_ |= i;
                }
                public Message.Builder mergeUnknownFields_2(UnknownFieldSet unknownFields) {
                    return mergeUnknownFields(unknownFields);
                }

                @Override
                public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                    return super.mergeUnknownFields(unknownFields);
                }

                @Override
                public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                    return super.setUnknownFields(unknownFields);
                }

                @Override
                public Builder mergeFrom(Message other) {
                    if (other instanceof Event) {
                        return mergeFrom((Event) other);
                    }
                    super.mergeFrom(other);
                    return this;
                }

                /**
                 * Present source fields overwrite the ones held here; unknown fields are merged.
                 */
                public Builder mergeFrom(Event event) {
                    if (event == Event.getDefaultInstance()) {
                        return this;
                    }
                    if (event.hasTimestamp()) {
                        this.timestamp_ = event.timestamp_;
                        this.bitField0_ |= 1;
                        onChanged();
                    }
                    if (event.hasName()) {
                        this.name_ = event.name_;
                        this.bitField0_ |= 2;
                        onChanged();
                    }
                    mergeUnknownFields(event.getUnknownFields());
                    onChanged();
                    return this;
                }

                @Override
                public final boolean isInitialized() {
                    if (!hasTimestamp()) {
                        return false;
                    }
                    if (!hasName()) {
                        return false;
                    }
                    return true;
                }
                public Message.Builder mergeFrom_12(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
                    return mergeFrom(codedInputStream, extensionRegistryLite);
                }

                /**
                 * Tag 10 is Timestamp and tag 18 is Name; every other tag becomes an unknown
                 * field.
                 */
                @Override
                public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
                    try {
                        extensionRegistryLite.getClass();
                        boolean done = false;
                        while (!done) {
                            try {
                                try {
                                    // makes the checked parse exception visible to the compiler
                                    if (false) {
                                        throw (InvalidProtocolBufferException) null;
                                    }
                                    int tag = codedInputStream.readTag();
                                    if (tag == 0) {
                                        done = true;
                                    } else if (tag == 10) {
                                        this.timestamp_ = codedInputStream.readBytes();
                                        this.bitField0_ |= 1;
                                    } else if (tag == 18) {
                                        this.name_ = codedInputStream.readBytes();
                                        this.bitField0_ |= 2;
                                    } else if (!super.parseUnknownField(codedInputStream, extensionRegistryLite, tag)) {
                                        done = true;
                                    }
                                } catch (InvalidProtocolBufferException e) {
                                    throw e.unwrapIOException();
                                }
                            } catch (Throwable th) {
                                onChanged();
                                throw th;
                            }
                        }
                        onChanged();
                        return this;
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }

                @Override
                public boolean hasTimestamp() {
                    return (this.bitField0_ & 1) != 0;
                }

                @Override
                public String getTimestamp() {
                    Object ref = this.timestamp_;
                    if (ref instanceof String) {
                        return (String) ref;
                    }
                    ByteString bytes = (ByteString) ref;
                    String value = bytes.toStringUtf8();
                    if (bytes.isValidUtf8()) {
                        this.timestamp_ = value;
                    }
                    return value;
                }

                @Override
                public ByteString getTimestampBytes() {
                    Object ref = this.timestamp_;
                    if (!(ref instanceof String)) {
                        return (ByteString) ref;
                    }
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    this.timestamp_ = bytes;
                    return bytes;
                }

                /**
                 * Any non-null string is accepted; no format check is made.
                 */
                public Builder setTimestamp(String str) {
                    str.getClass();
                    this.timestamp_ = str;
                    this.bitField0_ |= 1;
                    onChanged();
                    return this;
                }

                /**
                 * Clears bit 1 with -2 and restores the empty default.
                 */
                public Builder clearTimestamp() {
                    this.timestamp_ = Event.getDefaultInstance().getTimestamp();
                    this.bitField0_ &= -2;
                    onChanged();
                    return this;
                }

                public Builder setTimestampBytes(ByteString value) {
                    value.getClass();
                    this.timestamp_ = value;
                    this.bitField0_ |= 1;
                    onChanged();
                    return this;
                }

                @Override
                public boolean hasName() {
                    return (this.bitField0_ & 2) != 0;
                }

                @Override
                public String getName() {
                    Object ref = this.name_;
                    if (ref instanceof String) {
                        return (String) ref;
                    }
                    ByteString bytes = (ByteString) ref;
                    String value = bytes.toStringUtf8();
                    if (bytes.isValidUtf8()) {
                        this.name_ = value;
                    }
                    return value;
                }

                @Override
                public ByteString getNameBytes() {
                    Object ref = this.name_;
                    if (!(ref instanceof String)) {
                        return (ByteString) ref;
                    }
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    this.name_ = bytes;
                    return bytes;
                }

                public Builder setName(String str) {
                    str.getClass();
                    this.name_ = str;
                    this.bitField0_ |= 2;
                    onChanged();
                    return this;
                }

                /**
                 * -3 clears the Name bit.
                 */
                public Builder clearName() {
                    this.name_ = Event.getDefaultInstance().getName();
                    this.bitField0_ &= -3;
                    onChanged();
                    return this;
                }

                public Builder setNameBytes(ByteString value) {
                    value.getClass();
                    this.name_ = value;
                    this.bitField0_ |= 2;
                    onChanged();
                    return this;
                }

                @SuppressWarnings("unchecked")
                private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            }

            public static Event getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<Event> parser() {
                return PARSER;
            }

            @Override
            public Parser<Event> getParserForType() {
                return PARSER;
            }

            @Override
            public Event getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }

        /**
         * Nested message with five strings, two int64 counters and one repeated string list;
         * DeviceIMEI and GrantedPermissions are optional, the rest required. The list has no
         * presence bit in the message, so an empty list stands for absence.
         */
        public static final class Payload extends GeneratedMessageV3 implements PayloadOrBuilder {
            public static final int DEVICEIMEI_FIELD_NUMBER = 2;
            public static final int DEVICEMAKE_FIELD_NUMBER = 4;
            public static final int DEVICEMODEL_FIELD_NUMBER = 5;
            public static final int DEVICESECUREID_FIELD_NUMBER = 3;
            public static final int GRANTEDPERMISSIONS_FIELD_NUMBER = 8;
            public static final int SCHEMAVERSION_FIELD_NUMBER = 1;
            public static final int TOTALRAM_FIELD_NUMBER = 7;
            public static final int TOTALSTORAGE_FIELD_NUMBER = 6;
            private static final long serialVersionUID = 0;
            /**
             * Either the immutable list taken from the builder that built this message or the
             * empty list from the constructors; elements may be held as String or ByteString.
             */
            private LazyStringArrayList grantedPermissions_;
            /**
             * Bits: 1 SchemaVersion, 2 DeviceIMEI, 4 DeviceSecureID, 8 DeviceMake, 16 DeviceModel,
             * 32 TotalStorage, 64 TotalRAM; GrantedPermissions has no bit here.
             */
            private int bitField0_;
            private volatile Object deviceIMEI_;
            private volatile Object deviceMake_;
            private volatile Object deviceModel_;
            private volatile Object deviceSecureID_;
            private byte memoizedIsInitialized;
            /**
             * TotalRAM and TotalStorage default to 0 and rely on their bits to mark presence.
             */
            private long totalRAM_;
            private long totalStorage_;
            private volatile Object schemaVersion_;
            /**
             * Returned by DeviceDetails.getPayload when no Payload is present; all bits are clear
             * and the list is empty.
             */
            private static final Payload DEFAULT_INSTANCE = new Payload();
            @Deprecated
            public static final Parser<Payload> PARSER = new com.google.protobuf.AbstractParser<Payload>() {
                @Override
                public Payload parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
                    try {
                        Builder newBuilder = Payload.newBuilder();
                        try {
                            // makes the checked parse exception visible to the compiler
                            if (false) {
                                throw (InvalidProtocolBufferException) null;
                            }
                            newBuilder.mergeFrom(codedInputStream, extensionRegistryLite);
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(newBuilder.buildPartial());
                        } catch (UninitializedMessageException e2) {
                            throw e2.asInvalidProtocolBufferException().setUnfinishedMessage(newBuilder.buildPartial());
                        } catch (IOException e3) {
                            throw new InvalidProtocolBufferException(e3).setUnfinishedMessage(newBuilder.buildPartial());
                        }
                        return newBuilder.buildPartial();
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };

            private Payload(GeneratedMessageV3.Builder<?> builder) {
                super(builder);
                this.memoizedIsInitialized = -1;
                this.schemaVersion_ = "";
                this.deviceIMEI_ = "";
                this.deviceSecureID_ = "";
                this.deviceMake_ = "";
                this.deviceModel_ = "";
                // emptyList is one shared immutable list, so every message without permissions
                // points to the same object.
                this.grantedPermissions_ = LazyStringArrayList.emptyList();
            }

            private Payload() {
                this.memoizedIsInitialized = -1;
                this.schemaVersion_ = "";
                this.deviceIMEI_ = "";
                this.deviceSecureID_ = "";
                this.deviceMake_ = "";
                this.deviceModel_ = "";
                this.grantedPermissions_ = LazyStringArrayList.emptyList();
            }

            @Override
            protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
                return new Payload();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return DeviceDetailsOuterClass.internal_static_DeviceDetails_Payload_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return DeviceDetailsOuterClass.internal_static_DeviceDetails_Payload_fieldAccessorTable.ensureFieldAccessorsInitialized(Payload.class, Builder.class);
            }

            @Override
            public boolean hasSchemaVersion() {
                return (this.bitField0_ & 1) != 0;
            }

            @Override
            public String getSchemaVersion() {
                Object ref = this.schemaVersion_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bytes = (ByteString) ref;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.schemaVersion_ = value;
                }
                return value;
            }

            @Override
            public ByteString getSchemaVersionBytes() {
                Object ref = this.schemaVersion_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.schemaVersion_ = bytes;
                return bytes;
            }

            @Override
            public boolean hasDeviceIMEI() {
                return (this.bitField0_ & 2) != 0;
            }

            @Override
            public String getDeviceIMEI() {
                Object ref = this.deviceIMEI_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bytes = (ByteString) ref;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.deviceIMEI_ = value;
                }
                return value;
            }

            @Override
            public ByteString getDeviceIMEIBytes() {
                Object ref = this.deviceIMEI_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.deviceIMEI_ = bytes;
                return bytes;
            }

            @Override
            public boolean hasDeviceSecureID() {
                return (this.bitField0_ & 4) != 0;
            }

            @Override
            public String getDeviceSecureID() {
                Object ref = this.deviceSecureID_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bytes = (ByteString) ref;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.deviceSecureID_ = value;
                }
                return value;
            }

            @Override
            public ByteString getDeviceSecureIDBytes() {
                Object ref = this.deviceSecureID_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.deviceSecureID_ = bytes;
                return bytes;
            }

            @Override
            public boolean hasDeviceMake() {
                return (this.bitField0_ & 8) != 0;
            }

            @Override
            public String getDeviceMake() {
                Object ref = this.deviceMake_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bytes = (ByteString) ref;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.deviceMake_ = value;
                }
                return value;
            }

            @Override
            public ByteString getDeviceMakeBytes() {
                Object ref = this.deviceMake_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.deviceMake_ = bytes;
                return bytes;
            }

            @Override
            public boolean hasDeviceModel() {
                return (this.bitField0_ & 16) != 0;
            }

            @Override
            public String getDeviceModel() {
                Object ref = this.deviceModel_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                ByteString bytes = (ByteString) ref;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.deviceModel_ = value;
                }
                return value;
            }

            @Override
            public ByteString getDeviceModelBytes() {
                Object ref = this.deviceModel_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.deviceModel_ = bytes;
                return bytes;
            }

            /**
             * Tells an explicit 0 apart from an absent value, since getTotalStorage returns 0 in
             * both cases.
             */
            @Override
            public boolean hasTotalStorage() {
                return (this.bitField0_ & 32) != 0;
            }

            @Override
            public long getTotalStorage() {
                return this.totalStorage_;
            }

            @Override
            public boolean hasTotalRAM() {
                return (this.bitField0_ & 64) != 0;
            }

            @Override
            public long getTotalRAM() {
                return this.totalRAM_;
            }

            /**
             * Returns the internal list itself; a built message holds an immutable list, so
             * callers cannot change the message through it.
             */
            @Override
            public ProtocolStringList getGrantedPermissionsList() {
                return this.grantedPermissions_;
            }

            @Override
            public int getGrantedPermissionsCount() {
                return this.grantedPermissions_.size();
            }

            @Override
            public String getGrantedPermissions(int i) {
                return this.grantedPermissions_.get(i);
            }

            /**
             * Returns the element as UTF-8 bytes, converting a String element if needed.
             */
            @Override
            public ByteString getGrantedPermissionsBytes(int i) {
                return this.grantedPermissions_.getByteString(i);
            }

            @Override
            public final boolean isInitialized() {
                byte initialized = this.memoizedIsInitialized;
                if (initialized == 1) {
                    return true;
                }
                if (initialized == 0) {
                    return false;
                }
                // DeviceIMEI (bit 2) and GrantedPermissions are not checked, so a Payload without
                // them still counts as initialized.
                if (!hasSchemaVersion()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else if (!hasDeviceSecureID()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else if (!hasDeviceMake()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else if (!hasDeviceModel()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else if (!hasTotalStorage()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else if (!hasTotalRAM()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else {
                    this.memoizedIsInitialized = 1;
                    return true;
                }
            }

            /**
             * Writes fields 1 to 7 by presence bit, then one tag-66 record per list element in
             * list order, then the unknown fields.
             */
            @Override
            public void writeTo(CodedOutputStream output) throws IOException {
                if ((this.bitField0_ & 1) != 0) {
                    GeneratedMessageV3.writeString(output, 1, this.schemaVersion_);
                }
                if ((this.bitField0_ & 2) != 0) {
                    GeneratedMessageV3.writeString(output, 2, this.deviceIMEI_);
                }
                if ((this.bitField0_ & 4) != 0) {
                    GeneratedMessageV3.writeString(output, 3, this.deviceSecureID_);
                }
                if ((this.bitField0_ & 8) != 0) {
                    GeneratedMessageV3.writeString(output, 4, this.deviceMake_);
                }
                if ((this.bitField0_ & 16) != 0) {
                    GeneratedMessageV3.writeString(output, 5, this.deviceModel_);
                }
                if ((this.bitField0_ & 32) != 0) {
                    // writeInt64 uses plain varint encoding: small positive counts take few bytes,
                    // while any negative value takes ten.
                    output.writeInt64(6, this.totalStorage_);
                }
                if ((this.bitField0_ & 64) != 0) {
                    output.writeInt64(7, this.totalRAM_);
                }
                // getRaw hands over each element in whichever form it is held, avoiding a
                // conversion just for writing.
                for (int i = 0; i < this.grantedPermissions_.size(); i++) {
                    GeneratedMessageV3.writeString(output, 8, this.grantedPermissions_.getRaw(i));
                }
                getUnknownFields().writeTo(output);
            }

            /**
             * Adds up the present fields, the list elements and the unknown fields, and caches the
             * sum in memoizedSize.
             */
            @Override
            public int getSerializedSize() {
                int size = this.memoizedSize;
                if (size != -1) {
                    return size;
                }
                int i2 = 0;
                if ((this.bitField0_ & 1) != 0) {
                    i2 = 0 + GeneratedMessageV3.computeStringSize(1, this.schemaVersion_);
                }
                if ((this.bitField0_ & 2) != 0) {
                    i2 += GeneratedMessageV3.computeStringSize(2, this.deviceIMEI_);
                }
                if ((this.bitField0_ & 4) != 0) {
                    i2 += GeneratedMessageV3.computeStringSize(3, this.deviceSecureID_);
                }
                if ((this.bitField0_ & 8) != 0) {
                    i2 += GeneratedMessageV3.computeStringSize(4, this.deviceMake_);
                }
                if ((this.bitField0_ & 16) != 0) {
                    i2 += GeneratedMessageV3.computeStringSize(5, this.deviceModel_);
                }
                if ((this.bitField0_ & 32) != 0) {
                    // computeInt64Size counts the tag and the varint; TotalStorage 4096 needs 13
                    // bits, so 2 varint bytes plus 1 tag byte, 3 in all.
                    i2 += CodedOutputStream.computeInt64Size(6, this.totalStorage_);
                }
                if ((this.bitField0_ & 64) != 0) {
                    i2 += CodedOutputStream.computeInt64Size(7, this.totalRAM_);
                }
                // i3 sums each element's length prefix and bytes without tags; "a" and "bc" give
                // (1 + 1) + (1 + 2) = 5.
                int i3 = 0;
                for (int i4 = 0; i4 < this.grantedPermissions_.size(); i4++) {
                    i3 += GeneratedMessageV3.computeStringSizeNoTag(this.grantedPermissions_.getRaw(i4));
                }
                // Each element adds one tag byte because tag 66 is below 128 and fits in a single
                // varint byte; the two-element example above totals 5 + 2 = 7 bytes for the list.
                int serializedSize = i2 + i3 + (getGrantedPermissionsList().size() * 1) + getUnknownFields().getSerializedSize();
                this.memoizedSize = serializedSize;
                return serializedSize;
            }

            /**
             * Scalars compare by presence and value, the list by element-wise equality, then
             * unknown fields.
             */
            @Override
            public boolean equals(Object obj) {
                if (obj == this) {
                    return true;
                }
                if (!(obj instanceof Payload)) {
                    return super.equals(obj);
                }
                Payload payload = (Payload) obj;
                if (hasSchemaVersion() != payload.hasSchemaVersion()) {
                    return false;
                }
                if (hasSchemaVersion() && !getSchemaVersion().equals(payload.getSchemaVersion())) {
                    return false;
                }
                if (hasDeviceIMEI() != payload.hasDeviceIMEI()) {
                    return false;
                }
                if (hasDeviceIMEI() && !getDeviceIMEI().equals(payload.getDeviceIMEI())) {
                    return false;
                }
                if (hasDeviceSecureID() != payload.hasDeviceSecureID()) {
                    return false;
                }
                if (hasDeviceSecureID() && !getDeviceSecureID().equals(payload.getDeviceSecureID())) {
                    return false;
                }
                if (hasDeviceMake() != payload.hasDeviceMake()) {
                    return false;
                }
                if (hasDeviceMake() && !getDeviceMake().equals(payload.getDeviceMake())) {
                    return false;
                }
                if (hasDeviceModel() != payload.hasDeviceModel()) {
                    return false;
                }
                if (hasDeviceModel() && !getDeviceModel().equals(payload.getDeviceModel())) {
                    return false;
                }
                if (hasTotalStorage() != payload.hasTotalStorage()) {
                    return false;
                }
                if (hasTotalStorage() && getTotalStorage() != payload.getTotalStorage()) {
                    return false;
                }
                if (hasTotalRAM() != payload.hasTotalRAM()) {
                    return false;
                }
                if (hasTotalRAM() && getTotalRAM() != payload.getTotalRAM()) {
                    return false;
                }
                // List equality is positional: the same permissions in another order make the
                // messages unequal.
                if (!getGrantedPermissionsList().equals(payload.getGrantedPermissionsList())) {
                    return false;
                }
                if (!getUnknownFields().equals(payload.getUnknownFields())) {
                    return false;
                }
                return true;
            }

            /**
             * Same scheme as the other messages, with extra handling for the long and list fields.
             */
            @Override
            public int hashCode() {
                int memoized = this.memoizedHashCode;
                if (memoized != 0) {
                    return memoized;
                }
                int hashCode = getDescriptor().hashCode() + 779;
                if (hasSchemaVersion()) {
                    hashCode = (((hashCode * 37) + 1) * 53) + getSchemaVersion().hashCode();
                }
                if (hasDeviceIMEI()) {
                    hashCode = (((hashCode * 37) + 2) * 53) + getDeviceIMEI().hashCode();
                }
                if (hasDeviceSecureID()) {
                    hashCode = (((hashCode * 37) + 3) * 53) + getDeviceSecureID().hashCode();
                }
                if (hasDeviceMake()) {
                    hashCode = (((hashCode * 37) + 4) * 53) + getDeviceMake().hashCode();
                }
                if (hasDeviceModel()) {
                    hashCode = (((hashCode * 37) + 5) * 53) + getDeviceModel().hashCode();
                }
                if (hasTotalStorage()) {
                    // hashLong folds the 64-bit value into an int by XOR-ing its upper and lower
                    // halves.
                    hashCode = (((hashCode * 37) + 6) * 53) + Internal.hashLong(getTotalStorage());
                }
                if (hasTotalRAM()) {
                    hashCode = (((hashCode * 37) + 7) * 53) + Internal.hashLong(getTotalRAM());
                }
                // The list takes part only when non-empty, consistent with equals, where two empty
                // lists are equal.
                if (getGrantedPermissionsCount() > 0) {
                    hashCode = (((hashCode * 37) + 8) * 53) + getGrantedPermissionsList().hashCode();
                }
                int hashCode2 = (hashCode * 29) + getUnknownFields().hashCode();
                this.memoizedHashCode = hashCode2;
                return hashCode2;
            }

            public static Payload parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(byteBuffer);
            }

            public static Payload parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
            }

            public static Payload parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static Payload parseFrom(ByteString data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistryLite);
            }

            public static Payload parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(bArr);
            }

            public static Payload parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(bArr, extensionRegistryLite);
            }

            public static Payload parseFrom(InputStream inputStream) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
            }

            public static Payload parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
            }

            public static Payload parseDelimitedFrom(InputStream inputStream) throws IOException {
                return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
            }

            public static Payload parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
            }

            public static Payload parseFrom(CodedInputStream codedInputStream) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
            }

            public static Payload parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
            }

            @Override
            public Builder newBuilderForType() {
                return newBuilder();
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }

            public static Builder newBuilder(Payload payload) {
                return DEFAULT_INSTANCE.toBuilder().mergeFrom(payload);
            }

            /**
             * Starts from scratch for the default instance, otherwise goes through mergeFrom,
             * which adopts this message's list without copying it.
             */
            @Override
            public Builder toBuilder() {
                return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
            }

            @Override
            protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
                return new Builder(parent);
            }

            /**
             * Mutable Payload; bit 128 tracks the GrantedPermissions list, which is adopted from
             * merged messages, copied on write and frozen on build.
             */
            public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements PayloadOrBuilder {
                private int bitField0_;
                /**
                 * Starts as the shared empty list; ensureGrantedPermissionsIsMutable replaces it
                 * with a private copy before the first change.
                 */
                private LazyStringArrayList grantedPermissions_ = LazyStringArrayList.emptyList();
                private Object deviceIMEI_ = "";
                private Object deviceMake_ = "";
                private Object deviceModel_ = "";
                /**
                 * Both counters start at 0, with their bits clear until a setter or the parser
                 * fills them.
                 */
                private long totalStorage_;
                private long totalRAM_;
                private Object schemaVersion_ = "";
                private Object deviceSecureID_ = "";

                public static final Descriptors.Descriptor getDescriptor() {
                    return DeviceDetailsOuterClass.internal_static_DeviceDetails_Payload_descriptor;
                }

                @Override
                protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                    return DeviceDetailsOuterClass.internal_static_DeviceDetails_Payload_fieldAccessorTable.ensureFieldAccessorsInitialized(Payload.class, Builder.class);
                }

                private Builder() {
                }

                private Builder(GeneratedMessageV3.BuilderParent parent) {
                    super(parent);
                }
                public Message.Builder clear_2() {
                    return clear();
                }
                public MessageLite.Builder clear_3() {
                    return clear();
                }

                /**
                 * Resets every field to its default, points the list back to the shared empty one
                 * and clears all bits.
                 */
                @Override
                public Builder clear() {
                    super.clear();
                    this.bitField0_ = 0;
                    this.schemaVersion_ = "";
                    this.deviceIMEI_ = "";
                    this.deviceSecureID_ = "";
                    this.deviceMake_ = "";
                    this.deviceModel_ = "";
                    this.totalStorage_ = 0;
                    this.totalRAM_ = 0;
                    this.grantedPermissions_ = LazyStringArrayList.emptyList();
                    return this;
                }

                @Override
                public Descriptors.Descriptor getDescriptorForType() {
                    return DeviceDetailsOuterClass.internal_static_DeviceDetails_Payload_descriptor;
                }

                @Override
                public Payload getDefaultInstanceForType() {
                    return Payload.getDefaultInstance();
                }

                /**
                 * Throws UninitializedMessageException if any of the six required fields is
                 * missing.
                 */
                @Override
                public Payload build() {
                    Payload buildPartial = buildPartial();
                    if (buildPartial.isInitialized()) {
                        return buildPartial;
                    }
                    throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(buildPartial);
                }

                @Override
                public Payload buildPartial() {
                    Payload payload = new Payload(this);
                    if (this.bitField0_ != 0) {
                        buildPartial0(payload);
                    }
                    onBuilt();
                    return payload;
                }

                /**
                 * Copies fields 1 to 7 by their bits. For bitField0_ = 0b1100001 (97),
                 * SchemaVersion, TotalStorage and TotalRAM are copied, and the Payload gets bits 1
                 * | 32 | 64 = 97.
                 */
                private void buildPartial0(Payload payload) {
                    int i;
                    int i2 = this.bitField0_;
                    if ((i2 & 1) != 0) {
                        payload.schemaVersion_ = this.schemaVersion_;
                        i = 1;
                    } else {
                        i = 0;
                    }
                    if ((i2 & 2) != 0) {
                        payload.deviceIMEI_ = this.deviceIMEI_;
                        i |= 2;
                    }
                    if ((i2 & 4) != 0) {
                        payload.deviceSecureID_ = this.deviceSecureID_;
                        i |= 4;
                    }
                    if ((i2 & 8) != 0) {
                        payload.deviceMake_ = this.deviceMake_;
                        i |= 8;
                    }
                    if ((i2 & 16) != 0) {
                        payload.deviceModel_ = this.deviceModel_;
                        i |= 16;
                    }
                    if ((i2 & 32) != 0) {
                        payload.totalStorage_ = this.totalStorage_;
                        i |= 32;
                    }
                    if ((i2 & 64) != 0) {
                        payload.totalRAM_ = this.totalRAM_;
                        i |= 64;
                    }
                    // Bit 128 means this builder has put a list in place, by adding, setting or
                    // adopting elements.
                    if ((i2 & 128) != 0) {
                        // Freezing the list before handing it to the message keeps the message
                        // unchanged: the next edit here finds an unmodifiable list and copies it
                        // first.
                        this.grantedPermissions_.makeImmutable();
                        payload.grantedPermissions_ = this.grantedPermissions_;
                    }
                    // Only bits 1 to 64 can reach the message, since i never includes 128.
                    payload.bitField0_ |= i;
                }
                public Message.Builder mergeUnknownFields_2(UnknownFieldSet unknownFields) {
                    return mergeUnknownFields(unknownFields);
                }

                @Override
                public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                    return super.mergeUnknownFields(unknownFields);
                }

                @Override
                public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                    return super.setUnknownFields(unknownFields);
                }

                @Override
                public Builder mergeFrom(Message other) {
                    if (other instanceof Payload) {
                        return mergeFrom((Payload) other);
                    }
                    super.mergeFrom(other);
                    return this;
                }

                /**
                 * String and scalar fields present in the source overwrite those held here;
                 * GrantedPermissions is appended, never replaced; unknown fields are merged.
                 */
                public Builder mergeFrom(Payload payload) {
                    if (payload == Payload.getDefaultInstance()) {
                        return this;
                    }
                    if (payload.hasSchemaVersion()) {
                        this.schemaVersion_ = payload.schemaVersion_;
                        this.bitField0_ |= 1;
                        onChanged();
                    }
                    if (payload.hasDeviceIMEI()) {
                        this.deviceIMEI_ = payload.deviceIMEI_;
                        this.bitField0_ |= 2;
                        onChanged();
                    }
                    if (payload.hasDeviceSecureID()) {
                        this.deviceSecureID_ = payload.deviceSecureID_;
                        this.bitField0_ |= 4;
                        onChanged();
                    }
                    if (payload.hasDeviceMake()) {
                        this.deviceMake_ = payload.deviceMake_;
                        this.bitField0_ |= 8;
                        onChanged();
                    }
                    if (payload.hasDeviceModel()) {
                        this.deviceModel_ = payload.deviceModel_;
                        this.bitField0_ |= 16;
                        onChanged();
                    }
                    if (payload.hasTotalStorage()) {
                        // Goes through the setter, which sets bit 32 and sends a change
                        // notification.
                        setTotalStorage(payload.getTotalStorage());
                    }
                    if (payload.hasTotalRAM()) {
                        setTotalRAM(payload.getTotalRAM());
                    }
                    // An empty source list changes nothing.
                    if (!payload.grantedPermissions_.isEmpty()) {
                        if (this.grantedPermissions_.isEmpty()) {
                            // With nothing held here, the source's immutable list is taken by
                            // reference and bit 128 is set; a later edit copies it first, so the
                            // source message is not altered.
                            this.grantedPermissions_ = payload.grantedPermissions_;
                            this.bitField0_ |= 128;
                        } else {
                            // Otherwise the held list is made private if needed and the source
                            // elements are appended; merging ["A"] with ["A", "B"] gives ["A",
                            // "A", "B"], duplicates kept.
                            ensureGrantedPermissionsIsMutable();
                            this.grantedPermissions_.addAll(payload.grantedPermissions_);
                        }
                        onChanged();
                    }
                    mergeUnknownFields(payload.getUnknownFields());
                    onChanged();
                    return this;
                }

                /**
                 * Same six required fields as Payload.isInitialized, evaluated fresh on each call.
                 */
                @Override
                public final boolean isInitialized() {
                    if (!hasSchemaVersion()) {
                        return false;
                    }
                    if (!hasDeviceSecureID()) {
                        return false;
                    }
                    if (!hasDeviceMake()) {
                        return false;
                    }
                    if (!hasDeviceModel()) {
                        return false;
                    }
                    if (!hasTotalStorage()) {
                        return false;
                    }
                    if (!hasTotalRAM()) {
                        return false;
                    }
                    return true;
                }
                public Message.Builder mergeFrom_12(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
                    return mergeFrom(codedInputStream, extensionRegistryLite);
                }

                /**
                 * Reads tags for fields 1 to 8, appending every field-8 value to the list, and
                 * keeps other tags as unknown fields.
                 */
                @Override
                public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
                    try {
                        extensionRegistryLite.getClass();
                        boolean done = false;
                        while (!done) {
                            try {
                                try {
                                    // makes the checked parse exception visible to the compiler
                                    if (false) {
                                        throw (InvalidProtocolBufferException) null;
                                    }
                                    int tag = codedInputStream.readTag();
                                    if (tag == 0) {
                                        done = true;
                                    } else if (tag == 10) {
                                        this.schemaVersion_ = codedInputStream.readBytes();
                                        this.bitField0_ |= 1;
                                    } else if (tag == 18) {
                                        this.deviceIMEI_ = codedInputStream.readBytes();
                                        this.bitField0_ |= 2;
                                    } else if (tag == 26) {
                                        this.deviceSecureID_ = codedInputStream.readBytes();
                                        this.bitField0_ |= 4;
                                    } else if (tag == 34) {
                                        this.deviceMake_ = codedInputStream.readBytes();
                                        this.bitField0_ |= 8;
                                    } else if (tag == 42) {
                                        this.deviceModel_ = codedInputStream.readBytes();
                                        this.bitField0_ |= 16;
                                    } else if (tag == 48) {
                                        // Tag 48 = (6 << 3) | 0, field 6 as a varint; a later
                                        // occurrence overwrites the earlier value.
                                        this.totalStorage_ = codedInputStream.readInt64();
                                        this.bitField0_ |= 32;
                                    } else if (tag == 56) {
                                        // Tag 56 = (7 << 3) | 0, field 7 as a varint.
                                        this.totalRAM_ = codedInputStream.readInt64();
                                        this.bitField0_ |= 64;
                                    } else if (tag == 66) {
                                        // Tag 66 is field 8; each occurrence appends one element
                                        // as raw bytes, decoded when read through
                                        // getGrantedPermissions.
                                        ByteString bytes = codedInputStream.readBytes();
                                        ensureGrantedPermissionsIsMutable();
                                        this.grantedPermissions_.add(bytes);
                                    } else if (!super.parseUnknownField(codedInputStream, extensionRegistryLite, tag)) {
                                        done = true;
                                    }
                                } catch (InvalidProtocolBufferException e) {
                                    throw e.unwrapIOException();
                                }
                            } catch (Throwable th) {
                                onChanged();
                                throw th;
                            }
                        }
                        onChanged();
                        return this;
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }

                @Override
                public boolean hasSchemaVersion() {
                    return (this.bitField0_ & 1) != 0;
                }

                @Override
                public String getSchemaVersion() {
                    Object ref = this.schemaVersion_;
                    if (ref instanceof String) {
                        return (String) ref;
                    }
                    ByteString bytes = (ByteString) ref;
                    String value = bytes.toStringUtf8();
                    if (bytes.isValidUtf8()) {
                        this.schemaVersion_ = value;
                    }
                    return value;
                }

                @Override
                public ByteString getSchemaVersionBytes() {
                    Object ref = this.schemaVersion_;
                    if (!(ref instanceof String)) {
                        return (ByteString) ref;
                    }
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    this.schemaVersion_ = bytes;
                    return bytes;
                }

                /**
                 * Null throws NullPointerException before any change; otherwise sets bit 1.
                 */
                public Builder setSchemaVersion(String str) {
                    str.getClass();
                    this.schemaVersion_ = str;
                    this.bitField0_ |= 1;
                    onChanged();
                    return this;
                }

                public Builder clearSchemaVersion() {
                    this.schemaVersion_ = Payload.getDefaultInstance().getSchemaVersion();
                    this.bitField0_ &= -2;
                    onChanged();
                    return this;
                }

                public Builder setSchemaVersionBytes(ByteString value) {
                    value.getClass();
                    this.schemaVersion_ = value;
                    this.bitField0_ |= 1;
                    onChanged();
                    return this;
                }

                @Override
                public boolean hasDeviceIMEI() {
                    return (this.bitField0_ & 2) != 0;
                }

                @Override
                public String getDeviceIMEI() {
                    Object ref = this.deviceIMEI_;
                    if (ref instanceof String) {
                        return (String) ref;
                    }
                    ByteString bytes = (ByteString) ref;
                    String value = bytes.toStringUtf8();
                    if (bytes.isValidUtf8()) {
                        this.deviceIMEI_ = value;
                    }
                    return value;
                }

                @Override
                public ByteString getDeviceIMEIBytes() {
                    Object ref = this.deviceIMEI_;
                    if (!(ref instanceof String)) {
                        return (ByteString) ref;
                    }
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    this.deviceIMEI_ = bytes;
                    return bytes;
                }

                /**
                 * DeviceIMEI is optional: setting it sets bit 2 but has no effect on
                 * isInitialized.
                 */
                public Builder setDeviceIMEI(String str) {
                    str.getClass();
                    this.deviceIMEI_ = str;
                    this.bitField0_ |= 2;
                    onChanged();
                    return this;
                }

                /**
                 * -3 clears the DeviceIMEI bit.
                 */
                public Builder clearDeviceIMEI() {
                    this.deviceIMEI_ = Payload.getDefaultInstance().getDeviceIMEI();
                    this.bitField0_ &= -3;
                    onChanged();
                    return this;
                }

                public Builder setDeviceIMEIBytes(ByteString value) {
                    value.getClass();
                    this.deviceIMEI_ = value;
                    this.bitField0_ |= 2;
                    onChanged();
                    return this;
                }

                @Override
                public boolean hasDeviceSecureID() {
                    return (this.bitField0_ & 4) != 0;
                }

                @Override
                public String getDeviceSecureID() {
                    Object ref = this.deviceSecureID_;
                    if (ref instanceof String) {
                        return (String) ref;
                    }
                    ByteString bytes = (ByteString) ref;
                    String value = bytes.toStringUtf8();
                    if (bytes.isValidUtf8()) {
                        this.deviceSecureID_ = value;
                    }
                    return value;
                }

                @Override
                public ByteString getDeviceSecureIDBytes() {
                    Object ref = this.deviceSecureID_;
                    if (!(ref instanceof String)) {
                        return (ByteString) ref;
                    }
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    this.deviceSecureID_ = bytes;
                    return bytes;
                }

                public Builder setDeviceSecureID(String str) {
                    str.getClass();
                    this.deviceSecureID_ = str;
                    this.bitField0_ |= 4;
                    onChanged();
                    return this;
                }

                public Builder clearDeviceSecureID() {
                    this.deviceSecureID_ = Payload.getDefaultInstance().getDeviceSecureID();
                    this.bitField0_ &= -5;
                    onChanged();
                    return this;
                }

                public Builder setDeviceSecureIDBytes(ByteString value) {
                    value.getClass();
                    this.deviceSecureID_ = value;
                    this.bitField0_ |= 4;
                    onChanged();
                    return this;
                }

                @Override
                public boolean hasDeviceMake() {
                    return (this.bitField0_ & 8) != 0;
                }

                @Override
                public String getDeviceMake() {
                    Object ref = this.deviceMake_;
                    if (ref instanceof String) {
                        return (String) ref;
                    }
                    ByteString bytes = (ByteString) ref;
                    String value = bytes.toStringUtf8();
                    if (bytes.isValidUtf8()) {
                        this.deviceMake_ = value;
                    }
                    return value;
                }

                @Override
                public ByteString getDeviceMakeBytes() {
                    Object ref = this.deviceMake_;
                    if (!(ref instanceof String)) {
                        return (ByteString) ref;
                    }
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    this.deviceMake_ = bytes;
                    return bytes;
                }

                public Builder setDeviceMake(String str) {
                    str.getClass();
                    this.deviceMake_ = str;
                    this.bitField0_ |= 8;
                    onChanged();
                    return this;
                }

                public Builder clearDeviceMake() {
                    this.deviceMake_ = Payload.getDefaultInstance().getDeviceMake();
                    this.bitField0_ &= -9;
                    onChanged();
                    return this;
                }

                public Builder setDeviceMakeBytes(ByteString value) {
                    value.getClass();
                    this.deviceMake_ = value;
                    this.bitField0_ |= 8;
                    onChanged();
                    return this;
                }

                @Override
                public boolean hasDeviceModel() {
                    return (this.bitField0_ & 16) != 0;
                }

                @Override
                public String getDeviceModel() {
                    Object ref = this.deviceModel_;
                    if (ref instanceof String) {
                        return (String) ref;
                    }
                    ByteString bytes = (ByteString) ref;
                    String value = bytes.toStringUtf8();
                    if (bytes.isValidUtf8()) {
                        this.deviceModel_ = value;
                    }
                    return value;
                }

                @Override
                public ByteString getDeviceModelBytes() {
                    Object ref = this.deviceModel_;
                    if (!(ref instanceof String)) {
                        return (ByteString) ref;
                    }
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    this.deviceModel_ = bytes;
                    return bytes;
                }

                public Builder setDeviceModel(String str) {
                    str.getClass();
                    this.deviceModel_ = str;
                    this.bitField0_ |= 16;
                    onChanged();
                    return this;
                }

                public Builder clearDeviceModel() {
                    this.deviceModel_ = Payload.getDefaultInstance().getDeviceModel();
                    this.bitField0_ &= -17;
                    onChanged();
                    return this;
                }

                public Builder setDeviceModelBytes(ByteString value) {
                    value.getClass();
                    this.deviceModel_ = value;
                    this.bitField0_ |= 16;
                    onChanged();
                    return this;
                }

                @Override
                public boolean hasTotalStorage() {
                    return (this.bitField0_ & 32) != 0;
                }

                @Override
                public long getTotalStorage() {
                    return this.totalStorage_;
                }

                /**
                 * Accepts any long, negatives included, with no range check; a negative value
                 * takes ten bytes on the wire.
                 */
                public Builder setTotalStorage(long value) {
                    this.totalStorage_ = value;
                    this.bitField0_ |= 32;
                    onChanged();
                    return this;
                }

                /**
                 * -33 is ~32; the value returns to 0 as well as losing its presence bit.
                 */
                public Builder clearTotalStorage() {
                    this.bitField0_ &= -33;
                    this.totalStorage_ = 0;
                    onChanged();
                    return this;
                }

                @Override
                public boolean hasTotalRAM() {
                    return (this.bitField0_ & 64) != 0;
                }

                @Override
                public long getTotalRAM() {
                    return this.totalRAM_;
                }

                /**
                 * Any long is accepted; sets bit 64.
                 */
                public Builder setTotalRAM(long value) {
                    this.totalRAM_ = value;
                    this.bitField0_ |= 64;
                    onChanged();
                    return this;
                }

                /**
                 * -65 is ~64, clearing TotalRAM's presence and value.
                 */
                public Builder clearTotalRAM() {
                    this.bitField0_ &= -65;
                    this.totalRAM_ = 0;
                    onChanged();
                    return this;
                }

                /**
                 * Copies the list into a new modifiable LazyStringArrayList only when the held one
                 * is frozen or shared, then sets bit 128; every list edit calls this first.
                 */
                private void ensureGrantedPermissionsIsMutable() {
                    if (!this.grantedPermissions_.isModifiable()) {
                        this.grantedPermissions_ = new LazyStringArrayList(this.grantedPermissions_);
                    }
                    this.bitField0_ |= 128;
                }

                /**
                 * Freezes the held list and returns it, so the caller gets a read-only view; the
                 * next edit through this builder copies the list, leaving the returned view
                 * unchanged.
                 */
                @Override
                public ProtocolStringList getGrantedPermissionsList() {
                    this.grantedPermissions_.makeImmutable();
                    return this.grantedPermissions_;
                }

                @Override
                public int getGrantedPermissionsCount() {
                    return this.grantedPermissions_.size();
                }

                @Override
                public String getGrantedPermissions(int i) {
                    return this.grantedPermissions_.get(i);
                }

                @Override
                public ByteString getGrantedPermissionsBytes(int i) {
                    return this.grantedPermissions_.getByteString(i);
                }

                /**
                 * Replaces the element at index i, which has to lie within the current size; null
                 * throws NullPointerException.
                 */
                public Builder setGrantedPermissions(int i, String str) {
                    str.getClass();
                    ensureGrantedPermissionsIsMutable();
                    this.grantedPermissions_.set(i, str);
                    this.bitField0_ |= 128;
                    onChanged();
                    return this;
                }

                /**
                 * Appends one element after the null check.
                 */
                public Builder addGrantedPermissions(String str) {
                    str.getClass();
                    ensureGrantedPermissionsIsMutable();
                    this.grantedPermissions_.add(str);
                    this.bitField0_ |= 128;
                    onChanged();
                    return this;
                }

                /**
                 * Appends the elements in iteration order after making the held list private.
                 */
                public Builder addAllGrantedPermissions(Iterable<String> iterable) {
                    ensureGrantedPermissionsIsMutable();
                    com.google.protobuf.AbstractMessageLite.Builder.addAll(iterable, this.grantedPermissions_);
                    this.bitField0_ |= 128;
                    onChanged();
                    return this;
                }

                /**
                 * Points back to the shared empty list instead of emptying the held one, which may
                 * be shared with a built message, and clears bit 128 with -129 (~128).
                 */
                public Builder clearGrantedPermissions() {
                    this.grantedPermissions_ = LazyStringArrayList.emptyList();
                    this.bitField0_ &= -129;
                    onChanged();
                    return this;
                }

                /**
                 * Appends raw bytes without UTF-8 validation; they are decoded when read back as a
                 * String.
                 */
                public Builder addGrantedPermissionsBytes(ByteString value) {
                    value.getClass();
                    ensureGrantedPermissionsIsMutable();
                    this.grantedPermissions_.add(value);
                    this.bitField0_ |= 128;
                    onChanged();
                    return this;
                }

                @SuppressWarnings("unchecked")
                private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            }

            /**
             * Shared empty Payload, compared by identity in Builder.mergeFrom and toBuilder.
             */
            public static Payload getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<Payload> parser() {
                return PARSER;
            }

            @Override
            public Parser<Payload> getParserForType() {
                return PARSER;
            }

            @Override
            public Payload getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
        }
    }
}
