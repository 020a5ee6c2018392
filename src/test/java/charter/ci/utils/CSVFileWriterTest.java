/*
 * Tests that CSVFileWriter.write replaces a file by default and appends when its last argument is
 * true, for raw lines and for row arrays, reading results back through CVSFileReader.
 */
package charter.ci.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CSVFileWriterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void rawLinesTruncateOrAppend() throws Exception {
		String path = tmp.newFile("out.csv").getPath();
		CSVFileWriter.write(path, "old");
		// Without the append flag this write replaces "old", so only two rows remain.
		CSVFileWriter.write(path, "a,b");
		CSVFileWriter.write(path, "c,d", true);

		List<String[]> rows = CVSFileReader.read(path);
		assertEquals(2, rows.size());
		assertArrayEquals(new String[] { "a", "b" }, rows.get(0));
		assertArrayEquals(new String[] { "c", "d" }, rows.get(1));
	}

	@Test
	public void rowIsWrittenQuotedAndReplacesTheFile() throws Exception {
		String path = tmp.newFile("row.csv").getPath();
		CSVFileWriter.write(path, "old line");
		CSVFileWriter.write(path, new String[] { "x", "y,z" });
		CSVFileWriter.write(path, new String[] { "w" }, true);

		// A row is written with each cell quoted, so the comma inside "y,z" stays in one cell.
		assertEquals("\"x\",\"y,z\"", CVSFileReader.getFirstLine(path));
		assertEquals(2, CVSFileReader.read(path).size());
	}
}
