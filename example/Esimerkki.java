/*
 * Reads the CDA document named by the first argument, takes the patient identifier from
 * patientRole/id and prints it. It then prints whether the identifier passes both identifier
 * checks, the birth date derived from its extension, and each part of the patient's name.
 */
import fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.util.LiiketoimintaHelper;
import fi.dorritra.kanta.ptayhteiset.liiketoimintalogiikka.xml.SaxonXPathHelper;
import fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit.IIValue;
import fi.dorritra.kanta.ptayhteiset.tietomalli.tietotyypit.PN;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Esimerkki kirjaston kutsujasta: lukee komentorivillä annetun CDA-asiakirjan ja tulostaa
 * potilaan tunnisteen, sen tarkistuksen, syntymäajan ja nimen osat.
 */
public class Esimerkki {

    private static final String POTILAS = "/v3:ClinicalDocument/v3:recordTarget/v3:patientRole";

    public static void main(String[] args) throws Exception {
        // With no argument, args[0] throws ArrayIndexOutOfBoundsException before any file is read.
        SaxonXPathHelper asiakirja = new SaxonXPathHelper(Files.readString(Path.of(args[0])));

        IIValue potilasId = asiakirja.getIIValue(POTILAS + "/v3:id");
        String hetu = potilasId.getExtension();
        System.out.println("Potilaan tunniste: " + potilasId);
        // The && runs validatePatientId only when the identifier passes isOfficialHetu.
        System.out.println("Kelvollinen henkilötunnus: "
                + (LiiketoimintaHelper.isOfficialHetu(potilasId) && LiiketoimintaHelper.validatePatientId(hetu)));
        System.out.println("Syntymäaika: " + LiiketoimintaHelper.getBirthTimeFromPatientId(hetu));

        for (PN.NamePart nimi : asiakirja.getPN(POTILAS + "/v3:patient/v3:name/*").getNames()) {
            // The qualifier is printed in parentheses only when the name part has one.
            System.out.println(nimi.type() + (nimi.qualifier() == null ? "" : " (" + nimi.qualifier() + ")") + ": " + nimi.value());
        }
    }
}
