/*
 * Runs CVSFileReader.main on a small sheet and checks that, for each version column, it prints the
 * ids of the rows marked y or Y in that column.
 */
package charter.ci.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CVSFileReaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mainPrintsTheTestCasesMarkedYForEachVersion() throws Exception {
		File sheet = tmp.newFile("sheet.csv");
		// The header names three versions, but v3 has no y in any row, so only two blocks of
		// output are expected.
		Files.write(sheet.toPath(), "id,v1,v2,v3\ntc1,y,n,n\ntc2,Y,y,n\ntc3,n,Y,n\n".getBytes("UTF-8"));

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured in a buffer and restored in finally, so a failing run can't
		// leave it redirected for later tests.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			CVSFileReader.main(new String[] { sheet.getPath() });
		} finally {
			System.setOut(out);
		}

		// Each version prints as three lines: its name, "Test cases: " and its set.
		String[] lines = printed.toString("UTF-8").split("\\R");
		Map<String, Set<String>> byVersion = new HashMap<String, Set<String>>();
		for (int i = 0; i + 2 < lines.length; i += 3) {
			assertEquals("Test cases: ", lines[i + 1]);
			String set = lines[i + 2];
			// Strips the brackets around the printed set and splits on ", " so that print order
			// doesn't affect the comparison.
			byVersion.put(lines[i], new TreeSet<String>(Arrays.asList(set.substring(1, set.length() - 1).split(", "))));
		}
		assertEquals(6, lines.length);
		assertEquals(new TreeSet<String>(Arrays.asList("tc1", "tc2")), byVersion.get("v1"));
		assertEquals(new TreeSet<String>(Arrays.asList("tc2", "tc3")), byVersion.get("v2"));
	}
}
