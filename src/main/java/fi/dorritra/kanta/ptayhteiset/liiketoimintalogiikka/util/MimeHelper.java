/*
 * Converts between MIME message strings and their plain payloads. Decoding parses the string with
 * a property-less JavaMail session and returns either the top-level string content or the bytes of
 * a multipart body part that has no Content-Disposition. Encoding wraps text or PDF bytes in one
 * body part inside a "related" multipart, sets the sent date, removes the Message-ID header,
 * serializes the message and escapes its first angle brackets. Failures are logged and rethrown as
 * AppException, with code 1010 for decoding and 1003 for encoding, which also covers null or empty
 * encoder input.
 */
package fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.util;

import fi.dorritra.kanta.ptayhteiset.tietomalli.poikkeukset.AppException;

import jakarta.activation.DataHandler;
import jakarta.activation.DataSource;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MIME-muodossa tulleiden tietojen purkuun tai MIME-muotoon lisäämiseen.
 *
 *
 */
public class MimeHelper {

    private static final Logger LOG = LoggerFactory.getLogger(MimeHelper.class);

    private static final String PARAMETRI_NULL_TAI_TYHJA = "Asetettu parametri oli null tai tyhjä";
    private static final String MIMEVIRHE_DECODE = "Mime dekoodausvirhe";
    private static final String MIMEVIRHE_ENCODE = "Mime enkoodausvirhe";

    private MimeHelper() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Dekoodaa ja purkaa Mime source merkkijonon.
     *
     * @param encodedMime koodattu tietue
     * @return Mime purettu merkkijono
     */
    public static String getMimeDecodedValue(String encodedMime) {
        LOG.debug("BEGIN");
        String decodedMime = "";
        // getBytes uses the platform default charset, and a null encodedMime throws
        // NullPointerException here, outside the try, so it is not turned into an AppException.
        ByteArrayInputStream bais = new ByteArrayInputStream(encodedMime.getBytes());
        InputStream partStream = null;
        try (bais) {
            Properties props = new Properties();
            Session session = Session.getInstance(props, null);
            MimeMessage message = new MimeMessage(session, bais);
            Object objContent = message.getContent();
            // A single-part text message yields its content directly; any other content type falls
            // through and the result stays the empty string.
            if (objContent instanceof String) {
                decodedMime = (String) objContent;
            } else if (objContent instanceof Multipart) {
                Multipart multipart = (Multipart) objContent;
                // An empty multipart is reported with the same code as a parse error, and this
                // AppException is not one of the caught types, so it reaches the caller as thrown.
                if (multipart.getCount() == 0) {
                    throw new AppException(MIMEVIRHE_DECODE, "1010");
                }
                int partCount = multipart.getCount();
                // Each part without a disposition overwrites decodedMime, so with two such parts
                // the second wins; parts that have a disposition are skipped, and if all have one
                // the result is the empty string.
                for (int i = 0; i < partCount; i++) {
                    Part part = multipart.getBodyPart(i);
                    String disposition = part.getDisposition();
                    if (disposition == null) { // Check if plain
                        MimeBodyPart mbp = (MimeBodyPart) part;
                        partStream = mbp.getInputStream();
                        // The part's bytes are turned into a String with the platform default
                        // charset, not the charset declared in the part.
                        decodedMime = new String(partStream.readAllBytes());
                        partStream.close();
                    }
                }
            }
        } catch (MessagingException | IOException | IndexOutOfBoundsException e) {
            LOG.error(MIMEVIRHE_DECODE, e);
            // IndexOutOfBoundsException is reported like the other errors, with code 1010.
            throw new AppException(MIMEVIRHE_DECODE, e, "1010");
        } finally {
            // Closes the part stream a second time for the case where readAllBytes threw before
            // the close inside the loop; a failure to close is ignored so it cannot hide the
            // original exception.
            if (partStream != null) {
                try {
                    partStream.close();
                } catch (IOException e) {

                }
            }
        }
        LOG.debug("END");
        return decodedMime;
    }

