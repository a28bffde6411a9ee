/*
 * Builds a two-row poster from one photo: a threshold copy of the cropped image is drawn four
 * times onto a canvas twice the crop's height, over flat two-tone backgrounds. Apply may first
 * halve the input, then crops it and paints a top band and a bottom band. It then reuses the
 * shared Threshold instance, changing only its colour before each of the four passes, so the
 * passes must run in the order shown. The top row holds two unflipped copies shifted left and
 * right, and the bottom row holds two horizontally flipped copies shifted by half as much.
 * RandomValues only refills the six palette slots.
 */
package filters.AndyWarhol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import colorspace.MyPaletteList;
import colorspace.PMS;

import filters.Color.Threshold;
import filters.Image.RotateFlip;
import filters.Parameter.ColorParameter;
import filters.Parameter.ThresholdParameter;

import util.MyImage;

public class BrooklynBridge3 extends BrooklynBridge
{

	/**
	 * One Threshold instance lives as long as this filter; Apply overwrites its level and colour
	 * before every pass, and the constructor sets its two boolean flags once.
	 */
	Threshold threshold = new Threshold();
	
	public BrooklynBridge3()
	{
		super();

		effectType = EffectType.BrooklynBridge3;
		
		//Integer Parameters
		intPar[0] = new ThresholdParameter();
		
		//Color Palette
		colorPalette = new ColorParameter[6];
		colorPalette[0] = new ColorParameter(32, 96, 160);
		colorPalette[1] = new ColorParameter(192, 32, 32);
		colorPalette[2] = new ColorParameter(160, 180, 64);
		colorPalette[3] = new ColorParameter(64, 140, 210);
		colorPalette[4] = new ColorParameter(16, 32, 128);
		colorPalette[5] = new ColorParameter(32, 32, 32);
		
		threshold.boolPar[0].value = false;
		threshold.boolPar[1].value = true;
	}

	@Override
	public void RandomValues(boolean all)
	{
		// Half the time the first five slots get independent PMS colours; otherwise they come from
		// one random palette, which must hold at least five entries and is remapped so that slot 4
		// takes entry 0. Slot 5 always gets an independent dark colour.
		if(random(50))
		{
			colorPalette[0].setValue(PMS.RandomColor(rand));
			colorPalette[1].setValue(PMS.RandomColor(rand));
			colorPalette[2].setValue(PMS.RandomColor(rand));
			colorPalette[3].setValue(PMS.GetLightColor(rand));
			colorPalette[4].setValue(PMS.GetDarkColor(rand));
		}
		else
		{
			int[] list = MyPaletteList.RandomPalette(rand, true);
			colorPalette[0].setValue(list[1]);
			colorPalette[1].setValue(list[2]);
			colorPalette[2].setValue(list[4]);
			colorPalette[3].setValue(list[3]);
			colorPalette[4].setValue(list[0]);
		}
		colorPalette[5].setValue(PMS.GetDarkColor(rand));
	}
	
