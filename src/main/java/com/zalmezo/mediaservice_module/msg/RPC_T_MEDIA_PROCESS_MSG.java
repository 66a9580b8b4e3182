/*
 * Carries a message type, a nested parameter struct and an integer id across Apache Thrift
 * protocols. The type and the parameter count as present when they are non-null. The primitive id
 * keeps its own presence bit in a bitfield, because an int cannot be null. The reader fills the
 * fields by wire id and validates the nested struct afterwards, while the writer validates first,
 * writes the type as its integer value, writes the parameter recursively and always writes the id.
 * Equality, hashing and ordering walk the three fields in the same order, but they differ in how
 * they treat the id's presence bit.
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
 * A message between the media service and the main control program: its type, the parameters
 * of that type, and an id the reply carries back.
 */
public class RPC_T_MEDIA_PROCESS_MSG implements org.apache.thrift.TBase<RPC_T_MEDIA_PROCESS_MSG, RPC_T_MEDIA_PROCESS_MSG._Fields>, java.io.Serializable, Cloneable, Comparable<RPC_T_MEDIA_PROCESS_MSG> {
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("RPC_T_MEDIA_PROCESS_MSG");

  /**
   * Wire ids 1 to 3 and their types. The message type travels as I32, not as a named enum, so both
   * sides must agree on the numbers behind RPC_E_MSG_Type.
   */
  private static final org.apache.thrift.protocol.TField MSG_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("msgType", org.apache.thrift.protocol.TType.I32, (short)1);
  private static final org.apache.thrift.protocol.TField PARAM_FIELD_DESC = new org.apache.thrift.protocol.TField("param", org.apache.thrift.protocol.TType.STRUCT, (short)2);
  private static final org.apache.thrift.protocol.TField UNIQUE_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("uniqueId", org.apache.thrift.protocol.TType.I32, (short)3);

  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new RPC_T_MEDIA_PROCESS_MSGStandardSchemeFactory());
  }

  /**
   * 
   * @see RPC_E_MSG_Type
   */
  public RPC_E_MSG_Type msgType;
  /**
   * Null means unset. The nested struct is written and read by its own write and read methods.
   */
  public RPC_T_Param param;
  /**
   * Defaults to 0. Because a primitive cannot be null, whether it is set is tracked in
   * __isset_bitfield, not by its value.
   */
  public int uniqueId;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    /**
     * 
     * @see RPC_E_MSG_Type
     */
    MSG_TYPE((short)1, "msgType"),
    PARAM((short)2, "param"),
    UNIQUE_ID((short)3, "uniqueId");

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
      switch(fieldId) {
        case 1: // MSG_TYPE
          return MSG_TYPE;
        case 2: // PARAM
          return PARAM;
        case 3: // UNIQUE_ID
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
  private static final int __UNIQUEID_ISSET_ID = 0;
  /**
   * Bit 0 records whether uniqueId has been set. Only setUniqueId, setUniqueIdIsSet, unsetUniqueId
   * and the reader change it.
   */
  private byte __isset_bitfield = 0;
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    // The message type is recorded as enum metadata tied to RPC_E_MSG_Type, and the parameter as
    // struct metadata tied to RPC_T_Param.
    tmpMap.put(_Fields.MSG_TYPE, new org.apache.thrift.meta_data.FieldMetaData("msgType", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.EnumMetaData(org.apache.thrift.protocol.TType.ENUM, RPC_E_MSG_Type.class)));
    tmpMap.put(_Fields.PARAM, new org.apache.thrift.meta_data.FieldMetaData("param", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, RPC_T_Param.class)));
    tmpMap.put(_Fields.UNIQUE_ID, new org.apache.thrift.meta_data.FieldMetaData("uniqueId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32        )));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers this class's field layout so that Thrift library code can look it up by class.
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(RPC_T_MEDIA_PROCESS_MSG.class, metaDataMap);
  }

  public RPC_T_MEDIA_PROCESS_MSG() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public RPC_T_MEDIA_PROCESS_MSG(RPC_T_MEDIA_PROCESS_MSG other) {
    // Copying the bitfield first keeps the copy's uniqueId presence the same as the source's. The
    // param is copied through RPC_T_Param's own copy constructor, and uniqueId is copied even when
    // its bit is clear.
    __isset_bitfield = other.__isset_bitfield;
    if (other.isSetMsgType()) {
      this.msgType = other.msgType;
    }
    if (other.isSetParam()) {
      this.param = new RPC_T_Param(other.param);
    }
    this.uniqueId = other.uniqueId;
  }

  public RPC_T_MEDIA_PROCESS_MSG deepCopy() {
    return new RPC_T_MEDIA_PROCESS_MSG(this);
  }

  @Override
  public void clear() {
    // Clears the presence bit and also zeroes the value, so afterwards getUniqueId returns 0 and
    // isSetUniqueId returns false.
    this.msgType = null;
    this.param = null;
    setUniqueIdIsSet(false);
    this.uniqueId = 0;
  }

  /**
   * 
   * @see RPC_E_MSG_Type
   */
  public RPC_E_MSG_Type getMsgType() {
    return this.msgType;
  }

  /**
   * 
   * @see RPC_E_MSG_Type
   */
  public RPC_T_MEDIA_PROCESS_MSG setMsgType(RPC_E_MSG_Type msgType) {
    this.msgType = msgType;
    return this;
  }

  public void unsetMsgType() {
    this.msgType = null;
  }

  /** Returns true if field msgType is set (has been assigned a value) and false otherwise */
  public boolean isSetMsgType() {
    return this.msgType != null;
  }

  public void setMsgTypeIsSet(boolean value) {
    if (!value) {
      this.msgType = null;
    }
  }

  public RPC_T_Param getParam() {
    return this.param;
  }

  public RPC_T_MEDIA_PROCESS_MSG setParam(RPC_T_Param param) {
    this.param = param;
    return this;
  }

  public void unsetParam() {
    this.param = null;
  }

  /** Returns true if field param is set (has been assigned a value) and false otherwise */
  public boolean isSetParam() {
    return this.param != null;
  }

  public void setParamIsSet(boolean value) {
    if (!value) {
      this.param = null;
    }
  }

  public int getUniqueId() {
    return this.uniqueId;
  }

  /**
   * Sets the value and the bit together. Assigning the public field directly leaves the bit as it
   * was.
   */
  public RPC_T_MEDIA_PROCESS_MSG setUniqueId(int uniqueId) {
    this.uniqueId = uniqueId;
    setUniqueIdIsSet(true);
    return this;
  }

  public void unsetUniqueId() {
    // Clears only the bit. The old number stays in uniqueId, and write still sends it.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __UNIQUEID_ISSET_ID);
  }

  /** Returns true if field uniqueId is set (has been assigned a value) and false otherwise */
  public boolean isSetUniqueId() {
    return EncodingUtils.testBit(__isset_bitfield, __UNIQUEID_ISSET_ID);
  }

  public void setUniqueIdIsSet(boolean value) {
    // Sets or clears bit 0 as the argument says. Unlike the string-style helpers, passing true
    // really marks the field as present.
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __UNIQUEID_ISSET_ID, value);
  }

  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case MSG_TYPE:
      if (value == null) {
        unsetMsgType();
      } else {
        setMsgType((RPC_E_MSG_Type)value);
      }
      break;

    case PARAM:
      if (value == null) {
        unsetParam();
      } else {
        setParam((RPC_T_Param)value);
      }
      break;

    case UNIQUE_ID:
      if (value == null) {
        unsetUniqueId();
      } else {
        // The Integer cast unboxes the value. A value of any other type fails with
        // ClassCastException.
        setUniqueId((Integer)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case MSG_TYPE:
      return getMsgType();

    case PARAM:
      return getParam();

    case UNIQUE_ID:
      // The primitive is autoboxed to an Integer. When the bit is clear, this returns whatever the
      // field holds, 0 after clear.
      return getUniqueId();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case MSG_TYPE:
      return isSetMsgType();
    case PARAM:
      return isSetParam();
    case UNIQUE_ID:
      return isSetUniqueId();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof RPC_T_MEDIA_PROCESS_MSG)
      return this.equals((RPC_T_MEDIA_PROCESS_MSG)that);
    return false;
  }

  public boolean equals(RPC_T_MEDIA_PROCESS_MSG that) {
    if (that == null)
      return false;

    boolean this_present_msgType = true && this.isSetMsgType();
    boolean that_present_msgType = true && that.isSetMsgType();
    if (this_present_msgType || that_present_msgType) {
      if (!(this_present_msgType && that_present_msgType))
        return false;
      if (!this.msgType.equals(that.msgType))
        return false;
    }

    boolean this_present_param = true && this.isSetParam();
    boolean that_present_param = true && that.isSetParam();
    if (this_present_param || that_present_param) {
      if (!(this_present_param && that_present_param))
        return false;
      if (!this.param.equals(that.param))
        return false;
    }

    // uniqueId is always treated as present here, so only the two numbers are compared. Two
    // messages that both hold 0, one with the bit set and one without, are equal.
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
    List<Object> list = new ArrayList<Object>();

    boolean present_msgType = true && (isSetMsgType());
    list.add(present_msgType);
    // Hashes the enum's integer value, not the enum object, so the hash depends on the value that
    // is sent on the wire.
    if (present_msgType)
      list.add(msgType.getValue());

    boolean present_param = true && (isSetParam());
    list.add(present_param);
    if (present_param)
      list.add(param);

    // The presence flag is always true, so the list always ends with [true, uniqueId], whatever
    // the bit says.
    boolean present_uniqueId = true;
    list.add(present_uniqueId);
    if (present_uniqueId)
      list.add(uniqueId);

    return list.hashCode();
  }

  @Override
  public int compareTo(RPC_T_MEDIA_PROCESS_MSG other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetMsgType()).compareTo(other.isSetMsgType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMsgType()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.msgType, other.msgType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetParam()).compareTo(other.isSetParam());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetParam()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.param, other.param);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // This comparison does use the presence bit. A message whose bit is clear sorts before one
    // whose bit is set, even when both hold the same number, for example 5.
    lastComparison = Boolean.valueOf(isSetUniqueId()).compareTo(other.isSetUniqueId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUniqueId()) {
      // Reached only when both bits are set, because the flags compared equal just above. The two
      // ints are compared numerically.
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
    // Reads into this object in place. Fields that are absent from the stream keep their current
    // values and presence.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("RPC_T_MEDIA_PROCESS_MSG(");
    boolean first = true;

    sb.append("msgType:");
    if (this.msgType == null) {
      sb.append("null");
    } else {
      sb.append(this.msgType);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("param:");
    if (this.param == null) {
      sb.append("null");
    } else {
      sb.append(this.param);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("uniqueId:");
    // The id is printed as a number whether or not its bit is set, for example uniqueId:0 after
    // clear.
    sb.append(this.uniqueId);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Has no checks of its own. The only validation is in the nested param, and a param that is null
   * is not checked.
   */
  public void validate() throws org.apache.thrift.TException {
    // check for sub-struct validity
    if (param != null) {
      param.validate();
    }
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      // Uses the compact protocol, the same encoding that writeObject produces, and wraps any
      // TException in an IOException.
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class RPC_T_MEDIA_PROCESS_MSGStandardSchemeFactory implements SchemeFactory {
    public RPC_T_MEDIA_PROCESS_MSGStandardScheme getScheme() {
      return new RPC_T_MEDIA_PROCESS_MSGStandardScheme();
    }
  }

  private static class RPC_T_MEDIA_PROCESS_MSGStandardScheme extends StandardScheme<RPC_T_MEDIA_PROCESS_MSG> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, RPC_T_MEDIA_PROCESS_MSG struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // MSG_TYPE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              // Maps the number read from the wire to a constant through
              // RPC_E_MSG_Type.findByValue. The field then holds whatever that lookup returns for
              // the number.
              struct.msgType = RPC_E_MSG_Type.findByValue(iprot.readI32());
              struct.setMsgTypeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // PARAM
            if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
              // Creates a new RPC_T_Param on every read and fills it from the stream, replacing
              // any param that was there before.
              struct.param = new RPC_T_Param();
              struct.param.read(iprot);
              struct.setParamIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // UNIQUE_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              // Assigning the field does not touch the presence bit, so the next line sets it
              // explicitly. Without it, a uniqueId read from the wire would still report as unset.
              struct.uniqueId = iprot.readI32();
              struct.setUniqueIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Unknown ids are skipped by their declared type, so extra fields in the stream do not
            // stop the read.
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Runs only after the whole struct has been consumed, so a validation failure leaves the
      // stream already past this struct.
      struct.validate();
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot, RPC_T_MEDIA_PROCESS_MSG struct) throws org.apache.thrift.TException {
      // Validates before any bytes are written, so a failure in param's checks emits nothing for
      // this struct.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.msgType != null) {
        oprot.writeFieldBegin(MSG_TYPE_FIELD_DESC);
        // Sends the enum's integer value, which the reader turns back into a constant with
        // findByValue.
        oprot.writeI32(struct.msgType.getValue());
        oprot.writeFieldEnd();
      }
      if (struct.param != null) {
        oprot.writeFieldBegin(PARAM_FIELD_DESC);
        struct.param.write(oprot);
        oprot.writeFieldEnd();
      }
      // Written unconditionally, even when its bit is clear. The receiver therefore always sees
      // uniqueId as set, holding 0 if it was never assigned.
      oprot.writeFieldBegin(UNIQUE_ID_FIELD_DESC);
      oprot.writeI32(struct.uniqueId);
      oprot.writeFieldEnd();
      // The stop marker ends the field list and ends the reader's loop on the other side.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

}
