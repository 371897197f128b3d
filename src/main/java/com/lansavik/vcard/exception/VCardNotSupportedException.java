package com.lansavik.vcard.exception;

/**
 * Thrown when an unsupported vCard format is found.
 */
public class VCardNotSupportedException extends VCardException {
    /**
     * A VCardException, so handlers for the base type catch it.
     */
    public VCardNotSupportedException() {
        super();
    }
    
    public VCardNotSupportedException(String message) {
        super(message);
    }
}
