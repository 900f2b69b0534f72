/*
 * Edits one comparison row that links a question and a product property through an operator. The
 * alias columns frageblock_id and produktart_id, read from the embedded question and property
 * rows, decide which questions and properties the two choice lists offer. fetch refills the lists
 * from them after loading, while reset fills them from given ids. requestRowValues hands changed
 * foreign-key values on to the embedded rows.
 */
package solvifen.dbobjects;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.database.YFieldValue;
import jLibY.database.YPostableRowDefinition;
import jLibY.database.YRowObject;

import solvifen.YVMKPSession;
import solvifen.domains.YLUDVergleichsoperatoren;
import solvifen.rowdefs.YDefVergleiche;

public class YROVergleich extends YRowObject {

	private YRLFragen rlFragen;
	private YRLProdukteigenschaften rlProdukteigenschaften;
	
	@Override
	protected void construct() throws YProgramException {
		YPostableRowDefinition embeddedRowDefinition =
				getFkEmbeddedRowDefinition("frage_id");
		addAliasDefinition("frageblock_id", embeddedRowDefinition, "frageblock_id");
		
		embeddedRowDefinition =
				getFkEmbeddedRowDefinition("produkteigenschaft_id");
		addAliasDefinition("produktart_id", embeddedRowDefinition, "produktart_id");
		
		rlFragen = new YRLFragen((YVMKPSession)session);
		rlProdukteigenschaften = new YRLProdukteigenschaften((YVMKPSession)session);
		
		setLookUp("frage_id", rlFragen);
		setLookUp("produkteigenschaft_id", rlProdukteigenschaften);
		setLookUp("operator", new YLUDVergleichsoperatoren());
	}
	
	public YROVergleich(YVMKPSession session) throws YProgramException {
		super(session, new YDefVergleiche());
	}
	
	public YRLFragen getRLFragen() {
		return rlFragen;
	}
	
	public YRLProdukteigenschaften getRLProdukteigenschaften() {
		return rlProdukteigenschaften;
	}
	
	public void reset(int frageblock_id, int produktart_id) throws YException {
		rlFragen.fetch(frageblock_id);
		rlProdukteigenschaften.fetch(produktart_id);
		super.reset();
	}
	
	@Override
	public void fetch(int id) throws YException {
		try {
			// Loading the row and both lists counts as one nested change, so listeners get a
			// single fireChanged at the end; the finally block closes the nesting if any step
			// throws.
			beginNestedChange();
			super.fetch(id);
			rlFragen.fetch(getAsInt("frageblock_id"));
			rlProdukteigenschaften.fetch(getAsInt("produktart_id"));
			endNestedChange();
			fireChanged();
		} finally {
			if (isNestedChange()) endNestedChange();
		}
	}
	
	@Override
	public void requestRowValues() throws YException {
		super.requestRowValues();
		YFieldValue fvFrageId = getFieldValue("frage_id");
		YFieldValue fvProdukteigenschaftId = getFieldValue("produkteigenschaft_id");
		// The new id is read before modifyValue(0) overwrites the field, then handed to
		// setFkEmbedded so the embedded question row follows it.
		if (fvFrageId.hasChanged()) {
			int frageId = fvFrageId.getValueAsInt();
			fvFrageId.modifyValue(0);
			setFkEmbedded("frage_id", frageId);
		}
		// Same handling for the property id and its embedded row.
		if (fvProdukteigenschaftId.hasChanged()) {
			int produkteigenschaftId = fvProdukteigenschaftId.getValueAsInt();
			fvProdukteigenschaftId.modifyValue(0);
			setFkEmbedded("produkteigenschaft_id", produkteigenschaftId);
		}			
	}

}
