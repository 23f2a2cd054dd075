/*
 * Converts between date strings and java.time values, always working in the Europe/Helsinki zone.
 * Parsing goes through getHL7DateFormat: it picks a pattern key from the input length, checks the
 * input's shape against the regex stored under that key in DATE_PATTERNS, and returns the
 * formatter stored under the same key in DATE_FORMATTERS. getDateTime and getDate parse with that
 * formatter and return null when no format is found. The string* wrappers turn a non-empty
 * unrecognised input into AppException "2001". The formatting methods build a fresh formatter from
 * a pattern string on each call.
 */
package fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.util;

import fi.dorritra.kanta.ptayhteiset.tietomalli.poikkeukset.AppException;
import fi.dorritra.kanta.ptayhteiset.tietomalli.vakiot.PTAYhteisetConstants;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoField;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Päivämäärien muunnokset merkkijonojen ja java.time-tyyppien välillä.
 *
 * Tuetut HL7-muodot:
 *  yyyy
 *  yyyyMM
 *  yyyyMMdd
 *  yyyy-MM-dd
 *  yyyyMMddHH
 *  yyyyMMddHHmm
 *  yyyyMMddHHmmss
 *  yyyyMMddHHmmssZZ
 */
public class PTArkistoDateTime {

	/**
	 * SLF4J message template with a single placeholder, which receives the rejected input.
	 */
	private static final String VIRHEELLINEN_PVM = "Virheellinen pvm {}";

	private static final Logger LOG = LoggerFactory.getLogger(PTArkistoDateTime.class);

	/**
	 * Filled once in the static initializer and only read afterwards; keys are the same pattern
	 * strings used in DATE_PATTERNS.
	 */
	private static final Map<String, DateTimeFormatter> DATE_FORMATTERS = new HashMap<>();
	/**
	 * Regex per pattern key, used to reject input whose length fits a format but whose characters
	 * do not, such as letters in an 8-character date.
	 */
	private static final Map<String, Pattern> DATE_PATTERNS = new HashMap<>();
	
	static {
		// For year-only input, the defaults put the date at 1 January and the time at clock hour
		// 24 with minute 0, which java.time resolves to midnight at the start of that day. So
		// "2024" parses to 2024-01-01T00:00.
		DateTimeFormatter year =  new DateTimeFormatterBuilder()
										.parseStrict()	
										.appendPattern("uuuu")
										.parseDefaulting(ChronoField.DAY_OF_YEAR, 1)
										.parseDefaulting(ChronoField.CLOCK_HOUR_OF_DAY, 24)
										.parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0)
										.toFormatter()
										.withResolverStyle(ResolverStyle.STRICT)
										.withZone(ZoneId.of("Europe/Helsinki"));
		DATE_FORMATTERS.put("uuuu", year );
		
