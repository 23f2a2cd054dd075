/*
 * Plain data holder for one record with eight fields: document id, patient identifier, event time,
 * file format, document type, repository id, an identifier and a document version. It has only
 * getters, setters and toString, with no checks, so every field starts as null and may stay null.
 */
package fi.dorritra.kanta.ptayhteiset.repositorio.idkanta;

import java.util.Date;

public class IDKantaEntity {

	private String asiakirjaId;

	private String potilaanHetu;

	private Date tapahtumanAika;

	private String asiakirjaTiedostomuoto;

	private String asiakirjaTyyppi;

	private String repositorioId;

	private String tunniste;

	private String asiakirjaVersio;

	public String getAsiakirjaId() {
		return this.asiakirjaId;
	}

	public void setAsiakirjaId(String asiakirjaId) {
		this.asiakirjaId = asiakirjaId;
	}

	public String getPotilaanHetu() {
		return this.potilaanHetu;
	}

	public void setPotilaanHetu(String potilaanHetu) {
		this.potilaanHetu = potilaanHetu;
	}

	public Date getTapahtumanAika() {
		return this.tapahtumanAika;
	}

	/**
	 * The Date is stored by reference, and Date is mutable, so a caller that later changes its own
	 * Date object also changes this entity's time.
	 */
	public void setTapahtumanAika(Date tapahtumanAika) {
		this.tapahtumanAika = tapahtumanAika;
	}

	public String getAsiakirjaTiedostomuoto() {
		return this.asiakirjaTiedostomuoto;
	}

	public void setAsiakirjaTiedostomuoto(String asiakirjaTiedostomuoto) {
		this.asiakirjaTiedostomuoto = asiakirjaTiedostomuoto;
	}

	public String getAsiakirjaTyyppi() {
		return this.asiakirjaTyyppi;
	}

	public void setAsiakirjaTyyppi(String asiakirjaTyyppi) {
		this.asiakirjaTyyppi = asiakirjaTyyppi;
	}

	public String getRepositorioId() {
		return this.repositorioId;
	}

	public void setRepositorioId(String repositorioId) {
		this.repositorioId = repositorioId;
	}

	public String getTunniste() {
		return this.tunniste;
	}

	public void setTunniste(String tunniste) {
		this.tunniste = tunniste;
	}

	public String getAsiakirjaVersio() {
		return this.asiakirjaVersio;
	}

	public void setAsiakirjaVersio(String asiakirjaVersio) {
		this.asiakirjaVersio = asiakirjaVersio;
	}

	@Override
	public String toString() {
		// Prints all eight fields as name=value in declaration order, including potilaanHetu, and
		// a null field prints as the word null. For example, an entity with only asiakirjaId set
		// to A1 gives IDKantaEntity [asiakirjaId=A1, potilaanHetu=null, ...].
		return "IDKantaEntity [asiakirjaId=" + this.asiakirjaId + ", potilaanHetu=" + this.potilaanHetu + ", tapahtumanAika=" + this.tapahtumanAika
				+ ", asiakirjaTiedostomuoto=" + this.asiakirjaTiedostomuoto + ", asiakirjaTyyppi=" + this.asiakirjaTyyppi + ", repositorioId=" + this.repositorioId
				+ ", tunniste=" + this.tunniste + ", asiakirjaVersio=" + this.asiakirjaVersio + "]";
	}
}
