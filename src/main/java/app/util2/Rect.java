/*
 * Integer rectangle that adds an x, y origin to Size. The right and bottom edges are inclusive,
 * and the center lies halfway between the first and last pixel. Transposing swaps both the
 * dimensions and the origin.
 */
package app.util2;

public class Rect extends Size
{
	public int x = 0;
	public int y = 0;

	public Rect(int x, int y, int width, int height)
	{
		super(width, height);
		
		this.x = x;
		this.y = y;
	}
	
	public Rect(Rect rect)
	{
		super(rect.width, rect.height);
		
		this.x = rect.x;
		this.y = rect.y;
	}

	public Rect()
	{
		super(0, 0);
		
		this.x = 0;
		this.y = 0;
	}

	@Override
	public void transpose()
	{
		super.transpose();
		int temp = this.x;
		this.x = this.y;
		this.y = temp;
	}
	
	/**
	 * Compares origin and dimensions. The inherited hashCode uses only width and height, so equal
	 * rects still share a hash.
	 */
	@Override
	public boolean equals(Object other)
	{
		if (!(other instanceof Rect)) {
			return false;
		}
		
		if (other == this) {
			return true;
		}
		
		return ((Rect) other).width == this.width
		  && ((Rect) other).height == this.height
		  && ((Rect) other).x == this.x
		  && ((Rect) other).y == this.y;
	}

	/**
	 * Inclusive edge: x 2 and width 3 cover columns 2, 3 and 4, so the result is 4.
	 */
	public int getRight()
	{
		return this.x + this.width - 1;
	}

	public int getBottom()
	{
		return this.y + this.height - 1;
	}

	/**
	 * For x 0 and width 4 the result is 1.5, the midpoint between pixels 0 and 3.
	 */
	public float getCenterX()
	{
		return (this.width - 1.0f) / 2.0f + this.x;
	}

	public float getCenterY()
	{
		return (this.height - 1.0f) / 2.0f + this.y;
	}
	
}
