/*
 * Lookup domain for product states: the enum fixes keys 1 to 5 and the constructor pairs each with
 * a label.
 */
package solvifen.domains;

import jLibY.base.YLookUpDomain;
import jLibY.base.YLookUpValue;

public class YLUDProduktstatus extends YLookUpDomain {

	static public enum Key {
		neu(1), aktiv(2), inaktiv(3), veraltet(4), fehleingabe(5);
		
		private int key;
		
		private Key(int key) {
			this.key = key;
		}
		
		public int asInt() {
			return this.key;
		}
	}
	

	public YLUDProduktstatus() {
		// Each label begins with its own key, e.g. aktiv has key 2 and the label "2 Aktiv".
		super(new YLookUpValue[] {
				new YLookUpValue(Key.neu.asInt(), "1 Neu angelegt"),
				new YLookUpValue(Key.aktiv.asInt(), "2 Aktiv"),
				new YLookUpValue(Key.inaktiv.asInt(), "3 Inaktiv"),
				new YLookUpValue(Key.veraltet.asInt(), "4 Veraltet"),
				new YLookUpValue(Key.fehleingabe.asInt(), "5 Fehleingabe")
		});
	}
	

}
