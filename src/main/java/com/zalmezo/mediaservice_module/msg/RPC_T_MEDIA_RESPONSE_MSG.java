/*
 * Carries a two-field reply, a success flag and an int uniqueId, and moves it over Apache Thrift
 * protocols and Java serialization. write() and read() look up the standard scheme in the static
 * schemes map. That scheme then emits or consumes the fields by wire id. A one-byte bitfield
 * records which of the two primitives were assigned. compareTo and isSet consult that bitfield,
 * while equals, hashCode, toString and write always use the stored values. The metaDataMap is
 * built and registered with the Thrift metadata registry once, when the class loads.
 */
package com.zalmezo.mediaservice_module.msg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;

/**
 * The reply to a message: success, and the uniqueId of the message it answers.
 */
public class RPC_T_MEDIA_RESPONSE_MSG implements org.apache.thrift.TBase<RPC_T_MEDIA_RESPONSE_MSG, RPC_T_MEDIA_RESPONSE_MSG._Fields>, java.io.Serializable, Cloneable, Comparable<RPC_T_MEDIA_RESPONSE_MSG> {
  /**
   * Struct descriptor handed to writeStructBegin on every write by the standard scheme.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("RPC_T_MEDIA_RESPONSE_MSG");

  /**
   * Each descriptor pairs a wire id with its wire type. The read switch matches incoming ids 1 and
   * 2 against these same numbers and types, so changing one here also means changing that switch
   * and the _Fields constants.
   */
  private static final org.apache.thrift.protocol.TField SUCCESS_FIELD_DESC = new org.apache.thrift.protocol.TField("success", org.apache.thrift.protocol.TType.BOOL, (short)1);
  private static final org.apache.thrift.protocol.TField UNIQUE_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("uniqueId", org.apache.thrift.protocol.TType.I32, (short)2);

  /**
   * Keyed by scheme class: read and write look up the protocol's getScheme() here. Only
   * StandardScheme is registered, so the field-by-field standard encoding is the one used.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new RPC_T_MEDIA_RESPONSE_MSGStandardSchemeFactory());
  }

  /**
   * Defaults to true, so a bare response answers success.
   */
  public boolean success;
  /**
   * Primitive, so it is never null. An unassigned value reads as 0, and only bit 1 of
   * __isset_bitfield tells whether it was assigned.
   */
  public int uniqueId;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    /**
     * Defaults to true, so a bare response answers success.
     */
    SUCCESS((short)1, "success"),
    UNIQUE_ID((short)2, "uniqueId");

