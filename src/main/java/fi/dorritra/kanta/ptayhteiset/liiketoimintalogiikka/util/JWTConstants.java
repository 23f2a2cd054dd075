package fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.util;

/**
 * JWTConstants constants
 * 
 */
public class JWTConstants {

    /**
     * JWT split regex
     */
    public static final String JWT_SPLIT_REGEX = "\\.";

}
