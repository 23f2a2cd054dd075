package fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.xml;

import fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.util.TietomallinKasittelyHelper;
import fi.dorritra.kanta.ptayhteiset.tietomalli.poikkeukset.AppException;
import fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit.CV;
import fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit.CVValue;
import fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit.IIValue;
import fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit.NullFlavor;
import fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit.PN;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import net.sf.saxon.Configuration;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.om.TreeInfo;
import net.sf.saxon.trans.XPathException;
import net.sf.saxon.xpath.XPathFactoryImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Xml:n tietojen käsittelyyn tarvittavia metodeja.
 */
public class SaxonXPathHelper implements IXPathHelper{

  private static final Logger LOG = LoggerFactory.getLogger(SaxonXPathHelper.class);
  private static final String VIRHE_SANOMAN_KASITTELYSSA = "Virhe sanoman käsittelyssä: {}";
  private static final String VIRHEELLINEN_PARAMETRI = "Virheellinen parametri";

  /**
   * The tree and the XPath object are set once in the constructor and shared by every query. A
   * JAXP XPath object is not guaranteed to be thread-safe, so an instance is meant for one thread
   * at a time.
   */
  private TreeInfo document = null;
  private XPath xpathObj = null;

  /**
   * Konstructori.
   * 
   * @param xmlstring
   *          Muunnettava XML merkkijonomuodossa.
   */
  public SaxonXPathHelper(String xmlstring) {
    LOG.debug("BEGIN");
    // A null or empty message is rejected with code 1017 before any parser is created.
    if (xmlstring == null || xmlstring.isEmpty()) {
      LOG.error(VIRHEELLINEN_PARAMETRI + " {}", "1017");
      throw new AppException(VIRHEELLINEN_PARAMETRI, "1017");
    }

    // The reader can be closed when the block ends, because buildDocumentTree has read the whole
    // input into the tree by then.
    try (StringReader xmlReader = new StringReader(xmlstring);) {
      XPathFactoryImpl xpFactory = new XPathFactoryImpl();
      this.xpathObj = xpFactory.newXPath();
      this.xpathObj.setNamespaceContext(new HL7NamespaceContext());
      InputSource inputSource = new InputSource(xmlReader);
      // Ulkoiset entiteetit ja DTD:t estetään
      SAXParserFactory parserFactory = SAXParserFactory.newInstance();
      // Namespace awareness is required because every query uses the v3 prefix from
      // HL7NamespaceContext. Without it, prefixed steps would match nothing.
      parserFactory.setNamespaceAware(true);
      parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      // The features must be set before this call, because the factory applies them when it
      // creates the parser.
      XMLReader parser = parserFactory.newSAXParser().getXMLReader();
      // Passing the configured reader in the SAXSource makes Saxon parse with it instead of a
      // reader of its own choosing.
      SAXSource saxSrc = new SAXSource(parser, inputSource);
      // The document is built with the same Configuration as the XPath object. The nodes it yields
      // can then be evaluated by xpathObj, and Saxon rejects nodes from another Configuration.
      Configuration config = xpFactory.getConfiguration();
      // Parse errors in the message surface here as XPathException and become error 2010.
      document = config.buildDocumentTree(saxSrc);
    } catch (XPathException | ParserConfigurationException | SAXException e) {
      LOG.error(VIRHE_SANOMAN_KASITTELYSSA, "2010");
      throw new AppException(e, "2010");
    }
    LOG.debug("END");
  }

  /**
   * Evaluoi funktion XPath-lausekkeella ja palauttaa sen String-muodossa.
   * 
   * @param xpath
   *          XPath-lauseke.
   * @return Tulos String-muodossa.
   */
  @Override
  public String getStringValue(String xpath) {
    LOG.trace("BEGIN");
    // An absent node yields "" rather than null, so callers can use isEmpty without a null check.
    // The expression is compiled on every call.
    String retVal = "";
    try {
      XPathExpression processCmd = xpathObj.compile(xpath);
      String code = (String)processCmd.evaluate(document, XPathConstants.STRING);
      if (code != null) {
        retVal = code;
      }
    } catch (XPathExpressionException e) {
      LOG.error(VIRHE_SANOMAN_KASITTELYSSA, "2010");
      throw new AppException(e, "2010");
    }
    LOG.trace("END");
    return retVal;
  }

