/*
 * A serializable Thrift record of one byte (role) and four 32-bit integers (start_x, start_y,
 * width, height), with a byte of isset flags, one bit per field. Reading and writing go through
 * read/write, which look up the scheme registered for the protocol's scheme class; that scheme
 * decodes fields by id into the public fields and sets their flags, and encodes all five fields
 * whatever the flags say. Java serialization uses the same scheme over TCompactProtocol. equals
 * and hashCode compare values only, while compareTo also orders by the isset flags.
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
 * One picture of a layout: its role (RPC_E_VHD_Layout_Mod_SubPictureRole) and its rectangle.
 */
public class RPC_T_VHD_Layout_Mod_SubPictureParam implements org.apache.thrift.TBase<RPC_T_VHD_Layout_Mod_SubPictureParam, RPC_T_VHD_Layout_Mod_SubPictureParam._Fields>, java.io.Serializable, Cloneable, Comparable<RPC_T_VHD_Layout_Mod_SubPictureParam> {
  /**
   * The scheme's write passes this to writeStructBegin, so it supplies the struct name on the
   * wire.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("RPC_T_VHD_Layout_Mod_SubPictureParam");

  /**
   * Each descriptor pairs a wire name, a Thrift type and a field id. Ids 1 to 5 must stay in step
   * with _Fields, findByThriftId and the cases of the scheme's read, or a peer's field is skipped
   * as unknown.
   */
  private static final org.apache.thrift.protocol.TField ROLE_FIELD_DESC = new org.apache.thrift.protocol.TField("role", org.apache.thrift.protocol.TType.BYTE, (short)1);
  private static final org.apache.thrift.protocol.TField START_X_FIELD_DESC = new org.apache.thrift.protocol.TField("start_x", org.apache.thrift.protocol.TType.I32, (short)2);
  private static final org.apache.thrift.protocol.TField START_Y_FIELD_DESC = new org.apache.thrift.protocol.TField("start_y", org.apache.thrift.protocol.TType.I32, (short)3);
  private static final org.apache.thrift.protocol.TField WIDTH_FIELD_DESC = new org.apache.thrift.protocol.TField("width", org.apache.thrift.protocol.TType.I32, (short)4);
  private static final org.apache.thrift.protocol.TField HEIGHT_FIELD_DESC = new org.apache.thrift.protocol.TField("height", org.apache.thrift.protocol.TType.I32, (short)5);

  /**
   * Only StandardScheme is registered. read and write therefore need a protocol whose getScheme()
   * returns StandardScheme.class, because any other key gets null from this map.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new RPC_T_VHD_Layout_Mod_SubPictureParamStandardSchemeFactory());
  }

  /**
   * These fields are public, so assigning one directly leaves its isset bit unchanged. For
   * example, role = 2 keeps isSetRole() false, although write still sends 2.
   */
  public byte role;
  public int start_x;
  public int start_y;
  public int width;
  public int height;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    ROLE((short)1, "role"),
    START_X((short)2, "start_x"),
    START_Y((short)3, "start_y"),
    WIDTH((short)4, "width"),
    HEIGHT((short)5, "height");

