package fi.dorritra.kanta.ptayhteiset.jwt;

import java.util.Map;

/**
 * JWTContentDTO
 * Decoded JWT claims. The field names are the claim names, so a JSON mapper such as Gson can fill
 * the fields directly. Coded claims are maps with the keys "s" (system), "v" (value) and "c"
 * (code).
 */
public class JWTContentDTO {

    public Map<String, String> specialReason;
    public Map<String, String> practitionerId;
    public Map<String, String> authenticationMethod;
    public Map<String, String> citizenId;
    public Map<String, String> requestedRecord;
    public Map<String, String> register;
    public Map<String, String> registerSpecifier;
    public Map<String, String> usageSituation;

    public String[] practitionerGiven;
    public String[] citizenGiven;

    public String practitionerFamily;
    public String citizenFamily;
    public String subscriberId;
    public String requesterId;
    public String subscriberUnitId;
    public String subscriberUnitName;
    public String requesterUnitId;
    public String requesterUnitName;
    public String requesterCustodian;
    public String requesterCustodianName;
    public String serviceEventId;
}