  /**
   * Etsii järjestelmän identifikaattorin (II) xml:stä.
   * 
   * @param path
   *          II tiedon XPath.
   * @return IIValue objekti, jossa II:n root ja extension-atribuuttien arvo.
   */
  @Override
  public IIValue getIIValue(String path) {
    LOG.trace("BEGIN");
    IIValue iiValue = new IIValue();
    iiValue.setRoot(getStringValue(path + "/@root"));
    iiValue.setExtension(getStringValue(path + "/@extension"));

    LOG.trace("END");
    return iiValue;
  }

  /**
   * Etsii järjestelmän identifikaattorin (II) ja nullFlavorin xml:stä. NullFlavor asetetaan
   * vain, jos sen arvo on NA.
   * 
   * @param path
   *          II tiedon XPath.
   * @return II ja null flavor sisältävä IIValue objekti.
   */
  @Override
  public IIValue getIIValueWithNullFlavor(String path) {
    LOG.trace("BEGIN");
    IIValue iiValue = new IIValue();
    iiValue.setRoot(getStringValue(path + "/@root"));
    iiValue.setExtension(getStringValue(path + "/@extension"));

    String nullFlavor = getStringValue(path + "/@nullFlavor");

    // Only NA is carried over. Any other nullFlavor value leaves the flavor unset. The value is
    // never null here because getStringValue returns "".
    if (nullFlavor.equals(NullFlavor.NA.getValue())) {
      iiValue.setNullflavor(NullFlavor.NA);
    }

    LOG.trace("END");
    return iiValue;
  }

  /**
   * Etsii järjestelmän identifikaattorin (II) xml:stä.
   * 
   * @param path
   *          II tiedon XPath.
   * @return II tiedon root ja extension-atribuuttien arvot Stringinä. Erotettuna pisteellä.
   */
  @Override
  public String getIIStringValue(String path) {
    LOG.trace("BEGIN");

    String retValue = getIIStringValue(path, ".");

    LOG.trace("END");
    return retValue;
  }

  /**
   * Etsii järjestelmän identifikaattorin (II) xml:stä.
   * 
   * @param path
   *          II tiedon XPath.
   * @param delimiter
   *          Erotin root- ja extension-arvojen välissä.
   * @return II tiedon root ja extension-atribuuttien arvot Stringinä. Erotettuna annetulla erottimella.
   */
  @Override
  public String getIIStringValue(String path, String delimiter) {
    LOG.trace("BEGIN");
    String retValue = "";
    String root = getStringValue(path + "/@root");
    String extension = getStringValue(path + "/@extension");

    if (!root.isEmpty() && !extension.isEmpty()) {
      retValue = root + delimiter + extension;
    } else if (!root.isEmpty()) {
      retValue = root;
    }

    LOG.trace("END");
    return retValue;
  }

  /**
   * Etsii koodiston (CV) xml:stä.
   * 
   * @param path
   *          CV tiedon XPath.
   * @return CV tiedon codeSystem ja code-atribuuttien arvoa sisältävä CVValue objekti.
   */
  @Override
  public CVValue getCVValue(String path) {
    LOG.trace("BEGIN");
    CVValue code = new CVValue();
    code.setCodeSystem(getStringValue(path + "/@codeSystem"));
    code.setCode(getStringValue(path + "/@code"));
    LOG.trace("END");
    return code;
  }

