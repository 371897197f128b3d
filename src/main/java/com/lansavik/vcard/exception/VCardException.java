/*
 * Checked exception thrown by VCardParser's parse methods, with optional message.
 */
package com.lansavik.vcard.exception;

public class VCardException extends Exception {
    public VCardException() {
        super();
    }
    
    public VCardException(String message) {
        super(message);
    }
}
