/*
 * Exercises RmiFileManagerImpl on a two-file set under target/test-ws/zip. zipFiles takes the
 * archive path, the base directory and the file list, and returns an Identifier that names the
 * archive. unzipFile returns one Identifier per entry. The first entry is read back through its
 * file and then copied and deleted with copyFile and deleteFile.
 */
package hec.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.io.Identifier;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RmiFileManagerImplTest
{
	/**
	 * A grid set archive: the files go into the zip by their path under the base directory and
	 * are deleted; unzipped elsewhere they come back with their contents.
	 */
	@Test
	public void zipsFilesUnderTheBaseAndUnzipsThem() throws Exception
	{
		File base = new File("target/test-ws/zip/temp");
		base.mkdirs();
		FileWriter w = new FileWriter(new File(base, "set.gdm"));
		w.write("System Name=set");
		w.close();
		// The second member is an empty file, so the archive holds one entry with content and one
		// without.
		new FileWriter(new File(base, "set.dss")).close();
		List<String> files = new ArrayList<String>();
		files.add(new File(base, "set.gdm").getPath());
		files.add(new File(base, "set.dss").getPath());
		RmiFileManagerImpl fm = new RmiFileManagerImpl(0);
		String zip = "target/test-ws/zip/out/set.gda";
		// Removes an archive left by an earlier run before it is written again.
		new File(zip).delete();
		Identifier id = fm.zipFiles(zip, true, base.getPath(), files, true);
		assertEquals(zip, id.getPath());
		// After zipping, the source file is gone from the base directory.
		assertFalse(new File(base, "set.gdm").exists());

		List<Identifier> back = fm.unzipFile(zip, "target/test-ws/zip/in");
		assertEquals(2, back.size());
		// Entries come back in the order they were listed for zipping, so set.gdm is first.
		assertEquals("set.gdm", back.get(0).getFile().getName());
		assertEquals("System Name=set", back.get(0).getFile().getBufferedReader().readLine());
		assertTrue(fm.copyFile(back.get(0), new Identifier("target/test-ws/zip/copy/set.gdm")));
		assertTrue(fm.deleteFile("target/test-ws/zip/copy/set.gdm"));
	}
}
