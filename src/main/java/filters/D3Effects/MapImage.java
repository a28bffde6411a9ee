/*
 * Projects a bitmap onto a sphere, a cone or a cube and returns a newly allocated bitmap. Apply
 * dispatches on the effect type. Each projection takes a working copy through GetImg and reads it
 * into an int array. Then, for every output pixel, it computes a source coordinate, samples it
 * with ClampBilinear, and scales colour or alpha for shading and soft edges. Working copies are
 * recycled once their pixels have been read.
 */
package filters.D3Effects;

import android.graphics.Bitmap;

import filters.Filter;

import util.MyImage;

public class MapImage extends Filter {
    /**
     * Enables the distance-based darkening in the sphere projection.
     */
    public boolean shadow = true;
    /**
     * Pulls the sphere's shadow factor three quarters of the way back toward 1.
     */
    public boolean isWaterDrop = false;
	
    public MapImage(Filter.EffectType effectType) {
        this.effectType = effectType;
    } 
    
    @Override
    public Bitmap Apply(Bitmap bmpSrc) {  // new image
            return Apply(bmpSrc, effectType);
    }

    public Bitmap Apply(Bitmap bmpSrc, EffectType aEffecttype) {
        if (aEffecttype == EffectType.MapSphere)
                return ApplySphere(bmpSrc);
        if (aEffecttype == EffectType.MapCone1)
                return ApplyCone(bmpSrc);
        if (aEffecttype == EffectType.MapCube1)
            return ApplyCube(bmpSrc);
        // Effect types other than the three map types yield null.
        return null;
    }

    private Bitmap ApplySphere(Bitmap bmpSrc) {  // new image
        Bitmap bmpDst = null;
        try {
            int wImg = bmpSrc.getWidth();
            int hImg = bmpSrc.getHeight();
            // The sphere is built from the centred square of the shorter side.
            int sz = Math.min(wImg, hImg);
            // A radius of sz/pi makes the quarter great-circle from pole to rim, rf*pi/2, equal to
            // half the square's side; for example sz=314 gives rf about 99.95, r=99 and a 199 px
            // output.
            float rf = sz / (float) Math.PI;
            int r = (int) rf;
            int rR = r * r;
            float rRM = (r - 1) * (r - 1);
            int i, j, k, x, y, z = sz * sz, v, w, u;
            float f, f1, ff, x1, y1, arc, f3;
            // The arc can reach sz/2 while rf is only about 0.32*sz, so raw source coordinates go
            // negative, down to roughly rf-sz/2 (about -57 for sz=314); dx and dy start at 0 and
            // keep that minimum so the second pass can shift back into the source.
            float dx = 0, dy = 0;
            Bitmap bmp = GetImg(bmpSrc, sz, sz);
            int[] pr = new int[z];
            bmp.getPixels(pr, 0, sz, 0, 0, sz, sz);

            // z is reused: it first held the source pixel count and now holds the output side
            // 2r+1.
            z = 2 * r + 1;
            bmpDst = MyImage.NewImage(z, z);
            int[] p = new int[z * z];
            bmpDst.getPixels(p, 0, z, 0, 0, z, z);
            // first pass: smallest mapped coordinates, used as offset in the second pass
            for (y = 0; y < z; y++)
                    for (x = 0; x < z; x++) {
                            f = x - rf;
                            f1 = y - rf;
                            ff = f * f + f1 * f1;
                            // Only points strictly inside the integer radius are mapped; the rest
                            // of the output keeps its initial pixels.
                            if (ff < rR) {
                                    // This is the arc length from the pole to the sphere point
                                    // that projects to this distance; asin stays defined because
                                    // the distance is below r, which is at most rf.
                                    arc = rf * (float) Math.asin((float) Math.sqrt(ff) / rf);
                                    // The point keeps its direction from the centre, and only its
                                    // distance is replaced by the arc.
                                    f3 = (float) Math.atan2(f1, f);
                                    x1 = (float) Math.cos(f3) * arc + rf;
                                    y1 = arc * (float) Math.sin(f3) + rf;
                                    if (x1 < dx)
                                            dx = x1;
                                    if (y1 < dy)
                                            dy = y1;
                            }
                    }
            for (y = 0; y < z; y++)
                    for (x = 0; x < z; x++) {
                            f = x - rf;
                            f1 = y - rf;
                            w = y * z + x;
                            ff = f * f + f1 * f1;
                            if (ff < rR) {
                                    arc = rf * (float) Math.asin((float) Math.sqrt(ff) / rf);
                                    f3 = (float) Math.atan2(f1, f);
                                    x1 = (float) Math.cos(f3) * arc + rf - dx;
                                    y1 = (float) Math.sin(f3) * arc + rf - dy;
                                    p[w] = ClampBilinear(pr, sz, sz, x1, y1, p[w]);
                                    // Pixels in the outermost one-pixel ring get their alpha
                                    // scaled by one minus the fractional part of their distance;
                                    // for example, distance 98.3 keeps 70% of its alpha.
                                    if (ff >= rRM) {
                                            // anti-aliased rim
                                            f = (float) Math.sqrt(ff);
                                            j = (int) f;
                                            f3 = 1 - (f - j);
                                            i = p[w];
                                            v = (i >> 24) & 0xff;
                                            v = (int) (v * f3);
                                            p[w] = (p[w] & 0xffffff) | ((v << 24) & 0xff000000);
                                    }
                                    // The shadow factor falls with the arc, from 1.1 at the centre
                                    // (left unapplied because it is not below 1) to 0.225 at arc
                                    // sz/2; for a water drop, 0.225 becomes about 0.81.
                                    f3 = 1.1f - arc * 7f / 4f / sz;
                                    if (isWaterDrop)
                                            f3 += 3f * (1 - f3) / 4f;
                                    if (shadow && (f3 >= 0) && (f3 < 1)) {
                                            v = p[w];
                                            u = (v >> 24) & 0xff;
                                            i = (v >> 16) & 0xff;
                                            j = (v >> 8) & 0xff;
                                            k = v & 0xff;
                                            i = (int) (f3 * i);
                                            j = (int) (f3 * j);
                                            k = (int) (f3 * k);
                                            p[w] = (u << 24) & 0xff000000 | (i << 16) & 0xff0000 | (j << 8) & 0xff00 | (k) & 0xff;
                                    }
                            }
                    }
            bmp.recycle();
            bmpDst.setPixels(p, 0, z, 0, 0, z, z);		
        } catch (Exception e) {
        }
        return bmpDst;
    }

