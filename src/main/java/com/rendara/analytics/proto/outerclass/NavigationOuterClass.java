/*
 * Defines the Navigation protocol buffer message and its nested Account, Event and Payload
 * messages. Each message comes with a Builder, an OrBuilder read interface, a shared default
 * instance and a PARSER. The static block builds the file descriptor once, then derives from it
 * the per-message descriptors and field accessor tables that the getDescriptor and reflection
 * methods read. Data comes in through the parseFrom overloads: PARSER fills a fresh Builder in its
 * tag loop and returns buildPartial. Data goes out through writeTo, sized by getSerializedSize.
 * Every message records which fields were set in bitField0_, one bit per field in field-number
 * order, and build rejects any result whose isInitialized finds a required field unset.
 */
package com.rendara.analytics.proto.outerclass;

import com.google.protobuf.InvalidProtocolBufferException;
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
 * Static holder for the descriptors and accessor tables that the four message classes reach
 * through its package-private getters; the private constructor below keeps it from being
 * instantiated.
 */
public final class NavigationOuterClass {
  /**
   * Descriptor of the top-level message, assigned once in the static block as message type 0 of
   * the file; every getDescriptor call on Navigation and its Builder ends up returning this
   * object.
   */
  private static final com.google.protobuf.Descriptors.Descriptor internal_static_Navigation_descriptor;
  
  /**
   * Reflection table for the top-level message, built in the static block from its descriptor and
   * a list of accessor names, and bound to the message and builder classes lazily by
   * ensureFieldAccessorsInitialized on first reflective use.
   */
  private static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_Navigation_fieldAccessorTable;
  
  /**
   * Nested type 0 of the top-level descriptor; the static block takes nested types by position, 0
   * for Account, 1 for Event and 2 for Payload, so these three lookups depend on that order in the
   * descriptor.
   */
  private static final com.google.protobuf.Descriptors.Descriptor internal_static_Navigation_Account_descriptor;
  
  /**
   * Reflection table for Account, keyed by the accessor names Name and Guid.
   */
  private static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_Navigation_Account_fieldAccessorTable;
  
  /**
   * Nested type 1 of the top-level descriptor, read by Event.getDescriptor and its Builder.
   */
  private static final com.google.protobuf.Descriptors.Descriptor internal_static_Navigation_Event_descriptor;
  
  private static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_Navigation_Event_fieldAccessorTable;
  
  /**
   * Nested type 2 of the top-level descriptor, read by Payload.getDescriptor and its Builder.
   */
  private static final com.google.protobuf.Descriptors.Descriptor internal_static_Navigation_Payload_descriptor;
  
  private static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internal_static_Navigation_Payload_fieldAccessorTable;
  
  /**
   * File descriptor for the whole schema; not final, but written only in the static block, which
   * runs before any other member of this class can be reached from outside.
   */
  private static com.google.protobuf.Descriptors.FileDescriptor descriptor;
  
  private NavigationOuterClass() {}
  
