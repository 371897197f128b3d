package com.lansavik.vcard;

import com.lansavik.vcard.exception.VCardException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base for vCard parsers. The three parse overloads differ only in how the charset and cancel
 * state are supplied.
 */
public abstract class VCardParser {

    protected boolean mCanceled;

    /**
     * Parses the vCard data read from the given stream.
     */
    public abstract void parse(final InputStream is, final String inputCharset,
            final VCardBuilder builder, final boolean canceled)
            throws IOException, VCardException;

    /**
     * Parses the vCard.
     *
     * @param is source to be parsed.
     * @param builder The instance of {@link VCardBuilder} used to construct the actual
     * data.
     */
    public abstract boolean parse(final InputStream is, final VCardBuilder builder)
            throws IOException, VCardException;

    /**
     * @param charset Character set to be used.
     */
    public abstract boolean parse(final InputStream is, final String charset,
            final VCardBuilder builder) throws IOException, VCardException;


    /**
     * This only sets mCanceled. Parsing stops only if a subclass's parse loop reads the flag.
     */
    public void cancel() {
        mCanceled = true;
    }
}
