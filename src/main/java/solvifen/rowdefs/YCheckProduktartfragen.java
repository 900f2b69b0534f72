/*
 * Declares the check definition for the produktartfragen table, passing its base class frage_id
 * and produktart_id as the columns, FULL as the dependency kind and a new YDefProduktarten;
 * YDefProduktartfragen uses the same column pair and dependency.
 */
package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YCheckRowDefinition;
import jLibY.database.YExplicitDependency;

/*==========================================================================*
 * CLASS YCheckProduktartfragen
 *==========================================================================*/
/**
 * Beschreibung s. YDefProduktartfragen
 */
public class YCheckProduktartfragen extends YCheckRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YCheckProduktartfragen()
	 *.......................................................................*/
	public YCheckProduktartfragen() throws YProgramException
	{
		// The produktart_id name is passed right before a new YDefProduktarten, the definition of
		// the produktarten table, whose key carries that same column name.
		super("produktartfragen",
				"frage_id",
				YExplicitDependency.FULL,
				"produktart_id",
				new YDefProduktarten());
	}
}
