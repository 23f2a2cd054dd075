/*
 * Holds shared string constants for handling response messages: general keys and status values,
 * authorization and consent codes, message field names, and the attribute names used for document,
 * patient, provider and form data. Every member is a public static final String, and the
 * constructor is private, so the class is used only through its static fields.
 */
package fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.util;

/**
 * Yleisiä vakioita vastausviestien käsittelyyn.
 * 
 * 
 */
public class VastausConstants {

  /**
   * Private, so code outside this class cannot create instances; the class has no instance state
   * and serves only its static fields.
   */
  private VastausConstants() {
  }

  // Yleisiä
  public static final String TEXT_DATA = "textData";
  public static final String SUBJECT_DATA = "subjectData";
  public static final String RESPONSE_CODE = "responseCode";
  
  /**
   * NF and OK are plain uppercase strings, and String comparison is case-sensitive, so a match
   * against them must use this exact form.
   */
  public static final String NF = "NF";
  public static final String OK = "OK";

  public static final String NA = "N/A";

  public static final String COMPLETED = "completed";
  public static final String NULLIFIED = "nullified";
  public static final String OBSOLETE = "obsolete";

  /**
   * IS_LATEST is the one-character string "1", not a number or boolean, so checks against it must
   * compare strings, for example with equals.
   */
  public static final String IS_LATEST = "1";
  
  // Valtuutukset
  public static final String AUTH = "AUTH";
  public static final String AUTHORIZATION = "authorization";
  public static final String CONSENT = "consent";
  public static final String CONS = "CONS";
  public static final String EVN = "EVN";
  
  // Vastaavuustietoviesti
  public static final String TEMPLATE_ID = "templateId";
  public static final String CODE_SYSTEM = "codeSystem";
  public static final String CODE = "code";
  public static final String ROOT = "root";

  public static final String MOOD_CODE = "moodCode";
  public static final String CLASS_CODE = "classCode";
  public static final String TYPE_CODE = "typeCode";

  // Muu
  public static final String COPY_TIME = ":copyTime";
  public static final String ACTIVE_CUSTODIAN = ":activeCustodian";
  public static final String NON_XML_BODY = ":nonXMLBody";
  public static final String TEXT = ":text";
  public static final String B64 = "B64";
  public static final String VALUE = "value";
  public static final String INDENT_YES = "yes";
  public static final String METHOD_XML = "xml";
  public static final String NO = "no";
  public static final String DISPLAY_NAME = "displayName";
  
  public static final String REPRESENTATION = "representation";
  public static final String MEDIA_TYPE = "mediaType";
  
  public static final String STATUSCODE = "statusCode";

  // Attribuuttien nimet
  
  // Asiakirjatiedot
  public static final String ASIAKIRJA_ID = "asiakirjaId";
  public static final String ASIAKIRJA_SETID = "asiakirjaSetId";
  public static final String ASIAKIRJA_VERSIO = "asiakirjaVersio";  
  
  public static final String REKISTERI = "rekisteri";
  public static final String REKISTERINPITAJA = "rekisterinpitaja";
  public static final String AKTIIVIREKISTERINPITAJA = "aktiivirekisterinpitaja";
    
  // Asiakirjaan liittyvä potilas
  public static final String POTILAS_HETU = "hetu";
  public static final String POTILAS_HETU_ROOT = "hetuRoot";
  public static final String POTILAS_SUKUPUOLI = "sukupuoli";
  public static final String POTILAS_SYNTYMAAIKA = "syntymaaika";
  public static final String POTILAS_ETUNIMET = "etunimet";
  public static final String POTILAS_KUTSUMANIMI = "kutsumanimi";
  public static final String POTILAS_SUKUNIMI = "sukunimi";
  public static final String POTILAS_SUKUNIMI_PREFIX = "sukunimiPrefix";

  // Muut attribuutit 
  public static final String LUONTIAIKA = "luontiaika";
  public static final String LUOTTAMUKSELLISUUS = "luottamuksellisuus";
  public static final String KIELIKOODI = "kielikoodi";
  
  // Isanta/Palveluntuottaja
  public static final String PALVELUNTUOTTAJA_ID = "palveluntuottajaId";
  public static final String PALVELUNTUOTTAJA_NIMI = "palveluntuottajaNimi";
  public static final String PALVELUNANTAJA_ISANTA_ID = "palvelunantajaIsantaId";
  
  // Asiakirjaan liittyvät muut tiedot
  public static final String ASIAKIRJA_ARKISTOINTIAIKA = "arkistointiaika";
  public static final String ASIAKIRJA_TIEDOSTOMUOTO = "tiedostomuoto";
  public static final String ASIAKIRJA_SISALLYSLUETTELO = "sisallysluettelo";
  
  public static final String OHJELMISTO = "ohjelmisto";
  public static final String OHJELMISTO_VERSIO = "ohjelmistoVersio";
  
  public static final String ASIAKIRJA_TYYPPI = "asiakirjaTyyppi";
  public static final String ASIAKIRJA_TEHTAVALUOKKA = "asiakirjaTehtavaLuokka";
  public static final String ASIAKIRJA_VALMISTUMISENTILA = "asiakirjaValmistumisenTila";
  public static final String SAILYTYSAIKALUOKKA = "sailytysaikaLuokka";
  
  // Lomakkeen tiedot
  public static final String PALVELUPYYNTOTYYPPI = "palvelupyyntoTyyppi";
}
