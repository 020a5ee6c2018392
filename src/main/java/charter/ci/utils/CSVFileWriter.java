package charter.ci.utils;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class CSVFileWriter{

public CSVFileWriter() {}

// commaSeparatedVal is written as one line, followed by a line separator
public static void write(String path, String commaSeparatedVal) throws IOException {
	CSVFileWriter.write(path, commaSeparatedVal, false);
}
/**
 * The text is written as-is, without CSV quoting. When append is false, the file is truncated
 * first.
 */
public static void write(String path, String commaSeparatedVal,boolean append) throws IOException {	
	BufferedWriter br=new BufferedWriter(new FileWriter(path, append));
	br.append(commaSeparatedVal);
	br.newLine();
	
	br.close();
}

//String[] valuesForRow should be in the same order as in the csv file
public static void write(String path, String valuesForRow[]) throws IOException {
	CSVFileWriter.write(path, valuesForRow, false);
}
/**
 * Writes exactly one row, with each value quoted by CSVWriter. When append is false, the file is
 * replaced.
 */
public static void write(String path, String valuesForRow[],boolean append) throws IOException {	
	CSVWriter writer = new CSVWriter(new FileWriter(path, append));
	writer.writeNext(valuesForRow);	
	
	writer.close();
}

}
