/*
 * Checks that ProcessReader flattens a parenthesised process file into a string array led by an
 * empty element, ignoring ';' comments and line breaks. It must return an empty array when a layer
 * direction is not accepted.
 */
package io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProcessReaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void testReadsLayersAndRejectsMalformedFile() throws Exception {
		File good = tmp.newFile("good.prcs");
		Files.writeString(good.toPath(), "; process\n(adp 2 0 ; two layers\n (m1 HORIZONTAL)\n (m2 VERTICAL)\n)\n");
		assertArrayEquals(new String[] { "", "adp", "2", "0", "m1", "HORIZONTAL", "m2", "VERTICAL" },
				new ProcessReader().read(good.getPath()));

		File split = tmp.newFile("split.prcs");
		// Line breaks inside a layer entry must give the same tokens as the one-line form.
		Files.writeString(split.toPath(), "(adp 2 0\n(m1\nHORIZONTAL)\n(m2\nVERTICAL))");
		assertArrayEquals(new String[] { "", "adp", "2", "0", "m1", "HORIZONTAL", "m2", "VERTICAL" },
				new ProcessReader().read(split.getPath()));

		File bad = tmp.newFile("bad.prcs");
		Files.writeString(bad.toPath(), "(adp 2 0 (m1 DIAGONAL))\n");
		assertEquals(0, new ProcessReader().read(bad.getPath()).length);
	}
}
