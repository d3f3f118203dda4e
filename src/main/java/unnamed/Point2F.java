package unnamed;

public
class Point2F
{

	public final float posX;
	public final float posY;

	public Point2F(float x, float y)
	{
		posX=x;
		posY=y;
	}

	// Orientation of point p when oriented from u to v
	// returns >0 for counter-clockwise
	// returns =0 for colinear (including coinciding)
	// returns <0 for clockwise
	public static
	float orientation(Point2F p, Point2F u, Point2F v)
	{
		// Cross product of (v - u) and (p - u). Example: u=(0,0), v=(1,0), p=(0,1) gives 1*1 - 0*0
		// = 1, so p is counter-clockwise.
		return (v.posX-u.posX)*(p.posY-u.posY)-(v.posY-u.posY)*(p.posX-u.posX);
	}

	public static
	float distance(Point2F u, Point2F v)
	{
		// Euclidean distance between the two points.
		return MathUtils2.distance(u.posX, u.posY, v.posX, v.posY);
	}

	// Reorders the vertices of a triangle so that the
	// vertex opposite the longest edge is in the middle,
	// and the vertices are listed counter-clockwise
	public static
	void sortTriangle(Point2F[] n)
	{
		// pick n1 as the vertex opposite the longest edge
		float d1=distance(n[0], n[1]);
		float d2=distance(n[1], n[2]);
		float d3=distance(n[0], n[2]);
		Point2F n1, n2, n3;
		// Ties go to d2 first, then d3, so an equilateral triangle keeps n[0] as the middle
		// vertex.
		if (d2>=d1 && d2>=d3)
		{
			n1=n[0];
			n2=n[1];
			n3=n[2];
		}
		else
		{
			if ( d3>=d2 && d3>=d1)
			{
				n1=n[1];
				n2=n[0];
				n3=n[2];
			}
			else
			{
				n1=n[2];
				n2=n[0];
				n3=n[1];
			}
		}
		// make sure (n2, n1, n3) is oriented counter-clockwise
		if (orientation(n2, n1, n3)<0)
		{
			// swap n2 and n3
			Point2F temp=n2;
			n2=n3;
			n3=temp;
		}
		// copy back to array
		n[0]=n2;
		n[1]=n1;
		n[2]=n3;
	}

	public final
	float getPosX()
	{
		return posX;
	}

	public final
	float getPosY()
	{
		return posY;
	}

	@Override
	public final
	boolean equals(Object o)
	{
		return (
				o instanceof Point2F
				&& posX==((Point2F) o).posX
				&& posY==((Point2F) o).posY
		);
	}

	@Override
	public final
	int hashCode()
	{
		return 31*Float.floatToIntBits(posX)+Float.floatToIntBits(posY);
	}

	@Override
	public final
	String toString()
	{
		return new StringBuilder()
				.append('(')
				.append(posX)
				.append(',')
				.append(posY)
				.append(')')
				.toString();
	}
}
