package z.hol.gq;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * One shared Gson for the app. Modules add their type adapters to getGsonBuilder() (IInitGson);
 * the next getGson() is built with them.
 */
public class GsonQuick {

	private static final GsonBuilder sBuilder = new GsonBuilder();
	private static Gson sGson;

	public static synchronized GsonBuilder getGsonBuilder() {
		sGson = null;
		return sBuilder;
	}

	public static synchronized Gson getGson() {
		if (sGson == null) {
			sGson = sBuilder.create();
		}
		return sGson;
	}

	/** Throws JsonSyntaxException on bad JSON. */
	@SuppressWarnings("unchecked")
	public static <T> T toObject(String json, Type type) {
		return (T) getGson().fromJson(json, type);
	}

	/** A list of the element class, or null when the JSON is bad. */
	public static <T> List<T> toList(String json, Class<T> clazz) {
		return toList(json, (Type) clazz);
	}

	/** A list of the element type, or null when the JSON is bad. */
	public static <T> List<T> toList(String json, Type elementType) {
		try {
			return getGson().fromJson(json, TypeToken.getParameterized(List.class, elementType).getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The value of a top-level key of a JSON object as text, or null. */
	public static String getString(String json, String key) {
		try {
			JsonElement root = JsonParser.parseString(json);
			if (root.isJsonObject()) {
				JsonElement e = ((JsonObject) root).get(key);
				if (e != null && !e.isJsonNull()) {
					return e.isJsonPrimitive() ? e.getAsString() : e.toString();
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return null;
	}
}