    /**
     * Filled once at class load from every constant, so findByName finds exactly the five wire
     * names.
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
      // Maps a wire id to its constant. Any other id, such as 0 or 6, gives null, which fieldForId
      // passes on unchanged.
      switch(fieldId) {
        case 1: // ROLE
          return ROLE;
        case 2: // START_X
          return START_X;
        case 3: // START_Y
          return START_Y;
        case 4: // WIDTH
          return WIDTH;
        case 5: // HEIGHT
          return HEIGHT;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Same lookup as findByThriftId, but an unknown id becomes an IllegalArgumentException
      // instead of null.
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

    /**
     * The field id as carried on the wire; it matches the short in the matching *_FIELD_DESC.
     */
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
  private static final int __ROLE_ISSET_ID = 0;
  /**
   * Bit positions inside __isset_bitfield. A byte holds up to eight flags and five are used. With
   * role and width set, bits 0 and 3 are on, giving 0b00001001 = 9.
   */
  private static final int __START_X_ISSET_ID = 1;
  private static final int __START_Y_ISSET_ID = 2;
  private static final int __WIDTH_ISSET_ID = 3;
  private static final int __HEIGHT_ISSET_ID = 4;
  /**
   * Holds the isset flags only; the values themselves stay in the primitive fields.
   */
  private byte __isset_bitfield = 0;
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    // Every field is DEFAULT requirement with a plain BYTE or I32 value type. The finished map is
    // wrapped read-only and registered globally under this class.
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.ROLE, new org.apache.thrift.meta_data.FieldMetaData("role", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.BYTE        )));
    tmpMap.put(_Fields.START_X, new org.apache.thrift.meta_data.FieldMetaData("start_x", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32        )));
    tmpMap.put(_Fields.START_Y, new org.apache.thrift.meta_data.FieldMetaData("start_y", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32        )));
    tmpMap.put(_Fields.WIDTH, new org.apache.thrift.meta_data.FieldMetaData("width", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32        )));
    tmpMap.put(_Fields.HEIGHT, new org.apache.thrift.meta_data.FieldMetaData("height", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32        )));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(RPC_T_VHD_Layout_Mod_SubPictureParam.class, metaDataMap);
  }

  /**
   * All five values start at 0 with every isset bit clear.
   */
  public RPC_T_VHD_Layout_Mod_SubPictureParam() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public RPC_T_VHD_Layout_Mod_SubPictureParam(RPC_T_VHD_Layout_Mod_SubPictureParam other) {
    // Copies the flag byte first so the copy reports the same fields as set. Every field is
    // primitive, so copying each one gives a full, independent copy.
    __isset_bitfield = other.__isset_bitfield;
    this.role = other.role;
    this.start_x = other.start_x;
    this.start_y = other.start_y;
    this.width = other.width;
    this.height = other.height;
  }

  public RPC_T_VHD_Layout_Mod_SubPictureParam deepCopy() {
    return new RPC_T_VHD_Layout_Mod_SubPictureParam(this);
  }

  @Override
  public void clear() {
    // Each value goes back to 0 and its flag is cleared. The result equals a fresh instance, and
    // compareTo returns 0 against one.
    setRoleIsSet(false);
    this.role = 0;
    setStart_xIsSet(false);
    this.start_x = 0;
    setStart_yIsSet(false);
    this.start_y = 0;
    setWidthIsSet(false);
    this.width = 0;
    setHeightIsSet(false);
    this.height = 0;
  }

  public byte getRole() {
    return this.role;
  }

  /**
   * Marks role as set and returns this so calls can chain, for example new
   * RPC_T_VHD_Layout_Mod_SubPictureParam().setRole((byte)1).setWidth(640).
   */
  public RPC_T_VHD_Layout_Mod_SubPictureParam setRole(byte role) {
    this.role = role;
    setRoleIsSet(true);
    return this;
  }

  /**
   * Clears only the flag. The stored value is kept, and write still emits it.
   */
  public void unsetRole() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ROLE_ISSET_ID);
  }

  /** Returns true if field role is set (has been assigned a value) and false otherwise */
  public boolean isSetRole() {
    return EncodingUtils.testBit(__isset_bitfield, __ROLE_ISSET_ID);
  }

  /**
   * setBit turns bit __ROLE_ISSET_ID on or off and leaves the other four flags as they were.
   */
  public void setRoleIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ROLE_ISSET_ID, value);
  }

  public int getStart_x() {
    return this.start_x;
  }

  /**
   * Like setRole: stores the value, sets bit 1 and returns this.
   */
  public RPC_T_VHD_Layout_Mod_SubPictureParam setStart_x(int start_x) {
    this.start_x = start_x;
    setStart_xIsSet(true);
    return this;
  }

  /**
   * Only bit 1 is cleared; start_x keeps its value.
   */
  public void unsetStart_x() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __START_X_ISSET_ID);
  }

  /** Returns true if field start_x is set (has been assigned a value) and false otherwise */
  public boolean isSetStart_x() {
    return EncodingUtils.testBit(__isset_bitfield, __START_X_ISSET_ID);
  }

  public void setStart_xIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __START_X_ISSET_ID, value);
  }

  public int getStart_y() {
    return this.start_y;
  }

  /**
   * Stores the value, sets bit 2 and returns this.
   */
  public RPC_T_VHD_Layout_Mod_SubPictureParam setStart_y(int start_y) {
    this.start_y = start_y;
    setStart_yIsSet(true);
    return this;
  }

  public void unsetStart_y() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __START_Y_ISSET_ID);
  }

  /** Returns true if field start_y is set (has been assigned a value) and false otherwise */
  public boolean isSetStart_y() {
    return EncodingUtils.testBit(__isset_bitfield, __START_Y_ISSET_ID);
  }

  public void setStart_yIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __START_Y_ISSET_ID, value);
  }

  public int getWidth() {
    return this.width;
  }

  /**
   * Stores the value, sets bit 3 and returns this.
   */
  public RPC_T_VHD_Layout_Mod_SubPictureParam setWidth(int width) {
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

  /**
   * Stores the value, sets bit 4 and returns this.
   */
  public RPC_T_VHD_Layout_Mod_SubPictureParam setHeight(int height) {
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

  /**
   * A null value unsets the field; otherwise the value is unboxed to the field's type. ROLE needs
   * a Byte and the others an Integer, so passing an Integer for ROLE throws ClassCastException. A
   * null field throws NullPointerException from the enum switch.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case ROLE:
      if (value == null) {
        unsetRole();
      } else {
        setRole((Byte)value);
      }
      break;

    case START_X:
      if (value == null) {
        unsetStart_x();
      } else {
        setStart_x((Integer)value);
      }
      break;

    case START_Y:
      if (value == null) {
        unsetStart_y();
      } else {
        setStart_y((Integer)value);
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

    }
  }

  /**
   * Returns the value boxed as Byte or Integer without checking the isset bit, so an unset field
   * reads as 0.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case ROLE:
      return getRole();

    case START_X:
      return getStart_x();

    case START_Y:
      return getStart_y();

    case WIDTH:
      return getWidth();

    case HEIGHT:
      return getHeight();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Rejects a null field explicitly, before the switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case ROLE:
      return isSetRole();
    case START_X:
      return isSetStart_x();
    case START_Y:
      return isSetStart_y();
    case WIDTH:
      return isSetWidth();
    case HEIGHT:
      return isSetHeight();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    // Any non-null object of this class, subclasses included, goes to the typed overload;
    // everything else is unequal.
    if (that == null)
      return false;
    if (that instanceof RPC_T_VHD_Layout_Mod_SubPictureParam)
      return this.equals((RPC_T_VHD_Layout_Mod_SubPictureParam)that);
    return false;
  }

  public boolean equals(RPC_T_VHD_Layout_Mod_SubPictureParam that) {
    if (that == null)
      return false;

    // Every presence flag is the constant true because the fields are primitive. Equality
    // therefore rests only on the five values: an instance with role 0 set equals one with role 0
    // unset.
    boolean this_present_role = true;
    boolean that_present_role = true;
    if (this_present_role || that_present_role) {
      if (!(this_present_role && that_present_role))
        return false;
      if (this.role != that.role)
        return false;
    }

    boolean this_present_start_x = true;
    boolean that_present_start_x = true;
    if (this_present_start_x || that_present_start_x) {
      if (!(this_present_start_x && that_present_start_x))
        return false;
      if (this.start_x != that.start_x)
        return false;
    }

    boolean this_present_start_y = true;
    boolean that_present_start_y = true;
    if (this_present_start_y || that_present_start_y) {
      if (!(this_present_start_y && that_present_start_y))
        return false;
      if (this.start_y != that.start_y)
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

    return true;
  }

  @Override
  public int hashCode() {
    // Builds the list [true, role, true, start_x, …] and hashes it. Like equals, it ignores isset
    // bits, so equal instances hash alike.
    List<Object> list = new ArrayList<Object>();

    boolean present_role = true;
    list.add(present_role);
    if (present_role)
      list.add(role);

    boolean present_start_x = true;
    list.add(present_start_x);
    if (present_start_x)
      list.add(start_x);

    boolean present_start_y = true;
    list.add(present_start_y);
    if (present_start_y)
      list.add(start_y);

    boolean present_width = true;
    list.add(present_width);
    if (present_width)
      list.add(width);

    boolean present_height = true;
    list.add(present_height);
    if (present_height)
      list.add(height);

    return list.hashCode();
  }

  @Override
  public int compareTo(RPC_T_VHD_Layout_Mod_SubPictureParam other) {
    // Objects of different classes are ordered by class name before any field is looked at.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Unlike equals, ordering checks isset bits field by field. An unset flag sorts before a set
    // one, since false is less than true, even when both values are 0.
    lastComparison = Boolean.valueOf(isSetRole()).compareTo(other.isSetRole());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRole()) {
      // Called only when both flags match and are set. Role 1 against role 3 gives a negative
      // result, and the later fields are not examined.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.role, other.role);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetStart_x()).compareTo(other.isSetStart_x());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStart_x()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.start_x, other.start_x);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetStart_y()).compareTo(other.isSetStart_y());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStart_y()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.start_y, other.start_y);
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
    // Reached only when all five flags and all set values match.
    return 0;
  }

  /**
   * Returns null for ids outside 1 to 5, just as findByThriftId does.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    // The protocol's scheme class picks the codec from schemes. The codec then fills this instance
    // in place.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    // Encodes through the same registered scheme; the scheme's write validates first.
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Prints all five values whatever their flags, for example
    // "RPC_T_VHD_Layout_Mod_SubPictureParam(role:1, start_x:0, start_y:0, width:640, height:480)".
    StringBuilder sb = new StringBuilder("RPC_T_VHD_Layout_Mod_SubPictureParam(");
    boolean first = true;

    sb.append("role:");
    sb.append(this.role);
    first = false;
    if (!first) sb.append(", ");
    sb.append("start_x:");
    sb.append(this.start_x);
    first = false;
    if (!first) sb.append(", ");
    sb.append("start_y:");
    sb.append(this.start_y);
    first = false;
    if (!first) sb.append(", ");
    sb.append("width:");
    sb.append(this.width);
    first = false;
    if (!first) sb.append(", ");
    sb.append("height:");
    sb.append(this.height);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * No field is required, so this check passes for any state. Both scheme read and write still
   * call it.
   */
  public void validate() throws org.apache.thrift.TException {
  }

  /**
   * Java serialization encodes the fields in Thrift's compact form over the object stream. A
   * TException is rethrown as an IOException so the serialization contract holds.
   */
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
      // Decodes with the same compact protocol that writeObject used. The two must match for a
      // round trip to work.
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Each getScheme call returns a new scheme instance.
   */
  private static class RPC_T_VHD_Layout_Mod_SubPictureParamStandardSchemeFactory implements SchemeFactory {
    public RPC_T_VHD_Layout_Mod_SubPictureParamStandardScheme getScheme() {
      return new RPC_T_VHD_Layout_Mod_SubPictureParamStandardScheme();
    }
  }

  private static class RPC_T_VHD_Layout_Mod_SubPictureParamStandardScheme extends StandardScheme<RPC_T_VHD_Layout_Mod_SubPictureParam> {

    /**
     * Reads field headers until STOP. Ids 1 to 5 with the expected type fill the matching field
     * and flag. A field missing from the stream keeps whatever this instance already held, so a
     * reused instance should be cleared before reading into it.
     */
    public void read(org.apache.thrift.protocol.TProtocol iprot, RPC_T_VHD_Layout_Mod_SubPictureParam struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // ROLE
            // A known id with the wrong type, such as role sent as I32, is skipped rather than
            // stored, and the field stays unset.
            if (schemeField.type == org.apache.thrift.protocol.TType.BYTE) {
              struct.role = iprot.readByte();
              struct.setRoleIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // START_X
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.start_x = iprot.readI32();
              struct.setStart_xIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // START_Y
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.start_y = iprot.readI32();
              struct.setStart_yIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // WIDTH
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.width = iprot.readI32();
              struct.setWidthIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // HEIGHT
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.height = iprot.readI32();
              struct.setHeightIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          // Unknown ids are skipped whole, so extra fields from a peer do not break decoding.
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Runs after the closing readStructEnd, so it sees the fully decoded struct.
      struct.validate();
    }

    /**
     * All five fields are written in id order whatever their isset bits say. An unset field
     * therefore goes out as its current value, 0 after construction or clear.
     */
    public void write(org.apache.thrift.protocol.TProtocol oprot, RPC_T_VHD_Layout_Mod_SubPictureParam struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(ROLE_FIELD_DESC);
      oprot.writeByte(struct.role);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(START_X_FIELD_DESC);
      oprot.writeI32(struct.start_x);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(START_Y_FIELD_DESC);
      oprot.writeI32(struct.start_y);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(WIDTH_FIELD_DESC);
      oprot.writeI32(struct.width);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(HEIGHT_FIELD_DESC);
      oprot.writeI32(struct.height);
      oprot.writeFieldEnd();
      // The STOP marker is what ends the read loop on the receiving side. Without it the reader
      // would go on consuming bytes as field headers.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

}
