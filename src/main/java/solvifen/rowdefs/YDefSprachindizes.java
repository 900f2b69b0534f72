/*
 * Describes the sprachindizes table, keyed by sprachindex_id, with three required columns: a
 * numeric index, a text shown for selection and a code.
 */
package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YDefSprachindizes
 *==========================================================================*/
/**
 * Beschreibung s. YStandardRowDefinition
 */
public class YDefSprachindizes extends YStandardRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YDefSprachindizes()
	 *.......................................................................*/
	public YDefSprachindizes() throws YProgramException
	{	super("sprachindizes", "sprachindex_id");
		// index uses column code 3; YDefStationen stores a sprachindex value with the same code,
		// but not as a foreign key.
		addColumnDefinition("index", 3)
			.setLabel("Index")
			.setNotNull();
		// auswahltext is required and labelled Auswahltext.
		addColumnDefinition("auswahltext", 1)
			.setLabel("Auswahltext")
			.setNotNull();
		// code is required, like the other two columns.
		addColumnDefinition("code", 1)
			.setLabel("Code")
			.setNotNull();
	}
}
