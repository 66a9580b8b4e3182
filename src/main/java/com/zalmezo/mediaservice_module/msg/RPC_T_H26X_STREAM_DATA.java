/*
 * Carries a binary payload together with a channel id, sequence number, timestamp, width, height
 * and a declared payload size, and moves it to and from Apache Thrift protocols. Data leaves
 * through write, which hands the struct to the StandardScheme found in the schemes map, and enters
 * through read, which fills the fields by wire id; Java serialization reuses the same path over a
 * compact protocol. The six primitive fields record whether they were assigned in the shared
 * __isset_bitfield byte, while frame_data counts as present whenever it is non-null. The _Fields
 * enum and metaDataMap let generic Thrift code address fields by id or by name. equals, hashCode,
 * compareTo and toString all walk the fields in wire-id order.
 */
package com.zalmezo.mediaservice_module.msg;

import java.nio.ByteBuffer;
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
 * One H.26x frame of a channel's stream.
 */
public class RPC_T_H26X_STREAM_DATA implements org.apache.thrift.TBase<RPC_T_H26X_STREAM_DATA, RPC_T_H26X_STREAM_DATA._Fields>, java.io.Serializable, Cloneable, Comparable<RPC_T_H26X_STREAM_DATA> {
  /**
   * Passed to writeStructBegin at the start of every write.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("RPC_T_H26X_STREAM_DATA");

  /**
   * Each descriptor pairs a field name with its wire type and id; ids 1 to 7 must agree with
   * _Fields, the read switch and the write order, or a peer will skip or misread fields.
   */
  private static final org.apache.thrift.protocol.TField CH_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("chID", org.apache.thrift.protocol.TType.I32, (short)1);
  private static final org.apache.thrift.protocol.TField SEQ_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("seqId", org.apache.thrift.protocol.TType.I32, (short)2);
  private static final org.apache.thrift.protocol.TField TIMESTAMP_FIELD_DESC = new org.apache.thrift.protocol.TField("timestamp", org.apache.thrift.protocol.TType.I64, (short)3);
  private static final org.apache.thrift.protocol.TField WIDTH_FIELD_DESC = new org.apache.thrift.protocol.TField("width", org.apache.thrift.protocol.TType.I32, (short)4);
  private static final org.apache.thrift.protocol.TField HEIGHT_FIELD_DESC = new org.apache.thrift.protocol.TField("height", org.apache.thrift.protocol.TType.I32, (short)5);
  private static final org.apache.thrift.protocol.TField FRAME_DATA_SIZE_FIELD_DESC = new org.apache.thrift.protocol.TField("frame_data_size", org.apache.thrift.protocol.TType.I32, (short)6);
  /**
   * frame_data goes out as the Thrift STRING type, which Thrift also uses for binary, so the
   * reader checks for STRING before calling readBinary.
   */
  private static final org.apache.thrift.protocol.TField FRAME_DATA_FIELD_DESC = new org.apache.thrift.protocol.TField("frame_data", org.apache.thrift.protocol.TType.STRING, (short)7);

  /**
   * Maps a scheme class to its factory; read and write look up protocol.getScheme() here, and only
   * StandardScheme is registered, so a protocol reporting any other scheme class gets null and
   * fails with NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new RPC_T_H26X_STREAM_DATAStandardSchemeFactory());
  }

  /**
   * The public fields can be assigned directly, but that bypasses the isset bits; only the setters
   * and the reader mark a primitive as assigned.
   */
  public int chID;
  public int seqId;
  public long timestamp;
  public int width;
  public int height;
  /**
   * Carried as its own number; nothing here compares it with the length of frame_data, and the two
   * are written and read independently.
   */
  public int frame_data_size;
  /**
   * Present exactly when non-null; it has no isset bit.
   */
  public ByteBuffer frame_data;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    CH_ID((short)1, "chID"),
    SEQ_ID((short)2, "seqId"),
    TIMESTAMP((short)3, "timestamp"),
    WIDTH((short)4, "width"),
    HEIGHT((short)5, "height"),
    FRAME_DATA_SIZE((short)6, "frame_data_size"),
    FRAME_DATA((short)7, "frame_data");

