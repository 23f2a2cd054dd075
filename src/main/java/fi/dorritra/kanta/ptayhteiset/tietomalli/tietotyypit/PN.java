package fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit;

import java.util.ArrayList;
import java.util.List;

/**
 * HL7 PN (person name): nimen osat siinä järjestyksessä kuin ne on lisätty.
 */
public class PN {

    /** Nimen osan tyyppi */
    public enum NameType {
        GIVEN, FAMILY, PREFIX, SUFFIX
    }

    /**
     * Nimen osa.
     *
     * @param qualifier qualifier-attribuutti tai null
     * @param value nimen osan sisältö
     * @param index montako etunimeä on ennen tätä osaa
     * @param type nimen osan tyyppi
     */
    public record NamePart(String qualifier, String value, int index, NameType type) {}

    private final List<NamePart> names = new ArrayList<>();

    public void addName(String qualifier, String value, int index, NameType type) {
        this.names.add(new NamePart(qualifier, value, index, type));
    }

    public List<NamePart> getNames() {
        return this.names;
    }
}