  /**
   * Etsii koodiston (CV) xml:stä.
   * 
   * @param path
   *          CV tiedon XPath.
   * @return CV tiedon codeSystem, code, codeSystemName, displayName ja nullFlavor-atribuuttien arvot
   *         sisältävä CV objekti.
   */
  @Override
  public CV getCV(String path) {
    LOG.trace("BEGIN");
    CV code = new CV();
    code.setCodeSystem(getStringValue(path + "/@codeSystem"));
    code.setCode(getStringValue(path + "/@code"));
    code.setCodeSystemName(getStringValue(path + "/@codeSystemName"));
    code.setDisplayName(getStringValue(path + "/@displayName"));
    code.setNullFlavor(getStringValue(path + "/@nullFlavor"));
    LOG.trace("END");
    return code;
  }

  /**
   * Etsii koodiston (CV) xml:stä.
   * 
   * @param path
   *          CV tiedon XPath.
   * @return CV tiedon codeSystem ja code-atribuuttien arvot erotettuna huutomerkillä.
   */
  @Override
  public String getCVStringValue(String path) {
    LOG.trace("BEGIN");
    String retValue = "";
    String codeSystem = getStringValue(path + "/@codeSystem");
    String code = getStringValue(path + "/@code");
    // Both attributes are required. Example: codeSystem "1.2.3" and code "A" give "1.2.3!A".
    // Otherwise the result is "".
    if (!codeSystem.isEmpty() && !code.isEmpty()) {
      retValue = codeSystem + '!' + code;
    }
    LOG.trace("END");
    return retValue;
  }

  /**
   * Kerää NodeList:stä elementtien arvot Stringeinä List:iin.
   * 
   * @param path
   *          XPath lauseke.
   * @return Haetun solmun arvot.
   */
  @Override
  public List<String> getStringValuesFromNodeList(String path) {
    LOG.trace("BEGIN");
    List<String> retVal = new ArrayList<>();
    try {
      XPathExpression processCmd = xpathObj.compile(path);

      @SuppressWarnings("unchecked") List<NodeInfo> values =
          (List<NodeInfo>)processCmd.evaluate(document, XPathConstants.NODESET);

      if (values != null) {
        for (NodeInfo nodeInfo : values) {
          // For an element, this is the concatenated text of all its descendants. For an attribute
          // node, it is the attribute value.
          retVal.add(nodeInfo.getStringValue());
        }
      }
    } catch (XPathExpressionException e) {
      LOG.error(VIRHE_SANOMAN_KASITTELYSSA, "2010");
      throw new AppException(e, "2010");
    }
    LOG.trace("END");
    return retVal;
  }

  /**
   * Tarkistaa, onko XPath:lla kohdennetun nodensisältöjä.
   * 
   * @param path
   *          XPath:lla kohdennettu node.
   * @return Palauttaa tiedon, onko nodella sisältöä vai ei.
   */
  @Override
  public boolean checkIfNodeExists(String path) {
    LOG.trace("BEGIN");
    boolean matches = false;
    try {
      XPathExpression processCmd = xpathObj.compile(path);

      @SuppressWarnings("unchecked") List<NodeInfo> values =
          (List<NodeInfo>)processCmd.evaluate(document, XPathConstants.NODESET);

      if (values != null && !values.isEmpty()) {
        matches = true;
      }

    } catch (XPathExpressionException e) {
      LOG.error(VIRHE_SANOMAN_KASITTELYSSA, "2010");
      throw new AppException(e, "2010");
    }
    LOG.trace("END");
    return matches;
  }

  /**
   * Palauttaa listan ii tieodoista. Ii-kentän root ja extension-atribuutit yhdistetään erottimella .
   * 
   * @param path
   *          II:tä vastaavat solmut
   * @return ii tiedot stringeinä, yhdistettyinä .-erottimella
   */
  @Override
  public List<String> getIIValuesAsStringFromNodeList(String path) {
    // "." is the default delimiter between root and extension.
    return getIIValuesAsStringFromNodeList(path, ".");
  }

