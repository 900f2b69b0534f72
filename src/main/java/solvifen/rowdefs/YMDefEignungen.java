package solvifen.rowdefs;

import jLibY.base.YProgramException;
import jLibY.database.YExplicitDependency;
import jLibY.database.YLinkRowDefinition;
import jLibY.database.YPFkEmbeddedColumnDefinition;
import jLibY.database.YStandardRowDefinition;

/*==========================================================================*
 * CLASS YMDefEignungen
 *==========================================================================*/
/**
 * Matrix of suitabilities: the answer presets of a matrix's question (left) times the allowed
 * values of its property (right), each cell an eignung. The matrix is the bewertungsmatrizen row.
 */
public class YMDefEignungen extends YLinkRowDefinition
{
	/*----------------------------------------------------------------------*
	 * CONSTRUCTORS
	 *----------------------------------------------------------------------*/
	/*.......................................................................*
	 * YMDefEignungen()
	 *.......................................................................*/
	public YMDefEignungen() throws YProgramException
	{	super("eignungen",
				new YPFkEmbeddedColumnDefinition("antwortvorgabe_id", YExplicitDependency.NO, false)
				{ protected YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException
					{ return new YDefAntwortvorgaben();
					}
				},
				new YPFkEmbeddedColumnDefinition("eigenschaftswert_id", YExplicitDependency.NO, false)
				{ protected YStandardRowDefinition createEmbeddedRowDefinition() throws YProgramException
					{ return new YDefEigenschaftswerte();
					}
				},
				"bewertungsmatrizen", "bewertungsmatrix_id");
		// Each cell is keyed by antwortvorgabe_id and eigenschaftswert_id, which embed the rows of
		// YDefAntwortvorgaben and YDefEigenschaftswerte. eignung is the only value of its own that
		// a cell adds, and the whole matrix hangs on bewertungsmatrix_id of bewertungsmatrizen.
		addColumnDefinition("eignung", 3)
			.setLabel("Eignung");
	}
}
