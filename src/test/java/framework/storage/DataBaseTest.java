/*
 * Writes typed values into a DataBase record, stores it and reads it back through fresh handles,
 * inside a test folder of the external files root that is wiped before each test. It also checks
 * that storing a record again replaces the old bytes, and that a missing record reads as empty yet
 * refuses to give a stream.
 */
package framework.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.sylavex.defendhome.GameHarness;

import java.io.DataInputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

/** Records under the user's home, as saves, achievements and payments are kept. */
public class DataBaseTest {
	private static final String DIR = "enginetest/";

	@Before
	public void clean() {
		GameHarness.headless();
		// Deleting the folder first means no test sees records left by an earlier run, so exists()
		// starts false.
		Gdx.files.external(DIR).deleteDirectory();
	}

	@Test
	public void everyTypeRoundTripsAndRewriteReplacesTheRecord() throws IOException {
		DataBase db = new DataBase(DIR, "rec");
		db.putInt(-123456789);
		db.putShort(40000); // low 16 bits: reads back as -25536
		db.putFloat(2.5f);
		db.putBool(true);
		db.putUTF("Höhe 5");
		db.storeRec();
		assertTrue(new DataBase(DIR, "rec").exists());

		// a fresh handle reads what was stored; consecutive readers continue one another
		DataBase back = new DataBase(DIR, "rec");
		DataInputStream in = back.getDataInputStream();
		assertEquals(-123456789, in.readInt());
		assertEquals(-25536, in.readShort());
		in = back.getDataInputStream();
		assertEquals(2.5f, in.readFloat(), 0f);
		assertTrue(in.readBoolean());
		assertEquals("Höhe 5", in.readUTF());
		// -1 shows that nothing follows the string.
		assertEquals(-1, in.read());

		DataBase again = new DataBase(DIR, "rec");
		again.putShort(7);
		again.storeRec();
		// back was opened before the rewrite, yet getRec must give exactly {0, 7}: the short 7 in
		// big-endian order, with nothing left of the old record.
		assertArrayEquals(new byte[] { 0, 7 }, back.getRec());
		assertEquals(7, new DataBase(DIR, "rec").getDataInputStream().readShort());
	}

	@Test
	public void missingRecord() {
		DataBase db = new DataBase(DIR, "none");
		assertFalse(db.exists());
		// A missing record gives an empty array, not null.
		assertEquals(0, db.getRec().length);
		try {
			db.getDataInputStream();
			fail("a missing record must not be read");
		} catch (IOException e) {
			// the callers catch IOException
		}
	}
}
