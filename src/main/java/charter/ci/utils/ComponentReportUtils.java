/*
 * Recomputes test results for one project from CSV reports in a directory and writes them back
 * into three other reports. updateResults fixes the order: readComponentResults fills
 * componentResult from the project-component results file, and calculateProjectResult averages
 * that project's per-component values into projectResult. The three update methods then each copy
 * a report row by row into a temporary file, replacing result cells from that shared state, and
 * move the copy over the original. Column positions come from static per-file index maps, so every
 * instance reads the same layout.
 */
package charter.ci.utils;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Iterator;

public class ComponentReportUtils {
	private static final String CSV = ".csv";
	/**
	 * The only report that is read as input; the other three files are rewritten in place.
	 */
	private static final String COMPONENT_PROJECT_COMPONENT_TEST_RESULTS = "component_project_component_test_results.csv";
	private static final String COMPONENT_PROJECT_TEST_RESULTS = "component_project_test_results.csv";
	private static final String COMPONENT_TEST_RESULTS = "component_test_results.csv";
	private static final String COMPONENT_TEST_STATUS = "component_test_status.csv";
	private static final String DOT = ".";
	private static final String PROJECT_RESULT = "project_result";
	private static final String COMPONENT_RESULT = "component_result";
	/**
	 * Appended to a report path to name its rewritten copy, which lives beside the report until
	 * the move.
	 */
	private static final String _TEMP = "_temp";
	private static final String COMPONENTNAME = "componentname";
	private static final String PROJECT = "project";
	private static final String PROJECT_RUN_ID = "project_run_id";
	private static final String COMPONENT_RUN_ID = "component_run_id";

	private String projectReportDirectory = null;

	/**
	 * Zero-based cell positions per report file, keyed by column role; they are filled once in the
	 * static block and not changed afterwards.
	 */
	private static HashMap<String, Integer> columnIndexComponent_test_status = new HashMap<String, Integer>();

	private static HashMap<String, Integer> columnIndexComponent_project_component_test_results = new HashMap<String, Integer>();
	private static HashMap<String, Integer> columnIndexComponent_test_results = new HashMap<String, Integer>();
	private static HashMap<String, Integer> columnIndexComponent_project_test_results = new HashMap<String, Integer>();

	/**
	 * Holds two keys per input row, with and without the run id; a key seen again takes the later
	 * row's value.
	 */
	private HashMap<String, Float> componentResult = new HashMap<String, Float>();

	/**
	 * Null until calculateProjectResult sets it; package-private, unlike the other instance
	 * fields.
	 */
	Float projectResult = null;

	static {
		// The same role sits at different positions in different files, e.g. the component result
		// is at 6 here, 4 in the input and 20 in component_test_results.
		columnIndexComponent_test_status.put(PROJECT, 1);
		columnIndexComponent_test_status.put(COMPONENTNAME, 2);

		columnIndexComponent_test_status.put(PROJECT_RESULT, 7);
		columnIndexComponent_test_status.put(COMPONENT_RESULT, 6);

		columnIndexComponent_project_component_test_results.put(PROJECT, 1);
		columnIndexComponent_project_component_test_results.put(COMPONENTNAME, 2);
		columnIndexComponent_project_component_test_results.put(COMPONENT_RUN_ID, 3);
		columnIndexComponent_project_component_test_results.put(COMPONENT_RESULT, 4);

		columnIndexComponent_test_results.put(PROJECT, 1);
		columnIndexComponent_test_results.put(PROJECT_RUN_ID, 2);
		columnIndexComponent_test_results.put(COMPONENTNAME, 3);
		columnIndexComponent_test_results.put(COMPONENT_RUN_ID, 4);
		columnIndexComponent_test_results.put(COMPONENT_RESULT, 20);
		columnIndexComponent_test_results.put(PROJECT_RESULT, 21);

		columnIndexComponent_project_test_results.put(PROJECT, 1);
		columnIndexComponent_project_test_results.put(PROJECT_RUN_ID, 2);
		columnIndexComponent_project_test_results.put(PROJECT_RESULT, 3);
	}

	public ComponentReportUtils() {
	}

	public ComponentReportUtils(String projectreportdirectory) {
		this.projectReportDirectory = projectreportdirectory;
	}

	public static void main(String[] args) throws Exception {

		// Needs exactly two arguments, the report directory then the project name; anything else
		// throws with a usage message.
		if ((args != null) && (args.length == 2)) {
			System.out.println("The given Report directory is:" + args[0] + "The project name is:" + args[1]);
			ComponentReportUtils instance = new ComponentReportUtils(args[0]);
			instance.updateResults(args[1]);
		} else
			throw new RuntimeException("Specify report directory and project name as parameter to this utility!\nUsage: java ComponentReportUtils <Report_Directory> <Project_Name>");
	}

