/*
 * Mutable holder for one document and its metadata: object type, own id, ids and set ids of a
 * version it replaces or appends to, patient id, XML and PDF content as strings, two maps from
 * string keys to Metadata, source and target repository names, a save state and a TallennusTulos.
 * Getters and setters do no checks, so any field can be null. The exception is the two maps as
 * read through their getters, which create an empty HashMap on first read.
 */
package fi.dorritra.kanta.ptayhteiset.repositorio.metatiedot;

import fi.dorritra.kanta.ptayhteiset.repositorio.transaktio.TallennusTulos;
import fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit.IIValue;

import java.util.HashMap;
import java.util.Map;

public class AsiakirjaEntity {

	/** Asiakirjan objektityyppi */
	private String objectType;

	/** Asiakirjan oma tunniste */
	private String asiakirjaId;

	/** korvattava asiakirjaversio */
	private String relatedDocumentRplcId;

	/** korvattavan asiakirjan set-tunniste */
	private String relatedDocumentRplcSetId;

	/** täydennettävä asiakirjaversio */
	private String relatedDocumentApndId;

	/** täydennettävän asiakirjan set-tunniste */
	private String relatedDocumentApndSetId;

	/** Asiakirjan potilaan tunniste */
	private IIValue patientId;

	/** asiakirjan xml-sisältö */
	private String xmlString;

	/** asiakirjan pdf-sisältö */
	private String pdfString;

	/** mappi jossa metatietoja */
	private Map<String, Metadata> metadataMap;

	/** korvattavan tai täydennettävän asiakirjan metatiedot */
	private Map<String, Metadata> relatedMetadataMap;

	/** tieto mihin repositorioon asiakirja tallennetaan */
	private String targetRepository;

	/** tieto mistä repositoriosta asiakirja siirretään */
	private String sourceRepository;

	/** Tallennuksen tila */
	private String tallennusTilanne;

	/** Tallennuksen tulos */
	private TallennusTulos tallennusTulos;

	/**
	 * This is a free string with no validation, and it stays null until set.
	 */
	public String getObjectType() {
		return this.objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getAsiakirjaId() {
		return this.asiakirjaId;
	}

	public void setAsiakirjaId(String id) {
		this.asiakirjaId = id;
	}

	public String getRelatedDocumentRplcId() {
		return this.relatedDocumentRplcId;
	}

	public void setRelatedDocumentRplcId(String relatedDocumentRplcId) {
		this.relatedDocumentRplcId = relatedDocumentRplcId;
	}

	public String getRelatedDocumentRplcSetId() {
		return this.relatedDocumentRplcSetId;
	}

	public void setRelatedDocumentRplcSetId(String relatedDocumentRplcSetId) {
		this.relatedDocumentRplcSetId = relatedDocumentRplcSetId;
	}

	public String getRelatedDocumentApndId() {
		return this.relatedDocumentApndId;
	}

	public void setRelatedDocumentApndId(String relatedDocumentApndId) {
		this.relatedDocumentApndId = relatedDocumentApndId;
	}

	public String getRelatedDocumentApndSetId() {
		return this.relatedDocumentApndSetId;
	}

	public void setRelatedDocumentApndSetId(String relatedDocumentApndSetId) {
		this.relatedDocumentApndSetId = relatedDocumentApndSetId;
	}

	public IIValue getPatientId() {
		return this.patientId;
	}

	public void setPatientId(IIValue patientId) {
		this.patientId = patientId;
	}

	public String getXmlString() {
		return this.xmlString;
	}

	public void setXmlString(String xmlString) {
		this.xmlString = xmlString;
	}

	public String getPdfString() {
		return this.pdfString;
	}

	public void setPdfString(String pdfString) {
		this.pdfString = pdfString;
	}

	/**
	 * Returns the live map, not a copy, so entries added to the result remain in this entity. A
	 * null field is replaced by a new empty HashMap on first read, so the result is never null.
	 */
	public Map<String, Metadata> getMetadataMap() {
		if (this.metadataMap == null) {
			this.metadataMap = new HashMap<>();
		}
		return this.metadataMap;
	}

	/**
	 * Keeps the caller's map instance. Null clears it, and the next getMetadataMap call creates a
	 * new empty map, dropping the old entries.
	 */
	public void setMetadataMap(Map<String, Metadata> metadataMap) {
		this.metadataMap = metadataMap;
	}

	/**
	 * Works like getMetadataMap on a separate field, so the related document's metadata stays
	 * apart from this document's unless the same map is set into both.
	 */
	public Map<String, Metadata> getRelatedMetadataMap() {
		if (this.relatedMetadataMap == null) {
			this.relatedMetadataMap = new HashMap<>();
		}
		return this.relatedMetadataMap;
	}

	public void setRelatedMetadataMap(Map<String, Metadata> relatedMetadataMap) {
		this.relatedMetadataMap = relatedMetadataMap;
	}

	public String getTargetRepository() {
		return this.targetRepository;
	}

	public void setTargetRepository(String targetRepository) {
		this.targetRepository = targetRepository;
	}

	public String getSourceRepository() {
		return this.sourceRepository;
	}

	public void setSourceRepository(String sourceRepository) {
		this.sourceRepository = sourceRepository;
	}

	public String getTallennusTilanne() {
		return this.tallennusTilanne;
	}

	public void setTallennusTilanne(String tallennusTilanne) {
		this.tallennusTilanne = tallennusTilanne;
	}

	public TallennusTulos getTallennusTulos() {
		return this.tallennusTulos;
	}

	/**
	 * Stores the result object by reference, so changes made to it elsewhere are visible here.
	 */
	public void setTallennusTulos(TallennusTulos tallennusTulos) {
		this.tallennusTulos = tallennusTulos;
	}
}
