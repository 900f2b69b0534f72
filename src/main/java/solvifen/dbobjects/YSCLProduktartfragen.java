/*
 * Check list that shows, for the current question of a master list, every product kind, with a
 * tick where a produktartfragen row links the two.
 */
package solvifen.dbobjects;

import jLibY.base.YProgramException;
import jLibY.database.YStandardRowDefinition;
import jLibY.database.YSubCheckList;
import jLibY.database.YSubCheckRowDefinition;

import solvifen.rowdefs.YCheckProduktartfragen;

public class YSCLProduktartfragen extends YSubCheckList {

	@Override
	protected void construct() throws YProgramException {
		// The cross join pairs every product kind with every question of the block. The left join
		// makes is_checked true only where a link row exists, while the _pk columns carry both ids
		// even when the x columns are null.
		setParamSelect("SELECT x.frage_id, f.frage_id AS frage_id_pk, p.code AS produktart, x.produktart_id, "
				+ "x.frage_id IS NOT NULL AS is_checked, p.produktart_id AS produktart_id_pk "
				+ "FROM produktarten p "
				+ "CROSS JOIN fragen f "
				+ "LEFT JOIN produktartfragen x ON (x.produktart_id=p.produktart_id AND x.frage_id=f.frage_id) "
				+ "WHERE f.frageblock_id = :mid:");
		YStandardRowDefinition rfkRowDefinition = getRFKEmbeddedDefinition();
		getColumnDefinition("is_checked").setLabel("Für");
		addAliasDefinition("produktart", rfkRowDefinition, "code").setLabel("Produktart");
		setToStringField("produktart");
		setOrder(new String[] {"produktart"});
	}

	public YSCLProduktartfragen(YRLFragen rlFragen) throws YProgramException {
		super(rlFragen.getSession(), new YSubCheckRowDefinition(new YCheckProduktartfragen()), rlFragen);
	}
}
