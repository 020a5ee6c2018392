/*
 * Tests the name lookup in Operation.getOperation: letter case is ignored, and an unknown name
 * throws.
 */
package charter.ci.constants;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import charter.ci.constants.CharterConstants.Operation;

public class CharterConstantsTest {

	@Test
	public void getOperationIgnoresCase() {
		assertEquals(Operation.ADDSUITE, Operation.getOperation("ADDSUITE"));
		// An all-lowercase name still resolves, so matching does not depend on case.
		assertEquals(Operation.UPDATEGLOBALPROPS, Operation.getOperation("updateglobalprops"));
	}

	@Test(expected = RuntimeException.class)
	public void getOperationRejectsUnknownName() {
		Operation.getOperation("deleteSuite");
	}
}
