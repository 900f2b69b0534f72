/*
 * Lookup domain for comparison operators keyed by strings rather than integers; the key "<" is
 * shown as "<=" and ">" as ">=".
 */
package solvifen.domains;

import jLibY.base.YLookUpDomain;
import jLibY.base.YLookUpValue;

/**
 * Vergleichsoperatoren
 *
 */
public class YLUDVergleichsoperatoren extends YLookUpDomain {

	public YLUDVergleichsoperatoren() {
		super(new YLookUpValue[] {
				new YLookUpValue("<", "<="),
				new YLookUpValue(">", ">="),
				new YLookUpValue("=", "="),
				new YLookUpValue("d", "Diff.")
		});
	}

}
