/*
 * Loads the native engine library once per process, the first time one of these objects is made.
 * It then holds the status the native side writes into errorCode, which getLastError reads back
 * after each call.
 */
package codebase;

import java.io.IOException;

/**
 * Interface object to the native data file engine. It loads the engine library (libcode4jni, found
 * on java.library.path) and receives the status of the last native call, which the engine stores in
 * errorCode through the Data4jni objects built with it.
 */
public class Code4jni extends Code4
{
   private static boolean loaded = false;

   /**
    * Status of the last native call; 0 means success. Set by the native side.
    */
   private int errorCode = 0;
   private byte accessMode = 0;

   public Code4jni() throws Error4usage, IOException
   {
      // The class lock lets only one thread do the load. A second constructor waits and then sees
      // loaded already set.
      synchronized ( Code4jni.class )
      {
         if ( !loaded )
         {
            try
            {
               // The library is found by its base name, which the platform maps to the file name.
               System.loadLibrary( "code4jni" );
            }
            catch ( UnsatisfiedLinkError e )
            {
               throw new IOException( "Cannot load the data file engine library code4jni: " + e.getMessage() );
            }
            // The flag is set only after a successful load. After a failure, the next constructor
            // tries the load again.
            loaded = true;
         }
      }
   }

   /**
    * Sets the sharing mode for files opened afterwards. The engine works on files opened by one
    * process, so the mode is only kept.
    */
   public void accessMode( byte mode )
   {
      accessMode = mode;
   }

   public int getLastError()
   {
      return errorCode;
   }
}
