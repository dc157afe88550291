/*
 * Client-side proxy that forwards each RmiFile call to a remote server object through the
 * RemoteRef held in the inherited ref field. The static initializer decides once, for the whole
 * class, which of two wire paths every method uses. On the reflective path, arguments are boxed
 * into an Object array and sent with a cached Method and its hash. On the older path, a RemoteCall
 * is opened by an index into the operations table, arguments are written in declaration order, and
 * the result is read back before the call is released with done. Runtime and remote exceptions
 * pass through unchanged, and any other checked exception is wrapped in UnexpectedException.
 */
package hec.server;

import hec.csinterface.RmiFile;
import hec.csinterface.RmiFileCallBack;
import hec.io.FileLock;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Vector;

/**
 * Declared final and implementing RmiFile, so callers can hold it wherever the interface is
 * expected while every call actually crosses the network. The stub keeps no per-instance state
 * beyond the inherited ref, so calls on one stub only share its connection handling.
 */
public final class RmiFileImpl_Stub extends RemoteStub implements hec.csinterface.RmiFile {
   /**
    * The position of each entry is the operation number that the older path passes to newCall, and
    * the server dispatches on that number. Entries must therefore keep this order and match the
    * literal index used in each method, for example 0 for addLock, 17 for getByteArray(boolean)
    * and 49 for writeFloat. Signatures returning byte[] use the old array notation, such as "byte
    * getByteArray()[]", and must match the server's strings exactly.
    */
   private static final Operation[] operations = { new Operation("boolean addLock(hec.io.FileLock)"), new Operation("void addRefCount(java.lang.String)"), new Operation("void append()"), new Operation("boolean appendByteArray(byte[])"), new Operation("boolean appendByteArray(byte[], boolean)"), new Operation("boolean canReadFile()"), new Operation("boolean canWriteFile()"), new Operation("void close()"), new Operation("void close(java.lang.String)"), new Operation("boolean closeAndUnlock(hec.io.FileLock)"), new Operation("boolean fileExists()"), new Operation("long fileSize()"), new Operation("boolean fmkdirs()"), new Operation("java.lang.String getAbsolutePath()"), new Operation("byte getByteArray()[]"), new Operation("byte getByteArray(int, int)[]"), new Operation("byte getByteArray(int, int, boolean)[]"), new Operation("byte getByteArray(boolean)[]"), new Operation("int getCallBackCount()"), new Operation("long getCheckSum()"), new Operation("java.lang.String getEditLockedBy()"), new Operation("hec.server.RmiFileInfo getFileInfo()"), new Operation("java.lang.String getFileName()"), new Operation("hec.server.RmiFileSizeInfo getFileSizeInfo()"), new Operation("java.lang.String getHostAndPort()"), new Operation("boolean getIsDirectory()"), new Operation("boolean getIsFile()"), new Operation("int getLocked(java.lang.String)"), new Operation("java.lang.String getLockedBy()"), new Operation("java.util.Vector getLockers()"), new Operation("java.util.Vector getRefCount()"), new Operation("java.lang.String getRelativePath()"), new Operation("java.lang.String getTruePath()"), new Operation("java.lang.String getUser()"), new Operation("boolean isLockableBy(hec.io.FileLock)"), new Operation("boolean isLocked()"), new Operation("java.lang.String lnSeparator()"), new Operation("long modifiedTime()"), new Operation("void notify(java.lang.String)"), new Operation("void overwrite()"), new Operation("int refCount()"), new Operation("void removeCallBack(hec.csinterface.RmiFileCallBack)"), new Operation("boolean removeRefCount(java.lang.String)"), new Operation("boolean setByteArray(byte[])"), new Operation("boolean setByteArray(byte[], boolean)"), new Operation("void setCallBack(hec.csinterface.RmiFileCallBack)"), new Operation("void setUser(java.lang.String)"), new Operation("boolean unlock(hec.io.FileLock)"), new Operation("void writeBytes(long, byte[])"), new Operation("void writeFloat(long, float)") };
   /**
    * Identifies the whole interface to the server on the older path. Each newCall passes the same
    * value as a literal rather than reading this field, so a change here must also be made at
    * every call site.
    */
   private static final long interfaceHash = -423446247775725311L;
   /**
    * Fixes the serialization stream version of the stub, which is serialized whenever it is passed
    * or looked up between VMs.
    */
   private static final long serialVersionUID = 2L;
   /**
    * Chosen once in the static initializer and read by every public method. It ends true only when
    * RemoteRef has the four-argument invoke and every interface method below was found; otherwise
    * it stays false and the operations table is used instead.
    */
   private static boolean useNewInvoke;
   /**
    * Each Method field mirrors the operations entry with the same number, for example 0 for
    * addLock and 49 for writeFloat. They are filled only in the static initializer and read only
    * when useNewInvoke is true. If a lookup fails partway, the remaining fields stay null, which
    * is harmless because the flag is then false.
    */
   private static Method $method_addLock_0;
   private static Method $method_addRefCount_1;
   private static Method $method_append_2;
   private static Method $method_appendByteArray_3;
   private static Method $method_appendByteArray_4;
   private static Method $method_canReadFile_5;
   private static Method $method_canWriteFile_6;
   private static Method $method_close_7;
   private static Method $method_close_8;
   private static Method $method_closeAndUnlock_9;
   private static Method $method_fileExists_10;
   private static Method $method_fileSize_11;
   private static Method $method_fmkdirs_12;
   private static Method $method_getAbsolutePath_13;
   private static Method $method_getByteArray_14;
   private static Method $method_getByteArray_15;
   private static Method $method_getByteArray_16;
   private static Method $method_getByteArray_17;
   private static Method $method_getCallBackCount_18;
   private static Method $method_getCheckSum_19;
   private static Method $method_getEditLockedBy_20;
   private static Method $method_getFileInfo_21;
   private static Method $method_getFileName_22;
   private static Method $method_getFileSizeInfo_23;
   private static Method $method_getHostAndPort_24;
   private static Method $method_getIsDirectory_25;
   private static Method $method_getIsFile_26;
   private static Method $method_getLocked_27;
   private static Method $method_getLockedBy_28;
   private static Method $method_getLockers_29;
   private static Method $method_getRefCount_30;
   private static Method $method_getRelativePath_31;
   private static Method $method_getTruePath_32;
   private static Method $method_getUser_33;
   private static Method $method_isLockableBy_34;
   private static Method $method_isLocked_35;
   private static Method $method_lnSeparator_36;
   private static Method $method_modifiedTime_37;
   private static Method $method_notify_38;
   private static Method $method_overwrite_39;
   private static Method $method_refCount_40;
   private static Method $method_removeCallBack_41;
   private static Method $method_removeRefCount_42;
   private static Method $method_setByteArray_43;
   private static Method $method_setByteArray_44;
   private static Method $method_setCallBack_45;
   private static Method $method_setUser_46;
   private static Method $method_unlock_47;
   private static Method $method_writeBytes_48;
   private static Method $method_writeFloat_49;
   /**
    * These fields cache Class objects. Each one is loaded through loadClass the first time the
    * static initializer needs it and reused for the later lookups that check it for null.
    */
   static Class class$java$rmi$server$RemoteRef;
   static Class class$java$rmi$Remote;
   static Class class$java$lang$reflect$Method;
   static Class class$Ljava$lang$Object;
   static Class class$hec$csinterface$RmiFile;
   static Class class$hec$io$FileLock;
   static Class class$java$lang$String;
   static Class class$B;
   static Class class$hec$csinterface$RmiFileCallBack;