    private Bitmap ApplyCube(Bitmap bmpSrc) { // new image
        Bitmap bmpDst = null;
        try {
            int wImg = bmpSrc.getWidth();
            int hImg = bmpSrc.getHeight();
            // All face coordinates below index into this centred square.
            int sz = Math.min(wImg, hImg); // aspect = 1
            int x, y, v, c, a, r1, g1, b1;
            int z = sz * sz;
            float r = sz / 2;
            int m = 4;
            // The output side n is two thirds of sz and n2 is one sixth; for example sz=600 gives
            // n=400, n2=100 and r=300.
            int n = sz * m / 6;
            float n2 = sz / 6;
            float f, fx, fy, dx;

            Bitmap bmp = GetImg(bmpSrc, sz, sz);
            int[] pr = new int[z];
            bmp.getPixels(pr, 0, sz, 0, 0, sz, sz);
            z = n * n;
            bmpDst = MyImage.NewImage(n, n);
            int[] p = new int[z];
            bmpDst.getPixels(p, 0, n, 0, 0, n, n);

            for (y = 0; y < n; y++) {
                for (x = 0; x < n; x++) {
                    // The front face is the r by r block below the top strip, copied 1:1 from the
                    // source's bottom-left quadrant; with sz=600, output (0,100) reads source
                    // (0,300).
                    if (x < r && y >= n2) {
                        // front face
                        v = n * y + x;
                        p[v] = ClampBilinear(pr, sz, sz, x, r + (y - n2), p[v]);
                    } else if (!(y < n2 - x || y > n2 + sz - x)) {
                        // The -1 sentinels put the coordinates out of range, so the bounds test
                        // below skips sampling unless the right or top face sets them.
                        fx = -1;
                        if (x >= r) {
                            // right face
                            dx = x - r;
                            fy = y - n2 + x;
                            // The right face shears with x and samples the source's right half,
                            // stretching dx by r/n2 (3 for sz=600); its shade starts at 2/3 at the
                            // front edge and grows toward 1.
                            f = (dx / n2 + 2) / 3;
                            fx = dx * r / n2 + r;
                        } else {
                            f = 1;
                            fy = -1;
                        }
                        // The top face overrides the right face where x+y<n; it stretches rows by
                        // r/n2 into the source's top half and shades from 1 at row 0 down toward
                        // 2/3 at its front edge.
                        if (y < n2 && x + y < n) {
                            // top face
                            fx = x - n2 + y;
                            fy = y * r / n2;
                            f = ((n2 - y) / n2 + 2) / 3;
                        }
                        if (fx >= 0 && fx < sz && fy >= 0 && fy < sz) {
                            v = n * y + x;
                            p[v] = ClampBilinear(pr, sz, sz, fx, fy, p[v]);
                        }
                        // A factor of 1 leaves the pixel unchanged, so only shaded pixels are
                        // rewritten, and their alpha is kept.
                        if (f >= 0 && f < 1) {
                            v = n * y + x;
                            c = p[v];
                            a = (c >> 24) & 0xff;
                            r1 = (c >> 16) & 0xff;
                            g1 = (c >> 8) & 0xff;
                            b1 = (c & 0xff);
                            r1 = (int) (f * r1);
                            g1 = (int) (f * g1);
                            b1 = (int) (f * b1);
                            a <<= 24;
                            r1 <<= 16;
                            g1 <<= 8;
                            p[v] = a & 0xff000000 | r1 & 0xff0000 | g1 & 0xff00 | b1 & 0xff;
                        }
                    }
                }
            }
          	  
            bmp.recycle();
            bmpDst.setPixels(p, 0, n, 0, 0, n, n);		
        } catch (Exception e) {
        }
        return bmpDst;
    }
	
