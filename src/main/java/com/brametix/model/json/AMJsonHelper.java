package com.brametix.model.json;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.brametix.entity.IMovieEntity;
import com.brametix.entity.MediaFileEntity;
import com.brametix.entity.melon.Artist;
import com.brametix.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

/**
 * Reads and writes the JSON list columns (entName, category, myTag, myGroup, ...), which hold JSON
 * arrays of plain strings such as ["a","b"]; the empty list is "[]". Music entName holds an array
 * of {"artistId":..,"artistName":..} objects instead.
 *
 * HTML escaping is off, so ' and &amp; are written as they are and SQL LIKE / replace on the
 * quoted name still finds them. Input is parsed strictly, like SQLite json_valid. No method
 * throws a checked exception.
 */
public class AMJsonHelper {

	/**
	 * Gson instances are thread-safe, so this one instance serves every call.
	 */
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private static final String EMPTY_ARRAY = "[]";
	private static final String ARTIST_ID = "artistId";
	private static final String ARTIST_NAME = "artistName";

	/**
	 * Sorted JSON string array, the same as toJson(list, true). Null gives "[]".
	 */
	public static String toJson(List<String> list) {
		return toJson(list, true);
	}

	/**
	 * JSON string array of list, sorted in natural order when sort is set and in list order
	 * otherwise. Null elements are left out; null or empty gives "[]".
	 */
	public static String toJson(List<String> list, boolean sort) {
		// The caller's list is copied, so it is never sorted or changed in place.
		List<String> copy = new ArrayList<String>();
		if (list != null) {
			for (String s : list) {
				if (s != null) {
					copy.add(s);
				}
			}
		}
		if (sort) {
			Collections.sort(copy);
		}
		// Example: ["b", null, "a"] with sort gives ["a","b"]; without sort it gives ["b","a"].
		return GSON.toJson(copy);
	}

	/**
	 * Elements of a JSON array as strings, in stored order. Null, "", invalid JSON and non-array
	 * values give an empty list; the result is always a new mutable ArrayList. Null elements are
	 * skipped and object elements are returned as their JSON text.
	 */
	public static List<String> toListFromJson(String json) {
		List<String> list = new ArrayList<String>();
		JsonArray array = parseArray(json);
		if (array == null) {
			return list;
		}
		for (JsonElement el : array) {
			if (el.isJsonNull()) {
				continue;
			}
			// Non-string primitives come back as text, so 12 gives "12" and true gives "true".
			// Strings come back unescaped.
			list.add(el.isJsonPrimitive() ? el.getAsString() : GSON.toJson(el));
		}
		return list;
	}

	/**
	 * Replaces every element equal to oldName with newName and returns the list as toJson(list)
	 * does (sorted). newName appears only once even if it was already in the list. When oldName is
	 * absent the result equals toJson(list). The list itself is not changed.
	 */
	public static String toJsonReName(List<String> list, String oldName, String newName) {
		List<String> result = new ArrayList<String>();
		if (list != null) {
			// hasOld is false when oldName is absent or equals newName. The list is then only
			// copied, and its duplicates stay.
			boolean hasOld = list.contains(oldName) && !Objects.equals(oldName, newName);
			for (String s : list) {
				String value = (hasOld && s != null && s.equals(oldName)) ? newName : s;
				// The first newName is kept and the rest dropped. ["a","b","c"] with a renamed to
				// b gives ["b","c"].
				if (hasOld && value != null && value.equals(newName) && result.contains(newName)) {
					continue;
				}
				result.add(value);
			}
		}
		return toJson(result);
	}

	/**
	 * Removes every element equal to name, keeping the order of the rest. Null or "" gives "[]";
	 * input that is not a JSON array, or that has no such element, is returned unchanged.
	 */
	public static String delName(String json, String name) {
		// Unlike reName, which returns "" unchanged, delName turns "" into "[]".
		if (Utils.isEmpty(json)) {
			return EMPTY_ARRAY;
		}
		JsonArray array = parseArray(json);
		if (array == null) {
			return json;
		}
		JsonArray result = new JsonArray();
		for (JsonElement el : array) {
			// A null name never matches, so delName(json, null) returns json unchanged. Number,
			// object and array elements are always kept.
			if (!isString(el, name)) {
				result.add(el);
			}
		}
		// The same size means nothing matched. The original text is returned with its own spacing,
		// not rewritten.
		if (result.size() == array.size()) {
			return json;
		}
		// The rewritten value is compact, so ["a", "b", "c"] less "b" becomes ["a","c"].
		return GSON.toJson(result);
	}

