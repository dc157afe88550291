/*
 * Acts as the client-side proxy for a remote server-control object: each public method forwards
 * its call over Java RMI through the inherited RemoteRef field ref and returns the server's reply.
 * The static initializer decides once, when the class is initialized, between two call paths and
 * records the choice in useNewInvoke. On the newer path a method passes a reflected Method, its
 * boxed arguments and a per-method hash to a single ref.invoke. On the older path it opens a
 * RemoteCall by operation number, writes its arguments to the call's stream, invokes, reads the
 * result and calls done. The operations table, interfaceHash and the cached Method and Class
 * fields are static, so all instances share them, and only the static block assigns them.
 */
package hec.server;

/**
 * Class to hold remote reference.
 * 
 */

public final class ControllableServerImpl_Stub extends
    java.rmi.server.RemoteStub implements hec.csinterface.ControllableServer,
    hec.csinterface.RmiLoginListener, java.rmi.Remote
{
  /**
   * Operation table for the older path. Each stub method passes its own position in this array to
   * newCall as the operation number, so 0 is addControllableServerListener and 24 is
   * userLoggedOut. The 25 entries are sorted by method name, with the shorter overload of
   * getDebugLevel and setDebugLevel first. Inserting or reordering an entry would shift every
   * number that the methods below hard-code.
   */
  private static final java.rmi.server.Operation[] operations =
  { new java.rmi.server.Operation(
      "void addControllableServerListener(hec.csinterface.ControllableServerListener)"),
      new java.rmi.server.Operation("hec.security.AclFile getAclFile()"),
      new java.rmi.server.Operation("int getDebugLevel()"),
      new java.rmi.server.Operation("int getDebugLevel(java.lang.String)"),
      new java.rmi.server.Operation("java.util.Hashtable getJarVersions()"),
      new java.rmi.server.Operation("java.util.List getKnownLoggedInUsers()"),
      new java.rmi.server.Operation("long getMemoryUsage()[]"),
      new java.rmi.server.Operation("java.util.Properties getServerProperties()"),
      new java.rmi.server.Operation("java.lang.String getServerProperty(java.lang.String)"),
      new java.rmi.server.Operation("java.lang.String getServerUrl()"),
      new java.rmi.server.Operation("hec.admin.StatusObject getStatusObject(int)"),
      new java.rmi.server.Operation("java.lang.String getStatusString(int)"),
      new java.rmi.server.Operation("boolean isAclServer()"),
      new java.rmi.server.Operation("boolean isPaused()"),
      new java.rmi.server.Operation("boolean reloadAclFile()"),
      new java.rmi.server.Operation(
          "void removeControllableServerListener(hec.csinterface.ControllableServerListener)"),
      new java.rmi.server.Operation("void reregisterLoginListeners()"),
      new java.rmi.server.Operation(
          "boolean setAclFile(hec.security.AclFile)"),
      new java.rmi.server.Operation("boolean setDebugLevel(int)"),
      new java.rmi.server.Operation(
          "boolean setDebugLevel(java.lang.String, int)"),
      new java.rmi.server.Operation("boolean setPaused(boolean)"),
      new java.rmi.server.Operation("boolean shutdown(int, int)"),
      new java.rmi.server.Operation("java.lang.String threadStatus()[]"),
      new java.rmi.server.Operation("void userLoggedIn(hec.lang.UserIdKey)"),
      new java.rmi.server.Operation("void userLoggedOut(hec.lang.UserIdKey)"), };

  /**
   * Fixed interface hash that every older-path call hands to newCall alongside the operation
   * number. Nothing in this class computes or checks it.
   */
  private static final long interfaceHash = -1931889830196475448L;

  /**
   * Pins the serialization identity of the stub, which itself travels as a serialized remote
   * reference. Stubs serialized under a different value fail to deserialize into this class.
   */
  private static final long serialVersionUID = 2;

  /**
   * Written only by the static block. It is true only when RemoteRef has invoke(Remote, Method,
   * Object[], long) and every Method lookup below succeeded. Every public method branches on it
   * before doing anything else.
   */
  private static boolean useNewInvoke;

  /**
   * The Method fields hold the reflected interface methods for the newer path, one per operation,
   * with the same suffix number as the operation's index in the table. They are read only when
   * useNewInvoke is true.
   */
  private static java.lang.reflect.Method $method_addControllableServerListener_0;

  private static java.lang.reflect.Method $method_getAclFile_1;

  private static java.lang.reflect.Method $method_getDebugLevel_2;

  /**
   * The String overload of getDebugLevel; the index suffix is what keeps it apart from the
   * no-argument overload in field 2.
   */
  private static java.lang.reflect.Method $method_getDebugLevel_3;

  private static java.lang.reflect.Method $method_getJarVersions_4;

  private static java.lang.reflect.Method $method_getKnownLoggedInUsers_5;

  private static java.lang.reflect.Method $method_getMemoryUsage_6;

  private static java.lang.reflect.Method $method_getServerProperties_7;

  private static java.lang.reflect.Method $method_getServerProperty_8;

  /**
   * Resolved against RmiLoginListener rather than ControllableServer, like the two login callbacks
   * in fields 23 and 24.
   */
  private static java.lang.reflect.Method $method_getServerUrl_9;

  private static java.lang.reflect.Method $method_getStatusObject_10;

  private static java.lang.reflect.Method $method_getStatusString_11;

  private static java.lang.reflect.Method $method_isAclServer_12;

  private static java.lang.reflect.Method $method_isPaused_13;

  private static java.lang.reflect.Method $method_reloadAclFile_14;

  private static java.lang.reflect.Method $method_removeControllableServerListener_15;

  private static java.lang.reflect.Method $method_reregisterLoginListeners_16;

  private static java.lang.reflect.Method $method_setAclFile_17;

  private static java.lang.reflect.Method $method_setDebugLevel_18;

  /**
   * The two-argument overload of setDebugLevel, taking a String and an int; field 18 is the
   * int-only one.
   */
  private static java.lang.reflect.Method $method_setDebugLevel_19;

  private static java.lang.reflect.Method $method_setPaused_20;

  private static java.lang.reflect.Method $method_shutdown_21;

  private static java.lang.reflect.Method $method_threadStatus_22;

  private static java.lang.reflect.Method $method_userLoggedIn_23;

  private static java.lang.reflect.Method $method_userLoggedOut_24;

  /**
   * The Class fields are caches filled lazily inside the static block. Each use there first tests
   * the field and calls classForName only while it is still null, so each class name is resolved
   * once and then reused.
   */
  static java.lang.Class remoteRefClass;

  static java.lang.Class remoteClass;

  static java.lang.Class methodClass;

  /**
   * Holds the Object[] class, which the static block names in the JVM's binary array form so that
   * Class.forName can resolve it.
   */
  static java.lang.Class objectArrayClass;

  static java.lang.Class controllableServerClass;

  /**
   * Parameter type for the add and remove listener lookups; it is shared by both so the class is
   * loaded once.
   */
  static java.lang.Class controllableServerListenerClass;

  static java.lang.Class stringClass;

  /**
   * Declaring interface for getServerUrl, userLoggedIn and userLoggedOut, which are not looked up
   * on ControllableServer.
   */
  static java.lang.Class rmiLoginListenerClass;

  static java.lang.Class aclFileClass;

  /**
   * Parameter type of both login callbacks, cached after the userLoggedIn lookup so the
   * userLoggedOut lookup reuses it.
   */
  static java.lang.Class userIdKeyClass;

  /**
   * Runs once when the stub class is initialized, before any instance method can run, so
   * useNewInvoke and the Method fields are settled by the first remote call.
   */
  static
  {
    // the reflective RemoteRef.invoke is used when the runtime provides it
    try
    {
      // class$ is a scratch variable: each expression reads a cache field into it and keeps that
      // value unless it is null. The first getMethod only probes RemoteRef for the four-argument
      // invoke and discards its result. A NoSuchMethodException from it jumps straight to the
      // catch, skipping every lookup below.
      java.lang.Class class$;
      ((class$ = remoteRefClass) != null ? class$ : (remoteRefClass = classForName("java.rmi.server.RemoteRef")))
          .getMethod("invoke",
              new Class[]
              { (class$ = remoteClass) != null ? class$ : (remoteClass = classForName("java.rmi.Remote")),
                  (class$ = methodClass) != null ? class$ : (methodClass = classForName("java.lang.reflect.Method")),
                  (class$ = objectArrayClass) != null ? class$ : (objectArrayClass = classForName("[Ljava.lang.Object;")),
                  Long.TYPE });
      // Set before the interface lookups. If any of them throws NoSuchMethodException, the catch
      // resets the flag, so a true value means every Method field was found.
      useNewInvoke = true;
      // Each lookup names exact parameter types, so overloads resolve separately. A missing
      // interface or parameter class makes classForName throw NoClassDefFoundError. That is an
      // Error rather than NoSuchMethodException, so it escapes this block and the class fails to
      // initialize.
      $method_addControllableServerListener_0 = ((class$ = controllableServerClass) != null ? class$ : (controllableServerClass = classForName("hec.csinterface.ControllableServer"))).getMethod(
          "addControllableServerListener",
          new Class[]
          { (class$ = controllableServerListenerClass) != null ? class$ : (controllableServerListenerClass = classForName("hec.csinterface.ControllableServerListener")) });
      $method_getAclFile_1 = ((class$ = controllableServerClass) != null ? class$ : (controllableServerClass = classForName("hec.csinterface.ControllableServer"))).getMethod("getAclFile",
          new Class[] {});
      $method_getDebugLevel_2 = ((class$ = controllableServerClass) != null ? class$ : (controllableServerClass = classForName("hec.csinterface.ControllableServer"))).getMethod("getDebugLevel",
          new Class[] {});
      // Same name as the lookup above but with a String parameter, so it picks the other
      // getDebugLevel overload.
      $method_getDebugLevel_3 = ((class$ = controllableServerClass) != null ? class$ : (controllableServerClass = classForName("hec.csinterface.ControllableServer"))).getMethod("getDebugLevel",
          new Class[]
          { (class$ = stringClass) != null ? class$ : (stringClass = classForName("java.lang.String")) });
      $method_getJarVersions_4 = ((class$ = controllableServerClass) != null ? class$ : (controllableServerClass = classForName("hec.csinterface.ControllableServer"))).getMethod("getJarVersions",
          new Class[] {});
      $method_getKnownLoggedInUsers_5 = ((class$ = controllableServerClass) != null ? class$ : (controllableServerClass = classForName("hec.csinterface.ControllableServer"))).getMethod("getKnownLoggedInUsers",
          new Class[] {});
      $method_getMemoryUsage_6 = ((class$ = controllableServerClass) != null ? class$ : (controllableServerClass = classForName("hec.csinterface.ControllableServer"))).getMethod("getMemoryUsage",
          new Class[] {});
      $method_getServerProperties_7 = ((class$ = controllableServerClass) != null ? class$ : (controllableServerClass = classForName("hec.csinterface.ControllableServer"))).getMethod("getServerProperties",
          new Class[] {});
      $method_getServerProperty_8 = ((class$ = controllableServerClass) != null ? class$ : (controllableServerClass = classForName("hec.csinterface.ControllableServer"))).getMethod("getServerProperty",
          new Class[]
          { (class$ = stringClass) != null ? class$ : (stringClass = classForName("java.lang.String")) });
      // getServerUrl is looked up on RmiLoginListener, the second remote interface this stub
      // implements, rather than on ControllableServer.
      $method_getServerUrl_9 = ((class$ = rmiLoginListenerClass) != null ? class$ : (rmiLoginListenerClass = classForName("hec.csinterface.RmiLoginListener"))).getMethod("getServerUrl",
          new Class[] {});
      // Primitive parameters are matched with Integer.TYPE, the class object for int.
      // Integer.class would name the wrapper type and not match an int parameter.
      $method_getStatusObject_10 = ((class$ = controllableServerClass) != null ? class$ : (controllableServerClass = classForName("hec.csinterface.ControllableServer"))).getMethod("getStatusObject",
          new Class[]
          { Integer.TYPE });
      $method_getStatusString_11 = ((class$ = controllableServerClass) != null ? class$ : (controllableServerClass = classForName("hec.csinterface.ControllableServer"))).getMethod("getStatusString",
          new Class[]
          { Integer.TYPE });
      $method_isAclServer_12 = ((class$ = controllableServerClass) != null ? class$ : (controllableServerClass = classForName("hec.csinterface.ControllableServer"))).getMethod("isAclServer",
          new Class[] {});
      $method_isPaused_13 = ((class$ = controllableServerClass) != null ? class$ : (controllableServerClass = classForName("hec.csinterface.ControllableServer"))).getMethod("isPaused",
          new Class[] {});
      $method_reloadAclFile_14 = ((class$ = controllableServerClass) != null ? class$ : (controllableServerClass = classForName("hec.csinterface.ControllableServer"))).getMethod("reloadAclFile",
          new Class[] {});
      $method_removeControllableServerListener_15 = ((class$ = controllableServerClass) != null ? class$ : (controllableServerClass = classForName("hec.csinterface.ControllableServer"))).getMethod(
          "removeControllableServerListener",
          new Class[]
          { (class$ = controllableServerListenerClass) != null ? class$ : (controllableServerListenerClass = classForName("hec.csinterface.ControllableServerListener")) });
      $method_reregisterLoginListeners_16 = ((class$ = controllableServerClass) != null ? class$ : (controllableServerClass = classForName("hec.csinterface.ControllableServer"))).getMethod("reregisterLoginListeners",
          new Class[] {});
      $method_setAclFile_17 = ((class$ = controllableServerClass) != null ? class$ : (controllableServerClass = classForName("hec.csinterface.ControllableServer"))).getMethod("setAclFile",
          new Class[]
          { (class$ = aclFileClass) != null ? class$ : (aclFileClass = classForName("hec.security.AclFile")) });
      $method_setDebugLevel_18 = ((class$ = controllableServerClass) != null ? class$ : (controllableServerClass = classForName("hec.csinterface.ControllableServer"))).getMethod("setDebugLevel",
          new Class[]
          { Integer.TYPE });
      // Parameter order here is String then int. It is the same order the older path writes the
      // two values to the call stream.
      $method_setDebugLevel_19 = ((class$ = controllableServerClass) != null ? class$ : (controllableServerClass = classForName("hec.csinterface.ControllableServer"))).getMethod(
          "setDebugLevel",
          new Class[]
          { (class$ = stringClass) != null ? class$ : (stringClass = classForName("java.lang.String")), Integer.TYPE });
      // Boolean.TYPE stands for the primitive boolean parameter, just as Integer.TYPE does for
      // int.
      $method_setPaused_20 = ((class$ = controllableServerClass) != null ? class$ : (controllableServerClass = classForName("hec.csinterface.ControllableServer"))).getMethod("setPaused",
          new Class[]
          { Boolean.TYPE });
      // Two int parameters, so the type array lists Integer.TYPE twice, in declaration order.
      $method_shutdown_21 = ((class$ = controllableServerClass) != null ? class$ : (controllableServerClass = classForName("hec.csinterface.ControllableServer"))).getMethod("shutdown",
          new Class[]
          { Integer.TYPE, Integer.TYPE });
      $method_threadStatus_22 = ((class$ = controllableServerClass) != null ? class$ : (controllableServerClass = classForName("hec.csinterface.ControllableServer"))).getMethod("threadStatus",
          new Class[] {});
      // Looked up on RmiLoginListener with a UserIdKey parameter; the logout lookup below reuses
      // the cached UserIdKey class.
      $method_userLoggedIn_23 = ((class$ = rmiLoginListenerClass) != null ? class$ : (rmiLoginListenerClass = classForName("hec.csinterface.RmiLoginListener"))).getMethod("userLoggedIn",
          new Class[]
          { (class$ = userIdKeyClass) != null ? class$ : (userIdKeyClass = classForName("hec.lang.UserIdKey")) });
      $method_userLoggedOut_24 = ((class$ = rmiLoginListenerClass) != null ? class$ : (rmiLoginListenerClass = classForName("hec.csinterface.RmiLoginListener"))).getMethod("userLoggedOut",
          new Class[]
          { (class$ = userIdKeyClass) != null ? class$ : (userIdKeyClass = classForName("hec.lang.UserIdKey")) });
    }
    catch (java.lang.NoSuchMethodException $ex)
    {
      // Sends every call through newCall and the operations table instead. Method fields assigned
      // before the failing lookup keep their values but are never read while this flag is false.
      useNewInvoke = false;
    }
  }

  /**
   * Creates a stub with no RemoteRef. The inherited ref stays null, and every call method
   * dereferences ref, so a stub built this way cannot make calls until it has a reference.
   */
  public ControllableServerImpl_Stub()
  {
    super();
  }

  /**
   * Binds the stub to the RemoteRef that carries every call. RemoteStub stores it in the inherited
   * field ref, which each method below reads.
   */
  public ControllableServerImpl_Stub(java.rmi.server.RemoteRef $param_RemoteRef_1)
  {
    super($param_RemoteRef_1);
  }

  /**
   * Registers a listener with the remote server. The listener is the only argument, and no result
   * is read back.
   */
  public void addControllableServerListener(
      hec.csinterface.ControllableServerListener $param_ControllableServerListener_1)
      throws java.rmi.RemoteException
  {
    // The outer catches sort failures. Runtime and remote exceptions, including the Marshal and
    // Unmarshal exceptions thrown inside, pass through unchanged. Any other checked exception,
    // which ref.invoke is declared to allow, is wrapped in UnexpectedException. The two narrower
    // catches must come before the Exception catch.
    try
    {
      // Newer path: a single reflective invoke, with the RemoteRef marshalling the argument array
      // itself.
      if (useNewInvoke)
      {
        // The trailing long is the method hash that RemoteRef.invoke takes to identify the
        // operation. Each stub method passes its own fixed constant, and the result of this call
        // is discarded.
        ref.invoke(this, $method_addControllableServerListener_0,
            new java.lang.Object[] { $param_ControllableServerListener_1 },
            -2746086668550389971L);
      }
      else
      {
        // Older path: opens a call for operation 0, the first entry of operations, tagged with
        // interfaceHash.
        java.rmi.server.RemoteCall $call_1 = ref.newCall(this, operations, 0,
            interfaceHash);
        try
        {
          // The argument must be fully written before invoke sends the request. An IOException
          // here becomes MarshalException, which is a RemoteException, so the outer catch rethrows
          // it unchanged.
          java.io.ObjectOutput $out_2 = $call_1.getOutputStream();
          $out_2.writeObject($param_ControllableServerListener_1);
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.MarshalException("error marshalling arguments",
              $ex);
        }
        // end marshal arguments

        ref.invoke($call_1);
        // Releases the call after invoke returns. Nothing is read first because the method is
        // void.
        ref.done($call_1);
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of addControllableServerListener

  static java.lang.Class classForName(java.lang.String $className)
  {
    // Used only by the static initializer to fill the Class caches. A static initializer cannot
    // throw a checked exception, so ClassNotFoundException is turned into the unchecked
    // NoClassDefFoundError carrying the same message.
    try
    {
      return java.lang.Class.forName($className);
    }
    catch (java.lang.ClassNotFoundException $ex)
    {
      throw new java.lang.NoClassDefFoundError(
          $ex.getMessage());
    }
  }

  /**
   * Fetches the server's ACL object. On both paths the reply is cast to AclFile, so a reply of
   * another type raises ClassCastException, which the RuntimeException catch passes on.
   */
  public hec.security.AclFile getAclFile()
      throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // With no parameters the argument array is null rather than empty.
        return (hec.security.AclFile) ref.invoke(this,
            $method_getAclFile_1, null, -5492884393481386347L);
      }
      else
      {
        // Operation 1 in the table.
        java.rmi.server.RemoteCall $call_3 = ref.newCall(this, operations, 1,
            interfaceHash);
        // There are no arguments to write, so invoke follows newCall directly. It sends the
        // request and waits for the reply before the result stream is opened.
        ref.invoke($call_3);

        try
        {
          java.io.ObjectInput $in_4 = $call_3.getInputStream();
          // readObject can fail with IOException or, if the returned object's class cannot be
          // loaded here, ClassNotFoundException. Both are wrapped as UnmarshalException.
          Object $result_5 = $in_4.readObject();

          return (hec.security.AclFile) $result_5;
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        catch (java.lang.ClassNotFoundException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        finally
        {
          // The finally block releases the call whether the read succeeded or threw.
          ref.done($call_3);
        }
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of getAclFile

  public int getDebugLevel()
      throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // The newer path hands back the int boxed as an Integer, so the cast and intValue are
        // needed to restore the primitive.
        return ((Integer) ref.invoke(this,
            $method_getDebugLevel_2, null, 8250172403747277032L)).intValue();
      }
      else
      {
        // Operation 2 is the no-argument overload; the String overload is operation 3.
        java.rmi.server.RemoteCall $call_6 = ref.newCall(this, operations, 2,
            interfaceHash);
        ref.invoke($call_6);

        try
        {
          java.io.ObjectInput $in_7 = $call_6.getInputStream();
          // The reply is read as a raw int with readInt. Only IOException can occur, so there is
          // no ClassNotFoundException catch.
          int $result_8 = $in_7.readInt();

          return $result_8;
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        finally
        {
          // Releases the call even when readInt fails.
          ref.done($call_6);
        }
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of getDebugLevel

  public int getDebugLevel(java.lang.String $param_String_1)
      throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // Wraps the name in a one-element argument array and unboxes the Integer reply.
        return ((Integer) ref.invoke(this,
            $method_getDebugLevel_3, new java.lang.Object[] { $param_String_1 },
            7173669320384365130L)).intValue();
      }
      else
      {
        // Operation 3, the String overload of getDebugLevel.
        java.rmi.server.RemoteCall $call_9 = ref.newCall(this, operations, 3,
            interfaceHash);
        try
        {
          java.io.ObjectOutput $out_10 = $call_9.getOutputStream();
          // The name is written with writeObject, and this must finish before ref.invoke sends the
          // call.
          $out_10.writeObject($param_String_1);
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.MarshalException("error marshalling arguments",
              $ex);
        }
        // end marshal arguments

        ref.invoke($call_9);

        try
        {
          java.io.ObjectInput $in_10 = $call_9.getInputStream();
          // As in the no-argument overload, the level comes back as a primitive int.
          int $result_11 = $in_10.readInt();

          return $result_11;
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        finally
        {
          ref.done($call_9);
        }
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of getDebugLevel

  public java.util.Hashtable getJarVersions()
      throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // Returns the server's Hashtable as sent. The cast checks only the raw type, not what the
        // keys and values are.
        return (java.util.Hashtable) ref.invoke(this,
            $method_getJarVersions_4, null, -7921678003107299776L);
      }
      else
      {
        // Operation 4 in the table.
        java.rmi.server.RemoteCall $call_12 = ref.newCall(this, operations, 4,
            interfaceHash);
        ref.invoke($call_12);

        try
        {
          java.io.ObjectInput $in_13 = $call_12.getInputStream();
          // The reply is a serialized object, so both IOException and ClassNotFoundException are
          // possible here.
          Object $result_14 = $in_13.readObject();

          return (java.util.Hashtable) $result_14;
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        catch (java.lang.ClassNotFoundException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        finally
        {
          ref.done($call_12);
        }
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of getJarVersions

  public java.util.List getKnownLoggedInUsers()
      throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // Returns the server's list as a raw List; the element type is not checked on this side.
        return (java.util.List) ref.invoke(this,
            $method_getKnownLoggedInUsers_5, null, -3075300869723418277L);
      }
      else
      {
        // Operation 5 in the table.
        java.rmi.server.RemoteCall $call_15 = ref.newCall(this, operations, 5,
            interfaceHash);
        ref.invoke($call_15);

        try
        {
          java.io.ObjectInput $in_16 = $call_15.getInputStream();
          // Read as an Object and cast; a ClassNotFoundException for an element class is wrapped
          // as UnmarshalException like any other read failure.
          Object $result_17 = $in_16.readObject();

          return (java.util.List) $result_17;
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        catch (java.lang.ClassNotFoundException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        finally
        {
          ref.done($call_15);
        }
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of getKnownLoggedInUsers

  public long[] getMemoryUsage()
      throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // A long[] counts as an object for serialization, so both paths treat it as an Object and
        // cast it, unlike the int and boolean results elsewhere.
        return (long[]) ref.invoke(this,
            $method_getMemoryUsage_6, null, -4044437875052657314L);
      }
      else
      {
        // Operation 6 in the table.
        java.rmi.server.RemoteCall $call_18 = ref.newCall(this, operations, 6,
            interfaceHash);
        ref.invoke($call_18);

        try
        {
          java.io.ObjectInput $in_19 = $call_18.getInputStream();
          // The array comes back whole through readObject, not as separate longs.
          Object $result_20 = $in_19.readObject();

          return (long[]) $result_20;
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        catch (java.lang.ClassNotFoundException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        finally
        {
          ref.done($call_18);
        }
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of getMemoryUsage

  public java.util.Properties getServerProperties()
      throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // Returns the server's Properties object as one serialized value.
        return (java.util.Properties) ref.invoke(this,
            $method_getServerProperties_7, null, -6969536935705590899L);
      }
      else
      {
        // Operation 7; the single-key lookup getServerProperty is operation 8.
        java.rmi.server.RemoteCall $call_21 = ref.newCall(this, operations, 7,
            interfaceHash);
        ref.invoke($call_21);

        try
        {
          java.io.ObjectInput $in_22 = $call_21.getInputStream();
          // The whole property set arrives through a single readObject.
          Object $result_23 = $in_22.readObject();

          return (java.util.Properties) $result_23;
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        catch (java.lang.ClassNotFoundException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        finally
        {
          ref.done($call_21);
        }
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of getServerProperties

  public java.lang.String getServerProperty(java.lang.String $param_String_1)
      throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // Sends the key as the only argument and casts the reply to String.
        return (java.lang.String) ref.invoke(this,
            $method_getServerProperty_8, new java.lang.Object[] { $param_String_1 },
            3501803846070328126L);
      }
      else
      {
        // Operation 8 in the table.
        java.rmi.server.RemoteCall $call_24 = ref.newCall(this, operations, 8,
            interfaceHash);
        try
        {
          java.io.ObjectOutput $out_25 = $call_24.getOutputStream();
          // The key is written before invoke; a failure here is reported as MarshalException.
          $out_25.writeObject($param_String_1);
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.MarshalException("error marshalling arguments",
              $ex);
        }
        // end marshal arguments

        ref.invoke($call_24);

        try
        {
          java.io.ObjectInput $in_25 = $call_24.getInputStream();
          // The String reply is read as a general object, so class-loading failures are also
          // possible and are wrapped.
          Object $result_26 = $in_25.readObject();

          return (java.lang.String) $result_26;
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        catch (java.lang.ClassNotFoundException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        finally
        {
          ref.done($call_24);
        }
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of getServerProperty

  public java.lang.String getServerUrl()
      throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // The Method comes from RmiLoginListener, but the call travels through the same ref as
        // every ControllableServer method.
        return (java.lang.String) ref.invoke(this,
            $method_getServerUrl_9, null, 1158322634334558953L);
      }
      else
      {
        // Operation 9 in the table.
        java.rmi.server.RemoteCall $call_27 = ref.newCall(this, operations, 9,
            interfaceHash);
        ref.invoke($call_27);

        try
        {
          java.io.ObjectInput $in_28 = $call_27.getInputStream();
          Object $result_29 = $in_28.readObject();

          return (java.lang.String) $result_29;
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        catch (java.lang.ClassNotFoundException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        finally
        {
          ref.done($call_27);
        }
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of getServerUrl

  public hec.admin.StatusObject getStatusObject(int $param_int_1)
      throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // The int is boxed into an Integer because the reflective invoke takes its arguments as
        // Objects.
        return (hec.admin.StatusObject) ref.invoke(
            this,
            $method_getStatusObject_10,
            new java.lang.Object[]
            { new Integer($param_int_1) }, 6961844675339724129L);
      }
      else
      {
        // Operation 10 in the table.
        java.rmi.server.RemoteCall $call_30 = ref.newCall(this, operations, 10,
            interfaceHash);
        try
        {
          java.io.ObjectOutput $out_31 = $call_30.getOutputStream();
          // The older path writes the primitive int directly with writeInt, with no boxing.
          $out_31.writeInt($param_int_1);
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.MarshalException("error marshalling arguments",
              $ex);
        }
        // end marshal arguments

        ref.invoke($call_30);

        try
        {
          java.io.ObjectInput $in_31 = $call_30.getInputStream();
          Object $result_32 = $in_31.readObject();

          // The reply is cast to StatusObject; any other type becomes ClassCastException.
          return (hec.admin.StatusObject) $result_32;
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        catch (java.lang.ClassNotFoundException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        finally
        {
          ref.done($call_30);
        }
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of getStatusObject

  public java.lang.String getStatusString(int $param_int_1)
      throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // Same argument handling as getStatusObject, but the reply is a String.
        return (java.lang.String) ref.invoke(
            this,
            $method_getStatusString_11,
            new java.lang.Object[]
            { new Integer($param_int_1) }, 5205878414213663533L);
      }
      else
      {
        // Operation 11 in the table.
        java.rmi.server.RemoteCall $call_33 = ref.newCall(this, operations, 11,
            interfaceHash);
        try
        {
          java.io.ObjectOutput $out_34 = $call_33.getOutputStream();
          // The int argument is written raw, just as in getStatusObject.
          $out_34.writeInt($param_int_1);
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.MarshalException("error marshalling arguments",
              $ex);
        }
        // end marshal arguments

        ref.invoke($call_33);

        try
        {
          java.io.ObjectInput $in_34 = $call_33.getInputStream();
          Object $result_35 = $in_34.readObject();

          return (java.lang.String) $result_35;
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        catch (java.lang.ClassNotFoundException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        finally
        {
          ref.done($call_33);
        }
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of getStatusString

  public boolean isAclServer()
      throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // The newer path returns a boxed Boolean, which booleanValue turns back into a primitive.
        return ((Boolean) ref.invoke(this,
            $method_isAclServer_12, null, -4615861297890971362L)).booleanValue();
      }
      else
      {
        // Operation 12 in the table.
        java.rmi.server.RemoteCall $call_36 = ref.newCall(this, operations, 12,
            interfaceHash);
        ref.invoke($call_36);

        try
        {
          java.io.ObjectInput $in_37 = $call_36.getInputStream();
          // The reply is a raw boolean read with readBoolean, so only IOException needs handling.
          boolean $result_38 = $in_37.readBoolean();

          return $result_38;
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        finally
        {
          ref.done($call_36);
        }
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of isAclServer

  public boolean isPaused()
      throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // No arguments; the boxed Boolean reply is unboxed.
        return ((Boolean) ref.invoke(this,
            $method_isPaused_13, null, 12451020149590437L)).booleanValue();
      }
      else
      {
        // Operation 13 in the table.
        java.rmi.server.RemoteCall $call_39 = ref.newCall(this, operations, 13,
            interfaceHash);
        ref.invoke($call_39);

        try
        {
          java.io.ObjectInput $in_40 = $call_39.getInputStream();
          // A single primitive boolean is read back.
          boolean $result_41 = $in_40.readBoolean();

          return $result_41;
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        finally
        {
          ref.done($call_39);
        }
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of isPaused

  public boolean reloadAclFile()
      throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // Asks the server to reload its ACL and returns the boolean it reports.
        return ((Boolean) ref.invoke(this,
            $method_reloadAclFile_14, null, -7524683405665539593L)).booleanValue();
      }
      else
      {
        // Operation 14 in the table.
        java.rmi.server.RemoteCall $call_42 = ref.newCall(this, operations, 14,
            interfaceHash);
        ref.invoke($call_42);

        try
        {
          java.io.ObjectInput $in_43 = $call_42.getInputStream();
          // Read as a primitive boolean.
          boolean $result_44 = $in_43.readBoolean();

          return $result_44;
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        finally
        {
          ref.done($call_42);
        }
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of reloadAclFile

  public void removeControllableServerListener(
      hec.csinterface.ControllableServerListener $param_ControllableServerListener_1)
      throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // The counterpart of addControllableServerListener. It passes the listener as the only
        // argument and discards the result.
        ref.invoke(this, $method_removeControllableServerListener_15,
            new java.lang.Object[] { $param_ControllableServerListener_1 },
            8327014607429312886L);
      }
      else
      {
        // Operation 15 in the table.
        java.rmi.server.RemoteCall $call_45 = ref.newCall(this, operations, 15,
            interfaceHash);
        try
        {
          java.io.ObjectOutput $out_46 = $call_45.getOutputStream();
          // The listener is serialized into the call with writeObject before invoke.
          $out_46.writeObject($param_ControllableServerListener_1);
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.MarshalException("error marshalling arguments",
              $ex);
        }
        // end marshal arguments

        ref.invoke($call_45);
        // Releases the call once invoke returns; the method is void, so nothing is read.
        ref.done($call_45);
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of removeControllableServerListener

  public void reregisterLoginListeners()
      throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // Has no arguments and no result, so the argument array is null and the return value is
        // discarded.
        ref.invoke(this, $method_reregisterLoginListeners_16, null,
            -4822061192761004034L);
      }
      else
      {
        // Operation 16. With nothing to marshal, newCall is followed directly by invoke.
        java.rmi.server.RemoteCall $call_47 = ref.newCall(this, operations, 16,
            interfaceHash);
        ref.invoke($call_47);
        // Releases the call without reading a reply.
        ref.done($call_47);
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of reregisterLoginListeners

  public boolean setAclFile(hec.security.AclFile $param_AclFile_1)
      throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // Sends the whole AclFile object and returns the boolean the server reports.
        return ((Boolean) ref.invoke(this,
            $method_setAclFile_17, new java.lang.Object[] { $param_AclFile_1 },
            -6072259021048065860L)).booleanValue();
      }
      else
      {
        // Operation 17 in the table.
        java.rmi.server.RemoteCall $call_48 = ref.newCall(this, operations, 17,
            interfaceHash);
        try
        {
          java.io.ObjectOutput $out_49 = $call_48.getOutputStream();
          // The AclFile is serialized into the call with writeObject.
          $out_49.writeObject($param_AclFile_1);
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.MarshalException("error marshalling arguments",
              $ex);
        }
        // end marshal arguments

        ref.invoke($call_48);

        try
        {
          java.io.ObjectInput $in_49 = $call_48.getInputStream();
          // The server's answer arrives as a primitive boolean.
          boolean $result_50 = $in_49.readBoolean();

          return $result_50;
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        finally
        {
          ref.done($call_48);
        }
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of setAclFile

  public boolean setDebugLevel(int $param_int_1)
      throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // The level is boxed into an Integer for the reflective call, and the Boolean reply is
        // unboxed.
        return ((Boolean) ref.invoke(
            this,
            $method_setDebugLevel_18,
            new java.lang.Object[]
            { new Integer($param_int_1) }, 7668487797275555866L)).booleanValue();
      }
      else
      {
        // Operation 18 is the int-only overload; the String-and-int overload is 19.
        java.rmi.server.RemoteCall $call_51 = ref.newCall(this, operations, 18,
            interfaceHash);
        try
        {
          java.io.ObjectOutput $out_52 = $call_51.getOutputStream();
          // The level is written as a raw int.
          $out_52.writeInt($param_int_1);
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.MarshalException("error marshalling arguments",
              $ex);
        }
        // end marshal arguments

        ref.invoke($call_51);

        try
        {
          java.io.ObjectInput $in_52 = $call_51.getInputStream();
          boolean $result_53 = $in_52.readBoolean();

          return $result_53;
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        finally
        {
          ref.done($call_51);
        }
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of setDebugLevel

  public boolean setDebugLevel(java.lang.String $param_String_1,
      int $param_int_2)
      throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // The array holds the arguments in declaration order: the name, then the boxed level.
        return ((Boolean) ref.invoke(
            this,
            $method_setDebugLevel_19,
            new java.lang.Object[]
            { $param_String_1, new Integer($param_int_2) },
            5283976113722830751L)).booleanValue();
      }
      else
      {
        // Operation 19, the two-argument overload of setDebugLevel.
        java.rmi.server.RemoteCall $call_54 = ref.newCall(this, operations, 19,
            interfaceHash);
        try
        {
          java.io.ObjectOutput $out_55 = $call_54.getOutputStream();
          // The values are written in parameter order, the String and then the int. The stream
          // carries no names, so position alone tells them apart.
          $out_55.writeObject($param_String_1);
          $out_55.writeInt($param_int_2);
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.MarshalException("error marshalling arguments",
              $ex);
        }
        // end marshal arguments

        ref.invoke($call_54);

        try
        {
          java.io.ObjectInput $in_55 = $call_54.getInputStream();
          boolean $result_56 = $in_55.readBoolean();

          return $result_56;
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        finally
        {
          ref.done($call_54);
        }
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of setDebugLevel

  public boolean setPaused(boolean $param_boolean_1)
      throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // Boxes the flag into the shared Boolean.TRUE or Boolean.FALSE constants rather than
        // creating a new object.
        return ((Boolean) ref.invoke(this,
            $method_setPaused_20, new java.lang.Object[] { $param_boolean_1
                ? Boolean.TRUE : Boolean.FALSE },
            -8801639754562251130L)).booleanValue();
      }
      else
      {
        // Operation 20 in the table.
        java.rmi.server.RemoteCall $call_57 = ref.newCall(this, operations, 20,
            interfaceHash);
        try
        {
          java.io.ObjectOutput $out_58 = $call_57.getOutputStream();
          // The older path writes the flag as a raw boolean.
          $out_58.writeBoolean($param_boolean_1);
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.MarshalException("error marshalling arguments",
              $ex);
        }
        // end marshal arguments

        ref.invoke($call_57);

        try
        {
          java.io.ObjectInput $in_58 = $call_57.getInputStream();
          boolean $result_59 = $in_58.readBoolean();

          return $result_59;
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        finally
        {
          ref.done($call_57);
        }
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of setPaused

  public boolean shutdown(int $param_int_1, int $param_int_2)
      throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // Both ints are boxed and placed in the argument array in parameter order.
        return ((Boolean) ref.invoke(
            this,
            $method_shutdown_21,
            new java.lang.Object[]
            { new Integer($param_int_1), new Integer($param_int_2) },
            -3356363105831041926L)).booleanValue();
      }
      else
      {
        // Operation 21 in the table.
        java.rmi.server.RemoteCall $call_60 = ref.newCall(this, operations, 21,
            interfaceHash);
        try
        {
          java.io.ObjectOutput $out_61 = $call_60.getOutputStream();
          // Two raw ints, first parameter then second, with nothing between them; only their order
          // distinguishes them.
          $out_61.writeInt($param_int_1);
          $out_61.writeInt($param_int_2);
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.MarshalException("error marshalling arguments",
              $ex);
        }
        // end marshal arguments

        ref.invoke($call_60);

        try
        {
          java.io.ObjectInput $in_61 = $call_60.getInputStream();
          // The boolean reply is read only after invoke has returned.
          boolean $result_62 = $in_61.readBoolean();

          return $result_62;
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        finally
        {
          ref.done($call_60);
        }
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of shutdown

  public java.lang.String[] threadStatus()
      throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // The String[] reply travels as one serialized array object and is cast back.
        return (java.lang.String[]) ref.invoke(this,
            $method_threadStatus_22, null, 4688199014606177446L);
      }
      else
      {
        // Operation 22 in the table.
        java.rmi.server.RemoteCall $call_63 = ref.newCall(this, operations, 22,
            interfaceHash);
        ref.invoke($call_63);

        try
        {
          java.io.ObjectInput $in_64 = $call_63.getInputStream();
          // The array is read as an Object and cast, so a ClassNotFoundException can occur here
          // and is wrapped.
          Object $result_65 = $in_64.readObject();

          return (java.lang.String[]) $result_65;
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        catch (java.lang.ClassNotFoundException $ex)
        {
          throw new java.rmi.UnmarshalException("error unmarshalling return",
              $ex);
        }
        finally
        {
          ref.done($call_63);
        }
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of threadStatus

  public void userLoggedIn(hec.lang.UserIdKey $param_UserIdKey_1)
      throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // Login notification: sends the user key as the only argument and reads nothing back.
        ref.invoke(this, $method_userLoggedIn_23,
            new java.lang.Object[] { $param_UserIdKey_1 },
            7677911128908295858L);
      }
      else
      {
        // Operation 23 in the table.
        java.rmi.server.RemoteCall $call_66 = ref.newCall(this, operations, 23,
            interfaceHash);
        try
        {
          java.io.ObjectOutput $out_67 = $call_66.getOutputStream();
          // The key is serialized with writeObject before the request is sent.
          $out_67.writeObject($param_UserIdKey_1);
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.MarshalException("error marshalling arguments",
              $ex);
        }
        // end marshal arguments

        ref.invoke($call_66);
        // Releases the call once invoke returns.
        ref.done($call_66);
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of userLoggedIn

  public void userLoggedOut(hec.lang.UserIdKey $param_UserIdKey_1)
      throws java.rmi.RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // Logout notification, with the same argument handling as userLoggedIn.
        ref.invoke(this, $method_userLoggedOut_24,
            new java.lang.Object[] { $param_UserIdKey_1 },
            4178263427813774332L);
      }
      else
      {
        // Operation 24, the last entry in the table.
        java.rmi.server.RemoteCall $call_68 = ref.newCall(this, operations, 24,
            interfaceHash);
        try
        {
          java.io.ObjectOutput $out_69 = $call_68.getOutputStream();
          // The key is written exactly as in userLoggedIn.
          $out_69.writeObject($param_UserIdKey_1);
        }
        catch (java.io.IOException $ex)
        {
          throw new java.rmi.MarshalException("error marshalling arguments",
              $ex);
        }
        // end marshal arguments

        ref.invoke($call_68);
        // Releases the call; no result is read.
        ref.done($call_68);
      }
    }
    catch (java.lang.RuntimeException $ex)
    {
      // rethrow Runtime exceptions
      throw $ex;
    }
    catch (java.rmi.RemoteException $ex)
    {
      // rethrow Remote exception
      throw $ex;
    }
    catch (java.lang.Exception $ex)
    {
      // rethrow java exception as unexpected exception
      throw new java.rmi.UnexpectedException("undeclared checked exception",
          $ex);
    }
  }

  // --- end of userLoggedOut
}
