/*
 * Turns the text parameter into an Android Path, using the chosen font, size and style, and draws
 * that path onto a copy of the bitmap. The constructor sets the effect-type flags and builds the
 * parameters. getPaint picks the typeface: font indices below 4 map to Android's built-in
 * typefaces, and higher ones come from the global font list. getPath lays out one or more lines
 * and records lineCount, which getShader then reads, so the gradient follows the most recently
 * built path. Apply builds the path at the origin to measure its width, then draws it horizontally
 * centred on pos.x.
 */
package filters.Shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import colorspace.PMS;

import filters.Filter;
import filters.Parameter.BoolParameter;
import filters.Parameter.IntParameter;
import filters.Parameter.ListParameter;
import filters.Parameter.StringParameter;

import nl.quavenix.shatter.Globals;

import util.MyImage;
import util.MyPath;

/*
	text shape and style
*/

public class TextTool extends PathBase
{
	/**
	 * Written by getPath and read by getShader to split the gradient per line.
	 */
	private int lineCount = 1;

	private Context context = null;

	public TextTool(Context c, Filter.EffectType et, Bitmap b, int info)
	{
		context = c;
		effectType = et;

		extraInfo = info;

		// Each flag compares against a different effect type, so at most one of them is true.
		isGeneral = et== EffectType.Text;
		isStyle = et== EffectType.TextStyle;
		isShadow = et == EffectType.TextShadow;
		isOutline = et== EffectType.TextOutline;
		isOutlineTool = et== EffectType.TextOutlineTool;
		isD3Effect = et== EffectType.TextD3Effect;
		isGlowEffect = et== EffectType.TextGlowEffect;

		stringPar[0] = new StringParameter("Text", "");
		// The default size is a fifth of the bitmap height, so a 1000 px tall image gives 200 px;
		// with no bitmap it is 200 px.
		intPar[0] = new IntParameter("Size", "px", b==null ? 200 : b.getHeight()/5, 1, MyImage.MaxSelectionSize(), isStyle || isOutline || isShadow || isOutlineTool);

		int fontCount=Globals.fonts().size();
        String[] names= new String[fontCount];
        for(int i=0; i< fontCount; i++) 
        {
            FontInfo fi= Globals.fonts().get(i);
            names[i]=fi.name;
        }

		// nextInt needs a positive bound, so the font list must hold more than four entries. The
		// random pick always lands on index 4 or above, which skips the built-in typefaces.
		listPar[0] = new ListParameter("Font", rand.nextInt(fontCount-4)+4, names, !isGeneral && !isStyle);
		listPar[0].isFont=true;	

		boolPar[7] = new BoolParameter("Bold", false, !isStyle);
		boolPar[8] = new BoolParameter("Italic", false, !isStyle);
		boolPar[10] = new BoolParameter("Align center", true, !isStyle);

		initBaseParams();
        
		if(extraInfo==1)
			initBubbleText(true);     	
	}

	/**
	 * Font indices 0 to 3 select these typefaces in getPaint, in this order.
	 */
	private Typeface [] typeFaces= new Typeface[]{Typeface.DEFAULT, Typeface.MONOSPACE, Typeface.SANS_SERIF, Typeface.SERIF};	

	/**
	 * Sets up speech-bubble text: it hides the first two int parameters, sets the first colour to
	 * black, clears several switches and can optionally pick a font.
	 */
	public void initBubbleText(boolean applyFont)
	{
		intPar[0].hide = true;
		intPar[1].hide = true;
		colorPar[0].setValue(Color.BLACK);		

		if(applyFont)
		{		
			int fi=0;
			for(int i=0; i<Globals.fonts().size(); i++)
			{
				FontInfo font=Globals.fonts().get(i);
				if(font.name.equalsIgnoreCase("Comic"))
				{
					fi=i;
					break;
				}
			}
			// If no font is named "Comic", fi stays 0, which getPaint maps to Typeface.DEFAULT.
			listPar[0].setValue(fi);			
		}

		boolPar[0].value=false;
		boolPar[1].value=false;
		boolPar[3].value=false;  
		boolPar[5].value=false;
		boolPar[6].value=false;
		boolPar[14].value=false;
	}

	public void RandomValues(boolean all)
	{
		if(all || isGeneral)
		{
			colorPar[0].setValue(PMS.RandomColor(rand));
		}

		if(all || isStyle)
		{
			if(all==false)
				setRandomList(0);

			boolPar[7].value = rand.nextBoolean();
			boolPar[8].value = rand.nextBoolean();
		}

		// For bubble text, a successful random(25) resets the bubble style and skips the base
		// class randomisation entirely.
		if(extraInfo==1 && random(25))
			initBubbleText(false);
		else
			super.RandomValues(all);
	}

