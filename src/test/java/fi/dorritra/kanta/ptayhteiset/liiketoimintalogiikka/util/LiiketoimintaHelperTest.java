/*
 * Pins the henkilötunnus checks, the birth date for each century sign, the adult cutoff, OID
 * detection, the split of dotted strings into root and extension, and register-specifier
 * formatting.
 */
package fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.util;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit.IIValue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

class LiiketoimintaHelperTest {

    @Test
    void validatePatientIdChecksFormAndCheckCharacter() {
        // 010280952 mod 31 = 19, and CHECKTABLE[19] is L, so only L is accepted.
        assertTrue(LiiketoimintaHelper.validatePatientId("010280-952L"));
        assertAll(
                () -> assertFalse(LiiketoimintaHelper.validatePatientId("010280-952M"), "check character"),
                () -> assertFalse(LiiketoimintaHelper.validatePatientId("010280-952"), "length"),
                () -> assertFalse(LiiketoimintaHelper.validatePatientId("010280G952L"), "century sign"),
                () -> assertFalse(LiiketoimintaHelper.validatePatientId(" "), "blank"));
    }

    @Test
    void birthTimeForEachCentury() {
        // The seventh character picks the century: + gives the 1800s, - and Y give the 1900s, A
        // and B give the 2000s. 290224 shows that the leap day 2024-02-29 is accepted. An invalid
        // check character yields null rather than an exception.
        assertAll(
                () -> assertEquals("18990515", LiiketoimintaHelper.getBirthTimeFromPatientId("150599+901A")),
                () -> assertEquals("19800201", LiiketoimintaHelper.getBirthTimeFromPatientId("010280-952L")),
                () -> assertEquals("19991231", LiiketoimintaHelper.getBirthTimeFromPatientId("311299Y902A")),
                () -> assertEquals("20050101", LiiketoimintaHelper.getBirthTimeFromPatientId("010105A903V")),
                () -> assertEquals("20240229", LiiketoimintaHelper.getBirthTimeFromPatientId("290224B904N")),
                () -> assertNull(LiiketoimintaHelper.getBirthTimeFromPatientId("010280-952M")));
    }

    @Test
    void isAdultFromTheEighteenthBirthday() {
        // Depends on the current date, so the boundary moves daily: a person born exactly 18 years
        // ago counts as adult, and one born a day later does not.
        LocalDate eighteenYearsAgo = LocalDate.now().minusYears(18);
        assertTrue(LiiketoimintaHelper.isAdult(eighteenYearsAgo.format(DateTimeFormatter.BASIC_ISO_DATE)));
        assertFalse(LiiketoimintaHelper.isAdult(eighteenYearsAgo.plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE)));
        // Empty input gives false rather than an exception.
        assertFalse(LiiketoimintaHelper.isAdult(""));
    }

    @Test
    void isOfficialHetu() {
        assertAll(
                () -> assertTrue(LiiketoimintaHelper.isOfficialHetu(LiiketoimintaHelper.convertToIIValue("1.2.246.21.010280-952L"))),
                () -> assertFalse(LiiketoimintaHelper.isOfficialHetu(LiiketoimintaHelper.convertToIIValue("1.2.246.22.010280-952L"))),
                () -> assertFalse(LiiketoimintaHelper.isOfficialHetu(LiiketoimintaHelper.convertToIIValue("1.2.246.21"))),
                () -> assertFalse(LiiketoimintaHelper.isOfficialHetu((IIValue) null)),
                () -> assertTrue(LiiketoimintaHelper.isOfficialHetu("1.2.246.21.010280-952L")),
                () -> assertFalse(LiiketoimintaHelper.isOfficialHetu("1.2.246.22.010280-952L")),
                () -> assertFalse(LiiketoimintaHelper.isOfficialHetu("1.2.246.21.010280-95")));
    }

    @Test
    void isOid() {
        assertAll(
                () -> assertTrue(LiiketoimintaHelper.isOid("1")),
                () -> assertTrue(LiiketoimintaHelper.isOid("1.2.246.21")),
                () -> assertFalse(LiiketoimintaHelper.isOid("1.2.abc")),
                () -> assertFalse(LiiketoimintaHelper.isOid("1.2.")),
                () -> assertFalse(LiiketoimintaHelper.isOid("")));
    }

    @Test
    void convertToIIValueSplitsLongestOidPrefix() {
        // The root is the numeric dotted part before 010280-952L, which contains non-digit
        // characters.
        IIValue withExtension = LiiketoimintaHelper.convertToIIValue("1.2.246.21.010280-952L");
        assertEquals("1.2.246.21", withExtension.getRoot());
        assertEquals("010280-952L", withExtension.getExtension());

        IIValue oidOnly = LiiketoimintaHelper.convertToIIValue("1.2.246.21");
        assertEquals("1.2.246.21", oidOnly.getRoot());
        assertNull(oidOnly.getExtension());

        // With no numeric prefix, the whole input becomes the extension and the root stays null.
        IIValue noOid = LiiketoimintaHelper.convertToIIValue("abc.def");
        assertNull(noOid.getRoot());
        assertEquals("abc.def", noOid.getExtension());

        // Blank input also leaves the root null.
        assertNull(LiiketoimintaHelper.convertToIIValue(" ").getRoot());
    }

    @Test
    void formattedRekisteriTarkenneNormalisesBusinessId() {
        // The y-tunnus 0112038-9 becomes 1120389 (dash removed, leading zero dropped) after the
        // root. A henkilötunnus is appended unchanged, a bare root stays as it is, and null gives
        // an empty string.
        assertAll(
                () -> assertEquals("1.2.246.10.1120389",
                        LiiketoimintaHelper.getFormattedRekisteriTarkenne(LiiketoimintaHelper.convertToIIValue("1.2.246.10.0112038-9"))),
                () -> assertEquals("1.2.246.21.010280-952L",
                        LiiketoimintaHelper.getFormattedRekisteriTarkenne(LiiketoimintaHelper.convertToIIValue("1.2.246.21.010280-952L"))),
                () -> assertEquals("1.2.246.10",
                        LiiketoimintaHelper.getFormattedRekisteriTarkenne(LiiketoimintaHelper.convertToIIValue("1.2.246.10"))),
                () -> assertEquals("", LiiketoimintaHelper.getFormattedRekisteriTarkenne(null)));
    }
}
