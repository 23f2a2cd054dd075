/*
 * Pins how PTArkistoDateTime parses 4-, 6-, 8-, 10-, 12- and 14-digit forms, dashed dates and a
 * zone offset, and how getX methods return null where stringDateTo methods throw AppException
 * 2001. It also covers end-of-day handling, formatting with Helsinki offsets, and conversions
 * between Helsinki time, UTC and the Oracle month-first text.
 */
package fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.util;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fi.dorritra.kanta.ptayhteiset.tietomalli.poikkeukset.AppException;
import fi.dorritra.kanta.ptayhteiset.tietomalli.vakiot.PTAYhteisetConstants;

import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import org.junit.jupiter.api.Test;

class PTArkistoDateTimeTest {

	/**
	 * A January value, so the formatted offsets are the winter +0200; withMonth(7) moves it into
	 * summer time.
	 */
	private static final LocalDateTime TAMMIKUU = LocalDateTime.of(2024, 1, 15, 12, 30, 5);

	@Test
	void parsesEachSupportedForm() {
		assertAll(
				() -> assertEquals(LocalDateTime.of(2024, 1, 1, 0, 0), PTArkistoDateTime.getDateTime("2024")),
				() -> assertEquals(LocalDateTime.of(2024, 3, 1, 0, 0), PTArkistoDateTime.getDateTime("202403")),
				() -> assertEquals(LocalDateTime.of(2024, 3, 15, 0, 0), PTArkistoDateTime.getDateTime("20240315")),
				() -> assertEquals(LocalDateTime.of(2024, 3, 15, 0, 0), PTArkistoDateTime.getDateTime("2024-03-15")),
				() -> assertEquals(LocalDateTime.of(2024, 3, 15, 12, 0), PTArkistoDateTime.getDateTime("2024031512")),
				() -> assertEquals(LocalDateTime.of(2024, 3, 15, 12, 30), PTArkistoDateTime.getDateTime("202403151230")),
				() -> assertEquals(LocalDateTime.of(2024, 3, 15, 12, 30, 45), PTArkistoDateTime.getDateTime("20240315123045")),
				() -> assertEquals(LocalDateTime.of(2024, 1, 15, 12, 30), PTArkistoDateTime.getDateTime("20240115123000+0200")),
				() -> assertEquals(LocalDateTime.of(2024, 1, 15, 12, 30), PTArkistoDateTime.stringDateToLocalDateTime("20240115123000+0200")),
				() -> assertEquals(LocalDate.of(2024, 3, 15), PTArkistoDateTime.getDate("2024031512")),
				() -> assertEquals(LocalDate.of(2024, 3, 15), PTArkistoDateTime.stringDateToLocalDate("20240315")));
	}

	@Test
	void unknownShapeGivesNullOrError2001() {
		// Unknown shapes, such as letters or 15 digits, give null from getDateTime and getDate,
		// and null input does too. The stringDateTo variants throw code 2001 instead, except for
		// an empty string, which gives null.
		assertAll(
				() -> assertNull(PTArkistoDateTime.getDateTime("2024AB01")),
				() -> assertNull(PTArkistoDateTime.getDateTime("202401151230001")),
				() -> assertNull(PTArkistoDateTime.getDate("abc")),
				() -> assertNull(PTArkistoDateTime.getDateTime(null)),
				() -> assertNull(PTArkistoDateTime.stringDateToLocalDateTime("")),
				() -> assertEquals("2001", assertThrows(AppException.class, () -> PTArkistoDateTime.stringDateToLocalDateTime("2024AB01")).getCode()),
				() -> assertEquals("2001", assertThrows(AppException.class, () -> PTArkistoDateTime.stringDateToLocalDate("abc")).getCode()),
				() -> assertEquals("2001", assertThrows(AppException.class, () -> PTArkistoDateTime.stringEndDateToLocalDateTime("abc")).getCode()),
				() -> assertThrows(DateTimeParseException.class, () -> PTArkistoDateTime.getDateTime("20230229")));
	}

