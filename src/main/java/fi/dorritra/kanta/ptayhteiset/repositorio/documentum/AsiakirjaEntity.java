/*
 * Mutable holder for one document on its way into a repository: its own id, the ids and set ids of
 * a version it replaces or appends to, the patient id, XML and PDF content as strings, two
 * metadata maps keyed by string, source and target repository names, an object type, a save state
 * and a TallennusTulos. Each member is a plain getter or setter with no checks, so any field can
 * be null. The exception is the two maps as read through their getters, which create an empty
 * HashMap on first read.
 */
package fi.dorritra.kanta.ptayhteiset.repositorio.documentum;

import fi.dorritra.kanta.ptayhteiset.repositorio.transaktio.TallennusTulos;
import fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit.IIValue;

import java.util.HashMap;
import java.util.Map;

public class AsiakirjaEntity {

	/** Asiakirjan oma tunniste */
	private String asiakirjaId;

	/** Korvattava asiakirjaversio */
	private String relatedDocumentRplcId;

	/** Korvattavan asiakirjan set-tunniste */
	private String relatedDocumentRplcSetId;

	/** Täydennettävä asiakirjaversio */
	private String relatedDocumentApndId;

	/** Täydennettävän asiakirjan set-tunniste */
	private String relatedDocumentApndSetId;

	/** Asiakirjan potilaan tunniste */
	private IIValue patientId;

	/** Asiakirjan XML-sisältö */
	private String xmlString;

	/** Asiakirjan PDF-sisältö */
	private String pdfString;

	/** Asiakirjan metatiedot */
	private Map<String, DocumentumMetadata> metadataMap;

	/** Korvattavan tai täydennettävän asiakirjan metatiedot */
	private Map<String, DocumentumMetadata> relatedDocumentMetadataMap;

	/** Tieto mihin repositorioon asiakirja tallennetaan */
	private String targetRepository;

	/** Tieto mistä repositoriosta asiakirja siirretään */
	private String sourceRepository;

	/** Documentum-objektityyppi */
	private String documentumObjectType;

	/** Tallennuksen tila */
	private String tallennusTilanne;

	/** Tallennuksen tulos */
	private TallennusTulos tallennusTulos;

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
	 * Returns the stored map itself, not a copy, so entries put into the result stay in this
	 * entity and are seen by later calls. The first call while the field is null stores a new
	 * empty HashMap, so the result is never null.
	 */
	public Map<String, DocumentumMetadata> getMetadataMap() {
		if (this.metadataMap == null) {
			this.metadataMap = new HashMap<>();
		}
		return this.metadataMap;
	}

	/**
	 * Stores the caller's map by reference. Passing null discards the current entries, and the
	 * next getMetadataMap call starts a fresh empty map.
	 */
	public void setMetadataMap(Map<String, DocumentumMetadata> metadataMap) {
		this.metadataMap = metadataMap;
	}

	/**
	 * Uses the same lazy creation as getMetadataMap but on a separate field, so metadata of the
	 * replaced or appended document stays apart from this document's own metadata unless one
	 * instance is set into both.
	 */
	public Map<String, DocumentumMetadata> getRelatedDocumentMetadataMap() {
		if (this.relatedDocumentMetadataMap == null) {
			this.relatedDocumentMetadataMap = new HashMap<>();
		}
		return this.relatedDocumentMetadataMap;
	}

	public void setRelatedDocumentMetadataMap(Map<String, DocumentumMetadata> relatedDocumentMetadataMap) {
		this.relatedDocumentMetadataMap = relatedDocumentMetadataMap;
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

	public String getDocumentumObjectType() {
		return this.documentumObjectType;
	}

	public void setDocumentumObjectType(String documentumObjectType) {
		this.documentumObjectType = documentumObjectType;
	}

	public String getTallennusTilanne() {
		return this.tallennusTilanne;
	}

	/**
	 * Any string is accepted here, and no set of allowed states is enforced.
	 */
	public void setTallennusTilanne(String tallennusTilanne) {
		this.tallennusTilanne = tallennusTilanne;
	}

	public TallennusTulos getTallennusTulos() {
		return this.tallennusTulos;
	}

	/**
	 * Keeps the given result object by reference, so later changes made to it through another
	 * reference show here too.
	 */
	public void setTallennusTulos(TallennusTulos tallennusTulos) {
		this.tallennusTulos = tallennusTulos;
	}
}
