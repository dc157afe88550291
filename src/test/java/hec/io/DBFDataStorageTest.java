/*
 * Drives DBFDataStorage through add, load by id or name, store, list and remove, then reopens the
 * file to check that the records persisted. The nested StoredItem classes supply the field mapping
 * and index tags the storage reads. Variants add a field, which makes the storage write a migrated
 * file, or make the name tag unique, which makes duplicate names fail.
 */
package hec.io;

import static org.junit.Assert.*;

import hec.io.dbf.DBFFieldDescriptor;
import hec.model.DataStruct;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;

import org.junit.Test;

/**
 * DBFDataStorage jobs on the native engine (stubs/native).
 */
public class DBFDataStorageTest
{
	/**
	 * The class name given to every storage call.
	 */
	private static final String CLS = StoredItem.class.getName();

	@Test
	public void storeLoadListRemoveReopen() throws Exception
	{
		// Only a path is made here; the file appears on first write, and
		// closingAStorageNeverOpenedDoesNothing shows that no file is created without one.
		String path = Files.createTempDirectory("dbf").resolve("items.dbf").toString();
		DBFDataStorage storage = new DBFDataStorage(path, CLS, null);
		// 600 characters of 'd', kept in the 'M' desc field and read back whole.
		String longDesc = new String(new char[600]).replace('\0', 'd');
		// Ids start at 1 and rise by one with each add.
		assertEquals(1, storage.addNewObject(new StoredItem("Basin", longDesc, 1.5, new double[] { 1, 2.5 })));
		assertEquals(2, storage.addNewObject(new StoredItem("River", "r", 2, new double[0])));
		assertEquals(3, storage.addNewObject(new StoredItem("Lake", "l", 3, null)));
		StoredItem river = (StoredItem) storage.loadObject(2, CLS);
		river.value = 22.25;
		assertTrue(storage.storeObject(river));

		// Lowercase "basin" finds "Basin" because the name tag indexes UPPER(NAME).
		StoredItem basin = (StoredItem) storage.loadObject("basin", CLS);
		assertEquals(1, basin.id);
		assertEquals(longDesc, basin.desc);
		assertArrayEquals(new double[] { 1, 2.5 }, basin.series, 0);
		assertEquals(new StoredItem().getClass(), basin.getClass());
		// A 'D' field keeps the day only, so a day of tolerance is allowed.
		assertEquals(86400000L * 19000, basin.when.getTime(), 86400000L);
		assertTrue(basin.active);
		assertEquals(22.25, ((StoredItem) storage.loadObject(2, CLS)).value, 0);
		assertEquals(3, storage.getObjectList(CLS).length);

		assertTrue(storage.removeObject(3, CLS));
		assertNull(storage.loadObject(3, CLS));
		// The array form removes several ids in one call.
		assertTrue(storage.removeObject(new long[] { 1 }, CLS));
		assertEquals(1, storage.getObjectList(CLS).length);
		storage.workspaceClosing();

		storage = new DBFDataStorage(path, CLS, null);
		assertEquals(1, storage.numberRecords());
		assertEquals("River", ((StoredItem) storage.getObjectList(CLS)[0]).name);
		assertFalse("a field wider than 127 is no change", new File(path.replace(".dbf", "1.dbf")).exists());
		// Ids 1 and 3 were used before, yet the new record gets 3.
		assertEquals(3, storage.addNewObject(new StoredItem("Dam", "", 0, null)));
		storage.workspaceClosing();
	}

	@Test
	public void mappingWithOneMoreFieldMigrates() throws Exception
	{
		File dir = Files.createTempDirectory("dbf").toFile();
		String path = new File(dir, "items.dbf").getPath();
		DBFDataStorage storage = new DBFDataStorage(path, CLS, null);
		storage.addNewObject(new StoredItem("Basin", "first", 1.5, new double[] { 4 }));
		storage.workspaceClosing();

		String cls = StoredItemWithCount.class.getName();
		// This mapping has one more field than the file, so opening it writes items1.dbf, which is
		// asserted below.
		storage = new DBFDataStorage(path, cls, null);
		StoredItemWithCount basin = (StoredItemWithCount) storage.loadObject(1, cls);
		assertEquals("first", basin.desc);
		assertArrayEquals(new double[] { 4 }, basin.series, 0);
		// The field initialiser sets 5, but the migrated record loads 0.
		assertEquals(0, basin.count);
		basin.count = 9;
		assertTrue(storage.storeObject(basin));
		assertEquals(9, ((StoredItemWithCount) storage.loadObject("BASIN", cls)).count);
		storage.workspaceClosing();
		assertTrue(new File(dir, "items1.dbf").exists());
	}

