/*
 * Mutable result of a save, holding a primitive flag idKanta, an object id string and a boxed flag
 * koostekantaMuutoksia, with toString printing all three.
 */
package fi.dorritra.kanta.ptayhteiset.repositorio.transaktio;

public class TallennusTulos {

	private boolean idKanta;

	private String documentumObjectId;

	/**
	 * Starts as Boolean.FALSE rather than null, but the setter accepts null. After that the getter
	 * returns null, and unboxing it would throw NullPointerException.
	 */
	private Boolean koostekantaMuutoksia = Boolean.FALSE;

	public boolean isIdKanta() {
		return this.idKanta;
	}

	public void setIdKanta(boolean idKanta) {
		this.idKanta = idKanta;
	}

	public String getDocumentumObjectId() {
		return this.documentumObjectId;
	}

	public void setDocumentumObjectId(String documentumObjectId) {
		this.documentumObjectId = documentumObjectId;
	}

	public Boolean getKoostekantaMuutoksia() {
		return this.koostekantaMuutoksia;
	}

	public void setKoostekantaMuutoksia(Boolean koostekantaMuutoksia) {
		this.koostekantaMuutoksia = koostekantaMuutoksia;
	}

	@Override
	public String toString() {
		return "TallennusTulos [idKanta=" + this.idKanta + ", documentumObjectId=" + this.documentumObjectId + ", koostekantaMuutoksia=" + this.koostekantaMuutoksia
				+ "]";
	}
}
