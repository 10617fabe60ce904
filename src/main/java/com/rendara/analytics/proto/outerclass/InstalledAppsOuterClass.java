/*
 * Defines the InstalledApps message and its nested Account, Event, Payload and Payload.App
 * messages, and converts them to and from the protobuf wire format. Each message is an immutable
 * class paired with a mutable Builder. Callers fill a Builder through setters, by merging another
 * message or by merging a byte stream, then call build, which refuses a message whose required
 * fields, or the required fields of nested messages, are unset; buildPartial skips that check.
 * Each static PARSER starts a fresh Builder, feeds it tags through mergeFrom_2 and returns
 * buildPartial's result, attaching that partial message to any parse error. Field presence is kept
 * in a per-class int of bit flags, string fields hold either a String or a ByteString and convert
 * lazily, and the static block at the end builds the descriptors and reflection tables that every
 * class reads through getDescriptor and internalGetFieldAccessorTable.
 */
package com.rendara.analytics.proto.outerclass;

import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Holds no state of its own except the static descriptors at the bottom. Its static initializer
 * runs on first use of the class, and that includes the first read of any internal_static_ field
 * by the nested types, so those fields are always assigned before a nested getDescriptor returns
 * them.
 */
public  final class InstalledAppsOuterClass {
  /**
   * Private and empty, so the class works only as a namespace and cannot be instantiated from
   * outside.
   */
  private InstalledAppsOuterClass() {}
  /**
   * Adds nothing to the registry: the body is empty, so any registry passed in, including null,
   * comes back unchanged and the call cannot fail.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Accepts the full ExtensionRegistry type so callers that hold one can use the same entry point
   * as callers that hold the lite type.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    // The cast selects the ExtensionRegistryLite overload. Without it Java would resolve the call
    // to this same method, because ExtensionRegistry is the more specific type, and the method
    // would recurse until the stack overflowed.
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Read-only view shared by InstalledApps and InstalledApps.Builder, so code that only reads can
   * accept either a finished message or one still being filled. For each string field the has
   * method reports the presence bit, while the getter returns "" when the field is unset. For each
   * message field the getter returns that type's default instance instead of null.
   */
  public interface InstalledAppsOrBuilder extends
      // @@protoc_insertion_point(interface_extends:InstalledApps)
      com.google.protobuf.MessageOrBuilder {

    /**
     * <code>required string SchemaVersion = 1;</code>
     * @return Whether the schemaVersion field is set.
     */
    boolean hasSchemaVersion();
    /**
     * <code>required string SchemaVersion = 1;</code>
     * @return The schemaVersion.
     */
    java.lang.String getSchemaVersion();
    /**
     * <code>required string SchemaVersion = 1;</code>
     * @return The bytes for schemaVersion.
     */
    com.google.protobuf.ByteString
        getSchemaVersionBytes();

    /**
     * <code>required string DeviceId = 2;</code>
     * @return Whether the deviceId field is set.
     */
    boolean hasDeviceId();
    /**
     * <code>required string DeviceId = 2;</code>
     * @return The deviceId.
     */
    java.lang.String getDeviceId();
    /**
     * <code>required string DeviceId = 2;</code>
     * @return The bytes for deviceId.
     */
    com.google.protobuf.ByteString
        getDeviceIdBytes();

    /**
     * <code>required .InstalledApps.Account Account = 3;</code>
     * @return Whether the account field is set.
     */
    boolean hasAccount();
    /**
     * <code>required .InstalledApps.Account Account = 3;</code>
     * @return The account.
     */
    InstalledApps.Account getAccount();
    /**
     * <code>required .InstalledApps.Account Account = 3;</code>
     */
    InstalledApps.AccountOrBuilder getAccountOrBuilder();

    /**
     * <code>required string SenderAppName = 4;</code>
     * @return Whether the senderAppName field is set.
     */
    boolean hasSenderAppName();
    /**
     * <code>required string SenderAppName = 4;</code>
     * @return The senderAppName.
     */
    java.lang.String getSenderAppName();
    /**
     * <code>required string SenderAppName = 4;</code>
     * @return The bytes for senderAppName.
     */
    com.google.protobuf.ByteString
        getSenderAppNameBytes();

    /**
     * <code>required string Type = 5;</code>
     * @return Whether the type field is set.
     */
    boolean hasType();
    /**
     * <code>required string Type = 5;</code>
     * @return The type.
     */
    java.lang.String getType();
    /**
     * <code>required string Type = 5;</code>
     * @return The bytes for type.
     */
    com.google.protobuf.ByteString
        getTypeBytes();

    /**
     * <code>optional string SubType = 6;</code>
     * @return Whether the subType field is set.
     */
    boolean hasSubType();
    /**
     * <code>optional string SubType = 6;</code>
     * @return The subType.
     */
    java.lang.String getSubType();
    /**
     * <code>optional string SubType = 6;</code>
     * @return The bytes for subType.
     */
    com.google.protobuf.ByteString
        getSubTypeBytes();

    /**
     * <code>required .InstalledApps.Event Event = 7;</code>
     * @return Whether the event field is set.
     */
    boolean hasEvent();
    /**
     * <code>required .InstalledApps.Event Event = 7;</code>
     * @return The event.
     */
    InstalledApps.Event getEvent();
    /**
     * <code>required .InstalledApps.Event Event = 7;</code>
     */
    InstalledApps.EventOrBuilder getEventOrBuilder();

    /**
     * <code>required .InstalledApps.Payload Payload = 8;</code>
     * @return Whether the payload field is set.
     */
    boolean hasPayload();
    /**
     * <code>required .InstalledApps.Payload Payload = 8;</code>
     * @return The payload.
     */
    InstalledApps.Payload getPayload();
    /**
     * <code>required .InstalledApps.Payload Payload = 8;</code>
     */
    InstalledApps.PayloadOrBuilder getPayloadOrBuilder();

    /**
     * These members repeat ones that MessageOrBuilder already declares, so the library base
     * classes of the message and the builder satisfy them with no extra code here.
     */
    java.util.List<java.lang.String> findInitializationErrors();

    @Override
    java.util.Map<com.google.protobuf.Descriptors.FieldDescriptor, java.lang.Object> getAllFields();

    @Override
    com.google.protobuf.Message getDefaultInstanceForType();
    /**
     * Not part of the library interface. InstalledApps and its Builder each supply it by returning
     * their own getDefaultInstanceForType, typed as MessageLite.
     */
    com.google.protobuf.MessageLite getDefaultInstanceForType_2();

    @Override
    com.google.protobuf.Descriptors.Descriptor getDescriptorForType();

    @Override
    java.lang.Object getField(com.google.protobuf.Descriptors.FieldDescriptor field);

    java.lang.String getInitializationErrorString();

    com.google.protobuf.Descriptors.FieldDescriptor getOneofFieldDescriptor(com.google.protobuf.Descriptors.OneofDescriptor oneof);

    java.lang.Object getRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, int index);

    int getRepeatedFieldCount(com.google.protobuf.Descriptors.FieldDescriptor field);

    @Override
    com.google.protobuf.UnknownFieldSet getUnknownFields();

    @Override
    boolean hasField(com.google.protobuf.Descriptors.FieldDescriptor field);

    boolean hasOneof(com.google.protobuf.Descriptors.OneofDescriptor oneof);

