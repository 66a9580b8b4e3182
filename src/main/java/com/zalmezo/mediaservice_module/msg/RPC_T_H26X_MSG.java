/*
 * Carries one set of video codec settings as a Thrift struct and converts it to and from Thrift
 * protocols. It holds three enum-typed fields, which count as set when non-null, and fifteen int
 * fields, whose set state lives as bits in one shared short. Accessors, equals, hashCode,
 * compareTo and the two nested serialization schemes all read that state. read and write look up
 * the protocol's scheme class in a static map and hand off to a standard scheme or a tuple scheme.
 * The two schemes lay out the same fields differently, so a struct must be read back with the kind
 * of scheme that wrote it.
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

public class RPC_T_H26X_MSG implements org.apache.thrift.TBase<RPC_T_H26X_MSG, RPC_T_H26X_MSG._Fields>, java.io.Serializable, Cloneable, Comparable<RPC_T_H26X_MSG> {
  /**
   * Struct descriptor passed to writeStructBegin by the standard scheme; the tuple scheme never
   * writes it.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("RPC_T_H26X_MSG");

  /**
   * Each descriptor pairs a wire name, a wire type and a Thrift id; every field, the three enum
   * fields included, travels as I32, and the standard scheme writes and checks these ids.
   */
  private static final org.apache.thrift.protocol.TField H26XMSG_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("h26xmsgType", org.apache.thrift.protocol.TType.I32, (short)1);
  private static final org.apache.thrift.protocol.TField H26X_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("h26xType", org.apache.thrift.protocol.TType.I32, (short)2);
  private static final org.apache.thrift.protocol.TField CH_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("chID", org.apache.thrift.protocol.TType.I32, (short)3);
  private static final org.apache.thrift.protocol.TField FROMPORT_FIELD_DESC = new org.apache.thrift.protocol.TField("fromport", org.apache.thrift.protocol.TType.I32, (short)4);
  private static final org.apache.thrift.protocol.TField TOPORT_FIELD_DESC = new org.apache.thrift.protocol.TField("toport", org.apache.thrift.protocol.TType.I32, (short)5);
  private static final org.apache.thrift.protocol.TField FRAME_WIDTH_FIELD_DESC = new org.apache.thrift.protocol.TField("frameWidth", org.apache.thrift.protocol.TType.I32, (short)6);
  private static final org.apache.thrift.protocol.TField FRAME_HEIGHT_FIELD_DESC = new org.apache.thrift.protocol.TField("frameHeight", org.apache.thrift.protocol.TType.I32, (short)7);
  private static final org.apache.thrift.protocol.TField TARGET_BIT_RATE_FIELD_DESC = new org.apache.thrift.protocol.TField("targetBitRate", org.apache.thrift.protocol.TType.I32, (short)8);
  private static final org.apache.thrift.protocol.TField FRAME_RATE_FIELD_DESC = new org.apache.thrift.protocol.TField("frameRate", org.apache.thrift.protocol.TType.I32, (short)9);
  private static final org.apache.thrift.protocol.TField QPMAX_FIELD_DESC = new org.apache.thrift.protocol.TField("qpmax", org.apache.thrift.protocol.TType.I32, (short)10);
  /**
   * The ids jump from 10 to 12 here, so id 11 matches no field, and any reader using this class
   * skips a field 11 it meets on the wire.
   */
  private static final org.apache.thrift.protocol.TField QPMIN_FIELD_DESC = new org.apache.thrift.protocol.TField("qpmin", org.apache.thrift.protocol.TType.I32, (short)12);
  private static final org.apache.thrift.protocol.TField QP_INIT_FIELD_DESC = new org.apache.thrift.protocol.TField("qpInit", org.apache.thrift.protocol.TType.I32, (short)13);
  private static final org.apache.thrift.protocol.TField PROFILE_FIELD_DESC = new org.apache.thrift.protocol.TField("profile", org.apache.thrift.protocol.TType.I32, (short)14);
  private static final org.apache.thrift.protocol.TField LEVEL_FIELD_DESC = new org.apache.thrift.protocol.TField("level", org.apache.thrift.protocol.TType.I32, (short)15);
  private static final org.apache.thrift.protocol.TField RC_MODE_FIELD_DESC = new org.apache.thrift.protocol.TField("rcMode", org.apache.thrift.protocol.TType.I32, (short)16);
  private static final org.apache.thrift.protocol.TField ENABLE_H241_FIELD_DESC = new org.apache.thrift.protocol.TField("enableH241", org.apache.thrift.protocol.TType.I32, (short)17);
  private static final org.apache.thrift.protocol.TField MAX_NALUSIZE_FIELD_DESC = new org.apache.thrift.protocol.TField("maxNALUSize", org.apache.thrift.protocol.TType.I32, (short)18);
  private static final org.apache.thrift.protocol.TField KEY_FRAME_PERIOD_FIELD_DESC = new org.apache.thrift.protocol.TField("keyFramePeriod", org.apache.thrift.protocol.TType.I32, (short)19);

  /**
   * Maps a protocol's scheme class to the factory for this struct's matching scheme; read and
   * write use it on every call, and it is filled once in the static block below.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new RPC_T_H26X_MSGStandardSchemeFactory());
    schemes.put(TupleScheme.class, new RPC_T_H26X_MSGTupleSchemeFactory());
  }

  /**
   * The three enum-typed fields have no isset bit: non-null means set, and null means unset.
   */
  public RPC_E_STREAM_MSG_Type h26xmsgType;
  public RPC_E_H26X_CODEC_Type h26xType;
  public RPC_E_C9VideoChannel chID;
  /**
   * The int fields below always hold some value (0 by default); whether each counts as set is kept
   * separately in __isset_bitfield, and direct assignment to these public fields leaves that bit
   * unchanged.
   */
  public int fromport;
  public int toport;
  public int frameWidth;
  public int frameHeight;
  public int targetBitRate;
  public int frameRate;
  public int qpmax;
  public int qpmin;
  public int qpInit;
  public int profile;
  public int level;
  public int rcMode;
  public int enableH241;
  public int maxNALUSize;
  public int keyFramePeriod;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    /**
     * 
     * @see RPC_E_STREAM_MSG_Type
     */
    H26XMSG_TYPE((short)1, "h26xmsgType"),
    /**
     * 
     * @see RPC_E_H26X_CODEC_Type
     */
    H26X_TYPE((short)2, "h26xType"),
    /**
     * 
     * @see RPC_E_C9VideoChannel
     */
    CH_ID((short)3, "chID"),
    FROMPORT((short)4, "fromport"),
    TOPORT((short)5, "toport"),
    FRAME_WIDTH((short)6, "frameWidth"),
    FRAME_HEIGHT((short)7, "frameHeight"),
    TARGET_BIT_RATE((short)8, "targetBitRate"),
    FRAME_RATE((short)9, "frameRate"),
    QPMAX((short)10, "qpmax"),
    /**
     * Enum order and Thrift id differ from here on: QPMIN is the 11th constant but has id 12, so
     * tuple-scheme bit positions and Thrift ids must not be swapped for one another.
     */
    QPMIN((short)12, "qpmin"),
    QP_INIT((short)13, "qpInit"),
    PROFILE((short)14, "profile"),
    LEVEL((short)15, "level"),
    RC_MODE((short)16, "rcMode"),
    ENABLE_H241((short)17, "enableH241"),
    MAX_NALUSIZE((short)18, "maxNALUSize"),
    KEY_FRAME_PERIOD((short)19, "keyFramePeriod");

    /**
     * Name-to-constant index built once when the enum class loads; it is read-only after that.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // Keys are the exact wire names such as "qpInit", so lookups are case-sensitive.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Keys on the numeric Thrift id rather than the ordinal, so the same ids drive both this
      // lookup and the standard scheme's read switch.
      switch(fieldId) {
        case 1: // H26XMSG_TYPE
          return H26XMSG_TYPE;
        case 2: // H26X_TYPE
          return H26X_TYPE;
        case 3: // CH_ID
          return CH_ID;
        case 4: // FROMPORT
          return FROMPORT;
        case 5: // TOPORT
          return TOPORT;
        case 6: // FRAME_WIDTH
          return FRAME_WIDTH;
        case 7: // FRAME_HEIGHT
          return FRAME_HEIGHT;
        case 8: // TARGET_BIT_RATE
          return TARGET_BIT_RATE;
        case 9: // FRAME_RATE
          return FRAME_RATE;
        case 10: // QPMAX
          return QPMAX;
        case 12: // QPMIN
          return QPMIN;
        case 13: // QP_INIT
          return QP_INIT;
        case 14: // PROFILE
          return PROFILE;
        case 15: // LEVEL
          return LEVEL;
        case 16: // RC_MODE
          return RC_MODE;
        case 17: // ENABLE_H241
          return ENABLE_H241;
        case 18: // MAX_NALUSIZE
          return MAX_NALUSIZE;
        case 19: // KEY_FRAME_PERIOD
          return KEY_FRAME_PERIOD;
        // Reached for id 11, for ids above 19 and for zero or negative ids.
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Builds on findByThriftId so both lookups share one id table; only the failure handling
      // differs.
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Returns null both for an unknown name and for a null name, since HashMap.get accepts a
      // null key.
      return byName.get(name);
    }

    /**
     * Both values are fixed per constant at construction and never change.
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
  private static final int __FROMPORT_ISSET_ID = 0;
  /**
   * Each constant is a bit position in __isset_bitfield, numbered in declaration order of the int
   * fields from 0 to 14; the three enum fields take none.
   */
  private static final int __TOPORT_ISSET_ID = 1;
  private static final int __FRAMEWIDTH_ISSET_ID = 2;
  private static final int __FRAMEHEIGHT_ISSET_ID = 3;
  private static final int __TARGETBITRATE_ISSET_ID = 4;
  private static final int __FRAMERATE_ISSET_ID = 5;
  private static final int __QPMAX_ISSET_ID = 6;
  private static final int __QPMIN_ISSET_ID = 7;
  private static final int __QPINIT_ISSET_ID = 8;
  private static final int __PROFILE_ISSET_ID = 9;
  private static final int __LEVEL_ISSET_ID = 10;
  private static final int __RCMODE_ISSET_ID = 11;
  private static final int __ENABLEH241_ISSET_ID = 12;
  private static final int __MAXNALUSIZE_ISSET_ID = 13;
  private static final int __KEYFRAMEPERIOD_ISSET_ID = 14;
  /**
   * Holds the fifteen isset flags; for example, after setFromport and setQpInit on a fresh
   * instance it equals (1 << 0) | (1 << 8) = 257, and bit 15, the sign bit of the short, is never
   * used.
   */
  private short __isset_bitfield = 0;
  /**
   * Per-field metadata keyed by _Fields, visible to generic Thrift tools; every entry uses the
   * DEFAULT requirement, so no field is mandatory.
   */
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    // An EnumMap keeps entries in _Fields declaration order, which is the order tools iterating
    // this map see.
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.H26XMSG_TYPE, new org.apache.thrift.meta_data.FieldMetaData("h26xmsgType", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.ENUM , "RPC_E_H26X_MSG_Type")));
    tmpMap.put(_Fields.H26X_TYPE, new org.apache.thrift.meta_data.FieldMetaData("h26xType", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.EnumMetaData(org.apache.thrift.protocol.TType.ENUM, RPC_E_H26X_CODEC_Type.class)));
    tmpMap.put(_Fields.CH_ID, new org.apache.thrift.meta_data.FieldMetaData("chID", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.EnumMetaData(org.apache.thrift.protocol.TType.ENUM, RPC_E_C9VideoChannel.class)));
    tmpMap.put(_Fields.FROMPORT, new org.apache.thrift.meta_data.FieldMetaData("fromport", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.TOPORT, new org.apache.thrift.meta_data.FieldMetaData("toport", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.FRAME_WIDTH, new org.apache.thrift.meta_data.FieldMetaData("frameWidth", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.FRAME_HEIGHT, new org.apache.thrift.meta_data.FieldMetaData("frameHeight", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.TARGET_BIT_RATE, new org.apache.thrift.meta_data.FieldMetaData("targetBitRate", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.FRAME_RATE, new org.apache.thrift.meta_data.FieldMetaData("frameRate", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.QPMAX, new org.apache.thrift.meta_data.FieldMetaData("qpmax", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.QPMIN, new org.apache.thrift.meta_data.FieldMetaData("qpmin", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.QP_INIT, new org.apache.thrift.meta_data.FieldMetaData("qpInit", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.PROFILE, new org.apache.thrift.meta_data.FieldMetaData("profile", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.LEVEL, new org.apache.thrift.meta_data.FieldMetaData("level", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.RC_MODE, new org.apache.thrift.meta_data.FieldMetaData("rcMode", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.ENABLE_H241, new org.apache.thrift.meta_data.FieldMetaData("enableH241", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.MAX_NALUSIZE, new org.apache.thrift.meta_data.FieldMetaData("maxNALUSize", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.KEY_FRAME_PERIOD, new org.apache.thrift.meta_data.FieldMetaData("keyFramePeriod", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    // Wrapped unmodifiable before publication, so callers cannot alter the shared metadata.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map in Thrift's global registry under this class, so FieldMetaData lookups by
    // class can find it.
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(RPC_T_H26X_MSG.class, metaDataMap);
  }

  /**
   * Leaves all three enum fields null, all ints 0 and every isset bit clear, so nothing counts as
   * set.
   */
  public RPC_T_H26X_MSG() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public RPC_T_H26X_MSG(RPC_T_H26X_MSG other) {
    // Copying the whole short first carries over every int field's set state in one step, so the
    // plain int copies below need no per-field checks.
    __isset_bitfield = other.__isset_bitfield;
    // Only the reference is copied; the enum value itself is shared between the two instances.
    if (other.isSetH26xmsgType()) {
      this.h26xmsgType = other.h26xmsgType;
    }
    if (other.isSetH26xType()) {
      this.h26xType = other.h26xType;
    }
    if (other.isSetChID()) {
      this.chID = other.chID;
    }
    // Ints are copied even when unset, so the copy also keeps values that are hidden behind a
    // clear isset bit.
    this.fromport = other.fromport;
    this.toport = other.toport;
    this.frameWidth = other.frameWidth;
    this.frameHeight = other.frameHeight;
    this.targetBitRate = other.targetBitRate;
    this.frameRate = other.frameRate;
    this.qpmax = other.qpmax;
    this.qpmin = other.qpmin;
    this.qpInit = other.qpInit;
    this.profile = other.profile;
    this.level = other.level;
    this.rcMode = other.rcMode;
    this.enableH241 = other.enableH241;
    this.maxNALUSize = other.maxNALUSize;
    this.keyFramePeriod = other.keyFramePeriod;
  }

  /**
   * Sets all fifteen int isset bits, leaving __isset_bitfield at 0x7FFF = 32767; the enum fields
   * count as set only when the arguments passed for them are non-null.
   */
  public RPC_T_H26X_MSG(
    RPC_E_STREAM_MSG_Type h26xmsgType,
    RPC_E_H26X_CODEC_Type h26xType,
    RPC_E_C9VideoChannel chID,
    int fromport,
    int toport,
    int frameWidth,
    int frameHeight,
    int targetBitRate,
    int frameRate,
    int qpmax,
    int qpmin,
    int qpInit,
    int profile,
    int level,
    int rcMode,
    int enableH241,
    int maxNALUSize,
    int keyFramePeriod)
  {
    // Runs the no-argument constructor first, so the bitfield starts at 0 before bits are switched
    // on.
    this();
    // A null argument here simply leaves the field unset; no check is made.
    this.h26xmsgType = h26xmsgType;
    this.h26xType = h26xType;
    this.chID = chID;
    this.fromport = fromport;
    // Each value is followed by its isset bit, which is what later makes the tuple scheme write
    // the field.
    setFromportIsSet(true);
    this.toport = toport;
    setToportIsSet(true);
    this.frameWidth = frameWidth;
    setFrameWidthIsSet(true);
    this.frameHeight = frameHeight;
    setFrameHeightIsSet(true);
    this.targetBitRate = targetBitRate;
    setTargetBitRateIsSet(true);
    this.frameRate = frameRate;
    setFrameRateIsSet(true);
    this.qpmax = qpmax;
    setQpmaxIsSet(true);
    this.qpmin = qpmin;
    setQpminIsSet(true);
    this.qpInit = qpInit;
    setQpInitIsSet(true);
    this.profile = profile;
    setProfileIsSet(true);
    this.level = level;
    setLevelIsSet(true);
    this.rcMode = rcMode;
    setRcModeIsSet(true);
    this.enableH241 = enableH241;
    setEnableH241IsSet(true);
    this.maxNALUSize = maxNALUSize;
    setMaxNALUSizeIsSet(true);
    this.keyFramePeriod = keyFramePeriod;
    setKeyFramePeriodIsSet(true);
  }

  /**
   * Delegates to the copy constructor, so copies share the same enum references and isset bits as
   * the source.
   */
  public RPC_T_H26X_MSG deepCopy() {
    return new RPC_T_H26X_MSG(this);
  }

  @Override
  public void clear() {
    // Resets to the same state as a fresh instance: null enums, cleared bits, zeroed ints.
    this.h26xmsgType = null;
    this.h26xType = null;
    this.chID = null;
    // The bit is cleared as well as the value zeroed, because an unset int would otherwise still
    // read as set to isSet and to the tuple scheme.
    setFromportIsSet(false);
    this.fromport = 0;
    setToportIsSet(false);
    this.toport = 0;
    setFrameWidthIsSet(false);
    this.frameWidth = 0;
    setFrameHeightIsSet(false);
    this.frameHeight = 0;
    setTargetBitRateIsSet(false);
    this.targetBitRate = 0;
    setFrameRateIsSet(false);
    this.frameRate = 0;
    setQpmaxIsSet(false);
    this.qpmax = 0;
    setQpminIsSet(false);
    this.qpmin = 0;
    setQpInitIsSet(false);
    this.qpInit = 0;
    setProfileIsSet(false);
    this.profile = 0;
    setLevelIsSet(false);
    this.level = 0;
    setRcModeIsSet(false);
    this.rcMode = 0;
    setEnableH241IsSet(false);
    this.enableH241 = 0;
    setMaxNALUSizeIsSet(false);
    this.maxNALUSize = 0;
    setKeyFramePeriodIsSet(false);
    this.keyFramePeriod = 0;
  }

  /**
   * 
   * @see RPC_E_STREAM_MSG_Type
   */
  public RPC_E_STREAM_MSG_Type getH26xmsgType() {
    return this.h26xmsgType;
  }

  /**
   * 
   * @see RPC_E_STREAM_MSG_Type
   */
  public RPC_T_H26X_MSG setH26xmsgType(RPC_E_STREAM_MSG_Type h26xmsgType) {
    // Passing null here has the same effect as unsetH26xmsgType, since the field's set state is
    // its nullness.
    this.h26xmsgType = h26xmsgType;
    return this;
  }

  /**
   * For enum fields unsetting means nulling the reference, so the getter then returns null.
   */
  public void unsetH26xmsgType() {
    this.h26xmsgType = null;
  }

  /** Returns true if field h26xmsgType is set (has been assigned a value) and false otherwise */
  public boolean isSetH26xmsgType() {
    // Set-ness is derived from the reference alone; no bit is involved.
    return this.h26xmsgType != null;
  }

  /**
   * Passing true does nothing, since an enum field counts as set only by holding a value; passing
   * false drops the value.
   */
  public void setH26xmsgTypeIsSet(boolean value) {
    if (!value) {
      this.h26xmsgType = null;
    }
  }

  /**
   * 
   * @see RPC_E_H26X_CODEC_Type
   */
  public RPC_E_H26X_CODEC_Type getH26xType() {
    return this.h26xType;
  }

  /**
   * 
   * @see RPC_E_H26X_CODEC_Type
   */
  public RPC_T_H26X_MSG setH26xType(RPC_E_H26X_CODEC_Type h26xType) {
    // Returns this so calls can be chained; a null argument leaves the field unset.
    this.h26xType = h26xType;
    return this;
  }

  public void unsetH26xType() {
    this.h26xType = null;
  }

  /** Returns true if field h26xType is set (has been assigned a value) and false otherwise */
  public boolean isSetH26xType() {
    return this.h26xType != null;
  }

  /**
   * Like the other enum flags, true is a no-op and false nulls the field.
   */
  public void setH26xTypeIsSet(boolean value) {
    if (!value) {
      this.h26xType = null;
    }
  }

  /**
   * 
   * @see RPC_E_C9VideoChannel
   */
  public RPC_E_C9VideoChannel getChID() {
    return this.chID;
  }

  /**
   * 
   * @see RPC_E_C9VideoChannel
   */
  public RPC_T_H26X_MSG setChID(RPC_E_C9VideoChannel chID) {
    // Chained setter; storing null makes isSetChID return false.
    this.chID = chID;
    return this;
  }

  public void unsetChID() {
    this.chID = null;
  }

  /** Returns true if field chID is set (has been assigned a value) and false otherwise */
  public boolean isSetChID() {
    return this.chID != null;
  }

  /**
   * Only the false branch acts, clearing the stored channel.
   */
  public void setChIDIsSet(boolean value) {
    if (!value) {
      this.chID = null;
    }
  }

  /**
   * Returns the stored value whether or not the isset bit is on; after unsetFromport this still
   * returns the last value set.
   */
  public int getFromport() {
    return this.fromport;
  }

  /**
   * Stores the value and raises bit 0, so setFromport(0) differs from never calling it: the field
   * counts as set with value 0.
   */
  public RPC_T_H26X_MSG setFromport(int fromport) {
    this.fromport = fromport;
    setFromportIsSet(true);
    return this;
  }

  /**
   * Clears only bit 0 and keeps the int, so the old value still appears in getFromport, equals,
   * toString and standard-scheme output.
   */
  public void unsetFromport() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __FROMPORT_ISSET_ID);
  }

  /** Returns true if field fromport is set (has been assigned a value) and false otherwise */
  public boolean isSetFromport() {
    // Tests bit 0 of the shared short; the other int fields test their own positions in the same
    // short.
    return EncodingUtils.testBit(__isset_bitfield, __FROMPORT_ISSET_ID);
  }

  /**
   * Rewrites the shared short; it is a plain field with no synchronization, so concurrent setters
   * on one instance can overwrite each other's bits.
   */
  public void setFromportIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __FROMPORT_ISSET_ID, value);
  }

  public int getToport() {
    return this.toport;
  }

  public RPC_T_H26X_MSG setToport(int toport) {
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

  public int getFrameWidth() {
    return this.frameWidth;
  }

  /**
   * Raises bit 2; for example setFrameWidth(1280) on a fresh instance leaves __isset_bitfield at
   * 4.
   */
  public RPC_T_H26X_MSG setFrameWidth(int frameWidth) {
    this.frameWidth = frameWidth;
    setFrameWidthIsSet(true);
    return this;
  }

  public void unsetFrameWidth() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __FRAMEWIDTH_ISSET_ID);
  }

  /** Returns true if field frameWidth is set (has been assigned a value) and false otherwise */
  public boolean isSetFrameWidth() {
    return EncodingUtils.testBit(__isset_bitfield, __FRAMEWIDTH_ISSET_ID);
  }

  public void setFrameWidthIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __FRAMEWIDTH_ISSET_ID, value);
  }

  public int getFrameHeight() {
    return this.frameHeight;
  }

  public RPC_T_H26X_MSG setFrameHeight(int frameHeight) {
    this.frameHeight = frameHeight;
    setFrameHeightIsSet(true);
    return this;
  }

  public void unsetFrameHeight() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __FRAMEHEIGHT_ISSET_ID);
  }

  /** Returns true if field frameHeight is set (has been assigned a value) and false otherwise */
  public boolean isSetFrameHeight() {
    return EncodingUtils.testBit(__isset_bitfield, __FRAMEHEIGHT_ISSET_ID);
  }

  public void setFrameHeightIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __FRAMEHEIGHT_ISSET_ID, value);
  }

  public int getTargetBitRate() {
    return this.targetBitRate;
  }

  /**
   * Raises bit 4 (mask 16) and returns this for chaining.
   */
  public RPC_T_H26X_MSG setTargetBitRate(int targetBitRate) {
    this.targetBitRate = targetBitRate;
    setTargetBitRateIsSet(true);
    return this;
  }

  public void unsetTargetBitRate() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TARGETBITRATE_ISSET_ID);
  }

  /** Returns true if field targetBitRate is set (has been assigned a value) and false otherwise */
  public boolean isSetTargetBitRate() {
    return EncodingUtils.testBit(__isset_bitfield, __TARGETBITRATE_ISSET_ID);
  }

  public void setTargetBitRateIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TARGETBITRATE_ISSET_ID, value);
  }

  public int getFrameRate() {
    return this.frameRate;
  }

  public RPC_T_H26X_MSG setFrameRate(int frameRate) {
    this.frameRate = frameRate;
    setFrameRateIsSet(true);
    return this;
  }

  public void unsetFrameRate() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __FRAMERATE_ISSET_ID);
  }

  /** Returns true if field frameRate is set (has been assigned a value) and false otherwise */
  public boolean isSetFrameRate() {
    return EncodingUtils.testBit(__isset_bitfield, __FRAMERATE_ISSET_ID);
  }

  public void setFrameRateIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __FRAMERATE_ISSET_ID, value);
  }

  public int getQpmax() {
    return this.qpmax;
  }

  /**
   * Raises bit 6 (mask 64); the value is stored without any range check.
   */
  public RPC_T_H26X_MSG setQpmax(int qpmax) {
    this.qpmax = qpmax;
    setQpmaxIsSet(true);
    return this;
  }

  public void unsetQpmax() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __QPMAX_ISSET_ID);
  }

  /** Returns true if field qpmax is set (has been assigned a value) and false otherwise */
  public boolean isSetQpmax() {
    return EncodingUtils.testBit(__isset_bitfield, __QPMAX_ISSET_ID);
  }

  public void setQpmaxIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __QPMAX_ISSET_ID, value);
  }

  public int getQpmin() {
    return this.qpmin;
  }

  /**
   * Raises bit 7 (mask 128); this field has Thrift id 12 but isset position 7 and tuple position
   * 10.
   */
  public RPC_T_H26X_MSG setQpmin(int qpmin) {
    this.qpmin = qpmin;
    setQpminIsSet(true);
    return this;
  }

  public void unsetQpmin() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __QPMIN_ISSET_ID);
  }

  /** Returns true if field qpmin is set (has been assigned a value) and false otherwise */
  public boolean isSetQpmin() {
    return EncodingUtils.testBit(__isset_bitfield, __QPMIN_ISSET_ID);
  }

  public void setQpminIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __QPMIN_ISSET_ID, value);
  }

  public int getQpInit() {
    return this.qpInit;
  }

  /**
   * Raises bit 8 (mask 256), the first isset bit past the low byte of the short.
   */
  public RPC_T_H26X_MSG setQpInit(int qpInit) {
    this.qpInit = qpInit;
    setQpInitIsSet(true);
    return this;
  }

  public void unsetQpInit() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __QPINIT_ISSET_ID);
  }

  /** Returns true if field qpInit is set (has been assigned a value) and false otherwise */
  public boolean isSetQpInit() {
    return EncodingUtils.testBit(__isset_bitfield, __QPINIT_ISSET_ID);
  }

  public void setQpInitIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __QPINIT_ISSET_ID, value);
  }

  public int getProfile() {
    return this.profile;
  }

  public RPC_T_H26X_MSG setProfile(int profile) {
    this.profile = profile;
    setProfileIsSet(true);
    return this;
  }

  public void unsetProfile() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __PROFILE_ISSET_ID);
  }

  /** Returns true if field profile is set (has been assigned a value) and false otherwise */
  public boolean isSetProfile() {
    return EncodingUtils.testBit(__isset_bitfield, __PROFILE_ISSET_ID);
  }

  public void setProfileIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __PROFILE_ISSET_ID, value);
  }

  public int getLevel() {
    return this.level;
  }

  /**
   * Raises bit 10 (mask 1024); no relation to profile or any other field is enforced.
   */
  public RPC_T_H26X_MSG setLevel(int level) {
    this.level = level;
    setLevelIsSet(true);
    return this;
  }

  public void unsetLevel() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __LEVEL_ISSET_ID);
  }

  /** Returns true if field level is set (has been assigned a value) and false otherwise */
  public boolean isSetLevel() {
    return EncodingUtils.testBit(__isset_bitfield, __LEVEL_ISSET_ID);
  }

  public void setLevelIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LEVEL_ISSET_ID, value);
  }

  public int getRcMode() {
    return this.rcMode;
  }

  public RPC_T_H26X_MSG setRcMode(int rcMode) {
    this.rcMode = rcMode;
    setRcModeIsSet(true);
    return this;
  }

  public void unsetRcMode() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __RCMODE_ISSET_ID);
  }

  /** Returns true if field rcMode is set (has been assigned a value) and false otherwise */
  public boolean isSetRcMode() {
    return EncodingUtils.testBit(__isset_bitfield, __RCMODE_ISSET_ID);
  }

  public void setRcModeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __RCMODE_ISSET_ID, value);
  }

  public int getEnableH241() {
    return this.enableH241;
  }

  /**
   * Stored as an int and sent as I32 like the others; any value, not just 0 or 1, is accepted.
   */
  public RPC_T_H26X_MSG setEnableH241(int enableH241) {
    this.enableH241 = enableH241;
    setEnableH241IsSet(true);
    return this;
  }

  public void unsetEnableH241() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ENABLEH241_ISSET_ID);
  }

  /** Returns true if field enableH241 is set (has been assigned a value) and false otherwise */
  public boolean isSetEnableH241() {
    return EncodingUtils.testBit(__isset_bitfield, __ENABLEH241_ISSET_ID);
  }

  public void setEnableH241IsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ENABLEH241_ISSET_ID, value);
  }

  public int getMaxNALUSize() {
    return this.maxNALUSize;
  }

  /**
   * Raises bit 13 (mask 8192); negative or zero sizes are stored as given.
   */
  public RPC_T_H26X_MSG setMaxNALUSize(int maxNALUSize) {
    this.maxNALUSize = maxNALUSize;
    setMaxNALUSizeIsSet(true);
    return this;
  }

  public void unsetMaxNALUSize() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __MAXNALUSIZE_ISSET_ID);
  }

  /** Returns true if field maxNALUSize is set (has been assigned a value) and false otherwise */
  public boolean isSetMaxNALUSize() {
    return EncodingUtils.testBit(__isset_bitfield, __MAXNALUSIZE_ISSET_ID);
  }

  public void setMaxNALUSizeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __MAXNALUSIZE_ISSET_ID, value);
  }

  public int getKeyFramePeriod() {
    return this.keyFramePeriod;
  }

  /**
   * Raises bit 14 (mask 16384), the highest isset bit in use.
   */
  public RPC_T_H26X_MSG setKeyFramePeriod(int keyFramePeriod) {
    this.keyFramePeriod = keyFramePeriod;
    setKeyFramePeriodIsSet(true);
    return this;
  }

  public void unsetKeyFramePeriod() {
    // Clears bit 14 only; the previous period stays in the field and is still written by the
    // standard scheme.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __KEYFRAMEPERIOD_ISSET_ID);
  }

  /** Returns true if field keyFramePeriod is set (has been assigned a value) and false otherwise */
  public boolean isSetKeyFramePeriod() {
    return EncodingUtils.testBit(__isset_bitfield, __KEYFRAMEPERIOD_ISSET_ID);
  }

  /**
   * Last of the fifteen flag setters; all of them update the same short in place.
   */
  public void setKeyFramePeriodIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __KEYFRAMEPERIOD_ISSET_ID, value);
  }

  /**
   * Generic setter used by reflective Thrift code: null unsets the field, any other value is cast
   * to the field's type, so a mismatched type throws ClassCastException and a null field throws
   * NullPointerException from the switch.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case H26XMSG_TYPE:
      // A null value routes to the unset method rather than storing null, which for int fields
      // clears the bit and keeps the old number.
      if (value == null) {
        unsetH26xmsgType();
      } else {
        setH26xmsgType((RPC_E_STREAM_MSG_Type)value);
      }
      break;

    case H26X_TYPE:
      if (value == null) {
        unsetH26xType();
      } else {
        setH26xType((RPC_E_H26X_CODEC_Type)value);
      }
      break;

    case CH_ID:
      if (value == null) {
        unsetChID();
      } else {
        setChID((RPC_E_C9VideoChannel)value);
      }
      break;

    case FROMPORT:
      if (value == null) {
        unsetFromport();
      } else {
        // The cast requires exactly an Integer, which is then unboxed; a Long or Short value
        // throws ClassCastException even if it would fit.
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

    case FRAME_WIDTH:
      if (value == null) {
        unsetFrameWidth();
      } else {
        setFrameWidth((Integer)value);
      }
      break;

    case FRAME_HEIGHT:
      if (value == null) {
        unsetFrameHeight();
      } else {
        setFrameHeight((Integer)value);
      }
      break;

    case TARGET_BIT_RATE:
      if (value == null) {
        unsetTargetBitRate();
      } else {
        setTargetBitRate((Integer)value);
      }
      break;

    case FRAME_RATE:
      if (value == null) {
        unsetFrameRate();
      } else {
        setFrameRate((Integer)value);
      }
      break;

    case QPMAX:
      if (value == null) {
        unsetQpmax();
      } else {
        setQpmax((Integer)value);
      }
      break;

    case QPMIN:
      if (value == null) {
        unsetQpmin();
      } else {
        setQpmin((Integer)value);
      }
      break;

    case QP_INIT:
      if (value == null) {
        unsetQpInit();
      } else {
        setQpInit((Integer)value);
      }
      break;

    case PROFILE:
      if (value == null) {
        unsetProfile();
      } else {
        setProfile((Integer)value);
      }
      break;

    case LEVEL:
      if (value == null) {
        unsetLevel();
      } else {
        setLevel((Integer)value);
      }
      break;

    case RC_MODE:
      if (value == null) {
        unsetRcMode();
      } else {
        setRcMode((Integer)value);
      }
      break;

    case ENABLE_H241:
      if (value == null) {
        unsetEnableH241();
      } else {
        setEnableH241((Integer)value);
      }
      break;

    case MAX_NALUSIZE:
      if (value == null) {
        unsetMaxNALUSize();
      } else {
        setMaxNALUSize((Integer)value);
      }
      break;

    case KEY_FRAME_PERIOD:
      if (value == null) {
        unsetKeyFramePeriod();
      } else {
        setKeyFramePeriod((Integer)value);
      }
      break;

    }
  }

  /**
   * Generic getter: enum fields come back as stored, possibly null, and int fields are boxed
   * whatever their isset bit, so an unset int reads as its stored number.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case H26XMSG_TYPE:
      return getH26xmsgType();

    case H26X_TYPE:
      return getH26xType();

    case CH_ID:
      return getChID();

    case FROMPORT:
      // Boxing via Integer.valueOf happens on each call; the result is a new view of the value,
      // not a live link to the field.
      return Integer.valueOf(getFromport());

    case TOPORT:
      return Integer.valueOf(getToport());

    case FRAME_WIDTH:
      return Integer.valueOf(getFrameWidth());

    case FRAME_HEIGHT:
      return Integer.valueOf(getFrameHeight());

    case TARGET_BIT_RATE:
      return Integer.valueOf(getTargetBitRate());

    case FRAME_RATE:
      return Integer.valueOf(getFrameRate());

    case QPMAX:
      return Integer.valueOf(getQpmax());

    case QPMIN:
      return Integer.valueOf(getQpmin());

    case QP_INIT:
      return Integer.valueOf(getQpInit());

    case PROFILE:
      return Integer.valueOf(getProfile());

    case LEVEL:
      return Integer.valueOf(getLevel());

    case RC_MODE:
      return Integer.valueOf(getRcMode());

    case ENABLE_H241:
      return Integer.valueOf(getEnableH241());

    case MAX_NALUSIZE:
      return Integer.valueOf(getMaxNALUSize());

    case KEY_FRAME_PERIOD:
      return Integer.valueOf(getKeyFramePeriod());

    }
    // Reached only if a _Fields constant had no case above; every current constant returns
    // earlier.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Null is rejected here with IllegalArgumentException, unlike setFieldValue and getFieldValue,
    // which fail with NullPointerException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case H26XMSG_TYPE:
      return isSetH26xmsgType();
    case H26X_TYPE:
      return isSetH26xType();
    case CH_ID:
      return isSetChID();
    case FROMPORT:
      return isSetFromport();
    case TOPORT:
      return isSetToport();
    case FRAME_WIDTH:
      return isSetFrameWidth();
    case FRAME_HEIGHT:
      return isSetFrameHeight();
    case TARGET_BIT_RATE:
      return isSetTargetBitRate();
    case FRAME_RATE:
      return isSetFrameRate();
    case QPMAX:
      return isSetQpmax();
    case QPMIN:
      return isSetQpmin();
    case QP_INIT:
      return isSetQpInit();
    case PROFILE:
      return isSetProfile();
    case LEVEL:
      return isSetLevel();
    case RC_MODE:
      return isSetRcMode();
    case ENABLE_H241:
      return isSetEnableH241();
    case MAX_NALUSIZE:
      return isSetMaxNALUSize();
    case KEY_FRAME_PERIOD:
      return isSetKeyFramePeriod();
    }
    // Unreachable with the current constants, since every one has a case above.
    throw new IllegalStateException();
  }

  /**
   * Returns false for null and for any object that is not this struct type, then defers to the
   * typed overload.
   */
  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof RPC_T_H26X_MSG)
      return this.equals((RPC_T_H26X_MSG)that);
    return false;
  }

  /**
   * Compares field by field in declaration order and stops at the first difference; enum fields
   * must agree on presence and value, while int fields compare by value only, ignoring their isset
   * bits.
   */
  public boolean equals(RPC_T_H26X_MSG that) {
    if (that == null)
      return false;

    // An enum field is present when non-null, so two instances that both hold null match here.
    boolean this_present_h26xmsgType = true && this.isSetH26xmsgType();
    boolean that_present_h26xmsgType = true && that.isSetH26xmsgType();
    if (this_present_h26xmsgType || that_present_h26xmsgType) {
      if (!(this_present_h26xmsgType && that_present_h26xmsgType))
        return false;
      // Only reached when both sides are non-null, so this call cannot throw NullPointerException.
      if (!this.h26xmsgType.equals(that.h26xmsgType))
        return false;
    }

    boolean this_present_h26xType = true && this.isSetH26xType();
    boolean that_present_h26xType = true && that.isSetH26xType();
    if (this_present_h26xType || that_present_h26xType) {
      if (!(this_present_h26xType && that_present_h26xType))
        return false;
      if (!this.h26xType.equals(that.h26xType))
        return false;
    }

    boolean this_present_chID = true && this.isSetChID();
    boolean that_present_chID = true && that.isSetChID();
    if (this_present_chID || that_present_chID) {
      if (!(this_present_chID && that_present_chID))
        return false;
      if (!this.chID.equals(that.chID))
        return false;
    }

    // Int fields are always treated as present, so an unset field holding 5 differs from one
    // holding 0, yet a set 0 equals an unset 0.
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

    boolean this_present_frameWidth = true;
    boolean that_present_frameWidth = true;
    if (this_present_frameWidth || that_present_frameWidth) {
      if (!(this_present_frameWidth && that_present_frameWidth))
        return false;
      if (this.frameWidth != that.frameWidth)
        return false;
    }

    boolean this_present_frameHeight = true;
    boolean that_present_frameHeight = true;
    if (this_present_frameHeight || that_present_frameHeight) {
      if (!(this_present_frameHeight && that_present_frameHeight))
        return false;
      if (this.frameHeight != that.frameHeight)
        return false;
    }

    boolean this_present_targetBitRate = true;
    boolean that_present_targetBitRate = true;
    if (this_present_targetBitRate || that_present_targetBitRate) {
      if (!(this_present_targetBitRate && that_present_targetBitRate))
        return false;
      if (this.targetBitRate != that.targetBitRate)
        return false;
    }

    boolean this_present_frameRate = true;
    boolean that_present_frameRate = true;
    if (this_present_frameRate || that_present_frameRate) {
      if (!(this_present_frameRate && that_present_frameRate))
        return false;
      if (this.frameRate != that.frameRate)
        return false;
    }

    boolean this_present_qpmax = true;
    boolean that_present_qpmax = true;
    if (this_present_qpmax || that_present_qpmax) {
      if (!(this_present_qpmax && that_present_qpmax))
        return false;
      if (this.qpmax != that.qpmax)
        return false;
    }

    boolean this_present_qpmin = true;
    boolean that_present_qpmin = true;
    if (this_present_qpmin || that_present_qpmin) {
      if (!(this_present_qpmin && that_present_qpmin))
        return false;
      if (this.qpmin != that.qpmin)
        return false;
    }

    boolean this_present_qpInit = true;
    boolean that_present_qpInit = true;
    if (this_present_qpInit || that_present_qpInit) {
      if (!(this_present_qpInit && that_present_qpInit))
        return false;
      if (this.qpInit != that.qpInit)
        return false;
    }

    boolean this_present_profile = true;
    boolean that_present_profile = true;
    if (this_present_profile || that_present_profile) {
      if (!(this_present_profile && that_present_profile))
        return false;
      if (this.profile != that.profile)
        return false;
    }

    boolean this_present_level = true;
    boolean that_present_level = true;
    if (this_present_level || that_present_level) {
      if (!(this_present_level && that_present_level))
        return false;
      if (this.level != that.level)
        return false;
    }

    boolean this_present_rcMode = true;
    boolean that_present_rcMode = true;
    if (this_present_rcMode || that_present_rcMode) {
      if (!(this_present_rcMode && that_present_rcMode))
        return false;
      if (this.rcMode != that.rcMode)
        return false;
    }

    boolean this_present_enableH241 = true;
    boolean that_present_enableH241 = true;
    if (this_present_enableH241 || that_present_enableH241) {
      if (!(this_present_enableH241 && that_present_enableH241))
        return false;
      if (this.enableH241 != that.enableH241)
        return false;
    }

    boolean this_present_maxNALUSize = true;
    boolean that_present_maxNALUSize = true;
    if (this_present_maxNALUSize || that_present_maxNALUSize) {
      if (!(this_present_maxNALUSize && that_present_maxNALUSize))
        return false;
      if (this.maxNALUSize != that.maxNALUSize)
        return false;
    }

    boolean this_present_keyFramePeriod = true;
    boolean that_present_keyFramePeriod = true;
    if (this_present_keyFramePeriod || that_present_keyFramePeriod) {
      if (!(this_present_keyFramePeriod && that_present_keyFramePeriod))
        return false;
      if (this.keyFramePeriod != that.keyFramePeriod)
        return false;
    }

    // All eighteen fields matched.
    return true;
  }

  @Override
  public int hashCode() {
    // Builds a list that mirrors the checks in equals and hashes it, so instances equal under
    // equals get equal hash codes.
    List<Object> list = new ArrayList<Object>();

    // For an enum field it adds a presence flag, plus its numeric value when set; with all three
    // enums null the list has 3 + 30 = 33 entries, and with all set it has 36.
    boolean present_h26xmsgType = true && (isSetH26xmsgType());
    list.add(present_h26xmsgType);
    if (present_h26xmsgType)
      list.add(h26xmsgType.getValue());

    boolean present_h26xType = true && (isSetH26xType());
    list.add(present_h26xType);
    if (present_h26xType)
      list.add(h26xType.getValue());

    boolean present_chID = true && (isSetChID());
    list.add(present_chID);
    if (present_chID)
      list.add(chID.getValue());

    // Int fields always add true followed by the value, matching equals, which ignores their isset
    // bits.
    boolean present_fromport = true;
    list.add(present_fromport);
    if (present_fromport)
      list.add(fromport);

    boolean present_toport = true;
    list.add(present_toport);
    if (present_toport)
      list.add(toport);

    boolean present_frameWidth = true;
    list.add(present_frameWidth);
    if (present_frameWidth)
      list.add(frameWidth);

    boolean present_frameHeight = true;
    list.add(present_frameHeight);
    if (present_frameHeight)
      list.add(frameHeight);

    boolean present_targetBitRate = true;
    list.add(present_targetBitRate);
    if (present_targetBitRate)
      list.add(targetBitRate);

    boolean present_frameRate = true;
    list.add(present_frameRate);
    if (present_frameRate)
      list.add(frameRate);

    boolean present_qpmax = true;
    list.add(present_qpmax);
    if (present_qpmax)
      list.add(qpmax);

    boolean present_qpmin = true;
    list.add(present_qpmin);
    if (present_qpmin)
      list.add(qpmin);

    boolean present_qpInit = true;
    list.add(present_qpInit);
    if (present_qpInit)
      list.add(qpInit);

    boolean present_profile = true;
    list.add(present_profile);
    if (present_profile)
      list.add(profile);

    boolean present_level = true;
    list.add(present_level);
    if (present_level)
      list.add(level);

    boolean present_rcMode = true;
    list.add(present_rcMode);
    if (present_rcMode)
      list.add(rcMode);

    boolean present_enableH241 = true;
    list.add(present_enableH241);
    if (present_enableH241)
      list.add(enableH241);

    boolean present_maxNALUSize = true;
    list.add(present_maxNALUSize);
    if (present_maxNALUSize)
      list.add(maxNALUSize);

    boolean present_keyFramePeriod = true;
    list.add(present_keyFramePeriod);
    if (present_keyFramePeriod)
      list.add(keyFramePeriod);

    // List.hashCode folds the entries in order, so the same values in other fields give other
    // hashes.
    return list.hashCode();
  }

  @Override
  public int compareTo(RPC_T_H26X_MSG other) {
    // Classes differ only for subclasses, ordered then by class name; a null argument throws
    // NullPointerException here.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Boolean false sorts before true, so an instance with this field unset orders before one with
    // it set, whatever the values.
    lastComparison = Boolean.valueOf(isSetH26xmsgType()).compareTo(other.isSetH26xmsgType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetH26xmsgType()) {
      // Values are compared only when both sides are set, since the presence check above already
      // returned on a mismatch.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.h26xmsgType, other.h26xmsgType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetH26xType()).compareTo(other.isSetH26xType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetH26xType()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.h26xType, other.h26xType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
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
    // Unlike equals, the ordering of int fields first looks at their isset bits, so an unset
    // fromport of 9 sorts before a set fromport of 0.
    lastComparison = Boolean.valueOf(isSetFromport()).compareTo(other.isSetFromport());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFromport()) {
      // Int comparison via the helper is numeric, so for example 1280 sorts after 720.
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
    lastComparison = Boolean.valueOf(isSetFrameWidth()).compareTo(other.isSetFrameWidth());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFrameWidth()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.frameWidth, other.frameWidth);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFrameHeight()).compareTo(other.isSetFrameHeight());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFrameHeight()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.frameHeight, other.frameHeight);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTargetBitRate()).compareTo(other.isSetTargetBitRate());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTargetBitRate()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.targetBitRate, other.targetBitRate);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFrameRate()).compareTo(other.isSetFrameRate());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFrameRate()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.frameRate, other.frameRate);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetQpmax()).compareTo(other.isSetQpmax());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetQpmax()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.qpmax, other.qpmax);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetQpmin()).compareTo(other.isSetQpmin());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetQpmin()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.qpmin, other.qpmin);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetQpInit()).compareTo(other.isSetQpInit());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetQpInit()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.qpInit, other.qpInit);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetProfile()).compareTo(other.isSetProfile());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetProfile()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.profile, other.profile);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLevel()).compareTo(other.isSetLevel());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLevel()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.level, other.level);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRcMode()).compareTo(other.isSetRcMode());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRcMode()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.rcMode, other.rcMode);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetEnableH241()).compareTo(other.isSetEnableH241());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetEnableH241()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.enableH241, other.enableH241);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMaxNALUSize()).compareTo(other.isSetMaxNALUSize());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMaxNALUSize()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.maxNALUSize, other.maxNALUSize);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetKeyFramePeriod()).compareTo(other.isSetKeyFramePeriod());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetKeyFramePeriod()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.keyFramePeriod, other.keyFramePeriod);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Every field compared equal in both presence and value.
    return 0;
  }

  /**
   * Thin wrapper over the enum lookup, returning null for id 11 or any other unused id.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    // Picks the scheme from the protocol's own scheme class; a tuple protocol selects the tuple
    // scheme, and other protocols select the standard one.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    // Same dispatch as read; a new scheme object is created through the factory on each call.
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Lists every field in declaration order, including unset ints with their stored values, so
    // output does not show which ints are set.
    StringBuilder sb = new StringBuilder("RPC_T_H26X_MSG(");
    boolean first = true;

    sb.append("h26xmsgType:");
    if (this.h26xmsgType == null) {
      sb.append("null");
    } else {
      sb.append(this.h26xmsgType);
    }
    // The flag is false after the first field, so each later field is preceded by a comma
    // separator.
    first = false;
    if (!first) sb.append(", ");
    sb.append("h26xType:");
    if (this.h26xType == null) {
      sb.append("null");
    } else {
      sb.append(this.h26xType);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("chID:");
    if (this.chID == null) {
      sb.append("null");
    } else {
      sb.append(this.chID);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("fromport:");
    // Ints print as their decimal value with no set marker.
    sb.append(this.fromport);
    first = false;
    if (!first) sb.append(", ");
    sb.append("toport:");
    sb.append(this.toport);
    first = false;
    if (!first) sb.append(", ");
    sb.append("frameWidth:");
    sb.append(this.frameWidth);
    first = false;
    if (!first) sb.append(", ");
    sb.append("frameHeight:");
    sb.append(this.frameHeight);
    first = false;
    if (!first) sb.append(", ");
    sb.append("targetBitRate:");
    sb.append(this.targetBitRate);
    first = false;
    if (!first) sb.append(", ");
    sb.append("frameRate:");
    sb.append(this.frameRate);
    first = false;
    if (!first) sb.append(", ");
    sb.append("qpmax:");
    sb.append(this.qpmax);
    first = false;
    if (!first) sb.append(", ");
    sb.append("qpmin:");
    sb.append(this.qpmin);
    first = false;
    if (!first) sb.append(", ");
    sb.append("qpInit:");
    sb.append(this.qpInit);
    first = false;
    if (!first) sb.append(", ");
    sb.append("profile:");
    sb.append(this.profile);
    first = false;
    if (!first) sb.append(", ");
    sb.append("level:");
    sb.append(this.level);
    first = false;
    if (!first) sb.append(", ");
    sb.append("rcMode:");
    sb.append(this.rcMode);
    first = false;
    if (!first) sb.append(", ");
    sb.append("enableH241:");
    sb.append(this.enableH241);
    first = false;
    if (!first) sb.append(", ");
    sb.append("maxNALUSize:");
    sb.append(this.maxNALUSize);
    first = false;
    if (!first) sb.append(", ");
    sb.append("keyFramePeriod:");
    sb.append(this.keyFramePeriod);
    first = false;
    // The closing parenthesis follows the last field with no trailing separator.
    sb.append(")");
    return sb.toString();
  }

  /**
   * Performs no checks, so both schemes accept any mix of set and unset fields on read and write.
   */
  public void validate() throws org.apache.thrift.TException {
  }

  /**
   * Java serialization writes the struct as Thrift compact-protocol bytes through the object
   * stream rather than default field serialization.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // Thrift errors are wrapped in IOException, the only checked exception this hook may throw.
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Counterpart of writeObject; it must read the same compact encoding that writeObject produces.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // Java deserialization does not run the default constructor, so the isset flags are reset here.
      __isset_bitfield = 0;
      // The compact protocol selects the standard scheme, so every int field in the stream gets
      // its isset bit set on the way in.
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Stateless factory; each call returns a fresh standard scheme.
   */
  private static class RPC_T_H26X_MSGStandardSchemeFactory implements SchemeFactory {
    public RPC_T_H26X_MSGStandardScheme getScheme() {
      return new RPC_T_H26X_MSGStandardScheme();
    }
  }

  /**
   * Field-tagged layout: each value is preceded by its id and type, so readers can skip unknown or
   * mistyped fields and fields may arrive in any order.
   */
  private static class RPC_T_H26X_MSGStandardScheme extends StandardScheme<RPC_T_H26X_MSG> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, RPC_T_H26X_MSG struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      // Fields absent from the stream are left as they were in the target object, so reading into
      // a reused instance keeps old values for them.
      iprot.readStructBegin();
      while (true)
      {
        // Loops until the STOP marker; each pass reads one field header.
        schemeField = iprot.readFieldBegin();
        // STOP ends the struct, so anything after it belongs to the enclosing data.
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        // Dispatches on the Thrift id, not the enum ordinal, which keeps ids 12 to 19 correct
        // despite the gap at 11.
        switch (schemeField.id) {
          case 1: // H26XMSG_TYPE
            // A field whose id matches but whose type is not I32 is skipped instead of being
            // misread.
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              // The wire holds the enum's integer value, mapped back to a constant through
              // findByValue.
              struct.h26xmsgType = RPC_E_STREAM_MSG_Type.findByValue(iprot.readI32());
              struct.setH26xmsgTypeIsSet(true);
            } else { 
              // Skipping consumes the whole value of the reported type, keeping the stream aligned
              // for the next header.
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // H26X_TYPE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.h26xType = RPC_E_H26X_CODEC_Type.findByValue(iprot.readI32());
              struct.setH26xTypeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // CH_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.chID = RPC_E_C9VideoChannel.findByValue(iprot.readI32());
              struct.setChIDIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // FROMPORT
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              // Storing the int and then raising its bit marks the field set exactly as
              // setFromport would.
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
          case 6: // FRAME_WIDTH
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.frameWidth = iprot.readI32();
              struct.setFrameWidthIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // FRAME_HEIGHT
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.frameHeight = iprot.readI32();
              struct.setFrameHeightIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 8: // TARGET_BIT_RATE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.targetBitRate = iprot.readI32();
              struct.setTargetBitRateIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 9: // FRAME_RATE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.frameRate = iprot.readI32();
              struct.setFrameRateIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 10: // QPMAX
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.qpmax = iprot.readI32();
              struct.setQpmaxIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          // Case 11 is absent, so a field with id 11 falls to default and is skipped.
          case 12: // QPMIN
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.qpmin = iprot.readI32();
              struct.setQpminIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 13: // QP_INIT
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.qpInit = iprot.readI32();
              struct.setQpInitIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 14: // PROFILE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.profile = iprot.readI32();
              struct.setProfileIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 15: // LEVEL
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.level = iprot.readI32();
              struct.setLevelIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 16: // RC_MODE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.rcMode = iprot.readI32();
              struct.setRcModeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 17: // ENABLE_H241
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.enableH241 = iprot.readI32();
              struct.setEnableH241IsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 18: // MAX_NALUSIZE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.maxNALUSize = iprot.readI32();
              struct.setMaxNALUSizeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 19: // KEY_FRAME_PERIOD
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.keyFramePeriod = iprot.readI32();
              struct.setKeyFramePeriodIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          // Unknown ids are skipped, so newer writers with extra fields can still be read.
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        // Closes each field so the protocol's per-field state stays in step with the loop.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // Runs after the full struct is read; here it checks nothing.
      struct.validate();
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot, RPC_T_H26X_MSG struct) throws org.apache.thrift.TException {
      // Checked before any bytes go out, so a failure would leave the output untouched.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Enum fields are written only when non-null, so an unset enum is absent from the stream.
      if (struct.h26xmsgType != null) {
        oprot.writeFieldBegin(H26XMSG_TYPE_FIELD_DESC);
        oprot.writeI32(struct.h26xmsgType.getValue());
        oprot.writeFieldEnd();
      }
      if (struct.h26xType != null) {
        oprot.writeFieldBegin(H26X_TYPE_FIELD_DESC);
        oprot.writeI32(struct.h26xType.getValue());
        oprot.writeFieldEnd();
      }
      if (struct.chID != null) {
        oprot.writeFieldBegin(CH_ID_FIELD_DESC);
        oprot.writeI32(struct.chID.getValue());
        oprot.writeFieldEnd();
      }
      // Int fields are written unconditionally with their current values; for example a fresh
      // instance with only setFrameWidth(1280) still emits all fifteen ints, fourteen of them 0,
      // and a reader then marks all fifteen as set.
      oprot.writeFieldBegin(FROMPORT_FIELD_DESC);
      oprot.writeI32(struct.fromport);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(TOPORT_FIELD_DESC);
      oprot.writeI32(struct.toport);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(FRAME_WIDTH_FIELD_DESC);
      oprot.writeI32(struct.frameWidth);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(FRAME_HEIGHT_FIELD_DESC);
      oprot.writeI32(struct.frameHeight);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(TARGET_BIT_RATE_FIELD_DESC);
      oprot.writeI32(struct.targetBitRate);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(FRAME_RATE_FIELD_DESC);
      oprot.writeI32(struct.frameRate);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(QPMAX_FIELD_DESC);
      oprot.writeI32(struct.qpmax);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(QPMIN_FIELD_DESC);
      oprot.writeI32(struct.qpmin);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(QP_INIT_FIELD_DESC);
      oprot.writeI32(struct.qpInit);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(PROFILE_FIELD_DESC);
      oprot.writeI32(struct.profile);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(LEVEL_FIELD_DESC);
      oprot.writeI32(struct.level);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(RC_MODE_FIELD_DESC);
      oprot.writeI32(struct.rcMode);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(ENABLE_H241_FIELD_DESC);
      oprot.writeI32(struct.enableH241);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(MAX_NALUSIZE_FIELD_DESC);
      oprot.writeI32(struct.maxNALUSize);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(KEY_FRAME_PERIOD_FIELD_DESC);
      oprot.writeI32(struct.keyFramePeriod);
      oprot.writeFieldEnd();
      // The STOP marker tells the reader's loop where the struct ends.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Stateless factory; each call returns a fresh tuple scheme.
   */
  private static class RPC_T_H26X_MSGTupleSchemeFactory implements SchemeFactory {
    public RPC_T_H26X_MSGTupleScheme getScheme() {
      return new RPC_T_H26X_MSGTupleScheme();
    }
  }

  /**
   * Compact positional layout with no field headers: a bitset says which of the eighteen fields
   * follow, then their values come in declaration order, so writer and reader must share this
   * exact field list.
   */
  private static class RPC_T_H26X_MSGTupleScheme extends TupleScheme<RPC_T_H26X_MSG> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, RPC_T_H26X_MSG struct) throws org.apache.thrift.TException {
      // The cast assumes the caller passed a TTupleProtocol, which the scheme lookup in write
      // guarantees.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit positions follow declaration order 0 to 17, not Thrift ids; for example qpmin is bit
      // 10 although its id is 12.
      BitSet optionals = new BitSet();
      if (struct.isSetH26xmsgType()) {
        optionals.set(0);
      }
      if (struct.isSetH26xType()) {
        optionals.set(1);
      }
      if (struct.isSetChID()) {
        optionals.set(2);
      }
      // Int fields are included only when their isset bit is on, unlike the standard scheme, which
      // always writes them.
      if (struct.isSetFromport()) {
        optionals.set(3);
      }
      if (struct.isSetToport()) {
        optionals.set(4);
      }
      if (struct.isSetFrameWidth()) {
        optionals.set(5);
      }
      if (struct.isSetFrameHeight()) {
        optionals.set(6);
      }
      if (struct.isSetTargetBitRate()) {
        optionals.set(7);
      }
      if (struct.isSetFrameRate()) {
        optionals.set(8);
      }
      if (struct.isSetQpmax()) {
        optionals.set(9);
      }
      if (struct.isSetQpmin()) {
        optionals.set(10);
      }
      if (struct.isSetQpInit()) {
        optionals.set(11);
      }
      if (struct.isSetProfile()) {
        optionals.set(12);
      }
      if (struct.isSetLevel()) {
        optionals.set(13);
      }
      if (struct.isSetRcMode()) {
        optionals.set(14);
      }
      if (struct.isSetEnableH241()) {
        optionals.set(15);
      }
      if (struct.isSetMaxNALUSize()) {
        optionals.set(16);
      }
      if (struct.isSetKeyFramePeriod()) {
        optionals.set(17);
      }
      // Writes the 18 presence flags, which fit in three bytes; a struct with only h26xType and
      // frameWidth set gets bits 1 and 5 and is followed by two I32 values.
      oprot.writeBitSet(optionals, 18);
      // Values follow in the same order as the bits, and only for set bits, so the reader can walk
      // them without any tags.
      if (struct.isSetH26xmsgType()) {
        oprot.writeI32(struct.h26xmsgType.getValue());
      }
      if (struct.isSetH26xType()) {
        oprot.writeI32(struct.h26xType.getValue());
      }
      if (struct.isSetChID()) {
        oprot.writeI32(struct.chID.getValue());
      }
      if (struct.isSetFromport()) {
        oprot.writeI32(struct.fromport);
      }
      if (struct.isSetToport()) {
        oprot.writeI32(struct.toport);
      }
      if (struct.isSetFrameWidth()) {
        oprot.writeI32(struct.frameWidth);
      }
      if (struct.isSetFrameHeight()) {
        oprot.writeI32(struct.frameHeight);
      }
      if (struct.isSetTargetBitRate()) {
        oprot.writeI32(struct.targetBitRate);
      }
      if (struct.isSetFrameRate()) {
        oprot.writeI32(struct.frameRate);
      }
      if (struct.isSetQpmax()) {
        oprot.writeI32(struct.qpmax);
      }
      if (struct.isSetQpmin()) {
        oprot.writeI32(struct.qpmin);
      }
      if (struct.isSetQpInit()) {
        oprot.writeI32(struct.qpInit);
      }
      if (struct.isSetProfile()) {
        oprot.writeI32(struct.profile);
      }
      if (struct.isSetLevel()) {
        oprot.writeI32(struct.level);
      }
      if (struct.isSetRcMode()) {
        oprot.writeI32(struct.rcMode);
      }
      if (struct.isSetEnableH241()) {
        oprot.writeI32(struct.enableH241);
      }
      if (struct.isSetMaxNALUSize()) {
        oprot.writeI32(struct.maxNALUSize);
      }
      if (struct.isSetKeyFramePeriod()) {
        oprot.writeI32(struct.keyFramePeriod);
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, RPC_T_H26X_MSG struct) throws org.apache.thrift.TException {
      // Same cast as in write; only a tuple protocol reaches this scheme.
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Must read the same 18-bit width the writer used, or every value after it is misaligned.
      BitSet incoming = iprot.readBitSet(18);
      // Each value is read only when its bit is on; fields with a clear bit keep whatever the
      // target object already held.
      if (incoming.get(0)) {
        struct.h26xmsgType = RPC_E_STREAM_MSG_Type.findByValue(iprot.readI32());
        struct.setH26xmsgTypeIsSet(true);
      }
      if (incoming.get(1)) {
        struct.h26xType = RPC_E_H26X_CODEC_Type.findByValue(iprot.readI32());
        struct.setH26xTypeIsSet(true);
      }
      if (incoming.get(2)) {
        struct.chID = RPC_E_C9VideoChannel.findByValue(iprot.readI32());
        struct.setChIDIsSet(true);
      }
      // Reading an int and raising its bit marks the field set the same way its setter does.
      if (incoming.get(3)) {
        struct.fromport = iprot.readI32();
        struct.setFromportIsSet(true);
      }
      if (incoming.get(4)) {
        struct.toport = iprot.readI32();
        struct.setToportIsSet(true);
      }
      if (incoming.get(5)) {
        struct.frameWidth = iprot.readI32();
        struct.setFrameWidthIsSet(true);
      }
      if (incoming.get(6)) {
        struct.frameHeight = iprot.readI32();
        struct.setFrameHeightIsSet(true);
      }
      if (incoming.get(7)) {
        struct.targetBitRate = iprot.readI32();
        struct.setTargetBitRateIsSet(true);
      }
      if (incoming.get(8)) {
        struct.frameRate = iprot.readI32();
        struct.setFrameRateIsSet(true);
      }
      if (incoming.get(9)) {
        struct.qpmax = iprot.readI32();
        struct.setQpmaxIsSet(true);
      }
      // Bit 10 here carries qpmin, the field with Thrift id 12.
      if (incoming.get(10)) {
        struct.qpmin = iprot.readI32();
        struct.setQpminIsSet(true);
      }
      if (incoming.get(11)) {
        struct.qpInit = iprot.readI32();
        struct.setQpInitIsSet(true);
      }
      if (incoming.get(12)) {
        struct.profile = iprot.readI32();
        struct.setProfileIsSet(true);
      }
      if (incoming.get(13)) {
        struct.level = iprot.readI32();
        struct.setLevelIsSet(true);
      }
      if (incoming.get(14)) {
        struct.rcMode = iprot.readI32();
        struct.setRcModeIsSet(true);
      }
      if (incoming.get(15)) {
        struct.enableH241 = iprot.readI32();
        struct.setEnableH241IsSet(true);
      }
      if (incoming.get(16)) {
        struct.maxNALUSize = iprot.readI32();
        struct.setMaxNALUSizeIsSet(true);
      }
      // Bit 17 is the last flag; after this value the struct's data in the stream is complete.
      if (incoming.get(17)) {
        struct.keyFramePeriod = iprot.readI32();
        struct.setKeyFramePeriodIsSet(true);
      }
    }
  }

}
