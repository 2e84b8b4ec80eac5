/*
 * Groups a file output stream, a file input stream and their object-stream counterparts, all
 * starting null, so they can be passed around together.
 */
package app.util2;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class StreamHolder
{
	public FileOutputStream out = null;
	public FileInputStream in = null;

	public ObjectOutputStream objectOut = null;
	public ObjectInputStream objectIn = null;
}
