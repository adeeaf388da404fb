/*
 * Declares an empty class with no fields or methods.
 */
package edu.calsavan.frvm.sistemas.utilidades;

public class Dialog {
}
