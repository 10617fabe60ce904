/*
 * Holds protocol-buffer message classes for a navigation report. The top-level Navigation message
 * has five string fields and three nested messages, Account, Event and Payload. Each message has a
 * Builder and an OrBuilder read interface. Data enters through a Builder's setters or through a
 * PARSER that runs the Builder's tag loop over the input. buildPartial then copies the Builder's
 * values and presence bits into a new message, and build also rejects a message whose required
 * fields are missing. Messages write their present fields with writeTo in field-number order and
 * cache their serialized size, hash and initialization result, while all four types share the
 * static descriptors and field accessor tables declared at the top of the outer class.
 */
package com.rendara.smartpod.generated_proto;

import d.b.c.c1;
import d.b.c.f1;
import d.b.c.f2;
import d.b.c.i0;
import d.b.c.i1;
import d.b.c.k;
import d.b.c.k0;
import d.b.c.l0;
import d.b.c.m;
import d.b.c.m2;
import d.b.c.o2;
import d.b.c.q;
import d.b.c.t1;
import d.b.c.v;
import d.b.c.x;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A static container that cannot be instantiated because of its private constructor. Besides the
 * descriptor statics and getDescriptor, it holds the two registerAllExtensions overloads, the
 * Navigation message with its nested Account, Event and Payload types, and the NavigationOrBuilder
 * interface that Navigation and its Builder implement.
 */
public final class NavigationOuterClass {

    // descriptors contain the metadata about the fields and message types in the proto
    private static q.h descriptor = q.h.r(new String[]{""}, new q.h[0]);
    // internal descriptors
    private static final q.b_2 internal_static_Navigation_descriptor = (q.b_2) getDescriptor().k().get(0);
    // internal field access table for Navigation
    private static final i0.f_2 internal_static_Navigation_fieldAccessorTable = new i0.f_2(
            internal_static_Navigation_descriptor,
            new String[]{"SchemaVersion", "DeviceId", "Account", "SenderAppName", "Type", "SubType", "Event", "Payload"});

    // internal descriptor for Navigation.Account
    private static final q.b_2 internal_static_Navigation_Account_descriptor =
            (q.b_2) internal_static_Navigation_descriptor.o().get(0);
    // internal field access table for Account
    private static final i0.f_2 internal_static_Navigation_Account_fieldAccessorTable = new i0.f_2(
            internal_static_Navigation_Account_descriptor, new String[]{"Name", "Guid"});

    // internal descriptor for Navigation.Event
    private static final q.b_2 internal_static_Navigation_Event_descriptor =
            (q.b_2) internal_static_Navigation_descriptor.o().get(1);
    // internal field access table for Event
    private static final i0.f_2 internal_static_Navigation_Event_fieldAccessorTable = new i0.f_2(
            internal_static_Navigation_Event_descriptor, new String[]{"Timestamp", "Name"});

    // internal descriptor for Navigation.Payload
    private static final q.b_2 internal_static_Navigation_Payload_descriptor =
            (q.b_2) internal_static_Navigation_descriptor.o().get(2);
    // internal field access table for Payload
    private static final i0.f_2 internal_static_Navigation_Payload_fieldAccessorTable = new i0.f_2(
            internal_static_Navigation_Payload_descriptor,
            new String[]{"SchemaVersion", "AppName", "AppVersion", "LicenseInfo", "IsActiveTraffic", "IsLicensed",
                    "MapRegion", "MapVersion"});

    private NavigationOuterClass() {
    }

    /**
     * The file-level descriptor from which each message descriptor in this class is read, directly
     * or through the Navigation descriptor.
     */
    public static q.h getDescriptor() {
        return descriptor;
    }

    /**
     * Forwards by casting registry to x, so a v that is not also an x fails with
     * ClassCastException before anything else happens. The x overload has an empty body, so
     * neither overload changes the registry.
     */
    public static void registerAllExtensions(v registry) {
        registerAllExtensions((x) registry);
    }

    public static void registerAllExtensions(x registry) {
    }

    /**
     * Report message with five string fields (schema version, device id, sender app name, type,
     * sub type) and three nested messages (account, event, payload). Presence is tracked in
     * bitField0_: field number n uses bit 1 << (n - 1). For example, account is field 3 and uses
     * bit 4, and event is field 7 and uses bit 64. Values reach a message only through
     * Builder.buildPartial0 or through the default constructor.
     */
    public static final class Navigation extends i0 implements NavigationOrBuilder {
        /**
         * These field numbers are listed alphabetically, not by number. The same numbers appear as
         * literals in getSerializedSize, writeTo and hashCode, and as the basis of the tags in
         * Builder.mergeFrom_2, so a renumbering has to touch all of those places together.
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
         * Shared empty instance with every string set to an empty value and no presence bit set.
         * newBuilder goes through it, and toBuilder and Builder.mergeFrom compare against it by
         * identity to skip work.
         */
        private static final Navigation DEFAULT_INSTANCE = new Navigation();

        @Deprecated
        public static final t1<Navigation> PARSER = new d.b.c.c_2<Navigation>() {
            @Override
            public Navigation parsePartialFrom(k input, x extensionRegistry) {
                try {
                    Builder builder = Navigation.newBuilder();
                    try {
                        if (false) {
                            throw (l0) null;
                        }
                        // Each failure path below still calls builder.buildPartial() and passes
                        // the resulting message to l before throwing. The fields read before the
                        // failure therefore travel with the exception rather than being lost.
                        builder.mergeFrom_2(input, extensionRegistry);
                    } catch (l0 ex) {
                        throw ex.l(builder.buildPartial());
                    } catch (m2 ex) {
                        throw ex.a().l(builder.buildPartial());
                    } catch (IOException ex) {
                        // A plain IOException is wrapped in a new l0, so callers catch the same
                        // exception type as on the parse-error path, with the partial message
                        // passed through l as well.
                        throw new l0(ex).l(builder.buildPartial());
                    }
                    return builder.buildPartial();
                } catch (Throwable undeclared$) {
                    // Every throwable is routed through rethrow$. Its cast to T is erased at run
                    // time, so checked exceptions leave parsePartialFrom even though the method
                    // declares none.
                    throw rethrow$(undeclared$);
                }
            }

            private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                throw (T) thrown;
            }
        };

        /**
         * The nested fields stay null until Builder.buildPartial0 copies a value in. The getters
         * substitute each type's default instance, so getAccount, getEvent and getPayload on the
         * message return that default instead of null.
         */
        private Account account_;
        /**
         * Assigned only in Builder.buildPartial0, which ORs in the builder's bits. See the class
         * comment for how each bit maps to a field number.
         */
        private int bitField0_;
        private Event event_;
        private Payload payload_;
        /**
         * Each string field holds either a String or a d.b.c.j byte form, and the getters below
         * swap one form for the other lazily. volatile makes a swapped form visible to other
         * threads that read the same message.
         */
        private volatile Object schemaVersion_ = "";
        private volatile Object deviceId_ = "";
        private volatile Object senderAppName_ = "";
        private volatile Object type_ = "";
        private volatile Object subType_ = "";
        /**
         * -1 means not yet checked, 0 means a required field or nested requirement is missing, and
         * 1 means complete. isInitialized fills it on the first call and returns the stored answer
         * after that.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Called only for DEFAULT_INSTANCE and from newInstance. The assignments repeat the field
         * initializers, leaving every string empty and bitField0_ at 0.
         */
        private Navigation() {
            this.schemaVersion_ = "";
            this.deviceId_ = "";
            this.senderAppName_ = "";
            this.type_ = "";
            this.subType_ = "";
        }

        /**
         * Called only from Builder.buildPartial. The new message starts with the field initializer
         * values until buildPartial0 copies the set fields over them.
         */
        private Navigation(i0.b_2<?> builder) {
            super(builder);
        }

        public static Navigation getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Returns the same descriptor object as Builder.getDescriptor and
         * Builder.getDescriptorForType, all taken from the outer class's static field.
         */
        public static final q.b_2 getDescriptor() {
            return NavigationOuterClass.internal_static_Navigation_descriptor;
        }

