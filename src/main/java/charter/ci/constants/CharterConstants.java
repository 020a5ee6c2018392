/*
 * Shared string constants for the CI module: property keys, yes/no flags, upper-case file
 * extensions and a separator. It also holds the Operation enum, which turns an operation name
 * given as text into one of eight fixed values and rejects any other name.
 */
package charter.ci.constants;

/**
 * This interface contains the constants used in Charter CI module
 */
public interface CharterConstants {
	
	public static final String NEW_OR_UPDATE_SERVICES = "newOrUpdateServices";

	public static final String MODIFIED_ADDED_SERVICES = "modifiedAddedServices";

	/**
	 * Interface fields are implicitly public static final, so this and YES are as visible as the
	 * fields marked public.
	 */
	final static String NO = "no";

	public static final String DEBUG_OPTION = "Debug";

	final static String YES = "yes";

	public static final String GLOBAL_PROPS_FILE_KEY = "Global.Config";

	public static final String FUNCTIONAL_TEST_PROJECT_NAME_KEY = "Project.Name";

	/**
	 * Upper case, so an exact comparison will not match a name ending in ".xml".
	 */
	public static final String XML_FILE_EXTENSION = ".XML";

	public static final String CSV_FILE_EXTENSION = ".CSV";

	public static final String SEMICOLON = ";";

	public static final String SUITE_INDEX_PROP_KEY = "suiteIndex";
	public static final String TARGET_SUITE_NAME_PROP_KEY = "targetSuiteName";
	public static final String OPERATION_DST_DIR_PROP_KEY = "operationDstDir";
	
	public static final String SOURCE_PROJECT_XML_PROP_KEY = "sourceProjectXml";
	public static final String OPERATION_PROP_KEY = "operation";
	
	public static final String SOAPUI_HOME_PROP_KEY = "soapUIHome";
	public static final String REPORT_FORMAT_PROP_KEY = "reportFormat";
	
	public static final String CASSANDRAHOME_PROP_KEY = "cassandraHome";
	public static final String KEYSPACE_PROP_KEY = "keyspace";
	
	public static final String HOSTNAME_PROP_KEY = "hostname";
	public static final String PORT_PROP_KEY = "port";
	
	public static final String COPY_CMD_OPTIONS_PROP_KEY = "options";
	
	/**
	 * Each constant carries the exact text accepted for it, and getOperation is the lookup from
	 * that text.
	 */
	public enum Operation {
		ADDSUITE("addSuite"), REMOVESUITE("removeSuite"), UPDATESUITE(
				"updateSuite"), ADDEVENTHANDLER("addEventHandler"), REMOVEEVENTHANDLER(
				"removeEventHandler"), UPDATEEVENTHANDLER("updateEventHandler"), CREATEEXECUTOR(
				"createExecutor"), UPDATEGLOBALPROPS("updateGlobalProps");

		/**
		 * Set once by the constructor and read only through the package-private getValue.
		 */
		private String operation;

		Operation(String opt) {
			operation = opt;
		}

		String getValue() {
			return operation;
		}
		/**
		 * Compares the text with each constant's value, ignoring case, so "ADDSUITE" and
		 * "addsuite" both give ADDSUITE. A null argument matches nothing, because equalsIgnoreCase
		 * returns false for null, so it falls through to the exception.
		 */
		public static Operation getOperation(String optStr) {
			if(CharterConstants.Operation.ADDSUITE.getValue().equalsIgnoreCase(optStr)) {
				return CharterConstants.Operation.ADDSUITE;
			}else if(CharterConstants.Operation.REMOVESUITE.getValue().equalsIgnoreCase(optStr)) {
				return CharterConstants.Operation.REMOVESUITE;		
			}else if(CharterConstants.Operation.ADDEVENTHANDLER.getValue().equalsIgnoreCase(optStr)) {
				return CharterConstants.Operation.ADDEVENTHANDLER;			
			}else if(CharterConstants.Operation.REMOVEEVENTHANDLER.getValue().equalsIgnoreCase(optStr)) {
				return CharterConstants.Operation.REMOVEEVENTHANDLER;
			}else if(CharterConstants.Operation.UPDATESUITE.getValue().equalsIgnoreCase(optStr)) {
				return CharterConstants.Operation.UPDATESUITE;
			}else if(CharterConstants.Operation.UPDATEEVENTHANDLER.getValue().equalsIgnoreCase(optStr)) {
				return CharterConstants.Operation.UPDATEEVENTHANDLER;
			}else if(CharterConstants.Operation.CREATEEXECUTOR.getValue().equalsIgnoreCase(optStr)) {
				return CharterConstants.Operation.CREATEEXECUTOR;
			}else if(CharterConstants.Operation.UPDATEGLOBALPROPS.getValue().equalsIgnoreCase(optStr)) {
				return CharterConstants.Operation.UPDATEGLOBALPROPS;
			}else {
				// Unchecked, so callers need no throws clause; any text other than the eight
				// values ends here.
				throw new RuntimeException("Specified operation not supported!");
			}
		}
	}

}
