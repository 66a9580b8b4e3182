/*
 * Bundles six optional nested message structs into one value and moves it through Thrift's
 * protocol layer. Each field counts as set only when it is non-null, and the setters, equality,
 * hashing, ordering and both wire formats all depend on that rule. The `_Fields` enum and
 * `metaDataMap` link Thrift ids 1 to 6 to field names and types. `read` and `write` pick one of
 * two encoders by the protocol's scheme class. The standard scheme writes tagged fields and skips
 * unknown ones. The tuple scheme writes a six-bit presence mask followed by the present structs in
 * id order. Java serialization is routed through the same `write` and `read` using the compact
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

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Implements `TBase` so the Thrift runtime can read, write, compare and copy this struct, and
 * implements `Comparable` with an order based on field presence first and then value.
 */
public class RPC_T_Param implements TBase<RPC_T_Param, RPC_T_Param._Fields>, java.io.Serializable, Cloneable, Comparable<RPC_T_Param> {
  /**
   * The struct header passed to `writeStructBegin` by the standard scheme.
   */
  private static final TStruct STRUCT_DESC = new TStruct("RPC_T_Param");

  /**
   * Each descriptor carries the id and wire type written before its field by the standard scheme,
   * and these ids must match the `_Fields` constants and the `case` labels in the standard read.
   */
  private static final TField H26X_MSG_FIELD_DESC = new TField("h26xMsg", TType.STRUCT, (short)1);
  private static final TField VIDEO_IOMSG_FIELD_DESC = new TField("videoIOMsg", TType.STRUCT, (short)2);
  private static final TField AUD_CODEC_MSG_FIELD_DESC = new TField("audCodecMsg", TType.STRUCT, (short)3);
  private static final TField AUD_IOMSG_FIELD_DESC = new TField("audIOMsg", TType.STRUCT, (short)4);
  private static final TField KEYL_MSG_FIELD_DESC = new TField("keylMsg", TType.STRUCT, (short)5);
  private static final TField SUBTITLE_MSG_FIELD_DESC = new TField("subtitleMsg", TType.STRUCT, (short)6);

  /**
   * Filled once in the static block, then read by `read` and `write` through
   * `get(protocol.getScheme())`; a protocol reporting any other scheme class gets null here and
   * the call fails with a NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new RPC_T_ParamStandardSchemeFactory());
    schemes.put(TupleScheme.class, new RPC_T_ParamTupleSchemeFactory());
  }

  /**
   * Public and mutable, and null means unset; there are no separate isset bits, because every
   * field is an object reference.
   */
  public RPC_T_H26X_MSG h26xMsg;
  public RPC_T_Video_IO_MSG videoIOMsg;
  public RPC_T_AudCodec_MSG audCodecMsg;
  public RPC_T_Audio_IO_MSG audIOMsg;
  public RPC_T_KEY_MSG keylMsg;
  public RPC_T_SUBTITLE_MSG subtitleMsg;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * The short passed to each constant is the Thrift field id, and it must stay equal to the
     * matching `TField` id and switch case, or lookups and decoding would disagree.
     */
    H26X_MSG((short)1, "h26xMsg"),
    VIDEO_IOMSG((short)2, "videoIOMsg"),
    AUD_CODEC_MSG((short)3, "audCodecMsg"),
    AUD_IOMSG((short)4, "audIOMsg"),
    KEYL_MSG((short)5, "keylMsg"),
    SUBTITLE_MSG((short)6, "subtitleMsg");

