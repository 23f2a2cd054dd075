/*
 * Tests SanomaHelper, which reads the same kinds of values as SanomaAvustaja but from the other
 * repository package's metadata map. A single test fills three entries and checks plain values,
 * list values, the timestamp reformat, coded-value splitting with separators given by the caller,
 * and a comparison against a missing entry.
 */
package fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.util;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import fi.dorritra.kanta.ptayhteiset.repositorio.documentum.AsiakirjaEntity;
import fi.dorritra.kanta.ptayhteiset.repositorio.documentum.DocumentumMetadata;
import fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit.CVValue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SanomaHelperTest {

	private static DocumentumMetadata metadata(String value, List<String> values) {
		DocumentumMetadata metadata = new DocumentumMetadata();
		metadata.setAttributeValue(value);
		metadata.setAttributeValues(values);
		return metadata;
	}

	@Test
	void readsDocumentumMetadata() {
		AsiakirjaEntity asiakirja = new AsiakirjaEntity();
		// The map comes from the entity itself, so the entries put below are the entity's own
		// metadata.
		Map<String, DocumentumMetadata> metatiedot = asiakirja.getMetadataMap();
		metatiedot.put(VastausConstants.ASIAKIRJA_ARKISTOINTIAIKA, metadata("12/31/2023 23:59:59", null));
		metatiedot.put(VastausConstants.LUOTTAMUKSELLISUUS, metadata("1", null));
		metatiedot.put(VastausConstants.ASIAKIRJA_TYYPPI, metadata("1.2.3|A,B", List.of("A", "B")));

		// '1' has no code-system part, so the default 9.9 becomes its system.
		CVValue luottamuksellisuus = SanomaHelper.getCVValue(metatiedot, VastausConstants.LUOTTAMUKSELLISUUS, "9.9");
		// The code separator is passed as '\\|' because it is given in regular-expression form,
		// where a bare '|' would mean alternation. '1.2.3|A,B' then splits at ',' into '1.2.3|A',
		// which keeps system 1.2.3, and 'B', which takes the default.
		List<CVValue> tyypit = SanomaHelper.getCVValueList(metatiedot, VastausConstants.ASIAKIRJA_TYYPPI, "9.9", ",", "\\|");
		// A present value compared with a missing entry is expected to differ.
		assertAll(
				() -> assertEquals("1", SanomaHelper.getAttributeValue(VastausConstants.LUOTTAMUKSELLISUUS, metatiedot)),
				() -> assertEquals("", SanomaHelper.getAttributeValue("puuttuu", metatiedot)),
				() -> assertEquals(List.of("A", "B"), SanomaHelper.getAttributeValues(VastausConstants.ASIAKIRJA_TYYPPI, metatiedot)),
				() -> assertEquals(List.of(), SanomaHelper.getAttributeValues("puuttuu", metatiedot)),
				() -> assertEquals("20231231235959", SanomaHelper.getFormattedAikaleima(metatiedot, VastausConstants.ASIAKIRJA_ARKISTOINTIAIKA)),
				() -> assertNull(SanomaHelper.getFormattedAikaleima(metatiedot, "puuttuu")),
				() -> assertEquals("9.9", luottamuksellisuus.getCodeSystem()),
				() -> assertEquals("1", luottamuksellisuus.getCode()),
				() -> assertEquals(2, tyypit.size()),
				() -> assertEquals("1.2.3", tyypit.get(0).getCodeSystem()),
				() -> assertEquals("B", tyypit.get(1).getCode()),
				() -> assertEquals("1", SanomaHelper.getDocumentumMetadataAttributeValue(metatiedot.get(VastausConstants.LUOTTAMUKSELLISUUS))),
				() -> assertFalse(SanomaHelper.compareDocumentumMetadataValues(metatiedot.get(VastausConstants.LUOTTAMUKSELLISUUS), null)));
	}
}