	@Test
	public void closingAStorageNeverOpenedDoesNothing() throws Exception
	{
		String path = Files.createTempDirectory("dbf").resolve("unused.dbf").toString();
		DBFDataStorage storage = new DBFDataStorage(path, CLS, null);
		storage.workspaceClosing();
		assertFalse(new File(path).exists());
	}

	@Test
	public void recordWithADuplicateUniqueKeyGetsNoId() throws Exception
	{
		String path = Files.createTempDirectory(Paths.get("target"), "dbf").resolve("unique.dbf").toString();
		String cls = StoredItemWithUniqueName.class.getName();
		DBFDataStorage storage = new DBFDataStorage(path, cls, null);
		assertEquals(1, storage.addNewObject(new StoredItemWithUniqueName("Basin")));
		// "BASIN" matches "Basin" under UPPER(NAME) on the unique tag, so the add returns -1 and
		// stores nothing.
		assertEquals(-1, storage.addNewObject(new StoredItemWithUniqueName("BASIN")));
		assertEquals(1, storage.getObjectList(cls).length);
		storage.workspaceClosing();
	}

	/**
	 * A caller's class kept by DBFDataStorage.
	 */
	public static class StoredItem implements DBFSerializable, DataStruct
	{
		/**
		 * Field names must match the Java field names given to map, which getFieldObject reads.
		 */
		long id;
		String name;
		String desc;
		double value;
		double[] series;
		Date when;
		boolean active;

		public StoredItem()
		{
		}

		StoredItem(String name, String desc, double value, double[] series)
		{
			this.name = name;
			this.desc = desc;
			this.value = value;
			this.series = series;
			when = new Date(86400000L * 19000);
			active = true;
		}

		static DBFMapObject map(DBFMappingClass mapping, String jField, char type, int size, int dec)
		{
			// The Java field name also serves as the column name.
			DBFMapObject mapObject = new DBFMapObject(jField, new DBFFieldDescriptor(jField, type, size, dec));
			mapping.addMapObject(mapObject);
			return mapObject;
		}

		static void tag(DBFMapObject mapObject, String tag, String expression, short unique)
		{
			mapObject.cbTagName = tag;
			mapObject.cbExpression = expression;
			// Every tag leaves deleted records out.
			mapObject.cbFilter = ".NOT. DELETED()";
			mapObject.cbUnique = unique;
		}

		public DBFMappingClass getMappingInformation()
		{
			DBFMappingClass mapping = new DBFMappingClass();
			tag(map(mapping, "id", 'N', 10, 0), "ID_TAG", "ID", (short) 20);
			// The name tag's unique value is 0 here; StoredItemWithUniqueName sets it to 20, the
			// value ID_TAG uses, and duplicate names are then refused.
			tag(map(mapping, "name", 'C', 160, 0), "NAME_TAG", "UPPER(NAME)", (short) 0);
			map(mapping, "desc", 'M', 10, 0);
			map(mapping, "value", 'N', 12, 4);
			map(mapping, "series", 'M', 10, 0);
			map(mapping, "when", 'D', 8, 0);
			map(mapping, "active", 'L', 1, 0);
			return mapping;
		}

		public String getIDTag()
		{
			return "ID_TAG";
		}

		public String getNameTag()
		{
			return "NAME_TAG";
		}

		public void setId(long id)
		{
			this.id = id;
		}

		public long getId()
		{
			return id;
		}

		/**
		 * Reads the field reflectively; an inaccessible field yields null.
		 */
		public Object getFieldObject(Field field)
		{
			try
			{
				return field.get(this);
			}
			catch (IllegalAccessException e)
			{
				return null;
			}
		}
	}

	/**
	 * StoredItem with one more mapped field, to migrate a file written for StoredItem.
	 */
	public static class StoredItemWithCount extends StoredItem
	{
		int count = 5;

		public DBFMappingClass getMappingInformation()
		{
			DBFMappingClass mapping = super.getMappingInformation();
			map(mapping, "count", 'N', 6, 0);
			return mapping;
		}
	}

	/**
	 * StoredItem whose name tag is unique.
	 */
	public static class StoredItemWithUniqueName extends StoredItem
	{
		public StoredItemWithUniqueName()
		{
		}

		StoredItemWithUniqueName(String name)
		{
			super(name, "", 0, null);
		}

		public DBFMappingClass getMappingInformation()
		{
			DBFMappingClass mapping = super.getMappingInformation();
			// Index 1 is the name mapping, the second one added by the parent.
			mapping.getMapObject(1).cbUnique = 20;
			return mapping;
		}
	}
}
