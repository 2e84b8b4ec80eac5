/*
 * Serializable pair of a text value and its count.
 */
package app.util2;

import java.io.Serializable;

public class Record implements Serializable {
    public String text;
    public int count;
}
