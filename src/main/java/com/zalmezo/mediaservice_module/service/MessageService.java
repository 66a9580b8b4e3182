/*
 * Defines one remote call, postMsg, which sends an RPC_T_MEDIA_PROCESS_MSG and gets back an
 * RPC_T_MEDIA_RESPONSE_MSG. On the calling side, Client wraps the argument in postMsg_args, writes
 * it as a call named "postMsg", then reads a postMsg_result and unwraps its success field. On the
 * serving side, Processor maps the name "postMsg" to a handler that decodes postMsg_args, invokes
 * the supplied Iface implementation and wraps the return value in postMsg_result for the reply.
 * The argument and result structs use the same rule that set means non-null, and the same
 * scheme-based read and write.
 */
package com.zalmezo.mediaservice_module.service;

import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_PROCESS_MSG;
import com.zalmezo.mediaservice_module.msg.RPC_T_MEDIA_RESPONSE_MSG;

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
 * Messages between the media service and the main control program (binary protocol, unframed).
 */
public class MessageService {

  /**
   * Extends IService, whose postMsg it is, so that a Client serves as the IService handle of the
   * project's clients.
   */
  public interface Iface extends IService<RPC_T_MEDIA_PROCESS_MSG> {

    /**
     * Implementations return the response directly, and Processor places it in field 0 of
     * postMsg_result. Returning null produces a reply with no success field, which
     * Client.recv_postMsg reports as MISSING_RESULT.
     */
    public RPC_T_MEDIA_RESPONSE_MSG postMsg(RPC_T_MEDIA_PROCESS_MSG msg) throws org.apache.thrift.TException;

  }

  /**
   * Blocking client: each call writes the request and then waits for the reply on the same
   * protocol, so two threads must not use one instance at the same time.
   */
  public static class Client extends org.apache.thrift.TServiceClient implements Iface {
    public Client(org.apache.thrift.protocol.TProtocol prot)
    {
      // One protocol serves as both input and output, so requests and replies share a single
      // transport.
      super(prot, prot);
    }

    public RPC_T_MEDIA_RESPONSE_MSG postMsg(RPC_T_MEDIA_PROCESS_MSG msg) throws org.apache.thrift.TException
    {
      // The send must finish before the receive starts; recv_postMsg takes the next reply to
      // belong to this send.
      send_postMsg(msg);
      return recv_postMsg();
    }

    public void send_postMsg(RPC_T_MEDIA_PROCESS_MSG msg) throws org.apache.thrift.TException
    {
      // The argument goes into field 1 of postMsg_args; a null msg is sent as an args struct with
      // no fields.
      postMsg_args args = new postMsg_args();
      args.setMsg(msg);
      // sendBase writes a CALL message named "postMsg" that carries the args struct, then flushes
      // the transport.
      sendBase("postMsg", args);
    }

    public RPC_T_MEDIA_RESPONSE_MSG recv_postMsg() throws org.apache.thrift.TException
    {
      // A fresh result is used for each call, so values from an earlier reply cannot carry over.
      postMsg_result result = new postMsg_result();
      // receiveBase reads the reply; an application exception from the server is thrown as
      // TApplicationException here, before result is inspected.
      receiveBase(result, "postMsg");
      // A reply without field 0 means the server produced no value, which includes the case where
      // the handler returned null.
      if (result.isSetSuccess()) {
        return result.success;
      }
      // MISSING_RESULT tells the caller that a reply arrived but carried no response struct.
      throw new org.apache.thrift.TApplicationException(org.apache.thrift.TApplicationException.MISSING_RESULT, "postMsg failed: unknown result");
    }

  }

  /**
   * Server-side dispatcher: TBaseProcessor reads the method name from each incoming message and
   * looks up the matching ProcessFunction in the map built by getProcessMap.
   */
  public static class Processor<I extends Iface> extends org.apache.thrift.TBaseProcessor<I> implements org.apache.thrift.TProcessor {
    public Processor(I iface) {
      // Each Processor fills its own fresh map, and the iface passed in receives every postMsg
      // call.
      super(iface, getProcessMap(new HashMap<String, org.apache.thrift.ProcessFunction<I, ? extends org.apache.thrift.TBase>>()));
    }

