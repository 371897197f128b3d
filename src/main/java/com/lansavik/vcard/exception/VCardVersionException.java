/*
 * Checked VCardException subtype carrying an optional message; VCardException handlers catch it.
 */
package com.lansavik.vcard.exception;

public class VCardVersionException extends VCardException {
    public VCardVersionException() {
        super();
    }

    public VCardVersionException(String message) {
        super(message);
    }
}
