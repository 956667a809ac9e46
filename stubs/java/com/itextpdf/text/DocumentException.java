/*
 * Stand-in for iText's com.itextpdf.text.DocumentException (iText is not used here): the checked
 * error of this PDF stand-in, carrying the OpenPDF (com.lowagie.text) error it hands on.
 */
package com.itextpdf.text;

public class DocumentException extends Exception {

    public DocumentException(Exception cause) {
        super(cause);
    }
}
