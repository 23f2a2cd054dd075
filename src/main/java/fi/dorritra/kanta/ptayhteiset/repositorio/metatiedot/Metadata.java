/*
 * Plain holder for one metadata entry, carrying a single value, a value list, or both. Nothing
 * ties the two fields together, so each caller chooses which one to read.
 */
package fi.dorritra.kanta.ptayhteiset.repositorio.metatiedot;

import java.util.List;

/**
 * Yksi asiakirjan metatieto: yksittäinen arvo tai arvolista.
 */
public class Metadata {

	/** Metatiedon arvo */
	private String attributeValue;

	/** Moniarvoisen metatiedon arvot */
	private List<String> attributeValues;

	public String getAttributeValue() {
		return this.attributeValue;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}

	public List<String> getAttributeValues() {
		return this.attributeValues;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show through
	 * getAttributeValues.
	 */
	public void setAttributeValues(List<String> attributeValues) {
		this.attributeValues = attributeValues;
	}
}
