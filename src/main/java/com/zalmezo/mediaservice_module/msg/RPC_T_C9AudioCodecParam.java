/*
 * Thrift struct that declares no fields, so its encoding carries nothing but a struct begin, the
 * stop marker and a struct end. Reading walks the incoming field list and discards every entry by
 * wire type until the stop marker, so a sender's extra fields are tolerated. With an empty _Fields
 * enum, id and name lookups give null and the field accessors have no case to serve. All instances
 * compare equal, share one hash and order as 0, and Java serialization reuses the Thrift path with
 * the compact protocol.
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

public class RPC_T_C9AudioCodecParam implements org.apache.thrift.TBase<RPC_T_C9AudioCodecParam, RPC_T_C9AudioCodecParam._Fields>, java.io.Serializable, Cloneable, Comparable<RPC_T_C9AudioCodecParam> {
  /**
   * Descriptor handed to writeStructBegin on each write.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("RPC_T_C9AudioCodecParam");


  /**
   * Scheme registry consulted by read and write; only the StandardScheme key exists, so any other
   * scheme class maps to null.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new RPC_T_C9AudioCodecParamStandardSchemeFactory());
  }


  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
/**
 * Empty constant list: byName is built from an empty EnumSet and stays empty.
 */
;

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
      // No case labels, so every id yields null.
      switch(fieldId) {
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
      // As findByThriftId never matches, this always throws, e.g. id 3 gives "Field 3 doesn't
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

  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    // Nothing is put in the map before it is wrapped unmodifiable and registered for this class.
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(RPC_T_C9AudioCodecParam.class, metaDataMap);
  }

  public RPC_T_C9AudioCodecParam() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public RPC_T_C9AudioCodecParam(RPC_T_C9AudioCodecParam other) {
  }

  /**
   * The copy constructor copies nothing, so this just returns a new empty instance.
   */
  public RPC_T_C9AudioCodecParam deepCopy() {
    return new RPC_T_C9AudioCodecParam(this);
  }

  @Override
  public void clear() {
  }

  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    }
  }

  /**
   * No constant exists to select, so no value is ever returned.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Since _Fields has no constants, a caller can only pass null, which is always rejected here.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof RPC_T_C9AudioCodecParam)
      return this.equals((RPC_T_C9AudioCodecParam)that);
    return false;
  }

  /**
   * No fields means nothing to differ: any non-null instance counts as equal.
   */
  public boolean equals(RPC_T_C9AudioCodecParam that) {
    if (that == null)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    // The list stays empty and an empty List hashes to 1, so every instance returns 1.
    List<Object> list = new ArrayList<Object>();

    return list.hashCode();
  }

  @Override
  public int compareTo(RPC_T_C9AudioCodecParam other) {
    // Only a different runtime class orders differently, by class name; otherwise the result is 0.
    // other must not be null.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    // Always null for any id.
    return _Fields.findByThriftId(fieldId);
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    // The scheme is chosen by the protocol's getScheme() and created anew on each call.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Always yields "RPC_T_C9AudioCodecParam()".
    StringBuilder sb = new StringBuilder("RPC_T_C9AudioCodecParam(");

    sb.append(")");
    return sb.toString();
  }

  /**
   * No checks, so read and write never fail for validation.
   */
  public void validate() throws org.apache.thrift.TException {
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // Java serialization writes the compact Thrift form; a TException is rethrown wrapped in
      // IOException.
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class RPC_T_C9AudioCodecParamStandardSchemeFactory implements SchemeFactory {
    public RPC_T_C9AudioCodecParamStandardScheme getScheme() {
      return new RPC_T_C9AudioCodecParamStandardScheme();
    }
  }

  private static class RPC_T_C9AudioCodecParamStandardScheme extends StandardScheme<RPC_T_C9AudioCodecParam> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, RPC_T_C9AudioCodecParam struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        // The loop ends only at the STOP field.
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          default:
            // Each field is discarded by its wire type, consuming it whole.
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      struct.validate();
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot, RPC_T_C9AudioCodecParam struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // An empty field list: just the stop marker.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

}
