/*
 * Opens an SQLite database whose contents come from a prebuilt file shipped in the app assets
 * under the same name as the database. createDataBase copies that asset into the databases folder
 * once, when no file exists there yet. open then hands out a writable handle. Callers should run
 * createDataBase before the first open; otherwise open creates an empty database file and the
 * existence check stops the asset from ever being copied. onCreate and onUpgrade do nothing, so
 * the schema is whatever the asset holds.
 */
package com.rendatro.sql;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.rendatro.utils.Configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SQLiteHelper extends SQLiteOpenHelper {  

    private Context context;  
    private String dataPath; 	
	
	public SQLiteHelper(Context context){
		super(context, Configuration.databaseName, null, Configuration.currentDBVersion);
		this.context = context;		
		
		// Swaps "files" for "databases" in the files-dir path, so "/data/data/pkg/files" becomes
		// "/data/data/pkg/databases" before the database name is appended.
		String pathPak = context.getFilesDir().getAbsolutePath().replace("files", "databases");   
		dataPath = pathPak + File.separator + Configuration.databaseName;		
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	/**
	 * Returns null instead of throwing when the database cannot be opened, so callers must check
	 * the result.
	 */
	public SQLiteDatabase open() throws SQLException {
		SQLiteDatabase database = null;
		try{
			database = getWritableDatabase();
		} catch (SQLiteException e){
			
		} catch (Exception e) {
			
		}
		
		return database;
	}
	
	public static void closeDB(SQLiteDatabase database){
		if (database != null && database.isOpen()){
			database.close();
		}
	}
	
	/**
	 * Returns null when the asset is empty, which makes copyDataBase skip writing.
	 */
	private byte[] converFileToByte(String dbName) throws IOException {
		byte buffers[] = null;
		InputStream is = context.getAssets().open(dbName);
		if(is != null) {
			int size = is.available();
			if(size > 0) {
				buffers = new byte[size];
				is.read(buffers);
			}
			is.close();
		}
		return buffers;
	}
	
	/**
	 * Overwrites any file at dataPath with the asset bytes; any failure is swallowed and leaves
	 * whatever file is already there.
	 */
	private void copyDataBase() {		
        try {
        	File dbFile = new File(dataPath);  
        	byte[] data = converFileToByte(Configuration.databaseName);
        	if(data != null) {
        		FileOutputStream dbOutputStream = new FileOutputStream(dbFile);        		 
        		dbOutputStream.write(data);      		
        		dbOutputStream.close();
        	}        	    	
	     } catch (Exception e) {
	     }
	}
	
	public void createDataBase() {
		
		boolean dbExist = checkDataBase();
		if (!dbExist) {				
			/*By calling this method and empty database will be created into the default system path
			   of your application so we are gonna be able to overwrite that database with our database.*/
            try {
				// Opening the database first makes the helper create the databases folder and an
				// empty file, which the copy then overwrites.
				this.getReadableDatabase();				
				copyDataBase(); 
            } catch (SQLiteException e) {		
        		return;
            } finally {
            	// Runs even after the early return, so the helper never stays open after a copy
            	// attempt.
            	this.close();
            }
        }		    
	}
	
	private boolean checkDataBase() {
		File dbFile = new File(dataPath);
		return dbFile.exists();			
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
		
}
