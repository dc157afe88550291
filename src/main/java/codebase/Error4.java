package codebase;

/**
 * This class is the base class for all Error4 exceptions.
 */
public abstract class Error4 extends Exception
{
   /**
    * Failure to create a file
    */
   protected static final short CREATE = -20;
   /**
    * Entry not found
    */
   protected static final short ENTRY = -300;
   /**
    * Invalid field name
    */
   protected static final short FIELD_NAME = -210;
   /**
    * Invalid field type
    */
   protected static final short FIELD_TYPE = -220;
   /**
    * Locked Error
    */
   protected static final short LOCKED = 50;
   /**
    * Message error
    */
   protected static final short MESSAGE = -1360;
   /**
    * Failure to open a file
    */
   protected static final short OPEN = -60;
   /**
    * Permission error opening a file
    */
   protected static final short OPENPER = -61;
   /**
    * Access error opening a file
    */
   protected static final short OPENACC = -62;
   /**
    * File not found
    */
   protected static final short OPENFIND = -64;
   /**
    * File is already open
    */
   protected static final short OPENINST = -69;
   /**
    * Invalid tag name
    */
   protected static final short TAG_NAME = -330;
   /**
    * Unique key required failure
    */
   protected static final short UNIQUE = -340;
   /**
    * Invalid usage
    */
   protected static final short USAGE = -930;

   /**
    * Error4 exception constructor.
    */
   public Error4()
   {
   }

   /**
    * Error4 exception constructor.
    *
    * @param theMessage  The specific exception message.
    */
   public Error4(String theMessage)
   {
      super(theMessage);
   }
}
