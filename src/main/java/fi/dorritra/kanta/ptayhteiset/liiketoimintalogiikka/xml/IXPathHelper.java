package fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.xml;

import fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit.CV;
import fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit.CVValue;
import fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit.IIValue;
import fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit.PN;

import java.util.List;

import net.sf.saxon.om.NodeInfo;

/**
 * Query methods over an XML document, where the path arguments are XPath expressions.
 */
public interface IXPathHelper {
  // Yleisiä haku metodeita XPath pohjaiseen kyselyyn
  String getStringValue(String path);

  IIValue getIIValue(String path);

  IIValue getIIValueWithNullFlavor(String path);

  String getIIStringValue(String path);

  String getIIStringValue(String path, String extension);

  CVValue getCVValue(String path);

  CV getCV(String path);

  String getCVStringValue(String path);

  List<String> getStringValuesFromNodeList(String path);

  List<String> getIIValuesAsStringFromNodeList(String path);

  List<String> getIIValuesAsStringFromNodeList(String path, String extension);

  /**
   * Use the unique variants where a repeated value should appear only once in the result.
   */
  List<String> getUniqueIIValuesAsStringFromNodeList(String path);

  List<String> getCVValuesAsStringFromNodeList(String path);

  List<String> getUniqueCVValuesAsStringFromNodeList(String path);

  /**
   * Tarkastaa onko puussa kyseisellä nimellä olevia nodeja.
   * 
   * @param path
   *          nodeset path
   * @return true jos nodeja löytyy
   *         false muuten
   */
  boolean checkIfNodeExists(String path);

  List<IIValue> getIIValuesFromNodeList(String path);

  List<IIValue> getUniqueIIValuesFromNodeList(String path);

  // Yleisiä haku metodeita yleisellä koodilla
  List<CVValue> getCVValuesFromNodeList(String path);

  List<CVValue> getUniqueCVValuesFromNodeList(String path);

  String getStringValueFromLomakeAsiakirja(int id);

  String getSTValueFromLomakeAsiakirja(int id);

  String getStringValue(String menettelykohtaus, String xpath, int index);

  CV getCV(String menettelykohtaus, String xpath, int index);

  PN getPN(String menettelykohtaus, String xpath, int index);

  String getLomakeKoodi();

  List<String> getTemplateIds();

  PN getPN(String xpathForPersonName);

  // tarkista että löytyy löytyy matchaavat asiakirja node
  // check esim vastaus tiedoista löytyykö haluttua dataa tms.

  int getNodeCount(String xpathString);

  /**
   * Returns Saxon NodeInfo nodes, so callers of this method depend on Saxon's tree model.
   */
  List<NodeInfo> getNodeList(String xpathString);
}