	/**
	 * Replaces the elements equal to oldName with newName, keeping the order and adding newName
	 * only once. Returns the input itself when oldName is absent (callers compare with equals to
	 * skip the update), and also for null, "" or input that is not a JSON array.
	 */
	public static String reName(String json, String oldName, String newName) {
		JsonArray array = parseArray(json);
		if (array == null || oldName == null || newName == null) {
			return json;
		}
		// This first pass only looks for oldName, so no new text is built when nothing would
		// change.
		boolean found = false;
		for (JsonElement el : array) {
			if (isString(el, oldName)) {
				found = true;
				break;
			}
		}
		if (!found || oldName.equals(newName)) {
			return json;
		}
		JsonArray result = new JsonArray();
		boolean hasNew = false;
		for (JsonElement el : array) {
			JsonElement value = isString(el, oldName) ? new JsonPrimitive(newName) : el;
			// The first newName is kept where it falls. ["x","old","new"] with old renamed to new
			// gives ["x","new"].
			if (isString(value, newName)) {
				if (hasNew) {
					continue;
				}
				hasNew = true;
			}
			result.add(value);
		}
		return GSON.toJson(result);
	}

	/**
	 * Drops empty and whitespace-only string elements. Null gives null; input that is not a JSON
	 * array, or has no blank element, is returned unchanged.
	 */
	public static String removeBlank(String json) {
		JsonArray array = parseArray(json);
		if (array == null) {
			return json;
		}
		JsonArray result = new JsonArray();
		for (JsonElement el : array) {
			// Only string elements can be blank here, since numbers and booleans never give blank
			// text. Nested arrays and objects are kept.
			if (el.isJsonPrimitive() && el.getAsString().trim().isEmpty()) {
				continue;
			}
			result.add(el);
		}
		if (result.size() == array.size()) {
			return json;
		}
		return GSON.toJson(result);
	}

	/**
	 * Splits legacy delimited text such as "~Foo~Bar~" or "a, b" on '~' and ',' into a new mutable
	 * list; elements are trimmed and blanks dropped. Null gives an empty list.
	 */
	public static List<String> getListByDelimeter(String str) {
		// "~Foo~Bar~" gives [Foo, Bar], and "a,,b" gives [a, b].
		return splitTrimmed(str, "[~,]");
	}

	/**
	 * value as it appears inside the stored JSON text, without the surrounding quotes: '"' and '\'
	 * are backslash-escaped, control characters are escaped as Gson writes them, and ' is left
	 * alone. Used inside SQL LIKE '%...%'. Null gives "".
	 */
	public static String toDirectSearchValue(String value) {
		if (value == null) {
			return "";
		}
		// Gson writes the string in quotes, and the first and last characters are cut off. a"b
		// gives a\"b, and with HTML escaping off, < and = stay as they are, as in the stored text.
		String quoted = GSON.toJson(value);
		return quoted.substring(1, quoted.length() - 1);
	}

	/**
	 * JSON array of {"artistId":..,"artistName":..} objects for the music entName column. A null
	 * id or name is written as "". Null entries are skipped; null gives "[]".
	 */
	public static String toJsonArtistIdName(List<Artist> list) {
		JsonArray array = new JsonArray();
		if (list != null) {
			for (Artist artist : list) {
				if (artist == null) {
					continue;
				}
				JsonObject obj = new JsonObject();
				obj.addProperty(ARTIST_ID, nullToEmpty(artist.getArtistId()));
				obj.addProperty(ARTIST_NAME, nullToEmpty(artist.getArtistName()));
				array.add(obj);
			}
		}
		return GSON.toJson(array);
	}

	/**
	 * Artists from a music entName value. Object elements give Artist(artistId, artistName), a
	 * plain string element gives Artist("", name). Null, "" and invalid input give an empty list;
	 * the result is always a new mutable ArrayList.
	 */
	public static List<Artist> toListArtistIdName(String json) {
		List<Artist> list = new ArrayList<Artist>();
		JsonArray array = parseArray(json);
		if (array == null) {
			return list;
		}
		for (JsonElement el : array) {
			// An object with a missing or non-text key gives "" for it. Null and nested-array
			// elements are skipped.
			if (el.isJsonObject()) {
				JsonObject obj = el.getAsJsonObject();
				list.add(new Artist(getString(obj, ARTIST_ID), getString(obj, ARTIST_NAME)));
			} else if (el.isJsonPrimitive()) {
				list.add(new Artist("", el.getAsString()));
			}
		}
		return list;
	}

