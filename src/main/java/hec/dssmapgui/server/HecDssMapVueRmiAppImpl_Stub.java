/*
 * Forwards every method of the four remote interfaces it implements to a remote object over Java
 * RMI, through the RemoteRef held in the inherited ref field. A static initializer decides once,
 * when the class loads, between two call paths. If RemoteRef offers invoke(Remote, Method,
 * Object[], long), each method passes a cached reflective Method and its arguments boxed in an
 * Object array. Otherwise it opens a RemoteCall keyed by an index into the operations table plus
 * interfaceHash, writes the arguments to the call's stream, invokes, reads any reply and releases
 * the call with done. Both paths let RuntimeException and RemoteException through unchanged and
 * wrap any other checked exception in UnexpectedException.
 */
package hec.dssmapgui.server;

import hec.admin.StatusObject;
import hec.csinterface.ControllableServer;
import hec.csinterface.ControllableServerListener;
import hec.csinterface.MessageHandler;
import hec.csinterface.RMIScheduler;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiLoginListener;
import hec.csinterface.RmiWorkspace;
import hec.dssmapgui.HecDssMapVueRmiApp;
import hec.lang.UserIdKey;
import hec.server.RemoteWrapper;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Implementing all four remote interfaces lets a caller cast one stub instance to whichever of
 * them it needs. Every public method below stands for one interface method and is executed on the
 * remote side, never locally. Being final, the class cannot be subclassed, so no subclass can
 * override the call paths below.
 */
public final class HecDssMapVueRmiAppImpl_Stub extends RemoteStub implements HecDssMapVueRmiApp, RmiApp, ControllableServer, RmiLoginListener, Remote {
    /**
     * Holds the signature of every forwarded method, sorted by name and then by parameter list. On
     * the fallback path each stub method passes its position here as the operation number:
     * addControllableServerListener is 0, checkServerWarnings is 1, and workspaceExists is 48, the
     * last of the 49 entries. removeControllableServerListener is 32 because 32 signatures sort
     * before it. Inserting or reordering an entry shifts every later number, so each literal index
     * passed to newCall below would have to change with it.
     */
    private static final Operation[] operations = {new Operation("void addControllableServerListener(hec.csinterface.ControllableServerListener)"), new Operation("java.lang.String checkServerWarnings()"), new Operation("hec.security.AclFile getAclFile()"), new Operation("java.lang.String getBindingSites()[]"), new Operation("java.lang.Class getClass(java.lang.String)"), new Operation("int getDebugLevel()"), new Operation("int getDebugLevel(java.lang.String)"), new Operation("java.lang.String getError()"), new Operation("hec.csinterface.RmiFileManager getFileManager()"), new Operation("java.util.Hashtable getJarVersions()"), new Operation("java.util.List getKnownLoggedInUsers()"), new Operation("long getMemoryUsage()[]"), new Operation("hec.csinterface.RmiWorkspace getRmiWkspByPath(java.lang.String)"), new Operation("hec.csinterface.RMIScheduler getScheduler()"), new Operation("hec.csinterface.RmiApp getServer(java.lang.String)"), new Operation("java.util.Properties getServerProperties()"), new Operation("java.lang.String getServerProperty(java.lang.String)"), new Operation("java.lang.String getServerUrl()"), new Operation("hec.admin.StatusObject getStatusObject(int)"), new Operation("java.lang.String getStatusString(int)"), new Operation("java.util.TimeZone getTimeZone()"), new Operation("java.util.Vector getWatershedLocations(boolean)"), new Operation("java.util.Vector getWorkspaceList()"), new Operation("java.util.Vector getWorkspaces(java.lang.String, java.lang.String)"), new Operation("boolean hasChildWorkspaceType(java.lang.String)"), new Operation("boolean isAclServer()"), new Operation("boolean isPaused()"), new Operation("hec.csinterface.RmiWorkspace newWorkspace(java.lang.String, hec.io.Identifier, java.lang.String, int, int)"), new Operation("hec.server.RemoteWrapper newWorkspace(java.lang.String, hec.io.Identifier, java.lang.String, hec.server.RemoteWrapper, int, int)"), new Operation("hec.csinterface.RmiWorkspace openWorkspace(java.lang.String, hec.io.Identifier, java.lang.String, hec.server.RemoteWrapper)"), new Operation("java.lang.String parsePathName(java.lang.String)"), new Operation("boolean reloadAclFile()"), new Operation("void removeControllableServerListener(hec.csinterface.ControllableServerListener)"), new Operation("void removeWorkspace(java.lang.String)"), new Operation("void reregisterLoginListeners()"), new Operation("boolean setAclFile(hec.security.AclFile)"), new Operation("void setClientMsghandler(java.lang.String, hec.csinterface.MessageHandler)"), new Operation("boolean setDebugLevel(int)"), new Operation("boolean setDebugLevel(java.lang.String, int)"), new Operation("void setError(java.lang.String)"), new Operation("boolean setPaused(boolean)"), new Operation("void setServer(java.lang.String, java.lang.String)"), new Operation("boolean setWatershedLocations(java.util.Vector)"), new Operation("boolean shutdown(int, int)"), new Operation("java.lang.String threadStatus()[]"), new Operation("void userLoggedIn(hec.lang.UserIdKey)"), new Operation("void userLoggedOut(hec.lang.UserIdKey)"), new Operation("void userLoggedOut(java.lang.String)"), new Operation("boolean workspaceExists(hec.io.Identifier, java.lang.String)")};

