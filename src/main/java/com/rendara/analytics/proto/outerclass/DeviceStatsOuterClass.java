/*
 * Defines four protobuf messages for a device report: DeviceStats, which holds five strings plus
 * nested Account, Event and Payload messages, together with their builders, parsers and the shared
 * schema descriptor. The descriptor is built once from an embedded serialized schema, and a static
 * block takes each message's Descriptor from it and pairs it with a reflective FieldAccessorTable.
 * Builders collect values, record which fields were set in an int bit mask, and copy them into a
 * new message in buildPartial. Parsing runs through each PARSER into a Builder's mergeFrom_2 tag
 * loop. Serialization writes only fields whose presence bit is set, in field-number order,
 * followed by any unknown fields.
 */
package com.rendara.analytics.proto.outerclass;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;


import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Holds the schema descriptor and the per-message descriptor and accessor-table pairs that the
 * nested message and builder classes read; it has only a private constructor and static members.
 */
public final class DeviceStatsOuterClass {
    /**
     * Schema for every message here, parsed from the embedded serialized form with no dependency
     * files (the empty FileDescriptor array). It is a static field initializer placed before the
     * static block below, so Java runs it first and the block can read it through getDescriptor().
     */
    private static Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\012\021DeviceStats.proto\"\321\004\012\013DeviceStats\022$\012\015SchemaVersion\030\001 \002(\011R\015SchemaVersion\022\032\012\010DeviceId\030\002 \002(\011R\010DeviceId\022.\012\007account\030\003 \002(\0132\024.DeviceStats.AccountR\007account\022$\012\015SenderAppName\030\004 \002(\011R\015SenderAppName\022\022\012\004Type\030\005 \002(\011R\004Type\022\030\012\007SubType\030\006 \001(\011R\007SubType\022(\012\005event\030\007 \002(\0132\022.DeviceStats.EventR\005event\022.\012\007payload\030\010 \002(\0132\024.DeviceStats.PayloadR\007payload\0321\012\007Account\022\022\012\004Name\030\001 \002(\011R\004Name\022\022\012\004Guid\030\002 \002(\011R\004Guid\0329\012\005Event\022\034\012\011Timestamp\030\001 \002(\011R\011Timestamp\022\022\012\004Name\030\002 \002(\011R\004Name\032\263\001\012\007Payload\022$\012\015SchemaVersion\030\001 \002(\011R\015SchemaVersion\022\"\012\014AvailableRAM\030\002 \002(\003R\014AvailableRAM\022*\012\020AvailableStorage\030\003 \002(\003R\020AvailableStorage\022\016\012\002OS\030\004 \002(\011R\002OS\022\"\012\014BatteryLevel\030\005 \002(\011R\014BatteryLevelB?\012&com.rendara.analytics.proto.outerclassB\025DeviceStatsOuterClass"}, new Descriptors.FileDescriptor[0]);
    /**
     * Descriptor and accessor-table pairs, one pair per message type, assigned exactly once by the
     * static block; the message and builder classes reach them through getDescriptor,
     * getDescriptorForType and internalGetFieldAccessorTable.
     */
    private static final Descriptors.Descriptor internal_static_DeviceStats_Account_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_DeviceStats_Account_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_DeviceStats_Event_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_DeviceStats_Event_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_DeviceStats_Payload_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_DeviceStats_Payload_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_DeviceStats_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_DeviceStats_fieldAccessorTable;

    static {
        // The top-level message is message type 0 of the file; its nested types are then fetched
        // by position, so Account must be nested type 0, Event type 1 and Payload type 2, or each
        // class would be bound to the wrong descriptor.
        internal_static_DeviceStats_descriptor = getDescriptor().getMessageTypes().get(0);
        // Accessor stems in schema field order; FieldAccessorTable finds the methods by prefixing
        // them (getSchemaVersion, hasDeviceId, getAccount and so on) through reflection when first
        // used, so renaming a getter or changing this order breaks reflective access such as
        // getField.
        String[] deviceStatsFields = {"SchemaVersion", "DeviceId", "Account", "SenderAppName", "Type", "SubType", "Event", "Payload"};
        internal_static_DeviceStats_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_DeviceStats_descriptor, deviceStatsFields);
        internal_static_DeviceStats_Account_descriptor = internal_static_DeviceStats_descriptor.getNestedTypes().get(0);
        // Stems for Account's two string fields, resolved against getName/hasName and
        // getGuid/hasGuid on Account and its Builder.
        String[] accountFields = {"Name", "Guid"};
        internal_static_DeviceStats_Account_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_DeviceStats_Account_descriptor, accountFields);
        internal_static_DeviceStats_Event_descriptor = internal_static_DeviceStats_descriptor.getNestedTypes().get(1);
        // Event's stems in field order: Timestamp is field 1 and Name is field 2, matching the
        // TIMESTAMP and NAME field-number constants in Event.
        String[] eventFields = {"Timestamp", "Name"};
        internal_static_DeviceStats_Event_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_DeviceStats_Event_descriptor, eventFields);
        internal_static_DeviceStats_Payload_descriptor = internal_static_DeviceStats_descriptor.getNestedTypes().get(2);
        // Payload's stems; AvailableRAM and AvailableStorage resolve to long accessors, while
        // SchemaVersion, OS and BatteryLevel resolve to String accessors.
        String[] payloadFields = {"SchemaVersion", "AvailableRAM", "AvailableStorage", "OS", "BatteryLevel"};
        internal_static_DeviceStats_Payload_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_DeviceStats_Payload_descriptor, payloadFields);
    }

    /**
     * Private so the class serves only as a container for static schema data.
     */
    private DeviceStatsOuterClass() {
    }

    /**
     * Returns the file-level descriptor from which every message descriptor in the static block
     * was taken.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Forwards to the lite overload; ExtensionRegistry extends ExtensionRegistryLite, so the cast
     * only selects the other overload.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * The body is empty, so the registry passed in is left unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view implemented by both DeviceStats and DeviceStats.Builder, so code can inspect
     * a finished message or one still being assembled through the same accessors.
     */
    public interface DeviceStatsOrBuilder extends MessageOrBuilder {
        /**
         * Returns the paths of required fields that are not yet present, including those inside
         * nested messages, as computed by the protobuf base classes.
         */
        List<String> findInitializationErrors();

        /**
         * For message-typed fields the plain getter yields an Account value, never null; the
         * OrBuilder variant may hand back a live nested builder when called on a Builder.
         */
        DeviceStats.Account getAccount();

        DeviceStats.AccountOrBuilder getAccountOrBuilder();

        @Override
        Map<Descriptors.FieldDescriptor, Object> getAllFields();

        @Override
        Message getDefaultInstanceForType();
        /**
         * Returns the same default instance as getDefaultInstanceForType, typed as MessageLite.
         */
        MessageLite getDefaultInstanceForType_2();

        @Override
        Descriptors.Descriptor getDescriptorForType();

        /**
         * String getters never return null; an unset field reads as the default instance's value,
         * so hasDeviceId is the way to tell unset from set-but-empty.
         */
        String getDeviceId();

        /**
         * UTF-8 bytes of the same value; implementations may cache this form in place of the
         * String.
         */
        com.google.protobuf.ByteString getDeviceIdBytes();

        DeviceStats.Event getEvent();

        DeviceStats.EventOrBuilder getEventOrBuilder();

        @Override
        Object getField(Descriptors.FieldDescriptor field);

        /**
         * The missing-field list from findInitializationErrors joined into a single message
         * string.
         */
        String getInitializationErrorString();

        Descriptors.FieldDescriptor getOneofFieldDescriptor(Descriptors.OneofDescriptor oneof);

        DeviceStats.Payload getPayload();

        DeviceStats.PayloadOrBuilder getPayloadOrBuilder();

        /**
         * Repeated-field accessors come from the MessageOrBuilder contract; every field in this
         * message is singular.
         */
        Object getRepeatedField(Descriptors.FieldDescriptor field, int index);

        int getRepeatedFieldCount(Descriptors.FieldDescriptor field);

        String getSchemaVersion();

        com.google.protobuf.ByteString getSchemaVersionBytes();

        String getSenderAppName();

        com.google.protobuf.ByteString getSenderAppNameBytes();

        String getSubType();

        com.google.protobuf.ByteString getSubTypeBytes();

        String getType();

        com.google.protobuf.ByteString getTypeBytes();

        @Override
        UnknownFieldSet getUnknownFields();

        /**
         * Presence tests read one bit of the implementing object's bit mask; they are the only way
         * to distinguish a field explicitly set to its default from an absent one.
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

        /**
         * SubType is the one DeviceStats field that isInitialized does not require.
         */
        boolean hasSubType();

        boolean hasType();

        @Override
        boolean isInitialized();
    }

    /**
     * Top-level record with five string fields and three nested messages. Every field except
     * SubType must be present, and each nested message must itself be complete, for isInitialized
     * to pass. Presence lives in bitField0_, one bit per field: 1 SchemaVersion, 2 DeviceId, 4
     * Account, 8 SenderAppName, 16 Type, 32 SubType, 64 Event, 128 Payload.
     */
    public static final class DeviceStats extends GeneratedMessageV3 implements DeviceStatsOrBuilder {
        /**
         * Wire field numbers. A tag is the number shifted left by three with the wire type in the
         * low three bits; for Account, (3 << 3) | 2 = 26, which is the value mergeFrom_2 matches.
         */
        public static final int ACCOUNT_FIELD_NUMBER = 3;
        public static final int DEVICEID_FIELD_NUMBER = 2;
        public static final int EVENT_FIELD_NUMBER = 7;
        public static final int PAYLOAD_FIELD_NUMBER = 8;
        public static final int SCHEMAVERSION_FIELD_NUMBER = 1;
        public static final int SENDERAPPNAME_FIELD_NUMBER = 4;
        public static final int SUBTYPE_FIELD_NUMBER = 6;
        public static final int TYPE_FIELD_NUMBER = 5;
        private static final long serialVersionUID = 0L;
        /**
         * Shared empty message with no presence bits set; getDefaultInstance returns it,
         * newBuilder starts from it, and mergeFrom treats merging it as a no-op.
         */
        private static final DeviceStats DEFAULT_INSTANCE = new DeviceStats();
        /**
         * Parser behind every static parseFrom and parseDelimitedFrom overload. It fills a fresh
         * Builder and returns buildPartial; the AbstractParser entry points then reject a result
         * that lacks required fields.
         */
        @Deprecated
        public static final Parser<DeviceStats> PARSER = new com.google.protobuf.AbstractParser<DeviceStats>() {
            // Whatever goes wrong, the thrown exception carries the fields read so far as its
            // unfinished message, so a caller can still inspect partial data;
            // UninitializedMessageException and plain IOException are first converted into
            // InvalidProtocolBufferException.
            @Override
            public DeviceStats parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                try {
                    Builder builder = DeviceStats.newBuilder();
                    try {
                        // Lets the checked catch clauses below compile
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        builder.mergeFrom_2(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(builder.buildPartial());
                    } catch (UninitializedMessageException e) {
                        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
                    }
                    // No required-field check happens here: a stream lacking DeviceId still yields
                    // a message whose hasDeviceId() is false.
                    return builder.buildPartial();
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            // T is erased, so the cast is unchecked and the original throwable, checked or not,
            // propagates unchanged; the RuntimeException return type only lets callers write throw
            // rethrow(...) and no value is ever produced.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        };
        /**
         * Nested messages stay null until set; the getters substitute the type's default instance,
         * so presence must be read from bitField0_ rather than from a null check.
         */
        private Account account_;
        /**
         * Presence mask filled by the Builder through orBitField0 during buildPartial0; equals,
         * hashCode, getSerializedSize, writeTo and isInitialized all consult it.
         */
        private int bitField0_;
        private Event event_;
        private Payload payload_;
        /**
         * Each string field holds either a String or a ByteString: parsed messages start with raw
         * bytes, and the getters replace one form with the other on demand. Volatile makes such a
         * replacement visible to other threads reading the same message.
         */
        private volatile Object schemaVersion_ = "";
        private volatile Object deviceId_ = "";
        private volatile Object senderAppName_ = "";
        private volatile Object type_ = "";
        private volatile Object subType_ = "";
        /**
         * Cached isInitialized result: -1 not yet computed, 0 a required field is missing, 1
         * complete. Caching holds because buildPartial0 is the only code that sets a built
         * message's fields.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Used for the default instance and by newInstance: every string empty, every nested
         * message null, no presence bits set.
         */
        private DeviceStats() {
            this.schemaVersion_ = "";
            this.deviceId_ = "";
            this.senderAppName_ = "";
            this.type_ = "";
            this.subType_ = "";
        }

        /**
         * Used by Builder.buildPartial; the base constructor takes the builder's unknown fields,
         * and buildPartial0 then copies the set fields.
         */
        private DeviceStats(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Mirrors the library flag GeneratedMessageV3.alwaysUseFieldBuilders; when it is true, new
         * Builders create their nested field builders up front instead of on first use.
         */
        static boolean useFieldBuilders() {
            return GeneratedMessageV3.alwaysUseFieldBuilders;
        }

        /**
         * ORs bits into a message's presence mask and returns the new mask; the Builder calls it
         * once per buildPartial with all copied bits together. Example: bits 1 | 4 on a mask of 0
         * gives 5.
         */
        static int orBitField0(DeviceStats deviceStats, int bits) {
            return deviceStats.bitField0_ = bits | deviceStats.bitField0_;
        }

        public static DeviceStats getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return DeviceStatsOuterClass.internal_static_DeviceStats_descriptor;
        }

        /**
         * Starts from the default instance, which toBuilder turns into a fresh empty Builder
         * without a merge.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * A new Builder pre-filled by merging every present field of the given message, nested
         * messages included.
         */
        public static Builder newBuilder(DeviceStats deviceStats) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(deviceStats);
        }

        /**
         * Reads a varint length prefix, then that many bytes as one message; at the end of the
         * stream it returns null instead of throwing. Parse errors that wrap an IOException are
         * unwrapped so callers see the original I/O failure.
         */
        public static DeviceStats parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static DeviceStats parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistry);
        }

        /**
         * The ByteString, ByteBuffer and byte[] overloads go straight to PARSER and report every
         * failure, a missing required field included, as InvalidProtocolBufferException.
         */
        public static DeviceStats parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DeviceStats parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * The stream overloads declare IOException because reading can fail below the protobuf
         * layer; parseWithIOException unwraps such failures from InvalidProtocolBufferException.
         */
        public static DeviceStats parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static DeviceStats parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static DeviceStats parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static DeviceStats parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistry);
        }

        public static DeviceStats parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static DeviceStats parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistry);
        }

        public static DeviceStats parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DeviceStats parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Same instance as PARSER, exposed through a method.
         */
        public static Parser<DeviceStats> parser() {
            return PARSER;
        }

        /**
         * Compares field by field in field-number order: presence must match, and values are
         * compared only where both sides have the field. A message with SubType set to an empty
         * string therefore differs from one without SubType, even though getSubType() returns the
         * same value for both. Unknown fields are compared last; an argument of another type goes
         * to the base class comparison.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof DeviceStats)) {
                return super.equals(obj);
            }
            DeviceStats deviceStats = (DeviceStats) obj;
            // Each nested if below checks one field's value and the next field's presence
            // together; the first mismatch drops out to a return false.
            if (hasSchemaVersion() != deviceStats.hasSchemaVersion()) {
                return false;
            }
            if ((!hasSchemaVersion() || getSchemaVersion().equals(deviceStats.getSchemaVersion())) && hasDeviceId() == deviceStats.hasDeviceId()) {
                if ((!hasDeviceId() || getDeviceId().equals(deviceStats.getDeviceId())) && hasAccount() == deviceStats.hasAccount()) {
                    if ((!hasAccount() || getAccount().equals(deviceStats.getAccount())) && hasSenderAppName() == deviceStats.hasSenderAppName()) {
                        if ((!hasSenderAppName() || getSenderAppName().equals(deviceStats.getSenderAppName())) && hasType() == deviceStats.hasType()) {
                            if ((!hasType() || getType().equals(deviceStats.getType())) && hasSubType() == deviceStats.hasSubType()) {
                                if ((!hasSubType() || getSubType().equals(deviceStats.getSubType())) && hasEvent() == deviceStats.hasEvent()) {
                                    if ((!hasEvent() || getEvent().equals(deviceStats.getEvent())) && hasPayload() == deviceStats.hasPayload()) {
                                        if ((!hasPayload() || getPayload().equals(deviceStats.getPayload())) && getUnknownFields().equals(deviceStats.getUnknownFields())) {
                                            return true;
                                        }
                                        return false;
                                    }
                                    return false;
                                }
                                return false;
                            }
                            return false;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }

        /**
         * Returns the default Account instead of null when unset, so chained calls such as
         * getAccount().getName() never throw; hasAccount tells whether the value is real.
         */
        @Override
        public Account getAccount() {
            Account account = this.account_;
            return account == null ? Account.getDefaultInstance() : account;
        }

        /**
         * On a built message there is no nested builder, so the OrBuilder view is the stored
         * Account itself or the default.
         */
        @Override
        public AccountOrBuilder getAccountOrBuilder() {
            Account account = this.account_;
            return account == null ? Account.getDefaultInstance() : account;
        }

        /**
         * Used by the base class and reflection to reach the empty prototype of this type.
         */
        @Override
        public DeviceStats getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }
        /**
         * Same instance as getDefaultInstanceForType, typed as MessageLite.
         */
        public MessageLite getDefaultInstanceForType_2() {
            return getDefaultInstanceForType();
        }

        /**
         * Parsed messages hold DeviceId as raw bytes; the first call decodes them and, if they are
         * valid UTF-8, stores the String so later calls skip decoding. Invalid bytes are decoded
         * with replacement characters on every call and stay in place, so writeTo still emits the
         * original bytes.
         */
        @Override
        public String getDeviceId() {
            Object obj = this.deviceId_;
            if (obj instanceof String) {
                return (String) obj;
            }
            com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
            String value = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.deviceId_ = value;
            }
            return value;
        }

        /**
         * Encodes a held String to UTF-8 and keeps the ByteString instead, so repeated calls and
         * writeTo reuse the encoding; the next getDeviceId decodes it back and caches the String
         * again.
         */
        @Override
        public com.google.protobuf.ByteString getDeviceIdBytes() {
            Object obj = this.deviceId_;
            if (obj instanceof String) {
                com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
                this.deviceId_ = bytes;
                return bytes;
            }
            return (com.google.protobuf.ByteString) obj;
        }

        /**
         * Returns the default Event when the field is absent; hasEvent distinguishes the two
         * cases.
         */
        @Override
        public Event getEvent() {
            Event event = this.event_;
            return event == null ? Event.getDefaultInstance() : event;
        }

        /**
         * On a built message the OrBuilder view is the stored Event or the default instance.
         */
        @Override
        public EventOrBuilder getEventOrBuilder() {
            Event event = this.event_;
            return event == null ? Event.getDefaultInstance() : event;
        }

        /**
         * Lets generic code parse more messages of this type without naming the class.
         */
        @Override
        public Parser<DeviceStats> getParserForType() {
            return PARSER;
        }

        /**
         * Returns the default Payload when absent; the default has all five Payload fields unset,
         * so it fails Payload.isInitialized.
         */
        @Override
        public Payload getPayload() {
            Payload payload = this.payload_;
            return payload == null ? Payload.getDefaultInstance() : payload;
        }

        /**
         * On a built message the OrBuilder view is the stored Payload or the default instance.
         */
        @Override
        public PayloadOrBuilder getPayloadOrBuilder() {
            Payload payload = this.payload_;
            return payload == null ? Payload.getDefaultInstance() : payload;
        }

        /**
         * Same lazy String-or-bytes conversion as getDeviceId, applied to field 1; only valid
         * UTF-8 is cached as a String.
         */
        @Override
        public String getSchemaVersion() {
            Object obj = this.schemaVersion_;
            if (obj instanceof String) {
                return (String) obj;
            }
            com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
            String value = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.schemaVersion_ = value;
            }
            return value;
        }

        /**
         * Caches the UTF-8 encoding of SchemaVersion in place of the String, sharing it with
         * writeTo and getSerializedSize.
         */
        @Override
        public com.google.protobuf.ByteString getSchemaVersionBytes() {
            Object obj = this.schemaVersion_;
            if (obj instanceof String) {
                com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
                this.schemaVersion_ = bytes;
                return bytes;
            }
            return (com.google.protobuf.ByteString) obj;
        }

        /**
         * Decodes SenderAppName on demand; invalid UTF-8 leaves the raw bytes stored and returns a
         * decoded copy with replacement characters.
         */
        @Override
        public String getSenderAppName() {
            Object obj = this.senderAppName_;
            if (obj instanceof String) {
                return (String) obj;
            }
            com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
            String value = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.senderAppName_ = value;
            }
            return value;
        }

        /**
         * Converts SenderAppName to bytes once and keeps that form until getSenderAppName swaps it
         * back.
         */
        @Override
        public com.google.protobuf.ByteString getSenderAppNameBytes() {
            Object obj = this.senderAppName_;
            if (obj instanceof String) {
                com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
                this.senderAppName_ = bytes;
                return bytes;
            }
            return (com.google.protobuf.ByteString) obj;
        }

        /**
         * Computed once and memoized, with -1 meaning not yet computed. Each present string adds
         * tag, length prefix and content, so SchemaVersion "1.0" costs 1 tag byte + 1 length byte
         * + 3 bytes = 5; each nested message adds tag, length prefix and its own
         * getSerializedSize. Unknown fields are counted last, matching writeTo, which must emit
         * exactly this many bytes.
         */
        @Override
        public int getSerializedSize() {
            int memoizedSize = this.memoizedSize;
            if (memoizedSize != -1) {
                return memoizedSize;
            }
            int size = 0;
            if ((this.bitField0_ & 1) != 0) {
                // Field 1 is the first counted, so its size is assigned; every later present field
                // adds to it.
                size = 0 + GeneratedMessageV3.computeStringSize(1, this.schemaVersion_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size += GeneratedMessageV3.computeStringSize(2, this.deviceId_);
            }
            if ((this.bitField0_ & 4) != 0) {
                // A present but default Account still counts: tag 26 and a zero length byte make 2
                // bytes.
                size += CodedOutputStream.computeMessageSize(3, getAccount());
            }
            if ((this.bitField0_ & 8) != 0) {
                size += GeneratedMessageV3.computeStringSize(4, this.senderAppName_);
            }
            if ((this.bitField0_ & 16) != 0) {
                size += GeneratedMessageV3.computeStringSize(5, this.type_);
            }
            if ((this.bitField0_ & 32) != 0) {
                size += GeneratedMessageV3.computeStringSize(6, this.subType_);
            }
            if ((this.bitField0_ & 64) != 0) {
                size += CodedOutputStream.computeMessageSize(7, getEvent());
            }
            if ((this.bitField0_ & 128) != 0) {
                size += CodedOutputStream.computeMessageSize(8, getPayload());
            }
            // Unknown fields kept from parsing are re-emitted by writeTo, so they are part of the
            // size too.
            int serializedSize = size + getUnknownFields().getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        /**
         * Decodes SubType, field 6, on demand; being optional, it may read as the default even on
         * a complete message.
         */
        @Override
        public String getSubType() {
            Object obj = this.subType_;
            if (obj instanceof String) {
                return (String) obj;
            }
            com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
            String value = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.subType_ = value;
            }
            return value;
        }

        /**
         * Keeps the UTF-8 encoding of SubType in place of the String after the first call.
         */
        @Override
        public com.google.protobuf.ByteString getSubTypeBytes() {
            Object obj = this.subType_;
            if (obj instanceof String) {
                com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
                this.subType_ = bytes;
                return bytes;
            }
            return (com.google.protobuf.ByteString) obj;
        }

        /**
         * Decodes Type, field 5, on demand and caches the String only when the bytes are valid
         * UTF-8.
         */
        @Override
        public String getType() {
            Object obj = this.type_;
            if (obj instanceof String) {
                return (String) obj;
            }
            com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
            String value = bytes.toStringUtf8();
            if (bytes.isValidUtf8()) {
                this.type_ = value;
            }
            return value;
        }

        /**
         * Keeps the UTF-8 encoding of Type in place of the String after the first call.
         */
        @Override
        public com.google.protobuf.ByteString getTypeBytes() {
            Object obj = this.type_;
            if (obj instanceof String) {
                com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
                this.type_ = bytes;
                return bytes;
            }
            return (com.google.protobuf.ByteString) obj;
        }

        /**
         * Bit 4 marks Account; getSerializedSize, writeTo and the Builder test the same mask
         * value.
         */
        @Override
        public boolean hasAccount() {
            return (this.bitField0_ & 4) != 0;
        }

        /**
         * Bit 2 marks DeviceId.
         */
        @Override
        public boolean hasDeviceId() {
            return (this.bitField0_ & 2) != 0;
        }

        /**
         * Bit 64 marks Event.
         */
        @Override
        public boolean hasEvent() {
            return (this.bitField0_ & 64) != 0;
        }

        /**
         * Bit 128 marks Payload, the highest bit used by this message.
         */
        @Override
        public boolean hasPayload() {
            return (this.bitField0_ & 128) != 0;
        }

        /**
         * Bit 1 marks SchemaVersion.
         */
        @Override
        public boolean hasSchemaVersion() {
            return (this.bitField0_ & 1) != 0;
        }

        /**
         * Bit 8 marks SenderAppName.
         */
        @Override
        public boolean hasSenderAppName() {
            return (this.bitField0_ & 8) != 0;
        }

        /**
         * Bit 32 marks SubType.
         */
        @Override
        public boolean hasSubType() {
            return (this.bitField0_ & 32) != 0;
        }

        /**
         * Bit 16 marks Type.
         */
        @Override
        public boolean hasType() {
            return (this.bitField0_ & 16) != 0;
        }

        /**
         * Memoized with 0 meaning not computed, so a hash that happens to equal 0 is recomputed on
         * every call. It starts at 779 plus the descriptor's hash, then for each present field
         * mixes in field number and value as ((h * 37) + number) * 53 + valueHash, and ends with h
         * * 29 + the unknown fields' hash. Absent fields are skipped, so equal messages always
         * hash alike; the int arithmetic wraps on overflow.
         */
        @Override
        public int hashCode() {
            int memoizedHashCode = this.memoizedHashCode;
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Including the descriptor's hash makes an Event and a Payload with identical field
            // contents hash differently.
            int hashCode = 779 + getDescriptor().hashCode();
            if (hasSchemaVersion()) {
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
            // Unknown fields take part so the result agrees with equals, which also compares them.
            int hashCode2 = (hashCode * 29) + getUnknownFields().hashCode();
            this.memoizedHashCode = hashCode2;
            return hashCode2;
        }

        /**
         * ensureFieldAccessorsInitialized binds the reflective accessors on first call, using the
         * stems from the outer static block; getField, hasField and the other descriptor-based
         * accessors go through this table.
         */
        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return DeviceStatsOuterClass.internal_static_DeviceStats_fieldAccessorTable.ensureFieldAccessorsInitialized(DeviceStats.class, Builder.class);
        }

        /**
         * Checks presence of every required field, then that each nested message is itself
         * complete; SubType is never checked. The answer is memoized in memoizedIsInitialized, so
         * a built message is examined once. Example: a message with every field present but an
         * Account lacking Guid fails at the getAccount().isInitialized() step.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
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
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Same as the static newBuilder: an empty Builder of this type.
         */
        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Creates a Builder attached to a parent builder, which the library uses when this type is
         * edited as a child; changes then reach the parent through onChanged.
         */
        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        /**
         * Hook the base class uses to create fresh instances; returns an empty message with no
         * bits set.
         */
        @Override
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new DeviceStats();
        }

        /**
         * The default instance has nothing to copy, so it gets a plain new Builder; any other
         * message is merged into one.
         */
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Writes each present field in field-number order, then the unknown fields. String fields
         * go through GeneratedMessageV3.writeString, which accepts either the String or the
         * ByteString form. Nested messages are written with a length prefix taken from their
         * getSerializedSize, so the two methods must stay in step.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                GeneratedMessageV3.writeString(output, 1, this.schemaVersion_);
            }
            if ((this.bitField0_ & 2) != 0) {
                GeneratedMessageV3.writeString(output, 2, this.deviceId_);
            }
            if ((this.bitField0_ & 4) != 0) {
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
            // Unknown fields from parsing are written back, so bytes this schema does not
            // recognise survive a parse-and-write round trip.
            getUnknownFields().writeTo(output);
        }

        /**
         * Mutable assembly area for DeviceStats. String fields live directly in fields; each
         * nested message is held either as a plain value such as account_ or, once a nested
         * builder is requested, solely inside a SingleFieldBuilderV3 such as accountBuilder_, with
         * the plain field nulled. Setters, clearX methods and merges all update bitField0_ and
         * call onChanged so an attached parent learns of the change.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements DeviceStatsOrBuilder {
            /**
             * Created lazily by getAccountFieldBuilder; while non-null it owns the current Account
             * and account_ stays null.
             */
            private SingleFieldBuilderV3<Account, Account.Builder, AccountOrBuilder> accountBuilder_;
            private Account account_;
            /**
             * Presence bits with the same layout as DeviceStats.bitField0_; buildPartial0 copies
             * them across.
             */
            private int bitField0_;
            private SingleFieldBuilderV3<Event, Event.Builder, EventOrBuilder> eventBuilder_;
            private Event event_;
            private SingleFieldBuilderV3<Payload, Payload.Builder, PayloadOrBuilder> payloadBuilder_;
            private Payload payload_;
            /**
             * Builder strings hold whichever form they were given: setters store Strings, the
             * parse loop stores ByteStrings.
             */
            private Object schemaVersion_ = "";
            private Object deviceId_ = "";
            private Object senderAppName_ = "";
            private Object type_ = "";
            private Object subType_ = "";

            /**
             * Reached only through DeviceStats.newBuilder or toBuilder.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            /**
             * Builder with a parent; the parent link lets onChanged propagate edits upward.
             */
            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return DeviceStatsOuterClass.internal_static_DeviceStats_descriptor;
            }

            /**
             * Creates the nested field builder on first use, seeded with the current Account (the
             * default if unset) and the parent link from getParentForChildren. From then on the
             * field builder is the single owner of the value, so account_ is nulled; every Account
             * getter here checks accountBuilder_ first.
             */
            private SingleFieldBuilderV3<Account, Account.Builder, AccountOrBuilder> getAccountFieldBuilder() {
                if (this.accountBuilder_ == null) {
                    this.accountBuilder_ = new SingleFieldBuilderV3<>(getAccount(), getParentForChildren(), isClean());
                    this.account_ = null;
                }
                return this.accountBuilder_;
            }

            /**
             * Same lazy hand-over for Event: the current value moves into the field builder and
             * event_ is nulled.
             */
            private SingleFieldBuilderV3<Event, Event.Builder, EventOrBuilder> getEventFieldBuilder() {
                if (this.eventBuilder_ == null) {
                    this.eventBuilder_ = new SingleFieldBuilderV3<>(getEvent(), getParentForChildren(), isClean());
                    this.event_ = null;
                }
                return this.eventBuilder_;
            }

            /**
             * Same lazy hand-over for Payload: the current value moves into the field builder and
             * payload_ is nulled.
             */
            private SingleFieldBuilderV3<Payload, Payload.Builder, PayloadOrBuilder> getPayloadFieldBuilder() {
                if (this.payloadBuilder_ == null) {
                    this.payloadBuilder_ = new SingleFieldBuilderV3<>(getPayload(), getParentForChildren(), isClean());
                    this.payload_ = null;
                }
                return this.payloadBuilder_;
            }

            /**
             * When the library flag is set, all three nested field builders are created
             * immediately, each holding the default value; presence bits are not touched.
             */
            private void maybeForceBuilderInitialization() {
                if (DeviceStats.useFieldBuilders()) {
                    getAccountFieldBuilder();
                    getEventFieldBuilder();
                    getPayloadFieldBuilder();
                }
            }

            /**
             * Copies only fields whose bit is set, taking nested values from their field builders
             * when one exists, then ORs all copied bits into the message in one call. Unset fields
             * keep the message's defaults. Example: a builder with bits 1 | 4 copies SchemaVersion
             * and Account and leaves the new message's mask at 5.
             */
            private void buildPartial0(DeviceStats deviceStats) {
                int fromBits = this.bitField0_;
                int toBits;
                if ((fromBits & 1) != 0) {
                    deviceStats.schemaVersion_ = this.schemaVersion_;
                    toBits = 1;
                } else {
                    toBits = 0;
                }
                if ((fromBits & 2) != 0) {
                    deviceStats.deviceId_ = this.deviceId_;
                    toBits |= 2;
                }
                if ((fromBits & 4) != 0) {
                    // With a field builder present its current value is taken from it; otherwise
                    // the stored Account is shared by reference, which is possible because built
                    // messages offer no setters.
                    deviceStats.account_ = this.accountBuilder_ == null ? this.account_ : this.accountBuilder_.build();
                    toBits |= 4;
                }
                if ((fromBits & 8) != 0) {
                    deviceStats.senderAppName_ = this.senderAppName_;
                    toBits |= 8;
                }
                if ((fromBits & 16) != 0) {
                    deviceStats.type_ = this.type_;
                    toBits |= 16;
                }
                if ((fromBits & 32) != 0) {
                    deviceStats.subType_ = this.subType_;
                    toBits |= 32;
                }
                if ((fromBits & 64) != 0) {
                    deviceStats.event_ = this.eventBuilder_ == null ? this.event_ : this.eventBuilder_.build();
                    toBits |= 64;
                }
                if ((fromBits & 128) != 0) {
                    deviceStats.payload_ = this.payloadBuilder_ == null ? this.payload_ : this.payloadBuilder_.build();
                    toBits |= 128;
                }
                DeviceStats.orBitField0(deviceStats, toBits);
            }

            /**
             * buildPartial plus the required-field check; a missing required field, here or inside
             * a nested message, raises UninitializedMessageException listing what is absent.
             */
            @Override
            public DeviceStats build() {
                DeviceStats deviceStats = buildPartial();
                if (!deviceStats.isInitialized()) {
                    throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(deviceStats);
                }
                return deviceStats;
            }

            /**
             * Skips copying when no bit is set, leaving an empty message; onBuilt then records the
             * build so that later edits notify the parent again.
             */
            @Override
            public DeviceStats buildPartial() {
                DeviceStats deviceStats = new DeviceStats(this);
                if (this.bitField0_ != 0) {
                    buildPartial0(deviceStats);
                }
                onBuilt();
                return deviceStats;
            }

            /**
             * Resets every field and presence bit and disposes the nested field builders,
             * detaching them so edits through a previously returned Account.Builder, Event.Builder
             * or Payload.Builder no longer reach this builder.
             */
            @Override
            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.schemaVersion_ = "";
                this.deviceId_ = "";
                this.account_ = null;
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
            /**
             * Return the same builder as clear, typed as Message.Builder and MessageLite.Builder.
             */
            public Message.Builder clear_2() {
                return clear();
            }
            public MessageLite.Builder clear_3() {
                return clear();
            }

            /**
             * -5 is ~4 in two's complement, so the AND clears only the Account bit; both the plain
             * value and any field builder are dropped.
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
             * Restores the default instance's DeviceId and clears bit 2 (-3 is ~2).
             */
            public Builder clearDeviceId() {
                this.deviceId_ = DeviceStats.getDefaultInstance().getDeviceId();
                this.bitField0_ &= -3;
                onChanged();
                return this;
            }

            /**
             * -65 is ~64, clearing only the Event bit; any Event field builder is disposed as
             * well.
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
             * -129 is ~128, clearing only the Payload bit; any Payload field builder is disposed
             * as well.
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
             * Restores the default SchemaVersion and clears bit 1 (-2 is ~1).
             */
            public Builder clearSchemaVersion() {
                this.schemaVersion_ = DeviceStats.getDefaultInstance().getSchemaVersion();
                this.bitField0_ &= -2;
                onChanged();
                return this;
            }

            /**
             * Restores the default SenderAppName and clears bit 8 (-9 is ~8).
             */
            public Builder clearSenderAppName() {
                this.senderAppName_ = DeviceStats.getDefaultInstance().getSenderAppName();
                this.bitField0_ &= -9;
                onChanged();
                return this;
            }

            /**
             * Restores the default SubType and clears bit 32 (-33 is ~32).
             */
            public Builder clearSubType() {
                this.subType_ = DeviceStats.getDefaultInstance().getSubType();
                this.bitField0_ &= -33;
                onChanged();
                return this;
            }

            /**
             * Restores the default Type and clears bit 16 (-17 is ~16).
             */
            public Builder clearType() {
                this.type_ = DeviceStats.getDefaultInstance().getType();
                this.bitField0_ &= -17;
                onChanged();
                return this;
            }

            /**
             * Prefers the field builder's current message when one exists; otherwise the plain
             * value, or the default when none is held.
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
             * Sets the Account bit before returning the nested builder, so merely calling this
             * makes hasAccount true and subjects Account's required fields to build()'s check even
             * if nothing is set on it.
             */
            public Account.Builder getAccountBuilder() {
                this.bitField0_ |= 4;
                onChanged();
                return getAccountFieldBuilder().getBuilder();
            }

            /**
             * Returns the live nested builder view when one exists, so no Account is built just to
             * read a value.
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
             * The prototype of the message type this builder produces.
             */
            @Override
            public DeviceStats getDefaultInstanceForType() {
                return DeviceStats.getDefaultInstance();
            }
            /**
             * Same instance as getDefaultInstanceForType, typed as MessageLite.
             */
            public MessageLite getDefaultInstanceForType_2() {
                return getDefaultInstanceForType();
            }

            /**
             * Same descriptor as DeviceStats.getDescriptor, taken from the outer class.
             */
            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return DeviceStatsOuterClass.internal_static_DeviceStats_descriptor;
            }

            /**
             * Same lazy conversion as on the message: parsed bytes are decoded on request and
             * cached as a String when valid UTF-8.
             */
            @Override
            public String getDeviceId() {
                Object obj = this.deviceId_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.deviceId_ = value;
                }
                return value;
            }

            /**
             * Encodes a held String once and keeps the bytes, which buildPartial0 then hands to
             * the message unchanged.
             */
            @Override
            public com.google.protobuf.ByteString getDeviceIdBytes() {
                Object obj = this.deviceId_;
                if (obj instanceof String) {
                    com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
                    this.deviceId_ = bytes;
                    return bytes;
                }
                return (com.google.protobuf.ByteString) obj;
            }

            /**
             * Reads Event from the field builder when one exists, else the plain value or the
             * default.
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

            /**
             * Marks Event present and returns the nested builder, so Event's Timestamp and Name
             * then become mandatory for build().
             */
            public Event.Builder getEventBuilder() {
                this.bitField0_ |= 64;
                onChanged();
                return getEventFieldBuilder().getBuilder();
            }

            /**
             * Returns the live Event builder view when one exists instead of building a message.
             */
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
             * Reads Payload from the field builder when one exists, else the plain value or the
             * default.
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

            /**
             * Marks Payload present and returns the nested builder, so all five Payload fields
             * then become mandatory for build().
             */
            public Payload.Builder getPayloadBuilder() {
                this.bitField0_ |= 128;
                onChanged();
                return getPayloadFieldBuilder().getBuilder();
            }

            /**
             * Returns the live Payload builder view when one exists instead of building a message.
             */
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
             * Decodes SchemaVersion bytes on demand, caching the String only for valid UTF-8.
             */
            @Override
            public String getSchemaVersion() {
                Object obj = this.schemaVersion_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.schemaVersion_ = value;
                }
                return value;
            }

            /**
             * Keeps the UTF-8 encoding of SchemaVersion in place of the String after the first
             * call.
             */
            @Override
            public com.google.protobuf.ByteString getSchemaVersionBytes() {
                Object obj = this.schemaVersion_;
                if (obj instanceof String) {
                    com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
                    this.schemaVersion_ = bytes;
                    return bytes;
                }
                return (com.google.protobuf.ByteString) obj;
            }

            /**
             * Decodes SenderAppName bytes on demand, caching the String only for valid UTF-8.
             */
            @Override
            public String getSenderAppName() {
                Object obj = this.senderAppName_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.senderAppName_ = value;
                }
                return value;
            }

            /**
             * Keeps the UTF-8 encoding of SenderAppName in place of the String after the first
             * call.
             */
            @Override
            public com.google.protobuf.ByteString getSenderAppNameBytes() {
                Object obj = this.senderAppName_;
                if (obj instanceof String) {
                    com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
                    this.senderAppName_ = bytes;
                    return bytes;
                }
                return (com.google.protobuf.ByteString) obj;
            }

            /**
             * Decodes SubType bytes on demand, caching the String only for valid UTF-8.
             */
            @Override
            public String getSubType() {
                Object obj = this.subType_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.subType_ = value;
                }
                return value;
            }

            /**
             * Keeps the UTF-8 encoding of SubType in place of the String after the first call.
             */
            @Override
            public com.google.protobuf.ByteString getSubTypeBytes() {
                Object obj = this.subType_;
                if (obj instanceof String) {
                    com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
                    this.subType_ = bytes;
                    return bytes;
                }
                return (com.google.protobuf.ByteString) obj;
            }

            /**
             * Decodes Type bytes on demand, caching the String only for valid UTF-8.
             */
            @Override
            public String getType() {
                Object obj = this.type_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.type_ = value;
                }
                return value;
            }

            /**
             * Keeps the UTF-8 encoding of Type in place of the String after the first call.
             */
            @Override
            public com.google.protobuf.ByteString getTypeBytes() {
                Object obj = this.type_;
                if (obj instanceof String) {
                    com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
                    this.type_ = bytes;
                    return bytes;
                }
                return (com.google.protobuf.ByteString) obj;
            }

            /**
             * Builder presence tests use the same masks as the message: 4 for Account.
             */
            @Override
            public boolean hasAccount() {
                return (this.bitField0_ & 4) != 0;
            }

            /**
             * Mask 2 for DeviceId.
             */
            @Override
            public boolean hasDeviceId() {
                return (this.bitField0_ & 2) != 0;
            }

            /**
             * Mask 64 for Event; also set by getEventBuilder.
             */
            @Override
            public boolean hasEvent() {
                return (this.bitField0_ & 64) != 0;
            }

            /**
             * Mask 128 for Payload; also set by getPayloadBuilder.
             */
            @Override
            public boolean hasPayload() {
                return (this.bitField0_ & 128) != 0;
            }

            /**
             * Mask 1 for SchemaVersion.
             */
            @Override
            public boolean hasSchemaVersion() {
                return (this.bitField0_ & 1) != 0;
            }

            /**
             * Mask 8 for SenderAppName.
             */
            @Override
            public boolean hasSenderAppName() {
                return (this.bitField0_ & 8) != 0;
            }

            /**
             * Mask 32 for SubType.
             */
            @Override
            public boolean hasSubType() {
                return (this.bitField0_ & 32) != 0;
            }

            /**
             * Mask 16 for Type.
             */
            @Override
            public boolean hasType() {
                return (this.bitField0_ & 16) != 0;
            }

            /**
             * Same accessor table as the message, bound to both DeviceStats and Builder so
             * reflective setField and getField work on the builder too.
             */
            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return DeviceStatsOuterClass.internal_static_DeviceStats_fieldAccessorTable.ensureFieldAccessorsInitialized(DeviceStats.class, Builder.class);
            }

            /**
             * Same rules as the message's isInitialized but not memoized, because builder contents
             * keep changing; the nested checks use getAccount, getEvent and getPayload, which read
             * a field builder's current message when one exists.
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
             * Merges rather than replaces when an Account is already present and is not the
             * default instance: the existing value moves into a field builder and only the fields
             * set in the argument overwrite it. Example: existing Name "a" merged with an Account
             * holding only Guid "g" gives Name "a" and Guid "g". Otherwise the argument becomes
             * the value as it is; either way the Account bit is set.
             */
            public Builder mergeAccount(Account account) {
                Account current;
                SingleFieldBuilderV3<Account, Account.Builder, AccountOrBuilder> accountBuilder = this.accountBuilder_;
                if (accountBuilder == null) {
                    if ((this.bitField0_ & 4) != 0 && (current = this.account_) != null && current != Account.getDefaultInstance()) {
                        getAccountBuilder().mergeFrom(account);
                    } else {
                        this.account_ = account;
                    }
                } else {
                    accountBuilder.mergeFrom(account);
                }
                this.bitField0_ |= 4;
                onChanged();
                return this;
            }

            /**
             * Same merge-or-replace rule for Event. Example: existing Timestamp t1 and Name n1
             * merged with an Event holding only Name n2 gives Timestamp t1 and Name n2.
             */
            public Builder mergeEvent(Event event) {
                Event current;
                SingleFieldBuilderV3<Event, Event.Builder, EventOrBuilder> eventBuilder = this.eventBuilder_;
                if (eventBuilder == null) {
                    if ((this.bitField0_ & 64) != 0 && (current = this.event_) != null && current != Event.getDefaultInstance()) {
                        getEventBuilder().mergeFrom(event);
                    } else {
                        this.event_ = event;
                    }
                } else {
                    eventBuilder.mergeFrom(event);
                }
                this.bitField0_ |= 64;
                onChanged();
                return this;
            }

            /**
             * Merging the default instance is a no-op. Single values present in the argument
             * overwrite this builder's; nested messages merge through mergeAccount, mergeEvent and
             * mergePayload; fields absent from the argument leave this builder untouched. Unknown
             * fields are added to this builder's.
             */
            public Builder mergeFrom(DeviceStats deviceStats) {
                if (deviceStats == DeviceStats.getDefaultInstance()) {
                    return this;
                }
                if (deviceStats.hasSchemaVersion()) {
                    // The field is read directly, so whichever form the source holds, String or
                    // ByteString, is shared without conversion.
                    this.schemaVersion_ = deviceStats.schemaVersion_;
                    this.bitField0_ |= 1;
                    onChanged();
                }
                if (deviceStats.hasDeviceId()) {
                    this.deviceId_ = deviceStats.deviceId_;
                    this.bitField0_ |= 2;
                    onChanged();
                }
                if (deviceStats.hasAccount()) {
                    // Merges rather than overwrites, so an Account field set here but not in the
                    // argument survives.
                    mergeAccount(deviceStats.getAccount());
                }
                if (deviceStats.hasSenderAppName()) {
                    this.senderAppName_ = deviceStats.senderAppName_;
                    this.bitField0_ |= 8;
                    onChanged();
                }
                if (deviceStats.hasType()) {
                    this.type_ = deviceStats.type_;
                    this.bitField0_ |= 16;
                    onChanged();
                }
                if (deviceStats.hasSubType()) {
                    this.subType_ = deviceStats.subType_;
                    this.bitField0_ |= 32;
                    onChanged();
                }
                if (deviceStats.hasEvent()) {
                    mergeEvent(deviceStats.getEvent());
                }
                if (deviceStats.hasPayload()) {
                    mergePayload(deviceStats.getPayload());
                }
                mergeUnknownFields(deviceStats.getUnknownFields());
                onChanged();
                return this;
            }

            /**
             * Takes the typed path for DeviceStats; any other message goes to the base class's
             * descriptor-driven merge, which rejects a message of a different type.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof DeviceStats) {
                    return mergeFrom((DeviceStats) other);
                }
                super.mergeFrom(other);
                return this;
            }
            /**
             * Reads tags until readTag returns 0 at end of input or parseUnknownField reports a
             * group end. Tags 10, 18, 34, 42 and 50 carry strings for fields 1, 2, 4, 5 and 6,
             * stored as raw bytes without UTF-8 checks; 26, 58 and 66 carry nested messages 3, 7
             * and 8, merged into their field builders. A known field number sent with another wire
             * type, such as tag 8 for field 1 as a varint, matches nothing and is kept as an
             * unknown field.
             */
            public Builder mergeFrom_2(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                try {
                    // A null registry fails here, before any input is consumed.
                    Objects.requireNonNull(extensionRegistry);
                    int done = 0;
                    while (done == 0) {
                        try {
                            try {
                                // Lets the checked catch clause below compile
                                if (false) {
                                    throw (InvalidProtocolBufferException) null;
                                }
                                // readTag returns 0 when the input is exhausted, which ends the
                                // loop through done.
                                int tag = input.readTag();
                                if (tag != 0) {
                                    if (tag == 10) {
                                        // A later occurrence of the same string field replaces the
                                        // earlier bytes, so the last value in the stream wins.
                                        this.schemaVersion_ = input.readBytes();
                                        this.bitField0_ |= 1;
                                        continue;
                                    }
                                    if (tag == 18) {
                                        this.deviceId_ = input.readBytes();
                                        this.bitField0_ |= 2;
                                        continue;
                                    }
                                    if (tag == 26) {
                                        // Going through the field builder means a second Account
                                        // in the stream merges into the first instead of replacing
                                        // it.
                                        input.readMessage(getAccountFieldBuilder().getBuilder(), extensionRegistry);
                                        this.bitField0_ |= 4;
                                        continue;
                                    }
                                    if (tag == 34) {
                                        this.senderAppName_ = input.readBytes();
                                        this.bitField0_ |= 8;
                                        continue;
                                    }
                                    if (tag == 42) {
                                        this.type_ = input.readBytes();
                                        this.bitField0_ |= 16;
                                        continue;
                                    }
                                    if (tag == 50) {
                                        this.subType_ = input.readBytes();
                                        this.bitField0_ |= 32;
                                        continue;
                                    }
                                    if (tag == 58) {
                                        input.readMessage(getEventFieldBuilder().getBuilder(), extensionRegistry);
                                        this.bitField0_ |= 64;
                                        continue;
                                    }
                                    if (tag == 66) {
                                        input.readMessage(getPayloadFieldBuilder().getBuilder(), extensionRegistry);
                                        this.bitField0_ |= 128;
                                        continue;
                                    }
                                    // Unrecognised tags are stored in the unknown field set and
                                    // written back by writeTo; false signals an end-group tag,
                                    // which stops the loop.
                                    if (super.parseUnknownField(input, extensionRegistry, tag)) {
                                        continue;
                                    }
                                }
                                done = 1;
                            } catch (InvalidProtocolBufferException e) {
                                // Surfaces the underlying IOException when the parse error wraps
                                // one, so stream failures are not reported as malformed data.
                                throw e.unwrapIOException();
                            }
                        } catch (Throwable e) {
                            // Fields read before the failure stay in this builder; onChanged still
                            // runs so a parent sees them before the error propagates.
                            onChanged();
                            throw e;
                        }
                    }
                    onChanged();
                    return this;
                } catch (Throwable undeclared) {
                    // Checked exceptions escape through rethrow although this method declares
                    // none.
                    throw rethrow(undeclared);
                }
            }
            /**
             * Delegates to mergeFrom_2, typed to return Message.Builder.
             */
            public Message.Builder mergeFrom_13(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                return mergeFrom_2(input, extensionRegistry);
            }

            /**
             * The standard stream merge entry point; all parsing for this builder funnels into
             * mergeFrom_2.
             */
            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                return mergeFrom_2(input, extensionRegistry);
            }

            /**
             * Same merge-or-replace rule for Payload. Example: existing OS "x" merged with a
             * Payload holding only BatteryLevel "y" keeps OS "x" and adds BatteryLevel "y".
             */
            public Builder mergePayload(Payload payload) {
                Payload current;
                SingleFieldBuilderV3<Payload, Payload.Builder, PayloadOrBuilder> payloadBuilder = this.payloadBuilder_;
                if (payloadBuilder == null) {
                    if ((this.bitField0_ & 128) != 0 && (current = this.payload_) != null && current != Payload.getDefaultInstance()) {
                        getPayloadBuilder().mergeFrom(payload);
                    } else {
                        this.payload_ = payload;
                    }
                } else {
                    payloadBuilder.mergeFrom(payload);
                }
                this.bitField0_ |= 128;
                onChanged();
                return this;
            }

            /**
             * Final override that only delegates to the base implementation, which combines the
             * given set with the unknown fields already held.
             */
            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
            /**
             * Delegates to mergeUnknownFields, typed to return Message.Builder.
             */
            public Message.Builder mergeUnknownFields_2(UnknownFieldSet unknownFields) {
                return mergeUnknownFields(unknownFields);
            }

            /**
             * Calls build() on the argument first, so an incomplete Account.Builder throws
             * UninitializedMessageException before this builder changes; later edits to the
             * argument do not affect the stored value.
             */
            public Builder setAccount(Account.Builder builder) {
                SingleFieldBuilderV3<Account, Account.Builder, AccountOrBuilder> accountBuilder = this.accountBuilder_;
                Account account = builder.build();
                if (accountBuilder == null) {
                    this.account_ = account;
                } else {
                    accountBuilder.setMessage(account);
                }
                this.bitField0_ |= 4;
                onChanged();
                return this;
            }

            /**
             * Only the path without a field builder checks for null here; with one, the value goes
             * to the field builder's setMessage and replaces its contents.
             */
            public Builder setAccount(Account account) {
                SingleFieldBuilderV3<Account, Account.Builder, AccountOrBuilder> accountBuilder = this.accountBuilder_;
                if (accountBuilder == null) {
                    Objects.requireNonNull(account);
                    this.account_ = account;
                } else {
                    accountBuilder.setMessage(account);
                }
                this.bitField0_ |= 4;
                onChanged();
                return this;
            }

            /**
             * Rejects null and stores the String as given; it is encoded to UTF-8 only when bytes
             * are first needed.
             */
            public Builder setDeviceId(String str) {
                Objects.requireNonNull(str);
                this.deviceId_ = str;
                this.bitField0_ |= 2;
                onChanged();
                return this;
            }

            /**
             * Stores the bytes without checking UTF-8; getDeviceId decodes them later with
             * replacement characters if they are invalid.
             */
            public Builder setDeviceIdBytes(com.google.protobuf.ByteString bytes) {
                Objects.requireNonNull(bytes);
                this.deviceId_ = bytes;
                this.bitField0_ |= 2;
                onChanged();
                return this;
            }

            /**
             * Builds the given Event.Builder first, so a Timestamp or Name still missing throws
             * before anything here changes.
             */
            public Builder setEvent(Event.Builder builder) {
                SingleFieldBuilderV3<Event, Event.Builder, EventOrBuilder> eventBuilder = this.eventBuilder_;
                Event event = builder.build();
                if (eventBuilder == null) {
                    this.event_ = event;
                } else {
                    eventBuilder.setMessage(event);
                }
                this.bitField0_ |= 64;
                onChanged();
                return this;
            }

            /**
             * The null check applies only when no Event field builder exists; otherwise the value
             * replaces the field builder's contents.
             */
            public Builder setEvent(Event event) {
                SingleFieldBuilderV3<Event, Event.Builder, EventOrBuilder> eventBuilder = this.eventBuilder_;
                if (eventBuilder == null) {
                    Objects.requireNonNull(event);
                    this.event_ = event;
                } else {
                    eventBuilder.setMessage(event);
                }
                this.bitField0_ |= 64;
                onChanged();
                return this;
            }

            /**
             * Builds the given Payload.Builder first, so a missing Payload field throws before
             * anything here changes.
             */
            public Builder setPayload(Payload.Builder builder) {
                SingleFieldBuilderV3<Payload, Payload.Builder, PayloadOrBuilder> payloadBuilder = this.payloadBuilder_;
                Payload payload = builder.build();
                if (payloadBuilder == null) {
                    this.payload_ = payload;
                } else {
                    payloadBuilder.setMessage(payload);
                }
                this.bitField0_ |= 128;
                onChanged();
                return this;
            }

            /**
             * The null check applies only when no Payload field builder exists; otherwise the
             * value replaces the field builder's contents.
             */
            public Builder setPayload(Payload payload) {
                SingleFieldBuilderV3<Payload, Payload.Builder, PayloadOrBuilder> payloadBuilder = this.payloadBuilder_;
                if (payloadBuilder == null) {
                    Objects.requireNonNull(payload);
                    this.payload_ = payload;
                } else {
                    payloadBuilder.setMessage(payload);
                }
                this.bitField0_ |= 128;
                onChanged();
                return this;
            }

            /**
             * Rejects null, stores the String and marks field 1 present.
             */
            public Builder setSchemaVersion(String str) {
                Objects.requireNonNull(str);
                this.schemaVersion_ = str;
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            /**
             * Stores raw bytes for SchemaVersion without UTF-8 validation.
             */
            public Builder setSchemaVersionBytes(com.google.protobuf.ByteString bytes) {
                Objects.requireNonNull(bytes);
                this.schemaVersion_ = bytes;
                this.bitField0_ |= 1;
                onChanged();
                return this;
            }

            /**
             * Rejects null, stores the String and marks SenderAppName present with bit 8.
             */
            public Builder setSenderAppName(String str) {
                Objects.requireNonNull(str);
                this.senderAppName_ = str;
                this.bitField0_ |= 8;
                onChanged();
                return this;
            }

            /**
             * Stores raw bytes for SenderAppName without UTF-8 validation.
             */
            public Builder setSenderAppNameBytes(com.google.protobuf.ByteString bytes) {
                Objects.requireNonNull(bytes);
                this.senderAppName_ = bytes;
                this.bitField0_ |= 8;
                onChanged();
                return this;
            }

            /**
             * Rejects null and marks SubType present with bit 32, so even an empty string is then
             * written and compared.
             */
            public Builder setSubType(String str) {
                Objects.requireNonNull(str);
                this.subType_ = str;
                this.bitField0_ |= 32;
                onChanged();
                return this;
            }

            /**
             * Stores raw bytes for SubType without UTF-8 validation.
             */
            public Builder setSubTypeBytes(com.google.protobuf.ByteString bytes) {
                Objects.requireNonNull(bytes);
                this.subType_ = bytes;
                this.bitField0_ |= 32;
                onChanged();
                return this;
            }

            /**
             * Rejects null, stores the String and marks Type present with bit 16.
             */
            public Builder setType(String str) {
                Objects.requireNonNull(str);
                this.type_ = str;
                this.bitField0_ |= 16;
                onChanged();
                return this;
            }

            /**
             * Stores raw bytes for Type without UTF-8 validation.
             */
            public Builder setTypeBytes(com.google.protobuf.ByteString bytes) {
                Objects.requireNonNull(bytes);
                this.type_ = bytes;
                this.bitField0_ |= 16;
                onChanged();
                return this;
            }

            /**
             * Replaces all unknown fields at once; final, so subclasses cannot alter it.
             */
            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            /**
             * Static copy of the erasure-based rethrow used by mergeFrom_2 to pass checked
             * exceptions through undeclared.
             */
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }

        /**
         * Read-only view shared by Account and Account.Builder.
         */
        public interface AccountOrBuilder extends MessageOrBuilder {
            List<String> findInitializationErrors();

            @Override
            Map<Descriptors.FieldDescriptor, Object> getAllFields();

            @Override
            Message getDefaultInstanceForType();
            MessageLite getDefaultInstanceForType_2();

            @Override
            Descriptors.Descriptor getDescriptorForType();

            @Override
            Object getField(Descriptors.FieldDescriptor field);

            /**
             * Never returns null; an unset Guid reads as the default, and hasGuid tells the cases
             * apart.
             */
            String getGuid();

            /**
             * UTF-8 bytes of Guid; implementations may keep this form in place of the String.
             */
            com.google.protobuf.ByteString getGuidBytes();

            String getInitializationErrorString();

            String getName();

            com.google.protobuf.ByteString getNameBytes();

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
         * Two required strings, Name (field 1, bit 1) and Guid (field 2, bit 2); isInitialized
         * fails unless both are present.
         */
        public static final class Account extends GeneratedMessageV3 implements AccountOrBuilder {
            public static final int GUID_FIELD_NUMBER = 2;
            public static final int NAME_FIELD_NUMBER = 1;
            private static final long serialVersionUID = 0L;
            private static final Account DEFAULT_INSTANCE = new Account();
            /**
             * Parser used by Account's static parse methods; as with DeviceStats.PARSER, partial
             * data travels with any thrown exception. Bytes nested inside a DeviceStats stream are
             * merged through the field builder in DeviceStats.Builder.mergeFrom_2 instead.
             */
            @Deprecated
            public static final Parser<Account> PARSER = new com.google.protobuf.AbstractParser<Account>() {
                @Override
                public Account parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                    try {
                        Builder builder = Account.newBuilder();
                        try {
                            // Lets the checked catch clauses below compile
                            if (false) {
                                throw (InvalidProtocolBufferException) null;
                            }
                            builder.mergeFrom_2(input, extensionRegistry);
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(builder.buildPartial());
                        } catch (UninitializedMessageException e) {
                            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                        } catch (IOException e) {
                            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
                        }
                        return builder.buildPartial();
                    } catch (Throwable undeclared) {
                        throw rethrow(undeclared);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };
            /**
             * Presence mask: 1 for Name, 2 for Guid.
             */
            private int bitField0_;
            /**
             * String or ByteString, swapped on demand by getName and getNameBytes.
             */
            private volatile Object name_ = "";
            private volatile Object guid_ = "";
            /**
             * -1 unknown, 0 incomplete, 1 complete; set the first time isInitialized runs.
             */
            private byte memoizedIsInitialized = -1;

            /**
             * Used for the default instance and newInstance: both strings empty and no bits set.
             */
            private Account() {
                this.name_ = "";
                this.guid_ = "";
            }

            /**
             * Used by Account.Builder.buildPartial; the base constructor takes the builder's
             * unknown fields.
             */
            private Account(GeneratedMessageV3.Builder<?> builder) {
                super(builder);
            }

            /**
             * ORs copied bits into an Account's mask; with both fields set the builder passes 3.
             */
            static int orBitField0(Account account, int bits) {
                return account.bitField0_ = bits | account.bitField0_;
            }

            /**
             * Shared empty Account returned by DeviceStats getters when no Account is present.
             */
            public static Account getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return DeviceStatsOuterClass.internal_static_DeviceStats_Account_descriptor;
            }

            /**
             * Starts from the default instance, which toBuilder turns into a fresh empty Builder.
             */
            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }

            /**
             * A new Builder holding a copy of every present field of the given Account.
             */
            public static Builder newBuilder(Account account) {
                return DEFAULT_INSTANCE.toBuilder().mergeFrom(account);
            }

            /**
             * Length-prefixed read; returns null when the stream is already at its end.
             */
            public static Account parseDelimitedFrom(InputStream inputStream) throws IOException {
                return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
            }

            public static Account parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistry);
            }

            /**
             * Byte-array-style overloads report a missing Name or Guid as
             * InvalidProtocolBufferException.
             */
            public static Account parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static Account parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static Account parseFrom(CodedInputStream input) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input);
            }

            public static Account parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
            }

            public static Account parseFrom(InputStream inputStream) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
            }

            public static Account parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistry);
            }

            public static Account parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(byteBuffer);
            }

            public static Account parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(byteBuffer, extensionRegistry);
            }

            public static Account parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static Account parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            /**
             * Same instance as PARSER, exposed through a method.
             */
            public static Parser<Account> parser() {
                return PARSER;
            }

            /**
             * Presence of Name and Guid must match, values are compared only where present, then
             * unknown fields. Example: an Account with only Name "a" does not equal one with Name
             * "a" and an empty Guid.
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
                if ((!hasName() || getName().equals(account.getName())) && hasGuid() == account.hasGuid()) {
                    if ((!hasGuid() || getGuid().equals(account.getGuid())) && getUnknownFields().equals(account.getUnknownFields())) {
                        return true;
                    }
                    return false;
                }
                return false;
            }

            /**
             * The prototype Account, with no fields set.
             */
            @Override
            public Account getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
            public MessageLite getDefaultInstanceForType_2() {
                return getDefaultInstanceForType();
            }

            /**
             * Decodes Guid bytes on demand, caching the String only when they are valid UTF-8.
             */
            @Override
            public String getGuid() {
                Object obj = this.guid_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.guid_ = value;
                }
                return value;
            }

            /**
             * Encodes a held Guid String once and keeps the bytes.
             */
            @Override
            public com.google.protobuf.ByteString getGuidBytes() {
                Object obj = this.guid_;
                if (obj instanceof String) {
                    com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
                    this.guid_ = bytes;
                    return bytes;
                }
                return (com.google.protobuf.ByteString) obj;
            }

            /**
             * Decodes Name bytes on demand, caching the String only when they are valid UTF-8.
             */
            @Override
            public String getName() {
                Object obj = this.name_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.name_ = value;
                }
                return value;
            }

            /**
             * Encodes a held Name String once and keeps the bytes.
             */
            @Override
            public com.google.protobuf.ByteString getNameBytes() {
                Object obj = this.name_;
                if (obj instanceof String) {
                    com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
                    this.name_ = bytes;
                    return bytes;
                }
                return (com.google.protobuf.ByteString) obj;
            }

            @Override
            public Parser<Account> getParserForType() {
                return PARSER;
            }

            /**
             * Memoized byte count: for Name "ab" and Guid "xyz" it is (1 + 1 + 2) + (1 + 1 + 3) =
             * 9, plus any unknown fields; DeviceStats adds its own tag and length prefix around
             * this.
             */
            @Override
            public int getSerializedSize() {
                int memoizedSize = this.memoizedSize;
                if (memoizedSize != -1) {
                    return memoizedSize;
                }
                int size = 0;
                if ((this.bitField0_ & 1) != 0) {
                    size = 0 + GeneratedMessageV3.computeStringSize(1, this.name_);
                }
                if ((this.bitField0_ & 2) != 0) {
                    size += GeneratedMessageV3.computeStringSize(2, this.guid_);
                }
                int serializedSize = size + getUnknownFields().getSerializedSize();
                this.memoizedSize = serializedSize;
                return serializedSize;
            }

            /**
             * Bit 2 marks Guid.
             */
            @Override
            public boolean hasGuid() {
                return (this.bitField0_ & 2) != 0;
            }

            /**
             * Bit 1 marks Name.
             */
            @Override
            public boolean hasName() {
                return (this.bitField0_ & 1) != 0;
            }

            /**
             * Same mixing scheme as DeviceStats.hashCode over Name (number 1) and Guid (number 2);
             * memoized with 0 meaning not computed.
             */
            @Override
            public int hashCode() {
                int memoizedHashCode = this.memoizedHashCode;
                if (memoizedHashCode != 0) {
                    return memoizedHashCode;
                }
                int hashCode = 779 + getDescriptor().hashCode();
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

            /**
             * Binds the reflective accessors for Account on first call.
             */
            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return DeviceStatsOuterClass.internal_static_DeviceStats_Account_fieldAccessorTable.ensureFieldAccessorsInitialized(Account.class, Builder.class);
            }

            /**
             * Requires both Name and Guid; memoized, so later calls return at once. An Account
             * holding only Name reports false and makes DeviceStats.isInitialized false as well.
             */
            @Override
            public final boolean isInitialized() {
                byte isInitialized = this.memoizedIsInitialized;
                if (isInitialized == 1) {
                    return true;
                }
                if (isInitialized == 0) {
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

            @Override
            public Builder newBuilderForType() {
                return newBuilder();
            }

            /**
             * Child builder used when a parent builder edits an Account field.
             */
            @Override
            protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
                return new Builder(parent);
            }

            /**
             * Hook the base class uses to create an empty Account.
             */
            @Override
            protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
                return new Account();
            }

            /**
             * The default instance needs no merge, so it gets a plain new Builder.
             */
            @Override
            public Builder toBuilder() {
                return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
            }

            /**
             * Writes Name as field 1 and then Guid as field 2 (tags 10 and 18), then unknown
             * fields, skipping any field whose bit is clear.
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
             * Holds Name and Guid with their presence bits; there are no nested message fields to
             * manage.
             */
            public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements AccountOrBuilder {
                private int bitField0_;
                private Object name_ = "";
                private Object guid_ = "";

                private Builder() {
                }

                private Builder(GeneratedMessageV3.BuilderParent parent) {
                    super(parent);
                }

                public static final Descriptors.Descriptor getDescriptor() {
                    return DeviceStatsOuterClass.internal_static_DeviceStats_Account_descriptor;
                }

                /**
                 * Copies whichever of Name and Guid are present and ORs their bits into the new
                 * Account in one step.
                 */
                private void buildPartial0(Account account) {
                    int fromBits = this.bitField0_;
                    int toBits;
                    if ((fromBits & 1) != 0) {
                        account.name_ = this.name_;
                        toBits = 1;
                    } else {
                        toBits = 0;
                    }
                    if ((fromBits & 2) != 0) {
                        account.guid_ = this.guid_;
                        toBits |= 2;
                    }
                    Account.orBitField0(account, toBits);
                }

                /**
                 * Throws UninitializedMessageException when Name or Guid is missing; this is also
                 * what DeviceStats.Builder.setAccount(Account.Builder) relies on.
                 */
                @Override
                public Account build() {
                    Account account = buildPartial();
                    if (!account.isInitialized()) {
                        throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(account);
                    }
                    return account;
                }

                /**
                 * Skips copying when no bit is set; onBuilt records the build for parent
                 * notification.
                 */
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
                 * Resets both strings and the presence mask, and lets the base class clear unknown
                 * fields.
                 */
                @Override
                public Builder clear() {
                    super.clear();
                    this.bitField0_ = 0;
                    this.name_ = "";
                    this.guid_ = "";
                    return this;
                }
                /**
                 * Return the same builder as clear, typed as Message.Builder and
                 * MessageLite.Builder.
                 */
                public Message.Builder clear_2() {
                    return clear();
                }
                public MessageLite.Builder clear_3() {
                    return clear();
                }

                /**
                 * Restores the default Guid and clears bit 2 (-3 is ~2).
                 */
                public Builder clearGuid() {
                    this.guid_ = Account.getDefaultInstance().getGuid();
                    this.bitField0_ &= -3;
                    onChanged();
                    return this;
                }

                /**
                 * Restores the default Name and clears bit 1 (-2 is ~1).
                 */
                public Builder clearName() {
                    this.name_ = Account.getDefaultInstance().getName();
                    this.bitField0_ &= -2;
                    onChanged();
                    return this;
                }

                /**
                 * The prototype Account for this builder.
                 */
                @Override
                public Account getDefaultInstanceForType() {
                    return Account.getDefaultInstance();
                }
                public MessageLite getDefaultInstanceForType_2() {
                    return getDefaultInstanceForType();
                }

                /**
                 * Same descriptor as Account.getDescriptor.
                 */
                @Override
                public Descriptors.Descriptor getDescriptorForType() {
                    return DeviceStatsOuterClass.internal_static_DeviceStats_Account_descriptor;
                }

                /**
                 * Decodes Guid bytes on demand, caching the String only when valid.
                 */
                @Override
                public String getGuid() {
                    Object obj = this.guid_;
                    if (obj instanceof String) {
                        return (String) obj;
                    }
                    com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
                    String value = bytes.toStringUtf8();
                    if (bytes.isValidUtf8()) {
                        this.guid_ = value;
                    }
                    return value;
                }

                /**
                 * Encodes a held Guid once and keeps the bytes for the built Account.
                 */
                @Override
                public com.google.protobuf.ByteString getGuidBytes() {
                    Object obj = this.guid_;
                    if (obj instanceof String) {
                        com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
                        this.guid_ = bytes;
                        return bytes;
                    }
                    return (com.google.protobuf.ByteString) obj;
                }

                /**
                 * Decodes Name bytes on demand, caching the String only when valid.
                 */
                @Override
                public String getName() {
                    Object obj = this.name_;
                    if (obj instanceof String) {
                        return (String) obj;
                    }
                    com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
                    String value = bytes.toStringUtf8();
                    if (bytes.isValidUtf8()) {
                        this.name_ = value;
                    }
                    return value;
                }

                /**
                 * Encodes a held Name once and keeps the bytes for the built Account.
                 */
                @Override
                public com.google.protobuf.ByteString getNameBytes() {
                    Object obj = this.name_;
                    if (obj instanceof String) {
                        com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
                        this.name_ = bytes;
                        return bytes;
                    }
                    return (com.google.protobuf.ByteString) obj;
                }

                /**
                 * Mask 2 for Guid.
                 */
                @Override
                public boolean hasGuid() {
                    return (this.bitField0_ & 2) != 0;
                }

                /**
                 * Mask 1 for Name.
                 */
                @Override
                public boolean hasName() {
                    return (this.bitField0_ & 1) != 0;
                }

                /**
                 * Same accessor table as Account, bound to both the message and this builder.
                 */
                @Override
                protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                    return DeviceStatsOuterClass.internal_static_DeviceStats_Account_fieldAccessorTable.ensureFieldAccessorsInitialized(Account.class, Builder.class);
                }

                /**
                 * Not memoized, because builder contents keep changing; both fields must be
                 * present.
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

                /**
                 * Merging the default Account is a no-op; present fields of the argument
                 * overwrite, absent ones leave this builder unchanged, and unknown fields are
                 * added.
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
                 * Typed path for Account; other messages go to the base descriptor-driven merge.
                 */
                @Override
                public Builder mergeFrom(Message other) {
                    if (other instanceof Account) {
                        return mergeFrom((Account) other);
                    }
                    super.mergeFrom(other);
                    return this;
                }
                /**
                 * Reads tags until 0 or a group end: 10 is Name (field 1) and 18 is Guid (field
                 * 2), both length-delimited and stored as raw bytes; anything else is kept as an
                 * unknown field. When called for a nested Account, the input is limited to the
                 * nested message's length.
                 */
                public Builder mergeFrom_2(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                    try {
                        Objects.requireNonNull(extensionRegistry);
                        int done = 0;
                        while (done == 0) {
                            try {
                                try {
                                    // Lets the checked catch clause below compile
                                    if (false) {
                                        throw (InvalidProtocolBufferException) null;
                                    }
                                    int tag = input.readTag();
                                    if (tag != 0) {
                                        if (tag == 10) {
                                            this.name_ = input.readBytes();
                                            this.bitField0_ |= 1;
                                            continue;
                                        }
                                        if (tag == 18) {
                                            this.guid_ = input.readBytes();
                                            this.bitField0_ |= 2;
                                            continue;
                                        }
                                        if (super.parseUnknownField(input, extensionRegistry, tag)) {
                                            continue;
                                        }
                                    }
                                    // Reached on end of input or group end; both finish the merge
                                    // normally.
                                    done = 1;
                                } catch (InvalidProtocolBufferException e) {
                                    // Reports an underlying IOException as itself rather than as a
                                    // parse error.
                                    throw e.unwrapIOException();
                                }
                            } catch (Throwable e) {
                                // Fields read so far stay in the builder; onChanged still notifies
                                // a parent before the error propagates.
                                onChanged();
                                throw e;
                            }
                        }
                        onChanged();
                        return this;
                    } catch (Throwable undeclared) {
                        throw rethrow(undeclared);
                    }
                }
                /**
                 * Delegates to mergeFrom_2, typed to return Message.Builder.
                 */
                public Message.Builder mergeFrom_13(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                    return mergeFrom_2(input, extensionRegistry);
                }

                /**
                 * Standard stream merge entry point, funnelled into mergeFrom_2.
                 */
                @Override
                public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                    return mergeFrom_2(input, extensionRegistry);
                }

                /**
                 * Final override that only delegates to the base implementation.
                 */
                @Override
                public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                    return super.mergeUnknownFields(unknownFields);
                }
                /**
                 * Delegates to mergeUnknownFields, typed to return Message.Builder.
                 */
                public Message.Builder mergeUnknownFields_2(UnknownFieldSet unknownFields) {
                    return mergeUnknownFields(unknownFields);
                }

                /**
                 * Rejects null and marks Guid present with bit 2.
                 */
                public Builder setGuid(String str) {
                    Objects.requireNonNull(str);
                    this.guid_ = str;
                    this.bitField0_ |= 2;
                    onChanged();
                    return this;
                }

                /**
                 * Stores raw Guid bytes without UTF-8 validation.
                 */
                public Builder setGuidBytes(com.google.protobuf.ByteString bytes) {
                    Objects.requireNonNull(bytes);
                    this.guid_ = bytes;
                    this.bitField0_ |= 2;
                    onChanged();
                    return this;
                }

                /**
                 * Rejects null and marks Name present with bit 1.
                 */
                public Builder setName(String str) {
                    Objects.requireNonNull(str);
                    this.name_ = str;
                    this.bitField0_ |= 1;
                    onChanged();
                    return this;
                }

                /**
                 * Stores raw Name bytes without UTF-8 validation.
                 */
                public Builder setNameBytes(com.google.protobuf.ByteString bytes) {
                    Objects.requireNonNull(bytes);
                    this.name_ = bytes;
                    this.bitField0_ |= 1;
                    onChanged();
                    return this;
                }

                /**
                 * Replaces all unknown fields at once; final.
                 */
                @Override
                public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                    return super.setUnknownFields(unknownFields);
                }

                /**
                 * Erasure-based rethrow letting mergeFrom_2 pass checked exceptions through
                 * undeclared.
                 */
                @SuppressWarnings("unchecked")
                private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            }
        }

        /**
         * Read-only view shared by Event and Event.Builder.
         */
        public interface EventOrBuilder extends MessageOrBuilder {
            List<String> findInitializationErrors();

            @Override
            Map<Descriptors.FieldDescriptor, Object> getAllFields();

            @Override
            Message getDefaultInstanceForType();
            MessageLite getDefaultInstanceForType_2();

            @Override
            Descriptors.Descriptor getDescriptorForType();

            @Override
            Object getField(Descriptors.FieldDescriptor field);

            String getInitializationErrorString();

            String getName();

            com.google.protobuf.ByteString getNameBytes();

            Descriptors.FieldDescriptor getOneofFieldDescriptor(Descriptors.OneofDescriptor oneof);

            Object getRepeatedField(Descriptors.FieldDescriptor field, int index);

            int getRepeatedFieldCount(Descriptors.FieldDescriptor field);

            /**
             * Never returns null; Timestamp is a plain string and no format is checked anywhere
             * here.
             */
            String getTimestamp();

            com.google.protobuf.ByteString getTimestampBytes();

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
         * Two required strings, Timestamp (field 1, bit 1) and Name (field 2, bit 2);
         * isInitialized fails unless both are present.
         */
        public static final class Event extends GeneratedMessageV3 implements EventOrBuilder {
            public static final int NAME_FIELD_NUMBER = 2;
            public static final int TIMESTAMP_FIELD_NUMBER = 1;
            private static final long serialVersionUID = 0L;
            private static final Event DEFAULT_INSTANCE = new Event();
            /**
             * Parser used by Event's static parse methods, with the same partial-message reporting
             * as DeviceStats.PARSER.
             */
            @Deprecated
            public static final Parser<Event> PARSER = new com.google.protobuf.AbstractParser<Event>() {
                @Override
                public Event parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                    try {
                        Builder builder = Event.newBuilder();
                        try {
                            // Lets the checked catch clauses below compile
                            if (false) {
                                throw (InvalidProtocolBufferException) null;
                            }
                            builder.mergeFrom_2(input, extensionRegistry);
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(builder.buildPartial());
                        } catch (UninitializedMessageException e) {
                            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                        } catch (IOException e) {
                            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
                        }
                        return builder.buildPartial();
                    } catch (Throwable undeclared) {
                        throw rethrow(undeclared);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };
            /**
             * Presence mask: 1 for Timestamp, 2 for Name.
             */
            private int bitField0_;
            /**
             * String or ByteString, swapped on demand by getTimestamp and getTimestampBytes.
             */
            private volatile Object timestamp_ = "";
            private volatile Object name_ = "";
            /**
             * -1 unknown, 0 incomplete, 1 complete; set the first time isInitialized runs.
             */
            private byte memoizedIsInitialized = -1;

            /**
             * Used for the default instance and newInstance: both strings empty and no bits set.
             */
            private Event() {
                this.timestamp_ = "";
                this.name_ = "";
            }

            /**
             * Used by Event.Builder.buildPartial; the base constructor takes the builder's unknown
             * fields.
             */
            private Event(GeneratedMessageV3.Builder<?> builder) {
                super(builder);
            }

            /**
             * ORs copied bits into an Event's mask; with both fields set the builder passes 3.
             */
            static int orBitField0(Event event, int bits) {
                return event.bitField0_ = bits | event.bitField0_;
            }

            /**
             * Shared empty Event returned by DeviceStats getters when no Event is present.
             */
            public static Event getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return DeviceStatsOuterClass.internal_static_DeviceStats_Event_descriptor;
            }

            /**
             * Starts from the default instance, which toBuilder turns into a fresh empty Builder.
             */
            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }

            /**
             * A new Builder holding a copy of every present field of the given Event.
             */
            public static Builder newBuilder(Event event) {
                return DEFAULT_INSTANCE.toBuilder().mergeFrom(event);
            }

            /**
             * Length-prefixed read; returns null when the stream is already at its end.
             */
            public static Event parseDelimitedFrom(InputStream inputStream) throws IOException {
                return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
            }

            public static Event parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistry);
            }

            /**
             * Byte-array-style overloads report a missing Timestamp or Name as
             * InvalidProtocolBufferException.
             */
            public static Event parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static Event parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static Event parseFrom(CodedInputStream input) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input);
            }

            public static Event parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
            }

            public static Event parseFrom(InputStream inputStream) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
            }

            public static Event parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistry);
            }

            public static Event parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(byteBuffer);
            }

            public static Event parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(byteBuffer, extensionRegistry);
            }

            public static Event parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static Event parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            /**
             * Same instance as PARSER, exposed through a method.
             */
            public static Parser<Event> parser() {
                return PARSER;
            }

            /**
             * Compares Timestamp then Name by presence and value, then unknown fields; an Event
             * with an empty Timestamp set differs from one with no Timestamp.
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
                if ((!hasTimestamp() || getTimestamp().equals(event.getTimestamp())) && hasName() == event.hasName()) {
                    if ((!hasName() || getName().equals(event.getName())) && getUnknownFields().equals(event.getUnknownFields())) {
                        return true;
                    }
                    return false;
                }
                return false;
            }

            /**
             * The prototype Event, with no fields set.
             */
            @Override
            public Event getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
            public MessageLite getDefaultInstanceForType_2() {
                return getDefaultInstanceForType();
            }

            /**
             * Decodes Name bytes on demand, caching the String only when valid UTF-8.
             */
            @Override
            public String getName() {
                Object obj = this.name_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.name_ = value;
                }
                return value;
            }

            /**
             * Encodes a held Name once and keeps the bytes.
             */
            @Override
            public com.google.protobuf.ByteString getNameBytes() {
                Object obj = this.name_;
                if (obj instanceof String) {
                    com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
                    this.name_ = bytes;
                    return bytes;
                }
                return (com.google.protobuf.ByteString) obj;
            }

            @Override
            public Parser<Event> getParserForType() {
                return PARSER;
            }

            /**
             * Memoized byte count: Timestamp of 20 characters and Name "boot" give (1 + 1 + 20) +
             * (1 + 1 + 4) = 28, plus unknown fields.
             */
            @Override
            public int getSerializedSize() {
                int memoizedSize = this.memoizedSize;
                if (memoizedSize != -1) {
                    return memoizedSize;
                }
                int size = 0;
                if ((this.bitField0_ & 1) != 0) {
                    size = 0 + GeneratedMessageV3.computeStringSize(1, this.timestamp_);
                }
                if ((this.bitField0_ & 2) != 0) {
                    size += GeneratedMessageV3.computeStringSize(2, this.name_);
                }
                int serializedSize = size + getUnknownFields().getSerializedSize();
                this.memoizedSize = serializedSize;
                return serializedSize;
            }

            /**
             * Decodes Timestamp bytes on demand, caching the String only when valid UTF-8.
             */
            @Override
            public String getTimestamp() {
                Object obj = this.timestamp_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.timestamp_ = value;
                }
                return value;
            }

            /**
             * Encodes a held Timestamp once and keeps the bytes.
             */
            @Override
            public com.google.protobuf.ByteString getTimestampBytes() {
                Object obj = this.timestamp_;
                if (obj instanceof String) {
                    com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
                    this.timestamp_ = bytes;
                    return bytes;
                }
                return (com.google.protobuf.ByteString) obj;
            }

            /**
             * Bit 2 marks Name.
             */
            @Override
            public boolean hasName() {
                return (this.bitField0_ & 2) != 0;
            }

            /**
             * Bit 1 marks Timestamp.
             */
            @Override
            public boolean hasTimestamp() {
                return (this.bitField0_ & 1) != 0;
            }

            /**
             * Same mixing scheme as DeviceStats.hashCode over Timestamp (number 1) and Name
             * (number 2); memoized with 0 meaning not computed.
             */
            @Override
            public int hashCode() {
                int memoizedHashCode = this.memoizedHashCode;
                if (memoizedHashCode != 0) {
                    return memoizedHashCode;
                }
                int hashCode = 779 + getDescriptor().hashCode();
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

            /**
             * Binds the reflective accessors for Event on first call.
             */
            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return DeviceStatsOuterClass.internal_static_DeviceStats_Event_fieldAccessorTable.ensureFieldAccessorsInitialized(Event.class, Builder.class);
            }

            /**
             * Requires both Timestamp and Name; the result is memoized.
             */
            @Override
            public final boolean isInitialized() {
                byte isInitialized = this.memoizedIsInitialized;
                if (isInitialized == 1) {
                    return true;
                }
                if (isInitialized == 0) {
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

            @Override
            public Builder newBuilderForType() {
                return newBuilder();
            }

            /**
             * Child builder used when a parent builder edits an Event field.
             */
            @Override
            protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
                return new Builder(parent);
            }

            /**
             * Hook the base class uses to create an empty Event.
             */
            @Override
            protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
                return new Event();
            }

            /**
             * The default instance needs no merge, so it gets a plain new Builder.
             */
            @Override
            public Builder toBuilder() {
                return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
            }

            /**
             * Writes Timestamp (tag 10) and then Name (tag 18) when present, then unknown fields.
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
             * Holds Timestamp and Name with their presence bits; there are no nested message
             * fields.
             */
            public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements EventOrBuilder {
                private int bitField0_;
                private Object timestamp_ = "";
                private Object name_ = "";

                private Builder() {
                }

                private Builder(GeneratedMessageV3.BuilderParent parent) {
                    super(parent);
                }

                public static final Descriptors.Descriptor getDescriptor() {
                    return DeviceStatsOuterClass.internal_static_DeviceStats_Event_descriptor;
                }

                /**
                 * Copies whichever of Timestamp and Name are present and ORs their bits into the
                 * new Event.
                 */
                private void buildPartial0(Event event) {
                    int fromBits = this.bitField0_;
                    int toBits;
                    if ((fromBits & 1) != 0) {
                        event.timestamp_ = this.timestamp_;
                        toBits = 1;
                    } else {
                        toBits = 0;
                    }
                    if ((fromBits & 2) != 0) {
                        event.name_ = this.name_;
                        toBits |= 2;
                    }
                    Event.orBitField0(event, toBits);
                }

                /**
                 * Throws UninitializedMessageException when Timestamp or Name is missing.
                 */
                @Override
                public Event build() {
                    Event event = buildPartial();
                    if (!event.isInitialized()) {
                        throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(event);
                    }
                    return event;
                }

                /**
                 * Skips copying when no bit is set; onBuilt records the build for parent
                 * notification.
                 */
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
                 * Resets both strings and the presence mask, and lets the base class clear unknown
                 * fields.
                 */
                @Override
                public Builder clear() {
                    super.clear();
                    this.bitField0_ = 0;
                    this.timestamp_ = "";
                    this.name_ = "";
                    return this;
                }
                /**
                 * Return the same builder as clear, typed as Message.Builder and
                 * MessageLite.Builder.
                 */
                public Message.Builder clear_2() {
                    return clear();
                }
                public MessageLite.Builder clear_3() {
                    return clear();
                }

                /**
                 * Restores the default Name and clears bit 2 (-3 is ~2).
                 */
                public Builder clearName() {
                    this.name_ = Event.getDefaultInstance().getName();
                    this.bitField0_ &= -3;
                    onChanged();
                    return this;
                }

                /**
                 * Restores the default Timestamp and clears bit 1 (-2 is ~1).
                 */
                public Builder clearTimestamp() {
                    this.timestamp_ = Event.getDefaultInstance().getTimestamp();
                    this.bitField0_ &= -2;
                    onChanged();
                    return this;
                }

                /**
                 * The prototype Event for this builder.
                 */
                @Override
                public Event getDefaultInstanceForType() {
                    return Event.getDefaultInstance();
                }
                public MessageLite getDefaultInstanceForType_2() {
                    return getDefaultInstanceForType();
                }

                /**
                 * Same descriptor as Event.getDescriptor.
                 */
                @Override
                public Descriptors.Descriptor getDescriptorForType() {
                    return DeviceStatsOuterClass.internal_static_DeviceStats_Event_descriptor;
                }

                /**
                 * Decodes Name bytes on demand, caching the String only when valid.
                 */
                @Override
                public String getName() {
                    Object obj = this.name_;
                    if (obj instanceof String) {
                        return (String) obj;
                    }
                    com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
                    String value = bytes.toStringUtf8();
                    if (bytes.isValidUtf8()) {
                        this.name_ = value;
                    }
                    return value;
                }

                /**
                 * Encodes a held Name once and keeps the bytes for the built Event.
                 */
                @Override
                public com.google.protobuf.ByteString getNameBytes() {
                    Object obj = this.name_;
                    if (obj instanceof String) {
                        com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
                        this.name_ = bytes;
                        return bytes;
                    }
                    return (com.google.protobuf.ByteString) obj;
                }

                /**
                 * Decodes Timestamp bytes on demand, caching the String only when valid.
                 */
                @Override
                public String getTimestamp() {
                    Object obj = this.timestamp_;
                    if (obj instanceof String) {
                        return (String) obj;
                    }
                    com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
                    String value = bytes.toStringUtf8();
                    if (bytes.isValidUtf8()) {
                        this.timestamp_ = value;
                    }
                    return value;
                }

                /**
                 * Encodes a held Timestamp once and keeps the bytes for the built Event.
                 */
                @Override
                public com.google.protobuf.ByteString getTimestampBytes() {
                    Object obj = this.timestamp_;
                    if (obj instanceof String) {
                        com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
                        this.timestamp_ = bytes;
                        return bytes;
                    }
                    return (com.google.protobuf.ByteString) obj;
                }

                /**
                 * Mask 2 for Name.
                 */
                @Override
                public boolean hasName() {
                    return (this.bitField0_ & 2) != 0;
                }

                /**
                 * Mask 1 for Timestamp.
                 */
                @Override
                public boolean hasTimestamp() {
                    return (this.bitField0_ & 1) != 0;
                }

                /**
                 * Same accessor table as Event, bound to both the message and this builder.
                 */
                @Override
                protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                    return DeviceStatsOuterClass.internal_static_DeviceStats_Event_fieldAccessorTable.ensureFieldAccessorsInitialized(Event.class, Builder.class);
                }

                /**
                 * Not memoized, because builder contents keep changing; both fields must be
                 * present.
                 */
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

                /**
                 * Merging the default Event is a no-op; present fields of the argument overwrite,
                 * absent ones are left alone, and unknown fields are added.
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

                /**
                 * Typed path for Event; other messages go to the base descriptor-driven merge.
                 */
                @Override
                public Builder mergeFrom(Message other) {
                    if (other instanceof Event) {
                        return mergeFrom((Event) other);
                    }
                    super.mergeFrom(other);
                    return this;
                }
                /**
                 * Reads tags until 0 or a group end: 10 is Timestamp (field 1) and 18 is Name
                 * (field 2), stored as raw bytes; any other tag becomes an unknown field. A
                 * repeated Timestamp in the input overwrites the earlier one.
                 */
                public Builder mergeFrom_2(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                    try {
                        Objects.requireNonNull(extensionRegistry);
                        int done = 0;
                        while (done == 0) {
                            try {
                                try {
                                    // Lets the checked catch clause below compile
                                    if (false) {
                                        throw (InvalidProtocolBufferException) null;
                                    }
                                    int tag = input.readTag();
                                    if (tag != 0) {
                                        if (tag == 10) {
                                            this.timestamp_ = input.readBytes();
                                            this.bitField0_ |= 1;
                                            continue;
                                        }
                                        if (tag == 18) {
                                            this.name_ = input.readBytes();
                                            this.bitField0_ |= 2;
                                            continue;
                                        }
                                        if (super.parseUnknownField(input, extensionRegistry, tag)) {
                                            continue;
                                        }
                                    }
                                    // Reached on end of input or group end; both finish the merge
                                    // normally.
                                    done = 1;
                                } catch (InvalidProtocolBufferException e) {
                                    // Reports an underlying IOException as itself rather than as a
                                    // parse error.
                                    throw e.unwrapIOException();
                                }
                            } catch (Throwable e) {
                                // Fields read so far stay in the builder; onChanged still notifies
                                // a parent before the error propagates.
                                onChanged();
                                throw e;
                            }
                        }
                        onChanged();
                        return this;
                    } catch (Throwable undeclared) {
                        throw rethrow(undeclared);
                    }
                }
                /**
                 * Delegates to mergeFrom_2, typed to return Message.Builder.
                 */
                public Message.Builder mergeFrom_13(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                    return mergeFrom_2(input, extensionRegistry);
                }

                /**
                 * Standard stream merge entry point, funnelled into mergeFrom_2.
                 */
                @Override
                public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                    return mergeFrom_2(input, extensionRegistry);
                }

                /**
                 * Final override that only delegates to the base implementation.
                 */
                @Override
                public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                    return super.mergeUnknownFields(unknownFields);
                }
                /**
                 * Delegates to mergeUnknownFields, typed to return Message.Builder.
                 */
                public Message.Builder mergeUnknownFields_2(UnknownFieldSet unknownFields) {
                    return mergeUnknownFields(unknownFields);
                }

                /**
                 * Rejects null and marks Name present with bit 2.
                 */
                public Builder setName(String str) {
                    Objects.requireNonNull(str);
                    this.name_ = str;
                    this.bitField0_ |= 2;
                    onChanged();
                    return this;
                }

                /**
                 * Stores raw Name bytes without UTF-8 validation.
                 */
                public Builder setNameBytes(com.google.protobuf.ByteString bytes) {
                    Objects.requireNonNull(bytes);
                    this.name_ = bytes;
                    this.bitField0_ |= 2;
                    onChanged();
                    return this;
                }

                /**
                 * Rejects null and marks Timestamp present with bit 1; the text is stored as
                 * given.
                 */
                public Builder setTimestamp(String str) {
                    Objects.requireNonNull(str);
                    this.timestamp_ = str;
                    this.bitField0_ |= 1;
                    onChanged();
                    return this;
                }

                /**
                 * Stores raw Timestamp bytes without UTF-8 validation.
                 */
                public Builder setTimestampBytes(com.google.protobuf.ByteString bytes) {
                    Objects.requireNonNull(bytes);
                    this.timestamp_ = bytes;
                    this.bitField0_ |= 1;
                    onChanged();
                    return this;
                }

                /**
                 * Replaces all unknown fields at once; final.
                 */
                @Override
                public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                    return super.setUnknownFields(unknownFields);
                }

                /**
                 * Erasure-based rethrow letting mergeFrom_2 pass checked exceptions through
                 * undeclared.
                 */
                @SuppressWarnings("unchecked")
                private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            }
        }

        /**
         * Read-only view shared by Payload and Payload.Builder.
         */
        public interface PayloadOrBuilder extends MessageOrBuilder {
            List<String> findInitializationErrors();

            @Override
            Map<Descriptors.FieldDescriptor, Object> getAllFields();

            /**
             * Returns 0 when unset; hasAvailableRAM separates that from an explicit 0.
             */
            long getAvailableRAM();

            long getAvailableStorage();

            /**
             * BatteryLevel is carried as a string; nothing here parses or range-checks it.
             */
            String getBatteryLevel();

            com.google.protobuf.ByteString getBatteryLevelBytes();

            @Override
            Message getDefaultInstanceForType();
            MessageLite getDefaultInstanceForType_2();

            @Override
            Descriptors.Descriptor getDescriptorForType();

            @Override
            Object getField(Descriptors.FieldDescriptor field);

            String getInitializationErrorString();

            String getOS();

            com.google.protobuf.ByteString getOSBytes();

            Descriptors.FieldDescriptor getOneofFieldDescriptor(Descriptors.OneofDescriptor oneof);

            Object getRepeatedField(Descriptors.FieldDescriptor field, int index);

            int getRepeatedFieldCount(Descriptors.FieldDescriptor field);

            String getSchemaVersion();

            com.google.protobuf.ByteString getSchemaVersionBytes();

            @Override
            UnknownFieldSet getUnknownFields();

            boolean hasAvailableRAM();

            boolean hasAvailableStorage();

            boolean hasBatteryLevel();

            @Override
            boolean hasField(Descriptors.FieldDescriptor field);

            boolean hasOS();

            boolean hasOneof(Descriptors.OneofDescriptor oneof);

            boolean hasSchemaVersion();

            @Override
            boolean isInitialized();
        }

        /**
         * Five required fields: SchemaVersion (field 1, bit 1), AvailableRAM (field 2, bit 2,
         * int64), AvailableStorage (field 3, bit 4, int64), OS (field 4, bit 8) and BatteryLevel
         * (field 5, bit 16); isInitialized fails unless all five are present.
         */
        public static final class Payload extends GeneratedMessageV3 implements PayloadOrBuilder {
            public static final int AVAILABLERAM_FIELD_NUMBER = 2;
            public static final int AVAILABLESTORAGE_FIELD_NUMBER = 3;
            public static final int BATTERYLEVEL_FIELD_NUMBER = 5;
            public static final int OS_FIELD_NUMBER = 4;
            public static final int SCHEMAVERSION_FIELD_NUMBER = 1;
            private static final long serialVersionUID = 0L;
            private static final Payload DEFAULT_INSTANCE = new Payload();
            /**
             * Parser used by Payload's static parse methods, with the same partial-message
             * reporting as DeviceStats.PARSER.
             */
            @Deprecated
            public static final Parser<Payload> PARSER = new com.google.protobuf.AbstractParser<Payload>() {
                @Override
                public Payload parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                    try {
                        Builder builder = Payload.newBuilder();
                        try {
                            // Lets the checked catch clauses below compile
                            if (false) {
                                throw (InvalidProtocolBufferException) null;
                            }
                            builder.mergeFrom_2(input, extensionRegistry);
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(builder.buildPartial());
                        } catch (UninitializedMessageException e) {
                            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                        } catch (IOException e) {
                            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
                        }
                        return builder.buildPartial();
                    } catch (Throwable undeclared) {
                        throw rethrow(undeclared);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };
            /**
             * Presence mask with bits 1, 2, 4, 8 and 16 for the five fields in field order.
             */
            private int bitField0_;
            private volatile Object schemaVersion_ = "";
            /**
             * Unset reads as 0; only the presence bit shows whether 0 was actually sent.
             */
            private long availableRAM_ = 0L;
            private long availableStorage_ = 0L;
            private volatile Object os_ = "";
            private volatile Object batteryLevel_ = "";
            /**
             * -1 unknown, 0 incomplete, 1 complete; set the first time isInitialized runs.
             */
            private byte memoizedIsInitialized = -1;

            /**
             * Used for the default instance and newInstance: strings empty, both longs 0, no bits
             * set.
             */
            private Payload() {
                this.schemaVersion_ = "";
                this.os_ = "";
                this.batteryLevel_ = "";
            }

            /**
             * Used by Payload.Builder.buildPartial; the base constructor takes the builder's
             * unknown fields.
             */
            private Payload(GeneratedMessageV3.Builder<?> builder) {
                super(builder);
            }

            /**
             * ORs copied bits into a Payload's mask; with all five fields set the builder passes
             * 31.
             */
            static int orBitField0(Payload payload, int bits) {
                return payload.bitField0_ = bits | payload.bitField0_;
            }

            /**
             * Shared empty Payload returned by DeviceStats getters when no Payload is present.
             */
            public static Payload getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return DeviceStatsOuterClass.internal_static_DeviceStats_Payload_descriptor;
            }

            /**
             * Starts from the default instance, which toBuilder turns into a fresh empty Builder.
             */
            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }

            /**
             * A new Builder holding a copy of every present field of the given Payload.
             */
            public static Builder newBuilder(Payload payload) {
                return DEFAULT_INSTANCE.toBuilder().mergeFrom(payload);
            }

            /**
             * Length-prefixed read; returns null when the stream is already at its end.
             */
            public static Payload parseDelimitedFrom(InputStream inputStream) throws IOException {
                return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
            }

            public static Payload parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistry);
            }

            /**
             * Byte-array-style overloads report any of the five missing fields as
             * InvalidProtocolBufferException.
             */
            public static Payload parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static Payload parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static Payload parseFrom(CodedInputStream input) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input);
            }

            public static Payload parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
            }

            public static Payload parseFrom(InputStream inputStream) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
            }

            public static Payload parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistry);
            }

            public static Payload parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(byteBuffer);
            }

            public static Payload parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(byteBuffer, extensionRegistry);
            }

            public static Payload parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data);
            }

            public static Payload parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            /**
             * Same instance as PARSER, exposed through a method.
             */
            public static Parser<Payload> parser() {
                return PARSER;
            }

            /**
             * Compares presence and value field by field; the longs compare with ==, so an
             * explicit AvailableRAM of 0 differs from an unset one only through the presence
             * check.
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
                if ((!hasSchemaVersion() || getSchemaVersion().equals(payload.getSchemaVersion())) && hasAvailableRAM() == payload.hasAvailableRAM()) {
                    if ((!hasAvailableRAM() || getAvailableRAM() == payload.getAvailableRAM()) && hasAvailableStorage() == payload.hasAvailableStorage()) {
                        if ((!hasAvailableStorage() || getAvailableStorage() == payload.getAvailableStorage()) && hasOS() == payload.hasOS()) {
                            if ((!hasOS() || getOS().equals(payload.getOS())) && hasBatteryLevel() == payload.hasBatteryLevel()) {
                                if ((!hasBatteryLevel() || getBatteryLevel().equals(payload.getBatteryLevel())) && getUnknownFields().equals(payload.getUnknownFields())) {
                                    return true;
                                }
                                return false;
                            }
                            return false;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            }

            /**
             * Plain field read; no conversion is needed for int64 fields.
             */
            @Override
            public long getAvailableRAM() {
                return this.availableRAM_;
            }

            @Override
            public long getAvailableStorage() {
                return this.availableStorage_;
            }

            /**
             * Decodes BatteryLevel bytes on demand, caching the String only when valid UTF-8.
             */
            @Override
            public String getBatteryLevel() {
                Object obj = this.batteryLevel_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.batteryLevel_ = value;
                }
                return value;
            }

            /**
             * Encodes a held BatteryLevel once and keeps the bytes.
             */
            @Override
            public com.google.protobuf.ByteString getBatteryLevelBytes() {
                Object obj = this.batteryLevel_;
                if (obj instanceof String) {
                    com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
                    this.batteryLevel_ = bytes;
                    return bytes;
                }
                return (com.google.protobuf.ByteString) obj;
            }

            /**
             * The prototype Payload, with no fields set.
             */
            @Override
            public Payload getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
            public MessageLite getDefaultInstanceForType_2() {
                return getDefaultInstanceForType();
            }

            /**
             * Decodes OS bytes on demand, caching the String only when valid UTF-8.
             */
            @Override
            public String getOS() {
                Object obj = this.os_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.os_ = value;
                }
                return value;
            }

            /**
             * Encodes a held OS once and keeps the bytes.
             */
            @Override
            public com.google.protobuf.ByteString getOSBytes() {
                Object obj = this.os_;
                if (obj instanceof String) {
                    com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
                    this.os_ = bytes;
                    return bytes;
                }
                return (com.google.protobuf.ByteString) obj;
            }

            @Override
            public Parser<Payload> getParserForType() {
                return PARSER;
            }

            /**
             * Memoized byte count. An int64 field costs 1 tag byte plus its varint: 300 needs 2
             * bytes, so AvailableRAM 300 adds 3; any negative value takes the full 10-byte varint,
             * adding 11. Strings add tag, length prefix and content as elsewhere.
             */
            @Override
            public int getSerializedSize() {
                int memoizedSize = this.memoizedSize;
                if (memoizedSize != -1) {
                    return memoizedSize;
                }
                int size = 0;
                if ((this.bitField0_ & 1) != 0) {
                    size = 0 + GeneratedMessageV3.computeStringSize(1, this.schemaVersion_);
                }
                if ((this.bitField0_ & 2) != 0) {
                    // Counted whenever the bit is set, even for 0, which then costs 2 bytes (tag
                    // and a single zero byte).
                    size += CodedOutputStream.computeInt64Size(2, this.availableRAM_);
                }
                if ((this.bitField0_ & 4) != 0) {
                    size += CodedOutputStream.computeInt64Size(3, this.availableStorage_);
                }
                if ((this.bitField0_ & 8) != 0) {
                    size += GeneratedMessageV3.computeStringSize(4, this.os_);
                }
                if ((this.bitField0_ & 16) != 0) {
                    size += GeneratedMessageV3.computeStringSize(5, this.batteryLevel_);
                }
                // Unknown fields from parsing are included, matching writeTo.
                int serializedSize = size + getUnknownFields().getSerializedSize();
                this.memoizedSize = serializedSize;
                return serializedSize;
            }

            /**
             * Decodes the Payload's own SchemaVersion on demand; it is separate from
             * DeviceStats.SchemaVersion.
             */
            @Override
            public String getSchemaVersion() {
                Object obj = this.schemaVersion_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
                String value = bytes.toStringUtf8();
                if (bytes.isValidUtf8()) {
                    this.schemaVersion_ = value;
                }
                return value;
            }

            /**
             * Encodes a held SchemaVersion once and keeps the bytes.
             */
            @Override
            public com.google.protobuf.ByteString getSchemaVersionBytes() {
                Object obj = this.schemaVersion_;
                if (obj instanceof String) {
                    com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
                    this.schemaVersion_ = bytes;
                    return bytes;
                }
                return (com.google.protobuf.ByteString) obj;
            }

            /**
             * Bit 2 marks AvailableRAM.
             */
            @Override
            public boolean hasAvailableRAM() {
                return (this.bitField0_ & 2) != 0;
            }

            /**
             * Bit 4 marks AvailableStorage.
             */
            @Override
            public boolean hasAvailableStorage() {
                return (this.bitField0_ & 4) != 0;
            }

            /**
             * Bit 16 marks BatteryLevel.
             */
            @Override
            public boolean hasBatteryLevel() {
                return (this.bitField0_ & 16) != 0;
            }

            /**
             * Bit 8 marks OS.
             */
            @Override
            public boolean hasOS() {
                return (this.bitField0_ & 8) != 0;
            }

            /**
             * Bit 1 marks SchemaVersion.
             */
            @Override
            public boolean hasSchemaVersion() {
                return (this.bitField0_ & 1) != 0;
            }

            /**
             * Same mixing scheme as DeviceStats.hashCode; the longs go through Internal.hashLong,
             * which folds the high 32 bits into the low ones, so 1L contributes 1.
             */
            @Override
            public int hashCode() {
                int memoizedHashCode = this.memoizedHashCode;
                if (memoizedHashCode != 0) {
                    return memoizedHashCode;
                }
                int hashCode = 779 + getDescriptor().hashCode();
                if (hasSchemaVersion()) {
                    hashCode = (((hashCode * 37) + 1) * 53) + getSchemaVersion().hashCode();
                }
                if (hasAvailableRAM()) {
                    hashCode = (((hashCode * 37) + 2) * 53) + Internal.hashLong(getAvailableRAM());
                }
                if (hasAvailableStorage()) {
                    hashCode = (((hashCode * 37) + 3) * 53) + Internal.hashLong(getAvailableStorage());
                }
                if (hasOS()) {
                    hashCode = (((hashCode * 37) + 4) * 53) + getOS().hashCode();
                }
                if (hasBatteryLevel()) {
                    hashCode = (((hashCode * 37) + 5) * 53) + getBatteryLevel().hashCode();
                }
                int hashCode2 = (hashCode * 29) + getUnknownFields().hashCode();
                this.memoizedHashCode = hashCode2;
                return hashCode2;
            }

            /**
             * Binds the reflective accessors for Payload on first call.
             */
            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return DeviceStatsOuterClass.internal_static_DeviceStats_Payload_fieldAccessorTable.ensureFieldAccessorsInitialized(Payload.class, Builder.class);
            }

            /**
             * Requires all five fields, in field order; the result is memoized.
             */
            @Override
            public final boolean isInitialized() {
                byte isInitialized = this.memoizedIsInitialized;
                if (isInitialized == 1) {
                    return true;
                }
                if (isInitialized == 0) {
                    return false;
                }
                if (!hasSchemaVersion()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else if (!hasAvailableRAM()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else if (!hasAvailableStorage()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else if (!hasOS()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else if (!hasBatteryLevel()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else {
                    this.memoizedIsInitialized = 1;
                    return true;
                }
            }

            @Override
            public Builder newBuilderForType() {
                return newBuilder();
            }

            /**
             * Child builder used when a parent builder edits a Payload field.
             */
            @Override
            protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
                return new Builder(parent);
            }

            /**
             * Hook the base class uses to create an empty Payload.
             */
            @Override
            protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
                return new Payload();
            }

            /**
             * The default instance needs no merge, so it gets a plain new Builder.
             */
            @Override
            public Builder toBuilder() {
                return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
            }

            /**
             * Writes present fields in order: SchemaVersion (tag 10), AvailableRAM (tag 16),
             * AvailableStorage (tag 24), OS (tag 34), BatteryLevel (tag 42), then unknown fields.
             */
            @Override
            public void writeTo(CodedOutputStream output) throws IOException {
                if ((this.bitField0_ & 1) != 0) {
                    GeneratedMessageV3.writeString(output, 1, this.schemaVersion_);
                }
                if ((this.bitField0_ & 2) != 0) {
                    // int64 is written as a plain varint, the encoding mergeFrom_2 reads back with
                    // readInt64.
                    output.writeInt64(2, this.availableRAM_);
                }
                if ((this.bitField0_ & 4) != 0) {
                    output.writeInt64(3, this.availableStorage_);
                }
                if ((this.bitField0_ & 8) != 0) {
                    GeneratedMessageV3.writeString(output, 4, this.os_);
                }
                if ((this.bitField0_ & 16) != 0) {
                    GeneratedMessageV3.writeString(output, 5, this.batteryLevel_);
                }
                getUnknownFields().writeTo(output);
            }

            /**
             * Holds the five Payload values and their presence bits; the two longs default to 0.
             */
            public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements PayloadOrBuilder {
                private long availableRAM_;
                private long availableStorage_;
                private int bitField0_;
                private Object schemaVersion_ = "";
                private Object os_ = "";
                private Object batteryLevel_ = "";

                private Builder() {
                }

                private Builder(GeneratedMessageV3.BuilderParent parent) {
                    super(parent);
                }

                public static final Descriptors.Descriptor getDescriptor() {
                    return DeviceStatsOuterClass.internal_static_DeviceStats_Payload_descriptor;
                }

                /**
                 * Copies whichever of the five fields are present and ORs their bits into the new
                 * Payload in one call.
                 */
                private void buildPartial0(Payload payload) {
                    int fromBits = this.bitField0_;
                    int toBits = 0;
                    if ((fromBits & 1) != 0) {
                        payload.schemaVersion_ = this.schemaVersion_;
                        toBits = 1;
                    }
                    if ((fromBits & 2) != 0) {
                        payload.availableRAM_ = this.availableRAM_;
                        toBits |= 2;
                    }
                    if ((fromBits & 4) != 0) {
                        payload.availableStorage_ = this.availableStorage_;
                        toBits |= 4;
                    }
                    if ((fromBits & 8) != 0) {
                        payload.os_ = this.os_;
                        toBits |= 8;
                    }
                    if ((fromBits & 16) != 0) {
                        payload.batteryLevel_ = this.batteryLevel_;
                        toBits |= 16;
                    }
                    Payload.orBitField0(payload, toBits);
                }

                /**
                 * Throws UninitializedMessageException when any of the five fields is missing.
                 */
                @Override
                public Payload build() {
                    Payload payload = buildPartial();
                    if (!payload.isInitialized()) {
                        throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(payload);
                    }
                    return payload;
                }

                /**
                 * Skips copying when no bit is set; onBuilt records the build for parent
                 * notification.
                 */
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
                 * Resets all five values and the presence mask, and lets the base class clear
                 * unknown fields.
                 */
                @Override
                public Builder clear() {
                    super.clear();
                    this.bitField0_ = 0;
                    this.schemaVersion_ = "";
                    this.availableRAM_ = 0L;
                    this.availableStorage_ = 0L;
                    this.os_ = "";
                    this.batteryLevel_ = "";
                    return this;
                }
                /**
                 * Return the same builder as clear, typed as Message.Builder and
                 * MessageLite.Builder.
                 */
                public Message.Builder clear_2() {
                    return clear();
                }
                public MessageLite.Builder clear_3() {
                    return clear();
                }

                /**
                 * Clears bit 2 (-3 is ~2) and resets the value to 0.
                 */
                public Builder clearAvailableRAM() {
                    this.bitField0_ &= -3;
                    this.availableRAM_ = 0L;
                    onChanged();
                    return this;
                }

                /**
                 * Clears bit 4 (-5 is ~4) and resets the value to 0.
                 */
                public Builder clearAvailableStorage() {
                    this.bitField0_ &= -5;
                    this.availableStorage_ = 0L;
                    onChanged();
                    return this;
                }

                /**
                 * Restores the default BatteryLevel and clears bit 16 (-17 is ~16).
                 */
                public Builder clearBatteryLevel() {
                    this.batteryLevel_ = Payload.getDefaultInstance().getBatteryLevel();
                    this.bitField0_ &= -17;
                    onChanged();
                    return this;
                }

                /**
                 * Restores the default OS and clears bit 8 (-9 is ~8).
                 */
                public Builder clearOS() {
                    this.os_ = Payload.getDefaultInstance().getOS();
                    this.bitField0_ &= -9;
                    onChanged();
                    return this;
                }

                /**
                 * Restores the default SchemaVersion and clears bit 1 (-2 is ~1).
                 */
                public Builder clearSchemaVersion() {
                    this.schemaVersion_ = Payload.getDefaultInstance().getSchemaVersion();
                    this.bitField0_ &= -2;
                    onChanged();
                    return this;
                }

                /**
                 * Returns the held value, 0 until set or after clearAvailableRAM.
                 */
                @Override
                public long getAvailableRAM() {
                    return this.availableRAM_;
                }

                /**
                 * Returns the held value, 0 until set or after clearAvailableStorage.
                 */
                @Override
                public long getAvailableStorage() {
                    return this.availableStorage_;
                }

                /**
                 * Decodes BatteryLevel bytes on demand, caching the String only when valid.
                 */
                @Override
                public String getBatteryLevel() {
                    Object obj = this.batteryLevel_;
                    if (obj instanceof String) {
                        return (String) obj;
                    }
                    com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
                    String value = bytes.toStringUtf8();
                    if (bytes.isValidUtf8()) {
                        this.batteryLevel_ = value;
                    }
                    return value;
                }

                /**
                 * Encodes a held BatteryLevel once and keeps the bytes for the built Payload.
                 */
                @Override
                public com.google.protobuf.ByteString getBatteryLevelBytes() {
                    Object obj = this.batteryLevel_;
                    if (obj instanceof String) {
                        com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
                        this.batteryLevel_ = bytes;
                        return bytes;
                    }
                    return (com.google.protobuf.ByteString) obj;
                }

                /**
                 * The prototype Payload for this builder.
                 */
                @Override
                public Payload getDefaultInstanceForType() {
                    return Payload.getDefaultInstance();
                }
                public MessageLite getDefaultInstanceForType_2() {
                    return getDefaultInstanceForType();
                }

                /**
                 * Same descriptor as Payload.getDescriptor.
                 */
                @Override
                public Descriptors.Descriptor getDescriptorForType() {
                    return DeviceStatsOuterClass.internal_static_DeviceStats_Payload_descriptor;
                }

                /**
                 * Decodes OS bytes on demand, caching the String only when valid.
                 */
                @Override
                public String getOS() {
                    Object obj = this.os_;
                    if (obj instanceof String) {
                        return (String) obj;
                    }
                    com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
                    String value = bytes.toStringUtf8();
                    if (bytes.isValidUtf8()) {
                        this.os_ = value;
                    }
                    return value;
                }

                /**
                 * Encodes a held OS once and keeps the bytes for the built Payload.
                 */
                @Override
                public com.google.protobuf.ByteString getOSBytes() {
                    Object obj = this.os_;
                    if (obj instanceof String) {
                        com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
                        this.os_ = bytes;
                        return bytes;
                    }
                    return (com.google.protobuf.ByteString) obj;
                }

                /**
                 * Decodes SchemaVersion bytes on demand, caching the String only when valid.
                 */
                @Override
                public String getSchemaVersion() {
                    Object obj = this.schemaVersion_;
                    if (obj instanceof String) {
                        return (String) obj;
                    }
                    com.google.protobuf.ByteString bytes = (com.google.protobuf.ByteString) obj;
                    String value = bytes.toStringUtf8();
                    if (bytes.isValidUtf8()) {
                        this.schemaVersion_ = value;
                    }
                    return value;
                }

                /**
                 * Encodes a held SchemaVersion once and keeps the bytes for the built Payload.
                 */
                @Override
                public com.google.protobuf.ByteString getSchemaVersionBytes() {
                    Object obj = this.schemaVersion_;
                    if (obj instanceof String) {
                        com.google.protobuf.ByteString bytes = com.google.protobuf.ByteString.copyFromUtf8((String) obj);
                        this.schemaVersion_ = bytes;
                        return bytes;
                    }
                    return (com.google.protobuf.ByteString) obj;
                }

                /**
                 * Mask 2 for AvailableRAM.
                 */
                @Override
                public boolean hasAvailableRAM() {
                    return (this.bitField0_ & 2) != 0;
                }

                /**
                 * Mask 4 for AvailableStorage.
                 */
                @Override
                public boolean hasAvailableStorage() {
                    return (this.bitField0_ & 4) != 0;
                }

                /**
                 * Mask 16 for BatteryLevel.
                 */
                @Override
                public boolean hasBatteryLevel() {
                    return (this.bitField0_ & 16) != 0;
                }

                /**
                 * Mask 8 for OS.
                 */
                @Override
                public boolean hasOS() {
                    return (this.bitField0_ & 8) != 0;
                }

                /**
                 * Mask 1 for SchemaVersion.
                 */
                @Override
                public boolean hasSchemaVersion() {
                    return (this.bitField0_ & 1) != 0;
                }

                /**
                 * Same accessor table as Payload, bound to both the message and this builder.
                 */
                @Override
                protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                    return DeviceStatsOuterClass.internal_static_DeviceStats_Payload_fieldAccessorTable.ensureFieldAccessorsInitialized(Payload.class, Builder.class);
                }

                /**
                 * Not memoized, because builder contents keep changing; all five fields must be
                 * present.
                 */
                @Override
                public final boolean isInitialized() {
                    if (!hasSchemaVersion()) {
                        return false;
                    }
                    if (!hasAvailableRAM()) {
                        return false;
                    }
                    if (!hasAvailableStorage()) {
                        return false;
                    }
                    if (!hasOS()) {
                        return false;
                    }
                    if (!hasBatteryLevel()) {
                        return false;
                    }
                    return true;
                }

                /**
                 * Merging the default Payload is a no-op. Strings present in the argument are
                 * copied directly; the two longs go through their setters, which also set the
                 * presence bits; absent fields are left alone and unknown fields are added.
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
                    if (payload.hasAvailableRAM()) {
                        setAvailableRAM(payload.getAvailableRAM());
                    }
                    if (payload.hasAvailableStorage()) {
                        setAvailableStorage(payload.getAvailableStorage());
                    }
                    if (payload.hasOS()) {
                        this.os_ = payload.os_;
                        this.bitField0_ |= 8;
                        onChanged();
                    }
                    if (payload.hasBatteryLevel()) {
                        this.batteryLevel_ = payload.batteryLevel_;
                        this.bitField0_ |= 16;
                        onChanged();
                    }
                    mergeUnknownFields(payload.getUnknownFields());
                    onChanged();
                    return this;
                }

                /**
                 * Typed path for Payload; other messages go to the base descriptor-driven merge.
                 */
                @Override
                public Builder mergeFrom(Message other) {
                    if (other instanceof Payload) {
                        return mergeFrom((Payload) other);
                    }
                    super.mergeFrom(other);
                    return this;
                }
                /**
                 * Reads tags until 0 or a group end: 10, 34 and 42 are the length-delimited
                 * strings for fields 1, 4 and 5; 16 and 24 are varints for fields 2 and 3. A long
                 * sent as length-delimited, tag 18, matches neither and is kept as an unknown
                 * field, leaving AvailableRAM unset.
                 */
                public Builder mergeFrom_2(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                    try {
                        Objects.requireNonNull(extensionRegistry);
                        int done = 0;
                        while (done == 0) {
                            try {
                                try {
                                    // Lets the checked catch clause below compile
                                    if (false) {
                                        throw (InvalidProtocolBufferException) null;
                                    }
                                    int tag = input.readTag();
                                    if (tag != 0) {
                                        if (tag == 10) {
                                            this.schemaVersion_ = input.readBytes();
                                            this.bitField0_ |= 1;
                                            continue;
                                        }
                                        if (tag == 16) {
                                            // Decodes a varint into the long; a later occurrence
                                            // overwrites the earlier value.
                                            this.availableRAM_ = input.readInt64();
                                            this.bitField0_ |= 2;
                                            continue;
                                        }
                                        if (tag == 24) {
                                            this.availableStorage_ = input.readInt64();
                                            this.bitField0_ |= 4;
                                            continue;
                                        }
                                        if (tag == 34) {
                                            this.os_ = input.readBytes();
                                            this.bitField0_ |= 8;
                                            continue;
                                        }
                                        if (tag == 42) {
                                            this.batteryLevel_ = input.readBytes();
                                            this.bitField0_ |= 16;
                                            continue;
                                        }
                                        if (super.parseUnknownField(input, extensionRegistry, tag)) {
                                            continue;
                                        }
                                    }
                                    // Reached on end of input or group end; both finish the merge
                                    // normally.
                                    done = 1;
                                } catch (InvalidProtocolBufferException e) {
                                    // Reports an underlying IOException as itself rather than as a
                                    // parse error.
                                    throw e.unwrapIOException();
                                }
                            } catch (Throwable e) {
                                // Fields read so far stay in the builder; onChanged still notifies
                                // a parent before the error propagates.
                                onChanged();
                                throw e;
                            }
                        }
                        onChanged();
                        return this;
                    } catch (Throwable undeclared) {
                        throw rethrow(undeclared);
                    }
                }
                /**
                 * Delegates to mergeFrom_2, typed to return Message.Builder.
                 */
                public Message.Builder mergeFrom_13(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                    return mergeFrom_2(input, extensionRegistry);
                }

                /**
                 * Standard stream merge entry point, funnelled into mergeFrom_2.
                 */
                @Override
                public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
                    return mergeFrom_2(input, extensionRegistry);
                }

                /**
                 * Final override that only delegates to the base implementation.
                 */
                @Override
                public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                    return super.mergeUnknownFields(unknownFields);
                }
                /**
                 * Delegates to mergeUnknownFields, typed to return Message.Builder.
                 */
                public Message.Builder mergeUnknownFields_2(UnknownFieldSet unknownFields) {
                    return mergeUnknownFields(unknownFields);
                }

                /**
                 * Accepts any long, negatives and 0 included; setting the bit makes an explicit 0
                 * count as present.
                 */
                public Builder setAvailableRAM(long value) {
                    this.bitField0_ |= 2;
                    this.availableRAM_ = value;
                    onChanged();
                    return this;
                }

                /**
                 * Accepts any long and marks AvailableStorage present with bit 4, so 0 is written
                 * and counted.
                 */
                public Builder setAvailableStorage(long value) {
                    this.bitField0_ |= 4;
                    this.availableStorage_ = value;
                    onChanged();
                    return this;
                }

                /**
                 * Rejects null and marks BatteryLevel present with bit 16.
                 */
                public Builder setBatteryLevel(String str) {
                    Objects.requireNonNull(str);
                    this.batteryLevel_ = str;
                    this.bitField0_ |= 16;
                    onChanged();
                    return this;
                }

                /**
                 * Stores raw BatteryLevel bytes without UTF-8 validation.
                 */
                public Builder setBatteryLevelBytes(com.google.protobuf.ByteString bytes) {
                    Objects.requireNonNull(bytes);
                    this.batteryLevel_ = bytes;
                    this.bitField0_ |= 16;
                    onChanged();
                    return this;
                }

                /**
                 * Rejects null and marks OS present with bit 8.
                 */
                public Builder setOS(String str) {
                    Objects.requireNonNull(str);
                    this.os_ = str;
                    this.bitField0_ |= 8;
                    onChanged();
                    return this;
                }

                /**
                 * Stores raw OS bytes without UTF-8 validation.
                 */
                public Builder setOSBytes(com.google.protobuf.ByteString bytes) {
                    Objects.requireNonNull(bytes);
                    this.os_ = bytes;
                    this.bitField0_ |= 8;
                    onChanged();
                    return this;
                }

                /**
                 * Rejects null and marks the Payload's SchemaVersion present with bit 1.
                 */
                public Builder setSchemaVersion(String str) {
                    Objects.requireNonNull(str);
                    this.schemaVersion_ = str;
                    this.bitField0_ |= 1;
                    onChanged();
                    return this;
                }

                /**
                 * Stores raw SchemaVersion bytes without UTF-8 validation.
                 */
                public Builder setSchemaVersionBytes(com.google.protobuf.ByteString bytes) {
                    Objects.requireNonNull(bytes);
                    this.schemaVersion_ = bytes;
                    this.bitField0_ |= 1;
                    onChanged();
                    return this;
                }

                /**
                 * Replaces all unknown fields at once; final.
                 */
                @Override
                public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                    return super.setUnknownFields(unknownFields);
                }

                /**
                 * Erasure-based rethrow letting mergeFrom_2 pass checked exceptions through
                 * undeclared.
                 */
                @SuppressWarnings("unchecked")
                private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            }
        }
    }
}
