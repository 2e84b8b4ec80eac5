/*
 * Holds an integer width and height, with area, an in-place swap of the two, and value equality
 * with a matching hash.
 */
package app.util2;

public class Size
{
	public int width = 0;
	public int height = 0;

	public Size(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
	
	public int area()
	{
		// int multiplication can overflow for very large dimensions.
		return this.width * this.height;
	}

	public void transpose()
	{
		int temp = this.height;
		this.height = this.width;
		this.width = temp;
	}
	
	@Override
	public boolean equals(Object other)
	{
		if (!(other instanceof Size)) {
			return false;
		}
		
		if (other == this) {
			return true;
		}
		
		return ((Size) other).width == this.width
		  && ((Size) other).height == this.height;
	}

	@Override
	public int hashCode()
	{
		// For example, 2 by 3 hashes to 65 and 3 by 2 to 95, so transposed sizes usually differ.
		return 31 * this.width + this.height;
	}
}
