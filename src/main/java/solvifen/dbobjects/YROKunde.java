/*
 * Loads one customer row, either by kunde_id through the base class or by e-mail. For e-mail, a
 * YDLKunden list is queried with the address as select parameter, and the kunde_id of the single
 * match is then fetched.
 */
package solvifen.dbobjects;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.base.YUserException;
import jLibY.database.YRowObject;

import solvifen.YVMKPSession;
import solvifen.rowdefs.YDefKunden;

public class YROKunde extends YRowObject {
	
	private YDLKunden dlKunden;
	
	@Override
	protected void construct() throws YProgramException {

	}

	public YROKunde(YVMKPSession session) throws YProgramException {
		super(session, new YDefKunden());
		dlKunden = new YDLKunden(session);
	}

	public void fetch(String email) throws YException {
		dlKunden.setSelectParamValue("email", email);
		dlKunden.fetch();
		// Zero and several matches raise different user errors; only exactly one row goes on.
		if (dlKunden.getRowCount() != 1) {
			if (dlKunden.getRowCount() == 0) 
				throw new YUserException("Es wurde kein Kunde gefunden.");
			else
				throw new YUserException("Die Angabe der Kundennummer ist nicht eindeutig.");
		}
		fetch(dlKunden.getAsInt(0, "kunde_id"));
	}
	
}