  /**
   * Palauttaa listan ii tieodoista. Ii-kentän root ja extension-atribuutit yhdistetään annetulla
   * erottimella.
   * 
   * @param path
   *          II:tä vastaavat solmut
   * @param delimiter
   *          Erotin, oletuksena .
   * @return ii tiedot stringeinä, yhdistettyinä erottimella
   */
  @Override
  public List<String> getIIValuesAsStringFromNodeList(String path, String delimiter) {
    LOG.trace("BEGIN");
    // A null delimiter falls back to ".".
    String delim = delimiter == null ? "." : delimiter;
    List<String> retVal = new ArrayList<>();
    try {
      XPathExpression processCmd = xpathObj.compile(path);

      @SuppressWarnings("unchecked") List<NodeInfo> values =
          (List<NodeInfo>)processCmd.evaluate(document, XPathConstants.NODESET);

      if (values != null) {
        for (NodeInfo nodeInfo : values) {
          // The empty namespace URI selects the unprefixed attribute. An absent attribute gives
          // null.
          String root = nodeInfo.getAttributeValue("", "root");
          String extension = nodeInfo.getAttributeValue("", "extension");

          LOG.trace("root {}", root);
          LOG.trace("extension {}", extension);

          if (root != null && !root.isEmpty() && extension != null && !extension.isEmpty()) {
            retVal.add(root + delim + extension);
          } else if (root != null && !root.isEmpty()) {
            retVal.add(root);
          } else {
            // An empty string is added for a node without a root, so the list has exactly one
            // entry per matched node, in the same order.
            retVal.add("");
          }
        }
      }
    } catch (XPathExpressionException e) {
      LOG.error(VIRHE_SANOMAN_KASITTELYSSA, "2010");
      throw new AppException(e, "2010");
    }
    LOG.trace("END");
    return retVal;
  }

  /**
   * Palauttaa listan ii tieodoista. Ii-kentän root ja extension-atribuutit yhdistetään erottimella .
   * 
   * @param path
   *          II:tä vastaavat solmut
   * @return ii tiedot stringeinä, yhdistettyinä .-erottimella. Poistetaan duplikaatit ja tyhjät.
   */
  @Override
  public List<String> getUniqueIIValuesAsStringFromNodeList(String path) {
    LOG.trace("BEGIN");
    // Duplicates are removed first, so at most one "" survives to be stripped by removeIf.
    // removeIf needs the list returned by removeDuplicates to be mutable.
    List<String> retVal = TietomallinKasittelyHelper.removeDuplicates(getIIValuesAsStringFromNodeList(path));
    retVal.removeIf(value -> (value == null || value.isEmpty()));
    LOG.trace("END");
    return retVal;
  }

  /**
   * Palauttaa listan ii tiedoista. Jos attribuutin jokin arvo puuttuu tai on tyhjä, lisätään tyhjä
   * string IIValue:n attribuuttiin.
   * 
   * @param path
   *          XPath-lauseke
   * @return Haetun solmun arvot
   */
  @Override
  public List<IIValue> getIIValuesFromNodeList(String path) {
    // true keeps duplicates. The unique variant passes false.
    return getIIValuesFromNodeList(path, true);
  }

  /**
   * Palauttaa listan ii tiedoista. Jos attribuutin jokin arvo puuttuu tai on tyhjä, lisätään tyhjä
   * string IIValue:n attribuuttiin. Poistetaan duplikaatit.
   * 
   * @param path
   *          XPath-lauseke
   * @return Haetun solmun arvot
   */
  @Override
  public List<IIValue> getUniqueIIValuesFromNodeList(String path) {
    return getIIValuesFromNodeList(path, false);
  }

