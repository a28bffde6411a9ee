package util;

import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * File naming and storage location for saved images.
 */
public class MyFile {
	public static final String FOLDER_NAME = "Shatter";	
	public static final CompressFormat DEFAULT_COMPRESSFORMAT = CompressFormat.PNG;	
	
	public static String getFileName(){
		// Names have second precision, so two saves within one second get the same name.
		return "shatter_" + 
				(new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date());
	} 
	
	public static String getSuffix(final CompressFormat compressFormat){
		return compressFormat == CompressFormat.JPEG ? "jpg" : "png";
	}
  
    public static File getFile(final String filename, final CompressFormat compressFormat){
    	final File storageDir = getStorageDir();
    	if (filename.length() > 0){ 
    		// The separator plus "/" gives a doubled slash, which File treats as a single one.
    		return new File(storageDir + File.separator + "/" + filename);
    	}else{
    		return new File(storageDir + File.separator + "/" + getFileName() 
    				+ "." + getSuffix(compressFormat));
    	}
    }
  
    public static File createTempFile(final CompressFormat compressFormat) throws IOException{
    	return File.createTempFile(getFileName() + "_", "." + getSuffix(compressFormat),
  	    	  getStorageDir());
    }          
    
    public static File getStorageDir(){
    	File rootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    	// Falls back to the storage root when the public Pictures folder is not an existing
    	// directory.
    	if (!rootDir.isDirectory()) rootDir = Environment.getExternalStorageDirectory();
    	  
      	final File storageDir = new File(rootDir + File.separator + FOLDER_NAME);
      	boolean created = true;
      	if (!storageDir.exists()){
      	    created = storageDir.mkdir();
      	}
      	// If the app folder cannot be created, files go straight into the root directory instead.
      	return created ? storageDir : rootDir;
    }
    
  /**
   * Returns the most recently modified file; start only has to be a valid index and selects the
   * starting candidate.
   */
  public static File getLatestFilefromDir(final int start){
	final File dir = getStorageDir();
	File[] files = dir.listFiles();
	// Null when the directory cannot be listed, is empty, or start is out of range.
	if (files == null || start < 0 || start >= files.length) return null;
		
	File file = files[start];
	// Every file is compared, so the start only decides between files of the same age.
	for (int i = 0; i < files.length; i++){
	    if (file.lastModified() < files[i].lastModified()) {
	        file = files[i];
	    }
	}
	return file;
  }
  
  public static void deleteFile(final Uri fileUri) throws IOException{
	  if (fileUri == null) return;
	  try{
			final File file = new File(fileUri.getPath());
			if (file.exists()) file.delete();
		}catch (Exception e) {}
  }
}
