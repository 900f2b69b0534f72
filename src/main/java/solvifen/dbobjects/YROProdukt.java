/*
 * Edits one product row together with its property values, which live in a separate
 * YDLProdukteigenschaften list, plus attribute lists for Varianten and Produktkomponenten. fetch,
 * reset, revert, clear and hasChanged each cover both the row and the property list. On post,
 * changed property values are first written into the row's eigenschaften column as a JSON object
 * of code and wert. The row is then posted and the list committed locally.
 */
package solvifen.dbobjects;

import jLibY.base.YException;
import jLibY.base.YProgramException;
import jLibY.base.YUserException;
import jLibY.database.YDatabaseList;
import jLibY.database.YFieldValue;
import jLibY.database.YPostableRowDefinition;
import jLibY.database.YRowObject;
import jLibY.database.YRowObjectList;
import jLibY.database.YRowValues;

import solvifen.YVMKPSession;
import solvifen.domains.YLUDDatentypen;
import solvifen.domains.YLUDProduktstatus;
import solvifen.rowdefs.YDefProdukte;

public class YROProdukt extends YRowObject {
	
	private YDLProdukteigenschaften dlProdukteigenschaften;

	@Override
	protected void construct() throws YProgramException {
		
		// The embedded rows behind modell_id and ausfuehrung_von_id feed the read-only aliases
		// modellbezeichnung and ausfuehrung_von.
		YPostableRowDefinition rdModelle = getFkEmbeddedRowDefinition("modell_id");
		YPostableRowDefinition rdAusfuehrungVon = getFkEmbeddedRowDefinition("ausfuehrung_von_id");
		
		addAliasDefinition("modellbezeichnung", rdModelle, "modellbezeichnung").setReadOnly();
		addAliasDefinition("ausfuehrung_von", rdAusfuehrungVon, "typ").setReadOnly();
		
		setLookUp("status", new YLUDProduktstatus());
		
		// Product kinds and manufacturers come from session-wide lists, matched by their id
		// columns.
		setLookUp("produktart_id", session.getRowObjectList("produktarten"), "produktart_id");
		setLookUp("hersteller_id", session.getRowObjectList("hersteller"), "hersteller_id");
		
		dlProdukteigenschaften = new YDLProdukteigenschaften((YVMKPSession)session);
		
		addAttributList(new YRLVarianten((YVMKPSession)session));
		addAttributList(new YRLProduktkomponenten((YVMKPSession)session));
	}

	public YROProdukt(YVMKPSession session) throws YProgramException {
		super(session, new YDefProdukte());
	}
	
	@Override
	public void fetch(int produkt_id) throws YException {
		// Loads the row, then the property values of the same product.
		super.fetch(produkt_id);
		dlProdukteigenschaften.fetch(produkt_id);
	}
	
	public YDLProdukteigenschaften getProdukteigenschaften() {
		return dlProdukteigenschaften;
	}
	
	@Override
	public boolean hasChanged() throws YException {
		// A change in either the row or the property list counts as a pending change.
		return super.hasChanged() || dlProdukteigenschaften.hasChanged();
	}

	/**
	 * Starts a new product of the given kind: clears row and property list, loads the list for
	 * that produktart, then sets produktart_id and notifies listeners.
	 */
	public void reset(int produktartId) throws YException {
		super.reset();
		dlProdukteigenschaften.reset();
		dlProdukteigenschaften.fetchProduktart(produktartId);
		setAsInt("produktart_id", produktartId);
		fireChanged();
	}
	
	@Override
	public void revert() throws YException {
		super.revert();
		dlProdukteigenschaften.revert();
	}

	/**
	 * Turns the loaded product into an unsaved copy, refused while changes are pending. produkt_id
	 * and vmkid are cleared so posting creates a new product, which then needs its own vmkid. The
	 * components become new rows without their own id and product id, so posting inserts them for
	 * the copy and leaves the original's rows alone.
	 */
	public void initDuplicate() throws YException {
		if (this.hasChanged())
			throw new YUserException("Aktuelle Änderungen bitte erste speichern oder verwerfen.");
		getRowValues().clear0();
		getFieldValue("produkt_id").clear();
		getFieldValue("vmkid").clear();
		// Property rows get the same clear0 as the product row; their ids are not cleared, unlike
		// the component ids below.
		int nRows = dlProdukteigenschaften.getRowCount();
		for (int iRow = 0; iRow < nRows; iRow++) 
			dlProdukteigenschaften.getRowValues(iRow).clear0();
		YRowObjectList rlKomponenten = getAttributList("produktkomponenten");
		nRows = rlKomponenten.getRowCount();
		for (int iRow = 0; iRow < nRows; iRow++) {
			YRowValues rowValues = rlKomponenten.getRowValues(iRow);
			rowValues.clear0();
			rowValues.getFieldValue("produktkomponente_id").clear();
			rowValues.getFieldValue("produkt_id").clear();
		}
		fireChanged();
	}

