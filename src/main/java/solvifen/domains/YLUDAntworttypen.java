/*
 * Lookup domain for answer types: each enum constant fixes the integer key that the constructor
 * pairs with a German display label.
 */
package solvifen.domains;

import jLibY.base.YLookUpDomain;
import jLibY.base.YLookUpValue;

public class YLUDAntworttypen extends YLookUpDomain {

	static public enum Key {
		/**
		 * These integers are the stored values, so changing one breaks existing data.
		 */
		numerisch(1), jaNein(2), numvorgaben(3), vorgaben(4);
		
		private int key;
		
		private Key(int key) {
			this.key = key;
		}
		
		public int asInt() {
			return this.key;
		}
	}
	

	
	public YLUDAntworttypen() {
		// Key 4 is listed before key 3 here, so list order is not key order.
		super(new YLookUpValue[] {
				new YLookUpValue(Key.numerisch.asInt(), "Numerischer Wert"),
				new YLookUpValue(Key.jaNein.asInt(), "Ja/Nein"),
				new YLookUpValue(Key.vorgaben.asInt(), "Auswahl aus Vorgaben"),
				new YLookUpValue(Key.numvorgaben.asInt(), "Auswahl aus Zahlen")
		});
	}
	
	

}