    /**
     * Both implementations return true only when all seven required fields are present and the
     * nested Account, Event and Payload also report themselves initialized.
     */
    @Override
    boolean isInitialized();
  }
  /**
   * Protobuf type {@code InstalledApps}
   */
  public  static final class InstalledApps extends
      com.google.protobuf.GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:InstalledApps)
      InstalledAppsOrBuilder {
  /**
   * Fixed serial version for Java object serialization of the message class.
   */
  private static final long serialVersionUID = 0L;
    // Use InstalledApps.newBuilder() to construct.
    private InstalledApps(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
      // Used only by Builder.buildPartial. The base constructor takes over the builder's unknown
      // fields, and buildPartial0 then copies the set field values and their presence bits onto
      // the new object.
      super(builder);
    }
    /**
     * Builds an empty message with no presence bits set: every string field is "" and every
     * message field stays null, which the getters turn into default instances. It serves
     * DEFAULT_INSTANCE and newInstance.
     */
    private InstalledApps() {
      schemaVersion_ = "";
      deviceId_ = "";
      senderAppName_ = "";
      type_ = "";
      subType_ = "";
    }

    /**
     * The library calls this to get a blank instance; the parameter only marks the call as
     * internal and is ignored.
     */
    @Override
    @SuppressWarnings({"unused"})
    protected java.lang.Object newInstance(
        com.google.protobuf.GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new InstalledApps();
    }

    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Returns the descriptor that the outer class's static block took from the serialized
      // schema. The same object is shared by every InstalledApps, and its hash seeds hashCode
      // below.
      return InstalledAppsOuterClass.internal_static_InstalledApps_descriptor;
    }

    @Override
    protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // The static block builds the table from field names alone. Binding those names to the
      // getters and setters of InstalledApps and Builder happens on this first call, and only
      // after that do reflective calls such as getField work.
      return InstalledAppsOuterClass.internal_static_InstalledApps_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              InstalledApps.class, Builder.class);
    }

    /**
     * Read view of Account shared by the message and its builder; Name and Guid are both required
     * strings.
     */
    public interface AccountOrBuilder extends
        // @@protoc_insertion_point(interface_extends:InstalledApps.Account)
        com.google.protobuf.MessageOrBuilder {

      /**
       * <code>required string Name = 1;</code>
       * @return Whether the name field is set.
       */
      boolean hasName();
      /**
       * <code>required string Name = 1;</code>
       * @return The name.
       */
      java.lang.String getName();
      /**
       * <code>required string Name = 1;</code>
       * @return The bytes for name.
       */
      com.google.protobuf.ByteString
          getNameBytes();

      /**
       * <code>required string Guid = 2;</code>
       * @return Whether the guid field is set.
       */
      boolean hasGuid();
      /**
       * <code>required string Guid = 2;</code>
       * @return The guid.
       */
      java.lang.String getGuid();
      /**
       * <code>required string Guid = 2;</code>
       * @return The bytes for guid.
       */
      com.google.protobuf.ByteString
          getGuidBytes();

      /**
       * Repeats members of MessageOrBuilder, as the other view interfaces do; only
       * getDefaultInstanceForType_2 needs the explicit methods found in Account and in its
       * Builder.
       */
      java.util.List<java.lang.String> findInitializationErrors();

      @Override
      java.util.Map<com.google.protobuf.Descriptors.FieldDescriptor, java.lang.Object> getAllFields();

      @Override
      com.google.protobuf.Message getDefaultInstanceForType();
      com.google.protobuf.MessageLite getDefaultInstanceForType_2();

      @Override
      com.google.protobuf.Descriptors.Descriptor getDescriptorForType();

      @Override
      java.lang.Object getField(com.google.protobuf.Descriptors.FieldDescriptor field);

      java.lang.String getInitializationErrorString();

      com.google.protobuf.Descriptors.FieldDescriptor getOneofFieldDescriptor(com.google.protobuf.Descriptors.OneofDescriptor oneof);

      java.lang.Object getRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, int index);

      int getRepeatedFieldCount(com.google.protobuf.Descriptors.FieldDescriptor field);

      @Override
      com.google.protobuf.UnknownFieldSet getUnknownFields();

      @Override
      boolean hasField(com.google.protobuf.Descriptors.FieldDescriptor field);

      boolean hasOneof(com.google.protobuf.Descriptors.OneofDescriptor oneof);

      @Override
      boolean isInitialized();
    }
    /**
     * Protobuf type {@code InstalledApps.Account}
     */
    public  static final class Account extends
        com.google.protobuf.GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:InstalledApps.Account)
        AccountOrBuilder {
    /**
     * Serial version for Java object serialization of Account.
     */
    private static final long serialVersionUID = 0L;
      // Use Account.newBuilder() to construct.
      private Account(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
        super(builder);
      }
      /**
       * Both strings start as "", so getName and getGuid on an unset Account return "" rather than
       * null; presence is tracked only in bitField0_.
       */
      private Account() {
        name_ = "";
        guid_ = "";
      }

      @Override
      @SuppressWarnings({"unused"})
      protected java.lang.Object newInstance(
          com.google.protobuf.GeneratedMessageV3.UnusedPrivateParameter unused) {
        // Gives the library a blank Account on its reflective creation path.
        return new Account();
      }

      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        // Account's descriptor is the first nested type of InstalledApps, picked by index in the
        // static block at the end.
        return InstalledAppsOuterClass.internal_static_InstalledApps_Account_descriptor;
      }

      @Override
      protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        // Binds the accessor names Name and Guid to Account and Account.Builder on the first
        // reflective use.
        return InstalledAppsOuterClass.internal_static_InstalledApps_Account_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                Account.class, Builder.class);
      }

      /**
       * Presence flags: bit 0x1 marks Name and bit 0x2 marks Guid. For example, an Account with
       * only Guid set holds 2. Only the builder's buildPartial0 writes this field.
       */
      private int bitField0_;
      /**
       * Mixed into hashCode together with the value, so the same text stored in Name and in Guid
       * gives different hashes.
       */
      public static final int NAME_FIELD_NUMBER = 1;
      /**
       * Holds either a String or the raw ByteString read from input. It is volatile so that the
       * converted form a getter caches becomes visible to other threads reading the same message.
       */
      @SuppressWarnings("serial")
      private volatile java.lang.Object name_ = "";
      /**
       * <code>required string Name = 1;</code>
       * @return Whether the name field is set.
       */
      @Override
      public boolean hasName() {
        // True once Name has been set through the builder or read from input, even when its value
        // is "".
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * <code>required string Name = 1;</code>
       * @return The name.
       */
      @Override
      public java.lang.String getName() {
        // Fast path for when the field already holds a String, as after setName or after an
        // earlier successful decode.
        java.lang.Object ref = name_;
        if (ref instanceof java.lang.String) {
          return (java.lang.String) ref;
        } else {
          com.google.protobuf.ByteString bs = 
              (com.google.protobuf.ByteString) ref;
          // Decodes the stored bytes. Invalid UTF-8 sequences are replaced during decoding, so the
          // returned String may not encode back to the original bytes.
          java.lang.String s = bs.toStringUtf8();
          // Caches the String only for valid UTF-8. With invalid bytes the field keeps the
          // ByteString, so getNameBytes and writeTo still produce the exact bytes that were read,
          // and each call to getName decodes again.
          if (bs.isValidUtf8()) {
            name_ = s;
          }
          return s;
        }
      }
      /**
       * <code>required string Name = 1;</code>
       * @return The bytes for name.
       */
      @Override
      public com.google.protobuf.ByteString
          getNameBytes() {
        // Reads the field into a local once, so a concurrent getter that swaps the cached form
        // cannot change the value between the type test and the cast.
        java.lang.Object ref = name_;
        if (ref instanceof java.lang.String) {
          // Encodes the String as UTF-8 and stores the resulting ByteString, so later byte reads
          // and serialization skip the encoding step. A later getName decodes it and caches the
          // String again.
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          name_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }

      /**
       * Guid's field number; combined with wire type 2 it gives tag 18 in the parse switch.
       */
      public static final int GUID_FIELD_NUMBER = 2;
      @SuppressWarnings("serial")
      private volatile java.lang.Object guid_ = "";
      /**
       * <code>required string Guid = 2;</code>
       * @return Whether the guid field is set.
       */
      @Override
      public boolean hasGuid() {
        // Bit 0x2 marks Guid. A value of 3 in bitField0_ means both fields are present.
        return ((bitField0_ & 0x00000002) != 0);
      }
      /**
       * <code>required string Guid = 2;</code>
       * @return The guid.
       */
      @Override
      public java.lang.String getGuid() {
        // Same two-form read as getName: a String is returned directly, and a ByteString is
        // decoded and cached only when it is valid UTF-8.
        java.lang.Object ref = guid_;
        if (ref instanceof java.lang.String) {
          return (java.lang.String) ref;
        } else {
          com.google.protobuf.ByteString bs = 
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            guid_ = s;
          }
          return s;
        }
      }
      /**
       * <code>required string Guid = 2;</code>
       * @return The bytes for guid.
       */
      @Override
      public com.google.protobuf.ByteString
          getGuidBytes() {
        // Mirrors getNameBytes for Guid: once encoded, the bytes replace the String in guid_, and
        // writeTo and getSerializedSize then use them directly.
        java.lang.Object ref = guid_;
        if (ref instanceof java.lang.String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          guid_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }

      /**
       * Cache for isInitialized: -1 means not computed yet, 0 means a required field is missing, 1
       * means complete. Caching works because the presence bits of a built message do not change
       * after buildPartial returns.
       */
      private byte memoizedIsInitialized = -1;
      @Override
      public final boolean isInitialized() {
        // Checks the cache first; either cached answer returns without looking at the fields.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // Name is required. An Account built with only setGuid("x") fails here and stores 0, so
        // build() throws UninitializedMessageException.
        if (!hasName()) {
          memoizedIsInitialized = 0;
          return false;
        }
        // Guid is also required. Reaching the end with both bits set stores 1.
        if (!hasGuid()) {
          memoizedIsInitialized = 0;
          return false;
        }
        memoizedIsInitialized = 1;
        return true;
      }

      /**
       * Writes fields in field-number order, Name then Guid, and skips any field whose bit is
       * clear. writeString accepts either stored form, String or ByteString.
       */
      @Override
      public void writeTo(com.google.protobuf.CodedOutputStream output)
                          throws java.io.IOException {
        if (((bitField0_ & 0x00000001) != 0)) {
          com.google.protobuf.GeneratedMessageV3.writeString(output, 1, name_);
        }
        if (((bitField0_ & 0x00000002) != 0)) {
          com.google.protobuf.GeneratedMessageV3.writeString(output, 2, guid_);
        }
        // Unknown fields go last: these are the tags the parse loop could not match to 10 or 18,
        // kept so that a parse and rewrite round-trips them.
        getUnknownFields().writeTo(output);
      }

      /**
       * Returns the encoded length and caches it in memoizedSize after the first call; -1 means
       * not computed yet.
       */
      @Override
      public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        // Each string costs one tag byte, a varint length and its UTF-8 bytes. For example, Name
        // "ab" and Guid "xyz" give (1+1+2)+(1+1+3) = 9 bytes, before any unknown fields.
        size = 0;
        if (((bitField0_ & 0x00000001) != 0)) {
          size += com.google.protobuf.GeneratedMessageV3.computeStringSize(1, name_);
        }
        if (((bitField0_ & 0x00000002) != 0)) {
          size += com.google.protobuf.GeneratedMessageV3.computeStringSize(2, guid_);
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
      }

      /**
       * Two Accounts are equal only when the same fields are present with equal values and their
       * unknown fields match. An unset Name and a Name explicitly set to "" compare unequal,
       * because hasName differs.
       */
      @Override
      public boolean equals(final java.lang.Object obj) {
        if (obj == this) {
         return true;
        }
        if (!(obj instanceof Account)) {
          // Any object that is not an Account falls back to the inherited comparison.
          return super.equals(obj);
        }
        Account other = (Account) obj;

        // Compares presence before values, so a value is compared only when both sides have the
        // field.
        if (hasName() != other.hasName()) return false;
        if (hasName()) {
          if (!getName()
              .equals(other.getName())) return false;
        }
        if (hasGuid() != other.hasGuid()) return false;
        if (hasGuid()) {
          if (!getGuid()
              .equals(other.getGuid())) return false;
        }
        // Unknown fields take part in the comparison, so two Accounts parsed from bytes that
        // differ only in an unrecognized field are not equal.
        if (!getUnknownFields().equals(other.getUnknownFields())) return false;
        return true;
      }

      /**
       * Computed once and cached in memoizedHashCode. A computed hash of exactly 0 cannot be told
       * apart from "not computed", so in that case the hash is recomputed on every call.
       */
      @Override
      public int hashCode() {
        if (memoizedHashCode != 0) {
          return memoizedHashCode;
        }
        // Starts at 41 and mixes in the descriptor hash with factor 19. For each present field it
        // multiplies by 37 and adds the field number, then multiplies by 53 and adds the value's
        // hash. Unknown fields are mixed in last with factor 29, and all arithmetic wraps on int
        // overflow. Before the descriptor hash is added the running value is 41*19 = 779.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        if (hasName()) {
          hash = (37 * hash) + NAME_FIELD_NUMBER;
          hash = (53 * hash) + getName().hashCode();
        }
        if (hasGuid()) {
          hash = (37 * hash) + GUID_FIELD_NUMBER;
          hash = (53 * hash) + getGuid().hashCode();
        }
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
      }

      /**
       * Every parseFrom overload delegates to PARSER. Each treats the whole input as one Account
       * and throws InvalidProtocolBufferException on malformed bytes or when Name or Guid is
       * missing.
       */
      public static Account parseFrom(
          java.nio.ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static Account parseFrom(
          java.nio.ByteBuffer data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static Account parseFrom(
          com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static Account parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static Account parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static Account parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      /**
       * The stream overloads go through parseWithIOException, so a failure of the underlying
       * stream reaches the caller as an IOException rather than wrapped.
       */
      public static Account parseFrom(java.io.InputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
      }
      public static Account parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      /**
       * Reads a varint length prefix first and then only that many bytes, so several Accounts can
       * be read one after another from one stream; at end of stream it returns null.
       */
      public static Account parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
      }

      public static Account parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }
      /**
       * Reads until the stream reports end of input with tag 0, so the stream must hold only this
       * Account or be limited to it.
       */
      public static Account parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
      }
      public static Account parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      @Override
      public Builder newBuilderForType() { return newBuilder(); }
      /**
       * Starts from the default instance; toBuilder recognises DEFAULT_INSTANCE and returns a
       * plain new Builder without merging.
       */
      public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
      }
      /**
       * Copies every present field of prototype into a fresh builder. A null prototype fails
       * inside mergeFrom as soon as its fields are read.
       */
      public static Builder newBuilder(Account prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }
      @Override
      public Builder toBuilder() {
        // Skips the merge for the default instance because it has no fields set. Any other
        // instance is copied field by field, and the builder shares its immutable String or
        // ByteString values.
        return this == DEFAULT_INSTANCE
            ? new Builder() : new Builder().mergeFrom(this);
      }

      /**
       * Used when this Account is edited through a parent builder; the parent reference lets
       * changes made here mark the parent as changed.
       */
      @Override
      protected Builder newBuilderForType(
          com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
      }
      /**
       * Protobuf type {@code InstalledApps.Account}
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
          // @@protoc_insertion_point(builder_implements:InstalledApps.Account)
          AccountOrBuilder {
        /**
         * Same descriptor as Account.getDescriptor, exposed on the builder type.
         */
        public static final com.google.protobuf.Descriptors.Descriptor
            getDescriptor() {
          return InstalledAppsOuterClass.internal_static_InstalledApps_Account_descriptor;
        }

        @Override
        protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
          return InstalledAppsOuterClass.internal_static_InstalledApps_Account_fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                  Account.class, Builder.class);
        }

        // Construct using com.rendara.smartpod.generated_proto.InstalledAppsOuterClass.InstalledApps.Account.newBuilder()
        private Builder() {

        }

        /**
         * Creates a builder attached to a parent; the onChanged calls in this builder then notify
         * that parent.
         */
        private Builder(
            com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
          super(parent);

        }
        /**
         * Returns the builder to the empty state. super.clear drops the unknown fields, and both
         * presence bits and both strings are reset, so build would now fail for lack of Name and
         * Guid.
         */
        @Override
        public Builder clear() {
          super.clear();
          bitField0_ = 0;
          name_ = "";
          guid_ = "";
          return this;
        }
        /**
         * Delegates to clear and returns the builder typed as Message.Builder.
         */
        public com.google.protobuf.Message.Builder clear_2() {
          return clear();
        }
        /**
         * Same as clear_2 but typed as MessageLite.Builder.
         */
        public com.google.protobuf.MessageLite.Builder clear_3() {
          return clear();
        }

        @Override
        public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
          return InstalledAppsOuterClass.internal_static_InstalledApps_Account_descriptor;
        }

        @Override
        public Account getDefaultInstanceForType() {
          // The default instance is the shared empty Account with no fields set.
          return Account.getDefaultInstance();
        }
        public com.google.protobuf.MessageLite getDefaultInstanceForType_2() {
          return getDefaultInstanceForType();
        }

        /**
         * Builds the message, then enforces the required fields. If Name or Guid is missing it
         * throws UninitializedMessageException for the partial result instead of returning it.
         */
        @Override
        public Account build() {
          Account result = buildPartial();
          if (!result.isInitialized()) {
            throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(result);
          }
          return result;
        }

        /**
         * Creates the message without checking required fields. When no bit is set, buildPartial0
         * is skipped and the result keeps the "" defaults from the private constructor.
         */
        @Override
        public Account buildPartial() {
          Account result = new Account(this);
          if (bitField0_ != 0) { buildPartial0(result); }
          // Records that the builder's current state has been built; this is the counterpart of
          // onChanged in the library's change tracking.
          onBuilt();
          return result;
        }

        /**
         * Copies only the present fields and their bits. The values are immutable String or
         * ByteString objects, so sharing the reference with the builder is enough: later setter
         * calls replace the builder's reference and do not alter the built message.
         */
        private void buildPartial0(Account result) {
          int from_bitField0_ = bitField0_;
          int to_bitField0_ = 0;
          if (((from_bitField0_ & 0x00000001) != 0)) {
            result.name_ = name_;
            to_bitField0_ |= 0x00000001;
          }
          if (((from_bitField0_ & 0x00000002) != 0)) {
            result.guid_ = guid_;
            to_bitField0_ |= 0x00000002;
          }
          // The OR keeps any bits already set on result. Since result is new, the outcome equals
          // the builder's bits, for example 3 when both fields are set.
          result.bitField0_ |= to_bitField0_;
        }

        /**
         * Uses the typed merge when other is an Account. Any other message type goes to the
         * generic reflective merge in the base class, which expects a matching descriptor.
         */
        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
          if (other instanceof Account) {
            return mergeFrom((Account)other);
          } else {
            super.mergeFrom(other);
            return this;
          }
        }

        /**
         * Fields present in other overwrite this builder's values, and absent ones leave them
         * alone. For example, a builder holding Name "a" and Guid "g", merged with an Account
         * holding only Guid "h", ends with Name "a" and Guid "h".
         */
        public Builder mergeFrom(Account other) {
          // Merging the empty default instance changes nothing, so it returns before touching
          // unknown fields or calling onChanged.
          if (other == Account.getDefaultInstance()) return this;
          if (other.hasName()) {
            // Copies the stored form as it is, String or ByteString, without decoding.
            name_ = other.name_;
            bitField0_ |= 0x00000001;
            onChanged();
          }
          if (other.hasGuid()) {
            guid_ = other.guid_;
            bitField0_ |= 0x00000002;
            onChanged();
          }
          // Unknown fields are merged rather than replaced, so those from both sides are kept.
          this.mergeUnknownFields(other.getUnknownFields());
          onChanged();
          return this;
        }

        /**
         * Not cached, because builder fields can change between calls; otherwise it applies the
         * same rule as Account.isInitialized.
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
         * Reads tags until end of input or an end-group tag, assigns Name and Guid, and keeps
         * every other tag as an unknown field. If a tag repeats, the later value overwrites the
         * earlier one. Whatever the input throws is rethrown unchecked, after onChanged has run.
         */
        public Builder mergeFrom_2(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
          try {
            // A null registry is rejected before reading; the NullPointerException passes through
            // the outer catch unchanged.
            if (extensionRegistry == null) {
              throw new java.lang.NullPointerException();
            }
            try {
              // keeps the catch below legal when the reader declares no checked exceptions
              if (false) {
                throw (com.google.protobuf.InvalidProtocolBufferException) null;
              }
              boolean done = false;
              while (!done) {
                // readTag returns 0 at end of input, which case 0 treats as the normal stop.
                int tag = input.readTag();
                switch (tag) {
                  case 0:
                    done = true;
                    break;
                  // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10.
                  case 10: {
                    // Stores the raw bytes without UTF-8 validation; getName decodes them later.
                    name_ = input.readBytes();
                    bitField0_ |= 0x00000001;
                    break;
                  } // case 10
                  // Tag 18 is field 2, length-delimited: (2 << 3) | 2 = 18.
                  case 18: {
                    guid_ = input.readBytes();
                    bitField0_ |= 0x00000002;
                    break;
                  } // case 18
                  default: {
                    // Any other tag is skipped and recorded as an unknown field, including the
                    // numbers 1 or 2 arriving with a different wire type. A false return signals
                    // an end-group tag and stops the loop.
                    if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                      done = true; // was an endgroup tag
                    }
                    break;
                  } // default:
                } // switch (tag)
              } // while (!done)
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // A parse error that wraps an IOException is rethrown as that IOException, so stream
              // failures are not reported as malformed data.
              throw e.unwrapIOException();
            } finally {
              // Runs even when parsing fails, so the partially filled builder is flagged as
              // changed and a parent builder will not reuse a stale copy.
              onChanged();
            } // finally
            return this;
          } catch (java.lang.Throwable t) {
            // Rethrows whatever was caught, checked or not, without wrapping. The method declares
            // no exceptions, so callers receive an IOException as an undeclared throw.
            throw sneakyThrow(t);
          }
        }
        /**
         * Delegates to mergeFrom_2, typed as Message.Builder.
         */
        public com.google.protobuf.Message.Builder mergeFrom_13(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
          return mergeFrom_2(input, extensionRegistry);
        }

        /**
         * The library's stream-merge entry point; it runs the same tag loop as mergeFrom_2.
         */
        @Override
        public Builder mergeFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
          return mergeFrom_2(input, extensionRegistry);
        }
        /**
         * The builder's own presence bits, laid out as in Account: 0x1 for Name and 0x2 for Guid.
         */
        private int bitField0_;

        /**
         * Starts as "" with its bit clear, which is how an unset field looks.
         */
        private java.lang.Object name_ = "";
        /**
         * <code>required string Name = 1;</code>
         * @return Whether the name field is set.
         */
        public boolean hasName() {
          return ((bitField0_ & 0x00000001) != 0);
        }
        /**
         * <code>required string Name = 1;</code>
         * @return The name.
         */
        public java.lang.String getName() {
          // Same two-form read as the message getter, but on a field that is not volatile.
          java.lang.Object ref = name_;
          if (!(ref instanceof java.lang.String)) {
            com.google.protobuf.ByteString bs =
                (com.google.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
              name_ = s;
            }
            return s;
          } else {
            return (java.lang.String) ref;
          }
        }
        /**
         * <code>required string Name = 1;</code>
         * @return The bytes for name.
         */
        public com.google.protobuf.ByteString
            getNameBytes() {
          java.lang.Object ref = name_;
          if (ref instanceof String) {
            com.google.protobuf.ByteString b = 
                com.google.protobuf.ByteString.copyFromUtf8(
                    (java.lang.String) ref);
            name_ = b;
            return b;
          } else {
            return (com.google.protobuf.ByteString) ref;
          }
        }
        /**
         * <code>required string Name = 1;</code>
         * @param value The name to set.
         * @return This builder for chaining.
         */
        public Builder setName(
            java.lang.String value) {
          // Rejects null. An empty string is accepted and still sets the bit, so hasName becomes
          // true.
          if (value == null) { throw new NullPointerException(); }
          name_ = value;
          bitField0_ |= 0x00000001;
          onChanged();
          return this;
        }
        /**
         * <code>required string Name = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearName() {
          // Restores "" from the default instance and clears bit 0x1, so the field is no longer
          // written or counted as present.
          name_ = Account.getDefaultInstance().getName();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
          return this;
        }
        /**
         * <code>required string Name = 1;</code>
         * @param value The bytes for name to set.
         * @return This builder for chaining.
         */
        public Builder setNameBytes(
            com.google.protobuf.ByteString value) {
          // Stores the bytes as given without checking UTF-8, so invalid text can be set this way
          // and is later written out unchanged.
          if (value == null) { throw new NullPointerException(); }
          name_ = value;
          bitField0_ |= 0x00000001;
          onChanged();
          return this;
        }

        /**
         * Guid's storage on the builder side: "" and absent until set or parsed.
         */
        private java.lang.Object guid_ = "";
        /**
         * <code>required string Guid = 2;</code>
         * @return Whether the guid field is set.
         */
        public boolean hasGuid() {
          return ((bitField0_ & 0x00000002) != 0);
        }
        /**
         * <code>required string Guid = 2;</code>
         * @return The guid.
         */
        public java.lang.String getGuid() {
          java.lang.Object ref = guid_;
          if (!(ref instanceof java.lang.String)) {
            com.google.protobuf.ByteString bs =
                (com.google.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
              guid_ = s;
            }
            return s;
          } else {
            return (java.lang.String) ref;
          }
        }
        /**
         * <code>required string Guid = 2;</code>
         * @return The bytes for guid.
         */
        public com.google.protobuf.ByteString
            getGuidBytes() {
          java.lang.Object ref = guid_;
          if (ref instanceof String) {
            com.google.protobuf.ByteString b = 
                com.google.protobuf.ByteString.copyFromUtf8(
                    (java.lang.String) ref);
            guid_ = b;
            return b;
          } else {
            return (com.google.protobuf.ByteString) ref;
          }
        }
        /**
         * <code>required string Guid = 2;</code>
         * @param value The guid to set.
         * @return This builder for chaining.
         */
        public Builder setGuid(
            java.lang.String value) {
          // Rejects null; any other String sets Guid and bit 0x2.
          if (value == null) { throw new NullPointerException(); }
          guid_ = value;
          bitField0_ |= 0x00000002;
          onChanged();
          return this;
        }
        /**
         * <code>required string Guid = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearGuid() {
          // Resets Guid to the default "" and drops bit 0x2, so build fails until a Guid is set
          // again.
          guid_ = Account.getDefaultInstance().getGuid();
          bitField0_ = (bitField0_ & ~0x00000002);
          onChanged();
          return this;
        }
        /**
         * <code>required string Guid = 2;</code>
         * @param value The bytes for guid to set.
         * @return This builder for chaining.
         */
        public Builder setGuidBytes(
            com.google.protobuf.ByteString value) {
          // Raw-bytes setter for Guid, with no UTF-8 check, like setNameBytes.
          if (value == null) { throw new NullPointerException(); }
          guid_ = value;
          bitField0_ |= 0x00000002;
          onChanged();
          return this;
        }
        /**
         * Replaces all unknown fields; overridden only so that it returns this Builder type.
         */
        @Override
        public final Builder setUnknownFields(
            final com.google.protobuf.UnknownFieldSet unknownFields) {
          return super.setUnknownFields(unknownFields);
        }

        /**
         * Merges the given unknown fields into those already held.
         */
        @Override
        public final Builder mergeUnknownFields(
            final com.google.protobuf.UnknownFieldSet unknownFields) {
          return super.mergeUnknownFields(unknownFields);
        }
        /**
         * Delegates to mergeUnknownFields, typed as Message.Builder.
         */
        public com.google.protobuf.Message.Builder mergeUnknownFields_2(
            final com.google.protobuf.UnknownFieldSet unknownFields) {
          return mergeUnknownFields(unknownFields);
        }

        // Rethrows any throwable without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends java.lang.Throwable> java.lang.RuntimeException sneakyThrow(
            java.lang.Throwable thrown) throws T {
          // The cast to T is erased at run time, so the original throwable is thrown unchanged,
          // while the declared return type lets callers write "throw sneakyThrow(t)" without a
          // throws clause.
          throw (T) thrown;
        }

        // @@protoc_insertion_point(builder_scope:InstalledApps.Account)
      }

      // @@protoc_insertion_point(class_scope:InstalledApps.Account)
      private static final Account DEFAULT_INSTANCE;
      static {
        // The shared empty Account, created once during class initialization by the no-argument
        // constructor.
        DEFAULT_INSTANCE = new Account();
      }

      /**
       * Returns the shared empty Account; merging it into any builder changes nothing.
       */
      public static Account getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      /**
       * Marked deprecated; parser() and getParserForType return this same instance.
       */
      @Deprecated public static final com.google.protobuf.Parser<Account>
          PARSER = new com.google.protobuf.AbstractParser<Account>() {
        @Override
        public Account parsePartialFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
          try {
            // Each parse gets a fresh builder, so no state is shared between parse calls.
            Builder builder = newBuilder();
            try {
              // keeps the catches below legal when the builder declares no checked exceptions
              if (false) {
                throw (com.google.protobuf.InvalidProtocolBufferException) null;
              }
              // Runs the builder's tag loop over the whole input; required fields are not checked
              // here.
              builder.mergeFrom_2(input, extensionRegistry);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Attaches the partial Account built from the tags read so far, so a caller can
              // inspect what was decoded before the error.
              throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (com.google.protobuf.UninitializedMessageException e) {
              // A missing required field reported as UninitializedMessageException is converted to
              // InvalidProtocolBufferException, so callers handle a single parse exception type.
              throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (java.io.IOException e) {
              // Any other IOException is wrapped the same way, with the partial message attached.
              throw new com.google.protobuf.InvalidProtocolBufferException(e)
                  .setUnfinishedMessage(builder.buildPartial());
            }
            // Returns whatever was read, even with Name or Guid unset; the library's parseFrom
            // checks required fields after this returns.
            return builder.buildPartial();
          } catch (java.lang.Throwable t) {
            throw sneakyThrow(t);
          }
        }

        // Rethrows any throwable without declaring it.
        @SuppressWarnings("unchecked")
        private <T extends java.lang.Throwable> java.lang.RuntimeException sneakyThrow(
            java.lang.Throwable thrown) throws T {
          throw (T) thrown;
        }
      };

      /**
       * Preferred accessor for the Account parser.
       */
      public static com.google.protobuf.Parser<Account> parser() {
        return PARSER;
      }

      @Override
      public com.google.protobuf.Parser<Account> getParserForType() {
        return PARSER;
      }

      @Override
      public Account getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
      }
      /**
       * MessageLite-typed alias of getDefaultInstanceForType.
       */
      public com.google.protobuf.MessageLite getDefaultInstanceForType_2() {
        return getDefaultInstanceForType();
      }

    }

    /**
     * Read view of Event shared by the message and its builder; Timestamp and Name are both
     * required strings.
     */
    public interface EventOrBuilder extends
        // @@protoc_insertion_point(interface_extends:InstalledApps.Event)
        com.google.protobuf.MessageOrBuilder {

      /**
       * <code>required string Timestamp = 1;</code>
       * @return Whether the timestamp field is set.
       */
      boolean hasTimestamp();
      /**
       * <code>required string Timestamp = 1;</code>
       * @return The timestamp.
       */
      java.lang.String getTimestamp();
      /**
       * <code>required string Timestamp = 1;</code>
       * @return The bytes for timestamp.
       */
      com.google.protobuf.ByteString
          getTimestampBytes();

      /**
       * <code>required string Name = 2;</code>
       * @return Whether the name field is set.
       */
      boolean hasName();
      /**
       * <code>required string Name = 2;</code>
       * @return The name.
       */
      java.lang.String getName();
      /**
       * <code>required string Name = 2;</code>
       * @return The bytes for name.
       */
      com.google.protobuf.ByteString
          getNameBytes();

      /**
       * Repeats members of MessageOrBuilder; Event and its Builder supply only
       * getDefaultInstanceForType_2 themselves.
       */
      java.util.List<java.lang.String> findInitializationErrors();

      @Override
      java.util.Map<com.google.protobuf.Descriptors.FieldDescriptor, java.lang.Object> getAllFields();

      @Override
      com.google.protobuf.Message getDefaultInstanceForType();
      com.google.protobuf.MessageLite getDefaultInstanceForType_2();

      @Override
      com.google.protobuf.Descriptors.Descriptor getDescriptorForType();

      @Override
      java.lang.Object getField(com.google.protobuf.Descriptors.FieldDescriptor field);

      java.lang.String getInitializationErrorString();

      com.google.protobuf.Descriptors.FieldDescriptor getOneofFieldDescriptor(com.google.protobuf.Descriptors.OneofDescriptor oneof);

      java.lang.Object getRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, int index);

      int getRepeatedFieldCount(com.google.protobuf.Descriptors.FieldDescriptor field);

      @Override
      com.google.protobuf.UnknownFieldSet getUnknownFields();

      @Override
      boolean hasField(com.google.protobuf.Descriptors.FieldDescriptor field);

      boolean hasOneof(com.google.protobuf.Descriptors.OneofDescriptor oneof);

      @Override
      boolean isInitialized();
    }
    /**
     * Protobuf type {@code InstalledApps.Event}
     */
    public  static final class Event extends
        com.google.protobuf.GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:InstalledApps.Event)
        EventOrBuilder {
    /**
     * Serial version for Java object serialization of Event.
     */
    private static final long serialVersionUID = 0L;
      // Use Event.newBuilder() to construct.
      private Event(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
        super(builder);
      }
      /**
       * Timestamp and Name start as "", so an unset Event reads as two empty strings with both
       * presence bits clear.
       */
      private Event() {
        timestamp_ = "";
        name_ = "";
      }

      @Override
      @SuppressWarnings({"unused"})
      protected java.lang.Object newInstance(
          com.google.protobuf.GeneratedMessageV3.UnusedPrivateParameter unused) {
        // Blank Event for the library's reflective creation path.
        return new Event();
      }

      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        // Event's descriptor is the second nested type of InstalledApps, index 1 in the static
        // block.
        return InstalledAppsOuterClass.internal_static_InstalledApps_Event_descriptor;
      }

      @Override
      protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        // Binds the accessor names Timestamp and Name to Event and its Builder on the first
        // reflective use.
        return InstalledAppsOuterClass.internal_static_InstalledApps_Event_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                Event.class, Builder.class);
      }

      /**
       * Presence flags: 0x1 for Timestamp and 0x2 for Name, so a complete Event holds 3.
       */
      private int bitField0_;
      /**
       * Used in hashCode; Timestamp is field 1 on the wire, tag 10.
       */
      public static final int TIMESTAMP_FIELD_NUMBER = 1;
      /**
       * Holds either a String or the bytes read from input, and is volatile so the form a getter
       * caches is published to other threads.
       */
      @SuppressWarnings("serial")
      private volatile java.lang.Object timestamp_ = "";
      /**
       * <code>required string Timestamp = 1;</code>
       * @return Whether the timestamp field is set.
       */
      @Override
      public boolean hasTimestamp() {
        // True only after Timestamp was set or parsed; its text is kept as a plain string, with no
        // date checks.
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * <code>required string Timestamp = 1;</code>
       * @return The timestamp.
       */
      @Override
      public java.lang.String getTimestamp() {
        // Returns a String directly, or decodes stored bytes and caches the result only when they
        // are valid UTF-8, so invalid input keeps its original bytes for reserialization.
        java.lang.Object ref = timestamp_;
        if (ref instanceof java.lang.String) {
          return (java.lang.String) ref;
        } else {
          com.google.protobuf.ByteString bs = 
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            timestamp_ = s;
          }
          return s;
        }
      }
      /**
       * <code>required string Timestamp = 1;</code>
       * @return The bytes for timestamp.
       */
      @Override
      public com.google.protobuf.ByteString
          getTimestampBytes() {
        // Turns a stored String into UTF-8 bytes once and keeps them for later writes.
        java.lang.Object ref = timestamp_;
        if (ref instanceof java.lang.String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          timestamp_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }

      /**
       * Name is field 2 in Event but field 1 in Account, so the two Name fields have different
       * tags (18 here, 10 there) and different hash mixes.
       */
      public static final int NAME_FIELD_NUMBER = 2;
      @SuppressWarnings("serial")
      private volatile java.lang.Object name_ = "";
      /**
       * <code>required string Name = 2;</code>
       * @return Whether the name field is set.
       */
      @Override
      public boolean hasName() {
        // Bit 0x2 belongs to Name in Event; Timestamp owns bit 0x1.
        return ((bitField0_ & 0x00000002) != 0);
      }
      /**
       * <code>required string Name = 2;</code>
       * @return The name.
       */
      @Override
      public java.lang.String getName() {
        // Same lazy conversion as getTimestamp, applied to name_.
        java.lang.Object ref = name_;
        if (ref instanceof java.lang.String) {
          return (java.lang.String) ref;
        } else {
          com.google.protobuf.ByteString bs = 
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            name_ = s;
          }
          return s;
        }
      }
      /**
       * <code>required string Name = 2;</code>
       * @return The bytes for name.
       */
      @Override
      public com.google.protobuf.ByteString
          getNameBytes() {
        // Encodes and caches the bytes for Name, which writeTo then uses without encoding again.
        java.lang.Object ref = name_;
        if (ref instanceof java.lang.String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          name_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }

      /**
       * Caches the initialization answer: -1 unknown, 0 incomplete, 1 complete.
       */
      private byte memoizedIsInitialized = -1;
      @Override
      public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // Timestamp is required; an Event carrying only a Name stores 0 and makes build throw.
        if (!hasTimestamp()) {
          memoizedIsInitialized = 0;
          return false;
        }
        // Name is required as well; both bits set leads to caching 1.
        if (!hasName()) {
          memoizedIsInitialized = 0;
          return false;
        }
        memoizedIsInitialized = 1;
        return true;
      }

      /**
       * Writes Timestamp under tag 10, then Name under tag 18, then any unknown fields; absent
       * fields produce no bytes at all.
       */
      @Override
      public void writeTo(com.google.protobuf.CodedOutputStream output)
                          throws java.io.IOException {
        if (((bitField0_ & 0x00000001) != 0)) {
          com.google.protobuf.GeneratedMessageV3.writeString(output, 1, timestamp_);
        }
        if (((bitField0_ & 0x00000002) != 0)) {
          com.google.protobuf.GeneratedMessageV3.writeString(output, 2, name_);
        }
        getUnknownFields().writeTo(output);
      }

      @Override
      public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        // Sums tag, length and bytes for each present string. For example, a 20-byte Timestamp and
        // Name "open" give (1+1+20)+(1+1+4) = 28.
        size = 0;
        if (((bitField0_ & 0x00000001) != 0)) {
          size += com.google.protobuf.GeneratedMessageV3.computeStringSize(1, timestamp_);
        }
        if (((bitField0_ & 0x00000002) != 0)) {
          size += com.google.protobuf.GeneratedMessageV3.computeStringSize(2, name_);
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
      }

      /**
       * Requires matching presence, equal values and equal unknown fields; a set empty Name
       * differs from an unset one.
       */
      @Override
      public boolean equals(final java.lang.Object obj) {
        if (obj == this) {
         return true;
        }
        if (!(obj instanceof Event)) {
          return super.equals(obj);
        }
        Event other = (Event) obj;

        // A presence mismatch ends the comparison immediately, before any string is decoded.
        if (hasTimestamp() != other.hasTimestamp()) return false;
        if (hasTimestamp()) {
          if (!getTimestamp()
              .equals(other.getTimestamp())) return false;
        }
        if (hasName() != other.hasName()) return false;
        if (hasName()) {
          if (!getName()
              .equals(other.getName())) return false;
        }
        if (!getUnknownFields().equals(other.getUnknownFields())) return false;
        return true;
      }

      /**
       * Cached after the first computation; an Event whose computed hash is 0 recomputes it on
       * every call.
       */
      @Override
      public int hashCode() {
        if (memoizedHashCode != 0) {
          return memoizedHashCode;
        }
        // Same mixing scheme as the other messages: 41, then 19 times the running value plus the
        // descriptor hash, then 37 and 53 for each present field, then 29 for the unknown fields.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        if (hasTimestamp()) {
          hash = (37 * hash) + TIMESTAMP_FIELD_NUMBER;
          hash = (53 * hash) + getTimestamp().hashCode();
        }
        if (hasName()) {
          hash = (37 * hash) + NAME_FIELD_NUMBER;
          hash = (53 * hash) + getName().hashCode();
        }
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
      }

      /**
       * Parses exactly one Event from the whole input through PARSER and throws
       * InvalidProtocolBufferException on bad bytes or missing required fields.
       */
      public static Event parseFrom(
          java.nio.ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static Event parseFrom(
          java.nio.ByteBuffer data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static Event parseFrom(
          com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static Event parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static Event parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static Event parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      /**
       * Stream variant; I/O failures surface as IOException rather than as a parse error.
       */
      public static Event parseFrom(java.io.InputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
      }
      public static Event parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      /**
       * Reads one length-prefixed Event, so a stream can carry a sequence of them; it returns null
       * at a clean end of stream.
       */
      public static Event parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
      }

      public static Event parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }
      public static Event parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
      }
      public static Event parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      /**
       * Same empty builder as the static newBuilder.
       */
      @Override
      public Builder newBuilderForType() { return newBuilder(); }
      public static Builder newBuilder() {
        // Starts from the default instance, which toBuilder turns into a plain new Builder.
        return DEFAULT_INSTANCE.toBuilder();
      }
      public static Builder newBuilder(Event prototype) {
        // Seeds a new builder with all the present fields of prototype.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }
      @Override
      public Builder toBuilder() {
        // Only a non-default Event needs its fields merged into the new builder.
        return this == DEFAULT_INSTANCE
            ? new Builder() : new Builder().mergeFrom(this);
      }

      @Override
      protected Builder newBuilderForType(
          com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
        // Builder for an Event edited inside a parent builder; its onChanged calls notify the
        // parent.
        Builder builder = new Builder(parent);
        return builder;
      }
      /**
       * Protobuf type {@code InstalledApps.Event}
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
          // @@protoc_insertion_point(builder_implements:InstalledApps.Event)
          EventOrBuilder {
        public static final com.google.protobuf.Descriptors.Descriptor
            getDescriptor() {
          // Returns the Event descriptor on the builder type.
          return InstalledAppsOuterClass.internal_static_InstalledApps_Event_descriptor;
        }

        @Override
        protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
          return InstalledAppsOuterClass.internal_static_InstalledApps_Event_fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                  Event.class, Builder.class);
        }

        // Construct using com.rendara.smartpod.generated_proto.InstalledAppsOuterClass.InstalledApps.Event.newBuilder()
        private Builder() {

        }

        /**
         * Attaches the builder to a parent so that its changes propagate upward.
         */
        private Builder(
            com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
          super(parent);

        }
        /**
         * Drops unknown fields, clears both presence bits and resets both strings to "".
         */
        @Override
        public Builder clear() {
          super.clear();
          bitField0_ = 0;
          timestamp_ = "";
          name_ = "";
          return this;
        }
        /**
         * Delegates to clear, typed as Message.Builder.
         */
        public com.google.protobuf.Message.Builder clear_2() {
          return clear();
        }
        /**
         * Delegates to clear, typed as MessageLite.Builder.
         */
        public com.google.protobuf.MessageLite.Builder clear_3() {
          return clear();
        }

        @Override
        public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
          return InstalledAppsOuterClass.internal_static_InstalledApps_Event_descriptor;
        }

        @Override
        public Event getDefaultInstanceForType() {
          // The shared empty Event.
          return Event.getDefaultInstance();
        }
        public com.google.protobuf.MessageLite getDefaultInstanceForType_2() {
          return getDefaultInstanceForType();
        }

        /**
         * Throws UninitializedMessageException when Timestamp or Name is missing; otherwise
         * returns the built Event.
         */
        @Override
        public Event build() {
          Event result = buildPartial();
          if (!result.isInitialized()) {
            throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(result);
          }
          return result;
        }

        /**
         * Builds without checks; with no bits set the result keeps the "" defaults.
         */
        @Override
        public Event buildPartial() {
          Event result = new Event(this);
          if (bitField0_ != 0) { buildPartial0(result); }
          onBuilt();
          return result;
        }

        /**
         * Copies the present strings by reference together with their bits; for example, bits 0x1
         * and 0x2 both set give result bits 3.
         */
        private void buildPartial0(Event result) {
          int from_bitField0_ = bitField0_;
          int to_bitField0_ = 0;
          if (((from_bitField0_ & 0x00000001) != 0)) {
            result.timestamp_ = timestamp_;
            to_bitField0_ |= 0x00000001;
          }
          if (((from_bitField0_ & 0x00000002) != 0)) {
            result.name_ = name_;
            to_bitField0_ |= 0x00000002;
          }
          result.bitField0_ |= to_bitField0_;
        }

        /**
         * Takes the typed path for Events and the base class's reflective merge for anything else.
         */
        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
          if (other instanceof Event) {
            return mergeFrom((Event)other);
          } else {
            super.mergeFrom(other);
            return this;
          }
        }

        /**
         * Overwrites this builder's fields with those present in other and merges unknown fields.
         * An Event holding only Name "close", merged into a builder with Timestamp t and Name
         * "open", leaves t and "close".
         */
        public Builder mergeFrom(Event other) {
          // Returns early for the empty default instance, which has nothing to merge.
          if (other == Event.getDefaultInstance()) return this;
          if (other.hasTimestamp()) {
            timestamp_ = other.timestamp_;
            bitField0_ |= 0x00000001;
            onChanged();
          }
          if (other.hasName()) {
            name_ = other.name_;
            bitField0_ |= 0x00000002;
            onChanged();
          }
          this.mergeUnknownFields(other.getUnknownFields());
          onChanged();
          return this;
        }

        /**
         * Recomputed on each call because the builder can still change.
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
         * Same tag loop as Account's: tag 10 fills Timestamp, tag 18 fills Name, and everything
         * else becomes an unknown field. A repeated tag overwrites the earlier value.
         */
        public Builder mergeFrom_2(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
          try {
            // A null registry fails before any bytes are consumed.
            if (extensionRegistry == null) {
              throw new java.lang.NullPointerException();
            }
            try {
              // keeps the catch below legal when the reader declares no checked exceptions
              if (false) {
                throw (com.google.protobuf.InvalidProtocolBufferException) null;
              }
              boolean done = false;
              while (!done) {
                // Tag 0 signals end of input.
                int tag = input.readTag();
                switch (tag) {
                  case 0:
                    done = true;
                    break;
                  // 10 = (1 << 3) | 2, the tag for length-delimited field 1, Timestamp.
                  case 10: {
                    // Raw bytes are kept; decoding waits until getTimestamp is called.
                    timestamp_ = input.readBytes();
                    bitField0_ |= 0x00000001;
                    break;
                  } // case 10
                  // 18 = (2 << 3) | 2, the tag for length-delimited field 2, Name.
                  case 18: {
                    name_ = input.readBytes();
                    bitField0_ |= 0x00000002;
                    break;
                  } // case 18
                  // Unrecognized tags are preserved as unknown fields; an end-group tag stops the
                  // loop.
                  default: {
                    if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                      done = true; // was an endgroup tag
                    }
                    break;
                  } // default:
                } // switch (tag)
              } // while (!done)
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Restores an underlying IOException as the thrown exception.
              throw e.unwrapIOException();
            } finally {
              // Marks the builder as changed even after a failure, so a parent does not hold on to
              // stale state.
              onChanged();
            } // finally
            return this;
          } catch (java.lang.Throwable t) {
            // Rethrows the caught throwable unchanged, without declaring it.
            throw sneakyThrow(t);
          }
        }
        /**
         * Delegates to mergeFrom_2, typed as Message.Builder.
         */
        public com.google.protobuf.Message.Builder mergeFrom_13(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
          return mergeFrom_2(input, extensionRegistry);
        }

        /**
         * The library's stream-merge entry, backed by mergeFrom_2.
         */
        @Override
        public Builder mergeFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
          return mergeFrom_2(input, extensionRegistry);
        }
        /**
         * 0x1 for Timestamp and 0x2 for Name, matching the message's layout so that buildPartial0
         * can copy bits one for one.
         */
        private int bitField0_;

        /**
         * Timestamp on the builder side, "" until set or parsed.
         */
        private java.lang.Object timestamp_ = "";
        /**
         * <code>required string Timestamp = 1;</code>
         * @return Whether the timestamp field is set.
         */
        public boolean hasTimestamp() {
          return ((bitField0_ & 0x00000001) != 0);
        }
        /**
         * <code>required string Timestamp = 1;</code>
         * @return The timestamp.
         */
        public java.lang.String getTimestamp() {
          // Decodes stored bytes to a String and caches it only when the bytes are valid UTF-8.
          java.lang.Object ref = timestamp_;
          if (!(ref instanceof java.lang.String)) {
            com.google.protobuf.ByteString bs =
                (com.google.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
              timestamp_ = s;
            }
            return s;
          } else {
            return (java.lang.String) ref;
          }
        }
        /**
         * <code>required string Timestamp = 1;</code>
         * @return The bytes for timestamp.
         */
        public com.google.protobuf.ByteString
            getTimestampBytes() {
          // Encodes a stored String to bytes once and keeps them.
          java.lang.Object ref = timestamp_;
          if (ref instanceof String) {
            com.google.protobuf.ByteString b = 
                com.google.protobuf.ByteString.copyFromUtf8(
                    (java.lang.String) ref);
            timestamp_ = b;
            return b;
          } else {
            return (com.google.protobuf.ByteString) ref;
          }
        }
        /**
         * <code>required string Timestamp = 1;</code>
         * @param value The timestamp to set.
         * @return This builder for chaining.
         */
        public Builder setTimestamp(
            java.lang.String value) {
          // Rejects null; any other text, including "", marks Timestamp present.
          if (value == null) { throw new NullPointerException(); }
          timestamp_ = value;
          bitField0_ |= 0x00000001;
          onChanged();
          return this;
        }
        /**
         * <code>required string Timestamp = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearTimestamp() {
          // Resets Timestamp to "" and drops bit 0x1.
          timestamp_ = Event.getDefaultInstance().getTimestamp();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
          return this;
        }
        /**
         * <code>required string Timestamp = 1;</code>
         * @param value The bytes for timestamp to set.
         * @return This builder for chaining.
         */
        public Builder setTimestampBytes(
            com.google.protobuf.ByteString value) {
          // Stores the bytes without a UTF-8 check and marks the field present.
          if (value == null) { throw new NullPointerException(); }
          timestamp_ = value;
          bitField0_ |= 0x00000001;
          onChanged();
          return this;
        }

        /**
         * Name on the builder side, "" until set or parsed.
         */
        private java.lang.Object name_ = "";
        /**
         * <code>required string Name = 2;</code>
         * @return Whether the name field is set.
         */
        public boolean hasName() {
          return ((bitField0_ & 0x00000002) != 0);
        }
        /**
         * <code>required string Name = 2;</code>
         * @return The name.
         */
        public java.lang.String getName() {
          // Same lazy decode-and-cache as getTimestamp.
          java.lang.Object ref = name_;
          if (!(ref instanceof java.lang.String)) {
            com.google.protobuf.ByteString bs =
                (com.google.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
              name_ = s;
            }
            return s;
          } else {
            return (java.lang.String) ref;
          }
        }
        /**
         * <code>required string Name = 2;</code>
         * @return The bytes for name.
         */
        public com.google.protobuf.ByteString
            getNameBytes() {
          // Same lazy encode-and-cache as getTimestampBytes.
          java.lang.Object ref = name_;
          if (ref instanceof String) {
            com.google.protobuf.ByteString b = 
                com.google.protobuf.ByteString.copyFromUtf8(
                    (java.lang.String) ref);
            name_ = b;
            return b;
          } else {
            return (com.google.protobuf.ByteString) ref;
          }
        }
        /**
         * <code>required string Name = 2;</code>
         * @param value The name to set.
         * @return This builder for chaining.
         */
        public Builder setName(
            java.lang.String value) {
          // Rejects null and marks Name present with bit 0x2.
          if (value == null) { throw new NullPointerException(); }
          name_ = value;
          bitField0_ |= 0x00000002;
          onChanged();
          return this;
        }
        /**
         * <code>required string Name = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearName() {
          // Clears Name back to "" and drops its bit, so build fails until it is set again.
          name_ = Event.getDefaultInstance().getName();
          bitField0_ = (bitField0_ & ~0x00000002);
          onChanged();
          return this;
        }
        /**
         * <code>required string Name = 2;</code>
         * @param value The bytes for name to set.
         * @return This builder for chaining.
         */
        public Builder setNameBytes(
            com.google.protobuf.ByteString value) {
          // Sets Name from raw bytes without validation.
          if (value == null) { throw new NullPointerException(); }
          name_ = value;
          bitField0_ |= 0x00000002;
          onChanged();
          return this;
        }
        /**
         * Replaces the unknown fields; overridden only to keep the Builder return type.
         */
        @Override
        public final Builder setUnknownFields(
            final com.google.protobuf.UnknownFieldSet unknownFields) {
          return super.setUnknownFields(unknownFields);
        }

        /**
         * Adds to the existing unknown fields rather than replacing them.
         */
        @Override
        public final Builder mergeUnknownFields(
            final com.google.protobuf.UnknownFieldSet unknownFields) {
          return super.mergeUnknownFields(unknownFields);
        }
        /**
         * Delegates to mergeUnknownFields, typed as Message.Builder.
         */
        public com.google.protobuf.Message.Builder mergeUnknownFields_2(
            final com.google.protobuf.UnknownFieldSet unknownFields) {
          return mergeUnknownFields(unknownFields);
        }

        // Rethrows any throwable without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends java.lang.Throwable> java.lang.RuntimeException sneakyThrow(
            java.lang.Throwable thrown) throws T {
          // The erased cast lets any throwable escape a method that declares none.
          throw (T) thrown;
        }

        // @@protoc_insertion_point(builder_scope:InstalledApps.Event)
      }

      // @@protoc_insertion_point(class_scope:InstalledApps.Event)
      private static final Event DEFAULT_INSTANCE;
      static {
        // Created once during class initialization; every unset Event field of an InstalledApps
        // reads as this instance.
        DEFAULT_INSTANCE = new Event();
      }

      /**
       * The shared empty Event returned for unset Event fields.
       */
      public static Event getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      /**
       * Marked deprecated; parser() returns the same object.
       */
      @Deprecated public static final com.google.protobuf.Parser<Event>
          PARSER = new com.google.protobuf.AbstractParser<Event>() {
        @Override
        public Event parsePartialFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
          try {
            // A fresh builder per call, so no state is shared between parses.
            Builder builder = newBuilder();
            try {
              // keeps the catches below legal when the builder declares no checked exceptions
              if (false) {
                throw (com.google.protobuf.InvalidProtocolBufferException) null;
              }
              // Fills the builder from the input; required fields are checked later by the caller,
              // not here.
              builder.mergeFrom_2(input, extensionRegistry);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Keeps the decoded prefix as the unfinished message on the thrown exception.
              throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (com.google.protobuf.UninitializedMessageException e) {
              // Turns an uninitialized-message error into the parse exception type, keeping the
              // partial Event.
              throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (java.io.IOException e) {
              // Wraps other I/O errors the same way, with the partial Event attached.
              throw new com.google.protobuf.InvalidProtocolBufferException(e)
                  .setUnfinishedMessage(builder.buildPartial());
            }
            // Returns the Event even if Timestamp or Name is missing; parseFrom then rejects it.
            return builder.buildPartial();
          } catch (java.lang.Throwable t) {
            throw sneakyThrow(t);
          }
        }

        // Rethrows any throwable without declaring it.
        @SuppressWarnings("unchecked")
        private <T extends java.lang.Throwable> java.lang.RuntimeException sneakyThrow(
            java.lang.Throwable thrown) throws T {
          throw (T) thrown;
        }
      };

      /**
       * Preferred accessor for Event's parser.
       */
      public static com.google.protobuf.Parser<Event> parser() {
        return PARSER;
      }

      @Override
      public com.google.protobuf.Parser<Event> getParserForType() {
        return PARSER;
      }

      @Override
      public Event getDefaultInstanceForType() {
        // The shared empty Event.
        return DEFAULT_INSTANCE;
      }
      /**
       * MessageLite-typed alias of getDefaultInstanceForType.
       */
      public com.google.protobuf.MessageLite getDefaultInstanceForType_2() {
        return getDefaultInstanceForType();
      }

    }

    /**
     * Read view of Payload shared by the message and its builder: a required SchemaVersion string
     * plus two ordered lists of App, MlApps and OtherApps. The lists have no presence bit; an
     * empty list is simply absent on the wire.
     */
    public interface PayloadOrBuilder extends
        // @@protoc_insertion_point(interface_extends:InstalledApps.Payload)
        com.google.protobuf.MessageOrBuilder {

      /**
       * <code>required string SchemaVersion = 1;</code>
       * @return Whether the schemaVersion field is set.
       */
      boolean hasSchemaVersion();
      /**
       * <code>required string SchemaVersion = 1;</code>
       * @return The schemaVersion.
       */
      java.lang.String getSchemaVersion();
      /**
       * <code>required string SchemaVersion = 1;</code>
       * @return The bytes for schemaVersion.
       */
      com.google.protobuf.ByteString
          getSchemaVersionBytes();

      /**
       * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
       */
      java.util.List<InstalledApps.Payload.App> 
          getMlAppsList();
      /**
       * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
       */
      InstalledApps.Payload.App getMlApps(int index);
      /**
       * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
       */
      int getMlAppsCount();
      /**
       * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
       */
      java.util.List<? extends InstalledApps.Payload.AppOrBuilder> 
          getMlAppsOrBuilderList();
      /**
       * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
       */
      InstalledApps.Payload.AppOrBuilder getMlAppsOrBuilder(
          int index);

      /**
       * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
       */
      java.util.List<InstalledApps.Payload.App> 
          getOtherAppsList();
      /**
       * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
       */
      InstalledApps.Payload.App getOtherApps(int index);
      /**
       * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
       */
      int getOtherAppsCount();
      /**
       * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
       */
      java.util.List<? extends InstalledApps.Payload.AppOrBuilder> 
          getOtherAppsOrBuilderList();
      /**
       * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
       */
      InstalledApps.Payload.AppOrBuilder getOtherAppsOrBuilder(
          int index);

      /**
       * Repeats members of MessageOrBuilder; Payload and its Builder add only
       * getDefaultInstanceForType_2.
       */
      java.util.List<java.lang.String> findInitializationErrors();

      @Override
      java.util.Map<com.google.protobuf.Descriptors.FieldDescriptor, java.lang.Object> getAllFields();

      @Override
      com.google.protobuf.Message getDefaultInstanceForType();
      com.google.protobuf.MessageLite getDefaultInstanceForType_2();

      @Override
      com.google.protobuf.Descriptors.Descriptor getDescriptorForType();

      @Override
      java.lang.Object getField(com.google.protobuf.Descriptors.FieldDescriptor field);

      java.lang.String getInitializationErrorString();

      com.google.protobuf.Descriptors.FieldDescriptor getOneofFieldDescriptor(com.google.protobuf.Descriptors.OneofDescriptor oneof);

      java.lang.Object getRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, int index);

      int getRepeatedFieldCount(com.google.protobuf.Descriptors.FieldDescriptor field);

      @Override
      com.google.protobuf.UnknownFieldSet getUnknownFields();

      @Override
      boolean hasField(com.google.protobuf.Descriptors.FieldDescriptor field);

      boolean hasOneof(com.google.protobuf.Descriptors.OneofDescriptor oneof);

      @Override
      boolean isInitialized();
    }
    /**
     * Protobuf type {@code InstalledApps.Payload}
     */
    public  static final class Payload extends
        com.google.protobuf.GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:InstalledApps.Payload)
        PayloadOrBuilder {
    /**
     * Serial version for Java object serialization of Payload.
     */
    private static final long serialVersionUID = 0L;
      // Use Payload.newBuilder() to construct.
      private Payload(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
        super(builder);
      }
      /**
       * SchemaVersion starts as "" and both lists as the shared immutable empty list, so
       * getMlAppsCount on an empty Payload returns 0 and never hits a null.
       */
      private Payload() {
        schemaVersion_ = "";
        mlApps_ = java.util.Collections.emptyList();
        otherApps_ = java.util.Collections.emptyList();
      }

      @Override
      @SuppressWarnings({"unused"})
      protected java.lang.Object newInstance(
          com.google.protobuf.GeneratedMessageV3.UnusedPrivateParameter unused) {
        // Blank Payload for the library's reflective creation path.
        return new Payload();
      }

      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        // Payload's descriptor is the third nested type of InstalledApps, index 2 in the static
        // block.
        return InstalledAppsOuterClass.internal_static_InstalledApps_Payload_descriptor;
      }

      @Override
      protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        // Binds the accessor names SchemaVersion, MlApps and OtherApps on the first reflective
        // use.
        return InstalledAppsOuterClass.internal_static_InstalledApps_Payload_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                Payload.class, Builder.class);
      }

      /**
       * Read view of App: AppName is required, while AppVersion and LastUsed are optional strings.
       */
      public interface AppOrBuilder extends
          // @@protoc_insertion_point(interface_extends:InstalledApps.Payload.App)
          com.google.protobuf.MessageOrBuilder {

        /**
         * <code>required string AppName = 1;</code>
         * @return Whether the appName field is set.
         */
        boolean hasAppName();
        /**
         * <code>required string AppName = 1;</code>
         * @return The appName.
         */
        java.lang.String getAppName();
        /**
         * <code>required string AppName = 1;</code>
         * @return The bytes for appName.
         */
        com.google.protobuf.ByteString
            getAppNameBytes();

        /**
         * <code>optional string AppVersion = 2;</code>
         * @return Whether the appVersion field is set.
         */
        boolean hasAppVersion();
        /**
         * <code>optional string AppVersion = 2;</code>
         * @return The appVersion.
         */
        java.lang.String getAppVersion();
        /**
         * <code>optional string AppVersion = 2;</code>
         * @return The bytes for appVersion.
         */
        com.google.protobuf.ByteString
            getAppVersionBytes();

        /**
         * <code>optional string LastUsed = 3;</code>
         * @return Whether the lastUsed field is set.
         */
        boolean hasLastUsed();
        /**
         * <code>optional string LastUsed = 3;</code>
         * @return The lastUsed.
         */
        java.lang.String getLastUsed();
        /**
         * <code>optional string LastUsed = 3;</code>
         * @return The bytes for lastUsed.
         */
        com.google.protobuf.ByteString
            getLastUsedBytes();

        /**
         * Repeats members of MessageOrBuilder; only getDefaultInstanceForType_2 needs explicit
         * code in App and its Builder.
         */
        java.util.List<java.lang.String> findInitializationErrors();

        @Override
        java.util.Map<com.google.protobuf.Descriptors.FieldDescriptor, java.lang.Object> getAllFields();

        @Override
        com.google.protobuf.Message getDefaultInstanceForType();
        com.google.protobuf.MessageLite getDefaultInstanceForType_2();

        @Override
        com.google.protobuf.Descriptors.Descriptor getDescriptorForType();

        @Override
        java.lang.Object getField(com.google.protobuf.Descriptors.FieldDescriptor field);

        java.lang.String getInitializationErrorString();

        com.google.protobuf.Descriptors.FieldDescriptor getOneofFieldDescriptor(com.google.protobuf.Descriptors.OneofDescriptor oneof);

        java.lang.Object getRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, int index);

        int getRepeatedFieldCount(com.google.protobuf.Descriptors.FieldDescriptor field);

        @Override
        com.google.protobuf.UnknownFieldSet getUnknownFields();

        @Override
        boolean hasField(com.google.protobuf.Descriptors.FieldDescriptor field);

        boolean hasOneof(com.google.protobuf.Descriptors.OneofDescriptor oneof);

        @Override
        boolean isInitialized();
      }
      /**
       * Protobuf type {@code InstalledApps.Payload.App}
       */
      public  static final class App extends
          com.google.protobuf.GeneratedMessageV3 implements
          // @@protoc_insertion_point(message_implements:InstalledApps.Payload.App)
          AppOrBuilder {
      /**
       * Serial version for Java object serialization of App.
       */
      private static final long serialVersionUID = 0L;
        // Use App.newBuilder() to construct.
        private App(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
          super(builder);
        }
        /**
         * All three strings start as "", so unset optional fields read as empty strings with their
         * bits clear.
         */
        private App() {
          appName_ = "";
          appVersion_ = "";
          lastUsed_ = "";
        }

        @Override
        @SuppressWarnings({"unused"})
        protected java.lang.Object newInstance(
            com.google.protobuf.GeneratedMessageV3.UnusedPrivateParameter unused) {
          // Blank App for the library's reflective creation path.
          return new App();
        }

        public static final com.google.protobuf.Descriptors.Descriptor
            getDescriptor() {
          // App's descriptor is the only nested type taken from Payload, index 0 in the static
          // block.
          return InstalledAppsOuterClass.internal_static_InstalledApps_Payload_App_descriptor;
        }

        @Override
        protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
          // Binds the accessor names AppName, AppVersion and LastUsed on the first reflective use.
          return InstalledAppsOuterClass.internal_static_InstalledApps_Payload_App_fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                  App.class, Builder.class);
        }

        /**
         * Presence flags: 0x1 for AppName, 0x2 for AppVersion and 0x4 for LastUsed. For example,
         * an App with a name and a last-used value but no version holds 5.
         */
        private int bitField0_;
        /**
         * Used in hashCode; AppName is field 1, tag 10 on the wire.
         */
        public static final int APPNAME_FIELD_NUMBER = 1;
        /**
         * Holds either a String or the raw bytes, and is volatile so a cached conversion is
         * visible across threads.
         */
        @SuppressWarnings("serial")
        private volatile java.lang.Object appName_ = "";
        /**
         * <code>required string AppName = 1;</code>
         * @return Whether the appName field is set.
         */
        @Override
        public boolean hasAppName() {
          // True once AppName has been set or parsed.
          return ((bitField0_ & 0x00000001) != 0);
        }
        /**
         * <code>required string AppName = 1;</code>
         * @return The appName.
         */
        @Override
        public java.lang.String getAppName() {
          // Returns a stored String, or decodes bytes and caches the String only when they are
          // valid UTF-8.
          java.lang.Object ref = appName_;
          if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
          } else {
            com.google.protobuf.ByteString bs = 
                (com.google.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
              appName_ = s;
            }
            return s;
          }
        }
        /**
         * <code>required string AppName = 1;</code>
         * @return The bytes for appName.
         */
        @Override
        public com.google.protobuf.ByteString
            getAppNameBytes() {
          // Caches the UTF-8 encoding of a stored String for reuse by writeTo and
          // getSerializedSize.
          java.lang.Object ref = appName_;
          if (ref instanceof java.lang.String) {
            com.google.protobuf.ByteString b = 
                com.google.protobuf.ByteString.copyFromUtf8(
                    (java.lang.String) ref);
            appName_ = b;
            return b;
          } else {
            return (com.google.protobuf.ByteString) ref;
          }
        }

        /**
         * AppVersion is field 2, tag 18.
         */
        public static final int APPVERSION_FIELD_NUMBER = 2;
        @SuppressWarnings("serial")
        private volatile java.lang.Object appVersion_ = "";
        /**
         * <code>optional string AppVersion = 2;</code>
         * @return Whether the appVersion field is set.
         */
        @Override
        public boolean hasAppVersion() {
          // Bit 0x2 distinguishes "no version given" from a version set to "".
          return ((bitField0_ & 0x00000002) != 0);
        }
        /**
         * <code>optional string AppVersion = 2;</code>
         * @return The appVersion.
         */
        @Override
        public java.lang.String getAppVersion() {
          // Lazy decode of AppVersion, with the same caching rule as getAppName.
          java.lang.Object ref = appVersion_;
          if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
          } else {
            com.google.protobuf.ByteString bs = 
                (com.google.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
              appVersion_ = s;
            }
            return s;
          }
        }
        /**
         * <code>optional string AppVersion = 2;</code>
         * @return The bytes for appVersion.
         */
        @Override
        public com.google.protobuf.ByteString
            getAppVersionBytes() {
          // Lazy encode of AppVersion, with the bytes kept for later writes.
          java.lang.Object ref = appVersion_;
          if (ref instanceof java.lang.String) {
            com.google.protobuf.ByteString b = 
                com.google.protobuf.ByteString.copyFromUtf8(
                    (java.lang.String) ref);
            appVersion_ = b;
            return b;
          } else {
            return (com.google.protobuf.ByteString) ref;
          }
        }

        /**
         * LastUsed is field 3, tag 26.
         */
        public static final int LASTUSED_FIELD_NUMBER = 3;
        @SuppressWarnings("serial")
        private volatile java.lang.Object lastUsed_ = "";
        /**
         * <code>optional string LastUsed = 3;</code>
         * @return Whether the lastUsed field is set.
         */
        @Override
        public boolean hasLastUsed() {
          // Bit 0x4; an App whose LastUsed was never set writes no bytes for it.
          return ((bitField0_ & 0x00000004) != 0);
        }
        /**
         * <code>optional string LastUsed = 3;</code>
         * @return The lastUsed.
         */
        @Override
        public java.lang.String getLastUsed() {
          // Lazy decode of LastUsed, caching only valid UTF-8.
          java.lang.Object ref = lastUsed_;
          if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
          } else {
            com.google.protobuf.ByteString bs = 
                (com.google.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
              lastUsed_ = s;
            }
            return s;
          }
        }
        /**
         * <code>optional string LastUsed = 3;</code>
         * @return The bytes for lastUsed.
         */
        @Override
        public com.google.protobuf.ByteString
            getLastUsedBytes() {
          // Lazy encode of LastUsed.
          java.lang.Object ref = lastUsed_;
          if (ref instanceof java.lang.String) {
            com.google.protobuf.ByteString b = 
                com.google.protobuf.ByteString.copyFromUtf8(
                    (java.lang.String) ref);
            lastUsed_ = b;
            return b;
          } else {
            return (com.google.protobuf.ByteString) ref;
          }
        }

        /**
         * Cache for isInitialized: -1 unknown, 0 missing AppName, 1 complete.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return true;
          if (isInitialized == 0) return false;

          // AppName is the only required field; an App holding just AppVersion "2.1" fails here
          // and makes build throw.
          if (!hasAppName()) {
            memoizedIsInitialized = 0;
            return false;
          }
          // With AppName present the App counts as complete, whatever the two optional fields
          // hold.
          memoizedIsInitialized = 1;
          return true;
        }

        /**
         * Writes the present fields in the order AppName, AppVersion, LastUsed, under tags 10, 18
         * and 26, then appends unknown fields.
         */
        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                            throws java.io.IOException {
          if (((bitField0_ & 0x00000001) != 0)) {
            com.google.protobuf.GeneratedMessageV3.writeString(output, 1, appName_);
          }
          if (((bitField0_ & 0x00000002) != 0)) {
            com.google.protobuf.GeneratedMessageV3.writeString(output, 2, appVersion_);
          }
          if (((bitField0_ & 0x00000004) != 0)) {
            com.google.protobuf.GeneratedMessageV3.writeString(output, 3, lastUsed_);
          }
          getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
          int size = memoizedSize;
          if (size != -1) return size;

          // Adds tag, length and bytes for each present field. For example, AppName "maps" and
          // AppVersion "2.1" give (1+1+4)+(1+1+3) = 11 bytes.
          size = 0;
          if (((bitField0_ & 0x00000001) != 0)) {
            size += com.google.protobuf.GeneratedMessageV3.computeStringSize(1, appName_);
          }
          if (((bitField0_ & 0x00000002) != 0)) {
            size += com.google.protobuf.GeneratedMessageV3.computeStringSize(2, appVersion_);
          }
          if (((bitField0_ & 0x00000004) != 0)) {
            size += com.google.protobuf.GeneratedMessageV3.computeStringSize(3, lastUsed_);
          }
          size += getUnknownFields().getSerializedSize();
          memoizedSize = size;
          return size;
        }

        /**
         * Compares presence and value for all three fields, then unknown fields; Apps that differ
         * only in whether LastUsed is set compare unequal.
         */
        @Override
        public boolean equals(final java.lang.Object obj) {
          if (obj == this) {
           return true;
          }
          if (!(obj instanceof App)) {
            return super.equals(obj);
          }
          App other = (App) obj;

          // A presence mismatch on AppName ends the comparison before any value is decoded.
          if (hasAppName() != other.hasAppName()) return false;
          if (hasAppName()) {
            if (!getAppName()
                .equals(other.getAppName())) return false;
          }
          if (hasAppVersion() != other.hasAppVersion()) return false;
          if (hasAppVersion()) {
            if (!getAppVersion()
                .equals(other.getAppVersion())) return false;
          }
          if (hasLastUsed() != other.hasLastUsed()) return false;
          if (hasLastUsed()) {
            if (!getLastUsed()
                .equals(other.getLastUsed())) return false;
          }
          if (!getUnknownFields().equals(other.getUnknownFields())) return false;
          return true;
        }

        /**
         * Cached after the first computation, and recomputed on each call if the result happens to
         * be 0.
         */
        @Override
        public int hashCode() {
          if (memoizedHashCode != 0) {
            return memoizedHashCode;
          }
          // Same scheme as the other messages; each present field adds 37 times the running value
          // plus its number, then 53 times that plus the value's hash.
          int hash = 41;
          hash = (19 * hash) + getDescriptor().hashCode();
          if (hasAppName()) {
            hash = (37 * hash) + APPNAME_FIELD_NUMBER;
            hash = (53 * hash) + getAppName().hashCode();
          }
          if (hasAppVersion()) {
            hash = (37 * hash) + APPVERSION_FIELD_NUMBER;
            hash = (53 * hash) + getAppVersion().hashCode();
          }
          if (hasLastUsed()) {
            hash = (37 * hash) + LASTUSED_FIELD_NUMBER;
            hash = (53 * hash) + getLastUsed().hashCode();
          }
          hash = (29 * hash) + getUnknownFields().hashCode();
          memoizedHashCode = hash;
          return hash;
        }

        /**
         * Parses a single App from the whole input and rejects it when AppName is missing.
         */
        public static App parseFrom(
            java.nio.ByteBuffer data) throws InvalidProtocolBufferException {
          return PARSER.parseFrom(data);
        }
        public static App parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
          return PARSER.parseFrom(data, extensionRegistry);
        }
        public static App parseFrom(
            com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
          return PARSER.parseFrom(data);
        }
        public static App parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
          return PARSER.parseFrom(data, extensionRegistry);
        }
        public static App parseFrom(byte[] data) throws InvalidProtocolBufferException {
          return PARSER.parseFrom(data);
        }
        public static App parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
          return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Stream variant that reports I/O failures as IOException.
         */
        public static App parseFrom(java.io.InputStream input)
            throws java.io.IOException {
          return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
        }
        public static App parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
          return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads one length-prefixed App, so Apps can be read one after another from a stream;
         * returns null at a clean end of stream.
         */
        public static App parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
          return com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static App parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
          return com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static App parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
          return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
        }
        public static App parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
          return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Same empty builder as newBuilder.
         */
        @Override
        public Builder newBuilderForType() { return newBuilder(); }
        public static Builder newBuilder() {
          // Starts from the default instance, which yields a plain new Builder.
          return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(App prototype) {
          // Copies all present fields of prototype into a new builder.
          return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Builder toBuilder() {
          // Skips the merge for the empty default instance.
          return this == DEFAULT_INSTANCE
              ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
            com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
          // Builder for an App edited inside a parent, such as an element builder of Payload's
          // lists; its changes notify that parent.
          Builder builder = new Builder(parent);
          return builder;
        }
        /**
         * Protobuf type {@code InstalledApps.Payload.App}
         */
        public static final class Builder extends
            com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:InstalledApps.Payload.App)
            AppOrBuilder {
          public static final com.google.protobuf.Descriptors.Descriptor
              getDescriptor() {
            // Returns the App descriptor on the builder type.
            return InstalledAppsOuterClass.internal_static_InstalledApps_Payload_App_descriptor;
          }

          @Override
          protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
              internalGetFieldAccessorTable() {
            return InstalledAppsOuterClass.internal_static_InstalledApps_Payload_App_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                    App.class, Builder.class);
          }

          // Construct using com.rendara.smartpod.generated_proto.InstalledAppsOuterClass.InstalledApps.Payload.App.newBuilder()
          private Builder() {

          }

          /**
           * Parent-attached builder, created by Payload's list field builders through
           * newBuilderForType.
           */
          private Builder(
              com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
            super(parent);

          }
          /**
           * Drops unknown fields, clears all three bits and resets the strings to "".
           */
          @Override
          public Builder clear() {
            super.clear();
            bitField0_ = 0;
            appName_ = "";
            appVersion_ = "";
            lastUsed_ = "";
            return this;
          }
          /**
           * Delegates to clear, typed as Message.Builder.
           */
          public com.google.protobuf.Message.Builder clear_2() {
            return clear();
          }
          /**
           * Delegates to clear, typed as MessageLite.Builder.
           */
          public com.google.protobuf.MessageLite.Builder clear_3() {
            return clear();
          }

          @Override
          public com.google.protobuf.Descriptors.Descriptor
              getDescriptorForType() {
            return InstalledAppsOuterClass.internal_static_InstalledApps_Payload_App_descriptor;
          }

          @Override
          public App getDefaultInstanceForType() {
            // The shared empty App, which addMlAppsBuilder and addOtherAppsBuilder use as the
            // starting point.
            return App.getDefaultInstance();
          }
          public com.google.protobuf.MessageLite getDefaultInstanceForType_2() {
            return getDefaultInstanceForType();
          }

          /**
           * Throws UninitializedMessageException when AppName is missing; unset optional fields do
           * not block the build.
           */
          @Override
          public App build() {
            App result = buildPartial();
            if (!result.isInitialized()) {
              throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(result);
            }
            return result;
          }

          /**
           * Builds without checks; with no bits set the App keeps its "" defaults.
           */
          @Override
          public App buildPartial() {
            App result = new App(this);
            if (bitField0_ != 0) { buildPartial0(result); }
            onBuilt();
            return result;
          }

          /**
           * Copies each present string by reference with its bit. For example, AppName and
           * LastUsed present give result bits 0x1 | 0x4 = 5.
           */
          private void buildPartial0(App result) {
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            if (((from_bitField0_ & 0x00000001) != 0)) {
              result.appName_ = appName_;
              to_bitField0_ |= 0x00000001;
            }
            if (((from_bitField0_ & 0x00000002) != 0)) {
              result.appVersion_ = appVersion_;
              to_bitField0_ |= 0x00000002;
            }
            if (((from_bitField0_ & 0x00000004) != 0)) {
              result.lastUsed_ = lastUsed_;
              to_bitField0_ |= 0x00000004;
            }
            result.bitField0_ |= to_bitField0_;
          }

          /**
           * The typed path handles Apps; other message types go to the base class's reflective
           * merge.
           */
          @Override
          public Builder mergeFrom(com.google.protobuf.Message other) {
            if (other instanceof App) {
              return mergeFrom((App)other);
            } else {
              super.mergeFrom(other);
              return this;
            }
          }

          /**
           * Each field present in other overwrites the builder's value, so merging an App holding
           * only LastUsed keeps the builder's AppName and AppVersion.
           */
          public Builder mergeFrom(App other) {
            // Nothing to merge from the empty default instance.
            if (other == App.getDefaultInstance()) return this;
            if (other.hasAppName()) {
              appName_ = other.appName_;
              bitField0_ |= 0x00000001;
              onChanged();
            }
            if (other.hasAppVersion()) {
              appVersion_ = other.appVersion_;
              bitField0_ |= 0x00000002;
              onChanged();
            }
            if (other.hasLastUsed()) {
              lastUsed_ = other.lastUsed_;
              bitField0_ |= 0x00000004;
              onChanged();
            }
            this.mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
          }

          /**
           * Builder-side check, recomputed on every call: only AppName is required.
           */
          @Override
          public final boolean isInitialized() {
            if (!hasAppName()) {
              return false;
            }
            return true;
          }
          /**
           * Tag loop for App: tags 10, 18 and 26 fill the three strings, and everything else is
           * kept as unknown fields. A repeated tag overwrites the earlier value.
           */
          public Builder mergeFrom_2(
              com.google.protobuf.CodedInputStream input,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
              // A null registry is rejected before reading.
              if (extensionRegistry == null) {
                throw new java.lang.NullPointerException();
              }
              try {
                // keeps the catch below legal when the reader declares no checked exceptions
                if (false) {
                  throw (com.google.protobuf.InvalidProtocolBufferException) null;
                }
                boolean done = false;
                while (!done) {
                  // A tag of 0 means the input is exhausted.
                  int tag = input.readTag();
                  switch (tag) {
                    case 0:
                      done = true;
                      break;
                    // 10 = (1 << 3) | 2, AppName.
                    case 10: {
                      appName_ = input.readBytes();
                      bitField0_ |= 0x00000001;
                      break;
                    } // case 10
                    // 18 = (2 << 3) | 2, AppVersion.
                    case 18: {
                      appVersion_ = input.readBytes();
                      bitField0_ |= 0x00000002;
                      break;
                    } // case 18
                    // 26 = (3 << 3) | 2, LastUsed.
                    case 26: {
                      // Keeps the raw bytes; getLastUsed decodes them on demand.
                      lastUsed_ = input.readBytes();
                      bitField0_ |= 0x00000004;
                      break;
                    } // case 26
                    // Unrecognized tags go into unknown fields; an end-group tag stops the loop.
                    default: {
                      if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                        done = true; // was an endgroup tag
                      }
                      break;
                    } // default:
                  } // switch (tag)
                } // while (!done)
              } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // An underlying IOException is rethrown as itself, not as a parse error.
                throw e.unwrapIOException();
              } finally {
                // Marks the builder as changed even after a failure.
                onChanged();
              } // finally
              return this;
            } catch (java.lang.Throwable t) {
              // Rethrows unchanged without declaring the exception.
              throw sneakyThrow(t);
            }
          }
          /**
           * Delegates to mergeFrom_2, typed as Message.Builder.
           */
          public com.google.protobuf.Message.Builder mergeFrom_13(
              com.google.protobuf.CodedInputStream input,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            return mergeFrom_2(input, extensionRegistry);
          }

          /**
           * The library's stream-merge entry, backed by mergeFrom_2.
           */
          @Override
          public Builder mergeFrom(
              com.google.protobuf.CodedInputStream input,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            return mergeFrom_2(input, extensionRegistry);
          }
          /**
           * Bits 0x1, 0x2 and 0x4 for AppName, AppVersion and LastUsed, the same layout as the
           * message, so buildPartial0 copies them directly.
           */
          private int bitField0_;

          /**
           * AppName on the builder side, "" until set or parsed.
           */
          private java.lang.Object appName_ = "";
          /**
           * <code>required string AppName = 1;</code>
           * @return Whether the appName field is set.
           */
          public boolean hasAppName() {
            return ((bitField0_ & 0x00000001) != 0);
          }
          /**
           * <code>required string AppName = 1;</code>
           * @return The appName.
           */
          public java.lang.String getAppName() {
            // Decodes stored bytes and caches the String when they are valid UTF-8.
            java.lang.Object ref = appName_;
            if (!(ref instanceof java.lang.String)) {
              com.google.protobuf.ByteString bs =
                  (com.google.protobuf.ByteString) ref;
              java.lang.String s = bs.toStringUtf8();
              if (bs.isValidUtf8()) {
                appName_ = s;
              }
              return s;
            } else {
              return (java.lang.String) ref;
            }
          }
          /**
           * <code>required string AppName = 1;</code>
           * @return The bytes for appName.
           */
          public com.google.protobuf.ByteString
              getAppNameBytes() {
            // Encodes a stored String once and keeps the bytes.
            java.lang.Object ref = appName_;
            if (ref instanceof String) {
              com.google.protobuf.ByteString b = 
                  com.google.protobuf.ByteString.copyFromUtf8(
                      (java.lang.String) ref);
              appName_ = b;
              return b;
            } else {
              return (com.google.protobuf.ByteString) ref;
            }
          }
          /**
           * <code>required string AppName = 1;</code>
           * @param value The appName to set.
           * @return This builder for chaining.
           */
          public Builder setAppName(
              java.lang.String value) {
            // Rejects null and marks AppName present.
            if (value == null) { throw new NullPointerException(); }
            appName_ = value;
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
          }
          /**
           * <code>required string AppName = 1;</code>
           * @return This builder for chaining.
           */
          public Builder clearAppName() {
            // Resets AppName to "" and clears bit 0x1, which makes the App incomplete again.
            appName_ = App.getDefaultInstance().getAppName();
            bitField0_ = (bitField0_ & ~0x00000001);
            onChanged();
            return this;
          }
          /**
           * <code>required string AppName = 1;</code>
           * @param value The bytes for appName to set.
           * @return This builder for chaining.
           */
          public Builder setAppNameBytes(
              com.google.protobuf.ByteString value) {
            // Sets AppName from raw bytes without validating them.
            if (value == null) { throw new NullPointerException(); }
            appName_ = value;
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
          }

          /**
           * AppVersion on the builder side, optional and "" until set.
           */
          private java.lang.Object appVersion_ = "";
          /**
           * <code>optional string AppVersion = 2;</code>
           * @return Whether the appVersion field is set.
           */
          public boolean hasAppVersion() {
            return ((bitField0_ & 0x00000002) != 0);
          }
          /**
           * <code>optional string AppVersion = 2;</code>
           * @return The appVersion.
           */
          public java.lang.String getAppVersion() {
            // Same lazy decode rule for AppVersion.
            java.lang.Object ref = appVersion_;
            if (!(ref instanceof java.lang.String)) {
              com.google.protobuf.ByteString bs =
                  (com.google.protobuf.ByteString) ref;
              java.lang.String s = bs.toStringUtf8();
              if (bs.isValidUtf8()) {
                appVersion_ = s;
              }
              return s;
            } else {
              return (java.lang.String) ref;
            }
          }
          /**
           * <code>optional string AppVersion = 2;</code>
           * @return The bytes for appVersion.
           */
          public com.google.protobuf.ByteString
              getAppVersionBytes() {
            // Same lazy encode rule for AppVersion.
            java.lang.Object ref = appVersion_;
            if (ref instanceof String) {
              com.google.protobuf.ByteString b = 
                  com.google.protobuf.ByteString.copyFromUtf8(
                      (java.lang.String) ref);
              appVersion_ = b;
              return b;
            } else {
              return (com.google.protobuf.ByteString) ref;
            }
          }
          /**
           * <code>optional string AppVersion = 2;</code>
           * @param value The appVersion to set.
           * @return This builder for chaining.
           */
          public Builder setAppVersion(
              java.lang.String value) {
            // Rejects null; "" is accepted and still marks the version present.
            if (value == null) { throw new NullPointerException(); }
            appVersion_ = value;
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
          }
          /**
           * <code>optional string AppVersion = 2;</code>
           * @return This builder for chaining.
           */
          public Builder clearAppVersion() {
            // Returns AppVersion to unset, so it is no longer written.
            appVersion_ = App.getDefaultInstance().getAppVersion();
            bitField0_ = (bitField0_ & ~0x00000002);
            onChanged();
            return this;
          }
          /**
           * <code>optional string AppVersion = 2;</code>
           * @param value The bytes for appVersion to set.
           * @return This builder for chaining.
           */
          public Builder setAppVersionBytes(
              com.google.protobuf.ByteString value) {
            // Raw-bytes setter for AppVersion with no UTF-8 check.
            if (value == null) { throw new NullPointerException(); }
            appVersion_ = value;
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
          }

          /**
           * LastUsed on the builder side, optional and "" until set.
           */
          private java.lang.Object lastUsed_ = "";
          /**
           * <code>optional string LastUsed = 3;</code>
           * @return Whether the lastUsed field is set.
           */
          public boolean hasLastUsed() {
            return ((bitField0_ & 0x00000004) != 0);
          }
          /**
           * <code>optional string LastUsed = 3;</code>
           * @return The lastUsed.
           */
          public java.lang.String getLastUsed() {
            // Lazy decode for LastUsed.
            java.lang.Object ref = lastUsed_;
            if (!(ref instanceof java.lang.String)) {
              com.google.protobuf.ByteString bs =
                  (com.google.protobuf.ByteString) ref;
              java.lang.String s = bs.toStringUtf8();
              if (bs.isValidUtf8()) {
                lastUsed_ = s;
              }
              return s;
            } else {
              return (java.lang.String) ref;
            }
          }
          /**
           * <code>optional string LastUsed = 3;</code>
           * @return The bytes for lastUsed.
           */
          public com.google.protobuf.ByteString
              getLastUsedBytes() {
            // Lazy encode for LastUsed.
            java.lang.Object ref = lastUsed_;
            if (ref instanceof String) {
              com.google.protobuf.ByteString b = 
                  com.google.protobuf.ByteString.copyFromUtf8(
                      (java.lang.String) ref);
              lastUsed_ = b;
              return b;
            } else {
              return (com.google.protobuf.ByteString) ref;
            }
          }
          /**
           * <code>optional string LastUsed = 3;</code>
           * @param value The lastUsed to set.
           * @return This builder for chaining.
           */
          public Builder setLastUsed(
              java.lang.String value) {
            // Rejects null and sets bit 0x4; the text is stored as is, with no format checks.
            if (value == null) { throw new NullPointerException(); }
            lastUsed_ = value;
            bitField0_ |= 0x00000004;
            onChanged();
            return this;
          }
          /**
           * <code>optional string LastUsed = 3;</code>
           * @return This builder for chaining.
           */
          public Builder clearLastUsed() {
            // Unsets LastUsed by restoring "" and clearing bit 0x4.
            lastUsed_ = App.getDefaultInstance().getLastUsed();
            bitField0_ = (bitField0_ & ~0x00000004);
            onChanged();
            return this;
          }
          /**
           * <code>optional string LastUsed = 3;</code>
           * @param value The bytes for lastUsed to set.
           * @return This builder for chaining.
           */
          public Builder setLastUsedBytes(
              com.google.protobuf.ByteString value) {
            // Raw-bytes setter for LastUsed.
            if (value == null) { throw new NullPointerException(); }
            lastUsed_ = value;
            bitField0_ |= 0x00000004;
            onChanged();
            return this;
          }
          /**
           * Replaces all unknown fields, keeping the Builder return type.
           */
          @Override
          public final Builder setUnknownFields(
              final com.google.protobuf.UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
          }

          /**
           * Merges unknown fields into those already held.
           */
          @Override
          public final Builder mergeUnknownFields(
              final com.google.protobuf.UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
          }
          /**
           * Delegates to mergeUnknownFields, typed as Message.Builder.
           */
          public com.google.protobuf.Message.Builder mergeUnknownFields_2(
              final com.google.protobuf.UnknownFieldSet unknownFields) {
            return mergeUnknownFields(unknownFields);
          }

          // Rethrows any throwable without declaring it.
          @SuppressWarnings("unchecked")
          private static <T extends java.lang.Throwable> java.lang.RuntimeException sneakyThrow(
              java.lang.Throwable thrown) throws T {
            // Throws the given throwable unchanged through the erased type parameter.
            throw (T) thrown;
          }

          // @@protoc_insertion_point(builder_scope:InstalledApps.Payload.App)
        }

        // @@protoc_insertion_point(class_scope:InstalledApps.Payload.App)
        private static final App DEFAULT_INSTANCE;
        static {
          // Created once during class initialization and shared by every caller that needs an
          // empty App.
          DEFAULT_INSTANCE = new App();
        }

        /**
         * The shared empty App.
         */
        public static App getDefaultInstance() {
          return DEFAULT_INSTANCE;
        }

        /**
         * Marked deprecated; parser() returns the same instance. Payload's parse loop uses it to
         * read every list element.
         */
        @Deprecated public static final com.google.protobuf.Parser<App>
            PARSER = new com.google.protobuf.AbstractParser<App>() {
          @Override
          public App parsePartialFrom(
              com.google.protobuf.CodedInputStream input,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
              // A fresh builder for each App parsed, including each element of a Payload list.
              Builder builder = newBuilder();
              try {
                // keeps the catches below legal when the builder declares no checked exceptions
                if (false) {
                  throw (com.google.protobuf.InvalidProtocolBufferException) null;
                }
                // Reads the App's bytes without checking AppName.
                builder.mergeFrom_2(input, extensionRegistry);
              } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Attaches what was decoded so far to the parse error.
                throw e.setUnfinishedMessage(builder.buildPartial());
              } catch (com.google.protobuf.UninitializedMessageException e) {
                // Turns an uninitialized-message error into a parse error, keeping the partial
                // App.
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
              } catch (java.io.IOException e) {
                // Wraps other I/O errors with the partial App attached.
                throw new com.google.protobuf.InvalidProtocolBufferException(e)
                    .setUnfinishedMessage(builder.buildPartial());
              }
              // Returns the App even without AppName; the enclosing Payload's isInitialized, or
              // parseFrom when called directly, reports the gap.
              return builder.buildPartial();
            } catch (java.lang.Throwable t) {
              throw sneakyThrow(t);
            }
          }

          // Rethrows any throwable without declaring it.
          @SuppressWarnings("unchecked")
          private <T extends java.lang.Throwable> java.lang.RuntimeException sneakyThrow(
              java.lang.Throwable thrown) throws T {
            throw (T) thrown;
          }
        };

        /**
         * Preferred accessor for App's parser.
         */
        public static com.google.protobuf.Parser<App> parser() {
          return PARSER;
        }

        @Override
        public com.google.protobuf.Parser<App> getParserForType() {
          return PARSER;
        }

        @Override
        public App getDefaultInstanceForType() {
          // The shared empty App.
          return DEFAULT_INSTANCE;
        }
        /**
         * MessageLite-typed alias of getDefaultInstanceForType.
         */
        public com.google.protobuf.MessageLite getDefaultInstanceForType_2() {
          return getDefaultInstanceForType();
        }

      }

      /**
       * Only bit 0x1 (SchemaVersion) has meaning on the message. The lists carry no presence bit;
       * their presence is simply being non-empty.
       */
      private int bitField0_;
      /**
       * Used in hashCode; SchemaVersion is field 1, tag 10.
       */
      public static final int SCHEMAVERSION_FIELD_NUMBER = 1;
      /**
       * Holds either a String or the raw bytes, volatile so the cached conversion is published
       * across threads.
       */
      @SuppressWarnings("serial")
      private volatile java.lang.Object schemaVersion_ = "";
      /**
       * <code>required string SchemaVersion = 1;</code>
       * @return Whether the schemaVersion field is set.
       */
      @Override
      public boolean hasSchemaVersion() {
        // True once SchemaVersion has been set or parsed.
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * <code>required string SchemaVersion = 1;</code>
       * @return The schemaVersion.
       */
      @Override
      public java.lang.String getSchemaVersion() {
        // Decodes stored bytes and caches the String only when they are valid UTF-8.
        java.lang.Object ref = schemaVersion_;
        if (ref instanceof java.lang.String) {
          return (java.lang.String) ref;
        } else {
          com.google.protobuf.ByteString bs = 
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            schemaVersion_ = s;
          }
          return s;
        }
      }
      /**
       * <code>required string SchemaVersion = 1;</code>
       * @return The bytes for schemaVersion.
       */
      @Override
      public com.google.protobuf.ByteString
          getSchemaVersionBytes() {
        // Caches the UTF-8 encoding for reuse by writeTo.
        java.lang.Object ref = schemaVersion_;
        if (ref instanceof java.lang.String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          schemaVersion_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }

      /**
       * MlApps is field 2; each element is written under tag 18.
       */
      public static final int MLAPPS_FIELD_NUMBER = 2;
      /**
       * Assigned at build time from the builder's list; a built Payload never adds to or removes
       * from it.
       */
      @SuppressWarnings("serial")
      private java.util.List<InstalledApps.Payload.App> mlApps_;
      /**
       * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
       */
      @Override
      public java.util.List<InstalledApps.Payload.App> getMlAppsList() {
        // Returns the stored list itself rather than a copy. buildPartialRepeatedFields wraps
        // builder-owned lists as unmodifiable before storing them.
        return mlApps_;
      }
      /**
       * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
       */
      @Override
      public java.util.List<? extends InstalledApps.Payload.AppOrBuilder> 
          getMlAppsOrBuilderList() {
        // Same list, seen through the read-only element type.
        return mlApps_;
      }
      /**
       * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
       */
      @Override
      public int getMlAppsCount() {
        // 0 for a Payload with no MlApps; the list is never null after construction.
        return mlApps_.size();
      }
      /**
       * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
       */
      @Override
      public InstalledApps.Payload.App getMlApps(int index) {
        // Index must be in the range 0 to count-1; the list throws IndexOutOfBoundsException
        // otherwise.
        return mlApps_.get(index);
      }
      /**
       * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
       */
      @Override
      public InstalledApps.Payload.AppOrBuilder getMlAppsOrBuilder(
          int index) {
        return mlApps_.get(index);
      }

      /**
       * OtherApps is field 3; each element is written under tag 26.
       */
      public static final int OTHERAPPS_FIELD_NUMBER = 3;
      /**
       * Set at build time, in the same way as mlApps_.
       */
      @SuppressWarnings("serial")
      private java.util.List<InstalledApps.Payload.App> otherApps_;
      /**
       * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
       */
      @Override
      public java.util.List<InstalledApps.Payload.App> getOtherAppsList() {
        // The stored list itself, not a copy.
        return otherApps_;
      }
      /**
       * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
       */
      @Override
      public java.util.List<? extends InstalledApps.Payload.AppOrBuilder> 
          getOtherAppsOrBuilderList() {
        return otherApps_;
      }
      /**
       * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
       */
      @Override
      public int getOtherAppsCount() {
        // 0 when no OtherApps were set or parsed.
        return otherApps_.size();
      }
      /**
       * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
       */
      @Override
      public InstalledApps.Payload.App getOtherApps(int index) {
        // Index must be in the range 0 to count-1.
        return otherApps_.get(index);
      }
      /**
       * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
       */
      @Override
      public InstalledApps.Payload.AppOrBuilder getOtherAppsOrBuilder(
          int index) {
        return otherApps_.get(index);
      }

      /**
       * Cache for isInitialized: -1 unknown, 0 incomplete, 1 complete.
       */
      private byte memoizedIsInitialized = -1;
      @Override
      public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // SchemaVersion is required at this level.
        if (!hasSchemaVersion()) {
          memoizedIsInitialized = 0;
          return false;
        }
        // Every MlApps element must itself be complete. For example, MlApps holding one App with a
        // name and one with only AppVersion fails at index 1.
        for (int i = 0; i < getMlAppsCount(); i++) {
          if (!getMlApps(i).isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
          }
        }
        // The same rule applies to every OtherApps element, checked after all MlApps pass.
        for (int i = 0; i < getOtherAppsCount(); i++) {
          if (!getOtherApps(i).isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
          }
        }
        memoizedIsInitialized = 1;
        return true;
      }

      /**
       * Writes SchemaVersion, then each MlApps element as its own tag-18 record, then each
       * OtherApps element as a tag-26 record, then unknown fields. Parsing appends elements in
       * arrival order, so a round trip keeps both sequences in their original order.
       */
      @Override
      public void writeTo(com.google.protobuf.CodedOutputStream output)
                          throws java.io.IOException {
        if (((bitField0_ & 0x00000001) != 0)) {
          com.google.protobuf.GeneratedMessageV3.writeString(output, 1, schemaVersion_);
        }
        for (int i = 0; i < mlApps_.size(); i++) {
          // writeMessage emits the tag, the element's length and then its bytes.
          output.writeMessage(2, mlApps_.get(i));
        }
        for (int i = 0; i < otherApps_.size(); i++) {
          output.writeMessage(3, otherApps_.get(i));
        }
        getUnknownFields().writeTo(output);
      }

      @Override
      public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        // Each list element costs one tag byte, a varint length and its own size. For example, an
        // App of 11 bytes adds 1+1+11 = 13, so two such MlApps add 26.
        size = 0;
        if (((bitField0_ & 0x00000001) != 0)) {
          size += com.google.protobuf.GeneratedMessageV3.computeStringSize(1, schemaVersion_);
        }
        for (int i = 0; i < mlApps_.size(); i++) {
          size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, mlApps_.get(i));
        }
        for (int i = 0; i < otherApps_.size(); i++) {
          size += com.google.protobuf.CodedOutputStream.computeMessageSize(3, otherApps_.get(i));
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
      }

      /**
       * Lists are compared with List.equals, element by element and in order, so [a, b] and [b, a]
       * differ. The lists take part even when empty, and two empty lists are equal.
       */
      @Override
      public boolean equals(final java.lang.Object obj) {
        if (obj == this) {
         return true;
        }
        if (!(obj instanceof Payload)) {
          return super.equals(obj);
        }
        Payload other = (Payload) obj;

        if (hasSchemaVersion() != other.hasSchemaVersion()) return false;
        if (hasSchemaVersion()) {
          if (!getSchemaVersion()
              .equals(other.getSchemaVersion())) return false;
        }
        // Element comparison uses App.equals, which also compares unknown fields.
        if (!getMlAppsList()
            .equals(other.getMlAppsList())) return false;
        if (!getOtherAppsList()
            .equals(other.getOtherAppsList())) return false;
        if (!getUnknownFields().equals(other.getUnknownFields())) return false;
        return true;
      }

      /**
       * Cached after the first computation, like the other messages.
       */
      @Override
      public int hashCode() {
        if (memoizedHashCode != 0) {
          return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        if (hasSchemaVersion()) {
          hash = (37 * hash) + SCHEMAVERSION_FIELD_NUMBER;
          hash = (53 * hash) + getSchemaVersion().hashCode();
        }
        // A list is mixed in only when non-empty, which matches equals treating any two empty
        // lists as equal.
        if (getMlAppsCount() > 0) {
          hash = (37 * hash) + MLAPPS_FIELD_NUMBER;
          hash = (53 * hash) + getMlAppsList().hashCode();
        }
        if (getOtherAppsCount() > 0) {
          hash = (37 * hash) + OTHERAPPS_FIELD_NUMBER;
          hash = (53 * hash) + getOtherAppsList().hashCode();
        }
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
      }

      /**
       * Parses one Payload; it fails if SchemaVersion is missing or if any list element lacks
       * AppName.
       */
      public static Payload parseFrom(
          java.nio.ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static Payload parseFrom(
          java.nio.ByteBuffer data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static Payload parseFrom(
          com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static Payload parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static Payload parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static Payload parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      /**
       * Stream variant that reports I/O failures as IOException.
       */
      public static Payload parseFrom(java.io.InputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
      }
      public static Payload parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      /**
       * Reads one length-prefixed Payload; returns null at a clean end of stream.
       */
      public static Payload parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
      }

      public static Payload parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }
      public static Payload parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
      }
      public static Payload parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      /**
       * Same empty builder as newBuilder.
       */
      @Override
      public Builder newBuilderForType() { return newBuilder(); }
      public static Builder newBuilder() {
        // Starts from the default instance, which gives a plain new Builder.
        return DEFAULT_INSTANCE.toBuilder();
      }
      public static Builder newBuilder(Payload prototype) {
        // Copies SchemaVersion and appends both lists from prototype.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }
      @Override
      public Builder toBuilder() {
        // A non-default Payload is merged into a fresh builder; the lists are shared, not copied,
        // because the builder starts empty.
        return this == DEFAULT_INSTANCE
            ? new Builder() : new Builder().mergeFrom(this);
      }

      @Override
      protected Builder newBuilderForType(
          com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
        // Builder for a Payload edited inside InstalledApps.Builder; its changes notify that
        // parent.
        Builder builder = new Builder(parent);
        return builder;
      }
      /**
       * Protobuf type {@code InstalledApps.Payload}
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
          // @@protoc_insertion_point(builder_implements:InstalledApps.Payload)
          PayloadOrBuilder {
        public static final com.google.protobuf.Descriptors.Descriptor
            getDescriptor() {
          // Returns the Payload descriptor on the builder type.
          return InstalledAppsOuterClass.internal_static_InstalledApps_Payload_descriptor;
        }

        @Override
        protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
          return InstalledAppsOuterClass.internal_static_InstalledApps_Payload_fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                  Payload.class, Builder.class);
        }

        // Construct using com.rendara.smartpod.generated_proto.InstalledAppsOuterClass.InstalledApps.Payload.newBuilder()
        private Builder() {

        }

        private Builder(
            com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
          // Attaches to the parent that receives the onChanged notifications.
          super(parent);

        }
        /**
         * Empties the builder. Each list goes back to the shared empty list, or, when a field
         * builder exists, the field builder is emptied and keeps ownership.
         */
        @Override
        public Builder clear() {
          super.clear();
          bitField0_ = 0;
          schemaVersion_ = "";
          // Without a field builder the list field is the only storage, so resetting it is enough.
          if (mlAppsBuilder_ == null) {
            mlApps_ = java.util.Collections.emptyList();
          } else {
            // With a field builder, mlApps_ stays null because all access goes through
            // mlAppsBuilder_.
            mlApps_ = null;
            mlAppsBuilder_.clear();
          }
          // Leaves MlApps marked as not owned, so the next add copies into a fresh ArrayList
          // instead of writing into the shared empty list.
          bitField0_ = (bitField0_ & ~0x00000002);
          if (otherAppsBuilder_ == null) {
            otherApps_ = java.util.Collections.emptyList();
          } else {
            otherApps_ = null;
            otherAppsBuilder_.clear();
          }
          // The same ownership reset for OtherApps.
          bitField0_ = (bitField0_ & ~0x00000004);
          return this;
        }
        /**
         * Delegates to clear, typed as Message.Builder.
         */
        public com.google.protobuf.Message.Builder clear_2() {
          return clear();
        }
        /**
         * Delegates to clear, typed as MessageLite.Builder.
         */
        public com.google.protobuf.MessageLite.Builder clear_3() {
          return clear();
        }

        @Override
        public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
          return InstalledAppsOuterClass.internal_static_InstalledApps_Payload_descriptor;
        }

        @Override
        public Payload getDefaultInstanceForType() {
          // The shared empty Payload.
          return Payload.getDefaultInstance();
        }
        public com.google.protobuf.MessageLite getDefaultInstanceForType_2() {
          return getDefaultInstanceForType();
        }

        /**
         * Throws UninitializedMessageException when SchemaVersion is missing or any list element
         * lacks AppName.
         */
        @Override
        public Payload build() {
          Payload result = buildPartial();
          if (!result.isInitialized()) {
            throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(result);
          }
          return result;
        }

        /**
         * Builds without checks. The lists are handled first, and the presence-bit copy after
         * that.
         */
        @Override
        public Payload buildPartial() {
          Payload result = new Payload(this);
          // Must come before the bitField0_ test below. It clears the ownership bits 0x2 and 0x4,
          // so that if only those bits were set, buildPartial0 is skipped, and those bits never
          // reach the message.
          buildPartialRepeatedFields(result);
          if (bitField0_ != 0) { buildPartial0(result); }
          onBuilt();
          return result;
        }

        /**
         * Hands both lists to result. After this, the builder and the new message may share one
         * unmodifiable list, and the next builder edit copies it first.
         */
        private void buildPartialRepeatedFields(Payload result) {
          if (mlAppsBuilder_ == null) {
            // Bit 0x2 set means mlApps_ is an ArrayList owned by this builder. It is wrapped as
            // unmodifiable and the bit cleared, so that a later addMlApps copies into a new list
            // instead of changing the built Payload. For example, build with 2 Apps, add one more,
            // build again: the first Payload still has 2 and the second has 3.
            if (((bitField0_ & 0x00000002) != 0)) {
              mlApps_ = java.util.Collections.unmodifiableList(mlApps_);
              bitField0_ = (bitField0_ & ~0x00000002);
            }
            // When the bit is clear the list is already immutable, either the shared empty list or
            // one taken from another message, so it is passed on as is.
            result.mlApps_ = mlApps_;
          } else {
            // With a field builder, its build produces the list, building each element builder it
            // holds.
            result.mlApps_ = mlAppsBuilder_.build();
          }
          if (otherAppsBuilder_ == null) {
            if (((bitField0_ & 0x00000004) != 0)) {
              otherApps_ = java.util.Collections.unmodifiableList(otherApps_);
              bitField0_ = (bitField0_ & ~0x00000004);
            }
            result.otherApps_ = otherApps_;
          } else {
            result.otherApps_ = otherAppsBuilder_.build();
          }
        }

        /**
         * Copies only SchemaVersion and bit 0x1; the lists were already set by
         * buildPartialRepeatedFields.
         */
        private void buildPartial0(Payload result) {
          int from_bitField0_ = bitField0_;
          int to_bitField0_ = 0;
          if (((from_bitField0_ & 0x00000001) != 0)) {
            result.schemaVersion_ = schemaVersion_;
            to_bitField0_ |= 0x00000001;
          }
          result.bitField0_ |= to_bitField0_;
        }

        /**
         * Typed merge for Payloads, and the base class's reflective merge for other types.
         */
        @Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
          if (other instanceof Payload) {
            return mergeFrom((Payload)other);
          } else {
            super.mergeFrom(other);
            return this;
          }
        }

        /**
         * SchemaVersion is overwritten when present in other, while the lists are appended. For
         * example, a builder with 2 MlApps merged with a Payload holding 3 ends with 5, the
         * original 2 first.
         */
        public Builder mergeFrom(Payload other) {
          // Merging the empty default Payload changes nothing.
          if (other == Payload.getDefaultInstance()) return this;
          if (other.hasSchemaVersion()) {
            schemaVersion_ = other.schemaVersion_;
            bitField0_ |= 0x00000001;
            onChanged();
          }
          // Without a field builder, an empty other list is skipped entirely, so no onChanged is
          // signalled for it.
          if (mlAppsBuilder_ == null) {
            if (!other.mlApps_.isEmpty()) {
              // When this builder's list is empty, it takes other's immutable list by reference
              // instead of copying it.
              if (mlApps_.isEmpty()) {
                mlApps_ = other.mlApps_;
                // Clears ownership so that a later add copies the shared list rather than
                // modifying other's data.
                bitField0_ = (bitField0_ & ~0x00000002);
              } else {
                // Our list is non-empty: it is made private first, then other's elements are
                // appended.
                ensureMlAppsIsMutable();
                mlApps_.addAll(other.mlApps_);
              }
              onChanged();
            }
          } else {
            // With a field builder, only a non-empty other list matters.
            if (!other.mlApps_.isEmpty()) {
              // If the field builder is empty, it is dropped and other's list is shared directly,
              // the same shortcut as above.
              if (mlAppsBuilder_.isEmpty()) {
                mlAppsBuilder_.dispose();
                mlAppsBuilder_ = null;
                mlApps_ = other.mlApps_;
                bitField0_ = (bitField0_ & ~0x00000002);
                // The field builder is recreated at once only when the library flag
                // alwaysUseFieldBuilders is set; otherwise it stays null until first needed.
                mlAppsBuilder_ = 
                  com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                     getMlAppsFieldBuilder() : null;
              } else {
                // A non-empty field builder receives other's elements appended at its end.
                mlAppsBuilder_.addAllMessages(other.mlApps_);
              }
            }
          }
          // Same append logic for OtherApps.
          if (otherAppsBuilder_ == null) {
            if (!other.otherApps_.isEmpty()) {
              if (otherApps_.isEmpty()) {
                otherApps_ = other.otherApps_;
                bitField0_ = (bitField0_ & ~0x00000004);
              } else {
                ensureOtherAppsIsMutable();
                otherApps_.addAll(other.otherApps_);
              }
              onChanged();
            }
          } else {
            if (!other.otherApps_.isEmpty()) {
              if (otherAppsBuilder_.isEmpty()) {
                otherAppsBuilder_.dispose();
                otherAppsBuilder_ = null;
                otherApps_ = other.otherApps_;
                bitField0_ = (bitField0_ & ~0x00000004);
                otherAppsBuilder_ = 
                  com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                     getOtherAppsFieldBuilder() : null;
              } else {
                otherAppsBuilder_.addAllMessages(other.otherApps_);
              }
            }
          }
          // Unknown fields from other are merged into those already held.
          this.mergeUnknownFields(other.getUnknownFields());
          onChanged();
          return this;
        }

        /**
         * Recomputed on each call: SchemaVersion present, and every element of both lists
         * complete.
         */
        @Override
        public final boolean isInitialized() {
          if (!hasSchemaVersion()) {
            return false;
          }
          for (int i = 0; i < getMlAppsCount(); i++) {
            if (!getMlApps(i).isInitialized()) {
              return false;
            }
          }
          for (int i = 0; i < getOtherAppsCount(); i++) {
            if (!getOtherApps(i).isInitialized()) {
              return false;
            }
          }
          return true;
        }
        /**
         * Tag loop for Payload. Tag 10 sets SchemaVersion, tags 18 and 26 append one App each to
         * MlApps or OtherApps in arrival order, and other tags become unknown fields.
         */
        public Builder mergeFrom_2(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
          try {
            // A null registry is rejected before any element is read.
            if (extensionRegistry == null) {
              throw new java.lang.NullPointerException();
            }
            try {
              // keeps the catch below legal when the reader declares no checked exceptions
              if (false) {
                throw (com.google.protobuf.InvalidProtocolBufferException) null;
              }
              boolean done = false;
              while (!done) {
                // A tag of 0 marks end of input.
                int tag = input.readTag();
                switch (tag) {
                  case 0:
                    done = true;
                    break;
                  // 10 = (1 << 3) | 2, SchemaVersion.
                  case 10: {
                    schemaVersion_ = input.readBytes();
                    bitField0_ |= 0x00000001;
                    break;
                  } // case 10
                  // 18 = (2 << 3) | 2; each occurrence carries one MlApps element, so three tag-18
                  // records append three Apps.
                  case 18: {
                    // Reads the element's length prefix, then parses exactly that many bytes with
                    // App.PARSER, so a nested error stops the outer loop.
                    InstalledApps.Payload.App m =
                        input.readMessage(
                            InstalledApps.Payload.App.PARSER,
                            extensionRegistry);
                    // Appends to the plain list, after making it private, or to the field builder
                    // when one exists.
                    if (mlAppsBuilder_ == null) {
                      ensureMlAppsIsMutable();
                      mlApps_.add(m);
                    } else {
                      mlAppsBuilder_.addMessage(m);
                    }
                    break;
                  } // case 18
                  // 26 = (3 << 3) | 2; each occurrence carries one OtherApps element.
                  case 26: {
                    InstalledApps.Payload.App m =
                        input.readMessage(
                            InstalledApps.Payload.App.PARSER,
                            extensionRegistry);
                    if (otherAppsBuilder_ == null) {
                      ensureOtherAppsIsMutable();
                      otherApps_.add(m);
                    } else {
                      otherAppsBuilder_.addMessage(m);
                    }
                    break;
                  } // case 26
                  // Unrecognized tags are kept as unknown fields; an end-group tag ends the loop.
                  default: {
                    if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                      done = true; // was an endgroup tag
                    }
                    break;
                  } // default:
                } // switch (tag)
              } // while (!done)
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // An underlying IOException is rethrown as itself.
              throw e.unwrapIOException();
            } finally {
              // Flags the change even after a failure; elements read before the error stay in the
              // builder.
              onChanged();
            } // finally
            return this;
          } catch (java.lang.Throwable t) {
            // Rethrows the caught throwable unchanged.
            throw sneakyThrow(t);
          }
        }
        /**
         * Delegates to mergeFrom_2, typed as Message.Builder.
         */
        public com.google.protobuf.Message.Builder mergeFrom_13(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
          return mergeFrom_2(input, extensionRegistry);
        }

        /**
         * The library's stream-merge entry, backed by mergeFrom_2.
         */
        @Override
        public Builder mergeFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
          return mergeFrom_2(input, extensionRegistry);
        }
        /**
         * Mixes two meanings. 0x1 is SchemaVersion's presence, while 0x2 and 0x4 mean that mlApps_
         * or otherApps_ is an ArrayList this builder owns and may modify in place.
         */
        private int bitField0_;

        /**
         * SchemaVersion on the builder side, "" until set or parsed.
         */
        private java.lang.Object schemaVersion_ = "";
        /**
         * <code>required string SchemaVersion = 1;</code>
         * @return Whether the schemaVersion field is set.
         */
        public boolean hasSchemaVersion() {
          return ((bitField0_ & 0x00000001) != 0);
        }
        /**
         * <code>required string SchemaVersion = 1;</code>
         * @return The schemaVersion.
         */
        public java.lang.String getSchemaVersion() {
          // Decodes stored bytes and caches the String only when they are valid UTF-8.
          java.lang.Object ref = schemaVersion_;
          if (!(ref instanceof java.lang.String)) {
            com.google.protobuf.ByteString bs =
                (com.google.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
              schemaVersion_ = s;
            }
            return s;
          } else {
            return (java.lang.String) ref;
          }
        }
        /**
         * <code>required string SchemaVersion = 1;</code>
         * @return The bytes for schemaVersion.
         */
        public com.google.protobuf.ByteString
            getSchemaVersionBytes() {
          // Encodes a stored String once and keeps the bytes.
          java.lang.Object ref = schemaVersion_;
          if (ref instanceof String) {
            com.google.protobuf.ByteString b = 
                com.google.protobuf.ByteString.copyFromUtf8(
                    (java.lang.String) ref);
            schemaVersion_ = b;
            return b;
          } else {
            return (com.google.protobuf.ByteString) ref;
          }
        }
        /**
         * <code>required string SchemaVersion = 1;</code>
         * @param value The schemaVersion to set.
         * @return This builder for chaining.
         */
        public Builder setSchemaVersion(
            java.lang.String value) {
          // Rejects null and marks SchemaVersion present.
          if (value == null) { throw new NullPointerException(); }
          schemaVersion_ = value;
          bitField0_ |= 0x00000001;
          onChanged();
          return this;
        }
        /**
         * <code>required string SchemaVersion = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearSchemaVersion() {
          // Resets SchemaVersion to "" and clears bit 0x1, so build fails until it is set again.
          schemaVersion_ = Payload.getDefaultInstance().getSchemaVersion();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
          return this;
        }
        /**
         * <code>required string SchemaVersion = 1;</code>
         * @param value The bytes for schemaVersion to set.
         * @return This builder for chaining.
         */
        public Builder setSchemaVersionBytes(
            com.google.protobuf.ByteString value) {
          // Stores raw bytes without a UTF-8 check.
          if (value == null) { throw new NullPointerException(); }
          schemaVersion_ = value;
          bitField0_ |= 0x00000001;
          onChanged();
          return this;
        }

        /**
         * Starts as the shared empty list. It is null once getMlAppsFieldBuilder has taken
         * ownership, and every accessor below checks mlAppsBuilder_ before using it.
         */
        private java.util.List<InstalledApps.Payload.App> mlApps_ =
          java.util.Collections.emptyList();
        /**
         * Copy-on-write guard. If the list is not owned (bit 0x2 clear), it is copied into a new
         * ArrayList and the bit set. For example, after sharing a 3-element list from mergeFrom,
         * one add copies 3 elements and then appends, leaving the source untouched.
         */
        private void ensureMlAppsIsMutable() {
          if (!((bitField0_ & 0x00000002) != 0)) {
            mlApps_ = new java.util.ArrayList<InstalledApps.Payload.App>(mlApps_);
            bitField0_ |= 0x00000002;
           }
        }

        /**
         * Null until an element builder is requested. Once created it holds the list, and mlApps_
         * stays null.
         */
        private com.google.protobuf.RepeatedFieldBuilderV3<
            InstalledApps.Payload.App, InstalledApps.Payload.App.Builder, InstalledApps.Payload.AppOrBuilder> mlAppsBuilder_;

        /**
         * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
         */
        public java.util.List<InstalledApps.Payload.App> getMlAppsList() {
          // The plain-list branch returns an unmodifiable view, which still reflects later
          // additions made through this builder.
          if (mlAppsBuilder_ == null) {
            return java.util.Collections.unmodifiableList(mlApps_);
          } else {
            return mlAppsBuilder_.getMessageList();
          }
        }
        /**
         * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
         */
        public int getMlAppsCount() {
          // Counts from whichever store is active.
          if (mlAppsBuilder_ == null) {
            return mlApps_.size();
          } else {
            return mlAppsBuilder_.getCount();
          }
        }
        /**
         * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
         */
        public InstalledApps.Payload.App getMlApps(int index) {
          // Reads from the active store; the index must be in range.
          if (mlAppsBuilder_ == null) {
            return mlApps_.get(index);
          } else {
            return mlAppsBuilder_.getMessage(index);
          }
        }
        /**
         * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
         */
        public Builder setMlApps(
            int index, InstalledApps.Payload.App value) {
          // Replaces the element at index, which must already exist; null is rejected here on the
          // plain-list path.
          if (mlAppsBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            ensureMlAppsIsMutable();
            mlApps_.set(index, value);
            onChanged();
          } else {
            mlAppsBuilder_.setMessage(index, value);
          }
          return this;
        }
        /**
         * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
         */
        public Builder setMlApps(
            int index, InstalledApps.Payload.App.Builder builderForValue) {
          // Calls builderForValue.build() first, so an App.Builder without AppName throws
          // UninitializedMessageException here and the list is left unchanged.
          if (mlAppsBuilder_ == null) {
            ensureMlAppsIsMutable();
            mlApps_.set(index, builderForValue.build());
            onChanged();
          } else {
            mlAppsBuilder_.setMessage(index, builderForValue.build());
          }
          return this;
        }
        /**
         * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
         */
        public Builder addMlApps(InstalledApps.Payload.App value) {
          // Appends one App at the end, making the list private first if it was shared.
          if (mlAppsBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            ensureMlAppsIsMutable();
            mlApps_.add(value);
            onChanged();
          } else {
            mlAppsBuilder_.addMessage(value);
          }
          return this;
        }
        /**
         * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
         */
        public Builder addMlApps(
            int index, InstalledApps.Payload.App value) {
          // Inserts at index and shifts later elements right; the index may equal the count, which
          // appends.
          if (mlAppsBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            ensureMlAppsIsMutable();
            mlApps_.add(index, value);
            onChanged();
          } else {
            mlAppsBuilder_.addMessage(index, value);
          }
          return this;
        }
        /**
         * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
         */
        public Builder addMlApps(
            InstalledApps.Payload.App.Builder builderForValue) {
          // Builds the App from builderForValue before appending, so an incomplete App.Builder
          // throws.
          if (mlAppsBuilder_ == null) {
            ensureMlAppsIsMutable();
            mlApps_.add(builderForValue.build());
            onChanged();
          } else {
            mlAppsBuilder_.addMessage(builderForValue.build());
          }
          return this;
        }
        /**
         * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
         */
        public Builder addMlApps(
            int index, InstalledApps.Payload.App.Builder builderForValue) {
          // Builds, then inserts at index.
          if (mlAppsBuilder_ == null) {
            ensureMlAppsIsMutable();
            mlApps_.add(index, builderForValue.build());
            onChanged();
          } else {
            mlAppsBuilder_.addMessage(index, builderForValue.build());
          }
          return this;
        }
        /**
         * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
         */
        public Builder addAllMlApps(
            java.lang.Iterable<? extends InstalledApps.Payload.App> values) {
          // Appends all values in order. On the plain-list path the library helper performs the
          // appends and rejects null elements.
          if (mlAppsBuilder_ == null) {
            ensureMlAppsIsMutable();
            com.google.protobuf.AbstractMessageLite.Builder.addAll(
                values, mlApps_);
            onChanged();
          } else {
            mlAppsBuilder_.addAllMessages(values);
          }
          return this;
        }
        /**
         * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
         */
        public Builder clearMlApps() {
          // Without a field builder, the list returns to the shared empty list and loses
          // ownership; with one, the field builder is emptied instead.
          if (mlAppsBuilder_ == null) {
            mlApps_ = java.util.Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000002);
            onChanged();
          } else {
            mlAppsBuilder_.clear();
          }
          return this;
        }
        /**
         * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
         */
        public Builder removeMlApps(int index) {
          // Removes the element at index, shifting later ones left; a shared list is copied first
          // so the source stays intact.
          if (mlAppsBuilder_ == null) {
            ensureMlAppsIsMutable();
            mlApps_.remove(index);
            onChanged();
          } else {
            mlAppsBuilder_.remove(index);
          }
          return this;
        }
        /**
         * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
         */
        public InstalledApps.Payload.App.Builder getMlAppsBuilder(
            int index) {
          // Forces the field builder into existence and returns a live builder for the element at
          // index; later edits to it show up in the next build.
          return getMlAppsFieldBuilder().getBuilder(index);
        }
        /**
         * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
         */
        public InstalledApps.Payload.AppOrBuilder getMlAppsOrBuilder(
            int index) {
          // Returns the stored App, or the element builder's current view when a field builder
          // exists.
          if (mlAppsBuilder_ == null) {
            return mlApps_.get(index);  } else {
            return mlAppsBuilder_.getMessageOrBuilder(index);
          }
        }
        /**
         * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
         */
        public java.util.List<? extends InstalledApps.Payload.AppOrBuilder> 
             getMlAppsOrBuilderList() {
          // Prefers the field builder's view when it exists; otherwise returns an unmodifiable
          // view of the plain list.
          if (mlAppsBuilder_ != null) {
            return mlAppsBuilder_.getMessageOrBuilderList();
          } else {
            return java.util.Collections.unmodifiableList(mlApps_);
          }
        }
        /**
         * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
         */
        public InstalledApps.Payload.App.Builder addMlAppsBuilder() {
          // Appends a new element builder that starts from the empty App. AppName is unset, so
          // build fails until the caller sets it.
          return getMlAppsFieldBuilder().addBuilder(
              InstalledApps.Payload.App.getDefaultInstance());
        }
        /**
         * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
         */
        public InstalledApps.Payload.App.Builder addMlAppsBuilder(
            int index) {
          // Inserts a new empty element builder at index.
          return getMlAppsFieldBuilder().addBuilder(
              index, InstalledApps.Payload.App.getDefaultInstance());
        }
        /**
         * <code>repeated .InstalledApps.Payload.App MlApps = 2;</code>
         */
        public java.util.List<InstalledApps.Payload.App.Builder> 
             getMlAppsBuilderList() {
          // Live list of element builders, creating the field builder if needed.
          return getMlAppsFieldBuilder().getBuilderList();
        }
        /**
         * Creates the field builder lazily from the current list. Passing the ownership flag tells
         * it whether it may modify that list or must copy it first.
         */
        private com.google.protobuf.RepeatedFieldBuilderV3<
            InstalledApps.Payload.App, InstalledApps.Payload.App.Builder, InstalledApps.Payload.AppOrBuilder> 
            getMlAppsFieldBuilder() {
          if (mlAppsBuilder_ == null) {
            mlAppsBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
                InstalledApps.Payload.App, InstalledApps.Payload.App.Builder, InstalledApps.Payload.AppOrBuilder>(
                    mlApps_,
                    ((bitField0_ & 0x00000002) != 0),
                    getParentForChildren(),
                    isClean());
            // From now on the field builder is the only owner, so the plain field is nulled to
            // keep two stores from diverging.
            mlApps_ = null;
          }
          return mlAppsBuilder_;
        }

        /**
         * OtherApps storage, with the same rules as mlApps_ but ownership tracked by bit 0x4.
         */
        private java.util.List<InstalledApps.Payload.App> otherApps_ =
          java.util.Collections.emptyList();
        /**
         * Copy-on-write guard for OtherApps: copies into a new ArrayList and sets bit 0x4 the
         * first time the list is modified.
         */
        private void ensureOtherAppsIsMutable() {
          if (!((bitField0_ & 0x00000004) != 0)) {
            otherApps_ = new java.util.ArrayList<InstalledApps.Payload.App>(otherApps_);
            bitField0_ |= 0x00000004;
           }
        }

        /**
         * Null until an OtherApps element builder is requested; afterwards it owns the list.
         */
        private com.google.protobuf.RepeatedFieldBuilderV3<
            InstalledApps.Payload.App, InstalledApps.Payload.App.Builder, InstalledApps.Payload.AppOrBuilder> otherAppsBuilder_;

        /**
         * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
         */
        public java.util.List<InstalledApps.Payload.App> getOtherAppsList() {
          // An unmodifiable view over the live list, or the field builder's list.
          if (otherAppsBuilder_ == null) {
            return java.util.Collections.unmodifiableList(otherApps_);
          } else {
            return otherAppsBuilder_.getMessageList();
          }
        }
        /**
         * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
         */
        public int getOtherAppsCount() {
          // Counts from whichever store is active.
          if (otherAppsBuilder_ == null) {
            return otherApps_.size();
          } else {
            return otherAppsBuilder_.getCount();
          }
        }
        /**
         * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
         */
        public InstalledApps.Payload.App getOtherApps(int index) {
          // Reads from the active store; the index must be in range.
          if (otherAppsBuilder_ == null) {
            return otherApps_.get(index);
          } else {
            return otherAppsBuilder_.getMessage(index);
          }
        }
        /**
         * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
         */
        public Builder setOtherApps(
            int index, InstalledApps.Payload.App value) {
          // Replaces an existing element; null is rejected on the plain-list path.
          if (otherAppsBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            ensureOtherAppsIsMutable();
            otherApps_.set(index, value);
            onChanged();
          } else {
            otherAppsBuilder_.setMessage(index, value);
          }
          return this;
        }
        /**
         * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
         */
        public Builder setOtherApps(
            int index, InstalledApps.Payload.App.Builder builderForValue) {
          // Builds the App first, so an App.Builder without AppName throws before the list
          // changes.
          if (otherAppsBuilder_ == null) {
            ensureOtherAppsIsMutable();
            otherApps_.set(index, builderForValue.build());
            onChanged();
          } else {
            otherAppsBuilder_.setMessage(index, builderForValue.build());
          }
          return this;
        }
        /**
         * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
         */
        public Builder addOtherApps(InstalledApps.Payload.App value) {
          // Appends one App, copying a shared list first.
          if (otherAppsBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            ensureOtherAppsIsMutable();
            otherApps_.add(value);
            onChanged();
          } else {
            otherAppsBuilder_.addMessage(value);
          }
          return this;
        }
        /**
         * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
         */
        public Builder addOtherApps(
            int index, InstalledApps.Payload.App value) {
          // Inserts at index, shifting later elements.
          if (otherAppsBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            ensureOtherAppsIsMutable();
            otherApps_.add(index, value);
            onChanged();
          } else {
            otherAppsBuilder_.addMessage(index, value);
          }
          return this;
        }
        /**
         * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
         */
        public Builder addOtherApps(
            InstalledApps.Payload.App.Builder builderForValue) {
          // Builds and appends.
          if (otherAppsBuilder_ == null) {
            ensureOtherAppsIsMutable();
            otherApps_.add(builderForValue.build());
            onChanged();
          } else {
            otherAppsBuilder_.addMessage(builderForValue.build());
          }
          return this;
        }
        /**
         * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
         */
        public Builder addOtherApps(
            int index, InstalledApps.Payload.App.Builder builderForValue) {
          // Builds and inserts at index.
          if (otherAppsBuilder_ == null) {
            ensureOtherAppsIsMutable();
            otherApps_.add(index, builderForValue.build());
            onChanged();
          } else {
            otherAppsBuilder_.addMessage(index, builderForValue.build());
          }
          return this;
        }
        /**
         * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
         */
        public Builder addAllOtherApps(
            java.lang.Iterable<? extends InstalledApps.Payload.App> values) {
          // Appends all values in iteration order.
          if (otherAppsBuilder_ == null) {
            ensureOtherAppsIsMutable();
            com.google.protobuf.AbstractMessageLite.Builder.addAll(
                values, otherApps_);
            onChanged();
          } else {
            otherAppsBuilder_.addAllMessages(values);
          }
          return this;
        }
        /**
         * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
         */
        public Builder clearOtherApps() {
          // Resets to the shared empty list and drops ownership, or empties the field builder.
          if (otherAppsBuilder_ == null) {
            otherApps_ = java.util.Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000004);
            onChanged();
          } else {
            otherAppsBuilder_.clear();
          }
          return this;
        }
        /**
         * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
         */
        public Builder removeOtherApps(int index) {
          // Removes one element, copying a shared list first.
          if (otherAppsBuilder_ == null) {
            ensureOtherAppsIsMutable();
            otherApps_.remove(index);
            onChanged();
          } else {
            otherAppsBuilder_.remove(index);
          }
          return this;
        }
        /**
         * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
         */
        public InstalledApps.Payload.App.Builder getOtherAppsBuilder(
            int index) {
          // Returns a live element builder, creating the field builder if needed.
          return getOtherAppsFieldBuilder().getBuilder(index);
        }
        /**
         * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
         */
        public InstalledApps.Payload.AppOrBuilder getOtherAppsOrBuilder(
            int index) {
          // Returns the stored App or the element builder's current view.
          if (otherAppsBuilder_ == null) {
            return otherApps_.get(index);  } else {
            return otherAppsBuilder_.getMessageOrBuilder(index);
          }
        }
        /**
         * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
         */
        public java.util.List<? extends InstalledApps.Payload.AppOrBuilder> 
             getOtherAppsOrBuilderList() {
          // Read-only list of App views from whichever store is active.
          if (otherAppsBuilder_ != null) {
            return otherAppsBuilder_.getMessageOrBuilderList();
          } else {
            return java.util.Collections.unmodifiableList(otherApps_);
          }
        }
        /**
         * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
         */
        public InstalledApps.Payload.App.Builder addOtherAppsBuilder() {
          // Appends a new empty element builder; its AppName still has to be set before build.
          return getOtherAppsFieldBuilder().addBuilder(
              InstalledApps.Payload.App.getDefaultInstance());
        }
        /**
         * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
         */
        public InstalledApps.Payload.App.Builder addOtherAppsBuilder(
            int index) {
          // Inserts a new empty element builder at index.
          return getOtherAppsFieldBuilder().addBuilder(
              index, InstalledApps.Payload.App.getDefaultInstance());
        }
        /**
         * <code>repeated .InstalledApps.Payload.App OtherApps = 3;</code>
         */
        public java.util.List<InstalledApps.Payload.App.Builder> 
             getOtherAppsBuilderList() {
          // Live list of OtherApps element builders.
          return getOtherAppsFieldBuilder().getBuilderList();
        }
        /**
         * Lazily moves otherApps_ into a field builder, passing along whether the list is owned.
         */
        private com.google.protobuf.RepeatedFieldBuilderV3<
            InstalledApps.Payload.App, InstalledApps.Payload.App.Builder, InstalledApps.Payload.AppOrBuilder> 
            getOtherAppsFieldBuilder() {
          if (otherAppsBuilder_ == null) {
            otherAppsBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
                InstalledApps.Payload.App, InstalledApps.Payload.App.Builder, InstalledApps.Payload.AppOrBuilder>(
                    otherApps_,
                    ((bitField0_ & 0x00000004) != 0),
                    getParentForChildren(),
                    isClean());
            // Nulls the plain field so that only the field builder holds the list.
            otherApps_ = null;
          }
          return otherAppsBuilder_;
        }
        /**
         * Replaces unknown fields, keeping the Builder return type.
         */
        @Override
        public final Builder setUnknownFields(
            final com.google.protobuf.UnknownFieldSet unknownFields) {
          return super.setUnknownFields(unknownFields);
        }

        /**
         * Merges unknown fields into those already held.
         */
        @Override
        public final Builder mergeUnknownFields(
            final com.google.protobuf.UnknownFieldSet unknownFields) {
          return super.mergeUnknownFields(unknownFields);
        }
        /**
         * Delegates to mergeUnknownFields, typed as Message.Builder.
         */
        public com.google.protobuf.Message.Builder mergeUnknownFields_2(
            final com.google.protobuf.UnknownFieldSet unknownFields) {
          return mergeUnknownFields(unknownFields);
        }

        // Rethrows any throwable without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends java.lang.Throwable> java.lang.RuntimeException sneakyThrow(
            java.lang.Throwable thrown) throws T {
          // Throws through the erased type parameter without declaring it.
          throw (T) thrown;
        }

        // @@protoc_insertion_point(builder_scope:InstalledApps.Payload)
      }

      // @@protoc_insertion_point(class_scope:InstalledApps.Payload)
      private static final Payload DEFAULT_INSTANCE;
      static {
        // The shared empty Payload, whose lists are both the immutable empty list.
        DEFAULT_INSTANCE = new Payload();
      }

      /**
       * Returned by InstalledApps.getPayload when no Payload is set.
       */
      public static Payload getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      /**
       * Marked deprecated; parser() returns the same instance.
       */
      @Deprecated public static final com.google.protobuf.Parser<Payload>
          PARSER = new com.google.protobuf.AbstractParser<Payload>() {
        @Override
        public Payload parsePartialFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
          try {
            // A fresh builder for each parse.
            Builder builder = newBuilder();
            try {
              // keeps the catches below legal when the builder declares no checked exceptions
              if (false) {
                throw (com.google.protobuf.InvalidProtocolBufferException) null;
              }
              // Fills SchemaVersion and both lists from the input without checking completeness.
              builder.mergeFrom_2(input, extensionRegistry);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Attaches the partially filled Payload, including the elements read so far, to the
              // error.
              throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (com.google.protobuf.UninitializedMessageException e) {
              // Turns an uninitialized-message error into the parse exception type.
              throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (java.io.IOException e) {
              // Wraps other I/O errors with the partial Payload attached.
              throw new com.google.protobuf.InvalidProtocolBufferException(e)
                  .setUnfinishedMessage(builder.buildPartial());
            }
            // Returns the Payload even when incomplete; completeness is checked by the caller.
            return builder.buildPartial();
          } catch (java.lang.Throwable t) {
            throw sneakyThrow(t);
          }
        }

        // Rethrows any throwable without declaring it.
        @SuppressWarnings("unchecked")
        private <T extends java.lang.Throwable> java.lang.RuntimeException sneakyThrow(
            java.lang.Throwable thrown) throws T {
          throw (T) thrown;
        }
      };

      /**
       * Preferred accessor for Payload's parser.
       */
      public static com.google.protobuf.Parser<Payload> parser() {
        return PARSER;
      }

      @Override
      public com.google.protobuf.Parser<Payload> getParserForType() {
        return PARSER;
      }

      @Override
      public Payload getDefaultInstanceForType() {
        // The shared empty Payload.
        return DEFAULT_INSTANCE;
      }
      /**
       * MessageLite-typed alias of getDefaultInstanceForType.
       */
      public com.google.protobuf.MessageLite getDefaultInstanceForType_2() {
        return getDefaultInstanceForType();
      }

    }

    /**
     * Presence flags for the eight fields: 0x01 SchemaVersion, 0x02 DeviceId, 0x04 Account, 0x08
     * SenderAppName, 0x10 Type, 0x20 SubType, 0x40 Event, 0x80 Payload. All seven required fields
     * without SubType give 0xDF = 223.
     */
    private int bitField0_;
    /**
     * Used in hashCode; SchemaVersion is field 1, tag 10.
     */
    public static final int SCHEMAVERSION_FIELD_NUMBER = 1;
    /**
     * Holds either a String or raw bytes, volatile so the cached conversion is published across
     * threads.
     */
    @SuppressWarnings("serial")
    private volatile java.lang.Object schemaVersion_ = "";
    /**
     * <code>required string SchemaVersion = 1;</code>
     * @return Whether the schemaVersion field is set.
     */
    @Override
    public boolean hasSchemaVersion() {
      // True once SchemaVersion has been set or parsed.
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>required string SchemaVersion = 1;</code>
     * @return The schemaVersion.
     */
    @Override
    public java.lang.String getSchemaVersion() {
      // Decodes stored bytes and caches the String only when they are valid UTF-8.
      java.lang.Object ref = schemaVersion_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          schemaVersion_ = s;
        }
        return s;
      }
    }
    /**
     * <code>required string SchemaVersion = 1;</code>
     * @return The bytes for schemaVersion.
     */
    @Override
    public com.google.protobuf.ByteString
        getSchemaVersionBytes() {
      // Encodes a stored String once and keeps the bytes for writeTo.
      java.lang.Object ref = schemaVersion_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        schemaVersion_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * DeviceId is field 2, tag 18.
     */
    public static final int DEVICEID_FIELD_NUMBER = 2;
    /**
     * Holds either form of DeviceId, with the same caching rules.
     */
    @SuppressWarnings("serial")
    private volatile java.lang.Object deviceId_ = "";
    /**
     * <code>required string DeviceId = 2;</code>
     * @return Whether the deviceId field is set.
     */
    @Override
    public boolean hasDeviceId() {
      // Bit 0x02 marks DeviceId.
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>required string DeviceId = 2;</code>
     * @return The deviceId.
     */
    @Override
    public java.lang.String getDeviceId() {
      // Lazy decode of DeviceId.
      java.lang.Object ref = deviceId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          deviceId_ = s;
        }
        return s;
      }
    }
    /**
     * <code>required string DeviceId = 2;</code>
     * @return The bytes for deviceId.
     */
    @Override
    public com.google.protobuf.ByteString
        getDeviceIdBytes() {
      // Lazy encode of DeviceId.
      java.lang.Object ref = deviceId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        deviceId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * Account is field 3, tag 26, written as a nested length-delimited message.
     */
    public static final int ACCOUNT_FIELD_NUMBER = 3;
    /**
     * Null when unset; the getters below substitute the default instance, so callers never see
     * null.
     */
    private InstalledApps.Account account_;
    /**
     * <code>required .InstalledApps.Account Account = 3;</code>
     * @return Whether the account field is set.
     */
    @Override
    public boolean hasAccount() {
      // Bit 0x04 is the only presence signal for Account; a set but empty Account still counts as
      // present.
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <code>required .InstalledApps.Account Account = 3;</code>
     * @return The account.
     */
    @Override
    public InstalledApps.Account getAccount() {
      // An unset Account reads as the shared empty Account, whose Name and Guid are "".
      return account_ == null ? InstalledApps.Account.getDefaultInstance() : account_;
    }
    /**
     * <code>required .InstalledApps.Account Account = 3;</code>
     */
    @Override
    public InstalledApps.AccountOrBuilder getAccountOrBuilder() {
      // Same fallback as getAccount, typed as the read view.
      return account_ == null ? InstalledApps.Account.getDefaultInstance() : account_;
    }

    /**
     * SenderAppName is field 4, tag 34.
     */
    public static final int SENDERAPPNAME_FIELD_NUMBER = 4;
    /**
     * Holds either form of SenderAppName.
     */
    @SuppressWarnings("serial")
    private volatile java.lang.Object senderAppName_ = "";
    /**
     * <code>required string SenderAppName = 4;</code>
     * @return Whether the senderAppName field is set.
     */
    @Override
    public boolean hasSenderAppName() {
      // Bit 0x08 marks SenderAppName.
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * <code>required string SenderAppName = 4;</code>
     * @return The senderAppName.
     */
    @Override
    public java.lang.String getSenderAppName() {
      // Lazy decode of SenderAppName.
      java.lang.Object ref = senderAppName_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          senderAppName_ = s;
        }
        return s;
      }
    }
    /**
     * <code>required string SenderAppName = 4;</code>
     * @return The bytes for senderAppName.
     */
    @Override
    public com.google.protobuf.ByteString
        getSenderAppNameBytes() {
      // Lazy encode of SenderAppName.
      java.lang.Object ref = senderAppName_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        senderAppName_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * Type is field 5, tag 42.
     */
    public static final int TYPE_FIELD_NUMBER = 5;
    /**
     * Holds either form of Type.
     */
    @SuppressWarnings("serial")
    private volatile java.lang.Object type_ = "";
    /**
     * <code>required string Type = 5;</code>
     * @return Whether the type field is set.
     */
    @Override
    public boolean hasType() {
      // Bit 0x10 marks Type.
      return ((bitField0_ & 0x00000010) != 0);
    }
    /**
     * <code>required string Type = 5;</code>
     * @return The type.
     */
    @Override
    public java.lang.String getType() {
      // Lazy decode of Type.
      java.lang.Object ref = type_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          type_ = s;
        }
        return s;
      }
    }
    /**
     * <code>required string Type = 5;</code>
     * @return The bytes for type.
     */
    @Override
    public com.google.protobuf.ByteString
        getTypeBytes() {
      // Lazy encode of Type.
      java.lang.Object ref = type_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        type_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * SubType is field 6, tag 50; it is the only optional field of InstalledApps.
     */
    public static final int SUBTYPE_FIELD_NUMBER = 6;
    /**
     * Holds either form of SubType.
     */
    @SuppressWarnings("serial")
    private volatile java.lang.Object subType_ = "";
    /**
     * <code>optional string SubType = 6;</code>
     * @return Whether the subType field is set.
     */
    @Override
    public boolean hasSubType() {
      // Bit 0x20; because SubType is optional, a clear bit does not affect isInitialized.
      return ((bitField0_ & 0x00000020) != 0);
    }
    /**
     * <code>optional string SubType = 6;</code>
     * @return The subType.
     */
    @Override
    public java.lang.String getSubType() {
      // Lazy decode of SubType; returns "" when unset.
      java.lang.Object ref = subType_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          subType_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string SubType = 6;</code>
     * @return The bytes for subType.
     */
    @Override
    public com.google.protobuf.ByteString
        getSubTypeBytes() {
      // Lazy encode of SubType.
      java.lang.Object ref = subType_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        subType_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * Event is field 7, tag 58.
     */
    public static final int EVENT_FIELD_NUMBER = 7;
    /**
     * Null when unset; the getters substitute the default Event.
     */
    private InstalledApps.Event event_;
    /**
     * <code>required .InstalledApps.Event Event = 7;</code>
     * @return Whether the event field is set.
     */
    @Override
    public boolean hasEvent() {
      // Bit 0x40 marks Event.
      return ((bitField0_ & 0x00000040) != 0);
    }
    /**
     * <code>required .InstalledApps.Event Event = 7;</code>
     * @return The event.
     */
    @Override
    public InstalledApps.Event getEvent() {
      // An unset Event reads as the shared empty Event.
      return event_ == null ? InstalledApps.Event.getDefaultInstance() : event_;
    }
    /**
     * <code>required .InstalledApps.Event Event = 7;</code>
     */
    @Override
    public InstalledApps.EventOrBuilder getEventOrBuilder() {
      // Same fallback, typed as the read view.
      return event_ == null ? InstalledApps.Event.getDefaultInstance() : event_;
    }

    /**
     * Payload is field 8, tag 66.
     */
    public static final int PAYLOAD_FIELD_NUMBER = 8;
    /**
     * Null when unset; the getters substitute the default Payload.
     */
    private InstalledApps.Payload payload_;
    /**
     * <code>required .InstalledApps.Payload Payload = 8;</code>
     * @return Whether the payload field is set.
     */
    @Override
    public boolean hasPayload() {
      // Bit 0x80 marks Payload.
      return ((bitField0_ & 0x00000080) != 0);
    }
    /**
     * <code>required .InstalledApps.Payload Payload = 8;</code>
     * @return The payload.
     */
    @Override
    public InstalledApps.Payload getPayload() {
      // An unset Payload reads as the shared empty Payload, with both lists empty.
      return payload_ == null ? InstalledApps.Payload.getDefaultInstance() : payload_;
    }
    /**
     * <code>required .InstalledApps.Payload Payload = 8;</code>
     */
    @Override
    public InstalledApps.PayloadOrBuilder getPayloadOrBuilder() {
      // Same fallback, typed as the read view.
      return payload_ == null ? InstalledApps.Payload.getDefaultInstance() : payload_;
    }

    /**
     * Cache for isInitialized: -1 unknown, 0 incomplete, 1 complete.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      // A cached answer returns at once, without walking the nested messages again.
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // The seven presence checks run first, in field order, and the first missing field decides
      // the result.
      if (!hasSchemaVersion()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasDeviceId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasAccount()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasSenderAppName()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasEvent()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasPayload()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Nested checks run only after presence is confirmed, so getAccount returns the real Account
      // here, not the default. An Account present with a Name but no Guid fails at this point.
      if (!getAccount().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Event must have both Timestamp and Name.
      if (!getEvent().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Payload must have SchemaVersion and every App in its lists must have AppName, so a single
      // nameless App anywhere makes the whole message incomplete.
      if (!getPayload().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes fields 1 to 8 in number order, each only when its bit is set, then the unknown
     * fields.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 1, schemaVersion_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 2, deviceId_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        // Writes tag 26, the Account's encoded length and then its bytes; getAccount is used
        // because account_ is null whenever the field is unset.
        output.writeMessage(3, getAccount());
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 4, senderAppName_);
      }
      if (((bitField0_ & 0x00000010) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 5, type_);
      }
      if (((bitField0_ & 0x00000020) != 0)) {
        // SubType adds bytes only when it was set.
        com.google.protobuf.GeneratedMessageV3.writeString(output, 6, subType_);
      }
      if (((bitField0_ & 0x00000040) != 0)) {
        // Event is nested under tag 58.
        output.writeMessage(7, getEvent());
      }
      if (((bitField0_ & 0x00000080) != 0)) {
        // Payload is nested under tag 66, together with all its list elements.
        output.writeMessage(8, getPayload());
      }
      // Unknown fields kept from parsing are written last.
      getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      // Adds each present field's tag, length and content. For example, SchemaVersion "1.0" costs
      // 1+1+3 = 5, and an Account of 9 bytes costs 1+1+9 = 11.
      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(1, schemaVersion_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(2, deviceId_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        // Nested sizes come from Account's own cached getSerializedSize.
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(3, getAccount());
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(4, senderAppName_);
      }
      if (((bitField0_ & 0x00000010) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(5, type_);
      }
      if (((bitField0_ & 0x00000020) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(6, subType_);
      }
      if (((bitField0_ & 0x00000040) != 0)) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(7, getEvent());
      }
      if (((bitField0_ & 0x00000080) != 0)) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(8, getPayload());
      }
      // Unknown fields count toward the size exactly as they are written.
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Presence must match field by field. String values are compared after decoding, and nested
     * messages through their own equals, so equality covers the whole tree, including nested
     * unknown fields.
     */
    @Override
    public boolean equals(final java.lang.Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof InstalledApps)) {
        return super.equals(obj);
      }
      InstalledApps other = (InstalledApps) obj;

      if (hasSchemaVersion() != other.hasSchemaVersion()) return false;
      if (hasSchemaVersion()) {
        if (!getSchemaVersion()
            .equals(other.getSchemaVersion())) return false;
      }
      if (hasDeviceId() != other.hasDeviceId()) return false;
      if (hasDeviceId()) {
        if (!getDeviceId()
            .equals(other.getDeviceId())) return false;
      }
      // The Account comparison recurses into Account.equals.
      if (hasAccount() != other.hasAccount()) return false;
      if (hasAccount()) {
        if (!getAccount()
            .equals(other.getAccount())) return false;
      }
      if (hasSenderAppName() != other.hasSenderAppName()) return false;
      if (hasSenderAppName()) {
        if (!getSenderAppName()
            .equals(other.getSenderAppName())) return false;
      }
      if (hasType() != other.hasType()) return false;
      if (hasType()) {
        if (!getType()
            .equals(other.getType())) return false;
      }
      if (hasSubType() != other.hasSubType()) return false;
      if (hasSubType()) {
        if (!getSubType()
            .equals(other.getSubType())) return false;
      }
      if (hasEvent() != other.hasEvent()) return false;
      if (hasEvent()) {
        if (!getEvent()
            .equals(other.getEvent())) return false;
      }
      if (hasPayload() != other.hasPayload()) return false;
      if (hasPayload()) {
        if (!getPayload()
            .equals(other.getPayload())) return false;
      }
      // Top-level unknown fields must match as well.
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    /**
     * Cached after the first computation, and recomputed if the result is 0.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Same mixing as the nested messages; nested fields add their own cached hashes, so equal
      // trees hash equally.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      if (hasSchemaVersion()) {
        hash = (37 * hash) + SCHEMAVERSION_FIELD_NUMBER;
        hash = (53 * hash) + getSchemaVersion().hashCode();
      }
      if (hasDeviceId()) {
        hash = (37 * hash) + DEVICEID_FIELD_NUMBER;
        hash = (53 * hash) + getDeviceId().hashCode();
      }
      if (hasAccount()) {
        hash = (37 * hash) + ACCOUNT_FIELD_NUMBER;
        hash = (53 * hash) + getAccount().hashCode();
      }
      if (hasSenderAppName()) {
        hash = (37 * hash) + SENDERAPPNAME_FIELD_NUMBER;
        hash = (53 * hash) + getSenderAppName().hashCode();
      }
      if (hasType()) {
        hash = (37 * hash) + TYPE_FIELD_NUMBER;
        hash = (53 * hash) + getType().hashCode();
      }
      if (hasSubType()) {
        hash = (37 * hash) + SUBTYPE_FIELD_NUMBER;
        hash = (53 * hash) + getSubType().hashCode();
      }
      if (hasEvent()) {
        hash = (37 * hash) + EVENT_FIELD_NUMBER;
        hash = (53 * hash) + getEvent().hashCode();
      }
      if (hasPayload()) {
        hash = (37 * hash) + PAYLOAD_FIELD_NUMBER;
        hash = (53 * hash) + getPayload().hashCode();
      }
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Parses one InstalledApps from the whole input and rejects it if any required field, at any
     * depth, is missing.
     */
    public static InstalledApps parseFrom(
        java.nio.ByteBuffer data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static InstalledApps parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static InstalledApps parseFrom(
        com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static InstalledApps parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static InstalledApps parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static InstalledApps parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Stream variant that reports I/O failures as IOException.
     */
    public static InstalledApps parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static InstalledApps parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads one length-prefixed InstalledApps; returns null at a clean end of stream.
     */
    public static InstalledApps parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static InstalledApps parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static InstalledApps parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static InstalledApps parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Same empty builder as newBuilder.
     */
    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Starts from the default instance, giving a plain new Builder.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(InstalledApps prototype) {
      // Copies all present fields of prototype; present nested messages are merged through
      // mergeAccount, mergeEvent and mergePayload.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // Only a non-default instance needs merging.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
      // Builder attached to a parent, notified through onChanged.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code InstalledApps}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:InstalledApps)
        InstalledAppsOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        // Returns the InstalledApps descriptor on the builder type.
        return InstalledAppsOuterClass.internal_static_InstalledApps_descriptor;
      }

      @Override
      protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        // Binds the eight accessor names to InstalledApps and its Builder on the first reflective
        // use.
        return InstalledAppsOuterClass.internal_static_InstalledApps_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                InstalledApps.class, Builder.class);
      }

      // Construct using com.rendara.smartpod.generated_proto.InstalledAppsOuterClass.InstalledApps.newBuilder()
      private Builder() {
        // Creates the three nested field builders up front only when the library flag
        // alwaysUseFieldBuilders is set; otherwise they are created lazily.
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
        // Parent-attached constructor, with the same optional eager setup.
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * Eager creation of the Account, Event and Payload field builders; each getter moves its
       * plain field into the field builder.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders) {
          getAccountFieldBuilder();
          getEventFieldBuilder();
          getPayloadFieldBuilder();
        }
      }
      /**
       * Resets every field and bit. Any nested field builder is disposed and dropped, so the next
       * access starts from a plain null field.
       */
      @Override
      public Builder clear() {
        super.clear();
        bitField0_ = 0;
        schemaVersion_ = "";
        deviceId_ = "";
        account_ = null;
        // Disposing detaches the nested builder from this one, so later edits through a builder a
        // caller still holds do not mark this builder as changed.
        if (accountBuilder_ != null) {
          accountBuilder_.dispose();
          accountBuilder_ = null;
        }
        senderAppName_ = "";
        type_ = "";
        subType_ = "";
        event_ = null;
        if (eventBuilder_ != null) {
          eventBuilder_.dispose();
          eventBuilder_ = null;
        }
        payload_ = null;
        if (payloadBuilder_ != null) {
          payloadBuilder_.dispose();
          payloadBuilder_ = null;
        }
        return this;
      }
      /**
       * Delegates to clear, typed as Message.Builder.
       */
      public com.google.protobuf.Message.Builder clear_2() {
        return clear();
      }
      /**
       * Delegates to clear, typed as MessageLite.Builder.
       */
      public com.google.protobuf.MessageLite.Builder clear_3() {
        return clear();
      }

      @Override
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return InstalledAppsOuterClass.internal_static_InstalledApps_descriptor;
      }

      @Override
      public InstalledApps getDefaultInstanceForType() {
        // The shared empty InstalledApps.
        return InstalledApps.getDefaultInstance();
      }
      public com.google.protobuf.MessageLite getDefaultInstanceForType_2() {
        return getDefaultInstanceForType();
      }

      /**
       * Throws UninitializedMessageException if any required field is missing here or in the
       * nested Account, Event or Payload.
       */
      @Override
      public InstalledApps build() {
        InstalledApps result = buildPartial();
        if (!result.isInitialized()) {
          throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Builds without checks; with no bits set the result has only defaults.
       */
      @Override
      public InstalledApps buildPartial() {
        InstalledApps result = new InstalledApps(this);
        if (bitField0_ != 0) { buildPartial0(result); }
        onBuilt();
        return result;
      }

      /**
       * Copies the present fields. For the nested ones the field builder, when one exists, takes
       * precedence over the plain field, since the plain field was nulled when the field builder
       * took over.
       */
      private void buildPartial0(InstalledApps result) {
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.schemaVersion_ = schemaVersion_;
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          result.deviceId_ = deviceId_;
          to_bitField0_ |= 0x00000002;
        }
        if (((from_bitField0_ & 0x00000004) != 0)) {
          // Building the nested field builder produces the Account without checking its required
          // fields; the outer isInitialized covers that.
          result.account_ = accountBuilder_ == null
              ? account_
              : accountBuilder_.build();
          to_bitField0_ |= 0x00000004;
        }
        if (((from_bitField0_ & 0x00000008) != 0)) {
          result.senderAppName_ = senderAppName_;
          to_bitField0_ |= 0x00000008;
        }
        if (((from_bitField0_ & 0x00000010) != 0)) {
          result.type_ = type_;
          to_bitField0_ |= 0x00000010;
        }
        if (((from_bitField0_ & 0x00000020) != 0)) {
          result.subType_ = subType_;
          to_bitField0_ |= 0x00000020;
        }
        if (((from_bitField0_ & 0x00000040) != 0)) {
          result.event_ = eventBuilder_ == null
              ? event_
              : eventBuilder_.build();
          to_bitField0_ |= 0x00000040;
        }
        if (((from_bitField0_ & 0x00000080) != 0)) {
          result.payload_ = payloadBuilder_ == null
              ? payload_
              : payloadBuilder_.build();
          to_bitField0_ |= 0x00000080;
        }
        // The result's bits equal the builder's bits for the eight fields, for example 0xDF for a
        // complete message without SubType.
        result.bitField0_ |= to_bitField0_;
      }

      /**
       * Typed merge for InstalledApps, and the base class's reflective merge for other message
       * types.
       */
      @Override
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof InstalledApps) {
          return mergeFrom((InstalledApps)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Strings present in other overwrite; present nested messages merge field by field rather
       * than replacing. For example, a builder Account with Name "a", merged with one carrying
       * only Guid "g", ends with both.
       */
      public Builder mergeFrom(InstalledApps other) {
        // The empty default instance has nothing to merge.
        if (other == InstalledApps.getDefaultInstance()) return this;
        if (other.hasSchemaVersion()) {
          schemaVersion_ = other.schemaVersion_;
          bitField0_ |= 0x00000001;
          onChanged();
        }
        if (other.hasDeviceId()) {
          deviceId_ = other.deviceId_;
          bitField0_ |= 0x00000002;
          onChanged();
        }
        if (other.hasAccount()) {
          // Delegates to mergeAccount, which decides between merging into the existing Account and
          // replacing it.
          mergeAccount(other.getAccount());
        }
        if (other.hasSenderAppName()) {
          senderAppName_ = other.senderAppName_;
          bitField0_ |= 0x00000008;
          onChanged();
        }
        if (other.hasType()) {
          type_ = other.type_;
          bitField0_ |= 0x00000010;
          onChanged();
        }
        if (other.hasSubType()) {
          subType_ = other.subType_;
          bitField0_ |= 0x00000020;
          onChanged();
        }
        if (other.hasEvent()) {
          mergeEvent(other.getEvent());
        }
        if (other.hasPayload()) {
          mergePayload(other.getPayload());
        }
        // Unknown fields from other are merged into those already held.
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      /**
       * Recomputed on each call: seven presence checks, then the nested Account, Event and Payload
       * checks.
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
       * Tag loop for the top-level message. String tags overwrite their field, while tags 26, 58
       * and 66 merge the nested bytes into the existing nested builder, so a nested message that
       * appears twice has its two parts combined.
       */
      public Builder mergeFrom_2(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
        try {
          // A null registry is rejected before reading.
          if (extensionRegistry == null) {
            throw new java.lang.NullPointerException();
          }
          try {
            // keeps the catch below legal when the reader declares no checked exceptions
            if (false) {
              throw (com.google.protobuf.InvalidProtocolBufferException) null;
            }
            boolean done = false;
            while (!done) {
              // A tag of 0 means end of input.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // 10 = (1 << 3) | 2, SchemaVersion.
                case 10: {
                  schemaVersion_ = input.readBytes();
                  bitField0_ |= 0x00000001;
                  break;
                } // case 10
                // 18 = (2 << 3) | 2, DeviceId.
                case 18: {
                  deviceId_ = input.readBytes();
                  bitField0_ |= 0x00000002;
                  break;
                } // case 18
                // 26 = (3 << 3) | 2, Account. readMessage reads the length and merges those bytes
                // into the Account field builder, creating it on first use; the bit is set
                // afterwards.
                case 26: {
                  input.readMessage(
                      getAccountFieldBuilder().getBuilder(),
                      extensionRegistry);
                  bitField0_ |= 0x00000004;
                  break;
                } // case 26
                // 34 = (4 << 3) | 2, SenderAppName.
                case 34: {
                  senderAppName_ = input.readBytes();
                  bitField0_ |= 0x00000008;
                  break;
                } // case 34
                // 42 = (5 << 3) | 2, Type.
                case 42: {
                  type_ = input.readBytes();
                  bitField0_ |= 0x00000010;
                  break;
                } // case 42
                // 50 = (6 << 3) | 2, SubType.
                case 50: {
                  subType_ = input.readBytes();
                  bitField0_ |= 0x00000020;
                  break;
                } // case 50
                // 58 = (7 << 3) | 2, Event, merged into its field builder.
                case 58: {
                  input.readMessage(
                      getEventFieldBuilder().getBuilder(),
                      extensionRegistry);
                  bitField0_ |= 0x00000040;
                  break;
                } // case 58
                // 66 = (8 << 3) | 2, Payload, merged into its field builder; its list elements are
                // appended in arrival order.
                case 66: {
                  input.readMessage(
                      getPayloadFieldBuilder().getBuilder(),
                      extensionRegistry);
                  bitField0_ |= 0x00000080;
                  break;
                } // case 66
                // Unrecognized tags are kept as unknown fields; an end-group tag ends the loop.
                default: {
                  if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                    done = true; // was an endgroup tag
                  }
                  break;
                } // default:
              } // switch (tag)
            } // while (!done)
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // An underlying IOException is rethrown as itself.
            throw e.unwrapIOException();
          } finally {
            // Marks the builder as changed even after a failure.
            onChanged();
          } // finally
          return this;
        } catch (java.lang.Throwable t) {
          // Rethrows the caught throwable unchanged.
          throw sneakyThrow(t);
        }
      }
      /**
       * Delegates to mergeFrom_2, typed as Message.Builder.
       */
      public com.google.protobuf.Message.Builder mergeFrom_13(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
        return mergeFrom_2(input, extensionRegistry);
      }

      /**
       * The library's stream-merge entry, backed by mergeFrom_2.
       */
      @Override
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
        return mergeFrom_2(input, extensionRegistry);
      }
      /**
       * The same eight-bit layout as the message, 0x01 through 0x80, so buildPartial0 copies the
       * bits one for one.
       */
      private int bitField0_;

      /**
       * SchemaVersion on the builder side, "" until set or parsed.
       */
      private java.lang.Object schemaVersion_ = "";
      /**
       * <code>required string SchemaVersion = 1;</code>
       * @return Whether the schemaVersion field is set.
       */
      public boolean hasSchemaVersion() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * <code>required string SchemaVersion = 1;</code>
       * @return The schemaVersion.
       */
      public java.lang.String getSchemaVersion() {
        // Decodes stored bytes and caches the String only when they are valid UTF-8.
        java.lang.Object ref = schemaVersion_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            schemaVersion_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>required string SchemaVersion = 1;</code>
       * @return The bytes for schemaVersion.
       */
      public com.google.protobuf.ByteString
          getSchemaVersionBytes() {
        // Encodes a stored String once and keeps the bytes.
        java.lang.Object ref = schemaVersion_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          schemaVersion_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>required string SchemaVersion = 1;</code>
       * @param value The schemaVersion to set.
       * @return This builder for chaining.
       */
      public Builder setSchemaVersion(
          java.lang.String value) {
        // Rejects null and marks SchemaVersion present.
        if (value == null) { throw new NullPointerException(); }
        schemaVersion_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
      /**
       * <code>required string SchemaVersion = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearSchemaVersion() {
        // Resets SchemaVersion to "" and clears bit 0x01.
        schemaVersion_ = InstalledApps.getDefaultInstance().getSchemaVersion();
        bitField0_ = (bitField0_ & ~0x00000001);
        onChanged();
        return this;
      }
      /**
       * <code>required string SchemaVersion = 1;</code>
       * @param value The bytes for schemaVersion to set.
       * @return This builder for chaining.
       */
      public Builder setSchemaVersionBytes(
          com.google.protobuf.ByteString value) {
        // Stores raw bytes without a UTF-8 check.
        if (value == null) { throw new NullPointerException(); }
        schemaVersion_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }

      /**
       * DeviceId on the builder side.
       */
      private java.lang.Object deviceId_ = "";
      /**
       * <code>required string DeviceId = 2;</code>
       * @return Whether the deviceId field is set.
       */
      public boolean hasDeviceId() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      /**
       * <code>required string DeviceId = 2;</code>
       * @return The deviceId.
       */
      public java.lang.String getDeviceId() {
        // Lazy decode of DeviceId.
        java.lang.Object ref = deviceId_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            deviceId_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>required string DeviceId = 2;</code>
       * @return The bytes for deviceId.
       */
      public com.google.protobuf.ByteString
          getDeviceIdBytes() {
        // Lazy encode of DeviceId.
        java.lang.Object ref = deviceId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          deviceId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>required string DeviceId = 2;</code>
       * @param value The deviceId to set.
       * @return This builder for chaining.
       */
      public Builder setDeviceId(
          java.lang.String value) {
        // Rejects null and sets bit 0x02.
        if (value == null) { throw new NullPointerException(); }
        deviceId_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }
      /**
       * <code>required string DeviceId = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearDeviceId() {
        // Returns DeviceId to unset, so build fails until it is set again.
        deviceId_ = InstalledApps.getDefaultInstance().getDeviceId();
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
        return this;
      }
      /**
       * <code>required string DeviceId = 2;</code>
       * @param value The bytes for deviceId to set.
       * @return This builder for chaining.
       */
      public Builder setDeviceIdBytes(
          com.google.protobuf.ByteString value) {
        // Raw-bytes setter for DeviceId.
        if (value == null) { throw new NullPointerException(); }
        deviceId_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }

      /**
       * The plain Account value, used only while accountBuilder_ is null; null here also means
       * unset.
       */
      private InstalledApps.Account account_;
      /**
       * Created on demand for nested editing. Once it exists it holds the Account, and account_
       * stays null.
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          InstalledApps.Account, InstalledApps.Account.Builder, InstalledApps.AccountOrBuilder> accountBuilder_;
      /**
       * <code>required .InstalledApps.Account Account = 3;</code>
       * @return Whether the account field is set.
       */
      public boolean hasAccount() {
        // Bit 0x04 reports presence independently of which store holds the value.
        return ((bitField0_ & 0x00000004) != 0);
      }
      /**
       * <code>required .InstalledApps.Account Account = 3;</code>
       * @return The account.
       */
      public InstalledApps.Account getAccount() {
        // Reads from the field builder when it exists, otherwise from account_ with the default
        // instance as fallback.
        if (accountBuilder_ == null) {
          return account_ == null ? InstalledApps.Account.getDefaultInstance() : account_;
        } else {
          return accountBuilder_.getMessage();
        }
      }
      /**
       * <code>required .InstalledApps.Account Account = 3;</code>
       */
      public Builder setAccount(InstalledApps.Account value) {
        // Replaces the Account entirely and marks it present; null is rejected on the plain-field
        // path.
        if (accountBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          account_ = value;
        } else {
          accountBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }
      /**
       * <code>required .InstalledApps.Account Account = 3;</code>
       */
      public Builder setAccount(
          InstalledApps.Account.Builder builderForValue) {
        // Calls builderForValue.build() first, so an Account.Builder missing Name or Guid throws
        // here.
        if (accountBuilder_ == null) {
          account_ = builderForValue.build();
        } else {
          accountBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }
      /**
       * <code>required .InstalledApps.Account Account = 3;</code>
       */
      public Builder mergeAccount(InstalledApps.Account value) {
        // Merges field by field only when an Account is already present, held in the plain field
        // and not the default instance; otherwise it simply takes value. For example, with no
        // Account set, merging Account{Guid "g"} stores that object itself.
        if (accountBuilder_ == null) {
          if (((bitField0_ & 0x00000004) != 0) &&
            account_ != null &&
            account_ != InstalledApps.Account.getDefaultInstance()) {
            // getAccountBuilder moves the current Account into a field builder, and the merge then
            // applies value's present fields on top.
            getAccountBuilder().mergeFrom(value);
          } else {
            account_ = value;
          }
        } else {
          // With a field builder already in use, the merge goes into it.
          accountBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }
      /**
       * <code>required .InstalledApps.Account Account = 3;</code>
       */
      public Builder clearAccount() {
        // Clears presence, drops the plain value and disposes of any field builder, so a builder
        // returned earlier by getAccountBuilder no longer affects this one.
        bitField0_ = (bitField0_ & ~0x00000004);
        account_ = null;
        if (accountBuilder_ != null) {
          accountBuilder_.dispose();
          accountBuilder_ = null;
        }
        onChanged();
        return this;
      }
      /**
       * <code>required .InstalledApps.Account Account = 3;</code>
       */
      public InstalledApps.Account.Builder getAccountBuilder() {
        // Sets the presence bit before handing out the builder, so merely calling this makes
        // hasAccount true, and build then requires the Account's Name and Guid.
        bitField0_ |= 0x00000004;
        onChanged();
        return getAccountFieldBuilder().getBuilder();
      }
      /**
       * <code>required .InstalledApps.Account Account = 3;</code>
       */
      public InstalledApps.AccountOrBuilder getAccountOrBuilder() {
        // Returns a live view when a field builder exists, otherwise the plain value or the
        // default instance.
        if (accountBuilder_ != null) {
          return accountBuilder_.getMessageOrBuilder();
        } else {
          return account_ == null ?
              InstalledApps.Account.getDefaultInstance() : account_;
        }
      }
      /**
       * <code>required .InstalledApps.Account Account = 3;</code>
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          InstalledApps.Account, InstalledApps.Account.Builder, InstalledApps.AccountOrBuilder> 
          getAccountFieldBuilder() {
        // Creates the field builder from the current Account, default included, attached to this
        // builder as parent.
        if (accountBuilder_ == null) {
          accountBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
              InstalledApps.Account, InstalledApps.Account.Builder, InstalledApps.AccountOrBuilder>(
                  getAccount(),
                  getParentForChildren(),
                  isClean());
          // Nulled so that the field builder is the only store for Account from now on.
          account_ = null;
        }
        return accountBuilder_;
      }

      /**
       * SenderAppName on the builder side.
       */
      private java.lang.Object senderAppName_ = "";
      /**
       * <code>required string SenderAppName = 4;</code>
       * @return Whether the senderAppName field is set.
       */
      public boolean hasSenderAppName() {
        return ((bitField0_ & 0x00000008) != 0);
      }
      /**
       * <code>required string SenderAppName = 4;</code>
       * @return The senderAppName.
       */
      public java.lang.String getSenderAppName() {
        // Lazy decode of SenderAppName.
        java.lang.Object ref = senderAppName_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            senderAppName_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>required string SenderAppName = 4;</code>
       * @return The bytes for senderAppName.
       */
      public com.google.protobuf.ByteString
          getSenderAppNameBytes() {
        // Lazy encode of SenderAppName.
        java.lang.Object ref = senderAppName_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          senderAppName_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>required string SenderAppName = 4;</code>
       * @param value The senderAppName to set.
       * @return This builder for chaining.
       */
      public Builder setSenderAppName(
          java.lang.String value) {
        // Rejects null and sets bit 0x08.
        if (value == null) { throw new NullPointerException(); }
        senderAppName_ = value;
        bitField0_ |= 0x00000008;
        onChanged();
        return this;
      }
      /**
       * <code>required string SenderAppName = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearSenderAppName() {
        // Returns SenderAppName to unset.
        senderAppName_ = InstalledApps.getDefaultInstance().getSenderAppName();
        bitField0_ = (bitField0_ & ~0x00000008);
        onChanged();
        return this;
      }
      /**
       * <code>required string SenderAppName = 4;</code>
       * @param value The bytes for senderAppName to set.
       * @return This builder for chaining.
       */
      public Builder setSenderAppNameBytes(
          com.google.protobuf.ByteString value) {
        // Raw-bytes setter for SenderAppName.
        if (value == null) { throw new NullPointerException(); }
        senderAppName_ = value;
        bitField0_ |= 0x00000008;
        onChanged();
        return this;
      }

      /**
       * Type on the builder side.
       */
      private java.lang.Object type_ = "";
      /**
       * <code>required string Type = 5;</code>
       * @return Whether the type field is set.
       */
      public boolean hasType() {
        return ((bitField0_ & 0x00000010) != 0);
      }
      /**
       * <code>required string Type = 5;</code>
       * @return The type.
       */
      public java.lang.String getType() {
        // Lazy decode of Type.
        java.lang.Object ref = type_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            type_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>required string Type = 5;</code>
       * @return The bytes for type.
       */
      public com.google.protobuf.ByteString
          getTypeBytes() {
        // Lazy encode of Type.
        java.lang.Object ref = type_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          type_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>required string Type = 5;</code>
       * @param value The type to set.
       * @return This builder for chaining.
       */
      public Builder setType(
          java.lang.String value) {
        // Rejects null and sets bit 0x10.
        if (value == null) { throw new NullPointerException(); }
        type_ = value;
        bitField0_ |= 0x00000010;
        onChanged();
        return this;
      }
      /**
       * <code>required string Type = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearType() {
        // Returns Type to unset, which blocks build until it is set again.
        type_ = InstalledApps.getDefaultInstance().getType();
        bitField0_ = (bitField0_ & ~0x00000010);
        onChanged();
        return this;
      }
      /**
       * <code>required string Type = 5;</code>
       * @param value The bytes for type to set.
       * @return This builder for chaining.
       */
      public Builder setTypeBytes(
          com.google.protobuf.ByteString value) {
        // Raw-bytes setter for Type.
        if (value == null) { throw new NullPointerException(); }
        type_ = value;
        bitField0_ |= 0x00000010;
        onChanged();
        return this;
      }

      /**
       * SubType on the builder side, optional.
       */
      private java.lang.Object subType_ = "";
      /**
       * <code>optional string SubType = 6;</code>
       * @return Whether the subType field is set.
       */
      public boolean hasSubType() {
        return ((bitField0_ & 0x00000020) != 0);
      }
      /**
       * <code>optional string SubType = 6;</code>
       * @return The subType.
       */
      public java.lang.String getSubType() {
        // Lazy decode of SubType.
        java.lang.Object ref = subType_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            subType_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string SubType = 6;</code>
       * @return The bytes for subType.
       */
      public com.google.protobuf.ByteString
          getSubTypeBytes() {
        // Lazy encode of SubType.
        java.lang.Object ref = subType_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          subType_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string SubType = 6;</code>
       * @param value The subType to set.
       * @return This builder for chaining.
       */
      public Builder setSubType(
          java.lang.String value) {
        // Rejects null and sets bit 0x20.
        if (value == null) { throw new NullPointerException(); }
        subType_ = value;
        bitField0_ |= 0x00000020;
        onChanged();
        return this;
      }
      /**
       * <code>optional string SubType = 6;</code>
       * @return This builder for chaining.
       */
      public Builder clearSubType() {
        // Unsets SubType; build is unaffected because the field is optional.
        subType_ = InstalledApps.getDefaultInstance().getSubType();
        bitField0_ = (bitField0_ & ~0x00000020);
        onChanged();
        return this;
      }
      /**
       * <code>optional string SubType = 6;</code>
       * @param value The bytes for subType to set.
       * @return This builder for chaining.
       */
      public Builder setSubTypeBytes(
          com.google.protobuf.ByteString value) {
        // Raw-bytes setter for SubType.
        if (value == null) { throw new NullPointerException(); }
        subType_ = value;
        bitField0_ |= 0x00000020;
        onChanged();
        return this;
      }

      /**
       * Plain Event value, used while eventBuilder_ is null.
       */
      private InstalledApps.Event event_;
      /**
       * Created on demand; once it exists it holds the Event and event_ stays null.
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          InstalledApps.Event, InstalledApps.Event.Builder, InstalledApps.EventOrBuilder> eventBuilder_;
      /**
       * <code>required .InstalledApps.Event Event = 7;</code>
       * @return Whether the event field is set.
       */
      public boolean hasEvent() {
        // Bit 0x40 reports Event's presence.
        return ((bitField0_ & 0x00000040) != 0);
      }
      /**
       * <code>required .InstalledApps.Event Event = 7;</code>
       * @return The event.
       */
      public InstalledApps.Event getEvent() {
        // Reads from the active store, falling back to the default Event.
        if (eventBuilder_ == null) {
          return event_ == null ? InstalledApps.Event.getDefaultInstance() : event_;
        } else {
          return eventBuilder_.getMessage();
        }
      }
      /**
       * <code>required .InstalledApps.Event Event = 7;</code>
       */
      public Builder setEvent(InstalledApps.Event value) {
        // Replaces the Event and marks it present; null is rejected on the plain-field path.
        if (eventBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          event_ = value;
        } else {
          eventBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000040;
        onChanged();
        return this;
      }
      /**
       * <code>required .InstalledApps.Event Event = 7;</code>
       */
      public Builder setEvent(
          InstalledApps.Event.Builder builderForValue) {
        // Builds the Event from the given builder first, so a missing Timestamp or Name throws
        // here.
        if (eventBuilder_ == null) {
          event_ = builderForValue.build();
        } else {
          eventBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000040;
        onChanged();
        return this;
      }
      /**
       * <code>required .InstalledApps.Event Event = 7;</code>
       */
      public Builder mergeEvent(InstalledApps.Event value) {
        // Merges into a present, non-default Event; otherwise takes value as the new Event.
        if (eventBuilder_ == null) {
          if (((bitField0_ & 0x00000040) != 0) &&
            event_ != null &&
            event_ != InstalledApps.Event.getDefaultInstance()) {
            getEventBuilder().mergeFrom(value);
          } else {
            event_ = value;
          }
        } else {
          eventBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000040;
        onChanged();
        return this;
      }
      /**
       * <code>required .InstalledApps.Event Event = 7;</code>
       */
      public Builder clearEvent() {
        // Clears presence, drops the value and disposes of any field builder.
        bitField0_ = (bitField0_ & ~0x00000040);
        event_ = null;
        if (eventBuilder_ != null) {
          eventBuilder_.dispose();
          eventBuilder_ = null;
        }
        onChanged();
        return this;
      }
      /**
       * <code>required .InstalledApps.Event Event = 7;</code>
       */
      public InstalledApps.Event.Builder getEventBuilder() {
        // Marks Event present before returning its builder, so calling this alone makes the Event
        // required-complete only once Timestamp and Name are set.
        bitField0_ |= 0x00000040;
        onChanged();
        return getEventFieldBuilder().getBuilder();
      }
      /**
       * <code>required .InstalledApps.Event Event = 7;</code>
       */
      public InstalledApps.EventOrBuilder getEventOrBuilder() {
        // Live view from the field builder, or the plain value, or the default Event.
        if (eventBuilder_ != null) {
          return eventBuilder_.getMessageOrBuilder();
        } else {
          return event_ == null ?
              InstalledApps.Event.getDefaultInstance() : event_;
        }
      }
      /**
       * <code>required .InstalledApps.Event Event = 7;</code>
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          InstalledApps.Event, InstalledApps.Event.Builder, InstalledApps.EventOrBuilder> 
          getEventFieldBuilder() {
        // Creates the field builder from the current Event, attached to this builder.
        if (eventBuilder_ == null) {
          eventBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
              InstalledApps.Event, InstalledApps.Event.Builder, InstalledApps.EventOrBuilder>(
                  getEvent(),
                  getParentForChildren(),
                  isClean());
          // Leaves the field builder as the only store for Event.
          event_ = null;
        }
        return eventBuilder_;
      }

      /**
       * Plain Payload value, used while payloadBuilder_ is null.
       */
      private InstalledApps.Payload payload_;
      /**
       * Created on demand; once it exists it holds the Payload and payload_ stays null.
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          InstalledApps.Payload, InstalledApps.Payload.Builder, InstalledApps.PayloadOrBuilder> payloadBuilder_;
      /**
       * <code>required .InstalledApps.Payload Payload = 8;</code>
       * @return Whether the payload field is set.
       */
      public boolean hasPayload() {
        // Bit 0x80 reports Payload's presence.
        return ((bitField0_ & 0x00000080) != 0);
      }
      /**
       * <code>required .InstalledApps.Payload Payload = 8;</code>
       * @return The payload.
       */
      public InstalledApps.Payload getPayload() {
        // Reads from the active store, falling back to the default Payload with empty lists.
        if (payloadBuilder_ == null) {
          return payload_ == null ? InstalledApps.Payload.getDefaultInstance() : payload_;
        } else {
          return payloadBuilder_.getMessage();
        }
      }
      /**
       * <code>required .InstalledApps.Payload Payload = 8;</code>
       */
      public Builder setPayload(InstalledApps.Payload value) {
        // Replaces the Payload and marks it present; null is rejected on the plain-field path.
        if (payloadBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          payload_ = value;
        } else {
          payloadBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000080;
        onChanged();
        return this;
      }
      /**
       * <code>required .InstalledApps.Payload Payload = 8;</code>
       */
      public Builder setPayload(
          InstalledApps.Payload.Builder builderForValue) {
        // Builds the Payload first, so a missing SchemaVersion or a nameless App throws here.
        if (payloadBuilder_ == null) {
          payload_ = builderForValue.build();
        } else {
          payloadBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000080;
        onChanged();
        return this;
      }
      /**
       * <code>required .InstalledApps.Payload Payload = 8;</code>
       */
      public Builder mergePayload(InstalledApps.Payload value) {
        // With a present, non-default Payload, the merge appends the lists and overwrites
        // SchemaVersion if value has one; otherwise value is taken as is.
        if (payloadBuilder_ == null) {
          if (((bitField0_ & 0x00000080) != 0) &&
            payload_ != null &&
            payload_ != InstalledApps.Payload.getDefaultInstance()) {
            getPayloadBuilder().mergeFrom(value);
          } else {
            payload_ = value;
          }
        } else {
          payloadBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000080;
        onChanged();
        return this;
      }
      /**
       * <code>required .InstalledApps.Payload Payload = 8;</code>
       */
      public Builder clearPayload() {
        // Clears presence, drops the value and disposes of any field builder.
        bitField0_ = (bitField0_ & ~0x00000080);
        payload_ = null;
        if (payloadBuilder_ != null) {
          payloadBuilder_.dispose();
          payloadBuilder_ = null;
        }
        onChanged();
        return this;
      }
      /**
       * <code>required .InstalledApps.Payload Payload = 8;</code>
       */
      public InstalledApps.Payload.Builder getPayloadBuilder() {
        // Marks Payload present and returns a live Payload.Builder, through which list elements
        // can be added in place.
        bitField0_ |= 0x00000080;
        onChanged();
        return getPayloadFieldBuilder().getBuilder();
      }
      /**
       * <code>required .InstalledApps.Payload Payload = 8;</code>
       */
      public InstalledApps.PayloadOrBuilder getPayloadOrBuilder() {
        // Live view from the field builder, or the plain value, or the default Payload.
        if (payloadBuilder_ != null) {
          return payloadBuilder_.getMessageOrBuilder();
        } else {
          return payload_ == null ?
              InstalledApps.Payload.getDefaultInstance() : payload_;
        }
      }
      /**
       * <code>required .InstalledApps.Payload Payload = 8;</code>
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          InstalledApps.Payload, InstalledApps.Payload.Builder, InstalledApps.PayloadOrBuilder> 
          getPayloadFieldBuilder() {
        // Creates the field builder from the current Payload, attached to this builder.
        if (payloadBuilder_ == null) {
          payloadBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
              InstalledApps.Payload, InstalledApps.Payload.Builder, InstalledApps.PayloadOrBuilder>(
                  getPayload(),
                  getParentForChildren(),
                  isClean());
          // Leaves the field builder as the only store for Payload.
          payload_ = null;
        }
        return payloadBuilder_;
      }
      /**
       * Replaces unknown fields, keeping the Builder return type.
       */
      @Override
      public final Builder setUnknownFields(
          final com.google.protobuf.UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      /**
       * Merges unknown fields into those already held.
       */
      @Override
      public final Builder mergeUnknownFields(
          final com.google.protobuf.UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }
      /**
       * Delegates to mergeUnknownFields, typed as Message.Builder.
       */
      public com.google.protobuf.Message.Builder mergeUnknownFields_2(
          final com.google.protobuf.UnknownFieldSet unknownFields) {
        return mergeUnknownFields(unknownFields);
      }

      // Rethrows any throwable without declaring it.
      @SuppressWarnings("unchecked")
      private static <T extends java.lang.Throwable> java.lang.RuntimeException sneakyThrow(
          java.lang.Throwable thrown) throws T {
        // Throws through the erased type parameter without declaring it.
        throw (T) thrown;
      }

      // @@protoc_insertion_point(builder_scope:InstalledApps)
    }

    // @@protoc_insertion_point(class_scope:InstalledApps)
    private static final InstalledApps DEFAULT_INSTANCE;
    static {
      // The shared empty InstalledApps, with no bits set and all nested fields null.
      DEFAULT_INSTANCE = new InstalledApps();
    }

    /**
     * The shared empty instance; newBuilder starts from it.
     */
    public static InstalledApps getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Marked deprecated; parser() returns the same instance.
     */
    @Deprecated public static final com.google.protobuf.Parser<InstalledApps>
        PARSER = new com.google.protobuf.AbstractParser<InstalledApps>() {
      @Override
      public InstalledApps parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
        try {
          // A fresh builder for each parse.
          Builder builder = newBuilder();
          try {
            // keeps the catches below legal when the builder declares no checked exceptions
            if (false) {
              throw (com.google.protobuf.InvalidProtocolBufferException) null;
            }
            // Fills all eight fields, nested ones included, without checking required fields.
            builder.mergeFrom_2(input, extensionRegistry);
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaches the partially decoded message tree to the error.
            throw e.setUnfinishedMessage(builder.buildPartial());
          } catch (com.google.protobuf.UninitializedMessageException e) {
            // Turns an uninitialized-message error into the parse exception type, keeping the
            // partial message.
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
          } catch (java.io.IOException e) {
            // Wraps other I/O errors with the partial message attached.
            throw new com.google.protobuf.InvalidProtocolBufferException(e)
                .setUnfinishedMessage(builder.buildPartial());
          }
          // Returns the possibly incomplete message; parseFrom then rejects it if any required
          // field at any depth is missing.
          return builder.buildPartial();
        } catch (java.lang.Throwable t) {
          throw sneakyThrow(t);
        }
      }

      // Rethrows any throwable without declaring it.
      @SuppressWarnings("unchecked")
      private <T extends java.lang.Throwable> java.lang.RuntimeException sneakyThrow(
          java.lang.Throwable thrown) throws T {
        throw (T) thrown;
      }
    };

    /**
     * Preferred accessor for the top-level parser.
     */
    public static com.google.protobuf.Parser<InstalledApps> parser() {
      return PARSER;
    }

    @Override
    public com.google.protobuf.Parser<InstalledApps> getParserForType() {
      return PARSER;
    }

    @Override
    public InstalledApps getDefaultInstanceForType() {
      // The shared empty InstalledApps.
      return DEFAULT_INSTANCE;
    }
    /**
     * MessageLite-typed alias of getDefaultInstanceForType.
     */
    public com.google.protobuf.MessageLite getDefaultInstanceForType_2() {
      return getDefaultInstanceForType();
    }

  }

  /**
   * Descriptor of the top-level message, set once in the static block and read by both
   * InstalledApps.getDescriptor and its Builder.
   */
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_InstalledApps_descriptor;
  /**
   * Reflection table for InstalledApps; bound to concrete classes on the first
   * internalGetFieldAccessorTable call.
   */
  private static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_InstalledApps_fieldAccessorTable;
  /**
   * Descriptor of Account, the first nested type.
   */
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_InstalledApps_Account_descriptor;
  /**
   * Reflection table for Account.
   */
  private static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_InstalledApps_Account_fieldAccessorTable;
  /**
   * Descriptor of Event, the second nested type.
   */
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_InstalledApps_Event_descriptor;
  /**
   * Reflection table for Event.
   */
  private static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_InstalledApps_Event_fieldAccessorTable;
  /**
   * Descriptor of Payload, the third nested type.
   */
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_InstalledApps_Payload_descriptor;
  /**
   * Reflection table for Payload.
   */
  private static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_InstalledApps_Payload_fieldAccessorTable;
  /**
   * Descriptor of App, nested inside Payload.
   */
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_InstalledApps_Payload_App_descriptor;
  /**
   * Reflection table for App.
   */
  private static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_InstalledApps_Payload_App_fieldAccessorTable;

  /**
   * The schema as a whole, built once from the serialized descriptor below.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Assigned only in the static block; it has no other writer.
   */
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The schema as a serialized descriptor held in a string literal. Its field numbers, names and
    // nesting must agree with every class above, because the lookups below pick types by position
    // and the accessor tables by name.
    java.lang.String[] descriptorData = {
      "\012\023InstalledApps.proto\"\240\005\012\015InstalledApps\022$\012\015SchemaVersion\030\001 \002(\011R\015SchemaVersion\022\032\012\010DeviceId\030\002 \002(\011R\010DeviceId\0220\012\007account\030\003 \002(\0132\026.InstalledApps.AccountR\007account\022$\012\015SenderAppName\030\004 \002(\011R\015SenderAppName\022\022\012\004Type\030\005 \002(\011R\004Type\022\030\012\007SubType\030\006 \001(\011R\007SubType\022*\012\005event\030\007 \002(\0132\024.InstalledApps.EventR\005event\0220\012\007payload\030\010 \002(\0132\026.InstalledApps.PayloadR\007payload\0321\012\007Account\022\022\012\004Name\030\001 \002(\011R\004Name\022\022\012\004Guid\030\002 \002(\011R\004Guid\0329\012\005Event\022\034\012\011Timestamp\030\001 \002(\011R\011Timestamp\022\022\012\004Name\030\002 \002(\011R\004Name\032\372\001\012\007Payload\022$\012\015SchemaVersion\030\001 \002(\011R\015SchemaVersion\0222\012\006MlApps\030\002 \003(\0132\032.InstalledApps.Payload.AppR\006MlApps\0228\012\011OtherApps\030\003 \003(\0132\032.InstalledApps.Payload.AppR\011OtherApps\032[\012\003App\022\030\012\007AppName\030\001 \002(\011R\007AppName\022\036\012\012AppVersion\030\002 \001(\011R\012AppVersion\022\032\012\010LastUsed\030\003 \001(\011R\010LastUsedBA\012&com.rendara.analytics.proto.outerclassB\027InstalledAppsOuterClass"
    };
    // Parses the serialized schema with no dependent files, as the empty array shows; a mismatch
    // would fail here, during class initialization.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData, new com.google.protobuf.Descriptors.FileDescriptor[] {
      });
    // Index 0 of the file's top-level types is taken as InstalledApps.
    internal_static_InstalledApps_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The accessor table resolves getters and setters by these names, so each name must match an
    // accessor suffix such as getSchemaVersion, and the order must follow the field order.
    internal_static_InstalledApps_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_InstalledApps_descriptor,
        new java.lang.String[] { "SchemaVersion", "DeviceId", "Account", "SenderAppName", "Type", "SubType", "Event", "Payload", });
    // Nested index 0 is taken as Account, so the nested types must keep the order Account, Event,
    // Payload.
    internal_static_InstalledApps_Account_descriptor =
      internal_static_InstalledApps_descriptor.getNestedTypes().get(0);
    // Names resolve to getName and getGuid on Account and its Builder.
    internal_static_InstalledApps_Account_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_InstalledApps_Account_descriptor,
        new java.lang.String[] { "Name", "Guid", });
    // Nested index 1 is taken as Event.
    internal_static_InstalledApps_Event_descriptor =
      internal_static_InstalledApps_descriptor.getNestedTypes().get(1);
    // Names resolve to getTimestamp and getName on Event and its Builder.
    internal_static_InstalledApps_Event_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_InstalledApps_Event_descriptor,
        new java.lang.String[] { "Timestamp", "Name", });
    // Nested index 2 is taken as Payload.
    internal_static_InstalledApps_Payload_descriptor =
      internal_static_InstalledApps_descriptor.getNestedTypes().get(2);
    // MlApps and OtherApps resolve to the list accessors, such as getMlAppsList and
    // getMlAppsCount.
    internal_static_InstalledApps_Payload_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_InstalledApps_Payload_descriptor,
        new java.lang.String[] { "SchemaVersion", "MlApps", "OtherApps", });
    // App is taken as the first nested type of Payload.
    internal_static_InstalledApps_Payload_App_descriptor =
      internal_static_InstalledApps_Payload_descriptor.getNestedTypes().get(0);
    // Names resolve to getAppName, getAppVersion and getLastUsed on App and its Builder.
    internal_static_InstalledApps_Payload_App_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_InstalledApps_Payload_App_descriptor,
        new java.lang.String[] { "AppName", "AppVersion", "LastUsed", });
  }

  // @@protoc_insertion_point(outer_class_scope)
}
