/*
 * Tests SanomaAvustaja, which reads values out of a document's metadata map keyed by
 * VastausConstants names. It returns plain strings, string lists, reformatted timestamps and coded
 * values split into code system and code. The tests share one fixture map built by metatiedot(),
 * so the expected results depend on its exact strings. Missing keys and null values are expected
 * to come back as empty strings, empty lists, null or an empty CVValue; a timestamp in another
 * form throws instead.
 */
package fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.util;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fi.dorritra.kanta.ptayhteiset.repositorio.metatiedot.AsiakirjaEntity;
import fi.dorritra.kanta.ptayhteiset.repositorio.metatiedot.Metadata;
import fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit.CVValue;

import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SanomaAvustajaTest {

	private static Metadata metadata(String value, String... values) {
		Metadata metadata = new Metadata();
		metadata.setAttributeValue(value);
		// An empty varargs call stores a null list rather than an empty one, so the tests can show
		// how a missing list reads.
		metadata.setAttributeValues(values.length == 0 ? null : List.of(values));
		return metadata;
	}

	private static CVValue cv(String codeSystem, String code) {
		CVValue cvValue = new CVValue();
		cvValue.setCodeSystem(codeSystem);
		cvValue.setCode(code);
		return cvValue;
	}

	/** The metadata of a document as the caller keeps it, in the entity's map. */
	private static Map<String, Metadata> metatiedot() {
		// The map is taken from a fresh entity, so the helper runs on the same map the entity
		// holds.
		AsiakirjaEntity asiakirja = new AsiakirjaEntity();
		Map<String, Metadata> map = asiakirja.getMetadataMap();
		// Month/day/year with a 24-hour clock; getFormattedAikaleima is expected to turn it into
		// 20240115123005.
		map.put(VastausConstants.ASIAKIRJA_ARKISTOINTIAIKA, metadata("01/15/2024 12:30:05"));
		map.put(VastausConstants.LUOTTAMUKSELLISUUS, metadata("1.2.246.537.5.40153.2009!1"));
		map.put(VastausConstants.KIELIKOODI, metadata("fi"));
		// Items split at ';' and then into system and code at '!': '1.2.3!A' keeps its system, 'B'
		// has none and takes the default, '1.2.3!A!X' has three parts and is expected to be left
		// out, and '4.5!C' is kept. The separate list A, B is what getAttributeValues returns.
		map.put(VastausConstants.ASIAKIRJA_TYYPPI, metadata("1.2.3!A;B;1.2.3!A!X;4.5!C", "A", "B"));
		// A null value is expected to read as an empty string.
		map.put(VastausConstants.POTILAS_SUKUPUOLI, metadata(null));
		// Year-first with no seconds, so parsing this timestamp fails.
		map.put(VastausConstants.LUONTIAIKA, metadata("2024-01-15 12:30"));
		return map;
	}

	@Test
	void readsDocumentMetadata() {
		Map<String, Metadata> metatiedot = metatiedot();
		assertAll(
				() -> assertEquals("fi", SanomaAvustaja.getAttributeValue(VastausConstants.KIELIKOODI, metatiedot)),
				() -> assertEquals(List.of("A", "B"), SanomaAvustaja.getAttributeValues(VastausConstants.ASIAKIRJA_TYYPPI, metatiedot)),
				() -> assertEquals("20240115123005", SanomaAvustaja.getFormattedAikaleima(metatiedot, VastausConstants.ASIAKIRJA_ARKISTOINTIAIKA)),
				() -> assertEquals(cv("1.2.246.537.5.40153.2009", "1"), SanomaAvustaja.getCVValue(metatiedot, VastausConstants.LUOTTAMUKSELLISUUS, "9.9")),
				() -> assertEquals(List.of(cv("1.2.3", "A"), cv("9.9", "B"), cv("4.5", "C")),
						SanomaAvustaja.getCVValueList(metatiedot, VastausConstants.ASIAKIRJA_TYYPPI, "9.9", ";", "!")),
				() -> assertTrue(SanomaAvustaja.compareMetadataValues(metadata("fi"), metatiedot.get(VastausConstants.KIELIKOODI))));
	}

	@Test
	void missingValues() {
		Map<String, Metadata> metatiedot = metatiedot();
		assertAll(
				() -> assertEquals("", SanomaAvustaja.getAttributeValue("puuttuu", metatiedot)),
				() -> assertEquals("", SanomaAvustaja.getAttributeValue(VastausConstants.POTILAS_SUKUPUOLI, metatiedot)),
				() -> assertEquals(List.of(), SanomaAvustaja.getAttributeValues(VastausConstants.KIELIKOODI, metatiedot)),
				() -> assertEquals(List.of(), SanomaAvustaja.getAttributeValues("puuttuu", metatiedot)),
				() -> assertNull(SanomaAvustaja.getMetadataAttributeValue(null)),
				() -> assertNull(SanomaAvustaja.getFormattedAikaleima(metatiedot, "puuttuu")),
				() -> assertEquals(new CVValue(), SanomaAvustaja.getCVValue(metatiedot, "puuttuu", "9.9")),
				() -> assertEquals(List.of(), SanomaAvustaja.getCVValueList(metatiedot, "puuttuu", "9.9", ";", "!")));
	}

	@Test
	void codedValueRules() {
		Map<String, Metadata> metatiedot = metatiedot();
		// 'fi' has no '!' and so takes the default system, while a three-part value gives an empty
		// CVValue. With a null default, the list item 'B' is dropped instead of being given a
		// system.
		assertAll(
				() -> assertEquals(cv("9.9", "fi"), SanomaAvustaja.getCVValue(metatiedot, VastausConstants.KIELIKOODI, "9.9")),
				() -> assertEquals(new CVValue(), SanomaAvustaja.getCVValue(Map.of("x", metadata("a!b!c")), "x", "9.9")),
				() -> assertEquals(List.of(cv("1.2.3", "A"), cv("4.5", "C")),
						SanomaAvustaja.getCVValueList(metatiedot, VastausConstants.ASIAKIRJA_TYYPPI, null, ";", "!")));
	}

	@Test
	void compareTreatsMissingAsEmpty() {
		// Null metadata, a null value and an empty string all compare as equal.
		assertTrue(SanomaAvustaja.compareMetadataValues(null, metadata("")));
		assertTrue(SanomaAvustaja.compareMetadataValues(metadata(null), null));
		assertFalse(SanomaAvustaja.compareMetadataValues(metadata("fi"), metadata("sv")));
	}

	@Test
	void aikaleimaInAnotherFormIsRejected() {
		assertThrows(DateTimeParseException.class, () -> SanomaAvustaja.getFormattedAikaleima(metatiedot(), VastausConstants.LUONTIAIKA));
	}
}
