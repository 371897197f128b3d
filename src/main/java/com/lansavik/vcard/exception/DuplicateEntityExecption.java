/*
 * Unchecked exception that records a duplicated tag and puts it into the message as "duplicate
 * entity : " followed by the tag.
 */
package com.lansavik.vcard.exception;

public class DuplicateEntityExecption extends RuntimeException {

    private static final long serialVersionUID = -7783319513460250473L;
    /**
     * Stays null when the exception is built from the throwable-only constructor.
     */
    private String mTag;

    public DuplicateEntityExecption(String tag, Throwable throwable) {
        super("duplicate entity : " + tag, throwable);
        this.mTag = tag;
    }

    public DuplicateEntityExecption(String tag) {
        super("duplicate entity : " + tag);
        this.mTag = tag;
    }

    public DuplicateEntityExecption(Throwable throwable) {
        super(throwable);
    }

    public String getTag() {
        return mTag;
    }
}