	@Test
	void endDateOfTheEightDigitFormIsTheLastSecond() {
		// Only the eight-digit form moves to 23:59:59 of the same day; the dashed form stays at
		// midnight.
		assertEquals(LocalDateTime.of(2024, 1, 31, 23, 59, 59), PTArkistoDateTime.stringEndDateToLocalDateTime("20240131"));
		assertEquals(LocalDateTime.of(2024, 1, 31, 0, 0), PTArkistoDateTime.stringEndDateToLocalDateTime("2024-01-31"));
	}

	@Test
	void formatsEachPattern() {
		assertAll(
				() -> assertEquals("20240115", PTArkistoDateTime.getDateStrYYYYMMDD(TAMMIKUU)),
				() -> assertEquals("2024-01-15", PTArkistoDateTime.getDateStrYYYY_MM_DD(TAMMIKUU)),
				() -> assertEquals("2024-01-15", PTArkistoDateTime.getDateStrYYYY_MM_DD(TAMMIKUU.toLocalDate())),
				() -> assertEquals("2024011512", PTArkistoDateTime.getDateStrYYYYMMDDHH(TAMMIKUU)),
				() -> assertEquals("20240115123005", PTArkistoDateTime.getDateStrYYYYMMDDHHMMSS(TAMMIKUU)),
				() -> assertEquals("20240115123005+0200", PTArkistoDateTime.getDateStrYYYYMMDDHHMMSSZZ(TAMMIKUU)),
				() -> assertEquals("2024-01-15T12:30:05+0200", PTArkistoDateTime.getDateStrISO8601(TAMMIKUU)),
				() -> assertEquals("2024-07-15T12:30:05+0300", PTArkistoDateTime.getDateStrISO8601(TAMMIKUU.withMonth(7))),
				() -> assertEquals("15.01.2024", PTArkistoDateTime.getDateStrByPattern(TAMMIKUU, "dd.MM.uuuu")),
				() -> assertNull(PTArkistoDateTime.getDateStrByPattern(null, "uuuu")),
				() -> assertTrue(PTArkistoDateTime.getCurrentTimeStamp().matches("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}\\+0[23]00")));
	}

	@Test
	void sqlTimeStampInHelsinkiTime() {
		// 10:30 UTC in January is 12:30 in Helsinki, printed in the month-first Oracle form.
		assertEquals("01/15/2024 12:30:00", PTArkistoDateTime.sqlTimeStampToString(Timestamp.from(Instant.parse("2024-01-15T10:30:00Z"))));
		// The epoch-0 null timestamp maps to null, just like a null argument.
		assertNull(PTArkistoDateTime.sqlTimeStampToString(PTAYhteisetConstants.getNullTimestamp()));
		assertNull(PTArkistoDateTime.sqlTimeStampToString(null));
	}

	@Test
	void helsinkiTimeToUtc() {
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("uuuuMMddHHmmss");
		// In winter, 12:00 local minus two hours gives 10:00 UTC; in July the offset is three
		// hours, giving 09:00.
		assertEquals("20240115100000", PTArkistoDateTime.localDateTimeStringToUtcDateTimeString("20240115120000", formatter));
		assertEquals("20240715090000", PTArkistoDateTime.localDateTimeStringToUtcDateTimeString("20240715120000", formatter));
	}

	@Test
	void startDateTimeInOracleForm() {
		// The 2024 leap day is accepted; an impossible day or a month-only string gives code 2001.
		assertEquals("02/29/2024 00:00:00", PTArkistoDateTime.stringDateToStartDateTimeString("20240229"));
		assertAll(
				() -> assertEquals("2001", assertThrows(AppException.class, () -> PTArkistoDateTime.stringDateToStartDateTimeString("20240230")).getCode()),
				() -> assertEquals("2001", assertThrows(AppException.class, () -> PTArkistoDateTime.stringDateToStartDateTimeString("2024-02")).getCode()));
	}
}
