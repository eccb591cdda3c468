/*
 * Mirrors the asset folders into app-private directories and later hands the copies to native code
 * by file descriptor. install walks a fixed list of folders and calls saveSource for each entry,
 * which copies it once into a directory named after the folder with slashes turned into
 * underscores. readAsset applies the same mapping to find a copy, so the two must stay in step;
 * names without a slash are looked up under etc.
 */
package com.rentevo.nexus2;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NativesAssetManager {

	public static boolean isInstalled = false;

	/* 검색된 파일의 Sorce를 AssetManager에서 가져와서 내부저장소 path+src 이름으로 저장해준다.
	 * */
	public static boolean saveSource(String path, String src){
		AssetManager am = NexusGLActivity.myActivity.getAssets();
		String forAssetPath = path;
		boolean bRet = false;
		
		try {
			// getDir takes a name without separators, so nested folders are flattened: "html/kor"
			// becomes "html_kor".
			if(path.lastIndexOf("/") != -1)
				path = path.replace("/", "_");
			
			File myPath = NexusGLActivity.myActivity.getBaseContext().getDir(path, Context.MODE_PRIVATE);
			String dirPath = myPath.getAbsolutePath();

			File target = new File(dirPath + "/" + src);

			// An existing copy is skipped and bRet stays false, so true means the file was copied
			// on this call, not merely that it is present.
			if(!target.exists()){
				
				// Opened before the inner try so that the finally block can close it and delete a
				// partial file if the asset open or a read fails.
				FileOutputStream fos = new FileOutputStream(target.toString());//저장장소
				InputStream in = null;
				try {
					in = am.open(forAssetPath +"/" + src); //읽어들일 장소		
					byte[] buf = new byte[1024];
					int len;
					while((len = in.read(buf)) != -1){
						fos.write(buf,0,len);
					}
					fos.flush();
					bRet = true;
				} finally {
					fos.close();
					if(in != null) in.close();
					// a failed copy leaves no file behind, so the next install tries it again
					if(!bRet) target.delete();
				}
			}

		} catch (IOException io) {
			Log.e("## INSTALL ##", "Error! Install failed.");
			Log.e("## INSTALL ##", io.getMessage());
			
			io.printStackTrace();
			
		} catch (Exception ex) {
			Log.e("## INSTALL ##", "Error! Install failed.");
			Log.e("## INSTALL ##", ex.getMessage());
			
			ex.printStackTrace();
		}

		return bRet;

	}
	
	public static void install(){

		AssetManager am = NexusGLActivity.myActivity.getAssets();	

		String[] pathes=
		{	"ace", "bat", "data", "effect",
				"html", "html/kor",	"item", "korean",
				"korean/data", "korean/html", "mainui", "ptc",
				"sound", "stadium", "etc", "ui" 
			};
		
		for(String loopsrc : pathes){
			Log.i("## INSTALL ##", "Now Forder :: " + loopsrc);
			
			try{
				// am.list also returns subfolder names; the three skipped below have their own
				// entries in pathes. A listing failure skips only that folder.
				String[] srcs = am.list(loopsrc);
				
			    for(String src : srcs){
			    	
					if(loopsrc.compareTo("html") == 0 && src.compareTo("kor") == 0 ){
						// subfolder, installed through its own entry
					}
					else if(loopsrc.compareTo("korean") == 0 && src.compareTo("data") == 0 ){
						// subfolder, installed through its own entry
					}
					else if(loopsrc.compareTo("korean") == 0 && src.compareTo("html") == 0 ){
						// subfolder, installed through its own entry
					}
					else{
						if(true == saveSource(loopsrc, src)){
							Log.i(" ## INSTALL ##", "Wrote file " + src);
						}
					}
			    }
			}
			catch (IOException e){
				e.printStackTrace();
			}
			    
			Log.i("## INSTALL ##", " ");
			Log.i("## INSTALL ##", " ");
			Log.i("## INSTALL ##", " ");
			
		}

		// Set even when some copies failed, since failures are only logged.
		isInstalled = true;
	}
	
	
	/* 검색된 파일을 읽기전용으로 Open하여 디스크립터(위치)를  native로 넘겨서 receive하도록 한다.
	 */
	public static int readAsset(String _fileName){
		FileInputStream in;

		/*forder찾기*/
		String path; String src;
		
		if(_fileName.lastIndexOf('/') == -1){
			path = "etc";
			src = _fileName;
		}
		else{
			path = _fileName.substring(0,_fileName.lastIndexOf('/'));			
			if(path.lastIndexOf("/") != -1)
				path = path.replace("/", "_");
			
			// src keeps the leading slash, so the target path holds a double slash, which File
			// collapses into the same file saveSource wrote.
			src = _fileName.substring(_fileName.lastIndexOf('/'), _fileName.length());
		}
		
		File myPath = NexusGLActivity.myActivity.getBaseContext().getDir(path, Context.MODE_PRIVATE);
		String dirPath = myPath.getAbsolutePath();		
		File target = new File(dirPath + "/" + src);
		
		// A missing or unreadable copy skips the native call with no sign to the caller, since 0
		// is returned either way.
		if(target.exists()){			
			if(target.canRead()){
				try 
				{	    	             
				    in = new FileInputStream(target);
	             
				    FileDescriptor fd = in.getFD();
				    int off = 0;
				    // The whole file is passed from offset 0; this stream's descriptor is closed
				    // right after NativeSetAssete returns.
				    int len = (int)target.length();
				    Natives.NativeSetAssete(fd,off,len);      
	             
				    in.close();
				}
				catch (Exception e){
					
				}
		     }
		}

		return 0;
	}

}
