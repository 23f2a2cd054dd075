/*
 * Tests the JWTHelper validators on a complete claim set that Gson builds from lenient JSON. Each
 * negative case overrides one claim to break a single rule. The tests cover the special reason,
 * practitioner identity and authentication method; requester and subscriber parties and their
 * units; citizen and requested record; the register specifier forms, check digits, register and
 * custodian; and the usage situation and service event id.
 */
package fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.util;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import fi.dorritra.kanta.ptayhteiset.jwt.JWTContentDTO;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JWTHelperTest {

    /**
     * A valid henkilötunnus: 010280952 mod 31 = 19, which CHECKTABLE maps to L.
     */
    private static final String HETU = "010280-952L";
    /**
     * A second valid henkilötunnus (10105903 mod 31 = 27, which CHECKTABLE maps to V), so that
     * requestedRecord differs from citizenId in the base token.
     */
    private static final String TOINEN_HETU = "010105A903V";

    /** A token as a caller gets it: the decoded claims mapped by Gson. */
    private static JWTContentDTO token(String extraClaims) {
        // extraClaims is appended after the last claim, so it must start with a comma. Gson's
        // reflective adapter assigns fields in the order it reads them, so a repeated name
        // overrides the base value and an explicit null clears the field. Unquoted names and
        // single-quoted strings rely on Gson's lenient parsing.
        return new Gson().fromJson("{specialReason: {s: '1.2.246.537.6.240.2012', c: '13'},"
                + "practitionerId: {s: '1.2.246.21', v: '" + HETU + "'}, practitionerFamily: 'Testinen', practitionerGiven: ['Maija'],"
                + "citizenId: {s: '1.2.246.21', v: '" + HETU + "'}, citizenFamily: 'Testinen', citizenGiven: ['Maija'],"
                + "requestedRecord: {s: '1.2.246.21', v: '" + TOINEN_HETU + "'},"
                + "authenticationMethod: {s: '1.2.246.537.5.40128.2006', c: '1'},"
                + "subscriberId: 'tilaaja', requesterId: 'pyytaja', subscriberUnitId: '1.2.3.1', subscriberUnitName: 'Tilaaja',"
                + "requesterUnitId: '1.2.3.2', requesterUnitName: 'Pyytaja',"
                + "register: {s: '1.2.246.537.5.40150.2009', c: '4'}, registerSpecifier: {s: '1.2.246.10.1120389'},"
                + "requesterCustodian: '1.2.246.10.1120389', requesterCustodianName: 'Rekisterinpitaja',"
                + "usageSituation: {s: '1.2.246.537.6.882.201501', c: '1'}, serviceEventId: '1.2.3.4.5'"
                + extraClaims + "}", JWTContentDTO.class);
    }

    @Test
    void hatahakuAcceptsEmergencyReasonWithValidPractitioner() {
        // The base token passes with no overrides; every negative case below departs from it in
        // one claim.
        assertTrue(JWTHelper.isValidHatahaku(token("")));
    }

    @Test
    void hatahakuRejectsWrongReasonOrPractitioner() {
        // assertAll runs every case and reports all failures together instead of stopping at the
        // first one.
        assertAll(
                () -> assertFalse(JWTHelper.isValidHatahaku(token(", specialReason: {s: '1.2.246.537.6.240.2012', c: '12'}"))),
                () -> assertFalse(JWTHelper.isValidHatahaku(token(", specialReason: {s: '1.2.3', c: '13'}"))),
                () -> assertFalse(JWTHelper.isValidHatahaku(token(", specialReason: null"))),
                () -> assertFalse(JWTHelper.isValidHatahaku(token(", practitionerId: {s: '1.2.246.21', v: '010280-952M'}"))),
                () -> assertFalse(JWTHelper.isValidHatahaku(token(", practitionerId: {s: '1.2.246.99', v: '" + HETU + "'}"))),
                () -> assertFalse(JWTHelper.isValidHatahaku(token(", practitionerFamily: ' '"))),
                () -> assertFalse(JWTHelper.isValidHatahaku(token(", practitionerGiven: []"))),
                () -> assertFalse(JWTHelper.isValidHatahaku(token(", authenticationMethod: {s: '1.2.3', c: '1'}"))));
    }

    @Test
    void practitionerIdOtherThanHetuIsNotChecksummed() {
        // A free-text value under another system passes, so the check character is tied to the
        // henkilötunnus system rather than applied to every practitioner id.
        assertTrue(JWTHelper.isValidHatahaku(token(", practitionerId: {s: '1.2.246.22', v: 'ammattioikeus'}")));
    }

    @Test
    void yhteisliittymistilanneNeedsDifferentPartiesWithUnits() {
        // Base subscriber and requester are tilaaja and pyytaja, each with its own unit id and
        // name.
        assertTrue(JWTHelper.isValidYhteisliittymistilanne(token("")));
        assertAll(
                () -> assertFalse(JWTHelper.isValidYhteisliittymistilanne(token(", requesterId: 'TILAAJA'"))),
                () -> assertFalse(JWTHelper.isValidYhteisliittymistilanne(token(", subscriberId: null, requesterId: null"))),
                () -> assertFalse(JWTHelper.isValidYhteisliittymistilanne(token(", subscriberUnitName: ''"))),
                () -> assertFalse(JWTHelper.isValidYhteisliittymistilanne(token(", requesterUnitId: null"))));
    }

    @Test
    void puolestaAsiointiNeedsValidCitizenAndAnotherRecord() {
        assertTrue(JWTHelper.isValidPuolestaAsiointi(token("")));
        assertAll(
                () -> assertFalse(JWTHelper.isValidPuolestaAsiointi(token(", requestedRecord: {s: '1.2.246.21', v: '" + HETU + "'}"))),
                () -> assertFalse(JWTHelper.isValidPuolestaAsiointi(token(", requestedRecord: {s: '1.2.246.21', v: '010105A903W'}"))),
                () -> assertFalse(JWTHelper.isValidPuolestaAsiointi(token(", citizenGiven: null"))),
                () -> assertFalse(JWTHelper.isValidPuolestaAsiointi(token(", citizenId: {s: '1.2.246.21', v: '0102-80'}"))));
    }

    @Test
    void registerSpecifierAcceptsSeparateAndCombinedForms() {
        // A single token is mutated in place, and each assignment replaces the whole
        // registerSpecifier map, so the forms are checked one at a time.
        JWTContentDTO token = token("");
        assertTrue(JWTHelper.isValidRegisterSpecifier(token));
        for (Map<String, String> specifier : List.of(Map.of("s", "1.2.246.10", "v", "0112038-9"),
                Map.of("s", "1.2.246.21." + HETU), Map.of("s", "1.2.246.537.30.12345"))) {
            token.registerSpecifier = specifier;
            // The map's toString serves as the failure message, so a failure names the form that
            // broke.
            assertTrue(JWTHelper.isValidRegisterSpecifier(token), specifier.toString());
        }
    }

    @Test
    void registerSpecifierRejections() {
        assertAll(
                () -> assertFalse(JWTHelper.isValidRegisterSpecifier(token(", registerSpecifier: {s: '1.2.246.10.0112038-9'}")), "not normalised"),
                () -> assertFalse(JWTHelper.isValidRegisterSpecifier(token(", registerSpecifier: {s: '1.2.246.10.1120388'}")), "check digit"),
                () -> assertFalse(JWTHelper.isValidRegisterSpecifier(token(", registerSpecifier: {s: '1.2.246.21.010280-952M'}")), "hetu"),
                () -> assertFalse(JWTHelper.isValidRegisterSpecifier(token(", registerSpecifier: {s: '1.2.3.4.5'}")), "system"),
                () -> assertFalse(JWTHelper.isValidRegisterSpecifier(token(", registerSpecifier: null")), "missing"),
                () -> assertFalse(JWTHelper.isValidRegisterSpecifier(token(", register: {s: '1.2.246.537.5.40150.2009', c: '3'}")), "code"),
                () -> assertFalse(JWTHelper.isValidRegisterSpecifier(token(", register: {s: '1.2.3', c: '4'}")), "register"),
                () -> assertFalse(JWTHelper.isValidRegisterSpecifier(token(", requesterCustodianName: ''")), "custodian"));
    }

    @Test
    void usageSituationAndServiceEventId() {
        assertTrue(JWTHelper.isValidUsageSituation(token("")));
        assertTrue(JWTHelper.isValidServiceEventId(token("")));
        assertFalse(JWTHelper.isValidUsageSituation(token(", usageSituation: {s: '1.2.3', c: '1'}")));
        // A serviceEventId made only of whitespace counts as missing.
        assertFalse(JWTHelper.isValidServiceEventId(token(", serviceEventId: ' '")));
    }
}
