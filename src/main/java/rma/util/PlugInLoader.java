/*
 * Finds plug-in jars in the directory named by the PLUGINS system property, or "jar/ext" when it
 * is unset, and starts every class whose name is given in a matching line of a jar's
 * META-INF/MANIFEST.MF. Each class is looked up with Class.forName through this class's own
 * loader; no jar is added to a class path here, so each named class must already be reachable. Its
 * static main(Object[]) is then called with the caller's arguments. Failures in one jar or class
 * are printed and the next one is tried.
 */
package rma.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Loads plug-in jars from the plug-in directory and calls the main method of
 * every class named by a matching manifest entry.
 */
public class PlugInLoader
{
  private static final String MAIN_CLASS_KEY = "MainClass";
  static String MANIFEST_MF = "MANIFEST.MF";
  static String META_INF = "META-INF";
  /**
   * Limits the diagnostic printing to the first call that finds any jars; it stays false while the
   * directory has none.
   */
  private static boolean _loadedOnce = false;


  public static void loadPlugIns(String manifestEntry, Object [] args)
  {
  	loadPlugIns(manifestEntry, args, null);
  }
  public static void loadPlugIns(String manifestEntry, Object [] args, 
  								 Comparator<File> fileSorter)
  {
    String pluginDirectory = System.getProperty("PLUGINS");
    if (pluginDirectory == null)
      pluginDirectory = "jar/ext";

    if (!_loadedOnce)
      System.out.println("loadPlugIns:looking for Manifest entries starting with " + manifestEntry);

    File pluginDir = new File(pluginDirectory);
    File[] jarFiles = pluginDir.listFiles(new WildCardFileFilter("*.jar"));

    if (jarFiles == null || jarFiles.length == 0)
      return;

    // With no sorter, jars are tried in the order listFiles returns them.
    if (fileSorter != null)
        Arrays.sort(jarFiles, fileSorter);
    for (int i = 0; i < jarFiles.length; i++)
    {
      File jar = jarFiles[i];

      if (!_loadedOnce)
        System.out.println("loadPlugIns: found jar " + jar);
      loadPlugIn(jar, manifestEntry, args);
    }

    _loadedOnce = true;
  }

  /**
   * Returns false when the jar can't be opened or read; the caller ignores the result, so a bad
   * jar never stops the others.
   */
  private static boolean loadPlugIn(File jar, String manifestEntry, 
  									Object [] args)
  {
    InputStream in = null;

    try
    {
      in = new BufferedInputStream(new FileInputStream(jar));
    }
    catch (FileNotFoundException nfe)
    {
      System.out.println("loadPlugIn: ERROR failed to find file " + jar);
      return false;
    }

    ZipInputStream zin = null;

    try
    {
      zin = new ZipInputStream(in);
      ZipEntry entry = null;

      while ((entry = zin.getNextEntry()) != null)
      {
        if (entry.getName().equalsIgnoreCase(META_INF + "/" + MANIFEST_MF))
        {
          // The reader wraps the zip stream itself, so it reads only up to the end of the current
          // manifest entry.
          java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(zin));
          String mainClass = null;
          // The reader keeps its place, so each call returns the next matching line, and every
          // match in the manifest is loaded.
          while ((mainClass = getMainClass(reader, manifestEntry)) != null)
          {
	        if (mainClass != null)
	        {
	          System.out.println("Main Class = " + mainClass);
	          loadClass(mainClass, args);
	        }
          }
        }
      }
    }
    catch (Exception ioe)
    {
      System.out.println("loadPlugIn: ERROR reading " + jar + " Error:" + ioe);
      return false;
    }
    finally
    {
      try
      {
        if (zin != null)
          zin.close();
      }
      catch (IOException ioe)
      {
        System.out.println("loadPlugIn:ERROR closing " + jar + " " + ioe);
      }
    }

    return true;
  }

  private static String getMainClass(java.io.BufferedReader reader, String manifestEntry)
  {
    String line = null;
    try
    {
      while ((line = reader.readLine()) != null)
      {
        if (line.startsWith(manifestEntry))
        {
          // Any line starting with the prefix counts, so with prefix "MainClass" the line
          // "MainClass-A: p.Plugin" gives "p.Plugin".
          int idx = line.indexOf(":");
          if (idx > -1)
            return line.substring(line.indexOf(":") + 1).trim();
        }
      }
    }
    catch (IOException ioe)
    {
      System.out.println("Error reading manifest file: " + ioe);
    }

    return null;
  }

  private static void loadClass(String theClass, Object [] argsArray)
  {
    if (theClass == null)
      return;
    Class cls = null;
    try
    {
      cls = Class.forName(theClass);
    }
    catch (ClassNotFoundException e)
    {
      System.out.println("loadClass: failed to find class " + theClass
          + " Error:" + e);
      System.out.println("loadClass: classPath=" + System.getProperty("java.class.path"));
      return;
    }

    // The method looked up is main(Object[]), not main(String[]).
    Class [] argsCls =  new Class [1];
    argsCls[0] = Object [].class;
    
    Method mainMethod = null;
    Object[] args = new Object[1];
    // Wrapping the array makes invoke pass it as the single parameter instead of spreading its
    // elements out as separate arguments.
    args[0] = argsArray;
    
    try
    {
      mainMethod = cls.getMethod("main", argsCls);
      System.out.println("loadClass: found main method " + mainMethod);
      mainMethod.invoke(null, args);
    }
    
    catch (SecurityException e1)
    {
      e1.printStackTrace(System.out);
    }
    catch (NoSuchMethodException e1)
    {
      e1.printStackTrace(System.out);
    } 
    catch (IllegalArgumentException e)
    {
      e.printStackTrace(System.out);
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace(System.out);
    }
    catch (InvocationTargetException e)
    {
      // Unwrapped so that the trace shows the plug-in's own exception.
      e.getTargetException().printStackTrace(System.out);
    }
  }
}
