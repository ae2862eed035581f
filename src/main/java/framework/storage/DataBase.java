/*
 * Saves and loads one binary record in external storage. Writers call the put methods in order,
 * which append to an in-memory stream, and then storeRec writes the whole stream out. Readers call
 * getDataInputStream and read the same types in the same order, as Saveable requires. The buffer
 * only grows, so one DataBase holds the writes for one record, and readers share one stream
 * position across calls until storeRec drops it.
 */
package framework.storage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * One record: the file Gdx.files.external(dir + name). Values are appended big-endian to a write
 * buffer, which starts empty, and storeRec replaces the whole file with it. The dir is used as
 * given (no asset root prefix), so "catstudio/" names the same file as
 * Gdx.files.external("catstudio/" + name).
 */
public class DataBase {
	private final String				dir;
	private final String				name;
	/**
	 * Example: putInt, then putShort, then putBool append 4 + 2 + 1 = 7 bytes.
	 */
	private final ByteArrayOutputStream	buffer	= new ByteArrayOutputStream();
	private final DataOutputStream		out		= new DataOutputStream(buffer);
	/**
	 * Reader over the stored bytes, opened by the first getDataInputStream and shared by later
	 * calls, so reading one record in several steps continues where the last step stopped.
	 */
	private DataInputStream				in;

	public DataBase(String dir, String name) {
		this.dir = dir;
		this.name = name;
	}

	private FileHandle file() {
		return Gdx.files.external(dir + name);
	}

	public void putInt(int v) {
		try {
			out.writeInt(v);
		}
		catch (IOException e) {
			// The checked IOException of an in-memory write is rethrown unchecked, so the put
			// methods need no throws clause.
			throw new GdxRuntimeException(e);
		}
	}

	/**
	 * Writes the low 16 bits of v.
	 */
	public void putShort(int v) {
		try {
			out.writeShort(v);
		}
		catch (IOException e) {
			throw new GdxRuntimeException(e);
		}
	}

	public void putFloat(float v) {
		try {
			out.writeFloat(v);
		}
		catch (IOException e) {
			throw new GdxRuntimeException(e);
		}
	}

	public void putBool(boolean v) {
		try {
			out.writeBoolean(v);
		}
		catch (IOException e) {
			throw new GdxRuntimeException(e);
		}
	}

	/**
	 * Modified UTF-8 with a 16-bit length, as DataInputStream.readUTF reads it.
	 */
	public void putUTF(String s) {
		try {
			// putUTF("ab") appends 4 bytes: a 2-byte length and one byte for each ASCII character.
			// A string over 65535 encoded bytes makes writeUTF throw, and that surfaces here as a
			// GdxRuntimeException.
			out.writeUTF(s);
		}
		catch (IOException e) {
			throw new GdxRuntimeException(e);
		}
	}

	/**
	 * Replaces the file with the write buffer, creating its folders. The buffer is kept, so a
	 * second call writes the same record again.
	 */
	public void storeRec() {
		FileHandle f = file();
		// The folders are made first, so the first save succeeds even when the folder does not yet
		// exist.
		f.parent().mkdirs();
		// false means overwrite: the file holds only this buffer afterwards.
		f.writeBytes(buffer.toByteArray(), false);
		in = null;
	}

	public boolean exists() {
		return file().exists();
	}

	/**
	 * The whole stored record, or an empty array when there is none.
	 */
	public byte[] getRec() {
		FileHandle f = file();
		// A missing record gives an empty array rather than an exception, so callers can test for
		// length 0.
		return f.exists() ? f.readBytes() : new byte[0];
	}

	/**
	 * A stream over the stored record. Repeated calls return the same stream (until the next
	 * storeRec), so consecutive readers take consecutive values of the record.
	 */
	public DataInputStream getDataInputStream() throws IOException {
		if (in == null) {
			FileHandle f = file();
			// Unlike getRec, this method treats a missing file as an error.
			if (!f.exists()) {
				throw new FileNotFoundException(dir + name);
			}
			// The whole file is read into memory at once, and a read failure becomes the
			// IOException the method declares.
			try {
				in = new DataInputStream(new ByteArrayInputStream(f.readBytes()));
			}
			catch (GdxRuntimeException e) {
				throw new IOException(e);
			}
		}
		return in;
	}
}
