package fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.validaattorit;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Y-tunnuksen (yritys- ja yhteisötunnuksen) tarkistus.
 */
public class YTunnusValidator {

    /** Y-tunnus muodossa 1234567-8 */
    private static final Pattern YTUNNUS_PATTERN = Pattern.compile("^\\d{7}-\\d$");

    /** Normalisoitu y-tunnus: väliviiva poistettu ja etunolla jätetty pois (12345678 tai 1234567) */
    private static final Pattern NORMALISOITU_PATTERN = Pattern.compile("^([1-9]\\d{7}|\\d{7})$");

    private static final int[] PAINOKERTOIMET = {7, 9, 10, 5, 8, 4, 2};

    /**
     * Tarkistaa y-tunnuksen muodon ja tarkistenumeron.
     *
     * @param ytunnus y-tunnus muodossa 1234567-8 tai normalisoituna
     * @return true, jos y-tunnus on oikeaa muotoa ja sen tarkiste täsmää
     */
    public static boolean validoiYTunnusMuoto(String ytunnus) {
        String numerot;
        if (ytunnus == null) {
            return false;
        } else if (YTUNNUS_PATTERN.matcher(ytunnus).matches()) {
            numerot = ytunnus.replace("-", "");
        } else if (NORMALISOITU_PATTERN.matcher(ytunnus).matches()) {
            numerot = StringUtils.leftPad(ytunnus, 8, '0');
        } else {
            return false;
        }

        int summa = 0;
        for (int i = 0; i < PAINOKERTOIMET.length; i++) {
            summa += Character.digit(numerot.charAt(i), 10) * PAINOKERTOIMET[i];
        }
        int jakojaannos = summa % 11;
        // Jakojäännöksellä 1 ei anneta y-tunnuksia
        if (jakojaannos == 1) {
            return false;
        }
        int tarkiste = (jakojaannos == 0) ? 0 : 11 - jakojaannos;
        return tarkiste == Character.digit(numerot.charAt(7), 10);
    }

    /**
     * Private constructor
     */
    private YTunnusValidator() {}
}
