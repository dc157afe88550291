package codebase;

import static org.junit.Assert.*;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

/**
 * The table jobs through Data4jni and the Field4 classes, on the native engine (stubs/native).
 */
public class Data4jniTest
{
   private String path;
   private Code4jni cb;

   @Before
   public void setUp() throws Exception
   {
      path = Files.createTempDirectory( "dbf" ).resolve( "t.dbf" ).toString();
      cb = new Code4jni();
   }

   private Data4jni create() throws Exception
   {
      Field4info fields = new Field4info();
      fields.add( "ID", Field4info.NUMERIC, 6, 0 );
      fields.add( "NAME", Field4info.CHARACTER, 10, 0 );
      fields.add( "VALUE", Field4info.FLOAT, 10, 3 );
      fields.add( "WHEN", Field4info.DATE, 0, 0 );
      fields.add( "OK", Field4info.LOGICAL, 0, 0 );
      fields.add( "NOTE", Field4info.MEMO, 0, 0 );
      Tag4info tags = new Tag4info();
      tags.add( "T_ID", "ID", ".NOT. DELETED()", ( short ) 20, false );
      tags.add( "T_NAME", "UPPER(NAME)", null, ( short ) 0, false );
      Data4jni d = new Data4jni( cb );
      d.create( path, fields, tags );
      return d;
   }

   private static void add( Data4jni d, Field4double id, Field4stringBuffer name, int n, String text ) throws Exception
   {
      d.blank();
      id.set( new Double( n ) );
      name.set( new StringBuffer( text ) );
      d.append();
   }

   @Test
   public void tableJobs() throws Exception
   {
      Data4jni d = create();
      Field4double id = new Field4double( d, "ID" );
      Field4stringBuffer name = new Field4stringBuffer( d, "NAME" );
      Field4double value = new Field4double( d, "VALUE" );
      Field4date when = new Field4date( d, "WHEN" );
      Field4boolean ok = new Field4boolean( d, "OK" );
      Field4stringBuffer note = new Field4stringBuffer( d, "NOTE" );
      Field4deleteFlag deleted = new Field4deleteFlag( d );
      add( d, id, name, 3, "charlie" );
      add( d, id, name, 1, "Alpha" );
      add( d, id, name, 2, "bravo" );
      assertEquals( 3, d.recCount() );

      String longNote = new String( new char[ 700 ] ).replace( '\0', 'x' ) + "\n\u0001end";
      Date date = Code4.stringToDate( "20240131" );
      d.select( "T_NAME" );
      assertEquals( 0, d.seek( "BRAVO" ) );
      value.set( new Double( 12.345 ) );
      when.set( date );
      ok.set( Boolean.TRUE );
      note.set( new StringBuffer( longNote ) );
      d.update();

      d.select( "T_ID" );
      assertEquals( 0, d.top() );
      assertEquals( 1.0, id.get().doubleValue(), 0 );
      assertEquals( 0, d.skip( 1 ) );
      assertEquals( "bravo     ", name.get().toString() );
      assertEquals( 12.345, value.get().doubleValue(), 0 );
      assertEquals( date, when.get() );
      assertTrue( ok.get().booleanValue() );
      assertEquals( longNote, note.get().toString() );
      assertEquals( 3, d.skip( 5 ) );

      d.seek( "1" );
      deleted.set( true );
      d.update();
      assertEquals( 2, d.seek( "1" ) );
      d.pack();
      assertEquals( 2, d.recCount() );
      d.close();

      d = new Data4jni( cb, path );
      id = new Field4double( d, "ID" );
      note = new Field4stringBuffer( d, "NOTE" );
      d.select( "T_ID" );
      assertEquals( 0, d.seek( "2" ) );
      assertEquals( longNote, note.get().toString() );
      d.memoCompress();
      d.reindex();
      assertEquals( 0, d.seek( "2" ) );
      assertEquals( longNote, note.get().toString() );
      assertEquals( 0, d.bottom() );
      assertEquals( 3.0, id.get().doubleValue(), 0 );
      d.close();
   }

