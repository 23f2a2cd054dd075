/*
 * Identifier made of a root and an extension, with an optional nullFlavor. isValid delegates to
 * LiiketoimintaHelper.isOid on the root alone. toString joins the non-empty parts with a dot, and
 * equality and hashing use root and extension only.
 */
package fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit;

import fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.util.LiiketoimintaHelper;

import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

/**
 * HL7 II (instance identifier): root (OID) ja extension.
 */
public class IIValue {

    private String root;

    private String extension;

    /**
     * Left out of equals and hashCode, so two values that differ only in nullFlavor are equal.
     */
    private NullFlavor nullflavor;

    public String getRoot() {
        return this.root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public String getExtension() {
        return this.extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public NullFlavor getNullflavor() {
        return this.nullflavor;
    }

    public void setNullflavor(NullFlavor nullflavor) {
        this.nullflavor = nullflavor;
    }

    /**
     * @return true, jos root on OID
     */
    public boolean isValid() {
        return LiiketoimintaHelper.isOid(this.root);
    }

    /**
     * @return root ja extension pisteellä erotettuina, tai pelkkä root, jos extensionia ei ole
     */
    @Override
    public String toString() {
        return Stream.of(this.root, this.extension).filter(StringUtils::isNotEmpty).collect(Collectors.joining("."));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The getClass check keeps an instance of any subclass from equalling an IIValue.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        IIValue other = (IIValue) obj;
        return Objects.equals(this.root, other.root) && Objects.equals(this.extension, other.extension);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.root, this.extension);
    }
}