	/**
	 * Appends a property row with the three flags set to false rather than left null.
	 */
	public void neueEigenschaft() throws YException {
		YRowValues rowValues = dlProdukteigenschaften.appendRowValues();
		rowValues.setAsBool("standard", false);
		rowValues.setAsBool("auswahl", false);
		rowValues.setAsBool("information", false);
	}

	/**
	 * Assigns one more than the highest vmkid in produkte, and only while this product has none.
	 */
	public void setNextVMKID() throws YException {
		if (!getFieldValue("vmkid").isNull())
			throw new YUserException("Das Produkt hat bereits eine VMKID");
		sqlQuery.execute("SELECT MAX(vmkid)+1 AS next_vmkid FROM produkte");
		if (sqlQuery.next()) {
			requestRowValues();
			setAsInt("vmkid", sqlQuery.getInt("next_vmkid"));
			fireChanged();
		}
	}
	
	@Override
	public void clear() throws YException {
		super.clear();
		dlProdukteigenschaften.clear();
	}

	@Override
	public void post() throws YException {
		// The JSON column is rebuilt only when the property list changed; otherwise eigenschaften
		// keeps its stored value.
		if (dlProdukteigenschaften.hasChanged()) {
			int nRows = dlProdukteigenschaften.getRowCount();
			for (int iRow=0; iRow < nRows; iRow++) {
				// Datentyp 1: Dezimalkomma durch Punkt ersetzen
				if (dlProdukteigenschaften.getAsInt(iRow, "datentyp", YLUDDatentypen.Key.strings.asInt()) == YLUDDatentypen.Key.numerisch.asInt()) {
					YRowValues rowValues = dlProdukteigenschaften.getRowValues(iRow);
					rowValues.setAsString("wert", rowValues.getAsString("wert").replace(',', '.'));
				}
			}
			// For rows farbe/rot and kg/2.5 this stores {"farbe": "rot", "kg": "2.5"}.
			setAsString("eigenschaften", keyValueAsJSON(dlProdukteigenschaften, "code", "wert"));
		}
		// The list is committed locally only after the row posted without error, so a failed post
		// leaves it marked as changed.
		super.post();
		dlProdukteigenschaften.localCommit();
	}

	/**
	 * Builds a flat JSON object of string values from two columns of any database list, skipping
	 * rows where either value is null. Only quotes and backslashes get a backslash in front.
	 */
	public static String keyValueAsJSON(YDatabaseList databaseList, String key_name, String value_name) throws YException {
		StringBuilder json = new StringBuilder(600);
		int nKeys = 0; 
		for (int iRow = 0; iRow < databaseList.getRowCount(); iRow++) {
			YFieldValue fvKey = databaseList.getFieldValue(iRow, key_name);
			YFieldValue fvValue = databaseList.getFieldValue(iRow, value_name);
			if (!fvKey.isNull() && !fvValue.isNull()) {
				// Separator before each pair but the first.
				if (nKeys > 0) json.append(", ");
				String key = fvKey.getValue();
				String value = fvValue.getValue();
				json.append('"');
				for (int iC = 0; iC < key.length(); iC++) {
					char c = key.charAt(iC);
					if (c == '"' || c == '\\') json.append('\\');
					json.append(c);
				}
				json.append("\": \"");
				for (int iC = 0; iC < value.length(); iC++) {
					char c = value.charAt(iC);
					if (c == '"' || c == '\\') json.append('\\');
					json.append(c);
				}
				json.append('"');
				nKeys++;
			}
		}
		// Braces go only around a non-empty result, so a list without usable rows yields an empty
		// string instead of {}.
		if (nKeys > 0) {
			json.insert(0, '{');
			json.append('}');
		}
		return json.toString();
	}

	public void addKomponente(int produktId) throws YException {
		// Compares with the current produkt_id, which counts as 0 while unsaved.
		if (produktId == getAsInt("produkt_id", 0))
			throw new YUserException("Eine Produkt kann nicht Komponente von sich selbst sein");
		((YRLProduktkomponenten)getAttributList("produktkomponenten")).addKomponente(produktId); 
	}

	
}
