/*
 * Defines a DeviceDetails message with nested Account, Event and Payload messages. Each message
 * type comes with a Builder that holds its own copy of every field and records which fields were
 * set in one presence bit per field. Data comes in either through Builder setters or through a
 * PARSER, whose mergeFrom_2 loop reads tagged fields into a builder. buildPartial then copies only
 * the flagged fields into a new message, and build also rejects a message whose required fields
 * are absent. A built message writes its present fields in field-number order, caches its size,
 * hash code and initialization answer, and compares by presence plus value. Every getDescriptor
 * and field accessor table reads the static fields that the outer class's static block fills once,
 * when the class initializes.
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

import lombok.SneakyThrows;

public final class DeviceDetailsOuterClass {
  /**
   * Descriptor of the top-level message. The static block takes it as element 0 of the file
   * descriptor's k() list, and the three nested descriptors below are taken out of this one by
   * index.
   */
  private static final q.b_2 internal_static_DeviceDetails_descriptor;

  /**
   * Pairs the DeviceDetails descriptor with its eight camel-case field names. Both the message and
   * its Builder return it from internalGetFieldAccessorTable after passing their two classes to
   * d(...).
   */
  private static final i0.f_2 internal_static_DeviceDetails_fieldAccessorTable;

  /**
   * Account's descriptor, taken from position 0 of the top-level descriptor's o() list.
   */
  private static final q.b_2 internal_static_DeviceDetails_Account_descriptor;

  /**
   * Account's table lists Name and Guid, matching Account's field numbers 1 and 2.
   */
  private static final i0.f_2 internal_static_DeviceDetails_Account_fieldAccessorTable;

  /**
   * Event's descriptor, position 1 under the top-level descriptor.
   */
  private static final q.b_2 internal_static_DeviceDetails_Event_descriptor;

  /**
   * Event's table lists Timestamp then Name, matching field numbers 1 and 2.
   */
  private static final i0.f_2 internal_static_DeviceDetails_Event_fieldAccessorTable;

  /**
   * Payload's descriptor, position 2 under the top-level descriptor, even though Payload is
   * declared first among the nested classes in this file.
   */
  private static final q.b_2 internal_static_DeviceDetails_Payload_descriptor;

  /**
   * Payload's table lists its seven names in field-number order 1 to 7.
   */
  private static final i0.f_2 internal_static_DeviceDetails_Payload_fieldAccessorTable;

  /**
   * Static initializers run in textual order, so this field is assigned before the static block
   * below reads it. If it were moved after that block, getDescriptor() would return null there and
   * class initialization would fail.
   */
  private static q.h descriptor = q.h.r(new String[] { "" }, new q.h[0]);

  /**
   * No instances are made. The class only groups static descriptor state and the nested message
   * types.
   */
  private DeviceDetailsOuterClass() {}

  /**
   * The body is empty, so any registry passed here, null included, has no effect.
   */
  public static void registerAllExtensions(x registry) {}

  /**
   * Casts to x and forwards to the overload above. The cast is checked at run time, and the call
   * still does nothing.
   */
  public static void registerAllExtensions(v registry) {
    registerAllExtensions((x)registry);
  }

  /**
   * Returns the shared file descriptor. The private field is only assigned at its declaration, so
   * every caller gets the same object.
   */
  public static q.h getDescriptor() {
    return descriptor;
  }

  static {
    // These indexes must match the order of messages inside the file descriptor. Top-level
    // position 0 is taken as DeviceDetails, and its nested positions 0, 1 and 2 as Account, Event
    // and Payload. A wrong index would give a class the wrong descriptor, or fail the q.b_2 cast.
    internal_static_DeviceDetails_descriptor = (q.b_2)getDescriptor().k().get(0);
    // Eight names, one for each field number from 1 to 8, in the same order as DeviceDetails'
    // *_FIELD_NUMBER constants. SubType is listed here even though isInitialized does not require
    // it.
    internal_static_DeviceDetails_fieldAccessorTable = new i0.f_2(internal_static_DeviceDetails_descriptor, new String[] { "SchemaVersion", "DeviceId", "Account", "SenderAppName", "Type", "SubType", "Event", "Payload" });
    internal_static_DeviceDetails_Account_descriptor = (q.b_2)internal_static_DeviceDetails_descriptor.o().get(0);
    // Account has two entries, so its table is built from a two-element array.
    internal_static_DeviceDetails_Account_fieldAccessorTable = new i0.f_2(internal_static_DeviceDetails_Account_descriptor, new String[] { "Name", "Guid" });
    internal_static_DeviceDetails_Event_descriptor = (q.b_2)internal_static_DeviceDetails_descriptor.o().get(1);
    // Event's names follow its TIMESTAMP_FIELD_NUMBER = 1 and NAME_FIELD_NUMBER = 2 constants.
    internal_static_DeviceDetails_Event_fieldAccessorTable = new i0.f_2(internal_static_DeviceDetails_Event_descriptor, new String[] { "Timestamp", "Name" });
    internal_static_DeviceDetails_Payload_descriptor = (q.b_2)internal_static_DeviceDetails_descriptor.o().get(2);
    // The last two names, TotalStorage and TotalRAM, are backed by long fields. The first five are
    // string fields.
    internal_static_DeviceDetails_Payload_fieldAccessorTable = new i0.f_2(internal_static_DeviceDetails_Payload_descriptor, new String[] { "SchemaVersion", "DeviceIMEI", "DeviceSecureID", "DeviceMake", "DeviceModel", "TotalStorage", "TotalRAM" });
  }

  /**
   * Read-only view shared by DeviceDetails and DeviceDetails.Builder, so code that only inspects
   * fields can take a built message or a builder still being filled. Each string field comes as a
   * has/get/getBytes trio and each sub-message as has/get/getOrBuilder. The trailing methods take
   * a q.g_2 field or q.l oneof argument instead of naming a field.
   */
  public static interface DeviceDetailsOrBuilder extends i1 {
    /**
     * Reports presence from a bit, not from the value. getSchemaVersion still returns a value when
     * this is false.
     */
    boolean hasSchemaVersion();

    String getSchemaVersion();

    /**
     * Bytes form of the same value. Both implementations in this file keep the converted form in
     * place of a stored String.
     */
    d.b.c.j getSchemaVersionBytes();

    boolean hasDeviceId();

    String getDeviceId();

    d.b.c.j getDeviceIdBytes();

    boolean hasAccount();

    /**
     * Never null. Both implementations fall back to Account.getDefaultInstance() when nothing is
     * stored, so use hasAccount to tell a missing account from an empty one.
     */
    DeviceDetails.Account getAccount();

    /**
     * On a built message this returns the same object as getAccount. On a builder that already has
     * a nested field builder it returns accountBuilder_.g() instead.
     */
    DeviceDetails.AccountOrBuilder getAccountOrBuilder();

    boolean hasSenderAppName();

    String getSenderAppName();

    d.b.c.j getSenderAppNameBytes();

    boolean hasType();

    String getType();

    d.b.c.j getTypeBytes();

    boolean hasSubType();

    String getSubType();

    d.b.c.j getSubTypeBytes();

    boolean hasEvent();

    /**
     * Like getAccount, this falls back to Event.getDefaultInstance(). That instance has no bits
     * set, so its own isInitialized is false.
     */
    DeviceDetails.Event getEvent();

    DeviceDetails.EventOrBuilder getEventOrBuilder();

    boolean hasPayload();

    /**
     * Falls back to Payload.getDefaultInstance() when no payload is stored.
     */
    DeviceDetails.Payload getPayload();

    DeviceDetails.PayloadOrBuilder getPayloadOrBuilder();

    /**
     * From here to the end, the methods are generic accessors keyed by q.g_2 and q.l arguments.
     * The per-field methods above are their typed equivalents.
     */
    List<String> findInitializationErrors();

    Map<q.g_2, Object> getAllFields();

    c1 getDefaultInstanceForType();

    f1 getDefaultInstanceForType_2();

    q.b_2 getDescriptorForType();

    Object getField(q.g_2 field);

    String getInitializationErrorString();

    q.g_2 getOneofFieldDescriptor(q.l oneof);

    Object getRepeatedField(q.g_2 field, int index);

    int getRepeatedFieldCount(q.g_2 field);

    o2 getUnknownFields();

    boolean hasField(q.g_2 field);

    boolean hasOneof(q.l oneof);

    /**
     * The message caches its answer; the builder recomputes it on each call. In both, the answer
     * is true only when seven fields are present and the three nested messages pass their own
     * checks.
     */
    boolean isInitialized();
  }

  /**
   * The built message. Its fields are written only by its constructors, by Builder.buildPartial0,
   * and by getters that swap a string field between its String and d.b.c.j forms. Presence is kept
   * in bitField0_, from bit 0x1 for field 1 up to 0x80 for field 8.
   */
  public static final class DeviceDetails extends i0 implements DeviceDetailsOrBuilder {
    /**
     * Set explicitly, so Java serialization uses this value rather than one computed from the
     * class shape.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Static, so it can be called without an instance. The Builder has an identical static copy.
     */
    public static final q.b_2 getDescriptor() {
      return DeviceDetailsOuterClass.internal_static_DeviceDetails_descriptor;
    }

    /**
     * Each call passes both classes to d(...) on the shared table. The Builder's override passes
     * the same pair.
     */
    protected i0.f_2 internalGetFieldAccessorTable() {
      return DeviceDetailsOuterClass.internal_static_DeviceDetails_fieldAccessorTable.d(DeviceDetails.class, Builder.class);
    }

    /**
     * Ignores its argument and returns a new instance with empty strings, null sub-messages and no
     * presence bits.
     */
    protected Object newInstance(i0.g_2 unused) {
      return new DeviceDetails();
    }

    /**
     * Presence bits, with value 1 << (fieldNumber - 1). For example, account is field 3 and uses
     * 0x4, and payload is field 8 and uses 0x80. writeTo, getSerializedSize, equals and hashCode
     * all test these bits rather than the stored values.
     */
    private int bitField0_;

    /**
     * Field number 1. It is the number passed to writeString and computeStringSize for this field,
     * and it appears in the parse tag 10.
     */
    public static final int SCHEMAVERSION_FIELD_NUMBER = 1;

    /**
     * Holds either a String or a d.b.c.j for the same value. It is volatile so that when a getter
     * swaps the form, other threads reading the field see the completed object.
     */
    private volatile Object schemaVersion_ = "";

    /**
     * Tests bit 0x1 only. A set value equal to the default still reports true.
     */
    public boolean hasSchemaVersion() {
      return ((this.bitField0_ & 0x1) != 0);
    }

    /**
     * A stored String is returned directly. Otherwise the d.b.c.j is converted with G(), and the
     * String is written back only when u() returns true. When u() is false, every call repeats the
     * conversion and the field keeps its bytes form.
     */
    public String getSchemaVersion() {
      Object ref = this.schemaVersion_;
      if (ref instanceof String)
        return (String)ref; 
      d.b.c.j bs = (d.b.c.j)ref;
      String s = bs.G();
      if (bs.u())
        this.schemaVersion_ = s; 
      return s;
    }

    /**
     * The reverse of getSchemaVersion. A stored String is converted once with d.b.c.j.r and
     * replaces the String, so later calls and writeTo get the bytes form. An existing d.b.c.j is
     * returned as it is.
     */
    public d.b.c.j getSchemaVersionBytes() {
      Object ref = this.schemaVersion_;
      if (ref instanceof String) {
        d.b.c.j b = d.b.c.j.r((String)ref);
        this.schemaVersion_ = b;
        return b;
      } 
      return (d.b.c.j)ref;
    }

    /**
     * Field number 2. It pairs with bit 0x2 and parse tag 18.
     */
    public static final int DEVICEID_FIELD_NUMBER = 2;

    /**
     * Uses the same dual String/d.b.c.j storage as schemaVersion_, with presence bit 0x2.
     */
    private volatile Object deviceId_ = "";

    public boolean hasDeviceId() {
      return ((this.bitField0_ & 0x2) != 0);
    }

    /**
     * Same lazy conversion as getSchemaVersion, applied to deviceId_. Calling this and
     * getDeviceIdBytes alternately can flip the stored form back and forth.
     */
    public String getDeviceId() {
      Object ref = this.deviceId_;
      if (ref instanceof String)
        return (String)ref; 
      d.b.c.j bs = (d.b.c.j)ref;
      String s = bs.G();
      if (bs.u())
        this.deviceId_ = s; 
      return s;
    }

    public d.b.c.j getDeviceIdBytes() {
      Object ref = this.deviceId_;
      if (ref instanceof String) {
        d.b.c.j b = d.b.c.j.r((String)ref);
        this.deviceId_ = b;
        return b;
      } 
      return (d.b.c.j)ref;
    }

    /**
     * Field number 3. It is the first of the three sub-message fields, whose values are nested
     * messages rather than strings.
     */
    public static final int ACCOUNT_FIELD_NUMBER = 3;

    /**
     * Stays null until buildPartial0 copies a sub-message in. Presence is bit 0x4, kept apart from
     * whether this field is null.
     */
    private Account account_;

    public boolean hasAccount() {
      return ((this.bitField0_ & 0x4) != 0);
    }

    /**
     * When nothing is stored, returns Account.getDefaultInstance(), whose has* methods all report
     * false.
     */
    public Account getAccount() {
      return (this.account_ == null) ? Account.getDefaultInstance() : this.account_;
    }

    /**
     * Returns the same object as getAccount, typed as the read-only view. A built message has no
     * nested builder to expose.
     */
    public AccountOrBuilder getAccountOrBuilder() {
      return (this.account_ == null) ? Account.getDefaultInstance() : this.account_;
    }

    /**
     * Field number 4, with bit 0x8 and parse tag 34.
     */
    public static final int SENDERAPPNAME_FIELD_NUMBER = 4;

    /**
     * Same dual storage as the other string fields, with presence bit 0x8.
     */
    private volatile Object senderAppName_ = "";

    public boolean hasSenderAppName() {
      return ((this.bitField0_ & 0x8) != 0);
    }

    public String getSenderAppName() {
      Object ref = this.senderAppName_;
      if (ref instanceof String)
        return (String)ref; 
      d.b.c.j bs = (d.b.c.j)ref;
      String s = bs.G();
      if (bs.u())
        this.senderAppName_ = s; 
      return s;
    }

    public d.b.c.j getSenderAppNameBytes() {
      Object ref = this.senderAppName_;
      if (ref instanceof String) {
        d.b.c.j b = d.b.c.j.r((String)ref);
        this.senderAppName_ = b;
        return b;
      } 
      return (d.b.c.j)ref;
    }

    /**
     * Field number 5, with bit 0x10 and parse tag 42.
     */
    public static final int TYPE_FIELD_NUMBER = 5;

    /**
     * String field with bit 0x10. Its value is stored and compared exactly as given, with no fixed
     * set of allowed values.
     */
    private volatile Object type_ = "";

    public boolean hasType() {
      return ((this.bitField0_ & 0x10) != 0);
    }

    public String getType() {
      Object ref = this.type_;
      if (ref instanceof String)
        return (String)ref; 
      d.b.c.j bs = (d.b.c.j)ref;
      String s = bs.G();
      if (bs.u())
        this.type_ = s; 
      return s;
    }

    public d.b.c.j getTypeBytes() {
      Object ref = this.type_;
      if (ref instanceof String) {
        d.b.c.j b = d.b.c.j.r((String)ref);
        this.type_ = b;
        return b;
      } 
      return (d.b.c.j)ref;
    }

    /**
     * Field number 6, with bit 0x20 and parse tag 50.
     */
    public static final int SUBTYPE_FIELD_NUMBER = 6;

    /**
     * Bit 0x20. This is the only DeviceDetails field that isInitialized does not check, so a
     * message without it can still be built.
     */
    private volatile Object subType_ = "";

    public boolean hasSubType() {
      return ((this.bitField0_ & 0x20) != 0);
    }

    public String getSubType() {
      Object ref = this.subType_;
      if (ref instanceof String)
        return (String)ref; 
      d.b.c.j bs = (d.b.c.j)ref;
      String s = bs.G();
      if (bs.u())
        this.subType_ = s; 
      return s;
    }

    public d.b.c.j getSubTypeBytes() {
      Object ref = this.subType_;
      if (ref instanceof String) {
        d.b.c.j b = d.b.c.j.r((String)ref);
        this.subType_ = b;
        return b;
      } 
      return (d.b.c.j)ref;
    }

    /**
     * Field number 7, with bit 0x40 and parse tag 58.
     */
    public static final int EVENT_FIELD_NUMBER = 7;

    /**
     * Null until set through the builder. getEvent substitutes Event.getDefaultInstance() for
     * null.
     */
    private Event event_;

    public boolean hasEvent() {
      return ((this.bitField0_ & 0x40) != 0);
    }

    public Event getEvent() {
      return (this.event_ == null) ? Event.getDefaultInstance() : this.event_;
    }

    public EventOrBuilder getEventOrBuilder() {
      return (this.event_ == null) ? Event.getDefaultInstance() : this.event_;
    }

    /**
     * Field number 8, with the highest bit, 0x80, and parse tag 66.
     */
    public static final int PAYLOAD_FIELD_NUMBER = 8;

    /**
     * Null until set through the builder. getPayload substitutes Payload.getDefaultInstance() for
     * null.
     */
    private Payload payload_;

    public boolean hasPayload() {
      return ((this.bitField0_ & 0x80) != 0);
    }

    public Payload getPayload() {
      return (this.payload_ == null) ? Payload.getDefaultInstance() : this.payload_;
    }

    public PayloadOrBuilder getPayloadOrBuilder() {
      return (this.payload_ == null) ? Payload.getDefaultInstance() : this.payload_;
    }

    /**
     * Three states in one byte: -1 means not yet computed, 0 means a cached false, and 1 means a
     * cached true.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Checks that seven fields are present (all except subType), then asks Account, Event and
     * Payload for their own checks, and caches the first answer. For example, a message with every
     * field set but with an Event lacking its name fails at getEvent().isInitialized() and stores
     * 0.
     */
    public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1)
        return true; 
      if (isInitialized == 0)
        return false; 
      // Presence checks run before the nested checks, so a missing sub-message is reported without
      // calling into a default instance.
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
      // Reached only when all seven bits are set, so these calls see stored sub-messages rather
      // than defaults.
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
      // The cached answer stays valid because the presence bits and sub-message fields read above
      // are assigned only during construction and buildPartial0.
      this.memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes the present fields in ascending field number, then the unknown fields kept from
     * parsing. An absent field writes no bytes, so an unset subType is simply left out.
     */
    public void writeTo(m output) throws IOException {
      // Passes the raw stored Object, so a String or a d.b.c.j can be written without a getter
      // converting it first.
      if ((this.bitField0_ & 0x1) != 0)
        i0.writeString(output, 1, this.schemaVersion_); 
      if ((this.bitField0_ & 0x2) != 0)
        i0.writeString(output, 2, this.deviceId_); 
      // Sub-messages go through getAccount(), which never returns null, and are nested under field
      // number 3.
      if ((this.bitField0_ & 0x4) != 0)
        output.J0(3, getAccount()); 
      if ((this.bitField0_ & 0x8) != 0)
        i0.writeString(output, 4, this.senderAppName_); 
      if ((this.bitField0_ & 0x10) != 0)
        i0.writeString(output, 5, this.type_); 
      if ((this.bitField0_ & 0x20) != 0)
        i0.writeString(output, 6, this.subType_); 
      if ((this.bitField0_ & 0x40) != 0)
        output.J0(7, getEvent()); 
      if ((this.bitField0_ & 0x80) != 0)
        output.J0(8, getPayload()); 
      // Unknown fields come last, so re-serializing a parsed message keeps fields this class does
      // not define.
      getUnknownFields().writeTo(output);
    }

    /**
     * Mirrors writeTo field by field so that the size matches the bytes written. The sum is cached
     * in memoizedSize, and any value other than -1 there is returned without recomputing.
     */
    public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1)
        return size; 
      size = 0;
      if ((this.bitField0_ & 0x1) != 0)
        size += i0.computeStringSize(1, this.schemaVersion_); 
      if ((this.bitField0_ & 0x2) != 0)
        size += i0.computeStringSize(2, this.deviceId_); 
      // The size of a nested message under field 3 comes from m.G, computed from getAccount() just
      // as writeTo passes it.
      if ((this.bitField0_ & 0x4) != 0)
        size += m.G(3, getAccount()); 
      if ((this.bitField0_ & 0x8) != 0)
        size += i0.computeStringSize(4, this.senderAppName_); 
      if ((this.bitField0_ & 0x10) != 0)
        size += i0.computeStringSize(5, this.type_); 
      if ((this.bitField0_ & 0x20) != 0)
        size += i0.computeStringSize(6, this.subType_); 
      if ((this.bitField0_ & 0x40) != 0)
        size += m.G(7, getEvent()); 
      if ((this.bitField0_ & 0x80) != 0)
        size += m.G(8, getPayload()); 
      // The unknown fields' own serialized size is added, to match the last step of writeTo.
      size += getUnknownFields().getSerializedSize();
      // Stored only after the unknown fields are added, so the cached value covers the whole
      // encoding.
      this.memoizedSize = size;
      return size;
    }

    /**
     * Presence must match first, then the values of present fields. A field absent on both sides
     * counts as equal whatever it holds. An object of another type goes to super.equals rather
     * than returning false outright.
     */
    public boolean equals(Object obj) {
      if (obj == this)
        return true; 
      if (!(obj instanceof DeviceDetails))
        return super.equals(obj); 
      DeviceDetails other = (DeviceDetails)obj;
      if (hasSchemaVersion() != other.hasSchemaVersion())
        return false; 
      if (hasSchemaVersion()) {
        // Compares through the getters, so a String on one side and a d.b.c.j on the other still
        // compare as text. Either side may keep its converted form as a side effect.
        if (!getSchemaVersion().equals(other.getSchemaVersion()))
          return false; 
      } 
      if (hasDeviceId() != other.hasDeviceId())
        return false; 
      if (hasDeviceId()) {
        if (!getDeviceId().equals(other.getDeviceId()))
          return false; 
      } 
      if (hasAccount() != other.hasAccount())
        return false; 
      if (hasAccount()) {
        // Sub-messages use their own equals, which works the same way down to their unknown
        // fields.
        if (!getAccount().equals(other.getAccount()))
          return false; 
      } 
      if (hasSenderAppName() != other.hasSenderAppName())
        return false; 
      if (hasSenderAppName()) {
        if (!getSenderAppName().equals(other.getSenderAppName()))
          return false; 
      } 
      if (hasType() != other.hasType())
        return false; 
      if (hasType()) {
        if (!getType().equals(other.getType()))
          return false; 
      } 
      if (hasSubType() != other.hasSubType())
        return false; 
      if (hasSubType()) {
        if (!getSubType().equals(other.getSubType()))
          return false; 
      } 
      if (hasEvent() != other.hasEvent())
        return false; 
      if (hasEvent()) {
        if (!getEvent().equals(other.getEvent()))
          return false; 
      } 
      if (hasPayload() != other.hasPayload())
        return false; 
      if (hasPayload()) {
        if (!getPayload().equals(other.getPayload()))
          return false; 
      } 
      // Unknown fields take part too, so two messages with the same known fields but different
      // unparsed extras are not equal.
      if (!getUnknownFields().equals(other.getUnknownFields()))
        return false; 
      return true;
    }

    /**
     * Only present fields contribute, each mixed in with its field number, so equal values in
     * different fields hash differently. The result is cached in memoizedHashCode, where 0 means
     * not yet computed, so a message whose hash comes out as exactly 0 recomputes it on every
     * call.
     */
    public int hashCode() {
      int hash = this.memoizedHashCode;
      if (hash != 0)
        return hash; 
      // Worked case with only schemaVersion set: the result is (((779 + d) * 37 + 1) * 53 + s) *
      // 29 + u. Here d, s and u are the hashes of the descriptor, the string and the unknown
      // fields. Int overflow wraps silently.
      hash = 779;
      hash += getDescriptor().hashCode();
      if (hasSchemaVersion()) {
        hash = hash * 37 + 1;
        hash = hash * 53 + getSchemaVersion().hashCode();
      } 
      if (hasDeviceId()) {
        hash = hash * 37 + 2;
        hash = hash * 53 + getDeviceId().hashCode();
      } 
      if (hasAccount()) {
        hash = hash * 37 + 3;
        hash = hash * 53 + getAccount().hashCode();
      } 
      if (hasSenderAppName()) {
        hash = hash * 37 + 4;
        hash = hash * 53 + getSenderAppName().hashCode();
      } 
      if (hasType()) {
        hash = hash * 37 + 5;
        hash = hash * 53 + getType().hashCode();
      } 
      if (hasSubType()) {
        hash = hash * 37 + 6;
        hash = hash * 53 + getSubType().hashCode();
      } 
      if (hasEvent()) {
        hash = hash * 37 + 7;
        hash = hash * 53 + getEvent().hashCode();
      } 
      if (hasPayload()) {
        hash = hash * 37 + 8;
        hash = hash * 53 + getPayload().hashCode();
      } 
      // The unknown fields are folded in last with factor 29, matching equals, which also compares
      // them.
      hash = hash * 29 + getUnknownFields().hashCode();
      this.memoizedHashCode = hash;
      return hash;
    }

    /**
     * All parseFrom overloads delegate to PARSER, either directly or through
     * i0.parseWithIOException. The overloads for buffers, d.b.c.j and byte arrays declare no
     * checked exception; the stream-based ones declare IOException.
     */
    public static DeviceDetails parseFrom(ByteBuffer data) {
      return PARSER.parseFrom(data);
    }

    public static DeviceDetails parseFrom(ByteBuffer data, x extensionRegistry) {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static DeviceDetails parseFrom(d.b.c.j data) {
      return PARSER.parseFrom(data);
    }

    public static DeviceDetails parseFrom(d.b.c.j data, x extensionRegistry) {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static DeviceDetails parseFrom(byte[] data) {
      return PARSER.parseFrom(data);
    }

    public static DeviceDetails parseFrom(byte[] data, x extensionRegistry) {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * The stream overloads hand PARSER and the stream to i0.parseWithIOException rather than
     * calling PARSER directly.
     */
    public static DeviceDetails parseFrom(InputStream input) throws IOException {
      return i0.parseWithIOException(PARSER, input);
    }

    public static DeviceDetails parseFrom(InputStream input, x extensionRegistry) throws IOException {
      return i0.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * The delimited forms expect a length prefix before the message bytes, so several messages can
     * be read one after another from one stream.
     */
    public static DeviceDetails parseDelimitedFrom(InputStream input) throws IOException {
      return i0.parseDelimitedWithIOException(PARSER, input);
    }

    public static DeviceDetails parseDelimitedFrom(InputStream input, x extensionRegistry) throws IOException {
      return i0.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Takes a k input directly, the same type that mergeFrom_2 reads tags from.
     */
    public static DeviceDetails parseFrom(k input) throws IOException {
      return i0.parseWithIOException(PARSER, input);
    }

    public static DeviceDetails parseFrom(k input, x extensionRegistry) throws IOException {
      return i0.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Instance form of newBuilder. It ignores this message's contents and returns an empty
     * builder.
     */
    public Builder newBuilderForType() {
      return newBuilder();
    }

    /**
     * Calls DEFAULT_INSTANCE.toBuilder(), which takes the shortcut branch and returns a new
     * Builder with nothing set.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies every present field of prototype into a new builder. If prototype is the default
     * instance, the builder stays empty because mergeFrom returns early for it.
     */
    public static Builder newBuilder(DeviceDetails prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * The default instance skips mergeFrom since it has nothing to copy. Any other message is
     * merged into a new Builder, so later edits change only that builder.
     */
    public Builder toBuilder() {
      return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder()).mergeFrom(this);
    }

    /**
     * Creates a Builder whose constructor passes parent to the superclass. The public newBuilder
     * path passes no parent.
     */
    protected Builder newBuilderForType(i0.c_2 parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    /**
     * Mutable counterpart that holds its own fields and presence bits. A sub-message lives in a
     * plain field such as account_ until a nested builder is requested or parsing reaches that
     * field. After that it lives in an f2 field builder such as accountBuilder_. The
     * getFieldBuilder methods move the value across and null the plain field, so only one of the
     * two is in use at a time.
     */
    public static final class Builder extends i0.b_2<Builder> implements DeviceDetailsOrBuilder {
      /**
       * Same bit layout as the message's bitField0_, so buildPartial0 can copy the set bits across
       * unchanged.
       */
      private int bitField0_;

      /**
       * Holds a String or a d.b.c.j, as in the message, but here it is a plain field rather than a
       * volatile one.
       */
      private Object schemaVersion_ = "";

      public boolean hasSchemaVersion() {
        return ((this.bitField0_ & 0x1) != 0);
      }

      /**
       * Same conversion as the message getter with the branches swapped. A d.b.c.j is converted
       * with G(), and the result is kept only when u() returns true.
       */
      public String getSchemaVersion() {
        Object ref = this.schemaVersion_;
        if (!(ref instanceof String)) {
          d.b.c.j bs = (d.b.c.j)ref;
          String s = bs.G();
          if (bs.u())
            this.schemaVersion_ = s; 
          return s;
        } 
        return (String)ref;
      }

      /**
       * Converts a stored String once with d.b.c.j.r and keeps the bytes form in its place.
       */
      public d.b.c.j getSchemaVersionBytes() {
        Object ref = this.schemaVersion_;
        if (ref instanceof String) {
          d.b.c.j b = d.b.c.j.r((String)ref);
          this.schemaVersion_ = b;
          return b;
        } 
        return (d.b.c.j)ref;
      }

      /**
       * Throws NullPointerException before touching any state. It then stores the String, sets bit
       * 0x1 and calls onChanged, and a later build picks the value up through buildPartial0.
       */
      public Builder setSchemaVersion(String value) {
        if (value == null)
          throw new NullPointerException(); 
        this.schemaVersion_ = value;
        this.bitField0_ |= 0x1;
        onChanged();
        return this;
      }

      /**
       * Resets to the default instance's value and clears bit 0x1 with mask 0xFFFFFFFE, which is
       * ~0x1. Resetting the value alone would not make hasSchemaVersion false.
       */
      public Builder clearSchemaVersion() {
        this.schemaVersion_ = DeviceDetails.getDefaultInstance().getSchemaVersion();
        this.bitField0_ &= 0xFFFFFFFE;
        onChanged();
        return this;
      }

      /**
       * Stores the d.b.c.j without converting it. Any conversion happens later, in
       * getSchemaVersion.
       */
      public Builder setSchemaVersionBytes(d.b.c.j value) {
        if (value == null)
          throw new NullPointerException(); 
        this.schemaVersion_ = value;
        this.bitField0_ |= 0x1;
        onChanged();
        return this;
      }

      /**
       * Builder copy of deviceId, with presence bit 0x2.
       */
      private Object deviceId_ = "";

      public boolean hasDeviceId() {
        return ((this.bitField0_ & 0x2) != 0);
      }

      public String getDeviceId() {
        Object ref = this.deviceId_;
        if (!(ref instanceof String)) {
          d.b.c.j bs = (d.b.c.j)ref;
          String s = bs.G();
          if (bs.u())
            this.deviceId_ = s; 
          return s;
        } 
        return (String)ref;
      }

      public d.b.c.j getDeviceIdBytes() {
        Object ref = this.deviceId_;
        if (ref instanceof String) {
          d.b.c.j b = d.b.c.j.r((String)ref);
          this.deviceId_ = b;
          return b;
        } 
        return (d.b.c.j)ref;
      }

      /**
       * Rejects null, stores the String and sets bit 0x2.
       */
      public Builder setDeviceId(String value) {
        if (value == null)
          throw new NullPointerException(); 
        this.deviceId_ = value;
        this.bitField0_ |= 0x2;
        onChanged();
        return this;
      }

      /**
       * Mask 0xFFFFFFFD is ~0x2, so only deviceId's bit is cleared and the other seven are kept.
       */
      public Builder clearDeviceId() {
        this.deviceId_ = DeviceDetails.getDefaultInstance().getDeviceId();
        this.bitField0_ &= 0xFFFFFFFD;
        onChanged();
        return this;
      }

      /**
       * Stores the d.b.c.j form as it is, with the same null check and bit 0x2.
       */
      public Builder setDeviceIdBytes(d.b.c.j value) {
        if (value == null)
          throw new NullPointerException(); 
        this.deviceId_ = value;
        this.bitField0_ |= 0x2;
        onChanged();
        return this;
      }

      /**
       * Used only while accountBuilder_ is null. getAccountFieldBuilder hands this value to the
       * new field builder and then sets this field to null.
       */
      private Account account_;

      /**
       * Created lazily by getAccountFieldBuilder, or up front when i0.alwaysUseFieldBuilders is
       * set. While it exists, every Account read and write in this builder goes through it, until
       * clear or clearAccount discards it.
       */
      private f2<Account, Account.Builder, AccountOrBuilder> accountBuilder_;

      public boolean hasAccount() {
        return ((this.bitField0_ & 0x4) != 0);
      }

      /**
       * Reads from whichever of account_ and accountBuilder_ is in use. With nothing stored in the
       * plain field, it returns Account.getDefaultInstance().
       */
      public Account getAccount() {
        if (this.accountBuilder_ == null)
          return (this.account_ == null) ? Account.getDefaultInstance() : this.account_; 
        return (Account)this.accountBuilder_.f();
      }

      /**
       * The null check is on the branch that stores into account_; the other branch hands value to
       * accountBuilder_.j. Either way, bit 0x4 is set and onChanged is called.
       */
      public Builder setAccount(Account value) {
        if (this.accountBuilder_ == null) {
          if (value == null)
            throw new NullPointerException(); 
          this.account_ = value;
        } else {
          this.accountBuilder_.j(value);
        } 
        this.bitField0_ |= 0x4;
        onChanged();
        return this;
      }

      /**
       * Calls build() on the given builder first. An Account missing its name or guid therefore
       * throws here, before bit 0x4 is set, and this builder is left unchanged.
       */
      public Builder setAccount(Account.Builder builderForValue) {
        if (this.accountBuilder_ == null) {
          this.account_ = builderForValue.build();
        } else {
          this.accountBuilder_.j(builderForValue.build());
        } 
        this.bitField0_ |= 0x4;
        onChanged();
        return this;
      }

      /**
       * Merges only when an account is already present and is not the default instance: it then
       * switches to the nested builder and merges value into it. For example, a stored account
       * holding only a name, merged with one holding only a guid, ends up with both. Otherwise
       * value simply becomes account_, and with a field builder present it goes to
       * accountBuilder_.h.
       */
      public Builder mergeAccount(Account value) {
        if (this.accountBuilder_ == null) {
          // The default-instance test compares references, so merging into a stored default
          // Account replaces it outright.
          if ((this.bitField0_ & 0x4) != 0 && this.account_ != null && this.account_ != Account.getDefaultInstance()) {
            getAccountBuilder().mergeFrom(value);
          } else {
            this.account_ = value;
          } 
        } else {
          this.accountBuilder_.h(value);
        } 
        this.bitField0_ |= 0x4;
        onChanged();
        return this;
      }

      /**
       * Clears bit 0x4 with 0xFFFFFFFB, which is ~0x4, drops the plain value, calls d() on any
       * field builder and then discards it. The next access starts again from the default
       * instance.
       */
      public Builder clearAccount() {
        this.bitField0_ &= 0xFFFFFFFB;
        this.account_ = null;
        if (this.accountBuilder_ != null) {
          this.accountBuilder_.d();
          this.accountBuilder_ = null;
        } 
        onChanged();
        return this;
      }

      /**
       * Marks the account present before returning. Asking for the nested builder therefore makes
       * hasAccount true even if nothing is set on it, and isInitialized then fails until the
       * nested name and guid are filled.
       */
      public Account.Builder getAccountBuilder() {
        this.bitField0_ |= 0x4;
        onChanged();
        return (Account.Builder)getAccountFieldBuilder().e();
      }

      /**
       * Returns accountBuilder_.g() when a field builder exists; otherwise returns the stored
       * Account, or the default one.
       */
      public AccountOrBuilder getAccountOrBuilder() {
        if (this.accountBuilder_ != null)
          return (AccountOrBuilder)this.accountBuilder_.g(); 
        return (this.account_ == null) ? Account.getDefaultInstance() : this.account_;
      }

      /**
       * Seeds the f2 with the current Account (the default if none is stored), the parent from
       * getParentForChildren and the isClean() state. It then nulls account_ so the value has one
       * owner from here on.
       */
      private f2<Account, Account.Builder, AccountOrBuilder> getAccountFieldBuilder() {
        if (this.accountBuilder_ == null) {
          this.accountBuilder_ = new f2<>(getAccount(), getParentForChildren(), isClean());
          this.account_ = null;
        } 
        return this.accountBuilder_;
      }

      /**
       * Builder copy of senderAppName, with bit 0x8.
       */
      private Object senderAppName_ = "";

      public boolean hasSenderAppName() {
        return ((this.bitField0_ & 0x8) != 0);
      }

      public String getSenderAppName() {
        Object ref = this.senderAppName_;
        if (!(ref instanceof String)) {
          d.b.c.j bs = (d.b.c.j)ref;
          String s = bs.G();
          if (bs.u())
            this.senderAppName_ = s; 
          return s;
        } 
        return (String)ref;
      }

      public d.b.c.j getSenderAppNameBytes() {
        Object ref = this.senderAppName_;
        if (ref instanceof String) {
          d.b.c.j b = d.b.c.j.r((String)ref);
          this.senderAppName_ = b;
          return b;
        } 
        return (d.b.c.j)ref;
      }

      public Builder setSenderAppName(String value) {
        if (value == null)
          throw new NullPointerException(); 
        this.senderAppName_ = value;
        this.bitField0_ |= 0x8;
        onChanged();
        return this;
      }

      /**
       * Mask 0xFFFFFFF7 is ~0x8.
       */
      public Builder clearSenderAppName() {
        this.senderAppName_ = DeviceDetails.getDefaultInstance().getSenderAppName();
        this.bitField0_ &= 0xFFFFFFF7;
        onChanged();
        return this;
      }

      public Builder setSenderAppNameBytes(d.b.c.j value) {
        if (value == null)
          throw new NullPointerException(); 
        this.senderAppName_ = value;
        this.bitField0_ |= 0x8;
        onChanged();
        return this;
      }

      /**
       * Builder copy of type, with bit 0x10.
       */
      private Object type_ = "";

      public boolean hasType() {
        return ((this.bitField0_ & 0x10) != 0);
      }

      public String getType() {
        Object ref = this.type_;
        if (!(ref instanceof String)) {
          d.b.c.j bs = (d.b.c.j)ref;
          String s = bs.G();
          if (bs.u())
            this.type_ = s; 
          return s;
        } 
        return (String)ref;
      }

      public d.b.c.j getTypeBytes() {
        Object ref = this.type_;
        if (ref instanceof String) {
          d.b.c.j b = d.b.c.j.r((String)ref);
          this.type_ = b;
          return b;
        } 
        return (d.b.c.j)ref;
      }

      public Builder setType(String value) {
        if (value == null)
          throw new NullPointerException(); 
        this.type_ = value;
        this.bitField0_ |= 0x10;
        onChanged();
        return this;
      }

      /**
       * Mask 0xFFFFFFEF is ~0x10.
       */
      public Builder clearType() {
        this.type_ = DeviceDetails.getDefaultInstance().getType();
        this.bitField0_ &= 0xFFFFFFEF;
        onChanged();
        return this;
      }

      public Builder setTypeBytes(d.b.c.j value) {
        if (value == null)
          throw new NullPointerException(); 
        this.type_ = value;
        this.bitField0_ |= 0x10;
        onChanged();
        return this;
      }

      /**
       * Builder copy of subType, with bit 0x20. Leaving it unset does not make build throw.
       */
      private Object subType_ = "";

      public boolean hasSubType() {
        return ((this.bitField0_ & 0x20) != 0);
      }

      public String getSubType() {
        Object ref = this.subType_;
        if (!(ref instanceof String)) {
          d.b.c.j bs = (d.b.c.j)ref;
          String s = bs.G();
          if (bs.u())
            this.subType_ = s; 
          return s;
        } 
        return (String)ref;
      }

      public d.b.c.j getSubTypeBytes() {
        Object ref = this.subType_;
        if (ref instanceof String) {
          d.b.c.j b = d.b.c.j.r((String)ref);
          this.subType_ = b;
          return b;
        } 
        return (d.b.c.j)ref;
      }

      public Builder setSubType(String value) {
        if (value == null)
          throw new NullPointerException(); 
        this.subType_ = value;
        this.bitField0_ |= 0x20;
        onChanged();
        return this;
      }

      /**
       * Mask 0xFFFFFFDF is ~0x20.
       */
      public Builder clearSubType() {
        this.subType_ = DeviceDetails.getDefaultInstance().getSubType();
        this.bitField0_ &= 0xFFFFFFDF;
        onChanged();
        return this;
      }

      public Builder setSubTypeBytes(d.b.c.j value) {
        if (value == null)
          throw new NullPointerException(); 
        this.subType_ = value;
        this.bitField0_ |= 0x20;
        onChanged();
        return this;
      }

      /**
       * Used only while eventBuilder_ is null, in the same way as account_.
       */
      private Event event_;

      /**
       * Field builder for Event, created by getEventFieldBuilder or by
       * maybeForceBuilderInitialization.
       */
      private f2<Event, Event.Builder, EventOrBuilder> eventBuilder_;

      public boolean hasEvent() {
        return ((this.bitField0_ & 0x40) != 0);
      }

      /**
       * Reads from eventBuilder_ once it exists; otherwise returns the stored or default Event.
       */
      public Event getEvent() {
        if (this.eventBuilder_ == null)
          return (this.event_ == null) ? Event.getDefaultInstance() : this.event_; 
        return (Event)this.eventBuilder_.f();
      }

      /**
       * Sets bit 0x40. The null check applies to the plain-field branch, as in setAccount.
       */
      public Builder setEvent(Event value) {
        if (this.eventBuilder_ == null) {
          if (value == null)
            throw new NullPointerException(); 
          this.event_ = value;
        } else {
          this.eventBuilder_.j(value);
        } 
        this.bitField0_ |= 0x40;
        onChanged();
        return this;
      }

      /**
       * build() on the given Event builder throws if its timestamp or name is missing, before any
       * state here changes.
       */
      public Builder setEvent(Event.Builder builderForValue) {
        if (this.eventBuilder_ == null) {
          this.event_ = builderForValue.build();
        } else {
          this.eventBuilder_.j(builderForValue.build());
        } 
        this.bitField0_ |= 0x40;
        onChanged();
        return this;
      }

      /**
       * Replaces the stored event unless one is present and not the default instance, in which
       * case the two are merged field by field through getEventBuilder.
       */
      public Builder mergeEvent(Event value) {
        if (this.eventBuilder_ == null) {
          if ((this.bitField0_ & 0x40) != 0 && this.event_ != null && this.event_ != Event.getDefaultInstance()) {
            getEventBuilder().mergeFrom(value);
          } else {
            this.event_ = value;
          } 
        } else {
          this.eventBuilder_.h(value);
        } 
        this.bitField0_ |= 0x40;
        onChanged();
        return this;
      }

      /**
       * Clears bit 0x40 with 0xFFFFFFBF and discards any event field builder after calling d() on
       * it.
       */
      public Builder clearEvent() {
        this.bitField0_ &= 0xFFFFFFBF;
        this.event_ = null;
        if (this.eventBuilder_ != null) {
          this.eventBuilder_.d();
          this.eventBuilder_ = null;
        } 
        onChanged();
        return this;
      }

      /**
       * Sets bit 0x40 even if the returned builder is never touched.
       */
      public Event.Builder getEventBuilder() {
        this.bitField0_ |= 0x40;
        onChanged();
        return (Event.Builder)getEventFieldBuilder().e();
      }

      public EventOrBuilder getEventOrBuilder() {
        if (this.eventBuilder_ != null)
          return (EventOrBuilder)this.eventBuilder_.g(); 
        return (this.event_ == null) ? Event.getDefaultInstance() : this.event_;
      }

      /**
       * Moves the Event value into a new f2 and nulls event_.
       */
      private f2<Event, Event.Builder, EventOrBuilder> getEventFieldBuilder() {
        if (this.eventBuilder_ == null) {
          this.eventBuilder_ = new f2<>(getEvent(), getParentForChildren(), isClean());
          this.event_ = null;
        } 
        return this.eventBuilder_;
      }

      /**
       * Used only while payloadBuilder_ is null.
       */
      private Payload payload_;

      /**
       * Field builder for Payload, filled during parsing through case 66.
       */
      private f2<Payload, Payload.Builder, PayloadOrBuilder> payloadBuilder_;

      public boolean hasPayload() {
        return ((this.bitField0_ & 0x80) != 0);
      }

      public Payload getPayload() {
        if (this.payloadBuilder_ == null)
          return (this.payload_ == null) ? Payload.getDefaultInstance() : this.payload_; 
        return (Payload)this.payloadBuilder_.f();
      }

      /**
       * Sets bit 0x80, the highest bit used by DeviceDetails.
       */
      public Builder setPayload(Payload value) {
        if (this.payloadBuilder_ == null) {
          if (value == null)
            throw new NullPointerException(); 
          this.payload_ = value;
        } else {
          this.payloadBuilder_.j(value);
        } 
        this.bitField0_ |= 0x80;
        onChanged();
        return this;
      }

      /**
       * The given builder must have all seven Payload fields set, or its build() throws before
       * anything here changes.
       */
      public Builder setPayload(Payload.Builder builderForValue) {
        if (this.payloadBuilder_ == null) {
          this.payload_ = builderForValue.build();
        } else {
          this.payloadBuilder_.j(builderForValue.build());
        } 
        this.bitField0_ |= 0x80;
        onChanged();
        return this;
      }

      /**
       * Merges into a stored non-default Payload, with the given values overwriting fields that
       * are present in both. Otherwise the given value replaces it.
       */
      public Builder mergePayload(Payload value) {
        if (this.payloadBuilder_ == null) {
          if ((this.bitField0_ & 0x80) != 0 && this.payload_ != null && this.payload_ != Payload.getDefaultInstance()) {
            getPayloadBuilder().mergeFrom(value);
          } else {
            this.payload_ = value;
          } 
        } else {
          this.payloadBuilder_.h(value);
        } 
        this.bitField0_ |= 0x80;
        onChanged();
        return this;
      }

      /**
       * Mask 0xFFFFFF7F is ~0x80.
       */
      public Builder clearPayload() {
        this.bitField0_ &= 0xFFFFFF7F;
        this.payload_ = null;
        if (this.payloadBuilder_ != null) {
          this.payloadBuilder_.d();
          this.payloadBuilder_ = null;
        } 
        onChanged();
        return this;
      }

      /**
       * Marks payload present before returning its nested builder.
       */
      public Payload.Builder getPayloadBuilder() {
        this.bitField0_ |= 0x80;
        onChanged();
        return (Payload.Builder)getPayloadFieldBuilder().e();
      }

      public PayloadOrBuilder getPayloadOrBuilder() {
        if (this.payloadBuilder_ != null)
          return (PayloadOrBuilder)this.payloadBuilder_.g(); 
        return (this.payload_ == null) ? Payload.getDefaultInstance() : this.payload_;
      }

      /**
       * Seeds the f2 with getPayload(), which returns the default instance if nothing is stored.
       */
      private f2<Payload, Payload.Builder, PayloadOrBuilder> getPayloadFieldBuilder() {
        if (this.payloadBuilder_ == null) {
          this.payloadBuilder_ = new f2<>(getPayload(), getParentForChildren(), isClean());
          this.payload_ = null;
        } 
        return this.payloadBuilder_;
      }

      public static final q.b_2 getDescriptor() {
        return DeviceDetailsOuterClass.internal_static_DeviceDetails_descriptor;
      }

      protected i0.f_2 internalGetFieldAccessorTable() {
        return DeviceDetailsOuterClass.internal_static_DeviceDetails_fieldAccessorTable.d(DeviceDetails.class, Builder.class);
      }

      /**
       * Both constructors end in maybeForceBuilderInitialization, so whether the sub-message
       * fields start in field-builder form is decided at construction.
       */
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(i0.c_2 parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      /**
       * When i0.alwaysUseFieldBuilders is true, all three sub-message fields start in f2 form,
       * seeded with their default instances, and every later access uses the field-builder
       * branches.
       */
      private void maybeForceBuilderInitialization() {
        if (i0.alwaysUseFieldBuilders) {
          getAccountFieldBuilder();
          getEventFieldBuilder();
          getPayloadFieldBuilder();
        } 
      }

      /**
       * Resets every field and bit to the state of a new builder and discards all three field
       * builders. Unlike the single-field clear methods, it does not call onChanged itself.
       */
      public Builder clear() {
        super.clear();
        this.bitField0_ = 0;
        this.schemaVersion_ = "";
        this.deviceId_ = "";
        this.account_ = null;
        if (this.accountBuilder_ != null) {
          this.accountBuilder_.d();
          this.accountBuilder_ = null;
        } 
        this.senderAppName_ = "";
        this.type_ = "";
        this.subType_ = "";
        this.event_ = null;
        if (this.eventBuilder_ != null) {
          this.eventBuilder_.d();
          this.eventBuilder_ = null;
        } 
        this.payload_ = null;
        if (this.payloadBuilder_ != null) {
          this.payloadBuilder_.d();
          this.payloadBuilder_ = null;
        } 
        return this;
      }

      /**
       * Returns this builder again under the c1.a return type; clear_3 does the same for f1.a.
       */
      public c1.a clear_2() {
        return clear();
      }

      public f1.a clear_3() {
        return clear();
      }

      public q.b_2 getDescriptorForType() {
        return DeviceDetailsOuterClass.internal_static_DeviceDetails_descriptor;
      }

      /**
       * Returns the shared DEFAULT_INSTANCE of the message, not a new object.
       */
      public DeviceDetails getDefaultInstanceForType() {
        return DeviceDetails.getDefaultInstance();
      }

      public f1 getDefaultInstanceForType_2() {
        return getDefaultInstanceForType();
      }

      /**
       * buildPartial followed by the required-field check. The partial message is still created,
       * and onBuilt called, before the check throws.
       */
      public DeviceDetails build() {
        DeviceDetails result = buildPartial();
        if (!result.isInitialized())
          throw d.b.c.a.a_2.newUninitializedMessageException(result); 
        return result;
      }

      /**
       * Never checks required fields. When no bit is set, the copy step is skipped and the result
       * keeps the constructor defaults.
       */
      public DeviceDetails buildPartial() {
        DeviceDetails result = new DeviceDetails(this);
        if (this.bitField0_ != 0)
          buildPartial0(result); 
        onBuilt();
        return result;
      }

      /**
       * Copies only the flagged fields, collects their bits in to_bitField0_, then ORs them into
       * the result. For example, builder bits 0x1 | 0x4 copy schemaVersion and account and leave
       * the result with bitField0_ 0x5.
       */
      private void buildPartial0(DeviceDetails result) {
        int from_bitField0_ = this.bitField0_;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 0x1) != 0) {
          // String fields are copied as stored objects, so a builder holding the d.b.c.j form
          // passes that form to the message unchanged.
          result.schemaVersion_ = this.schemaVersion_;
          to_bitField0_ |= 0x1;
        } 
        if ((from_bitField0_ & 0x2) != 0) {
          result.deviceId_ = this.deviceId_;
          to_bitField0_ |= 0x2;
        } 
        if ((from_bitField0_ & 0x4) != 0) {
          // Takes the sub-message from accountBuilder_.b() when a field builder exists; otherwise
          // takes the plain account_.
          result.account_ = (this.accountBuilder_ == null) ? this.account_ : this.accountBuilder_.b();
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
          result.event_ = (this.eventBuilder_ == null) ? this.event_ : this.eventBuilder_.b();
          to_bitField0_ |= 0x40;
        } 
        if ((from_bitField0_ & 0x80) != 0) {
          result.payload_ = (this.payloadBuilder_ == null) ? this.payload_ : this.payloadBuilder_.b();
          to_bitField0_ |= 0x80;
        } 
        // ORed rather than assigned, so any bits the result already carries are kept.
        result.bitField0_ |= to_bitField0_;
      }

      /**
       * Uses the typed merge when other is a DeviceDetails; any other c1 goes to the superclass
       * merge.
       */
      public Builder mergeFrom(c1 other) {
        if (other instanceof DeviceDetails)
          return mergeFrom((DeviceDetails)other); 
        super.mergeFrom(other);
        return this;
      }

      /**
       * String fields present in other overwrite this builder's values. The three sub-messages
       * merge through mergeAccount, mergeEvent and mergePayload, and unknown fields are merged
       * last. The early return compares references, so only the shared default instance skips the
       * work.
       */
      public Builder mergeFrom(DeviceDetails other) {
        if (other == DeviceDetails.getDefaultInstance())
          return this; 
        if (other.hasSchemaVersion()) {
          // Reads other's field directly rather than through the getter, so no conversion runs and
          // either stored form is carried over.
          this.schemaVersion_ = other.schemaVersion_;
          this.bitField0_ |= 0x1;
          onChanged();
        } 
        if (other.hasDeviceId()) {
          this.deviceId_ = other.deviceId_;
          this.bitField0_ |= 0x2;
          onChanged();
        } 
        // Merges rather than replaces, so an account already in this builder keeps the fields that
        // other's account does not set.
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
        // Unknown fields from other are added to this builder's own.
        mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      /**
       * Same rules as the message's isInitialized, recomputed on every call because the builder's
       * state can change between calls.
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

      /**
       * Reads tags until tag 0 or until parseUnknownField says to stop, filling fields as it goes.
       * A repeated string field keeps the last value; a repeated sub-message tag merges into the
       * same nested builder each time. onChanged runs in finally, so a builder left part-filled by
       * a failed parse still signals its changes.
       */
      @SneakyThrows
      public Builder mergeFrom_2(k input, x extensionRegistry) {
        // A null registry is rejected before any input is read.
        if (extensionRegistry == null)
          throw new NullPointerException(); 
        try {
          boolean done = false;
          while (!done) {
            // Each tag combines field number and wire type as (number << 3) | type. Field 1 with
            // type 2 gives 10, field 3 gives 26, and field 8 gives 66.
            int tag = input.K();
            switch (tag) {
              // Tag 0 stops the loop without reading further.
              case 0:
                done = true;
                break;
              case 10:
                // The value read by input.r() is stored as returned, with no conversion to String
                // here.
                this.schemaVersion_ = input.r();
                this.bitField0_ |= 0x1;
                break;
              case 18:
                this.deviceId_ = input.r();
                this.bitField0_ |= 0x2;
                break;
              case 26:
                // Parses into the nested builder from getAccountFieldBuilder().e(). After an
                // account has been parsed, this builder is in field-builder mode for it.
                input.B(getAccountFieldBuilder().e(), extensionRegistry);
                this.bitField0_ |= 0x4;
                break;
              case 34:
                this.senderAppName_ = input.r();
                this.bitField0_ |= 0x8;
                break;
              case 42:
                this.type_ = input.r();
                this.bitField0_ |= 0x10;
                break;
              case 50:
                this.subType_ = input.r();
                this.bitField0_ |= 0x20;
                break;
              case 58:
                // Same nested parse for field 7. A second Event in the input is merged into the
                // first rather than replacing it.
                input.B(getEventFieldBuilder().e(), extensionRegistry);
                this.bitField0_ |= 0x40;
                break;
              case 66:
                // Field 8 parses into the Payload field builder in the same way.
                input.B(getPayloadFieldBuilder().e(), extensionRegistry);
                this.bitField0_ |= 0x80;
                break;
              default:
                // Any tag not listed above, including a known field number arriving with a
                // different wire type, goes to parseUnknownField. A false result ends the loop
                // just as tag 0 does.
                if (!super.parseUnknownField(input, extensionRegistry, tag))
                  done = true; 
                break;
            } 
          } 
        } catch (Exception e) {
          // the reader declares no checked exceptions, so protocol errors are picked out by type
          if (e instanceof l0)
            throw ((l0)e).o(); 
          // Anything else is rethrown unchanged. @SneakyThrows lets a checked exception leave even
          // though the method declares none.
          throw e;
        } finally {
          // Runs on success and on failure alike.
          onChanged();
        } 
        return this;
      }

      /**
       * Same parse under the c1.a return type. mergeFrom below gives it the f1.a type.
       */
      public c1.a mergeFrom_13(k input, x extensionRegistry) {
        return mergeFrom_2(input, extensionRegistry);
      }

      public f1.a mergeFrom(k input, x extensionRegistry) {
        return mergeFrom_2(input, extensionRegistry);
      }

      /**
       * A final override that returns Builder, so chained calls keep the concrete type.
       */
      public final Builder setUnknownFields(o2 unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      /**
       * Called at the end of mergeFrom(DeviceDetails) to fold in the other message's unknown
       * fields.
       */
      public final Builder mergeUnknownFields(o2 unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

      public c1.a mergeUnknownFields_2(o2 unknownFields) {
        return mergeUnknownFields(unknownFields);
      }
    }

    /**
     * Returns the single shared empty message, which getters of other messages substitute for a
     * missing DeviceDetails.
     */
    public static DeviceDetails getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Built with the no-argument constructor: no bits set, default strings, null sub-messages.
     * toBuilder and mergeFrom compare against this object by reference.
     */
    private static final DeviceDetails DEFAULT_INSTANCE = new DeviceDetails();

    /**
     * Returns the same object as the PARSER field.
     */
    public static t1<DeviceDetails> parser() {
      return PARSER;
    }

    public t1<DeviceDetails> getParserForType() {
      return PARSER;
    }

    public DeviceDetails getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    public f1 getDefaultInstanceForType_2() {
      return getDefaultInstanceForType();
    }

    /**
     * Parses into a new builder and returns buildPartial(), so this method does not check required
     * fields. On failure, the partly filled message is attached to the thrown exception through
     * l(...). An m2 is first converted with a(), an IOException is wrapped in a new l0, and other
     * exceptions pass through unchanged.
     */
    @Deprecated
    public static final t1<DeviceDetails> PARSER = new d.b.c.c_2<DeviceDetails>() {
        @SneakyThrows
        public DeviceDetailsOuterClass.DeviceDetails parsePartialFrom(k input, x extensionRegistry) {
          DeviceDetailsOuterClass.DeviceDetails.Builder builder = DeviceDetailsOuterClass.DeviceDetails.newBuilder();
          try {
            builder.mergeFrom_2(input, extensionRegistry);
          } catch (m2 e) {
            // The m2 case is caught first, so it is converted through a() before the general
            // handler below could see it.
            throw e.a().l(builder.buildPartial());
          } catch (Exception e) {
            if (e instanceof l0)
              throw ((l0)e).l(builder.buildPartial()); 
            if (e instanceof IOException)
              throw (new l0((IOException)e)).l(builder.buildPartial()); 
            throw e;
          } 
          // Returned even when required fields are missing, so a caller that needs them must check
          // isInitialized.
          return builder.buildPartial();
        }
      };

    /**
     * Used by buildPartial. It sets the string fields to their defaults so that buildPartial0 only
     * has to copy the flagged ones; the sub-message fields stay null.
     */
    private DeviceDetails(i0.b_2<?> builder) {
      super(builder);
      this.schemaVersion_ = "";
      this.deviceId_ = "";
      this.senderAppName_ = "";
      this.type_ = "";
      this.subType_ = "";
    }

    /**
     * Used for DEFAULT_INSTANCE and by newInstance.
     */
    private DeviceDetails() {
      this.schemaVersion_ = "";
      this.deviceId_ = "";
      this.senderAppName_ = "";
      this.type_ = "";
      this.subType_ = "";
    }

    /**
     * Nested message with five string fields and two long fields, all seven checked by
     * isInitialized. Bits 0x1 through 0x40 follow field numbers 1 to 7.
     */
    public static final class Payload extends i0 implements PayloadOrBuilder {
      private static final long serialVersionUID = 0L;

      public static final q.b_2 getDescriptor() {
        return DeviceDetailsOuterClass.internal_static_DeviceDetails_Payload_descriptor;
      }

      protected i0.f_2 internalGetFieldAccessorTable() {
        return DeviceDetailsOuterClass.internal_static_DeviceDetails_Payload_fieldAccessorTable.d(DeviceDetails.Payload.class, Builder.class);
      }

      protected Object newInstance(i0.g_2 unused) {
        return new Payload();
      }

      private int bitField0_;

      /**
       * Field number 1 of Payload, separate from the DeviceDetails field of the same name.
       */
      public static final int SCHEMAVERSION_FIELD_NUMBER = 1;

      private volatile Object schemaVersion_ = "";

      public boolean hasSchemaVersion() {
        return ((this.bitField0_ & 0x1) != 0);
      }

      public String getSchemaVersion() {
        Object ref = this.schemaVersion_;
        if (ref instanceof String)
          return (String)ref; 
        d.b.c.j bs = (d.b.c.j)ref;
        String s = bs.G();
        if (bs.u())
          this.schemaVersion_ = s; 
        return s;
      }

      public d.b.c.j getSchemaVersionBytes() {
        Object ref = this.schemaVersion_;
        if (ref instanceof String) {
          d.b.c.j b = d.b.c.j.r((String)ref);
          this.schemaVersion_ = b;
          return b;
        } 
        return (d.b.c.j)ref;
      }

      public static final int DEVICEIMEI_FIELD_NUMBER = 2;

      /**
       * String field with bit 0x2. It is stored as text exactly as given; nothing here checks its
       * length or digits.
       */
      private volatile Object deviceIMEI_ = "";

      public boolean hasDeviceIMEI() {
        return ((this.bitField0_ & 0x2) != 0);
      }

      public String getDeviceIMEI() {
        Object ref = this.deviceIMEI_;
        if (ref instanceof String)
          return (String)ref; 
        d.b.c.j bs = (d.b.c.j)ref;
        String s = bs.G();
        if (bs.u())
          this.deviceIMEI_ = s; 
        return s;
      }

      public d.b.c.j getDeviceIMEIBytes() {
        Object ref = this.deviceIMEI_;
        if (ref instanceof String) {
          d.b.c.j b = d.b.c.j.r((String)ref);
          this.deviceIMEI_ = b;
          return b;
        } 
        return (d.b.c.j)ref;
      }

      public static final int DEVICESECUREID_FIELD_NUMBER = 3;

      /**
       * String field with bit 0x4, stored in the same dual String/d.b.c.j form.
       */
      private volatile Object deviceSecureID_ = "";

      public boolean hasDeviceSecureID() {
        return ((this.bitField0_ & 0x4) != 0);
      }

      public String getDeviceSecureID() {
        Object ref = this.deviceSecureID_;
        if (ref instanceof String)
          return (String)ref; 
        d.b.c.j bs = (d.b.c.j)ref;
        String s = bs.G();
        if (bs.u())
          this.deviceSecureID_ = s; 
        return s;
      }

      public d.b.c.j getDeviceSecureIDBytes() {
        Object ref = this.deviceSecureID_;
        if (ref instanceof String) {
          d.b.c.j b = d.b.c.j.r((String)ref);
          this.deviceSecureID_ = b;
          return b;
        } 
        return (d.b.c.j)ref;
      }

      public static final int DEVICEMAKE_FIELD_NUMBER = 4;

      /**
       * Field 4, bit 0x8.
       */
      private volatile Object deviceMake_ = "";

      public boolean hasDeviceMake() {
        return ((this.bitField0_ & 0x8) != 0);
      }

      public String getDeviceMake() {
        Object ref = this.deviceMake_;
        if (ref instanceof String)
          return (String)ref; 
        d.b.c.j bs = (d.b.c.j)ref;
        String s = bs.G();
        if (bs.u())
          this.deviceMake_ = s; 
        return s;
      }

      public d.b.c.j getDeviceMakeBytes() {
        Object ref = this.deviceMake_;
        if (ref instanceof String) {
          d.b.c.j b = d.b.c.j.r((String)ref);
          this.deviceMake_ = b;
          return b;
        } 
        return (d.b.c.j)ref;
      }

      public static final int DEVICEMODEL_FIELD_NUMBER = 5;

      /**
       * Field 5, bit 0x10.
       */
      private volatile Object deviceModel_ = "";

      public boolean hasDeviceModel() {
        return ((this.bitField0_ & 0x10) != 0);
      }

      public String getDeviceModel() {
        Object ref = this.deviceModel_;
        if (ref instanceof String)
          return (String)ref; 
        d.b.c.j bs = (d.b.c.j)ref;
        String s = bs.G();
        if (bs.u())
          this.deviceModel_ = s; 
        return s;
      }

      public d.b.c.j getDeviceModelBytes() {
        Object ref = this.deviceModel_;
        if (ref instanceof String) {
          d.b.c.j b = d.b.c.j.r((String)ref);
          this.deviceModel_ = b;
          return b;
        } 
        return (d.b.c.j)ref;
      }

      public static final int TOTALSTORAGE_FIELD_NUMBER = 6;

      /**
       * Zero when absent. hasTotalStorage (bit 0x20) is the only way to tell an unset value from a
       * stored zero.
       */
      private long totalStorage_ = 0L;

      public boolean hasTotalStorage() {
        return ((this.bitField0_ & 0x20) != 0);
      }

      public long getTotalStorage() {
        return this.totalStorage_;
      }

      public static final int TOTALRAM_FIELD_NUMBER = 7;

      /**
       * Field 7, bit 0x40. Like totalStorage_, it reads 0 when unset.
       */
      private long totalRAM_ = 0L;

      public boolean hasTotalRAM() {
        return ((this.bitField0_ & 0x40) != 0);
      }

      public long getTotalRAM() {
        return this.totalRAM_;
      }

      private byte memoizedIsInitialized = -1;

      /**
       * All seven fields must be present, and there are no nested messages to check. For example,
       * a Payload with everything but totalRAM caches 0 and stays false.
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
        if (!hasDeviceIMEI()) {
          this.memoizedIsInitialized = 0;
          return false;
        } 
        if (!hasDeviceSecureID()) {
          this.memoizedIsInitialized = 0;
          return false;
        } 
        if (!hasDeviceMake()) {
          this.memoizedIsInitialized = 0;
          return false;
        } 
        if (!hasDeviceModel()) {
          this.memoizedIsInitialized = 0;
          return false;
        } 
        if (!hasTotalStorage()) {
          this.memoizedIsInitialized = 0;
          return false;
        } 
        if (!hasTotalRAM()) {
          this.memoizedIsInitialized = 0;
          return false;
        } 
        this.memoizedIsInitialized = 1;
        return true;
      }

      public void writeTo(m output) throws IOException {
        if ((this.bitField0_ & 0x1) != 0)
          i0.writeString(output, 1, this.schemaVersion_); 
        if ((this.bitField0_ & 0x2) != 0)
          i0.writeString(output, 2, this.deviceIMEI_); 
        if ((this.bitField0_ & 0x4) != 0)
          i0.writeString(output, 3, this.deviceSecureID_); 
        if ((this.bitField0_ & 0x8) != 0)
          i0.writeString(output, 4, this.deviceMake_); 
        if ((this.bitField0_ & 0x10) != 0)
          i0.writeString(output, 5, this.deviceModel_); 
        // The longs are written with output.H0 under field numbers 6 and 7, and sized with m.z
        // below. Both steps include them only when their bits are set, so an unset value is not
        // written as 0.
        if ((this.bitField0_ & 0x20) != 0)
          output.H0(6, this.totalStorage_); 
        if ((this.bitField0_ & 0x40) != 0)
          output.H0(7, this.totalRAM_); 
        getUnknownFields().writeTo(output);
      }

      public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1)
          return size; 
        size = 0;
        if ((this.bitField0_ & 0x1) != 0)
          size += i0.computeStringSize(1, this.schemaVersion_); 
        if ((this.bitField0_ & 0x2) != 0)
          size += i0.computeStringSize(2, this.deviceIMEI_); 
        if ((this.bitField0_ & 0x4) != 0)
          size += i0.computeStringSize(3, this.deviceSecureID_); 
        if ((this.bitField0_ & 0x8) != 0)
          size += i0.computeStringSize(4, this.deviceMake_); 
        if ((this.bitField0_ & 0x10) != 0)
          size += i0.computeStringSize(5, this.deviceModel_); 
        // Sized with m.z using the same field number as the H0 write above, keeping size and
        // output in step.
        if ((this.bitField0_ & 0x20) != 0)
          size += m.z(6, this.totalStorage_); 
        if ((this.bitField0_ & 0x40) != 0)
          size += m.z(7, this.totalRAM_); 
        size += getUnknownFields().getSerializedSize();
        this.memoizedSize = size;
        return size;
      }

      public boolean equals(Object obj) {
        if (obj == this)
          return true; 
        if (!(obj instanceof Payload))
          return super.equals(obj); 
        Payload other = (Payload)obj;
        if (hasSchemaVersion() != other.hasSchemaVersion())
          return false; 
        if (hasSchemaVersion()) {
          if (!getSchemaVersion().equals(other.getSchemaVersion()))
            return false; 
        } 
        if (hasDeviceIMEI() != other.hasDeviceIMEI())
          return false; 
        if (hasDeviceIMEI()) {
          if (!getDeviceIMEI().equals(other.getDeviceIMEI()))
            return false; 
        } 
        if (hasDeviceSecureID() != other.hasDeviceSecureID())
          return false; 
        if (hasDeviceSecureID()) {
          if (!getDeviceSecureID().equals(other.getDeviceSecureID()))
            return false; 
        } 
        if (hasDeviceMake() != other.hasDeviceMake())
          return false; 
        if (hasDeviceMake()) {
          if (!getDeviceMake().equals(other.getDeviceMake()))
            return false; 
        } 
        if (hasDeviceModel() != other.hasDeviceModel())
          return false; 
        if (hasDeviceModel()) {
          if (!getDeviceModel().equals(other.getDeviceModel()))
            return false; 
        } 
        if (hasTotalStorage() != other.hasTotalStorage())
          return false; 
        if (hasTotalStorage()) {
          // The longs are primitives, so they compare with != rather than equals.
          if (getTotalStorage() != other.getTotalStorage())
            return false; 
        } 
        if (hasTotalRAM() != other.hasTotalRAM())
          return false; 
        if (hasTotalRAM()) {
          if (getTotalRAM() != other.getTotalRAM())
            return false; 
        } 
        if (!getUnknownFields().equals(other.getUnknownFields()))
          return false; 
        return true;
      }

      public int hashCode() {
        int hash = this.memoizedHashCode;
        if (hash != 0)
          return hash; 
        hash = 779;
        hash += getDescriptor().hashCode();
        if (hasSchemaVersion()) {
          hash = hash * 37 + 1;
          hash = hash * 53 + getSchemaVersion().hashCode();
        } 
        if (hasDeviceIMEI()) {
          hash = hash * 37 + 2;
          hash = hash * 53 + getDeviceIMEI().hashCode();
        } 
        if (hasDeviceSecureID()) {
          hash = hash * 37 + 3;
          hash = hash * 53 + getDeviceSecureID().hashCode();
        } 
        if (hasDeviceMake()) {
          hash = hash * 37 + 4;
          hash = hash * 53 + getDeviceMake().hashCode();
        } 
        if (hasDeviceModel()) {
          hash = hash * 37 + 5;
          hash = hash * 53 + getDeviceModel().hashCode();
        } 
        if (hasTotalStorage()) {
          hash = hash * 37 + 6;
          // The long goes through k0.h to get the int that is mixed into the hash.
          hash = hash * 53 + k0.h(getTotalStorage());
        } 
        if (hasTotalRAM()) {
          hash = hash * 37 + 7;
          hash = hash * 53 + k0.h(getTotalRAM());
        } 
        hash = hash * 29 + getUnknownFields().hashCode();
        this.memoizedHashCode = hash;
        return hash;
      }

      /**
       * Same set of parse entry points as DeviceDetails, all backed by Payload's own PARSER.
       */
      public static Payload parseFrom(ByteBuffer data) {
        return PARSER.parseFrom(data);
      }

      public static Payload parseFrom(ByteBuffer data, x extensionRegistry) {
        return PARSER.parseFrom(data, extensionRegistry);
      }

      public static Payload parseFrom(d.b.c.j data) {
        return PARSER.parseFrom(data);
      }

      public static Payload parseFrom(d.b.c.j data, x extensionRegistry) {
        return PARSER.parseFrom(data, extensionRegistry);
      }

      public static Payload parseFrom(byte[] data) {
        return PARSER.parseFrom(data);
      }

      public static Payload parseFrom(byte[] data, x extensionRegistry) {
        return PARSER.parseFrom(data, extensionRegistry);
      }

      public static Payload parseFrom(InputStream input) throws IOException {
        return i0.parseWithIOException(PARSER, input);
      }

      public static Payload parseFrom(InputStream input, x extensionRegistry) throws IOException {
        return i0.parseWithIOException(PARSER, input, extensionRegistry);
      }

      public static Payload parseDelimitedFrom(InputStream input) throws IOException {
        return i0.parseDelimitedWithIOException(PARSER, input);
      }

      public static Payload parseDelimitedFrom(InputStream input, x extensionRegistry) throws IOException {
        return i0.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }

      public static Payload parseFrom(k input) throws IOException {
        return i0.parseWithIOException(PARSER, input);
      }

      public static Payload parseFrom(k input, x extensionRegistry) throws IOException {
        return i0.parseWithIOException(PARSER, input, extensionRegistry);
      }

      public Builder newBuilderForType() {
        return newBuilder();
      }

      public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
      }

      public static Builder newBuilder(Payload prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      /**
       * The default instance gets a new builder without merging; any other Payload is copied in.
       */
      public Builder toBuilder() {
        return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder()).mergeFrom(this);
      }

      protected Builder newBuilderForType(i0.c_2 parent) {
        Builder builder = new Builder(parent);
        return builder;
      }

      /**
       * Builder with no nested messages, so it needs no field builders, and its constructors do
       * not call maybeForceBuilderInitialization.
       */
      public static final class Builder extends i0.b_2<Builder> implements DeviceDetails.PayloadOrBuilder {
        private int bitField0_;

        private Object schemaVersion_ = "";

        public boolean hasSchemaVersion() {
          return ((this.bitField0_ & 0x1) != 0);
        }

        public String getSchemaVersion() {
          Object ref = this.schemaVersion_;
          if (!(ref instanceof String)) {
            d.b.c.j bs = (d.b.c.j)ref;
            String s = bs.G();
            if (bs.u())
              this.schemaVersion_ = s; 
            return s;
          } 
          return (String)ref;
        }

        public d.b.c.j getSchemaVersionBytes() {
          Object ref = this.schemaVersion_;
          if (ref instanceof String) {
            d.b.c.j b = d.b.c.j.r((String)ref);
            this.schemaVersion_ = b;
            return b;
          } 
          return (d.b.c.j)ref;
        }

        /**
         * Rejects null, then sets bit 0x1.
         */
        public Builder setSchemaVersion(String value) {
          if (value == null)
            throw new NullPointerException(); 
          this.schemaVersion_ = value;
          this.bitField0_ |= 0x1;
          onChanged();
          return this;
        }

        /**
         * Mask 0xFFFFFFFE clears only bit 0x1.
         */
        public Builder clearSchemaVersion() {
          this.schemaVersion_ = DeviceDetails.Payload.getDefaultInstance().getSchemaVersion();
          this.bitField0_ &= 0xFFFFFFFE;
          onChanged();
          return this;
        }

        public Builder setSchemaVersionBytes(d.b.c.j value) {
          if (value == null)
            throw new NullPointerException(); 
          this.schemaVersion_ = value;
          this.bitField0_ |= 0x1;
          onChanged();
          return this;
        }

        private Object deviceIMEI_ = "";

        public boolean hasDeviceIMEI() {
          return ((this.bitField0_ & 0x2) != 0);
        }

        public String getDeviceIMEI() {
          Object ref = this.deviceIMEI_;
          if (!(ref instanceof String)) {
            d.b.c.j bs = (d.b.c.j)ref;
            String s = bs.G();
            if (bs.u())
              this.deviceIMEI_ = s; 
            return s;
          } 
          return (String)ref;
        }

        public d.b.c.j getDeviceIMEIBytes() {
          Object ref = this.deviceIMEI_;
          if (ref instanceof String) {
            d.b.c.j b = d.b.c.j.r((String)ref);
            this.deviceIMEI_ = b;
            return b;
          } 
          return (d.b.c.j)ref;
        }

        /**
         * Stores the String as it is, with no format check, and sets bit 0x2.
         */
        public Builder setDeviceIMEI(String value) {
          if (value == null)
            throw new NullPointerException(); 
          this.deviceIMEI_ = value;
          this.bitField0_ |= 0x2;
          onChanged();
          return this;
        }

        public Builder clearDeviceIMEI() {
          this.deviceIMEI_ = DeviceDetails.Payload.getDefaultInstance().getDeviceIMEI();
          this.bitField0_ &= 0xFFFFFFFD;
          onChanged();
          return this;
        }

        public Builder setDeviceIMEIBytes(d.b.c.j value) {
          if (value == null)
            throw new NullPointerException(); 
          this.deviceIMEI_ = value;
          this.bitField0_ |= 0x2;
          onChanged();
          return this;
        }

        private Object deviceSecureID_ = "";

        public boolean hasDeviceSecureID() {
          return ((this.bitField0_ & 0x4) != 0);
        }

        public String getDeviceSecureID() {
          Object ref = this.deviceSecureID_;
          if (!(ref instanceof String)) {
            d.b.c.j bs = (d.b.c.j)ref;
            String s = bs.G();
            if (bs.u())
              this.deviceSecureID_ = s; 
            return s;
          } 
          return (String)ref;
        }

        public d.b.c.j getDeviceSecureIDBytes() {
          Object ref = this.deviceSecureID_;
          if (ref instanceof String) {
            d.b.c.j b = d.b.c.j.r((String)ref);
            this.deviceSecureID_ = b;
            return b;
          } 
          return (d.b.c.j)ref;
        }

        /**
         * Sets bit 0x4 after the null check.
         */
        public Builder setDeviceSecureID(String value) {
          if (value == null)
            throw new NullPointerException(); 
          this.deviceSecureID_ = value;
          this.bitField0_ |= 0x4;
          onChanged();
          return this;
        }

        public Builder clearDeviceSecureID() {
          this.deviceSecureID_ = DeviceDetails.Payload.getDefaultInstance().getDeviceSecureID();
          this.bitField0_ &= 0xFFFFFFFB;
          onChanged();
          return this;
        }

        public Builder setDeviceSecureIDBytes(d.b.c.j value) {
          if (value == null)
            throw new NullPointerException(); 
          this.deviceSecureID_ = value;
          this.bitField0_ |= 0x4;
          onChanged();
          return this;
        }

        private Object deviceMake_ = "";

        public boolean hasDeviceMake() {
          return ((this.bitField0_ & 0x8) != 0);
        }

        public String getDeviceMake() {
          Object ref = this.deviceMake_;
          if (!(ref instanceof String)) {
            d.b.c.j bs = (d.b.c.j)ref;
            String s = bs.G();
            if (bs.u())
              this.deviceMake_ = s; 
            return s;
          } 
          return (String)ref;
        }

        public d.b.c.j getDeviceMakeBytes() {
          Object ref = this.deviceMake_;
          if (ref instanceof String) {
            d.b.c.j b = d.b.c.j.r((String)ref);
            this.deviceMake_ = b;
            return b;
          } 
          return (d.b.c.j)ref;
        }

        /**
         * Sets bit 0x8.
         */
        public Builder setDeviceMake(String value) {
          if (value == null)
            throw new NullPointerException(); 
          this.deviceMake_ = value;
          this.bitField0_ |= 0x8;
          onChanged();
          return this;
        }

        public Builder clearDeviceMake() {
          this.deviceMake_ = DeviceDetails.Payload.getDefaultInstance().getDeviceMake();
          this.bitField0_ &= 0xFFFFFFF7;
          onChanged();
          return this;
        }

        public Builder setDeviceMakeBytes(d.b.c.j value) {
          if (value == null)
            throw new NullPointerException(); 
          this.deviceMake_ = value;
          this.bitField0_ |= 0x8;
          onChanged();
          return this;
        }

        private Object deviceModel_ = "";

        public boolean hasDeviceModel() {
          return ((this.bitField0_ & 0x10) != 0);
        }

        public String getDeviceModel() {
          Object ref = this.deviceModel_;
          if (!(ref instanceof String)) {
            d.b.c.j bs = (d.b.c.j)ref;
            String s = bs.G();
            if (bs.u())
              this.deviceModel_ = s; 
            return s;
          } 
          return (String)ref;
        }

        public d.b.c.j getDeviceModelBytes() {
          Object ref = this.deviceModel_;
          if (ref instanceof String) {
            d.b.c.j b = d.b.c.j.r((String)ref);
            this.deviceModel_ = b;
            return b;
          } 
          return (d.b.c.j)ref;
        }

        /**
         * Sets bit 0x10.
         */
        public Builder setDeviceModel(String value) {
          if (value == null)
            throw new NullPointerException(); 
          this.deviceModel_ = value;
          this.bitField0_ |= 0x10;
          onChanged();
          return this;
        }

        public Builder clearDeviceModel() {
          this.deviceModel_ = DeviceDetails.Payload.getDefaultInstance().getDeviceModel();
          this.bitField0_ &= 0xFFFFFFEF;
          onChanged();
          return this;
        }

        public Builder setDeviceModelBytes(d.b.c.j value) {
          if (value == null)
            throw new NullPointerException(); 
          this.deviceModel_ = value;
          this.bitField0_ |= 0x10;
          onChanged();
          return this;
        }

        /**
         * Unlike the message field it has no initializer, but a Java long field starts at 0
         * anyway.
         */
        private long totalStorage_;

        public boolean hasTotalStorage() {
          return ((this.bitField0_ & 0x20) != 0);
        }

        public long getTotalStorage() {
          return this.totalStorage_;
        }

        /**
         * Accepts any long, including negatives and zero, and marks bit 0x20. A stored 0 is still
         * reported by hasTotalStorage.
         */
        public Builder setTotalStorage(long value) {
          this.totalStorage_ = value;
          this.bitField0_ |= 0x20;
          onChanged();
          return this;
        }

        /**
         * Clears bit 0x20 with ~0x20 and resets the value to 0. Both steps are needed for this
         * field to match a new builder.
         */
        public Builder clearTotalStorage() {
          this.bitField0_ &= 0xFFFFFFDF;
          this.totalStorage_ = 0L;
          onChanged();
          return this;
        }

        private long totalRAM_;

        public boolean hasTotalRAM() {
          return ((this.bitField0_ & 0x40) != 0);
        }

        public long getTotalRAM() {
          return this.totalRAM_;
        }

        /**
         * Sets bit 0x40. No upper or lower bound is enforced.
         */
        public Builder setTotalRAM(long value) {
          this.totalRAM_ = value;
          this.bitField0_ |= 0x40;
          onChanged();
          return this;
        }

        /**
         * Mask 0xFFFFFFBF is ~0x40.
         */
        public Builder clearTotalRAM() {
          this.bitField0_ &= 0xFFFFFFBF;
          this.totalRAM_ = 0L;
          onChanged();
          return this;
        }

        public static final q.b_2 getDescriptor() {
          return DeviceDetailsOuterClass.internal_static_DeviceDetails_Payload_descriptor;
        }

        protected i0.f_2 internalGetFieldAccessorTable() {
          return DeviceDetailsOuterClass.internal_static_DeviceDetails_Payload_fieldAccessorTable.d(DeviceDetails.Payload.class, Builder.class);
        }

        private Builder() {}

        private Builder(i0.c_2 parent) {
          super(parent);
        }

        /**
         * Resets all seven fields and the bits. There are no field builders to discard.
         */
        public Builder clear() {
          super.clear();
          this.bitField0_ = 0;
          this.schemaVersion_ = "";
          this.deviceIMEI_ = "";
          this.deviceSecureID_ = "";
          this.deviceMake_ = "";
          this.deviceModel_ = "";
          this.totalStorage_ = 0L;
          this.totalRAM_ = 0L;
          return this;
        }

        public c1.a clear_2() {
          return clear();
        }

        public f1.a clear_3() {
          return clear();
        }

        public q.b_2 getDescriptorForType() {
          return DeviceDetailsOuterClass.internal_static_DeviceDetails_Payload_descriptor;
        }

        public DeviceDetails.Payload getDefaultInstanceForType() {
          return DeviceDetails.Payload.getDefaultInstance();
        }

        public f1 getDefaultInstanceForType_2() {
          return getDefaultInstanceForType();
        }

        /**
         * Throws if any of the seven fields is missing, after the partial message has been
         * created.
         */
        public DeviceDetails.Payload build() {
          DeviceDetails.Payload result = buildPartial();
          if (!result.isInitialized())
            throw d.b.c.a.a_2.newUninitializedMessageException(result); 
          return result;
        }

        /**
         * Skips the copy when no bit is set, leaving the constructor defaults and zero longs.
         */
        public DeviceDetails.Payload buildPartial() {
          Payload result = new Payload(this);
          if (this.bitField0_ != 0)
            buildPartial0(result); 
          onBuilt();
          return result;
        }

        /**
         * Copies flagged fields, long values included, and ORs their bits into the result. For
         * example, builder bits 0x20 | 0x40 copy only the two longs and give the result bitField0_
         * 0x60.
         */
        private void buildPartial0(DeviceDetails.Payload result) {
          int from_bitField0_ = this.bitField0_;
          int to_bitField0_ = 0;
          if ((from_bitField0_ & 0x1) != 0) {
            result.schemaVersion_ = this.schemaVersion_;
            to_bitField0_ |= 0x1;
          } 
          if ((from_bitField0_ & 0x2) != 0) {
            result.deviceIMEI_ = this.deviceIMEI_;
            to_bitField0_ |= 0x2;
          } 
          if ((from_bitField0_ & 0x4) != 0) {
            result.deviceSecureID_ = this.deviceSecureID_;
            to_bitField0_ |= 0x4;
          } 
          if ((from_bitField0_ & 0x8) != 0) {
            result.deviceMake_ = this.deviceMake_;
            to_bitField0_ |= 0x8;
          } 
          if ((from_bitField0_ & 0x10) != 0) {
            result.deviceModel_ = this.deviceModel_;
            to_bitField0_ |= 0x10;
          } 
          if ((from_bitField0_ & 0x20) != 0) {
            result.totalStorage_ = this.totalStorage_;
            to_bitField0_ |= 0x20;
          } 
          if ((from_bitField0_ & 0x40) != 0) {
            result.totalRAM_ = this.totalRAM_;
            to_bitField0_ |= 0x40;
          } 
          result.bitField0_ |= to_bitField0_;
        }

        public Builder mergeFrom(c1 other) {
          if (other instanceof Payload)
            return mergeFrom((Payload)other); 
          super.mergeFrom(other);
          return this;
        }

        /**
         * Strings that are present in other are assigned directly. The early return compares
         * references.
         */
        public Builder mergeFrom(DeviceDetails.Payload other) {
          if (other == DeviceDetails.Payload.getDefaultInstance())
            return this; 
          if (other.hasSchemaVersion()) {
            this.schemaVersion_ = other.schemaVersion_;
            this.bitField0_ |= 0x1;
            onChanged();
          } 
          if (other.hasDeviceIMEI()) {
            this.deviceIMEI_ = other.deviceIMEI_;
            this.bitField0_ |= 0x2;
            onChanged();
          } 
          if (other.hasDeviceSecureID()) {
            this.deviceSecureID_ = other.deviceSecureID_;
            this.bitField0_ |= 0x4;
            onChanged();
          } 
          if (other.hasDeviceMake()) {
            this.deviceMake_ = other.deviceMake_;
            this.bitField0_ |= 0x8;
            onChanged();
          } 
          if (other.hasDeviceModel()) {
            this.deviceModel_ = other.deviceModel_;
            this.bitField0_ |= 0x10;
            onChanged();
          } 
          // The longs are copied through the public setters, which set the bit and call onChanged,
          // unlike the strings above, which are assigned directly.
          if (other.hasTotalStorage())
            setTotalStorage(other.getTotalStorage()); 
          if (other.hasTotalRAM())
            setTotalRAM(other.getTotalRAM()); 
          mergeUnknownFields(other.getUnknownFields());
          onChanged();
          return this;
        }

        /**
         * Recomputed on every call, with the same seven presence checks as the message.
         */
        public final boolean isInitialized() {
          if (!hasSchemaVersion())
            return false; 
          if (!hasDeviceIMEI())
            return false; 
          if (!hasDeviceSecureID())
            return false; 
          if (!hasDeviceMake())
            return false; 
          if (!hasDeviceModel())
            return false; 
          if (!hasTotalStorage())
            return false; 
          if (!hasTotalRAM())
            return false; 
          return true;
        }

        /**
         * Same loop shape as the DeviceDetails parse, with five string tags and two varint tags.
         */
        @SneakyThrows
        public Builder mergeFrom_2(k input, x extensionRegistry) {
          if (extensionRegistry == null)
            throw new NullPointerException(); 
          try {
            boolean done = false;
            while (!done) {
              // Tags 48 and 56 are fields 6 and 7 with wire type 0, that is (6 << 3) | 0 and (7 <<
              // 3) | 0, read with input.z(). A field 6 or 7 arriving with another wire type lands
              // in the default branch.
              int tag = input.K();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 10:
                  this.schemaVersion_ = input.r();
                  this.bitField0_ |= 0x1;
                  break;
                case 18:
                  this.deviceIMEI_ = input.r();
                  this.bitField0_ |= 0x2;
                  break;
                case 26:
                  this.deviceSecureID_ = input.r();
                  this.bitField0_ |= 0x4;
                  break;
                case 34:
                  this.deviceMake_ = input.r();
                  this.bitField0_ |= 0x8;
                  break;
                case 42:
                  this.deviceModel_ = input.r();
                  this.bitField0_ |= 0x10;
                  break;
                case 48:
                  // A repeated field 6 in the input keeps the last value read.
                  this.totalStorage_ = input.z();
                  this.bitField0_ |= 0x20;
                  break;
                case 56:
                  this.totalRAM_ = input.z();
                  this.bitField0_ |= 0x40;
                  break;
                default:
                  if (!super.parseUnknownField(input, extensionRegistry, tag))
                    done = true; 
                  break;
              } 
            } 
          } catch (Exception e) {
            // the reader declares no checked exceptions, so protocol errors are picked out by type
            if (e instanceof l0)
              throw ((l0)e).o(); 
            throw e;
          } finally {
            // Runs whether the loop finished or threw.
            onChanged();
          } 
          return this;
        }

        public c1.a mergeFrom_13(k input, x extensionRegistry) {
          return mergeFrom_2(input, extensionRegistry);
        }

        public f1.a mergeFrom(k input, x extensionRegistry) {
          return mergeFrom_2(input, extensionRegistry);
        }

        public final Builder setUnknownFields(o2 unknownFields) {
          return super.setUnknownFields(unknownFields);
        }

        public final Builder mergeUnknownFields(o2 unknownFields) {
          return super.mergeUnknownFields(unknownFields);
        }

        public c1.a mergeUnknownFields_2(o2 unknownFields) {
          return mergeUnknownFields(unknownFields);
        }
      }

      public static DeviceDetails.Payload getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      /**
       * No bits set, default strings and zero longs. DeviceDetails.getPayload returns this when no
       * payload is stored.
       */
      private static final DeviceDetails.Payload DEFAULT_INSTANCE = new DeviceDetails.Payload();

      public static t1<DeviceDetails.Payload> parser() {
        return PARSER;
      }

      public t1<DeviceDetails.Payload> getParserForType() {
        return PARSER;
      }

      public DeviceDetails.Payload getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
      }

      public f1 getDefaultInstanceForType_2() {
        return getDefaultInstanceForType();
      }

      /**
       * Same parse and exception handling as the DeviceDetails PARSER, applied to Payload.
       */
      @Deprecated
      public static final t1<Payload> PARSER = new d.b.c.c_2<Payload>() {
          @SneakyThrows
          public DeviceDetailsOuterClass.DeviceDetails.Payload parsePartialFrom(k input, x extensionRegistry) {
            DeviceDetailsOuterClass.DeviceDetails.Payload.Builder builder = DeviceDetailsOuterClass.DeviceDetails.Payload.newBuilder();
            try {
              builder.mergeFrom_2(input, extensionRegistry);
            } catch (m2 e) {
              throw e.a().l(builder.buildPartial());
            } catch (Exception e) {
              if (e instanceof l0)
                throw ((l0)e).l(builder.buildPartial()); 
              if (e instanceof IOException)
                throw (new l0((IOException)e)).l(builder.buildPartial()); 
              throw e;
            } 
            // Returned without checking the seven fields.
            return builder.buildPartial();
          }
        };

      /**
       * Sets the five string fields to their defaults. The longs are left at 0 by Java, and
       * buildPartial0 overwrites any flagged ones.
       */
      private Payload(i0.b_2<?> builder) {
        super(builder);
        this.schemaVersion_ = "";
        this.deviceIMEI_ = "";
        this.deviceSecureID_ = "";
        this.deviceMake_ = "";
        this.deviceModel_ = "";
      }

      private Payload() {
        this.schemaVersion_ = "";
        this.deviceIMEI_ = "";
        this.deviceSecureID_ = "";
        this.deviceMake_ = "";
        this.deviceModel_ = "";
      }
    }

    /**
     * Read-only view shared by Payload and Payload.Builder. The long fields have only has and get
     * methods, with no bytes form.
     */
    public static interface PayloadOrBuilder extends i1 {
      boolean hasSchemaVersion();

      String getSchemaVersion();

      d.b.c.j getSchemaVersionBytes();

      boolean hasDeviceIMEI();

      String getDeviceIMEI();

      d.b.c.j getDeviceIMEIBytes();

      boolean hasDeviceSecureID();

      String getDeviceSecureID();

      d.b.c.j getDeviceSecureIDBytes();

      boolean hasDeviceMake();

      String getDeviceMake();

      d.b.c.j getDeviceMakeBytes();

      boolean hasDeviceModel();

      String getDeviceModel();

      d.b.c.j getDeviceModelBytes();

      /**
       * True only when bit 0x20 is set, which is the only way to tell an unset getTotalStorage()
       * from a stored 0.
       */
      boolean hasTotalStorage();

      long getTotalStorage();

      boolean hasTotalRAM();

      long getTotalRAM();

      List<String> findInitializationErrors();

      Map<q.g_2, Object> getAllFields();

      c1 getDefaultInstanceForType();

      f1 getDefaultInstanceForType_2();

      q.b_2 getDescriptorForType();

      Object getField(q.g_2 field);

      String getInitializationErrorString();

      q.g_2 getOneofFieldDescriptor(q.l oneof);

      Object getRepeatedField(q.g_2 field, int index);

      int getRepeatedFieldCount(q.g_2 field);

      o2 getUnknownFields();

      boolean hasField(q.g_2 field);

      boolean hasOneof(q.l oneof);

      boolean isInitialized();
    }

    /**
     * Two string fields, timestamp (field 1) and name (field 2), both required by isInitialized.
     * The timestamp is kept as text, with no parsing or format check.
     */
    public static final class Event extends i0 implements EventOrBuilder {
      private static final long serialVersionUID = 0L;

      public static final q.b_2 getDescriptor() {
        return DeviceDetailsOuterClass.internal_static_DeviceDetails_Event_descriptor;
      }

      protected i0.f_2 internalGetFieldAccessorTable() {
        return DeviceDetailsOuterClass.internal_static_DeviceDetails_Event_fieldAccessorTable.d(DeviceDetails.Event.class, Builder.class);
      }

      protected Object newInstance(i0.g_2 unused) {
        return new Event();
      }

      private int bitField0_;

      public static final int TIMESTAMP_FIELD_NUMBER = 1;

      /**
       * Bit 0x1. It holds a String or a d.b.c.j, converted lazily by the getters.
       */
      private volatile Object timestamp_ = "";

      public boolean hasTimestamp() {
        return ((this.bitField0_ & 0x1) != 0);
      }

      /**
       * A String is returned as it is. A d.b.c.j is converted with G(), and the result is kept
       * only when u() returns true.
       */
      public String getTimestamp() {
        Object ref = this.timestamp_;
        if (ref instanceof String)
          return (String)ref; 
        d.b.c.j bs = (d.b.c.j)ref;
        String s = bs.G();
        if (bs.u())
          this.timestamp_ = s; 
        return s;
      }

      public d.b.c.j getTimestampBytes() {
        Object ref = this.timestamp_;
        if (ref instanceof String) {
          d.b.c.j b = d.b.c.j.r((String)ref);
          this.timestamp_ = b;
          return b;
        } 
        return (d.b.c.j)ref;
      }

      public static final int NAME_FIELD_NUMBER = 2;

      /**
       * Bit 0x2. Field number 2 here, while Account's name is field 1.
       */
      private volatile Object name_ = "";

      public boolean hasName() {
        return ((this.bitField0_ & 0x2) != 0);
      }

      public String getName() {
        Object ref = this.name_;
        if (ref instanceof String)
          return (String)ref; 
        d.b.c.j bs = (d.b.c.j)ref;
        String s = bs.G();
        if (bs.u())
          this.name_ = s; 
        return s;
      }

      public d.b.c.j getNameBytes() {
        Object ref = this.name_;
        if (ref instanceof String) {
          d.b.c.j b = d.b.c.j.r((String)ref);
          this.name_ = b;
          return b;
        } 
        return (d.b.c.j)ref;
      }

      private byte memoizedIsInitialized = -1;

      /**
       * Both fields must be present. The first answer is cached in memoizedIsInitialized.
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
       * Writes timestamp then name, each only if its bit is set, then the unknown fields.
       */
      public void writeTo(m output) throws IOException {
        if ((this.bitField0_ & 0x1) != 0)
          i0.writeString(output, 1, this.timestamp_); 
        if ((this.bitField0_ & 0x2) != 0)
          i0.writeString(output, 2, this.name_); 
        getUnknownFields().writeTo(output);
      }

      /**
       * Cached in memoizedSize in the same way as the other messages.
       */
      public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1)
          return size; 
        size = 0;
        if ((this.bitField0_ & 0x1) != 0)
          size += i0.computeStringSize(1, this.timestamp_); 
        if ((this.bitField0_ & 0x2) != 0)
          size += i0.computeStringSize(2, this.name_); 
        size += getUnknownFields().getSerializedSize();
        this.memoizedSize = size;
        return size;
      }

      /**
       * Compares presence and then text for each field, then the unknown fields.
       */
      public boolean equals(Object obj) {
        if (obj == this)
          return true; 
        if (!(obj instanceof Event))
          return super.equals(obj); 
        Event other = (Event)obj;
        if (hasTimestamp() != other.hasTimestamp())
          return false; 
        if (hasTimestamp()) {
          if (!getTimestamp().equals(other.getTimestamp()))
            return false; 
        } 
        if (hasName() != other.hasName())
          return false; 
        if (hasName()) {
          if (!getName().equals(other.getName()))
            return false; 
        } 
        if (!getUnknownFields().equals(other.getUnknownFields()))
          return false; 
        return true;
      }

      /**
       * Each present field is mixed in with its field number, 1 or 2, before its string hash.
       */
      public int hashCode() {
        int hash = this.memoizedHashCode;
        if (hash != 0)
          return hash; 
        hash = 779;
        hash += getDescriptor().hashCode();
        if (hasTimestamp()) {
          hash = hash * 37 + 1;
          hash = hash * 53 + getTimestamp().hashCode();
        } 
        if (hasName()) {
          hash = hash * 37 + 2;
          hash = hash * 53 + getName().hashCode();
        } 
        hash = hash * 29 + getUnknownFields().hashCode();
        this.memoizedHashCode = hash;
        return hash;
      }

      public static Event parseFrom(ByteBuffer data) {
        return PARSER.parseFrom(data);
      }

      public static Event parseFrom(ByteBuffer data, x extensionRegistry) {
        return PARSER.parseFrom(data, extensionRegistry);
      }

      public static Event parseFrom(d.b.c.j data) {
        return PARSER.parseFrom(data);
      }

      public static Event parseFrom(d.b.c.j data, x extensionRegistry) {
        return PARSER.parseFrom(data, extensionRegistry);
      }

      public static Event parseFrom(byte[] data) {
        return PARSER.parseFrom(data);
      }

      public static Event parseFrom(byte[] data, x extensionRegistry) {
        return PARSER.parseFrom(data, extensionRegistry);
      }

      public static Event parseFrom(InputStream input) throws IOException {
        return i0.parseWithIOException(PARSER, input);
      }

      public static Event parseFrom(InputStream input, x extensionRegistry) throws IOException {
        return i0.parseWithIOException(PARSER, input, extensionRegistry);
      }

      public static Event parseDelimitedFrom(InputStream input) throws IOException {
        return i0.parseDelimitedWithIOException(PARSER, input);
      }

      public static Event parseDelimitedFrom(InputStream input, x extensionRegistry) throws IOException {
        return i0.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }

      public static Event parseFrom(k input) throws IOException {
        return i0.parseWithIOException(PARSER, input);
      }

      public static Event parseFrom(k input, x extensionRegistry) throws IOException {
        return i0.parseWithIOException(PARSER, input, extensionRegistry);
      }

      public Builder newBuilderForType() {
        return newBuilder();
      }

      public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
      }

      public static Builder newBuilder(Event prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      /**
       * The default instance gets a new builder; any other Event is merged into one.
       */
      public Builder toBuilder() {
        return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder()).mergeFrom(this);
      }

      protected Builder newBuilderForType(i0.c_2 parent) {
        Builder builder = new Builder(parent);
        return builder;
      }

      /**
       * Builder with two string fields and no nested messages, so there are no field builders.
       */
      public static final class Builder extends i0.b_2<Builder> implements DeviceDetails.EventOrBuilder {
        private int bitField0_;

        private Object timestamp_ = "";

        public boolean hasTimestamp() {
          return ((this.bitField0_ & 0x1) != 0);
        }

        public String getTimestamp() {
          Object ref = this.timestamp_;
          if (!(ref instanceof String)) {
            d.b.c.j bs = (d.b.c.j)ref;
            String s = bs.G();
            if (bs.u())
              this.timestamp_ = s; 
            return s;
          } 
          return (String)ref;
        }

        public d.b.c.j getTimestampBytes() {
          Object ref = this.timestamp_;
          if (ref instanceof String) {
            d.b.c.j b = d.b.c.j.r((String)ref);
            this.timestamp_ = b;
            return b;
          } 
          return (d.b.c.j)ref;
        }

        /**
         * Rejects null, stores the text as given and sets bit 0x1.
         */
        public Builder setTimestamp(String value) {
          if (value == null)
            throw new NullPointerException(); 
          this.timestamp_ = value;
          this.bitField0_ |= 0x1;
          onChanged();
          return this;
        }

        /**
         * Mask 0xFFFFFFFE clears only the timestamp bit.
         */
        public Builder clearTimestamp() {
          this.timestamp_ = DeviceDetails.Event.getDefaultInstance().getTimestamp();
          this.bitField0_ &= 0xFFFFFFFE;
          onChanged();
          return this;
        }

        public Builder setTimestampBytes(d.b.c.j value) {
          if (value == null)
            throw new NullPointerException(); 
          this.timestamp_ = value;
          this.bitField0_ |= 0x1;
          onChanged();
          return this;
        }

        private Object name_ = "";

        public boolean hasName() {
          return ((this.bitField0_ & 0x2) != 0);
        }

        public String getName() {
          Object ref = this.name_;
          if (!(ref instanceof String)) {
            d.b.c.j bs = (d.b.c.j)ref;
            String s = bs.G();
            if (bs.u())
              this.name_ = s; 
            return s;
          } 
          return (String)ref;
        }

        public d.b.c.j getNameBytes() {
          Object ref = this.name_;
          if (ref instanceof String) {
            d.b.c.j b = d.b.c.j.r((String)ref);
            this.name_ = b;
            return b;
          } 
          return (d.b.c.j)ref;
        }

        /**
         * Sets bit 0x2.
         */
        public Builder setName(String value) {
          if (value == null)
            throw new NullPointerException(); 
          this.name_ = value;
          this.bitField0_ |= 0x2;
          onChanged();
          return this;
        }

        public Builder clearName() {
          this.name_ = DeviceDetails.Event.getDefaultInstance().getName();
          this.bitField0_ &= 0xFFFFFFFD;
          onChanged();
          return this;
        }

        public Builder setNameBytes(d.b.c.j value) {
          if (value == null)
            throw new NullPointerException(); 
          this.name_ = value;
          this.bitField0_ |= 0x2;
          onChanged();
          return this;
        }

        public static final q.b_2 getDescriptor() {
          return DeviceDetailsOuterClass.internal_static_DeviceDetails_Event_descriptor;
        }

        protected i0.f_2 internalGetFieldAccessorTable() {
          return DeviceDetailsOuterClass.internal_static_DeviceDetails_Event_fieldAccessorTable.d(DeviceDetails.Event.class, Builder.class);
        }

        private Builder() {}

        private Builder(i0.c_2 parent) {
          super(parent);
        }

        /**
         * Resets both fields and the bits.
         */
        public Builder clear() {
          super.clear();
          this.bitField0_ = 0;
          this.timestamp_ = "";
          this.name_ = "";
          return this;
        }

        public c1.a clear_2() {
          return clear();
        }

        public f1.a clear_3() {
          return clear();
        }

        public q.b_2 getDescriptorForType() {
          return DeviceDetailsOuterClass.internal_static_DeviceDetails_Event_descriptor;
        }

        public DeviceDetails.Event getDefaultInstanceForType() {
          return DeviceDetails.Event.getDefaultInstance();
        }

        public f1 getDefaultInstanceForType_2() {
          return getDefaultInstanceForType();
        }

        /**
         * Throws when either timestamp or name is missing.
         */
        public DeviceDetails.Event build() {
          DeviceDetails.Event result = buildPartial();
          if (!result.isInitialized())
            throw d.b.c.a.a_2.newUninitializedMessageException(result); 
          return result;
        }

        public DeviceDetails.Event buildPartial() {
          Event result = new Event(this);
          if (this.bitField0_ != 0)
            buildPartial0(result); 
          onBuilt();
          return result;
        }

        /**
         * Copies timestamp and name only when flagged, then ORs their bits into the result.
         */
        private void buildPartial0(DeviceDetails.Event result) {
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

        public Builder mergeFrom(c1 other) {
          if (other instanceof Event)
            return mergeFrom((Event)other); 
          super.mergeFrom(other);
          return this;
        }

        /**
         * Present fields of other overwrite this builder's values; then the unknown fields are
         * merged.
         */
        public Builder mergeFrom(DeviceDetails.Event other) {
          if (other == DeviceDetails.Event.getDefaultInstance())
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

        public final boolean isInitialized() {
          if (!hasTimestamp())
            return false; 
          if (!hasName())
            return false; 
          return true;
        }

        /**
         * Tags 10 and 18 are fields 1 and 2 with wire type 2. Other tags go to parseUnknownField.
         */
        @SneakyThrows
        public Builder mergeFrom_2(k input, x extensionRegistry) {
          if (extensionRegistry == null)
            throw new NullPointerException(); 
          try {
            boolean done = false;
            while (!done) {
              int tag = input.K();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 10:
                  this.timestamp_ = input.r();
                  this.bitField0_ |= 0x1;
                  break;
                case 18:
                  this.name_ = input.r();
                  this.bitField0_ |= 0x2;
                  break;
                default:
                  if (!super.parseUnknownField(input, extensionRegistry, tag))
                    done = true; 
                  break;
              } 
            } 
          } catch (Exception e) {
            // the reader declares no checked exceptions, so protocol errors are picked out by type
            if (e instanceof l0)
              throw ((l0)e).o(); 
            throw e;
          } finally {
            onChanged();
          } 
          return this;
        }

        public c1.a mergeFrom_13(k input, x extensionRegistry) {
          return mergeFrom_2(input, extensionRegistry);
        }

        public f1.a mergeFrom(k input, x extensionRegistry) {
          return mergeFrom_2(input, extensionRegistry);
        }

        public final Builder setUnknownFields(o2 unknownFields) {
          return super.setUnknownFields(unknownFields);
        }

        public final Builder mergeUnknownFields(o2 unknownFields) {
          return super.mergeUnknownFields(unknownFields);
        }

        public c1.a mergeUnknownFields_2(o2 unknownFields) {
          return mergeUnknownFields(unknownFields);
        }
      }

      public static Event getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      /**
       * No bits set. DeviceDetails.getEvent returns this when no event is stored.
       */
      private static final Event DEFAULT_INSTANCE = new Event();

      public static t1<Event> parser() {
        return PARSER;
      }

      public t1<Event> getParserForType() {
        return PARSER;
      }

      public Event getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
      }

      public f1 getDefaultInstanceForType_2() {
        return getDefaultInstanceForType();
      }

      /**
       * Same parse and exception handling as the other PARSER objects, applied to Event.
       */
      @Deprecated
      public static final t1<Event> PARSER = new d.b.c.c_2<Event>() {
          @SneakyThrows
          public DeviceDetailsOuterClass.DeviceDetails.Event parsePartialFrom(k input, x extensionRegistry) {
            DeviceDetailsOuterClass.DeviceDetails.Event.Builder builder = DeviceDetailsOuterClass.DeviceDetails.Event.newBuilder();
            try {
              builder.mergeFrom_2(input, extensionRegistry);
            } catch (m2 e) {
              throw e.a().l(builder.buildPartial());
            } catch (Exception e) {
              if (e instanceof l0)
                throw ((l0)e).l(builder.buildPartial()); 
              if (e instanceof IOException)
                throw (new l0((IOException)e)).l(builder.buildPartial()); 
              throw e;
            } 
            return builder.buildPartial();
          }
        };

      /**
       * Sets both string fields to their defaults before buildPartial0 copies the flagged ones.
       */
      private Event(i0.b_2<?> builder) {
        super(builder);
        this.timestamp_ = "";
        this.name_ = "";
      }

      private Event() {
        this.timestamp_ = "";
        this.name_ = "";
      }
    }

    /**
     * Read-only view shared by Event and Event.Builder.
     */
    public static interface EventOrBuilder extends i1 {
      boolean hasTimestamp();

      String getTimestamp();

      d.b.c.j getTimestampBytes();

      boolean hasName();

      String getName();

      d.b.c.j getNameBytes();

      List<String> findInitializationErrors();

      Map<q.g_2, Object> getAllFields();

      c1 getDefaultInstanceForType();

      f1 getDefaultInstanceForType_2();

      q.b_2 getDescriptorForType();

      Object getField(q.g_2 field);

      String getInitializationErrorString();

      q.g_2 getOneofFieldDescriptor(q.l oneof);

      Object getRepeatedField(q.g_2 field, int index);

      int getRepeatedFieldCount(q.g_2 field);

      o2 getUnknownFields();

      boolean hasField(q.g_2 field);

      boolean hasOneof(q.l oneof);

      boolean isInitialized();
    }

    /**
     * name and guid string fields, both required. The guid text is stored and compared exactly as
     * given, with no format check.
     */
    public static final class Account extends i0 implements AccountOrBuilder {
      private static final long serialVersionUID = 0L;

      public static final q.b_2 getDescriptor() {
        return DeviceDetailsOuterClass.internal_static_DeviceDetails_Account_descriptor;
      }

      protected i0.f_2 internalGetFieldAccessorTable() {
        return DeviceDetailsOuterClass.internal_static_DeviceDetails_Account_fieldAccessorTable.d(DeviceDetails.Account.class, Builder.class);
      }

      protected Object newInstance(i0.g_2 unused) {
        return new Account();
      }

      private int bitField0_;

      public static final int NAME_FIELD_NUMBER = 1;

      /**
       * Bit 0x1, field 1.
       */
      private volatile Object name_ = "";

      public boolean hasName() {
        return ((this.bitField0_ & 0x1) != 0);
      }

      public String getName() {
        Object ref = this.name_;
        if (ref instanceof String)
          return (String)ref; 
        d.b.c.j bs = (d.b.c.j)ref;
        String s = bs.G();
        if (bs.u())
          this.name_ = s; 
        return s;
      }

      public d.b.c.j getNameBytes() {
        Object ref = this.name_;
        if (ref instanceof String) {
          d.b.c.j b = d.b.c.j.r((String)ref);
          this.name_ = b;
          return b;
        } 
        return (d.b.c.j)ref;
      }

      public static final int GUID_FIELD_NUMBER = 2;

      /**
       * Bit 0x2, field 2.
       */
      private volatile Object guid_ = "";

      public boolean hasGuid() {
        return ((this.bitField0_ & 0x2) != 0);
      }

      public String getGuid() {
        Object ref = this.guid_;
        if (ref instanceof String)
          return (String)ref; 
        d.b.c.j bs = (d.b.c.j)ref;
        String s = bs.G();
        if (bs.u())
          this.guid_ = s; 
        return s;
      }

      public d.b.c.j getGuidBytes() {
        Object ref = this.guid_;
        if (ref instanceof String) {
          d.b.c.j b = d.b.c.j.r((String)ref);
          this.guid_ = b;
          return b;
        } 
        return (d.b.c.j)ref;
      }

      private byte memoizedIsInitialized = -1;

      /**
       * Both name and guid must be present. The answer is cached after the first call.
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
       * Writes name and guid only when their bits are set, then the unknown fields.
       */
      public void writeTo(m output) throws IOException {
        if ((this.bitField0_ & 0x1) != 0)
          i0.writeString(output, 1, this.name_); 
        if ((this.bitField0_ & 0x2) != 0)
          i0.writeString(output, 2, this.guid_); 
        getUnknownFields().writeTo(output);
      }

      public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1)
          return size; 
        size = 0;
        if ((this.bitField0_ & 0x1) != 0)
          size += i0.computeStringSize(1, this.name_); 
        if ((this.bitField0_ & 0x2) != 0)
          size += i0.computeStringSize(2, this.guid_); 
        size += getUnknownFields().getSerializedSize();
        this.memoizedSize = size;
        return size;
      }

      /**
       * An Account with only a name set never equals one with both fields set, because presence is
       * compared first.
       */
      public boolean equals(Object obj) {
        if (obj == this)
          return true; 
        if (!(obj instanceof Account))
          return super.equals(obj); 
        Account other = (Account)obj;
        if (hasName() != other.hasName())
          return false; 
        if (hasName()) {
          if (!getName().equals(other.getName()))
            return false; 
        } 
        if (hasGuid() != other.hasGuid())
          return false; 
        if (hasGuid()) {
          if (!getGuid().equals(other.getGuid()))
            return false; 
        } 
        if (!getUnknownFields().equals(other.getUnknownFields()))
          return false; 
        return true;
      }

      /**
       * Hash built from the present fields, each mixed in with its field number, plus the unknown
       * fields.
       */
      public int hashCode() {
        int hash = this.memoizedHashCode;
        if (hash != 0)
          return hash; 
        hash = 779;
        hash += getDescriptor().hashCode();
        if (hasName()) {
          hash = hash * 37 + 1;
          hash = hash * 53 + getName().hashCode();
        } 
        if (hasGuid()) {
          hash = hash * 37 + 2;
          hash = hash * 53 + getGuid().hashCode();
        } 
        hash = hash * 29 + getUnknownFields().hashCode();
        this.memoizedHashCode = hash;
        return hash;
      }

      public static Account parseFrom(ByteBuffer data) {
        return PARSER.parseFrom(data);
      }

      public static Account parseFrom(ByteBuffer data, x extensionRegistry) {
        return PARSER.parseFrom(data, extensionRegistry);
      }

      public static Account parseFrom(d.b.c.j data) {
        return PARSER.parseFrom(data);
      }

      public static Account parseFrom(d.b.c.j data, x extensionRegistry) {
        return PARSER.parseFrom(data, extensionRegistry);
      }

      public static Account parseFrom(byte[] data) {
        return PARSER.parseFrom(data);
      }

      public static Account parseFrom(byte[] data, x extensionRegistry) {
        return PARSER.parseFrom(data, extensionRegistry);
      }

      public static Account parseFrom(InputStream input) throws IOException {
        return i0.parseWithIOException(PARSER, input);
      }

      public static Account parseFrom(InputStream input, x extensionRegistry) throws IOException {
        return i0.parseWithIOException(PARSER, input, extensionRegistry);
      }

      public static Account parseDelimitedFrom(InputStream input) throws IOException {
        return i0.parseDelimitedWithIOException(PARSER, input);
      }

      public static Account parseDelimitedFrom(InputStream input, x extensionRegistry) throws IOException {
        return i0.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }

      public static Account parseFrom(k input) throws IOException {
        return i0.parseWithIOException(PARSER, input);
      }

      public static Account parseFrom(k input, x extensionRegistry) throws IOException {
        return i0.parseWithIOException(PARSER, input, extensionRegistry);
      }

      public Builder newBuilderForType() {
        return newBuilder();
      }

      public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
      }

      public static Builder newBuilder(Account prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      /**
       * The default instance gets a new builder; any other Account is merged into one.
       */
      public Builder toBuilder() {
        return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder()).mergeFrom(this);
      }

      protected Builder newBuilderForType(i0.c_2 parent) {
        Builder builder = new Builder(parent);
        return builder;
      }

      /**
       * Builder for Account. DeviceDetails.Builder.getAccountBuilder returns one of these through
       * its f2 field builder.
       */
      public static final class Builder extends i0.b_2<Builder> implements DeviceDetails.AccountOrBuilder {
        private int bitField0_;

        private Object name_ = "";

        public boolean hasName() {
          return ((this.bitField0_ & 0x1) != 0);
        }

        public String getName() {
          Object ref = this.name_;
          if (!(ref instanceof String)) {
            d.b.c.j bs = (d.b.c.j)ref;
            String s = bs.G();
            if (bs.u())
              this.name_ = s; 
            return s;
          } 
          return (String)ref;
        }

        public d.b.c.j getNameBytes() {
          Object ref = this.name_;
          if (ref instanceof String) {
            d.b.c.j b = d.b.c.j.r((String)ref);
            this.name_ = b;
            return b;
          } 
          return (d.b.c.j)ref;
        }

        /**
         * Rejects null, then sets bit 0x1.
         */
        public Builder setName(String value) {
          if (value == null)
            throw new NullPointerException(); 
          this.name_ = value;
          this.bitField0_ |= 0x1;
          onChanged();
          return this;
        }

        public Builder clearName() {
          this.name_ = DeviceDetails.Account.getDefaultInstance().getName();
          this.bitField0_ &= 0xFFFFFFFE;
          onChanged();
          return this;
        }

        public Builder setNameBytes(d.b.c.j value) {
          if (value == null)
            throw new NullPointerException(); 
          this.name_ = value;
          this.bitField0_ |= 0x1;
          onChanged();
          return this;
        }

        private Object guid_ = "";

        public boolean hasGuid() {
          return ((this.bitField0_ & 0x2) != 0);
        }

        public String getGuid() {
          Object ref = this.guid_;
          if (!(ref instanceof String)) {
            d.b.c.j bs = (d.b.c.j)ref;
            String s = bs.G();
            if (bs.u())
              this.guid_ = s; 
            return s;
          } 
          return (String)ref;
        }

        public d.b.c.j getGuidBytes() {
          Object ref = this.guid_;
          if (ref instanceof String) {
            d.b.c.j b = d.b.c.j.r((String)ref);
            this.guid_ = b;
            return b;
          } 
          return (d.b.c.j)ref;
        }

        /**
         * Sets bit 0x2 and keeps the text as given.
         */
        public Builder setGuid(String value) {
          if (value == null)
            throw new NullPointerException(); 
          this.guid_ = value;
          this.bitField0_ |= 0x2;
          onChanged();
          return this;
        }

        /**
         * Mask 0xFFFFFFFD is ~0x2.
         */
        public Builder clearGuid() {
          this.guid_ = DeviceDetails.Account.getDefaultInstance().getGuid();
          this.bitField0_ &= 0xFFFFFFFD;
          onChanged();
          return this;
        }

        public Builder setGuidBytes(d.b.c.j value) {
          if (value == null)
            throw new NullPointerException(); 
          this.guid_ = value;
          this.bitField0_ |= 0x2;
          onChanged();
          return this;
        }

        public static final q.b_2 getDescriptor() {
          return DeviceDetailsOuterClass.internal_static_DeviceDetails_Account_descriptor;
        }

        protected i0.f_2 internalGetFieldAccessorTable() {
          return DeviceDetailsOuterClass.internal_static_DeviceDetails_Account_fieldAccessorTable.d(DeviceDetails.Account.class, Builder.class);
        }

        private Builder() {}

        private Builder(i0.c_2 parent) {
          super(parent);
        }

        public Builder clear() {
          super.clear();
          this.bitField0_ = 0;
          this.name_ = "";
          this.guid_ = "";
          return this;
        }

        public c1.a clear_2() {
          return clear();
        }

        public f1.a clear_3() {
          return clear();
        }

        public q.b_2 getDescriptorForType() {
          return DeviceDetailsOuterClass.internal_static_DeviceDetails_Account_descriptor;
        }

        public DeviceDetails.Account getDefaultInstanceForType() {
          return DeviceDetails.Account.getDefaultInstance();
        }

        public f1 getDefaultInstanceForType_2() {
          return getDefaultInstanceForType();
        }

        /**
         * Throws unless both name and guid are set.
         * DeviceDetails.Builder.setAccount(Account.Builder) relies on this call.
         */
        public DeviceDetails.Account build() {
          DeviceDetails.Account result = buildPartial();
          if (!result.isInitialized())
            throw d.b.c.a.a_2.newUninitializedMessageException(result); 
          return result;
        }

        public DeviceDetails.Account buildPartial() {
          Account result = new Account(this);
          if (this.bitField0_ != 0)
            buildPartial0(result); 
          onBuilt();
          return result;
        }

        /**
         * Copies name and guid when flagged and ORs their bits into the result.
         */
        private void buildPartial0(DeviceDetails.Account result) {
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

        public Builder mergeFrom(c1 other) {
          if (other instanceof Account)
            return mergeFrom((Account)other); 
          super.mergeFrom(other);
          return this;
        }

        /**
         * Present fields of other overwrite this builder's values. mergeAccount in
         * DeviceDetails.Builder uses this to combine two accounts.
         */
        public Builder mergeFrom(DeviceDetails.Account other) {
          if (other == DeviceDetails.Account.getDefaultInstance())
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
          mergeUnknownFields(other.getUnknownFields());
          onChanged();
          return this;
        }

        public final boolean isInitialized() {
          if (!hasName())
            return false; 
          if (!hasGuid())
            return false; 
          return true;
        }

        /**
         * Tags 10 and 18 fill name and guid. A repeated tag keeps the last value.
         */
        @SneakyThrows
        public Builder mergeFrom_2(k input, x extensionRegistry) {
          if (extensionRegistry == null)
            throw new NullPointerException(); 
          try {
            boolean done = false;
            while (!done) {
              int tag = input.K();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 10:
                  this.name_ = input.r();
                  this.bitField0_ |= 0x1;
                  break;
                case 18:
                  this.guid_ = input.r();
                  this.bitField0_ |= 0x2;
                  break;
                default:
                  if (!super.parseUnknownField(input, extensionRegistry, tag))
                    done = true; 
                  break;
              } 
            } 
          } catch (Exception e) {
            // the reader declares no checked exceptions, so protocol errors are picked out by type
            if (e instanceof l0)
              throw ((l0)e).o(); 
            throw e;
          } finally {
            onChanged();
          } 
          return this;
        }

        public c1.a mergeFrom_13(k input, x extensionRegistry) {
          return mergeFrom_2(input, extensionRegistry);
        }

        public f1.a mergeFrom(k input, x extensionRegistry) {
          return mergeFrom_2(input, extensionRegistry);
        }

        public final Builder setUnknownFields(o2 unknownFields) {
          return super.setUnknownFields(unknownFields);
        }

        public final Builder mergeUnknownFields(o2 unknownFields) {
          return super.mergeUnknownFields(unknownFields);
        }

        public c1.a mergeUnknownFields_2(o2 unknownFields) {
          return mergeUnknownFields(unknownFields);
        }
      }

      public static Account getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      /**
       * No bits set. DeviceDetails.getAccount returns this when no account is stored, and
       * mergeAccount compares against it by reference.
       */
      private static final Account DEFAULT_INSTANCE = new Account();

      public static t1<Account> parser() {
        return PARSER;
      }

      public t1<Account> getParserForType() {
        return PARSER;
      }

      public Account getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
      }

      public f1 getDefaultInstanceForType_2() {
        return getDefaultInstanceForType();
      }

      /**
       * Same parse and exception handling as the other PARSER objects, applied to Account.
       */
      @Deprecated
      public static final t1<Account> PARSER = new d.b.c.c_2<Account>() {
          @SneakyThrows
          public DeviceDetailsOuterClass.DeviceDetails.Account parsePartialFrom(k input, x extensionRegistry) {
            DeviceDetailsOuterClass.DeviceDetails.Account.Builder builder = DeviceDetailsOuterClass.DeviceDetails.Account.newBuilder();
            try {
              builder.mergeFrom_2(input, extensionRegistry);
            } catch (m2 e) {
              throw e.a().l(builder.buildPartial());
            } catch (Exception e) {
              if (e instanceof l0)
                throw ((l0)e).l(builder.buildPartial()); 
              if (e instanceof IOException)
                throw (new l0((IOException)e)).l(builder.buildPartial()); 
              throw e;
            } 
            return builder.buildPartial();
          }
        };

      /**
       * Sets both fields to their defaults before buildPartial0 copies the flagged ones.
       */
      private Account(i0.b_2<?> builder) {
        super(builder);
        this.name_ = "";
        this.guid_ = "";
      }

      private Account() {
        this.name_ = "";
        this.guid_ = "";
      }
    }

    /**
     * Read-only view shared by Account and Account.Builder, returned by getAccountOrBuilder in
     * DeviceDetails and its Builder.
     */
    public static interface AccountOrBuilder extends i1 {
      boolean hasName();

      String getName();

      d.b.c.j getNameBytes();

      boolean hasGuid();

      String getGuid();

      d.b.c.j getGuidBytes();

      List<String> findInitializationErrors();

      Map<q.g_2, Object> getAllFields();

      c1 getDefaultInstanceForType();

      f1 getDefaultInstanceForType_2();

      q.b_2 getDescriptorForType();

      Object getField(q.g_2 field);

      String getInitializationErrorString();

      q.g_2 getOneofFieldDescriptor(q.l oneof);

      Object getRepeatedField(q.g_2 field, int index);

      int getRepeatedFieldCount(q.g_2 field);

      o2 getUnknownFields();

      boolean hasField(q.g_2 field);

      boolean hasOneof(q.l oneof);

      boolean isInitialized();
    }
  }
}