    /**
     * Filled once in the static block below from every constant's field name.
     * findByName("uniqueId") returns UNIQUE_ID, while any other spelling, including a different
     * case, returns null.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Ids arrive from the wire, so an unknown id returns null rather than throwing. Callers can
      // then skip fields they do not recognise.
      switch(fieldId) {
        case 1: // SUCCESS
          return SUCCESS;
        case 2: // UNIQUE_ID
          return UNIQUE_ID;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      return byName.get(name);
    }

    private final short _thriftId;
    private final String _fieldName;

    _Fields(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return _thriftId;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  // isset id assignments
  private static final int __SUCCESS_ISSET_ID = 0;
  private static final int __UNIQUEID_ISSET_ID = 1;
  /**
   * Bit 0 holds the set flag for success and bit 1 the one for uniqueId. For example, calling
   * setUniqueId(5) on a new object leaves this byte at 2 (binary 10).
   */
  private byte __isset_bitfield = 0;
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    // EnumMap keeps entries in _Fields order. The map is wrapped unmodifiable and registered under
    // this class, so generic metadata lookups can find each field's name, DEFAULT requirement
    // level and wire type.
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.SUCCESS, new org.apache.thrift.meta_data.FieldMetaData("success", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.BOOL        )));
    tmpMap.put(_Fields.UNIQUE_ID, new org.apache.thrift.meta_data.FieldMetaData("uniqueId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32        )));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(RPC_T_MEDIA_RESPONSE_MSG.class, metaDataMap);
  }

  public RPC_T_MEDIA_RESPONSE_MSG() {
    // success starts true but its set bit stays clear. isSetSuccess() therefore returns false on a
    // new object until setSuccess or read assigns the field.
    this.success = true;

  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public RPC_T_MEDIA_RESPONSE_MSG(RPC_T_MEDIA_RESPONSE_MSG other) {
    // Both fields are primitives, so copying the bitfield and the two values reproduces the object
    // fully. Later changes to either object do not reach the other.
    __isset_bitfield = other.__isset_bitfield;
    this.success = other.success;
    this.uniqueId = other.uniqueId;
  }

  public RPC_T_MEDIA_RESPONSE_MSG deepCopy() {
    return new RPC_T_MEDIA_RESPONSE_MSG(this);
  }

  @Override
  public void clear() {
    // success returns to true and uniqueId to 0 with its set bit cleared. The success set bit is
    // not touched, so it keeps whatever state it had before.
    this.success = true;

    setUniqueIdIsSet(false);
    this.uniqueId = 0;
  }

  /**
   * Defaults to true, so a bare response answers success.
   */
  public boolean isSuccess() {
    return this.success;
  }

  /**
   * Defaults to true, so a bare response answers success.
   */
  public RPC_T_MEDIA_RESPONSE_MSG setSuccess(boolean success) {
    this.success = success;
    setSuccessIsSet(true);
    return this;
  }

  public void unsetSuccess() {
    // Clears only the set bit: the stored value stays, and write() still sends it.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SUCCESS_ISSET_ID);
  }

  /** Returns true if field success is set (has been assigned a value) and false otherwise */
  public boolean isSetSuccess() {
    return EncodingUtils.testBit(__isset_bitfield, __SUCCESS_ISSET_ID);
  }

  public void setSuccessIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SUCCESS_ISSET_ID, value);
  }

  public int getUniqueId() {
    return this.uniqueId;
  }

  /**
   * Returns this so calls can be chained, e.g. new
   * RPC_T_MEDIA_RESPONSE_MSG().setSuccess(false).setUniqueId(7).
   */
  public RPC_T_MEDIA_RESPONSE_MSG setUniqueId(int uniqueId) {
    this.uniqueId = uniqueId;
    setUniqueIdIsSet(true);
    return this;
  }

  public void unsetUniqueId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __UNIQUEID_ISSET_ID);
  }

  /** Returns true if field uniqueId is set (has been assigned a value) and false otherwise */
  public boolean isSetUniqueId() {
    return EncodingUtils.testBit(__isset_bitfield, __UNIQUEID_ISSET_ID);
  }

  public void setUniqueIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __UNIQUEID_ISSET_ID, value);
  }

  /**
   * A null value unsets the field, which for these primitives clears the set bit and keeps the old
   * value. A non-null value must be a Boolean for SUCCESS or an Integer for UNIQUE_ID, or the cast
   * throws ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case SUCCESS:
      if (value == null) {
        unsetSuccess();
      } else {
        setSuccess((Boolean)value);
      }
      break;

    case UNIQUE_ID:
      if (value == null) {
        unsetUniqueId();
      } else {
        setUniqueId((Integer)value);
      }
      break;

    }
  }

  /**
   * Both values come back autoboxed, so the result is never null, even for a field whose set bit
   * is clear.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case SUCCESS:
      return isSuccess();

    case UNIQUE_ID:
      return getUniqueId();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected up front with IllegalArgumentException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case SUCCESS:
      return isSetSuccess();
    case UNIQUE_ID:
      return isSetUniqueId();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof RPC_T_MEDIA_RESPONSE_MSG)
      return this.equals((RPC_T_MEDIA_RESPONSE_MSG)that);
    return false;
  }

  /**
   * Both presence flags are constant true, so the method compares success and uniqueId by value
   * alone. The set bits take no part, which makes a new object equal to one whose success was
   * explicitly set to true.
   */
  public boolean equals(RPC_T_MEDIA_RESPONSE_MSG that) {
    if (that == null)
      return false;

    boolean this_present_success = true;
    boolean that_present_success = true;
    if (this_present_success || that_present_success) {
      if (!(this_present_success && that_present_success))
        return false;
      if (this.success != that.success)
        return false;
    }

    boolean this_present_uniqueId = true;
    boolean that_present_uniqueId = true;
    if (this_present_uniqueId || that_present_uniqueId) {
      if (!(this_present_uniqueId && that_present_uniqueId))
        return false;
      if (this.uniqueId != that.uniqueId)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Builds the list [true, success, true, uniqueId] and returns its hash, so objects equal under
    // equals() hash alike. For example, success=true and uniqueId=7 hash the list [true, true,
    // true, 7].
    List<Object> list = new ArrayList<Object>();

    boolean present_success = true;
    list.add(present_success);
    if (present_success)
      list.add(success);

    boolean present_uniqueId = true;
    list.add(present_uniqueId);
    if (present_uniqueId)
      list.add(uniqueId);

    return list.hashCode();
  }

  @Override
  public int compareTo(RPC_T_MEDIA_RESPONSE_MSG other) {
    // Different runtime classes are ordered by class name. Otherwise each field compares its set
    // bit first, unset before set, and only then its value: success orders false before true, and
    // uniqueId is compared numerically. Set bits take part here, unlike in equals().
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetSuccess()).compareTo(other.isSetSuccess());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSuccess()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.success, other.success);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUniqueId()).compareTo(other.isSetUniqueId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUniqueId()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.uniqueId, other.uniqueId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    // Delegates to the scheme registered for the protocol's scheme class, which fills this object
    // in place.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Prints both values whether or not they were set, e.g. RPC_T_MEDIA_RESPONSE_MSG(success:true,
    // uniqueId:7). The first flag only decides whether a comma goes before uniqueId.
    StringBuilder sb = new StringBuilder("RPC_T_MEDIA_RESPONSE_MSG(");
    boolean first = true;

    sb.append("success:");
    sb.append(this.success);
    first = false;
    if (!first) sb.append(", ");
    sb.append("uniqueId:");
    sb.append(this.uniqueId);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * No field is required, so nothing is checked, and read and write never reject a message at this
   * step.
   */
  public void validate() throws org.apache.thrift.TException {
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // Java serialization writes the compact Thrift encoding into the object stream instead of
      // the default field layout. A TException is rethrown wrapped in an IOException.
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      // Fields missing from the stream keep the JVM defaults, false and 0, rather than the
      // constructor's true, because deserialization skips this class's constructor. write() always
      // emits both fields, so data produced by writeObject carries them.
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Hands out a new stateless scheme object on each lookup.
   */
  private static class RPC_T_MEDIA_RESPONSE_MSGStandardSchemeFactory implements SchemeFactory {
    public RPC_T_MEDIA_RESPONSE_MSGStandardScheme getScheme() {
      return new RPC_T_MEDIA_RESPONSE_MSGStandardScheme();
    }
  }

  private static class RPC_T_MEDIA_RESPONSE_MSGStandardScheme extends StandardScheme<RPC_T_MEDIA_RESPONSE_MSG> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, RPC_T_MEDIA_RESPONSE_MSG struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        // Loops until a STOP marker. Wire order does not matter, because each field is dispatched
        // by its id.
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // SUCCESS
            // A known id carrying an unexpected wire type is skipped rather than rejected. The
            // field keeps its prior value and set bit.
            if (schemeField.type == org.apache.thrift.protocol.TType.BOOL) {
              struct.success = iprot.readBool();
              struct.setSuccessIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // UNIQUE_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.uniqueId = iprot.readI32();
              struct.setUniqueIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Unknown ids are skipped with their payload, so extra fields from a wider sender do
            // not break reading.
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Runs after the whole struct is consumed, so it sees the final field values.
      struct.validate();
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot, RPC_T_MEDIA_RESPONSE_MSG struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Both fields are written unconditionally, ignoring set bits, in id order. The STOP marker
      // written after them is what ends the read loop on the other side.
      oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
      oprot.writeBool(struct.success);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(UNIQUE_ID_FIELD_DESC);
      oprot.writeI32(struct.uniqueId);
      oprot.writeFieldEnd();
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

}
