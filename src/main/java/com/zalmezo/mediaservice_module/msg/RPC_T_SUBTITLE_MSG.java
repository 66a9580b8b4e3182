/*
 * Holds the settings for one subtitle overlay and encodes them over Apache Thrift protocols and
 * Java serialization. The settings are a type string, a display flag, a font string, a size, a
 * location mode, two colours and an alpha value. The six String fields count as set when non-null,
 * while the two primitives, enableDisplay and alpha, keep their set flags in a one-byte bitfield.
 * write() finds the standard scheme in the static schemes map: it always emits enableDisplay and
 * alpha, and each String only when non-null. read() fills fields by id until STOP. equals and
 * hashCode treat a null String as absent, and compareTo walks the fields in id order with set-ness
 * first. Nothing here checks the value lists or ranges given in the field comments.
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
 * A subtitle drawn over the near-main video.
 */
public class RPC_T_SUBTITLE_MSG implements org.apache.thrift.TBase<RPC_T_SUBTITLE_MSG, RPC_T_SUBTITLE_MSG._Fields>, java.io.Serializable, Cloneable, Comparable<RPC_T_SUBTITLE_MSG> {
  /**
   * Struct descriptor handed to writeStructBegin on every write by the standard scheme.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("RPC_T_SUBTITLE_MSG");

  /**
   * Wire ids 1 to 8 and their types here must match the read switch and the _Fields constants.
   * fontSize, locationMode and both colours travel as STRING, and alpha travels as I32, so a
   * change here needs the same change in both places.
   */
  private static final org.apache.thrift.protocol.TField TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("type", org.apache.thrift.protocol.TType.STRING, (short)1);
  private static final org.apache.thrift.protocol.TField ENABLE_DISPLAY_FIELD_DESC = new org.apache.thrift.protocol.TField("enableDisplay", org.apache.thrift.protocol.TType.BOOL, (short)2);
  private static final org.apache.thrift.protocol.TField FONT_STRING_FIELD_DESC = new org.apache.thrift.protocol.TField("fontString", org.apache.thrift.protocol.TType.STRING, (short)3);
  private static final org.apache.thrift.protocol.TField FONT_SIZE_FIELD_DESC = new org.apache.thrift.protocol.TField("fontSize", org.apache.thrift.protocol.TType.STRING, (short)4);
  private static final org.apache.thrift.protocol.TField LOCATION_MODE_FIELD_DESC = new org.apache.thrift.protocol.TField("locationMode", org.apache.thrift.protocol.TType.STRING, (short)5);
  private static final org.apache.thrift.protocol.TField FONT_COLOR_FIELD_DESC = new org.apache.thrift.protocol.TField("fontColor", org.apache.thrift.protocol.TType.STRING, (short)6);
  private static final org.apache.thrift.protocol.TField BACK_COLOR_FIELD_DESC = new org.apache.thrift.protocol.TField("backColor", org.apache.thrift.protocol.TType.STRING, (short)7);
  private static final org.apache.thrift.protocol.TField ALPHA_FIELD_DESC = new org.apache.thrift.protocol.TField("alpha", org.apache.thrift.protocol.TType.I32, (short)8);

  /**
   * Keyed by scheme class: read and write look up the protocol's getScheme() here. Only
   * StandardScheme is registered.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new RPC_T_SUBTITLE_MSGStandardSchemeFactory());
  }

  /**
   * null means unset. String fields have no bit in __isset_bitfield; their set state is simply
   * whether they hold a reference.
   */
  public String type;
  /**
   * Bit 0 of __isset_bitfield tracks whether this was assigned. Through the getter, an unassigned
   * flag and an explicit false both read as false.
   */
  public boolean enableDisplay;
  /**
   * Stored and sent exactly as given. Like the other Strings, it is present on the wire only when
   * non-null.
   */
  public String fontString;
  /**
   * "Small", "Middle" or "Large"
   */
  public String fontSize;
  /**
   * "Left-Top", "Center-Top", "Right-Top", "Left-Bottom", "Center-Bottom" or "Right-Bottom"
   */
  public String locationMode;
  /**
   * "r:g:b"
   */
  public String fontColor;
  /**
   * "r:g:b"
   */
  public String backColor;
  /**
   * 0..100
   */
  public int alpha;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    TYPE((short)1, "type"),
    ENABLE_DISPLAY((short)2, "enableDisplay"),
    FONT_STRING((short)3, "fontString"),
    /**
     * "Small", "Middle" or "Large"
     */
    FONT_SIZE((short)4, "fontSize"),
    /**
     * "Left-Top", "Center-Top", "Right-Top", "Left-Bottom", "Center-Bottom" or "Right-Bottom"
     */
    LOCATION_MODE((short)5, "locationMode"),
    /**
     * "r:g:b"
     */
    FONT_COLOR((short)6, "fontColor"),
    /**
     * "r:g:b"
     */
    BACK_COLOR((short)7, "backColor"),
    /**
     * 0..100
     */
    ALPHA((short)8, "alpha");

