/*
 * Holds one video input/output message as five optional fields (three enum codes and two nested
 * structs) and converts it to and from the Thrift wire form. read and write look up the protocol's
 * scheme in the static schemes map and hand off to the nested StandardScheme, which walks fields
 * by numeric id and recurses into the nested structs' own read and write. A field counts as set
 * exactly when it is non-null, and equals, hashCode, compareTo, the copy constructor and the wire
 * writer all follow that one rule. Instances are plain mutable objects with no locking.
 */
package com.zalmezo.mediaservice_module.msg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;

/**
 * Video input/output message: an output layout on a display, or a capture source report.
 */
public class RPC_T_Video_IO_MSG implements org.apache.thrift.TBase<RPC_T_Video_IO_MSG, RPC_T_Video_IO_MSG._Fields>, java.io.Serializable, Cloneable, Comparable<RPC_T_Video_IO_MSG> {
  /**
   * Struct name passed to writeStructBegin; whether it appears in the output depends on the
   * protocol in use.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("RPC_T_Video_IO_MSG");

  /**
   * Wire descriptors for the five fields. Enums travel as I32 codes and the nested structs as
   * STRUCT. The ids 1 to 5 here must agree with _Fields, findByThriftId and the case labels in the
   * scheme's read, or fields written by one side will be skipped as unknown by the other.
   */
  private static final org.apache.thrift.protocol.TField IO_MSG_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("ioMsgType", org.apache.thrift.protocol.TType.I32, (short)1);
  private static final org.apache.thrift.protocol.TField DISPLAY_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("displayID", org.apache.thrift.protocol.TType.I32, (short)2);
  private static final org.apache.thrift.protocol.TField FORMAT_FIELD_DESC = new org.apache.thrift.protocol.TField("format", org.apache.thrift.protocol.TType.I32, (short)3);
  private static final org.apache.thrift.protocol.TField LAYOUT_FIELD_DESC = new org.apache.thrift.protocol.TField("layout", org.apache.thrift.protocol.TType.STRUCT, (short)4);
  private static final org.apache.thrift.protocol.TField SOURCE_FIELD_DESC = new org.apache.thrift.protocol.TField("source", org.apache.thrift.protocol.TType.STRUCT, (short)5);

  /**
   * Maps a scheme class to the factory that builds its serializer. Only StandardScheme is
   * registered, so read and write work only with protocols whose getScheme reports StandardScheme.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new RPC_T_Video_IO_MSGStandardSchemeFactory());
  }

  /**
   * 
   * @see RPC_E_Video_IO_Type
   */
  public RPC_E_Video_IO_Type ioMsgType;
  /**
   * 
   * @see RPC_E_C9DisplayID
   */
  public RPC_E_C9DisplayID displayID;
  /**
   * 
   * @see RPC_E_C9Resolution
   */
  public RPC_E_C9Resolution format;
  /**
   * Nested structs are held by reference. Null means the field is unset, and it is then left out
   * of the wire output.
   */
  public RPC_T_VHD_VideoCompositePara layout;
  public RPC_T_Capture_Param source;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    /**
     * 
     * @see RPC_E_Video_IO_Type
     */
    IO_MSG_TYPE((short)1, "ioMsgType"),
    /**
     * 
     * @see RPC_E_C9DisplayID
     */
    DISPLAY_ID((short)2, "displayID"),
    /**
     * 
     * @see RPC_E_C9Resolution
     */
    FORMAT((short)3, "format"),
    LAYOUT((short)4, "layout"),
    SOURCE((short)5, "source");

