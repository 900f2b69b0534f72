/*
 * Read-only list of the inputs of the current evaluation method: the questions and product
 * properties linked to it, joined in one union.
 */
package solvifen.dbobjects;

import jLibY.base.YProgramException;
import jLibY.database.YRowObjectList;
import jLibY.database.YStandardRowDefinition;
import jLibY.database.YSubRowObjectList;

public class YSRLMethodensignaturen extends YSubRowObjectList {

	/**
	 * Row definition keyed on the constant dummy_id from the select, which is 1 for question rows
	 * and 2 for property rows.
	 */
	private static class YDefMethodensignaturen extends YStandardRowDefinition {

		@Override
		protected void construct() throws YProgramException {
			addFkDefinition("bewertungsmethode_id");
			addROColumnDefinition("quelle", 1);
			addROColumnDefinition("code", 1);
			addROColumnDefinition("text", 1);
		}

		public YDefMethodensignaturen() throws YProgramException {
			super("methodensignaturen", "dummy_id");
		}
		
	}
	
	@Override
	protected void construct() throws YProgramException {
		// ORDER BY 1, 2 places every question before every property, each group sorted by pos_nr.
		setParamSelect("SELECT 1 AS dummy_id, bf.pos_nr, bf.bewertungsmethode_id, 'Antwort auf Frage nach' AS quelle, f.code, f.texte[1] AS text "
				+ "FROM bewertungsfragen bf "
				+ "JOIN fragen f ON f.frage_id=bf.frage_id "
				+ "UNION ALL "
				+ "SELECT 2, be.pos_nr, be.bewertungsmethode_id, 'Eigenschaft', e.code, e.texte[1] "
				+ "FROM bewertungseigenschaften be "
				+ "JOIN produkteigenschaften e ON e.produkteigenschaft_id=be.produkteigenschaft_id "
				+ "ORDER BY 1, 2");
	}

	public YSRLMethodensignaturen(YRowObjectList rlBewertungsmethoden) throws YProgramException {
		super(rlBewertungsmethoden.getSession(), new YDefMethodensignaturen(), "bewertungsmethode_id", rlBewertungsmethoden);
	}

}