  /**
   * Palauttaa listan cv tiedoista stringeinä. Cv-kentän codeSystem ja code-atribuutit yhdistetään
   * erottimella !. Jos jompi kumpi puuttuu, lisätään tyhjä string.
   * 
   * @param path
   *          CV:tä vastaavat solmut
   * @return cv tiedot stringeinä
   */
  @Override
  public List<String> getCVValuesAsStringFromNodeList(String path) {
    LOG.trace("BEGIN");
    List<String> retVal = new ArrayList<>();
    try {
      XPathExpression processCmd = xpathObj.compile(path);

      @SuppressWarnings("unchecked") List<NodeInfo> values =
          (List<NodeInfo>)processCmd.evaluate(document, XPathConstants.NODESET);

      if (values != null) {
        for (NodeInfo nodeInfo : values) {
          String codeSystem = nodeInfo.getAttributeValue("", "codeSystem");
          String code = nodeInfo.getAttributeValue("", "code");

          LOG.trace("codeSystem {}", codeSystem);
          LOG.trace("code {}", code);

          // Both attributes are required. Otherwise "" is added, which keeps one entry per node.
          if (codeSystem != null && !codeSystem.isEmpty() && code != null && !code.isEmpty()) {
            retVal.add(codeSystem + "!" + code);
          } else {
            retVal.add("");
          }
        }
      }
    } catch (XPathExpressionException e) {
      LOG.error(VIRHE_SANOMAN_KASITTELYSSA, "2010");
      throw new AppException(e, "2010");
    }
    LOG.trace("END");
    return retVal;
  }

  /**
   * Palauttaa listan cv tiedoista stringeinä, codeSystem ja code yhdistettyinä erottimella !.
   * Poistetaan duplikaatit ja tyhjät.
   * 
   * @param path
   *          XPath-lauseke
   * @return Haetun solmun arvot
   */
  @Override
  public List<String> getUniqueCVValuesAsStringFromNodeList(String path) {
    LOG.trace("BEGIN");
    List<String> retVal = TietomallinKasittelyHelper.removeDuplicates(getCVValuesAsStringFromNodeList(path));
    retVal.removeIf(value -> (value == null || value.isEmpty()));
    LOG.trace("END");
    return retVal;
  }

  /**
   * Palauttaa listan cvvalue tyypin tiedoista.
   * 
   * @param path
   *          CV:tä vastaavat solmut
   * @return listan cvvalue tyypin tiedoista
   */
  @Override
  public List<CVValue> getCVValuesFromNodeList(String path) {
    return getCVValuesFromNodeList(path, true);
  }

  /**
   * Palauttaa listan cvvalue tyypin tiedoista. Poistetaan duplikaatit.
   * 
   * @param path
   *          CV:tä vastaavat solmut
   * @return listan cvvalue tyypin tiedoista
   */
  @Override
  public List<CVValue> getUniqueCVValuesFromNodeList(String path) {
    return getCVValuesFromNodeList(path, false);
  }

  private List<CVValue> getCVValuesFromNodeList(String path, boolean allowDuplicate) {
    LOG.trace("BEGIN");
    List<CVValue> retVal = new ArrayList<>();
    try {
      XPathExpression processCmd = xpathObj.compile(path);

      @SuppressWarnings("unchecked") List<NodeInfo> values =
          (List<NodeInfo>)processCmd.evaluate(document, XPathConstants.NODESET);

      if (values != null) {
        for (NodeInfo nodeInfo : values) {
          CVValue value = new CVValue();
          // Unlike the II variant, absent attributes stay null here instead of becoming "".
          value.setCodeSystem(nodeInfo.getAttributeValue("", "codeSystem"));
          value.setCode(nodeInfo.getAttributeValue("", "code"));

          LOG.trace("codeSystem {}", value.getCodeSystem());
          LOG.trace("code {}", value.getCode());

          // contains relies on CVValue equality. The first occurrence of each value is kept.
          if (allowDuplicate || !retVal.contains(value)) {
            retVal.add(value);
          }
        }
      }
    } catch (XPathExpressionException e) {
      LOG.error(VIRHE_SANOMAN_KASITTELYSSA, "2010");
      throw new AppException(e, "2010");
    }
    LOG.trace("END");
    return retVal;
  }