	public void updateResults(String project) throws Exception {
		System.out.println("Inside the UpdateResults method");
		// The order is required: the update methods read componentResult and projectResult, which
		// only the first two calls fill. The input is parsed before any file is written, so bad
		// input stops the run with every report unchanged.
		readComponentResults();
		calculateProjectResult(project);
		updateCompTestResults(project);
		updateCompTestStatus(project);
		updateCompProjectTestResults(project);

	}

	/**
	 * Stores each component result under "project.component.runId" and
	 * "project.component".
	 */
	private void readComponentResults() throws Exception {
		System.out.println("Started reading component results");
		String reportFilePath = projectReportDirectory + File.separator + COMPONENT_PROJECT_COMPONENT_TEST_RESULTS;

		System.out.println("The updated reportFilePath is: " + reportFilePath);

		CSVReader reader = new CSVReader(new FileReader(reportFilePath));
		String[] nextLine;

		// Skip the header line
		nextLine = reader.readNext();

		while ((nextLine = reader.readNext()) != null) {
			// For project p, component c and run 2 this builds "p.c.2"; the shorter key at the
			// next step is "p.c".
			String componentRunKey = nextLine[columnIndexComponent_project_component_test_results.get(PROJECT)] + DOT + nextLine[columnIndexComponent_project_component_test_results.get(COMPONENTNAME)] + DOT
					+ nextLine[columnIndexComponent_project_component_test_results.get(COMPONENT_RUN_ID)];

			String componentKey = nextLine[columnIndexComponent_project_component_test_results.get(PROJECT)] + DOT + nextLine[columnIndexComponent_project_component_test_results.get(COMPONENTNAME)];

			// Float.parseFloat throws NumberFormatException for a non-numeric result cell, ending
			// the whole update.
			componentResult.put(componentRunKey, Float.parseFloat(nextLine[columnIndexComponent_project_component_test_results.get(COMPONENT_RESULT)]));
			componentResult.put(componentKey, Float.parseFloat(nextLine[columnIndexComponent_project_component_test_results.get(COMPONENT_RESULT)]));
		}
		reader.close();
	}

	private void calculateProjectResult(String project) throws Exception {
		System.out.println("Calculating the complete project result:");

		// The average runs over the given project's "project.component" keys, one per component. For
		// example, the rows (p,c,1,80) and (p,c,2,60) give p.c=60, so the result is 60.
		Iterator<String> iterator = componentResult.keySet().iterator();
		int componentCount = 0;
		Float sum = 0.0F;
		while (iterator.hasNext()) {
			String key = iterator.next();
			// Keeps only keys of the form "project.component": the key must start with the project
			// name plus a dot, and no further dot may follow. For project p the key "p.c" counts
			// and "p.c.2" does not, so a component name containing a dot is left out of the
			// average.
			if (key.startsWith(project + DOT) && key.indexOf(DOT, project.length() + 1) < 0) {
				sum += componentResult.get(key);
				componentCount++;
			}
		}
		// With no data rows for the project, this is float 0/0, which gives NaN and is written
		// into the reports as "NaN".
		projectResult = sum / componentCount;
		System.out.println("=== Project Result : " + projectResult);
	}

