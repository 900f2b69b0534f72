/*
 * Describes the kunden table, keyed by kunde_id, with one required email column;
 * YDefKundenantworten links customers to questions through kunde_id.
 */
package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YDefKunden
 *==========================================================================*/
/**
 * Beschreibung s. YStandardRowDefinition
 */
public class YDefKunden extends YStandardRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YDefKunden()
	 *.......................................................................*/
	public YDefKunden() throws YProgramException
	{	super("kunden", "kunde_id");
		// email is the only data column, and this definition adds no uniqueness rule to it.
		addColumnDefinition("email", 1)
			.setLabel("Email")
			.setNotNull();
	}
}
