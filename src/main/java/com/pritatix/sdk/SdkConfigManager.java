/*
 * Loads the SDK's JSON settings once, on first use, into two maps keyed by channel or plug name,
 * each holding that section's raw values. getChannelConfig and getPlugConfig hand out the stored
 * maps themselves, so a change one caller makes is seen by every later caller; the tests rely on
 * this to swap a signKey or drop ad position ids.
 */
package com.pritatix.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

/**
 * The SDK's settings, read once from pritatix_config.json on the class path: under "channel" one
 * object of settings per channel, under "plug" one per plug.
 */
public class SdkConfigManager {

	private static final String FILE = "pritatix_config.json";
	private static SdkConfigManager instance;

	private final Map<String, Map<String, Object>> channels;
	private final Map<String, Map<String, Object>> plugs;

	private SdkConfigManager(JSONObject config) throws JSONException {
		channels = sections(config.optJSONObject("channel"));
		plugs = sections(config.optJSONObject("plug"));
	}

	/**
	 * synchronized so that concurrent first calls build one instance; a missing or unreadable file
	 * throws on every call, since instance stays null.
	 */
	public static synchronized SdkConfigManager getInstanse() {
		if (instance == null) {
			InputStream in = SdkConfigManager.class.getClassLoader().getResourceAsStream(FILE);
			if (in == null) {
				throw new IllegalStateException(FILE + " is not on the class path");
			}
			try (InputStream stream = in) {
				// The \A delimiter makes next return the whole stream as one token; an empty file
				// makes next throw NoSuchElementException, which this catch does not cover.
				instance = new SdkConfigManager(new JSONObject(new Scanner(stream, "UTF-8").useDelimiter("\\A").next()));
			} catch (IOException | JSONException e) {
				throw new IllegalStateException("cannot read " + FILE, e);
			}
		}
		return instance;
	}

	/** The named channel's settings; empty when the channel has none. */
	public Map<String, Object> getChannelConfig(String name) {
		return section(channels, name);
	}

	/** The named plug's settings; empty when the plug has none. */
	public Map<String, Object> getPlugConfig(String name) {
		return section(plugs, name);
	}

	private static Map<String, Object> section(Map<String, Map<String, Object>> sections, String name) {
		Map<String, Object> values = sections.get(name);
		// An unknown name gets a new empty map on each call, so writes to it are lost, unlike
		// writes to a stored section.
		return values != null ? values : new HashMap<String, Object>();
	}

	private static Map<String, Map<String, Object>> sections(JSONObject parent) throws JSONException {
		Map<String, Map<String, Object>> sections = new HashMap<>();
		if (parent == null) {
			return sections;
		}
		for (Iterator<String> names = parent.keys(); names.hasNext(); ) {
			String name = names.next();
			// Every entry under a section must itself be an object; a string or number there makes
			// getJSONObject throw, and the whole load fails.
			JSONObject section = parent.getJSONObject(name);
			Map<String, Object> values = new HashMap<>();
			for (Iterator<String> keys = section.keys(); keys.hasNext(); ) {
				String key = keys.next();
				values.put(key, section.get(key));
			}
			sections.put(name, values);
		}
		return sections;
	}
}