    /**
     * Built in the static block below and used only by `findByName`.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // Iterates the constants in declaration order; because the names are distinct, no entry is
      // overwritten.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // For example, `fieldId` 4 returns `AUD_IOMSG`, while 0 or 7 falls to `default` and returns
      // null, which `fieldForId` passes on to its caller.
      switch(fieldId) {
        case 1: // H26X_MSG
          return H26X_MSG;
        case 2: // VIDEO_IOMSG
          return VIDEO_IOMSG;
        case 3: // AUD_CODEC_MSG
          return AUD_CODEC_MSG;
        case 4: // AUD_IOMSG
          return AUD_IOMSG;
        case 5: // KEYL_MSG
          return KEYL_MSG;
        case 6: // SUBTITLE_MSG
          return SUBTITLE_MSG;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Wraps the lookup so an unknown id such as 9 fails at once with an
      // `IllegalArgumentException` instead of handing back null.
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Case-sensitive exact match on the wire name, so "keylMsg" finds `KEYL_MSG` and "KeylMsg"
      // returns null.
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

  /**
   * Every entry uses the DEFAULT requirement, so `validate` never insists that any field be
   * present; it only checks the nested structs that are set.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.H26X_MSG, new FieldMetaData("h26xMsg", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, RPC_T_H26X_MSG.class)));
    tmpMap.put(_Fields.VIDEO_IOMSG, new FieldMetaData("videoIOMsg", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, RPC_T_Video_IO_MSG.class)));
    tmpMap.put(_Fields.AUD_CODEC_MSG, new FieldMetaData("audCodecMsg", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, RPC_T_AudCodec_MSG.class)));
    tmpMap.put(_Fields.AUD_IOMSG, new FieldMetaData("audIOMsg", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, RPC_T_Audio_IO_MSG.class)));
    tmpMap.put(_Fields.KEYL_MSG, new FieldMetaData("keylMsg", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, RPC_T_KEY_MSG.class)));
    tmpMap.put(_Fields.SUBTITLE_MSG, new FieldMetaData("subtitleMsg", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, RPC_T_SUBTITLE_MSG.class)));
    // Wrapped as unmodifiable so callers cannot alter the shared metadata after class
    // initialization.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map globally under this class, so generic Thrift code can look up field
    // metadata for it by class.
    FieldMetaData.addStructMetaDataMap(RPC_T_Param.class, metaDataMap);
  }

  /**
   * Leaves all six fields null, so a new instance starts with every field unset.
   */
  public RPC_T_Param() {
  }

