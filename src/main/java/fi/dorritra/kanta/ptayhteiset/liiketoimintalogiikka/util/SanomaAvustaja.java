package fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.util;

import fi.dorritra.kanta.ptayhteiset.repositorio.metatiedot.Metadata;
import fi.dorritra.kanta.ptayhteiset.tietomalli.poikkeukset.AppException;
import fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit.CVValue;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * <p>
 * Apuluokka, jolla haetaan sanoman metatiedoista ja sanomasta tietoja.
 * </p>
 *
 */
public class SanomaAvustaja {

	private static final Logger LOG = LoggerFactory.getLogger(SanomaAvustaja.class);
	private static final String VIRHEELLINEN_AIKALEIMA = "Virheellinen päivämäärä";

	/**
	 * Metodi vertailee kahden eri metatiedon arvoja keskenään.
	 * 
	 * @param firstMetadata
	 *            Ensimmäinen metatieto joka vertaillaan
	 * @param secondMetadata
	 *            Toinen metatieto joka vertaillaan
	 * @return boolean Palauttaa true, jos vertailtavien metatietojen arvot ovat samat, false muutoin
	 */
	public static boolean compareMetadataValues(Metadata firstMetadata, Metadata secondMetadata) {
		LOG.trace("BEGIN");

		boolean isEquals = false;
		String firstValue = "";
		String secondValue = "";

		// Null metadata and null values count as the empty string. Two missing values, or one
		// missing and one empty, compare equal.
		if (firstMetadata != null && firstMetadata.getAttributeValue() != null) {
			firstValue = firstMetadata.getAttributeValue();
		}

		if (secondMetadata != null && secondMetadata.getAttributeValue() != null) {
			secondValue = secondMetadata.getAttributeValue();
		}

		if (firstValue.equals(secondValue)) {
			isEquals = true;
		}

		LOG.trace("END");
		return isEquals;
	}

	/**
	 * Metodi palauttaa annetun metatieto-kentän arvon muodossa yyyyMMddHHmmss
	 * 
	 * @param asiakirjaMetatiedot
	 *            Map Asiakirjan metatiedoista
	 * @param attributeName
	 *            Merkkijono Metatietokentän nimi
	 * @return String Palauttaa metatiedon muodossa yyyyMMddHHmmss
	 */
	public static String getFormattedAikaleima(Map<String, Metadata> asiakirjaMetatiedot, String attributeName) {
		LOG.trace("BEGIN");

		String aikaleima = getAttributeValue(attributeName, asiakirjaMetatiedot);

		String formattedAikaleima = null;
		// getAttributeValue never returns null, so a missing attribute gives null here without
		// error.
		if (!aikaleima.isEmpty()) {

			// The value must be in the ORACLE_DATE_LONG_JAVA_FORMATTER form; otherwise parse
			// throws DateTimeParseException.
			LocalDateTime dateTime = LocalDateTime.parse(aikaleima, PTArkistoDateTimeConstants.ORACLE_DATE_LONG_JAVA_FORMATTER);
			formattedAikaleima = PTArkistoDateTime.getDateStrByPattern(dateTime, "uuuuMMddHHmmss");

			if (formattedAikaleima == null) {
				LOG.error(VIRHEELLINEN_AIKALEIMA.concat(" {}"), aikaleima);
				throw new AppException(VIRHEELLINEN_AIKALEIMA, "2001");
			}
		}

		LOG.trace("END");
		return formattedAikaleima;
	}

	/**
	 * Metodi palauttaa annetun metatiedon arvon.
	 * 
	 * @param metadata
	 *            Metatieto jonka arvo palautetaan
	 * @return String Palauttaa metatiedon arvon mikäli se ei ole null, muutoin palautetaan null
	 */
	public static String getMetadataAttributeValue(Metadata metadata) {
		LOG.trace("BEGIN");

		String attributeValue = null;
		if (metadata != null) {
			attributeValue = metadata.getAttributeValue();
		}

		LOG.trace("END");
		return attributeValue;
	}

	/**
	 * Metodi palauttaa annetun metatieto-kentän arvon
	 * 
	 * @param attributeName
	 *            Merkkijono Metatietokentän nimi
	 * @param metatiedot
	 *            Asiakirjan metatiedot
	 * @return String Palauttaa metatiedon arvon, jos kyseistä metatietoa ei löydy eli arvo on null, palautetaan tyhjä merkkijono
	 */
	public static String getAttributeValue(String attributeName, Map<String, Metadata> metatiedot) {
		LOG.trace("BEGIN");

		String attributeValue = null;
		// metatiedot must not be null. A key mapped to a null Metadata throws
		// NullPointerException.
		if (metatiedot.containsKey(attributeName)) {
			attributeValue = metatiedot.get(attributeName).getAttributeValue();
		}

		LOG.trace("END");
		// A missing attribute and a null value both give the empty string, which callers test with
		// isEmpty().
		return attributeValue == null ? "" : attributeValue;
	}

