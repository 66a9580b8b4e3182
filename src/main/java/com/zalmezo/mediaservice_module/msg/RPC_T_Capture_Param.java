/*
 * Holds one capture source's five int settings and converts them to and from Thrift's wire format
 * under field ids 1 to 5. Beside the values, a byte of isset bits records which fields were
 * assigned through setters, setFieldValue, read or copying; unsetting clears a bit but keeps the
 * value. The scheme's write sends all five values regardless of those bits, while read sets a bit
 * only for each field it decodes. equals and hashCode look at values only, whereas compareTo ranks
 * by isset state first. Java serialization is routed through the same Thrift code with the compact
 * protocol.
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
 * A capture source: channel, size, capture rate and output rate.
 */
public class RPC_T_Capture_Param implements org.apache.thrift.TBase<RPC_T_Capture_Param, RPC_T_Capture_Param._Fields>, java.io.Serializable, Cloneable, Comparable<RPC_T_Capture_Param> {
  /**
   * Struct name passed to writeStructBegin on every write.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("RPC_T_Capture_Param");

  /**
   * Each descriptor pairs the wire name, type I32 and field id; the ids 1 to 5 must agree with the
   * case labels in findByThriftId and in the scheme's read.
   */
  private static final org.apache.thrift.protocol.TField CH_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("chId", org.apache.thrift.protocol.TType.I32, (short)1);
  private static final org.apache.thrift.protocol.TField WIDTH_FIELD_DESC = new org.apache.thrift.protocol.TField("width", org.apache.thrift.protocol.TType.I32, (short)2);
  private static final org.apache.thrift.protocol.TField HEIGHT_FIELD_DESC = new org.apache.thrift.protocol.TField("height", org.apache.thrift.protocol.TType.I32, (short)3);
  private static final org.apache.thrift.protocol.TField RATE_FIELD_DESC = new org.apache.thrift.protocol.TField("rate", org.apache.thrift.protocol.TType.I32, (short)4);
  private static final org.apache.thrift.protocol.TField OUTRATE_FIELD_DESC = new org.apache.thrift.protocol.TField("outrate", org.apache.thrift.protocol.TType.I32, (short)5);