    /**
     * Name-to-constant index for findByName, filled once when the enum class initialises.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // Keys come from getFieldName, so each wire name such as "displayID" maps to its constant;
      // if two constants had the same name, only the later one would remain.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Maps a wire id to its constant and must stay in step with the ids passed to the
      // constructors below. Zero, negative ids and ids of 6 or more fall to the default and give
      // null.
      switch(fieldId) {
        case 1: // IO_MSG_TYPE
          return IO_MSG_TYPE;
        case 2: // DISPLAY_ID
          return DISPLAY_ID;
        case 3: // FORMAT
          return FORMAT;
        case 4: // LAYOUT
          return LAYOUT;
        case 5: // SOURCE
          return SOURCE;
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
      // Turns the null from an unknown id into an exception that carries the id, e.g. 7 gives
      // "Field 7 doesn't exist!".
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Exact, case-sensitive lookup: "displayid" returns null while "displayID" returns
      // DISPLAY_ID.
      return byName.get(name);
    }

    /**
     * Wire id and field name are fixed per constant; getThriftFieldId and getFieldName expose them
     * to generic Thrift code.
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

  /**
   * Per-field metadata (name, requirement level, value type). Every field is marked DEFAULT rather
   * than required.
   */
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    // EnumMap keeps entries in the declaration order of _Fields, so iteration follows ids 1 to 5.
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.IO_MSG_TYPE, new org.apache.thrift.meta_data.FieldMetaData("ioMsgType", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.EnumMetaData(org.apache.thrift.protocol.TType.ENUM, RPC_E_Video_IO_Type.class)));
    tmpMap.put(_Fields.DISPLAY_ID, new org.apache.thrift.meta_data.FieldMetaData("displayID", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.EnumMetaData(org.apache.thrift.protocol.TType.ENUM, RPC_E_C9DisplayID.class)));
    tmpMap.put(_Fields.FORMAT, new org.apache.thrift.meta_data.FieldMetaData("format", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.EnumMetaData(org.apache.thrift.protocol.TType.ENUM, RPC_E_C9Resolution.class)));
    tmpMap.put(_Fields.LAYOUT, new org.apache.thrift.meta_data.FieldMetaData("layout", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, RPC_T_VHD_VideoCompositePara.class)));
    tmpMap.put(_Fields.SOURCE, new org.apache.thrift.meta_data.FieldMetaData("source", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, RPC_T_Capture_Param.class)));
    // The map is wrapped read-only before it is published, then registered with FieldMetaData so
    // generic code can look up this class's field layout by Class.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(RPC_T_Video_IO_MSG.class, metaDataMap);
  }

  /**
   * All fields start null, meaning unset.
   */
  public RPC_T_Video_IO_MSG() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public RPC_T_Video_IO_MSG(RPC_T_Video_IO_MSG other) {
    // Enum values are copied by reference, which is enough because Java enum constants are shared
    // singletons. The nested structs are rebuilt through their own copy constructors, so the copy
    // shares no mutable state with other. Fields unset in other stay null here, and a null other
    // throws NullPointerException on the first isSet call.
    if (other.isSetIoMsgType()) {
      this.ioMsgType = other.ioMsgType;
    }
    if (other.isSetDisplayID()) {
      this.displayID = other.displayID;
    }
    if (other.isSetFormat()) {
      this.format = other.format;
    }
    if (other.isSetLayout()) {
      this.layout = new RPC_T_VHD_VideoCompositePara(other.layout);
    }
    if (other.isSetSource()) {
      this.source = new RPC_T_Capture_Param(other.source);
    }
  }

  /**
   * Gives the same result as the copy constructor and returns the concrete type, so callers need
   * no cast.
   */
  public RPC_T_Video_IO_MSG deepCopy() {
    return new RPC_T_Video_IO_MSG(this);
  }

  @Override
  public void clear() {
    // Returns every field to the unset state, matching a freshly built instance.
    this.ioMsgType = null;
    this.displayID = null;
    this.format = null;
    this.layout = null;
    this.source = null;
  }

  /**
   * 
   * @see RPC_E_Video_IO_Type
   */
  public RPC_E_Video_IO_Type getIoMsgType() {
    return this.ioMsgType;
  }

  /**
   * 
   * @see RPC_E_Video_IO_Type
   */
  public RPC_T_Video_IO_MSG setIoMsgType(RPC_E_Video_IO_Type ioMsgType) {
    // Stores the value as given, with no check; passing null is the same as calling
    // unsetIoMsgType. Returns this so setters can be chained.
    this.ioMsgType = ioMsgType;
    return this;
  }

  public void unsetIoMsgType() {
    this.ioMsgType = null;
  }

  /** Returns true if field ioMsgType is set (has been assigned a value) and false otherwise */
  public boolean isSetIoMsgType() {
    return this.ioMsgType != null;
  }

  /**
   * Only false has an effect (it nulls the field); true changes nothing, because being set is
   * derived from the value being non-null. The other setXxxIsSet methods behave the same way.
   */
  public void setIoMsgTypeIsSet(boolean value) {
    if (!value) {
      this.ioMsgType = null;
    }
  }

  /**
   * 
   * @see RPC_E_C9DisplayID
   */
  public RPC_E_C9DisplayID getDisplayID() {
    return this.displayID;
  }

  /**
   * 
   * @see RPC_E_C9DisplayID
   */
  public RPC_T_Video_IO_MSG setDisplayID(RPC_E_C9DisplayID displayID) {
    this.displayID = displayID;
    return this;
  }

  public void unsetDisplayID() {
    this.displayID = null;
  }

  /** Returns true if field displayID is set (has been assigned a value) and false otherwise */
  public boolean isSetDisplayID() {
    return this.displayID != null;
  }

  public void setDisplayIDIsSet(boolean value) {
    if (!value) {
      this.displayID = null;
    }
  }

  /**
   * 
   * @see RPC_E_C9Resolution
   */
  public RPC_E_C9Resolution getFormat() {
    return this.format;
  }

  /**
   * 
   * @see RPC_E_C9Resolution
   */
  public RPC_T_Video_IO_MSG setFormat(RPC_E_C9Resolution format) {
    this.format = format;
    return this;
  }

  public void unsetFormat() {
    this.format = null;
  }

  /** Returns true if field format is set (has been assigned a value) and false otherwise */
  public boolean isSetFormat() {
    return this.format != null;
  }

  public void setFormatIsSet(boolean value) {
    if (!value) {
      this.format = null;
    }
  }

  public RPC_T_VHD_VideoCompositePara getLayout() {
    return this.layout;
  }

  /**
   * Keeps the caller's instance rather than a copy, so later changes to that object show up in
   * this message; use the copy constructor or deepCopy to get an independent one.
   */
  public RPC_T_Video_IO_MSG setLayout(RPC_T_VHD_VideoCompositePara layout) {
    this.layout = layout;
    return this;
  }

  public void unsetLayout() {
    this.layout = null;
  }

  /** Returns true if field layout is set (has been assigned a value) and false otherwise */
  public boolean isSetLayout() {
    return this.layout != null;
  }

  public void setLayoutIsSet(boolean value) {
    if (!value) {
      this.layout = null;
    }
  }

  public RPC_T_Capture_Param getSource() {
    return this.source;
  }

  public RPC_T_Video_IO_MSG setSource(RPC_T_Capture_Param source) {
    this.source = source;
    return this;
  }

  public void unsetSource() {
    this.source = null;
  }

  /** Returns true if field source is set (has been assigned a value) and false otherwise */
  public boolean isSetSource() {
    return this.source != null;
  }

  public void setSourceIsSet(boolean value) {
    if (!value) {
      this.source = null;
    }
  }

  /**
   * Generic setter keyed by _Fields. A null value unsets the field; any other value is cast to the
   * field's type, so passing, say, an RPC_E_C9Resolution for DISPLAY_ID throws ClassCastException.
   * A null field throws NullPointerException from the switch.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case IO_MSG_TYPE:
      if (value == null) {
        unsetIoMsgType();
      } else {
        setIoMsgType((RPC_E_Video_IO_Type)value);
      }
      break;

    case DISPLAY_ID:
      if (value == null) {
        unsetDisplayID();
      } else {
        setDisplayID((RPC_E_C9DisplayID)value);
      }
      break;

    case FORMAT:
      if (value == null) {
        unsetFormat();
      } else {
        setFormat((RPC_E_C9Resolution)value);
      }
      break;

    case LAYOUT:
      if (value == null) {
        unsetLayout();
      } else {
        setLayout((RPC_T_VHD_VideoCompositePara)value);
      }
      break;

    case SOURCE:
      if (value == null) {
        unsetSource();
      } else {
        setSource((RPC_T_Capture_Param)value);
      }
      break;

    }
  }

  /**
   * Returns the raw field value, which is null when the field is unset. The trailing throw is
   * reached only for a constant that no case covers; a null field fails earlier with
   * NullPointerException from the switch.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case IO_MSG_TYPE:
      return getIoMsgType();

    case DISPLAY_ID:
      return getDisplayID();

    case FORMAT:
      return getFormat();

    case LAYOUT:
      return getLayout();

    case SOURCE:
      return getSource();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Null is rejected explicitly here, unlike in setFieldValue and getFieldValue.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case IO_MSG_TYPE:
      return isSetIoMsgType();
    case DISPLAY_ID:
      return isSetDisplayID();
    case FORMAT:
      return isSetFormat();
    case LAYOUT:
      return isSetLayout();
    case SOURCE:
      return isSetSource();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof RPC_T_Video_IO_MSG)
      return this.equals((RPC_T_Video_IO_MSG)that);
    return false;
  }

  /**
   * Compares field by field in id order and stops at the first difference.
   */
  public boolean equals(RPC_T_Video_IO_MSG that) {
    if (that == null)
      return false;

    // Presence must match before values are compared: both unset counts as equal, while one set
    // and one unset is unequal. Example: a message with only ioMsgType set never equals one with
    // ioMsgType and displayID set, whatever their shared ioMsgType.
    boolean this_present_ioMsgType = true && this.isSetIoMsgType();
    boolean that_present_ioMsgType = true && that.isSetIoMsgType();
    if (this_present_ioMsgType || that_present_ioMsgType) {
      if (!(this_present_ioMsgType && that_present_ioMsgType))
        return false;
      if (!this.ioMsgType.equals(that.ioMsgType))
        return false;
    }

    boolean this_present_displayID = true && this.isSetDisplayID();
    boolean that_present_displayID = true && that.isSetDisplayID();
    if (this_present_displayID || that_present_displayID) {
      if (!(this_present_displayID && that_present_displayID))
        return false;
      if (!this.displayID.equals(that.displayID))
        return false;
    }

    boolean this_present_format = true && this.isSetFormat();
    boolean that_present_format = true && that.isSetFormat();
    if (this_present_format || that_present_format) {
      if (!(this_present_format && that_present_format))
        return false;
      if (!this.format.equals(that.format))
        return false;
    }

    boolean this_present_layout = true && this.isSetLayout();
    boolean that_present_layout = true && that.isSetLayout();
    if (this_present_layout || that_present_layout) {
      if (!(this_present_layout && that_present_layout))
        return false;
      // Nested structs are compared with their own equals.
      if (!this.layout.equals(that.layout))
        return false;
    }

    boolean this_present_source = true && this.isSetSource();
    boolean that_present_source = true && that.isSetSource();
    if (this_present_source || that_present_source) {
      if (!(this_present_source && that_present_source))
        return false;
      if (!this.source.equals(that.source))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Builds a list holding a presence flag for each field, followed by the value when present,
    // then hashes the list. Example: with only format set the list is [false, false, true, code,
    // false, false], where code is format.getValue().
    List<Object> list = new ArrayList<Object>();

    boolean present_ioMsgType = true && (isSetIoMsgType());
    list.add(present_ioMsgType);
    // Adds the enum's int code rather than the enum itself, because an enum's own hashCode is
    // identity-based and can differ between JVM runs, while the code stays the same.
    if (present_ioMsgType)
      list.add(ioMsgType.getValue());

    boolean present_displayID = true && (isSetDisplayID());
    list.add(present_displayID);
    if (present_displayID)
      list.add(displayID.getValue());

    boolean present_format = true && (isSetFormat());
    list.add(present_format);
    if (present_format)
      list.add(format.getValue());

    boolean present_layout = true && (isSetLayout());
    list.add(present_layout);
    if (present_layout)
      list.add(layout);

    boolean present_source = true && (isSetSource());
    list.add(present_source);
    if (present_source)
      list.add(source);

    return list.hashCode();
  }

  @Override
  public int compareTo(RPC_T_Video_IO_MSG other) {
    // Objects of different runtime classes are ordered by class name before any field is examined.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Boolean order puts false before true, so an unset field sorts before a set one. Example: if
    // this has no ioMsgType and other has one, the result is negative and later fields are never
    // compared.
    lastComparison = Boolean.valueOf(isSetIoMsgType()).compareTo(other.isSetIoMsgType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIoMsgType()) {
      // Both sides are set at this point because presence already matched, so the values decide
      // the order.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.ioMsgType, other.ioMsgType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDisplayID()).compareTo(other.isSetDisplayID());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDisplayID()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.displayID, other.displayID);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFormat()).compareTo(other.isSetFormat());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFormat()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.format, other.format);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLayout()).compareTo(other.isSetLayout());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLayout()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.layout, other.layout);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSource()).compareTo(other.isSetSource());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSource()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.source, other.source);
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
    // Picks the serializer for the protocol's scheme and fills this instance from the stream. Only
    // fields present in the input are overwritten; the others keep their current values.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    // Serialises through the same scheme lookup, and validate runs first inside the scheme's
    // write.
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Prints every field in id order, unset ones as null, so an empty message gives
    // RPC_T_Video_IO_MSG(ioMsgType:null, displayID:null, format:null, layout:null, source:null).
    // Nested structs print through their own toString.
    StringBuilder sb = new StringBuilder("RPC_T_Video_IO_MSG(");
    boolean first = true;

    sb.append("ioMsgType:");
    if (this.ioMsgType == null) {
      sb.append("null");
    } else {
      sb.append(this.ioMsgType);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("displayID:");
    if (this.displayID == null) {
      sb.append("null");
    } else {
      sb.append(this.displayID);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("format:");
    if (this.format == null) {
      sb.append("null");
    } else {
      sb.append(this.format);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("layout:");
    if (this.layout == null) {
      sb.append("null");
    } else {
      sb.append(this.layout);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("source:");
    if (this.source == null) {
      sb.append("null");
    } else {
      sb.append(this.source);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * No field here is required, so validation only recurses into whichever nested structs are
   * present. It runs both after reading and before writing.
   */
  public void validate() throws org.apache.thrift.TException {
    // check for sub-struct validity
    if (layout != null) {
      layout.validate();
    }
    if (source != null) {
      source.validate();
    }
  }

  /**
   * Java serialization hook: the object goes onto the stream as Thrift compact-protocol bytes
   * instead of through default field serialization, and any TException is rethrown as IOException.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Counterpart of writeObject. It reads compact-protocol bytes, so only data written by
   * writeObject decodes correctly.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Builds a fresh scheme object for each read or write call.
   */
  private static class RPC_T_Video_IO_MSGStandardSchemeFactory implements SchemeFactory {
    public RPC_T_Video_IO_MSGStandardScheme getScheme() {
      return new RPC_T_Video_IO_MSGStandardScheme();
    }
  }

  private static class RPC_T_Video_IO_MSGStandardScheme extends StandardScheme<RPC_T_Video_IO_MSG> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, RPC_T_Video_IO_MSG struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      // Reads fields until STOP, in whatever order they arrive. Each recognised id whose wire type
      // matches is decoded and anything else is skipped, so unknown or mistyped fields do not
      // abort the read.
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // IO_MSG_TYPE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              // Decodes the I32 code into the enum; if findByValue returns null for a code it does
              // not know, the field stays unset.
              struct.ioMsgType = RPC_E_Video_IO_Type.findByValue(iprot.readI32());
              struct.setIoMsgTypeIsSet(true);
            } else { 
              // A known id with the wrong wire type is skipped rather than rejected, and the field
              // keeps its previous value.
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // DISPLAY_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.displayID = RPC_E_C9DisplayID.findByValue(iprot.readI32());
              struct.setDisplayIDIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // FORMAT
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.format = RPC_E_C9Resolution.findByValue(iprot.readI32());
              struct.setFormatIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // LAYOUT
            if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
              // A new nested instance is created before reading, so a layout read earlier is
              // replaced rather than merged into.
              struct.layout = new RPC_T_VHD_VideoCompositePara();
              struct.layout.read(iprot);
              struct.setLayoutIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // SOURCE
            if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
              struct.source = new RPC_T_Capture_Param();
              struct.source.read(iprot);
              struct.setSourceIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Ids outside 1 to 5 are consumed and discarded, which keeps the stream aligned for
            // the next field.
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Checked only after the whole struct has been read, so a failing nested struct throws after
      // this object has already been filled.
      struct.validate();
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot, RPC_T_Video_IO_MSG struct) throws org.apache.thrift.TException {
      // Validation runs before anything is written, so a failing nested struct leaves the output
      // untouched.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Only non-null fields are written; an unset field is absent from the output rather than
      // encoded as a default.
      if (struct.ioMsgType != null) {
        oprot.writeFieldBegin(IO_MSG_TYPE_FIELD_DESC);
        oprot.writeI32(struct.ioMsgType.getValue());
        oprot.writeFieldEnd();
      }
      if (struct.displayID != null) {
        oprot.writeFieldBegin(DISPLAY_ID_FIELD_DESC);
        oprot.writeI32(struct.displayID.getValue());
        oprot.writeFieldEnd();
      }
      if (struct.format != null) {
        oprot.writeFieldBegin(FORMAT_FIELD_DESC);
        oprot.writeI32(struct.format.getValue());
        oprot.writeFieldEnd();
      }
      if (struct.layout != null) {
        oprot.writeFieldBegin(LAYOUT_FIELD_DESC);
        struct.layout.write(oprot);
        oprot.writeFieldEnd();
      }
      if (struct.source != null) {
        oprot.writeFieldBegin(SOURCE_FIELD_DESC);
        struct.source.write(oprot);
        oprot.writeFieldEnd();
      }
      // The STOP marker ends the reader's loop on the other side; without it the reader would keep
      // reading past this struct.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

}
