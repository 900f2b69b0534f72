/*
 * Describes the stationen table, keyed by station_id: a station belongs to a dealer through a
 * required haendler_id reference. It carries a number, a key, a location, a manufacturer flag,
 * hardware and a language index.
 */
package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YExplicitDependency;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YDefStationen
 *==========================================================================*/
/**
 * Beschreibung s. YStandardRowDefinition
 */
public class YDefStationen extends YStandardRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YDefStationen()
	 *.......................................................................*/
	public YDefStationen() throws YProgramException
	{	super("stationen", "station_id");
		// station_nr uses column code 2 and is optional.
		addColumnDefinition("station_nr", 2)
			.setLabel("Station_nr");
    // The dealer reference uses dependency kind FULL.
    addFkDefinition("haendler_id", YExplicitDependency.FULL)
      .setNotNull();
		// station_key is required, while the number and location beside it are not.
		addColumnDefinition("station_key", 1)
			.setLabel("Station_key")
			.setNotNull();
		addColumnDefinition("standort", 1)
			.setLabel("Standort");

		// stationhersteller is required but, unlike most code 7 columns, has no default.
		addColumnDefinition("stationhersteller", 7)
		    .setLabel("Stationhersteller")
		    .setNotNull();
		addColumnDefinition("hardware", 1)
       	.setLabel("Hardware");
		// sprachindex is a plain required column; it is not registered as a reference to
		// sprachindizes.
		addColumnDefinition("sprachindex", 3)
			.setLabel("Sprachindex")
			.setNotNull();

	}
}
