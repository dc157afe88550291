/*
 * Looks up each RMI URL given on the command line and, for every server that is a
 * ControllableServer, prints the name, path, version and date of each JarInfo in the table its
 * getJarVersions call returns. A failure on one URL is printed and the loop moves on to the next,
 * so one dead server does not stop the others being checked. The process exits with status 1 after
 * a usage line when no URL is given, and otherwise with status 0 once every URL has been tried.
 */
package rma.util;

import hec.csinterface.ControllableServer;

import java.rmi.Remote;
import java.util.Enumeration;
import java.util.Hashtable;

import rma.rmi.Naming;

/**
 *  to list jars in play for the clients.
 */
public class ServerJars
{
   /**
    * args are the Urls of the servers to check
    */
   public static void main( String[] args)
   {
      Remote remote;
      String url;

      // exit if no servers specified
      if ((args == null) || (args.length < 1))
      {
         // With no arguments there is nothing to look up, so usage is printed and the process
         // stops before the loop.
         System.out.println("USAGE ServerJars URL [URL][...]");
         System.exit(1);
      }

      for (int i = 0; i < args.length; i++)
      {
         url = args[i];

         if (url == null)
         {
            System.out.println("Empty Url.");
            continue;
         }
         try
         {

            // look up the specified URL
            System.out.println("\n\nLooking up " + url);
            remote = Naming.lookup(url);

            if (remote == null)
            {
               System.out.println("Can't locate server: " + url);
               continue;
            }

            // Only the table's values are printed; its keys are never read, and each value is cast
            // to JarInfo.
            Hashtable appjars = null;

            if (remote instanceof ControllableServer)
            {
               appjars = ((ControllableServer)remote).getJarVersions();

               if (appjars == null)
               {
                  System.out.println("failed to get jar list from server");
               }
               else
               {
                  JarInfo jarInfo;
                  Enumeration e = appjars.elements();

                  while (e.hasMoreElements())
                  {
                     jarInfo = (JarInfo)e.nextElement();
                     System.out.println("jarname = " + jarInfo.jarName);
                     System.out.println("jarPath = " + jarInfo.jarPath);
                     System.out.println("jarVersion = " + jarInfo.jarVersion);
                     System.out.println("jarDate = " + jarInfo.jarDate);
                  }
               }

            }
            else
            {
               appjars = null;
               // A lookup can return a Remote that is not a ControllableServer; its class is
               // printed so the wrong binding can be seen, and no jar query is made.
               System.out.println("Unknown Remote type " + remote.getClass());
            }

         }
         catch (Exception e)
         {
            // Any exception from the lookup, the remote call or the JarInfo cast is reported here,
            // then the loop continues with the next URL.
            System.out.println("Can't locate server: " + url);
            System.out.println("Exception: " + e);
         }

      }

      // force an exit.
      System.exit(0);
   }
}
