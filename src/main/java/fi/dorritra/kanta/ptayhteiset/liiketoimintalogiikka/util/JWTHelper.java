package fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.util;

import com.google.gson.internal.LinkedTreeMap;

import fi.dorritra.kanta.ptayhteiset.jwt.JWTContentDTO;
import fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.validaattorit.YTunnusValidator;
import fi.dorritra.kanta.ptayhteiset.tietomalli.vakiot.PTAYhteisetConstants;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * JWTHelper
 * Contains methods for verifying JWT
 */
public class JWTHelper {

    /**
     * Check if request is hatahaku request
     *
     * @return result of the check
     */
    public static boolean isValidHatahaku(JWTContentDTO jwtContentDTO) {
        // specialReason-parametrin codeSystem ja code -arvot
        if (!isValidCode(jwtContentDTO.specialReason, "s", "1.2.246.537.6.240.2012") ||
                !(StringUtils.equalsIgnoreCase(jwtContentDTO.specialReason.get("c"), "13"))) {
            // Reached when specialReason is missing, has another code system, or has a code other
            // than 13. The isValidCode check runs first, so a null map never reaches get("c").
            return false;
        }

        // A valid special reason is not enough on its own; the practitioner data must pass as
        // well.
        return isValidPractitioner(jwtContentDTO);
    }

    /**
     * Check if request is yhteisliittymistilanne
     *
     * @return result of the check
     */
    public static boolean isValidYhteisliittymistilanne(JWTContentDTO jwtContentDTO) {

        // tilaajaid ja pyytäjäId ei saa olla samat
        if (StringUtils.equalsIgnoreCase(jwtContentDTO.subscriberId, jwtContentDTO.requesterId)) {
            // Equal ids are rejected, compared ignoring case. Two null ids also count as equal.
            return false;
        }

        // subscriber tietoja
        if (StringUtils.isBlank(jwtContentDTO.subscriberUnitId) ||
                StringUtils.isBlank(jwtContentDTO.subscriberUnitName)) {
            return false;
        }

        // requester tietoja
        return StringUtils.isNoneBlank(jwtContentDTO.requesterUnitId, jwtContentDTO.requesterUnitName);
    }

    /**
     * Check the practitioner parameter (practitionerId, practitionerFamily, practitionerGiven and authenticationMethod)
     *
     * @return result of the check
     */
    public static boolean isValidPractitioner(JWTContentDTO jwtContentDTO) {

        // Both code systems are accepted, but isValidSsn checks the value's checksum only for
        // 1.2.246.21. Given names only need a non-empty array; blank entries are not checked.
        return isValidCode(jwtContentDTO.practitionerId, "s", "1.2.246.21", "1.2.246.22") &&
                StringUtils.isNoneBlank(jwtContentDTO.practitionerFamily) &&
                isValidAuthenticationMethod(jwtContentDTO.authenticationMethod) &&
                ArrayUtils.isNotEmpty(jwtContentDTO.practitionerGiven) && isValidSsn(jwtContentDTO.practitionerId, "1.2.246.21");
    }

    /**
     * Check the citizen parameter (citizenId, citizenFamily, citizenGiven and authenticationMethod)
     *
     * @return result of the check
     */
    public static boolean isValidCitizen(JWTContentDTO jwtContentDTO) {
        // Same rules as isValidPractitioner, applied to the citizen fields. authenticationMethod
        // is shared with the practitioner check.
        return isValidCode(jwtContentDTO.citizenId, "s", "1.2.246.21", "1.2.246.22") &&
                StringUtils.isNoneBlank(jwtContentDTO.citizenFamily) &&
                isValidAuthenticationMethod(jwtContentDTO.authenticationMethod) &&
                ArrayUtils.isNotEmpty(jwtContentDTO.citizenGiven) && isValidSsn(jwtContentDTO.citizenId, "1.2.246.21");
    }

