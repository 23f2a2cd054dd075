/*
 * Holds one shared formatter for month-first date-time text such as 01/15/2024 12:30:00.
 * DateTimeFormatter is immutable, so it can be shared, and the private constructor keeps the class
 * from being instantiated.
 */
package fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.util;

import java.time.format.DateTimeFormatter;

/**
 * Päivämäärämuotojen vakiot.
 */
public class PTArkistoDateTimeConstants {

	/** Oraclen pitkä päivämäärämuoto (MM/dd/yyyy HH:mm:ss) */
	public static final DateTimeFormatter ORACLE_DATE_LONG_JAVA_FORMATTER = DateTimeFormatter.ofPattern("MM/dd/uuuu HH:mm:ss");

	private PTArkistoDateTimeConstants() {
	}
}
