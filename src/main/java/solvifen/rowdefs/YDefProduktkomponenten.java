/*
 * Describes the produktkomponenten table, keyed by produktkomponente_id, which joins a product to
 * another product acting as its component and records what kind of component that is. produkt_id
 * is a plain foreign key, while produkt2_id and komponente_id are embedded references whose
 * factories return new YDefProdukte and YDefKomponenten definitions. All three are required.
 */
package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YExplicitDependency;
import jLibY.database.YFkEmbeddedColumnDefinition;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YDefProduktkomponenten
 *==========================================================================*/
/**
 * Beschreibung s. YStandardRowDefinition
 */
public class YDefProduktkomponenten extends YStandardRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YDefProduktkomponenten()
	 *.......................................................................*/
	public YDefProduktkomponenten() throws YProgramException
			{	super("produktkomponenten", "produktkomponente_id");
				// The owning product reference uses dependency kind FULL.
				addFkDefinition("produkt_id", YExplicitDependency.FULL)
					.setNotNull();
				// produkt2_id refers to the same produkte table as produkt_id, but through an
				// embedded definition.
				addFkEmbeddedDefinition(new YFkEmbeddedColumnDefinition("produkt2_id", false)
						{ protected YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException
							{ return new YDefProdukte();
							}
						})
					.setNotNull();
				// praezisierungen is the only column in these definitions with column code 16, and
				// it is optional.
				addColumnDefinition("praezisierungen", 16)
					.setLabel("Präzisierungen");
				// The component kind reference is required and labelled Art.
				addFkEmbeddedDefinition(new YFkEmbeddedColumnDefinition("komponente_id", false)
						{ protected YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException
							{ return new YDefKomponenten();
							}
						})
					.setNotNull()
					.setLabel("Art");

			}

}