    private static <I extends Iface> Map<String,  org.apache.thrift.ProcessFunction<I, ? extends  org.apache.thrift.TBase>> getProcessMap(Map<String,  org.apache.thrift.ProcessFunction<I, ? extends  org.apache.thrift.TBase>> processMap) {
      // The key must match the name Client passes to sendBase; otherwise the server answers with
      // an unknown-method error.
      processMap.put("postMsg", new postMsg());
      return processMap;
    }

    /**
     * Handler for a single postMsg call: it supplies an empty args struct for decoding and turns
     * the decoded args into a result.
     */
    public static class postMsg<I extends Iface> extends org.apache.thrift.ProcessFunction<I, postMsg_args> {
      public postMsg() {
        super("postMsg");
      }

      /**
       * A fresh instance for each call, which the processor fills from the incoming message.
       */
      public postMsg_args getEmptyArgsInstance() {
        return new postMsg_args();
      }

      /**
       * Not one-way, so the processor writes a REPLY message carrying the result after getResult
       * returns.
       */
      protected boolean isOneway() {
        return false;
      }

      /**
       * Passes args.msg as decoded, which is null if the request had no field 1. A TException
       * thrown by the implementation propagates out of here instead of being stored, because
       * postMsg_result has no exception field.
       */
      public postMsg_result getResult(I iface, postMsg_args args) throws org.apache.thrift.TException {
        postMsg_result result = new postMsg_result();
        result.success = iface.postMsg(args.msg);
        return result;
      }
    }

  }

  /**
   * Wire form of the call's parameter list: a struct whose single field 1 holds the request
   * message.
   */
  public static class postMsg_args implements org.apache.thrift.TBase<postMsg_args, postMsg_args._Fields>, java.io.Serializable, Cloneable, Comparable<postMsg_args> {
    private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("postMsg_args");

    /**
     * Field 1, typed STRUCT; the id must match findByThriftId and the read switch below.
     */
    private static final org.apache.thrift.protocol.TField MSG_FIELD_DESC = new org.apache.thrift.protocol.TField("msg", org.apache.thrift.protocol.TType.STRUCT, (short)1);

    /**
     * Only StandardScheme is registered, so read and write depend on the protocol reporting that
     * scheme.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
      schemes.put(StandardScheme.class, new postMsg_argsStandardSchemeFactory());
    }

    /**
     * Request payload; null means unset, and the field is then left off the wire.
     */
    public RPC_T_MEDIA_PROCESS_MSG msg;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements org.apache.thrift.TFieldIdEnum {
      MSG((short)1, "msg");

      /**
       * Name index for findByName, filled once at class initialisation.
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
        // Only id 1 is known, and every other id gives null.
        switch(fieldId) {
          case 1: // MSG
            return MSG;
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
      Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
      // Metadata for the single msg field, registered under postMsg_args.class so generic code can
      // inspect this args struct.
      tmpMap.put(_Fields.MSG, new org.apache.thrift.meta_data.FieldMetaData("msg", org.apache.thrift.TFieldRequirementType.DEFAULT, 
          new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, RPC_T_MEDIA_PROCESS_MSG.class)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(postMsg_args.class, metaDataMap);
    }

    public postMsg_args() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public postMsg_args(postMsg_args other) {
      // Copies the nested request through its own copy constructor, so the copy shares no mutable
      // state with other.
      if (other.isSetMsg()) {
        this.msg = new RPC_T_MEDIA_PROCESS_MSG(other.msg);
      }
    }

    public postMsg_args deepCopy() {
      return new postMsg_args(this);
    }

    @Override
    public void clear() {
      this.msg = null;
    }

    public RPC_T_MEDIA_PROCESS_MSG getMsg() {
      return this.msg;
    }

    /**
     * Stores the reference as given, so the caller's object is what gets serialised when the call
     * is sent.
     */
    public postMsg_args setMsg(RPC_T_MEDIA_PROCESS_MSG msg) {
      this.msg = msg;
      return this;
    }

    public void unsetMsg() {
      this.msg = null;
    }

    /** Returns true if field msg is set (has been assigned a value) and false otherwise */
    public boolean isSetMsg() {
      return this.msg != null;
    }

    /**
     * Only false has an effect, because being set just means msg is non-null.
     */
    public void setMsgIsSet(boolean value) {
      if (!value) {
        this.msg = null;
      }
    }

    /**
     * A null value unsets msg; any other value must be an RPC_T_MEDIA_PROCESS_MSG, or a
     * ClassCastException follows.
     */
    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case MSG:
        if (value == null) {
          unsetMsg();
        } else {
          setMsg((RPC_T_MEDIA_PROCESS_MSG)value);
        }
        break;

      }
    }

