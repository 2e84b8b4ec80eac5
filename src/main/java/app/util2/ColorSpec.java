package app.util2;

import java.io.Serializable;

/**
 * Serializable information of the color space mode and component values of a color
 */

public class ColorSpec implements Serializable {

    public int mode;
    public String label;

    /**
     * The constructor sets "" here with autoName true, and getName reads this field only when
     * autoName is false.
     */
    public String customName;      // custom label: null to do auto label
    public boolean autoName;       // overrides customName to autolabel
    public long created;
    public long modified;

    public String source;
    public String note;
    public long stamp;

    public String tag;

    public float alpha;
    public float blue;
    public float green;
    public float red;

    public int index;
    public int count;

    /**
     * . . . . . .
     * Constructor
     * . . . . . .
     */

    public ColorSpec() {

        label = null;
        customName = "";
        created = 0L;
        modified = 0L;
        source = null;
        note = null;
        stamp = 0L;
        tag = null;
        mode = 0;
        alpha = 0;
        blue = 0;
        green = 0;
        red = 0;
        index = 0;
        count = 0;
        autoName = true;

    }

    /**
     * get the color for rgb space
     *
     * @return integer RGB, or null when the mode is not 0
     */

    public Integer getColor() {
        // Only mode 0 yields a color. Components are truncated to int, so red 12.9 becomes 12, and
        // alpha is not used.
        switch (mode) {
            case 0: {
                return ColorUtils.rgb((int) red, (int) green, (int) blue);
            }
            case 1: {
                break;
            }
        }
        return null;
    }

    /**
     * get the color component value for the rgba
     *
     * @param channel 1=red,2=green,3=blue,4=alpha
     */

    public float getComponent(int channel) {
        switch (channel) {
            case 1:
                return red;
            case 2:
                return green;
            case 3:
                return blue;
            case 4:
                return alpha;

        }
        // An unknown channel reads as 0.
        return 0f;
    }

    public String getName() {

        // The name returned is the English palette name field of ColorName, not fullName.
        if (getColor() == null) return null;   // no color available

        if (autoName) {  // auto naming uses saved color space (no translation)
            return(ColorName.fromColor(getColor(), null, "en").name);
        }
        return customName;   // user-named
    }

    /**
     * sets the component for a particular channel
     *
     * @param channel 1=red,2=green,3=blue,4=alpha
     * @param val     component value
     */
    public void setComponent(int channel, float val) {
        // Channels other than 1 to 4 are ignored.
        switch (channel) {
            case 1:
                red = val;
                break;
            case 2:
                green = val;
                break;
            case 3:
                blue = val;
                break;
            case 4:
                alpha = val;
                break;
        }
    }

    /**
     * set custom color name
     */

    public void setCustomName(String customName) {
        if (customName == null) {
            this.customName = null;
            this.autoName = true;
        } else {
            this.autoName = false;  // means custom
            this.customName = sanitizeName(customName);
            // Input that sanitizes to nothing leaves autoName false with a null name, so getName
            // then returns null.
            if (this.customName.isEmpty()) this.customName = null;
        }
    }

    /**
     * sanitizes a filename by removing illegal characters and trimming and limiting filename length
     *
     * @param name string to be filenamed
     * @return sanitized filename
     */

    public final String sanitizeName(String name) {
        name = name.trim();
        // Each of these characters becomes a space, so "a/b" turns into "a b".
        name = name.replaceAll("[\\?\\\\/:|<>\\*]", " "); // filter ? \ / : | < > *
        name = name.trim(); // in case there were trailing spaces added by the replace
        if (name.length() > 100) name = name.substring(0, 100); // truncate
        return name;
    }

}