    /**
     * @return result of the check
     */
    public static boolean isValidRequestedRecord(JWTContentDTO jwtContentDTO) {
        return isValidCode(jwtContentDTO.requestedRecord, "s", "1.2.246.21", "1.2.246.22") &&
                isValidSsn(jwtContentDTO.requestedRecord, "1.2.246.21");
    }

    /**
     * @return result of the check
     */
    public static boolean isValidRegister(JWTContentDTO jwtContentDTO) {
        return isValidCode(jwtContentDTO.register, "s", "1.2.246.537.5.40150.2009");
    }

    /**
     * @return result of the check
     */
    private static boolean isValidSsn(Map<String, String> value, String codeSystem) {
        // Any other code system passes, so only maps with the given system are constrained. value
        // must be non-null; every caller reaches here only after isValidCode accepted the map.
        return !StringUtils.equalsIgnoreCase(value.get("s"), codeSystem) ||
                (StringUtils.equalsIgnoreCase(value.get("s"), codeSystem) && LiiketoimintaHelper.validatePatientId(value.get("v")));
    }

    /**
     * @return result of the check
     */
    private static boolean isValidAuthenticationMethod(Map<String, String> value) {
        return isValidCode(value, "s", "1.2.246.537.5.40128.2006");
    }

    /**
     * Validates JWTContentDTO register specifier
     *
     * @return result of the validation
     */
    public static boolean isValidRegisterSpecifier(JWTContentDTO jwtContentDTO) {

        // Null when a combined business id is not normalized. isValidCode then fails before
        // isValidSpecifierValue dereferences it.
        Map<String, String> registerSpecifier = getRegisterSpecifier(jwtContentDTO);

        // Order matters: isValidRegister must pass before register.get("c"), and isValidCode must
        // pass before the switch on "s".
        return isValidRegister(jwtContentDTO) &&
                StringUtils.isNoneBlank(jwtContentDTO.requesterCustodian, jwtContentDTO.requesterCustodianName) &&
                StringUtils.equalsIgnoreCase("4", jwtContentDTO.register.get("c")) &&
                isValidCode(registerSpecifier, "s", PTAYhteisetConstants.VALID_REGISTER_SPECIFIER_CODESYSTEMS) &&
                isValidSpecifierValue(registerSpecifier);
    }

    /**
     * Checks if specifier identifier or business id are valid
     *
     * @return result of the check
     */
    @SuppressWarnings("checkstyle:MagicNumber")
    private static boolean isValidSpecifierValue(Map<String, String> specifier) {
        // Switching on a null string throws NullPointerException. This is reached only after
        // isValidCode confirmed "s" is an allowed system.
        switch (specifier.get("s")) {
            case "1.2.246.10":
                return isValidCompany(specifier);
            case "1.2.246.537.30":
                // This system is accepted without checking its value.
                return true;
            case "1.2.246.21":
                return isValidSsn(specifier, "1.2.246.21");
            default:
                return false;
        }
    }

    /**
     * Returns the register specifier. If the value is combined into the system,
     * it is split into separate system and value.
     *
     * @return register specifier map, or null if the business id is not normalized
     */
    private static Map<String, String> getRegisterSpecifier(JWTContentDTO jwtContentDTO) {

        if (!hasCombinedSystemValue(jwtContentDTO.registerSpecifier)) {
            return jwtContentDTO.registerSpecifier;
        }

        Map<String, String> registerSpecifier = splitCombinedSystemValueMap(
                jwtContentDTO.registerSpecifier, PTAYhteisetConstants.VALID_REGISTER_SPECIFIER_CODESYSTEMS);

        return isBusinessIdNormalized(registerSpecifier) ? registerSpecifier : null;
    }

    private static boolean hasCombinedSystemValue(Map<String, String> specifier) {
        // A null map counts as not combined, is returned as is, and fails later in isValidCode.
        return specifier != null && specifier.get("v") == null;
    }