    /**
     * Filled once in the static block from every constant's field name, so findByName matches the
     * exact wire names such as "frame_data_size", case-sensitively.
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
      // Wire ids map one to one onto constants; any other id, including 0 or a negative number,
      // yields null.
      switch(fieldId) {
        case 1: // CH_ID
          return CH_ID;
        case 2: // SEQ_ID
          return SEQ_ID;
        case 3: // TIMESTAMP
          return TIMESTAMP;
        case 4: // WIDTH
          return WIDTH;
        case 5: // HEIGHT
          return HEIGHT;
        case 6: // FRAME_DATA_SIZE
          return FRAME_DATA_SIZE;
        case 7: // FRAME_DATA
          return FRAME_DATA;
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
      // For example, fieldId 8 gives null from findByThriftId and so an IllegalArgumentException
      // naming field 8.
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

    /**
     * Round-trips with findByThriftId: CH_ID.getThriftFieldId() is 1 and findByThriftId(1) gives
     * CH_ID.
     */
    public short getThriftFieldId() {
      return _thriftId;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  // isset id assignments
  private static final int __CHID_ISSET_ID = 0;
  private static final int __SEQID_ISSET_ID = 1;
  private static final int __TIMESTAMP_ISSET_ID = 2;
  private static final int __WIDTH_ISSET_ID = 3;
  private static final int __HEIGHT_ISSET_ID = 4;
  private static final int __FRAME_DATA_SIZE_ISSET_ID = 5;
  /**
   * One bit per primitive field, at positions 0 to 5 from the ids above; a byte holds eight. For
   * example, after setChID(3) and setTimestamp(t) on a new struct the value is binary 101, which
   * is 5, and isSetSeqId tests bit 1 and returns false.
   */
  private byte __isset_bitfield = 0;
  /**
   * Unmodifiable map from each field to its name, requirement and wire type, built in the static
   * block below.
   */
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    // Every field is DEFAULT requirement, so neither reading nor validate insists that any field
    // be present.
    tmpMap.put(_Fields.CH_ID, new org.apache.thrift.meta_data.FieldMetaData("chID", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32        )));
    tmpMap.put(_Fields.SEQ_ID, new org.apache.thrift.meta_data.FieldMetaData("seqId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32        )));
    tmpMap.put(_Fields.TIMESTAMP, new org.apache.thrift.meta_data.FieldMetaData("timestamp", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I64        )));
    tmpMap.put(_Fields.WIDTH, new org.apache.thrift.meta_data.FieldMetaData("width", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32        )));
    tmpMap.put(_Fields.HEIGHT, new org.apache.thrift.meta_data.FieldMetaData("height", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32        )));
    tmpMap.put(_Fields.FRAME_DATA_SIZE, new org.apache.thrift.meta_data.FieldMetaData("frame_data_size", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32        )));
    tmpMap.put(_Fields.FRAME_DATA, new org.apache.thrift.meta_data.FieldMetaData("frame_data", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING        , true)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map under this class in Thrift's global metadata registry, so code holding
    // only the class can look its fields up.
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(RPC_T_H26X_STREAM_DATA.class, metaDataMap);
  }

  /**
   * Leaves every primitive at 0 with its bit clear and frame_data null.
   */
  public RPC_T_H26X_STREAM_DATA() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public RPC_T_H26X_STREAM_DATA(RPC_T_H26X_STREAM_DATA other) {
    // Copying the whole byte carries all six isset bits at once, so the copy reports the same
    // assigned fields.
    __isset_bitfield = other.__isset_bitfield;
    this.chID = other.chID;
    this.seqId = other.seqId;
    this.timestamp = other.timestamp;
    this.width = other.width;
    this.height = other.height;
    this.frame_data_size = other.frame_data_size;
    // Only a present buffer is copied; copyBinary gives the copy its own bytes, so later writes
    // into one struct's buffer don't show in the other.
    if (other.isSetFrame_data()) {
      this.frame_data = org.apache.thrift.TBaseHelper.copyBinary(other.frame_data);
    }
  }

  /**
   * Goes through the copy constructor, so the frame bytes are duplicated as well as the
   * primitives.
   */
  public RPC_T_H26X_STREAM_DATA deepCopy() {
    return new RPC_T_H26X_STREAM_DATA(this);
  }

  @Override
  public void clear() {
    // Each primitive gets its bit cleared and its value zeroed; clearing only the bit would leave
    // the old number in place, and write would still send it.
    setChIDIsSet(false);
    this.chID = 0;
    setSeqIdIsSet(false);
    this.seqId = 0;
    setTimestampIsSet(false);
    this.timestamp = 0;
    setWidthIsSet(false);
    this.width = 0;
    setHeightIsSet(false);
    this.height = 0;
    setFrame_data_sizeIsSet(false);
    this.frame_data_size = 0;
    // Nulling the reference is all that marks frame_data as absent.
    this.frame_data = null;
  }

  /**
   * Returns the stored value whether or not the bit is set; after unsetChID it is still the last
   * value assigned.
   */
  public int getChID() {
    return this.chID;
  }

  /**
   * Setters return this so calls can be chained, for example new
   * RPC_T_H26X_STREAM_DATA().setChID(1).setSeqId(2).
   */
  public RPC_T_H26X_STREAM_DATA setChID(int chID) {
    this.chID = chID;
    setChIDIsSet(true);
    return this;
  }

  public void unsetChID() {
    // Clears only the bit; chID keeps its value, and equals, hashCode, toString and write still
    // use it, while compareTo stops looking at it.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CHID_ISSET_ID);
  }

  /** Returns true if field chID is set (has been assigned a value) and false otherwise */
  public boolean isSetChID() {
    return EncodingUtils.testBit(__isset_bitfield, __CHID_ISSET_ID);
  }

  public void setChIDIsSet(boolean value) {
    // setBit sets or clears bit __CHID_ISSET_ID according to value and leaves the other five bits
    // unchanged.
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CHID_ISSET_ID, value);
  }

  public int getSeqId() {
    return this.seqId;
  }

  public RPC_T_H26X_STREAM_DATA setSeqId(int seqId) {
    this.seqId = seqId;
    setSeqIdIsSet(true);
    return this;
  }

  public void unsetSeqId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SEQID_ISSET_ID);
  }

  /** Returns true if field seqId is set (has been assigned a value) and false otherwise */
  public boolean isSetSeqId() {
    return EncodingUtils.testBit(__isset_bitfield, __SEQID_ISSET_ID);
  }

  public void setSeqIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SEQID_ISSET_ID, value);
  }

  public long getTimestamp() {
    return this.timestamp;
  }

  public RPC_T_H26X_STREAM_DATA setTimestamp(long timestamp) {
    this.timestamp = timestamp;
    setTimestampIsSet(true);
    return this;
  }

  public void unsetTimestamp() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TIMESTAMP_ISSET_ID);
  }

  /** Returns true if field timestamp is set (has been assigned a value) and false otherwise */
  public boolean isSetTimestamp() {
    return EncodingUtils.testBit(__isset_bitfield, __TIMESTAMP_ISSET_ID);
  }

  public void setTimestampIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TIMESTAMP_ISSET_ID, value);
  }

  public int getWidth() {
    return this.width;
  }

  public RPC_T_H26X_STREAM_DATA setWidth(int width) {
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

  public RPC_T_H26X_STREAM_DATA setHeight(int height) {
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

  public int getFrame_data_size() {
    return this.frame_data_size;
  }

  public RPC_T_H26X_STREAM_DATA setFrame_data_size(int frame_data_size) {
    this.frame_data_size = frame_data_size;
    setFrame_data_sizeIsSet(true);
    return this;
  }

  public void unsetFrame_data_size() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __FRAME_DATA_SIZE_ISSET_ID);
  }

  /** Returns true if field frame_data_size is set (has been assigned a value) and false otherwise */
  public boolean isSetFrame_data_size() {
    return EncodingUtils.testBit(__isset_bitfield, __FRAME_DATA_SIZE_ISSET_ID);
  }

  public void setFrame_data_sizeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __FRAME_DATA_SIZE_ISSET_ID, value);
  }

  public byte[] getFrame_data() {
    // Replaces the stored buffer with a right-sized copy first, so array() returns exactly the
    // frame bytes rather than a larger backing array reached through an offset; the array handed
    // back belongs to the stored buffer, so changing it changes this struct.
    setFrame_data(org.apache.thrift.TBaseHelper.rightSize(frame_data));
    return frame_data == null ? null : frame_data.array();
  }

  public RPC_T_H26X_STREAM_DATA setFrame_data(ByteBuffer frame_data) {
    // The incoming buffer is copied, so the caller may reuse or change its own buffer afterwards.
    this.frame_data = org.apache.thrift.TBaseHelper.copyBinary(frame_data);
    return this;
  }

  public void unsetFrame_data() {
    this.frame_data = null;
  }

  /** Returns true if field frame_data is set (has been assigned a value) and false otherwise */
  public boolean isSetFrame_data() {
    return this.frame_data != null;
  }

  public void setFrame_dataIsSet(boolean value) {
    // Passing true does nothing, since presence of frame_data follows from a non-null reference;
    // only false has an effect.
    if (!value) {
      this.frame_data = null;
    }
  }

  /**
   * Null unsets the field; otherwise the value is cast to Integer, Long, or ByteBuffer for
   * FRAME_DATA, so a value of the wrong type throws ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case CH_ID:
      if (value == null) {
        unsetChID();
      } else {
        setChID((Integer)value);
      }
      break;

    case SEQ_ID:
      if (value == null) {
        unsetSeqId();
      } else {
        setSeqId((Integer)value);
      }
      break;

    case TIMESTAMP:
      if (value == null) {
        unsetTimestamp();
      } else {
        setTimestamp((Long)value);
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

    case FRAME_DATA_SIZE:
      if (value == null) {
        unsetFrame_data_size();
      } else {
        setFrame_data_size((Integer)value);
      }
      break;

    case FRAME_DATA:
      if (value == null) {
        unsetFrame_data();
      } else {
        setFrame_data((ByteBuffer)value);
      }
      break;

    }
  }

  /**
   * Primitives come back boxed whatever their isset bits; FRAME_DATA returns the byte[] from
   * getFrame_data, not a ByteBuffer, so that value cannot be passed straight back to
   * setFieldValue.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case CH_ID:
      return getChID();

    case SEQ_ID:
      return getSeqId();

    case TIMESTAMP:
      return getTimestamp();

    case WIDTH:
      return getWidth();

    case HEIGHT:
      return getHeight();

    case FRAME_DATA_SIZE:
      return getFrame_data_size();

    case FRAME_DATA:
      return getFrame_data();

    }
    // Reached only if a constant were added to _Fields without a matching case here.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Rejects null with IllegalArgumentException before the switch, which would otherwise throw
    // NullPointerException on a null enum.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case CH_ID:
      return isSetChID();
    case SEQ_ID:
      return isSetSeqId();
    case TIMESTAMP:
      return isSetTimestamp();
    case WIDTH:
      return isSetWidth();
    case HEIGHT:
      return isSetHeight();
    case FRAME_DATA_SIZE:
      return isSetFrame_data_size();
    case FRAME_DATA:
      return isSetFrame_data();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    // Objects of any other type are unequal; a subclass instance passes instanceof and is compared
    // field by field.
    if (that instanceof RPC_T_H26X_STREAM_DATA)
      return this.equals((RPC_T_H26X_STREAM_DATA)that);
    return false;
  }

  public boolean equals(RPC_T_H26X_STREAM_DATA that) {
    if (that == null)
      return false;

    // The presence flags for primitives are always true, so these fields are compared by value
    // alone and their isset bits play no part; two structs that differ only in which bits are set
    // are equal.
    boolean this_present_chID = true;
    boolean that_present_chID = true;
    if (this_present_chID || that_present_chID) {
      if (!(this_present_chID && that_present_chID))
        return false;
      if (this.chID != that.chID)
        return false;
    }

    boolean this_present_seqId = true;
    boolean that_present_seqId = true;
    if (this_present_seqId || that_present_seqId) {
      if (!(this_present_seqId && that_present_seqId))
        return false;
      if (this.seqId != that.seqId)
        return false;
    }

    boolean this_present_timestamp = true;
    boolean that_present_timestamp = true;
    if (this_present_timestamp || that_present_timestamp) {
      if (!(this_present_timestamp && that_present_timestamp))
        return false;
      if (this.timestamp != that.timestamp)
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

    boolean this_present_frame_data_size = true;
    boolean that_present_frame_data_size = true;
    if (this_present_frame_data_size || that_present_frame_data_size) {
      if (!(this_present_frame_data_size && that_present_frame_data_size))
        return false;
      if (this.frame_data_size != that.frame_data_size)
        return false;
    }

    // frame_data is present only when non-null: both null counts as equal, one null as unequal,
    // and otherwise ByteBuffer.equals compares the bytes between position and limit, so buffers
    // holding the same bytes at different positions still match.
    boolean this_present_frame_data = true && this.isSetFrame_data();
    boolean that_present_frame_data = true && that.isSetFrame_data();
    if (this_present_frame_data || that_present_frame_data) {
      if (!(this_present_frame_data && that_present_frame_data))
        return false;
      if (!this.frame_data.equals(that.frame_data))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Builds a list holding a presence flag and a value for each field in wire-id order and
    // returns its hashCode, following equals so that equal structs hash alike; with frame_data
    // null the list ends in false with no buffer after it.
    List<Object> list = new ArrayList<Object>();

    boolean present_chID = true;
    list.add(present_chID);
    if (present_chID)
      list.add(chID);

    boolean present_seqId = true;
    list.add(present_seqId);
    if (present_seqId)
      list.add(seqId);

    boolean present_timestamp = true;
    list.add(present_timestamp);
    if (present_timestamp)
      list.add(timestamp);

    boolean present_width = true;
    list.add(present_width);
    if (present_width)
      list.add(width);

    boolean present_height = true;
    list.add(present_height);
    if (present_height)
      list.add(height);

    boolean present_frame_data_size = true;
    list.add(present_frame_data_size);
    if (present_frame_data_size)
      list.add(frame_data_size);

    boolean present_frame_data = true && (isSetFrame_data());
    list.add(present_frame_data);
    if (present_frame_data)
      list.add(frame_data);

    return list.hashCode();
  }

  @Override
  public int compareTo(RPC_T_H26X_STREAM_DATA other) {
    // Differing classes are ordered by class name, so comparing against a subclass never reaches
    // the fields.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // For each field in wire-id order the isset flags are compared first, and values only when
    // both are set; unset sorts before set because false sorts below true, so a struct without
    // chID set comes before one with chID 0 set. The first nonzero result is returned.
    lastComparison = Boolean.valueOf(isSetChID()).compareTo(other.isSetChID());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetChID()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.chID, other.chID);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSeqId()).compareTo(other.isSetSeqId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSeqId()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.seqId, other.seqId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTimestamp()).compareTo(other.isSetTimestamp());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTimestamp()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.timestamp, other.timestamp);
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
    lastComparison = Boolean.valueOf(isSetFrame_data_size()).compareTo(other.isSetFrame_data_size());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFrame_data_size()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.frame_data_size, other.frame_data_size);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFrame_data()).compareTo(other.isSetFrame_data());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFrame_data()) {
      // Buffers are compared through TBaseHelper only once both are non-null.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.frame_data, other.frame_data);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Zero only when every flag and every compared value match.
    return 0;
  }

  /**
   * Delegates to _Fields, so an unknown id gives null.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    // Delegates to the scheme registered for the protocol's scheme class; the factory makes a new
    // scheme object on each call.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Always prints all seven fields in wire-id order, with unset primitives showing their stored
    // value such as 0; the first flag is set to false right after chID, so every later field gets
    // a separator.
    StringBuilder sb = new StringBuilder("RPC_T_H26X_STREAM_DATA(");
    boolean first = true;

    sb.append("chID:");
    sb.append(this.chID);
    first = false;
    if (!first) sb.append(", ");
    sb.append("seqId:");
    sb.append(this.seqId);
    first = false;
    if (!first) sb.append(", ");
    sb.append("timestamp:");
    sb.append(this.timestamp);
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
    sb.append("frame_data_size:");
    sb.append(this.frame_data_size);
    first = false;
    if (!first) sb.append(", ");
    sb.append("frame_data:");
    if (this.frame_data == null) {
      sb.append("null");
    } else {
      // A non-null buffer is rendered by TBaseHelper rather than appended as a ByteBuffer object.
      org.apache.thrift.TBaseHelper.toString(this.frame_data, sb);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Checks nothing, so read and write accept any mix of set and unset fields; it is still called
   * after every read and before every write.
   */
  public void validate() throws org.apache.thrift.TException {
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // Java serialization writes the struct through TCompactProtocol over the object stream, and
      // readObject reads with the same protocol; changing one without the other breaks
      // deserialization.
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      // Fields absent from the stream keep their zero defaults with their bits clear.
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Returns a new scheme on each getScheme call; the scheme holds no fields of its own.
   */
  private static class RPC_T_H26X_STREAM_DATAStandardSchemeFactory implements SchemeFactory {
    public RPC_T_H26X_STREAM_DATAStandardScheme getScheme() {
      return new RPC_T_H26X_STREAM_DATAStandardScheme();
    }
  }

  private static class RPC_T_H26X_STREAM_DATAStandardScheme extends StandardScheme<RPC_T_H26X_STREAM_DATA> {

    /**
     * Reads fields until STOP, in whatever order they arrive. A known id with the expected type is
     * stored and marked set, while a known id with another type, or an unknown id, is skipped, so
     * a peer sending extra or missing fields does not break this reader.
     */
    public void read(org.apache.thrift.protocol.TProtocol iprot, RPC_T_H26X_STREAM_DATA struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // CH_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              // Assigning the field and then setting its bit does the same as setChID.
              struct.chID = iprot.readI32();
              struct.setChIDIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // SEQ_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.seqId = iprot.readI32();
              struct.setSeqIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // TIMESTAMP
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.timestamp = iprot.readI64();
              struct.setTimestampIsSet(true);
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
          case 6: // FRAME_DATA_SIZE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.frame_data_size = iprot.readI32();
              struct.setFrame_data_sizeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // FRAME_DATA
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              // The buffer from readBinary is stored as it is, without the copy setFrame_data
              // makes; the setFrame_dataIsSet(true) call after it has no effect, since presence is
              // the non-null buffer.
              struct.frame_data = iprot.readBinary();
              struct.setFrame_dataIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Unknown field ids are consumed with skip, so the next readFieldBegin starts at the
            // following field.
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Runs after readStructEnd, on the fully read struct.
      struct.validate();
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot, RPC_T_H26X_STREAM_DATA struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // The six primitives are written every time, even when their bits are clear, so the reader
      // always marks them as set; an unset chID goes out as its stored value.
      oprot.writeFieldBegin(CH_ID_FIELD_DESC);
      oprot.writeI32(struct.chID);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(SEQ_ID_FIELD_DESC);
      oprot.writeI32(struct.seqId);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(TIMESTAMP_FIELD_DESC);
      oprot.writeI64(struct.timestamp);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(WIDTH_FIELD_DESC);
      oprot.writeI32(struct.width);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(HEIGHT_FIELD_DESC);
      oprot.writeI32(struct.height);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(FRAME_DATA_SIZE_FIELD_DESC);
      oprot.writeI32(struct.frame_data_size);
      oprot.writeFieldEnd();
      // frame_data is the only field that can be left out; a null buffer writes nothing, and the
      // reader then leaves its frame_data null.
      if (struct.frame_data != null) {
        oprot.writeFieldBegin(FRAME_DATA_FIELD_DESC);
        oprot.writeBinary(struct.frame_data);
        oprot.writeFieldEnd();
      }
      // The STOP marker ends the field list that the read loop waits for.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

}
