package app.util2;

import java.util.Comparator;

/**
 * Holds metadata about any colour sample and provides helper functions
 * to extract that information.
 */
public class ColorSample implements Comparator
{
    public int position;
    public float sortKey;
    public String label;
    public String category;
    public String group;
    public String name;

    public ColorSample(int position, String category, String group, String name)
    {
        this.position = position;
        this.category = category;
        this.group = group;
        this.name = name;
    }

    /**
     * Name and group must be non-null. Both filled gives, for example, "Reds \ Crimson"; one empty
     * gives the other alone.
     */
    public String getBreadcrumb()
    {
        //sample heading not available
        if (name.isEmpty() && group.isEmpty()) return "";

        //only single heading available.
        else if (group.isEmpty()) return name;
        else if (name.isEmpty()) return group;

        return group + " \\ " + name;
    }

    /**
     * Returns a name useful to display in a simple UI.
     */
    public String getDisplayName()
    {
        //sample heading not available
        if (name.isEmpty() && group.isEmpty()) return "";

        //only single heading available.
        else if (group.isEmpty()) return name;
        else if (name.isEmpty()) return group;

        return group + " " + name;
    }

    @Override
    public int compare(Object a, Object b)
    {
        //returns how a relates to b
        ColorSample samA = (ColorSample) a;
        ColorSample samB = (ColorSample) b;

        // Scaling by 1000 before rounding keeps fractional differences. For example, 0.2 against
        // 0.1 gives 100, while gaps under 0.0005 compare as equal.
        float combined = (samA.sortKey - samB.sortKey) * 1000.0f;
        return Math.round(combined);
    }
}
