/*
 * Holds four values, three ints and a list of RPC_T_VHD_Layout_Mod_SubPictureParam entries, and
 * moves them through Apache Thrift protocols as struct fields 1 to 4. A one-byte bitfield records
 * which int fields have been assigned, while the list counts as present whenever it is non-null.
 * Writing goes from write() through the scheme map to the nested standard scheme, and reading goes
 * the same way back. The _Fields enum and metaDataMap let generic Thrift code reach each field by
 * id or name. Java serialization reuses the same path over the compact protocol.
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
 * A layout: its mode (RPC_E_VHD_Layout_Mod), the mode's description
 * (RPC_E_VHD_Layout_Mode_Describe) and one entry per picture.
 */
public class RPC_T_VHD_VideoCompositePara implements org.apache.thrift.TBase<RPC_T_VHD_VideoCompositePara, RPC_T_VHD_VideoCompositePara._Fields>, java.io.Serializable, Cloneable, Comparable<RPC_T_VHD_VideoCompositePara> {
  /**
   * Struct name passed to writeStructBegin. Peers match fields by the ids and types in the
   * descriptors below, so changing an id or TType breaks compatibility with existing data.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("RPC_T_VHD_VideoCompositePara");

  /**
   * Each descriptor pairs a wire name with its type and field id. Ids 1 to 3 are I32, and read()
   * skips a field with a known id when it arrives with any other type.
   */
  private static final org.apache.thrift.protocol.TField UC_PICTURE_NUM_FIELD_DESC = new org.apache.thrift.protocol.TField("ucPictureNum", org.apache.thrift.protocol.TType.I32, (short)1);
  private static final org.apache.thrift.protocol.TField UC_CPMODE_FIELD_DESC = new org.apache.thrift.protocol.TField("ucCPMode", org.apache.thrift.protocol.TType.I32, (short)2);
  private static final org.apache.thrift.protocol.TField UC_CPMODE_DESCRIBE_FIELD_DESC = new org.apache.thrift.protocol.TField("ucCPModeDescribe", org.apache.thrift.protocol.TType.I32, (short)3);
  private static final org.apache.thrift.protocol.TField AT_SUB_PICTURE_COORDS_FIELD_DESC = new org.apache.thrift.protocol.TField("atSubPictureCoords", org.apache.thrift.protocol.TType.LIST, (short)4);

  /**
   * Maps each protocol's scheme class to the factory that serializes this struct. Only
   * StandardScheme is registered, so read and write need a protocol whose getScheme() returns that
   * class, or the lookup yields null.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new RPC_T_VHD_VideoCompositeParaStandardSchemeFactory());
  }

  /**
   * The int fields are public, so assigning them directly leaves their isset bits unchanged; the
   * setters update the bits as well.
   */
  public int ucPictureNum;
  public int ucCPMode;
  public int ucCPModeDescribe;
  /**
   * No isset bit is kept for this list: it counts as set exactly when it is non-null.
   */
  public List<RPC_T_VHD_Layout_Mod_SubPictureParam> atSubPictureCoords;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    /**
     * Thrift ids and wire names must agree with the descriptors above and with the switch in
     * findByThriftId.
     */
    UC_PICTURE_NUM((short)1, "ucPictureNum"),
    UC_CPMODE((short)2, "ucCPMode"),
    UC_CPMODE_DESCRIBE((short)3, "ucCPModeDescribe"),
    AT_SUB_PICTURE_COORDS((short)4, "atSubPictureCoords");

