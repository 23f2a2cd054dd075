/*
 * Holds a code and its code system, and defines equality and hashing on exactly those two fields,
 * so instances can serve as keys in hash-based collections.
 */
package fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit;

import java.util.Objects;

/**
 * HL7 CV (coded value): codeSystem ja code.
 */
public class CVValue {

    private String codeSystem;

    private String code;

    public String getCodeSystem() {
        return this.codeSystem;
    }

    public void setCodeSystem(String codeSystem) {
        this.codeSystem = codeSystem;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass instead of using instanceof means a CVValue never equals a CV, even
        // when the two share codeSystem and code.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CVValue other = (CVValue) obj;
        return Objects.equals(this.codeSystem, other.codeSystem) && Objects.equals(this.code, other.code);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, as the hash contract requires; null
        // fields are allowed.
        return Objects.hash(this.codeSystem, this.code);
    }
}
