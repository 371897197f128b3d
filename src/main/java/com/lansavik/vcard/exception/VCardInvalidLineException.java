/*
 * Checked VCardException subtype with optional message; VCardException handlers catch it too.
 */
package com.lansavik.vcard.exception;

public class VCardInvalidLineException extends VCardException {
    public VCardInvalidLineException() {
        super();
    }

    public VCardInvalidLineException(String message) {
        super(message);
    }
}