  /**
   * Narrows the full registry to the lite overload, so both overloads share one body.
   */
  public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
    registerAllExtensions((ExtensionRegistryLite)registry);
  }
  
  /**
   * Empty body: nothing is added to the registry, which is left unchanged.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {}
  
  /**
   * Returns the descriptor built by the static block; callers reach every message and field
   * definition from it, for example getMessageTypes().get(0) for the top-level message.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
  
  /**
   * Package-private getters let the nested classes read the private static descriptors and tables;
   * each message class and its Builder call their matching pair from getDescriptor,
   * getDescriptorForType and internalGetFieldAccessorTable.
   */
  static com.google.protobuf.Descriptors.Descriptor getAccountDescriptor() {
    return internal_static_Navigation_Account_descriptor;
  }
  
  static com.google.protobuf.GeneratedMessageV3.FieldAccessorTable getAccountFieldAccessorTable() {
    return internal_static_Navigation_Account_fieldAccessorTable;
  }
  
  static com.google.protobuf.Descriptors.Descriptor getEventDescriptor() {
    return internal_static_Navigation_Event_descriptor;
  }
  
  static com.google.protobuf.GeneratedMessageV3.FieldAccessorTable getEventFieldAccessorTable() {
    return internal_static_Navigation_Event_fieldAccessorTable;
  }
  
  static com.google.protobuf.Descriptors.Descriptor getPayloadDescriptor() {
    return internal_static_Navigation_Payload_descriptor;
  }
  
  static com.google.protobuf.GeneratedMessageV3.FieldAccessorTable getPayloadFieldAccessorTable() {
    return internal_static_Navigation_Payload_fieldAccessorTable;
  }
  
  static com.google.protobuf.Descriptors.Descriptor getNavigationDescriptor() {
    return internal_static_Navigation_descriptor;
  }
  
  static com.google.protobuf.GeneratedMessageV3.FieldAccessorTable getNavigationFieldAccessorTable() {
    return internal_static_Navigation_fieldAccessorTable;
  }
  
  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased at run time, so the exact throwable passed in
    // propagates unchanged, checked or not; the RuntimeException return type only lets callers
    // write throw sneakyThrow(t) so the method body still ends in a throw.
    throw (T)thrown;
  }
  
  static {
    // Builds the file descriptor from its serialized form with an empty dependency array; every
    // descriptor and table assigned after this line is derived from it, so this statement has to
    // run first.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\012\020Navigation.proto\"\255\005\012\012Navigation\022$\012\015SchemaVersion\030\001 \002(\011R\015SchemaVersion\022\032\012\010DeviceId\030\002 \002(\011R\010DeviceId\022-\012\007account\030\003 \002(\0132\023.Navigation.AccountR\007account\022$\012\015SenderAppName\030\004 \002(\011R\015SenderAppName\022\022\012\004Type\030\005 \002(\011R\004Type\022\030\012\007SubType\030\006 \001(\011R\007SubType\022'\012\005event\030\007 \002(\0132\021.Navigation.EventR\005event\022-\012\007payload\030\010 \002(\0132\023.Navigation.PayloadR\007payload\0321\012\007Account\022\022\012\004Name\030\001 \002(\011R\004Name\022\022\012\004Guid\030\002 \002(\011R\004Guid\0329\012\005Event\022\034\012\011Timestamp\030\001 \002(\011R\011Timestamp\022\022\012\004Name\030\002 \002(\011R\004Name\032\223\002\012\007Payload\022$\012\015SchemaVersion\030\001 \002(\011R\015SchemaVersion\022\030\012\007AppName\030\002 \002(\011R\007AppName\022\036\012\012AppVersion\030\003 \002(\011R\012AppVersion\022 \012\013LicenseInfo\030\004 \002(\011R\013LicenseInfo\022(\012\017IsActiveTraffic\030\005 \002(\010R\017IsActiveTraffic\022\036\012\012IsLicensed\030\006 \002(\010R\012IsLicensed\022\034\012\011MapRegion\030\007 \002(\011R\011MapRegion\022\036\012\012MapVersion\030\010 \002(\011R\012MapVersionB>\012&com.rendara.analytics.proto.outerclassB\024NavigationOuterClass"}, new com.google.protobuf.Descriptors.FileDescriptor[0]);
    // The top-level message is message type 0 of the file; the Account, Event and Payload
    // descriptors below are then read from its nested types.
    internal_static_Navigation_descriptor = (com.google.protobuf.Descriptors.Descriptor)descriptor.getMessageTypes().get(0);
    // Accessor base names in field-number order; FieldAccessorTable finds methods such as
    // getAccount, hasAccount and setAccount by these names, so an accessor renamed without its
    // entry here breaks reflective access to that field.
    String[] navigationFieldNames = { "SchemaVersion", "DeviceId", "Account", "SenderAppName", "Type", "SubType", "Event", "Payload" };
    internal_static_Navigation_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(internal_static_Navigation_descriptor, navigationFieldNames);
    // Nested types are taken by position from the top-level descriptor: index 0 here, then 1 for
    // Event and 2 for Payload below.
    internal_static_Navigation_Account_descriptor = (com.google.protobuf.Descriptors.Descriptor)internal_static_Navigation_descriptor.getNestedTypes().get(0);
    // Base names for Account's fields 1 and 2, in that order.
    String[] accountFieldNames = { "Name", "Guid" };
    internal_static_Navigation_Account_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(internal_static_Navigation_Account_descriptor, accountFieldNames);
    internal_static_Navigation_Event_descriptor = (com.google.protobuf.Descriptors.Descriptor)internal_static_Navigation_descriptor.getNestedTypes().get(1);
    // Event's two field names in field-number order, Timestamp as field 1 and Name as field 2.
    String[] eventFieldNames = { "Timestamp", "Name" };
    internal_static_Navigation_Event_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(internal_static_Navigation_Event_descriptor, eventFieldNames);
    internal_static_Navigation_Payload_descriptor = (com.google.protobuf.Descriptors.Descriptor)internal_static_Navigation_descriptor.getNestedTypes().get(2);
    // Payload's eight field names in field-number order; IsActiveTraffic and IsLicensed resolve to
    // the boolean accessors getIsActiveTraffic and getIsLicensed.
    String[] payloadFieldNames = { 
        "SchemaVersion", "AppName", "AppVersion", "LicenseInfo", "IsActiveTraffic", "IsLicensed", "MapRegion", "MapVersion" };
    // Last table built; after this every descriptor getter in the class returns a non-null value.
    internal_static_Navigation_Payload_fieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(internal_static_Navigation_Payload_descriptor, payloadFieldNames);
  }
  
  /**
   * Top-level message with five string fields and three nested messages, field numbers 1 to 8,
   * whose presence bits 0x1 to 0x80 in bitField0_ follow the same order. Fields never change after
   * construction; both constructors are private, so instances come from the Builder, the parser or
   * the default instance.
   */
  public static final class Navigation extends com.google.protobuf.GeneratedMessageV3 implements NavigationOrBuilder {
    private static final long serialVersionUID = 0L;
    
    /**
     * Used by buildPartial; the superclass constructor takes the builder's unknown fields, and
     * buildPartial0 then copies in the field values whose presence bits are set.
     */
    private Navigation(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    
    /**
     * Used for the default instance and for newInstance; the three nested message fields stay null
     * here and their getters substitute the nested default instances.
     */
    private Navigation() {
      this.schemaVersion_ = "";
      this.deviceId_ = "";
      this.senderAppName_ = "";
      this.type_ = "";
      this.subType_ = "";
    }
    
    /**
     * Called by the protobuf library when it needs a fresh empty Navigation; the parameter only
     * selects this overload.
     */
    protected Object newInstance(com.google.protobuf.GeneratedMessageV3.UnusedPrivateParameter unused) {
      return new Navigation();
    }
    
    /**
     * Static lookup usable without an instance, for example to inspect field definitions before
     * any message exists.
     */
    public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
      return NavigationOuterClass.getNavigationDescriptor();
    }
    
    /**
     * Binds the shared table to the message and builder classes on first use, so reflective
     * getField and setField calls find the accessor methods.
     */
    protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return NavigationOuterClass.getNavigationFieldAccessorTable().ensureFieldAccessorsInitialized(NavigationOuterClass.Navigation.class, NavigationOuterClass.Navigation.Builder.class);
    }
    
    /**
     * Read view shared by Account and Account.Builder, so code that only reads can take either;
     * the members after getGuidBytes repeat the MessageOrBuilder methods.
     */
    public static interface AccountOrBuilder extends com.google.protobuf.MessageOrBuilder {
      boolean hasName();
      
      String getName();
      
      com.google.protobuf.ByteString getNameBytes();
      
      boolean hasGuid();
      
      String getGuid();
      
      com.google.protobuf.ByteString getGuidBytes();
      
      List<String> findInitializationErrors();
      
      Map<com.google.protobuf.Descriptors.FieldDescriptor, Object> getAllFields();
      
      com.google.protobuf.Message getDefaultInstanceForType();
      
      com.google.protobuf.Descriptors.Descriptor getDescriptorForType();
      
      Object getField(com.google.protobuf.Descriptors.FieldDescriptor field);
      
      String getInitializationErrorString();
      
      com.google.protobuf.Descriptors.FieldDescriptor getOneofFieldDescriptor(com.google.protobuf.Descriptors.OneofDescriptor oneof);
      
      Object getRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, int index);
      
      int getRepeatedFieldCount(com.google.protobuf.Descriptors.FieldDescriptor field);
      
      UnknownFieldSet getUnknownFields();
      
      boolean hasField(com.google.protobuf.Descriptors.FieldDescriptor field);
      
      boolean hasOneof(com.google.protobuf.Descriptors.OneofDescriptor oneof);
      
      boolean isInitialized();
    }
    
    /**
     * Message holding two required strings, field 1 Name and field 2 Guid, whose presence is kept
     * in bitField0_ bits 0x1 and 0x2; its fields never change after construction.
     */
    public static final class Account extends com.google.protobuf.GeneratedMessageV3 implements NavigationOuterClass.Navigation.AccountOrBuilder {
      private static final long serialVersionUID = 0L;
      
      /**
       * Builder constructor; buildPartial0 fills in the fields after this returns.
       */
      private Account(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
        super(builder);
      }
      
      /**
       * Empty instance used as DEFAULT_INSTANCE and by newInstance; both strings start as "" and
       * no presence bit is set.
       */
      private Account() {
        this.name_ = "";
        this.guid_ = "";
      }
      
      protected Object newInstance(com.google.protobuf.GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new Account();
      }
      
      public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
        return NavigationOuterClass.getAccountDescriptor();
      }
      
      protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // Binds the Account table to Account and Account.Builder before the first reflective field
        // access.
        return NavigationOuterClass.getAccountFieldAccessorTable().ensureFieldAccessorsInitialized(NavigationOuterClass.Navigation.Account.class, NavigationOuterClass.Navigation.Account.Builder.class);
      }
      
      /**
       * Presence bits: 0x1 for name, 0x2 for guid. Presence is kept apart from the value, so a
       * name set to "" still counts as present, is written by writeTo and satisfies isInitialized.
       */
      private int bitField0_;
      
      /**
       * Field number used in the wire tag and in hashCode; name is field 1, so its tag with the
       * length-delimited wire type 2 is 1<<3|2 = 10.
       */
      public static final int NAME_FIELD_NUMBER = 1;
      
      /**
       * Holds either a String or a ByteString: parsing stores raw bytes, and the accessors convert
       * on demand and cache the converted form here. Being volatile, a reader in another thread
       * sees a whole reference, either the old form or the new one.
       */
      private volatile Object name_ = "";
      
      public boolean hasName() {
        return ((this.bitField0_ & 0x1) != 0);
      }
      
      /**
       * Decodes the bytes as UTF-8 on first call and caches the String only if the bytes are valid
       * UTF-8; invalid bytes stay cached as bytes, so every call decodes again and getNameBytes
       * still returns the original bytes untouched.
       */
      public String getName() {
        Object ref = this.name_;
        if (ref instanceof String)
          return (String)ref; 
        com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8())
          this.name_ = s; 
        return s;
      }
      
      /**
       * Inverse of getName: encodes a String once and caches the ByteString, which later writes
       * can reuse; after this a getName call decodes again from the cached bytes.
       */
      public com.google.protobuf.ByteString getNameBytes() {
        Object ref = this.name_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
          this.name_ = b;
          return b;
        } 
        return (com.google.protobuf.ByteString)ref;
      }
      
      /**
       * Guid is field 2, so its length-delimited tag is 2<<3|2 = 18.
       */
      public static final int GUID_FIELD_NUMBER = 2;
      
      /**
       * Same String-or-ByteString storage and caching as name_.
       */
      private volatile Object guid_ = "";
      
      public boolean hasGuid() {
        return ((this.bitField0_ & 0x2) != 0);
      }
      
      /**
       * Same lazy decode and conditional cache as getName, applied to guid_.
       */
      public String getGuid() {
        Object ref = this.guid_;
        if (ref instanceof String)
          return (String)ref; 
        com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8())
          this.guid_ = s; 
        return s;
      }
      
      /**
       * Same one-time encode and cache as getNameBytes, applied to guid_.
       */
      public com.google.protobuf.ByteString getGuidBytes() {
        Object ref = this.guid_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
          this.guid_ = b;
          return b;
        } 
        return (com.google.protobuf.ByteString)ref;
      }
      
      /**
       * Cached result of isInitialized: -1 not yet checked, 0 false, 1 true. The cache stays
       * correct because an Account's fields never change once it exists.
       */
      private byte memoizedIsInitialized = -1;
      
      /**
       * Both fields are required. Example: an Account parsed with only name present reports
       * hasGuid false, caches 0 and returns false, so Builder.build would throw and parseFrom
       * would reject the input.
       */
      public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1)
          return true; 
        if (isInitialized == 0)
          return false; 
        if (!hasName()) {
          this.memoizedIsInitialized = 0;
          return false;
        } 
        if (!hasGuid()) {
          this.memoizedIsInitialized = 0;
          return false;
        } 
        this.memoizedIsInitialized = 1;
        return true;
      }
      
      /**
       * Writes each present field in field-number order, then the unknown fields kept from
       * parsing, so data this class does not recognise survives a parse and rewrite; writeString
       * accepts either stored form of the value.
       */
      public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        if ((this.bitField0_ & 0x1) != 0)
          com.google.protobuf.GeneratedMessageV3.writeString(output, 1, this.name_); 
        if ((this.bitField0_ & 0x2) != 0)
          com.google.protobuf.GeneratedMessageV3.writeString(output, 2, this.guid_); 
        getUnknownFields().writeTo(output);
      }
      
      /**
       * memoizedSize starts at -1 in the superclass, so the first call computes and caches.
       * Example: name "ab" alone costs 1 tag byte, 1 length byte and 2 data bytes, total 4; adding
       * guid "xyz" adds 1 + 1 + 3, giving 9.
       */
      public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1)
          return size; 
        size = 0;
        if ((this.bitField0_ & 0x1) != 0)
          size += com.google.protobuf.GeneratedMessageV3.computeStringSize(1, this.name_); 
        if ((this.bitField0_ & 0x2) != 0)
          size += com.google.protobuf.GeneratedMessageV3.computeStringSize(2, this.guid_); 
        size += getUnknownFields().getSerializedSize();
        this.memoizedSize = size;
        return size;
      }
      
      /**
       * Presence must match before values are compared, so an unset name and a name set to "" make
       * two Accounts unequal; arguments of another type go to super.equals, and unknown fields
       * must match too.
       */
      public boolean equals(Object obj) {
        if (obj == this)
          return true; 
        if (!(obj instanceof NavigationOuterClass.Navigation.Account))
          return super.equals(obj); 
        NavigationOuterClass.Navigation.Account other = (NavigationOuterClass.Navigation.Account)obj;
        if (hasName() != other.hasName())
          return false; 
        if (hasName() && 
          !getName().equals(other.getName()))
          return false; 
        if (hasGuid() != other.hasGuid())
          return false; 
        if (hasGuid() && 
          !getGuid().equals(other.getGuid()))
          return false; 
        if (!getUnknownFields().equals(other.getUnknownFields()))
          return false; 
        return true;
      }
      
      /**
       * memoizedHashCode 0 means not yet computed, so a hash that comes out as 0 is recomputed
       * each call. The hash starts at 779 plus the descriptor hash; each present field adds 37*h +
       * its field number and then 53*h + its value hash; unknown fields enter last as 29*h + their
       * hash.
       */
      public int hashCode() {
        if (this.memoizedHashCode != 0)
          return this.memoizedHashCode; 
        int hash = 779 + getDescriptor().hashCode();
        if (hasName()) {
          hash = 37 * hash + 1;
          hash = 53 * hash + getName().hashCode();
        } 
        if (hasGuid()) {
          hash = 37 * hash + 2;
          hash = 53 * hash + getGuid().hashCode();
        } 
        hash = 29 * hash + getUnknownFields().hashCode();
        this.memoizedHashCode = hash;
        return hash;
      }
      
      /**
       * Every parseFrom overload delegates to PARSER; AbstractParser checks isInitialized after
       * the partial parse, so input lacking name or guid throws InvalidProtocolBufferException
       * here rather than returning an incomplete Account.
       */
      public static Account parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      
      /**
       * The registry reaches the builder's tag loop, which throws NullPointerException for a null
       * registry before reading any input.
       */
      public static Account parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      
      /**
       * Byte-array form with the same required-field check as the ByteString form.
       */
      public static Account parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      
      public static Account parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      
      /**
       * Reads the stream to its end as one message; errors from the stream itself surface as
       * IOException rather than wrapped in a parse exception.
       */
      public static Account parseFrom(InputStream input) throws IOException {
        return 
          com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
      }
      
      public static Account parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return 
          com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }
      
      /**
       * Reads a varint length prefix and then exactly that many bytes, so several messages can
       * follow one another in one stream; returns null when the stream is already at its end.
       */
      public static Account parseDelimitedFrom(InputStream input) throws IOException {
        return 
          com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
      }
      
      public static Account parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return 
          com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }
      
      /**
       * Parses from a CodedInputStream the caller owns; the tag loop stops at end of input or at
       * an end-group tag.
       */
      public static Account parseFrom(CodedInputStream input) throws IOException {
        return 
          com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
      }
      
      public static Account parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return 
          com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }
      
      /**
       * ByteBuffer form, handled by the same parser and the same required-field check.
       */
      public static Account parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      
      public static Account parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      
      /**
       * Returns an empty builder; nothing from this instance is copied into it.
       */
      public Builder newBuilderForType() {
        return newBuilder();
      }
      
      /**
       * Calls toBuilder on DEFAULT_INSTANCE, which takes the branch that skips mergeFrom.
       */
      public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
      }
      
      /**
       * Starts from an empty builder and copies every present field of prototype, plus its unknown
       * fields.
       */
      public static Builder newBuilder(NavigationOuterClass.Navigation.Account prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }
      
      /**
       * The default instance has nothing to copy, so only other instances pay for mergeFrom.
       */
      public Builder toBuilder() {
        return (this == DEFAULT_INSTANCE) ? new Builder() : 
          new Builder().mergeFrom(this);
      }
      
      /**
       * Creates a builder tied to a parent builder, which is told of later edits through
       * onChanged.
       */
      protected Builder newBuilderForType(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
      }
      
      /**
       * Mutable form of Account with its own presence bits; values reach an Account only through
       * buildPartial0.
       */
      public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements NavigationOuterClass.Navigation.AccountOrBuilder {
        private int bitField0_;
        
        /**
         * Same String-or-ByteString storage as the message field, set to "" by both constructors.
         */
        private Object name_;
        
        private Object guid_;
        
        public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
          return NavigationOuterClass.getAccountDescriptor();
        }
        
        protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
          return NavigationOuterClass.getAccountFieldAccessorTable().ensureFieldAccessorsInitialized(NavigationOuterClass.Navigation.Account.class, NavigationOuterClass.Navigation.Account.Builder.class);
        }
        
        /**
         * Both strings start as "" so getters never return null before anything is set.
         */
        private Builder() {
          this.name_ = "";
          this.guid_ = "";
        }
        
        /**
         * Child-builder form; the parent link set by super lets onChanged notify the parent of
         * edits.
         */
        private Builder(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
          super(parent);
          this.name_ = "";
          this.guid_ = "";
        }
        
        public com.google.protobuf.Message.Builder clear_2() {
          return clear();
        }
        
        public com.google.protobuf.MessageLite.Builder clear_3() {
          return clear();
        }
        
        /**
         * super.clear empties the unknown fields; zeroing bitField0_ makes every has method return
         * false, and the values go back to "" so getters do not show earlier text.
         */
        public Builder clear() {
          super.clear();
          this.bitField0_ = 0;
          this.name_ = "";
          this.guid_ = "";
          return this;
        }
        
        public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
          return NavigationOuterClass.getAccountDescriptor();
        }
        
        public Account getDefaultInstanceForType() {
          return NavigationOuterClass.Navigation.Account.getDefaultInstance();
        }
        
        /**
         * Throws UninitializedMessageException, which lists the missing required fields, when name
         * or guid is unset; buildPartial returns the incomplete Account instead.
         */
        public Account build() {
          Account result = buildPartial();
          if (!result.isInitialized())
            throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(result); 
          return result;
        }
        
        /**
         * With no bit set buildPartial0 is skipped and the result keeps its "" initial values and
         * zero presence bits; onBuilt marks this builder as built, so the next edit notifies a
         * parent again.
         */
        public Account buildPartial() {
          Account result = new Account(this);
          if (this.bitField0_ != 0)
            buildPartial0(result); 
          onBuilt();
          return result;
        }
        
        /**
         * Copies only fields whose bit is set and ORs the same bits into the result. The values
         * are shared rather than copied, which holds because String and ByteString are immutable.
         * Example: bitField0_ 0x2 gives a result with only guid present.
         */
        private void buildPartial0(NavigationOuterClass.Navigation.Account result) {
          int from_bitField0_ = this.bitField0_;
          int to_bitField0_ = 0;
          if ((from_bitField0_ & 0x1) != 0) {
            result.name_ = this.name_;
            to_bitField0_ |= 0x1;
          } 
          if ((from_bitField0_ & 0x2) != 0) {
            result.guid_ = this.guid_;
            to_bitField0_ |= 0x2;
          } 
          result.bitField0_ |= to_bitField0_;
        }
        
        /**
         * Same-type arguments take the typed merge below; any other Message goes through the
         * superclass's descriptor-based merge.
         */
        public Builder mergeFrom(com.google.protobuf.Message other) {
          if (other instanceof NavigationOuterClass.Navigation.Account)
            return mergeFrom((NavigationOuterClass.Navigation.Account)other); 
          super.mergeFrom(other);
          return this;
        }
        
        /**
         * Fields present in other overwrite this builder's values; absent ones leave them alone.
         * Example: builder name a, guid b, merged with an Account holding only name c, ends with
         * name c and guid b. The default instance has no fields or unknown fields, so it returns
         * at once.
         */
        public Builder mergeFrom(NavigationOuterClass.Navigation.Account other) {
          if (other == NavigationOuterClass.Navigation.Account.getDefaultInstance())
            return this; 
          if (other.hasName()) {
            this.name_ = other.name_;
            this.bitField0_ |= 0x1;
            onChanged();
          } 
          if (other.hasGuid()) {
            this.guid_ = other.guid_;
            this.bitField0_ |= 0x2;
            onChanged();
          } 
          // Unknown fields are merged, not replaced, so unrecognised data from both sides is kept.
          mergeUnknownFields(other.getUnknownFields());
          onChanged();
          return this;
        }
        
        /**
         * Same required-field rule as Account.isInitialized, but evaluated fresh on each call
         * because the builder can change.
         */
        public final boolean isInitialized() {
          if (!hasName())
            return false; 
          if (!hasGuid())
            return false; 
          return true;
        }
        
        public com.google.protobuf.Message.Builder mergeFrom_12(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
          return mergeFrom(input, extensionRegistry);
        }
        
        /**
         * Reads tags until readTag returns 0 at end of input or parseUnknownField reports an
         * end-group tag. Each tag is field number << 3 | wire type, and both known fields use wire
         * type 2, length-delimited.
         */
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
          try {
            // Throws NullPointerException for a null registry before any input is read.
            extensionRegistry.getClass();
            boolean done = false;
            try {
              while (!done) {
                // the stream methods do not declare the checked parse exception
                if (false)
                  throw (com.google.protobuf.InvalidProtocolBufferException)null; 
                int tag = input.readTag();
                switch (tag) {
                  // Tag 0 means the input has no more bytes.
                  case 0:
                    done = true;
                    break;
                  // Field 1, wire type 2: 1<<3|2 = 10. Bytes are stored without a UTF-8 check, and
                  // a repeated occurrence overwrites the earlier one, so the last value in the
                  // input wins.
                  case 10:
                    this.name_ = input.readBytes();
                    this.bitField0_ |= 0x1;
                    break;
                  // Field 2, wire type 2: 2<<3|2 = 18.
                  case 18:
                    this.guid_ = input.readBytes();
                    this.bitField0_ |= 0x2;
                    break;
                  // Unknown field numbers, and a known number arriving with another wire type, go
                  // into the unknown-field set; a false result means an end-group tag, which ends
                  // the loop.
                  default:
                    if (!super.parseUnknownField(input, extensionRegistry, tag))
                      done = true; 
                    break;
                } 
              } 
            }
            catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // A parse exception that wraps an IOException from the stream is rethrown as that
              // IOException.
              throw e.unwrapIOException();
            } finally {
              // Runs even when parsing fails partway, since some fields may already have changed
              // and a parent has to be told.
              onChanged();
            } 
            return this;
          } catch (Throwable t) {
            // Rethrows whatever was thrown, IOException included, without this method declaring
            // it.
            throw NavigationOuterClass.sneakyThrow(t);
          } 
        }
        
        public boolean hasName() {
          return ((this.bitField0_ & 0x1) != 0);
        }
        
        /**
         * Builder copy of the message getter: decodes once and caches the String only for valid
         * UTF-8.
         */
        public String getName() {
          Object ref = this.name_;
          if (!(ref instanceof String)) {
            com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8())
              this.name_ = s; 
            return s;
          } 
          return (String)ref;
        }
        
        public com.google.protobuf.ByteString getNameBytes() {
          Object ref = this.name_;
          if (ref instanceof String) {
            com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
            this.name_ = b;
            return b;
          } 
          return (com.google.protobuf.ByteString)ref;
        }
        
        /**
         * value.getClass() throws NullPointerException on null before the field changes; onChanged
         * then marks any parent builder as changed.
         */
        public Builder setName(String value) {
          value.getClass();
          this.name_ = value;
          this.bitField0_ |= 0x1;
          onChanged();
          return this;
        }
        
        /**
         * Restores the default "" and clears bit 0x1; 0xFFFFFFFE is ~0x1, so the guid bit is kept.
         */
        public Builder clearName() {
          this.name_ = NavigationOuterClass.Navigation.Account.getDefaultInstance().getName();
          this.bitField0_ &= 0xFFFFFFFE;
          onChanged();
          return this;
        }
        
        /**
         * Stores the bytes without UTF-8 validation; getName later decodes them and keeps them as
         * bytes if they are not valid UTF-8.
         */
        public Builder setNameBytes(com.google.protobuf.ByteString value) {
          value.getClass();
          this.name_ = value;
          this.bitField0_ |= 0x1;
          onChanged();
          return this;
        }
        
        public boolean hasGuid() {
          return ((this.bitField0_ & 0x2) != 0);
        }
        
        public String getGuid() {
          Object ref = this.guid_;
          if (!(ref instanceof String)) {
            com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8())
              this.guid_ = s; 
            return s;
          } 
          return (String)ref;
        }
        
        public com.google.protobuf.ByteString getGuidBytes() {
          Object ref = this.guid_;
          if (ref instanceof String) {
            com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
            this.guid_ = b;
            return b;
          } 
          return (com.google.protobuf.ByteString)ref;
        }
        
        /**
         * Rejects null the same way as setName, then sets bit 0x2.
         */
        public Builder setGuid(String value) {
          value.getClass();
          this.guid_ = value;
          this.bitField0_ |= 0x2;
          onChanged();
          return this;
        }
        
        /**
         * 0xFFFFFFFD is ~0x2, so only the guid bit is cleared.
         */
        public Builder clearGuid() {
          this.guid_ = NavigationOuterClass.Navigation.Account.getDefaultInstance().getGuid();
          this.bitField0_ &= 0xFFFFFFFD;
          onChanged();
          return this;
        }
        
        /**
         * Raw bytes are stored as given, with no UTF-8 check.
         */
        public Builder setGuidBytes(com.google.protobuf.ByteString value) {
          value.getClass();
          this.guid_ = value;
          this.bitField0_ |= 0x2;
          onChanged();
          return this;
        }
        
        /**
         * Replaces the whole unknown-field set with the one given.
         */
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
          return super.setUnknownFields(unknownFields);
        }
        
        public com.google.protobuf.Message.Builder mergeUnknownFields_2(UnknownFieldSet unknownFields) {
          return mergeUnknownFields(unknownFields);
        }
        
        /**
         * Merges into the existing unknown-field set rather than replacing it.
         */
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
          return super.mergeUnknownFields(unknownFields);
        }
      }
      
      /**
       * Shared empty Account returned wherever an absent account is read, for example by
       * Navigation.getAccount; merges compare against it by identity to skip work.
       */
      private static final Account DEFAULT_INSTANCE = new Account();
      
      public static Account getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }
      
      /**
       * Marked deprecated for direct field access; parser() and getParserForType return this same
       * object.
       */
      @Deprecated
      public static final com.google.protobuf.Parser<Account> PARSER = new com.google.protobuf.AbstractParser<Account>() {
          // Fills a fresh builder from the stream and returns buildPartial without the
          // required-field check, which AbstractParser's parseFrom applies afterwards. On failure
          // every branch attaches the partly filled Account through setUnfinishedMessage, so a
          // caller can inspect what was read.
          public Account parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
              Builder builder = Account.newBuilder();
              try {
                if (false)
                  throw (com.google.protobuf.InvalidProtocolBufferException)null; 
                builder.mergeFrom(input, extensionRegistry);
              } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(builder.buildPartial());
              } catch (UninitializedMessageException e) {
                // A required-field failure becomes a parse exception that also carries the partial
                // message.
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
              } catch (IOException e) {
                // Any other stream error is wrapped the same way, partial message included.
                throw new com.google.protobuf.InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
              } 
              return builder.buildPartial();
            } catch (Throwable t) {
              throw NavigationOuterClass.sneakyThrow(t);
            } 
          }
        };
      
      public static com.google.protobuf.Parser<Account> parser() {
        return PARSER;
      }
      
      public com.google.protobuf.Parser<Account> getParserForType() {
        return PARSER;
      }
      
      public Account getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
      }
    }
    
    /**
     * Read view shared by Event and Event.Builder, covering the Timestamp and Name string fields.
     */
    public static interface EventOrBuilder extends com.google.protobuf.MessageOrBuilder {
      boolean hasTimestamp();
      
      String getTimestamp();
      
      com.google.protobuf.ByteString getTimestampBytes();
      
      boolean hasName();
      
      String getName();
      
      com.google.protobuf.ByteString getNameBytes();
      
      List<String> findInitializationErrors();
      
      Map<com.google.protobuf.Descriptors.FieldDescriptor, Object> getAllFields();
      
      com.google.protobuf.Message getDefaultInstanceForType();
      
      com.google.protobuf.Descriptors.Descriptor getDescriptorForType();
      
      Object getField(com.google.protobuf.Descriptors.FieldDescriptor field);
      
      String getInitializationErrorString();
      
      com.google.protobuf.Descriptors.FieldDescriptor getOneofFieldDescriptor(com.google.protobuf.Descriptors.OneofDescriptor oneof);
      
      Object getRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, int index);
      
      int getRepeatedFieldCount(com.google.protobuf.Descriptors.FieldDescriptor field);
      
      UnknownFieldSet getUnknownFields();
      
      boolean hasField(com.google.protobuf.Descriptors.FieldDescriptor field);
      
      boolean hasOneof(com.google.protobuf.Descriptors.OneofDescriptor oneof);
      
      boolean isInitialized();
    }
    
    /**
     * Message holding two required strings, field 1 Timestamp and field 2 Name, with presence bits
     * 0x1 and 0x2; Timestamp is stored and compared as text, with no parsing of its content.
     */
    public static final class Event extends com.google.protobuf.GeneratedMessageV3 implements NavigationOuterClass.Navigation.EventOrBuilder {
      private static final long serialVersionUID = 0L;
      
      /**
       * Builder constructor; buildPartial0 copies the set fields in afterwards.
       */
      private Event(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
        super(builder);
      }
      
      /**
       * Empty instance for DEFAULT_INSTANCE and newInstance; both strings "" and no bit set.
       */
      private Event() {
        this.timestamp_ = "";
        this.name_ = "";
      }
      
      protected Object newInstance(com.google.protobuf.GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new Event();
      }
      
      public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
        return NavigationOuterClass.getEventDescriptor();
      }
      
      protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return NavigationOuterClass.getEventFieldAccessorTable().ensureFieldAccessorsInitialized(NavigationOuterClass.Navigation.Event.class, NavigationOuterClass.Navigation.Event.Builder.class);
      }
      
      /**
       * Presence bits: 0x1 timestamp, 0x2 name.
       */
      private int bitField0_;
      
      /**
       * Timestamp is field 1, tag 1<<3|2 = 10.
       */
      public static final int TIMESTAMP_FIELD_NUMBER = 1;
      
      /**
       * String-or-ByteString storage; parsing leaves bytes here and the accessors cache whichever
       * form they produce.
       */
      private volatile Object timestamp_ = "";
      
      public boolean hasTimestamp() {
        return ((this.bitField0_ & 0x1) != 0);
      }
      
      /**
       * Decodes on first call, caching the String only when the bytes are valid UTF-8.
       */
      public String getTimestamp() {
        Object ref = this.timestamp_;
        if (ref instanceof String)
          return (String)ref; 
        com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8())
          this.timestamp_ = s; 
        return s;
      }
      
      /**
       * Encodes a String once and caches the bytes for later writes.
       */
      public com.google.protobuf.ByteString getTimestampBytes() {
        Object ref = this.timestamp_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
          this.timestamp_ = b;
          return b;
        } 
        return (com.google.protobuf.ByteString)ref;
      }
      
      /**
       * Name is field 2, tag 2<<3|2 = 18.
       */
      public static final int NAME_FIELD_NUMBER = 2;
      
      private volatile Object name_ = "";
      
      public boolean hasName() {
        return ((this.bitField0_ & 0x2) != 0);
      }
      
      /**
       * Same conditional decode cache as getTimestamp.
       */
      public String getName() {
        Object ref = this.name_;
        if (ref instanceof String)
          return (String)ref; 
        com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8())
          this.name_ = s; 
        return s;
      }
      
      public com.google.protobuf.ByteString getNameBytes() {
        Object ref = this.name_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
          this.name_ = b;
          return b;
        } 
        return (com.google.protobuf.ByteString)ref;
      }
      
      /**
       * -1 unknown, 0 false, 1 true; cached because an Event never changes after construction.
       */
      private byte memoizedIsInitialized = -1;
      
      /**
       * Both fields are required; an Event with a timestamp but no name caches 0 and is rejected
       * by build and parseFrom.
       */
      public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1)
          return true; 
        if (isInitialized == 0)
          return false; 
        if (!hasTimestamp()) {
          this.memoizedIsInitialized = 0;
          return false;
        } 
        if (!hasName()) {
          this.memoizedIsInitialized = 0;
          return false;
        } 
        this.memoizedIsInitialized = 1;
        return true;
      }
      
      /**
       * Present fields in field-number order, then unknown fields from parsing so they round-trip.
       */
      public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        if ((this.bitField0_ & 0x1) != 0)
          com.google.protobuf.GeneratedMessageV3.writeString(output, 1, this.timestamp_); 
        if ((this.bitField0_ & 0x2) != 0)
          com.google.protobuf.GeneratedMessageV3.writeString(output, 2, this.name_); 
        getUnknownFields().writeTo(output);
      }
      
      /**
       * Computed once and cached. Example: timestamp of 10 ASCII characters costs 1 tag byte, 1
       * length byte and 10 data bytes, 12 in all.
       */
      public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1)
          return size; 
        size = 0;
        if ((this.bitField0_ & 0x1) != 0)
          size += com.google.protobuf.GeneratedMessageV3.computeStringSize(1, this.timestamp_); 
        if ((this.bitField0_ & 0x2) != 0)
          size += com.google.protobuf.GeneratedMessageV3.computeStringSize(2, this.name_); 
        size += getUnknownFields().getSerializedSize();
        this.memoizedSize = size;
        return size;
      }
      
      /**
       * Field-by-field comparison in which presence must match first, so an unset field differs
       * from one set to "".
       */
      public boolean equals(Object obj) {
        if (obj == this)
          return true; 
        if (!(obj instanceof NavigationOuterClass.Navigation.Event))
          return super.equals(obj); 
        NavigationOuterClass.Navigation.Event other = (NavigationOuterClass.Navigation.Event)obj;
        if (hasTimestamp() != other.hasTimestamp())
          return false; 
        if (hasTimestamp() && 
          !getTimestamp().equals(other.getTimestamp()))
          return false; 
        if (hasName() != other.hasName())
          return false; 
        if (hasName() && 
          !getName().equals(other.getName()))
          return false; 
        if (!getUnknownFields().equals(other.getUnknownFields()))
          return false; 
        return true;
      }
      
      /**
       * Same mixing as Account.hashCode: 779 plus descriptor hash, then 37*h + field number and
       * 53*h + value hash per present field, then 29*h + unknown-field hash.
       */
      public int hashCode() {
        if (this.memoizedHashCode != 0)
          return this.memoizedHashCode; 
        int hash = 779 + getDescriptor().hashCode();
        if (hasTimestamp()) {
          hash = 37 * hash + 1;
          hash = 53 * hash + getTimestamp().hashCode();
        } 
        if (hasName()) {
          hash = 37 * hash + 2;
          hash = 53 * hash + getName().hashCode();
        } 
        hash = 29 * hash + getUnknownFields().hashCode();
        this.memoizedHashCode = hash;
        return hash;
      }
      
      /**
       * Delegates to PARSER, so input without both timestamp and name throws
       * InvalidProtocolBufferException.
       */
      public static Event parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      
      public static Event parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      
      /**
       * Byte-array form with the same required-field check.
       */
      public static Event parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      
      public static Event parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      
      /**
       * Whole-stream parse; stream IOExceptions surface as IOException.
       */
      public static Event parseFrom(InputStream input) throws IOException {
        return 
          com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
      }
      
      public static Event parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return 
          com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }
      
      /**
       * Length-prefixed form for several messages in one stream; null when the stream is already
       * at its end.
       */
      public static Event parseDelimitedFrom(InputStream input) throws IOException {
        return 
          com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
      }
      
      public static Event parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return 
          com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }
      
      /**
       * Parses from a caller-owned CodedInputStream until end of input or an end-group tag.
       */
      public static Event parseFrom(CodedInputStream input) throws IOException {
        return 
          com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
      }
      
      public static Event parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return 
          com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }
      
      /**
       * ByteBuffer form through the same parser.
       */
      public static Event parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      
      public static Event parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      
      public Builder newBuilderForType() {
        return newBuilder();
      }
      
      /**
       * Empty builder from the default instance, skipping any merge.
       */
      public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
      }
      
      /**
       * Empty builder with every present field of prototype copied in.
       */
      public static Builder newBuilder(NavigationOuterClass.Navigation.Event prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }
      
      /**
       * Only non-default instances are merged into the new builder.
       */
      public Builder toBuilder() {
        return (this == DEFAULT_INSTANCE) ? new Builder() : 
          new Builder().mergeFrom(this);
      }
      
      /**
       * Child builder that reports edits to the given parent.
       */
      protected Builder newBuilderForType(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
      }
      
      /**
       * Mutable form of Event; its bitField0_ decides which values buildPartial0 copies.
       */
      public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements NavigationOuterClass.Navigation.EventOrBuilder {
        private int bitField0_;
        
        /**
         * Holds a String or ByteString, "" until set.
         */
        private Object timestamp_;
        
        private Object name_;
        
        public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
          return NavigationOuterClass.getEventDescriptor();
        }
        
        protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
          return NavigationOuterClass.getEventFieldAccessorTable().ensureFieldAccessorsInitialized(NavigationOuterClass.Navigation.Event.class, NavigationOuterClass.Navigation.Event.Builder.class);
        }
        
        /**
         * Strings start as "" so getters never return null.
         */
        private Builder() {
          this.timestamp_ = "";
          this.name_ = "";
        }
        
        private Builder(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
          super(parent);
          this.timestamp_ = "";
          this.name_ = "";
        }
        
        public com.google.protobuf.Message.Builder clear_2() {
          return clear();
        }
        
        public com.google.protobuf.MessageLite.Builder clear_3() {
          return clear();
        }
        
        /**
         * Empties unknown fields, clears every presence bit and resets both strings to "".
         */
        public Builder clear() {
          super.clear();
          this.bitField0_ = 0;
          this.timestamp_ = "";
          this.name_ = "";
          return this;
        }
        
        public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
          return NavigationOuterClass.getEventDescriptor();
        }
        
        public Event getDefaultInstanceForType() {
          return NavigationOuterClass.Navigation.Event.getDefaultInstance();
        }
        
        /**
         * Throws UninitializedMessageException when timestamp or name is missing; buildPartial
         * skips this check.
         */
        public Event build() {
          Event result = buildPartial();
          if (!result.isInitialized())
            throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(result); 
          return result;
        }
        
        /**
         * Skips buildPartial0 when no bit is set, leaving a result equal in content to the default
         * instance; onBuilt marks this builder as built for parent notification.
         */
        public Event buildPartial() {
          Event result = new Event(this);
          if (this.bitField0_ != 0)
            buildPartial0(result); 
          onBuilt();
          return result;
        }
        
        /**
         * Copies each field whose bit is set and carries the same bits to the result; values are
         * shared immutable references.
         */
        private void buildPartial0(NavigationOuterClass.Navigation.Event result) {
          int from_bitField0_ = this.bitField0_;
          int to_bitField0_ = 0;
          if ((from_bitField0_ & 0x1) != 0) {
            result.timestamp_ = this.timestamp_;
            to_bitField0_ |= 0x1;
          } 
          if ((from_bitField0_ & 0x2) != 0) {
            result.name_ = this.name_;
            to_bitField0_ |= 0x2;
          } 
          result.bitField0_ |= to_bitField0_;
        }
        
        /**
         * Typed merge for Event arguments, descriptor-based merge for any other message.
         */
        public Builder mergeFrom(com.google.protobuf.Message other) {
          if (other instanceof NavigationOuterClass.Navigation.Event)
            return mergeFrom((NavigationOuterClass.Navigation.Event)other); 
          super.mergeFrom(other);
          return this;
        }
        
        /**
         * Present fields of other overwrite this builder's; absent ones are kept. Example: builder
         * timestamp t1 merged with an Event holding only name n keeps t1 and gains n.
         */
        public Builder mergeFrom(NavigationOuterClass.Navigation.Event other) {
          if (other == NavigationOuterClass.Navigation.Event.getDefaultInstance())
            return this; 
          if (other.hasTimestamp()) {
            this.timestamp_ = other.timestamp_;
            this.bitField0_ |= 0x1;
            onChanged();
          } 
          if (other.hasName()) {
            this.name_ = other.name_;
            this.bitField0_ |= 0x2;
            onChanged();
          } 
          mergeUnknownFields(other.getUnknownFields());
          onChanged();
          return this;
        }
        
        /**
         * Recomputed on each call, unlike the message's cached check, because the builder can
         * still change.
         */
        public final boolean isInitialized() {
          if (!hasTimestamp())
            return false; 
          if (!hasName())
            return false; 
          return true;
        }
        
        public com.google.protobuf.Message.Builder mergeFrom_12(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
          return mergeFrom(input, extensionRegistry);
        }
        
        /**
         * Tag loop like Account's; both fields are length-delimited strings read as raw bytes.
         */
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
          try {
            // NullPointerException on a null registry before reading anything.
            extensionRegistry.getClass();
            boolean done = false;
            try {
              while (!done) {
                // the stream methods do not declare the checked parse exception
                if (false)
                  throw (com.google.protobuf.InvalidProtocolBufferException)null; 
                // Returns 0 once no input is left.
                int tag = input.readTag();
                switch (tag) {
                  // End of input stops the loop normally.
                  case 0:
                    done = true;
                    break;
                  // Field 1 string: 1<<3|2 = 10; the last occurrence wins.
                  case 10:
                    this.timestamp_ = input.readBytes();
                    this.bitField0_ |= 0x1;
                    break;
                  // Field 2 string: 2<<3|2 = 18.
                  case 18:
                    this.name_ = input.readBytes();
                    this.bitField0_ |= 0x2;
                    break;
                  // Anything else is kept as an unknown field; false signals an end-group tag and
                  // stops.
                  default:
                    if (!super.parseUnknownField(input, extensionRegistry, tag))
                      done = true; 
                    break;
                } 
              } 
            }
            catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Surfaces a wrapped stream IOException as itself.
              throw e.unwrapIOException();
            } finally {
              // Notifies a parent even after a failed parse, since fields may have changed.
              onChanged();
            } 
            return this;
          } catch (Throwable t) {
            // Rethrows unchanged without a throws clause.
            throw NavigationOuterClass.sneakyThrow(t);
          } 
        }
        
        public boolean hasTimestamp() {
          return ((this.bitField0_ & 0x1) != 0);
        }
        
        /**
         * Decodes once and caches only valid UTF-8, as in the message getter.
         */
        public String getTimestamp() {
          Object ref = this.timestamp_;
          if (!(ref instanceof String)) {
            com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8())
              this.timestamp_ = s; 
            return s;
          } 
          return (String)ref;
        }
        
        /**
         * Encodes once and caches the ByteString.
         */
        public com.google.protobuf.ByteString getTimestampBytes() {
          Object ref = this.timestamp_;
          if (ref instanceof String) {
            com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
            this.timestamp_ = b;
            return b;
          } 
          return (com.google.protobuf.ByteString)ref;
        }
        
        /**
         * Null check before mutation, then bit 0x1 set and parent notified.
         */
        public Builder setTimestamp(String value) {
          value.getClass();
          this.timestamp_ = value;
          this.bitField0_ |= 0x1;
          onChanged();
          return this;
        }
        
        /**
         * Back to "" and bit 0x1 cleared with ~0x1 = 0xFFFFFFFE.
         */
        public Builder clearTimestamp() {
          this.timestamp_ = NavigationOuterClass.Navigation.Event.getDefaultInstance().getTimestamp();
          this.bitField0_ &= 0xFFFFFFFE;
          onChanged();
          return this;
        }
        
        /**
         * Stores bytes as given, with no UTF-8 check.
         */
        public Builder setTimestampBytes(com.google.protobuf.ByteString value) {
          value.getClass();
          this.timestamp_ = value;
          this.bitField0_ |= 0x1;
          onChanged();
          return this;
        }
        
        public boolean hasName() {
          return ((this.bitField0_ & 0x2) != 0);
        }
        
        public String getName() {
          Object ref = this.name_;
          if (!(ref instanceof String)) {
            com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8())
              this.name_ = s; 
            return s;
          } 
          return (String)ref;
        }
        
        public com.google.protobuf.ByteString getNameBytes() {
          Object ref = this.name_;
          if (ref instanceof String) {
            com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
            this.name_ = b;
            return b;
          } 
          return (com.google.protobuf.ByteString)ref;
        }
        
        /**
         * Null check, then bit 0x2 set.
         */
        public Builder setName(String value) {
          value.getClass();
          this.name_ = value;
          this.bitField0_ |= 0x2;
          onChanged();
          return this;
        }
        
        /**
         * 0xFFFFFFFD is ~0x2; only the name bit is cleared.
         */
        public Builder clearName() {
          this.name_ = NavigationOuterClass.Navigation.Event.getDefaultInstance().getName();
          this.bitField0_ &= 0xFFFFFFFD;
          onChanged();
          return this;
        }
        
        /**
         * Raw bytes, not validated as UTF-8.
         */
        public Builder setNameBytes(com.google.protobuf.ByteString value) {
          value.getClass();
          this.name_ = value;
          this.bitField0_ |= 0x2;
          onChanged();
          return this;
        }
        
        /**
         * Replaces unknown fields wholesale.
         */
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
          return super.setUnknownFields(unknownFields);
        }
        
        public com.google.protobuf.Message.Builder mergeUnknownFields_2(UnknownFieldSet unknownFields) {
          return mergeUnknownFields(unknownFields);
        }
        
        /**
         * Merges unknown fields into those already held.
         */
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
          return super.mergeUnknownFields(unknownFields);
        }
      }
      
      /**
       * Shared empty Event returned by Navigation.getEvent when no event is present.
       */
      private static final Event DEFAULT_INSTANCE = new Event();
      
      public static Event getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }
      
      /**
       * Deprecated for direct access; parser() returns the same object.
       */
      @Deprecated
      public static final com.google.protobuf.Parser<Event> PARSER = new com.google.protobuf.AbstractParser<Event>() {
          // Partial parse into a new builder; on any failure the partly filled Event rides along
          // in the exception through setUnfinishedMessage, and the required-field check is left to
          // AbstractParser.
          public Event parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
              Builder builder = Event.newBuilder();
              try {
                if (false)
                  throw (com.google.protobuf.InvalidProtocolBufferException)null; 
                builder.mergeFrom(input, extensionRegistry);
              } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Parse errors keep the partial message attached.
                throw e.setUnfinishedMessage(builder.buildPartial());
              } catch (UninitializedMessageException e) {
                // Required-field failures are turned into parse exceptions.
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
              } catch (IOException e) {
                // Other stream errors are wrapped, partial message included.
                throw new com.google.protobuf.InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
              } 
              return builder.buildPartial();
            } catch (Throwable t) {
              throw NavigationOuterClass.sneakyThrow(t);
            } 
          }
        };
      
      /**
       * Same instance as PARSER.
       */
      public static com.google.protobuf.Parser<Event> parser() {
        return PARSER;
      }
      
      /**
       * Lets library code parse without knowing the concrete type.
       */
      public com.google.protobuf.Parser<Event> getParserForType() {
        return PARSER;
      }
      
      public Event getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
      }
    }
    
    /**
     * Read view shared by Payload and Payload.Builder: six string fields, each with text and byte
     * accessors, and two boolean fields.
     */
    public static interface PayloadOrBuilder extends com.google.protobuf.MessageOrBuilder {
      boolean hasSchemaVersion();
      
      String getSchemaVersion();
      
      com.google.protobuf.ByteString getSchemaVersionBytes();
      
      boolean hasAppName();
      
      String getAppName();
      
      com.google.protobuf.ByteString getAppNameBytes();
      
      boolean hasAppVersion();
      
      String getAppVersion();
      
      com.google.protobuf.ByteString getAppVersionBytes();
      
      boolean hasLicenseInfo();
      
      String getLicenseInfo();
      
      com.google.protobuf.ByteString getLicenseInfoBytes();
      
      boolean hasIsActiveTraffic();
      
      boolean getIsActiveTraffic();
      
      boolean hasIsLicensed();
      
      boolean getIsLicensed();
      
      boolean hasMapRegion();
      
      String getMapRegion();
      
      com.google.protobuf.ByteString getMapRegionBytes();
      
      boolean hasMapVersion();
      
      String getMapVersion();
      
      com.google.protobuf.ByteString getMapVersionBytes();
      
      List<String> findInitializationErrors();
      
      Map<com.google.protobuf.Descriptors.FieldDescriptor, Object> getAllFields();
      
      com.google.protobuf.Message getDefaultInstanceForType();
      
      com.google.protobuf.Descriptors.Descriptor getDescriptorForType();
      
      Object getField(com.google.protobuf.Descriptors.FieldDescriptor field);
      
      String getInitializationErrorString();
      
      com.google.protobuf.Descriptors.FieldDescriptor getOneofFieldDescriptor(com.google.protobuf.Descriptors.OneofDescriptor oneof);
      
      Object getRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, int index);
      
      int getRepeatedFieldCount(com.google.protobuf.Descriptors.FieldDescriptor field);
      
      UnknownFieldSet getUnknownFields();
      
      boolean hasField(com.google.protobuf.Descriptors.FieldDescriptor field);
      
      boolean hasOneof(com.google.protobuf.Descriptors.OneofDescriptor oneof);
      
      boolean isInitialized();
    }
    
    /**
     * Message with eight required fields: strings at field numbers 1 to 4, 7 and 8, and booleans
     * at 5 and 6, with presence bits 0x1 through 0x80 following the field numbers.
     */
    public static final class Payload extends com.google.protobuf.GeneratedMessageV3 implements NavigationOuterClass.Navigation.PayloadOrBuilder {
      private static final long serialVersionUID = 0L;
      
      /**
       * Builder constructor; buildPartial0 fills in the present fields.
       */
      private Payload(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
        super(builder);
      }
      
      /**
       * Empty instance for DEFAULT_INSTANCE and newInstance; the booleans keep their false
       * initializers.
       */
      private Payload() {
        this.schemaVersion_ = "";
        this.appName_ = "";
        this.appVersion_ = "";
        this.licenseInfo_ = "";
        this.mapRegion_ = "";
        this.mapVersion_ = "";
      }
      
      protected Object newInstance(com.google.protobuf.GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new Payload();
      }
      
      public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
        return NavigationOuterClass.getPayloadDescriptor();
      }
      
      protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return NavigationOuterClass.getPayloadFieldAccessorTable().ensureFieldAccessorsInitialized(NavigationOuterClass.Navigation.Payload.class, NavigationOuterClass.Navigation.Payload.Builder.class);
      }
      
      /**
       * Presence bits: 0x1 schemaVersion, 0x2 appName, 0x4 appVersion, 0x8 licenseInfo, 0x10
       * isActiveTraffic, 0x20 isLicensed, 0x40 mapRegion, 0x80 mapVersion.
       */
      private int bitField0_;
      
      /**
       * Field 1, tag 1<<3|2 = 10; this is Payload's own schema version, separate from the
       * top-level message's field of the same name.
       */
      public static final int SCHEMAVERSION_FIELD_NUMBER = 1;
      
      /**
       * String-or-ByteString storage, converted and cached by the accessors.
       */
      private volatile Object schemaVersion_ = "";
      
      public boolean hasSchemaVersion() {
        return ((this.bitField0_ & 0x1) != 0);
      }
      
      /**
       * Decodes bytes once, caching the String only for valid UTF-8.
       */
      public String getSchemaVersion() {
        Object ref = this.schemaVersion_;
        if (ref instanceof String)
          return (String)ref; 
        com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8())
          this.schemaVersion_ = s; 
        return s;
      }
      
      /**
       * Encodes once and caches the bytes.
       */
      public com.google.protobuf.ByteString getSchemaVersionBytes() {
        Object ref = this.schemaVersion_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
          this.schemaVersion_ = b;
          return b;
        } 
        return (com.google.protobuf.ByteString)ref;
      }
      
      /**
       * Field 2, tag 18.
       */
      public static final int APPNAME_FIELD_NUMBER = 2;
      
      private volatile Object appName_ = "";
      
      public boolean hasAppName() {
        return ((this.bitField0_ & 0x2) != 0);
      }
      
      /**
       * Same conditional decode cache as getSchemaVersion.
       */
      public String getAppName() {
        Object ref = this.appName_;
        if (ref instanceof String)
          return (String)ref; 
        com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8())
          this.appName_ = s; 
        return s;
      }
      
      public com.google.protobuf.ByteString getAppNameBytes() {
        Object ref = this.appName_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
          this.appName_ = b;
          return b;
        } 
        return (com.google.protobuf.ByteString)ref;
      }
      
      /**
       * Field 3, tag 3<<3|2 = 26.
       */
      public static final int APPVERSION_FIELD_NUMBER = 3;
      
      private volatile Object appVersion_ = "";
      
      public boolean hasAppVersion() {
        return ((this.bitField0_ & 0x4) != 0);
      }
      
      public String getAppVersion() {
        Object ref = this.appVersion_;
        if (ref instanceof String)
          return (String)ref; 
        com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8())
          this.appVersion_ = s; 
        return s;
      }
      
      public com.google.protobuf.ByteString getAppVersionBytes() {
        Object ref = this.appVersion_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
          this.appVersion_ = b;
          return b;
        } 
        return (com.google.protobuf.ByteString)ref;
      }
      
      /**
       * Field 4, tag 4<<3|2 = 34; stored and compared as plain text.
       */
      public static final int LICENSEINFO_FIELD_NUMBER = 4;
      
      private volatile Object licenseInfo_ = "";
      
      public boolean hasLicenseInfo() {
        return ((this.bitField0_ & 0x8) != 0);
      }
      
      public String getLicenseInfo() {
        Object ref = this.licenseInfo_;
        if (ref instanceof String)
          return (String)ref; 
        com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8())
          this.licenseInfo_ = s; 
        return s;
      }
      
      public com.google.protobuf.ByteString getLicenseInfoBytes() {
        Object ref = this.licenseInfo_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
          this.licenseInfo_ = b;
          return b;
        } 
        return (com.google.protobuf.ByteString)ref;
      }
      
      /**
       * Field 5 is a varint boolean, tag 5<<3|0 = 40.
       */
      public static final int ISACTIVETRAFFIC_FIELD_NUMBER = 5;
      
      /**
       * Plain boolean rather than Object, since it needs no String/ByteString conversion; false
       * when absent.
       */
      private boolean isActiveTraffic_ = false;
      
      public boolean hasIsActiveTraffic() {
        return ((this.bitField0_ & 0x10) != 0);
      }
      
      /**
       * Returns false both when unset and when set to false; hasIsActiveTraffic tells the two
       * apart.
       */
      public boolean getIsActiveTraffic() {
        return this.isActiveTraffic_;
      }
      
      /**
       * Field 6, varint tag 6<<3|0 = 48.
       */
      public static final int ISLICENSED_FIELD_NUMBER = 6;
      
      private boolean isLicensed_ = false;
      
      public boolean hasIsLicensed() {
        return ((this.bitField0_ & 0x20) != 0);
      }
      
      /**
       * False when unset; use hasIsLicensed to tell that from an explicit false.
       */
      public boolean getIsLicensed() {
        return this.isLicensed_;
      }
      
      /**
       * Field 7, tag 7<<3|2 = 58.
       */
      public static final int MAPREGION_FIELD_NUMBER = 7;
      
      private volatile Object mapRegion_ = "";
      
      public boolean hasMapRegion() {
        return ((this.bitField0_ & 0x40) != 0);
      }
      
      public String getMapRegion() {
        Object ref = this.mapRegion_;
        if (ref instanceof String)
          return (String)ref; 
        com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8())
          this.mapRegion_ = s; 
        return s;
      }
      
      public com.google.protobuf.ByteString getMapRegionBytes() {
        Object ref = this.mapRegion_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
          this.mapRegion_ = b;
          return b;
        } 
        return (com.google.protobuf.ByteString)ref;
      }
      
      /**
       * Field 8, tag 8<<3|2 = 66.
       */
      public static final int MAPVERSION_FIELD_NUMBER = 8;
      
      private volatile Object mapVersion_ = "";
      
      public boolean hasMapVersion() {
        return ((this.bitField0_ & 0x80) != 0);
      }
      
      public String getMapVersion() {
        Object ref = this.mapVersion_;
        if (ref instanceof String)
          return (String)ref; 
        com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8())
          this.mapVersion_ = s; 
        return s;
      }
      
      public com.google.protobuf.ByteString getMapVersionBytes() {
        Object ref = this.mapVersion_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
          this.mapVersion_ = b;
          return b;
        } 
        return (com.google.protobuf.ByteString)ref;
      }
      
      /**
       * -1 unknown, 0 false, 1 true; cached because a Payload never changes after construction.
       */
      private byte memoizedIsInitialized = -1;
      
      /**
       * All eight fields are required, so an explicit false on either boolean passes but an unset
       * boolean fails. Example: a Payload with every field but mapVersion caches 0 and is rejected
       * by build and parseFrom.
       */
      public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1)
          return true; 
        if (isInitialized == 0)
          return false; 
        if (!hasSchemaVersion()) {
          this.memoizedIsInitialized = 0;
          return false;
        } 
        if (!hasAppName()) {
          this.memoizedIsInitialized = 0;
          return false;
        } 
        if (!hasAppVersion()) {
          this.memoizedIsInitialized = 0;
          return false;
        } 
        if (!hasLicenseInfo()) {
          this.memoizedIsInitialized = 0;
          return false;
        } 
        if (!hasIsActiveTraffic()) {
          this.memoizedIsInitialized = 0;
          return false;
        } 
        if (!hasIsLicensed()) {
          this.memoizedIsInitialized = 0;
          return false;
        } 
        if (!hasMapRegion()) {
          this.memoizedIsInitialized = 0;
          return false;
        } 
        if (!hasMapVersion()) {
          this.memoizedIsInitialized = 0;
          return false;
        } 
        this.memoizedIsInitialized = 1;
        return true;
      }
      
      /**
       * Writes present fields in field-number order, strings with writeString and booleans as
       * varints, then unknown fields.
       */
      public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        if ((this.bitField0_ & 0x1) != 0)
          com.google.protobuf.GeneratedMessageV3.writeString(output, 1, this.schemaVersion_); 
        if ((this.bitField0_ & 0x2) != 0)
          com.google.protobuf.GeneratedMessageV3.writeString(output, 2, this.appName_); 
        if ((this.bitField0_ & 0x4) != 0)
          com.google.protobuf.GeneratedMessageV3.writeString(output, 3, this.appVersion_); 
        if ((this.bitField0_ & 0x8) != 0)
          com.google.protobuf.GeneratedMessageV3.writeString(output, 4, this.licenseInfo_); 
        // A boolean is written as a single varint byte after its tag.
        if ((this.bitField0_ & 0x10) != 0)
          output.writeBool(5, this.isActiveTraffic_); 
        if ((this.bitField0_ & 0x20) != 0)
          output.writeBool(6, this.isLicensed_); 
        if ((this.bitField0_ & 0x40) != 0)
          com.google.protobuf.GeneratedMessageV3.writeString(output, 7, this.mapRegion_); 
        if ((this.bitField0_ & 0x80) != 0)
          com.google.protobuf.GeneratedMessageV3.writeString(output, 8, this.mapVersion_); 
        getUnknownFields().writeTo(output);
      }
      
      /**
       * Computed once and cached. Example: schemaVersion "1" costs 1 + 1 + 1 = 3 bytes, and each
       * present boolean 1 tag byte plus 1 value byte, so both booleans add 4.
       */
      public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1)
          return size; 
        size = 0;
        if ((this.bitField0_ & 0x1) != 0)
          size += com.google.protobuf.GeneratedMessageV3.computeStringSize(1, this.schemaVersion_); 
        if ((this.bitField0_ & 0x2) != 0)
          size += com.google.protobuf.GeneratedMessageV3.computeStringSize(2, this.appName_); 
        if ((this.bitField0_ & 0x4) != 0)
          size += com.google.protobuf.GeneratedMessageV3.computeStringSize(3, this.appVersion_); 
        if ((this.bitField0_ & 0x8) != 0)
          size += com.google.protobuf.GeneratedMessageV3.computeStringSize(4, this.licenseInfo_); 
        // computeBoolSize counts the tag and the single value byte.
        if ((this.bitField0_ & 0x10) != 0)
          size += com.google.protobuf.CodedOutputStream.computeBoolSize(5, this.isActiveTraffic_); 
        if ((this.bitField0_ & 0x20) != 0)
          size += com.google.protobuf.CodedOutputStream.computeBoolSize(6, this.isLicensed_); 
        if ((this.bitField0_ & 0x40) != 0)
          size += com.google.protobuf.GeneratedMessageV3.computeStringSize(7, this.mapRegion_); 
        if ((this.bitField0_ & 0x80) != 0)
          size += com.google.protobuf.GeneratedMessageV3.computeStringSize(8, this.mapVersion_); 
        size += getUnknownFields().getSerializedSize();
        this.memoizedSize = size;
        return size;
      }
      
      /**
       * Presence must match field by field before values are compared; booleans compare with !=
       * and strings with equals, and unknown fields must match too.
       */
      public boolean equals(Object obj) {
        if (obj == this)
          return true; 
        if (!(obj instanceof NavigationOuterClass.Navigation.Payload))
          return super.equals(obj); 
        NavigationOuterClass.Navigation.Payload other = (NavigationOuterClass.Navigation.Payload)obj;
        if (hasSchemaVersion() != other.hasSchemaVersion())
          return false; 
        if (hasSchemaVersion() && 
          !getSchemaVersion().equals(other.getSchemaVersion()))
          return false; 
        if (hasAppName() != other.hasAppName())
          return false; 
        if (hasAppName() && 
          !getAppName().equals(other.getAppName()))
          return false; 
        if (hasAppVersion() != other.hasAppVersion())
          return false; 
        if (hasAppVersion() && 
          !getAppVersion().equals(other.getAppVersion()))
          return false; 
        if (hasLicenseInfo() != other.hasLicenseInfo())
          return false; 
        if (hasLicenseInfo() && 
          !getLicenseInfo().equals(other.getLicenseInfo()))
          return false; 
        // An unset boolean and one set to false differ here even though both getters return false.
        if (hasIsActiveTraffic() != other.hasIsActiveTraffic())
          return false; 
        if (hasIsActiveTraffic() && 
          getIsActiveTraffic() != other
          .getIsActiveTraffic())
          return false; 
        if (hasIsLicensed() != other.hasIsLicensed())
          return false; 
        if (hasIsLicensed() && 
          getIsLicensed() != other
          .getIsLicensed())
          return false; 
        if (hasMapRegion() != other.hasMapRegion())
          return false; 
        if (hasMapRegion() && 
          !getMapRegion().equals(other.getMapRegion()))
          return false; 
        if (hasMapVersion() != other.hasMapVersion())
          return false; 
        if (hasMapVersion() && 
          !getMapVersion().equals(other.getMapVersion()))
          return false; 
        if (!getUnknownFields().equals(other.getUnknownFields()))
          return false; 
        return true;
      }
      
      /**
       * Same mixing as the other messages, with field numbers 1 to 8 folded in by 37*h and values
       * by 53*h; booleans go through Internal.hashBoolean, which maps them to fixed ints.
       */
      public int hashCode() {
        if (this.memoizedHashCode != 0)
          return this.memoizedHashCode; 
        int hash = 779 + getDescriptor().hashCode();
        if (hasSchemaVersion()) {
          hash = 37 * hash + 1;
          hash = 53 * hash + getSchemaVersion().hashCode();
        } 
        if (hasAppName()) {
          hash = 37 * hash + 2;
          hash = 53 * hash + getAppName().hashCode();
        } 
        if (hasAppVersion()) {
          hash = 37 * hash + 3;
          hash = 53 * hash + getAppVersion().hashCode();
        } 
        if (hasLicenseInfo()) {
          hash = 37 * hash + 4;
          hash = 53 * hash + getLicenseInfo().hashCode();
        } 
        // Only a present boolean contributes, so presence changes the hash even when the value is
        // false.
        if (hasIsActiveTraffic()) {
          hash = 37 * hash + 5;
          hash = 53 * hash + com.google.protobuf.Internal.hashBoolean(
              getIsActiveTraffic());
        } 
        if (hasIsLicensed()) {
          hash = 37 * hash + 6;
          hash = 53 * hash + com.google.protobuf.Internal.hashBoolean(
              getIsLicensed());
        } 
        if (hasMapRegion()) {
          hash = 37 * hash + 7;
          hash = 53 * hash + getMapRegion().hashCode();
        } 
        if (hasMapVersion()) {
          hash = 37 * hash + 8;
          hash = 53 * hash + getMapVersion().hashCode();
        } 
        hash = 29 * hash + getUnknownFields().hashCode();
        this.memoizedHashCode = hash;
        return hash;
      }
      
      /**
       * Delegates to PARSER; input missing any of the eight fields throws
       * InvalidProtocolBufferException.
       */
      public static Payload parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      
      public static Payload parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      
      /**
       * Byte-array form with the same eight-field check.
       */
      public static Payload parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      
      public static Payload parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      
      /**
       * Whole-stream parse; stream IOExceptions surface as IOException.
       */
      public static Payload parseFrom(InputStream input) throws IOException {
        return 
          com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
      }
      
      public static Payload parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return 
          com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }
      
      /**
       * Varint length prefix, then that many bytes; null at end of stream.
       */
      public static Payload parseDelimitedFrom(InputStream input) throws IOException {
        return 
          com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
      }
      
      public static Payload parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return 
          com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }
      
      /**
       * Reads until end of input or an end-group tag.
       */
      public static Payload parseFrom(CodedInputStream input) throws IOException {
        return 
          com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
      }
      
      public static Payload parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return 
          com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }
      
      /**
       * ByteBuffer form through the same parser.
       */
      public static Payload parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      
      public static Payload parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      
      public Builder newBuilderForType() {
        return newBuilder();
      }
      
      /**
       * Empty builder from the default instance.
       */
      public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
      }
      
      /**
       * Empty builder with prototype's present fields merged in.
       */
      public static Builder newBuilder(NavigationOuterClass.Navigation.Payload prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }
      
      /**
       * Skips the merge for the default instance.
       */
      public Builder toBuilder() {
        return (this == DEFAULT_INSTANCE) ? new Builder() : 
          new Builder().mergeFrom(this);
      }
      
      /**
       * Child builder reporting edits to the given parent.
       */
      protected Builder newBuilderForType(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
      }
      
      /**
       * Mutable form of Payload; its bitField0_ selects which of the eight values buildPartial0
       * copies.
       */
      public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements NavigationOuterClass.Navigation.PayloadOrBuilder {
        private int bitField0_;
        
        private Object schemaVersion_;
        
        private Object appName_;
        
        private Object appVersion_;
        
        private Object licenseInfo_;
        
        /**
         * Boolean builder fields default to false without explicit initialization.
         */
        private boolean isActiveTraffic_;
        
        private boolean isLicensed_;
        
        private Object mapRegion_;
        
        private Object mapVersion_;
        
        public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
          return NavigationOuterClass.getPayloadDescriptor();
        }
        
        protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
          return NavigationOuterClass.getPayloadFieldAccessorTable().ensureFieldAccessorsInitialized(NavigationOuterClass.Navigation.Payload.class, NavigationOuterClass.Navigation.Payload.Builder.class);
        }
        
        /**
         * The six strings start as ""; the booleans already default to false.
         */
        private Builder() {
          this.schemaVersion_ = "";
          this.appName_ = "";
          this.appVersion_ = "";
          this.licenseInfo_ = "";
          this.mapRegion_ = "";
          this.mapVersion_ = "";
        }
        
        private Builder(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
          super(parent);
          this.schemaVersion_ = "";
          this.appName_ = "";
          this.appVersion_ = "";
          this.licenseInfo_ = "";
          this.mapRegion_ = "";
          this.mapVersion_ = "";
        }
        
        public com.google.protobuf.Message.Builder clear_2() {
          return clear();
        }
        
        public com.google.protobuf.MessageLite.Builder clear_3() {
          return clear();
        }
        
        /**
         * Empties unknown fields, clears all eight presence bits, and resets strings to "" and
         * booleans to false.
         */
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
        
        public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
          return NavigationOuterClass.getPayloadDescriptor();
        }
        
        public Payload getDefaultInstanceForType() {
          return NavigationOuterClass.Navigation.Payload.getDefaultInstance();
        }
        
        /**
         * Throws UninitializedMessageException when any of the eight fields is unset.
         */
        public Payload build() {
          Payload result = buildPartial();
          if (!result.isInitialized())
            throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(result); 
          return result;
        }
        
        /**
         * With no bit set the result matches the default instance in content; onBuilt marks the
         * builder as built.
         */
        public Payload buildPartial() {
          Payload result = new Payload(this);
          if (this.bitField0_ != 0)
            buildPartial0(result); 
          onBuilt();
          return result;
        }
        
        /**
         * Copies each set field, booleans by value and strings by shared reference, then ORs the
         * collected bits into the result.
         */
        private void buildPartial0(NavigationOuterClass.Navigation.Payload result) {
          int from_bitField0_ = this.bitField0_;
          int to_bitField0_ = 0;
          if ((from_bitField0_ & 0x1) != 0) {
            result.schemaVersion_ = this.schemaVersion_;
            to_bitField0_ |= 0x1;
          } 
          if ((from_bitField0_ & 0x2) != 0) {
            result.appName_ = this.appName_;
            to_bitField0_ |= 0x2;
          } 
          if ((from_bitField0_ & 0x4) != 0) {
            result.appVersion_ = this.appVersion_;
            to_bitField0_ |= 0x4;
          } 
          if ((from_bitField0_ & 0x8) != 0) {
            result.licenseInfo_ = this.licenseInfo_;
            to_bitField0_ |= 0x8;
          } 
          if ((from_bitField0_ & 0x10) != 0) {
            result.isActiveTraffic_ = this.isActiveTraffic_;
            to_bitField0_ |= 0x10;
          } 
          if ((from_bitField0_ & 0x20) != 0) {
            result.isLicensed_ = this.isLicensed_;
            to_bitField0_ |= 0x20;
          } 
          if ((from_bitField0_ & 0x40) != 0) {
            result.mapRegion_ = this.mapRegion_;
            to_bitField0_ |= 0x40;
          } 
          if ((from_bitField0_ & 0x80) != 0) {
            result.mapVersion_ = this.mapVersion_;
            to_bitField0_ |= 0x80;
          } 
          result.bitField0_ |= to_bitField0_;
        }
        
        /**
         * Typed merge for Payload, descriptor-based merge otherwise.
         */
        public Builder mergeFrom(com.google.protobuf.Message other) {
          if (other instanceof NavigationOuterClass.Navigation.Payload)
            return mergeFrom((NavigationOuterClass.Navigation.Payload)other); 
          super.mergeFrom(other);
          return this;
        }
        
        /**
         * Present fields of other overwrite this builder's; absent ones stay. Example: builder
         * appName a, appVersion 1, merged with a Payload holding only appVersion 2 keeps a and
         * ends with 2.
         */
        public Builder mergeFrom(NavigationOuterClass.Navigation.Payload other) {
          if (other == NavigationOuterClass.Navigation.Payload.getDefaultInstance())
            return this; 
          if (other.hasSchemaVersion()) {
            this.schemaVersion_ = other.schemaVersion_;
            this.bitField0_ |= 0x1;
            onChanged();
          } 
          if (other.hasAppName()) {
            this.appName_ = other.appName_;
            this.bitField0_ |= 0x2;
            onChanged();
          } 
          if (other.hasAppVersion()) {
            this.appVersion_ = other.appVersion_;
            this.bitField0_ |= 0x4;
            onChanged();
          } 
          if (other.hasLicenseInfo()) {
            this.licenseInfo_ = other.licenseInfo_;
            this.bitField0_ |= 0x8;
            onChanged();
          } 
          // Booleans go through their setters, which set the bit and notify the parent in one
          // step.
          if (other.hasIsActiveTraffic())
            setIsActiveTraffic(other.getIsActiveTraffic()); 
          if (other.hasIsLicensed())
            setIsLicensed(other.getIsLicensed()); 
          if (other.hasMapRegion()) {
            this.mapRegion_ = other.mapRegion_;
            this.bitField0_ |= 0x40;
            onChanged();
          } 
          if (other.hasMapVersion()) {
            this.mapVersion_ = other.mapVersion_;
            this.bitField0_ |= 0x80;
            onChanged();
          } 
          mergeUnknownFields(other.getUnknownFields());
          onChanged();
          return this;
        }
        
        /**
         * Fresh check over all eight presence bits on each call.
         */
        public final boolean isInitialized() {
          if (!hasSchemaVersion())
            return false; 
          if (!hasAppName())
            return false; 
          if (!hasAppVersion())
            return false; 
          if (!hasLicenseInfo())
            return false; 
          if (!hasIsActiveTraffic())
            return false; 
          if (!hasIsLicensed())
            return false; 
          if (!hasMapRegion())
            return false; 
          if (!hasMapVersion())
            return false; 
          return true;
        }
        
        public com.google.protobuf.Message.Builder mergeFrom_12(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
          return mergeFrom(input, extensionRegistry);
        }
        
        /**
         * Tag loop over eight fields: strings use wire type 2 and booleans wire type 0, so tags
         * run 10, 18, 26, 34, 40, 48, 58, 66.
         */
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
          try {
            // NullPointerException on a null registry before any input is read.
            extensionRegistry.getClass();
            boolean done = false;
            try {
              while (!done) {
                // the stream methods do not declare the checked parse exception
                if (false)
                  throw (com.google.protobuf.InvalidProtocolBufferException)null; 
                // 0 once input is exhausted.
                int tag = input.readTag();
                switch (tag) {
                  case 0:
                    done = true;
                    break;
                  // String fields store raw bytes, and a repeated field's last occurrence wins.
                  case 10:
                    this.schemaVersion_ = input.readBytes();
                    this.bitField0_ |= 0x1;
                    break;
                  case 18:
                    this.appName_ = input.readBytes();
                    this.bitField0_ |= 0x2;
                    break;
                  case 26:
                    this.appVersion_ = input.readBytes();
                    this.bitField0_ |= 0x4;
                    break;
                  case 34:
                    this.licenseInfo_ = input.readBytes();
                    this.bitField0_ |= 0x8;
                    break;
                  // Field 5 varint: 5<<3|0 = 40; readBool treats any nonzero varint as true.
                  case 40:
                    this.isActiveTraffic_ = input.readBool();
                    this.bitField0_ |= 0x10;
                    break;
                  // Field 6 varint: 6<<3|0 = 48.
                  case 48:
                    this.isLicensed_ = input.readBool();
                    this.bitField0_ |= 0x20;
                    break;
                  // Field 7 string: 7<<3|2 = 58.
                  case 58:
                    this.mapRegion_ = input.readBytes();
                    this.bitField0_ |= 0x40;
                    break;
                  // Field 8 string: 8<<3|2 = 66.
                  case 66:
                    this.mapVersion_ = input.readBytes();
                    this.bitField0_ |= 0x80;
                    break;
                  // Everything else is kept as an unknown field; false means an end-group tag.
                  default:
                    if (!super.parseUnknownField(input, extensionRegistry, tag))
                      done = true; 
                    break;
                } 
              } 
            }
            catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Surfaces a wrapped stream IOException as itself.
              throw e.unwrapIOException();
            } finally {
              // Parent is notified even after a failed parse.
              onChanged();
            } 
            return this;
          } catch (Throwable t) {
            throw NavigationOuterClass.sneakyThrow(t);
          } 
        }
        
        public boolean hasSchemaVersion() {
          return ((this.bitField0_ & 0x1) != 0);
        }
        
        public String getSchemaVersion() {
          Object ref = this.schemaVersion_;
          if (!(ref instanceof String)) {
            com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8())
              this.schemaVersion_ = s; 
            return s;
          } 
          return (String)ref;
        }
        
        public com.google.protobuf.ByteString getSchemaVersionBytes() {
          Object ref = this.schemaVersion_;
          if (ref instanceof String) {
            com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
            this.schemaVersion_ = b;
            return b;
          } 
          return (com.google.protobuf.ByteString)ref;
        }
        
        /**
         * Null check before mutation, then bit 0x1.
         */
        public Builder setSchemaVersion(String value) {
          value.getClass();
          this.schemaVersion_ = value;
          this.bitField0_ |= 0x1;
          onChanged();
          return this;
        }
        
        /**
         * ~0x1 = 0xFFFFFFFE clears only the schemaVersion bit.
         */
        public Builder clearSchemaVersion() {
          this.schemaVersion_ = NavigationOuterClass.Navigation.Payload.getDefaultInstance().getSchemaVersion();
          this.bitField0_ &= 0xFFFFFFFE;
          onChanged();
          return this;
        }
        
        /**
         * Stores bytes without UTF-8 validation.
         */
        public Builder setSchemaVersionBytes(com.google.protobuf.ByteString value) {
          value.getClass();
          this.schemaVersion_ = value;
          this.bitField0_ |= 0x1;
          onChanged();
          return this;
        }
        
        public boolean hasAppName() {
          return ((this.bitField0_ & 0x2) != 0);
        }
        
        public String getAppName() {
          Object ref = this.appName_;
          if (!(ref instanceof String)) {
            com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8())
              this.appName_ = s; 
            return s;
          } 
          return (String)ref;
        }
        
        public com.google.protobuf.ByteString getAppNameBytes() {
          Object ref = this.appName_;
          if (ref instanceof String) {
            com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
            this.appName_ = b;
            return b;
          } 
          return (com.google.protobuf.ByteString)ref;
        }
        
        public Builder setAppName(String value) {
          value.getClass();
          this.appName_ = value;
          this.bitField0_ |= 0x2;
          onChanged();
          return this;
        }
        
        /**
         * ~0x2 = 0xFFFFFFFD clears only the appName bit.
         */
        public Builder clearAppName() {
          this.appName_ = NavigationOuterClass.Navigation.Payload.getDefaultInstance().getAppName();
          this.bitField0_ &= 0xFFFFFFFD;
          onChanged();
          return this;
        }
        
        public Builder setAppNameBytes(com.google.protobuf.ByteString value) {
          value.getClass();
          this.appName_ = value;
          this.bitField0_ |= 0x2;
          onChanged();
          return this;
        }
        
        public boolean hasAppVersion() {
          return ((this.bitField0_ & 0x4) != 0);
        }
        
        public String getAppVersion() {
          Object ref = this.appVersion_;
          if (!(ref instanceof String)) {
            com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8())
              this.appVersion_ = s; 
            return s;
          } 
          return (String)ref;
        }
        
        public com.google.protobuf.ByteString getAppVersionBytes() {
          Object ref = this.appVersion_;
          if (ref instanceof String) {
            com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
            this.appVersion_ = b;
            return b;
          } 
          return (com.google.protobuf.ByteString)ref;
        }
        
        public Builder setAppVersion(String value) {
          value.getClass();
          this.appVersion_ = value;
          this.bitField0_ |= 0x4;
          onChanged();
          return this;
        }
        
        /**
         * ~0x4 = 0xFFFFFFFB clears only the appVersion bit.
         */
        public Builder clearAppVersion() {
          this.appVersion_ = NavigationOuterClass.Navigation.Payload.getDefaultInstance().getAppVersion();
          this.bitField0_ &= 0xFFFFFFFB;
          onChanged();
          return this;
        }
        
        public Builder setAppVersionBytes(com.google.protobuf.ByteString value) {
          value.getClass();
          this.appVersion_ = value;
          this.bitField0_ |= 0x4;
          onChanged();
          return this;
        }
        
        public boolean hasLicenseInfo() {
          return ((this.bitField0_ & 0x8) != 0);
        }
        
        public String getLicenseInfo() {
          Object ref = this.licenseInfo_;
          if (!(ref instanceof String)) {
            com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8())
              this.licenseInfo_ = s; 
            return s;
          } 
          return (String)ref;
        }
        
        public com.google.protobuf.ByteString getLicenseInfoBytes() {
          Object ref = this.licenseInfo_;
          if (ref instanceof String) {
            com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
            this.licenseInfo_ = b;
            return b;
          } 
          return (com.google.protobuf.ByteString)ref;
        }
        
        public Builder setLicenseInfo(String value) {
          value.getClass();
          this.licenseInfo_ = value;
          this.bitField0_ |= 0x8;
          onChanged();
          return this;
        }
        
        /**
         * ~0x8 = 0xFFFFFFF7 clears only the licenseInfo bit.
         */
        public Builder clearLicenseInfo() {
          this.licenseInfo_ = NavigationOuterClass.Navigation.Payload.getDefaultInstance().getLicenseInfo();
          this.bitField0_ &= 0xFFFFFFF7;
          onChanged();
          return this;
        }
        
        public Builder setLicenseInfoBytes(com.google.protobuf.ByteString value) {
          value.getClass();
          this.licenseInfo_ = value;
          this.bitField0_ |= 0x8;
          onChanged();
          return this;
        }
        
        public boolean hasIsActiveTraffic() {
          return ((this.bitField0_ & 0x10) != 0);
        }
        
        public boolean getIsActiveTraffic() {
          return this.isActiveTraffic_;
        }
        
        /**
         * Needs no null check for a primitive; sets bit 0x10 even for false, so false counts as
         * present.
         */
        public Builder setIsActiveTraffic(boolean value) {
          this.isActiveTraffic_ = value;
          this.bitField0_ |= 0x10;
          onChanged();
          return this;
        }
        
        /**
         * ~0x10 = 0xFFFFFFEF; the value also returns to false.
         */
        public Builder clearIsActiveTraffic() {
          this.bitField0_ &= 0xFFFFFFEF;
          this.isActiveTraffic_ = false;
          onChanged();
          return this;
        }
        
        public boolean hasIsLicensed() {
          return ((this.bitField0_ & 0x20) != 0);
        }
        
        public boolean getIsLicensed() {
          return this.isLicensed_;
        }
        
        /**
         * Sets bit 0x20 whatever the value, so an explicit false satisfies isInitialized.
         */
        public Builder setIsLicensed(boolean value) {
          this.isLicensed_ = value;
          this.bitField0_ |= 0x20;
          onChanged();
          return this;
        }
        
        /**
         * ~0x20 = 0xFFFFFFDF; the value also returns to false.
         */
        public Builder clearIsLicensed() {
          this.bitField0_ &= 0xFFFFFFDF;
          this.isLicensed_ = false;
          onChanged();
          return this;
        }
        
        public boolean hasMapRegion() {
          return ((this.bitField0_ & 0x40) != 0);
        }
        
        public String getMapRegion() {
          Object ref = this.mapRegion_;
          if (!(ref instanceof String)) {
            com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8())
              this.mapRegion_ = s; 
            return s;
          } 
          return (String)ref;
        }
        
        public com.google.protobuf.ByteString getMapRegionBytes() {
          Object ref = this.mapRegion_;
          if (ref instanceof String) {
            com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
            this.mapRegion_ = b;
            return b;
          } 
          return (com.google.protobuf.ByteString)ref;
        }
        
        public Builder setMapRegion(String value) {
          value.getClass();
          this.mapRegion_ = value;
          this.bitField0_ |= 0x40;
          onChanged();
          return this;
        }
        
        /**
         * ~0x40 = 0xFFFFFFBF clears only the mapRegion bit.
         */
        public Builder clearMapRegion() {
          this.mapRegion_ = NavigationOuterClass.Navigation.Payload.getDefaultInstance().getMapRegion();
          this.bitField0_ &= 0xFFFFFFBF;
          onChanged();
          return this;
        }
        
        public Builder setMapRegionBytes(com.google.protobuf.ByteString value) {
          value.getClass();
          this.mapRegion_ = value;
          this.bitField0_ |= 0x40;
          onChanged();
          return this;
        }
        
        public boolean hasMapVersion() {
          return ((this.bitField0_ & 0x80) != 0);
        }
        
        public String getMapVersion() {
          Object ref = this.mapVersion_;
          if (!(ref instanceof String)) {
            com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8())
              this.mapVersion_ = s; 
            return s;
          } 
          return (String)ref;
        }
        
        public com.google.protobuf.ByteString getMapVersionBytes() {
          Object ref = this.mapVersion_;
          if (ref instanceof String) {
            com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
            this.mapVersion_ = b;
            return b;
          } 
          return (com.google.protobuf.ByteString)ref;
        }
        
        public Builder setMapVersion(String value) {
          value.getClass();
          this.mapVersion_ = value;
          this.bitField0_ |= 0x80;
          onChanged();
          return this;
        }
        
        /**
         * ~0x80 = 0xFFFFFF7F clears only the mapVersion bit.
         */
        public Builder clearMapVersion() {
          this.mapVersion_ = NavigationOuterClass.Navigation.Payload.getDefaultInstance().getMapVersion();
          this.bitField0_ &= 0xFFFFFF7F;
          onChanged();
          return this;
        }
        
        public Builder setMapVersionBytes(com.google.protobuf.ByteString value) {
          value.getClass();
          this.mapVersion_ = value;
          this.bitField0_ |= 0x80;
          onChanged();
          return this;
        }
        
        /**
         * Replaces unknown fields wholesale.
         */
        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
          return super.setUnknownFields(unknownFields);
        }
        
        public com.google.protobuf.Message.Builder mergeUnknownFields_2(UnknownFieldSet unknownFields) {
          return mergeUnknownFields(unknownFields);
        }
        
        /**
         * Merges unknown fields into those already held.
         */
        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
          return super.mergeUnknownFields(unknownFields);
        }
      }
      
      /**
       * Shared empty Payload returned by Navigation.getPayload when no payload is present.
       */
      private static final Payload DEFAULT_INSTANCE = new Payload();
      
      public static Payload getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }
      
      /**
       * Deprecated for direct access; parser() returns the same object.
       */
      @Deprecated
      public static final com.google.protobuf.Parser<Payload> PARSER = new com.google.protobuf.AbstractParser<Payload>() {
          // Partial parse into a new builder, returning buildPartial; failures carry the partial
          // Payload through setUnfinishedMessage, and the eight-field check is left to
          // AbstractParser.
          public Payload parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            try {
              Builder builder = Payload.newBuilder();
              try {
                if (false)
                  throw (com.google.protobuf.InvalidProtocolBufferException)null; 
                builder.mergeFrom(input, extensionRegistry);
              } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(builder.buildPartial());
              } catch (UninitializedMessageException e) {
                // Required-field failures become parse exceptions with the partial message.
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
              } catch (IOException e) {
                // Other stream errors are wrapped the same way.
                throw new com.google.protobuf.InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
              } 
              return builder.buildPartial();
            } catch (Throwable t) {
              throw NavigationOuterClass.sneakyThrow(t);
            } 
          }
        };
      
      public static com.google.protobuf.Parser<Payload> parser() {
        return PARSER;
      }
      
      public com.google.protobuf.Parser<Payload> getParserForType() {
        return PARSER;
      }
      
      public Payload getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
      }
    }
    
    /**
     * Presence bits for the top-level message: 0x1 schemaVersion, 0x2 deviceId, 0x4 account, 0x8
     * senderAppName, 0x10 type, 0x20 subType, 0x40 event, 0x80 payload.
     */
    private int bitField0_;
    
    /**
     * Field 1, tag 10.
     */
    public static final int SCHEMAVERSION_FIELD_NUMBER = 1;
    
    /**
     * String-or-ByteString storage, converted and cached by the accessors.
     */
    private volatile Object schemaVersion_ = "";
    
    public boolean hasSchemaVersion() {
      return ((this.bitField0_ & 0x1) != 0);
    }
    
    /**
     * Decodes once, caching the String only for valid UTF-8.
     */
    public String getSchemaVersion() {
      Object ref = this.schemaVersion_;
      if (ref instanceof String)
        return (String)ref; 
      com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8())
        this.schemaVersion_ = s; 
      return s;
    }
    
    public com.google.protobuf.ByteString getSchemaVersionBytes() {
      Object ref = this.schemaVersion_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
        this.schemaVersion_ = b;
        return b;
      } 
      return (com.google.protobuf.ByteString)ref;
    }
    
    /**
     * Field 2, tag 18.
     */
    public static final int DEVICEID_FIELD_NUMBER = 2;
    
    private volatile Object deviceId_ = "";
    
    public boolean hasDeviceId() {
      return ((this.bitField0_ & 0x2) != 0);
    }
    
    public String getDeviceId() {
      Object ref = this.deviceId_;
      if (ref instanceof String)
        return (String)ref; 
      com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8())
        this.deviceId_ = s; 
      return s;
    }
    
    public com.google.protobuf.ByteString getDeviceIdBytes() {
      Object ref = this.deviceId_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
        this.deviceId_ = b;
        return b;
      } 
      return (com.google.protobuf.ByteString)ref;
    }
    
    /**
     * Field 3, a nested message, tag 3<<3|2 = 26.
     */
    public static final int ACCOUNT_FIELD_NUMBER = 3;
    
    /**
     * Null when absent; the getters below substitute the Account default instance.
     */
    private Account account_;
    
    /**
     * Tells an absent account from a present but empty one, which getAccount alone cannot.
     */
    public boolean hasAccount() {
      return ((this.bitField0_ & 0x4) != 0);
    }
    
    /**
     * Never returns null; with no account present the shared empty Account comes back.
     */
    public Account getAccount() {
      return (this.account_ == null) ? 
        NavigationOuterClass.Navigation.Account.getDefaultInstance() : this.account_;
    }
    
    /**
     * Same object as getAccount; on the message side there is no separate builder view.
     */
    public AccountOrBuilder getAccountOrBuilder() {
      return (this.account_ == null) ? 
        NavigationOuterClass.Navigation.Account.getDefaultInstance() : this.account_;
    }
    
    /**
     * Field 4, tag 34.
     */
    public static final int SENDERAPPNAME_FIELD_NUMBER = 4;
    
    private volatile Object senderAppName_ = "";
    
    public boolean hasSenderAppName() {
      return ((this.bitField0_ & 0x8) != 0);
    }
    
    public String getSenderAppName() {
      Object ref = this.senderAppName_;
      if (ref instanceof String)
        return (String)ref; 
      com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8())
        this.senderAppName_ = s; 
      return s;
    }
    
    public com.google.protobuf.ByteString getSenderAppNameBytes() {
      Object ref = this.senderAppName_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
        this.senderAppName_ = b;
        return b;
      } 
      return (com.google.protobuf.ByteString)ref;
    }
    
    /**
     * Field 5, tag 42.
     */
    public static final int TYPE_FIELD_NUMBER = 5;
    
    private volatile Object type_ = "";
    
    public boolean hasType() {
      return ((this.bitField0_ & 0x10) != 0);
    }
    
    public String getType() {
      Object ref = this.type_;
      if (ref instanceof String)
        return (String)ref; 
      com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8())
        this.type_ = s; 
      return s;
    }
    
    public com.google.protobuf.ByteString getTypeBytes() {
      Object ref = this.type_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
        this.type_ = b;
        return b;
      } 
      return (com.google.protobuf.ByteString)ref;
    }
    
    /**
     * Field 6, tag 50; the one field isInitialized does not require.
     */
    public static final int SUBTYPE_FIELD_NUMBER = 6;
    
    private volatile Object subType_ = "";
    
    public boolean hasSubType() {
      return ((this.bitField0_ & 0x20) != 0);
    }
    
    public String getSubType() {
      Object ref = this.subType_;
      if (ref instanceof String)
        return (String)ref; 
      com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8())
        this.subType_ = s; 
      return s;
    }
    
    public com.google.protobuf.ByteString getSubTypeBytes() {
      Object ref = this.subType_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
        this.subType_ = b;
        return b;
      } 
      return (com.google.protobuf.ByteString)ref;
    }
    
    /**
     * Field 7, nested message, tag 58.
     */
    public static final int EVENT_FIELD_NUMBER = 7;
    
    /**
     * Null when absent; getEvent substitutes the Event default instance.
     */
    private Event event_;
    
    public boolean hasEvent() {
      return ((this.bitField0_ & 0x40) != 0);
    }
    
    /**
     * Never null; check hasEvent to detect absence.
     */
    public Event getEvent() {
      return (this.event_ == null) ? 
        NavigationOuterClass.Navigation.Event.getDefaultInstance() : this.event_;
    }
    
    public EventOrBuilder getEventOrBuilder() {
      return (this.event_ == null) ? 
        NavigationOuterClass.Navigation.Event.getDefaultInstance() : this.event_;
    }
    
    /**
     * Field 8, nested message, tag 66.
     */
    public static final int PAYLOAD_FIELD_NUMBER = 8;
    
    /**
     * Null when absent; getPayload substitutes the Payload default instance.
     */
    private Payload payload_;
    
    public boolean hasPayload() {
      return ((this.bitField0_ & 0x80) != 0);
    }
    
    /**
     * Never null; check hasPayload to detect absence.
     */
    public Payload getPayload() {
      return (this.payload_ == null) ? 
        NavigationOuterClass.Navigation.Payload.getDefaultInstance() : this.payload_;
    }
    
    public PayloadOrBuilder getPayloadOrBuilder() {
      return (this.payload_ == null) ? 
        NavigationOuterClass.Navigation.Payload.getDefaultInstance() : this.payload_;
    }
    
    /**
     * -1 unknown, 0 false, 1 true; cached because neither this message nor its nested messages
     * change after construction.
     */
    private byte memoizedIsInitialized = -1;
    
    /**
     * Checks presence of the seven required fields, every field except subType, then each nested
     * message's own required fields. Example: an account holding only name makes this false even
     * though hasAccount is true.
     */
    public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1)
        return true; 
      if (isInitialized == 0)
        return false; 
      if (!hasSchemaVersion()) {
        this.memoizedIsInitialized = 0;
        return false;
      } 
      if (!hasDeviceId()) {
        this.memoizedIsInitialized = 0;
        return false;
      } 
      if (!hasAccount()) {
        this.memoizedIsInitialized = 0;
        return false;
      } 
      if (!hasSenderAppName()) {
        this.memoizedIsInitialized = 0;
        return false;
      } 
      if (!hasType()) {
        this.memoizedIsInitialized = 0;
        return false;
      } 
      if (!hasEvent()) {
        this.memoizedIsInitialized = 0;
        return false;
      } 
      if (!hasPayload()) {
        this.memoizedIsInitialized = 0;
        return false;
      } 
      // Each nested check uses that message's own cache, so repeated checks stay cheap.
      if (!getAccount().isInitialized()) {
        this.memoizedIsInitialized = 0;
        return false;
      } 
      if (!getEvent().isInitialized()) {
        this.memoizedIsInitialized = 0;
        return false;
      } 
      if (!getPayload().isInitialized()) {
        this.memoizedIsInitialized = 0;
        return false;
      } 
      this.memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Present fields in field-number order; nested messages are written as tag, length prefix and
     * their own encoding, then unknown fields close the output.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
      if ((this.bitField0_ & 0x1) != 0)
        com.google.protobuf.GeneratedMessageV3.writeString(output, 1, this.schemaVersion_); 
      if ((this.bitField0_ & 0x2) != 0)
        com.google.protobuf.GeneratedMessageV3.writeString(output, 2, this.deviceId_); 
      // writeMessage writes the length prefix from the Account's cached size before its bytes.
      if ((this.bitField0_ & 0x4) != 0)
        output.writeMessage(3, getAccount()); 
      if ((this.bitField0_ & 0x8) != 0)
        com.google.protobuf.GeneratedMessageV3.writeString(output, 4, this.senderAppName_); 
      if ((this.bitField0_ & 0x10) != 0)
        com.google.protobuf.GeneratedMessageV3.writeString(output, 5, this.type_); 
      if ((this.bitField0_ & 0x20) != 0)
        com.google.protobuf.GeneratedMessageV3.writeString(output, 6, this.subType_); 
      if ((this.bitField0_ & 0x40) != 0)
        output.writeMessage(7, getEvent()); 
      if ((this.bitField0_ & 0x80) != 0)
        output.writeMessage(8, getPayload()); 
      getUnknownFields().writeTo(output);
    }
    
    /**
     * Computed once and cached. Example: an account whose own size is 9 adds 1 tag byte, 1 length
     * byte and 9, giving 11.
     */
    public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1)
        return size; 
      size = 0;
      if ((this.bitField0_ & 0x1) != 0)
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(1, this.schemaVersion_); 
      if ((this.bitField0_ & 0x2) != 0)
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(2, this.deviceId_); 
      // computeMessageSize covers the tag, the varint length and the nested size, which the
      // Account caches itself.
      if ((this.bitField0_ & 0x4) != 0)
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(3, getAccount()); 
      if ((this.bitField0_ & 0x8) != 0)
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(4, this.senderAppName_); 
      if ((this.bitField0_ & 0x10) != 0)
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(5, this.type_); 
      if ((this.bitField0_ & 0x20) != 0)
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(6, this.subType_); 
      if ((this.bitField0_ & 0x40) != 0)
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(7, getEvent()); 
      if ((this.bitField0_ & 0x80) != 0)
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(8, getPayload()); 
      size += getUnknownFields().getSerializedSize();
      this.memoizedSize = size;
      return size;
    }
    
    /**
     * Presence must match before values are compared; nested messages compare through their own
     * equals, field by field, and unknown fields must also match.
     */
    public boolean equals(Object obj) {
      if (obj == this)
        return true; 
      if (!(obj instanceof NavigationOuterClass.Navigation))
        return super.equals(obj); 
      NavigationOuterClass.Navigation other = (NavigationOuterClass.Navigation)obj;
      if (hasSchemaVersion() != other.hasSchemaVersion())
        return false; 
      if (hasSchemaVersion() && 
        !getSchemaVersion().equals(other.getSchemaVersion()))
        return false; 
      if (hasDeviceId() != other.hasDeviceId())
        return false; 
      if (hasDeviceId() && 
        !getDeviceId().equals(other.getDeviceId()))
        return false; 
      if (hasAccount() != other.hasAccount())
        return false; 
      // Recurses into Account.equals, so two accounts with equal fields compare equal even as
      // distinct objects.
      if (hasAccount() && 
        !getAccount().equals(other.getAccount()))
        return false; 
      if (hasSenderAppName() != other.hasSenderAppName())
        return false; 
      if (hasSenderAppName() && 
        !getSenderAppName().equals(other.getSenderAppName()))
        return false; 
      if (hasType() != other.hasType())
        return false; 
      if (hasType() && 
        !getType().equals(other.getType()))
        return false; 
      if (hasSubType() != other.hasSubType())
        return false; 
      if (hasSubType() && 
        !getSubType().equals(other.getSubType()))
        return false; 
      if (hasEvent() != other.hasEvent())
        return false; 
      if (hasEvent() && 
        !getEvent().equals(other.getEvent()))
        return false; 
      if (hasPayload() != other.hasPayload())
        return false; 
      if (hasPayload() && 
        !getPayload().equals(other.getPayload()))
        return false; 
      if (!getUnknownFields().equals(other.getUnknownFields()))
        return false; 
      return true;
    }
    
    /**
     * Same mixing as the nested messages, with field numbers 1 to 8; nested messages contribute
     * their own cached hashCode.
     */
    public int hashCode() {
      if (this.memoizedHashCode != 0)
        return this.memoizedHashCode; 
      int hash = 779 + getDescriptor().hashCode();
      if (hasSchemaVersion()) {
        hash = 37 * hash + 1;
        hash = 53 * hash + getSchemaVersion().hashCode();
      } 
      if (hasDeviceId()) {
        hash = 37 * hash + 2;
        hash = 53 * hash + getDeviceId().hashCode();
      } 
      if (hasAccount()) {
        hash = 37 * hash + 3;
        // The nested hash is computed and cached inside the Account on first use.
        hash = 53 * hash + getAccount().hashCode();
      } 
      if (hasSenderAppName()) {
        hash = 37 * hash + 4;
        hash = 53 * hash + getSenderAppName().hashCode();
      } 
      if (hasType()) {
        hash = 37 * hash + 5;
        hash = 53 * hash + getType().hashCode();
      } 
      if (hasSubType()) {
        hash = 37 * hash + 6;
        hash = 53 * hash + getSubType().hashCode();
      } 
      if (hasEvent()) {
        hash = 37 * hash + 7;
        hash = 53 * hash + getEvent().hashCode();
      } 
      if (hasPayload()) {
        hash = 37 * hash + 8;
        hash = 53 * hash + getPayload().hashCode();
      } 
      hash = 29 * hash + getUnknownFields().hashCode();
      this.memoizedHashCode = hash;
      return hash;
    }
    
    /**
     * Delegates to PARSER; AbstractParser then runs isInitialized, so missing top-level fields or
     * missing nested fields both throw InvalidProtocolBufferException.
     */
    public static Navigation parseFrom(com.google.protobuf.ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    
    public static Navigation parseFrom(com.google.protobuf.ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    
    /**
     * Byte-array form with the same nested required-field check.
     */
    public static Navigation parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    
    public static Navigation parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    
    /**
     * Whole-stream parse; stream IOExceptions surface as IOException.
     */
    public static Navigation parseFrom(InputStream input) throws IOException {
      return 
        com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    
    public static Navigation parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return 
        com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }
    
    /**
     * Varint length prefix, then exactly that many bytes, so records can follow one another in one
     * stream; null at end of stream.
     */
    public static Navigation parseDelimitedFrom(InputStream input) throws IOException {
      return 
        com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }
    
    public static Navigation parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return 
        com.google.protobuf.GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    
    /**
     * Reads until end of input or an end-group tag.
     */
    public static Navigation parseFrom(CodedInputStream input) throws IOException {
      return 
        com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    
    public static Navigation parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return 
        com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }
    
    /**
     * ByteBuffer form through the same parser.
     */
    public static Navigation parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    
    public static Navigation parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    
    public Builder newBuilderForType() {
      return newBuilder();
    }
    
    /**
     * Empty builder from the default instance, with no merge.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    
    /**
     * Empty builder with prototype merged in, nested messages included.
     */
    public static Builder newBuilder(NavigationOuterClass.Navigation prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    
    /**
     * Non-default instances are copied through mergeFrom, which merges their nested messages into
     * the new builder.
     */
    public Builder toBuilder() {
      return (this == DEFAULT_INSTANCE) ? new Builder() : 
        new Builder().mergeFrom(this);
    }
    
    /**
     * Child builder reporting edits to the given parent.
     */
    protected Builder newBuilderForType(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    
    /**
     * Mutable form of Navigation. Each nested field is held either as a plain message or as a
     * field builder, never both; the field builder is created only when nested editing or stream
     * parsing needs one.
     */
    public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements NavigationOuterClass.NavigationOrBuilder {
      private int bitField0_;
      
      private Object schemaVersion_;
      
      private Object deviceId_;
      
      /**
       * Plain stored Account; becomes null once accountBuilder_ takes over the value.
       */
      private NavigationOuterClass.Navigation.Account account_;
      
      /**
       * Created on demand by getAccountFieldBuilder and then the only holder of the account until
       * clear or clearAccount disposes it.
       */
      private SingleFieldBuilderV3<NavigationOuterClass.Navigation.Account, NavigationOuterClass.Navigation.Account.Builder, NavigationOuterClass.Navigation.AccountOrBuilder> accountBuilder_;
      
      private Object senderAppName_;
      
      private Object type_;
      
      private Object subType_;
      
      /**
       * Plain stored Event; null once eventBuilder_ exists.
       */
      private NavigationOuterClass.Navigation.Event event_;
      
      /**
       * Created on demand by getEventFieldBuilder; it then holds the event.
       */
      private SingleFieldBuilderV3<NavigationOuterClass.Navigation.Event, NavigationOuterClass.Navigation.Event.Builder, NavigationOuterClass.Navigation.EventOrBuilder> eventBuilder_;
      
      /**
       * Plain stored Payload; null once payloadBuilder_ exists.
       */
      private NavigationOuterClass.Navigation.Payload payload_;
      
      /**
       * Created on demand by getPayloadFieldBuilder; it then holds the payload.
       */
      private SingleFieldBuilderV3<NavigationOuterClass.Navigation.Payload, NavigationOuterClass.Navigation.Payload.Builder, NavigationOuterClass.Navigation.PayloadOrBuilder> payloadBuilder_;
      
      public static final com.google.protobuf.Descriptors.Descriptor getDescriptor() {
        return NavigationOuterClass.getNavigationDescriptor();
      }
      
      protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return NavigationOuterClass.getNavigationFieldAccessorTable().ensureFieldAccessorsInitialized(NavigationOuterClass.Navigation.class, NavigationOuterClass.Navigation.Builder.class);
      }
      
      /**
       * Strings start as ""; nested fields start null, unless field builders are forced below.
       */
      private Builder() {
        this.schemaVersion_ = "";
        this.deviceId_ = "";
        this.senderAppName_ = "";
        this.type_ = "";
        this.subType_ = "";
        maybeForceBuilderInitialization();
      }
      
      /**
       * Same as the no-argument form, with a parent link for change notification.
       */
      private Builder(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        this.schemaVersion_ = "";
        this.deviceId_ = "";
        this.senderAppName_ = "";
        this.type_ = "";
        this.subType_ = "";
        maybeForceBuilderInitialization();
      }
      
      /**
       * alwaysUseFieldBuilders is a static flag in GeneratedMessageV3; when set, all three nested
       * field builders are created at construction instead of on first need.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders) {
          getAccountFieldBuilder();
          getEventFieldBuilder();
          getPayloadFieldBuilder();
        } 
      }
      
      public com.google.protobuf.Message.Builder clear_2() {
        return clear();
      }
      
      public com.google.protobuf.MessageLite.Builder clear_3() {
        return clear();
      }
      
      /**
       * Resets strings and presence bits and drops both storage forms of each nested field;
       * dispose detaches each field builder from this parent, so later edits to a child builder
       * already handed out no longer reach this one.
       */
      public Builder clear() {
        super.clear();
        this.bitField0_ = 0;
        this.schemaVersion_ = "";
        this.deviceId_ = "";
        this.account_ = null;
        if (this.accountBuilder_ != null) {
          this.accountBuilder_.dispose();
          this.accountBuilder_ = null;
        } 
        this.senderAppName_ = "";
        this.type_ = "";
        this.subType_ = "";
        this.event_ = null;
        if (this.eventBuilder_ != null) {
          this.eventBuilder_.dispose();
          this.eventBuilder_ = null;
        } 
        this.payload_ = null;
        if (this.payloadBuilder_ != null) {
          this.payloadBuilder_.dispose();
          this.payloadBuilder_ = null;
        } 
        return this;
      }
      
      public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
        return NavigationOuterClass.getNavigationDescriptor();
      }
      
      public Navigation getDefaultInstanceForType() {
        return NavigationOuterClass.Navigation.getDefaultInstance();
      }
      
      /**
       * Throws UninitializedMessageException when a required top-level field is unset or a present
       * nested message lacks one of its own required fields.
       */
      public Navigation build() {
        Navigation result = buildPartial();
        if (!result.isInitialized())
          throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(result); 
        return result;
      }
      
      /**
       * Skips buildPartial0 when no bit is set; onBuilt marks this builder as built for parent
       * notification.
       */
      public Navigation buildPartial() {
        Navigation result = new Navigation(this);
        if (this.bitField0_ != 0)
          buildPartial0(result); 
        onBuilt();
        return result;
      }
      
      /**
       * Copies each present field; nested messages come from their field builder when one exists,
       * otherwise from the stored message.
       */
      private void buildPartial0(NavigationOuterClass.Navigation result) {
        int from_bitField0_ = this.bitField0_;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 0x1) != 0) {
          result.schemaVersion_ = this.schemaVersion_;
          to_bitField0_ |= 0x1;
        } 
        if ((from_bitField0_ & 0x2) != 0) {
          result.deviceId_ = this.deviceId_;
          to_bitField0_ |= 0x2;
        } 
        if ((from_bitField0_ & 0x4) != 0) {
          // A field builder, when present, supplies its current Account; otherwise the stored
          // account_ is used as is.
          result.account_ = (this.accountBuilder_ == null) ? this.account_ : this.accountBuilder_.build();
          to_bitField0_ |= 0x4;
        } 
        if ((from_bitField0_ & 0x8) != 0) {
          result.senderAppName_ = this.senderAppName_;
          to_bitField0_ |= 0x8;
        } 
        if ((from_bitField0_ & 0x10) != 0) {
          result.type_ = this.type_;
          to_bitField0_ |= 0x10;
        } 
        if ((from_bitField0_ & 0x20) != 0) {
          result.subType_ = this.subType_;
          to_bitField0_ |= 0x20;
        } 
        if ((from_bitField0_ & 0x40) != 0) {
          result.event_ = (this.eventBuilder_ == null) ? this.event_ : this.eventBuilder_.build();
          to_bitField0_ |= 0x40;
        } 
        if ((from_bitField0_ & 0x80) != 0) {
          result.payload_ = (this.payloadBuilder_ == null) ? this.payload_ : this.payloadBuilder_.build();
          to_bitField0_ |= 0x80;
        } 
        result.bitField0_ |= to_bitField0_;
      }
      
      /**
       * Typed merge for Navigation, descriptor-based merge for any other message.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof NavigationOuterClass.Navigation)
          return mergeFrom((NavigationOuterClass.Navigation)other); 
        super.mergeFrom(other);
        return this;
      }
      
      /**
       * Strings present in other replace this builder's; nested messages present in other are
       * merged field by field. Example: a builder whose account has name a, merged with a
       * Navigation whose account has only guid g, ends with an account holding a and g.
       */
      public Builder mergeFrom(NavigationOuterClass.Navigation other) {
        if (other == NavigationOuterClass.Navigation.getDefaultInstance())
          return this; 
        if (other.hasSchemaVersion()) {
          this.schemaVersion_ = other.schemaVersion_;
          this.bitField0_ |= 0x1;
          onChanged();
        } 
        if (other.hasDeviceId()) {
          this.deviceId_ = other.deviceId_;
          this.bitField0_ |= 0x2;
          onChanged();
        } 
        // getAccount on other returns its stored Account, which mergeAccount then combines with
        // the current one.
        if (other.hasAccount())
          mergeAccount(other.getAccount()); 
        if (other.hasSenderAppName()) {
          this.senderAppName_ = other.senderAppName_;
          this.bitField0_ |= 0x8;
          onChanged();
        } 
        if (other.hasType()) {
          this.type_ = other.type_;
          this.bitField0_ |= 0x10;
          onChanged();
        } 
        if (other.hasSubType()) {
          this.subType_ = other.subType_;
          this.bitField0_ |= 0x20;
          onChanged();
        } 
        if (other.hasEvent())
          mergeEvent(other.getEvent()); 
        if (other.hasPayload())
          mergePayload(other.getPayload()); 
        mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }
      
      /**
       * SubType is the only optional field. The nested checks read the current nested message,
       * from the field builder when one exists, and are recomputed on each call.
       */
      public final boolean isInitialized() {
        if (!hasSchemaVersion())
          return false; 
        if (!hasDeviceId())
          return false; 
        if (!hasAccount())
          return false; 
        if (!hasSenderAppName())
          return false; 
        if (!hasType())
          return false; 
        if (!hasEvent())
          return false; 
        if (!hasPayload())
          return false; 
        if (!getAccount().isInitialized())
          return false; 
        if (!getEvent().isInitialized())
          return false; 
        if (!getPayload().isInitialized())
          return false; 
        return true;
      }
      
      public com.google.protobuf.Message.Builder mergeFrom_12(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return mergeFrom(input, extensionRegistry);
      }
      
      /**
       * Tag loop over eight fields, all wire type 2: strings at tags 10, 18, 34, 42 and 50, nested
       * messages at 26, 58 and 66.
       */
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
          // NullPointerException on a null registry before any input is read.
          extensionRegistry.getClass();
          boolean done = false;
          try {
            while (!done) {
              // the stream methods do not declare the checked parse exception
              if (false)
                throw (com.google.protobuf.InvalidProtocolBufferException)null; 
              // 0 once input is exhausted.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Field 1: 1<<3|2 = 10; raw bytes stored, last occurrence wins.
                case 10:
                  this.schemaVersion_ = input.readBytes();
                  this.bitField0_ |= 0x1;
                  break;
                // Field 2: 2<<3|2 = 18.
                case 18:
                  this.deviceId_ = input.readBytes();
                  this.bitField0_ |= 0x2;
                  break;
                // Field 3: 3<<3|2 = 26. readMessage reads a length prefix and merges into the
                // field builder, so two occurrences combine rather than the second replacing the
                // first. Example: one occurrence with only name and a later one with only guid
                // yield an account with both.
                case 26:
                  input.readMessage(
                      getAccountFieldBuilder().getBuilder(), extensionRegistry);
                  this.bitField0_ |= 0x4;
                  break;
                // Field 4: 4<<3|2 = 34.
                case 34:
                  this.senderAppName_ = input.readBytes();
                  this.bitField0_ |= 0x8;
                  break;
                // Field 5: 5<<3|2 = 42.
                case 42:
                  this.type_ = input.readBytes();
                  this.bitField0_ |= 0x10;
                  break;
                // Field 6: 6<<3|2 = 50.
                case 50:
                  this.subType_ = input.readBytes();
                  this.bitField0_ |= 0x20;
                  break;
                // Field 7: 7<<3|2 = 58, merged into the event field builder like the account.
                case 58:
                  input.readMessage(
                      getEventFieldBuilder().getBuilder(), extensionRegistry);
                  this.bitField0_ |= 0x40;
                  break;
                // Field 8: 8<<3|2 = 66, merged into the payload field builder.
                case 66:
                  input.readMessage(
                      getPayloadFieldBuilder().getBuilder(), extensionRegistry);
                  this.bitField0_ |= 0x80;
                  break;
                // Anything else goes into unknown fields; false means an end-group tag.
                default:
                  if (!super.parseUnknownField(input, extensionRegistry, tag))
                    done = true; 
                  break;
              } 
            } 
          }
          catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Surfaces a wrapped stream IOException as itself.
            throw e.unwrapIOException();
          } finally {
            // Parent is notified even after a failed parse, since nested builders may already hold
            // data.
            onChanged();
          } 
          return this;
        } catch (Throwable t) {
          // Rethrows unchanged without a throws clause.
          throw NavigationOuterClass.sneakyThrow(t);
        } 
      }
      
      public boolean hasSchemaVersion() {
        return ((this.bitField0_ & 0x1) != 0);
      }
      
      /**
       * Decodes once, caching the String only for valid UTF-8.
       */
      public String getSchemaVersion() {
        Object ref = this.schemaVersion_;
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8())
            this.schemaVersion_ = s; 
          return s;
        } 
        return (String)ref;
      }
      
      public com.google.protobuf.ByteString getSchemaVersionBytes() {
        Object ref = this.schemaVersion_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
          this.schemaVersion_ = b;
          return b;
        } 
        return (com.google.protobuf.ByteString)ref;
      }
      
      /**
       * Null check before mutation, then bit 0x1.
       */
      public Builder setSchemaVersion(String value) {
        value.getClass();
        this.schemaVersion_ = value;
        this.bitField0_ |= 0x1;
        onChanged();
        return this;
      }
      
      /**
       * ~0x1 = 0xFFFFFFFE clears only the schemaVersion bit.
       */
      public Builder clearSchemaVersion() {
        this.schemaVersion_ = NavigationOuterClass.Navigation.getDefaultInstance().getSchemaVersion();
        this.bitField0_ &= 0xFFFFFFFE;
        onChanged();
        return this;
      }
      
      /**
       * Stores bytes without UTF-8 validation.
       */
      public Builder setSchemaVersionBytes(com.google.protobuf.ByteString value) {
        value.getClass();
        this.schemaVersion_ = value;
        this.bitField0_ |= 0x1;
        onChanged();
        return this;
      }
      
      public boolean hasDeviceId() {
        return ((this.bitField0_ & 0x2) != 0);
      }
      
      public String getDeviceId() {
        Object ref = this.deviceId_;
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8())
            this.deviceId_ = s; 
          return s;
        } 
        return (String)ref;
      }
      
      public com.google.protobuf.ByteString getDeviceIdBytes() {
        Object ref = this.deviceId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
          this.deviceId_ = b;
          return b;
        } 
        return (com.google.protobuf.ByteString)ref;
      }
      
      /**
       * Null check, then bit 0x2.
       */
      public Builder setDeviceId(String value) {
        value.getClass();
        this.deviceId_ = value;
        this.bitField0_ |= 0x2;
        onChanged();
        return this;
      }
      
      /**
       * ~0x2 = 0xFFFFFFFD clears only the deviceId bit.
       */
      public Builder clearDeviceId() {
        this.deviceId_ = NavigationOuterClass.Navigation.getDefaultInstance().getDeviceId();
        this.bitField0_ &= 0xFFFFFFFD;
        onChanged();
        return this;
      }
      
      public Builder setDeviceIdBytes(com.google.protobuf.ByteString value) {
        value.getClass();
        this.deviceId_ = value;
        this.bitField0_ |= 0x2;
        onChanged();
        return this;
      }
      
      public boolean hasAccount() {
        return ((this.bitField0_ & 0x4) != 0);
      }
      
      /**
       * Reads the field builder's current message when one exists, otherwise the stored or default
       * Account; never returns null.
       */
      public NavigationOuterClass.Navigation.Account getAccount() {
        if (this.accountBuilder_ == null)
          return (this.account_ == null) ? 
            NavigationOuterClass.Navigation.Account.getDefaultInstance() : this.account_; 
        return this.accountBuilder_.getMessage();
      }
      
      /**
       * Without a field builder a null value throws here; with one, setMessage replaces its
       * content. Either way bit 0x4 marks the account present.
       */
      public Builder setAccount(NavigationOuterClass.Navigation.Account value) {
        if (this.accountBuilder_ == null) {
          value.getClass();
          this.account_ = value;
        } else {
          this.accountBuilder_.setMessage(value);
        } 
        this.bitField0_ |= 0x4;
        onChanged();
        return this;
      }
      
      /**
       * Calls build on the given builder, so one missing name or guid throws
       * UninitializedMessageException here; the built Account is stored, so later edits to
       * builderForValue do not reach this builder.
       */
      public Builder setAccount(NavigationOuterClass.Navigation.Account.Builder builderForValue) {
        if (this.accountBuilder_ == null) {
          this.account_ = builderForValue.build();
        } else {
          this.accountBuilder_.setMessage(builderForValue.build());
        } 
        this.bitField0_ |= 0x4;
        onChanged();
        return this;
      }
      
      /**
       * Merges into an account already present that is not the default instance; otherwise stores
       * value as is. Example: with no account set, value becomes the account; with name a already
       * set, merging an Account holding guid g yields name a and guid g.
       */
      public Builder mergeAccount(NavigationOuterClass.Navigation.Account value) {
        if (this.accountBuilder_ == null) {
          // Merging needs a field builder, so getAccountBuilder creates one from the current
          // account, which then takes value's present fields on top.
          if ((this.bitField0_ & 0x4) != 0 && this.account_ != null && this.account_ != NavigationOuterClass.Navigation.Account.getDefaultInstance()) {
            getAccountBuilder().mergeFrom(value);
          } else {
            this.account_ = value;
          } 
        } else {
          // With a field builder already in place the merge goes straight into it.
          this.accountBuilder_.mergeFrom(value);
        } 
        this.bitField0_ |= 0x4;
        onChanged();
        return this;
      }
      
      /**
       * ~0x4 = 0xFFFFFFFB clears only the account bit; both storage forms are dropped, and the
       * disposed field builder stops reporting edits here.
       */
      public Builder clearAccount() {
        this.bitField0_ &= 0xFFFFFFFB;
        this.account_ = null;
        if (this.accountBuilder_ != null) {
          this.accountBuilder_.dispose();
          this.accountBuilder_ = null;
        } 
        onChanged();
        return this;
      }
      
      /**
       * Sets bit 0x4 before returning, so asking for the builder alone makes hasAccount true, and
       * build then also needs that account to have name and guid.
       */
      public NavigationOuterClass.Navigation.Account.Builder getAccountBuilder() {
        this.bitField0_ |= 0x4;
        onChanged();
        return (NavigationOuterClass.Navigation.Account.Builder)getAccountFieldBuilder().getBuilder();
      }
      
      /**
       * With a field builder this is a live view that reflects later edits; otherwise the stored
       * or default message.
       */
      public NavigationOuterClass.Navigation.AccountOrBuilder getAccountOrBuilder() {
        if (this.accountBuilder_ != null)
          return this.accountBuilder_.getMessageOrBuilder(); 
        return (this.account_ == null) ? 
          NavigationOuterClass.Navigation.Account.getDefaultInstance() : this.account_;
      }
      
      /**
       * Creates the field builder on first use, seeded with the current account (the default if
       * none), this builder's parent link and the value of isClean(); account_ is then nulled
       * because the field builder holds the value.
       */
      private SingleFieldBuilderV3<NavigationOuterClass.Navigation.Account, NavigationOuterClass.Navigation.Account.Builder, NavigationOuterClass.Navigation.AccountOrBuilder> getAccountFieldBuilder() {
        if (this.accountBuilder_ == null) {
          this.accountBuilder_ = new SingleFieldBuilderV3<>(getAccount(), getParentForChildren(), isClean());
          this.account_ = null;
        } 
        return this.accountBuilder_;
      }
      
      public boolean hasSenderAppName() {
        return ((this.bitField0_ & 0x8) != 0);
      }
      
      public String getSenderAppName() {
        Object ref = this.senderAppName_;
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8())
            this.senderAppName_ = s; 
          return s;
        } 
        return (String)ref;
      }
      
      public com.google.protobuf.ByteString getSenderAppNameBytes() {
        Object ref = this.senderAppName_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
          this.senderAppName_ = b;
          return b;
        } 
        return (com.google.protobuf.ByteString)ref;
      }
      
      /**
       * Null check, then bit 0x8.
       */
      public Builder setSenderAppName(String value) {
        value.getClass();
        this.senderAppName_ = value;
        this.bitField0_ |= 0x8;
        onChanged();
        return this;
      }
      
      /**
       * ~0x8 = 0xFFFFFFF7 clears only the senderAppName bit.
       */
      public Builder clearSenderAppName() {
        this.senderAppName_ = NavigationOuterClass.Navigation.getDefaultInstance().getSenderAppName();
        this.bitField0_ &= 0xFFFFFFF7;
        onChanged();
        return this;
      }
      
      public Builder setSenderAppNameBytes(com.google.protobuf.ByteString value) {
        value.getClass();
        this.senderAppName_ = value;
        this.bitField0_ |= 0x8;
        onChanged();
        return this;
      }
      
      public boolean hasType() {
        return ((this.bitField0_ & 0x10) != 0);
      }
      
      public String getType() {
        Object ref = this.type_;
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8())
            this.type_ = s; 
          return s;
        } 
        return (String)ref;
      }
      
      public com.google.protobuf.ByteString getTypeBytes() {
        Object ref = this.type_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
          this.type_ = b;
          return b;
        } 
        return (com.google.protobuf.ByteString)ref;
      }
      
      /**
       * Null check, then bit 0x10.
       */
      public Builder setType(String value) {
        value.getClass();
        this.type_ = value;
        this.bitField0_ |= 0x10;
        onChanged();
        return this;
      }
      
      /**
       * ~0x10 = 0xFFFFFFEF clears only the type bit.
       */
      public Builder clearType() {
        this.type_ = NavigationOuterClass.Navigation.getDefaultInstance().getType();
        this.bitField0_ &= 0xFFFFFFEF;
        onChanged();
        return this;
      }
      
      public Builder setTypeBytes(com.google.protobuf.ByteString value) {
        value.getClass();
        this.type_ = value;
        this.bitField0_ |= 0x10;
        onChanged();
        return this;
      }
      
      public boolean hasSubType() {
        return ((this.bitField0_ & 0x20) != 0);
      }
      
      public String getSubType() {
        Object ref = this.subType_;
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8())
            this.subType_ = s; 
          return s;
        } 
        return (String)ref;
      }
      
      public com.google.protobuf.ByteString getSubTypeBytes() {
        Object ref = this.subType_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String)ref);
          this.subType_ = b;
          return b;
        } 
        return (com.google.protobuf.ByteString)ref;
      }
      
      /**
       * Null check, then bit 0x20.
       */
      public Builder setSubType(String value) {
        value.getClass();
        this.subType_ = value;
        this.bitField0_ |= 0x20;
        onChanged();
        return this;
      }
      
      /**
       * ~0x20 = 0xFFFFFFDF clears only the subType bit; since subType is optional, clearing it
       * never makes build fail.
       */
      public Builder clearSubType() {
        this.subType_ = NavigationOuterClass.Navigation.getDefaultInstance().getSubType();
        this.bitField0_ &= 0xFFFFFFDF;
        onChanged();
        return this;
      }
      
      public Builder setSubTypeBytes(com.google.protobuf.ByteString value) {
        value.getClass();
        this.subType_ = value;
        this.bitField0_ |= 0x20;
        onChanged();
        return this;
      }
      
      public boolean hasEvent() {
        return ((this.bitField0_ & 0x40) != 0);
      }
      
      /**
       * Field builder first, then the stored or default Event; never null.
       */
      public NavigationOuterClass.Navigation.Event getEvent() {
        if (this.eventBuilder_ == null)
          return (this.event_ == null) ? 
            NavigationOuterClass.Navigation.Event.getDefaultInstance() : this.event_; 
        return this.eventBuilder_.getMessage();
      }
      
      /**
       * Null rejected when no field builder exists; bit 0x40 set either way.
       */
      public Builder setEvent(NavigationOuterClass.Navigation.Event value) {
        if (this.eventBuilder_ == null) {
          value.getClass();
          this.event_ = value;
        } else {
          this.eventBuilder_.setMessage(value);
        } 
        this.bitField0_ |= 0x40;
        onChanged();
        return this;
      }
      
      /**
       * Builds the given Event builder, which throws if timestamp or name is missing; stores the
       * built copy.
       */
      public Builder setEvent(NavigationOuterClass.Navigation.Event.Builder builderForValue) {
        if (this.eventBuilder_ == null) {
          this.event_ = builderForValue.build();
        } else {
          this.eventBuilder_.setMessage(builderForValue.build());
        } 
        this.bitField0_ |= 0x40;
        onChanged();
        return this;
      }
      
      /**
       * Same merge-or-replace choice as mergeAccount, on bit 0x40.
       */
      public Builder mergeEvent(NavigationOuterClass.Navigation.Event value) {
        if (this.eventBuilder_ == null) {
          if ((this.bitField0_ & 0x40) != 0 && this.event_ != null && this.event_ != NavigationOuterClass.Navigation.Event.getDefaultInstance()) {
            getEventBuilder().mergeFrom(value);
          } else {
            this.event_ = value;
          } 
        } else {
          this.eventBuilder_.mergeFrom(value);
        } 
        this.bitField0_ |= 0x40;
        onChanged();
        return this;
      }
      
      /**
       * ~0x40 = 0xFFFFFFBF; both storage forms dropped and the field builder disposed.
       */
      public Builder clearEvent() {
        this.bitField0_ &= 0xFFFFFFBF;
        this.event_ = null;
        if (this.eventBuilder_ != null) {
          this.eventBuilder_.dispose();
          this.eventBuilder_ = null;
        } 
        onChanged();
        return this;
      }
      
      /**
       * Sets bit 0x40 on access, so the event becomes required-complete for build.
       */
      public NavigationOuterClass.Navigation.Event.Builder getEventBuilder() {
        this.bitField0_ |= 0x40;
        onChanged();
        return (NavigationOuterClass.Navigation.Event.Builder)getEventFieldBuilder().getBuilder();
      }
      
      /**
       * Live builder view when a field builder exists, otherwise the stored or default Event.
       */
      public NavigationOuterClass.Navigation.EventOrBuilder getEventOrBuilder() {
        if (this.eventBuilder_ != null)
          return this.eventBuilder_.getMessageOrBuilder(); 
        return (this.event_ == null) ? 
          NavigationOuterClass.Navigation.Event.getDefaultInstance() : this.event_;
      }
      
      /**
       * Lazily moves the current event into a new field builder and nulls event_.
       */
      private SingleFieldBuilderV3<NavigationOuterClass.Navigation.Event, NavigationOuterClass.Navigation.Event.Builder, NavigationOuterClass.Navigation.EventOrBuilder> getEventFieldBuilder() {
        if (this.eventBuilder_ == null) {
          this.eventBuilder_ = new SingleFieldBuilderV3<>(getEvent(), getParentForChildren(), isClean());
          this.event_ = null;
        } 
        return this.eventBuilder_;
      }
      
      public boolean hasPayload() {
        return ((this.bitField0_ & 0x80) != 0);
      }
      
      /**
       * Field builder first, then the stored or default Payload; never null.
       */
      public NavigationOuterClass.Navigation.Payload getPayload() {
        if (this.payloadBuilder_ == null)
          return (this.payload_ == null) ? 
            NavigationOuterClass.Navigation.Payload.getDefaultInstance() : this.payload_; 
        return this.payloadBuilder_.getMessage();
      }
      
      /**
       * Null rejected when no field builder exists; bit 0x80 set either way.
       */
      public Builder setPayload(NavigationOuterClass.Navigation.Payload value) {
        if (this.payloadBuilder_ == null) {
          value.getClass();
          this.payload_ = value;
        } else {
          this.payloadBuilder_.setMessage(value);
        } 
        this.bitField0_ |= 0x80;
        onChanged();
        return this;
      }
      
      /**
       * Builds the given Payload builder, which throws unless all eight Payload fields are set.
       */
      public Builder setPayload(NavigationOuterClass.Navigation.Payload.Builder builderForValue) {
        if (this.payloadBuilder_ == null) {
          this.payload_ = builderForValue.build();
        } else {
          this.payloadBuilder_.setMessage(builderForValue.build());
        } 
        this.bitField0_ |= 0x80;
        onChanged();
        return this;
      }
      
      /**
       * Same merge-or-replace choice as mergeAccount, on bit 0x80.
       */
      public Builder mergePayload(NavigationOuterClass.Navigation.Payload value) {
        if (this.payloadBuilder_ == null) {
          if ((this.bitField0_ & 0x80) != 0 && this.payload_ != null && this.payload_ != NavigationOuterClass.Navigation.Payload.getDefaultInstance()) {
            getPayloadBuilder().mergeFrom(value);
          } else {
            this.payload_ = value;
          } 
        } else {
          this.payloadBuilder_.mergeFrom(value);
        } 
        this.bitField0_ |= 0x80;
        onChanged();
        return this;
      }
      
      /**
       * ~0x80 = 0xFFFFFF7F; both storage forms dropped and the field builder disposed.
       */
      public Builder clearPayload() {
        this.bitField0_ &= 0xFFFFFF7F;
        this.payload_ = null;
        if (this.payloadBuilder_ != null) {
          this.payloadBuilder_.dispose();
          this.payloadBuilder_ = null;
        } 
        onChanged();
        return this;
      }
      
      /**
       * Sets bit 0x80 on access, so build then needs all eight Payload fields.
       */
      public NavigationOuterClass.Navigation.Payload.Builder getPayloadBuilder() {
        this.bitField0_ |= 0x80;
        onChanged();
        return (NavigationOuterClass.Navigation.Payload.Builder)getPayloadFieldBuilder().getBuilder();
      }
      
      /**
       * Live builder view when a field builder exists, otherwise the stored or default Payload.
       */
      public NavigationOuterClass.Navigation.PayloadOrBuilder getPayloadOrBuilder() {
        if (this.payloadBuilder_ != null)
          return this.payloadBuilder_.getMessageOrBuilder(); 
        return (this.payload_ == null) ? 
          NavigationOuterClass.Navigation.Payload.getDefaultInstance() : this.payload_;
      }
      
      /**
       * Lazily moves the current payload into a new field builder and nulls payload_.
       */
      private SingleFieldBuilderV3<NavigationOuterClass.Navigation.Payload, NavigationOuterClass.Navigation.Payload.Builder, NavigationOuterClass.Navigation.PayloadOrBuilder> getPayloadFieldBuilder() {
        if (this.payloadBuilder_ == null) {
          this.payloadBuilder_ = new SingleFieldBuilderV3<>(getPayload(), getParentForChildren(), isClean());
          this.payload_ = null;
        } 
        return this.payloadBuilder_;
      }
      
      /**
       * Replaces unknown fields wholesale.
       */
      public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }
      
      public com.google.protobuf.Message.Builder mergeUnknownFields_2(UnknownFieldSet unknownFields) {
        return mergeUnknownFields(unknownFields);
      }
      
      /**
       * Merges unknown fields into those already held.
       */
      public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }
    }
    
    /**
     * Shared empty Navigation; newBuilder and toBuilder compare against it by identity to skip
     * merging.
     */
    private static final Navigation DEFAULT_INSTANCE = new Navigation();
    
    public static Navigation getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    /**
     * Deprecated for direct access; parser() and getParserForType return the same object.
     */
    @Deprecated
    public static final com.google.protobuf.Parser<Navigation> PARSER = new com.google.protobuf.AbstractParser<Navigation>() {
        // Partial parse into a new builder, returning buildPartial; failures carry the partly
        // filled Navigation through setUnfinishedMessage, and the required-field check, nested
        // messages included, is left to AbstractParser.
        public Navigation parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
          try {
            Builder builder = Navigation.newBuilder();
            try {
              if (false)
                throw (com.google.protobuf.InvalidProtocolBufferException)null; 
              builder.mergeFrom(input, extensionRegistry);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Parse errors keep the partial message attached.
              throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
              // Required-field failures are turned into parse exceptions carrying the partial
              // message.
              throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
              // Other stream errors are wrapped the same way.
              throw new com.google.protobuf.InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
            } 
            return builder.buildPartial();
          } catch (Throwable t) {
            throw NavigationOuterClass.sneakyThrow(t);
          } 
        }
      };
    
    /**
     * Same instance as PARSER.
     */
    public static com.google.protobuf.Parser<Navigation> parser() {
      return PARSER;
    }
    
    public com.google.protobuf.Parser<Navigation> getParserForType() {
      return PARSER;
    }
    
    public Navigation getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }
  }
  
  /**
   * Read view shared by Navigation and Navigation.Builder; the OrBuilder getters for nested
   * messages let a reader inspect a nested field on a builder through the field builder's view,
   * without building that nested message first.
   */
  public static interface NavigationOrBuilder extends com.google.protobuf.MessageOrBuilder {
    boolean hasSchemaVersion();
    
    String getSchemaVersion();
    
    com.google.protobuf.ByteString getSchemaVersionBytes();
    
    boolean hasDeviceId();
    
    String getDeviceId();
    
    com.google.protobuf.ByteString getDeviceIdBytes();
    
    boolean hasAccount();
    
    NavigationOuterClass.Navigation.Account getAccount();
    
    NavigationOuterClass.Navigation.AccountOrBuilder getAccountOrBuilder();
    
    boolean hasSenderAppName();
    
    String getSenderAppName();
    
    com.google.protobuf.ByteString getSenderAppNameBytes();
    
    boolean hasType();
    
    String getType();
    
    com.google.protobuf.ByteString getTypeBytes();
    
    boolean hasSubType();
    
    String getSubType();
    
    com.google.protobuf.ByteString getSubTypeBytes();
    
    boolean hasEvent();
    
    NavigationOuterClass.Navigation.Event getEvent();
    
    NavigationOuterClass.Navigation.EventOrBuilder getEventOrBuilder();
    
    boolean hasPayload();
    
    NavigationOuterClass.Navigation.Payload getPayload();
    
    NavigationOuterClass.Navigation.PayloadOrBuilder getPayloadOrBuilder();
    
    List<String> findInitializationErrors();
    
    Map<com.google.protobuf.Descriptors.FieldDescriptor, Object> getAllFields();
    
    com.google.protobuf.Message getDefaultInstanceForType();
    
    com.google.protobuf.Descriptors.Descriptor getDescriptorForType();
    
    Object getField(com.google.protobuf.Descriptors.FieldDescriptor field);
    
    String getInitializationErrorString();
    
    com.google.protobuf.Descriptors.FieldDescriptor getOneofFieldDescriptor(com.google.protobuf.Descriptors.OneofDescriptor oneof);
    
    Object getRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, int index);
    
    int getRepeatedFieldCount(com.google.protobuf.Descriptors.FieldDescriptor field);
    
    UnknownFieldSet getUnknownFields();
    
    boolean hasField(com.google.protobuf.Descriptors.FieldDescriptor field);
    
    boolean hasOneof(com.google.protobuf.Descriptors.OneofDescriptor oneof);
    
    boolean isInitialized();
  }
}
