package fi.dorritra.kanta.ptayhteiset.tietomalli.vakiot;

import java.sql.Timestamp;
import java.util.regex.Pattern;

/**
 * Yhteiset vakiot.
 */
public class PTAYhteisetConstants {

    /**
     * Rekisteritarkenteen sallitut koodistot: y-tunnus, rekisteritarkenteen tunniste ja henkilötunnus.
     * A combined specifier takes the first system that is its prefix, so the order matters.
     */
    public static final String[] VALID_REGISTER_SPECIFIER_CODESYSTEMS = {"1.2.246.10", "1.2.246.537.30", "1.2.246.21"};

    /** Henkilötunnus: syntymäaika DDMMYY, vuosisatamerkki, yksilönumero ja tarkistusmerkki */
    public static final Pattern SSN_PATTERN = Pattern.compile("^\\d{6}[-+YXWVUABCDEF]\\d{3}[0-9A-FHJ-NPR-Y]$");

    /** Henkilötunnuksen tarkistusmerkit jakojäännöksen 0-30 mukaan */
    public static final String[] CHECKTABLE = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D",
        "E", "F", "H", "J", "K", "L", "M", "N", "P", "R", "S", "T", "U", "V", "W", "X", "Y"};

    /** OID: pisteillä erotettuja numeerisia osia */
    public static final Pattern OID_PATTERN = Pattern.compile("^\\d+(\\.\\d+)*$");

    /**
     * Palauttaa aikaleiman, joka tarkoittaa tyhjää aikaa (epoch 0).
     *
     * @return tyhjä aikaleima
     */
    public static Timestamp getNullTimestamp() {
        return new Timestamp(0L);
    }

    /**
     * Private constructor
     */
    private PTAYhteisetConstants() {}
}
