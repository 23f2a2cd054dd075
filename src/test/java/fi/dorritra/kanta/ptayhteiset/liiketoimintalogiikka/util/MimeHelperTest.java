/*
 * Checks MIME round trips for text and PDF content, decoding of a single-part message, and the
 * AppException codes for empty input and for a multipart body with no parts.
 */
package fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.util;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import fi.dorritra.kanta.ptayhteiset.tietomalli.poikkeukset.AppException;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class MimeHelperTest {

    /**
     * Fails unless the call throws an AppException whose code matches; any other exception type
     * also fails.
     */
    private static void assertCode(String code, Executable executable) {
        assertEquals(code, assertThrows(AppException.class, executable).getCode());
    }

    @Test
    void textDocumentRoundTrip() {
        String document = "<ClinicalDocument>Hello</ClinicalDocument>";
        String mime = MimeHelper.encodeToMIME(document);
        // The raw document must not appear verbatim in the encoded output, so the body is
        // transfer-encoded rather than embedded as plain text.
        assertFalse(mime.contains(document));
        assertEquals(document, MimeHelper.getMimeDecodedValue(mime));
    }

    @Test
    void pdfRoundTrip() {
        String pdf = "%PDF-1.4 sisalto";
        // US-ASCII bytes keep the PDF text byte-for-byte comparable after decoding.
        assertEquals(pdf, MimeHelper.getMimeDecodedValue(MimeHelper.encodeByteArrayToMIME(pdf.getBytes(StandardCharsets.US_ASCII))));
    }

    @Test
    void decodesSinglePartMessage() {
        // The CRLF blank line ends the headers, and the body text is returned as it stands.
        assertEquals("hello", MimeHelper.getMimeDecodedValue("Content-Type: text/plain\r\n\r\nhello"));
    }

    @Test
    void errorCodes() {
        // Both empty inputs give 1003, and a multipart body that contains only its closing
        // boundary gives 1010.
        assertAll(
                () -> assertCode("1003", () -> MimeHelper.encodeToMIME("")),
                () -> assertCode("1003", () -> MimeHelper.encodeByteArrayToMIME(new byte[0])),
                () -> assertCode("1010", () -> MimeHelper.getMimeDecodedValue("Content-Type: multipart/related; boundary=x\r\n\r\n--x--\r\n")));
    }
}
