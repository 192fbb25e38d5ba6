package app.cache.layout.layout.numeric.integration;

/**
 * Integrates the value returned by {@code parseRange} along the straight
 * segment between two complex points, using 15-point Gauss-Legendre
 * quadrature.
 */
public class AdaptiveSubdivider
{
    // Non-negative abscissae of the rule on [-1, 1]; index 0 is the centre.
    public static final double[] nodes2 =
        {
            0.0,
            0.20119409399743451,
            0.3941513470775634,
            0.5709721726085388,
            0.7244177313601701,
            0.8482065834104272,
            0.937273392400706,
            0.9879925180204854
        };

    // Weights matching nodes2.
    public static final double[] weights =
        {
            0.2025782419255613,
            0.19843148532711158,
            0.1861610000155622,
            0.16626920581699392,
            0.13957067792615432,
            0.10715922046717194,
            0.07036604748810812,
            0.03075324199611727
        };

    public Complex[] nodes;

    /**
     * Returns the integral of parseRange(threshold, grid, z).entries along the straight segment
     * from entree to entryNode. It makes 15 calls to parseRange, one at the midpoint and one at
     * each of 14 symmetric points.
     */
    public Complex sampleCurve(
        final int threshold,
        final int grid,
        final Complex entree,
        final Complex entryNode)
    {
        // half of the segment, used to map [-1, 1] onto it
        final double offsetX = (entryNode.depth - entree.depth) / 2;
        // Worked example: for entree 0+0i and entryNode 2+4i, offsetX is 1, offsetY is 2 and
        // midPoint is 1+2i.
        final double offsetY = (entryNode.openIndex - entree.openIndex) / 2;
        final Complex midPoint =
            new Complex(
                (entree.depth + entryNode.depth) / 2,
                (entree.openIndex + entryNode.openIndex) / 2);
        // Each array holds 7 points, one for each non-zero entry of nodes2. leftRight takes the
        // points on the entryNode side of the midpoint and rightLeft the mirrored points on the
        // entree side.
        final Complex[] leftRight = new Complex[7];
        final Complex[] rightLeft = new Complex[7];
        for (int step = 0; step < 7; step++)
        {
            final double newRe = midPoint.depth + offsetX * nodes2[step + 1];
            final double newIm =
                midPoint.openIndex + offsetY * nodes2[step + 1];
            leftRight[step] = new Complex(newRe, newIm);
            final double newReLeft = midPoint.depth - offsetX * nodes2[step + 1];
            final double newImLeft =
                midPoint.openIndex - offsetY * nodes2[step + 1];
            rightLeft[step] = new Complex(newReLeft, newImLeft);
        }

        // weighted sum of the samples at the nodes
        Complex entree1 = parseRange(threshold, grid, midPoint).entries;
        // The centre node is used only once, so its weight is applied here, outside the paired
        // loop.
        Complex entries =
            new Complex(entree1.depth * weights[0], entree1.openIndex * weights[0]);
        for (int step = 0; step < 7; step++)
        {
            // Each slot is overwritten, replacing the sample point with the value parseRange
            // returns for it.
            leftRight[step] = parseRange(threshold, grid, leftRight[step]).entries;
            rightLeft[step] = parseRange(threshold, grid, rightLeft[step]).entries;
            // Mirrored nodes share a weight, so each pair is summed before the weight is applied.
            final double rRe =
                (leftRight[step].depth + rightLeft[step].depth) * weights[step + 1];

            final double rIm =
                (leftRight[step].openIndex + rightLeft[step].openIndex) * weights[step + 1];

            entries = new Complex(entries.depth + rRe, entries.openIndex + rIm);
        }

        // scale by the complex half-length of the segment
        final double finalRe = entries.depth;
        final double finalIm = entries.openIndex;
        // This is complex multiplication by (offsetX + i*offsetY), the dz/dt factor that maps [-1,
        // 1] onto the segment. When both endpoints are equal the result is zero.
        final Complex finale = new Complex(
            finalRe * offsetX - finalIm * offsetY,
            finalIm * offsetX + finalRe * offsetY);
        return finale;
    }
}
