/*
 * Tests SaxonXPathHelper, which parses a document string in its constructor and answers XPath
 * queries in which prefix v3 names the urn:hl7-org:v3 namespace. It turns the selected nodes into
 * strings, IIValue identifiers, CV and CVValue codes, and PN names. Queries that match nothing
 * give empty results, list queries keep one entry per node, and the unique variants drop repeats.
 * Bad input raises AppException with code 1017 for a null or empty document, or 2010 for malformed
 * XML or XPath.
 */
package fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.xml;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fi.dorritra.kanta.ptayhteiset.tietomalli.poikkeukset.AppException;
import fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit.CV;
import fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit.IIValue;
import fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit.NullFlavor;
import fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit.PN;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class SaxonXPathHelperTest {

  /**
   * Patient ids: one repeated, one with only nullFlavor NA, one with a root and nullFlavor UNK.
   * The outer section is coded 101 and holds two inner sections whose codes are 1, 2, 2 and one
   * code without codeSystem.
   */
  private static final String CDA = """
      <ClinicalDocument xmlns="urn:hl7-org:v3">
        <templateId root="1.2.246.777.11.2023.1"/>
        <code code="11488-4" codeSystem="2.16.840.1.113883.6.1" codeSystemName="LOINC" displayName="Konsultaatio"/>
        <recordTarget><patientRole>
          <id root="1.2.246.21" extension="010280-952L"/>
          <id nullFlavor="NA"/>
          <id root="1.2.246.537.6.12" nullFlavor="UNK"/>
          <id root="1.2.246.21" extension="010280-952L"/>
          <patient><name>
            <prefix>Dr</prefix><given>Maija</given><given qualifier="CL">Liisa</given><family>Testinen</family><suffix>Jr</suffix>
          </name></patient>
        </patientRole></recordTarget>
        <component><structuredBody><component><section>
          <templateId root="1.2.246.537.6.12.2002.348"/>
          <templateId root="1.2.246.537.6.12.2002.348" extension="2"/>
          <code code="101" codeSystem="1.2.246.537.6.12.2002"/>
          <component><section><component><section>
            <code code="1" codeSystem="1.2.246.537.6.12.2002.348"/>
            <text>Vapaa teksti</text>
            <entry><observation><value value="Arvo"/></observation></entry>
          </section></component><component><section>
            <code code="2" codeSystem="1.2.246.537.6.12.2002.348"/>
            <code code="2" codeSystem="1.2.246.537.6.12.2002.348"/>
            <code code="3"/>
          </section></component></section></component>
        </section></component></structuredBody></component>
      </ClinicalDocument>
      """;

  private static final String POTILAS = "/v3:ClinicalDocument/v3:recordTarget/v3:patientRole";
  /**
   * Matches the four inner-section codes in document order: 1, 2, 2, then the one without
   * codeSystem.
   */
  private static final String KOODIT = "//v3:section/v3:component/v3:section/v3:code";

  private final SaxonXPathHelper helper = new SaxonXPathHelper(CDA);

  private static void assertCode(String code, Executable executable) {
    // Runs the call, requires an AppException and compares its code.
    assertEquals(code, assertThrows(AppException.class, executable).getCode());
  }

  @Test
  void queriesPatientAndDocumentCode() {
    IIValue potilas = helper.getIIValue(POTILAS + "/v3:id[1]");
    CV koodi = helper.getCV("/v3:ClinicalDocument/v3:code");
    // An identifier joins root and extension with '.' unless another separator is given. With no
    // extension only the root is used, and a node holding only a nullFlavor gives an empty string.
    // A code reads as system!code, and the fourth code, which lacks codeSystem, gives an empty
    // string.
    assertAll(
        () -> assertEquals("1.2.246.21.010280-952L", potilas.toString()),
        () -> assertEquals("010280-952L", helper.getStringValue(POTILAS + "/v3:id[1]/@extension")),
        () -> assertEquals("", helper.getStringValue(POTILAS + "/v3:puuttuu")),
        () -> assertEquals("1.2.246.21^010280-952L", helper.getIIStringValue(POTILAS + "/v3:id[1]", "^")),
        () -> assertEquals("1.2.246.537.6.12", helper.getIIStringValue(POTILAS + "/v3:id[3]")),
        () -> assertEquals("", helper.getIIStringValue(POTILAS + "/v3:id[2]")),
        () -> assertEquals("LOINC", koodi.getCodeSystemName()),
        () -> assertEquals("Konsultaatio", koodi.getDisplayName()),
        () -> assertEquals("11488-4", koodi.getCode()),
        () -> assertEquals("2.16.840.1.113883.6.1", helper.getCVValue("/v3:ClinicalDocument/v3:code").getCodeSystem()),
        () -> assertEquals("2.16.840.1.113883.6.1!11488-4", helper.getCVStringValue("/v3:ClinicalDocument/v3:code")),
        () -> assertEquals("", helper.getCVStringValue("(" + KOODIT + ")[4]")));
  }

  @Test
  void nullFlavorIsTakenOnlyWhenNA() {
    // NA is kept as NullFlavor.NA, while id[3], whose nullFlavor is UNK, keeps a null nullFlavor.
    assertEquals(NullFlavor.NA, helper.getIIValueWithNullFlavor(POTILAS + "/v3:id[2]").getNullflavor());
    assertNull(helper.getIIValueWithNullFlavor(POTILAS + "/v3:id[3]").getNullflavor());
  }

  @Test
  void listsKeepOneEntryPerNodeAndUniqueListsDropRepeatsAndBlanks() {
    String ids = POTILAS + "/v3:id";
    // String lists keep blanks and repeats, and unique string lists drop both. Unique object lists
    // drop only repeats, so 3 remain: the blank id has root '' at index 1, and the code without
    // codeSystem has a null system at index 2.
    assertAll(
        () -> assertEquals(List.of("1.2.246.21.010280-952L", "", "1.2.246.537.6.12", "1.2.246.21.010280-952L"),
            helper.getIIValuesAsStringFromNodeList(ids)),
        () -> assertEquals("1.2.246.21/010280-952L", helper.getIIValuesAsStringFromNodeList(ids, "/").get(0)),
        () -> assertEquals(List.of("1.2.246.21.010280-952L", "1.2.246.537.6.12"), helper.getUniqueIIValuesAsStringFromNodeList(ids)),
        () -> assertEquals(4, helper.getIIValuesFromNodeList(ids).size()),
        () -> assertEquals(3, helper.getUniqueIIValuesFromNodeList(ids).size()),
        () -> assertEquals("", helper.getUniqueIIValuesFromNodeList(ids).get(1).getRoot()),
        () -> assertEquals(List.of("1.2.246.537.6.12.2002.348!1", "1.2.246.537.6.12.2002.348!2", "1.2.246.537.6.12.2002.348!2", ""),
            helper.getCVValuesAsStringFromNodeList(KOODIT)),
        () -> assertEquals(List.of("1.2.246.537.6.12.2002.348!1", "1.2.246.537.6.12.2002.348!2"),
            helper.getUniqueCVValuesAsStringFromNodeList(KOODIT)),
        () -> assertEquals(4, helper.getCVValuesFromNodeList(KOODIT).size()),
        () -> assertEquals(3, helper.getUniqueCVValuesFromNodeList(KOODIT).size()),
        () -> assertNull(helper.getUniqueCVValuesFromNodeList(KOODIT).get(2).getCodeSystem()),
        () -> assertEquals(List.of("Maija", "Liisa"), helper.getStringValuesFromNodeList(POTILAS + "//v3:given")));
  }

  @Test
  void nodesAndIndexedQueries() {
    // getNodeList is zero-based, while the index argument is one-based and picks a node of the
    // base path before the relative path is applied, so get(2) and index 3 both reach the third
    // id. KOODIT + '/..' yields the two inner sections once each, so index 2 is the second
    // section, coded 2.
    assertAll(
        () -> assertTrue(helper.checkIfNodeExists(POTILAS + "/v3:id")),
        () -> assertFalse(helper.checkIfNodeExists(POTILAS + "/v3:addr")),
        () -> assertEquals(4, helper.getNodeCount(POTILAS + "/v3:id")),
        () -> assertEquals(0, helper.getNodeCount("//v3:addr")),
        () -> assertEquals("1.2.246.537.6.12", helper.getNodeList(POTILAS + "/v3:id").get(2).getAttributeValue("", "root")),
        () -> assertEquals("1.2.246.537.6.12", helper.getStringValue(POTILAS + "/v3:id", "@root", 3)),
        () -> assertEquals("2", helper.getCV(KOODIT + "/..", "v3:code", 2).getCode()),
        () -> assertEquals("Testinen", helper.getPN("//v3:name", "v3:family", 1).getNames().get(0).value()));
  }

  @Test
  void errorCodes() {
    // Null and empty input give 1017, while an unclosed element and an unfinished predicate both
    // give 2010.
    assertAll(
        () -> assertCode("1017", () -> new SaxonXPathHelper(null)),
        () -> assertCode("1017", () -> new SaxonXPathHelper("")),
        () -> assertCode("2010", () -> new SaxonXPathHelper("<ClinicalDocument><code></ClinicalDocument>")),
        () -> assertCode("2010", () -> helper.getStringValue("//v3:code[")));
  }

  @Test
  void formDocument() {
    // Argument 1 reaches the inner section that is both first and coded 1, giving its
    // observation's value and its text; 9 matches nothing. Template ids come from the outer
    // section, not the document, with '.' and the extension added when one is present.
    assertAll(
        () -> assertEquals("Arvo", helper.getStringValueFromLomakeAsiakirja(1)),
        () -> assertEquals("", helper.getStringValueFromLomakeAsiakirja(9)),
        () -> assertEquals("Vapaa teksti", helper.getSTValueFromLomakeAsiakirja(1)),
        () -> assertEquals("101", helper.getLomakeKoodi()),
        () -> assertEquals(List.of("1.2.246.537.6.12.2002.348", "1.2.246.537.6.12.2002.348.2"), helper.getTemplateIds()),
        () -> assertEquals(List.of(), new SaxonXPathHelper("<ClinicalDocument xmlns=\"urn:hl7-org:v3\"/>").getTemplateIds()));
  }

  @Test
  void personNamePartsCountGivenNamesBefore() {
    List<PN.NamePart> nimi = helper.getPN(POTILAS + "/v3:patient/v3:name/*").getNames();
    // The third field counts the given names seen before the part: 0 through the first given name,
    // 1 for the second, 2 for family and suffix. The qualifier attribute becomes the first field.
    assertEquals(List.of(new PN.NamePart(null, "Dr", 0, PN.NameType.PREFIX), new PN.NamePart(null, "Maija", 0, PN.NameType.GIVEN),
        new PN.NamePart("CL", "Liisa", 1, PN.NameType.GIVEN), new PN.NamePart(null, "Testinen", 2, PN.NameType.FAMILY),
        new PN.NamePart(null, "Jr", 2, PN.NameType.SUFFIX)), nimi);
    // No matching nodes give an empty name list, not null.
    assertTrue(helper.getPN(POTILAS + "/v3:addr/*").getNames().isEmpty());
    // The document binds the namespace to prefix h while queries still use v3, so v3 resolves by
    // namespace URI.
    SaxonXPathHelper etuliitteella = new SaxonXPathHelper(
        "<h:ClinicalDocument xmlns:h=\"urn:hl7-org:v3\"><h:name><h:given>Maija</h:given><h:family>Testinen</h:family></h:name></h:ClinicalDocument>");
    assertEquals(List.of(new PN.NamePart(null, "Maija", 0, PN.NameType.GIVEN), new PN.NamePart(null, "Testinen", 1, PN.NameType.FAMILY)),
        etuliitteella.getPN("//v3:name/*").getNames());
  }
}
