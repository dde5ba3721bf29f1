/*
 * Empty interface: it declares no methods, constants or nested types.
 */
package app.photo.ui;

public interface PhotoActionListener {
}
