/*
 * Lets the user edit the colour palettes of a Warhol-type filter and returns the edited filter
 * parameters to the caller. onCreate looks up the views first. setParameters then rebuilds the
 * filter from the EFFECT_TYPE and PARAMETERS extras and wires the spinner, palette view and
 * include checkboxes to it. The spinner picks which palette the palette view shows. Tapping a
 * colour opens ColorPickerActivity, and onActivityResult writes the picked colour into both the
 * filter and the view at the remembered colorIndex. OK copies the checkbox states into the filter
 * and returns its serialized parameters.
 */
package nl.quavenix.shatter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Spinner;

import filters.AndyWarhol.AndyWarhol;
import filters.Filter;

public class WarholColorsActivity extends Activity {
	private Filter filter = null;	
	private AndyWarhol andyWarhol = null;
	/**
	 * Original parameter string from the caller, kept so Reset can rebuild the filter from it.
	 */
	private String parameters = "";
	/**
	 * Slot in the shown palette whose colour is being edited; set before the picker starts and
	 * read again when its result arrives.
	 */
	private int colorIndex = -1;
	private static final int REQUEST_COLORPICKER = 1;
	/**
	 * Lets the anonymous listener pass the activity as the Intent context.
	 */
	WarholColorsActivity self = this;
	private Spinner spinnerPalette = null;
	private ColorPaletteView colorPalette = null;
	/**
	 * Checkboxes for the first ten palettes; onResetClicked and onOkClicked index this array by
	 * paletteCount, so it only covers palettes 0 to 9.
	 */
	private CheckBox[] checkboxInclude = new CheckBox[10];
	
