/*
 * Row list over the YDefVarianten row definition, tied to its rows through produkt_id; construct
 * adds nothing to the base setup.
 */
package solvifen.dbobjects;

import jLibY.base.YProgramException;
import jLibY.database.YRowObjectList;

import solvifen.YVMKPSession;
import solvifen.rowdefs.YDefVarianten;

public class YRLVarianten extends YRowObjectList {

	protected void construct() throws YProgramException {
	}

	public YRLVarianten(YVMKPSession session) throws YProgramException {
		super(session, new YDefVarianten(), "produkt_id");
	}
	
}
