package fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Apumetodeja tietomallin arvojen käsittelyyn.
 */
public class TietomallinKasittelyHelper {

	/**
	 * Pilkkoo monta arvoa sisältävän merkkijonon listaksi.
	 *
	 * @param value
	 *            Arvot erottimella erotettuina
	 * @param separator
	 *            Erotin, joka tulkitaan sellaisenaan
	 * @return Arvot listana, tyhjästä arvosta tyhjä lista
	 */
	public static List<String> convertMultiValueStringToList(String value, String separator) {
		if (StringUtils.isEmpty(value)) {
			return new ArrayList<>();
		}
		return new ArrayList<>(Arrays.asList(value.split(Pattern.quote(separator))));
	}

	/**
	 * Poistaa listalta toistuvat arvot.
	 *
	 * @param values
	 *            Lista
	 * @return Uusi muokattava lista, jossa kukin arvo on kerran ensimmäisen esiintymänsä kohdalla
	 */
	public static List<String> removeDuplicates(List<String> values) {
		return new ArrayList<>(new LinkedHashSet<>(values));
	}

	/**
	 * Ehkäistään luokan instantioimista
	 */
	private TietomallinKasittelyHelper() {
		throw new IllegalStateException("Utility class");
	}
}
