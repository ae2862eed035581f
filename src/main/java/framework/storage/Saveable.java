package framework.storage;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Something whose state goes into a record and comes back from it. load must read the values in
 * the order save wrote them.
 */
public interface Saveable {

	/**
	 * Appends this object's state to the write buffer of db; the caller stores the record.
	 */
	public void save(DataBase db);

	/**
	 * Reads the state back in the order save wrote it.
	 */
	public void load(DataInputStream din) throws IOException;
}
