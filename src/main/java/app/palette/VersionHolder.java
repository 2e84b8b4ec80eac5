/*
 * Serializable holder for a single version number, starting at 1.
 */
package app.palette;

import java.io.Serializable;

@SuppressWarnings("serial")
public class VersionHolder implements Serializable {

	public int version = 1;	

}
