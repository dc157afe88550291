/*
 * Static numeric helpers; the affine fit builds the 3x3 normal equations from the point pairs and
 * solves them by determinants.
 */
package rma.lang;

/**
 * Numeric helpers.
 */
public final class RmaMath
{
	private RmaMath()
	{
	}

	/**
	 * Fits, by least squares, the affine transform that maps the source points onto the
	 * destination points: dstX = m00*x + m01*y + m02, dstY = m10*x + m11*y + m12.
	 * @return {m00, m10, m01, m11, m02, m12}, the order of new AffineTransform(double[]); null
	 * when there are fewer than three points or they lie on one line
	 */
	public static double[] constructAffineTransform(double[] srcX, double[] srcY, double[] dstX, double[] dstY)
	{
		int n = srcX.length;
		// Arrays of unequal length also give null.
		if (n < 3 || srcY.length != n || dstX.length != n || dstY.length != n)
			return null;
		// Normal equations: N p = r, with rows (x, y, 1) of the design matrix.
		double[][] nm = new double[3][3];
		double[] rx = new double[3];
		double[] ry = new double[3];
		for (int i = 0; i < n; i++)
		{
			double[] row = {srcX[i], srcY[i], 1.0};
			for (int j = 0; j < 3; j++)
			{
				for (int k = 0; k < 3; k++)
					nm[j][k] += row[j] * row[k];
				rx[j] += row[j] * dstX[i];
				ry[j] += row[j] * dstY[i];
			}
		}
		double det = det3(nm);
		// The test is relative to the diagonal product so scaled coordinates are judged alike;
		// collinear points make the determinant zero. E.g. (0,0), (1,0), (0,1) mapped onto
		// themselves give N = [[1,0,1],[0,1,1],[1,1,3]], det 1, and the result {1,0,0,1,0,0}.
		if (Math.abs(det) < 1e-12 * Math.max(1.0, Math.abs(nm[0][0] * nm[1][1] * nm[2][2])))
			return null;
		double[] px = new double[3];
		double[] py = new double[3];
		for (int c = 0; c < 3; c++)
		{
			// Cramer's rule: replace column c by the right-hand side.
			double[][] mx = new double[3][];
			double[][] my = new double[3][];
			for (int r = 0; r < 3; r++)
			{
				mx[r] = nm[r].clone();
				my[r] = nm[r].clone();
				mx[r][c] = rx[r];
				my[r][c] = ry[r];
			}
			// The x and y parameters are two independent fits sharing one matrix and determinant.
			px[c] = det3(mx) / det;
			py[c] = det3(my) / det;
		}
		return new double[] {px[0], py[0], px[1], py[1], px[2], py[2]};
	}

	private static double det3(double[][] m)
	{
		return m[0][0] * (m[1][1] * m[2][2] - m[1][2] * m[2][1])
			- m[0][1] * (m[1][0] * m[2][2] - m[1][2] * m[2][0])
			+ m[0][2] * (m[1][0] * m[2][1] - m[1][1] * m[2][0]);
	}
}