	/**
	 * Comma-separated genre names, e.g. "Ballad, Dance", as a JSON string array in the given order;
	 * names are trimmed and blanks dropped. Null or "" gives "[]".
	 */
	public static String toJsonMusicCategory(String gnrNames) {
		// The names are not sorted, so "Rock, Ballad" stays ["Rock","Ballad"].
		return toJson(splitTrimmed(gnrNames, ","), false);
	}

	/**
	 * str split on the regex, each part trimmed and blank parts dropped; null or "" gives an empty
	 * mutable list.
	 */
	private static List<String> splitTrimmed(String str, String regex) {
		List<String> list = new ArrayList<String>();
		if (Utils.isEmpty(str)) {
			return list;
		}
		// A leading '~' yields an empty first part, and the blank check drops it.
		for (String s : str.split(regex)) {
			String value = s.trim();
			if (!value.isEmpty()) {
				list.add(value);
			}
		}
		return list;
	}

	/**
	 * Checks the JSON columns entName, category and myTag, plus myGroup for a MediaFileEntity, before
	 * they are written. An empty or blank value is set to "[]" through its setter; a value that is
	 * not a JSON array throws IllegalArgumentException naming the column. Elements are not checked,
	 * so the object array of music entName passes. Null entity does nothing.
	 */
	public static void verifyJsonCol(IMovieEntity entity) {
		if (entity == null) {
			return;
		}
		// Columns are checked in this order. If one throws, the columns before it are already set
		// and the ones after it are untouched.
		entity.setEntName(verifiedArray("entName", entity.getEntName()));
		entity.setCategory(verifiedArray("category", entity.getCategory()));
		entity.setMyTag(verifiedArray("myTag", entity.getMyTag()));
		// Only MediaFileEntity has a myGroup column.
		if (entity instanceof MediaFileEntity) {
			MediaFileEntity file = (MediaFileEntity) entity;
			file.setMyGroup(verifiedArray("myGroup", file.getMyGroup()));
		}
	}

	/**
	 * "[]" for a blank value, the value itself when it is a JSON array; anything else throws.
	 */
	private static String verifiedArray(String column, String value) {
		if (isBlank(value)) {
			return EMPTY_ARRAY;
		}
		if (parseArray(value) == null) {
			// The message carries the rejected value as it is.
			throw new IllegalArgumentException("Invalid JSON array in column " + column + " : " + value);
		}
		return value;
	}

	/**
	 * Strictly parses json as one JSON array with nothing after it; null when it is anything else.
	 */
	private static JsonArray parseArray(String json) {
		if (Utils.isEmpty(json)) {
			return null;
		}
		try (JsonReader reader = new JsonReader(new StringReader(json))) {
			// Strict mode rejects input that lenient parsing takes, such as ['a'] or [a].
			reader.setStrictness(Strictness.STRICT);
			// Checking the first token rejects a non-array top level before the full parse;
			// leading whitespace is allowed.
			if (reader.peek() != JsonToken.BEGIN_ARRAY) {
				return null;
			}
			JsonElement el = JsonParser.parseReader(reader);
			// parseReader reads only one value, so this check rejects trailing content, as in "[1]
			// [2]" or "[]x".
			if (reader.peek() != JsonToken.END_DOCUMENT) {
				return null;
			}
			return el.getAsJsonArray();
		} catch (Exception e) {
			return null;
		}
	}

	private static boolean isString(JsonElement el, String value) {
		// Non-string primitives compare by their text, so the number 5 matches "5".
		return value != null && el.isJsonPrimitive() && value.equals(el.getAsString());
	}

	private static boolean isBlank(String value) {
		return value == null || value.trim().isEmpty();
	}

	private static String getString(JsonObject obj, String key) {
		JsonElement el = obj.get(key);
		// A nested object or array under the key also gives "".
		return (el == null || el.isJsonNull() || !el.isJsonPrimitive()) ? "" : el.getAsString();
	}

	private static String nullToEmpty(String value) {
		return value == null ? "" : value;
	}
}
