/*
 * Keeps one shared Field4contents per field number that Field4 objects have asked for, and counts
 * repeat requests through add(). The contents are loaded lazily: addField and the subclass mark
 * them stale, and the next getContents or setContents calls refreshFieldList before it reads or
 * writes. Subclasses supply the field definitions, the reload from the current record, and file
 * creation.
 */
package codebase;

import java.io.IOException;
import java.util.Vector;

/**
 * A data file as seen by the Field4 classes. The contents of every field in use are held in
 * <code>fields</code> (one shared Field4contents per field number, -1 for the deletion flag) and
 * reloaded from the current record when <code>fieldsAreValid</code> is false.
 */
public abstract class Data4
{
   /**
    * Entries are Field4contents, at most one per field number, and searched in order by find.
    */
   protected Vector fields;
   /**
    * False after any field is added, so the next access reloads every entry, the new one included.
    */
   protected boolean fieldsAreValid = false;
   protected String fileName;

   public abstract Code4 getCode4();

   protected abstract void refreshFieldList()
      throws IOException, Error4message, Error4unexpected;

   protected abstract Field4define getFieldInfo( String fieldName ) throws Error4field;

   public abstract void create( String dataFileName, Field4info dataFields, Tag4info indexTags )
      throws Error4usage, Error4unexpected, Error4file;

   /**
    * Creates a data file with the given fields and no tags; the new file is left open.
    */
   public void create( String dataFileName, Field4info dataFields )
      throws Error4usage, Error4unexpected, Error4file
   {
      // A null tag list means the subclass creates the file without index tags.
      create( dataFileName, dataFields, null );
   }

   /**
    * Sets every field in use to its blank value.
    */
   protected void clearFields()
   {
      // fields may be null here, and then nothing is blanked. The contents still count as valid,
      // because blank is what a new record holds.
      if ( fields != null )
         for ( int i = 0; i < fields.size(); i++ )
            ( ( Field4contents ) fields.elementAt( i ) ).setBlank();
      fieldsAreValid = true;
   }

   /**
    * Adds (or shares) the contents of the deletion flag.
    */
   void addField() throws IOException, Error4usage, Error4unexpected, Error4field, Error4message
   {
      // The deletion flag has no definition and is stored under number -1, so all deletion-flag
      // users share one entry.
      Field4contents contents = find( ( short ) -1 );
      if ( contents != null )
         contents.add();
      else
      {
         fields.addElement( new Field4contents( null ) );
         fieldsAreValid = false;
      }
   }

   /**
    * Adds (or shares) the contents of the named field, whose type must be one of the letters in
    * acceptedTypes, and returns its definition.
    */
   Field4define addField( String fieldName, String acceptedTypes )
      throws IOException, Error4usage, Error4unexpected, Error4field, Error4message
   {
      // The type check runs before sharing. A field asked for with unsuitable types, for example
      // acceptedTypes "N" for a character field, throws even when another user already holds it.
      Field4define definition = getFieldInfo( fieldName );
      if ( acceptedTypes.indexOf( definition.getType() ) < 0 )
         throw new Error4field( fieldName );
      Field4contents contents = find( definition.getNumber() );
      if ( contents != null )
      {
         contents.add();
         // A second user gets the definition stored with the first user's entry, not the one just
         // looked up.
         return contents.definition;
      }
      fields.addElement( new Field4contents( definition ) );
      fieldsAreValid = false;
      return definition;
   }

   Object getContents( short number ) throws IOException, Error4message, Error4unexpected
   {
      // The reload happens before the lookup, so a field added since the last read gets its
      // current-record value and not a stale or missing one.
      if ( !fieldsAreValid )
         refreshFieldList();
      Field4contents contents = find( number );
      // An unknown field number gives null rather than an error.
      return contents == null ? null : contents.contents;
   }

   void setContents( short number, Object value ) throws IOException, Error4message, Error4unexpected
   {
      if ( !fieldsAreValid )
         refreshFieldList();
      Field4contents contents = find( number );
      // Writes to a field no one has added are dropped silently.
      if ( contents == null )
         return;
      // Raw bytes are handed to parseByteArray only when the entry's getType() is a Double. Any
      // other value is stored as given, replacing the old contents.
      if ( value instanceof byte[] && contents.getType() instanceof Double )
         contents.parseByteArray( ( byte[] ) value );
      else
         contents.contents = value;
   }

   /**
    * Linear search returning the first match, or null when no entry has the number.
    */
   private Field4contents find( short number )
   {
      for ( int i = 0; i < fields.size(); i++ )
      {
         Field4contents contents = ( Field4contents ) fields.elementAt( i );
         if ( contents.getNumber() == number )
            return contents;
      }
      return null;
   }
}
