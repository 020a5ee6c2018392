/*
 * Reads a comma-separated file into rows of cells by splitting each line on commas. From those
 * rows it builds a map from each header column to the first-column values of rows marked "y" in
 * that column, and main prints that map for the file named as its first argument.
 */
package charter.ci.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CVSFileReader {

	private final static String csvSplitChar = ",";

	public static List<String[]> read(String filePath) throws Exception {

		BufferedReader br = new BufferedReader(new FileReader(filePath));
		List<String[]> csvContent = new ArrayList<String[]>();
		String line = null;
		try {
			while ((line = br.readLine()) != null) {
				// String.split drops trailing empty strings, so "a,b,," yields two cells and rows
				// can be shorter than the header; quotes get no special treatment.
				String[] cells = line.split(csvSplitChar);
				csvContent.add(cells);
			}
		} finally {
			br.close();
		}
		return csvContent;
	}

	public static String getFirstLine(String filePath) throws Exception {
		BufferedReader br = new BufferedReader(new FileReader(filePath));
		try {
			// Returns null for an empty file.
			return br.readLine();
		} finally {
			br.close();
		}
	}

	/**
	 * Maps each column name (from the header line) to the set of first-column
	 * values of the rows marked "y" in that column.
	 */
	public static Map<String, HashSet<String>> getColumnWiseData(String filePath) throws Exception {
		List<String[]> csvContent = read(filePath);
		Map<String, HashSet<String>> map = new HashMap<String, HashSet<String>>();
		// Row 0 is the header; an empty file has no row 0, and get throws
		// IndexOutOfBoundsException.
		String columnNames[] = csvContent.get(0);
		for (int i = 1; i < csvContent.size(); i++) {
			String[] dataValues = csvContent.get(i);
			// Column 0 holds the row's own name and is skipped; e.g. header "id,v1,v2" and row
			// "t1,y,n" add t1 to the set for v1 only.
			for (int j = 1; j < dataValues.length; j++) {
				if (dataValues[j].equalsIgnoreCase("y")) {
					HashSet<String> testCaseSetForVersion = map.get(columnNames[j]);
					if (testCaseSetForVersion == null)
						testCaseSetForVersion = new HashSet<String>();
					testCaseSetForVersion.add(dataValues[0]);
					map.put(columnNames[j], testCaseSetForVersion);
				}
			}
		}
		return map;
	}

	public static void main(String args[]) throws Exception {
		Map<String, HashSet<String>> contents = CVSFileReader.getColumnWiseData(args[0]);
		for (Iterator<String> iterator = contents.keySet().iterator(); iterator.hasNext();) {
			String version = iterator.next();
			System.out.println(version);
			System.out.println("Test cases: ");
			System.out.println(contents.get(version));
		}
	}

}
