/*
 * Holds one audio codec message with six numbered fields (two enums, three ints and a nested
 * RPC_T_C9AudioCodecParam) and converts it to and from Apache Thrift protocols. Enum and struct
 * fields count as present when non-null, while the three ints keep their presence in a small bit
 * field that setters, unsetters, the copy constructor and both readers update. read and write pick
 * a scheme by the protocol's scheme class. The standard scheme writes tagged fields in id order
 * and skips unknown or mistyped ones on read. The tuple scheme writes a six-bit presence mask
 * followed only by the present values, and Java serialization is routed through the compact
 * protocol.
 */
package com.zalmezo.mediaservice_module.msg;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * 音频编码器
 */
public class RPC_T_AudCodec_MSG implements org.apache.thrift.TBase<RPC_T_AudCodec_MSG, RPC_T_AudCodec_MSG._Fields>, java.io.Serializable, Cloneable, Comparable<RPC_T_AudCodec_MSG> {
  /**
   * Struct descriptor passed to writeStructBegin by the standard scheme when the struct is opened
   * on the wire.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("RPC_T_AudCodec_MSG");

  /**
   * Field descriptors pair each name with its wire type and numeric id. Ids 1 to 6 must match the
   * cases in findByThriftId and in the standard reader's switch, or the reader skips the field.
   */
  private static final org.apache.thrift.protocol.TField AUDIO_MSG_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("audioMsgType", org.apache.thrift.protocol.TType.I32, (short)1);
  private static final org.apache.thrift.protocol.TField CODEC_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("codecType", org.apache.thrift.protocol.TType.I32, (short)2);
  private static final org.apache.thrift.protocol.TField CH_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("chID", org.apache.thrift.protocol.TType.I32, (short)3);
  private static final org.apache.thrift.protocol.TField FROMPORT_FIELD_DESC = new org.apache.thrift.protocol.TField("fromport", org.apache.thrift.protocol.TType.I32, (short)4);
  private static final org.apache.thrift.protocol.TField TOPORT_FIELD_DESC = new org.apache.thrift.protocol.TField("toport", org.apache.thrift.protocol.TType.I32, (short)5);
  /**
   * The only nested field, tagged STRUCT; its bytes are produced and consumed by
   * RPC_T_C9AudioCodecParam's own write and read.
   */
  private static final org.apache.thrift.protocol.TField AUD_PARAM_FIELD_DESC = new org.apache.thrift.protocol.TField("audParam", org.apache.thrift.protocol.TType.STRUCT, (short)6);

  /**
   * Maps a scheme class to its factory, and read and write look up the protocol's getScheme()
   * here. A protocol reporting any class other than the two registered below gets null from
   * HashMap.get, and the following getScheme() call throws NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new RPC_T_AudCodec_MSGStandardSchemeFactory());
    schemes.put(TupleScheme.class, new RPC_T_AudCodec_MSGTupleSchemeFactory());
  }

  /**
   * 消息Type
   * 
   * @see RPC_E_STREAM_MSG_Type
   */
  public RPC_E_STREAM_MSG_Type audioMsgType;
  /**
   * 编码器类型
   * 
   * @see RPC_E_AUDIO_CODEC_Type
   */
  public RPC_E_AUDIO_CODEC_Type codecType;
  /**
   * 编码器接入端口
   */
  public int chID;
  /**
   * fromport and toport are plain ints whose presence lives in __isset_bitfield, so a default 0
   * and an explicit 0 can only be told apart through isSetFromport and isSetToport.
   */
  public int fromport;
  public int toport;
  /**
   * Nested parameter block in which null means absent; the copy constructor clones it instead of
   * sharing the reference.
   */
  public RPC_T_C9AudioCodecParam audParam;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    /**
     * 消息Type
     * 
     * @see RPC_E_STREAM_MSG_Type
     */
    AUDIO_MSG_TYPE((short)1, "audioMsgType"),
    /**
     * 编码器类型
     * 
     * @see RPC_E_AUDIO_CODEC_Type
     */
    CODEC_TYPE((short)2, "codecType"),
    /**
     * 编码器接入端口
     */
    CH_ID((short)3, "chID"),
    FROMPORT((short)4, "fromport"),
    TOPORT((short)5, "toport"),
    AUD_PARAM((short)6, "audParam");