  /**
   * Palauttaa listan iivalue tyypin tiedoista.
   * 
   * @param path
   *          II:tä vastaavat solmut
   * @param allowDuplicate
   *          Sallitaanko duplikaatti arvot.
   * @return listan iivalue tyypin tiedoista
   */
  public List<IIValue> getIIValuesFromNodeList(String path, boolean allowDuplicate) {
    LOG.trace("BEGIN");
    List<IIValue> retVal = new ArrayList<>();
    try {
      XPathExpression processCmd = xpathObj.compile(path);

      @SuppressWarnings("unchecked") List<NodeInfo> values =
          (List<NodeInfo>)processCmd.evaluate(document, XPathConstants.NODESET);

      if (values != null) {
        for (NodeInfo nodeInfo : values) {
          IIValue value = new IIValue();
          String root = nodeInfo.getAttributeValue("", "root");
          String extension = nodeInfo.getAttributeValue("", "extension");

          // Absent and empty attributes are both stored as "", so they give identical values when
          // duplicates are compared.
          if (root != null && !root.isEmpty()) {
            value.setRoot(root);
          } else {
            value.setRoot("");
          }

          if (extension != null && !extension.isEmpty()) {
            value.setExtension(extension);
          } else {
            value.setExtension("");
          }

          LOG.trace("root {}", value.getRoot());
          LOG.trace("extension {}", value.getExtension());

          // contains relies on IIValue equality and scans the list, so duplicate removal costs
          // time quadratic in the node count. Duplicates are dropped in favour of the first
          // occurrence.
          if (allowDuplicate || !retVal.contains(value)) {
            retVal.add(value);
          }
        }

      }
    } catch (XPathExpressionException e) {
      LOG.error(VIRHE_SANOMAN_KASITTELYSSA, "2010");
      throw new AppException(e, "2010");
    }
    LOG.trace("END");
    return retVal;
  }

  /**
   * Etsii erilliskirjauslomakkeen dokumentin sisältä erilliskirjauksen elementin arvon
   * value-attribuutin sisältä.
   * 
   * @param erilliskirjauksenKoodi
   *          erilliskirjauksen koodi etsittävälle kentälle.
   * @return Kentän sisältö
   */
  @Override
  public String getStringValueFromLomakeAsiakirja(int erilliskirjauksenKoodi) {
    try {

      XPathExpression processCmd =
          xpathObj.compile(String.format("/v3:ClinicalDocument/v3:component/v3:structuredBody"
              + "/v3:component/v3:section/v3:component/v3:section/v3:component/v3:section"
              + "/v3:code[@code='%s']/../v3:entry/v3:observation/v3:value/@value",
              erilliskirjauksenKoodi));

      return (String)processCmd.evaluate(document, XPathConstants.STRING);

    } catch (XPathExpressionException e) {
      LOG.error(VIRHE_SANOMAN_KASITTELYSSA, "2010");
      throw new AppException(e, "2010");
    }
  }

  /**
   * Hakee erilliskirjauslomakkeen dokumentin sisältä erilliskirjauksen elementin arvon text-elementin
   * sisältä.
   * 
   * @param erilliskirjauksenKoodi
   *          erilliskirjauksen koodi etsittävälle kentälle.
   * @return Kentän sisältö
   */
  @Override
  public String getSTValueFromLomakeAsiakirja(int erilliskirjauksenKoodi) {
    try {

      XPathExpression processCmd =
          xpathObj.compile(String.format("/v3:ClinicalDocument/v3:component/v3:structuredBody"
              + "/v3:component/v3:section/v3:component/v3:section/v3:component/v3:section"
              + "/v3:code[@code='%s']/../v3:text", erilliskirjauksenKoodi));

      return (String)processCmd.evaluate(document, XPathConstants.STRING);

    } catch (XPathExpressionException e) {
      LOG.error(VIRHE_SANOMAN_KASITTELYSSA, "2010");
      throw new AppException(e, "2010");
    }
  }