	/**
	 * Metodi palauttaa annetun metatieto-kentän arvot
	 * 
	 * @param attributeName
	 *            Merkkijono Metatietokentän nimi
	 * @param metatiedot
	 *            Asiakirjan metatiedot
	 * @return List - merkkijono Palauttaa metatiedon arvon, jos kyseistä metatietoa ei löydy eli arvo on null, palautetaan tyhjä merkkijonolista
	 */
	public static List<String> getAttributeValues(String attributeName, Map<String, Metadata> metatiedot) {
		LOG.trace("BEGIN");

		List<String> attributeValues = null;
		if (metatiedot.containsKey(attributeName)) {
			attributeValues = metatiedot.get(attributeName).getAttributeValues();
		}

		LOG.trace("END");
		// A missing attribute or a null list gives a new empty list, never null.
		return attributeValues == null ? new ArrayList<>() : attributeValues;
	}

	/**
	 * Metodi palauttaa CVValue-muotoisen attribuutin arvon kyseiseen CVValue muotoon. Aluksi luodaan uusi cvValue olio. Jos asiakirjatatiedot ovat tyhjät
	 * eli sanomassa ei ole ko attribuuttia, palautetaan tyhjä cvValue.
	 * Jos metatiedoissa ei ole annettua codesystemiä, täytetään se käyttäen defaultCodeSystemiä.
	 * 
	 * @param asiakirjaMetatiedot
	 *            Asiakirjan metatiedot
	 * @param attributeName
	 *            Attribuutin nimi
	 * @param defaultCodeSystem
	 *            Attribuutin oletuscodesystem
	 * @return CVValue Palauttaa CVValue olion, joka sisältää kyseisen attribuutin sekä oletuscodesystemin
	 */
	public static CVValue getCVValue(Map<String, Metadata> asiakirjaMetatiedot, String attributeName,
			String defaultCodeSystem) {
		LOG.trace("BEGIN");

		CVValue cvValue = new CVValue();
		String attributeValue = SanomaAvustaja.getAttributeValue(attributeName, asiakirjaMetatiedot);

		if (!attributeValue.isEmpty()) {
			// split drops trailing empty parts, so "ABC" and "ABC!" both give code ABC in the
			// default system. "1.2.3!ABC" gives system 1.2.3 and code ABC. Three or more parts
			// leave the CVValue empty.
			String[] values = attributeValue.split("!");

			if (values.length == 1) {
				cvValue.setCodeSystem(defaultCodeSystem);
				cvValue.setCode(values[0]);
			} else if (values.length == 2) {
				cvValue.setCodeSystem(values[0]);
				cvValue.setCode(values[1]);
			}
		}

		LOG.trace("END");
		return cvValue;
	}

	/**
	 * Metodi palauttaa lista CVValue-muotoisen attribuutin arvoista. Jos asiakirjatatiedot ovat tyhjät eli sanomassa ei ole
	 * ko attribuuttia, palautetaan tyhjä lista. Jos metatiedoissa ei ole annettua codesystemiä, täytetään se käyttäen defaultCodeSystemiä.
	 * 
	 * @param asiakirjaMetatiedot
	 *            Asiakirjan metatiedot
	 * @param attributeName
	 *            Attribuutin nimi
	 * @param defaultCodeSystem
	 *            Attribuutin oletuscodesystem
	 * @param listSeparator
	 *            Listan jakaja
	 * @param valueSeparator
	 *            Yksittäisen arvon jakaja
	 * @return List - CVValue Palauttaa lista CVValue olioista
	 */
	public static List<CVValue> getCVValueList(Map<String, Metadata> asiakirjaMetatiedot, String attributeName,
			String defaultCodeSystem, String listSeparator, String valueSeparator) {
		LOG.debug("BEGIN");

		List<CVValue> cvValueList = new ArrayList<>();
		String attributeValue = SanomaAvustaja.getAttributeValue(attributeName, asiakirjaMetatiedot);
		List<String> valueList = TietomallinKasittelyHelper.convertMultiValueStringToList(attributeValue,
				listSeparator);

		for (String strValue : valueList) {
			// valueSeparator is a regular expression, so characters such as | or . must be
			// escaped.
			String[] value = strValue.split(valueSeparator);
			CVValue cvValue = new CVValue();

			// An entry with no code system is skipped when defaultCodeSystem is null. Entries with
			// more than two parts are always skipped.
			if ((value.length == 1) && (defaultCodeSystem != null)) {
				cvValue.setCodeSystem(defaultCodeSystem);
				cvValue.setCode(value[0]);
				cvValueList.add(cvValue);
			} else if (value.length == 2) {
				cvValue.setCodeSystem(value[0]);
				cvValue.setCode(value[1]);
				cvValueList.add(cvValue);
			}
		}

		LOG.debug("END");
		return cvValueList;
	}

	/**
	 * Ehkäistään luokan instantioimista
	 */
	private SanomaAvustaja() {
		// Throws so that even a reflective call cannot create an instance.
		throw new IllegalStateException("Utility class");
	}
}