    /**
     * Filled once in the static block below from every constant's field name, so findByName costs
     * one hash lookup.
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
      // Unknown ids give null instead of an exception, so a caller can ignore fields it does not
      // know.
      switch(fieldId) {
        case 1: // UC_PICTURE_NUM
          return UC_PICTURE_NUM;
        case 2: // UC_CPMODE
          return UC_CPMODE;
        case 3: // UC_CPMODE_DESCRIBE
          return UC_CPMODE_DESCRIBE;
        case 4: // AT_SUB_PICTURE_COORDS
          return AT_SUB_PICTURE_COORDS;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Example: findByThriftIdOrThrow(5) gets null from findByThriftId and throws "Field 5
      // doesn't exist!".
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Matching is exact and case-sensitive against names like "ucCPMode"; any other string gives
      // null.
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
  private static final int __UCPICTURENUM_ISSET_ID = 0;
  private static final int __UCCPMODE_ISSET_ID = 1;
  private static final int __UCCPMODEDESCRIBE_ISSET_ID = 2;
  /**
   * Bits 0, 1 and 2 hold the isset flags of ucPictureNum, ucCPMode and ucCPModeDescribe. A byte
   * has room for eight such flags.
   */
  private byte __isset_bitfield = 0;
  /**
   * Read-only per-field metadata. Every field is DEFAULT rather than required, which is why
   * validate() has nothing to check.
   */
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.UC_PICTURE_NUM, new org.apache.thrift.meta_data.FieldMetaData("ucPictureNum", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32        )));
    tmpMap.put(_Fields.UC_CPMODE, new org.apache.thrift.meta_data.FieldMetaData("ucCPMode", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32        )));
    tmpMap.put(_Fields.UC_CPMODE_DESCRIBE, new org.apache.thrift.meta_data.FieldMetaData("ucCPModeDescribe", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32        )));
    tmpMap.put(_Fields.AT_SUB_PICTURE_COORDS, new org.apache.thrift.meta_data.FieldMetaData("atSubPictureCoords", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.ListMetaData(org.apache.thrift.protocol.TType.LIST, 
            new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, RPC_T_VHD_Layout_Mod_SubPictureParam.class))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map with Thrift's global metadata registry so generic code can look up this
    // class's fields.
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(RPC_T_VHD_VideoCompositePara.class, metaDataMap);
  }

  public RPC_T_VHD_VideoCompositePara() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public RPC_T_VHD_VideoCompositePara(RPC_T_VHD_VideoCompositePara other) {
    // Copying the whole bitfield carries over all three int isset flags at once.
    __isset_bitfield = other.__isset_bitfield;
    this.ucPictureNum = other.ucPictureNum;
    this.ucCPMode = other.ucCPMode;
    this.ucCPModeDescribe = other.ucCPModeDescribe;
    if (other.isSetAtSubPictureCoords()) {
      // Builds a new list and copies each element with its copy constructor, so changing the
      // copy's entries leaves the source untouched. A null source list stays null here.
      List<RPC_T_VHD_Layout_Mod_SubPictureParam> __this__atSubPictureCoords = new ArrayList<RPC_T_VHD_Layout_Mod_SubPictureParam>(other.atSubPictureCoords.size());
      for (RPC_T_VHD_Layout_Mod_SubPictureParam other_element : other.atSubPictureCoords) {
        __this__atSubPictureCoords.add(new RPC_T_VHD_Layout_Mod_SubPictureParam(other_element));
      }
      this.atSubPictureCoords = __this__atSubPictureCoords;
    }
  }

  /**
   * Same as the copy constructor: the result shares no list or element with this instance.
   */
  public RPC_T_VHD_VideoCompositePara deepCopy() {
    return new RPC_T_VHD_VideoCompositePara(this);
  }

  @Override
  public void clear() {
    // Each int is both unset and zeroed, so after clear() isSet reports false for every field and
    // the getters return 0.
    setUcPictureNumIsSet(false);
    this.ucPictureNum = 0;
    setUcCPModeIsSet(false);
    this.ucCPMode = 0;
    setUcCPModeDescribeIsSet(false);
    this.ucCPModeDescribe = 0;
    // Clearing the list just drops the reference; the old list object is not emptied.
    this.atSubPictureCoords = null;
  }

  public int getUcPictureNum() {
    return this.ucPictureNum;
  }

  /**
   * Setters return this so calls can be chained, for example new
   * RPC_T_VHD_VideoCompositePara().setUcPictureNum(4).setUcCPMode(1).
   */
  public RPC_T_VHD_VideoCompositePara setUcPictureNum(int ucPictureNum) {
    this.ucPictureNum = ucPictureNum;
    setUcPictureNumIsSet(true);
    return this;
  }

  public void unsetUcPictureNum() {
    // Only the flag is cleared; the field keeps its old value, and getUcPictureNum still returns
    // it.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __UCPICTURENUM_ISSET_ID);
  }

  /** Returns true if field ucPictureNum is set (has been assigned a value) and false otherwise */
  public boolean isSetUcPictureNum() {
    return EncodingUtils.testBit(__isset_bitfield, __UCPICTURENUM_ISSET_ID);
  }

  public void setUcPictureNumIsSet(boolean value) {
    // Sets or clears bit 0 of the bitfield, leaving the other bits as they were.
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __UCPICTURENUM_ISSET_ID, value);
  }

  public int getUcCPMode() {
    return this.ucCPMode;
  }

  public RPC_T_VHD_VideoCompositePara setUcCPMode(int ucCPMode) {
    this.ucCPMode = ucCPMode;
    setUcCPModeIsSet(true);
    return this;
  }

  public void unsetUcCPMode() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __UCCPMODE_ISSET_ID);
  }

  /** Returns true if field ucCPMode is set (has been assigned a value) and false otherwise */
  public boolean isSetUcCPMode() {
    return EncodingUtils.testBit(__isset_bitfield, __UCCPMODE_ISSET_ID);
  }

  public void setUcCPModeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __UCCPMODE_ISSET_ID, value);
  }

  public int getUcCPModeDescribe() {
    return this.ucCPModeDescribe;
  }

  public RPC_T_VHD_VideoCompositePara setUcCPModeDescribe(int ucCPModeDescribe) {
    this.ucCPModeDescribe = ucCPModeDescribe;
    setUcCPModeDescribeIsSet(true);
    return this;
  }

  public void unsetUcCPModeDescribe() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __UCCPMODEDESCRIBE_ISSET_ID);
  }

  /** Returns true if field ucCPModeDescribe is set (has been assigned a value) and false otherwise */
  public boolean isSetUcCPModeDescribe() {
    return EncodingUtils.testBit(__isset_bitfield, __UCCPMODEDESCRIBE_ISSET_ID);
  }

  public void setUcCPModeDescribeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __UCCPMODEDESCRIBE_ISSET_ID, value);
  }

  public List<RPC_T_VHD_Layout_Mod_SubPictureParam> getAtSubPictureCoords() {
    return this.atSubPictureCoords;
  }

  /**
   * Stores the caller's list reference as is, so later changes the caller makes to that list show
   * up in this struct.
   */
  public RPC_T_VHD_VideoCompositePara setAtSubPictureCoords(List<RPC_T_VHD_Layout_Mod_SubPictureParam> atSubPictureCoords) {
    this.atSubPictureCoords = atSubPictureCoords;
    return this;
  }

  public void unsetAtSubPictureCoords() {
    this.atSubPictureCoords = null;
  }

  /** Returns true if field atSubPictureCoords is set (has been assigned a value) and false otherwise */
  public boolean isSetAtSubPictureCoords() {
    // A non-null empty list still counts as set and is written as a zero-length list.
    return this.atSubPictureCoords != null;
  }

  /**
   * Passing true has no effect, because for the list, set means non-null; only false changes
   * anything, by dropping the list.
   */
  public void setAtSubPictureCoordsIsSet(boolean value) {
    if (!value) {
      this.atSubPictureCoords = null;
    }
  }

  /**
   * Generic setter used through _Fields. A null value unsets the field; otherwise the value is
   * cast to the field's type.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case UC_PICTURE_NUM:
      if (value == null) {
        unsetUcPictureNum();
      } else {
        // A non-Integer value fails this cast with ClassCastException. An Integer is unboxed and
        // the isset bit is set.
        setUcPictureNum((Integer)value);
      }
      break;

    case UC_CPMODE:
      if (value == null) {
        unsetUcCPMode();
      } else {
        setUcCPMode((Integer)value);
      }
      break;

    case UC_CPMODE_DESCRIBE:
      if (value == null) {
        unsetUcCPModeDescribe();
      } else {
        setUcCPModeDescribe((Integer)value);
      }
      break;

    case AT_SUB_PICTURE_COORDS:
      if (value == null) {
        unsetAtSubPictureCoords();
      } else {
        // The cast is unchecked, so a list holding other element types is accepted here and only
        // fails later when an element is used as a sub-picture parameter.
        setAtSubPictureCoords((List<RPC_T_VHD_Layout_Mod_SubPictureParam>)value);
      }
      break;

    }
  }

  /**
   * Int values come back boxed as Integer even when their isset bit is clear, so an unset field
   * reads as its current value, 0 after clear().
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case UC_PICTURE_NUM:
      return getUcPictureNum();

    case UC_CPMODE:
      return getUcCPMode();

    case UC_CPMODE_DESCRIBE:
      return getUcCPModeDescribe();

    case AT_SUB_PICTURE_COORDS:
      return getAtSubPictureCoords();

    }
    // Reached only if a constant were added to _Fields without a case here. A null field fails
    // earlier, in the switch itself.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected with IllegalArgumentException instead of the NullPointerException a
    // switch on null would throw.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case UC_PICTURE_NUM:
      return isSetUcPictureNum();
    case UC_CPMODE:
      return isSetUcCPMode();
    case UC_CPMODE_DESCRIBE:
      return isSetUcCPModeDescribe();
    case AT_SUB_PICTURE_COORDS:
      return isSetAtSubPictureCoords();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof RPC_T_VHD_VideoCompositePara)
      return this.equals((RPC_T_VHD_VideoCompositePara)that);
    return false;
  }

  public boolean equals(RPC_T_VHD_VideoCompositePara that) {
    if (that == null)
      return false;

    // The int fields always count as present, so equality compares their raw values and ignores
    // the isset bits.
    boolean this_present_ucPictureNum = true;
    boolean that_present_ucPictureNum = true;
    if (this_present_ucPictureNum || that_present_ucPictureNum) {
      if (!(this_present_ucPictureNum && that_present_ucPictureNum))
        return false;
      if (this.ucPictureNum != that.ucPictureNum)
        return false;
    }

    boolean this_present_ucCPMode = true;
    boolean that_present_ucCPMode = true;
    if (this_present_ucCPMode || that_present_ucCPMode) {
      if (!(this_present_ucCPMode && that_present_ucCPMode))
        return false;
      if (this.ucCPMode != that.ucCPMode)
        return false;
    }

    boolean this_present_ucCPModeDescribe = true;
    boolean that_present_ucCPModeDescribe = true;
    if (this_present_ucCPModeDescribe || that_present_ucCPModeDescribe) {
      if (!(this_present_ucCPModeDescribe && that_present_ucCPModeDescribe))
        return false;
      if (this.ucCPModeDescribe != that.ucCPModeDescribe)
        return false;
    }

    // For the list, presence means non-null: two null lists match, and a null list never equals a
    // non-null one, even if that one is empty.
    boolean this_present_atSubPictureCoords = true && this.isSetAtSubPictureCoords();
    boolean that_present_atSubPictureCoords = true && that.isSetAtSubPictureCoords();
    if (this_present_atSubPictureCoords || that_present_atSubPictureCoords) {
      if (!(this_present_atSubPictureCoords && that_present_atSubPictureCoords))
        return false;
      // Uses List.equals, so the order of entries matters and each element is compared with its
      // own equals.
      if (!this.atSubPictureCoords.equals(that.atSubPictureCoords))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Hashes the presence flags and values in field order, and adds a value only when its field is
    // present, keeping hashCode in line with equals.
    List<Object> list = new ArrayList<Object>();

    boolean present_ucPictureNum = true;
    list.add(present_ucPictureNum);
    if (present_ucPictureNum)
      list.add(ucPictureNum);

    boolean present_ucCPMode = true;
    list.add(present_ucCPMode);
    if (present_ucCPMode)
      list.add(ucCPMode);

    boolean present_ucCPModeDescribe = true;
    list.add(present_ucCPModeDescribe);
    if (present_ucCPModeDescribe)
      list.add(ucCPModeDescribe);

    // A null list adds only false, so null and empty lists hash differently, just as equals tells
    // them apart.
    boolean present_atSubPictureCoords = true && (isSetAtSubPictureCoords());
    list.add(present_atSubPictureCoords);
    if (present_atSubPictureCoords)
      list.add(atSubPictureCoords);

    return list.hashCode();
  }

  @Override
  public int compareTo(RPC_T_VHD_VideoCompositePara other) {
    // For objects of different runtime classes, ordering falls back to comparing class names.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Comparison goes field by field in id order and checks set-ness first. Boolean false sorts
    // before true, so an instance with ucPictureNum unset compares as -1 against one where it is
    // set.
    lastComparison = Boolean.valueOf(isSetUcPictureNum()).compareTo(other.isSetUcPictureNum());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUcPictureNum()) {
      // Reached only when both sides have the field set, since the set-ness comparison just before
      // returned 0.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.ucPictureNum, other.ucPictureNum);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUcCPMode()).compareTo(other.isSetUcCPMode());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUcCPMode()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.ucCPMode, other.ucCPMode);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUcCPModeDescribe()).compareTo(other.isSetUcCPModeDescribe());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUcCPModeDescribe()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.ucCPModeDescribe, other.ucCPModeDescribe);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAtSubPictureCoords()).compareTo(other.isSetAtSubPictureCoords());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAtSubPictureCoords()) {
      // Lists are compared through TBaseHelper, element by element, once both are non-null.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.atSubPictureCoords, other.atSubPictureCoords);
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
    // Picks the serializer from the protocol's scheme class and delegates to it; the struct's
    // fields are overwritten with what is read.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("RPC_T_VHD_VideoCompositePara(");
    boolean first = true;

    // Int fields are printed even when unset, so an unassigned field shows as 0 and looks the same
    // as an explicit 0.
    sb.append("ucPictureNum:");
    sb.append(this.ucPictureNum);
    first = false;
    if (!first) sb.append(", ");
    sb.append("ucCPMode:");
    sb.append(this.ucCPMode);
    first = false;
    if (!first) sb.append(", ");
    sb.append("ucCPModeDescribe:");
    sb.append(this.ucCPModeDescribe);
    first = false;
    if (!first) sb.append(", ");
    sb.append("atSubPictureCoords:");
    // Prints null for a missing list; a present list uses the list's own toString, which calls
    // each element's toString.
    if (this.atSubPictureCoords == null) {
      sb.append("null");
    } else {
      sb.append(this.atSubPictureCoords);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Has no checks, so both read and write accept any combination of set and unset fields.
   */
  public void validate() throws org.apache.thrift.TException {
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // Java serialization writes the Thrift compact encoding of this struct into the object
      // stream, and readObject decodes the same format; any TException is wrapped as an
      // IOException.
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Hands out a new scheme instance on every getScheme() call; the scheme itself holds no state.
   */
  private static class RPC_T_VHD_VideoCompositeParaStandardSchemeFactory implements SchemeFactory {
    public RPC_T_VHD_VideoCompositeParaStandardScheme getScheme() {
      return new RPC_T_VHD_VideoCompositeParaStandardScheme();
    }
  }

  private static class RPC_T_VHD_VideoCompositeParaStandardScheme extends StandardScheme<RPC_T_VHD_VideoCompositePara> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, RPC_T_VHD_VideoCompositePara struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      // Reads fields until a STOP marker. Their order on the wire does not matter, since each one
      // is dispatched by id.
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        // Ids without a case fall to the default branch and are skipped, so data carrying extra
        // fields still decodes.
        switch (schemeField.id) {
          case 1: // UC_PICTURE_NUM
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.ucPictureNum = iprot.readI32();
              struct.setUcPictureNumIsSet(true);
            } else { 
              // Type mismatch: the value is consumed and discarded, leaving the field and its
              // isset bit as they were before the read.
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // UC_CPMODE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.ucCPMode = iprot.readI32();
              struct.setUcCPModeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // UC_CPMODE_DESCRIBE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.ucCPModeDescribe = iprot.readI32();
              struct.setUcCPModeDescribeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // AT_SUB_PICTURE_COORDS
            if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
              {
                org.apache.thrift.protocol.TList _list0 = iprot.readListBegin();
                // The list is allocated with the size from the list header, then filled by reading
                // that many element structs in sequence.
                struct.atSubPictureCoords = new ArrayList<RPC_T_VHD_Layout_Mod_SubPictureParam>(_list0.size);
                RPC_T_VHD_Layout_Mod_SubPictureParam _elem1;
                for (int _i2 = 0; _i2 < _list0.size; ++_i2)
                {
                  _elem1 = new RPC_T_VHD_Layout_Mod_SubPictureParam();
                  _elem1.read(iprot);
                  struct.atSubPictureCoords.add(_elem1);
                }
                iprot.readListEnd();
              }
              // This call has no effect for true; the list already counts as set because it was
              // assigned just above.
              struct.setAtSubPictureCoordsIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          // Skipping uses the field type to consume the whole value, nested structs and lists
          // included, so the stream stays aligned for the next field.
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Validation runs after the whole struct is read, so a check added there later would see the
      // final field values.
      struct.validate();
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot, RPC_T_VHD_VideoCompositePara struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // The three ints are always written, set or not. After a round trip the reader therefore
      // sees all three as set, even if the sender never assigned them.
      oprot.writeFieldBegin(UC_PICTURE_NUM_FIELD_DESC);
      oprot.writeI32(struct.ucPictureNum);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(UC_CPMODE_FIELD_DESC);
      oprot.writeI32(struct.ucCPMode);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(UC_CPMODE_DESCRIBE_FIELD_DESC);
      oprot.writeI32(struct.ucCPModeDescribe);
      oprot.writeFieldEnd();
      // The list field is left out entirely when null; on reading, its absence leaves
      // atSubPictureCoords as it was before the read.
      if (struct.atSubPictureCoords != null) {
        oprot.writeFieldBegin(AT_SUB_PICTURE_COORDS_FIELD_DESC);
        {
          // The header records STRUCT as the element type and the current size; each element then
          // writes itself in list order.
          oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, struct.atSubPictureCoords.size()));
          for (RPC_T_VHD_Layout_Mod_SubPictureParam _iter3 : struct.atSubPictureCoords)
          {
            _iter3.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      // The STOP marker ends the field sequence; it is what the read loop waits for before
      // readStructEnd.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

}