    /**
     * Filled once in the static block below from each constant's field name. Lookups are exact, so
     * "fontsize" finds nothing, while "fontSize" finds FONT_SIZE.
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
      // Maps wire ids 1 to 8 in declaration order. Any other id, including 0 or a negative value,
      // returns null, which lets callers skip fields they do not recognise.
      switch(fieldId) {
        case 1: // TYPE
          return TYPE;
        case 2: // ENABLE_DISPLAY
          return ENABLE_DISPLAY;
        case 3: // FONT_STRING
          return FONT_STRING;
        case 4: // FONT_SIZE
          return FONT_SIZE;
        case 5: // LOCATION_MODE
          return LOCATION_MODE;
        case 6: // FONT_COLOR
          return FONT_COLOR;
        case 7: // BACK_COLOR
          return BACK_COLOR;
        case 8: // ALPHA
          return ALPHA;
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
      // Turns the null from findByThriftId into an IllegalArgumentException that names the id,
      // e.g. "Field 9 doesn't exist!".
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
  private static final int __ENABLEDISPLAY_ISSET_ID = 0;
  private static final int __ALPHA_ISSET_ID = 1;
  /**
   * Bit 0 tracks enableDisplay and bit 1 tracks alpha. After setEnableDisplay(false) and
   * setAlpha(50) on a new object, the byte is 3. The six String fields never touch it.
   */
  private byte __isset_bitfield = 0;
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    // EnumMap keeps entries in _Fields order. The unmodifiable result is registered under this
    // class so generic metadata lookups can find each field's name, DEFAULT requirement level and
    // wire type.
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.TYPE, new org.apache.thrift.meta_data.FieldMetaData("type", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING        )));
    tmpMap.put(_Fields.ENABLE_DISPLAY, new org.apache.thrift.meta_data.FieldMetaData("enableDisplay", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.BOOL        )));
    tmpMap.put(_Fields.FONT_STRING, new org.apache.thrift.meta_data.FieldMetaData("fontString", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING        )));
    tmpMap.put(_Fields.FONT_SIZE, new org.apache.thrift.meta_data.FieldMetaData("fontSize", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING        )));
    tmpMap.put(_Fields.LOCATION_MODE, new org.apache.thrift.meta_data.FieldMetaData("locationMode", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING        )));
    tmpMap.put(_Fields.FONT_COLOR, new org.apache.thrift.meta_data.FieldMetaData("fontColor", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING        )));
    tmpMap.put(_Fields.BACK_COLOR, new org.apache.thrift.meta_data.FieldMetaData("backColor", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.STRING        )));
    tmpMap.put(_Fields.ALPHA, new org.apache.thrift.meta_data.FieldMetaData("alpha", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32        )));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(RPC_T_SUBTITLE_MSG.class, metaDataMap);
  }

  /**
   * All Strings start null and both primitives start at false and 0 with no set bits. A new object
   * therefore writes only enableDisplay=false and alpha=0.
   */
  public RPC_T_SUBTITLE_MSG() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public RPC_T_SUBTITLE_MSG(RPC_T_SUBTITLE_MSG other) {
    // The set bits are copied first, then each String only when the source holds one; a null
    // source leaves this object's null default. Strings are shared by reference, and String is
    // immutable, so later setter calls on either object do not affect the other.
    __isset_bitfield = other.__isset_bitfield;
    if (other.isSetType()) {
      this.type = other.type;
    }
    this.enableDisplay = other.enableDisplay;
    if (other.isSetFontString()) {
      this.fontString = other.fontString;
    }
    if (other.isSetFontSize()) {
      this.fontSize = other.fontSize;
    }
    if (other.isSetLocationMode()) {
      this.locationMode = other.locationMode;
    }
    if (other.isSetFontColor()) {
      this.fontColor = other.fontColor;
    }
    if (other.isSetBackColor()) {
      this.backColor = other.backColor;
    }
    this.alpha = other.alpha;
  }

  public RPC_T_SUBTITLE_MSG deepCopy() {
    return new RPC_T_SUBTITLE_MSG(this);
  }

  @Override
  public void clear() {
    // Every String becomes null and both set bits are cleared. The primitives are also reset to
    // false and 0, so the object matches a new one.
    this.type = null;
    setEnableDisplayIsSet(false);
    this.enableDisplay = false;
    this.fontString = null;
    this.fontSize = null;
    this.locationMode = null;
    this.fontColor = null;
    this.backColor = null;
    setAlphaIsSet(false);
    this.alpha = 0;
  }

  public String getType() {
    return this.type;
  }

  /**
   * Accepts null, which has the same effect as unsetType(). There is no bit to update.
   */
  public RPC_T_SUBTITLE_MSG setType(String type) {
    this.type = type;
    return this;
  }

  public void unsetType() {
    this.type = null;
  }

  /** Returns true if field type is set (has been assigned a value) and false otherwise */
  public boolean isSetType() {
    return this.type != null;
  }

  /**
   * Passing true does nothing, since a String counts as set only by holding a value. Passing false
   * nulls the field.
   */
  public void setTypeIsSet(boolean value) {
    if (!value) {
      this.type = null;
    }
  }

  public boolean isEnableDisplay() {
    return this.enableDisplay;
  }

  /**
   * Records the value and sets bit 0, so isSetEnableDisplay() turns true even when the value given
   * is false.
   */
  public RPC_T_SUBTITLE_MSG setEnableDisplay(boolean enableDisplay) {
    this.enableDisplay = enableDisplay;
    setEnableDisplayIsSet(true);
    return this;
  }

  /**
   * Clears only bit 0. The stored value stays, and write() still sends it.
   */
  public void unsetEnableDisplay() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ENABLEDISPLAY_ISSET_ID);
  }

  /** Returns true if field enableDisplay is set (has been assigned a value) and false otherwise */
  public boolean isSetEnableDisplay() {
    return EncodingUtils.testBit(__isset_bitfield, __ENABLEDISPLAY_ISSET_ID);
  }

  public void setEnableDisplayIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ENABLEDISPLAY_ISSET_ID, value);
  }

  public String getFontString() {
    return this.fontString;
  }

  /**
   * Any String is kept, including the empty string, which counts as set because only null counts
   * as unset.
   */
  public RPC_T_SUBTITLE_MSG setFontString(String fontString) {
    this.fontString = fontString;
    return this;
  }

  public void unsetFontString() {
    this.fontString = null;
  }

  /** Returns true if field fontString is set (has been assigned a value) and false otherwise */
  public boolean isSetFontString() {
    return this.fontString != null;
  }

  public void setFontStringIsSet(boolean value) {
    if (!value) {
      this.fontString = null;
    }
  }

  /**
   * "Small", "Middle" or "Large"
   */
  public String getFontSize() {
    return this.fontSize;
  }

  /**
   * "Small", "Middle" or "Large"
   */
  public RPC_T_SUBTITLE_MSG setFontSize(String fontSize) {
    // Stores any String unchanged. A value outside the three listed, or one in another case such
    // as "small", is kept and sent as given.
    this.fontSize = fontSize;
    return this;
  }

  public void unsetFontSize() {
    this.fontSize = null;
  }

  /** Returns true if field fontSize is set (has been assigned a value) and false otherwise */
  public boolean isSetFontSize() {
    return this.fontSize != null;
  }

  public void setFontSizeIsSet(boolean value) {
    if (!value) {
      this.fontSize = null;
    }
  }

  /**
   * "Left-Top", "Center-Top", "Right-Top", "Left-Bottom", "Center-Bottom" or "Right-Bottom"
   */
  public String getLocationMode() {
    return this.locationMode;
  }

  /**
   * "Left-Top", "Center-Top", "Right-Top", "Left-Bottom", "Center-Bottom" or "Right-Bottom"
   */
  public RPC_T_SUBTITLE_MSG setLocationMode(String locationMode) {
    // No check against the six listed positions is made. The text is stored, compared and sent
    // exactly as passed.
    this.locationMode = locationMode;
    return this;
  }

  public void unsetLocationMode() {
    this.locationMode = null;
  }

  /** Returns true if field locationMode is set (has been assigned a value) and false otherwise */
  public boolean isSetLocationMode() {
    return this.locationMode != null;
  }

  public void setLocationModeIsSet(boolean value) {
    if (!value) {
      this.locationMode = null;
    }
  }

  /**
   * "r:g:b"
   */
  public String getFontColor() {
    return this.fontColor;
  }

  /**
   * "r:g:b"
   */
  public RPC_T_SUBTITLE_MSG setFontColor(String fontColor) {
    // Nothing here parses or checks the r:g:b form. For example, "255:0:0" and "red" are both
    // stored and sent unchanged.
    this.fontColor = fontColor;
    return this;
  }

  public void unsetFontColor() {
    this.fontColor = null;
  }

  /** Returns true if field fontColor is set (has been assigned a value) and false otherwise */
  public boolean isSetFontColor() {
    return this.fontColor != null;
  }

  public void setFontColorIsSet(boolean value) {
    if (!value) {
      this.fontColor = null;
    }
  }

  /**
   * "r:g:b"
   */
  public String getBackColor() {
    return this.backColor;
  }

  /**
   * "r:g:b"
   */
  public RPC_T_SUBTITLE_MSG setBackColor(String backColor) {
    // Same handling as setFontColor: the text is stored as given, and null unsets the field.
    this.backColor = backColor;
    return this;
  }

  public void unsetBackColor() {
    this.backColor = null;
  }

  /** Returns true if field backColor is set (has been assigned a value) and false otherwise */
  public boolean isSetBackColor() {
    return this.backColor != null;
  }

  public void setBackColorIsSet(boolean value) {
    if (!value) {
      this.backColor = null;
    }
  }

  /**
   * 0..100
   */
  public int getAlpha() {
    return this.alpha;
  }

  /**
   * 0..100
   */
  public RPC_T_SUBTITLE_MSG setAlpha(int alpha) {
    // Any int is stored and marks bit 1, for example 150 or -1. The 0..100 range in the field
    // comment is not enforced here or in validate().
    this.alpha = alpha;
    setAlphaIsSet(true);
    return this;
  }

  public void unsetAlpha() {
    // Clears only bit 1. alpha keeps its value and write() still sends it.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ALPHA_ISSET_ID);
  }

  /** Returns true if field alpha is set (has been assigned a value) and false otherwise */
  public boolean isSetAlpha() {
    return EncodingUtils.testBit(__isset_bitfield, __ALPHA_ISSET_ID);
  }

  public void setAlphaIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ALPHA_ISSET_ID, value);
  }

  /**
   * A null value unsets the field. For the String fields that means storing null; for
   * enableDisplay and alpha it clears the set bit and keeps the old value. A non-null value must
   * match the field's type (String, Boolean or Integer), or the cast throws ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case TYPE:
      if (value == null) {
        unsetType();
      } else {
        setType((String)value);
      }
      break;

    case ENABLE_DISPLAY:
      if (value == null) {
        unsetEnableDisplay();
      } else {
        setEnableDisplay((Boolean)value);
      }
      break;

    case FONT_STRING:
      if (value == null) {
        unsetFontString();
      } else {
        setFontString((String)value);
      }
      break;

    case FONT_SIZE:
      if (value == null) {
        unsetFontSize();
      } else {
        setFontSize((String)value);
      }
      break;

    case LOCATION_MODE:
      if (value == null) {
        unsetLocationMode();
      } else {
        setLocationMode((String)value);
      }
      break;

    case FONT_COLOR:
      if (value == null) {
        unsetFontColor();
      } else {
        setFontColor((String)value);
      }
      break;

    case BACK_COLOR:
      if (value == null) {
        unsetBackColor();
      } else {
        setBackColor((String)value);
      }
      break;

    case ALPHA:
      if (value == null) {
        unsetAlpha();
      } else {
        setAlpha((Integer)value);
      }
      break;

    }
  }

  /**
   * Unset Strings come back as null. enableDisplay and alpha are autoboxed and are never null,
   * even when their set bits are clear.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case TYPE:
      return getType();

    case ENABLE_DISPLAY:
      return isEnableDisplay();

    case FONT_STRING:
      return getFontString();

    case FONT_SIZE:
      return getFontSize();

    case LOCATION_MODE:
      return getLocationMode();

    case FONT_COLOR:
      return getFontColor();

    case BACK_COLOR:
      return getBackColor();

    case ALPHA:
      return getAlpha();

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
    case TYPE:
      return isSetType();
    case ENABLE_DISPLAY:
      return isSetEnableDisplay();
    case FONT_STRING:
      return isSetFontString();
    case FONT_SIZE:
      return isSetFontSize();
    case LOCATION_MODE:
      return isSetLocationMode();
    case FONT_COLOR:
      return isSetFontColor();
    case BACK_COLOR:
      return isSetBackColor();
    case ALPHA:
      return isSetAlpha();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof RPC_T_SUBTITLE_MSG)
      return this.equals((RPC_T_SUBTITLE_MSG)that);
    return false;
  }

  /**
   * String fields match when both are null or both hold equal text, while one null and one
   * non-null makes the objects unequal. enableDisplay and alpha have constant-true presence flags,
   * so they are compared by value with their set bits ignored.
   */
  public boolean equals(RPC_T_SUBTITLE_MSG that) {
    if (that == null)
      return false;

    boolean this_present_type = true && this.isSetType();
    boolean that_present_type = true && that.isSetType();
    if (this_present_type || that_present_type) {
      if (!(this_present_type && that_present_type))
        return false;
      // Reached only when both sides are non-null, so this call cannot meet a null reference. The
      // same holds for each String check below.
      if (!this.type.equals(that.type))
        return false;
    }

    boolean this_present_enableDisplay = true;
    boolean that_present_enableDisplay = true;
    if (this_present_enableDisplay || that_present_enableDisplay) {
      if (!(this_present_enableDisplay && that_present_enableDisplay))
        return false;
      if (this.enableDisplay != that.enableDisplay)
        return false;
    }

    boolean this_present_fontString = true && this.isSetFontString();
    boolean that_present_fontString = true && that.isSetFontString();
    if (this_present_fontString || that_present_fontString) {
      if (!(this_present_fontString && that_present_fontString))
        return false;
      if (!this.fontString.equals(that.fontString))
        return false;
    }

    boolean this_present_fontSize = true && this.isSetFontSize();
    boolean that_present_fontSize = true && that.isSetFontSize();
    if (this_present_fontSize || that_present_fontSize) {
      if (!(this_present_fontSize && that_present_fontSize))
        return false;
      if (!this.fontSize.equals(that.fontSize))
        return false;
    }

    boolean this_present_locationMode = true && this.isSetLocationMode();
    boolean that_present_locationMode = true && that.isSetLocationMode();
    if (this_present_locationMode || that_present_locationMode) {
      if (!(this_present_locationMode && that_present_locationMode))
        return false;
      if (!this.locationMode.equals(that.locationMode))
        return false;
    }

    boolean this_present_fontColor = true && this.isSetFontColor();
    boolean that_present_fontColor = true && that.isSetFontColor();
    if (this_present_fontColor || that_present_fontColor) {
      if (!(this_present_fontColor && that_present_fontColor))
        return false;
      if (!this.fontColor.equals(that.fontColor))
        return false;
    }

    boolean this_present_backColor = true && this.isSetBackColor();
    boolean that_present_backColor = true && that.isSetBackColor();
    if (this_present_backColor || that_present_backColor) {
      if (!(this_present_backColor && that_present_backColor))
        return false;
      if (!this.backColor.equals(that.backColor))
        return false;
    }

    boolean this_present_alpha = true;
    boolean that_present_alpha = true;
    if (this_present_alpha || that_present_alpha) {
      if (!(this_present_alpha && that_present_alpha))
        return false;
      if (this.alpha != that.alpha)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Each field adds a presence flag and, when present, its value, mirroring the rules in equals.
    // A null String adds only false. A new object hashes the list [false, true, false, false,
    // false, false, false, false, true, 0].
    List<Object> list = new ArrayList<Object>();

    boolean present_type = true && (isSetType());
    list.add(present_type);
    if (present_type)
      list.add(type);

    boolean present_enableDisplay = true;
    list.add(present_enableDisplay);
    if (present_enableDisplay)
      list.add(enableDisplay);

    boolean present_fontString = true && (isSetFontString());
    list.add(present_fontString);
    if (present_fontString)
      list.add(fontString);

    boolean present_fontSize = true && (isSetFontSize());
    list.add(present_fontSize);
    if (present_fontSize)
      list.add(fontSize);

    boolean present_locationMode = true && (isSetLocationMode());
    list.add(present_locationMode);
    if (present_locationMode)
      list.add(locationMode);

    boolean present_fontColor = true && (isSetFontColor());
    list.add(present_fontColor);
    if (present_fontColor)
      list.add(fontColor);

    boolean present_backColor = true && (isSetBackColor());
    list.add(present_backColor);
    if (present_backColor)
      list.add(backColor);

    boolean present_alpha = true;
    list.add(present_alpha);
    if (present_alpha)
      list.add(alpha);

    return list.hashCode();
  }

  @Override
  public int compareTo(RPC_T_SUBTITLE_MSG other) {
    // Different runtime classes are ordered by class name. Otherwise fields are taken in id order,
    // from type through alpha, and the first difference decides the result. For each field,
    // set-ness is compared first (unset before set), then the value: Strings lexicographically and
    // case-sensitively, so "Large" < "Middle" < "Small", booleans false before true, and alpha
    // numerically. The set bits of enableDisplay and alpha count here, unlike in equals().
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetType()).compareTo(other.isSetType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetType()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.type, other.type);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetEnableDisplay()).compareTo(other.isSetEnableDisplay());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetEnableDisplay()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.enableDisplay, other.enableDisplay);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFontString()).compareTo(other.isSetFontString());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFontString()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.fontString, other.fontString);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFontSize()).compareTo(other.isSetFontSize());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFontSize()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.fontSize, other.fontSize);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLocationMode()).compareTo(other.isSetLocationMode());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLocationMode()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.locationMode, other.locationMode);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFontColor()).compareTo(other.isSetFontColor());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFontColor()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.fontColor, other.fontColor);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBackColor()).compareTo(other.isSetBackColor());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBackColor()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.backColor, other.backColor);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAlpha()).compareTo(other.isSetAlpha());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAlpha()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.alpha, other.alpha);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Delegates to the scheme registered for the protocol's scheme class, which fills this object in
   * place. Fields absent from the input keep their current values.
   */
  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Lists all eight fields in id order and prints "null" for unset Strings. For example, a new
    // object prints RPC_T_SUBTITLE_MSG(type:null, enableDisplay:false, fontString:null,
    // fontSize:null, locationMode:null, fontColor:null, backColor:null, alpha:0).
    StringBuilder sb = new StringBuilder("RPC_T_SUBTITLE_MSG(");
    boolean first = true;

    sb.append("type:");
    if (this.type == null) {
      sb.append("null");
    } else {
      sb.append(this.type);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("enableDisplay:");
    sb.append(this.enableDisplay);
    first = false;
    if (!first) sb.append(", ");
    sb.append("fontString:");
    if (this.fontString == null) {
      sb.append("null");
    } else {
      sb.append(this.fontString);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("fontSize:");
    if (this.fontSize == null) {
      sb.append("null");
    } else {
      sb.append(this.fontSize);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("locationMode:");
    if (this.locationMode == null) {
      sb.append("null");
    } else {
      sb.append(this.locationMode);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("fontColor:");
    if (this.fontColor == null) {
      sb.append("null");
    } else {
      sb.append(this.fontColor);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("backColor:");
    if (this.backColor == null) {
      sb.append("null");
    } else {
      sb.append(this.backColor);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("alpha:");
    sb.append(this.alpha);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * No field is required and no value is range-checked, so read and write never reject a message
   * at this step.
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
      // Deserialization skips this class's constructor. Fields absent from the stream, such as a
      // String that was null when written, stay null, false or 0.
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Hands out a new stateless scheme object on each lookup.
   */
  private static class RPC_T_SUBTITLE_MSGStandardSchemeFactory implements SchemeFactory {
    public RPC_T_SUBTITLE_MSGStandardScheme getScheme() {
      return new RPC_T_SUBTITLE_MSGStandardScheme();
    }
  }

  private static class RPC_T_SUBTITLE_MSGStandardScheme extends StandardScheme<RPC_T_SUBTITLE_MSG> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, RPC_T_SUBTITLE_MSG struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        // Loops until a STOP marker, dispatching each field by id, so the order of fields on the
        // wire does not matter.
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // TYPE
            // A known id carrying an unexpected wire type is skipped rather than rejected. The
            // field keeps whatever it held before the read.
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.type = iprot.readString();
              // setTypeIsSet(true) has no effect. The non-null string just read is what marks the
              // field as set.
              struct.setTypeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // ENABLE_DISPLAY
            if (schemeField.type == org.apache.thrift.protocol.TType.BOOL) {
              // Reading the flag also sets bit 0, so a received false counts as assigned.
              struct.enableDisplay = iprot.readBool();
              struct.setEnableDisplayIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // FONT_STRING
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.fontString = iprot.readString();
              struct.setFontStringIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // FONT_SIZE
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.fontSize = iprot.readString();
              struct.setFontSizeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // LOCATION_MODE
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.locationMode = iprot.readString();
              struct.setLocationModeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // FONT_COLOR
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.fontColor = iprot.readString();
              struct.setFontColorIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // BACK_COLOR
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.backColor = iprot.readString();
              struct.setBackColorIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 8: // ALPHA
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              // Taken as received. A wire value outside 0..100 is kept and marks bit 1.
              struct.alpha = iprot.readI32();
              struct.setAlphaIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          // Unknown ids are skipped with their payload, so extra fields from a wider sender do not
          // break reading.
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Runs after the whole struct is consumed, so it sees the final field values.
      struct.validate();
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot, RPC_T_SUBTITLE_MSG struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Null Strings are left out entirely. A reader using the read method above then keeps its
      // own prior value for each omitted field.
      if (struct.type != null) {
        oprot.writeFieldBegin(TYPE_FIELD_DESC);
        oprot.writeString(struct.type);
        oprot.writeFieldEnd();
      }
      // enableDisplay and alpha are written even when their set bits are clear, so an unassigned
      // alpha goes out as 0.
      oprot.writeFieldBegin(ENABLE_DISPLAY_FIELD_DESC);
      oprot.writeBool(struct.enableDisplay);
      oprot.writeFieldEnd();
      if (struct.fontString != null) {
        oprot.writeFieldBegin(FONT_STRING_FIELD_DESC);
        oprot.writeString(struct.fontString);
        oprot.writeFieldEnd();
      }
      if (struct.fontSize != null) {
        oprot.writeFieldBegin(FONT_SIZE_FIELD_DESC);
        oprot.writeString(struct.fontSize);
        oprot.writeFieldEnd();
      }
      if (struct.locationMode != null) {
        oprot.writeFieldBegin(LOCATION_MODE_FIELD_DESC);
        oprot.writeString(struct.locationMode);
        oprot.writeFieldEnd();
      }
      if (struct.fontColor != null) {
        oprot.writeFieldBegin(FONT_COLOR_FIELD_DESC);
        oprot.writeString(struct.fontColor);
        oprot.writeFieldEnd();
      }
      if (struct.backColor != null) {
        oprot.writeFieldBegin(BACK_COLOR_FIELD_DESC);
        oprot.writeString(struct.backColor);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(ALPHA_FIELD_DESC);
      oprot.writeI32(struct.alpha);
      oprot.writeFieldEnd();
      // STOP marks the end of the struct; the read loop depends on it to stop consuming fields.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

}