   /**
    * Leaves ref unset. This form serves deserialization, which restores the ref from the stream. A
    * stub built directly with this constructor has no connection to call through.
    */
   public RmiFileImpl_Stub() {
   }

   /**
    * Keeps the reference that carries the connection to the exported server object. Every method
    * below routes through it, either with invoke(this, Method, args, hash) or with newCall,
    * invoke(call) and done.
    */
   public RmiFileImpl_Stub(RemoteRef remoteRef) {
      super(remoteRef);
   }

   /**
    * Passes the lock object to the server's addLock and returns the server's boolean. On the older
    * path the lock is serialized with writeObject, so its class must be serializable. If it is
    * not, writeObject throws an IOException, which surfaces as MarshalException.
    */
   public boolean addLock(hec.io.FileLock lock) throws RemoteException {
      try {
         if(useNewInvoke) {
            // The reflective invoke returns the server's result already unmarshalled, so the
            // primitive boolean arrives boxed and is unwrapped here. The long literal is this
            // method's hash, which the server uses to find the method, so it must match the
            // server's copy of the interface.
            Object result = this.ref.invoke(this, $method_addLock_0, new Object[]{lock}, 5793708319848762946L);
            return ((Boolean)result).booleanValue();
         } else {
            // Operation 0 selects "boolean addLock(hec.io.FileLock)" in the operations table. The
            // interface hash lets the server reject a stub built for a different interface.
            RemoteCall call = this.ref.newCall(this, operations, 0, -423446247775725311L);

            try {
               ObjectOutput out = call.getOutputStream();
               // Arguments must be written in the same order and with the same stream methods that
               // the server reads them; objects go through writeObject and primitives through
               // writeInt, writeLong and similar calls.
               out.writeObject(lock);
            } catch (IOException e) {
               // MarshalException is a RemoteException, so the outer catch passes it on as it is
               // instead of wrapping it.
               throw new MarshalException("error marshalling arguments", e);
            }

            // Sends the call and blocks until the reply header arrives. An exception thrown by the
            // server method is raised from here, and on this path done is not reached.
            this.ref.invoke(call);

            boolean value;
            try {
               ObjectInput in = call.getInputStream();
               // The reply holds a primitive boolean, so it is read with readBoolean and needs no
               // class lookup. That is why this read catches only IOException.
               value = in.readBoolean();
               return value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               // Runs on both success and unmarshalling failure, returning the connection used by
               // the call to the RMI runtime.
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         // Catches what remains. Both invoke forms are declared to throw Exception, so a checked
         // exception the method does not declare ends up here and is wrapped.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Passes a name to the server's addRefCount and returns nothing. On the older path the name is
    * written with writeObject, so a null name is sent as a null reference.
    */
   public void addRefCount(String name) throws RemoteException {
      try {
         if(useNewInvoke) {
            this.ref.invoke(this, $method_addRefCount_1, new Object[]{name}, 8826492736806029534L);
         } else {
            // Operation 1 selects "void addRefCount(java.lang.String)".
            RemoteCall call = this.ref.newCall(this, operations, 1, -423446247775725311L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            // With no return value there is nothing to read. The call is released right after
            // invoke returns, and done is called only when invoke succeeds.
            this.ref.invoke(call);
            this.ref.done(call);
         }

      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a call with no arguments to the server's append. The reflective path passes a null
    * argument array, and the older path writes nothing to the output stream.
    */
   public void append() throws RemoteException {
      try {
         if(useNewInvoke) {
            this.ref.invoke(this, $method_append_2, (Object[])null, -1554328070665154770L);
         } else {
            // Operation 2 selects "void append()". The call is opened, invoked and released with
            // no stream use in between.
            RemoteCall call = this.ref.newCall(this, operations, 2, -423446247775725311L);
            this.ref.invoke(call);
            this.ref.done(call);
         }

      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the whole byte array as one serialized object and returns the server's boolean. The
    * array is copied into the stream at call time, so changes the caller makes afterwards do not
    * reach the server.
    */
   public boolean appendByteArray(byte[] bytes) throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_appendByteArray_3, new Object[]{bytes}, 2330020848627142398L);
            return ((Boolean)result).booleanValue();
         } else {
            // Operation 3 is the one-argument overload. The server tells it apart from operation 4
            // only by this number.
            RemoteCall call = this.ref.newCall(this, operations, 3, -423446247775725311L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(bytes);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean value;
            try {
               ObjectInput in = call.getInputStream();
               value = in.readBoolean();
               return value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the byte array followed by a boolean flag and returns the server's boolean. On the
    * reflective path the flag is boxed to the shared Boolean.TRUE or Boolean.FALSE constants.
    */
   public boolean appendByteArray(byte[] bytes, boolean flag) throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_appendByteArray_4, new Object[]{bytes, flag?Boolean.TRUE:Boolean.FALSE}, 6237784092049065395L);
            return ((Boolean)result).booleanValue();
         } else {
            // Operation 4 selects "boolean appendByteArray(byte[], boolean)".
            RemoteCall call = this.ref.newCall(this, operations, 4, -423446247775725311L);

            try {
               ObjectOutput out = call.getOutputStream();
               // The array goes first with writeObject and the flag second with writeBoolean.
               // Swapping them would make the server read the wrong types.
               out.writeObject(bytes);
               out.writeBoolean(flag);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean value;
            try {
               ObjectInput in = call.getInputStream();
               value = in.readBoolean();
               return value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's canReadFile and returns its boolean. The call has no arguments, so the
    * older path writes nothing before invoke.
    */
   public boolean canReadFile() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_canReadFile_5, (Object[])null, -2759198530520861442L);
            return ((Boolean)result).booleanValue();
         } else {
            // Operation 5 selects "boolean canReadFile()".
            RemoteCall call = this.ref.newCall(this, operations, 5, -423446247775725311L);
            this.ref.invoke(call);

            boolean value;
            try {
               ObjectInput in = call.getInputStream();
               value = in.readBoolean();
               return value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's canWriteFile and returns its boolean. This follows the same argument-free
    * flow as canReadFile, but with operation 6 and its own hash.
    */
   public boolean canWriteFile() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_canWriteFile_6, (Object[])null, 479118157508661101L);
            return ((Boolean)result).booleanValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 6, -423446247775725311L);
            this.ref.invoke(call);

            boolean value;
            try {
               ObjectInput in = call.getInputStream();
               value = in.readBoolean();
               return value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Used only by the static initializer to resolve classes by name. It turns
    * ClassNotFoundException into NoClassDefFoundError, which is an Error and so is not caught by
    * the initializer's NoSuchMethodException handler. A missing class therefore fails class
    * initialization instead of falling back to the older path.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Calls the server's close with no arguments. This method declares IOException, so its catch
    * chain tests IOException rather than RemoteException. RemoteException extends IOException, so
    * remote failures and other IOExceptions both pass through unchanged.
    */
   public void close() throws IOException, RemoteException {
      try {
         if(useNewInvoke) {
            this.ref.invoke(this, $method_close_7, (Object[])null, -4742752445160157748L);
         } else {
            // Operation 7 selects the no-argument "void close()".
            RemoteCall call = this.ref.newCall(this, operations, 7, -423446247775725311L);
            this.ref.invoke(call);
            this.ref.done(call);
         }

      } catch (RuntimeException e) {
         throw e;
      } catch (IOException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a name to the server's close(String). Its exception handling is the same as for the
    * no-argument close: IOException and its RemoteException subclasses are rethrown as they are.
    */
   public void close(String name) throws IOException, RemoteException {
      try {
         if(useNewInvoke) {
            this.ref.invoke(this, $method_close_8, new Object[]{name}, 1258543487960420524L);
         } else {
            // Operation 8 selects "void close(java.lang.String)", told apart from operation 7 only
            // by this number on the older path.
            RemoteCall call = this.ref.newCall(this, operations, 8, -423446247775725311L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }

      } catch (RuntimeException e) {
         throw e;
      } catch (IOException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a FileLock to the server's closeAndUnlock and returns its boolean. The lock is
    * serialized on the older path. The method declares IOException, so the catch chain follows the
    * close pattern.
    */
   public boolean closeAndUnlock(hec.io.FileLock lock) throws IOException, RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_closeAndUnlock_9, new Object[]{lock}, 3771509753380843112L);
            return ((Boolean)result).booleanValue();
         } else {
            // Operation 9 selects "boolean closeAndUnlock(hec.io.FileLock)".
            RemoteCall call = this.ref.newCall(this, operations, 9, -423446247775725311L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(lock);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean value;
            try {
               ObjectInput in = call.getInputStream();
               value = in.readBoolean();
               return value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (IOException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's fileExists and returns its boolean. The answer reflects the file system on
    * the server side, not on the calling machine.
    */
   public boolean fileExists() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_fileExists_10, (Object[])null, -8684110795689600705L);
            return ((Boolean)result).booleanValue();
         } else {
            // Operation 10 selects "boolean fileExists()".
            RemoteCall call = this.ref.newCall(this, operations, 10, -423446247775725311L);
            this.ref.invoke(call);

            boolean value;
            try {
               ObjectInput in = call.getInputStream();
               value = in.readBoolean();
               return value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's fileSize and returns its long. On the reflective path the value arrives
    * boxed as Long. On the older path it is read as a raw eight-byte long with readLong.
    */
   public long fileSize() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_fileSize_11, (Object[])null, -4951048564699304467L);
            return ((Long)result).longValue();
         } else {
            // Operation 11 selects "long fileSize()".
            RemoteCall call = this.ref.newCall(this, operations, 11, -423446247775725311L);
            this.ref.invoke(call);

            long value;
            try {
               ObjectInput in = call.getInputStream();
               value = in.readLong();
               return value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Calls the server's fmkdirs and returns its boolean. It uses operation 12 on the older path.
    */
   public boolean fmkdirs() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_fmkdirs_12, (Object[])null, 8718844999168607465L);
            return ((Boolean)result).booleanValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 12, -423446247775725311L);
            this.ref.invoke(call);

            boolean value;
            try {
               ObjectInput in = call.getInputStream();
               value = in.readBoolean();
               return value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's getAbsolutePath and returns its String. Unlike primitive results, a String
    * is read with readObject, which can also throw ClassNotFoundException, so this method has a
    * second unmarshalling catch.
    */
   public String getAbsolutePath() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getAbsolutePath_13, (Object[])null, 3619460732945937771L);
            return (String)result;
         } else {
            // Operation 13 selects "java.lang.String getAbsolutePath()".
            RemoteCall call = this.ref.newCall(this, operations, 13, -423446247775725311L);
            this.ref.invoke(call);

            Object value;
            try {
               ObjectInput in = call.getInputStream();
               // readObject returns Object, so the cast is needed. A reply of another type would
               // raise ClassCastException, which the outer RuntimeException clause rethrows
               // unchanged.
               value = (String)in.readObject();
               return (String)value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Fetches the whole byte array from the server's getByteArray with no arguments. The array is
    * read as one serialized object, so the entire content is held in memory on both sides.
    */
   public byte[] getByteArray() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getByteArray_14, (Object[])null, -5672782958074669228L);
            return (byte[])result;
         } else {
            // Operation 14 selects "byte getByteArray()[]".
            RemoteCall call = this.ref.newCall(this, operations, 14, -423446247775725311L);
            this.ref.invoke(call);

            Object value;
            try {
               ObjectInput in = call.getInputStream();
               value = (byte[])in.readObject();
               return (byte[])value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's getByteArray(int, int) for bytes, passing two ints, and returns the array
    * it sends back. On the reflective path both ints are boxed as Integer objects. On the older
    * path they are written as raw ints.
    */
   public byte[] getByteArray(int offset, int length) throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getByteArray_15, new Object[]{new Integer(offset), new Integer(length)}, -3387443003073727672L);
            return (byte[])result;
         } else {
            // Operation 15 selects "byte getByteArray(int, int)[]".
            RemoteCall call = this.ref.newCall(this, operations, 15, -423446247775725311L);

            try {
               ObjectOutput out = call.getOutputStream();
               // The first int goes before the second, matching the parameter order, because the
               // server reads two ints back in sequence and cannot tell them apart by type.
               out.writeInt(offset);
               out.writeInt(length);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            Object value;
            try {
               ObjectInput in = call.getInputStream();
               value = (byte[])in.readObject();
               return (byte[])value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Passes two ints and a boolean flag to the server's getByteArray and returns the array it
    * sends back. The boxed argument array keeps the same order as the parameters: Integer,
    * Integer, Boolean.
    */
   public byte[] getByteArray(int offset, int length, boolean flag) throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getByteArray_16, new Object[]{new Integer(offset), new Integer(length), flag?Boolean.TRUE:Boolean.FALSE}, 2823969976598962966L);
            return (byte[])result;
         } else {
            // Operation 16 selects "byte getByteArray(int, int, boolean)[]".
            RemoteCall call = this.ref.newCall(this, operations, 16, -423446247775725311L);

            try {
               ObjectOutput out = call.getOutputStream();
               // The two ints and the flag are written in parameter order with writeInt, writeInt
               // and writeBoolean, the order in which the server reads them.
               out.writeInt(offset);
               out.writeInt(length);
               out.writeBoolean(flag);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            Object value;
            try {
               ObjectInput in = call.getInputStream();
               value = (byte[])in.readObject();
               return (byte[])value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Passes a single boolean flag to the server's getByteArray and returns the array it sends
    * back. This overload is distinguished from the no-argument one by operation number 17 and its
    * own hash.
    */
   public byte[] getByteArray(boolean flag) throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getByteArray_17, new Object[]{flag?Boolean.TRUE:Boolean.FALSE}, 3427084003088114342L);
            return (byte[])result;
         } else {
            // Operation 17 selects "byte getByteArray(boolean)[]".
            RemoteCall call = this.ref.newCall(this, operations, 17, -423446247775725311L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeBoolean(flag);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            Object value;
            try {
               ObjectInput in = call.getInputStream();
               value = (byte[])in.readObject();
               return (byte[])value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's getCallBackCount and returns its int. The value is unboxed from Integer on
    * the reflective path and read with readInt on the older path.
    */
   public int getCallBackCount() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getCallBackCount_18, (Object[])null, -5701210399903597181L);
            return ((Integer)result).intValue();
         } else {
            // Operation 18 selects "int getCallBackCount()".
            RemoteCall call = this.ref.newCall(this, operations, 18, -423446247775725311L);
            this.ref.invoke(call);

            int value;
            try {
               ObjectInput in = call.getInputStream();
               value = in.readInt();
               return value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's getCheckSum and returns its long. How the server computes it is not visible
    * here. The stub only carries the eight-byte value.
    */
   public long getCheckSum() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getCheckSum_19, (Object[])null, -8407872071240318323L);
            return ((Long)result).longValue();
         } else {
            // Operation 19 selects "long getCheckSum()".
            RemoteCall call = this.ref.newCall(this, operations, 19, -423446247775725311L);
            this.ref.invoke(call);

            long value;
            try {
               ObjectInput in = call.getInputStream();
               value = in.readLong();
               return value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's getEditLockedBy and returns its String. A null reply comes through
    * readObject as null and is returned as is.
    */
   public String getEditLockedBy() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getEditLockedBy_20, (Object[])null, 3044408149106281782L);
            return (String)result;
         } else {
            // Operation 20 selects "java.lang.String getEditLockedBy()".
            RemoteCall call = this.ref.newCall(this, operations, 20, -423446247775725311L);
            this.ref.invoke(call);

            Object value;
            try {
               ObjectInput in = call.getInputStream();
               value = (String)in.readObject();
               return (String)value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's getFileInfo and returns the RmiFileInfo it sends back as a serialized
    * object. That class must be present on the client, or readObject fails with
    * ClassNotFoundException and the call ends in UnmarshalException.
    */
   public RmiFileInfo getFileInfo() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getFileInfo_21, (Object[])null, -6239234945612494260L);
            return (RmiFileInfo)result;
         } else {
            // Operation 21 selects "hec.server.RmiFileInfo getFileInfo()".
            RemoteCall call = this.ref.newCall(this, operations, 21, -423446247775725311L);
            this.ref.invoke(call);

            Object value;
            try {
               ObjectInput in = call.getInputStream();
               value = (RmiFileInfo)in.readObject();
               return (RmiFileInfo)value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's getFileName and returns its String. It uses operation 22 and follows the
    * same readObject flow as getAbsolutePath.
    */
   public String getFileName() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getFileName_22, (Object[])null, 2060938455315091100L);
            return (String)result;
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 22, -423446247775725311L);
            this.ref.invoke(call);

            Object value;
            try {
               ObjectInput in = call.getInputStream();
               value = (String)in.readObject();
               return (String)value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's getFileSizeInfo and returns the RmiFileSizeInfo it sends back as a
    * serialized object. As with getFileInfo, the class must load on the client for unmarshalling
    * to succeed.
    */
   public RmiFileSizeInfo getFileSizeInfo() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getFileSizeInfo_23, (Object[])null, 1412190563477139181L);
            return (RmiFileSizeInfo)result;
         } else {
            // Operation 23 selects "hec.server.RmiFileSizeInfo getFileSizeInfo()".
            RemoteCall call = this.ref.newCall(this, operations, 23, -423446247775725311L);
            this.ref.invoke(call);

            Object value;
            try {
               ObjectInput in = call.getInputStream();
               value = (RmiFileSizeInfo)in.readObject();
               return (RmiFileSizeInfo)value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's getHostAndPort and returns its String. The string is produced by the
    * server, not by this stub or its ref.
    */
   public String getHostAndPort() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getHostAndPort_24, (Object[])null, -8626274478044183411L);
            return (String)result;
         } else {
            // Operation 24 selects "java.lang.String getHostAndPort()".
            RemoteCall call = this.ref.newCall(this, operations, 24, -423446247775725311L);
            this.ref.invoke(call);

            Object value;
            try {
               ObjectInput in = call.getInputStream();
               value = (String)in.readObject();
               return (String)value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's getIsDirectory and returns its boolean. It uses operation 25 on the older
    * path.
    */
   public boolean getIsDirectory() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getIsDirectory_25, (Object[])null, -5569893925630467748L);
            return ((Boolean)result).booleanValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 25, -423446247775725311L);
            this.ref.invoke(call);

            boolean value;
            try {
               ObjectInput in = call.getInputStream();
               value = in.readBoolean();
               return value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's getIsFile and returns its boolean. It uses operation 26 on the older path.
    */
   public boolean getIsFile() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getIsFile_26, (Object[])null, 7626108438667616249L);
            return ((Boolean)result).booleanValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 26, -423446247775725311L);
            this.ref.invoke(call);

            boolean value;
            try {
               ObjectInput in = call.getInputStream();
               value = in.readBoolean();
               return value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Passes a name to the server's getLocked and returns its int. This is the only method that
    * sends an object argument and reads back a primitive int.
    */
   public int getLocked(String name) throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getLocked_27, new Object[]{name}, 6226447066630419219L);
            return ((Integer)result).intValue();
         } else {
            // Operation 27 selects "int getLocked(java.lang.String)".
            RemoteCall call = this.ref.newCall(this, operations, 27, -423446247775725311L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            int value;
            try {
               ObjectInput in = call.getInputStream();
               value = in.readInt();
               return value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's getLockedBy and returns its String. It uses operation 28, and a null reply
    * is returned as null.
    */
   public String getLockedBy() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getLockedBy_28, (Object[])null, 5286113507560349541L);
            return (String)result;
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 28, -423446247775725311L);
            this.ref.invoke(call);

            Object value;
            try {
               ObjectInput in = call.getInputStream();
               value = (String)in.readObject();
               return (String)value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's getLockers and returns the Vector it sends back. The Vector is a
    * deserialized copy, so changing it on the client does not affect the server. Every element's
    * class must also load on the client.
    */
   public Vector getLockers() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getLockers_29, (Object[])null, 2823357457360121129L);
            return (Vector)result;
         } else {
            // Operation 29 selects "java.util.Vector getLockers()".
            RemoteCall call = this.ref.newCall(this, operations, 29, -423446247775725311L);
            this.ref.invoke(call);

            Object value;
            try {
               ObjectInput in = call.getInputStream();
               value = (Vector)in.readObject();
               return (Vector)value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's getRefCount and returns a Vector, not a number. The int count comes from
    * refCount, operation 40, while this method uses operation 30.
    */
   public Vector getRefCount() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getRefCount_30, (Object[])null, 1848173773094995701L);
            return (Vector)result;
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 30, -423446247775725311L);
            this.ref.invoke(call);

            Object value;
            try {
               ObjectInput in = call.getInputStream();
               value = (Vector)in.readObject();
               return (Vector)value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's getRelativePath and returns its String. It uses operation 31 on the older
    * path.
    */
   public String getRelativePath() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getRelativePath_31, (Object[])null, -1614798457657027061L);
            return (String)result;
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 31, -423446247775725311L);
            this.ref.invoke(call);

            Object value;
            try {
               ObjectInput in = call.getInputStream();
               value = (String)in.readObject();
               return (String)value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's getTruePath and returns its String. It uses operation 32 on the older path.
    */
   public String getTruePath() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getTruePath_32, (Object[])null, 4444881323035145523L);
            return (String)result;
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 32, -423446247775725311L);
            this.ref.invoke(call);

            Object value;
            try {
               ObjectInput in = call.getInputStream();
               value = (String)in.readObject();
               return (String)value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's getUser and returns its String. It is paired with setUser, operation 46,
    * which sends the name the other way.
    */
   public String getUser() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getUser_33, (Object[])null, -5511863242770432035L);
            return (String)result;
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 33, -423446247775725311L);
            this.ref.invoke(call);

            Object value;
            try {
               ObjectInput in = call.getInputStream();
               value = (String)in.readObject();
               return (String)value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Passes a FileLock to the server's isLockableBy and returns its boolean. The lock is
    * serialized exactly as in addLock, but under operation 34 and a different method hash.
    */
   public boolean isLockableBy(hec.io.FileLock lock) throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_isLockableBy_34, new Object[]{lock}, -8960183774980352717L);
            return ((Boolean)result).booleanValue();
         } else {
            // Operation 34 selects "boolean isLockableBy(hec.io.FileLock)".
            RemoteCall call = this.ref.newCall(this, operations, 34, -423446247775725311L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(lock);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean value;
            try {
               ObjectInput in = call.getInputStream();
               value = in.readBoolean();
               return value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's isLocked and returns its boolean. It uses operation 35 and sends no
    * arguments.
    */
   public boolean isLocked() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_isLocked_35, (Object[])null, -2216507720426532093L);
            return ((Boolean)result).booleanValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 35, -423446247775725311L);
            this.ref.invoke(call);

            boolean value;
            try {
               ObjectInput in = call.getInputStream();
               value = in.readBoolean();
               return value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's lnSeparator and returns the String it sends back. The string comes from the
    * server, so it can differ from the client's own line separator.
    */
   public String lnSeparator() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_lnSeparator_36, (Object[])null, 7297370105066904980L);
            return (String)result;
         } else {
            // Operation 36 selects "java.lang.String lnSeparator()".
            RemoteCall call = this.ref.newCall(this, operations, 36, -423446247775725311L);
            this.ref.invoke(call);

            Object value;
            try {
               ObjectInput in = call.getInputStream();
               value = (String)in.readObject();
               return (String)value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's modifiedTime and returns its long. It uses operation 37, read as a raw long
    * on the older path.
    */
   public long modifiedTime() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_modifiedTime_37, (Object[])null, -8919945610946382386L);
            return ((Long)result).longValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 37, -423446247775725311L);
            this.ref.invoke(call);

            long value;
            try {
               ObjectInput in = call.getInputStream();
               value = in.readLong();
               return value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a name to the server's notify and returns nothing. The String parameter makes this an
    * overload of the final no-argument Object.notify, which stays a local monitor call and never
    * goes to the server.
    */
   public void notify(String name) throws RemoteException {
      try {
         if(useNewInvoke) {
            this.ref.invoke(this, $method_notify_38, new Object[]{name}, 8969121616025488859L);
         } else {
            // Operation 38 selects "void notify(java.lang.String)".
            RemoteCall call = this.ref.newCall(this, operations, 38, -423446247775725311L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }

      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Calls the server's overwrite with no arguments and no result. It uses operation 39 and
    * follows the same flow as append.
    */
   public void overwrite() throws RemoteException {
      try {
         if(useNewInvoke) {
            this.ref.invoke(this, $method_overwrite_39, (Object[])null, 5864852603533110347L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 39, -423446247775725311L);
            this.ref.invoke(call);
            this.ref.done(call);
         }

      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Asks the server's refCount and returns its int. It uses operation 40 and reads the value with
    * readInt.
    */
   public int refCount() throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_refCount_40, (Object[])null, -240935537341092172L);
            return ((Integer)result).intValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 40, -423446247775725311L);
            this.ref.invoke(call);

            int value;
            try {
               ObjectInput in = call.getInputStream();
               value = in.readInt();
               return value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a callback to the server's removeCallBack. If the object passed is an exported remote
    * object, RMI serialization replaces it with its stub, so the server receives a stub that calls
    * back to the client.
    */
   public void removeCallBack(RmiFileCallBack callBack) throws RemoteException {
      try {
         if(useNewInvoke) {
            this.ref.invoke(this, $method_removeCallBack_41, new Object[]{callBack}, 3081175972546844844L);
         } else {
            // Operation 41 selects "void removeCallBack(hec.csinterface.RmiFileCallBack)".
            RemoteCall call = this.ref.newCall(this, operations, 41, -423446247775725311L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(callBack);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }

      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a name to the server's removeRefCount and returns its boolean. It is paired with
    * addRefCount, which uses operation 1 and returns nothing.
    */
   public boolean removeRefCount(String name) throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_removeRefCount_42, new Object[]{name}, 7352146145255898180L);
            return ((Boolean)result).booleanValue();
         } else {
            // Operation 42 selects "boolean removeRefCount(java.lang.String)".
            RemoteCall call = this.ref.newCall(this, operations, 42, -423446247775725311L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean value;
            try {
               ObjectInput in = call.getInputStream();
               value = in.readBoolean();
               return value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a byte array to the server's setByteArray and returns its boolean. The array is
    * serialized whole at call time, just as in appendByteArray.
    */
   public boolean setByteArray(byte[] bytes) throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_setByteArray_43, new Object[]{bytes}, -3163443643697794629L);
            return ((Boolean)result).booleanValue();
         } else {
            // Operation 43 selects "boolean setByteArray(byte[])".
            RemoteCall call = this.ref.newCall(this, operations, 43, -423446247775725311L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(bytes);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean value;
            try {
               ObjectInput in = call.getInputStream();
               value = in.readBoolean();
               return value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a byte array and a boolean flag to the server's setByteArray and returns its boolean.
    * The array is written first and the flag second, mirroring appendByteArray(byte[], boolean).
    */
   public boolean setByteArray(byte[] bytes, boolean flag) throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_setByteArray_44, new Object[]{bytes, flag?Boolean.TRUE:Boolean.FALSE}, 686012255747820863L);
            return ((Boolean)result).booleanValue();
         } else {
            // Operation 44 selects "boolean setByteArray(byte[], boolean)".
            RemoteCall call = this.ref.newCall(this, operations, 44, -423446247775725311L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(bytes);
               out.writeBoolean(flag);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean value;
            try {
               ObjectInput in = call.getInputStream();
               value = in.readBoolean();
               return value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a callback to the server's setCallBack. An exported callback travels as a stub, so the
    * server can later call back into the client. The stub itself keeps no record of the callback.
    */
   public void setCallBack(RmiFileCallBack callBack) throws RemoteException {
      try {
         if(useNewInvoke) {
            this.ref.invoke(this, $method_setCallBack_45, new Object[]{callBack}, 2057172711128848530L);
         } else {
            // Operation 45 selects "void setCallBack(hec.csinterface.RmiFileCallBack)".
            RemoteCall call = this.ref.newCall(this, operations, 45, -423446247775725311L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(callBack);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }

      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a name to the server's setUser. It uses operation 46 and returns nothing, so a failure
    * on the server reaches the caller only as an exception.
    */
   public void setUser(String name) throws RemoteException {
      try {
         if(useNewInvoke) {
            this.ref.invoke(this, $method_setUser_46, new Object[]{name}, 289173936531468249L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 46, -423446247775725311L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }

      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a FileLock to the server's unlock and returns its boolean. It uses operation 47 and
    * follows the same flow as addLock.
    */
   public boolean unlock(hec.io.FileLock lock) throws RemoteException {
      try {
         if(useNewInvoke) {
            Object result = this.ref.invoke(this, $method_unlock_47, new Object[]{lock}, -4002910917748305712L);
            return ((Boolean)result).booleanValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 47, -423446247775725311L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(lock);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            boolean value;
            try {
               ObjectInput in = call.getInputStream();
               value = in.readBoolean();
               return value;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a long position and a byte array to the server's writeBytes. On the reflective path the
    * position is boxed as Long. On the older path it is written as a raw long before the array.
    * The method declares IOException, so its catch chain follows the close pattern.
    */
   public void writeBytes(long position, byte[] bytes) throws IOException, RemoteException {
      try {
         if(useNewInvoke) {
            this.ref.invoke(this, $method_writeBytes_48, new Object[]{new Long(position), bytes}, 6725831263392571154L);
         } else {
            // Operation 48 selects "void writeBytes(long, byte[])".
            RemoteCall call = this.ref.newCall(this, operations, 48, -423446247775725311L);

            try {
               ObjectOutput out = call.getOutputStream();
               // The long must go before the array, matching the server's read order of readLong
               // then readObject.
               out.writeLong(position);
               out.writeObject(bytes);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }

      } catch (RuntimeException e) {
         throw e;
      } catch (IOException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a long position and a float to the server's writeFloat. Both are primitives, so the
    * older path writes them with writeLong and writeFloat and does not use object serialization.
    */
   public void writeFloat(long position, float value) throws IOException, RemoteException {
      try {
         if(useNewInvoke) {
            this.ref.invoke(this, $method_writeFloat_49, new Object[]{new Long(position), new Float(value)}, 1309565478278383246L);
         } else {
            // Operation 49, the last entry in the operations table, selects "void writeFloat(long,
            // float)".
            RemoteCall call = this.ref.newCall(this, operations, 49, -423446247775725311L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeLong(position);
               out.writeFloat(value);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }

      } catch (RuntimeException e) {
         throw e;
      } catch (IOException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   static {
      // The Class values for RemoteRef, Remote, Method and Object[] are gathered to describe the
      // four-argument invoke. If that lookup succeeds, each interface method is resolved into its
      // $method_ field in table order.
      try {
         // The reflective invoke(Remote, Method, Object[], long) only exists on newer RMI runtimes
         Class type = class$java$rmi$server$RemoteRef == null?(class$java$rmi$server$RemoteRef = loadClass("java.rmi.server.RemoteRef")):class$java$rmi$server$RemoteRef;
         // The array holds the parameter types of invoke(Remote, Method, Object[], long), in that
         // order.
         Class[] paramTypes = new Class[4];
         Class cls;
         if(class$java$rmi$Remote == null) {
            cls = class$java$rmi$Remote = loadClass("java.rmi.Remote");
         } else {
            cls = class$java$rmi$Remote;
         }

         paramTypes[0] = cls;
         if(class$java$lang$reflect$Method == null) {
            cls = class$java$lang$reflect$Method = loadClass("java.lang.reflect.Method");
         } else {
            cls = class$java$lang$reflect$Method;
         }

         paramTypes[1] = cls;
         if(class$Ljava$lang$Object == null) {
            // "[Ljava.lang.Object;" is the binary name of Object[], the type of invoke's third
            // parameter, the argument array.
            cls = class$Ljava$lang$Object = loadClass("[Ljava.lang.Object;");
         } else {
            cls = class$Ljava$lang$Object;
         }

         paramTypes[2] = cls;
         // Long.TYPE is the primitive long class, matching the hash parameter. Long.class would
         // not match and would fail the lookup.
         paramTypes[3] = Long.TYPE;
         // The result is discarded because only its success matters. If RemoteRef lacks this
         // method, NoSuchMethodException jumps to the catch, the flag stays false, and no $method_
         // field is filled.
         type.getMethod("invoke", paramTypes);
         // Set before the interface lookups. If any later getMethod fails, the catch resets the
         // flag, so it stays true only when all 50 methods resolve.
         useNewInvoke = true;
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         if(class$hec$io$FileLock == null) {
            type = class$hec$io$FileLock = loadClass("hec.io.FileLock");
         } else {
            type = class$hec$io$FileLock;
         }

         // The Method is looked up on the RmiFile interface, not on this class. Each parameter
         // list must match that interface's signature exactly for getMethod to find it.
         $method_addLock_0 = cls.getMethod("addLock", new Class[]{type});
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         if(class$java$lang$String == null) {
            type = class$java$lang$String = loadClass("java.lang.String");
         } else {
            type = class$java$lang$String;
         }

         $method_addRefCount_1 = cls.getMethod("addRefCount", new Class[]{type});
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         // An empty Class array selects the no-argument overload. It must not be confused with an
         // overload that takes parameters of the same name.
         $method_append_2 = cls.getMethod("append", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         // "[B" is the binary name of byte[], used for every byte-array parameter in these
         // lookups.
         if(class$B == null) {
            type = class$B = loadClass("[B");
         } else {
            type = class$B;
         }

         $method_appendByteArray_3 = cls.getMethod("appendByteArray", new Class[]{type});
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         if(class$B == null) {
            type = class$B = loadClass("[B");
         } else {
            type = class$B;
         }

         // A new two-element array is needed because paramTypes was built with four slots for the
         // invoke lookup. getMethod compares lengths, so reusing it would fail.
         paramTypes = new Class[2];
         paramTypes[0] = type;
         // Boolean.TYPE is the primitive boolean class, matching the flag parameter of the
         // two-argument appendByteArray.
         Class secondType = Boolean.TYPE;
         paramTypes[1] = secondType;
         $method_appendByteArray_4 = cls.getMethod("appendByteArray", paramTypes);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_canReadFile_5 = cls.getMethod("canReadFile", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_canWriteFile_6 = cls.getMethod("canWriteFile", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_close_7 = cls.getMethod("close", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         if(class$java$lang$String == null) {
            type = class$java$lang$String = loadClass("java.lang.String");
         } else {
            type = class$java$lang$String;
         }

         $method_close_8 = cls.getMethod("close", new Class[]{type});
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         if(class$hec$io$FileLock == null) {
            type = class$hec$io$FileLock = loadClass("hec.io.FileLock");
         } else {
            type = class$hec$io$FileLock;
         }

         $method_closeAndUnlock_9 = cls.getMethod("closeAndUnlock", new Class[]{type});
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_fileExists_10 = cls.getMethod("fileExists", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_fileSize_11 = cls.getMethod("fileSize", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_fmkdirs_12 = cls.getMethod("fmkdirs", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_getAbsolutePath_13 = cls.getMethod("getAbsolutePath", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_getByteArray_14 = cls.getMethod("getByteArray", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         Class otherType;
         type = Integer.TYPE;

         // Both slots hold Integer.TYPE, the primitive int class, which selects the two-int
         // getByteArray overload.
         Class[] intParams = new Class[2];
         intParams[0] = type;
         otherType = Integer.TYPE;

         intParams[1] = otherType;
         $method_getByteArray_15 = cls.getMethod("getByteArray", intParams);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         type = Integer.TYPE;

         // The three slots hold int, int and boolean, distinguishing this getByteArray overload
         // from the two-int one.
         Class[] intFlagParams = new Class[3];
         intFlagParams[0] = type;
         otherType = Integer.TYPE;

         intFlagParams[1] = otherType;
         otherType = Boolean.TYPE;

         intFlagParams[2] = otherType;
         $method_getByteArray_16 = cls.getMethod("getByteArray", intFlagParams);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         // A single primitive boolean selects the getByteArray(boolean) overload, the last of the
         // four looked up here.
         type = Boolean.TYPE;

         $method_getByteArray_17 = cls.getMethod("getByteArray", new Class[]{type});
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_getCallBackCount_18 = cls.getMethod("getCallBackCount", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_getCheckSum_19 = cls.getMethod("getCheckSum", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_getEditLockedBy_20 = cls.getMethod("getEditLockedBy", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_getFileInfo_21 = cls.getMethod("getFileInfo", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_getFileName_22 = cls.getMethod("getFileName", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_getFileSizeInfo_23 = cls.getMethod("getFileSizeInfo", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_getHostAndPort_24 = cls.getMethod("getHostAndPort", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_getIsDirectory_25 = cls.getMethod("getIsDirectory", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_getIsFile_26 = cls.getMethod("getIsFile", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         // The String class is stored in otherType here, rather than in type as in other lookups.
         // The result is the same, since both variables are only used for the next getMethod call.
         if(class$java$lang$String == null) {
            otherType = class$java$lang$String = loadClass("java.lang.String");
         } else {
            otherType = class$java$lang$String;
         }

         $method_getLocked_27 = cls.getMethod("getLocked", new Class[]{otherType});
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_getLockedBy_28 = cls.getMethod("getLockedBy", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_getLockers_29 = cls.getMethod("getLockers", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_getRefCount_30 = cls.getMethod("getRefCount", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_getRelativePath_31 = cls.getMethod("getRelativePath", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_getTruePath_32 = cls.getMethod("getTruePath", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_getUser_33 = cls.getMethod("getUser", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         if(class$hec$io$FileLock == null) {
            type = class$hec$io$FileLock = loadClass("hec.io.FileLock");
         } else {
            type = class$hec$io$FileLock;
         }

         $method_isLockableBy_34 = cls.getMethod("isLockableBy", new Class[]{type});
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_isLocked_35 = cls.getMethod("isLocked", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_lnSeparator_36 = cls.getMethod("lnSeparator", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_modifiedTime_37 = cls.getMethod("modifiedTime", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         if(class$java$lang$String == null) {
            type = class$java$lang$String = loadClass("java.lang.String");
         } else {
            type = class$java$lang$String;
         }

         $method_notify_38 = cls.getMethod("notify", new Class[]{type});
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_overwrite_39 = cls.getMethod("overwrite", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         $method_refCount_40 = cls.getMethod("refCount", new Class[0]);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         if(class$hec$csinterface$RmiFileCallBack == null) {
            type = class$hec$csinterface$RmiFileCallBack = loadClass("hec.csinterface.RmiFileCallBack");
         } else {
            type = class$hec$csinterface$RmiFileCallBack;
         }

         $method_removeCallBack_41 = cls.getMethod("removeCallBack", new Class[]{type});
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         if(class$java$lang$String == null) {
            type = class$java$lang$String = loadClass("java.lang.String");
         } else {
            type = class$java$lang$String;
         }

         $method_removeRefCount_42 = cls.getMethod("removeRefCount", new Class[]{type});
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         if(class$B == null) {
            type = class$B = loadClass("[B");
         } else {
            type = class$B;
         }

         $method_setByteArray_43 = cls.getMethod("setByteArray", new Class[]{type});
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         if(class$B == null) {
            type = class$B = loadClass("[B");
         } else {
            type = class$B;
         }

         paramTypes = new Class[2];
         paramTypes[0] = type;
         // Reassigns the primitive boolean for the two-argument setByteArray lookup, in a fresh
         // two-element array just like appendByteArray.
         secondType = Boolean.TYPE;

         paramTypes[1] = secondType;
         $method_setByteArray_44 = cls.getMethod("setByteArray", paramTypes);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         if(class$hec$csinterface$RmiFileCallBack == null) {
            type = class$hec$csinterface$RmiFileCallBack = loadClass("hec.csinterface.RmiFileCallBack");
         } else {
            type = class$hec$csinterface$RmiFileCallBack;
         }

         $method_setCallBack_45 = cls.getMethod("setCallBack", new Class[]{type});
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         if(class$java$lang$String == null) {
            type = class$java$lang$String = loadClass("java.lang.String");
         } else {
            type = class$java$lang$String;
         }

         $method_setUser_46 = cls.getMethod("setUser", new Class[]{type});
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         if(class$hec$io$FileLock == null) {
            type = class$hec$io$FileLock = loadClass("hec.io.FileLock");
         } else {
            type = class$hec$io$FileLock;
         }

         $method_unlock_47 = cls.getMethod("unlock", new Class[]{type});
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         // Primitive long comes first, followed by byte[], matching the writeBytes(long, byte[])
         // signature order.
         otherType = Long.TYPE;

         if(class$B == null) {
            secondType = class$B = loadClass("[B");
         } else {
            secondType = class$B;
         }

         paramTypes = new Class[2];
         paramTypes[0] = otherType;
         paramTypes[1] = secondType;
         $method_writeBytes_48 = cls.getMethod("writeBytes", paramTypes);
         if(class$hec$csinterface$RmiFile == null) {
            cls = class$hec$csinterface$RmiFile = loadClass("hec.csinterface.RmiFile");
         } else {
            cls = class$hec$csinterface$RmiFile;
         }

         // The long and float primitive classes are passed in that order. This last lookup
         // completes the set, so reaching the end of the try leaves the flag true.
         Class longType = Long.TYPE;

         type = Float.TYPE;

         $method_writeFloat_49 = cls.getMethod("writeFloat", new Class[]{longType, type});
      } catch (NoSuchMethodException e) {
         // Reached when either the four-argument invoke or any interface method is missing. Every
         // public method then uses newCall with the operations table, and the $method_ fields go
         // unused.
         useNewInvoke = false;
      }

   }
}
