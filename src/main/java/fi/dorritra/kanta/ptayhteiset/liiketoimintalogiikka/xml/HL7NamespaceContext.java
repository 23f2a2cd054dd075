/*
 * Lets XPath expressions written with the v3 prefix match elements in the HL7 V3 namespace, and
 * answers reverse lookups from that URI back to v3.
 */
package fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.xml;

import java.util.Collections;
import java.util.Iterator;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

/**
 * Sitoo XPath-kyselyjen v3-etuliitteen HL7 V3 -nimiavaruuteen.
 */
public class HL7NamespaceContext implements NamespaceContext {

  private static final String HL7_PREFIX = "v3";
  private static final String HL7_NAMESPACE = "urn:hl7-org:v3";

  @Override
  public String getNamespaceURI(String prefix) {
    // Any other prefix, null included, gets the empty no-namespace URI rather than null, so an
    // unknown prefix resolves to unqualified names.
    return HL7_PREFIX.equals(prefix) ? HL7_NAMESPACE : XMLConstants.NULL_NS_URI;
  }

  @Override
  public String getPrefix(String namespaceURI) {
    return HL7_NAMESPACE.equals(namespaceURI) ? HL7_PREFIX : null;
  }

  @Override
  public Iterator<String> getPrefixes(String namespaceURI) {
    String prefix = getPrefix(namespaceURI);
    // Yields one prefix for the HL7 URI and an empty iterator for any other URI.
    return prefix == null ? Collections.emptyIterator() : Collections.singletonList(prefix).iterator();
  }
}
