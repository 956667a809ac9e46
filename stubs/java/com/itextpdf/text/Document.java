/*
 * Stand-in for iText's com.itextpdf.text.Document (iText is not used here): hands on to OpenPDF's
 * com.lowagie.text.Document (A4 pages by default).
 */
package com.itextpdf.text;

public class Document {

    private final com.lowagie.text.Document document = new com.lowagie.text.Document();

    public void open() {
        document.open();
    }

    public void close() {
        document.close();
    }

    public boolean add(Image image) throws DocumentException {
        try {
            return document.add(image.getLowagieImage());
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    public Rectangle getPageSize() {
        return new Rectangle(document.getPageSize());
    }

    /** The OpenPDF document this one hands on to, for the PdfWriter stand-in. */
    public com.lowagie.text.Document getLowagieDocument() {
        return document;
    }
}