	private void updateCompTestStatus(String project) throws FileNotFoundException, IOException {
		System.out.println("Inside The update component test status report method:");
		String reportFile = projectReportDirectory + File.separator + COMPONENT_TEST_STATUS;
		System.out.println("The component test status report file path is:" + reportFile);

		CSVReader reader = new CSVReader(new FileReader(reportFile));

		// Rows go to this copy so the original stays whole until the finished copy replaces it.
		String tempResultsFile = reportFile + _TEMP;
		CSVWriter writer = new CSVWriter(new FileWriter(tempResultsFile));

		// The first row is the header and is copied unchanged.
		String[] nextLine = reader.readNext();

		// Write one Line
		writer.writeNext(nextLine);

		// Read all Lines
		while ((nextLine = reader.readNext()) != null) {
			// Every row, whatever its project, gets the component's result under the run-less key,
			// which is the value from that component's last input row; a component absent from the
			// input gets the text "null".
			nextLine[columnIndexComponent_test_status.get(COMPONENT_RESULT)] = String.valueOf(componentResult.get(nextLine[columnIndexComponent_test_status.get(PROJECT)] + DOT
					+ nextLine[columnIndexComponent_test_status.get(COMPONENTNAME)]));

			// Only rows of the given project get the new project result; others keep theirs.
			if (project.equals(nextLine[columnIndexComponent_test_status.get(PROJECT)]))
				nextLine[columnIndexComponent_test_status.get(PROJECT_RESULT)] = String.valueOf(projectResult);
			writer.writeNext(nextLine);

			// Only logs, since the row is already written; the check looks at the last cell of the
			// row.
			if ("null".equals(nextLine[nextLine.length - 1]) || nextLine[nextLine.length - 1].isEmpty()) {
				System.out.println("Not a valid value is updated in the 'project result' column in component test status table");
			}
		}
		System.out.println("Out of while loop in component test status method.");

		reader.close();
		// Both streams are closed before the move so the copy is fully flushed and no handle stays
		// open on either file.
		writer.close();
		// Replace the report with the updated temporary file
		File projResultFile = new File(reportFile);
		File newProjectResultFile = new File(tempResultsFile);
		// The temporary file takes the report's own name, replacing it; a failed move throws and
		// leaves the report as it was.
		Files.move(newProjectResultFile.toPath(), projResultFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	private void updateCompTestResults(String project) throws FileNotFoundException, IOException {
		System.out.println("Inside the update component test results method:");
		String reportFile = projectReportDirectory + File.separator + COMPONENT_TEST_RESULTS;
		System.out.println("The component test results report file path is:" + reportFile);

		CSVReader reader = new CSVReader(new FileReader(reportFile));

		String tempResultsFile = reportFile + _TEMP;
		CSVWriter writer = new CSVWriter(new FileWriter(tempResultsFile));

		String[] nextLine = reader.readNext();

		// Write one Line
		writer.writeNext(nextLine);

		// Read all Lines
		while ((nextLine = reader.readNext()) != null) {
			// Uses the run-specific key, so each row gets the result of its own component run, not
			// the latest one; a run absent from the input gives "null".
			nextLine[columnIndexComponent_test_results.get(COMPONENT_RESULT)] = String.valueOf(componentResult.get(nextLine[columnIndexComponent_test_results.get(PROJECT)] + DOT
					+ nextLine[columnIndexComponent_test_results.get(COMPONENTNAME)] + DOT + nextLine[columnIndexComponent_test_results.get(COMPONENT_RUN_ID)]));

			if (project.equals(nextLine[columnIndexComponent_test_results.get(PROJECT)]))
				nextLine[columnIndexComponent_test_results.get(PROJECT_RESULT)] = String.valueOf(projectResult);
			writer.writeNext(nextLine);

			if ("null".equals(nextLine[nextLine.length - 1]) || nextLine[nextLine.length - 1].isEmpty()) {
				System.out.println("Not a valid value is updated in the 'project result' column in component test resutls table");
			}
		}

		System.out.println("Out of while loop in component test results method.");
		reader.close();
		writer.close();

		File projResultFile = new File(reportFile);
		File newProjectResultFile = new File(tempResultsFile);
		// Same replace-by-move as in updateCompTestStatus.
		Files.move(newProjectResultFile.toPath(), projResultFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	private void updateCompProjectTestResults(String project) throws FileNotFoundException, IOException {
		System.out.println("Inside the update Comp Project TestResults method:");
		String reportFile = projectReportDirectory + File.separator + COMPONENT_PROJECT_TEST_RESULTS;

		CSVReader reader = new CSVReader(new FileReader(reportFile));

		String tempResultsFile = reportFile + _TEMP;
		CSVWriter writer = new CSVWriter(new FileWriter(tempResultsFile));

		String[] nextLine = reader.readNext();

		// Write one Line
		writer.writeNext(nextLine);

		// Read all Lines
		while ((nextLine = reader.readNext()) != null) {
			// Only the project-result column is rewritten, and only in the given project's rows.
			if (project.equals(nextLine[columnIndexComponent_project_test_results.get(PROJECT)]))
				nextLine[columnIndexComponent_project_test_results.get(PROJECT_RESULT)] = String.valueOf(projectResult);
			writer.writeNext(nextLine);

			// Logs only, as in the other update methods.
			if ("null".equals(nextLine[nextLine.length - 1]) || nextLine[nextLine.length - 1].isEmpty()) {
				System.out.println("Not a valid value is updated in the 'project result' column in component project test results table");
			}
		}

		System.out.println("Out of while loop in component project test results method.");

		reader.close();
		writer.close();

		File projResultFile = new File(reportFile);
		File newProjectResultFile = new File(tempResultsFile);
		// Replaces the report with the rewritten copy, as in the other update methods.
		Files.move(newProjectResultFile.toPath(), projResultFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