        public static Builder newBuilder() {
            // DEFAULT_INSTANCE.toBuilder takes its identity branch, so this returns a new empty
            // Builder without running a merge.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Navigation prototype) {
            // Starts from an empty Builder and copies prototype's present fields through
            // Builder.mergeFrom. Passing the default instance leaves the builder empty, because
            // that mergeFrom returns early.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * The static parse overloads differ only in input type and in whether an extension
         * registry is passed. Every one of them ends in PARSER, either directly or through an i0
         * helper.
         */
        public static Navigation parseDelimitedFrom(InputStream stream) throws IOException {
            return i0.parseDelimitedWithIOException(PARSER, stream);
        }

        public static Navigation parseDelimitedFrom(InputStream stream, x extensionRegistry) throws IOException {
            return i0.parseDelimitedWithIOException(PARSER, stream, extensionRegistry);
        }

        /**
         * The d.b.c.j, ByteBuffer and byte[] forms call PARSER directly and declare no
         * IOException. The k and InputStream forms go through i0 helpers and declare IOException.
         */
        public static Navigation parseFrom(d.b.c.j data) {
            return PARSER.parseFrom(data);
        }

        public static Navigation parseFrom(d.b.c.j data, x extensionRegistry) {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Navigation parseFrom(k input) throws IOException {
            return i0.parseWithIOException(PARSER, input);
        }

        public static Navigation parseFrom(k input, x extensionRegistry) throws IOException {
            return i0.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Navigation parseFrom(InputStream stream) throws IOException {
            return i0.parseWithIOException(PARSER, stream);
        }

        public static Navigation parseFrom(InputStream stream, x extensionRegistry) throws IOException {
            return i0.parseWithIOException(PARSER, stream, extensionRegistry);
        }

        public static Navigation parseFrom(ByteBuffer buffer) {
            return PARSER.parseFrom(buffer);
        }

        public static Navigation parseFrom(ByteBuffer buffer, x extensionRegistry) {
            return PARSER.parseFrom(buffer, extensionRegistry);
        }

        public static Navigation parseFrom(byte[] data) {
            return PARSER.parseFrom(data);
        }

        public static Navigation parseFrom(byte[] data, x extensionRegistry) {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static t1<Navigation> parser() {
            return PARSER;
        }

        /**
         * Two messages are equal when every field has the same presence and, where present, the
         * same value, and their unknown fields match. Strings are compared through the getters, so
         * a value stored as bytes on one side and as a String on the other still compares by its
         * decoded text. Values of unset fields are never compared. Any argument that is not a
         * Navigation goes to super.equals.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof Navigation)) {
                return super.equals(obj);
            } else {
                Navigation other = (Navigation) obj;
                if (this.hasSchemaVersion() != other.hasSchemaVersion()) {
                    return false;
                } else if (this.hasSchemaVersion() && !this.getSchemaVersion().equals(other.getSchemaVersion())) {
                    return false;
                } else if (this.hasDeviceId() != other.hasDeviceId()) {
                    return false;
                } else if (this.hasDeviceId() && !this.getDeviceId().equals(other.getDeviceId())) {
                    return false;
                } else if (this.hasAccount() != other.hasAccount()) {
                    return false;
                } else if (this.hasAccount() && !this.getAccount().equals(other.getAccount())) {
                    return false;
                } else if (this.hasSenderAppName() != other.hasSenderAppName()) {
                    return false;
                } else if (this.hasSenderAppName() && !this.getSenderAppName().equals(other.getSenderAppName())) {
                    return false;
                } else if (this.hasType() != other.hasType()) {
                    return false;
                } else if (this.hasType() && !this.getType().equals(other.getType())) {
                    return false;
                } else if (this.hasSubType() != other.hasSubType()) {
                    return false;
                } else if (this.hasSubType() && !this.getSubType().equals(other.getSubType())) {
                    return false;
                } else if (this.hasEvent() != other.hasEvent()) {
                    return false;
                } else if (this.hasEvent() && !this.getEvent().equals(other.getEvent())) {
                    return false;
                } else if (this.hasPayload() != other.hasPayload()) {
                    return false;
                } else if (this.hasPayload() && !this.getPayload().equals(other.getPayload())) {
                    return false;
                } else {
                    // Unknown fields kept from parsing count as well. Two messages with identical
                    // known fields but different unparsed extra data are therefore unequal, which
                    // matches hashCode folding the same unknown fields in.
                    return this.getUnknownFields().equals(other.getUnknownFields());
                }
            }
        }

        @Override
        public Account getAccount() {
            Account account = this.account_;
            return account == null ? Account.getDefaultInstance() : account;
        }

        @Override
        public AccountOrBuilder getAccountOrBuilder() {
            Account account = this.account_;
            return account == null ? Account.getDefaultInstance() : account;
        }

        @Override
        public Navigation getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Bridge that returns the typed default instance under the f1 return type that the base
         * interface declares.
         */
        @Override
        public f1 getDefaultInstanceForType_2() {
            return getDefaultInstanceForType();
        }

        @Override
        public String getDeviceId() {
            Object objRef = this.deviceId_;
            // Once a String is stored, later calls return it with a single field read and no
            // decoding.
            if (objRef instanceof String) {
                return (String) objRef;
            }
            // decode the cached bytes and keep the string only if they were valid UTF-8
            d.b.c.j byteStringRef = (d.b.c.j) objRef;
            String ref = byteStringRef.G();
            // When u() returns false the byte form stays in place, so each later call runs G()
            // again and the stored field never becomes a String through this getter.
            if (byteStringRef.u()) {
                this.deviceId_ = ref;
            }
            return ref;
        }

        @Override
        public d.b.c.j getDeviceIdBytes() {
            Object obj = this.deviceId_;
            if (obj instanceof String) {
                // The converted byte form replaces the stored String. After this call getDeviceId
                // takes its decode branch until u() lets it store a String again, so alternating
                // calls to the two getters can switch the stored form back and forth.
                d.b.c.j bytes = d.b.c.j.r((String) obj);
                this.deviceId_ = bytes;
                return bytes;
            }
            return (d.b.c.j) obj;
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

        @Override
        public t1<Navigation> getParserForType() {
            return PARSER;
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

        @Override
        public String getSchemaVersion() {
            // Uses the same String-or-bytes lookup as getDeviceId, on the schema version field and
            // its own stored object.
            Object objRef = this.schemaVersion_;
            if (objRef instanceof String) {
                return (String) objRef;
            }
            d.b.c.j byteStringRef = (d.b.c.j) objRef;
            String ref = byteStringRef.G();
            if (byteStringRef.u()) {
                this.schemaVersion_ = ref;
            }
            return ref;
        }

        @Override
        public d.b.c.j getSchemaVersionBytes() {
            Object obj = this.schemaVersion_;
            if (obj instanceof String) {
                d.b.c.j bytes = d.b.c.j.r((String) obj);
                this.schemaVersion_ = bytes;
                return bytes;
            }
            return (d.b.c.j) obj;
        }

        @Override
        public String getSenderAppName() {
            Object objRef = this.senderAppName_;
            if (objRef instanceof String) {
                return (String) objRef;
            }
            d.b.c.j byteStringRef = (d.b.c.j) objRef;
            String ref = byteStringRef.G();
            if (byteStringRef.u()) {
                this.senderAppName_ = ref;
            }
            return ref;
        }

        @Override
        public d.b.c.j getSenderAppNameBytes() {
            Object obj = this.senderAppName_;
            if (obj instanceof String) {
                d.b.c.j bytes = d.b.c.j.r((String) obj);
                this.senderAppName_ = bytes;
                return bytes;
            }
            return (d.b.c.j) obj;
        }

        /**
         * Caches the result in the inherited memoizedSize, where -1 means not yet computed. Only
         * fields whose presence bit is set add to the total, each sized with its field number, and
         * the unknown fields are added last. A message with no bits set and no unknown fields
         * therefore sizes to 0.
         */
        @Override
        public int getSerializedSize() {
            int memoizedSize = this.memoizedSize;
            if (memoizedSize != -1) {
                return memoizedSize;
            }
            int size = 0;
            if ((this.bitField0_ & 1) != 0) {
                size = 0 + i0.computeStringSize(1, this.schemaVersion_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size += i0.computeStringSize(2, this.deviceId_);
            }
            if ((this.bitField0_ & 4) != 0) {
                // Nested messages are sized through m.G on the getter's result, using field
                // numbers 3, 7 and 8. These are the same numbers that writeTo passes to J0.
                size += m.G(3, this.getAccount());
            }
            if ((this.bitField0_ & 8) != 0) {
                size += i0.computeStringSize(4, this.senderAppName_);
            }
            if ((this.bitField0_ & 16) != 0) {
                size += i0.computeStringSize(5, this.type_);
            }
            if ((this.bitField0_ & 32) != 0) {
                size += i0.computeStringSize(6, this.subType_);
            }
            if ((this.bitField0_ & 64) != 0) {
                size += m.G(7, this.getEvent());
            }
            if ((this.bitField0_ & 128) != 0) {
                size += m.G(8, this.getPayload());
            }
            // The unknown fields are counted because writeTo also writes them, so the computed
            // size stays consistent with the bytes written.
            size += this.getUnknownFields().getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        @Override
        public String getSubType() {
            Object objRef = this.subType_;
            if (objRef instanceof String) {
                return (String) objRef;
            }
            d.b.c.j byteStringRef = (d.b.c.j) objRef;
            String ref = byteStringRef.G();
            if (byteStringRef.u()) {
                this.subType_ = ref;
            }
            return ref;
        }

        @Override
        public d.b.c.j getSubTypeBytes() {
            Object obj = this.subType_;
            if (obj instanceof String) {
                d.b.c.j bytes = d.b.c.j.r((String) obj);
                this.subType_ = bytes;
                return bytes;
            }
            return (d.b.c.j) obj;
        }

        @Override
        public String getType() {
            Object objRef = this.type_;
            if (objRef instanceof String) {
                return (String) objRef;
            }
            d.b.c.j byteStringRef = (d.b.c.j) objRef;
            String ref = byteStringRef.G();
            if (byteStringRef.u()) {
                this.type_ = ref;
            }
            return ref;
        }

        @Override
        public d.b.c.j getTypeBytes() {
            Object obj = this.type_;
            if (obj instanceof String) {
                d.b.c.j bytes = d.b.c.j.r((String) obj);
                this.type_ = bytes;
                return bytes;
            }
            return (d.b.c.j) obj;
        }

        /**
         * Presence comes only from the bit, never from account_ being non-null. The same holds for
         * every has method here.
         */
        @Override
        public boolean hasAccount() {
            return (this.bitField0_ & 4) != 0;
        }

        @Override
        public boolean hasDeviceId() {
            return (this.bitField0_ & 2) != 0;
        }

        @Override
        public boolean hasEvent() {
            return (this.bitField0_ & 64) != 0;
        }

        @Override
        public boolean hasPayload() {
            return (this.bitField0_ & 128) != 0;
        }

        @Override
        public boolean hasSchemaVersion() {
            return (this.bitField0_ & 1) != 0;
        }

        @Override
        public boolean hasSenderAppName() {
            return (this.bitField0_ & 8) != 0;
        }

        @Override
        public boolean hasSubType() {
            return (this.bitField0_ & 32) != 0;
        }

        @Override
        public boolean hasType() {
            return (this.bitField0_ & 16) != 0;
        }

        /**
         * Cached in the inherited memoizedHashCode, where 0 means not yet computed, so a computed
         * hash of exactly 0 is recomputed on every call. The hash starts from 779 plus the
         * descriptor's hash. Each present field, in field-number order, then folds in its number
         * and value, while absent fields contribute nothing, which matches equals ignoring them.
         * Intermediate products wrap on int overflow.
         */
        @Override
        public int hashCode() {
            int memoizedHashCode = this.memoizedHashCode;
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Worked case with only field 2 set and descriptor hash d: hash becomes ((779 + d) *
            // 37 + 2) * 53 + getDeviceId().hashCode(). That result is multiplied by 29, and the
            // unknown fields' hash is added.
            int hash = 779 + getDescriptor().hashCode();
            if (this.hasSchemaVersion()) {
                hash = (hash * 37 + 1) * 53 + this.getSchemaVersion().hashCode();
            }
            if (this.hasDeviceId()) {
                hash = (hash * 37 + 2) * 53 + this.getDeviceId().hashCode();
            }
            if (this.hasAccount()) {
                hash = (hash * 37 + 3) * 53 + this.getAccount().hashCode();
            }
            if (this.hasSenderAppName()) {
                hash = (hash * 37 + 4) * 53 + this.getSenderAppName().hashCode();
            }
            if (this.hasType()) {
                hash = (hash * 37 + 5) * 53 + this.getType().hashCode();
            }
            if (this.hasSubType()) {
                hash = (hash * 37 + 6) * 53 + this.getSubType().hashCode();
            }
            if (this.hasEvent()) {
                hash = (hash * 37 + 7) * 53 + this.getEvent().hashCode();
            }
            if (this.hasPayload()) {
                hash = (hash * 37 + 8) * 53 + this.getPayload().hashCode();
            }
            // The final step multiplies by 29 and adds the unknown fields' hash. This keeps
            // unparsed extra data in the hash, just as equals compares it.
            hash = hash * 29 + this.getUnknownFields().hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        /**
         * Passes the shared Navigation table to d together with the message and builder classes.
         * Builder.internalGetFieldAccessorTable makes the same call, so both sides use one table.
         */
        @Override
        protected i0.f_2 internalGetFieldAccessorTable() {
            return NavigationOuterClass.internal_static_Navigation_fieldAccessorTable.d(Navigation.class, Builder.class);
        }

        /**
         * The required fields are schema version, device id, account, sender app name, type, event
         * and payload. Sub type (bit 32) is the only field that is not checked. Present nested
         * messages must also pass their own isInitialized. The first failed check stores 0, a full
         * pass stores 1, and later calls return the stored byte without checking again.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else if (!this.hasSchemaVersion()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasDeviceId()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasAccount()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasSenderAppName()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasType()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasEvent()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasPayload()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.getAccount().isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.getEvent().isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.getPayload().isInitialized()) {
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

        @Override
        protected Builder newBuilderForType(i0.c_2 parent) {
            return new Builder(parent);
        }

        @Override
        protected Object newInstance(i0.g_2 unused) {
            // Returns a new empty message and ignores its argument.
            return new Navigation();
        }

        @Override
        public Builder toBuilder() {
            // The default instance gets a new Builder directly, skipping a merge that would copy
            // nothing. Any other message is copied into a new Builder through mergeFrom, so the
            // builder holds the same stored string objects and nested messages.
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Writes the present fields in field-number order 1 to 8: strings go through
         * i0.writeString with their stored object, and nested messages go through J0 with their
         * getter's result. The set of fields written is exactly the set that getSerializedSize
         * counts, so a change to one method has to be mirrored in the other.
         */
        @Override
        public void writeTo(m output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                i0.writeString(output, 1, this.schemaVersion_);
            }
            if ((this.bitField0_ & 2) != 0) {
                i0.writeString(output, 2, this.deviceId_);
            }
            if ((this.bitField0_ & 4) != 0) {
                output.J0(3, this.getAccount());
            }
            if ((this.bitField0_ & 8) != 0) {
                i0.writeString(output, 4, this.senderAppName_);
            }
            if ((this.bitField0_ & 16) != 0) {
                i0.writeString(output, 5, this.type_);
            }
            if ((this.bitField0_ & 32) != 0) {
                i0.writeString(output, 6, this.subType_);
            }
            if ((this.bitField0_ & 64) != 0) {
                output.J0(7, this.getEvent());
            }
            if ((this.bitField0_ & 128) != 0) {
                output.J0(8, this.getPayload());
            }
            // Unknown fields are written after every known field, since they are kept apart from
            // the numbered fields.
            this.getUnknownFields().writeTo(output);
        }

        /**
         * Mutable counterpart of Navigation. Strings are stored as in the message, as either a
         * String or a d.b.c.j. Each nested message lives either as a plain value in account_,
         * event_ or payload_ or, once its field builder exists, inside accountBuilder_,
         * eventBuilder_ or payloadBuilder_. Creating the field builder moves the value across and
         * nulls the plain field, so readers have to check the field builder first, as the getters
         * here do.
         */
        public static final class Builder extends i0.b_2<Builder> implements NavigationOrBuilder {
            private f2<Account, Account.Builder, AccountOrBuilder> accountBuilder_;
            private Account account_;
            /**
             * Uses the same bit-per-field layout as Navigation.bitField0_. Setters, merges and the
             * nested-builder getters OR bits in; clear and the clearX methods remove them.
             */
            private int bitField0_;
            private f2<Event, Event.Builder, EventOrBuilder> eventBuilder_;
            private Event event_;
            private f2<Payload, Payload.Builder, PayloadOrBuilder> payloadBuilder_;
            private Payload payload_;
            private Object schemaVersion_ = "";
            private Object deviceId_ = "";
            private Object senderAppName_ = "";
            private Object type_ = "";
            private Object subType_ = "";

            private Builder() {
                // When the static i0.alwaysUseFieldBuilders flag is true, all three nested field
                // builders are created up front. From then on, every nested read and write in this
                // builder goes through them.
                this.maybeForceBuilderInitialization();
            }

            private Builder(i0.c_2 parent) {
                // Constructor for a builder tied to parent. It applies the same eager
                // field-builder setup as the no-argument constructor.
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            // copies the fields marked as set into the message and marks them there as well
            private void buildPartial0(Navigation result) {
                // toBits starts from the first field's test, as either 1 or 0, so each later |=
                // builds on a known value instead of an unset local.
                int fromBits = this.bitField0_;
                int toBits;
                if ((fromBits & 1) != 0) {
                    result.schemaVersion_ = this.schemaVersion_;
                    toBits = 1;
                } else {
                    toBits = 0;
                }
                if ((fromBits & 2) != 0) {
                    result.deviceId_ = this.deviceId_;
                    toBits |= 2;
                }
                if ((fromBits & 4) != 0) {
                    f2<Account, Account.Builder, AccountOrBuilder> accountBuilder = this.accountBuilder_;
                    // An existing field builder takes precedence, and its b() result is copied.
                    // Otherwise the plain account_ is copied, and getAccountFieldBuilder has
                    // already set that to null whenever a field builder exists.
                    result.account_ = accountBuilder == null ? this.account_ : accountBuilder.b();
                    toBits |= 4;
                }
                if ((fromBits & 8) != 0) {
                    result.senderAppName_ = this.senderAppName_;
                    toBits |= 8;
                }
                if ((fromBits & 16) != 0) {
                    result.type_ = this.type_;
                    toBits |= 16;
                }
                if ((fromBits & 32) != 0) {
                    result.subType_ = this.subType_;
                    toBits |= 32;
                }
                if ((fromBits & 64) != 0) {
                    f2<Event, Event.Builder, EventOrBuilder> eventBuilder = this.eventBuilder_;
                    result.event_ = eventBuilder == null ? this.event_ : eventBuilder.b();
                    toBits |= 64;
                }
                if ((fromBits & 128) != 0) {
                    f2<Payload, Payload.Builder, PayloadOrBuilder> payloadBuilder = this.payloadBuilder_;
                    result.payload_ = payloadBuilder == null ? this.payload_ : payloadBuilder.b();
                    toBits |= 128;
                }
                // The bits are ORed into result rather than assigned. For the fresh result from
                // buildPartial, which starts at 0, builder bits 1 + 4 + 128 (fields 1, 3 and 8)
                // become exactly 133 on the message.
                result.bitField0_ |= toBits;
            }

            /**
             * On first use, creates the f2 from the current value (the default instance if none is
             * stored), getParentForChildren and isClean. It then nulls account_ so the value has a
             * single home. Later calls return the same f2 until clear or clearAccount discards it.
             */
            private f2<Account, Account.Builder, AccountOrBuilder> getAccountFieldBuilder() {
                if (this.accountBuilder_ == null) {
                    this.accountBuilder_ = new f2<>(this.getAccount(), this.getParentForChildren(), this.isClean());
                    this.account_ = null;
                }
                return this.accountBuilder_;
            }

            public static final q.b_2 getDescriptor() {
                return NavigationOuterClass.internal_static_Navigation_descriptor;
            }

            /**
             * Uses the same one-time creation and hand-over as getAccountFieldBuilder, applied to
             * the event field.
             */
            private f2<Event, Event.Builder, EventOrBuilder> getEventFieldBuilder() {
                if (this.eventBuilder_ == null) {
                    this.eventBuilder_ = new f2<>(this.getEvent(), this.getParentForChildren(), this.isClean());
                    this.event_ = null;
                }
                return this.eventBuilder_;
            }

            private f2<Payload, Payload.Builder, PayloadOrBuilder> getPayloadFieldBuilder() {
                if (this.payloadBuilder_ == null) {
                    this.payloadBuilder_ = new f2<>(this.getPayload(), this.getParentForChildren(), this.isClean());
                    this.payload_ = null;
                }
                return this.payloadBuilder_;
            }

            private void maybeForceBuilderInitialization() {
                if (i0.alwaysUseFieldBuilders) {
                    this.getAccountFieldBuilder();
                    this.getEventFieldBuilder();
                    this.getPayloadFieldBuilder();
                }
            }

            @Override
            public Navigation build() {
                // buildPartial always produces a message. build then checks that message with
                // isInitialized and throws through newUninitializedMessageException if a required
                // field or nested requirement is missing. A builder with only sub type left unset
                // still builds.
                Navigation result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw d.b.c.a.a_2.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Navigation buildPartial() {
                // Skips the copy when no bit is set, leaving the message with its field
                // initializer values. onBuilt is called in either case.
                Navigation result = new Navigation(this);
                if (this.bitField0_ != 0) {
                    this.buildPartial0(result);
                }
                this.onBuilt();
                return result;
            }

            /**
             * Resets every value and presence bit to the empty state. Each nested field builder
             * gets d() and is then dropped, so the next nested access starts again from a plain
             * value.
             */
            @Override
            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.schemaVersion_ = "";
                this.deviceId_ = "";
                this.account_ = null;
                f2<Account, Account.Builder, AccountOrBuilder> accountBuilder = this.accountBuilder_;
                if (accountBuilder != null) {
                    accountBuilder.d();
                    this.accountBuilder_ = null;
                }
                this.senderAppName_ = "";
                this.type_ = "";
                this.subType_ = "";
                this.event_ = null;
                f2<Event, Event.Builder, EventOrBuilder> eventBuilder = this.eventBuilder_;
                if (eventBuilder != null) {
                    eventBuilder.d();
                    this.eventBuilder_ = null;
                }
                this.payload_ = null;
                f2<Payload, Payload.Builder, PayloadOrBuilder> payloadBuilder = this.payloadBuilder_;
                if (payloadBuilder != null) {
                    payloadBuilder.d();
                    this.payloadBuilder_ = null;
                }
                return this;
            }

            @Override
            public c1.a clear_2() {
                return clear();
            }

            @Override
            public f1.a clear_3() {
                return clear();
            }

            /**
             * -5 is the complement of 4, so only the account bit is cleared: bits 7 (fields 1 to
             * 3) become 3. Both the plain value and any field builder are discarded, so getAccount
             * then falls back to Account.getDefaultInstance().
             */
            public Builder clearAccount() {
                this.bitField0_ &= -5;
                this.account_ = null;
                f2<Account, Account.Builder, AccountOrBuilder> accountBuilder = this.accountBuilder_;
                if (accountBuilder != null) {
                    accountBuilder.d();
                    this.accountBuilder_ = null;
                }
                this.onChanged();
                return this;
            }

            /**
             * Resets the value to the default instance's device id and clears bit 2 with -3. Once
             * the bit is off, the stored value no longer takes part in equals, hashCode, size or
             * writeTo.
             */
            public Builder clearDeviceId() {
                this.deviceId_ = Navigation.getDefaultInstance().getDeviceId();
                this.bitField0_ &= -3;
                this.onChanged();
                return this;
            }

            public Builder clearEvent() {
                this.bitField0_ &= -65;
                this.event_ = null;
                f2<Event, Event.Builder, EventOrBuilder> eventBuilder = this.eventBuilder_;
                if (eventBuilder != null) {
                    eventBuilder.d();
                    this.eventBuilder_ = null;
                }
                this.onChanged();
                return this;
            }

            public Builder clearPayload() {
                this.bitField0_ &= -129;
                this.payload_ = null;
                f2<Payload, Payload.Builder, PayloadOrBuilder> payloadBuilder = this.payloadBuilder_;
                if (payloadBuilder != null) {
                    payloadBuilder.d();
                    this.payloadBuilder_ = null;
                }
                this.onChanged();
                return this;
            }

            /**
             * Each clear mask is the complement of its field's bit: -2 for 1, -3 for 2, -9 for 8,
             * -17 for 16, -33 for 32, -65 for 64 and -129 for 128. Each call therefore removes
             * exactly one bit and leaves the others as they were.
             */
            public Builder clearSchemaVersion() {
                this.schemaVersion_ = Navigation.getDefaultInstance().getSchemaVersion();
                this.bitField0_ &= -2;
                this.onChanged();
                return this;
            }

            public Builder clearSenderAppName() {
                this.senderAppName_ = Navigation.getDefaultInstance().getSenderAppName();
                this.bitField0_ &= -9;
                this.onChanged();
                return this;
            }

            public Builder clearSubType() {
                this.subType_ = Navigation.getDefaultInstance().getSubType();
                this.bitField0_ &= -33;
                this.onChanged();
                return this;
            }

            public Builder clearType() {
                this.type_ = Navigation.getDefaultInstance().getType();
                this.bitField0_ &= -17;
                this.onChanged();
                return this;
            }

            /**
             * Reads through the field builder's f() when one exists, and otherwise returns the
             * plain value or the default instance. The two paths never both hold a value, because
             * creating the field builder nulls account_.
             */
            @Override
            public Account getAccount() {
                f2<Account, Account.Builder, AccountOrBuilder> accountBuilder = this.accountBuilder_;
                if (accountBuilder == null) {
                    Account account = this.account_;
                    return account == null ? Account.getDefaultInstance() : account;
                }
                return accountBuilder.f();
            }

            /**
             * Marks the account present before handing out the nested builder. A caller who only
             * obtains it therefore still gets field 3 copied by buildPartial0 and written out.
             * This call also moves any plain account_ into a new field builder.
             */
            public Account.Builder getAccountBuilder() {
                this.bitField0_ |= 4;
                this.onChanged();
                return (Account.Builder) this.getAccountFieldBuilder().e();
            }

            /**
             * Returns g() from the field builder when one exists. Otherwise it falls back exactly
             * as getAccount does.
             */
            @Override
            public AccountOrBuilder getAccountOrBuilder() {
                f2<Account, Account.Builder, AccountOrBuilder> accountBuilder = this.accountBuilder_;
                if (accountBuilder != null) {
                    return accountBuilder.g();
                }
                Account account = this.account_;
                return account == null ? Account.getDefaultInstance() : account;
            }

            @Override
            public Navigation getDefaultInstanceForType() {
                return Navigation.getDefaultInstance();
            }

            @Override
            public f1 getDefaultInstanceForType_2() {
                return getDefaultInstanceForType();
            }

            @Override
            public q.b_2 getDescriptorForType() {
                return NavigationOuterClass.internal_static_Navigation_descriptor;
            }

            /**
             * Uses the same String-or-bytes caching as Navigation.getDeviceId, with the branches
             * written in the opposite order.
             */
            @Override
            public String getDeviceId() {
                Object objRef = this.deviceId_;
                if (!(objRef instanceof String)) {
                    d.b.c.j byteStringRef = (d.b.c.j) objRef;
                    String ref = byteStringRef.G();
                    if (byteStringRef.u()) {
                        this.deviceId_ = ref;
                    }
                    return ref;
                }
                return (String) objRef;
            }

            @Override
            public d.b.c.j getDeviceIdBytes() {
                Object obj = this.deviceId_;
                if (obj instanceof String) {
                    d.b.c.j bytes = d.b.c.j.r((String) obj);
                    this.deviceId_ = bytes;
                    return bytes;
                }
                return (d.b.c.j) obj;
            }

            @Override
            public Event getEvent() {
                f2<Event, Event.Builder, EventOrBuilder> eventBuilder = this.eventBuilder_;
                if (eventBuilder == null) {
                    Event event = this.event_;
                    return event == null ? Event.getDefaultInstance() : event;
                }
                return eventBuilder.f();
            }

            /**
             * Sets bit 64 first, as getAccountBuilder does with bit 4, so merely asking for the
             * nested builder makes the event present. build then requires that nested event to
             * have its timestamp and name.
             */
            public Event.Builder getEventBuilder() {
                this.bitField0_ |= 64;
                this.onChanged();
                return (Event.Builder) this.getEventFieldBuilder().e();
            }

            @Override
            public EventOrBuilder getEventOrBuilder() {
                f2<Event, Event.Builder, EventOrBuilder> eventBuilder = this.eventBuilder_;
                if (eventBuilder != null) {
                    return eventBuilder.g();
                }
                Event event = this.event_;
                return event == null ? Event.getDefaultInstance() : event;
            }

            @Override
            public Payload getPayload() {
                f2<Payload, Payload.Builder, PayloadOrBuilder> payloadBuilder = this.payloadBuilder_;
                if (payloadBuilder == null) {
                    Payload payload = this.payload_;
                    return payload == null ? Payload.getDefaultInstance() : payload;
                }
                return payloadBuilder.f();
            }

            /**
             * Sets bit 128 before returning the nested payload builder, so the payload counts as
             * present and must satisfy all eight Payload requirements at build time.
             */
            public Payload.Builder getPayloadBuilder() {
                this.bitField0_ |= 128;
                this.onChanged();
                return (Payload.Builder) this.getPayloadFieldBuilder().e();
            }

            @Override
            public PayloadOrBuilder getPayloadOrBuilder() {
                f2<Payload, Payload.Builder, PayloadOrBuilder> payloadBuilder = this.payloadBuilder_;
                if (payloadBuilder != null) {
                    return payloadBuilder.g();
                }
                Payload payload = this.payload_;
                return payload == null ? Payload.getDefaultInstance() : payload;
            }

            @Override
            public String getSchemaVersion() {
                Object objRef = this.schemaVersion_;
                if (!(objRef instanceof String)) {
                    d.b.c.j byteStringRef = (d.b.c.j) objRef;
                    String ref = byteStringRef.G();
                    if (byteStringRef.u()) {
                        this.schemaVersion_ = ref;
                    }
                    return ref;
                }
                return (String) objRef;
            }

            @Override
            public d.b.c.j getSchemaVersionBytes() {
                Object obj = this.schemaVersion_;
                if (obj instanceof String) {
                    d.b.c.j bytes = d.b.c.j.r((String) obj);
                    this.schemaVersion_ = bytes;
                    return bytes;
                }
                return (d.b.c.j) obj;
            }

            @Override
            public String getSenderAppName() {
                Object objRef = this.senderAppName_;
                if (!(objRef instanceof String)) {
                    d.b.c.j byteStringRef = (d.b.c.j) objRef;
                    String ref = byteStringRef.G();
                    if (byteStringRef.u()) {
                        this.senderAppName_ = ref;
                    }
                    return ref;
                }
                return (String) objRef;
            }

            @Override
            public d.b.c.j getSenderAppNameBytes() {
                Object obj = this.senderAppName_;
                if (obj instanceof String) {
                    d.b.c.j bytes = d.b.c.j.r((String) obj);
                    this.senderAppName_ = bytes;
                    return bytes;
                }
                return (d.b.c.j) obj;
            }

            @Override
            public String getSubType() {
                Object objRef = this.subType_;
                if (!(objRef instanceof String)) {
                    d.b.c.j byteStringRef = (d.b.c.j) objRef;
                    String ref = byteStringRef.G();
                    if (byteStringRef.u()) {
                        this.subType_ = ref;
                    }
                    return ref;
                }
                return (String) objRef;
            }

            @Override
            public d.b.c.j getSubTypeBytes() {
                Object obj = this.subType_;
                if (obj instanceof String) {
                    d.b.c.j bytes = d.b.c.j.r((String) obj);
                    this.subType_ = bytes;
                    return bytes;
                }
                return (d.b.c.j) obj;
            }

            @Override
            public String getType() {
                Object objRef = this.type_;
                if (!(objRef instanceof String)) {
                    d.b.c.j byteStringRef = (d.b.c.j) objRef;
                    String ref = byteStringRef.G();
                    if (byteStringRef.u()) {
                        this.type_ = ref;
                    }
                    return ref;
                }
                return (String) objRef;
            }

            @Override
            public d.b.c.j getTypeBytes() {
                Object obj = this.type_;
                if (obj instanceof String) {
                    d.b.c.j bytes = d.b.c.j.r((String) obj);
                    this.type_ = bytes;
                    return bytes;
                }
                return (d.b.c.j) obj;
            }

            @Override
            public boolean hasAccount() {
                return (this.bitField0_ & 4) != 0;
            }

            @Override
            public boolean hasDeviceId() {
                return (this.bitField0_ & 2) != 0;
            }

            @Override
            public boolean hasEvent() {
                return (this.bitField0_ & 64) != 0;
            }

            @Override
            public boolean hasPayload() {
                return (this.bitField0_ & 128) != 0;
            }

            @Override
            public boolean hasSchemaVersion() {
                return (this.bitField0_ & 1) != 0;
            }

            @Override
            public boolean hasSenderAppName() {
                return (this.bitField0_ & 8) != 0;
            }

            @Override
            public boolean hasSubType() {
                return (this.bitField0_ & 32) != 0;
            }

            @Override
            public boolean hasType() {
                return (this.bitField0_ & 16) != 0;
            }

            @Override
            protected i0.f_2 internalGetFieldAccessorTable() {
                return NavigationOuterClass.internal_static_Navigation_fieldAccessorTable.d(Navigation.class,
                        Builder.class);
            }

            /**
             * Applies the same requirements as Navigation.isInitialized, but evaluates them on
             * every call with nothing cached, since the builder keeps changing. The nested checks
             * read through getAccount, getEvent and getPayload, which use the field builder when
             * one is present.
             */
            @Override
            public final boolean isInitialized() {
                if (!this.hasSchemaVersion()) {
                    return false;
                } else if (!this.hasDeviceId()) {
                    return false;
                } else if (!this.hasAccount()) {
                    return false;
                } else if (!this.hasSenderAppName()) {
                    return false;
                } else if (!this.hasType()) {
                    return false;
                } else if (!this.hasEvent()) {
                    return false;
                } else if (!this.hasPayload()) {
                    return false;
                } else if (!this.getAccount().isInitialized()) {
                    return false;
                } else if (!this.getEvent().isInitialized()) {
                    return false;
                } else {
                    return this.getPayload().isInitialized();
                }
            }

            /**
             * Merging into an account that is already present and not the default instance goes
             * field by field through the nested builder. When the account is absent, null or the
             * default instance, value simply replaces it. When a field builder is already in use,
             * h(value) receives the value. Every path sets bit 4 and calls onChanged.
             */
            public Builder mergeAccount(Account value) {
                f2<Account, Account.Builder, AccountOrBuilder> accountBuilder = this.accountBuilder_;
                if (accountBuilder == null) {
                    if ((this.bitField0_ & 4) != 0) {
                        Account current = this.account_;
                        if (current != null && current != Account.getDefaultInstance()) {
                            // getAccountBuilder here also moves account_ into a new field builder,
                            // so later reads and merges of the account go through accountBuilder_.
                            this.getAccountBuilder().mergeFrom(value);
                        } else {
                            this.account_ = value;
                        }
                    } else {
                        this.account_ = value;
                    }
                } else {
                    accountBuilder.h(value);
                }
                this.bitField0_ |= 4;
                this.onChanged();
                return this;
            }

            /**
             * Follows the same rules as mergeAccount, applied to the event field and bit 64.
             */
            public Builder mergeEvent(Event value) {
                f2<Event, Event.Builder, EventOrBuilder> eventBuilder = this.eventBuilder_;
                if (eventBuilder == null) {
                    if ((this.bitField0_ & 64) != 0) {
                        Event current = this.event_;
                        if (current != null && current != Event.getDefaultInstance()) {
                            this.getEventBuilder().mergeFrom(value);
                        } else {
                            this.event_ = value;
                        }
                    } else {
                        this.event_ = value;
                    }
                } else {
                    eventBuilder.h(value);
                }
                this.bitField0_ |= 64;
                this.onChanged();
                return this;
            }

            /**
             * Copies each field that is present in other: strings overwrite, and nested messages
             * merge through mergeAccount, mergeEvent and mergePayload. Fields absent in other are
             * left untouched. String fields copy other's raw stored object, so a byte form in
             * other stays a byte form here. Merging the default instance returns at once without
             * calling onChanged.
             */
            public Builder mergeFrom(Navigation other) {
                if (other == Navigation.getDefaultInstance()) {
                    return this;
                }
                if (other.hasSchemaVersion()) {
                    this.schemaVersion_ = other.schemaVersion_;
                    this.bitField0_ |= 1;
                    this.onChanged();
                }
                if (other.hasDeviceId()) {
                    this.deviceId_ = other.deviceId_;
                    this.bitField0_ |= 2;
                    this.onChanged();
                }
                // Nested fields merge rather than replace. When this builder already holds a
                // non-default account, any subfield that other's account lacks survives the merge.
                if (other.hasAccount()) {
                    this.mergeAccount(other.getAccount());
                }
                if (other.hasSenderAppName()) {
                    this.senderAppName_ = other.senderAppName_;
                    this.bitField0_ |= 8;
                    this.onChanged();
                }
                if (other.hasType()) {
                    this.type_ = other.type_;
                    this.bitField0_ |= 16;
                    this.onChanged();
                }
                if (other.hasSubType()) {
                    this.subType_ = other.subType_;
                    this.bitField0_ |= 32;
                    this.onChanged();
                }
                if (other.hasEvent()) {
                    this.mergeEvent(other.getEvent());
                }
                if (other.hasPayload()) {
                    this.mergePayload(other.getPayload());
                }
                // other's unknown fields are added to this builder's own through
                // mergeUnknownFields, after all known fields have been handled.
                this.mergeUnknownFields(other.getUnknownFields());
                this.onChanged();
                return this;
            }

            /**
             * A Navigation argument takes the typed path above. Any other c1 is handed to
             * super.mergeFrom.
             */
            @Override
            public Builder mergeFrom(c1 other) {
                if (other instanceof Navigation) {
                    return this.mergeFrom((Navigation) other);
                }
                super.mergeFrom(other);
                return this;
            }

            @Override
            public Builder mergeFrom_2(k input, x extensionRegistry) {
                try {
                    // A null extension registry fails here, before any input is read or any field
                    // changes.
                    Objects.requireNonNull(extensionRegistry);
                    int done = 0;
                    while (done == 0) {
                        try {
                            try {
                                if (false) {
                                    throw (l0) null;
                                }
                                int tag = input.K();
                                if (tag != 0) {
                                    // Each tag equals the field number times eight plus 2, the
                                    // wire type used for strings and nested messages. So 10 is
                                    // field 1, 18 is field 2, 26 is field 3, and so on up to 66
                                    // for field 8.
                                    if (tag == 10) {
                                        this.schemaVersion_ = input.r();
                                        this.bitField0_ |= 1;
                                        continue;
                                    }
                                    if (tag == 18) {
                                        this.deviceId_ = input.r();
                                        this.bitField0_ |= 2;
                                        continue;
                                    }
                                    if (tag == 26) {
                                        // Reading the nested account forces the field builder into
                                        // existence. After parsing, the account therefore lives in
                                        // accountBuilder_ rather than in account_.
                                        input.B(this.getAccountFieldBuilder().e(), extensionRegistry);
                                        this.bitField0_ |= 4;
                                        continue;
                                    }
                                    if (tag == 34) {
                                        this.senderAppName_ = input.r();
                                        this.bitField0_ |= 8;
                                        continue;
                                    }
                                    if (tag == 42) {
                                        this.type_ = input.r();
                                        this.bitField0_ |= 16;
                                        continue;
                                    }
                                    if (tag == 50) {
                                        this.subType_ = input.r();
                                        this.bitField0_ |= 32;
                                        continue;
                                    }
                                    if (tag == 58) {
                                        input.B(this.getEventFieldBuilder().e(), extensionRegistry);
                                        this.bitField0_ |= 64;
                                        continue;
                                    }
                                    if (tag == 66) {
                                        input.B(this.getPayloadFieldBuilder().e(), extensionRegistry);
                                        this.bitField0_ |= 128;
                                        continue;
                                    }
                                    // An unrecognized tag goes to parseUnknownField. When that
                                    // returns false, control falls through to done and the loop
                                    // stops as if the input had ended.
                                    if (super.parseUnknownField(input, extensionRegistry, tag)) {
                                        continue;
                                    }
                                }
                                done = 1;
                            } catch (l0 ex) {
                                // Parse errors are rethrown with o() applied. The outer catch
                                // still runs onChanged before the exception leaves the method.
                                throw ex.o();
                            }
                        } catch (Throwable ex) {
                            // Fields stored before a failure stay in the builder, and the same
                            // onChanged call that a normal finish makes runs before the rethrow.
                            this.onChanged();
                            throw ex;
                        }
                    }
                    this.onChanged();
                    return this;
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            @Override
            public c1.a mergeFrom_13(k input, x extensionRegistry) {
                return mergeFrom_2(input, extensionRegistry);
            }

            @Override
            public f1.a mergeFrom(k input, x extensionRegistry) {
                return mergeFrom_2(input, extensionRegistry);
            }

            /**
             * Follows the same rules as mergeAccount, applied to the payload field and bit 128.
             */
            public Builder mergePayload(Payload value) {
                f2<Payload, Payload.Builder, PayloadOrBuilder> payloadBuilder = this.payloadBuilder_;
                if (payloadBuilder == null) {
                    if ((this.bitField0_ & 128) != 0) {
                        Payload current = this.payload_;
                        if (current != null && current != Payload.getDefaultInstance()) {
                            this.getPayloadBuilder().mergeFrom(value);
                        } else {
                            this.payload_ = value;
                        }
                    } else {
                        this.payload_ = value;
                    }
                } else {
                    payloadBuilder.h(value);
                }
                this.bitField0_ |= 128;
                this.onChanged();
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(o2 unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            @Override
            public c1.a mergeUnknownFields_2(o2 unknownFields) {
                return mergeUnknownFields(unknownFields);
            }

            /**
             * builderForValue.build() runs first, so an account builder that lacks its name or
             * guid throws before anything here changes. The built value then replaces any current
             * account instead of merging with it.
             */
            public Builder setAccount(Account.Builder builderForValue) {
                f2<Account, Account.Builder, AccountOrBuilder> accountBuilder = this.accountBuilder_;
                Account account = builderForValue.build();
                if (accountBuilder == null) {
                    this.account_ = account;
                } else {
                    accountBuilder.j(account);
                }
                this.bitField0_ |= 4;
                this.onChanged();
                return this;
            }

            /**
             * A null value is rejected by requireNonNull only on the plain-field path. When a
             * field builder exists, value is passed to j as given.
             */
            public Builder setAccount(Account value) {
                f2<Account, Account.Builder, AccountOrBuilder> accountBuilder = this.accountBuilder_;
                if (accountBuilder == null) {
                    Objects.requireNonNull(value);
                    this.account_ = value;
                } else {
                    accountBuilder.j(value);
                }
                this.bitField0_ |= 4;
                this.onChanged();
                return this;
            }

            /**
             * Null is rejected before anything changes. The String is stored as given and stays a
             * String until getDeviceIdBytes converts it.
             */
            public Builder setDeviceId(String value) {
                Objects.requireNonNull(value);
                this.deviceId_ = value;
                this.bitField0_ |= 2;
                this.onChanged();
                return this;
            }

            /**
             * Stores the byte form without decoding it. getDeviceId decodes it later and keeps the
             * resulting String only when u() returns true.
             */
            public Builder setDeviceIdBytes(d.b.c.j value) {
                Objects.requireNonNull(value);
                this.deviceId_ = value;
                this.bitField0_ |= 2;
                this.onChanged();
                return this;
            }

            /**
             * Builds the event first, so an event builder that lacks its timestamp or name throws
             * before this builder changes. The built event then replaces any current event.
             */
            public Builder setEvent(Event.Builder builderForValue) {
                f2<Event, Event.Builder, EventOrBuilder> eventBuilder = this.eventBuilder_;
                Event event = builderForValue.build();
                if (eventBuilder == null) {
                    this.event_ = event;
                } else {
                    eventBuilder.j(event);
                }
                this.bitField0_ |= 64;
                this.onChanged();
                return this;
            }

            public Builder setEvent(Event value) {
                f2<Event, Event.Builder, EventOrBuilder> eventBuilder = this.eventBuilder_;
                if (eventBuilder == null) {
                    Objects.requireNonNull(value);
                    this.event_ = value;
                } else {
                    eventBuilder.j(value);
                }
                this.bitField0_ |= 64;
                this.onChanged();
                return this;
            }

            /**
             * Payload.Builder.build requires all eight payload fields, so a partly filled payload
             * builder throws here. mergePayload and setPayload(Payload) accept a payload built
             * without that check.
             */
            public Builder setPayload(Payload.Builder builderForValue) {
                f2<Payload, Payload.Builder, PayloadOrBuilder> payloadBuilder = this.payloadBuilder_;
                Payload payload = builderForValue.build();
                if (payloadBuilder == null) {
                    this.payload_ = payload;
                } else {
                    payloadBuilder.j(payload);
                }
                this.bitField0_ |= 128;
                this.onChanged();
                return this;
            }

            public Builder setPayload(Payload value) {
                f2<Payload, Payload.Builder, PayloadOrBuilder> payloadBuilder = this.payloadBuilder_;
                if (payloadBuilder == null) {
                    Objects.requireNonNull(value);
                    this.payload_ = value;
                } else {
                    payloadBuilder.j(value);
                }
                this.bitField0_ |= 128;
                this.onChanged();
                return this;
            }

            /**
             * An empty string is still a value: it sets bit 1, so schema version counts as
             * present, passes isInitialized and is written out.
             */
            public Builder setSchemaVersion(String value) {
                Objects.requireNonNull(value);
                this.schemaVersion_ = value;
                this.bitField0_ |= 1;
                this.onChanged();
                return this;
            }

            public Builder setSchemaVersionBytes(d.b.c.j value) {
                Objects.requireNonNull(value);
                this.schemaVersion_ = value;
                this.bitField0_ |= 1;
                this.onChanged();
                return this;
            }

            public Builder setSenderAppName(String value) {
                Objects.requireNonNull(value);
                this.senderAppName_ = value;
                this.bitField0_ |= 8;
                this.onChanged();
                return this;
            }

            public Builder setSenderAppNameBytes(d.b.c.j value) {
                Objects.requireNonNull(value);
                this.senderAppName_ = value;
                this.bitField0_ |= 8;
                this.onChanged();
                return this;
            }

            public Builder setSubType(String value) {
                Objects.requireNonNull(value);
                this.subType_ = value;
                this.bitField0_ |= 32;
                this.onChanged();
                return this;
            }

            public Builder setSubTypeBytes(d.b.c.j value) {
                Objects.requireNonNull(value);
                this.subType_ = value;
                this.bitField0_ |= 32;
                this.onChanged();
                return this;
            }

            public Builder setType(String value) {
                Objects.requireNonNull(value);
                this.type_ = value;
                this.bitField0_ |= 16;
                this.onChanged();
                return this;
            }

            public Builder setTypeBytes(d.b.c.j value) {
                Objects.requireNonNull(value);
                this.type_ = value;
                this.bitField0_ |= 16;
                this.onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(o2 unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            /**
             * Same throw-through helper as the one in PARSER, declared static here and used by
             * mergeFrom_2.
             */
            private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }

        /**
         * Nested message with six string fields and two booleans, all eight of which isInitialized
         * requires. Presence bits follow the same rule as Navigation, where field n uses bit 1 <<
         * (n - 1). So isActiveTraffic (field 5) uses 16, isLicensed (field 6) uses 32, and
         * mapVersion (field 8) uses 128.
         */
        public static final class Payload extends i0 implements PayloadOrBuilder {
            public static final int APPNAME_FIELD_NUMBER = 2;
            public static final int APPVERSION_FIELD_NUMBER = 3;
            public static final int ISACTIVETRAFFIC_FIELD_NUMBER = 5;
            public static final int ISLICENSED_FIELD_NUMBER = 6;
            public static final int LICENSEINFO_FIELD_NUMBER = 4;
            public static final int MAPREGION_FIELD_NUMBER = 7;
            public static final int MAPVERSION_FIELD_NUMBER = 8;
            public static final int SCHEMAVERSION_FIELD_NUMBER = 1;
            private static final long serialVersionUID = 0L;
            /**
             * Holds empty strings, two false booleans and no bits set. Payload.newBuilder goes
             * through it, and toBuilder and Builder.mergeFrom compare against it by identity.
             */
            private static final Payload DEFAULT_INSTANCE = new Payload();
            @Deprecated
            public static final t1<Payload> PARSER = new d.b.c.c_2<Payload>() {
                @Override
                public Payload parsePartialFrom(k input, x extensionRegistry) {
                    try {
                        Builder builder = Payload.newBuilder();
                        try {
                            if (false) {
                                throw (l0) null;
                            }
                            builder.mergeFrom_2(input, extensionRegistry);
                        } catch (l0 ex) {
                            throw ex.l(builder.buildPartial());
                        } catch (m2 ex) {
                            throw ex.a().l(builder.buildPartial());
                        } catch (IOException ex) {
                            throw new l0(ex).l(builder.buildPartial());
                        }
                        return builder.buildPartial();
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };
            private int bitField0_;
            private volatile Object schemaVersion_ = "";
            private volatile Object appName_ = "";
            private volatile Object appVersion_ = "";
            private volatile Object licenseInfo_ = "";
            /**
             * The boolean fields have no byte form. An unset flag reads false, and only its
             * presence bit tells an explicit false apart from a flag that was never set.
             */
            private boolean isActiveTraffic_ = false;
            private boolean isLicensed_ = false;
            private volatile Object mapRegion_ = "";
            private volatile Object mapVersion_ = "";
            private byte memoizedIsInitialized = -1;

            private Payload() {
                this.schemaVersion_ = "";
                this.appName_ = "";
                this.appVersion_ = "";
                this.licenseInfo_ = "";
                this.mapRegion_ = "";
                this.mapVersion_ = "";
            }

            private Payload(i0.b_2<?> builder) {
                super(builder);
            }

            public static Payload getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static final q.b_2 getDescriptor() {
                return NavigationOuterClass.internal_static_Navigation_Payload_descriptor;
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }

            public static Builder newBuilder(Payload prototype) {
                return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
            }

            public static Payload parseDelimitedFrom(InputStream stream) throws IOException {
                return i0.parseDelimitedWithIOException(PARSER, stream);
            }

            public static Payload parseDelimitedFrom(InputStream stream, x extensionRegistry) throws IOException {
                return i0.parseDelimitedWithIOException(PARSER, stream, extensionRegistry);
            }

            public static Payload parseFrom(d.b.c.j data) {
                return PARSER.parseFrom(data);
            }

            public static Payload parseFrom(d.b.c.j data, x extensionRegistry) {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static Payload parseFrom(k input) throws IOException {
                return i0.parseWithIOException(PARSER, input);
            }

            public static Payload parseFrom(k input, x extensionRegistry) throws IOException {
                return i0.parseWithIOException(PARSER, input, extensionRegistry);
            }

            public static Payload parseFrom(InputStream stream) throws IOException {
                return i0.parseWithIOException(PARSER, stream);
            }

            public static Payload parseFrom(InputStream stream, x extensionRegistry) throws IOException {
                return i0.parseWithIOException(PARSER, stream, extensionRegistry);
            }

            public static Payload parseFrom(ByteBuffer buffer) {
                return PARSER.parseFrom(buffer);
            }

            public static Payload parseFrom(ByteBuffer buffer, x extensionRegistry) {
                return PARSER.parseFrom(buffer, extensionRegistry);
            }

            public static Payload parseFrom(byte[] data) {
                return PARSER.parseFrom(data);
            }

            public static Payload parseFrom(byte[] data, x extensionRegistry) {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static t1<Payload> parser() {
                return PARSER;
            }

            /**
             * The booleans are compared with != directly, and the strings are compared through
             * their getters as in Navigation.equals. A flag's value is only compared when both
             * sides have it set.
             */
            @Override
            public boolean equals(Object obj) {
                if (obj == this) {
                    return true;
                } else if (!(obj instanceof Payload)) {
                    return super.equals(obj);
                } else {
                    Payload other = (Payload) obj;
                    if (this.hasSchemaVersion() != other.hasSchemaVersion()) {
                        return false;
                    } else if (this.hasSchemaVersion() && !this.getSchemaVersion().equals(other.getSchemaVersion())) {
                        return false;
                    } else if (this.hasAppName() != other.hasAppName()) {
                        return false;
                    } else if (this.hasAppName() && !this.getAppName().equals(other.getAppName())) {
                        return false;
                    } else if (this.hasAppVersion() != other.hasAppVersion()) {
                        return false;
                    } else if (this.hasAppVersion() && !this.getAppVersion().equals(other.getAppVersion())) {
                        return false;
                    } else if (this.hasLicenseInfo() != other.hasLicenseInfo()) {
                        return false;
                    } else if (this.hasLicenseInfo() && !this.getLicenseInfo().equals(other.getLicenseInfo())) {
                        return false;
                    } else if (this.hasIsActiveTraffic() != other.hasIsActiveTraffic()) {
                        return false;
                    } else if (this.hasIsActiveTraffic() && this.getIsActiveTraffic() != other.getIsActiveTraffic()) {
                        return false;
                    } else if (this.hasIsLicensed() != other.hasIsLicensed()) {
                        return false;
                    } else if (this.hasIsLicensed() && this.getIsLicensed() != other.getIsLicensed()) {
                        return false;
                    } else if (this.hasMapRegion() != other.hasMapRegion()) {
                        return false;
                    } else if (this.hasMapRegion() && !this.getMapRegion().equals(other.getMapRegion())) {
                        return false;
                    } else if (this.hasMapVersion() != other.hasMapVersion()) {
                        return false;
                    } else if (this.hasMapVersion() && !this.getMapVersion().equals(other.getMapVersion())) {
                        return false;
                    } else {
                        return this.getUnknownFields().equals(other.getUnknownFields());
                    }
                }
            }

            /**
             * Uses the same String-or-bytes caching as Navigation.getDeviceId, applied to
             * appName_.
             */
            @Override
            public String getAppName() {
                Object objRef = this.appName_;
                if (objRef instanceof String) {
                    return (String) objRef;
                }
                d.b.c.j byteStringRef = (d.b.c.j) objRef;
                String ref = byteStringRef.G();
                if (byteStringRef.u()) {
                    this.appName_ = ref;
                }
                return ref;
            }

            @Override
            public d.b.c.j getAppNameBytes() {
                Object obj = this.appName_;
                if (obj instanceof String) {
                    d.b.c.j bytes = d.b.c.j.r((String) obj);
                    this.appName_ = bytes;
                    return bytes;
                }
                return (d.b.c.j) obj;
            }

            @Override
            public String getAppVersion() {
                Object objRef = this.appVersion_;
                if (objRef instanceof String) {
                    return (String) objRef;
                }
                d.b.c.j byteStringRef = (d.b.c.j) objRef;
                String ref = byteStringRef.G();
                if (byteStringRef.u()) {
                    this.appVersion_ = ref;
                }
                return ref;
            }

            @Override
            public d.b.c.j getAppVersionBytes() {
                Object obj = this.appVersion_;
                if (obj instanceof String) {
                    d.b.c.j bytes = d.b.c.j.r((String) obj);
                    this.appVersion_ = bytes;
                    return bytes;
                }
                return (d.b.c.j) obj;
            }

            @Override
            public Payload getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            @Override
            public f1 getDefaultInstanceForType_2() {
                return getDefaultInstanceForType();
            }

            @Override
            public boolean getIsActiveTraffic() {
                return this.isActiveTraffic_;
            }

            @Override
            public boolean getIsLicensed() {
                return this.isLicensed_;
            }

            @Override
            public String getLicenseInfo() {
                Object objRef = this.licenseInfo_;
                if (objRef instanceof String) {
                    return (String) objRef;
                }
                d.b.c.j byteStringRef = (d.b.c.j) objRef;
                String ref = byteStringRef.G();
                if (byteStringRef.u()) {
                    this.licenseInfo_ = ref;
                }
                return ref;
            }

            @Override
            public d.b.c.j getLicenseInfoBytes() {
                Object obj = this.licenseInfo_;
                if (obj instanceof String) {
                    d.b.c.j bytes = d.b.c.j.r((String) obj);
                    this.licenseInfo_ = bytes;
                    return bytes;
                }
                return (d.b.c.j) obj;
            }

            @Override
            public String getMapRegion() {
                Object objRef = this.mapRegion_;
                if (objRef instanceof String) {
                    return (String) objRef;
                }
                d.b.c.j byteStringRef = (d.b.c.j) objRef;
                String ref = byteStringRef.G();
                if (byteStringRef.u()) {
                    this.mapRegion_ = ref;
                }
                return ref;
            }

            @Override
            public d.b.c.j getMapRegionBytes() {
                Object obj = this.mapRegion_;
                if (obj instanceof String) {
                    d.b.c.j bytes = d.b.c.j.r((String) obj);
                    this.mapRegion_ = bytes;
                    return bytes;
                }
                return (d.b.c.j) obj;
            }

            @Override
            public String getMapVersion() {
                Object objRef = this.mapVersion_;
                if (objRef instanceof String) {
                    return (String) objRef;
                }
                d.b.c.j byteStringRef = (d.b.c.j) objRef;
                String ref = byteStringRef.G();
                if (byteStringRef.u()) {
                    this.mapVersion_ = ref;
                }
                return ref;
            }

            @Override
            public d.b.c.j getMapVersionBytes() {
                Object obj = this.mapVersion_;
                if (obj instanceof String) {
                    d.b.c.j bytes = d.b.c.j.r((String) obj);
                    this.mapVersion_ = bytes;
                    return bytes;
                }
                return (d.b.c.j) obj;
            }

            @Override
            public t1<Payload> getParserForType() {
                return PARSER;
            }

            @Override
            public String getSchemaVersion() {
                Object objRef = this.schemaVersion_;
                if (objRef instanceof String) {
                    return (String) objRef;
                }
                d.b.c.j byteStringRef = (d.b.c.j) objRef;
                String ref = byteStringRef.G();
                if (byteStringRef.u()) {
                    this.schemaVersion_ = ref;
                }
                return ref;
            }

            @Override
            public d.b.c.j getSchemaVersionBytes() {
                Object obj = this.schemaVersion_;
                if (obj instanceof String) {
                    d.b.c.j bytes = d.b.c.j.r((String) obj);
                    this.schemaVersion_ = bytes;
                    return bytes;
                }
                return (d.b.c.j) obj;
            }

            /**
             * Same memoized scheme as Navigation.getSerializedSize, over eight scalar fields. A
             * flag with a stored value but no presence bit adds nothing, so an unset false costs
             * no bytes.
             */
            @Override
            public int getSerializedSize() {
                int memoizedSize = this.memoizedSize;
                if (memoizedSize != -1) {
                    return memoizedSize;
                }
                int size = 0;
                if ((this.bitField0_ & 1) != 0) {
                    size = 0 + i0.computeStringSize(1, this.schemaVersion_);
                }
                if ((this.bitField0_ & 2) != 0) {
                    size += i0.computeStringSize(2, this.appName_);
                }
                if ((this.bitField0_ & 4) != 0) {
                    size += i0.computeStringSize(3, this.appVersion_);
                }
                if ((this.bitField0_ & 8) != 0) {
                    size += i0.computeStringSize(4, this.licenseInfo_);
                }
                if ((this.bitField0_ & 16) != 0) {
                    // The booleans are sized with m.e instead of the string helper, still keyed by
                    // field numbers 5 and 6 and still only when their bits (16 and 32) are set.
                    size += m.e(5, this.isActiveTraffic_);
                }
                if ((this.bitField0_ & 32) != 0) {
                    size += m.e(6, this.isLicensed_);
                }
                if ((this.bitField0_ & 64) != 0) {
                    size += i0.computeStringSize(7, this.mapRegion_);
                }
                if ((this.bitField0_ & 128) != 0) {
                    size += i0.computeStringSize(8, this.mapVersion_);
                }
                size += this.getUnknownFields().getSerializedSize();
                this.memoizedSize = size;
                return size;
            }

            @Override
            public boolean hasAppName() {
                return (this.bitField0_ & 2) != 0;
            }

            @Override
            public boolean hasAppVersion() {
                return (this.bitField0_ & 4) != 0;
            }

            @Override
            public boolean hasIsActiveTraffic() {
                return (this.bitField0_ & 16) != 0;
            }

            @Override
            public boolean hasIsLicensed() {
                return (this.bitField0_ & 32) != 0;
            }

            @Override
            public boolean hasLicenseInfo() {
                return (this.bitField0_ & 8) != 0;
            }

            @Override
            public boolean hasMapRegion() {
                return (this.bitField0_ & 64) != 0;
            }

            @Override
            public boolean hasMapVersion() {
                return (this.bitField0_ & 128) != 0;
            }

            @Override
            public boolean hasSchemaVersion() {
                return (this.bitField0_ & 1) != 0;
            }

            /**
             * Follows the same scheme as Navigation.hashCode, with slots 1 to 8 for the payload
             * fields. A payload with only field 5 set hashes to ((779 + d) * 37 + 5) * 53 +
             * k0.c(flag), then times 29 plus the unknown fields' hash, where d is the descriptor's
             * hash.
             */
            @Override
            public int hashCode() {
                int memoizedHashCode = this.memoizedHashCode;
                if (memoizedHashCode != 0) {
                    return memoizedHashCode;
                }
                int hash = 779 + getDescriptor().hashCode();
                if (this.hasSchemaVersion()) {
                    hash = (hash * 37 + 1) * 53 + this.getSchemaVersion().hashCode();
                }
                if (this.hasAppName()) {
                    hash = (hash * 37 + 2) * 53 + this.getAppName().hashCode();
                }
                if (this.hasAppVersion()) {
                    hash = (hash * 37 + 3) * 53 + this.getAppVersion().hashCode();
                }
                if (this.hasLicenseInfo()) {
                    hash = (hash * 37 + 4) * 53 + this.getLicenseInfo().hashCode();
                }
                if (this.hasIsActiveTraffic()) {
                    // The booleans contribute through k0.c rather than a hashCode call, in the
                    // same field-number slots, 5 and 6, that equals and writeTo use.
                    hash = (hash * 37 + 5) * 53 + k0.c(this.getIsActiveTraffic());
                }
                if (this.hasIsLicensed()) {
                    hash = (hash * 37 + 6) * 53 + k0.c(this.getIsLicensed());
                }
                if (this.hasMapRegion()) {
                    hash = (hash * 37 + 7) * 53 + this.getMapRegion().hashCode();
                }
                if (this.hasMapVersion()) {
                    hash = (hash * 37 + 8) * 53 + this.getMapVersion().hashCode();
                }
                hash = hash * 29 + this.getUnknownFields().hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }

            @Override
            protected i0.f_2 internalGetFieldAccessorTable() {
                return NavigationOuterClass.internal_static_Navigation_Payload_fieldAccessorTable.d(Payload.class,
                        Builder.class);
            }

            /**
             * All eight fields are required, the booleans included. A payload that never set
             * isLicensed fails even though getIsLicensed returns false. The result is cached in
             * memoizedIsInitialized exactly as in Navigation.
             */
            @Override
            public final boolean isInitialized() {
                byte isInitialized = this.memoizedIsInitialized;
                if (isInitialized == 1) {
                    return true;
                } else if (isInitialized == 0) {
                    return false;
                } else if (!this.hasSchemaVersion()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else if (!this.hasAppName()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else if (!this.hasAppVersion()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else if (!this.hasLicenseInfo()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else if (!this.hasIsActiveTraffic()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else if (!this.hasIsLicensed()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else if (!this.hasMapRegion()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else if (!this.hasMapVersion()) {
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

            @Override
            protected Builder newBuilderForType(i0.c_2 parent) {
                return new Builder(parent);
            }

            @Override
            protected Object newInstance(i0.g_2 unused) {
                return new Payload();
            }

            @Override
            public Builder toBuilder() {
                return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
            }

            /**
             * Writes the present fields in order 1 to 8, then the unknown fields. This matches
             * getSerializedSize field for field.
             */
            @Override
            public void writeTo(m output) throws IOException {
                if ((this.bitField0_ & 1) != 0) {
                    i0.writeString(output, 1, this.schemaVersion_);
                }
                if ((this.bitField0_ & 2) != 0) {
                    i0.writeString(output, 2, this.appName_);
                }
                if ((this.bitField0_ & 4) != 0) {
                    i0.writeString(output, 3, this.appVersion_);
                }
                if ((this.bitField0_ & 8) != 0) {
                    i0.writeString(output, 4, this.licenseInfo_);
                }
                if ((this.bitField0_ & 16) != 0) {
                    // The booleans go out through l0 on output with field numbers 5 and 6. The six
                    // strings go through i0.writeString with their stored objects.
                    output.l0(5, this.isActiveTraffic_);
                }
                if ((this.bitField0_ & 32) != 0) {
                    output.l0(6, this.isLicensed_);
                }
                if ((this.bitField0_ & 64) != 0) {
                    i0.writeString(output, 7, this.mapRegion_);
                }
                if ((this.bitField0_ & 128) != 0) {
                    i0.writeString(output, 8, this.mapVersion_);
                }
                this.getUnknownFields().writeTo(output);
            }

            /**
             * Holds no nested messages, so unlike Navigation.Builder it has no field builders and
             * its constructors do no extra setup.
             */
            public static final class Builder extends i0.b_2<Builder> implements PayloadOrBuilder {
                private int bitField0_;
                private boolean isActiveTraffic_;
                private boolean isLicensed_;
                private Object schemaVersion_ = "";
                private Object appName_ = "";
                private Object appVersion_ = "";
                private Object licenseInfo_ = "";
                private Object mapRegion_ = "";
                private Object mapVersion_ = "";

                private Builder() {
                }

                private Builder(i0.c_2 parent) {
                    super(parent);
                }

                /**
                 * Copies each set field and its bit into result. Booleans copy by value and
                 * strings by stored object, so a byte form in the builder stays a byte form in the
                 * message.
                 */
                private void buildPartial0(Payload result) {
                    int fromBits = this.bitField0_;
                    int toBits;
                    if ((fromBits & 1) != 0) {
                        result.schemaVersion_ = this.schemaVersion_;
                        toBits = 1;
                    } else {
                        toBits = 0;
                    }
                    if ((fromBits & 2) != 0) {
                        result.appName_ = this.appName_;
                        toBits |= 2;
                    }
                    if ((fromBits & 4) != 0) {
                        result.appVersion_ = this.appVersion_;
                        toBits |= 4;
                    }
                    if ((fromBits & 8) != 0) {
                        result.licenseInfo_ = this.licenseInfo_;
                        toBits |= 8;
                    }
                    if ((fromBits & 16) != 0) {
                        result.isActiveTraffic_ = this.isActiveTraffic_;
                        toBits |= 16;
                    }
                    if ((fromBits & 32) != 0) {
                        result.isLicensed_ = this.isLicensed_;
                        toBits |= 32;
                    }
                    if ((fromBits & 64) != 0) {
                        result.mapRegion_ = this.mapRegion_;
                        toBits |= 64;
                    }
                    if ((fromBits & 128) != 0) {
                        result.mapVersion_ = this.mapVersion_;
                        toBits |= 128;
                    }
                    // As in Navigation, the bits are ORed into the fresh result. With all eight
                    // set, the payload ends with bitField0_ equal to 255, which is 1 + 2 + 4 + 8 +
                    // 16 + 32 + 64 + 128.
                    result.bitField0_ |= toBits;
                }

                public static final q.b_2 getDescriptor() {
                    return NavigationOuterClass.internal_static_Navigation_Payload_descriptor;
                }

                @Override
                public Payload build() {
                    // Throws unless every one of the eight fields was set, the booleans included.
                    // A payload missing only isLicensed is rejected here, while buildPartial would
                    // accept it.
                    Payload result = this.buildPartial();
                    if (!result.isInitialized()) {
                        throw d.b.c.a.a_2.newUninitializedMessageException(result);
                    }
                    return result;
                }

                @Override
                public Payload buildPartial() {
                    Payload result = new Payload(this);
                    if (this.bitField0_ != 0) {
                        this.buildPartial0(result);
                    }
                    this.onBuilt();
                    return result;
                }

                /**
                 * Resets all eight values and clears every bit. The booleans go back to false and
                 * the strings back to empty.
                 */
                @Override
                public Builder clear() {
                    super.clear();
                    this.bitField0_ = 0;
                    this.schemaVersion_ = "";
                    this.appName_ = "";
                    this.appVersion_ = "";
                    this.licenseInfo_ = "";
                    this.isActiveTraffic_ = false;
                    this.isLicensed_ = false;
                    this.mapRegion_ = "";
                    this.mapVersion_ = "";
                    return this;
                }

                @Override
                public c1.a clear_2() {
                    return clear();
                }

                @Override
                public f1.a clear_3() {
                    return clear();
                }

                /**
                 * -3 clears bit 2 only. The value falls back to the default instance's app name,
                 * and the other seven bits are left as they were.
                 */
                public Builder clearAppName() {
                    this.appName_ = Payload.getDefaultInstance().getAppName();
                    this.bitField0_ &= -3;
                    this.onChanged();
                    return this;
                }

                public Builder clearAppVersion() {
                    this.appVersion_ = Payload.getDefaultInstance().getAppVersion();
                    this.bitField0_ &= -5;
                    this.onChanged();
                    return this;
                }

                /**
                 * Clears bit 16 with -17 and resets the value to false, so hasIsActiveTraffic and
                 * getIsActiveTraffic both read as an unset field.
                 */
                public Builder clearIsActiveTraffic() {
                    this.bitField0_ &= -17;
                    this.isActiveTraffic_ = false;
                    this.onChanged();
                    return this;
                }

                public Builder clearIsLicensed() {
                    this.bitField0_ &= -33;
                    this.isLicensed_ = false;
                    this.onChanged();
                    return this;
                }

                public Builder clearLicenseInfo() {
                    this.licenseInfo_ = Payload.getDefaultInstance().getLicenseInfo();
                    this.bitField0_ &= -9;
                    this.onChanged();
                    return this;
                }

                public Builder clearMapRegion() {
                    this.mapRegion_ = Payload.getDefaultInstance().getMapRegion();
                    this.bitField0_ &= -65;
                    this.onChanged();
                    return this;
                }

                public Builder clearMapVersion() {
                    this.mapVersion_ = Payload.getDefaultInstance().getMapVersion();
                    this.bitField0_ &= -129;
                    this.onChanged();
                    return this;
                }

                public Builder clearSchemaVersion() {
                    this.schemaVersion_ = Payload.getDefaultInstance().getSchemaVersion();
                    this.bitField0_ &= -2;
                    this.onChanged();
                    return this;
                }

                @Override
                public String getAppName() {
                    Object objRef = this.appName_;
                    if (!(objRef instanceof String)) {
                        d.b.c.j byteStringRef = (d.b.c.j) objRef;
                        String ref = byteStringRef.G();
                        if (byteStringRef.u()) {
                            this.appName_ = ref;
                        }
                        return ref;
                    }
                    return (String) objRef;
                }

                @Override
                public d.b.c.j getAppNameBytes() {
                    Object obj = this.appName_;
                    if (obj instanceof String) {
                        d.b.c.j bytes = d.b.c.j.r((String) obj);
                        this.appName_ = bytes;
                        return bytes;
                    }
                    return (d.b.c.j) obj;
                }

                @Override
                public String getAppVersion() {
                    Object objRef = this.appVersion_;
                    if (!(objRef instanceof String)) {
                        d.b.c.j byteStringRef = (d.b.c.j) objRef;
                        String ref = byteStringRef.G();
                        if (byteStringRef.u()) {
                            this.appVersion_ = ref;
                        }
                        return ref;
                    }
                    return (String) objRef;
                }

                @Override
                public d.b.c.j getAppVersionBytes() {
                    Object obj = this.appVersion_;
                    if (obj instanceof String) {
                        d.b.c.j bytes = d.b.c.j.r((String) obj);
                        this.appVersion_ = bytes;
                        return bytes;
                    }
                    return (d.b.c.j) obj;
                }

                @Override
                public Payload getDefaultInstanceForType() {
                    return Payload.getDefaultInstance();
                }

                @Override
                public f1 getDefaultInstanceForType_2() {
                    return getDefaultInstanceForType();
                }

                @Override
                public q.b_2 getDescriptorForType() {
                    return NavigationOuterClass.internal_static_Navigation_Payload_descriptor;
                }

                @Override
                public boolean getIsActiveTraffic() {
                    return this.isActiveTraffic_;
                }

                @Override
                public boolean getIsLicensed() {
                    return this.isLicensed_;
                }

                @Override
                public String getLicenseInfo() {
                    Object objRef = this.licenseInfo_;
                    if (!(objRef instanceof String)) {
                        d.b.c.j byteStringRef = (d.b.c.j) objRef;
                        String ref = byteStringRef.G();
                        if (byteStringRef.u()) {
                            this.licenseInfo_ = ref;
                        }
                        return ref;
                    }
                    return (String) objRef;
                }

                @Override
                public d.b.c.j getLicenseInfoBytes() {
                    Object obj = this.licenseInfo_;
                    if (obj instanceof String) {
                        d.b.c.j bytes = d.b.c.j.r((String) obj);
                        this.licenseInfo_ = bytes;
                        return bytes;
                    }
                    return (d.b.c.j) obj;
                }

                @Override
                public String getMapRegion() {
                    Object objRef = this.mapRegion_;
                    if (!(objRef instanceof String)) {
                        d.b.c.j byteStringRef = (d.b.c.j) objRef;
                        String ref = byteStringRef.G();
                        if (byteStringRef.u()) {
                            this.mapRegion_ = ref;
                        }
                        return ref;
                    }
                    return (String) objRef;
                }

                @Override
                public d.b.c.j getMapRegionBytes() {
                    Object obj = this.mapRegion_;
                    if (obj instanceof String) {
                        d.b.c.j bytes = d.b.c.j.r((String) obj);
                        this.mapRegion_ = bytes;
                        return bytes;
                    }
                    return (d.b.c.j) obj;
                }

                @Override
                public String getMapVersion() {
                    Object objRef = this.mapVersion_;
                    if (!(objRef instanceof String)) {
                        d.b.c.j byteStringRef = (d.b.c.j) objRef;
                        String ref = byteStringRef.G();
                        if (byteStringRef.u()) {
                            this.mapVersion_ = ref;
                        }
                        return ref;
                    }
                    return (String) objRef;
                }

                @Override
                public d.b.c.j getMapVersionBytes() {
                    Object obj = this.mapVersion_;
                    if (obj instanceof String) {
                        d.b.c.j bytes = d.b.c.j.r((String) obj);
                        this.mapVersion_ = bytes;
                        return bytes;
                    }
                    return (d.b.c.j) obj;
                }

                @Override
                public String getSchemaVersion() {
                    Object objRef = this.schemaVersion_;
                    if (!(objRef instanceof String)) {
                        d.b.c.j byteStringRef = (d.b.c.j) objRef;
                        String ref = byteStringRef.G();
                        if (byteStringRef.u()) {
                            this.schemaVersion_ = ref;
                        }
                        return ref;
                    }
                    return (String) objRef;
                }

                @Override
                public d.b.c.j getSchemaVersionBytes() {
                    Object obj = this.schemaVersion_;
                    if (obj instanceof String) {
                        d.b.c.j bytes = d.b.c.j.r((String) obj);
                        this.schemaVersion_ = bytes;
                        return bytes;
                    }
                    return (d.b.c.j) obj;
                }

                @Override
                public boolean hasAppName() {
                    return (this.bitField0_ & 2) != 0;
                }

                @Override
                public boolean hasAppVersion() {
                    return (this.bitField0_ & 4) != 0;
                }

                @Override
                public boolean hasIsActiveTraffic() {
                    return (this.bitField0_ & 16) != 0;
                }

                @Override
                public boolean hasIsLicensed() {
                    return (this.bitField0_ & 32) != 0;
                }

                @Override
                public boolean hasLicenseInfo() {
                    return (this.bitField0_ & 8) != 0;
                }

                @Override
                public boolean hasMapRegion() {
                    return (this.bitField0_ & 64) != 0;
                }

                @Override
                public boolean hasMapVersion() {
                    return (this.bitField0_ & 128) != 0;
                }

                @Override
                public boolean hasSchemaVersion() {
                    return (this.bitField0_ & 1) != 0;
                }

                @Override
                protected i0.f_2 internalGetFieldAccessorTable() {
                    return NavigationOuterClass.internal_static_Navigation_Payload_fieldAccessorTable.d(Payload.class,
                            Builder.class);
                }

                /**
                 * Applies the same eight-field requirement as the message, recomputed on each
                 * call. After seven passing checks, the result of hasMapVersion is returned
                 * directly.
                 */
                @Override
                public final boolean isInitialized() {
                    if (!this.hasSchemaVersion()) {
                        return false;
                    } else if (!this.hasAppName()) {
                        return false;
                    } else if (!this.hasAppVersion()) {
                        return false;
                    } else if (!this.hasLicenseInfo()) {
                        return false;
                    } else if (!this.hasIsActiveTraffic()) {
                        return false;
                    } else if (!this.hasIsLicensed()) {
                        return false;
                    } else if (!this.hasMapRegion()) {
                        return false;
                    } else {
                        return this.hasMapVersion();
                    }
                }

                /**
                 * Strings copy other's stored object and set their bit right here. The booleans go
                 * through setIsActiveTraffic and setIsLicensed, which set bits 16 and 32 and call
                 * onChanged themselves. A flag that is absent in other never overwrites this
                 * builder's value.
                 */
                public Builder mergeFrom(Payload other) {
                    if (other == Payload.getDefaultInstance()) {
                        return this;
                    }
                    if (other.hasSchemaVersion()) {
                        this.schemaVersion_ = other.schemaVersion_;
                        this.bitField0_ |= 1;
                        this.onChanged();
                    }
                    if (other.hasAppName()) {
                        this.appName_ = other.appName_;
                        this.bitField0_ |= 2;
                        this.onChanged();
                    }
                    if (other.hasAppVersion()) {
                        this.appVersion_ = other.appVersion_;
                        this.bitField0_ |= 4;
                        this.onChanged();
                    }
                    if (other.hasLicenseInfo()) {
                        this.licenseInfo_ = other.licenseInfo_;
                        this.bitField0_ |= 8;
                        this.onChanged();
                    }
                    if (other.hasIsActiveTraffic()) {
                        this.setIsActiveTraffic(other.getIsActiveTraffic());
                    }
                    if (other.hasIsLicensed()) {
                        this.setIsLicensed(other.getIsLicensed());
                    }
                    if (other.hasMapRegion()) {
                        this.mapRegion_ = other.mapRegion_;
                        this.bitField0_ |= 64;
                        this.onChanged();
                    }
                    if (other.hasMapVersion()) {
                        this.mapVersion_ = other.mapVersion_;
                        this.bitField0_ |= 128;
                        this.onChanged();
                    }
                    this.mergeUnknownFields(other.getUnknownFields());
                    this.onChanged();
                    return this;
                }

                @Override
                public Builder mergeFrom(c1 other) {
                    if (other instanceof Payload) {
                        return this.mergeFrom((Payload) other);
                    }
                    super.mergeFrom(other);
                    return this;
                }

                /**
                 * Follows the same loop as Navigation.Builder.mergeFrom_2. Tags 40 and 48 are
                 * field 5 and field 6 times eight plus 0, and they carry the two booleans read
                 * through q(). The six string fields use tags of the form eight times the field
                 * number plus 2 and are read through r().
                 */
                @Override
                public Builder mergeFrom_2(k input, x extensionRegistry) {
                    try {
                        Objects.requireNonNull(extensionRegistry);
                        int done = 0;
                        while (done == 0) {
                            try {
                                try {
                                    if (false) {
                                        throw (l0) null;
                                    }
                                    int tag = input.K();
                                    if (tag != 0) {
                                        if (tag == 10) {
                                            this.schemaVersion_ = input.r();
                                            this.bitField0_ |= 1;
                                            continue;
                                        }
                                        if (tag == 18) {
                                            this.appName_ = input.r();
                                            this.bitField0_ |= 2;
                                            continue;
                                        }
                                        if (tag == 26) {
                                            this.appVersion_ = input.r();
                                            this.bitField0_ |= 4;
                                            continue;
                                        }
                                        if (tag == 34) {
                                            this.licenseInfo_ = input.r();
                                            this.bitField0_ |= 8;
                                            continue;
                                        }
                                        if (tag == 40) {
                                            // A repeated flag tag overwrites the earlier value, so
                                            // the last occurrence in the input wins.
                                            this.isActiveTraffic_ = input.q();
                                            this.bitField0_ |= 16;
                                            continue;
                                        }
                                        if (tag == 48) {
                                            this.isLicensed_ = input.q();
                                            this.bitField0_ |= 32;
                                            continue;
                                        }
                                        if (tag == 58) {
                                            this.mapRegion_ = input.r();
                                            this.bitField0_ |= 64;
                                            continue;
                                        }
                                        if (tag == 66) {
                                            this.mapVersion_ = input.r();
                                            this.bitField0_ |= 128;
                                            continue;
                                        }
                                        // An unknown tag goes to parseUnknownField. When that
                                        // returns false, the loop ends with the fields read so far
                                        // kept in the builder.
                                        if (super.parseUnknownField(input, extensionRegistry, tag)) {
                                            continue;
                                        }
                                    }
                                    done = 1;
                                } catch (l0 ex) {
                                    throw ex.o();
                                }
                            } catch (Throwable ex) {
                                this.onChanged();
                                throw ex;
                            }
                        }
                        this.onChanged();
                        return this;
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                }

                @Override
                public c1.a mergeFrom_13(k input, x extensionRegistry) {
                    return mergeFrom_2(input, extensionRegistry);
                }

                @Override
                public f1.a mergeFrom(k input, x extensionRegistry) {
                    return mergeFrom_2(input, extensionRegistry);
                }

                @Override
                public final Builder mergeUnknownFields(o2 unknownFields) {
                    return super.mergeUnknownFields(unknownFields);
                }

                @Override
                public c1.a mergeUnknownFields_2(o2 unknownFields) {
                    return mergeUnknownFields(unknownFields);
                }

                public Builder setAppName(String value) {
                    Objects.requireNonNull(value);
                    this.appName_ = value;
                    this.bitField0_ |= 2;
                    this.onChanged();
                    return this;
                }

                public Builder setAppNameBytes(d.b.c.j value) {
                    Objects.requireNonNull(value);
                    this.appName_ = value;
                    this.bitField0_ |= 2;
                    this.onChanged();
                    return this;
                }

                public Builder setAppVersion(String value) {
                    Objects.requireNonNull(value);
                    this.appVersion_ = value;
                    this.bitField0_ |= 4;
                    this.onChanged();
                    return this;
                }

                public Builder setAppVersionBytes(d.b.c.j value) {
                    Objects.requireNonNull(value);
                    this.appVersion_ = value;
                    this.bitField0_ |= 4;
                    this.onChanged();
                    return this;
                }

                /**
                 * Setting false still sets bit 16. An explicit false is therefore written out and
                 * satisfies isInitialized, unlike a flag that was never touched.
                 */
                public Builder setIsActiveTraffic(boolean value) {
                    this.isActiveTraffic_ = value;
                    this.bitField0_ |= 16;
                    this.onChanged();
                    return this;
                }

                /**
                 * Works like setIsActiveTraffic for field 6 and bit 32. A false value still marks
                 * the field present.
                 */
                public Builder setIsLicensed(boolean value) {
                    this.isLicensed_ = value;
                    this.bitField0_ |= 32;
                    this.onChanged();
                    return this;
                }

                /**
                 * Null is rejected before anything changes. Any non-null text, even an empty one,
                 * marks field 4 present.
                 */
                public Builder setLicenseInfo(String value) {
                    Objects.requireNonNull(value);
                    this.licenseInfo_ = value;
                    this.bitField0_ |= 8;
                    this.onChanged();
                    return this;
                }

                public Builder setLicenseInfoBytes(d.b.c.j value) {
                    Objects.requireNonNull(value);
                    this.licenseInfo_ = value;
                    this.bitField0_ |= 8;
                    this.onChanged();
                    return this;
                }

                public Builder setMapRegion(String value) {
                    Objects.requireNonNull(value);
                    this.mapRegion_ = value;
                    this.bitField0_ |= 64;
                    this.onChanged();
                    return this;
                }

                public Builder setMapRegionBytes(d.b.c.j value) {
                    Objects.requireNonNull(value);
                    this.mapRegion_ = value;
                    this.bitField0_ |= 64;
                    this.onChanged();
                    return this;
                }

                public Builder setMapVersion(String value) {
                    Objects.requireNonNull(value);
                    this.mapVersion_ = value;
                    this.bitField0_ |= 128;
                    this.onChanged();
                    return this;
                }

                public Builder setMapVersionBytes(d.b.c.j value) {
                    Objects.requireNonNull(value);
                    this.mapVersion_ = value;
                    this.bitField0_ |= 128;
                    this.onChanged();
                    return this;
                }

                public Builder setSchemaVersion(String value) {
                    Objects.requireNonNull(value);
                    this.schemaVersion_ = value;
                    this.bitField0_ |= 1;
                    this.onChanged();
                    return this;
                }

                public Builder setSchemaVersionBytes(d.b.c.j value) {
                    Objects.requireNonNull(value);
                    this.schemaVersion_ = value;
                    this.bitField0_ |= 1;
                    this.onChanged();
                    return this;
                }

                @Override
                public final Builder setUnknownFields(o2 unknownFields) {
                    return super.setUnknownFields(unknownFields);
                }

                private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            }
        }

        /**
         * Read-only view implemented by both Payload and Payload.Builder, so code that only reads
         * can accept either one. It also declares the reflective accessors, such as getField and
         * hasField, alongside the typed getters.
         */
        public interface PayloadOrBuilder extends i1 {
            /**
             * Neither Payload nor its Builder declares a body for this method, so both inherit it
             * from their superclasses.
             */
            List<String> findInitializationErrors();

            @Override
            Map<q.g_2, Object> getAllFields();

            String getAppName();

            d.b.c.j getAppNameBytes();

            String getAppVersion();

            d.b.c.j getAppVersionBytes();

            @Override
            c1 getDefaultInstanceForType();

            @Override
            f1 getDefaultInstanceForType_2();

            @Override
            q.b_2 getDescriptorForType();

            @Override
            Object getField(q.g_2 field);

            String getInitializationErrorString();

            boolean getIsActiveTraffic();

            boolean getIsLicensed();

            String getLicenseInfo();

            d.b.c.j getLicenseInfoBytes();

            String getMapRegion();

            d.b.c.j getMapRegionBytes();

            String getMapVersion();

            d.b.c.j getMapVersionBytes();

            q.g_2 getOneofFieldDescriptor(q.l oneof);

            Object getRepeatedField(q.g_2 field, int index);

            int getRepeatedFieldCount(q.g_2 field);

            String getSchemaVersion();

            d.b.c.j getSchemaVersionBytes();

            @Override
            o2 getUnknownFields();

            boolean hasAppName();

            boolean hasAppVersion();

            @Override
            boolean hasField(q.g_2 field);

            boolean hasIsActiveTraffic();

            boolean hasIsLicensed();

            boolean hasLicenseInfo();

            boolean hasMapRegion();

            boolean hasMapVersion();

            boolean hasOneof(q.l oneof);

            boolean hasSchemaVersion();

            @Override
            boolean isInitialized();
        }

        /**
         * Nested message with two required string fields, timestamp (field 1, bit 1) and name
         * (field 2, bit 2). The timestamp is kept as text: this class stores, compares and hashes
         * it as a string and never parses it.
         */
        public static final class Event extends i0 implements EventOrBuilder {
            public static final int NAME_FIELD_NUMBER = 2;
            public static final int TIMESTAMP_FIELD_NUMBER = 1;
            private static final long serialVersionUID = 0L;
            private static final Event DEFAULT_INSTANCE = new Event();
            /**
             * Works like Navigation.PARSER: it reads with mergeFrom_2, returns buildPartial
             * without requiring both fields, and passes the partial event to l on failure.
             */
            @Deprecated
            public static final t1<Event> PARSER = new d.b.c.c_2<Event>() {
                @Override
                public Event parsePartialFrom(k input, x extensionRegistry) {
                    try {
                        Builder builder = Event.newBuilder();
                        try {
                            if (false) {
                                throw (l0) null;
                            }
                            builder.mergeFrom_2(input, extensionRegistry);
                        } catch (l0 ex) {
                            throw ex.l(builder.buildPartial());
                        } catch (m2 ex) {
                            throw ex.a().l(builder.buildPartial());
                        } catch (IOException ex) {
                            throw new l0(ex).l(builder.buildPartial());
                        }
                        return builder.buildPartial();
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };
            private int bitField0_;
            /**
             * Both strings use the same String-or-bytes storage as Navigation's fields, with
             * volatile making a swapped form visible to other threads.
             */
            private volatile Object timestamp_ = "";
            private volatile Object name_ = "";
            private byte memoizedIsInitialized = -1;

            private Event() {
                this.timestamp_ = "";
                this.name_ = "";
            }

            private Event(i0.b_2<?> builder) {
                super(builder);
            }

            public static Event getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static final q.b_2 getDescriptor() {
                return NavigationOuterClass.internal_static_Navigation_Event_descriptor;
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }

            public static Builder newBuilder(Event prototype) {
                return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
            }

            public static Event parseDelimitedFrom(InputStream stream) throws IOException {
                return i0.parseDelimitedWithIOException(PARSER, stream);
            }

            public static Event parseDelimitedFrom(InputStream stream, x extensionRegistry) throws IOException {
                return i0.parseDelimitedWithIOException(PARSER, stream, extensionRegistry);
            }

            public static Event parseFrom(d.b.c.j data) {
                return PARSER.parseFrom(data);
            }

            public static Event parseFrom(d.b.c.j data, x extensionRegistry) {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static Event parseFrom(k input) throws IOException {
                return i0.parseWithIOException(PARSER, input);
            }

            public static Event parseFrom(k input, x extensionRegistry) throws IOException {
                return i0.parseWithIOException(PARSER, input, extensionRegistry);
            }

            public static Event parseFrom(InputStream stream) throws IOException {
                return i0.parseWithIOException(PARSER, stream);
            }

            public static Event parseFrom(InputStream stream, x extensionRegistry) throws IOException {
                return i0.parseWithIOException(PARSER, stream, extensionRegistry);
            }

            public static Event parseFrom(ByteBuffer buffer) {
                return PARSER.parseFrom(buffer);
            }

            public static Event parseFrom(ByteBuffer buffer, x extensionRegistry) {
                return PARSER.parseFrom(buffer, extensionRegistry);
            }

            public static Event parseFrom(byte[] data) {
                return PARSER.parseFrom(data);
            }

            public static Event parseFrom(byte[] data, x extensionRegistry) {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static t1<Event> parser() {
                return PARSER;
            }

            /**
             * Compares presence and value for timestamp, then for name, then the unknown fields. A
             * non-Event argument goes to super.equals.
             */
            @Override
            public boolean equals(Object obj) {
                if (obj == this) {
                    return true;
                } else if (!(obj instanceof Event)) {
                    return super.equals(obj);
                } else {
                    Event other = (Event) obj;
                    if (this.hasTimestamp() != other.hasTimestamp()) {
                        return false;
                    } else if (this.hasTimestamp() && !this.getTimestamp().equals(other.getTimestamp())) {
                        return false;
                    } else if (this.hasName() != other.hasName()) {
                        return false;
                    } else if (this.hasName() && !this.getName().equals(other.getName())) {
                        return false;
                    } else {
                        return this.getUnknownFields().equals(other.getUnknownFields());
                    }
                }
            }

            @Override
            public Event getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            @Override
            public f1 getDefaultInstanceForType_2() {
                return getDefaultInstanceForType();
            }

            @Override
            public String getName() {
                Object objRef = this.name_;
                if (objRef instanceof String) {
                    return (String) objRef;
                }
                d.b.c.j byteStringRef = (d.b.c.j) objRef;
                String ref = byteStringRef.G();
                if (byteStringRef.u()) {
                    this.name_ = ref;
                }
                return ref;
            }

            @Override
            public d.b.c.j getNameBytes() {
                Object obj = this.name_;
                if (obj instanceof String) {
                    d.b.c.j bytes = d.b.c.j.r((String) obj);
                    this.name_ = bytes;
                    return bytes;
                }
                return (d.b.c.j) obj;
            }

            @Override
            public t1<Event> getParserForType() {
                return PARSER;
            }

            /**
             * Counts only the fields whose bits are set. An Event with neither field set and no
             * unknown fields sizes to 0, and the total is cached in memoizedSize.
             */
            @Override
            public int getSerializedSize() {
                int memoizedSize = this.memoizedSize;
                if (memoizedSize != -1) {
                    return memoizedSize;
                }
                int size = 0;
                if ((this.bitField0_ & 1) != 0) {
                    size = 0 + i0.computeStringSize(1, this.timestamp_);
                }
                if ((this.bitField0_ & 2) != 0) {
                    size += i0.computeStringSize(2, this.name_);
                }
                size += this.getUnknownFields().getSerializedSize();
                this.memoizedSize = size;
                return size;
            }

            @Override
            public String getTimestamp() {
                Object objRef = this.timestamp_;
                if (objRef instanceof String) {
                    return (String) objRef;
                }
                d.b.c.j byteStringRef = (d.b.c.j) objRef;
                String ref = byteStringRef.G();
                if (byteStringRef.u()) {
                    this.timestamp_ = ref;
                }
                return ref;
            }

            @Override
            public d.b.c.j getTimestampBytes() {
                Object objRef = this.timestamp_;
                if (objRef instanceof String) {
                    d.b.c.j bytes = d.b.c.j.r((String) objRef);
                    this.timestamp_ = bytes;
                    return bytes;
                }
                return (d.b.c.j) objRef;
            }

            @Override
            public boolean hasName() {
                return (this.bitField0_ & 2) != 0;
            }

            @Override
            public boolean hasTimestamp() {
                return (this.bitField0_ & 1) != 0;
            }

            /**
             * Same scheme as Navigation.hashCode with only slots 1 and 2. With both set, hash =
             * ((((779 + d) * 37 + 1) * 53 + timestamp hash) * 37 + 2) * 53 + name hash, then times
             * 29 plus the unknown fields' hash.
             */
            @Override
            public int hashCode() {
                int memoizedHashCode = this.memoizedHashCode;
                if (memoizedHashCode != 0) {
                    return memoizedHashCode;
                }
                int hash = 779 + getDescriptor().hashCode();
                if (this.hasTimestamp()) {
                    hash = (hash * 37 + 1) * 53 + this.getTimestamp().hashCode();
                }
                if (this.hasName()) {
                    hash = (hash * 37 + 2) * 53 + this.getName().hashCode();
                }
                hash = hash * 29 + this.getUnknownFields().hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }

            @Override
            protected i0.f_2 internalGetFieldAccessorTable() {
                return NavigationOuterClass.internal_static_Navigation_Event_fieldAccessorTable.d(Event.class,
                        Builder.class);
            }

            /**
             * Both fields are required. An Event with only a name stores 0 on the first call and
             * reports false from then on without rechecking.
             */
            @Override
            public final boolean isInitialized() {
                byte isInitialized = this.memoizedIsInitialized;
                if (isInitialized == 1) {
                    return true;
                } else if (isInitialized == 0) {
                    return false;
                } else if (!this.hasTimestamp()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else if (!this.hasName()) {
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

            @Override
            protected Builder newBuilderForType(i0.c_2 parent) {
                return new Builder(parent);
            }

            @Override
            protected Object newInstance(i0.g_2 unused) {
                return new Event();
            }

            @Override
            public Builder toBuilder() {
                return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
            }

            /**
             * Writes timestamp as field 1 and name as field 2 when their bits are set, then the
             * unknown fields.
             */
            @Override
            public void writeTo(m output) throws IOException {
                if ((this.bitField0_ & 1) != 0) {
                    i0.writeString(output, 1, this.timestamp_);
                }
                if ((this.bitField0_ & 2) != 0) {
                    i0.writeString(output, 2, this.name_);
                }
                this.getUnknownFields().writeTo(output);
            }

            /**
             * Builder for the two-string event. build fails unless both timestamp and name are
             * set, while buildPartial accepts either or neither.
             */
            public static final class Builder extends i0.b_2<Builder> implements EventOrBuilder {
                private int bitField0_;
                private Object timestamp_ = "";
                private Object name_ = "";

                private Builder() {
                }

                private Builder(i0.c_2 parent) {
                    super(parent);
                }

                /**
                 * Copies the set strings with their bits. toBits starts as 1 or 0 from the
                 * timestamp test, and the name bit is then ORed in.
                 */
                private void buildPartial0(Event result) {
                    int fromBits = this.bitField0_;
                    int toBits;
                    if ((fromBits & 1) != 0) {
                        result.timestamp_ = this.timestamp_;
                        toBits = 1;
                    } else {
                        toBits = 0;
                    }
                    if ((fromBits & 2) != 0) {
                        result.name_ = this.name_;
                        toBits |= 2;
                    }
                    result.bitField0_ |= toBits;
                }

                public static final q.b_2 getDescriptor() {
                    return NavigationOuterClass.internal_static_Navigation_Event_descriptor;
                }

                @Override
                public Event build() {
                    Event result = this.buildPartial();
                    if (!result.isInitialized()) {
                        throw d.b.c.a.a_2.newUninitializedMessageException(result);
                    }
                    return result;
                }

                @Override
                public Event buildPartial() {
                    Event result = new Event(this);
                    if (this.bitField0_ != 0) {
                        this.buildPartial0(result);
                    }
                    this.onBuilt();
                    return result;
                }

                /**
                 * Resets both strings and clears both bits, returning the builder to the same
                 * state as a new one.
                 */
                @Override
                public Builder clear() {
                    super.clear();
                    this.bitField0_ = 0;
                    this.timestamp_ = "";
                    this.name_ = "";
                    return this;
                }

                @Override
                public c1.a clear_2() {
                    return clear();
                }

                @Override
                public f1.a clear_3() {
                    return clear();
                }

                /**
                 * -3 clears bit 2 and leaves the timestamp bit alone: bits 3 become 1. The name
                 * falls back to the default instance's value.
                 */
                public Builder clearName() {
                    this.name_ = Event.getDefaultInstance().getName();
                    this.bitField0_ &= -3;
                    this.onChanged();
                    return this;
                }

                public Builder clearTimestamp() {
                    this.timestamp_ = Event.getDefaultInstance().getTimestamp();
                    this.bitField0_ &= -2;
                    this.onChanged();
                    return this;
                }

                @Override
                public Event getDefaultInstanceForType() {
                    return Event.getDefaultInstance();
                }

                @Override
                public f1 getDefaultInstanceForType_2() {
                    return getDefaultInstanceForType();
                }

                @Override
                public q.b_2 getDescriptorForType() {
                    return NavigationOuterClass.internal_static_Navigation_Event_descriptor;
                }

                @Override
                public String getName() {
                    Object objRef = this.name_;
                    if (!(objRef instanceof String)) {
                        d.b.c.j byteStringRef = (d.b.c.j) objRef;
                        String ref = byteStringRef.G();
                        if (byteStringRef.u()) {
                            this.name_ = ref;
                        }
                        return ref;
                    }
                    return (String) objRef;
                }

                @Override
                public d.b.c.j getNameBytes() {
                    Object obj = this.name_;
                    if (obj instanceof String) {
                        d.b.c.j bytes = d.b.c.j.r((String) obj);
                        this.name_ = bytes;
                        return bytes;
                    }
                    return (d.b.c.j) obj;
                }

                @Override
                public String getTimestamp() {
                    Object objRef = this.timestamp_;
                    if (!(objRef instanceof String)) {
                        d.b.c.j byteStringRef = (d.b.c.j) objRef;
                        String ref = byteStringRef.G();
                        if (byteStringRef.u()) {
                            this.timestamp_ = ref;
                        }
                        return ref;
                    }
                    return (String) objRef;
                }

                @Override
                public d.b.c.j getTimestampBytes() {
                    Object obj = this.timestamp_;
                    if (obj instanceof String) {
                        d.b.c.j bytes = d.b.c.j.r((String) obj);
                        this.timestamp_ = bytes;
                        return bytes;
                    }
                    return (d.b.c.j) obj;
                }

                @Override
                public boolean hasName() {
                    return (this.bitField0_ & 2) != 0;
                }

                @Override
                public boolean hasTimestamp() {
                    return (this.bitField0_ & 1) != 0;
                }

                @Override
                protected i0.f_2 internalGetFieldAccessorTable() {
                    return NavigationOuterClass.internal_static_Navigation_Event_fieldAccessorTable.d(Event.class,
                            Builder.class);
                }

                /**
                 * Returns hasName only after the timestamp check passes, which amounts to
                 * requiring both bit 1 and bit 2.
                 */
                @Override
                public final boolean isInitialized() {
                    if (!this.hasTimestamp()) {
                        return false;
                    } else {
                        return this.hasName();
                    }
                }

                /**
                 * Copies other's timestamp and name objects where present, then merges its unknown
                 * fields. The default instance returns at once without calling onChanged.
                 */
                public Builder mergeFrom(Event other) {
                    if (other == Event.getDefaultInstance()) {
                        return this;
                    }
                    if (other.hasTimestamp()) {
                        this.timestamp_ = other.timestamp_;
                        this.bitField0_ |= 1;
                        this.onChanged();
                    }
                    if (other.hasName()) {
                        this.name_ = other.name_;
                        this.bitField0_ |= 2;
                        this.onChanged();
                    }
                    this.mergeUnknownFields(other.getUnknownFields());
                    this.onChanged();
                    return this;
                }

                @Override
                public Builder mergeFrom(c1 other) {
                    if (other instanceof Event) {
                        return this.mergeFrom((Event) other);
                    }
                    super.mergeFrom(other);
                    return this;
                }

                /**
                 * Tag 10 reads field 1 (timestamp) and tag 18 reads field 2 (name), each eight
                 * times the field number plus 2. Every other tag goes to parseUnknownField, and a
                 * false result from it ends the loop.
                 */
                @Override
                public Builder mergeFrom_2(k input, x extensionRegistry) {
                    try {
                        Objects.requireNonNull(extensionRegistry);
                        int done = 0;
                        while (done == 0) {
                            try {
                                try {
                                    if (false) {
                                        throw (l0) null;
                                    }
                                    int tag = input.K();
                                    if (tag != 0) {
                                        if (tag == 10) {
                                            this.timestamp_ = input.r();
                                            this.bitField0_ |= 1;
                                            continue;
                                        }
                                        if (tag == 18) {
                                            this.name_ = input.r();
                                            this.bitField0_ |= 2;
                                            continue;
                                        }
                                        if (super.parseUnknownField(input, extensionRegistry, tag)) {
                                            continue;
                                        }
                                    }
                                    done = 1;
                                } catch (l0 ex) {
                                    throw ex.o();
                                }
                            } catch (Throwable ex) {
                                this.onChanged();
                                throw ex;
                            }
                        }
                        this.onChanged();
                        return this;
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                }

                @Override
                public c1.a mergeFrom_13(k input, x extensionRegistry) {
                    return mergeFrom_2(input, extensionRegistry);
                }

                @Override
                public f1.a mergeFrom(k input, x extensionRegistry) {
                    return mergeFrom_2(input, extensionRegistry);
                }

                @Override
                public final Builder mergeUnknownFields(o2 unknownFields) {
                    return super.mergeUnknownFields(unknownFields);
                }

                @Override
                public c1.a mergeUnknownFields_2(o2 unknownFields) {
                    return mergeUnknownFields(unknownFields);
                }

                /**
                 * Null is rejected. Any other string, including an empty one, sets bit 2 and
                 * satisfies the name requirement.
                 */
                public Builder setName(String value) {
                    Objects.requireNonNull(value);
                    this.name_ = value;
                    this.bitField0_ |= 2;
                    this.onChanged();
                    return this;
                }

                public Builder setNameBytes(d.b.c.j value) {
                    Objects.requireNonNull(value);
                    this.name_ = value;
                    this.bitField0_ |= 2;
                    this.onChanged();
                    return this;
                }

                public Builder setTimestamp(String value) {
                    Objects.requireNonNull(value);
                    this.timestamp_ = value;
                    this.bitField0_ |= 1;
                    this.onChanged();
                    return this;
                }

                public Builder setTimestampBytes(d.b.c.j value) {
                    Objects.requireNonNull(value);
                    this.timestamp_ = value;
                    this.bitField0_ |= 1;
                    this.onChanged();
                    return this;
                }

                @Override
                public final Builder setUnknownFields(o2 unknownFields) {
                    return super.setUnknownFields(unknownFields);
                }

                private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            }
        }

        /**
         * Read-only view implemented by Event and Event.Builder. Besides the typed getters and
         * presence checks, it declares reflective accessors that both classes inherit from their
         * superclasses.
         */
        public interface EventOrBuilder extends i1 {
            List<String> findInitializationErrors();

            @Override
            Map<q.g_2, Object> getAllFields();

            @Override
            c1 getDefaultInstanceForType();

            @Override
            f1 getDefaultInstanceForType_2();

            @Override
            q.b_2 getDescriptorForType();

            @Override
            Object getField(q.g_2 field);

            String getInitializationErrorString();

            String getName();

            d.b.c.j getNameBytes();

            q.g_2 getOneofFieldDescriptor(q.l oneof);

            Object getRepeatedField(q.g_2 field, int index);

            int getRepeatedFieldCount(q.g_2 field);

            String getTimestamp();

            d.b.c.j getTimestampBytes();

            @Override
            o2 getUnknownFields();

            @Override
            boolean hasField(q.g_2 field);

            boolean hasName();

            boolean hasOneof(q.l oneof);

            boolean hasTimestamp();

            @Override
            boolean isInitialized();
        }

        /**
         * Nested message with two required string fields, name (field 1, bit 1) and guid (field 2,
         * bit 2). Navigation requires its account to pass this class's isInitialized as well.
         */
        public static final class Account extends i0 implements AccountOrBuilder {
            public static final int GUID_FIELD_NUMBER = 2;
            public static final int NAME_FIELD_NUMBER = 1;
            private static final long serialVersionUID = 0L;
            private static final Account DEFAULT_INSTANCE = new Account();
            /**
             * Works like Navigation.PARSER: it reads with mergeFrom_2, returns buildPartial
             * without a required-field check, and passes the partial account to l on failure.
             */
            @Deprecated
            public static final t1<Account> PARSER = new d.b.c.c_2<Account>() {
                @Override
                public Account parsePartialFrom(k input, x extensionRegistry) {
                    try {
                        Builder builder = Account.newBuilder();
                        try {
                            if (false) {
                                throw (l0) null;
                            }
                            builder.mergeFrom_2(input, extensionRegistry);
                        } catch (l0 ex) {
                            throw ex.l(builder.buildPartial());
                        } catch (m2 ex) {
                            throw ex.a().l(builder.buildPartial());
                        } catch (IOException ex) {
                            throw new l0(ex).l(builder.buildPartial());
                        }
                        return builder.buildPartial();
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };
            private int bitField0_;
            /**
             * name_ and guid_ use the same String-or-bytes storage as the other string fields.
             * guid_ is held as text, and nothing in this class checks its format.
             */
            private volatile Object name_ = "";
            private volatile Object guid_ = "";
            private byte memoizedIsInitialized = -1;

            private Account() {
                this.name_ = "";
                this.guid_ = "";
            }

            private Account(i0.b_2<?> builder) {
                super(builder);
            }

            public static Account getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static final q.b_2 getDescriptor() {
                return NavigationOuterClass.internal_static_Navigation_Account_descriptor;
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }

            public static Builder newBuilder(Account prototype) {
                return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
            }

            public static Account parseDelimitedFrom(InputStream stream) throws IOException {
                return i0.parseDelimitedWithIOException(PARSER, stream);
            }

            public static Account parseDelimitedFrom(InputStream stream, x extensionRegistry) throws IOException {
                return i0.parseDelimitedWithIOException(PARSER, stream, extensionRegistry);
            }

            public static Account parseFrom(d.b.c.j data) {
                return PARSER.parseFrom(data);
            }

            public static Account parseFrom(d.b.c.j data, x extensionRegistry) {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static Account parseFrom(k input) throws IOException {
                return i0.parseWithIOException(PARSER, input);
            }

            public static Account parseFrom(k input, x extensionRegistry) throws IOException {
                return i0.parseWithIOException(PARSER, input, extensionRegistry);
            }

            public static Account parseFrom(InputStream stream) throws IOException {
                return i0.parseWithIOException(PARSER, stream);
            }

            public static Account parseFrom(InputStream stream, x extensionRegistry) throws IOException {
                return i0.parseWithIOException(PARSER, stream, extensionRegistry);
            }

            public static Account parseFrom(ByteBuffer buffer) {
                return PARSER.parseFrom(buffer);
            }

            public static Account parseFrom(ByteBuffer buffer, x extensionRegistry) {
                return PARSER.parseFrom(buffer, extensionRegistry);
            }

            public static Account parseFrom(byte[] data) {
                return PARSER.parseFrom(data);
            }

            public static Account parseFrom(byte[] data, x extensionRegistry) {
                return PARSER.parseFrom(data, extensionRegistry);
            }

            public static t1<Account> parser() {
                return PARSER;
            }

            /**
             * Compares presence and value for name, then for guid, then the unknown fields. Unset
             * fields are skipped even if their stored objects differ.
             */
            @Override
            public boolean equals(Object obj) {
                if (obj == this) {
                    return true;
                } else if (!(obj instanceof Account)) {
                    return super.equals(obj);
                } else {
                    Account other = (Account) obj;
                    if (this.hasName() != other.hasName()) {
                        return false;
                    } else if (this.hasName() && !this.getName().equals(other.getName())) {
                        return false;
                    } else if (this.hasGuid() != other.hasGuid()) {
                        return false;
                    } else if (this.hasGuid() && !this.getGuid().equals(other.getGuid())) {
                        return false;
                    } else {
                        return this.getUnknownFields().equals(other.getUnknownFields());
                    }
                }
            }

            @Override
            public Account getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }

            @Override
            public f1 getDefaultInstanceForType_2() {
                return getDefaultInstanceForType();
            }

            /**
             * Uses the same String-or-bytes caching as Navigation.getDeviceId, applied to guid_.
             */
            @Override
            public String getGuid() {
                Object objRef = this.guid_;
                if (objRef instanceof String) {
                    return (String) objRef;
                }
                d.b.c.j byteStringRef = (d.b.c.j) objRef;
                String ref = byteStringRef.G();
                if (byteStringRef.u()) {
                    this.guid_ = ref;
                }
                return ref;
            }

            @Override
            public d.b.c.j getGuidBytes() {
                Object objRef = this.guid_;
                if (objRef instanceof String) {
                    d.b.c.j bytes = d.b.c.j.r((String) objRef);
                    this.guid_ = bytes;
                    return bytes;
                }
                return (d.b.c.j) objRef;
            }

            @Override
            public String getName() {
                Object objRef = this.name_;
                if (objRef instanceof String) {
                    return (String) objRef;
                }
                d.b.c.j byteStringRef = (d.b.c.j) objRef;
                String ref = byteStringRef.G();
                if (byteStringRef.u()) {
                    this.name_ = ref;
                }
                return ref;
            }

            @Override
            public d.b.c.j getNameBytes() {
                Object obj = this.name_;
                if (obj instanceof String) {
                    d.b.c.j bytes = d.b.c.j.r((String) obj);
                    this.name_ = bytes;
                    return bytes;
                }
                return (d.b.c.j) obj;
            }

            @Override
            public t1<Account> getParserForType() {
                return PARSER;
            }

            /**
             * Counts name as field 1 and guid as field 2 when their bits are set, adds the unknown
             * fields, and caches the total in memoizedSize.
             */
            @Override
            public int getSerializedSize() {
                int memoizedSize = this.memoizedSize;
                if (memoizedSize != -1) {
                    return memoizedSize;
                }
                int size = 0;
                if ((this.bitField0_ & 1) != 0) {
                    size = 0 + i0.computeStringSize(1, this.name_);
                }
                if ((this.bitField0_ & 2) != 0) {
                    size += i0.computeStringSize(2, this.guid_);
                }
                size += this.getUnknownFields().getSerializedSize();
                this.memoizedSize = size;
                return size;
            }

            @Override
            public boolean hasGuid() {
                return (this.bitField0_ & 2) != 0;
            }

            @Override
            public boolean hasName() {
                return (this.bitField0_ & 1) != 0;
            }

            /**
             * Same scheme as Event.hashCode, with name in slot 1 and guid in slot 2. With only the
             * guid set, hash = ((779 + d) * 37 + 2) * 53 + guid hash, then times 29 plus the
             * unknown fields' hash.
             */
            @Override
            public int hashCode() {
                int memoizedHashCode = this.memoizedHashCode;
                if (memoizedHashCode != 0) {
                    return memoizedHashCode;
                }
                int hash = 779 + getDescriptor().hashCode();
                if (this.hasName()) {
                    hash = (hash * 37 + 1) * 53 + this.getName().hashCode();
                }
                if (this.hasGuid()) {
                    hash = (hash * 37 + 2) * 53 + this.getGuid().hashCode();
                }
                hash = hash * 29 + this.getUnknownFields().hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }

            @Override
            protected i0.f_2 internalGetFieldAccessorTable() {
                return NavigationOuterClass.internal_static_Navigation_Account_fieldAccessorTable.d(Account.class,
                        Builder.class);
            }

            /**
             * Name and guid are both required. The answer is cached after the first call, just as
             * in the other message types here.
             */
            @Override
            public final boolean isInitialized() {
                byte isInitialized = this.memoizedIsInitialized;
                if (isInitialized == 1) {
                    return true;
                } else if (isInitialized == 0) {
                    return false;
                } else if (!this.hasName()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                } else if (!this.hasGuid()) {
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

            @Override
            protected Builder newBuilderForType(i0.c_2 parent) {
                return new Builder(parent);
            }

            @Override
            protected Object newInstance(i0.g_2 unused) {
                return new Account();
            }

            /**
             * The default instance gets a new empty Builder directly; any other account is copied
             * in through Builder.mergeFrom.
             */
            @Override
            public Builder toBuilder() {
                return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
            }

            /**
             * Writes name as field 1 and guid as field 2 when present, followed by the unknown
             * fields.
             */
            @Override
            public void writeTo(m output) throws IOException {
                if ((this.bitField0_ & 1) != 0) {
                    i0.writeString(output, 1, this.name_);
                }
                if ((this.bitField0_ & 2) != 0) {
                    i0.writeString(output, 2, this.guid_);
                }
                this.getUnknownFields().writeTo(output);
            }

            /**
             * Builder for the two-string account. setAccount(Account.Builder) on
             * Navigation.Builder calls its build, so both strings must be set before that call.
             */
            public static final class Builder extends i0.b_2<Builder> implements AccountOrBuilder {
                private int bitField0_;
                private Object name_ = "";
                private Object guid_ = "";

                private Builder() {
                }

                private Builder(i0.c_2 parent) {
                    super(parent);
                }

                /**
                 * Copies each set string with its bit. A builder with only bit 2 set gives a
                 * message with bitField0_ equal to 2.
                 */
                private void buildPartial0(Account result) {
                    int fromBits = this.bitField0_;
                    int toBits;
                    if ((fromBits & 1) != 0) {
                        result.name_ = this.name_;
                        toBits = 1;
                    } else {
                        toBits = 0;
                    }
                    if ((fromBits & 2) != 0) {
                        result.guid_ = this.guid_;
                        toBits |= 2;
                    }
                    result.bitField0_ |= toBits;
                }

                public static final q.b_2 getDescriptor() {
                    return NavigationOuterClass.internal_static_Navigation_Account_descriptor;
                }

                /**
                 * Throws through newUninitializedMessageException unless both the name and guid
                 * bits are set.
                 */
                @Override
                public Account build() {
                    Account result = this.buildPartial();
                    if (!result.isInitialized()) {
                        throw d.b.c.a.a_2.newUninitializedMessageException(result);
                    }
                    return result;
                }

                @Override
                public Account buildPartial() {
                    Account result = new Account(this);
                    if (this.bitField0_ != 0) {
                        this.buildPartial0(result);
                    }
                    this.onBuilt();
                    return result;
                }

                /**
                 * Resets both strings and clears both bits.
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
                public c1.a clear_2() {
                    return clear();
                }

                @Override
                public f1.a clear_3() {
                    return clear();
                }

                /**
                 * -3 clears only bit 2, so an account with both bits set (3) keeps bit 1. The guid
                 * falls back to the default instance's value.
                 */
                public Builder clearGuid() {
                    this.guid_ = Account.getDefaultInstance().getGuid();
                    this.bitField0_ &= -3;
                    this.onChanged();
                    return this;
                }

                public Builder clearName() {
                    this.name_ = Account.getDefaultInstance().getName();
                    this.bitField0_ &= -2;
                    this.onChanged();
                    return this;
                }

                @Override
                public Account getDefaultInstanceForType() {
                    return Account.getDefaultInstance();
                }

                @Override
                public f1 getDefaultInstanceForType_2() {
                    return getDefaultInstanceForType();
                }

                @Override
                public q.b_2 getDescriptorForType() {
                    return NavigationOuterClass.internal_static_Navigation_Account_descriptor;
                }

                @Override
                public String getGuid() {
                    Object objRef = this.guid_;
                    if (!(objRef instanceof String)) {
                        d.b.c.j byteStringRef = (d.b.c.j) objRef;
                        String ref = byteStringRef.G();
                        if (byteStringRef.u()) {
                            this.guid_ = ref;
                        }
                        return ref;
                    }
                    return (String) objRef;
                }

                @Override
                public d.b.c.j getGuidBytes() {
                    Object obj = this.guid_;
                    if (obj instanceof String) {
                        d.b.c.j bytes = d.b.c.j.r((String) obj);
                        this.guid_ = bytes;
                        return bytes;
                    }
                    return (d.b.c.j) obj;
                }

                @Override
                public String getName() {
                    Object objRef = this.name_;
                    if (!(objRef instanceof String)) {
                        d.b.c.j byteStringRef = (d.b.c.j) objRef;
                        String ref = byteStringRef.G();
                        if (byteStringRef.u()) {
                            this.name_ = ref;
                        }
                        return ref;
                    }
                    return (String) objRef;
                }

                @Override
                public d.b.c.j getNameBytes() {
                    Object obj = this.name_;
                    if (obj instanceof String) {
                        d.b.c.j bytes = d.b.c.j.r((String) obj);
                        this.name_ = bytes;
                        return bytes;
                    }
                    return (d.b.c.j) obj;
                }

                @Override
                public boolean hasGuid() {
                    return (this.bitField0_ & 2) != 0;
                }

                @Override
                public boolean hasName() {
                    return (this.bitField0_ & 1) != 0;
                }

                @Override
                protected i0.f_2 internalGetFieldAccessorTable() {
                    return NavigationOuterClass.internal_static_Navigation_Account_fieldAccessorTable.d(Account.class,
                            Builder.class);
                }

                /**
                 * Returns hasGuid only after the name check passes, which amounts to requiring
                 * both bits.
                 */
                @Override
                public final boolean isInitialized() {
                    if (!this.hasName()) {
                        return false;
                    } else {
                        return this.hasGuid();
                    }
                }

                /**
                 * Copies other's stored name and guid objects where present, so a byte form stays
                 * a byte form, and then merges the unknown fields. The default instance returns at
                 * once.
                 */
                public Builder mergeFrom(Account other) {
                    if (other == Account.getDefaultInstance()) {
                        return this;
                    }
                    if (other.hasName()) {
                        this.name_ = other.name_;
                        this.bitField0_ |= 1;
                        this.onChanged();
                    }
                    if (other.hasGuid()) {
                        this.guid_ = other.guid_;
                        this.bitField0_ |= 2;
                        this.onChanged();
                    }
                    this.mergeUnknownFields(other.getUnknownFields());
                    this.onChanged();
                    return this;
                }

                @Override
                public Builder mergeFrom(c1 other) {
                    if (other instanceof Account) {
                        return this.mergeFrom((Account) other);
                    }
                    super.mergeFrom(other);
                    return this;
                }

                /**
                 * Tag 10 reads field 1 (name) and tag 18 reads field 2 (guid). A repeated tag
                 * overwrites the earlier value, and any other tag goes to parseUnknownField.
                 */
                @Override
                public Builder mergeFrom_2(k input, x extensionRegistry) {
                    try {
                        Objects.requireNonNull(extensionRegistry);
                        int done = 0;
                        while (done == 0) {
                            try {
                                try {
                                    if (false) {
                                        throw (l0) null;
                                    }
                                    int tag = input.K();
                                    if (tag != 0) {
                                        if (tag == 10) {
                                            this.name_ = input.r();
                                            this.bitField0_ |= 1;
                                            continue;
                                        }
                                        if (tag == 18) {
                                            this.guid_ = input.r();
                                            this.bitField0_ |= 2;
                                            continue;
                                        }
                                        if (super.parseUnknownField(input, extensionRegistry, tag)) {
                                            continue;
                                        }
                                    }
                                    done = 1;
                                } catch (l0 ex) {
                                    throw ex.o();
                                }
                            } catch (Throwable ex) {
                                this.onChanged();
                                throw ex;
                            }
                        }
                        this.onChanged();
                        return this;
                    } catch (Throwable undeclared$) {
                        throw rethrow$(undeclared$);
                    }
                }

                @Override
                public c1.a mergeFrom_13(k input, x extensionRegistry) {
                    return mergeFrom_2(input, extensionRegistry);
                }

                @Override
                public f1.a mergeFrom(k input, x extensionRegistry) {
                    return mergeFrom_2(input, extensionRegistry);
                }

                @Override
                public final Builder mergeUnknownFields(o2 unknownFields) {
                    return super.mergeUnknownFields(unknownFields);
                }

                @Override
                public c1.a mergeUnknownFields_2(o2 unknownFields) {
                    return mergeUnknownFields(unknownFields);
                }

                /**
                 * Null is rejected before anything changes. An empty guid still sets bit 2 and
                 * passes isInitialized.
                 */
                public Builder setGuid(String value) {
                    Objects.requireNonNull(value);
                    this.guid_ = value;
                    this.bitField0_ |= 2;
                    this.onChanged();
                    return this;
                }

                public Builder setGuidBytes(d.b.c.j value) {
                    Objects.requireNonNull(value);
                    this.guid_ = value;
                    this.bitField0_ |= 2;
                    this.onChanged();
                    return this;
                }

                public Builder setName(String value) {
                    Objects.requireNonNull(value);
                    this.name_ = value;
                    this.bitField0_ |= 1;
                    this.onChanged();
                    return this;
                }

                public Builder setNameBytes(d.b.c.j value) {
                    Objects.requireNonNull(value);
                    this.name_ = value;
                    this.bitField0_ |= 1;
                    this.onChanged();
                    return this;
                }

                @Override
                public final Builder setUnknownFields(o2 unknownFields) {
                    return super.setUnknownFields(unknownFields);
                }

                private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            }
        }

        /**
         * Read-only view shared by Account and Account.Builder. Navigation's getAccountOrBuilder
         * returns this type, so that getter can return either a built account or the result of the
         * field builder's g().
         */
        public interface AccountOrBuilder extends i1 {
            List<String> findInitializationErrors();

            @Override
            Map<q.g_2, Object> getAllFields();

            @Override
            c1 getDefaultInstanceForType();

            @Override
            f1 getDefaultInstanceForType_2();

            @Override
            q.b_2 getDescriptorForType();

            @Override
            Object getField(q.g_2 field);

            String getGuid();

            d.b.c.j getGuidBytes();

            String getInitializationErrorString();

            String getName();

            d.b.c.j getNameBytes();

            q.g_2 getOneofFieldDescriptor(q.l oneof);

            Object getRepeatedField(q.g_2 field, int index);

            int getRepeatedFieldCount(q.g_2 field);

            @Override
            o2 getUnknownFields();

            @Override
            boolean hasField(q.g_2 field);

            boolean hasGuid();

            boolean hasName();

            boolean hasOneof(q.l oneof);

            @Override
            boolean isInitialized();
        }
    }

    /**
     * Common read API of Navigation and Navigation.Builder. The nested OrBuilder getters can
     * return a built message or, on a builder, the result of its field builder's g(), so callers
     * that only read need not build first.
     */
    public interface NavigationOrBuilder extends i1 {
        /**
         * Neither Navigation nor its Builder declares a body for this method, so both inherit it
         * from their superclasses.
         */
        List<String> findInitializationErrors();

        /**
         * Both implementations in this class return Account.getDefaultInstance() instead of null
         * when the field is unset.
         */
        Navigation.Account getAccount();

        Navigation.AccountOrBuilder getAccountOrBuilder();

        @Override
        Map<q.g_2, Object> getAllFields();

        @Override
        c1 getDefaultInstanceForType();

        @Override
        f1 getDefaultInstanceForType_2();

        @Override
        q.b_2 getDescriptorForType();

        String getDeviceId();

        d.b.c.j getDeviceIdBytes();

        Navigation.Event getEvent();

        Navigation.EventOrBuilder getEventOrBuilder();

        @Override
        Object getField(q.g_2 field);

        String getInitializationErrorString();

        q.g_2 getOneofFieldDescriptor(q.l oneof);

        Navigation.Payload getPayload();

        Navigation.PayloadOrBuilder getPayloadOrBuilder();

        Object getRepeatedField(q.g_2 field, int index);

        int getRepeatedFieldCount(q.g_2 field);

        String getSchemaVersion();

        d.b.c.j getSchemaVersionBytes();

        String getSenderAppName();

        d.b.c.j getSenderAppNameBytes();

        String getSubType();

        d.b.c.j getSubTypeBytes();

        String getType();

        d.b.c.j getTypeBytes();

        @Override
        o2 getUnknownFields();

        /**
         * Each has method reports the presence bit, while the matching getter returns a default
         * when that bit is off. Checking the has method first is therefore the only way to tell an
         * unset field from one that was set to an empty or default value.
         */
        boolean hasAccount();

        boolean hasDeviceId();

        boolean hasEvent();

        @Override
        boolean hasField(q.g_2 field);

        boolean hasOneof(q.l oneof);

        boolean hasPayload();

        boolean hasSchemaVersion();

        boolean hasSenderAppName();

        boolean hasSubType();

        boolean hasType();

        @Override
        boolean isInitialized();
    }
}
