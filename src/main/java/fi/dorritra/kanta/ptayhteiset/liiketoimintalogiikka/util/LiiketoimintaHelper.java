package fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.util;

import fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit.IIValue;
import fi.dorritra.kanta.ptayhteiset.tietomalli.vakiot.PTAYhteisetConstants;

import jakarta.validation.constraints.NotNull;

import java.time.LocalDate;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility helper-luokka, joka sisältää metodeja liiketoimintalogiikassa käytetyille apufunktioille.
 *
 *
 */
public class LiiketoimintaHelper {

    private static final Logger LOG = LoggerFactory.getLogger(LiiketoimintaHelper.class);
    /**
     * Muodostaa IIValue-tyyppisestä tunnisteesta rekisteritarkenteen.
     */
    public static String getFormattedRekisteriTarkenne(IIValue iiValue) {
        LOG.trace("BEGIN");
        // Null input yields an empty string.
        String patientRegistrySpecifier = "";

        if (iiValue != null) {
            String root = (iiValue.getRoot() == null ? "" : iiValue.getRoot());
            String extension = (iiValue.getExtension() == null ? "" : iiValue.getExtension());
            patientRegistrySpecifier = iiValue.toString();

            if (!"1.2.246.21".equals(root)) {
                StringBuilder valueBuff = new StringBuilder(root);
                // Jos etunollallinen, jätetään etunolla pois
                if (extension.startsWith("0")) {
                    extension = extension.substring(1);
                }

                extension = extension.replace("-", "");

                // An empty extension yields the root alone, without a trailing dot.
                if (!extension.isEmpty()) {
                    valueBuff.append(".").append(extension);
                }
                patientRegistrySpecifier = valueBuff.toString();
            }
        }

        LOG.trace("END");
        return patientRegistrySpecifier;
    }

    /**
     *
     * Checks if patientId is Official HETU
     *
     * @param patientId Potilastiedot
     * @return true if official HETU
     */
    public static boolean isOfficialHetu(IIValue patientId) {
        LOG.trace("BEGIN");
        boolean isOfficial = false;
        if (patientId != null) {
            isOfficial = patientId.isValid() && "1.2.246.21".equals(patientId.getRoot()) && patientId.toString().length() == 22;
        }
        LOG.trace("END");
        return isOfficial;
    }

    /**
     *
     * Checks if patientId is Official HETU
     *
     * @param patientId Potilastiedot
     * @return true if official HETU
     */
    public static boolean isOfficialHetu(String patientId) {
        LOG.trace("BEGIN");
        boolean isOfficial = false;
        // 11 characters for the prefix "1.2.246.21." plus an 11-character id gives 22.
        if (patientId != null && patientId.length() == 22) {
            isOfficial = patientId.startsWith("1.2.246.21.");
        }
        LOG.trace("END");
        return isOfficial;
    }

    /**
     * Method for checking age of a subject
     * @param birthTime Birth date in format YYYYMMDD
     * @return true if person is adult ( => 18 years) and false if person is under 18 years
     */
 public static boolean isAdult(String birthTime) {
        LOG.trace("BEGIN");
        boolean retVal = false;

        LocalDate todayLD = LocalDate.now();
        LocalDate birthDateLD =  PTArkistoDateTime.stringDateToLocalDate(birthTime);
        if (birthDateLD != null) {
            // A person counts as adult on the 18th birthday itself, measured against the system
            // default clock. When no date is parsed, the result is false.
            retVal = birthDateLD.plusYears(18L).isBefore(todayLD) || birthDateLD.plusYears(18L).equals(todayLD);
        }
        LOG.trace("({}) END", retVal);
        return retVal;
    }

    /**
     *
     * Checks if hetu is valid. Tests all possible casees
     * 1. Patientid is valid HETU
     * 2. HETU that looks like valid but is wrong
     * 3. OIF that looks like Hetu
     *
     * @param hetu Potilastiedot
     * @return true if valid
     */
    public static boolean validatePatientId(String hetu) {
        LOG.trace("BEGIN");
        if (StringUtils.isNotBlank(hetu)) {
            // Check length of the string
            if (hetu.length() != 11) {
                LOG.trace("END");
                return false;
            }
            // Check pattern with regex
            if (!PTAYhteisetConstants.SSN_PATTERN.matcher(hetu).matches()) {
                LOG.trace("END");
                return false;
            }
            int number = 0;
            // Construct the number and remember to remove the control character
            try {
                // Skipping index 6 drops the separator and leaves nine digits, at most 999999999,
                // which fits in an int. For example, "010203-123" gives 10203123.
                number = Integer.parseInt(hetu.substring(0, 6) + hetu.substring(7, 10));
            } catch (NumberFormatException ex) {
                LOG.trace("END");
                return false;
            }
            // The remainder is in 0..30, so CHECKTABLE needs 31 entries. 10203123 % 31 is 0.
            int leftOver = number % 31;
            // And then finally get the control character
            String check = PTAYhteisetConstants.CHECKTABLE[leftOver];
            // If hetu has correct format does the character in hetu matches the character in the check table?
            if (!check.equalsIgnoreCase(hetu.substring(10, 11))) {
                LOG.trace("END");
                return false;
            }

            //Test succeeded
            LOG.trace("END");
            return true;
        }
        LOG.trace("END");
        return false;
    }