	public Bitmap Apply(Bitmap bitmap)
	{		
		try
		{
			Bitmap bm=MyImage.Clone(bitmap);
			Canvas canvas=new Canvas(bm);

			Path path = getPath(0,0,1, true);
			RectF r = MyPath.computeBounds(path);
			// The path was built at x = 0, so subtracting half its width centres the text on
			// pos.x.
			draw(canvas, pos.x-r.width()/2, pos.y, 1);

			return bm;
		}
		catch (Exception e)  {return null;}
	}	

	public Paint getPaint()
	{
		Paint paint=new Paint();
		try
		{	
			int font=listPar[0].getValue();
			boolean bold=boolPar[7].value;
			boolean italic=boolPar[8].value;

			// For built-in typefaces, Typeface.create adds the bold and italic style. Loaded fonts
			// get their styled face from FontInfo instead.
			if(font<4)
			{
				Typeface tf=typeFaces[font];

				if(bold && italic) paint.setTypeface(Typeface.create(tf, Typeface.BOLD_ITALIC));
				else if(bold) paint.setTypeface(Typeface.create(tf, Typeface.BOLD));
				else if(italic) paint.setTypeface(Typeface.create(tf, Typeface.ITALIC));
				else paint.setTypeface(tf);			
			}
			else
			{
				FontInfo fi = Globals.fonts().get(font);
				paint.setTypeface(fi.getTypeFace(context, bold, italic));			
			}

			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		}
		catch(Exception e)  {}	

		return paint;
	}

	public Path getPath(float x, float y, float scale, boolean useImagePoints)
	{
		Path path=new Path();	
		try
		{
			Paint paint=getPaint();
			paint.setTextSize(intPar[0].getValue() * scale);

			String text = stringPar[0].getValue();	
			// Empty or null text is drawn as "Text", so the path is never empty just because no
			// text was entered.
			if(text==null || text.length()==0)
				text = "Text";

			String [] lines = text.split("\n");
			// Math.max keeps lineCount at 1 or more even when split returns no pieces.
			lineCount = Math.max(1, lines.length);
			if(lines.length>1)
			{
				path = new Path();	

				Path p = new Path();
				paint.getTextPath("ABCDEF", 0, 6, x, y, p);
				RectF bounds = new RectF();
				p.computeBounds(bounds, true);
				// Line height is the height of a sample string plus a quarter. For example, 40 px
				// bounds give h = 50, so lines two and three sit 50 and 100 below the first.
				float h = bounds.height() *5/4;														
				float maxW = 0;
				float ty = h;

				paint.getTextPath(lines[0], 0, lines[0].length(), x, y, path);	

				bounds = new RectF();
				path.computeBounds(bounds, true);
				// Later lines are centred on the first line's width; a wider one gets a negative
				// offset, and the block is moved right by the most negative one at the end.
				maxW = bounds.width();	
				float minX = 0;

				for(int i=1; i<lines.length; i++)
				{
					p = new Path();
					String s = lines[i];
					paint.getTextPath(s, 0,s.length(), x, y, p);	
					bounds = new RectF();
					p.computeBounds(bounds, true);

					float offsetX = 0;
					// With centring off, offsetX stays 0 and every line starts at the left edge.
					if(boolPar[10].value)
						offsetX = (maxW-bounds.width())/2;
					minX = Math.min(minX, offsetX);

					path.addPath(p, offsetX, ty);	

					ty += h;
				}
				path.offset(-minX, 0);
			}
			else
			{
				paint.getTextPath(text, 0, text.length(), x, y, path);			
			}		
		}
		catch(Exception e)  {}	
		return path;
	}

	protected Shader getShader(RectF r)
	{
		// For multi-line text at an angle of 0 or 180, a repeating gradient spans one line's
		// height, so each line gets the full colour ramp. For example, 300 px of height with 3
		// lines gives a 100 px ramp. Otherwise a single clamped gradient runs from top to bottom.
		if(lineCount!=1 && getAngle()%180==0)
			return new LinearGradient(r.centerX(), r.top,r.centerX(), r.top+ r.height() / lineCount, 
			colorPar[0].getValue(), colorPar[1].getValue(), Shader.TileMode.REPEAT); 
		else
			return new LinearGradient(r.centerX(), r.top,r.centerX(), r.bottom, 
			colorPar[0].getValue(), colorPar[1].getValue(), Shader.TileMode.CLAMP); 
	}
}
