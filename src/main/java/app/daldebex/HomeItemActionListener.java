/*
 * Declares no methods, so it serves only as a type.
 */
package app.daldebex;

public interface HomeItemActionListener {
}
