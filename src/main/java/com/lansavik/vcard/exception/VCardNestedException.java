package com.lansavik.vcard.exception;

/**
 * Thrown when a nested vCard is found.
 */
public class VCardNestedException extends VCardNotSupportedException {
    /**
     * Handlers that catch VCardNotSupportedException also catch this.
     */
    public VCardNestedException() {
        super();
    }

    public VCardNestedException(String message) {
        super(message);
    }
}