    /**
     * Name-to-constant table, filled once in the static block below from every constant's field
     * name; findByName returns null for any name not in it.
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
      // Maps a wire id to its constant; any id outside 1 to 6 yields null, which fieldForId passes
      // straight back to its caller.
      switch(fieldId) {
        case 1: // AUDIO_MSG_TYPE
          return AUDIO_MSG_TYPE;
        case 2: // CODEC_TYPE
          return CODEC_TYPE;
        case 3: // CH_ID
          return CH_ID;
        case 4: // FROMPORT
          return FROMPORT;
        case 5: // TOPORT
          return TOPORT;
        case 6: // AUD_PARAM
          return AUD_PARAM;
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
      // For example, findByThriftIdOrThrow(7) throws IllegalArgumentException with the message
      // "Field 7 doesn't exist!".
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
     * Wire id and field name that the accessors below return unchanged.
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
  private static final int __CHID_ISSET_ID = 0;
  /**
   * Bit positions inside __isset_bitfield: chID uses bit 0, fromport bit 1 and toport bit 2.
   * Another primitive field would need the next free bit, and the byte holds at most eight.
   */
  private static final int __FROMPORT_ISSET_ID = 1;
  private static final int __TOPORT_ISSET_ID = 2;
  /**
   * Presence flags for the three int fields. For example, after setChID and setToport the byte is
   * binary 101, which is 5, and isSetFromport stays false.
   */
  private byte __isset_bitfield = 0;
  /**
   * Per-field requirement and type metadata keyed by _Fields, registered globally under this class
   * in the static block so Thrift's metadata lookup can find it.
   */
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    // EnumMap keeps entries in _Fields order; the map is wrapped unmodifiable before it is
    // published or registered.
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.AUDIO_MSG_TYPE, new org.apache.thrift.meta_data.FieldMetaData("audioMsgType", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.ENUM        , "RPC_E_Audio_MSG_Type")));
    tmpMap.put(_Fields.CODEC_TYPE, new org.apache.thrift.meta_data.FieldMetaData("codecType", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.EnumMetaData(org.apache.thrift.protocol.TType.ENUM, RPC_E_AUDIO_CODEC_Type.class)));
    tmpMap.put(_Fields.CH_ID, new org.apache.thrift.meta_data.FieldMetaData("chID", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32        )));
    tmpMap.put(_Fields.FROMPORT, new org.apache.thrift.meta_data.FieldMetaData("fromport", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32        )));
    tmpMap.put(_Fields.TOPORT, new org.apache.thrift.meta_data.FieldMetaData("toport", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32        )));
    tmpMap.put(_Fields.AUD_PARAM, new org.apache.thrift.meta_data.FieldMetaData("audParam", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, RPC_T_C9AudioCodecParam.class)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(RPC_T_AudCodec_MSG.class, metaDataMap);
  }

  /**
   * Leaves every reference null, every int 0 and every presence bit clear, so no field counts as
   * set.
   */
  public RPC_T_AudCodec_MSG() {
  }

  /**
   * Marks all three ints as set whatever their values, including 0; the enum and struct fields
   * count as set only if the arguments are non-null.
   */
  public RPC_T_AudCodec_MSG(
    RPC_E_STREAM_MSG_Type audioMsgType,
    RPC_E_AUDIO_CODEC_Type codecType,
    int chID,
    int fromport,
    int toport,
    RPC_T_C9AudioCodecParam audParam)
  {
    this();
    this.audioMsgType = audioMsgType;
    this.codecType = codecType;
    this.chID = chID;
    setChIDIsSet(true);
    this.fromport = fromport;
    setFromportIsSet(true);
    this.toport = toport;
    setToportIsSet(true);
    this.audParam = audParam;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public RPC_T_AudCodec_MSG(RPC_T_AudCodec_MSG other) {
    // Presence bits are copied first so each int keeps its exact set or unset state, and the ints
    // themselves are copied unconditionally because an unset int still holds a value.
    __isset_bitfield = other.__isset_bitfield;
    if (other.isSetAudioMsgType()) {
      this.audioMsgType = other.audioMsgType;
    }
    if (other.isSetCodecType()) {
      this.codecType = other.codecType;
    }
    this.chID = other.chID;
    this.fromport = other.fromport;
    this.toport = other.toport;
    // audParam is cloned through its copy constructor, so changing the copy's parameters leaves
    // the source untouched, while enum constants are shared because each is a single instance.
    if (other.isSetAudParam()) {
      this.audParam = new RPC_T_C9AudioCodecParam(other.audParam);
    }
  }

  /**
   * Returns an independent copy built by the copy constructor above.
   */
  public RPC_T_AudCodec_MSG deepCopy() {
    return new RPC_T_AudCodec_MSG(this);
  }

  @Override
  public void clear() {
    // Returns the object to the same state as the default constructor: references become null, and
    // each int loses its presence bit and is zeroed.
    this.audioMsgType = null;
    this.codecType = null;
    setChIDIsSet(false);
    this.chID = 0;
    setFromportIsSet(false);
    this.fromport = 0;
    setToportIsSet(false);
    this.toport = 0;
    this.audParam = null;
  }

  /**
   * 消息Type
   * 
   * @see RPC_E_STREAM_MSG_Type
   */
  public RPC_E_STREAM_MSG_Type getAudioMsgType() {
    return this.audioMsgType;
  }

  /**
   * 消息Type
   * 
   * @see RPC_E_STREAM_MSG_Type
   */
  public RPC_T_AudCodec_MSG setAudioMsgType(RPC_E_STREAM_MSG_Type audioMsgType) {
    // Setters return this so calls can chain, for example new
    // RPC_T_AudCodec_MSG().setChID(3).setToport(5).
    this.audioMsgType = audioMsgType;
    return this;
  }

  public void unsetAudioMsgType() {
    this.audioMsgType = null;
  }

  /** Returns true if field audioMsgType is set (has been assigned a value) and false otherwise */
  public boolean isSetAudioMsgType() {
    return this.audioMsgType != null;
  }

  /**
   * For reference fields presence is the same as non-null, so passing true does nothing and only
   * false clears the field.
   */
  public void setAudioMsgTypeIsSet(boolean value) {
    if (!value) {
      this.audioMsgType = null;
    }
  }

  /**
   * 编码器类型
   * 
   * @see RPC_E_AUDIO_CODEC_Type
   */
  public RPC_E_AUDIO_CODEC_Type getCodecType() {
    return this.codecType;
  }

  /**
   * 编码器类型
   * 
   * @see RPC_E_AUDIO_CODEC_Type
   */
  public RPC_T_AudCodec_MSG setCodecType(RPC_E_AUDIO_CODEC_Type codecType) {
    this.codecType = codecType;
    return this;
  }

  public void unsetCodecType() {
    this.codecType = null;
  }

  /** Returns true if field codecType is set (has been assigned a value) and false otherwise */
  public boolean isSetCodecType() {
    return this.codecType != null;
  }

  public void setCodecTypeIsSet(boolean value) {
    if (!value) {
      this.codecType = null;
    }
  }

  /**
   * 编码器接入端口
   */
  public int getChID() {
    return this.chID;
  }

  /**
   * 编码器接入端口
   */
  public RPC_T_AudCodec_MSG setChID(int chID) {
    // Assigns the value and raises bit 0 together, so any chID assigned here, even 0, reports as
    // set.
    this.chID = chID;
    setChIDIsSet(true);
    return this;
  }

  public void unsetChID() {
    // Only clears the presence bit and leaves the old number in chID, so getChID still returns the
    // previous value afterwards.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CHID_ISSET_ID);
  }

  /** Returns true if field chID is set (has been assigned a value) and false otherwise */
  public boolean isSetChID() {
    // Presence comes solely from bit 0, not from whether chID is non-zero.
    return EncodingUtils.testBit(__isset_bitfield, __CHID_ISSET_ID);
  }

  public void setChIDIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CHID_ISSET_ID, value);
  }

  public int getFromport() {
    return this.fromport;
  }

  public RPC_T_AudCodec_MSG setFromport(int fromport) {
    this.fromport = fromport;
    setFromportIsSet(true);
    return this;
  }

  public void unsetFromport() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __FROMPORT_ISSET_ID);
  }

  /** Returns true if field fromport is set (has been assigned a value) and false otherwise */
  public boolean isSetFromport() {
    return EncodingUtils.testBit(__isset_bitfield, __FROMPORT_ISSET_ID);
  }

  public void setFromportIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __FROMPORT_ISSET_ID, value);
  }

  public int getToport() {
    return this.toport;
  }

  public RPC_T_AudCodec_MSG setToport(int toport) {
    this.toport = toport;
    setToportIsSet(true);
    return this;
  }

  public void unsetToport() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TOPORT_ISSET_ID);
  }

  /** Returns true if field toport is set (has been assigned a value) and false otherwise */
  public boolean isSetToport() {
    return EncodingUtils.testBit(__isset_bitfield, __TOPORT_ISSET_ID);
  }

  public void setToportIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TOPORT_ISSET_ID, value);
  }

  public RPC_T_C9AudioCodecParam getAudParam() {
    return this.audParam;
  }

  public RPC_T_AudCodec_MSG setAudParam(RPC_T_C9AudioCodecParam audParam) {
    this.audParam = audParam;
    return this;
  }

  public void unsetAudParam() {
    this.audParam = null;
  }

  /** Returns true if field audParam is set (has been assigned a value) and false otherwise */
  public boolean isSetAudParam() {
    return this.audParam != null;
  }

  public void setAudParamIsSet(boolean value) {
    if (!value) {
      this.audParam = null;
    }
  }

  /**
   * Generic setter keyed by field, where null means unset. Non-null values are cast to the field's
   * type, so a wrong type throws ClassCastException, and ints must arrive as boxed Integer values
   * that the typed setter unboxes.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case AUDIO_MSG_TYPE:
      if (value == null) {
        unsetAudioMsgType();
      } else {
        setAudioMsgType((RPC_E_STREAM_MSG_Type)value);
      }
      break;

    case CODEC_TYPE:
      if (value == null) {
        unsetCodecType();
      } else {
        setCodecType((RPC_E_AUDIO_CODEC_Type)value);
      }
      break;

    case CH_ID:
      if (value == null) {
        unsetChID();
      } else {
        setChID((Integer)value);
      }
      break;

    case FROMPORT:
      if (value == null) {
        unsetFromport();
      } else {
        setFromport((Integer)value);
      }
      break;

    case TOPORT:
      if (value == null) {
        unsetToport();
      } else {
        setToport((Integer)value);
      }
      break;

    case AUD_PARAM:
      if (value == null) {
        unsetAudParam();
      } else {
        setAudParam((RPC_T_C9AudioCodecParam)value);
      }
      break;

    }
  }

  /**
   * Ints come back boxed and are returned even when unset, for example 0 or a value left behind by
   * unsetChID. The trailing throw is reached only if a constant has no case in the switch.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case AUDIO_MSG_TYPE:
      return getAudioMsgType();

    case CODEC_TYPE:
      return getCodecType();

    case CH_ID:
      return getChID();

    case FROMPORT:
      return getFromport();

    case TOPORT:
      return getToport();

    case AUD_PARAM:
      return getAudParam();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected with IllegalArgumentException before the switch is reached.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case AUDIO_MSG_TYPE:
      return isSetAudioMsgType();
    case CODEC_TYPE:
      return isSetCodecType();
    case CH_ID:
      return isSetChID();
    case FROMPORT:
      return isSetFromport();
    case TOPORT:
      return isSetToport();
    case AUD_PARAM:
      return isSetAudParam();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    // Any non-null instance of this class is passed to the typed overload below; everything else
    // compares unequal.
    if (that == null)
      return false;
    if (that instanceof RPC_T_AudCodec_MSG)
      return this.equals((RPC_T_AudCodec_MSG)that);
    return false;
  }

  public boolean equals(RPC_T_AudCodec_MSG that) {
    if (that == null)
      return false;

    // Enum and struct fields are equal when both are absent, or both are present and equal; one
    // present and one absent gives false.
    boolean this_present_audioMsgType = true && this.isSetAudioMsgType();
    boolean that_present_audioMsgType = true && that.isSetAudioMsgType();
    if (this_present_audioMsgType || that_present_audioMsgType) {
      if (!(this_present_audioMsgType && that_present_audioMsgType))
        return false;
      if (!this.audioMsgType.equals(that.audioMsgType))
        return false;
    }

    boolean this_present_codecType = true && this.isSetCodecType();
    boolean that_present_codecType = true && that.isSetCodecType();
    if (this_present_codecType || that_present_codecType) {
      if (!(this_present_codecType && that_present_codecType))
        return false;
      if (!this.codecType.equals(that.codecType))
        return false;
    }

    // The three ints are compared by value only and their presence bits are not consulted, so an
    // unset chID of 0 equals a set chID of 0.
    boolean this_present_chID = true;
    boolean that_present_chID = true;
    if (this_present_chID || that_present_chID) {
      if (!(this_present_chID && that_present_chID))
        return false;
      if (this.chID != that.chID)
        return false;
    }

    boolean this_present_fromport = true;
    boolean that_present_fromport = true;
    if (this_present_fromport || that_present_fromport) {
      if (!(this_present_fromport && that_present_fromport))
        return false;
      if (this.fromport != that.fromport)
        return false;
    }

    boolean this_present_toport = true;
    boolean that_present_toport = true;
    if (this_present_toport || that_present_toport) {
      if (!(this_present_toport && that_present_toport))
        return false;
      if (this.toport != that.toport)
        return false;
    }

    // audParam equality is delegated to RPC_T_C9AudioCodecParam.equals once both sides hold one.
    boolean this_present_audParam = true && this.isSetAudParam();
    boolean that_present_audParam = true && that.isSetAudParam();
    if (this_present_audParam || that_present_audParam) {
      if (!(this_present_audParam && that_present_audParam))
        return false;
      if (!this.audParam.equals(that.audParam))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Builds a list of presence flags and values in field order under the same rules as equals, so
    // equal objects produce equal list hashes. Enums contribute their numeric getValue.
    List<Object> list = new ArrayList<Object>();

    boolean present_audioMsgType = true && (isSetAudioMsgType());
    list.add(present_audioMsgType);
    if (present_audioMsgType)
      list.add(audioMsgType.getValue());

    boolean present_codecType = true && (isSetCodecType());
    list.add(present_codecType);
    if (present_codecType)
      list.add(codecType.getValue());

    // The ints always contribute their flag and value, matching equals, which ignores their
    // presence bits.
    boolean present_chID = true;
    list.add(present_chID);
    if (present_chID)
      list.add(chID);

    boolean present_fromport = true;
    list.add(present_fromport);
    if (present_fromport)
      list.add(fromport);

    boolean present_toport = true;
    list.add(present_toport);
    if (present_toport)
      list.add(toport);

    boolean present_audParam = true && (isSetAudParam());
    list.add(present_audParam);
    if (present_audParam)
      list.add(audParam);

    return list.hashCode();
  }

  @Override
  public int compareTo(RPC_T_AudCodec_MSG other) {
    // Objects of different classes are ordered by class name. Otherwise fields are checked in id
    // order, an absent field sorts before a present one, values are compared only when present,
    // and the first difference decides.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // For example, when this audioMsgType is null and the other's is not, Boolean false compared
    // with true gives -1, so this object sorts first.
    lastComparison = Boolean.valueOf(isSetAudioMsgType()).compareTo(other.isSetAudioMsgType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAudioMsgType()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.audioMsgType, other.audioMsgType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCodecType()).compareTo(other.isSetCodecType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCodecType()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.codecType, other.codecType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Int fields are ordered by their presence bits first and compared by value only when the bits
    // match and are set.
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
    lastComparison = Boolean.valueOf(isSetFromport()).compareTo(other.isSetFromport());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFromport()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.fromport, other.fromport);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetToport()).compareTo(other.isSetToport());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetToport()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.toport, other.toport);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAudParam()).compareTo(other.isSetAudParam());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAudParam()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.audParam, other.audParam);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Returns null for ids outside 1 to 6, as findByThriftId does.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    // Dispatches on the protocol's scheme class; the factory creates a new scheme instance on
    // every call.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    // Uses the same lookup as read, so a protocol must report one of the two registered scheme
    // classes.
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Prints all six fields in id order, with "null" for absent references and ints printed even
    // when unset. An empty object gives RPC_T_AudCodec_MSG(audioMsgType:null, codecType:null,
    // chID:0, fromport:0, toport:0, audParam:null).
    StringBuilder sb = new StringBuilder("RPC_T_AudCodec_MSG(");
    boolean first = true;

    sb.append("audioMsgType:");
    if (this.audioMsgType == null) {
      sb.append("null");
    } else {
      sb.append(this.audioMsgType);
    }
    first = false;
    // first is already false after the first field, so every later field is preceded by a comma
    // and space.
    if (!first) sb.append(", ");
    sb.append("codecType:");
    if (this.codecType == null) {
      sb.append("null");
    } else {
      sb.append(this.codecType);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("chID:");
    sb.append(this.chID);
    first = false;
    if (!first) sb.append(", ");
    sb.append("fromport:");
    sb.append(this.fromport);
    first = false;
    if (!first) sb.append(", ");
    sb.append("toport:");
    sb.append(this.toport);
    first = false;
    if (!first) sb.append(", ");
    sb.append("audParam:");
    if (this.audParam == null) {
      sb.append("null");
    } else {
      sb.append(this.audParam);
    }
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * No field here is required, so validation only recurses into audParam when present; the
   * standard scheme calls this before writing and after reading.
   */
  public void validate() throws org.apache.thrift.TException {
    // check for sub-struct validity
    if (audParam != null) {
      audParam.validate();
    }
  }

  /**
   * The Java-serialized form is compact-protocol Thrift bytes written to the object stream instead
   * of default field serialization, and any TException is rethrown wrapped in IOException.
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
      // Must use the same compact protocol as writeObject, or the bytes written there cannot be
      // parsed back.
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Hands out a new standard scheme for each read or write call.
   */
  private static class RPC_T_AudCodec_MSGStandardSchemeFactory implements SchemeFactory {
    public RPC_T_AudCodec_MSGStandardScheme getScheme() {
      return new RPC_T_AudCodec_MSGStandardScheme();
    }
  }

  private static class RPC_T_AudCodec_MSGStandardScheme extends StandardScheme<RPC_T_AudCodec_MSG> {

    /**
     * Reads field headers until the STOP marker. A known id is taken only when its wire type
     * matches (I32, or STRUCT for id 6), and a mismatched type or unknown id is skipped, so input
     * with extra fields still parses.
     */
    public void read(org.apache.thrift.protocol.TProtocol iprot, RPC_T_AudCodec_MSG struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // AUDIO_MSG_TYPE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              // setAudioMsgTypeIsSet(true) has no effect, so whether this field counts as present
              // after reading depends only on whether findByValue returned non-null.
              struct.audioMsgType = RPC_E_STREAM_MSG_Type.findByValue(iprot.readI32());
              struct.setAudioMsgTypeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // CODEC_TYPE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.codecType = RPC_E_AUDIO_CODEC_Type.findByValue(iprot.readI32());
              struct.setCodecTypeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // CH_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              // Reading raises the presence bit, but ids missing from the input leave the previous
              // value and bit untouched, because read does not clear the object first.
              struct.chID = iprot.readI32();
              struct.setChIDIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // FROMPORT
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.fromport = iprot.readI32();
              struct.setFromportIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // TOPORT
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.toport = iprot.readI32();
              struct.setToportIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // AUD_PARAM
            if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
              // A fresh nested struct is allocated before reading, so incoming data never merges
              // into an earlier audParam.
              struct.audParam = new RPC_T_C9AudioCodecParam();
              struct.audParam.read(iprot);
              struct.setAudParamIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Validation runs only after the whole struct has been consumed, so the stream is positioned
      // past it even when validation throws.
      struct.validate();
    }

    /**
     * Validates first, then writes the references only when non-null and the ints always, whatever
     * their presence bits.
     */
    public void write(org.apache.thrift.protocol.TProtocol oprot, RPC_T_AudCodec_MSG struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.audioMsgType != null) {
        oprot.writeFieldBegin(AUDIO_MSG_TYPE_FIELD_DESC);
        oprot.writeI32(struct.audioMsgType.getValue());
        oprot.writeFieldEnd();
      }
      if (struct.codecType != null) {
        oprot.writeFieldBegin(CODEC_TYPE_FIELD_DESC);
        oprot.writeI32(struct.codecType.getValue());
        oprot.writeFieldEnd();
      }
      // Because ints are written unconditionally, a standard-scheme reader always sees chID,
      // fromport and toport as set.
      oprot.writeFieldBegin(CH_ID_FIELD_DESC);
      oprot.writeI32(struct.chID);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(FROMPORT_FIELD_DESC);
      oprot.writeI32(struct.fromport);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(TOPORT_FIELD_DESC);
      oprot.writeI32(struct.toport);
      oprot.writeFieldEnd();
      if (struct.audParam != null) {
        oprot.writeFieldBegin(AUD_PARAM_FIELD_DESC);
        struct.audParam.write(oprot);
        oprot.writeFieldEnd();
      }
      // The STOP marker ends the reader's loop; without it the reader would carry on into whatever
      // bytes follow.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Hands out a new tuple scheme for each read or write call.
   */
  private static class RPC_T_AudCodec_MSGTupleSchemeFactory implements SchemeFactory {
    public RPC_T_AudCodec_MSGTupleScheme getScheme() {
      return new RPC_T_AudCodec_MSGTupleScheme();
    }
  }

  private static class RPC_T_AudCodec_MSGTupleScheme extends TupleScheme<RPC_T_AudCodec_MSG> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, RPC_T_AudCodec_MSG struct) throws org.apache.thrift.TException {
      // The cast requires a TTupleProtocol; any other protocol reaching this scheme throws
      // ClassCastException.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit i stands for field id i+1. For example, with only chID and audParam present, bits 2
      // and 5 are set (mask 4 + 32 = 36), and only those two values follow.
      BitSet optionals = new BitSet();
      if (struct.isSetAudioMsgType()) {
        optionals.set(0);
      }
      if (struct.isSetCodecType()) {
        optionals.set(1);
      }
      if (struct.isSetChID()) {
        optionals.set(2);
      }
      if (struct.isSetFromport()) {
        optionals.set(3);
      }
      if (struct.isSetToport()) {
        optionals.set(4);
      }
      if (struct.isSetAudParam()) {
        optionals.set(5);
      }
      // Width 6 must match readBitSet(6) in the reader, and both sides must keep the same bit
      // order and value order, because no field headers are written.
      oprot.writeBitSet(optionals, 6);
      if (struct.isSetAudioMsgType()) {
        oprot.writeI32(struct.audioMsgType.getValue());
      }
      if (struct.isSetCodecType()) {
        oprot.writeI32(struct.codecType.getValue());
      }
      // Unlike the standard scheme, ints are written here only when their presence bit is set.
      if (struct.isSetChID()) {
        oprot.writeI32(struct.chID);
      }
      if (struct.isSetFromport()) {
        oprot.writeI32(struct.fromport);
      }
      if (struct.isSetToport()) {
        oprot.writeI32(struct.toport);
      }
      if (struct.isSetAudParam()) {
        struct.audParam.write(oprot);
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, RPC_T_AudCodec_MSG struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      BitSet incoming = iprot.readBitSet(6);
      if (incoming.get(0)) {
        struct.audioMsgType = RPC_E_STREAM_MSG_Type.findByValue(iprot.readI32());
        struct.setAudioMsgTypeIsSet(true);
      }
      if (incoming.get(1)) {
        struct.codecType = RPC_E_AUDIO_CODEC_Type.findByValue(iprot.readI32());
        struct.setCodecTypeIsSet(true);
      }
      if (incoming.get(2)) {
        struct.chID = iprot.readI32();
        struct.setChIDIsSet(true);
      }
      if (incoming.get(3)) {
        struct.fromport = iprot.readI32();
        struct.setFromportIsSet(true);
      }
      if (incoming.get(4)) {
        struct.toport = iprot.readI32();
        struct.setToportIsSet(true);
      }
      if (incoming.get(5)) {
        // A fresh nested struct is created and then filled by its own tuple read from the same
        // protocol.
        struct.audParam = new RPC_T_C9AudioCodecParam();
        struct.audParam.read(iprot);
        struct.setAudParamIsSet(true);
      }
    }
  }

}
