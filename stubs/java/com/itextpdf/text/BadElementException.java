/*
 * Stand-in for iText's com.itextpdf.text.BadElementException (iText is not used here): an image
 * that OpenPDF (com.lowagie.text) could not read.
 */
package com.itextpdf.text;

public class BadElementException extends DocumentException {

    public BadElementException(Exception cause) {
        super(cause);
    }
}