  /**
   * Scheme registry used by read and write; StandardScheme is the only key, so a protocol
   * reporting any other scheme finds no factory.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new RPC_T_Capture_ParamStandardSchemeFactory());
  }

  /**
   * Public fields: assigning them directly changes the value but leaves its isset bit alone; only
   * the setters, setFieldValue, read and the copy constructor update bits.
   */
  public int chId;
  public int width;
  public int height;
  public int rate;
  public int outrate;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    /**
     * Constant order matches ids 1 to 5; EnumMap and EnumSet iterate in this order.
     */
    CH_ID((short)1, "chId"),
    WIDTH((short)2, "width"),
    HEIGHT((short)3, "height"),
    RATE((short)4, "rate"),
    OUTRATE((short)5, "outrate");

    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // Built once when the enum loads; findByName("width") returns WIDTH, and an unknown name
      // returns null.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Maps a wire id to its constant, e.g. 4 to RATE; ids outside 1..5 give null.
      switch(fieldId) {
        case 1: // CH_ID
          return CH_ID;
        case 2: // WIDTH
          return WIDTH;
        case 3: // HEIGHT
          return HEIGHT;
        case 4: // RATE
          return RATE;
        case 5: // OUTRATE
          return OUTRATE;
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
      // Turns a null lookup into an IllegalArgumentException, e.g. id 9 gives "Field 9 doesn't
      // exist!".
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
  private static final int __CHID_ISSET_ID = 0;
  private static final int __WIDTH_ISSET_ID = 1;
  private static final int __HEIGHT_ISSET_ID = 2;
  private static final int __RATE_ISSET_ID = 3;
  private static final int __OUTRATE_ISSET_ID = 4;
  /**
   * One bit per field at the positions above; after setWidth and setRate alone it holds 2 + 8 =
   * 10. A byte holds at most eight such flags.
   */
  private byte __isset_bitfield = 0;
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    // All five fields carry the DEFAULT requirement and validate enforces nothing, so any subset
    // may be set.
    tmpMap.put(_Fields.CH_ID, new org.apache.thrift.meta_data.FieldMetaData("chId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32        )));
    tmpMap.put(_Fields.WIDTH, new org.apache.thrift.meta_data.FieldMetaData("width", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32        )));
    tmpMap.put(_Fields.HEIGHT, new org.apache.thrift.meta_data.FieldMetaData("height", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32        )));
    tmpMap.put(_Fields.RATE, new org.apache.thrift.meta_data.FieldMetaData("rate", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32        )));
    tmpMap.put(_Fields.OUTRATE, new org.apache.thrift.meta_data.FieldMetaData("outrate", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32        )));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Publishes the frozen map under this class for Thrift's metadata lookup by struct class.
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(RPC_T_Capture_Param.class, metaDataMap);
  }

  /**
   * Starts with all values 0 and no isset bits.
   */
  public RPC_T_Capture_Param() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public RPC_T_Capture_Param(RPC_T_Capture_Param other) {
    // All fields are ints, so copying the values and the bitfield fully duplicates the state,
    // including which fields count as set.
    __isset_bitfield = other.__isset_bitfield;
    this.chId = other.chId;
    this.width = other.width;
    this.height = other.height;
    this.rate = other.rate;
    this.outrate = other.outrate;
  }

  public RPC_T_Capture_Param deepCopy() {
    return new RPC_T_Capture_Param(this);
  }

  @Override
  public void clear() {
    // Resets each field to 0 and clears its bit, returning the object to its freshly constructed
    // state.
    setChIdIsSet(false);
    this.chId = 0;
    setWidthIsSet(false);
    this.width = 0;
    setHeightIsSet(false);
    this.height = 0;
    setRateIsSet(false);
    this.rate = 0;
    setOutrateIsSet(false);
    this.outrate = 0;
  }

  public int getChId() {
    return this.chId;
  }

  /**
   * Stores the value, marks it set and returns this, so setters chain: new
   * RPC_T_Capture_Param().setChId(1).setWidth(640).
   */
  public RPC_T_Capture_Param setChId(int chId) {
    this.chId = chId;
    setChIdIsSet(true);
    return this;
  }

  public void unsetChId() {
    // Clears only the bit; the value stays, so after setChId(7) and unsetChId(), getChId() is
    // still 7 and write still sends 7.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CHID_ISSET_ID);
  }

  /** Returns true if field chId is set (has been assigned a value) and false otherwise */
  public boolean isSetChId() {
    return EncodingUtils.testBit(__isset_bitfield, __CHID_ISSET_ID);
  }

  public void setChIdIsSet(boolean value) {
    // Sets or clears bit 0 without touching chId; the scheme's read calls it after storing a
    // decoded value.
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CHID_ISSET_ID, value);
  }

  public int getWidth() {
    return this.width;
  }

  public RPC_T_Capture_Param setWidth(int width) {
    this.width = width;
    setWidthIsSet(true);
    return this;
  }

  public void unsetWidth() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __WIDTH_ISSET_ID);
  }

  /** Returns true if field width is set (has been assigned a value) and false otherwise */
  public boolean isSetWidth() {
    return EncodingUtils.testBit(__isset_bitfield, __WIDTH_ISSET_ID);
  }

  public void setWidthIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __WIDTH_ISSET_ID, value);
  }

  public int getHeight() {
    return this.height;
  }

  public RPC_T_Capture_Param setHeight(int height) {
    this.height = height;
    setHeightIsSet(true);
    return this;
  }

  public void unsetHeight() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __HEIGHT_ISSET_ID);
  }

  /** Returns true if field height is set (has been assigned a value) and false otherwise */
  public boolean isSetHeight() {
    return EncodingUtils.testBit(__isset_bitfield, __HEIGHT_ISSET_ID);
  }

  public void setHeightIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __HEIGHT_ISSET_ID, value);
  }

  public int getRate() {
    return this.rate;
  }

  public RPC_T_Capture_Param setRate(int rate) {
    this.rate = rate;
    setRateIsSet(true);
    return this;
  }

  public void unsetRate() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __RATE_ISSET_ID);
  }

  /** Returns true if field rate is set (has been assigned a value) and false otherwise */
  public boolean isSetRate() {
    return EncodingUtils.testBit(__isset_bitfield, __RATE_ISSET_ID);
  }

  public void setRateIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __RATE_ISSET_ID, value);
  }

  public int getOutrate() {
    return this.outrate;
  }

  public RPC_T_Capture_Param setOutrate(int outrate) {
    this.outrate = outrate;
    setOutrateIsSet(true);
    return this;
  }

  public void unsetOutrate() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __OUTRATE_ISSET_ID);
  }

  /** Returns true if field outrate is set (has been assigned a value) and false otherwise */
  public boolean isSetOutrate() {
    return EncodingUtils.testBit(__isset_bitfield, __OUTRATE_ISSET_ID);
  }

  public void setOutrateIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __OUTRATE_ISSET_ID, value);
  }

  public void setFieldValue(_Fields field, Object value) {
    // A null value unsets the field; anything else is cast to Integer and unboxed, so passing a
    // Long or String throws ClassCastException. A null field throws NullPointerException at the
    // switch.
    switch (field) {
    case CH_ID:
      if (value == null) {
        unsetChId();
      } else {
        setChId((Integer)value);
      }
      break;

    case WIDTH:
      if (value == null) {
        unsetWidth();
      } else {
        setWidth((Integer)value);
      }
      break;

    case HEIGHT:
      if (value == null) {
        unsetHeight();
      } else {
        setHeight((Integer)value);
      }
      break;

    case RATE:
      if (value == null) {
        unsetRate();
      } else {
        setRate((Integer)value);
      }
      break;

    case OUTRATE:
      if (value == null) {
        unsetOutrate();
      } else {
        setOutrate((Integer)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    // Returns the value boxed as Integer whether or not its bit is set, so an unset field reads as
    // its stored value, 0 if never assigned.
    switch (field) {
    case CH_ID:
      return getChId();

    case WIDTH:
      return getWidth();

    case HEIGHT:
      return getHeight();

    case RATE:
      return getRate();

    case OUTRATE:
      return getOutrate();

    }
    // Unreachable for the five current constants; a constant added without a case lands here.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }

    // Answers from the bitfield, not from whether the value is nonzero.
    switch (field) {
    case CH_ID:
      return isSetChId();
    case WIDTH:
      return isSetWidth();
    case HEIGHT:
      return isSetHeight();
    case RATE:
      return isSetRate();
    case OUTRATE:
      return isSetOutrate();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof RPC_T_Capture_Param)
      return this.equals((RPC_T_Capture_Param)that);
    return false;
  }

  public boolean equals(RPC_T_Capture_Param that) {
    if (that == null)
      return false;

    // The present flags are always true, so equals compares the five values only and ignores isset
    // bits: a fresh object equals one after setChId(0).
    boolean this_present_chId = true;
    boolean that_present_chId = true;
    if (this_present_chId || that_present_chId) {
      if (!(this_present_chId && that_present_chId))
        return false;
      if (this.chId != that.chId)
        return false;
    }

    boolean this_present_width = true;
    boolean that_present_width = true;
    if (this_present_width || that_present_width) {
      if (!(this_present_width && that_present_width))
        return false;
      if (this.width != that.width)
        return false;
    }

    boolean this_present_height = true;
    boolean that_present_height = true;
    if (this_present_height || that_present_height) {
      if (!(this_present_height && that_present_height))
        return false;
      if (this.height != that.height)
        return false;
    }

    boolean this_present_rate = true;
    boolean that_present_rate = true;
    if (this_present_rate || that_present_rate) {
      if (!(this_present_rate && that_present_rate))
        return false;
      if (this.rate != that.rate)
        return false;
    }

    boolean this_present_outrate = true;
    boolean that_present_outrate = true;
    if (this_present_outrate || that_present_outrate) {
      if (!(this_present_outrate && that_present_outrate))
        return false;
      if (this.outrate != that.outrate)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Builds [true, chId, true, width, ..., true, outrate] and hashes the list; like equals it
    // ignores the isset bits, so equal objects hash alike.
    List<Object> list = new ArrayList<Object>();

    boolean present_chId = true;
    list.add(present_chId);
    if (present_chId)
      list.add(chId);

    boolean present_width = true;
    list.add(present_width);
    if (present_width)
      list.add(width);

    boolean present_height = true;
    list.add(present_height);
    if (present_height)
      list.add(height);

    boolean present_rate = true;
    list.add(present_rate);
    if (present_rate)
      list.add(rate);

    boolean present_outrate = true;
    list.add(present_outrate);
    if (present_outrate)
      list.add(outrate);

    return list.hashCode();
  }

  @Override
  public int compareTo(RPC_T_Capture_Param other) {
    // A subclass instance is ordered against this class by class name.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Fields are compared in id order and the first difference decides. For each, an unset field
    // sorts before a set one: Boolean false compared with true gives -1. Values are compared only
    // when both are set.
    lastComparison = Boolean.valueOf(isSetChId()).compareTo(other.isSetChId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetChId()) {
      // TBaseHelper.compareTo orders the two ints numerically, e.g. chId 2 against 5 gives a
      // negative result.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.chId, other.chId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetWidth()).compareTo(other.isSetWidth());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetWidth()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.width, other.width);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetHeight()).compareTo(other.isSetHeight());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetHeight()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.height, other.height);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRate()).compareTo(other.isSetRate());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRate()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.rate, other.rate);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetOutrate()).compareTo(other.isSetOutrate());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOutrate()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.outrate, other.outrate);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    // Resolves a wire id through the enum; ids outside 1..5 give null.
    return _Fields.findByThriftId(fieldId);
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    // Selects the scheme by the protocol's getScheme() and builds a new scheme object for this
    // call.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    // Same dispatch as read; the scheme's write validates, then emits the fields.
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("RPC_T_Capture_Param(");
    // first becomes false after chId, so every later field gets a ", " separator, e.g. chId:1,
    // width:640, height:480, rate:30, outrate:15 inside the parentheses. Unset fields print too,
    // as their stored value.
    boolean first = true;

    sb.append("chId:");
    sb.append(this.chId);
    first = false;
    if (!first) sb.append(", ");
    sb.append("width:");
    sb.append(this.width);
    first = false;
    if (!first) sb.append(", ");
    sb.append("height:");
    sb.append(this.height);
    first = false;
    if (!first) sb.append(", ");
    sb.append("rate:");
    sb.append(this.rate);
    first = false;
    if (!first) sb.append(", ");
    sb.append("outrate:");
    sb.append(this.outrate);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws org.apache.thrift.TException {
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // Java serialization stores the Thrift compact encoding rather than the object's fields.
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      // read only sets bits for fields it decodes, so the reset above makes the restored bits
      // match exactly the fields in the stream.
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class RPC_T_Capture_ParamStandardSchemeFactory implements SchemeFactory {
    public RPC_T_Capture_ParamStandardScheme getScheme() {
      return new RPC_T_Capture_ParamStandardScheme();
    }
  }

  private static class RPC_T_Capture_ParamStandardScheme extends StandardScheme<RPC_T_Capture_Param> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, RPC_T_Capture_Param struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        // Fields may arrive in any order; each is matched by id, not position.
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // CH_ID
            // A known id with an unexpected wire type is skipped, leaving the value and bit
            // unchanged.
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.chId = iprot.readI32();
              struct.setChIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // WIDTH
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.width = iprot.readI32();
              struct.setWidthIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // HEIGHT
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.height = iprot.readI32();
              struct.setHeightIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // RATE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.rate = iprot.readI32();
              struct.setRateIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // OUTRATE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.outrate = iprot.readI32();
              struct.setOutrateIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          // Unknown ids are skipped by type, so a struct with extra fields still decodes.
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      // read never clears first: a field absent from the input keeps whatever value and bit the
      // object already had.
      iprot.readStructEnd();

      struct.validate();
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot, RPC_T_Capture_Param struct) throws org.apache.thrift.TException {
      // All five fields are written unconditionally in id order, isset bits or not, so a reader of
      // the output sees every field set; a fresh object round-trips as five zeros, all marked set.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(CH_ID_FIELD_DESC);
      oprot.writeI32(struct.chId);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(WIDTH_FIELD_DESC);
      oprot.writeI32(struct.width);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(HEIGHT_FIELD_DESC);
      oprot.writeI32(struct.height);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(RATE_FIELD_DESC);
      oprot.writeI32(struct.rate);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(OUTRATE_FIELD_DESC);
      oprot.writeI32(struct.outrate);
      oprot.writeFieldEnd();
      // The stop marker ends the field list the reader loops over.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

}