  /**
   * Stores the given references as they are, with no copying, so a null argument leaves that field
   * unset and the caller still shares any object it passes.
   */
  public RPC_T_Param(
    RPC_T_H26X_MSG h26xMsg,
    RPC_T_Video_IO_MSG videoIOMsg,
    RPC_T_AudCodec_MSG audCodecMsg,
    RPC_T_Audio_IO_MSG audIOMsg,
    RPC_T_KEY_MSG keylMsg,
    RPC_T_SUBTITLE_MSG subtitleMsg)
  {
    this();
    this.h26xMsg = h26xMsg;
    this.videoIOMsg = videoIOMsg;
    this.audCodecMsg = audCodecMsg;
    this.audIOMsg = audIOMsg;
    this.keylMsg = keylMsg;
    this.subtitleMsg = subtitleMsg;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public RPC_T_Param(RPC_T_Param other) {
    // Copies only the fields that are set, through each nested type's copy constructor, and unset
    // fields stay null; passing a null `other` throws a NullPointerException on this first access.
    if (other.isSetH26xMsg()) {
      this.h26xMsg = new RPC_T_H26X_MSG(other.h26xMsg);
    }
    if (other.isSetVideoIOMsg()) {
      this.videoIOMsg = new RPC_T_Video_IO_MSG(other.videoIOMsg);
    }
    if (other.isSetAudCodecMsg()) {
      this.audCodecMsg = new RPC_T_AudCodec_MSG(other.audCodecMsg);
    }
    if (other.isSetAudIOMsg()) {
      this.audIOMsg = new RPC_T_Audio_IO_MSG(other.audIOMsg);
    }
    if (other.isSetKeylMsg()) {
      this.keylMsg = new RPC_T_KEY_MSG(other.keylMsg);
    }
    if (other.isSetSubtitleMsg()) {
      this.subtitleMsg = new RPC_T_SUBTITLE_MSG(other.subtitleMsg);
    }
  }

  public RPC_T_Param deepCopy() {
    // Delegates to the copy constructor, so the result has the same presence pattern as `this`.
    return new RPC_T_Param(this);
  }

  @Override
  public void clear() {
    // Nulling every field is the same as unsetting each one, because presence is defined only by
    // non-null.
    this.h26xMsg = null;
    this.videoIOMsg = null;
    this.audCodecMsg = null;
    this.audIOMsg = null;
    this.keylMsg = null;
    this.subtitleMsg = null;
  }

  public RPC_T_H26X_MSG getH26xMsg() {
    return this.h26xMsg;
  }

  /**
   * Returns `this` so calls can be chained, as in `new RPC_T_Param().setH26xMsg(a).setKeylMsg(b)`;
   * passing null has the same effect as `unsetH26xMsg`.
   */
  public RPC_T_Param setH26xMsg(RPC_T_H26X_MSG h26xMsg) {
    this.h26xMsg = h26xMsg;
    return this;
  }

  public void unsetH26xMsg() {
    this.h26xMsg = null;
  }

  /** Returns true if field h26xMsg is set (has been assigned a value) and false otherwise */
  public boolean isSetH26xMsg() {
    return this.h26xMsg != null;
  }

  /**
   * Only `false` has an effect, and it clears the field; `true` does nothing, because a field
   * cannot be marked set without a value, so the readers call it only after assigning the field.
   */
  public void setH26xMsgIsSet(boolean value) {
    if (!value) {
      this.h26xMsg = null;
    }
  }

  public RPC_T_Video_IO_MSG getVideoIOMsg() {
    return this.videoIOMsg;
  }

  /**
   * Same pattern as the other setters: it stores the reference without copying and returns `this`.
   */
  public RPC_T_Param setVideoIOMsg(RPC_T_Video_IO_MSG videoIOMsg) {
    this.videoIOMsg = videoIOMsg;
    return this;
  }

  public void unsetVideoIOMsg() {
    this.videoIOMsg = null;
  }

  /** Returns true if field videoIOMsg is set (has been assigned a value) and false otherwise */
  public boolean isSetVideoIOMsg() {
    return this.videoIOMsg != null;
  }

  /**
   * Like the other `...IsSet` methods, passing `true` is a no-op, because presence follows the
   * reference alone.
   */
  public void setVideoIOMsgIsSet(boolean value) {
    if (!value) {
      this.videoIOMsg = null;
    }
  }

  public RPC_T_AudCodec_MSG getAudCodecMsg() {
    return this.audCodecMsg;
  }

  public RPC_T_Param setAudCodecMsg(RPC_T_AudCodec_MSG audCodecMsg) {
    this.audCodecMsg = audCodecMsg;
    return this;
  }

  public void unsetAudCodecMsg() {
    this.audCodecMsg = null;
  }

  /** Returns true if field audCodecMsg is set (has been assigned a value) and false otherwise */
  public boolean isSetAudCodecMsg() {
    return this.audCodecMsg != null;
  }

  public void setAudCodecMsgIsSet(boolean value) {
    if (!value) {
      this.audCodecMsg = null;
    }
  }

  public RPC_T_Audio_IO_MSG getAudIOMsg() {
    return this.audIOMsg;
  }

  public RPC_T_Param setAudIOMsg(RPC_T_Audio_IO_MSG audIOMsg) {
    this.audIOMsg = audIOMsg;
    return this;
  }

  public void unsetAudIOMsg() {
    this.audIOMsg = null;
  }

  /** Returns true if field audIOMsg is set (has been assigned a value) and false otherwise */
  public boolean isSetAudIOMsg() {
    return this.audIOMsg != null;
  }

  public void setAudIOMsgIsSet(boolean value) {
    if (!value) {
      this.audIOMsg = null;
    }
  }

  public RPC_T_KEY_MSG getKeylMsg() {
    return this.keylMsg;
  }

  /**
   * Chaining setter for the field with Thrift id 5; a null argument leaves it unset.
   */
  public RPC_T_Param setKeylMsg(RPC_T_KEY_MSG keylMsg) {
    this.keylMsg = keylMsg;
    return this;
  }

  public void unsetKeylMsg() {
    this.keylMsg = null;
  }

  /** Returns true if field keylMsg is set (has been assigned a value) and false otherwise */
  public boolean isSetKeylMsg() {
    return this.keylMsg != null;
  }

  public void setKeylMsgIsSet(boolean value) {
    if (!value) {
      this.keylMsg = null;
    }
  }

  public RPC_T_SUBTITLE_MSG getSubtitleMsg() {
    return this.subtitleMsg;
  }

  public RPC_T_Param setSubtitleMsg(RPC_T_SUBTITLE_MSG subtitleMsg) {
    this.subtitleMsg = subtitleMsg;
    return this;
  }

  public void unsetSubtitleMsg() {
    this.subtitleMsg = null;
  }

  /** Returns true if field subtitleMsg is set (has been assigned a value) and false otherwise */
  public boolean isSetSubtitleMsg() {
    return this.subtitleMsg != null;
  }

  public void setSubtitleMsgIsSet(boolean value) {
    if (!value) {
      this.subtitleMsg = null;
    }
  }

  /**
   * A null `value` routes to the matching unset method and any other value is cast to the field's
   * declared type, so a value of the wrong type throws a `ClassCastException`, and a null `field`
   * throws a NullPointerException from the switch.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case H26X_MSG:
      if (value == null) {
        unsetH26xMsg();
      } else {
        setH26xMsg((RPC_T_H26X_MSG)value);
      }
      break;

    case VIDEO_IOMSG:
      if (value == null) {
        unsetVideoIOMsg();
      } else {
        setVideoIOMsg((RPC_T_Video_IO_MSG)value);
      }
      break;

    case AUD_CODEC_MSG:
      if (value == null) {
        unsetAudCodecMsg();
      } else {
        setAudCodecMsg((RPC_T_AudCodec_MSG)value);
      }
      break;

    case AUD_IOMSG:
      if (value == null) {
        unsetAudIOMsg();
      } else {
        setAudIOMsg((RPC_T_Audio_IO_MSG)value);
      }
      break;

    case KEYL_MSG:
      if (value == null) {
        unsetKeylMsg();
      } else {
        setKeylMsg((RPC_T_KEY_MSG)value);
      }
      break;

    case SUBTITLE_MSG:
      if (value == null) {
        unsetSubtitleMsg();
      } else {
        setSubtitleMsg((RPC_T_SUBTITLE_MSG)value);
      }
      break;

    }
  }

  /**
   * Returns the raw reference, so an unset field comes back as null; the exception below is
   * reached only if a constant has no case.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case H26X_MSG:
      return getH26xMsg();

    case VIDEO_IOMSG:
      return getVideoIOMsg();

    case AUD_CODEC_MSG:
      return getAudCodecMsg();

    case AUD_IOMSG:
      return getAudIOMsg();

    case KEYL_MSG:
      return getKeylMsg();

    case SUBTITLE_MSG:
      return getSubtitleMsg();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Rejects a null field explicitly, before the switch would fail on it with a
    // NullPointerException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case H26X_MSG:
      return isSetH26xMsg();
    case VIDEO_IOMSG:
      return isSetVideoIOMsg();
    case AUD_CODEC_MSG:
      return isSetAudCodecMsg();
    case AUD_IOMSG:
      return isSetAudIOMsg();
    case KEYL_MSG:
      return isSetKeylMsg();
    case SUBTITLE_MSG:
      return isSetSubtitleMsg();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    // Only instances of this class are compared field by field; any other type is unequal.
    if (that instanceof RPC_T_Param)
      return this.equals((RPC_T_Param)that);
    return false;
  }

  public boolean equals(RPC_T_Param that) {
    if (that == null)
      return false;

    // Checks presence before values: if both sides are unset the field is skipped, if only one
    // side is set the objects are unequal, and if both are set the nested `equals` decides. The
    // leading `true &&` does not change the result.
    boolean this_present_h26xMsg = true && this.isSetH26xMsg();
    boolean that_present_h26xMsg = true && that.isSetH26xMsg();
    if (this_present_h26xMsg || that_present_h26xMsg) {
      if (!(this_present_h26xMsg && that_present_h26xMsg))
        return false;
      // Runs only when both sides are set, so `this.h26xMsg` cannot be null here.
      if (!this.h26xMsg.equals(that.h26xMsg))
        return false;
    }

    boolean this_present_videoIOMsg = true && this.isSetVideoIOMsg();
    boolean that_present_videoIOMsg = true && that.isSetVideoIOMsg();
    if (this_present_videoIOMsg || that_present_videoIOMsg) {
      if (!(this_present_videoIOMsg && that_present_videoIOMsg))
        return false;
      if (!this.videoIOMsg.equals(that.videoIOMsg))
        return false;
    }

    boolean this_present_audCodecMsg = true && this.isSetAudCodecMsg();
    boolean that_present_audCodecMsg = true && that.isSetAudCodecMsg();
    if (this_present_audCodecMsg || that_present_audCodecMsg) {
      if (!(this_present_audCodecMsg && that_present_audCodecMsg))
        return false;
      if (!this.audCodecMsg.equals(that.audCodecMsg))
        return false;
    }

    boolean this_present_audIOMsg = true && this.isSetAudIOMsg();
    boolean that_present_audIOMsg = true && that.isSetAudIOMsg();
    if (this_present_audIOMsg || that_present_audIOMsg) {
      if (!(this_present_audIOMsg && that_present_audIOMsg))
        return false;
      if (!this.audIOMsg.equals(that.audIOMsg))
        return false;
    }

    boolean this_present_keylMsg = true && this.isSetKeylMsg();
    boolean that_present_keylMsg = true && that.isSetKeylMsg();
    if (this_present_keylMsg || that_present_keylMsg) {
      if (!(this_present_keylMsg && that_present_keylMsg))
        return false;
      if (!this.keylMsg.equals(that.keylMsg))
        return false;
    }

    boolean this_present_subtitleMsg = true && this.isSetSubtitleMsg();
    boolean that_present_subtitleMsg = true && that.isSetSubtitleMsg();
    if (this_present_subtitleMsg || that_present_subtitleMsg) {
      if (!(this_present_subtitleMsg && that_present_subtitleMsg))
        return false;
      if (!this.subtitleMsg.equals(that.subtitleMsg))
        return false;
    }

    // Reached only when all six fields agree in presence and, where present, in value.
    return true;
  }

  @Override
  public int hashCode() {
    // Builds a list of presence flags, each followed by the field value when that field is set,
    // and hashes it. Equal objects therefore produce identical lists; for example, an instance
    // with nothing set hashes a list of six `false` values.
    List<Object> list = new ArrayList<Object>();

    boolean present_h26xMsg = true && (isSetH26xMsg());
    list.add(present_h26xMsg);
    if (present_h26xMsg)
      list.add(h26xMsg);

    boolean present_videoIOMsg = true && (isSetVideoIOMsg());
    list.add(present_videoIOMsg);
    if (present_videoIOMsg)
      list.add(videoIOMsg);

    boolean present_audCodecMsg = true && (isSetAudCodecMsg());
    list.add(present_audCodecMsg);
    if (present_audCodecMsg)
      list.add(audCodecMsg);

    boolean present_audIOMsg = true && (isSetAudIOMsg());
    list.add(present_audIOMsg);
    if (present_audIOMsg)
      list.add(audIOMsg);

    boolean present_keylMsg = true && (isSetKeylMsg());
    list.add(present_keylMsg);
    if (present_keylMsg)
      list.add(keylMsg);

    boolean present_subtitleMsg = true && (isSetSubtitleMsg());
    list.add(present_subtitleMsg);
    if (present_subtitleMsg)
      list.add(subtitleMsg);

    return list.hashCode();
  }

  @Override
  public int compareTo(RPC_T_Param other) {
    // Mixing this class with a subclass orders them by class name instead of comparing fields.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // `Boolean.compareTo` orders false before true, so at each field an unset value sorts first;
    // if only `this` has `h26xMsg`, the result is 1 without looking at later fields.
    lastComparison = Boolean.valueOf(isSetH26xMsg()).compareTo(other.isSetH26xMsg());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetH26xMsg()) {
      // Runs only when both sides are set, because equal presence was just confirmed; fields are
      // compared in id order and the first difference decides.
      lastComparison = TBaseHelper.compareTo(this.h26xMsg, other.h26xMsg);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetVideoIOMsg()).compareTo(other.isSetVideoIOMsg());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetVideoIOMsg()) {
      lastComparison = TBaseHelper.compareTo(this.videoIOMsg, other.videoIOMsg);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAudCodecMsg()).compareTo(other.isSetAudCodecMsg());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAudCodecMsg()) {
      lastComparison = TBaseHelper.compareTo(this.audCodecMsg, other.audCodecMsg);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAudIOMsg()).compareTo(other.isSetAudIOMsg());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAudIOMsg()) {
      lastComparison = TBaseHelper.compareTo(this.audIOMsg, other.audIOMsg);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetKeylMsg()).compareTo(other.isSetKeylMsg());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetKeylMsg()) {
      lastComparison = TBaseHelper.compareTo(this.keylMsg, other.keylMsg);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSubtitleMsg()).compareTo(other.isSetSubtitleMsg());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSubtitleMsg()) {
      lastComparison = TBaseHelper.compareTo(this.subtitleMsg, other.subtitleMsg);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // All six fields match in presence and value, consistent with `equals` returning true.
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    // Returns null for ids outside 1 to 6.
    return _Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    // A `TTupleProtocol` reports `TupleScheme` and gets the tuple encoder, while other protocols
    // report `StandardScheme`; each call gets a new scheme object from the factory.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("RPC_T_Param(");

    sb.append("h26xMsg:");
    if (this.h26xMsg == null) {
      sb.append("null");
    } else {
      sb.append(this.h26xMsg);
    }
    sb.append(", ");
    sb.append("videoIOMsg:");
    if (this.videoIOMsg == null) {
      sb.append("null");
    } else {
      sb.append(this.videoIOMsg);
    }
    sb.append(", ");
    sb.append("audCodecMsg:");
    if (this.audCodecMsg == null) {
      sb.append("null");
    } else {
      sb.append(this.audCodecMsg);
    }
    sb.append(", ");
    sb.append("audIOMsg:");
    if (this.audIOMsg == null) {
      sb.append("null");
    } else {
      sb.append(this.audIOMsg);
    }
    sb.append(", ");
    sb.append("keylMsg:");
    if (this.keylMsg == null) {
      sb.append("null");
    } else {
      sb.append(this.keylMsg);
    }
    sb.append(", ");
    sb.append("subtitleMsg:");
    if (this.subtitleMsg == null) {
      sb.append("null");
    } else {
      sb.append(this.subtitleMsg);
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
    if (h26xMsg != null) {
      h26xMsg.validate();
    }
    if (videoIOMsg != null) {
      videoIOMsg.validate();
    }
    if (audCodecMsg != null) {
      audCodecMsg.validate();
    }
    if (audIOMsg != null) {
      audIOMsg.validate();
    }
    if (keylMsg != null) {
      keylMsg.validate();
    }
    if (subtitleMsg != null) {
      subtitleMsg.validate();
    }
  }

  /**
   * Custom Java serialization: the object's bytes are its Thrift compact encoding rather than the
   * default field dump, and any `TException` is rethrown as an `IOException`.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // Fills the fields of this instance from the stream through the same decoder as `read`, so
      // the schemes and `validate` run during deserialization.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Hands `read` and `write` a fresh standard scheme each time it is asked.
   */
  private static class RPC_T_ParamStandardSchemeFactory implements SchemeFactory {
    public RPC_T_ParamStandardScheme getScheme() {
      return new RPC_T_ParamStandardScheme();
    }
  }

  /**
   * The tagged encoding: each present field is written with its id and type, so readers can skip
   * ids they do not know.
   */
  private static class RPC_T_ParamStandardScheme extends StandardScheme<RPC_T_Param> {

    public void read(TProtocol iprot, RPC_T_Param struct) throws TException {
      TField schemeField;
      // Decodes into the given instance without clearing it first, so a field absent from the
      // stream keeps any value it already had.
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        // The STOP marker written by `writeFieldStop` ends the field list.
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // H26X_MSG
            // A field whose id is known but whose wire type is not STRUCT is skipped instead of
            // failing the read.
            if (schemeField.type == TType.STRUCT) {
              // A fresh nested object receives the decoded data, so a value already in the field
              // is replaced, not merged.
              struct.h26xMsg = new RPC_T_H26X_MSG();
              struct.h26xMsg.read(iprot);
              // A no-op, because the field was just assigned and presence follows from non-null.
              struct.setH26xMsgIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // VIDEO_IOMSG
            if (schemeField.type == TType.STRUCT) {
              struct.videoIOMsg = new RPC_T_Video_IO_MSG();
              struct.videoIOMsg.read(iprot);
              struct.setVideoIOMsgIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // AUD_CODEC_MSG
            if (schemeField.type == TType.STRUCT) {
              struct.audCodecMsg = new RPC_T_AudCodec_MSG();
              struct.audCodecMsg.read(iprot);
              struct.setAudCodecMsgIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // AUD_IOMSG
            if (schemeField.type == TType.STRUCT) {
              struct.audIOMsg = new RPC_T_Audio_IO_MSG();
              struct.audIOMsg.read(iprot);
              struct.setAudIOMsgIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // KEYL_MSG
            if (schemeField.type == TType.STRUCT) {
              struct.keylMsg = new RPC_T_KEY_MSG();
              struct.keylMsg.read(iprot);
              struct.setKeylMsgIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // SUBTITLE_MSG
            if (schemeField.type == TType.STRUCT) {
              struct.subtitleMsg = new RPC_T_SUBTITLE_MSG();
              struct.subtitleMsg.read(iprot);
              struct.setSubtitleMsgIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Unknown ids are skipped whole, so a peer that sends extra fields can still be read.
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        // Called for every field, including skipped ones, to keep the protocol's field framing
        // balanced.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // Validation runs on the nested structs only after the whole struct has been consumed.
      struct.validate();
    }

    public void write(TProtocol oprot, RPC_T_Param struct) throws TException {
      // Validates before any bytes are written, so a failure leaves nothing partial in the output.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Null fields are left out entirely, not written as empty values.
      if (struct.h26xMsg != null) {
        oprot.writeFieldBegin(H26X_MSG_FIELD_DESC);
        struct.h26xMsg.write(oprot);
        oprot.writeFieldEnd();
      }
      if (struct.videoIOMsg != null) {
        oprot.writeFieldBegin(VIDEO_IOMSG_FIELD_DESC);
        struct.videoIOMsg.write(oprot);
        oprot.writeFieldEnd();
      }
      if (struct.audCodecMsg != null) {
        oprot.writeFieldBegin(AUD_CODEC_MSG_FIELD_DESC);
        struct.audCodecMsg.write(oprot);
        oprot.writeFieldEnd();
      }
      if (struct.audIOMsg != null) {
        oprot.writeFieldBegin(AUD_IOMSG_FIELD_DESC);
        struct.audIOMsg.write(oprot);
        oprot.writeFieldEnd();
      }
      if (struct.keylMsg != null) {
        oprot.writeFieldBegin(KEYL_MSG_FIELD_DESC);
        struct.keylMsg.write(oprot);
        oprot.writeFieldEnd();
      }
      if (struct.subtitleMsg != null) {
        oprot.writeFieldBegin(SUBTITLE_MSG_FIELD_DESC);
        struct.subtitleMsg.write(oprot);
        oprot.writeFieldEnd();
      }
      // Writes the terminator that the read loop's STOP check expects.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Hands out a new tuple scheme each time it is called.
   */
  private static class RPC_T_ParamTupleSchemeFactory implements SchemeFactory {
    public RPC_T_ParamTupleScheme getScheme() {
      return new RPC_T_ParamTupleScheme();
    }
  }

  /**
   * The compact tuple encoding writes no field ids or types, so writer and reader must agree on
   * the bit order and field order below.
   */
  private static class RPC_T_ParamTupleScheme extends TupleScheme<RPC_T_Param> {

    @Override
    public void write(TProtocol prot, RPC_T_Param struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit index equals Thrift id minus one; for example, with only `h26xMsg` and `subtitleMsg`
      // set, bits 0 and 5 are on.
      BitSet optionals = new BitSet();
      if (struct.isSetH26xMsg()) {
        optionals.set(0);
      }
      if (struct.isSetVideoIOMsg()) {
        optionals.set(1);
      }
      if (struct.isSetAudCodecMsg()) {
        optionals.set(2);
      }
      if (struct.isSetAudIOMsg()) {
        optionals.set(3);
      }
      if (struct.isSetKeylMsg()) {
        optionals.set(4);
      }
      if (struct.isSetSubtitleMsg()) {
        optionals.set(5);
      }
      // A fixed width of 6 must match the `readBitSet(6)` in the reader.
      oprot.writeBitSet(optionals, 6);
      // Present fields follow in id order, and any change here must be matched in `read`.
      if (struct.isSetH26xMsg()) {
        struct.h26xMsg.write(oprot);
      }
      if (struct.isSetVideoIOMsg()) {
        struct.videoIOMsg.write(oprot);
      }
      if (struct.isSetAudCodecMsg()) {
        struct.audCodecMsg.write(oprot);
      }
      if (struct.isSetAudIOMsg()) {
        struct.audIOMsg.write(oprot);
      }
      if (struct.isSetKeylMsg()) {
        struct.keylMsg.write(oprot);
      }
      if (struct.isSetSubtitleMsg()) {
        struct.subtitleMsg.write(oprot);
      }
    }

    @Override
    public void read(TProtocol prot, RPC_T_Param struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Each bit tells whether the next nested struct in id order follows; no STOP marker ends the
      // struct here.
      BitSet incoming = iprot.readBitSet(6);
      // A field whose bit is clear is not touched, so it keeps any value the instance already
      // held.
      if (incoming.get(0)) {
        struct.h26xMsg = new RPC_T_H26X_MSG();
        struct.h26xMsg.read(iprot);
        struct.setH26xMsgIsSet(true);
      }
      if (incoming.get(1)) {
        struct.videoIOMsg = new RPC_T_Video_IO_MSG();
        struct.videoIOMsg.read(iprot);
        struct.setVideoIOMsgIsSet(true);
      }
      if (incoming.get(2)) {
        struct.audCodecMsg = new RPC_T_AudCodec_MSG();
        struct.audCodecMsg.read(iprot);
        struct.setAudCodecMsgIsSet(true);
      }
      if (incoming.get(3)) {
        struct.audIOMsg = new RPC_T_Audio_IO_MSG();
        struct.audIOMsg.read(iprot);
        struct.setAudIOMsgIsSet(true);
      }
      if (incoming.get(4)) {
        struct.keylMsg = new RPC_T_KEY_MSG();
        struct.keylMsg.read(iprot);
        struct.setKeylMsgIsSet(true);
      }
      if (incoming.get(5)) {
        // The last field, which ends this struct's bytes; nothing follows it in the tuple
        // encoding.
        struct.subtitleMsg = new RPC_T_SUBTITLE_MSG();
        struct.subtitleMsg.read(iprot);
        struct.setSubtitleMsgIsSet(true);
      }
    }
  }

}