    /**
     * Sent with every fallback call through newCall so that both ends can check they agree on this
     * interface. The new-style path sends a per-method long instead and never reads this value.
     */
    private static final long interfaceHash = 1915238051546271519L;
    /**
     * Fixed so that a stub serialized in one JVM can be read back in another JVM holding this
     * class. Changing it breaks that exchange between peers that hold different copies of the
     * class.
     */
    private static final long serialVersionUID = 2;
    /**
     * Written only by the static initializer. It is true when RemoteRef has the four-argument
     * invoke and every Method field below resolved, and false otherwise. Every stub method
     * branches on it first, so one call path applies to the whole class for as long as it is
     * loaded.
     */
    private static boolean useNewInvoke;
    /**
     * These reflective handles are passed to the four-argument invoke, one per forwarded method.
     * Every read of them sits inside an if (useNewInvoke) branch, so a field left null by a failed
     * lookup is never used.
     */
    private static java.lang.reflect.Method addControllableServerListenerMethod;
    private static java.lang.reflect.Method checkServerWarningsMethod;
    private static java.lang.reflect.Method getAclFileMethod;
    private static java.lang.reflect.Method getBindingSitesMethod;
    private static java.lang.reflect.Method getClassMethod;
    private static java.lang.reflect.Method getDebugLevelMethod;
    /**
     * Handle for the getDebugLevel overload that takes a String. The Name suffix keeps it apart
     * from the no-argument getDebugLevelMethod above, and the stub's two getDebugLevel methods
     * each pass their own handle.
     */
    private static java.lang.reflect.Method getDebugLevelNameMethod;
    private static java.lang.reflect.Method getErrorMethod;
    private static java.lang.reflect.Method getFileManagerMethod;
    private static java.lang.reflect.Method getJarVersionsMethod;
    private static java.lang.reflect.Method getKnownLoggedInUsersMethod;
    private static java.lang.reflect.Method getMemoryUsageMethod;
    private static java.lang.reflect.Method getRmiWkspByPathMethod;
    private static java.lang.reflect.Method getSchedulerMethod;
    private static java.lang.reflect.Method getServerMethod;
    private static java.lang.reflect.Method getServerPropertiesMethod;
    private static java.lang.reflect.Method getServerPropertyMethod;
    private static java.lang.reflect.Method getServerUrlMethod;
    private static java.lang.reflect.Method getStatusObjectMethod;
    private static java.lang.reflect.Method getStatusStringMethod;
    private static java.lang.reflect.Method getTimeZoneMethod;
    private static java.lang.reflect.Method getWatershedLocationsMethod;
    private static java.lang.reflect.Method getWorkspaceListMethod;
    private static java.lang.reflect.Method getWorkspacesMethod;
    private static java.lang.reflect.Method hasChildWorkspaceTypeMethod;
    private static java.lang.reflect.Method isAclServerMethod;
    private static java.lang.reflect.Method isPausedMethod;
    private static java.lang.reflect.Method newWorkspaceMethod;
    /**
     * Handle for the six-argument newWorkspace overload that also takes and returns a
     * RemoteWrapper. It is kept separate from newWorkspaceMethod, which resolves the five-argument
     * form.
     */
    private static java.lang.reflect.Method newWorkspaceWrapperMethod;
    private static java.lang.reflect.Method openWorkspaceMethod;
    private static java.lang.reflect.Method parsePathNameMethod;
    private static java.lang.reflect.Method reloadAclFileMethod;
    private static java.lang.reflect.Method removeControllableServerListenerMethod;
    private static java.lang.reflect.Method removeWorkspaceMethod;
    private static java.lang.reflect.Method reregisterLoginListenersMethod;
    private static java.lang.reflect.Method setAclFileMethod;
    private static java.lang.reflect.Method setClientMsghandlerMethod;
    private static java.lang.reflect.Method setDebugLevelMethod;
    private static java.lang.reflect.Method setDebugLevelNameMethod;
    private static java.lang.reflect.Method setErrorMethod;
    private static java.lang.reflect.Method setPausedMethod;
    private static java.lang.reflect.Method setServerMethod;
    private static java.lang.reflect.Method setWatershedLocationsMethod;
    private static java.lang.reflect.Method shutdownMethod;
    private static java.lang.reflect.Method threadStatusMethod;
    private static java.lang.reflect.Method userLoggedInMethod;
    /**
     * userLoggedOutKeyMethod resolves the UserIdKey overload on RmiLoginListener, while
     * userLoggedOutNameMethod resolves the String overload on RmiApp. The two stub methods at the
     * end of the class pick between these handles according to their parameter type.
     */
    private static java.lang.reflect.Method userLoggedOutKeyMethod;
    private static java.lang.reflect.Method userLoggedOutNameMethod;
    private static java.lang.reflect.Method workspaceExistsMethod;

