/*
 * Acts as the client-side proxy for one remote server object, turning each call on the RmiApp,
 * ControllableServer and RmiLoginListener interfaces into a Java RMI request through the inherited
 * RemoteRef field. A static initializer checks once whether RemoteRef offers the reflective invoke
 * method and, if so, caches a reflective Method for every remote operation; the shared
 * useNewInvoke flag then sends each call down one of two paths. The reflective path passes
 * arguments in an Object array with a per-method hash, while the other opens a RemoteCall by
 * position in the operations table, writes arguments, invokes, reads the result and releases the
 * call.
 */
package hec.server;

import hec.csinterface.ControllableServer;
import hec.csinterface.ControllableServerListener;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiLoginListener;
import hec.lang.UserIdKey;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Implements three remote interfaces at once, so one stub instance can serve as an RmiApp, a
 * ControllableServer and an RmiLoginListener; every method here forwards to the server object that
 * the inherited ref points at and does no local work beyond marshalling.
 */
public final class RmiAppImpl_Stub extends RemoteStub
        implements RmiApp, ControllableServer, RmiLoginListener, Remote {

    /**
     * Table of signatures for the operation-index protocol: each method passes its own position in
     * this array to newCall, so the order is part of the wire contract with the server side. For
     * example getDebugLevel() sends 5 and entry 5 is "int getDebugLevel()", while the String
     * overload sends 6. Inserting, removing or reordering an entry shifts every later index and
     * makes the older protocol call the wrong server method. The 49 entries run from 0 to 48,
     * matching the numbers at the end of the Method field names.
     */
    private static final Operation[] operations = new Operation[]{
        new Operation("void addControllableServerListener(hec.csinterface.ControllableServerListener)"),
        new Operation("java.lang.String checkServerWarnings()"),
        new Operation("hec.security.AclFile getAclFile()"),
        new Operation("java.lang.String getBindingSites()[]"),
        new Operation("java.lang.Class getClass(java.lang.String)"),
        new Operation("int getDebugLevel()"),
        new Operation("int getDebugLevel(java.lang.String)"),
        new Operation("java.lang.String getError()"),
        new Operation("hec.csinterface.RmiFileManager getFileManager()"),
        new Operation("java.util.Hashtable getJarVersions()"),
        new Operation("java.util.List getKnownLoggedInUsers()"),
        new Operation("long getMemoryUsage()[]"),
        new Operation("hec.csinterface.RmiWorkspace getRmiWkspByPath(java.lang.String)"),
        new Operation("hec.csinterface.RMIScheduler getScheduler()"),
        new Operation("hec.csinterface.RmiApp getServer(java.lang.String)"),
        new Operation("java.util.Properties getServerProperties()"),
        new Operation("java.lang.String getServerProperty(java.lang.String)"),
        new Operation("java.lang.String getServerUrl()"),
        new Operation("hec.admin.StatusObject getStatusObject(int)"),
        new Operation("java.lang.String getStatusString(int)"),
        new Operation("java.util.TimeZone getTimeZone()"),
        new Operation("java.util.Vector getWatershedLocations(boolean)"),
        new Operation("java.util.Vector getWorkspaceList()"),
        new Operation("java.util.Vector getWorkspaces(java.lang.String, java.lang.String)"),
        new Operation("boolean hasChildWorkspaceType(java.lang.String)"),
        new Operation("boolean isAclServer()"),
        new Operation("boolean isPaused()"),
        new Operation("hec.csinterface.RmiWorkspace newWorkspace(java.lang.String, hec.io.Identifier, java.lang.String, int, int)"),
        new Operation("hec.server.RemoteWrapper newWorkspace(java.lang.String, hec.io.Identifier, java.lang.String, hec.server.RemoteWrapper, int, int)"),
        new Operation("hec.csinterface.RmiWorkspace openWorkspace(java.lang.String, hec.io.Identifier, java.lang.String, hec.server.RemoteWrapper)"),
        new Operation("java.lang.String parsePathName(java.lang.String)"),
        new Operation("boolean reloadAclFile()"),
        new Operation("void removeControllableServerListener(hec.csinterface.ControllableServerListener)"),
        new Operation("void removeWorkspace(java.lang.String)"),
        new Operation("void reregisterLoginListeners()"),
        new Operation("boolean setAclFile(hec.security.AclFile)"),
        new Operation("void setClientMsghandler(java.lang.String, hec.csinterface.MessageHandler)"),
        new Operation("boolean setDebugLevel(int)"),
        new Operation("boolean setDebugLevel(java.lang.String, int)"),
        new Operation("void setError(java.lang.String)"),
        new Operation("boolean setPaused(boolean)"),
        new Operation("void setServer(java.lang.String, java.lang.String)"),
        new Operation("boolean setWatershedLocations(java.util.Vector)"),
        new Operation("boolean shutdown(int, int)"),
        new Operation("java.lang.String threadStatus()[]"),
        new Operation("void userLoggedIn(hec.lang.UserIdKey)"),
        new Operation("void userLoggedOut(hec.lang.UserIdKey)"),
        new Operation("void userLoggedOut(java.lang.String)"),
        new Operation("boolean workspaceExists(hec.io.Identifier, java.lang.String)")
    };

    /**
     * Interface hash handed to every newCall on the older path, so the server can reject a stub
     * whose set of operations does not match its own; it must change together with the operations
     * table.
     */
    private static final long interfaceHash = 1915238051546271519L;

    /**
     * Fixed serialization id, since stubs like this one are themselves serialized when a remote
     * reference is sent to a client; the deserializing side must see the same value.
     */
    private static final long serialVersionUID = 2;

    /**
     * Written only by the static initializer and read by every remote method; true means the
     * four-argument RemoteRef.invoke exists and all the Method fields below were found.
     */
    private static boolean useNewInvoke;
    /**
     * Each Method field caches the interface method that the reflective invoke path passes to
     * RemoteRef.invoke; they stay null when useNewInvoke is false, and are read only when it is
     * true.
     */
    private static java.lang.reflect.Method $method_addControllableServerListener_0;
    private static java.lang.reflect.Method $method_checkServerWarnings_1;
    private static java.lang.reflect.Method $method_getAclFile_2;
    private static java.lang.reflect.Method $method_getBindingSites_3;
    private static java.lang.reflect.Method $method_getClass_4;
    private static java.lang.reflect.Method $method_getDebugLevel_5;
    private static java.lang.reflect.Method $method_getDebugLevel_6;
    private static java.lang.reflect.Method $method_getError_7;
    private static java.lang.reflect.Method $method_getFileManager_8;
    private static java.lang.reflect.Method $method_getJarVersions_9;
    private static java.lang.reflect.Method $method_getKnownLoggedInUsers_10;
    private static java.lang.reflect.Method $method_getMemoryUsage_11;
    private static java.lang.reflect.Method $method_getRmiWkspByPath_12;
    private static java.lang.reflect.Method $method_getScheduler_13;
    private static java.lang.reflect.Method $method_getServer_14;
    private static java.lang.reflect.Method $method_getServerProperties_15;
    private static java.lang.reflect.Method $method_getServerProperty_16;
    private static java.lang.reflect.Method $method_getServerUrl_17;
    private static java.lang.reflect.Method $method_getStatusObject_18;
    private static java.lang.reflect.Method $method_getStatusString_19;
    private static java.lang.reflect.Method $method_getTimeZone_20;
    private static java.lang.reflect.Method $method_getWatershedLocations_21;
    private static java.lang.reflect.Method $method_getWorkspaceList_22;
    private static java.lang.reflect.Method $method_getWorkspaces_23;
    private static java.lang.reflect.Method $method_hasChildWorkspaceType_24;
    private static java.lang.reflect.Method $method_isAclServer_25;
    private static java.lang.reflect.Method $method_isPaused_26;
    private static java.lang.reflect.Method $method_newWorkspace_27;
    private static java.lang.reflect.Method $method_newWorkspace_28;
    private static java.lang.reflect.Method $method_openWorkspace_29;
    private static java.lang.reflect.Method $method_parsePathName_30;
    private static java.lang.reflect.Method $method_reloadAclFile_31;
    private static java.lang.reflect.Method $method_removeControllableServerListener_32;
    private static java.lang.reflect.Method $method_removeWorkspace_33;
    private static java.lang.reflect.Method $method_reregisterLoginListeners_34;
    private static java.lang.reflect.Method $method_setAclFile_35;
    private static java.lang.reflect.Method $method_setClientMsghandler_36;
    private static java.lang.reflect.Method $method_setDebugLevel_37;
    private static java.lang.reflect.Method $method_setDebugLevel_38;
    private static java.lang.reflect.Method $method_setError_39;
    private static java.lang.reflect.Method $method_setPaused_40;
    private static java.lang.reflect.Method $method_setServer_41;
    private static java.lang.reflect.Method $method_setWatershedLocations_42;
    private static java.lang.reflect.Method $method_shutdown_43;
    private static java.lang.reflect.Method $method_threadStatus_44;
    private static java.lang.reflect.Method $method_userLoggedIn_45;
    private static java.lang.reflect.Method $method_userLoggedOut_46;
    private static java.lang.reflect.Method $method_userLoggedOut_47;
    private static java.lang.reflect.Method $method_workspaceExists_48;

    // Uses the reflective RemoteRef.invoke when available, otherwise the older operation-index protocol.
    static {
        // Any NoSuchMethodException in this block, whether from RemoteRef or from one of the
        // interface lookups, lands in the single catch at the end and switches the whole stub to
        // the older protocol.
        try {
            Class<?> remoteRefType;
            // Loaded by name through lookupClass, so a class that cannot be found surfaces as
            // NoClassDefFoundError rather than a checked exception, and that error is not caught
            // here.
            remoteRefType = (lookupClass("java.rmi.server.RemoteRef"));
            // The result is discarded: the call exists only to throw NoSuchMethodException when
            // RemoteRef has no invoke(Remote, Method, Object[], long).
            remoteRefType.getMethod("invoke", new Class[] { 
                       lookupClass("java.rmi.Remote"), 
                       lookupClass("java.lang.reflect.Method"), 
                       lookupClass("[Ljava.lang.Object;"), 
                       Long.TYPE
                   });
            // Set before the Method lookups rather than after them, so the catch below must clear
            // it again if any later getMethod fails; otherwise methods would reach the reflective
            // path with a null Method.
            useNewInvoke = true;
            // Each lookup goes to the interface that declares the method (here
            // ControllableServer), not to this stub class, so the Method identifies the remote
            // interface method the server side expects.
            $method_addControllableServerListener_0 = lookupClass("hec.csinterface.ControllableServer").getMethod("addControllableServerListener", new Class[] { lookupClass("hec.csinterface.ControllableServerListener") });
            $method_checkServerWarnings_1 = lookupClass("hec.csinterface.RmiApp").getMethod("checkServerWarnings", new Class[] { });
            $method_getAclFile_2 = lookupClass("hec.csinterface.ControllableServer").getMethod("getAclFile", new Class[] { });
            $method_getBindingSites_3 = lookupClass("hec.csinterface.RmiApp").getMethod("getBindingSites", new Class[] { });
            // Looked up with a String parameter, so this finds the RmiApp overload of getClass and
            // not the parameterless Object.getClass.
            $method_getClass_4 = lookupClass("hec.csinterface.RmiApp").getMethod("getClass", new Class[] { lookupClass("java.lang.String") });
            // The two getDebugLevel lookups differ only in their parameter arrays (none versus one
            // String), which is how the fields for entries 5 and 6 end up holding different
            // overloads.
            $method_getDebugLevel_5 = lookupClass("hec.csinterface.ControllableServer").getMethod("getDebugLevel", new Class[] { });
            $method_getDebugLevel_6 = lookupClass("hec.csinterface.ControllableServer").getMethod("getDebugLevel", new Class[] { lookupClass("java.lang.String") });
            $method_getError_7 = lookupClass("hec.csinterface.RmiApp").getMethod("getError", new Class[] { });
            $method_getFileManager_8 = lookupClass("hec.csinterface.RmiApp").getMethod("getFileManager", new Class[] { });
            $method_getJarVersions_9 = lookupClass("hec.csinterface.ControllableServer").getMethod("getJarVersions", new Class[] { });
            $method_getKnownLoggedInUsers_10 = lookupClass("hec.csinterface.ControllableServer").getMethod("getKnownLoggedInUsers", new Class[] { });
            $method_getMemoryUsage_11 = lookupClass("hec.csinterface.ControllableServer").getMethod("getMemoryUsage", new Class[] { });
            $method_getRmiWkspByPath_12 = lookupClass("hec.csinterface.RmiApp").getMethod("getRmiWkspByPath", new Class[] { lookupClass("java.lang.String") });
            $method_getScheduler_13 = lookupClass("hec.csinterface.RmiApp").getMethod("getScheduler", new Class[] { });
            $method_getServer_14 = lookupClass("hec.csinterface.RmiApp").getMethod("getServer", new Class[] { lookupClass("java.lang.String") });
            $method_getServerProperties_15 = lookupClass("hec.csinterface.ControllableServer").getMethod("getServerProperties", new Class[] { });
            $method_getServerProperty_16 = lookupClass("hec.csinterface.ControllableServer").getMethod("getServerProperty", new Class[] { lookupClass("java.lang.String") });
            // getServerUrl is looked up on RmiLoginListener, unlike the neighbouring methods,
            // since the lookup must name the interface that declares it.
            $method_getServerUrl_17 = lookupClass("hec.csinterface.RmiLoginListener").getMethod("getServerUrl", new Class[] { });
            // Primitive parameters are named with Integer.TYPE rather than the Integer class;
            // using Integer.class would find no method and push the stub onto the older protocol.
            $method_getStatusObject_18 = lookupClass("hec.csinterface.ControllableServer").getMethod("getStatusObject", new Class[] { Integer.TYPE });
            $method_getStatusString_19 = lookupClass("hec.csinterface.ControllableServer").getMethod("getStatusString", new Class[] { Integer.TYPE });
            $method_getTimeZone_20 = lookupClass("hec.csinterface.RmiApp").getMethod("getTimeZone", new Class[] { });
            // Boolean.TYPE names the primitive boolean parameter, matching the boolean declared on
            // getWatershedLocations.
            $method_getWatershedLocations_21 = lookupClass("hec.csinterface.RmiApp").getMethod("getWatershedLocations", new Class[] { Boolean.TYPE });
            $method_getWorkspaceList_22 = lookupClass("hec.csinterface.RmiApp").getMethod("getWorkspaceList", new Class[] { });
            $method_getWorkspaces_23 = lookupClass("hec.csinterface.RmiApp").getMethod("getWorkspaces", new Class[] { lookupClass("java.lang.String"), lookupClass("java.lang.String") });
            $method_hasChildWorkspaceType_24 = lookupClass("hec.csinterface.RmiApp").getMethod("hasChildWorkspaceType", new Class[] { lookupClass("java.lang.String") });
            $method_isAclServer_25 = lookupClass("hec.csinterface.ControllableServer").getMethod("isAclServer", new Class[] { });
            $method_isPaused_26 = lookupClass("hec.csinterface.ControllableServer").getMethod("isPaused", new Class[] { });
            // This overload takes five parameters ending in two ints; the next one inserts a
            // RemoteWrapper before the ints, and the parameter arrays alone keep the two apart.
            $method_newWorkspace_27 = lookupClass("hec.csinterface.RmiApp").getMethod("newWorkspace", new Class[] { lookupClass("java.lang.String"), lookupClass("hec.io.Identifier"), lookupClass("java.lang.String"), Integer.TYPE, Integer.TYPE });
            $method_newWorkspace_28 = lookupClass("hec.csinterface.RmiApp").getMethod("newWorkspace", new Class[] { lookupClass("java.lang.String"), lookupClass("hec.io.Identifier"), lookupClass("java.lang.String"), lookupClass("hec.server.RemoteWrapper"), Integer.TYPE, Integer.TYPE });
            $method_openWorkspace_29 = lookupClass("hec.csinterface.RmiApp").getMethod("openWorkspace", new Class[] { lookupClass("java.lang.String"), lookupClass("hec.io.Identifier"), lookupClass("java.lang.String"), lookupClass("hec.server.RemoteWrapper") });
            $method_parsePathName_30 = lookupClass("hec.csinterface.RmiApp").getMethod("parsePathName", new Class[] { lookupClass("java.lang.String") });
            $method_reloadAclFile_31 = lookupClass("hec.csinterface.ControllableServer").getMethod("reloadAclFile", new Class[] { });
            $method_removeControllableServerListener_32 = lookupClass("hec.csinterface.ControllableServer").getMethod("removeControllableServerListener", new Class[] { lookupClass("hec.csinterface.ControllableServerListener") });
            $method_removeWorkspace_33 = lookupClass("hec.csinterface.RmiApp").getMethod("removeWorkspace", new Class[] { lookupClass("java.lang.String") });
            $method_reregisterLoginListeners_34 = lookupClass("hec.csinterface.ControllableServer").getMethod("reregisterLoginListeners", new Class[] { });
            $method_setAclFile_35 = lookupClass("hec.csinterface.ControllableServer").getMethod("setAclFile", new Class[] { lookupClass("hec.security.AclFile") });
            $method_setClientMsghandler_36 = lookupClass("hec.csinterface.RmiApp").getMethod("setClientMsghandler", new Class[] { lookupClass("java.lang.String"), lookupClass("hec.csinterface.MessageHandler") });
            $method_setDebugLevel_37 = lookupClass("hec.csinterface.ControllableServer").getMethod("setDebugLevel", new Class[] { Integer.TYPE });
            $method_setDebugLevel_38 = lookupClass("hec.csinterface.ControllableServer").getMethod("setDebugLevel", new Class[] { lookupClass("java.lang.String"), Integer.TYPE });
            $method_setError_39 = lookupClass("hec.csinterface.RmiApp").getMethod("setError", new Class[] { lookupClass("java.lang.String") });
            $method_setPaused_40 = lookupClass("hec.csinterface.ControllableServer").getMethod("setPaused", new Class[] { Boolean.TYPE });
            $method_setServer_41 = lookupClass("hec.csinterface.RmiApp").getMethod("setServer", new Class[] { lookupClass("java.lang.String"), lookupClass("java.lang.String") });
            $method_setWatershedLocations_42 = lookupClass("hec.csinterface.RmiApp").getMethod("setWatershedLocations", new Class[] { lookupClass("java.util.Vector") });
            $method_shutdown_43 = lookupClass("hec.csinterface.ControllableServer").getMethod("shutdown", new Class[] { Integer.TYPE, Integer.TYPE });
            $method_threadStatus_44 = lookupClass("hec.csinterface.ControllableServer").getMethod("threadStatus", new Class[] { });
            // The three user login and logout lookups come from two interfaces: userLoggedIn and
            // userLoggedOut(UserIdKey) from RmiLoginListener, userLoggedOut(String) from RmiApp.
            $method_userLoggedIn_45 = lookupClass("hec.csinterface.RmiLoginListener").getMethod("userLoggedIn", new Class[] { lookupClass("hec.lang.UserIdKey") });
            $method_userLoggedOut_46 = lookupClass("hec.csinterface.RmiLoginListener").getMethod("userLoggedOut", new Class[] { lookupClass("hec.lang.UserIdKey") });
            $method_userLoggedOut_47 = lookupClass("hec.csinterface.RmiApp").getMethod("userLoggedOut", new Class[] { lookupClass("java.lang.String") });
            $method_workspaceExists_48 = lookupClass("hec.csinterface.RmiApp").getMethod("workspaceExists", new Class[] { lookupClass("hec.io.Identifier"), lookupClass("java.lang.String") });
        } catch (NoSuchMethodException ex) {
            // Reached when RemoteRef lacks the reflective invoke or any interface method is
            // missing; Method fields set before the failure are left in place but are never read
            // once the flag is false.
            useNewInvoke = false;
        }
    }

    /**
     * No-argument form, needed for deserialization of the stub, in which case the inherited ref is
     * restored from the stream rather than passed in.
     */
    public RmiAppImpl_Stub() {
        super();
    }

    /**
     * Wraps the given reference; every remote method in this class calls through that ref, so a
     * null one would fail on the first call.
     */
    public RmiAppImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Registers a listener on the remote server. The argument travels by serialization, or as a
     * remote reference if it is itself an exported remote object; the method returns nothing, so
     * no result is read.
     */
    public void addControllableServerListener(ControllableServerListener $_arg_0) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Reflective path: one-element argument array plus the method hash, with the
                // return value ignored because the method is void.
                ref.invoke(this, $method_addControllableServerListener_0, new java.lang.Object[] { $_arg_0 }, -2746086668550389971L);
            } else {
                // Index 0 selects "void addControllableServerListener(...)" from the operations
                // table.
                RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Arguments must be written in declaration order, since the server reads them
                    // back in that order.
                    out.writeObject($_arg_0);
                } catch (IOException ex) {
                    // Any failure while writing arguments becomes a MarshalException, which is a
                    // RemoteException and so is rethrown unchanged by the catch below.
                    throw new MarshalException("error marshalling arguments", ex);
                }
                // Sends the request and waits for the server to finish; a server-side exception is
                // thrown from here.
                ref.invoke(call);
                // Releases the call after a void return; this is the only place done runs on this
                // path, so it is skipped if invoke throws.
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            // Unchecked exceptions, including a ClassCastException from a mismatched result, pass
            // through without wrapping.
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            // Any other checked exception is not declared by this method, so it is wrapped to fit
            // the throws RemoteException clause.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Fetches a warning string from the server; no arguments, so the reflective path passes null
     * instead of an empty array.
     */
    public java.lang.String checkServerWarnings() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (java.lang.String) ref.invoke(this, $method_checkServerWarnings_1, null, 337434979612476054L);
            } else {
                // Index 1 matches "java.lang.String checkServerWarnings()" in the operations
                // table.
                RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
                // With no arguments, nothing is written before invoke, so the call goes straight
                // to the server.
                ref.invoke(call);
                java.lang.String $result;
                try {
                    ObjectInput in = call.getInputStream();
                    // The result arrives as a serialized object and is cast to String; a wrong
                    // type would raise ClassCastException, which is rethrown unchanged.
                    $result = (java.lang.String) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    // ClassNotFoundException means the returned object's class could not be loaded
                    // here; it is reported as an UnmarshalException so callers see only
                    // RemoteException.
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    // In finally, so the call is released whether the result reads cleanly or not.
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Turns a class name into a Class for the static initializer; "[Ljava.lang.Object;" there is
     * the JVM name of Object[], used to describe invoke's array parameter.
     */
    static java.lang.Class<?> lookupClass(java.lang.String $className) {
        try {
            return Class.forName($className);
        } catch (ClassNotFoundException $ex) {
            // Converted to an Error so callers need not handle a checked exception; only the
            // message is kept, not the original exception as a cause.
            throw new NoClassDefFoundError($ex.getMessage());
        }
    }

    /**
     * Returns the server's access control object by value, read back with readObject on the older
     * path and cast to AclFile.
     */
    @Override
    public hec.security.AclFile getAclFile() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (hec.security.AclFile) ref.invoke(this, $method_getAclFile_2, null, -5492884393481386347L);
            } else {
                // Index 2 matches "hec.security.AclFile getAclFile()".
                RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
                ref.invoke(call);
                hec.security.AclFile $result;
                try {
                    ObjectInput in = call.getInputStream();
                    // Serialized objects read here require the AclFile class on the client side;
                    // if it is missing, the ClassNotFoundException catch below applies.
                    $result = (hec.security.AclFile) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns an array of strings from the server; the older path reads the whole array as one
     * serialized object.
     */
    @Override
    public java.lang.String[] getBindingSites() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (java.lang.String[]) ref.invoke(this, $method_getBindingSites_3, null, 8437995028342921920L);
            } else {
                // Index 3 matches "java.lang.String getBindingSites()[]", where the trailing
                // brackets record the array return type.
                RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
                ref.invoke(call);
                java.lang.String[] $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = (java.lang.String[]) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Asks the server for a Class by name. This is an overload with a String parameter, not
     * Object.getClass(), so getClass() with no argument still returns this stub's own class
     * locally.
     */
    @Override
    public java.lang.Class<?> getClass(java.lang.String $_arg_0) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The single String argument goes in an Object array; a null name is sent as a
                // null element.
                return (java.lang.Class<?>) ref.invoke(this, $method_getClass_4, new java.lang.Object[] { $_arg_0 }, 1963562861537691458L);
            } else {
                // Index 4 matches "java.lang.Class getClass(java.lang.String)".
                RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($_arg_0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                java.lang.Class<?> $result;
                try {
                    ObjectInput in = call.getInputStream();
                    // The Class value comes back serialized, so the named class must be loadable
                    // on this side or unmarshalling fails with ClassNotFoundException.
                    $result = (java.lang.Class<?>) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns the server's debug level as an int; the two paths decode it differently.
     */
    @Override
    public int getDebugLevel() throws RemoteException {
        try {
            if (useNewInvoke) {
                // The reflective invoke returns the int boxed as an Integer, which is then
                // unboxed; a null result would throw NullPointerException here.
                return (java.lang.Integer) ref.invoke(this, $method_getDebugLevel_5, null, 8250172403747277032L);
            } else {
                // Index 5 matches "int getDebugLevel()".
                RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
                ref.invoke(call);
                int $result;
                try {
                    ObjectInput in = call.getInputStream();
                    // Primitive results are read with readInt rather than readObject, so there is
                    // no ClassNotFoundException to catch and that clause is absent here.
                    $result = in.readInt();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Same as getDebugLevel() but with a String argument sent first; both paths keep the overloads
     * apart, by Method object or by index.
     */
    @Override
    public int getDebugLevel(java.lang.String $_arg_0) throws RemoteException {
        try {
            if (useNewInvoke) {
                return (java.lang.Integer) ref.invoke(this, $method_getDebugLevel_6, new java.lang.Object[] { $_arg_0 }, 7173669320384365130L);
            } else {
                // Index 6 selects "int getDebugLevel(java.lang.String)", one position after the
                // no-argument overload.
                RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // The String is written as an object, then the int result is read with readInt
                    // once invoke returns.
                    out.writeObject($_arg_0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                int $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = in.readInt();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Fetches the server's stored error string, the read side of setError.
     */
    @Override
    public java.lang.String getError() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (java.lang.String) ref.invoke(this, $method_getError_7, null, 336202968948245286L);
            } else {
                // Index 7 matches "java.lang.String getError()".
                RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
                ref.invoke(call);
                java.lang.String $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = (java.lang.String) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns the server's file manager; the older path receives whatever object the server
     * serialized and casts it to RmiFileManager.
     */
    @Override
    public hec.csinterface.RmiFileManager getFileManager() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (hec.csinterface.RmiFileManager) ref.invoke(this, $method_getFileManager_8, null, -4550150962096284958L);
            } else {
                // Index 8 matches "hec.csinterface.RmiFileManager getFileManager()".
                RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
                ref.invoke(call);
                hec.csinterface.RmiFileManager $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = (hec.csinterface.RmiFileManager) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns a raw Hashtable from the server; entry types are not checked here, so callers must
     * cast entries themselves.
     */
    @Override
    public java.util.Hashtable getJarVersions() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (java.util.Hashtable) ref.invoke(this, $method_getJarVersions_9, null, -7921678003107299776L);
            } else {
                // Index 9 matches "java.util.Hashtable getJarVersions()".
                RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
                ref.invoke(call);
                java.util.Hashtable $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = (java.util.Hashtable) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns a raw List from the server, read as a single serialized object on the older path.
     */
    @Override
    public java.util.List getKnownLoggedInUsers() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (java.util.List) ref.invoke(this, $method_getKnownLoggedInUsers_10, null, -3075300869723418277L);
            } else {
                // Index 10 matches "java.util.List getKnownLoggedInUsers()".
                RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
                ref.invoke(call);
                java.util.List $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = (java.util.List) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns a long array; even though the elements are primitive, the array itself is an object
     * and travels with writeObject and readObject.
     */
    @Override
    public long[] getMemoryUsage() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (long[]) ref.invoke(this, $method_getMemoryUsage_11, null, -4044437875052657314L);
            } else {
                // Index 11 matches "long getMemoryUsage()[]".
                RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
                ref.invoke(call);
                long[] $result;
                try {
                    ObjectInput in = call.getInputStream();
                    // Cast to long[]; a null array from the server passes through as null.
                    $result = (long[]) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Looks up a workspace on the server by a path string and returns it as an RmiWorkspace.
     */
    @Override
    public hec.csinterface.RmiWorkspace getRmiWkspByPath(java.lang.String $_arg_0) throws RemoteException {
        try {
            if (useNewInvoke) {
                return (hec.csinterface.RmiWorkspace) ref.invoke(this, $method_getRmiWkspByPath_12, new java.lang.Object[] { $_arg_0 }, -8754098998680846043L);
            } else {
                // Index 12 matches "hec.csinterface.RmiWorkspace
                // getRmiWkspByPath(java.lang.String)".
                RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // The path string is written before invoke, and the workspace is read only
                    // after the server replies.
                    out.writeObject($_arg_0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                hec.csinterface.RmiWorkspace $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = (hec.csinterface.RmiWorkspace) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns the server's scheduler, cast to RMIScheduler on either path.
     */
    @Override
    public hec.csinterface.RMIScheduler getScheduler() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (hec.csinterface.RMIScheduler) ref.invoke(this, $method_getScheduler_13, null, -5502174533323737490L);
            } else {
                // Index 13 matches "hec.csinterface.RMIScheduler getScheduler()".
                RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
                ref.invoke(call);
                hec.csinterface.RMIScheduler $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = (hec.csinterface.RMIScheduler) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends a String to the server and gets back an RmiApp, which may be another remote reference.
     */
    @Override
    public hec.csinterface.RmiApp getServer(java.lang.String $_arg_0) throws RemoteException {
        try {
            if (useNewInvoke) {
                return (hec.csinterface.RmiApp) ref.invoke(this, $method_getServer_14, new java.lang.Object[] { $_arg_0 }, 4380706819118524142L);
            } else {
                // Index 14 matches "hec.csinterface.RmiApp getServer(java.lang.String)".
                RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($_arg_0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                hec.csinterface.RmiApp $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = (hec.csinterface.RmiApp) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns the server's Properties object as a serialized copy.
     */
    @Override
    public java.util.Properties getServerProperties() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (java.util.Properties) ref.invoke(this, $method_getServerProperties_15, null, -6969536935705590899L);
            } else {
                // Index 15 matches "java.util.Properties getServerProperties()".
                RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
                ref.invoke(call);
                java.util.Properties $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = (java.util.Properties) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Fetches one server property by key.
     */
    @Override
    public java.lang.String getServerProperty(java.lang.String $_arg_0) throws RemoteException {
        try {
            if (useNewInvoke) {
                return (java.lang.String) ref.invoke(this, $method_getServerProperty_16, new java.lang.Object[] { $_arg_0 }, 3501803846070328126L);
            } else {
                // Index 16 matches "java.lang.String getServerProperty(java.lang.String)".
                RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // The key is written as an object, so a null key is sent as null and the
                    // server decides what to do with it.
                    out.writeObject($_arg_0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                java.lang.String $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = (java.lang.String) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Part of the RmiLoginListener contract, but sent through the same ref as every other method.
     */
    @Override
    public java.lang.String getServerUrl() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (java.lang.String) ref.invoke(this, $method_getServerUrl_17, null, 1158322634334558953L);
            } else {
                // Index 17 matches "java.lang.String getServerUrl()".
                RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
                ref.invoke(call);
                java.lang.String $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = (java.lang.String) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Takes an int and returns a StatusObject; the two paths encode the int differently.
     */
    @Override
    public hec.admin.StatusObject getStatusObject(int $_arg_0) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The int is autoboxed into the Object array, so getStatusObject(3) sends Integer
                // 3 alongside the method hash.
                return (hec.admin.StatusObject) ref.invoke(this, $method_getStatusObject_18, new java.lang.Object[] { $_arg_0 }, 6961844675339724129L);
            } else {
                // Index 18 matches "hec.admin.StatusObject getStatusObject(int)".
                RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // On the older path the same int goes out with writeInt, a plain four-byte
                    // value rather than a serialized Integer.
                    out.writeInt($_arg_0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                hec.admin.StatusObject $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = (hec.admin.StatusObject) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Same argument handling as getStatusObject, but the server replies with a String.
     */
    @Override
    public java.lang.String getStatusString(int $_arg_0) throws RemoteException {
        try {
            if (useNewInvoke) {
                return (java.lang.String) ref.invoke(this, $method_getStatusString_19, new java.lang.Object[] { $_arg_0 }, 5205878414213663533L);
            } else {
                // Index 19 matches "java.lang.String getStatusString(int)".
                RemoteCall call = ref.newCall(this, operations, 19, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeInt($_arg_0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                java.lang.String $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = (java.lang.String) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns the server's TimeZone, read back as a serialized copy.
     */
    @Override
    public java.util.TimeZone getTimeZone() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (java.util.TimeZone) ref.invoke(this, $method_getTimeZone_20, null, 7274813919905420205L);
            } else {
                // Index 20 matches "java.util.TimeZone getTimeZone()".
                RemoteCall call = ref.newCall(this, operations, 20, interfaceHash);
                ref.invoke(call);
                java.util.TimeZone $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = (java.util.TimeZone) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends a boolean and returns a raw Vector.
     */
    @Override
    public java.util.Vector getWatershedLocations(boolean $_arg_0) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The boolean is boxed by hand with the shared Boolean.TRUE or Boolean.FALSE
                // constants before it goes into the argument array.
                return (java.util.Vector) ref.invoke(this, $method_getWatershedLocations_21, new java.lang.Object[] { $_arg_0 ? Boolean.TRUE : Boolean.FALSE }, -6664871928842528718L);
            } else {
                // Index 21 matches "java.util.Vector getWatershedLocations(boolean)".
                RemoteCall call = ref.newCall(this, operations, 21, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // The older path writes the raw boolean with writeBoolean, the counterpart of
                    // Boolean.TYPE in the reflective lookup.
                    out.writeBoolean($_arg_0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                java.util.Vector $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = (java.util.Vector) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns the server's workspace list as a raw Vector.
     */
    @Override
    public java.util.Vector getWorkspaceList() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (java.util.Vector) ref.invoke(this, $method_getWorkspaceList_22, null, 5014884476775242417L);
            } else {
                // Index 22 matches "java.util.Vector getWorkspaceList()".
                RemoteCall call = ref.newCall(this, operations, 22, interfaceHash);
                ref.invoke(call);
                java.util.Vector $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = (java.util.Vector) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends two strings and returns a raw Vector.
     */
    @Override
    public java.util.Vector getWorkspaces(java.lang.String $_arg_0, java.lang.String $_arg_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Both strings go in the array in declaration order; swapping them would swap
                // their meaning on the server.
                return (java.util.Vector) ref.invoke(this, $method_getWorkspaces_23, new java.lang.Object[] { $_arg_0, $_arg_1 }, 109318346568116430L);
            } else {
                // Index 23 matches "java.util.Vector getWorkspaces(java.lang.String,
                // java.lang.String)".
                RemoteCall call = ref.newCall(this, operations, 23, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Written in parameter order, first then second, matching the order the server
                    // reads them.
                    out.writeObject($_arg_0);
                    out.writeObject($_arg_1);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                java.util.Vector $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = (java.util.Vector) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Asks the server a yes/no question about a workspace type name.
     */
    @Override
    public boolean hasChildWorkspaceType(java.lang.String $_arg_0) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The Boolean result from the reflective invoke is unboxed on return, so a null
                // reply would throw NullPointerException.
                return (java.lang.Boolean) ref.invoke(this, $method_hasChildWorkspaceType_24, new java.lang.Object[] { $_arg_0 }, -9065058340729462692L);
            } else {
                // Index 24 matches "boolean hasChildWorkspaceType(java.lang.String)".
                RemoteCall call = ref.newCall(this, operations, 24, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($_arg_0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                boolean $result;
                try {
                    ObjectInput in = call.getInputStream();
                    // The boolean reply is read with readBoolean, so only IOException needs
                    // handling.
                    $result = in.readBoolean();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns a boolean flag from the server; no arguments are sent.
     */
    @Override
    public boolean isAclServer() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (java.lang.Boolean) ref.invoke(this, $method_isAclServer_25, null, -4615861297890971362L);
            } else {
                // Index 25 matches "boolean isAclServer()".
                RemoteCall call = ref.newCall(this, operations, 25, interfaceHash);
                ref.invoke(call);
                boolean $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = in.readBoolean();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Reports whether the server is paused, the read side of setPaused.
     */
    @Override
    public boolean isPaused() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (java.lang.Boolean) ref.invoke(this, $method_isPaused_26, null, 12451020149590437L);
            } else {
                // Index 26 matches "boolean isPaused()".
                RemoteCall call = ref.newCall(this, operations, 26, interfaceHash);
                ref.invoke(call);
                boolean $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = in.readBoolean();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The only method here whose throws clause names an application exception,
     * WorkspaceExistsException, besides RemoteException.
     */
    @Override
    public hec.csinterface.RmiWorkspace newWorkspace(java.lang.String $_arg_0, hec.io.Identifier $_arg_1, java.lang.String $_arg_2, int $_arg_3, int $_arg_4) throws hec.lang.WorkspaceExistsException, RemoteException {
        try {
            if (useNewInvoke) {
                // Five arguments are packed in order; the two trailing ints are autoboxed into
                // Integer elements.
                return (hec.csinterface.RmiWorkspace) ref.invoke(this, $method_newWorkspace_27, new java.lang.Object[] { $_arg_0, $_arg_1, $_arg_2, $_arg_3, $_arg_4 }, -1406917308138274129L);
            } else {
                // Index 27 matches the five-argument newWorkspace entry, which returns an
                // RmiWorkspace.
                RemoteCall call = ref.newCall(this, operations, 27, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Three objects then two ints, in parameter order; the server reads the same
                    // sequence back to rebuild the call.
                    out.writeObject($_arg_0);
                    out.writeObject($_arg_1);
                    out.writeObject($_arg_2);
                    out.writeInt($_arg_3);
                    out.writeInt($_arg_4);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                hec.csinterface.RmiWorkspace $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = (hec.csinterface.RmiWorkspace) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (hec.lang.WorkspaceExistsException ex) {
            throw ex;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Overload of newWorkspace that takes and returns a RemoteWrapper; unlike the five-argument
     * form it declares no WorkspaceExistsException, so such an exception would be wrapped.
     */
    @Override
    public hec.server.RemoteWrapper newWorkspace(java.lang.String $_arg_0, hec.io.Identifier $_arg_1, java.lang.String $_arg_2, hec.server.RemoteWrapper $_arg_3, int $_arg_4, int $_arg_5) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Six arguments, with the RemoteWrapper fourth and the two ints last, matching the
                // Method looked up for this overload.
                return (hec.server.RemoteWrapper) ref.invoke(this, $method_newWorkspace_28, new java.lang.Object[] { $_arg_0, $_arg_1, $_arg_2, $_arg_3, $_arg_4, $_arg_5 }, 4065187666277849496L);
            } else {
                // Index 28 selects the six-argument newWorkspace entry that returns
                // hec.server.RemoteWrapper; index 27 would call the other overload.
                RemoteCall call = ref.newCall(this, operations, 28, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Four objects then two ints, in parameter order.
                    out.writeObject($_arg_0);
                    out.writeObject($_arg_1);
                    out.writeObject($_arg_2);
                    out.writeObject($_arg_3);
                    out.writeInt($_arg_4);
                    out.writeInt($_arg_5);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                hec.server.RemoteWrapper $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = (hec.server.RemoteWrapper) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Opens a workspace on the server from two strings, an Identifier and a RemoteWrapper,
     * returning an RmiWorkspace.
     */
    @Override
    public hec.csinterface.RmiWorkspace openWorkspace(java.lang.String $_arg_0, hec.io.Identifier $_arg_1, java.lang.String $_arg_2, hec.server.RemoteWrapper $_arg_3) throws RemoteException {
        try {
            if (useNewInvoke) {
                return (hec.csinterface.RmiWorkspace) ref.invoke(this, $method_openWorkspace_29, new java.lang.Object[] { $_arg_0, $_arg_1, $_arg_2, $_arg_3 }, -7376100774898213644L);
            } else {
                // Index 29 matches the openWorkspace entry.
                RemoteCall call = ref.newCall(this, operations, 29, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // All four arguments are objects, written in parameter order.
                    out.writeObject($_arg_0);
                    out.writeObject($_arg_1);
                    out.writeObject($_arg_2);
                    out.writeObject($_arg_3);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                hec.csinterface.RmiWorkspace $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = (hec.csinterface.RmiWorkspace) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends a path string to the server and returns the string it computes.
     */
    @Override
    public java.lang.String parsePathName(java.lang.String $_arg_0) throws RemoteException {
        try {
            if (useNewInvoke) {
                return (java.lang.String) ref.invoke(this, $method_parsePathName_30, new java.lang.Object[] { $_arg_0 }, 4355903755388786143L);
            } else {
                // Index 30 matches "java.lang.String parsePathName(java.lang.String)".
                RemoteCall call = ref.newCall(this, operations, 30, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($_arg_0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                java.lang.String $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = (java.lang.String) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Asks the server to reload its access control data and returns its boolean answer.
     */
    @Override
    public boolean reloadAclFile() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (java.lang.Boolean) ref.invoke(this, $method_reloadAclFile_31, null, -7524683405665539593L);
            } else {
                // Index 31 matches "boolean reloadAclFile()".
                RemoteCall call = ref.newCall(this, operations, 31, interfaceHash);
                ref.invoke(call);
                boolean $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = in.readBoolean();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Counterpart of addControllableServerListener: the listener argument is sent the same way, so
     * the server receives the same object or reference to match against.
     */
    @Override
    public void removeControllableServerListener(ControllableServerListener $_arg_0) throws RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_removeControllableServerListener_32, new java.lang.Object[] { $_arg_0 }, 8327014607429312886L);
            } else {
                // Index 32 matches "void removeControllableServerListener(...)".
                RemoteCall call = ref.newCall(this, operations, 32, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($_arg_0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                // Void result, so the call is released straight after invoke with nothing to read.
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends a workspace name to remove; no result comes back.
     */
    @Override
    public void removeWorkspace(java.lang.String $_arg_0) throws RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_removeWorkspace_33, new java.lang.Object[] { $_arg_0 }, -7850099366365093089L);
            } else {
                // Index 33 matches "void removeWorkspace(java.lang.String)".
                RemoteCall call = ref.newCall(this, operations, 33, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($_arg_0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * A void call with no arguments, so the reflective path passes null for the array and the
     * older path writes nothing.
     */
    @Override
    public void reregisterLoginListeners() throws RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_reregisterLoginListeners_34, null, -4822061192761004034L);
            } else {
                // Index 34 matches "void reregisterLoginListeners()"; invoke and done follow
                // directly.
                RemoteCall call = ref.newCall(this, operations, 34, interfaceHash);
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends an AclFile to the server by serialization and returns the server's boolean answer.
     */
    @Override
    public boolean setAclFile(hec.security.AclFile $_arg_0) throws RemoteException {
        try {
            if (useNewInvoke) {
                return (java.lang.Boolean) ref.invoke(this, $method_setAclFile_35, new java.lang.Object[] { $_arg_0 }, -6072259021048065860L);
            } else {
                // Index 35 matches "boolean setAclFile(hec.security.AclFile)".
                RemoteCall call = ref.newCall(this, operations, 35, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($_arg_0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                boolean $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = in.readBoolean();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends a String and a MessageHandler to the server; no result comes back.
     */
    @Override
    public void setClientMsghandler(java.lang.String $_arg_0, hec.csinterface.MessageHandler $_arg_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Both arguments go in the array in declaration order.
                ref.invoke(this, $method_setClientMsghandler_36, new java.lang.Object[] { $_arg_0, $_arg_1 }, -903714772026660681L);
            } else {
                // Index 36 matches "void setClientMsghandler(java.lang.String,
                // hec.csinterface.MessageHandler)".
                RemoteCall call = ref.newCall(this, operations, 36, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($_arg_0);
                    out.writeObject($_arg_1);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends an int level and returns the server's boolean answer.
     */
    @Override
    public boolean setDebugLevel(int $_arg_0) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The int is autoboxed into the array and the Boolean result is unboxed on return.
                return (java.lang.Boolean) ref.invoke(this, $method_setDebugLevel_37, new java.lang.Object[] { $_arg_0 }, 7668487797275555866L);
            } else {
                // Index 37 selects "boolean setDebugLevel(int)"; the String-and-int overload is
                // index 38.
                RemoteCall call = ref.newCall(this, operations, 37, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Written with writeInt to match the primitive parameter.
                    out.writeInt($_arg_0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                boolean $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = in.readBoolean();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends a String and an int, mixing object and primitive encoding on the older path.
     */
    @Override
    public boolean setDebugLevel(java.lang.String $_arg_0, int $_arg_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                // For setDebugLevel("x", 2) the array holds the String then Integer 2.
                return (java.lang.Boolean) ref.invoke(this, $method_setDebugLevel_38, new java.lang.Object[] { $_arg_0, $_arg_1 }, 5283976113722830751L);
            } else {
                // Index 38 matches "boolean setDebugLevel(java.lang.String, int)".
                RemoteCall call = ref.newCall(this, operations, 38, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // The String goes out with writeObject, then the int with writeInt, in that
                    // order.
                    out.writeObject($_arg_0);
                    out.writeInt($_arg_1);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                boolean $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = in.readBoolean();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Stores an error string on the server; the value can be read back with getError.
     */
    @Override
    public void setError(java.lang.String $_arg_0) throws RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setError_39, new java.lang.Object[] { $_arg_0 }, 66505327152838572L);
            } else {
                // Index 39 matches "void setError(java.lang.String)".
                RemoteCall call = ref.newCall(this, operations, 39, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($_arg_0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends a boolean and returns the server's boolean answer.
     */
    @Override
    public boolean setPaused(boolean $_arg_0) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Boxed with the shared Boolean constants, like getWatershedLocations.
                return (java.lang.Boolean) ref.invoke(this, $method_setPaused_40, new java.lang.Object[] { $_arg_0 ? Boolean.TRUE : Boolean.FALSE }, -8801639754562251130L);
            } else {
                // Index 40 matches "boolean setPaused(boolean)".
                RemoteCall call = ref.newCall(this, operations, 40, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Raw boolean out with writeBoolean, then raw boolean back with readBoolean
                    // below.
                    out.writeBoolean($_arg_0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                boolean $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = in.readBoolean();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends two strings to the server; no result comes back.
     */
    @Override
    public void setServer(java.lang.String $_arg_0, java.lang.String $_arg_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setServer_41, new java.lang.Object[] { $_arg_0, $_arg_1 }, -8436422867113861603L);
            } else {
                // Index 41 matches "void setServer(java.lang.String, java.lang.String)".
                RemoteCall call = ref.newCall(this, operations, 41, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // The two strings are written in parameter order.
                    out.writeObject($_arg_0);
                    out.writeObject($_arg_1);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends a raw Vector whose elements must all be serializable, or writing the arguments fails
     * with MarshalException.
     */
    @Override
    public boolean setWatershedLocations(java.util.Vector $_arg_0) throws RemoteException {
        try {
            if (useNewInvoke) {
                return (java.lang.Boolean) ref.invoke(this, $method_setWatershedLocations_42, new java.lang.Object[] { $_arg_0 }, 5754879380532155194L);
            } else {
                // Index 42 matches "boolean setWatershedLocations(java.util.Vector)".
                RemoteCall call = ref.newCall(this, operations, 42, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($_arg_0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                boolean $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = in.readBoolean();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends two ints and returns the server's boolean answer.
     */
    @Override
    public boolean shutdown(int $_arg_0, int $_arg_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                // For shutdown(5, 10) the array holds Integer 5 then Integer 10, and their order
                // decides which value the server sees as each parameter.
                return (java.lang.Boolean) ref.invoke(this, $method_shutdown_43, new java.lang.Object[] { $_arg_0, $_arg_1 }, -3356363105831041926L);
            } else {
                // Index 43 matches "boolean shutdown(int, int)".
                RemoteCall call = ref.newCall(this, operations, 43, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Both ints are written with writeInt in parameter order.
                    out.writeInt($_arg_0);
                    out.writeInt($_arg_1);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                boolean $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = in.readBoolean();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns a String array from the server; no arguments are sent.
     */
    @Override
    public java.lang.String[] threadStatus() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (java.lang.String[]) ref.invoke(this, $method_threadStatus_44, null, 4688199014606177446L);
            } else {
                // Index 44 matches "java.lang.String threadStatus()[]".
                RemoteCall call = ref.newCall(this, operations, 44, interfaceHash);
                ref.invoke(call);
                java.lang.String[] $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = (java.lang.String[]) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends a UserIdKey to the server; part of the RmiLoginListener contract, with no result.
     */
    @Override
    public void userLoggedIn(UserIdKey $_arg_0) throws RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_userLoggedIn_45, new java.lang.Object[] { $_arg_0 }, 7677911128908295858L);
            } else {
                // Index 45 matches "void userLoggedIn(hec.lang.UserIdKey)".
                RemoteCall call = ref.newCall(this, operations, 45, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($_arg_0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Overload taking a UserIdKey; the Method and index chosen here keep it apart from the String
     * overload below.
     */
    @Override
    public void userLoggedOut(UserIdKey $_arg_0) throws RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_userLoggedOut_46, new java.lang.Object[] { $_arg_0 }, 4178263427813774332L);
            } else {
                // Index 46 selects the UserIdKey overload of userLoggedOut.
                RemoteCall call = ref.newCall(this, operations, 46, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($_arg_0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Overload taking a String, declared on RmiApp rather than RmiLoginListener, as its Method
     * lookup shows.
     */
    @Override
    public void userLoggedOut(java.lang.String $_arg_0) throws RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_userLoggedOut_47, new java.lang.Object[] { $_arg_0 }, 8874254568362011659L);
            } else {
                // Index 47 selects the String overload of userLoggedOut; sending 46 here would
                // reach the UserIdKey version with the wrong argument type.
                RemoteCall call = ref.newCall(this, operations, 47, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($_arg_0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends an Identifier and a String and returns the server's boolean answer.
     */
    @Override
    public boolean workspaceExists(hec.io.Identifier $_arg_0, java.lang.String $_arg_1) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Both arguments go in declaration order and the Boolean result is unboxed on
                // return.
                return (java.lang.Boolean) ref.invoke(this, $method_workspaceExists_48, new java.lang.Object[] { $_arg_0, $_arg_1 }, 7379915276834619650L);
            } else {
                // Index 48 is the last entry in the operations table, "boolean
                // workspaceExists(hec.io.Identifier, java.lang.String)".
                RemoteCall call = ref.newCall(this, operations, 48, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // The Identifier is written first, then the String, matching the parameter
                    // order.
                    out.writeObject($_arg_0);
                    out.writeObject($_arg_1);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                boolean $result;
                try {
                    ObjectInput in = call.getInputStream();
                    $result = in.readBoolean();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
                return $result;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }
}
