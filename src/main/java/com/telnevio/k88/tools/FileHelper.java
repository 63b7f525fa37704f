package com.telnevio.k88.tools;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/** Files in the app's own storage, one folder per file type. */
public final class FileHelper {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public enum FileType {
		JSON
	}

	/** Returns the path of the file, creating it, empty, where it is absent. */
	public static String createFile(Context context, FileType type, String name) {
		// The folder is the type's name in lower case: JSON → "json".
		File dir = new File(context.getFilesDir(), type.name().toLowerCase());
		// The result is ignored; a folder that already exists is fine.
		dir.mkdirs();
		File file = new File(dir, name);
		try {
			// An existing file is left as it is, with its content.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The path is returned even when the file could not be created.
		return file.getPath();
	}

	/** The file's text, or null when the file is missing or empty. */
	public static String getHeartDetailsData(String path) {
		File file = new File(path);
		if (!file.isFile() || file.length() == 0) {
			return null;
		}
		// The whole file is read into memory in one go.
		byte[] buf = new byte[(int) file.length()];
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			in.readFully(buf);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// Decoded as UTF-8, the same charset saveHeartDetailsData writes.
		return new String(buf, UTF8);
	}

	public static void saveHeartDetailsData(String path, String json) {
		// Opening the stream truncates the file, so the JSON replaces all old content; failures
		// are only printed, so the caller cannot tell.
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(json.getBytes(UTF8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