    /**
     * Class objects cached by the static initializer. Each starts null, and the first ternary that
     * finds one null fills it through loadClass. Later lookups in the block then reuse the same
     * Class instead of calling Class.forName again; stringClass, for example, is loaded once and
     * read about twenty more times.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class controllableServerClass;
    static Class controllableServerListenerClass;
    static Class rmiAppClass;
    static Class stringClass;
    static Class rmiLoginListenerClass;
    static Class identifierClass;
    static Class remoteWrapperClass;
    static Class aclFileClass;
    static Class messageHandlerClass;
    static Class vectorClass;
    static Class userIdKeyClass;

    /**
     * Runs once when the class is initialized, before any stub method can be called. It first
     * probes RemoteRef for the four-argument invoke, then resolves one Method per forwarded call
     * from the interface that declares it. A NoSuchMethodException at any step lands in the catch.
     * A missing class instead surfaces as the NoClassDefFoundError from loadClass, which this
     * block does not catch.
     */
    static
    {
        try
        {
            // The four classes loaded here make up the parameter list of RemoteRef.invoke(Remote,
            // Method, Object[], long), which the probe below looks for.
            Class remoteRefCl = (remoteRefClass != null ? remoteRefClass :
              (remoteRefClass = loadClass("java.rmi.server.RemoteRef")));
            Class remoteCl = (remoteClass != null ? remoteClass :
                                  (remoteClass = loadClass("java.rmi.Remote")));
            Class methodCl = (methodClass != null ? methodClass :
                                  (methodClass = loadClass("java.lang.reflect.Method")));
            // This is the name under which Class.forName returns the class of an Object array, the
            // third parameter type of that invoke.
            Class objArrayCl = (objectArrayClass != null ? objectArrayClass :
                                  (objectArrayClass = loadClass("[Ljava.lang.Object;")));
            // Only a lookup: the returned Method is discarded. If RemoteRef lacks this overload,
            // getMethod throws NoSuchMethodException and control jumps straight to the catch,
            // leaving every Method field null.
            remoteRefCl.getMethod("invoke", new Class[] { remoteCl, methodCl, objArrayCl, long.class });
            // Set before the per-method lookups, so a NoSuchMethodException in any later lookup
            // still resets it to false in the catch. The whole class then uses the operations
            // table, even though some Method fields may already hold values.
            useNewInvoke = true;
            Class cl = (controllableServerClass != null ? controllableServerClass :
              (controllableServerClass = loadClass("hec.csinterface.ControllableServer")));
            Class cl1 = (controllableServerListenerClass != null ? controllableServerListenerClass :
              (controllableServerListenerClass = loadClass("hec.csinterface.ControllableServerListener")));
            // Each lookup names both the interface that declares the method, here
            // ControllableServer, and the exact parameter types. Any difference from the interface
            // as loaded at run time throws NoSuchMethodException and switches the class to the
            // fallback path.
            addControllableServerListenerMethod = cl.getMethod("addControllableServerListener", new Class[] { cl1 });
            cl = (rmiAppClass != null ? rmiAppClass :
                      (rmiAppClass = loadClass("hec.csinterface.RmiApp")));
            checkServerWarningsMethod = cl.getMethod("checkServerWarnings", new Class[] {  });
            cl = (controllableServerClass != null ? controllableServerClass :
              (controllableServerClass = loadClass("hec.csinterface.ControllableServer")));
            getAclFileMethod = cl.getMethod("getAclFile", new Class[] {  });
            cl = (rmiAppClass != null ? rmiAppClass :
                      (rmiAppClass = loadClass("hec.csinterface.RmiApp")));
            getBindingSitesMethod = cl.getMethod("getBindingSites", new Class[] {  });
            cl = (rmiAppClass != null ? rmiAppClass :
                      (rmiAppClass = loadClass("hec.csinterface.RmiApp")));
            Class cl2 = (stringClass != null ? stringClass :
              (stringClass = loadClass("java.lang.String")));
            // Resolved on RmiApp with one String parameter, so this is the remote
            // getClass(String), not Object.getClass(), which takes no arguments.
            getClassMethod = cl.getMethod("getClass", new Class[] { cl2 });
            cl = (controllableServerClass != null ? controllableServerClass :
              (controllableServerClass = loadClass("hec.csinterface.ControllableServer")));
            getDebugLevelMethod = cl.getMethod("getDebugLevel", new Class[] {  });
            cl = (controllableServerClass != null ? controllableServerClass :
              (controllableServerClass = loadClass("hec.csinterface.ControllableServer")));
            cl2 = (stringClass != null ? stringClass :
              (stringClass = loadClass("java.lang.String")));
            // Same name as the lookup three lines up; only the String parameter type tells the two
            // overloads apart.
            getDebugLevelNameMethod = cl.getMethod("getDebugLevel", new Class[] { cl2 });
            cl = (rmiAppClass != null ? rmiAppClass :
                      (rmiAppClass = loadClass("hec.csinterface.RmiApp")));
            getErrorMethod = cl.getMethod("getError", new Class[] {  });
            cl = (rmiAppClass != null ? rmiAppClass :
                      (rmiAppClass = loadClass("hec.csinterface.RmiApp")));
            getFileManagerMethod = cl.getMethod("getFileManager", new Class[] {  });
            cl = (controllableServerClass != null ? controllableServerClass :
              (controllableServerClass = loadClass("hec.csinterface.ControllableServer")));
            getJarVersionsMethod = cl.getMethod("getJarVersions", new Class[] {  });
            cl = (controllableServerClass != null ? controllableServerClass :
              (controllableServerClass = loadClass("hec.csinterface.ControllableServer")));
            getKnownLoggedInUsersMethod = cl.getMethod("getKnownLoggedInUsers", new Class[] {  });
            cl = (controllableServerClass != null ? controllableServerClass :
              (controllableServerClass = loadClass("hec.csinterface.ControllableServer")));
            getMemoryUsageMethod = cl.getMethod("getMemoryUsage", new Class[] {  });
            cl = (rmiAppClass != null ? rmiAppClass :
                      (rmiAppClass = loadClass("hec.csinterface.RmiApp")));
            cl2 = (stringClass != null ? stringClass :
              (stringClass = loadClass("java.lang.String")));
            getRmiWkspByPathMethod = cl.getMethod("getRmiWkspByPath", new Class[] { cl2 });
            cl = (rmiAppClass != null ? rmiAppClass :
                      (rmiAppClass = loadClass("hec.csinterface.RmiApp")));
            getSchedulerMethod = cl.getMethod("getScheduler", new Class[] {  });
            cl = (rmiAppClass != null ? rmiAppClass :
                      (rmiAppClass = loadClass("hec.csinterface.RmiApp")));
            cl2 = (stringClass != null ? stringClass :
              (stringClass = loadClass("java.lang.String")));
            getServerMethod = cl.getMethod("getServer", new Class[] { cl2 });
            cl = (controllableServerClass != null ? controllableServerClass :
              (controllableServerClass = loadClass("hec.csinterface.ControllableServer")));
            getServerPropertiesMethod = cl.getMethod("getServerProperties", new Class[] {  });
            cl = (controllableServerClass != null ? controllableServerClass :
              (controllableServerClass = loadClass("hec.csinterface.ControllableServer")));
            cl2 = (stringClass != null ? stringClass :
              (stringClass = loadClass("java.lang.String")));
            getServerPropertyMethod = cl.getMethod("getServerProperty", new Class[] { cl2 });
            cl = (rmiLoginListenerClass != null ? rmiLoginListenerClass :
              (rmiLoginListenerClass = loadClass("hec.csinterface.RmiLoginListener")));
            // getServerUrl is resolved on RmiLoginListener, not on RmiApp or ControllableServer,
            // so the lookup succeeds only while that interface declares it.
            getServerUrlMethod = cl.getMethod("getServerUrl", new Class[] {  });
            cl = (controllableServerClass != null ? controllableServerClass :
              (controllableServerClass = loadClass("hec.csinterface.ControllableServer")));
            // Primitive parameters are named with int.class and boolean.class. A lookup using
            // Integer or Boolean would not match the interface method and would throw
            // NoSuchMethodException.
            getStatusObjectMethod = cl.getMethod("getStatusObject", new Class[] { int.class });
            cl = (controllableServerClass != null ? controllableServerClass :
              (controllableServerClass = loadClass("hec.csinterface.ControllableServer")));
            getStatusStringMethod = cl.getMethod("getStatusString", new Class[] { int.class });
            cl = (rmiAppClass != null ? rmiAppClass :
                      (rmiAppClass = loadClass("hec.csinterface.RmiApp")));
            getTimeZoneMethod = cl.getMethod("getTimeZone", new Class[] {  });
            cl = (rmiAppClass != null ? rmiAppClass :
                      (rmiAppClass = loadClass("hec.csinterface.RmiApp")));
            getWatershedLocationsMethod = cl.getMethod("getWatershedLocations", new Class[] { boolean.class });
            cl = (rmiAppClass != null ? rmiAppClass :
                      (rmiAppClass = loadClass("hec.csinterface.RmiApp")));
            getWorkspaceListMethod = cl.getMethod("getWorkspaceList", new Class[] {  });
            cl = (rmiAppClass != null ? rmiAppClass :
                      (rmiAppClass = loadClass("hec.csinterface.RmiApp")));
            cl2 = (stringClass != null ? stringClass :
              (stringClass = loadClass("java.lang.String")));
            Class cl3 = (stringClass != null ? stringClass :
              (stringClass = loadClass("java.lang.String")));
            // cl2 and cl3 both hold String here, giving getWorkspaces its two-String signature.
            getWorkspacesMethod = cl.getMethod("getWorkspaces", new Class[] { cl2, cl3 });
            cl = (rmiAppClass != null ? rmiAppClass :
                      (rmiAppClass = loadClass("hec.csinterface.RmiApp")));
            cl2 = (stringClass != null ? stringClass :
              (stringClass = loadClass("java.lang.String")));
            hasChildWorkspaceTypeMethod = cl.getMethod("hasChildWorkspaceType", new Class[] { cl2 });
            cl = (controllableServerClass != null ? controllableServerClass :
              (controllableServerClass = loadClass("hec.csinterface.ControllableServer")));
            isAclServerMethod = cl.getMethod("isAclServer", new Class[] {  });
            cl = (controllableServerClass != null ? controllableServerClass :
              (controllableServerClass = loadClass("hec.csinterface.ControllableServer")));
            isPausedMethod = cl.getMethod("isPaused", new Class[] {  });
            cl = (rmiAppClass != null ? rmiAppClass :
                      (rmiAppClass = loadClass("hec.csinterface.RmiApp")));
            cl2 = (stringClass != null ? stringClass :
              (stringClass = loadClass("java.lang.String")));
            cl3 = (identifierClass != null ? identifierClass :
              (identifierClass = loadClass("hec.io.Identifier")));
            Class cl4 = (stringClass != null ? stringClass :
              (stringClass = loadClass("java.lang.String")));
            // The five parameters are, in declared order, String, Identifier, String, int and int.
            // The Object array built in newWorkspace follows the same order.
            newWorkspaceMethod = cl.getMethod("newWorkspace", new Class[] { cl2, cl3, cl4, int.class, int.class });
            cl = (rmiAppClass != null ? rmiAppClass :
                      (rmiAppClass = loadClass("hec.csinterface.RmiApp")));
            cl2 = (stringClass != null ? stringClass :
              (stringClass = loadClass("java.lang.String")));
            cl3 = (identifierClass != null ? identifierClass :
              (identifierClass = loadClass("hec.io.Identifier")));
            cl4 = (stringClass != null ? stringClass :
              (stringClass = loadClass("java.lang.String")));
            Class cl5 = (remoteWrapperClass != null ? remoteWrapperClass :
              (remoteWrapperClass = loadClass("hec.server.RemoteWrapper")));
            // Same name as newWorkspaceMethod, but with a RemoteWrapper inserted fourth, so
            // reflection returns the other overload.
            newWorkspaceWrapperMethod = cl.getMethod("newWorkspace", new Class[] { cl2, cl3, cl4, cl5, int.class, int.class });
            cl = (rmiAppClass != null ? rmiAppClass :
                      (rmiAppClass = loadClass("hec.csinterface.RmiApp")));
            cl2 = (stringClass != null ? stringClass :
              (stringClass = loadClass("java.lang.String")));
            cl3 = (identifierClass != null ? identifierClass :
              (identifierClass = loadClass("hec.io.Identifier")));
            cl4 = (stringClass != null ? stringClass :
              (stringClass = loadClass("java.lang.String")));
            cl5 = (remoteWrapperClass != null ? remoteWrapperClass :
              (remoteWrapperClass = loadClass("hec.server.RemoteWrapper")));
            openWorkspaceMethod = cl.getMethod("openWorkspace", new Class[] { cl2, cl3, cl4, cl5 });
            cl = (rmiAppClass != null ? rmiAppClass :
                      (rmiAppClass = loadClass("hec.csinterface.RmiApp")));
            cl2 = (stringClass != null ? stringClass :
              (stringClass = loadClass("java.lang.String")));
            parsePathNameMethod = cl.getMethod("parsePathName", new Class[] { cl2 });
            cl = (controllableServerClass != null ? controllableServerClass :
              (controllableServerClass = loadClass("hec.csinterface.ControllableServer")));
            reloadAclFileMethod = cl.getMethod("reloadAclFile", new Class[] {  });
            cl = (controllableServerClass != null ? controllableServerClass :
              (controllableServerClass = loadClass("hec.csinterface.ControllableServer")));
            cl1 = (controllableServerListenerClass != null ? controllableServerListenerClass :
              (controllableServerListenerClass = loadClass("hec.csinterface.ControllableServerListener")));
            removeControllableServerListenerMethod = cl.getMethod("removeControllableServerListener", new Class[] { cl1 });
            cl = (rmiAppClass != null ? rmiAppClass :
                      (rmiAppClass = loadClass("hec.csinterface.RmiApp")));
            cl2 = (stringClass != null ? stringClass :
              (stringClass = loadClass("java.lang.String")));
            removeWorkspaceMethod = cl.getMethod("removeWorkspace", new Class[] { cl2 });
            cl = (controllableServerClass != null ? controllableServerClass :
              (controllableServerClass = loadClass("hec.csinterface.ControllableServer")));
            reregisterLoginListenersMethod = cl.getMethod("reregisterLoginListeners", new Class[] {  });
            cl = (controllableServerClass != null ? controllableServerClass :
              (controllableServerClass = loadClass("hec.csinterface.ControllableServer")));
            cl2 = (aclFileClass != null ? aclFileClass :
              (aclFileClass = loadClass("hec.security.AclFile")));
            // cl2 is reused here for AclFile rather than String. Each local is reassigned before
            // it is used, so an earlier value never carries over into the next signature.
            setAclFileMethod = cl.getMethod("setAclFile", new Class[] { cl2 });
            cl = (rmiAppClass != null ? rmiAppClass :
                      (rmiAppClass = loadClass("hec.csinterface.RmiApp")));
            cl2 = (stringClass != null ? stringClass :
              (stringClass = loadClass("java.lang.String")));
            cl3 = (messageHandlerClass != null ? messageHandlerClass :
              (messageHandlerClass = loadClass("hec.csinterface.MessageHandler")));
            setClientMsghandlerMethod = cl.getMethod("setClientMsghandler", new Class[] { cl2, cl3 });
            cl = (controllableServerClass != null ? controllableServerClass :
              (controllableServerClass = loadClass("hec.csinterface.ControllableServer")));
            setDebugLevelMethod = cl.getMethod("setDebugLevel", new Class[] { int.class });
            cl = (controllableServerClass != null ? controllableServerClass :
              (controllableServerClass = loadClass("hec.csinterface.ControllableServer")));
            cl2 = (stringClass != null ? stringClass :
              (stringClass = loadClass("java.lang.String")));
            setDebugLevelNameMethod = cl.getMethod("setDebugLevel", new Class[] { cl2, int.class });
            cl = (rmiAppClass != null ? rmiAppClass :
                      (rmiAppClass = loadClass("hec.csinterface.RmiApp")));
            cl2 = (stringClass != null ? stringClass :
              (stringClass = loadClass("java.lang.String")));
            setErrorMethod = cl.getMethod("setError", new Class[] { cl2 });
            cl = (controllableServerClass != null ? controllableServerClass :
              (controllableServerClass = loadClass("hec.csinterface.ControllableServer")));
            setPausedMethod = cl.getMethod("setPaused", new Class[] { boolean.class });
            cl = (rmiAppClass != null ? rmiAppClass :
                      (rmiAppClass = loadClass("hec.csinterface.RmiApp")));
            cl2 = (stringClass != null ? stringClass :
              (stringClass = loadClass("java.lang.String")));
            cl3 = (stringClass != null ? stringClass :
              (stringClass = loadClass("java.lang.String")));
            setServerMethod = cl.getMethod("setServer", new Class[] { cl2, cl3 });
            cl = (rmiAppClass != null ? rmiAppClass :
                      (rmiAppClass = loadClass("hec.csinterface.RmiApp")));
            cl2 = (vectorClass != null ? vectorClass :
              (vectorClass = loadClass("java.util.Vector")));
            setWatershedLocationsMethod = cl.getMethod("setWatershedLocations", new Class[] { cl2 });
            cl = (controllableServerClass != null ? controllableServerClass :
              (controllableServerClass = loadClass("hec.csinterface.ControllableServer")));
            shutdownMethod = cl.getMethod("shutdown", new Class[] { int.class, int.class });
            cl = (controllableServerClass != null ? controllableServerClass :
              (controllableServerClass = loadClass("hec.csinterface.ControllableServer")));
            threadStatusMethod = cl.getMethod("threadStatus", new Class[] {  });
            cl = (rmiLoginListenerClass != null ? rmiLoginListenerClass :
              (rmiLoginListenerClass = loadClass("hec.csinterface.RmiLoginListener")));
            cl2 = (userIdKeyClass != null ? userIdKeyClass :
              (userIdKeyClass = loadClass("hec.lang.UserIdKey")));
            // The login callbacks that take UserIdKey come from RmiLoginListener;
            // userLoggedOut(String), a few lines below, is looked up on RmiApp instead.
            userLoggedInMethod = cl.getMethod("userLoggedIn", new Class[] { cl2 });
            cl = (rmiLoginListenerClass != null ? rmiLoginListenerClass :
              (rmiLoginListenerClass = loadClass("hec.csinterface.RmiLoginListener")));
            cl2 = (userIdKeyClass != null ? userIdKeyClass :
              (userIdKeyClass = loadClass("hec.lang.UserIdKey")));
            userLoggedOutKeyMethod = cl.getMethod("userLoggedOut", new Class[] { cl2 });
            cl = (rmiAppClass != null ? rmiAppClass :
                      (rmiAppClass = loadClass("hec.csinterface.RmiApp")));
            cl2 = (stringClass != null ? stringClass :
              (stringClass = loadClass("java.lang.String")));
            userLoggedOutNameMethod = cl.getMethod("userLoggedOut", new Class[] { cl2 });
            cl = (rmiAppClass != null ? rmiAppClass :
                      (rmiAppClass = loadClass("hec.csinterface.RmiApp")));
            cl2 = (identifierClass != null ? identifierClass :
              (identifierClass = loadClass("hec.io.Identifier")));
            cl3 = (stringClass != null ? stringClass :
              (stringClass = loadClass("java.lang.String")));
            // Last lookup. Reaching the end of the try with no exception leaves useNewInvoke true.
            workspaceExistsMethod = cl.getMethod("workspaceExists", new Class[] { cl2, cl3 });
        }
        catch (NoSuchMethodException oldE)
        {
            // Fallback for a RemoteRef without the four-argument invoke, or for an interface that
            // lacks one of the looked-up methods. Every stub method then uses newCall with the
            // operations table and interfaceHash.
            useNewInvoke = false;
        }
    }

