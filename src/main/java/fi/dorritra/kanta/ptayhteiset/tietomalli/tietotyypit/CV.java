/*
 * Extends CVValue with three optional text attributes. Equals and hashCode are inherited from
 * CVValue, so two CV objects with the same codeSystem and code are equal even when their
 * displayName, codeSystemName or nullFlavor differ.
 */
package fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit;

/**
 * HL7 CV kaikkine attribuutteineen: codeSystem, code, codeSystemName, displayName ja nullFlavor.
 */
public class CV extends CVValue {

    private String codeSystemName;

    private String displayName;

    /**
     * Stored as free text, unlike IIValue, which uses the NullFlavor enum.
     */
    private String nullFlavor;

    public String getCodeSystemName() {
        return this.codeSystemName;
    }

    public void setCodeSystemName(String codeSystemName) {
        this.codeSystemName = codeSystemName;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getNullFlavor() {
        return this.nullFlavor;
    }

    public void setNullFlavor(String nullFlavor) {
        this.nullFlavor = nullFlavor;
    }
}