  /**
   * Etsii jäsennettävän string objektin dom olion tiedonsisällön menettelykohtauksen solmun sisällöstä.
   * 
   * @param menettelykohtaus
   *          menettelykohtauksen XPath-lauseke
   * @param xpath
   *          XPath-lauseke
   * @param index
   *          Parsittavaan menettelykohtauksen indeksi
   * @return haetun solmun arvot
   */
  @Override
  public String getStringValue(String menettelykohtaus, String xpath, int index) {
    StringBuilder xpBuilder = new StringBuilder("(").append(menettelykohtaus).append(")[");
    xpBuilder.append(index).append("]").append('/').append(xpath);
    return getStringValue(xpBuilder.toString());
  }

  /**
   * Etsii jäsennettävän string objektin dom olion tiedonsisällön menettelykohtauksen solmun sisällöstä.
   * 
   * @param menettelykohtaus
   *          menettelykohtauksen XPath-lauseke
   * @param xpath
   *          XPath-lauseke
   * @param index
   *          Parsittavaan menettelykohtauksen indeksi
   * @return haetun solmun arvot
   */
  @Override
  public CV getCV(String menettelykohtaus, String xpath, int index) {
    StringBuilder xpBuilder = new StringBuilder("(").append(menettelykohtaus).append(")[");
    xpBuilder.append(index).append("]").append('/').append(xpath);
    return getCV(xpBuilder.toString());
  }

  /**
   * Etsii jäsennettävän string objektin dom olion tiedonsisällön menettelykohtauksen solmun sisällöstä.
   * 
   * @param menettelykohtaus
   *          menettelykohtauksen XPath-lauseke
   * @param xpath
   *          XPath-lauseke
   * @param index
   *          Parsittavaan menettelykohtauksen indeksi
   * @return haetun solmun arvot
   */
  @Override
  public PN getPN(String menettelykohtaus, String xpath, int index) {
    StringBuilder xpBuilder = new StringBuilder("(").append(menettelykohtaus).append(")[");
    xpBuilder.append(index).append("]").append('/').append(xpath);
    return getPN(xpBuilder.toString());
  }

  /**
   * Etsii xml:stä erilliskirjauslomake koodin.
   * 
   * @return Erilliskirjauslomakkeen code-attribuutin arvo.
   */
  @Override
  public String getLomakeKoodi() {
    try {
      XPathExpression processCmd =
          xpathObj.compile("/v3:ClinicalDocument/v3:component/v3:structuredBody/v3:component"
              + "/v3:section/v3:code/@code");
      return (String)processCmd.evaluate(document, XPathConstants.STRING);
    } catch (XPathExpressionException e) {
      LOG.error(VIRHE_SANOMAN_KASITTELYSSA, "2010");
      throw new AppException(e, "2010");
    }
  }

  /**
   * Palauttaa XPath-lauseketta vastaavien solmujen määrän.
   * 
   * @param xpath
   *          Xpath-lauseke
   * @return Solmujen määrä
   */
  @Override
  public int getNodeCount(String xpath) {
    try {
      StringBuilder sb = new StringBuilder();
      // count() returns a double. The cast drops nothing because a count is always a whole number.
      sb.append("count(").append(xpath).append(")");
      XPathExpression processCmd = xpathObj.compile(sb.toString());
      return (int)((Double)processCmd.evaluate(document, XPathConstants.NUMBER)).doubleValue();
    } catch (XPathExpressionException e) {
      LOG.error(VIRHE_SANOMAN_KASITTELYSSA, "2010");
      throw new AppException(e, "2010");
    }
  }