    /**
     * Leaves ref unset. RemoteObject restores ref when a stub of this class is deserialized, which
     * is how RMI clients usually obtain it.
     */
    public HecDssMapVueRmiAppImpl_Stub() {
        super();
    }

    /**
     * Binds the stub to the given RemoteRef. Every forwarded call below dereferences ref on both
     * paths, so it must be set before any method is called.
     */
    public HecDssMapVueRmiAppImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Forwards a listener registration. The method is void, so neither path reads a reply, and
     * success shows only as the absence of an exception.
     */
    public void addControllableServerListener(ControllableServerListener listener) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                // New path: the single argument goes in a one-element array, and the long
                // identifies this method to the remote side. The Object that invoke returns is
                // ignored because the method returns nothing.
                ref.invoke(this, addControllableServerListenerMethod,
                           new Object[] { listener },
                           -2746086668550389971L);
            }
            else
            {
                // Fallback path: 0 is this method's position in operations. The receiving end
                // dispatches by that number, so it must match entry 0,
                // addControllableServerListener.
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              0, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // If the listener is an exported remote object, RMI marshalling sends its stub
                    // rather than a copy, so calls the server makes on it reach the client's
                    // listener.
                    out.writeObject(listener);
                } catch (java.io.IOException oldE) {
                    // MarshalException is a RemoteException, so the outer catch rethrows it
                    // unchanged instead of wrapping it.
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                // invoke sends the request and waits for the reply, then done releases the call.
                // With no return value there is nothing to read between the two.
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            // The catch order matters: runtime and remote exceptions pass through as they are, and
            // only checked exceptions that the method does not declare reach the last clause.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            // Both invoke forms on RemoteRef are declared to throw Exception. Any checked
            // exception other than RemoteException is therefore wrapped here, so the method still
            // throws nothing beyond RemoteException.
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Returns the remote side's String reply. Because the method takes no parameters, the new path
     * passes null where the argument array would go.
     */
    public String checkServerWarnings() throws RemoteException {
        try {
            if (useNewInvoke)
            {
                // The long is this method's own identifier and is unrelated to interfaceHash. The
                // null array stands for an empty argument list.
                Object obj = ref.invoke(this, checkServerWarningsMethod,
                                        null, 337434979612476054L);
                // The four-argument invoke returns Object, so the reply is cast here; a null reply
                // passes through as null.
                return (String) obj;
            }
            else
            {
                // Operation 1. No arguments are written, so invoke follows newCall directly.
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              1, interfaceHash);
                ref.invoke(call);
                String obj;
                try {
                    ObjectInput in = call.getInputStream();
                    // The cast happens here. A reply of another type would throw
                    // ClassCastException, a RuntimeException that the outer catch passes on
                    // unchanged.
                    obj = (java.lang.String) in.readObject();
                } catch (java.io.IOException  oldE) {
                    // Both an I/O failure and a class in the reply that cannot be found become
                    // UnmarshalException, a RemoteException that callers receive directly.
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    // done runs in finally, so the call is released even when reading the reply
                    // throws.
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Used by the static initializer to load classes by name. A missing class becomes
     * NoClassDefFoundError, an Error that the NoSuchMethodException catch does not handle. Class
     * initialization then fails, and the stub cannot be used at all instead of falling back to the
     * operations path.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Fetches the remote AclFile. On the fallback path this is operation 2, and the reply is
     * deserialized and cast to hec.security.AclFile, so that class must be loadable where the stub
     * runs.
     */
    public hec.security.AclFile getAclFile() throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, getAclFileMethod,
                                        null, -5492884393481386347L);
                return (hec.security.AclFile) obj;
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              2, interfaceHash);
                ref.invoke(call);
                hec.security.AclFile obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (hec.security.AclFile) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 3. The String array reply arrives as one serialized object and is cast as a whole;
     * a null reply passes through as null on both paths.
     */
    public String[] getBindingSites() throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, getBindingSitesMethod,
                                        null, 8437995028342921920L);
                return (java.lang.String[]) obj;
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              3, interfaceHash);
                ref.invoke(call);
                String[] obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (java.lang.String[]) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Asks the remote side for a Class by name. The Class comes back serialized, so on the
     * fallback path a class the client cannot load fails inside readObject with
     * ClassNotFoundException, reported as UnmarshalException.
     */
    public Class getClass(String className) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                // The argument array has one element, the class name, in the same position as the
                // String parameter of getClassMethod.
                Object obj = ref.invoke(this, getClassMethod,
                                        new Object[] { className },
                                        1963562861537691458L);
                return (java.lang.Class) obj;
            }
            else
            {
                // Operation 4. The argument is written after newCall and before invoke, because
                // invoke is what sends the request along with everything written so far.
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              4, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(className);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                Class obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (java.lang.Class) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * On the new path the int reply comes back boxed as an Integer and is unwrapped with intValue.
     * The fallback path reads a raw int from the stream instead, matching the int return type in
     * entry 5.
     */
    public int getDebugLevel() throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, getDebugLevelMethod,
                                        null, 8250172403747277032L);
                return ((java.lang.Integer) obj).intValue();
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              5, interfaceHash);
                ref.invoke(call);
                int obj;
                try {
                    ObjectInput in = call.getInputStream();
                    // readInt cannot throw ClassNotFoundException, so this primitive reply needs
                    // only the IOException clause.
                    obj = in.readInt();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Overload that takes a class reference name and is reached through getDebugLevelNameMethod.
     * As operation 6 it writes the String argument as an object and reads an int reply.
     */
    public int getDebugLevel(String classRef) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, getDebugLevelNameMethod,
                                        new Object[] { classRef },
                                        7173669320384365130L);
                // The boxed Integer is unwrapped the same way as in the no-argument getDebugLevel.
                return ((java.lang.Integer) obj).intValue();
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              6, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(classRef);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                int obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = in.readInt();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 7, no arguments. Returns the remote String reply, or null if the remote side
     * returns null.
     */
    public String getError() throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, getErrorMethod,
                                        null, 336202968948245286L);
                return (java.lang.String) obj;
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              7, interfaceHash);
                ref.invoke(call);
                String obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (java.lang.String) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 8. The reply is cast to RmiFileManager, so whatever object the remote side returns
     * must implement that interface where this stub runs, or the cast throws ClassCastException.
     */
    public RmiFileManager getFileManager() throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, getFileManagerMethod,
                                        null, -4550150962096284958L);
                return (hec.csinterface.RmiFileManager) obj;
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              8, interfaceHash);
                ref.invoke(call);
                RmiFileManager obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (hec.csinterface.RmiFileManager) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 9. The reply is read with readObject and cast to a raw Hashtable, with no check of
     * its keys or values.
     */
    public Hashtable getJarVersions() throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, getJarVersionsMethod,
                                        null, -7921678003107299776L);
                return (java.util.Hashtable) obj;
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              9, interfaceHash);
                ref.invoke(call);
                Hashtable obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (java.util.Hashtable) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 10. The reply is cast to the raw List type, so element types go unchecked until a
     * caller reads the elements.
     */
    public List getKnownLoggedInUsers() throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, getKnownLoggedInUsersMethod,
                                        null, -3075300869723418277L);
                return (java.util.List) obj;
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              10, interfaceHash);
                ref.invoke(call);
                List obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (java.util.List) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 11. A long array is an object on the wire, so even the fallback path reads it with
     * readObject rather than readLong.
     */
    public long[] getMemoryUsage() throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, getMemoryUsageMethod,
                                        null, -4044437875052657314L);
                return (long[]) obj;
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              11, interfaceHash);
                ref.invoke(call);
                long[] obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (long[]) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Looks up a workspace by a path string as operation 12. The String argument is written as an
     * object, and a null reply reaches the caller as null.
     */
    public RmiWorkspace getRmiWkspByPath(String pathStr) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                // One-element argument array holding pathStr, passed with getRmiWkspByPathMethod.
                Object obj = ref.invoke(this, getRmiWkspByPathMethod,
                                        new Object[] { pathStr },
                                        -8754098998680846043L);
                return (hec.csinterface.RmiWorkspace) obj;
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              12, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(pathStr);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                RmiWorkspace obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (hec.csinterface.RmiWorkspace) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 13, no arguments. Returns the reply cast to RMIScheduler.
     */
    public RMIScheduler getScheduler() throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, getSchedulerMethod,
                                        null, -5502174533323737490L);
                return (hec.csinterface.RMIScheduler) obj;
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              13, interfaceHash);
                ref.invoke(call);
                RMIScheduler obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (hec.csinterface.RMIScheduler) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 14. The serverUrl argument is written as an object, and the reply is cast to
     * RmiApp.
     */
    public RmiApp getServer(String serverUrl) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, getServerMethod,
                                        new Object[] { serverUrl },
                                        4380706819118524142L);
                return (hec.csinterface.RmiApp) obj;
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              14, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(serverUrl);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                RmiApp obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (hec.csinterface.RmiApp) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 15, no arguments. Returns the deserialized reply cast to Properties.
     */
    public Properties getServerProperties() throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, getServerPropertiesMethod,
                                        null, -6969536935705590899L);
                return (java.util.Properties) obj;
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              15, interfaceHash);
                ref.invoke(call);
                Properties obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (java.util.Properties) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 16: one String argument in and one String reply out, in the same newCall, write,
     * invoke, read, done order as the other methods that take arguments.
     */
    public String getServerProperty(String propertyName) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, getServerPropertyMethod,
                                        new Object[] { propertyName },
                                        3501803846070328126L);
                return (java.lang.String) obj;
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              16, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(propertyName);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                String obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (java.lang.String) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 17. Its Method handle comes from RmiLoginListener, yet the fallback path uses the
     * same operations table and interfaceHash as every other method.
     */
    public String getServerUrl() throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, getServerUrlMethod,
                                        null, 1158322634334558953L);
                return (java.lang.String) obj;
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              17, interfaceHash);
                ref.invoke(call);
                String obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (java.lang.String) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 18. The int statusID travels boxed in an Integer on the new path and as a raw int
     * written by writeInt on the fallback path.
     */
    public StatusObject getStatusObject(int statusID) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                // new Integer wraps the primitive because the argument array holds only objects.
                Object obj = ref.invoke(this, getStatusObjectMethod,
                                        new Object[] { new Integer(statusID) },
                                        6961844675339724129L);
                return (hec.admin.StatusObject) obj;
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              18, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeInt(statusID);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                StatusObject obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (hec.admin.StatusObject) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 19. The int argument is handled as in getStatusObject, but the reply is cast to
     * String instead of StatusObject.
     */
    public String getStatusString(int statusID) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, getStatusStringMethod,
                                        new Object[] { new Integer(statusID) },
                                        5205878414213663533L);
                return (java.lang.String) obj;
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              19, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeInt(statusID);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                String obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (java.lang.String) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 20, no arguments. The TimeZone reply is read as an object and cast.
     */
    public TimeZone getTimeZone() throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, getTimeZoneMethod,
                                        null, 7274813919905420205L);
                return (java.util.TimeZone) obj;
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              20, interfaceHash);
                ref.invoke(call);
                TimeZone obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (java.util.TimeZone) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 21. On the new path the boolean flag is sent as one of the two shared Boolean
     * constants; on the fallback path it is written with writeBoolean.
     */
    public Vector getWatershedLocations(boolean includeClosedLocations) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                // Picking Boolean.TRUE or Boolean.FALSE boxes the flag without creating a new
                // Boolean on each call.
                Object obj = ref.invoke(this, getWatershedLocationsMethod,
                                        new Object[] { (includeClosedLocations ? (Object)Boolean.TRUE : (Object)Boolean.FALSE) },
                                        -6664871928842528718L);
                return (java.util.Vector) obj;
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              21, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeBoolean(includeClosedLocations);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                Vector obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (java.util.Vector) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 22, no arguments. Returns the reply cast to a raw Vector.
     */
    public Vector getWorkspaceList() throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, getWorkspaceListMethod,
                                        null, 5014884476775242417L);
                return (java.util.Vector) obj;
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              22, interfaceHash);
                ref.invoke(call);
                Vector obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (java.util.Vector) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 23, with two String arguments and a Vector reply.
     */
    public Vector getWorkspaces(String wkspRegx, String groupNameRegx) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                // The array lists wkspRegx first and groupNameRegx second, the order of the String
                // parameters in getWorkspacesMethod.
                Object obj = ref.invoke(this, getWorkspacesMethod,
                                        new Object[] { wkspRegx, groupNameRegx },
                                        109318346568116430L);
                return (java.util.Vector) obj;
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              23, interfaceHash);
                try {
                    // The writes follow the parameter order of entry 23. That order is all that
                    // tells the two strings apart on the receiving end, so swapping these lines
                    // would swap the arguments.
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(wkspRegx);
                    out.writeObject(groupNameRegx);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                Vector obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (java.util.Vector) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 24. The boolean reply arrives as a Boolean on the new path and through readBoolean
     * on the fallback path.
     */
    public boolean hasChildWorkspaceType(String workspaceType) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, hasChildWorkspaceTypeMethod,
                                        new Object[] { workspaceType },
                                        -9065058340729462692L);
                // Unwraps the boxed reply that invoke returns for the boolean return type.
                return ((java.lang.Boolean) obj).booleanValue();
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              24, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(workspaceType);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                boolean obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = in.readBoolean();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 25, no arguments, with a boolean reply handled the same two ways as in
     * hasChildWorkspaceType.
     */
    public boolean isAclServer() throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, isAclServerMethod,
                                        null, -4615861297890971362L);
                return ((java.lang.Boolean) obj).booleanValue();
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              25, interfaceHash);
                ref.invoke(call);
                boolean obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = in.readBoolean();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 26, no arguments, with a boolean reply.
     */
    public boolean isPaused() throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, isPausedMethod,
                                        null, 12451020149590437L);
                return ((java.lang.Boolean) obj).booleanValue();
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              26, interfaceHash);
                ref.invoke(call);
                boolean obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = in.readBoolean();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * The only stub method that declares a checked exception besides RemoteException, namely
     * WorkspaceExistsException. Operation 27 writes name, channelType and appType as objects and
     * major and minor as raw ints, following the parameter order.
     */
    public RmiWorkspace newWorkspace(String name, hec.io.Identifier channelType, String appType, int major, int minor) throws hec.lang.WorkspaceExistsException, RemoteException {
        try {
            if (useNewInvoke)
            {
                // The two ints are boxed with new Integer and placed last, matching the int, int
                // tail of newWorkspaceMethod.
                Object obj = ref.invoke(this, newWorkspaceMethod,
                                        new Object[] { name, channelType, appType, new Integer(major), new Integer(minor) },
                                        -1406917308138274129L);
                return (hec.csinterface.RmiWorkspace) obj;
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              27, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);
                    out.writeObject(channelType);
                    out.writeObject(appType);
                    // major and minor go out through writeInt because entry 27 declares them int.
                    // Objects and primitives are written with different calls, and all five writes
                    // keep the order of the parameter list.
                    out.writeInt(major);
                    out.writeInt(minor);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                RmiWorkspace obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (hec.csinterface.RmiWorkspace) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (hec.lang.WorkspaceExistsException e) {
            // Caught ahead of the other clauses, so this declared exception reaches the caller as
            // itself and never becomes an UnexpectedException.
            throw e;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Six-argument overload, operation 28. It sends a RemoteWrapper as the fourth argument,
     * returns a RemoteWrapper reply instead of an RmiWorkspace, and declares only RemoteException.
     */
    public RemoteWrapper newWorkspace(String name, hec.io.Identifier channelType, String appType, RemoteWrapper wrapper, int major, int minor) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, newWorkspaceWrapperMethod,
                                        new Object[] { name, channelType, appType, wrapper, new Integer(major), new Integer(minor) },
                                        4065187666277849496L);
                return (hec.server.RemoteWrapper) obj;
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              28, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);
                    out.writeObject(channelType);
                    out.writeObject(appType);
                    // wrapper sits between appType and the two ints, matching its fourth place in
                    // the signature of entry 28.
                    out.writeObject(wrapper);
                    out.writeInt(major);
                    out.writeInt(minor);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                RemoteWrapper obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (hec.server.RemoteWrapper) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 29. Four object arguments are written in signature order, and the reply is cast to
     * RmiWorkspace.
     */
    public RmiWorkspace openWorkspace(String name, hec.io.Identifier channelType, String appType, RemoteWrapper wrapper) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, openWorkspaceMethod,
                                        new Object[] { name, channelType, appType, wrapper },
                                        -7376100774898213644L);
                return (hec.csinterface.RmiWorkspace) obj;
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              29, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);
                    out.writeObject(channelType);
                    out.writeObject(appType);
                    out.writeObject(wrapper);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                RmiWorkspace obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (hec.csinterface.RmiWorkspace) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 30. Sends a path name and returns the remote String reply.
     */
    public String parsePathName(String pathName) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, parsePathNameMethod,
                                        new Object[] { pathName },
                                        4355903755388786143L);
                return (java.lang.String) obj;
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              30, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(pathName);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                String obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (java.lang.String) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 31, no arguments, with a boolean reply.
     */
    public boolean reloadAclFile() throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, reloadAclFileMethod,
                                        null, -7524683405665539593L);
                return ((java.lang.Boolean) obj).booleanValue();
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              31, interfaceHash);
                ref.invoke(call);
                boolean obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = in.readBoolean();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Counterpart of addControllableServerListener, as operation 32. It is void, so the fallback
     * path calls done right after invoke with no reply to read.
     */
    public void removeControllableServerListener(ControllableServerListener listener) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                ref.invoke(this, removeControllableServerListenerMethod,
                           new Object[] { listener },
                           8327014607429312886L);
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              32, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(listener);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                // As in the other void methods, nothing is read between invoke and done.
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 33. The single String argument, named appType, is written as an object, and no
     * reply is read.
     */
    public void removeWorkspace(String appType) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                ref.invoke(this, removeWorkspaceMethod,
                           new Object[] { appType },
                           -7850099366365093089L);
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              33, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(appType);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 34, the only void method with no arguments. The fallback path is just newCall,
     * invoke and done, and the new path passes null for the argument array.
     */
    public void reregisterLoginListeners() throws RemoteException {
        try {
            if (useNewInvoke)
            {
                ref.invoke(this, reregisterLoginListenersMethod,
                           null, -4822061192761004034L);
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              34, interfaceHash);
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 35. Sends an AclFile as an object and returns the remote boolean reply.
     */
    public boolean setAclFile(hec.security.AclFile aclFile) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, setAclFileMethod,
                                        new Object[] { aclFile },
                                        -6072259021048065860L);
                return ((java.lang.Boolean) obj).booleanValue();
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              35, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(aclFile);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                boolean obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = in.readBoolean();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 36. Writes sessionId, then msghandler. If msghandler is an exported remote object,
     * marshalling sends its stub rather than a copy.
     */
    public void setClientMsghandler(String sessionId, MessageHandler msghandler) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                ref.invoke(this, setClientMsghandlerMethod,
                           new Object[] { sessionId, msghandler },
                           -903714772026660681L);
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              36, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(sessionId);
                    out.writeObject(msghandler);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 37. The int argument is boxed on the new path and written with writeInt on the
     * fallback path, and the reply is a boolean.
     */
    public boolean setDebugLevel(int level) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, setDebugLevelMethod,
                                        new Object[] { new Integer(level) },
                                        7668487797275555866L);
                return ((java.lang.Boolean) obj).booleanValue();
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              37, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeInt(level);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                boolean obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = in.readBoolean();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 38. The class reference goes out as an object and the level as a raw int, in that
     * order, matching the signature String, int.
     */
    public boolean setDebugLevel(String classRef, int level) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, setDebugLevelNameMethod,
                                        new Object[] { classRef, new Integer(level) },
                                        5283976113722830751L);
                return ((java.lang.Boolean) obj).booleanValue();
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              38, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(classRef);
                    out.writeInt(level);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                boolean obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = in.readBoolean();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 39. Void, with one String argument written as an object.
     */
    public void setError(String error) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                ref.invoke(this, setErrorMethod,
                           new Object[] { error },
                           66505327152838572L);
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              39, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(error);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 40. The boolean argument travels as Boolean.TRUE or Boolean.FALSE on the new path
     * and through writeBoolean on the fallback path. The boolean reply is read back in the same
     * two ways.
     */
    public boolean setPaused(boolean isPaused) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, setPausedMethod,
                                        new Object[] { (isPaused ? (Object)Boolean.TRUE : (Object)Boolean.FALSE) },
                                        -8801639754562251130L);
                return ((java.lang.Boolean) obj).booleanValue();
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              40, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeBoolean(isPaused);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                boolean obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = in.readBoolean();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 41. Void, with name written before urlStr so the receiving end gets the two
     * strings in parameter order.
     */
    public void setServer(String name, String urlStr) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                ref.invoke(this, setServerMethod,
                           new Object[] { name, urlStr },
                           -8436422867113861603L);
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              41, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);
                    out.writeObject(urlStr);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 42. The Vector argument is serialized whole by writeObject. On the fallback path,
     * a non-serializable element makes the write throw an IOException, which is reported as
     * MarshalException before anything is sent.
     */
    public boolean setWatershedLocations(Vector _wshedNames) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, setWatershedLocationsMethod,
                                        new Object[] { _wshedNames },
                                        5754879380532155194L);
                return ((java.lang.Boolean) obj).booleanValue();
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              42, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(_wshedNames);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                boolean obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = in.readBoolean();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 43. code and exitValue are two ints, boxed on the new path and written with
     * writeInt in that order on the fallback path; the reply is a boolean.
     */
    public boolean shutdown(int code, int exitValue) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                // The argument order, code then exitValue, follows the int, int signature of
                // shutdownMethod.
                Object obj = ref.invoke(this, shutdownMethod,
                                        new Object[] { new Integer(code), new Integer(exitValue) },
                                        -3356363105831041926L);
                return ((java.lang.Boolean) obj).booleanValue();
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              43, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeInt(code);
                    out.writeInt(exitValue);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                boolean obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = in.readBoolean();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 44. The String array reply is read as one object and cast.
     */
    public String[] threadStatus() throws RemoteException {
        try {
            if (useNewInvoke)
            {
                Object obj = ref.invoke(this, threadStatusMethod,
                                        null, 4688199014606177446L);
                return (String[]) obj;
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              44, interfaceHash);
                ref.invoke(call);
                String[] obj;
                try {
                    ObjectInput in = call.getInputStream();
                    obj = (String[]) in.readObject();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } catch (java.lang.ClassNotFoundException oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 45. Void; sends the UserIdKey as an object, using the Method handle resolved on
     * RmiLoginListener.
     */
    public void userLoggedIn(UserIdKey userIdKey) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                ref.invoke(this, userLoggedInMethod,
                           new Object[] { userIdKey },
                           7677911128908295858L);
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              45, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(userIdKey);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 46, the UserIdKey overload of userLoggedOut, sent through userLoggedOutKeyMethod.
     */
    public void userLoggedOut(UserIdKey userIdKey) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                ref.invoke(this, userLoggedOutKeyMethod,
                           new Object[] { userIdKey },
                           4178263427813774332L);
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              46, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(userIdKey);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 47, the String overload, sent through userLoggedOutNameMethod. The call site's
     * static argument type decides which of the two userLoggedOut stubs runs, so a UserIdKey never
     * reaches this one.
     */
    public void userLoggedOut(String sessionId) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                ref.invoke(this, userLoggedOutNameMethod,
                           new Object[] { sessionId },
                           8874254568362011659L);
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              47, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(sessionId);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }

    /**
     * Operation 48, the last entry in operations. Writes channelId, then appType, and returns the
     * boolean reply.
     */
    public boolean workspaceExists(hec.io.Identifier channelId, String appType) throws RemoteException {
        try {
            if (useNewInvoke)
            {
                // Both arguments go in one array in signature order, Identifier then String.
                Object obj = ref.invoke(this, workspaceExistsMethod,
                                        new Object[] { channelId, appType },
                                        7379915276834619650L);
                return ((java.lang.Boolean) obj).booleanValue();
            }
            else
            {
                RemoteCall call = ref.newCall((RemoteObject) this, operations,
                                              48, interfaceHash);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(channelId);
                    out.writeObject(appType);
                } catch (java.io.IOException oldE) {
                    throw new java.rmi.MarshalException("error marshalling arguments", oldE);
                }
                ref.invoke(call);
                boolean obj;
                try {
                    ObjectInput in = call.getInputStream();
                    // The primitive reply is read directly; there is no object cast, so only
                    // IOException can fail here.
                    obj = in.readBoolean();
                } catch (java.io.IOException  oldE) {
                    throw new UnmarshalException("error unmarshalling return", oldE);
                } finally {
                    ref.done(call);
                }
                return obj;
           }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception oldE) {
            throw new UnexpectedException("undeclared checked exception", oldE);
        }
    }
}