    /**
     * Encodes given text to Mime-format.
     *
     * @param sourceText source string
     * @return encoded Mime string
     */
    public static String encodeToMIME(String sourceText) {
        LOG.trace("BEGIN");
        String msgWithHeader = "";
        if (sourceText != null && !sourceText.isEmpty()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (bos) {
                Properties props = new Properties();
                Session session = Session.getInstance(props, null);

                MimeMessage message = new MimeMessage(session);
                MimeBodyPart messageBodyPart = new MimeBodyPart();

                // The text is stored with UTF-8 so characters outside ASCII survive the encoding.
                messageBodyPart.setText(sourceText, "UTF-8");
                messageBodyPart.addHeader("Content-transfer-encoding", "base64");
                messageBodyPart.addHeader("Content-type", "text/xml; charset=\"UTF-8\"");
                Multipart multipart = new MimeMultipart("related");
                multipart.addBodyPart(messageBodyPart);

                // Now set the actual message
                message.setContent(multipart);
                message.setSentDate(new Date());
                // saveChanges generates the headers, including a Message-ID, so the removal must
                // come after it for the written output to lack that header.
                message.saveChanges();

                message.removeHeader("Message-ID");
                message.writeTo(bos);

                msgWithHeader = bos.toString();
                // replaceFirst touches only the first '<' and the first '>' of the whole
                // serialized message; later brackets in headers or body are left as they are.
                msgWithHeader = msgWithHeader.replaceFirst("<", "&lt;");
                msgWithHeader = msgWithHeader.replaceFirst(">", "&gt;");
            } catch (Exception e) {
                LOG.error(MIMEVIRHE_ENCODE, e);
                throw new AppException(MIMEVIRHE_ENCODE, e, "1003");
            }
        } else {
            LOG.error(PARAMETRI_NULL_TAI_TYHJA);
            // The null or empty case carries only the code 1003, with no message text and no
            // cause.
            throw new AppException("1003");
        }
        LOG.trace("END");
        return msgWithHeader;
    }

    /**
     * Encodes given byte array (PDF) to Mime-format.
     *
     * @param sourceText source byte array
     * @return encoded Mime string
     */
    public static String encodeByteArrayToMIME(byte[] sourceText) {
        LOG.debug("BEGIN");
        String msgWithHeader = "";
        if (sourceText != null && sourceText.length != 0) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (bos) {
                Properties props = new Properties();
                Session session = Session.getInstance(props, null);

                MimeMessage message = new MimeMessage(session);
                MimeBodyPart messageBodyPart = new MimeBodyPart();

                // The byte array is exposed to JavaMail through a DataHandler typed
                // application/pdf, so whatever bytes are passed are labelled as PDF.
                DataSource ds = new ByteArrayDataSource(sourceText, "application/pdf");
                messageBodyPart.setDataHandler(new DataHandler(ds));
                messageBodyPart.addHeader("Content-transfer-encoding", "base64");
                messageBodyPart.addHeader("Content-type", "application/pdf");
                Multipart multipart = new MimeMultipart("related");
                multipart.addBodyPart(messageBodyPart);

                // now set the actual message
                message.setContent(multipart);
                message.setSentDate(new Date());
                message.saveChanges();

                message.removeHeader("Message-ID");
                message.writeTo(bos);

                msgWithHeader = bos.toString();
                msgWithHeader = msgWithHeader.replaceFirst("<", "&lt;");
                msgWithHeader = msgWithHeader.replaceFirst(">", "&gt;");
            } catch (MessagingException | IOException e) {
                LOG.error(MIMEVIRHE_ENCODE, e);
                throw new AppException(MIMEVIRHE_ENCODE, e, "1003");
            }
        } else {
            LOG.error(PARAMETRI_NULL_TAI_TYHJA);
            throw new AppException("1003");
        }
        LOG.debug("END");
        return msgWithHeader;
    }
}