    public Object getFieldValue(_Fields field) {
      switch (field) {
      case MSG:
        return getMsg();

      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      // Null is checked explicitly here; the other generic accessors fail on null with
      // NullPointerException from the switch instead.
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      case MSG:
        return isSetMsg();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof postMsg_args)
        return this.equals((postMsg_args)that);
      return false;
    }

    public boolean equals(postMsg_args that) {
      if (that == null)
        return false;

      // Both unset counts as equal, and if only one side has msg the structs differ; otherwise the
      // nested messages' equals decides.
      boolean this_present_msg = true && this.isSetMsg();
      boolean that_present_msg = true && that.isSetMsg();
      if (this_present_msg || that_present_msg) {
        if (!(this_present_msg && that_present_msg))
          return false;
        if (!this.msg.equals(that.msg))
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      // Example: with msg unset the hashed list is [false]; with msg set it is [true, msg], so the
      // nested message's own hashCode contributes.
      List<Object> list = new ArrayList<Object>();

      boolean present_msg = true && (isSetMsg());
      list.add(present_msg);
      if (present_msg)
        list.add(msg);

      return list.hashCode();
    }

    @Override
    public int compareTo(postMsg_args other) {
      // Objects of different runtime classes are ordered by class name.
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;

      // Unset sorts before set, because false orders before true.
      lastComparison = Boolean.valueOf(isSetMsg()).compareTo(other.isSetMsg());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetMsg()) {
        lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.msg, other.msg);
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
      // Reads through the registered scheme; fields missing from the input keep their current
      // values.
      schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
      schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
      // An args struct without msg prints as postMsg_args(msg:null).
      StringBuilder sb = new StringBuilder("postMsg_args(");
      boolean first = true;

      sb.append("msg:");
      if (this.msg == null) {
        sb.append("null");
      } else {
        sb.append(this.msg);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    /**
     * Only recurses into msg when it is present, since nothing here is required.
     */
    public void validate() throws org.apache.thrift.TException {
      // check for sub-struct validity
      if (msg != null) {
        msg.validate();
      }
    }

    /**
     * Java serialization writes the struct as compact-protocol bytes, and a TException becomes an
     * IOException.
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
        // Expects the compact-protocol bytes that writeObject produces.
        read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
      } catch (org.apache.thrift.TException te) {
        throw new java.io.IOException(te);
      }
    }

    private static class postMsg_argsStandardSchemeFactory implements SchemeFactory {
      /**
       * Builds a new scheme object for every read or write.
       */
      public postMsg_argsStandardScheme getScheme() {
        return new postMsg_argsStandardScheme();
      }
    }

    private static class postMsg_argsStandardScheme extends StandardScheme<postMsg_args> {

      public void read(org.apache.thrift.protocol.TProtocol iprot, postMsg_args struct) throws org.apache.thrift.TException {
        org.apache.thrift.protocol.TField schemeField;
        // Reads fields until STOP. Field 1 with STRUCT type is decoded and everything else is
        // skipped, so the stream stays aligned.
        iprot.readStructBegin();
        while (true)
        {
          schemeField = iprot.readFieldBegin();
          if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
            break;
          }
          switch (schemeField.id) {
            case 1: // MSG
              if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
                // A fresh request instance each time, which replaces any earlier msg rather than
                // merging into it.
                struct.msg = new RPC_T_MEDIA_PROCESS_MSG();
                struct.msg.read(iprot);
                struct.setMsgIsSet(true);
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

        // Validation runs after the whole struct has been consumed.
        struct.validate();
      }

      public void write(org.apache.thrift.protocol.TProtocol oprot, postMsg_args struct) throws org.apache.thrift.TException {
        // Validates first, so a failing request writes nothing.
        struct.validate();

        oprot.writeStructBegin(STRUCT_DESC);
        // A null msg is omitted, giving an args struct that carries only the STOP marker.
        if (struct.msg != null) {
          oprot.writeFieldBegin(MSG_FIELD_DESC);
          struct.msg.write(oprot);
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }

    }

  }

  /**
   * Wire form of the reply: field 0 carries the returned value, so a reply with nothing set means
   * there is no result.
   */
  public static class postMsg_result implements org.apache.thrift.TBase<postMsg_result, postMsg_result._Fields>, java.io.Serializable, Cloneable, Comparable<postMsg_result> {
    private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("postMsg_result");

    /**
     * Id 0 is used for the return value, apart from the parameter ids that start at 1.
     */
    private static final org.apache.thrift.protocol.TField SUCCESS_FIELD_DESC = new org.apache.thrift.protocol.TField("success", org.apache.thrift.protocol.TType.STRUCT, (short)0);

    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
      schemes.put(StandardScheme.class, new postMsg_resultStandardSchemeFactory());
    }

    /**
     * Return value; it stays null when the reply carried no field 0, which recv_postMsg turns into
     * MISSING_RESULT.
     */
    public RPC_T_MEDIA_RESPONSE_MSG success;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements org.apache.thrift.TFieldIdEnum {
      SUCCESS((short)0, "success");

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
        // Only id 0 is known here, so reply fields with other ids are skipped during read.
        switch(fieldId) {
          case 0: // SUCCESS
            return SUCCESS;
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
      Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
      // Metadata for the success field, registered under postMsg_result.class.
      tmpMap.put(_Fields.SUCCESS, new org.apache.thrift.meta_data.FieldMetaData("success", org.apache.thrift.TFieldRequirementType.DEFAULT, 
          new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, RPC_T_MEDIA_RESPONSE_MSG.class)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(postMsg_result.class, metaDataMap);
    }

    public postMsg_result() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public postMsg_result(postMsg_result other) {
      if (other.isSetSuccess()) {
        // The nested response is copied through its own copy constructor.
        this.success = new RPC_T_MEDIA_RESPONSE_MSG(other.success);
      }
    }

    public postMsg_result deepCopy() {
      return new postMsg_result(this);
    }

    @Override
    public void clear() {
      this.success = null;
    }

    public RPC_T_MEDIA_RESPONSE_MSG getSuccess() {
      return this.success;
    }

    public postMsg_result setSuccess(RPC_T_MEDIA_RESPONSE_MSG success) {
      this.success = success;
      return this;
    }

    public void unsetSuccess() {
      this.success = null;
    }

    /** Returns true if field success is set (has been assigned a value) and false otherwise */
    public boolean isSetSuccess() {
      return this.success != null;
    }

    /**
     * Only false has an effect, because being set just means success is non-null.
     */
    public void setSuccessIsSet(boolean value) {
      if (!value) {
        this.success = null;
      }
    }

    public void setFieldValue(_Fields field, Object value) {
      switch (field) {
      case SUCCESS:
        if (value == null) {
          unsetSuccess();
        } else {
          // Any non-null value must be an RPC_T_MEDIA_RESPONSE_MSG, or a ClassCastException
          // follows.
          setSuccess((RPC_T_MEDIA_RESPONSE_MSG)value);
        }
        break;

      }
    }

    public Object getFieldValue(_Fields field) {
      switch (field) {
      case SUCCESS:
        return getSuccess();

      }
      throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
      if (field == null) {
        throw new IllegalArgumentException();
      }

      switch (field) {
      case SUCCESS:
        return isSetSuccess();
      }
      throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
      if (that == null)
        return false;
      if (that instanceof postMsg_result)
        return this.equals((postMsg_result)that);
      return false;
    }

    public boolean equals(postMsg_result that) {
      if (that == null)
        return false;

      // Presence is compared first, then the nested responses' equals decides.
      boolean this_present_success = true && this.isSetSuccess();
      boolean that_present_success = true && that.isSetSuccess();
      if (this_present_success || that_present_success) {
        if (!(this_present_success && that_present_success))
          return false;
        if (!this.success.equals(that.success))
          return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      List<Object> list = new ArrayList<Object>();

      boolean present_success = true && (isSetSuccess());
      list.add(present_success);
      // Example: an empty result hashes the list [false].
      if (present_success)
        list.add(success);

      return list.hashCode();
    }

    @Override
    public int compareTo(postMsg_result other) {
      if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
      }

      int lastComparison = 0;

      // A result without success sorts before one that has it.
      lastComparison = Boolean.valueOf(isSetSuccess()).compareTo(other.isSetSuccess());
      if (lastComparison != 0) {
        return lastComparison;
      }
      if (isSetSuccess()) {
        lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.success, other.success);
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
      // Fields absent from the input are not cleared; Client avoids leftovers by always reading
      // into a new postMsg_result.
      schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
      schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
      // An empty result prints as postMsg_result(success:null).
      StringBuilder sb = new StringBuilder("postMsg_result(");
      boolean first = true;

      sb.append("success:");
      if (this.success == null) {
        sb.append("null");
      } else {
        sb.append(this.success);
      }
      first = false;
      sb.append(")");
      return sb.toString();
    }

    /**
     * Recurses into success only when it is present.
     */
    public void validate() throws org.apache.thrift.TException {
      // check for sub-struct validity
      if (success != null) {
        success.validate();
      }
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
      try {
        // Compact-protocol Java serialization hook, with TException rethrown as IOException.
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

    private static class postMsg_resultStandardSchemeFactory implements SchemeFactory {
      public postMsg_resultStandardScheme getScheme() {
        return new postMsg_resultStandardScheme();
      }
    }

    private static class postMsg_resultStandardScheme extends StandardScheme<postMsg_result> {

      public void read(org.apache.thrift.protocol.TProtocol iprot, postMsg_result struct) throws org.apache.thrift.TException {
        org.apache.thrift.protocol.TField schemeField;
        // Reads until STOP. Field 0 of STRUCT type becomes success, and any other field is
        // skipped.
        iprot.readStructBegin();
        while (true)
        {
          schemeField = iprot.readFieldBegin();
          if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
            break;
          }
          switch (schemeField.id) {
            case 0: // SUCCESS
              if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
                // A new response instance is created for each read.
                struct.success = new RPC_T_MEDIA_RESPONSE_MSG();
                struct.success.read(iprot);
                struct.setSuccessIsSet(true);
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

        // Validated after reading, so Client sees a failing nested response as a TException thrown
        // out of receiveBase.
        struct.validate();
      }

      public void write(org.apache.thrift.protocol.TProtocol oprot, postMsg_result struct) throws org.apache.thrift.TException {
        // Validation runs before any output.
        struct.validate();

        oprot.writeStructBegin(STRUCT_DESC);
        // A null success is omitted, which the client side reads as no result.
        if (struct.success != null) {
          oprot.writeFieldBegin(SUCCESS_FIELD_DESC);
          struct.success.write(oprot);
          oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
      }

    }

  }

}
