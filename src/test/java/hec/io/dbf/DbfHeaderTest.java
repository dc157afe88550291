/*
 * Writes small dBase files through the native engine and reads their headers back. Files with a
 * memo field come back as DBaseIVMemoHeader, and plain files as DBaseIIIHeader. It then runs
 * DBaseIVMemoUpdate to copy a file into a new column layout and reads the copied records through
 * field objects built from the new header.
 */
package hec.io.dbf;

import static org.junit.Assert.*;

import codebase.Code4jni;
import codebase.Data4jni;
import codebase.Field4boolean;
import codebase.Field4double;
import codebase.Field4info;
import codebase.Field4stringBuffer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

import org.junit.Test;

/**
 * Header reading and restructuring on files the native engine (stubs/native) wrote.
 */
public class DbfHeaderTest
{
	/**
	 * Creates ID, NAME, OLD and an optional NOTE memo field, then appends two records, ids 1 and
	 * 2.
	 */
	private static File write(File dir, String name, boolean memo) throws Exception
	{
		Code4jni cb = new Code4jni();
		Field4info fields = new Field4info();
		fields.add("ID", 'N', 6, 0);
		fields.add("NAME", 'C', 20, 0);
		fields.add("OLD", 'C', 4, 0);
		if (memo)
			fields.add("NOTE", 'M', 0, 0);
		File file = new File(dir, name);
		Data4jni d = new Data4jni(cb);
		d.create(file.getPath(), fields);
		// The field objects follow the listed name order, so f4 indices 0 to 3 are ID, NAME, OLD
		// and NOTE.
		Vector f4 = DbfUtil.buildField4Objects(d, DbfUtil.readHeader(file), memo
				? new String[] { "ID", "NAME", "OLD", "NOTE" } : new String[] { "ID", "NAME", "OLD" });
		for (int i = 1; i <= 2; i++)
		{
			// blank clears the record buffer before the fields are set and appended.
			d.blank();
			((Field4double) f4.get(0)).set(new Double(i));
			((Field4stringBuffer) f4.get(1)).set(new StringBuffer("name" + i));
			((Field4stringBuffer) f4.get(2)).set(new StringBuffer("old"));
			if (memo)
				((Field4stringBuffer) f4.get(3)).set(new StringBuffer("note " + i));
			d.append();
		}
		d.close();
		return file;
	}

	/**
	 * Runs a header class's main with System.out captured, restoring it even if main throws.
	 */
	private static String main(boolean iv, String path)
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try
		{
			if (iv)
				DBaseIVMemoHeader.main(new String[] { path });
			else
				DBaseIIIHeader.main(new String[] { path });
		}
		finally
		{
			System.setOut(out);
		}
		return buf.toString().trim();
	}

	@Test
	public void readHeaders() throws Exception
	{
		File dir = Files.createTempDirectory("dbf").toFile();
		File plain = write(dir, "plain.dbf", false);
		File memo = write(dir, "memo.dbf", true);
		assertTrue(DbfUtil.readHeader(plain) instanceof DBaseIIIHeader);
		DBFHeader header = DbfUtil.readHeader(memo);
		assertTrue(header instanceof DBaseIVMemoHeader);
		assertArrayEquals(new String[] { "ID", "NAME", "OLD", "NOTE" }, header.getFieldNames());
		// The memo is declared with size 0, but the header reports 10.
		assertEquals(10, header.getFieldDescriptor("note").getFieldSize());
		// The 1 is the leading byte of every dBase record, used as the deletion flag, added to the
		// field widths.
		assertEquals(1 + 6 + 20 + 4 + 10, ((AbstractDBFHeader) header).getRecordSize());
		assertEquals(4, DbfUtil.buildField4infoContainer(header).getFieldDescriptors().size());
		assertEquals("DONE", main(false, plain.getPath()));
		assertEquals("DONE", main(true, memo.getPath()));
	}

	@Test
	public void updateDropsAndAddsAColumn() throws Exception
	{
		File dir = Files.createTempDirectory("dbf").toFile();
		File old = write(dir, "old.dbf", true);
		File updated = new File(dir, "new.dbf");
		// The memo file is copied so the new file's NOTE entries find their text.
		Files.copy(new File(dir, "old.dbt").toPath(), new File(dir, "new.dbt").toPath(), StandardCopyOption.REPLACE_EXISTING);
		DBFFieldDescriptor[] fds = {
			new DBFFieldDescriptor("ID", 'N', 6, 0), new DBFFieldDescriptor("NAME", 'C', 20, 0),
			new DBFFieldDescriptor("NOTE", 'M', 10, 0), new DBFFieldDescriptor("FLAG", 'L', 1, 0) };
		// OLD is left out of fds and so is dropped; the first array is true only at NOTE, and the
		// second only at FLAG, the column old.dbf lacks.
		assertTrue(new DBaseIVMemoUpdate(updated, old, new boolean[] { false, false, true, false },
				new boolean[] { false, false, false, true }, fds).runUpdate());

		Data4jni d = new Data4jni(new Code4jni(), updated.getPath());
		DBFHeader header = DbfUtil.readHeader(updated);
		assertArrayEquals(new String[] { "ID", "NAME", "NOTE", "FLAG" }, header.getFieldNames());
		Vector f4 = DbfUtil.buildField4Objects(d, header, header.getFieldNames());
		assertEquals(2, d.recCount());
		d.go(2);
		assertEquals(2.0, ((Field4double) f4.get(0)).get().doubleValue(), 0);
		assertEquals("name2", f4.get(1).toString().trim());
		assertEquals("note 2", f4.get(2).toString());
		// The added logical column reads false in the copied records.
		assertFalse(((Field4boolean) f4.get(3)).get().booleanValue());
		d.close();
	}
}