	 @Override
     protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_warhol_colors);
		 
		// Views must be looked up first, because setParameters attaches listeners to them and sets
		// checkbox states on them.
		initializeVariables();		 
		setParameters();
	 }
	 
	 private void initializeVariables(){
		spinnerPalette = (Spinner)findViewById(R.id.spinnerpalette);
		colorPalette = (ColorPaletteView)findViewById(R.id.colorpalette1);
		checkboxInclude[0] = (CheckBox)findViewById(R.id.checkboxInclude1);		
		checkboxInclude[1] = (CheckBox)findViewById(R.id.checkboxInclude2);
		checkboxInclude[2] = (CheckBox)findViewById(R.id.checkboxInclude3);
		checkboxInclude[3] = (CheckBox)findViewById(R.id.checkboxInclude4);
		checkboxInclude[4] = (CheckBox)findViewById(R.id.checkboxInclude5);
		checkboxInclude[5] = (CheckBox)findViewById(R.id.checkboxInclude6);
		checkboxInclude[6] = (CheckBox)findViewById(R.id.checkboxInclude7);
		checkboxInclude[7] = (CheckBox)findViewById(R.id.checkboxInclude8);
		checkboxInclude[8] = (CheckBox)findViewById(R.id.checkboxInclude9);
		checkboxInclude[9] = (CheckBox)findViewById(R.id.checkboxInclude10);
	}
	    
	/*
	 * sets the parameters received from the calling activity.
	 */
	private void setParameters(){
		try{			
			Bundle b = getIntent().getExtras();
			if (b != null){				
				Filter.EffectType effectType = (Filter.EffectType)b.getSerializable("EFFECT_TYPE");	
				parameters = b.getString("PARAMETERS");
				
				// A fresh filter of the requested type is built and then configured from the
				// parameter string; a type that is not a Warhol filter leaves andyWarhol null, so
				// OK then returns RESULT_CANCELED.
				filter = Filter.GetFilter(effectType,0,null);
				if (filter != null && filter.isWarholFilter()){
					filter.setParameters(parameters);
										
					andyWarhol = (AndyWarhol)filter;
					int paletteCount = andyWarhol.paletteCount;
					
					// The spinner starts on the first palette whose include flag is set, or on
					// palette 0 when none is; e.g. include = {false, true, ...} selects item "2".
					int startIndex = 0;
					for (int i = 0; i < paletteCount; i++){
						if (andyWarhol.include[i]){
							startIndex = i;
							break;
						}
					}					
					
					String[] strings = new String[paletteCount];
			        for (int i = 0; i < paletteCount; i++) {
			        	// Labels are 1-based, while spinner positions stay 0-based palette
			        	// indexes.
			        	strings[i] = "" + (i+1);
			        }
			        SpinnerHelper.PopulateSpinner(this, spinnerPalette, startIndex, strings, false);
			        
			        spinnerPalette.setOnItemSelectedListener(
							new AdapterView.OnItemSelectedListener(){
								@Override
								public void onItemSelected(AdapterView<?> parent, View view, int pos,
										long id){
									colorPalette.setColors(andyWarhol.getColors(pos));
									colorPalette.invalidate();
								}

								@Override
								public void onNothingSelected(AdapterView<?> parent){}
							}
					);
			        
					if (colorPalette != null){
						colorPalette.setColors(andyWarhol.getColors(0));
						colorPalette.setOnColorChangedEventListener(
							new ColorPaletteView.OnColorChangedEventListener(){
								@Override
								public void onEvent(final int index){
									int color = colorPalette.getColor(index);	
									// Only a nonzero colour opens the picker; a slot that returns
									// 0 is ignored.
									if (color != 0){
										colorIndex = index;
										
										final Intent i = new Intent(self, ColorPickerActivity.class);
										i.putExtra("COLOR", color);
										i.putExtra("HIDE_PIPETTE", true);																				
										startActivityForResult(i, REQUEST_COLORPICKER);
									}	
								}
							}
						);					
					}
										
					// Palettes 0 to paletteCount-1 show their include flag; the remaining
					// checkboxes are removed from the layout.
					for (int i = 0; i < 10; i++){						
						if (i < paletteCount){
							checkboxInclude[i].setChecked(andyWarhol.include[i]);
						}else{
							checkboxInclude[i].setVisibility(View.GONE);
						}
					}					
				}
			}
		}catch (Exception e){}
	}
	
	public void onRandomClicked(View view){
		if (andyWarhol != null){			
			int selectedIndex = spinnerPalette.getSelectedItemPosition();
			// Randomizes only the palette currently selected in the spinner, then redraws it.
			andyWarhol.RandomColors(selectedIndex,false);
			colorPalette.setColors(andyWarhol.getColors(selectedIndex));
			colorPalette.invalidate();			
		}
	}
	
	public void onResetClicked(View view){
		if (filter != null){						
			Filter.EffectType effectType = filter.effectType;
			
			// Discards all edits by rebuilding the filter from the caller's original parameters,
			// then reloads the checkboxes and the shown palette from it.
			filter = Filter.GetFilter(effectType,0,null);
			filter.setParameters(parameters);
			andyWarhol = (AndyWarhol)filter;
			
			int paletteCount = andyWarhol.paletteCount;			
			for (int i = 0; i < paletteCount; i++){
				checkboxInclude[i].setChecked(andyWarhol.include[i]);
			}			
			
			colorPalette.setColors(andyWarhol.getColors(spinnerPalette.getSelectedItemPosition()));
			colorPalette.invalidate();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		try{
			super.onActivityResult(requestCode, resultCode, data);		
		
			if (resultCode == RESULT_OK)
				switch (requestCode){
					case REQUEST_COLORPICKER:
						if (data != null && colorPalette != null){												
							// Falls back to the slot's current colour, so a result without a COLOR
							// extra leaves the slot unchanged.
							int color = data.getIntExtra("COLOR", colorPalette.getColor(colorIndex));
											
							if (andyWarhol != null)
								andyWarhol.setColor(spinnerPalette.getSelectedItemPosition(), colorIndex, color);				
							// Both the filter and the view are updated, so the saved parameters
							// and the display agree.
							colorPalette.setColor(colorIndex, color);
							colorPalette.invalidate();						
						}
						break;
				}
		}catch (Exception e){}
	}
	
	public void onCancelClicked(View view){
		setResult(RESULT_CANCELED);
		finish();
	}

	public void onOkClicked(View view){
		try{			
			if (andyWarhol == null){
				setResult(RESULT_CANCELED);
				finish();
			}else{								
				int paletteCount = andyWarhol.paletteCount;			
				for (int i = 0; i < paletteCount; i++){										
					// Include flags live only in the checkboxes until OK, so they are copied into
					// the filter here, before it is serialized.
					andyWarhol.include[i] = checkboxInclude[i].isChecked();
				}
				
				Intent i = new Intent();
				i.putExtra("PARAMETERS", filter.getParameters());                         
				setResult(RESULT_OK, i);
				finish();							
			}
		}catch (Exception e){
			// Any failure while collecting the result is reported as a cancel.
			setResult(RESULT_CANCELED);
			finish();
		}
	}	
}