    private Bitmap ApplyCone(Bitmap bmpSrc) { // new image
        Bitmap bmpDst = null;
        float wx, hy;
        try {
            // Asked for the bitmap's own size, GetImg uses zero offsets, so the cone takes the
            // whole image.
            Bitmap bmp = GetImg(bmpSrc, bmpSrc.getWidth(), bmpSrc.getHeight());
            int wImg = bmp.getWidth();
            int hImg = bmp.getHeight();
            int i, j;
            int v, a, r1, g1, b1, c;
            int z = wImg * hImg;
            int[] pr = new int[z];
            int[] p = null;
            bmp.getPixels(pr, 0, wImg, 0, 0, wImg, hImg);

            wx = wImg;
            // A radius of w/pi makes half the base circumference equal the image width; the apex
            // height h is two thirds of r. For example w=314 gives r about 99.95, h about 66.6,
            // and an output 199 px wide and 67 rows taller than the image.
            float r = wx / (float) Math.PI;
            float h = 2 * r / 3;
            int x0;  // midden
            int wNew, hNew;
            float f, leftEdge, rightEdge, f2, f3, rowRadius, axisDistance, fx, fy, shade;
            wNew = 2 * (int) r + 1;
            hNew = (int) h + hImg + 1;
            hy = hNew - 1;
            x0 = wNew / 2;
            bmpDst = MyImage.NewImage(wNew, hNew);
            p = new int[wNew * hNew];
            bmpDst.getPixels(p, 0, wNew, 0, 0, wNew, hNew);
            for (j = 0; j < hNew; j++)
                for (i = 0; i < wNew; i++) {
                    // skip pixels above the two slanted sides of the cone
                    leftEdge = hNew - hNew * (float) i / x0;
                    rightEdge = -hNew + hNew * (float) i / x0;
                    if (j < leftEdge - 1 || j < rightEdge - 1)
                        continue;
                    // The cone's radius grows linearly from 0 at the apex row to r at the last
                    // row.
                    rowRadius = r * j / hy;
                    f2 = r - i;
                    // The result is clamped to 1 so acos stays defined. At the apex (j=0), rowRadius is
                    // 0 and the division gives infinity or NaN, which the checks below then
                    // reject.
                    f3 = (float) Math.acos(Math.min(1f, f2 / rowRadius));
                    // f3 is 0 at the left silhouette and pi/2 on the axis; fy lifts each row by
                    // h*j/hy*sin(f3), which bends the image's bottom edge into the curved rim, and
                    // pixels whose fy falls outside the image are skipped.
                    f = h * j / hy;
                    fy = (float) (j - Math.abs(f * Math.sin(f3)));
                    if (fy >= 0 && fy < hImg) {
                        // fx is w/2 at the apex and starts from 0 on the last row, then advances
                        // by the arc length f3*rowRadius, so the bottom row can span up to pi*r,
                        // the full width.
                        fx = wx / 2 - wx * j / 2 / hy + f3 * rowRadius;
                        v = j * wNew + i;
                        p[v] = ClampBilinear(pr, wImg, hImg, fx, fy, p[v]);
                        axisDistance = Math.abs(f2) / rowRadius;
                        // Shade is 1 on the axis and falls with the cube of the axis distance;
                        // pulling it a third of the way back to 1 leaves 1/3 at the silhouette.
                        shade = 1 - axisDistance * axisDistance * axisDistance;
                        shade = shade + (1 - shade) / 3;
                        // f is the alpha ramp for anti-aliasing: within one pixel above a slanted
                        // side it is 1 minus the gap to that side, past the last image row it is
                        // the remaining fraction hImg-fy, and elsewhere it is 1.
                        if (i < r && j < leftEdge) {
                            f = (1 - (leftEdge - j));
                        } else if (i > r && j < rightEdge) {
                            f = (1 - (rightEdge - j));
                        } else if (fy > hImg - 1) {
                            f = (hImg - fy);
                        } else {
                            f = 1;
                        }
                        if (f >= 0 && f < 1) {
                            c = p[v];
                            a = (c >> 24) & 0xff;
                            r1 = (c >> 16) & 0xff;
                            g1 = (c >> 8) & 0xff;
                            b1 = (c & 0xff);
                            a = (int) (f * a);
                            if (shade >= 0 && shade < 1) {
                                r1 = (int) (shade * r1);
                                g1 = (int) (shade * g1);
                                b1 = (int) (shade * b1);
                            }
                            p[v] = (a << 24) & 0xff000000 | (r1 << 16) & 0xff0000 | (g1 << 8) & 0xff00 | (b1) & 0xff;
                        } else if (shade >= 0 && shade < 1) {
                            c = p[v];
                            r1 = (c >> 16) & 0xff;
                            g1 = (c >> 8) & 0xff;
                            b1 = c & 0xff;
                            r1 = (int) (shade * r1);
                            g1 = (int) (shade * g1);
                            b1 = (int) (shade * b1);
                            p[v] = b1 & 0xff | (0xff00 & g1 << 8) | (0xff0000 & r1 << 16) | (c & 0xff000000);  
                        }
                    }
                }
            bmp.recycle();
            bmpDst.setPixels(p, 0, wNew, 0, 0, wNew, hNew);	
        } catch (Exception e) {
        }
        return bmpDst;
    }

    /**
     * Crops a wNew by hNew block, centred along the longer side only, with offset 0 on the other
     * side; callers pass either the shorter side for both dimensions or the full size.
     */
    private Bitmap GetImg(Bitmap bmpSrc, int wNew, int hNew) {
        Bitmap bmp = null;
        try {
            int wImg = bmpSrc.getWidth();
            int hImg = bmpSrc.getHeight();
            int wx = 0, hy = 0;
            if (wImg > hImg) {
                wx = (wImg - wNew) / 2;
            } else if (hImg > wImg) {
                hy = (hImg - hNew) / 2;
            }
            bmp = MyImage.Clone(bmpSrc, wx, hy, wNew, hNew);
        } catch (Exception e) {
        }
        // If cropping throws or yields null, the single-argument MyImage.Clone is used instead.
        if (bmp == null)
            bmp = MyImage.Clone(bmpSrc);
        return bmp;
 	}
}