    /**
     * Checks if oid is oid
     *
     * @param oid
     * @return true if oid matches the OID pattern
     */
    public static boolean isOid(String oid) {
        LOG.debug("BEGIN");
        boolean isOid = false;
        if (oid != null && !oid.isEmpty()) {
            isOid = PTAYhteisetConstants.OID_PATTERN.matcher(oid).matches();
        }
        LOG.debug("END");
        return isOid;
    }

    /**
     * Method for converting String to IIValue -object
     *
     * @param strOid OID in string format
     * @return IIValue
     */
    public static IIValue convertToIIValue(String strOid) {
        LOG.debug("BEGIN");

        IIValue iiValue = new IIValue();
        if (strOid == null || strOid.isBlank()) {
            LOG.debug("END");
            return iiValue;
        }

        String oidPart = getOidPart(strOid);
        // A string longer than its OID prefix has an extension; the +1 skips the dot after the
        // root.
        if (strOid.length() > oidPart.length()) {
            if (!oidPart.isEmpty()) {
                iiValue.setRoot(oidPart);
                iiValue.setExtension(strOid.substring(oidPart.length() + 1));
            } else {
                // If not even the first segment is an OID, the whole string becomes the extension
                // and there is no root.
                iiValue.setExtension(strOid);
            }
        } else {
            iiValue.setRoot(strOid);
        }

        LOG.debug("END");
        return iiValue;
    }

    public static String getBirthTimeFromPatientId(String patientId) {
        LOG.debug("BEGIN");
          StringBuilder birthTimeFromPatientId = new StringBuilder();
          if (validatePatientId(patientId)) {
              List<String> century20Indicators = List.of("A", "B", "C", "D", "E", "F");
              List<String> century19Indicators = List.of("-", "Y", "X", "W", "V", "U");
              // Index 6 selects the century. An unknown separator leaves six characters, so null
              // is returned.
              String centuryIndicator = patientId.substring(6,7);
              if (century19Indicators.contains(centuryIndicator)) {
                  birthTimeFromPatientId.append("19");
              } else if(century20Indicators.contains(centuryIndicator)) {
                  birthTimeFromPatientId.append("20");
              } else if(centuryIndicator.equals("+")) {
                  birthTimeFromPatientId.append("18");
              }
              // The output is YYYYMMDD. An id starting 010203 with separator '-' gives "19030201".
              birthTimeFromPatientId.append(patientId.substring(4,6));
              birthTimeFromPatientId.append(patientId.substring(2,4));
              birthTimeFromPatientId.append(patientId.substring(0,2));
          }

        LOG.debug("END");
        return (birthTimeFromPatientId.length() == 8) ? birthTimeFromPatientId.toString() : null;
    }

    /**
     * Method for creating IIValue objects root portion
     *
     * @param strOid
     * @return root portion of the OID
     */
    private static String getOidPart(@NotNull String strOid) {
        LOG.debug("BEGIN");
        StringBuilder sb = new StringBuilder();

        if (!isOid(strOid)) {
            for (String s :  strOid.split("\\.")) {
                sb.append(s);
                if (!isOid(sb.toString())) {
                    // Removes the segment just appended and the dot before it, leaving the longest
                    // OID prefix. If the first segment fails, the result is empty. For example,
                    // "1.2.abc" becomes "1.2".
                    sb.setLength(sb.length() >= s.length() + 1 ? sb.length() - (s.length() + 1) : 0);
                    break;
                }
                sb.append(".");
            }
        } else {
            sb.append(strOid);
        }
        LOG.debug("END");
        return sb.toString();
    }

    /**
     * Private constructor
     */
    private LiiketoimintaHelper() {
        // Also guards against instantiation through reflection.
        throw new IllegalStateException("Utility class");
    }
}
