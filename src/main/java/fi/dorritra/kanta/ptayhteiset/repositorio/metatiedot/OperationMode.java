/*
 * Two constants, TALLENNA and PERIYTA, with no fields or methods.
 */
package fi.dorritra.kanta.ptayhteiset.repositorio.metatiedot;

public enum OperationMode {

	TALLENNA,

	PERIYTA;
}
