/*
 * Answer options of the current question in a master question list, linked by frage_id, with
 * pos_nr as position column that users cannot edit.
 */
package solvifen.dbobjects;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.database.YRowObjectList;
import jLibY.database.YSubRowObjectList;

import solvifen.rowdefs.YDefAntwortvorgaben;

public class YSRLAntwortvorgaben extends YSubRowObjectList {

	@Override
	protected void construct() throws YProgramException {
		setPosCol("pos_nr");
		getColumnDefinition("pos_nr").setEditable(false);
		setToStringField("code");
	}

	public YSRLAntwortvorgaben(YRowObjectList rlFragen) throws YException {
		super(rlFragen.getSession(), new YDefAntwortvorgaben(), "frage_id", rlFragen);
	}
}