  /**
   * Hakee annettua xpath-lauseketta vastaavan node listan.
   * 
   * @param xpath
   *          Xpath-lauseke
   * @return Node-lista
   */
  @Override
  public List<NodeInfo> getNodeList(String xpath) {
    try {
      XPathExpression processCmd = xpathObj.compile(xpath);
      // The Saxon node list is returned as is, so callers work with nodes of this helper's tree.
      @SuppressWarnings("unchecked") List<NodeInfo> values =
          (List<NodeInfo>)processCmd.evaluate(document, XPathConstants.NODESET);
      return values;
    } catch (XPathExpressionException e) {
      LOG.error(VIRHE_SANOMAN_KASITTELYSSA, "2010");
      throw new AppException(e, "2010");
    }
  }
  
  /**
   * Palauttaa lomakeasiakirjan templateIdt.
   * 
   * @return Lomakeasiakirjan templateIdt.
   */
  @Override
  public List<String> getTemplateIds() {
    List<String> templateIdt = new ArrayList<>();
    try {
      XPathExpression processCmd =
          xpathObj.compile("/v3:ClinicalDocument/v3:component/v3:structuredBody"
              + "/v3:component/v3:section/v3:templateId");

      @SuppressWarnings("unchecked") List<NodeInfo> values =
          (List<NodeInfo>)processCmd.evaluate(document, XPathConstants.NODESET);
      // No template ids gives an immutable empty list. Otherwise the list is a new ArrayList.
      if (values == null || values.isEmpty()) {
        return Collections.emptyList();
      }
      for (NodeInfo node : values) {
        String root = node.getAttributeValue("", "root");
        String extension = node.getAttributeValue("", "extension");
        // A missing or blank extension gives the root alone. Otherwise root and extension are
        // joined with '.'.
        if (extension == null || extension.isBlank()) {
          templateIdt.add(root);
        } else {
          templateIdt.add(new StringBuilder(root).append('.').append(extension).toString());
        }
      }
      return templateIdt;
    } catch (XPathExpressionException e) {
      LOG.error(VIRHE_SANOMAN_KASITTELYSSA, "2010");
      throw new AppException(e, "2010");
    }
  }

  /**
   * Konvertoi nimitiedon xml:stä PN olioon.
   *
   * @param path
   *          XPath osoite
   * @return Nimitiedot PN oliona
   */
  @Override
  public PN getPN(String path) {
    PN personName = new PN();
    try {
      // The path must select the name part elements themselves (the children of the name element).
      // Selecting the name element alone yields one node whose name matches no case.
      XPathExpression processCmd = xpathObj.compile(path);
      @SuppressWarnings("unchecked") List<NodeInfo> values =
          (List<NodeInfo>)processCmd.evaluate(document, XPathConstants.NODESET);
      if (values.isEmpty()) {
        return personName;
      }
      // Every part records how many given names came before it. Example: given, given, family
      // gives the two givens 0 and 1 and the family 2. Only given advances the counter.
      int givenCount = 0;
      for (NodeInfo name : values) {
        // getLocalPart drops any prefix, so a source written as v3:given hits the cases below too.
        String nodeName = name.getLocalPart();
        String content =  name.getStringValue();
        // qualifier is null when the attribute is absent.
        String qualifier =  name.getAttributeValue("","qualifier");
        switch (nodeName) {
          case "given":
            personName.addName(qualifier, content, givenCount, PN.NameType.GIVEN);
            givenCount++;
            break;
          case "family":
            personName.addName(qualifier, content, givenCount, PN.NameType.FAMILY);
          break;
          case "prefix":
            personName.addName(qualifier, content, givenCount, PN.NameType.PREFIX);
            break;
          case "suffix":
            personName.addName(qualifier, content, givenCount, PN.NameType.SUFFIX);
            break;
          default:
            // Unknown part names are logged and skipped, not rejected.
            LOG.info("unknown nodetype on name: [{}]",nodeName);
        }
      }
      return personName;
    } catch (XPathExpressionException  e) {
      LOG.error(VIRHE_SANOMAN_KASITTELYSSA, "2010");
      throw new AppException(e, "2010");
    }
  }
}