   @Test
   public void fileLayoutAndDeletedFlag() throws Exception
   {
      Data4jni d = create();
      Field4double id = new Field4double( d, "ID" );
      Field4stringBuffer name = new Field4stringBuffer( d, "NAME" );
      Field4deleteFlag deleted = new Field4deleteFlag( d );
      add( d, id, name, 7, "x" );
      deleted.set( true );
      d.update();
      d.close();
      byte[] b = Files.readAllBytes( new File( path ).toPath() );
      int headerLength = ( b[ 8 ] & 0xff ) | ( b[ 9 ] & 0xff ) << 8;
      assertEquals( ( byte ) 0x8B, b[ 0 ] );
      assertEquals( 1, b[ 4 ] );
      assertEquals( 32 + 6 * 32 + 1, headerLength );
      assertEquals( 1 + 6 + 10 + 10 + 8 + 1 + 10, b[ 10 ] );
      assertEquals( 'N', b[ 32 + 11 ] );
      assertEquals( 6, b[ 32 + 16 ] );
      assertEquals( 0x0D, b[ headerLength - 1 ] );
      assertEquals( '*', b[ headerLength ] );
      assertEquals( "     7", new String( b, headerLength + 1, 6 ) );
      assertEquals( 0x1A, b[ b.length - 1 ] );
      assertTrue( new File( path.replace( ".dbf", ".dbt" ) ).exists() );
   }

   @Test
   public void nullFieldIsWrittenBlank() throws Exception
   {
      Data4jni d = create();
      Field4double id = new Field4double( d, "ID" );
      Field4stringBuffer name = new Field4stringBuffer( d, "NAME" );
      d.blank();
      id.set( new Double( 4 ) );
      name.set( null );
      d.append();
      assertEquals( 0, d.top() );
      assertEquals( 4.0, id.get().doubleValue(), 0 );
      assertEquals( "", name.get().toString().trim() );
      d.close();
   }

   @Test
   public void unicodeFieldIsReadAndWritten() throws Exception
   {
      Field4info fields = new Field4info();
      fields.add( "TITLE", Field4info.UNICODE, 10, 0 );
      Data4jni d = new Data4jni( cb );
      d.create( path, fields, null );
      Field4stringBufferUnicode title = new Field4stringBufferUnicode( d, "TITLE" );
      d.blank();
      title.set( new StringBuffer( "\u00e9t\u00e9" ) );
      d.append();
      assertEquals( 0, d.top() );
      assertEquals( "\u00e9t\u00e9", title.get().toString() );
      d.close();
   }

   @Test
   public void tagRules() throws Exception
   {
      Data4jni d = create();
      Field4double id = new Field4double( d, "ID" );
      Field4stringBuffer name = new Field4stringBuffer( d, "NAME" );
      add( d, id, name, 10, "b" );
      add( d, id, name, 5, "a" );
      try
      {
         add( d, id, name, 10, "c" );
         fail( "duplicate key in a unique tag" );
      }
      catch ( Error4unique e )
      {
      }
      assertEquals( 2, d.recCount() );
      d.select( "T_ID" );
      assertEquals( 0, d.top() );
      assertEquals( 5.0, id.get().doubleValue(), 0 );
      assertEquals( 4, d.skip( -1 ) );
      assertEquals( 2, d.seek( "7" ) );
      assertEquals( 10.0, id.get().doubleValue(), 0 );
      assertEquals( 3, d.seek( "11" ) );
      try
      {
         d.select( "NONE" );
         fail( "unknown tag" );
      }
      catch ( Error4tagName e )
      {
      }
      d.close();
      d = new Data4jni( cb, path );
      name = new Field4stringBuffer( d, "NAME" );
      d.select( "T_NAME" );
      assertEquals( 0, d.seek( "B" ) );
      assertEquals( "b", name.get().toString().trim() );
      d.close();
      try
      {
         new Data4jni( cb, path + "x" );
         fail( "missing file" );
      }
      catch ( Error4file e )
      {
      }
   }
}
