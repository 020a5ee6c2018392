/*
 * Tests ComponentReportUtils.main. It reads component scores from
 * component_project_component_test_results.csv and writes each component's latest score and the
 * project average into three other reports in the same directory. The test fills a directory with
 * four fixture files and runs the program for project p. It then reads the rewritten files back
 * with opencsv.
 */
package charter.ci.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import au.com.bytecode.opencsv.CSVReader;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ComponentReportUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * In project p, component c1 has two runs, 20 at run 0 and 80 at run 1, and c2 has 60; q's row
	 * must not count toward p.
	 */
	private static final String INPUT = "id,project,componentname,component_run_id,component_result\n"
			+ "0,p,c1,0,20\n" + "1,p,c1,1,80\n" + "2,p,c2,1,60\n" + "3,q,c1,1,10\n";

	/**
	 * Builds one CSV line of the given width filled with x, with its first cells taken from start;
	 * for example, row(4, "1", "p") gives 1,p,x,x.
	 */
	private static String row(int length, String... start) {
		String[] cells = new String[length];
		Arrays.fill(cells, "x");
		System.arraycopy(start, 0, cells, 0, start.length);
		return String.join(",", cells) + "\n";
	}

	private static List<String[]> readCsv(File file) throws Exception {
		CSVReader reader = new CSVReader(new FileReader(file));
		try {
			return reader.readAll();
		} finally {
			reader.close();
		}
	}

	private static void write(File dir, String name, String text) throws Exception {
		Files.write(new File(dir, name).toPath(), text.getBytes("UTF-8"));
	}

	/** Runs the program on two components, 80 and 60, and checks the three rewritten reports. */
	private void runInDirectory(File dir) throws Exception {
		write(dir, "component_project_component_test_results.csv", INPUT);
		// The reports are 22, 8 and 4 columns wide; each header row starts with h and keeps its x
		// cells after the run.
		write(dir, "component_test_results.csv", row(22, "h") + row(22, "1", "p", "r1", "c1", "1") + row(22, "2", "p", "r1", "c2", "1"));
		write(dir, "component_test_status.csv", row(8, "h") + row(8, "1", "p", "c1") + row(8, "2", "p", "c2"));
		write(dir, "component_project_test_results.csv", row(4, "h") + row(4, "1", "p", "r1") + row(4, "2", "q", "r9"));

		ComponentReportUtils.main(new String[] { dir.getPath(), "p" });

		// Project p's components are c1 (its last run, 80) and c2 (60); the average is 70.
		List<String[]> results = readCsv(new File(dir, "component_test_results.csv"));
		assertEquals(3, results.size());
		assertEquals("h", results.get(0)[0]);
		assertEquals("x", results.get(0)[20]);
		// Columns 20 and 21 get the component's score and the project average, as doubles printed
		// with ".0".
		assertArrayEquals(new String[] { "80.0", "70.0" }, Arrays.copyOfRange(results.get(1), 20, 22));
		assertArrayEquals(new String[] { "60.0", "70.0" }, Arrays.copyOfRange(results.get(2), 20, 22));
		assertEquals("c2", results.get(2)[3]);

		List<String[]> status = readCsv(new File(dir, "component_test_status.csv"));
		assertEquals(3, status.size());
		assertArrayEquals(new String[] { "80.0", "70.0" }, Arrays.copyOfRange(status.get(1), 6, 8));
		assertArrayEquals(new String[] { "60.0", "70.0" }, Arrays.copyOfRange(status.get(2), 6, 8));

		List<String[]> project = readCsv(new File(dir, "component_project_test_results.csv"));
		// Only p's row gets the average 70.0, that is (80 + 60) / 2; q's row keeps x.
		assertArrayEquals(new String[] { "1", "p", "r1", "70.0" }, project.get(1));
		assertArrayEquals(new String[] { "2", "q", "r9", "x" }, project.get(2));

		// The input file stays byte-for-byte unchanged, and no extra files are left in the
		// directory.
		assertEquals(INPUT, new String(Files.readAllBytes(new File(dir, "component_project_component_test_results.csv").toPath()), "UTF-8"));
		String[] names = dir.list();
		Arrays.sort(names);
		assertArrayEquals(new String[] { "component_project_component_test_results.csv", "component_project_test_results.csv",
				"component_test_results.csv", "component_test_status.csv" }, names);
	}

	@Test
	public void rewritesResultColumnsOfTheThreeReports() throws Exception {
		runInDirectory(tmp.newFolder("reports"));
	}

	@Test
	public void rewritesReportsInPlaceWhenTheDirectoryNameContainsTemp() throws Exception {
		runInDirectory(tmp.newFolder("x_temp"));
		// With "temp" in the directory name, the root still holds only x_temp, so no sibling
		// directory is created.
		assertArrayEquals(new String[] { "x_temp" }, tmp.getRoot().list());
	}

	@Test
	public void wrongArgumentCountThrowsUsage() throws Exception {
		try {
			ComponentReportUtils.main(new String[] { "only-one" });
			fail("expected RuntimeException");
		} catch (RuntimeException e) {
			// With a single argument, main throws and the usage text is in the message.
			assertTrue(e.getMessage().contains("Usage: java ComponentReportUtils <Report_Directory> <Project_Name>"));
		}
	}
}