	@Override
	public Bitmap Apply(Bitmap image) 
	{
		try
		{
			Bitmap workingImage = image;
			boolean doScale = doScale(image);
			if(doScale)
			{
				// The halved copy belongs to this method and is disposed at the end; without
				// scaling, workingImage is the caller's bitmap and is left alone.
				workingImage = MyImage.HalfSize(image);
			}
			
			Rect rect = cropRect(workingImage);
			int imgWidth = rect.width();
			int imgHeight = rect.height();

			Bitmap newImage = MyImage.NewImage(imgWidth, imgHeight * 2, colorPalette[1].getValue(), false);
			
			//Background
			Bitmap sign = MyImage.NewImage(imgWidth, imgHeight, colorPalette[2].getValue(), false);
			Bitmap bridge = MyImage.NewImage(imgWidth, imgHeight, colorPalette[3].getValue(), false);
	
			Paint p = new Paint();
			p.setStyle(Paint.Style.FILL);
	
			p.setColor(colorPalette[1].getValue());
			p.setAntiAlias(false);
			// The rectangle is taller than the sign bitmap and gets clipped, so the whole left
			// half of the top band is painted in palette colour 1 over the palette 2 fill.
			Rect r = new Rect(0, 0, imgWidth / 2, imgHeight * 4);
			Canvas c = new Canvas(sign);
			c.drawRect(r, p);
	
			p.setColor(colorPalette[2].getValue());
			// In the bottom band, the left sixth is painted in palette colour 2 over the palette 3
			// fill; for example, 100 px of a 600 px width.
			r = new Rect(0, 0, imgWidth / 6, imgHeight * 2);
			c = new Canvas(bridge);
			c.drawRect(r, p);
			
			c = new Canvas(newImage);
			
			c.drawBitmap(sign, 0, 0, null);
			c.drawBitmap(bridge, 0, sign.getHeight(), null);
			
			MyImage.DisposeBitmap(sign);
			MyImage.DisposeBitmap(bridge);
			
			r = new Rect(0, 0, imgWidth, imgHeight);
			
			// The threshold level comes from this filter's own parameter; only the colour changes
			// between passes.
			threshold.intPar[0].setValue(intPar[0].getValue());
			threshold.colorPar[0].setValue(colorPalette[0].getValue());
	
			//Copy #1
			Bitmap image1 = threshold.Apply(workingImage);
			
			Bitmap img1 = MyImage.Clone(image1, rect);
			MyImage.DisposeBitmap(image1);
	
			// With imgWidth 600, this copy lands at x 60..660 and copy #2 at -60..540. The canvas
			// clips the overhang, and copy #2 is drawn over copy #1.
			Rect dest = new Rect(imgWidth / 10, 0, imgWidth / 10 + imgWidth, imgHeight);
			c.drawBitmap(img1, r, dest, null);
			MyImage.DisposeBitmap(img1);
	
			threshold.colorPar[0].setValue(colorPalette[5].getValue());
	
			//Copy #2
			Bitmap image4 = threshold.Apply(workingImage);
			
			Bitmap img4 = MyImage.Clone(image4, rect);
			MyImage.DisposeBitmap(image4);
	
			dest = new Rect(-imgWidth / 10, 0, -imgWidth / 10 + imgWidth, imgHeight);
			c.drawBitmap(img4, r, dest, null);
			MyImage.DisposeBitmap(img4);
	
			threshold.colorPar[0].setValue(colorPalette[2].getValue());
	
			//Copy #3
			Bitmap image2 = threshold.Apply(workingImage);
			
			Bitmap img2 = MyImage.Clone(image2, rect);
			MyImage.DisposeBitmap(image2);
			
			RotateFlip rot = new RotateFlip(EffectType.FlipHorizontal);
			Bitmap i2 = rot.Apply(img2);
			MyImage.DisposeBitmap(img2);
			
			// Bottom copies are flipped first and shifted by a twentieth of the width: with
			// imgWidth 600, x -30..570 here and 30..630 for copy #4, both spanning y
			// imgHeight..2*imgHeight.
			dest = new Rect(-imgWidth / 20, imgHeight, -imgWidth / 20 + imgWidth, imgHeight * 2);
			c.drawBitmap(i2, r, dest, null);
			MyImage.DisposeBitmap(i2);
	
			threshold.colorPar[0].setValue(colorPalette[4].getValue());
	
			//Copy #4
			Bitmap image3 = threshold.Apply(workingImage);
			
			Bitmap img3 = MyImage.Clone(image3, rect);
			MyImage.DisposeBitmap(image3);
				
			rot = new RotateFlip(EffectType.FlipHorizontal);
			Bitmap i3 = rot.Apply(img3);
			MyImage.DisposeBitmap(img3);
	
			dest = new Rect(imgWidth / 20, imgHeight, imgWidth / 20 + imgWidth, imgHeight * 2);
			c.drawBitmap(i3, r, dest, null);
			MyImage.DisposeBitmap(i3);
	
			if(doScale)
			{
				MyImage.DisposeBitmap(workingImage);
			}
			
			return newImage;
		}
		catch(Exception ex)
		{
			// Any failure returns null rather than a partial image.
			return null;
		}
	}

}
