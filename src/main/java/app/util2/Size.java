package app.util2;

/**
 * Width and height in cells.
 */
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
		return this.width * this.height;
	}

	public void transpose()
	{
		int temp = this.height;
		this.height = this.width;
		this.width = temp;
	}
	
	/**
	 * Compares width and height only. Rect adds its origin.
	 */
	@Override
	public boolean equals(Object size2)
	{
		if (!(size2 instanceof Size)) {
			return false;
		}
		
		if (size2 == this) {
			return true;
		}
		
		return ((Size) size2).width == this.width
		  && ((Size) size2).height == this.height;
	}

	@Override
	public int hashCode()
	{
		return 31 * this.width + this.height;
	}
}
