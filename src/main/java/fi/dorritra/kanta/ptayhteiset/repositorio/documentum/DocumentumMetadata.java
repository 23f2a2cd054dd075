package fi.dorritra.kanta.ptayhteiset.repositorio.documentum;

import fi.dorritra.kanta.ptayhteiset.repositorio.metatiedot.Metadata;

/**
 * Documentum-asiakirjan metatieto: sama sisältö kuin Metadata, oma tyyppinsä documentum-puolen
 * AsiakirjaEntityä ja SanomaHelperiä varten.
 */
public class DocumentumMetadata extends Metadata {
}
