package fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit;

/**
 * HL7 nullFlavor -arvot.
 */
public enum NullFlavor {

    /** Not applicable */
    NA;

    /**
     * @return nullFlavor-attribuutin arvo
     */
    public String getValue() {
        return name();
    }
}