		// Same defaults as the year formatter, but the day of month is filled instead of the day
		// of year: "202403" gives 2024-03-01T00:00.
		DateTimeFormatter yyyyMM = new  DateTimeFormatterBuilder()
										.parseStrict()	
										.appendPattern("uuuuMM")
										.parseDefaulting(ChronoField.DAY_OF_MONTH, 1)
										.parseDefaulting(ChronoField.CLOCK_HOUR_OF_DAY, 24)
										.parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0)
										.toFormatter()
										.withResolverStyle(ResolverStyle.STRICT)
										.withZone(ZoneId.of("Europe/Helsinki"));
		DATE_FORMATTERS.put("uuuuMM", yyyyMM );

		// Only the time is defaulted, to midnight; the STRICT resolver rejects a day that does not
		// exist in its month.
		DateTimeFormatter yyyyMMdd = new  DateTimeFormatterBuilder()
										.parseStrict()
										.appendPattern("uuuuMMdd")
										.parseDefaulting(ChronoField.CLOCK_HOUR_OF_DAY, 24)
										.parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0)
										.toFormatter()
										.withResolverStyle(ResolverStyle.STRICT)
										.withZone(ZoneId.of("Europe/Helsinki"));
		DATE_FORMATTERS.put("uuuuMMdd", yyyyMMdd );

		DateTimeFormatter yyyy_MM_dd = new  DateTimeFormatterBuilder()
										.parseStrict()
										.appendPattern("uuuu-MM-dd")
										.parseDefaulting(ChronoField.CLOCK_HOUR_OF_DAY, 24)
										.parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0)
										.toFormatter()
										.withResolverStyle(ResolverStyle.STRICT)
										.withZone(ZoneId.of("Europe/Helsinki"));
		DATE_FORMATTERS.put("uuuu-MM-dd", yyyy_MM_dd);

		// Built without parse defaults, so missing minutes and seconds are left for java.time to
		// resolve; STRICT still rejects hours outside 0-23.
		DateTimeFormatter yyyyMMddHH = DateTimeFormatter.ofPattern("uuuuMMddHH")
														.withResolverStyle(ResolverStyle.STRICT)
														.withZone(ZoneId.of("Europe/Helsinki"));
		DATE_FORMATTERS.put("uuuuMMddHH", yyyyMMddHH );

		DateTimeFormatter yyyyMMddHHmm = DateTimeFormatter.ofPattern("uuuuMMddHHmm")
														.withResolverStyle(ResolverStyle.STRICT)
														.withZone(ZoneId.of("Europe/Helsinki"));
		DATE_FORMATTERS.put("uuuuMMddHHmm", yyyyMMddHHmm);

		DateTimeFormatter yyyyMMddHHmmss = DateTimeFormatter.ofPattern("uuuuMMddHHmmss")
														.withResolverStyle(ResolverStyle.STRICT)
														.withZone(ZoneId.of("Europe/Helsinki"));
		DATE_FORMATTERS.put("uuuuMMddHHmmss", yyyyMMddHHmmss );

		// ZZ reads an offset of the form +HHMM. The 19-character length test in getHL7DateFormat
		// fits 14 digits plus a 5-character offset such as +0200.
		DateTimeFormatter yyyyMMddHHmmssZZ = DateTimeFormatter.ofPattern("uuuuMMddHHmmssZZ")
														.withZone(ZoneId.of("Europe/Helsinki"));
		DATE_FORMATTERS.put("uuuuMMddHHmmssZZ", yyyyMMddHHmmssZZ  );

		// Not reached through getHL7DateFormat, which has no case for this input length.
		DateTimeFormatter isoDateTime = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ssZ")
														.withZone(ZoneId.of("Europe/Helsinki"));
		DATE_FORMATTERS.put("uuuu-MM-dd'T'HH:mm:ssZ", isoDateTime);
		
		
		//Patterns

		DATE_PATTERNS.put("uuuu", Pattern.compile("^\\d{4}$"));
		// Each plain-digit regex fixes only the character count and digit shape; range checks on
		// month, day and time are left to the STRICT formatters.
		DATE_PATTERNS.put("uuuuMM", Pattern.compile("^\\d{6}$"));
		DATE_PATTERNS.put("uuuuMMdd", Pattern.compile("^\\d{8}$"));
		DATE_PATTERNS.put("uuuu-MM-dd", Pattern.compile("^\\d{4}\\-\\d{2}\\-\\d{2}$"));
		DATE_PATTERNS.put("uuuuMMddHH", Pattern.compile("^\\d{10}$"));
		DATE_PATTERNS.put("uuuuMMddHHmm", Pattern.compile("^\\d{12}$"));
		DATE_PATTERNS.put("uuuuMMddHHmmss", Pattern.compile("^\\d{14}$"));
		//iso with (.0000000) format
		Pattern day_dotFraction_timeZone = Pattern.compile("^([0-9]{4})([0-9]{2})([0-9]{2})([0-9]{2})([0-9]{2})([0-9]{2})(.[0-9]+)?(Z|([+-](([0-9]{4})|([0-9]{2})|([0-9]{2}:[0-9]{2}))))$");
		// Allows an optional fraction and an offset of Z, ±HH, ±HHMM or ±HH:MM. getHL7DateFormat
		// sends only 19-character input here.
		DATE_PATTERNS.put("uuuuMMddHHmmssZZ", day_dotFraction_timeZone);
		// Same structure as the compact form, with dashes, a T, and colons between the fields.
		Pattern yyyy_MM_ddT_HH_mm_ssZ = Pattern.compile("^([0-9]{4})-([0-9]{2})-([0-9]{2})T([0-9]{2}):([0-9]{2}):([0-9]{2})(.[0-9]+)?(Z|([+-](([0-9]{4})|([0-9]{2})|([0-9]{2}:[0-9]{2}))))$");
		DATE_PATTERNS.put("uuuu-MM-dd'T'HH:mm:ssZ", yyyy_MM_ddT_HH_mm_ssZ);
	}
	
	private PTArkistoDateTime() {

	}

	/**
	 * Any DateTimeFormatter pattern is accepted; zone and offset letters print the Helsinki offset
	 * for the given moment, and a null date or pattern gives null.
	 */
	public static String getDateStrByPattern( LocalDateTime _date, String _pattern ) {
		return getDateStr( _date, _pattern);
	}
	
	/**
	 *
	 * @param _date
	 *            Päiväys
	 * @return Palauttaa päiväyksen pvm-merkkijonona muodossa (yyyyMMdd)
	 */
	public static String getDateStrYYYYMMDD( LocalDateTime _date) {
		return getDateStr( _date, "uuuuMMdd" );
	}

	/**
	 *
	 * @param _date
	 *            Päiväys
	 * @return Palauttaa päiväyksen pvm-merkkijonona muodossa (yyyy-MM-dd)
	 */
	public static String getDateStrYYYY_MM_DD( LocalDateTime _date) {
		return getDateStr( _date, "uuuu-MM-dd" );
	}

	/**
	 * The LocalDate overload must be given only date fields, because a LocalDate cannot supply
	 * hours or offsets to the formatter.
	 */
	public static String getDateStrYYYY_MM_DD( LocalDate _date) {
		return getDateStr( _date, "uuuu-MM-dd" );
	}

	public static String getDateStrYYYYMMDDHH( LocalDateTime _date) {
		return getDateStr( _date, "uuuuMMddHH" );
	}
	/**
	 *
	 * @param _date
	 *            Päiväys
	 * @return Palauttaa päiväyksen pvm-merkkijonona muodossa (yyyyMMddHHmmss)
	 */
	public static String getDateStrYYYYMMDDHHMMSS( LocalDateTime _date) {
		return getDateStr( _date, "uuuuMMddHHmmss" );
	}

	/**
	 *
	 * @param _date
	 *            Päiväys
	 * @return Palauttaa päiväyksen pvm-merkkijonona muodossa (yyyyMMddHHmmssZZ)
	 */
	public static String getDateStrYYYYMMDDHHMMSSZZ( LocalDateTime _date) {
		return getDateStr( _date, "uuuuMMddHHmmssZZ" );
	}

	/**
	 *
	 * @param _date
	 *            Päiväys
	 * @return Palauttaa päiväyksen pvm-merkkijonona muodossa (yyyy-MM-dd'T'HH:mm:ssZ)
	 */
	public static String getDateStrISO8601( LocalDateTime _date) {
		return getDateStr( _date, "uuuu-MM-dd'T'HH:mm:ssZ" );
	}
	/**
	 * LocalDateTime.now() reads the JVM default zone, while the printed offset is the Helsinki one
	 * for that wall-clock time. Example: 2024-07-01 12:00 prints as 2024-07-01T12:00:00+0300.
	 */
	public static String getCurrentTimeStamp() {
		return getDateStr( LocalDateTime.now(), "uuuu-MM-dd'T'HH:mm:ssZ" );
	}

	/**
	 * Palauttaa inputista parsitun LocalDatetime:n tai null, jos muotoa ei tunnisteta
	 *
	 * @param _dateStr
	 * @return
	 */
	public static LocalDateTime getDateTime(String _dateStr ) {
		LOG.debug( "BEGIN" );
		LocalDateTime date = null;
		// A null input returns null without consulting getHL7DateFormat, which would fail on
		// dateStr.length().
		if ( _dateStr != null ) {
			DateTimeFormatter format = getHL7DateFormat(_dateStr);

			if(format != null) {
				// Input that passes the regex but names no real date, such as 20230230, makes
				// parse throw DateTimeParseException, which is not caught here.
				date = LocalDateTime.from(format.parse(_dateStr));
			}
		}
		LOG.debug( "END" );
		return date;
	}
	public static LocalDate getDate(String _dateStr ) {
		LOG.debug( "BEGIN" );
		LocalDate date = null;
		if ( _dateStr != null ) {
			DateTimeFormatter format = getHL7DateFormat(_dateStr);

			if(format != null) {
				date = LocalDate.from(format.parse(_dateStr));
			}
		}
		LOG.debug( "END" );
		return date;
	}

	public static LocalDateTime stringDateToLocalDateTime( String strDate ) {
		LOG.debug( "BEGIN" );
		LocalDateTime retDateTime = PTArkistoDateTime.getDateTime(
				strDate);
		// Null and empty input both return null. An empty string reaches getHL7DateFormat with
		// length 0, matches no case, and yields no formatter. Only a non-empty string that matches
		// no format raises AppException.
		if (strDate != null && !strDate.isEmpty() && retDateTime == null) {
			LOG.error( VIRHEELLINEN_PVM, strDate, "2001" );
			throw new AppException( "2001" );
		}
		LOG.debug( "END" );
		return retDateTime;
	}

	/**
	 * Muuntaa päivämääräkentän End Dateksi.
	 * yyyyMMdd muotoon lisää kellon ajaksi 23:59:59
	 * @param strDate
	 * @return
	 */
	public static LocalDateTime stringEndDateToLocalDateTime( String strDate ) {
		LOG.debug( "BEGIN" );
		// An 8-character date becomes a 14-character timestamp. For example, "20240131" turns into
		// "20240131235959" and parses to 2024-01-31T23:59:59. Ten-character "uuuu-MM-dd" input is
		// not extended and keeps midnight.
		if( strDate != null && "uuuuMMdd".length() == strDate.length()) {
			strDate = strDate + "235959"; //HHMMSS
		}
		LocalDateTime retDateTime = PTArkistoDateTime.getDateTime(
				strDate);
		if (strDate != null && !strDate.isEmpty() && retDateTime == null) {
			LOG.error( VIRHEELLINEN_PVM, strDate, "2001" );
			throw new AppException( "2001" );
		}
		LOG.debug( "END" );
		return retDateTime;
	}

	public static LocalDate stringDateToLocalDate( String strDate ) {
		LOG.debug( "BEGIN" );
		LocalDate date = PTArkistoDateTime.getDate(
				strDate);
		if (strDate != null && !strDate.isEmpty() && date == null) {
			LOG.error( VIRHEELLINEN_PVM, strDate, "2001" );
			throw new AppException( "2001" );
		}
		LOG.debug( "END" );
		return date;
	}

	/**
	 * Palauttaa annetun timestamp arvon String muodossa
	 * @param ts
	 * @return Annettua timestamp arvoa vastaavan stringin tai null, jos timestamp on null tai tyhjää aikaleimaa vastaava
	 */
	public static String sqlTimeStampToString( java.sql.Timestamp ts ) {
		LOG.debug( "BEGIN" );

		LocalDateTime localDT = null;
		// The placeholder timestamp from PTAYhteisetConstants is treated like null and gives a
		// null string.
		if ( ts != null && !PTAYhteisetConstants.getNullTimestamp().equals( ts ) ) {

			// The instant is shown as Helsinki wall-clock time before formatting, so the result
			// does not depend on the JVM default zone.
			localDT = ts.toInstant().atZone(ZoneId.of("Europe/Helsinki")).toLocalDateTime();
		}
		LOG.debug( "END" );
		return localDT == null ? null : PTArkistoDateTimeConstants.ORACLE_DATE_LONG_JAVA_FORMATTER.format( localDT );
	}

	/**
	 * Converts Europe/Helsinki local date time string (no timezone in string) to UTC string
	 * @param localDTStr
	 * @param formatter
	 * @return
	 */
	public static String localDateTimeStringToUtcDateTimeString( String localDTStr, DateTimeFormatter formatter ) {
		LOG.debug( "BEGIN" );

		// The formatter must be able to produce a full LocalDateTime from localDTStr. If it
		// cannot, LocalDateTime.from throws.
		LocalDateTime ldt = LocalDateTime.from(formatter.parse(localDTStr));
		ZonedDateTime zdtEuropeHelsinki = ZonedDateTime.of(ldt, ZoneId.of("Europe/Helsinki"));
		ZonedDateTime zdtUTC = zdtEuropeHelsinki.withZoneSameInstant(ZoneId.of("UTC"));
		LOG.debug( "END" );

		// Example: "20240115120000" with pattern uuuuMMddHHmmss is 12:00 in Helsinki at UTC+2, so
		// it prints as "20240115100000". If the formatter carries an override zone, format first
		// converts the UTC time into that zone.
		return formatter.format( zdtUTC );
	}

	/**
	 * @param strDate
	 *            Päiväys merkkijonona muodossa (yyyyMMdd)
	 * @return Päiväys merkkijonona muodossa (MM/dd/yyyy HH:mm:ss); virheellisestä päiväyksestä heitetään AppException
	 */
	public static String stringDateToStartDateTimeString( String strDate) {
		LOG.debug( "BEGIN" );

		String dateOfBirth = null;
		try {

			// The length check runs first, so null and wrong-length input are reported with the
			// same code as unparseable dates.
			if ( strDate == null || strDate.length() != "yyyyMMdd".length() ) {
				LOG.error( VIRHEELLINEN_PVM, strDate, "2001" );
				throw new AppException( "2001" );
			}

			java.text.SimpleDateFormat birthDateFormat = new java.text.SimpleDateFormat(
					"yyyyMMdd" );
			birthDateFormat.setLenient( false );

			// Non-lenient parsing rejects impossible values such as month 13, which then leave
			// through the ParseException branch. A valid date gets a midnight time, so "20240131"
			// becomes "01/31/2024 00:00:00".
			java.util.Date patientBirthTimeDate = birthDateFormat.parse( strDate );
			java.text.SimpleDateFormat oracleDateFormat = new java.text.SimpleDateFormat(
					"MM/dd/yyyy HH:mm:ss" );
			oracleDateFormat.setLenient( false );
			dateOfBirth = oracleDateFormat.format( patientBirthTimeDate );
		} catch ( java.text.ParseException e ) {
			LOG.error( VIRHEELLINEN_PVM, strDate, "2001" );
			throw new AppException( e, "2001" );
		}

		LOG.debug( "END" );
		return dateOfBirth;
	}

	public static DateTimeFormatter getHL7DateFormat(String dateStr) {
		LOG.debug( "BEGIN" );
		String pattern = null;
		DateTimeFormatter format = null;
		// The length chooses the candidate format. dateStr must not be null, and any length
		// without a case returns null.
		switch (dateStr.length()) {

			case 4:
				pattern = "uuuu";
				break;
			case 6:
				pattern = "uuuuMM";
				break;
			case 8:
				pattern = "uuuuMMdd";
				break;
			case 10:
				//yyyy-MM-dd vs yyyyMMddHH
				if(dateStr.contains("-")) {
					pattern = "uuuu-MM-dd";
				}
				else {
					pattern = "uuuuMMddHH";

				}

				break;
			case 12:
				pattern = "uuuuMMddHHmm";
				break;
			case 14:
				pattern = "uuuuMMddHHmmss";
				break;
			// Only the compact form with an offset is routed here. An offset written with a colon
			// makes the input longer, so it falls to the default case.
			case 19:
				pattern = "uuuuMMddHHmmssZZ";
				break;
			default:
				break;
		}
		if(pattern != null) {
			// Every key set in the switch has an entry in DATE_PATTERNS, so get never returns null
			// here.
			Matcher m = DATE_PATTERNS.get(pattern).matcher(dateStr);
			if(m.matches()) {
				format = DATE_FORMATTERS.get(pattern);
			}
		}

		LOG.debug( "END" );
		return format;
	}
	/**
	 * Muotoilee päiväyksen annetun patternin mukaiseksi merkkijonoksi
	 * @param _date
	 * @param _pattern
	 * @return
	 */
	private static String getDateStr( LocalDateTime _date, String _pattern) {
		LOG.debug( "BEGIN" );

		// Muotoillaan Date halutun patternin mukaiseksi Stringiksi
		String dateStr = null;

		if (_date != null && _pattern != null) {
			// A new formatter is built from the pattern, not the zone-bearing one in
			// DATE_FORMATTERS, so the fields are printed as given with no zone conversion; zone
			// letters print the Europe/Helsinki offset of that moment.
			DateTimeFormatter format = DateTimeFormatter.ofPattern(_pattern);
			dateStr = format.format(_date.atZone(ZoneId.of("Europe/Helsinki")));

		}


		LOG.debug( "END" );
		return dateStr;
	}

	private static String getDateStr( LocalDate _date, String _pattern) {
		LOG.debug( "BEGIN" );

		// Muotoillaan Date halutun patternin mukaiseksi Stringiksi
		String dateStr = null;

		if (_date != null && _pattern != null) {
			// No zone is attached here, so the pattern may contain no time or offset letters.
			DateTimeFormatter format = DateTimeFormatter.ofPattern(_pattern);
			dateStr = format.format(_date);

		}


		LOG.debug( "END" );
		return dateStr;
	}

}
