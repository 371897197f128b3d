/*
 * Narrower invalid-line exception; handlers for VCardInvalidLineException or VCardException also
 * catch it.
 */
package com.lansavik.vcard.exception;

public class VCardInvalidCommentLineException extends VCardInvalidLineException {
    public VCardInvalidCommentLineException() {
        super();
    }

    public VCardInvalidCommentLineException(String message) {
        super(message);
    }
}
