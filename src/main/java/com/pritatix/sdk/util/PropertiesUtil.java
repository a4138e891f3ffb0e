/*
 * Reads the SDK's properties file on the first lookup and answers every later lookup from the same
 * Properties object; a key not in the file gives null.
 */
package com.pritatix.sdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/** The SDK's properties, read once from pritatix_sdk.properties on the class path. */
public class PropertiesUtil {

	private static final String FILE = "pritatix_sdk.properties";
	private static Properties properties;

	public static synchronized String getPropertiesValue(String key) {
		if (properties == null) {
			InputStream in = PropertiesUtil.class.getClassLoader().getResourceAsStream(FILE);
			if (in == null) {
				throw new IllegalStateException(FILE + " is not on the class path");
			}
			Properties loaded = new Properties();
			// Reading through a UTF-8 reader keeps non-ASCII values intact, where loading the raw
			// stream would read it as ISO-8859-1.
			try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				loaded.load(reader);
			} catch (IOException e) {
				throw new IllegalStateException("cannot read " + FILE, e);
			}
			// Assigned only after a full load, so a failed read leaves properties null and the
			// next call tries again.
			properties = loaded;
		}
		return properties.getProperty(key);
	}
}