    private static String getSystemFromCombinedSystemValue(Map<String, String> specifier, String... codeSystems) {
        if (specifier == null || StringUtils.isBlank(specifier.get("s"))) {
            return null;
        }

        final String specifierValue = specifier.get("s");
        // The first listed system that is a prefix of "s" wins, so the order of
        // VALID_REGISTER_SPECIFIER_CODESYSTEMS matters.
        return Arrays.stream(codeSystems).filter(system -> (specifierValue != null && specifierValue.startsWith(system)))
                .findFirst().orElse(null);
    }

    private static String getValueFromCombinedSystemValue(Map<String, String> specifier, String... codeSystems) {
        if (specifier == null || StringUtils.isBlank(specifier.get("s"))) {
            return null;
        }

        final String codeSystem = getSystemFromCombinedSystemValue(specifier, codeSystems);
        // When "s" equals the system exactly, the system plus dot is not a prefix, and the whole
        // "s" is returned as the value.
        return (codeSystem != null ? StringUtils.removeStart(specifier.get("s"), codeSystem + ".") : null);
    }

    private static Map<String, String> splitCombinedSystemValueMap(Map<String, String> specifier, String... codeSystems) {
        Map<String, String> separatedMap = new LinkedTreeMap<>();
        // If no system matches, both "s" and "v" are null, and isValidCode rejects the map.
        separatedMap.put("s", getSystemFromCombinedSystemValue(specifier, codeSystems));
        separatedMap.put("v", getValueFromCombinedSystemValue(specifier, codeSystems));
        return separatedMap;
    }

    private static boolean isBusinessIdNormalized(Map<String, String> specifier) {
        if (specifier == null) {
            return false;
        }
        // Only business ids are checked for normalization; other systems pass.
        if (!"1.2.246.10".equals(specifier.get("s"))) {
            return true;
        }
        // YTU normalization rules
        String value = specifier.get("v");
        // A normalized business id has no leading zero and no hyphen. "1234567" passes, while
        // "01234567" or "123456-7" make getRegisterSpecifier return null.
        return !(value == null || value.startsWith("0") || value.contains("-"));
    }

    /**
     * Validate requester and records if request is querying asiointi from person
     *
     * @param jwtContentDTO JWTContentDTO
     * @return result
     */
    public static boolean isValidPuolestaAsiointi(JWTContentDTO jwtContentDTO) {
        // Acting on someone's behalf requires the citizen and the requested record to differ.
        // Objects.equals compares the two maps entry by entry.
        return isValidCitizen(jwtContentDTO) &&
                isValidRequestedRecord(jwtContentDTO) &&
                !Objects.equals(jwtContentDTO.citizenId, jwtContentDTO.requestedRecord);
    }

    /**
     * Validate usage situation
     *
     * @param jwtContentDTO JWTContentDTO
     * @return result
     */
    public static boolean isValidUsageSituation(JWTContentDTO jwtContentDTO) {
        return isValidCode(jwtContentDTO.usageSituation, "s", "1.2.246.537.6.882.201501");
    }

    /**
     * Validate serviceEventId attribute
     *
     * @param jwtContentDTO JWTContentDTO
     * @return result
     */
    public static boolean isValidServiceEventId(JWTContentDTO jwtContentDTO) {
        return StringUtils.isNotBlank(jwtContentDTO.serviceEventId);
    }

    /**
     * @return result of the check
     */
    private static boolean isValidCompany(Map<String, String> companyCoding) {
        return YTunnusValidator.validoiYTunnusMuoto(companyCoding.get("v"));
    }

    /**
     * @return result of the check
     */
    private static boolean isValidCode(Map<String, String> map, String key, String... codeSystems) {
        // The code system must equal one of the given values exactly and case-sensitively. A null
        // map or a missing key gives false.
        return map != null &&
                map.containsKey(key) &&
                ArrayUtils.contains(codeSystems, map.get(key)) &&
                StringUtils.isNotBlank(map.get(key));
    }

    /**
     * Private constructor
     */
    private JWTHelper() {}
}
