package util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import nl.quavenix.shatter.Globals;

public class MyImage {	
	/*
	 * gets a new, blank image
	 */	
	public static Bitmap NewImage(final Bitmap bitmap){
		if (bitmap == null) return null;
		return NewImage(bitmap.getWidth(), bitmap.getHeight());
	}

	/*
	 * gets a new, blank image
	 */	
	public static Bitmap NewImage(final int width, final int height){
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.TRANSPARENT);
		return image;			
	}
	
	/*
	 * gets a blank image if "transparent" == true, otherwise an image filled with the color.
	 */
	public static Bitmap NewImage(Bitmap bitmap, int color, boolean transparent){
		return NewImage(bitmap.getWidth(), bitmap.getHeight(), color, transparent);
	}
	
	/*
	 * gets a blank image if "transparent" == true, otherwise an image filled with the color.
	 */
	public static Bitmap NewImage(int width, int height, int color, boolean transparent){
		Bitmap image;
		if (transparent){
			image = NewImage(width,height);
		}else{
			image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			image.eraseColor(color);	
		}
		return image;			
	}
	
	/*
	 * halves the image's size
	 */
	public static Bitmap HalfSize(final Bitmap image){
		return Resize(image, Math.max(1,image.getWidth() / 2), 
				Math.max(1,image.getHeight() / 2));
	}
	
	/*
	 * resizes the image
	 */
	public static Bitmap Resize(final Bitmap image,int width,int height){
		if (image == null) return null;
		try{							
			int maxsize = Globals.MaxSize();   					
			int newWidth = width;
			int newHeight = height;
			if (width > maxsize){
				// Keeps the aspect ratio, for example 4000x3000 with maxsize 2000 gives 2000x1500.
				newHeight = (maxsize*height)/width;
				newWidth = maxsize;	
			}
			// the width is recalculated from the requested size, not from the first adjustment
			if (newHeight > maxsize){
				// Runs when the height alone, or the height after the width step, is still too
				// large; using the requested width keeps the ratio, e.g. 1000x4000 gives 500x2000.
				newWidth = (width*maxsize)/height;
				newHeight = maxsize;		
			}  			
			// Always returns a new bitmap, and null on any failure.
			if (newWidth != image.getWidth() || newHeight != image.getHeight())
				return Bitmap.createScaledBitmap(image,newWidth,newHeight,true);
			else
				return Clone(image);
		}catch (Exception e){return null;}
	}
	
	/*
	 * gets a clone from the image
	 */
	public static Bitmap Clone(final Bitmap image){
		if (image == null) return null;
		try{			
			return image.copy(Bitmap.Config.ARGB_8888, true);
		} catch (Exception e){
			try{
				// If copying fails, the caller gets a blank image of the same size instead of
				// null.
				return NewImage(image);
			}catch (Exception e2){
				return null;
			}
		}
	}
	
	/*
	 * gets a possibly squared clone from the image
	 */
	public static Bitmap Clone(final Bitmap image, final boolean squared){
		if (image == null) return null;
		if (!squared) return Clone(image);
		
		int width = image.getWidth();
		int height = image.getHeight();	
		if (width == height) return Clone(image);
		
		int size = Math.min(width,height);
		// Centered square crop: 300x200 gives a 200x200 cut starting at x 50.
		return Clone(image,(width-size)/2,(height-size)/2,size,size);				
	}
	
	/*
	 * gets a clone from a rectangular area in the image
	 */
	public static Bitmap Clone(Bitmap image, int left, int top, int width, int height) {
		return Clone(image, new Rect(left,top,width+left,height+top));
	}	
	
	/*
	 * gets a clone from a rectangular area in the image
	 */
	public static Bitmap Clone(Bitmap image, final Rect rect) {
		if (image == null) return null;
		try{		
			Rect r = Intersection(image,rect);
			if (r != null){				
				Bitmap image2 = NewImage(r.width(),r.height());			
				(new Canvas(image2)).drawBitmap(image,-r.left,-r.top,null);			
				return image2;
			}	
		}catch (Exception e){}
		return null;
	}
	
	/*
	 * gives the intersection rectangle of the given rectangle in the current image
	 */
	public static Rect Intersection(Bitmap image, Rect rect) {
		if (image == null) return null;
		Rect r = new Rect();
        // Null when the rectangle lies fully outside the image.
        return (r.setIntersect(rect, new Rect(0, 0, image.getWidth(), image.getHeight())) ? r : null);        
    }
		
	/*
	 * makes the image transparent (alpha is cleared, the color channels are kept)
	 */
	public static void MakeTransparent(Bitmap image){
		if (image == null) return;
		try{	
			int w = image.getWidth();
			int h = image.getHeight();
			int[] pixels = new int[w*h];
			image.getPixels(pixels,0,w,0,0,w,h);
			int pos = 0;		
			
			for (int y = 0; y < h; y++){
				for (int x = 0; x < w; x++, pos++){
					int argb = pixels[pos];
					int rgb = 0; 								
					// Only the red, green and blue bytes are kept, so the alpha byte ends up 0.
					rgb |= ((((argb >> 16) & 255) << 16) & 0xFF0000);
					rgb |= ((((argb >> 8) & 255) << 8) & 0xFF00);
					rgb |= ((argb & 255) & 255);	
					pixels[pos] = rgb;						
				}
			}
			image.setPixels(pixels,0,w,0,0,w,h);
		} catch (Exception e) {}
	}
	
	/*
	 * makes a rectangular area in the image transparent (alpha is cleared, the color channels are kept)
	 */
	public static void MakeTransparent(Bitmap image, int left, int top, int width, int height){
		if (image == null) return;
		try{	
			int w = image.getWidth();
			int h = image.getHeight();
			int[] pixels = new int[w*h];
			image.getPixels(pixels,0,w,0,0,w,h);
					
			for (int x = left; x < left+width; x++){
				for (int y = top; y < top+height; y++){
					// Parts of the rectangle outside the image are skipped instead of raising an
					// error.
					if (x >= 0 && x < w && y >= 0 && y < h){
						int pos = y*w + x;
						int argb = pixels[pos];
						int rgb = 0; 								
						rgb |= ((((argb >> 16) & 255) << 16) & 0xFF0000);
						rgb |= ((((argb >> 8) & 255) << 8) & 0xFF00);
						rgb |= ((argb & 255) & 255);	
						pixels[pos] = rgb;	
					}					
				}
			}
			image.setPixels(pixels,0,w,0,0,w,h);
		} catch (Exception e) {}
	}
	
	/*
	 * gives the maximum selection size
	 */
	public static int MaxSelectionSize(){ 
		return 2*Globals.MaxSize();
	}	
	
	/*
	 * gives a null-reference for a given image, and if possible recycles it
	 */
	public static Bitmap DisposeBitmap(final Bitmap image){		
		if (image != null && !image.isRecycled()) image.recycle();
		return null;
	}	
	
	/*
	 * gets maximum size
	 */
	public static Point GetMaxSize(int w, int h){		
		int size = Globals.MaxSize();
		// Only images larger than the maximum are shrunk; smaller ones keep their size.
		if (w > size || h > size){
			if (w == h){
				w = size;
				h = size;
			}else if (w > h){
				// Scales the shorter side by the same ratio, e.g. 3000x1500 with size 1500 gives
				// 1500x750.
				h = (size*h)/w;
				w = size;
			}else{
				w = (size*w)/h;
				h = size;
			}
		}
		return new Point(w,h);
	}

	/*
	 * gets thumbnail size and position as a Rect
	 */
	public static Rect CreateThumbnail(Bitmap image, int containerX, int containerY, 
			int containerWidth, int containerHeight, boolean enlarge){
		return CreateThumbnail(image.getWidth(), image.getHeight(), containerX, containerY, 
				containerWidth, containerHeight, enlarge);
	}
	
	/*
	 * gets thumbnail size and position as a Rect
	 */
	public static Rect CreateThumbnail(int width, int height, int containerX, 
			int containerY, int containerWidth, int containerHeight, boolean enlarge){
		RectF r = CreateThumbnailF(width, height, containerX, containerY, 
				containerWidth, containerHeight, enlarge);
		// The casts truncate toward zero, so the rectangle can be up to one pixel smaller than the
		// float version.
		return new Rect((int)r.left, (int)r.top, (int)r.right, (int)r.bottom);
	}
	
	/*
	 * gets thumbnail size and position as a RectF
	 */
	public static RectF CreateThumbnailF(Bitmap image, float containerX, float containerY, 
			float containerWidth, float containerHeight, boolean enlarge){
		return CreateThumbnailF(image.getWidth(), image.getHeight(), containerX, containerY, 
				containerWidth, containerHeight, enlarge);
	}
	
	/*
	 * gets thumbnail size and position as a RectF
	 */
	public static RectF CreateThumbnailF(float width, float height, float containerX, 
			float containerY, float containerWidth, float containerHeight, boolean enlarge){
		
		if (width > containerWidth || height > containerHeight){
			// Compares the aspect ratios by cross-multiplying; true when the image is relatively
			// wider, so the width limits the fit.
			if (containerWidth * height <= containerHeight * width){
				float newWidth = Math.min(containerWidth, width);
				// Never below 1, so a very thin image keeps a visible side.
				height = Math.max(1,(height * newWidth)/width);
				width = newWidth;
			}else{
				float newHeight = Math.min(containerHeight, height);
				width = Math.max(1, (width * newHeight)/height);
				height = newHeight;
			}
		}else if (enlarge){				
			if (containerWidth * height <= containerHeight * width){
				height = Math.max(1, (height * containerWidth)/width);
				width = containerWidth;
			}else{
				width = Math.max(1, (width * containerHeight)/height);
				height = containerHeight;
			}
		}
		float left = containerX + 
				(containerWidth - width)/2.0f;
		float top = containerY +
				(containerHeight - height)/2.0f;	
		return new RectF(left, top, left + width, top + height); 
	}
}
