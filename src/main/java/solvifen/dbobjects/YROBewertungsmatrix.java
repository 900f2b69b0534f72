/*
 * Edits one bewertungsmatrizen row, whose produkteigenschaft_id and frage_id columns take their
 * choices from two private row lists. Each list holds the rows of one master id: reset fills them
 * from a given produktart and frageblock before resetting the row. fetch first finds those ids
 * through the matrix's own property and question, then fills both lists and loads the row. The ids
 * found by fetch are kept for the two getters.
 */
package solvifen.dbobjects;

import jLibY.base.YException;
import jLibY.base.YNotFoundException;
import jLibY.base.YProgramException;
import jLibY.database.YPostableRowDefinition;
import jLibY.database.YRowObject;
import jLibY.database.YRowObjectList;

import solvifen.YVMKPSession;
import solvifen.rowdefs.YDefBewertungsmatrizen;

public class YROBewertungsmatrix extends YRowObject {
	
	private YRLProdukteigenschaften rlProdukteigenschaften;
	private int produktartId;
	private int frageblockId;
	private YRLFragen rlFragen;

	private class YRLProdukteigenschaften extends YRowObjectList {

		protected void construct() throws YProgramException {
			// Offers only properties of one produktart, passed as :mid:, that are marked auswahl
			// and whose datentyp is not 1.
			setParamSelect("SELECT produkteigenschaft_id, datentyp, code "
					+ "FROM produkteigenschaften WHERE datentyp<>1 AND auswahl AND produktart_id=:mid:");
			setToStringField("code");
		}

		public YRLProdukteigenschaften(YVMKPSession session) throws YProgramException {
			super(session, new YPostableRowDefinition("produkteigenschaften", "produkteigenschaft_id") {

				@Override
				protected void construct() throws YProgramException {
					addROColumnDefinition("datentyp", 3);
					addROColumnDefinition("code", 1);
				}
				
			});
		}
	}
	
	private class YRLFragen extends YRowObjectList {
		
		protected void construct() throws YProgramException {
			// Offers only questions of one frageblock, passed as :mid:, whose antworttyp is not 1.
			setParamSelect("SELECT frage_id, code FROM fragen WHERE antworttyp<>1 AND frageblock_id=:mid:");
			setToStringField("code");
		}

		public YRLFragen(YVMKPSession session) throws YProgramException {
			super(session, new YPostableRowDefinition("fragen", "frage_id") {

				@Override
				protected void construct() throws YProgramException {
					addROColumnDefinition("code", 1);
				}
				
			});
		}
	}
	
	
	@Override
	protected void construct() throws YProgramException {
	}

	public YROBewertungsmatrix(YVMKPSession session) throws YProgramException {
		super(session, new YDefBewertungsmatrizen());
		rlProdukteigenschaften = new YRLProdukteigenschaften(session);
		rlFragen = new YRLFragen(session);
		// Each foreign-key column gets the list that supplies its choices; both lists stay empty
		// until reset or fetch fills them.
		setLookUp("produkteigenschaft_id", rlProdukteigenschaften);
		setLookUp("frage_id", rlFragen);
	}
	
	public void reset(int produktartId, int frageblockId) throws YException {
		rlProdukteigenschaften.fetch(produktartId);
		rlFragen.fetch(frageblockId);
		super.reset();
	}

	
	@Override
	public void fetch(int id) throws YException {
		// Inner joins to the property and the question tell which produktart and frageblock the
		// matrix belongs to; the int id is written straight into the SQL.
		sqlQuery.execute("SELECT e.produktart_id, f.frageblock_id "
				+ "FROM bewertungsmatrizen m "
				+ "JOIN produkteigenschaften e ON (e.produkteigenschaft_id = m.produkteigenschaft_id) "
				+ "JOIN fragen f ON (f.frage_id = m.frage_id) "
				+ "WHERE m.bewertungsmatrix_id = " + id);
		if (sqlQuery.next()) {
			produktartId = sqlQuery.getInt("produktart_id");
			frageblockId = sqlQuery.getInt("frageblock_id");
			// The lists are filled before the row itself loads, so the row's property and question
			// ids are among the lookup choices.
			rlProdukteigenschaften.fetch(produktartId);
			rlFragen.fetch(frageblockId);
			super.fetch(id);
		} else {
			// Reached when no matrix has this id, and also when its property or question row is
			// missing, since the inner joins drop the row.
			throw new YNotFoundException("Die gesuchte Bewertungsmatrix existiert nicht.");
		}
	}


	public int getProduktartId() {
		return produktartId;
	}

	public int getFrageblockId() {
		return frageblockId;
	}
}
