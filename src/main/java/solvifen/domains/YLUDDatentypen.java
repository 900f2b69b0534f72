/*
 * Fixes five integer keys, 1 to 5, in the enum and pairs each with a German label in the
 * constructor, in key order, so a stored integer can be shown as text.
 */
package solvifen.domains;

import jLibY.base.YLookUpDomain;
import jLibY.base.YLookUpValue;

/**
 * LookUpDomain fuer die Datentypen von Komponenten und Eigenschaften
 *
 */
public class YLUDDatentypen extends YLookUpDomain {
	
/**
 * Datentypen	
 */
	static public enum Key {
		
		numerisch(1), jaNein(2), diskreteWerte(3), diskreteZahlen(4), strings(5);
		
		private int key;
		
		
		
		private Key(int key) {
			this.key = key;
		}
		
		/**
		 * Returns the integer written with the constant, not its ordinal: numerisch gives 1 while
		 * its ordinal is 0.
		 */
		public int asInt() {
			return this.key;
		}
	}
	

	public YLUDDatentypen() {
		super(new YLookUpValue[] {
				new YLookUpValue(Key.numerisch.asInt(), "Numerisch"),
				new YLookUpValue(Key.jaNein.asInt(), "Ja/Nein"),
				new YLookUpValue(Key.diskreteWerte.asInt(), "Diskrete (String) Werte"),
				new YLookUpValue(Key.diskreteZahlen.asInt(), "Diskrete (Num) Werte"),
				new YLookUpValue(Key.strings.asInt(), "String")
		});
	}
	
	

}
