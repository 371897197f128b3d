package com.lansavik.vcard;

import java.util.List;
import java.util.Set;

/**
 * Receives what a {@link VCardParser} reads: the entries and, inside each, every property with its
 * upper-cased TYPE set and its decoded values (structured values come split at ';').
 */
public interface VCardBuilder {

	void start();

	void end();

	void startEntry();

	void endEntry();

	void property(String name, Set<String> types, List<String> values);
}
