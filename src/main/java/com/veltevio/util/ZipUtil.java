/*
 * Extracts every entry of a zip archive into a folder and reports rough progress to a static
 * listener. Any entry whose resolved path falls outside the folder is rejected before it is
 * written. Progress is the compressed size of the file entries handled so far divided by the
 * archive size in kilobytes. The listener is static and shared by all callers, and
 * setProgressListener must run before upZipFile.
 */
package com.veltevio.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtil {
	private final static int BUFF_SIZE   = 1024 * 1024;
	
	private static ProgressListener mProgressListener;
	
	public static void setProgressListener(ProgressListener listener){
		mProgressListener = listener;
	}
	
	public static void upZipFile(File zipFile , String folderPath)throws ZipException,IOException
	{
		
	    File desDir = new File(folderPath);
	    
	    if(!desDir.exists())
	    {
	      desDir.mkdirs();
	    }
	    
	    ZipFile zf = new ZipFile(zipFile);
	    float curLength = 0;
	    int progressStep = 5;
	    
	    FileInputStream in = new FileInputStream(zipFile);
		// The archive size in KB comes from available() and is used as the progress denominator;
		// integer division truncates it, e.g. 2,560,000 bytes gives 2500.
		int totalSize = in.available() / 1024;
		in.close();
	    
	    for(Enumeration<?> entries = zf.entries();entries.hasMoreElements();)
	    {
	    	ZipEntry entry = ((ZipEntry)entries.nextElement());
	    	File desFile = new File(folderPath + File.separator + entry.getName());
	    	// Names containing ".." or similar parts are caught by the canonical path check before
	    	// anything is written, and the archive is closed before throwing.
	    	if(!isInsideFolder(desFile, folderPath))
	    	{
	    		zf.close();
	    		throw new ZipException("Entry is outside of the target dir: " + entry.getName());
	    	}
	    	InputStream  in1 = zf.getInputStream(entry);
	    	File fileParentDir = desFile.getParentFile();
	    	// Parent folders are made first because a file entry can come before, or without, an
	    	// entry for its folder.
	    	if(!fileParentDir.exists())
	    	{
	    	   fileParentDir.mkdirs();	
	    	}
	    	
	    	if(entry.isDirectory())
	    	{
	    		if(!desFile.exists())
	    		{
	    			desFile.mkdir();
	    		}
	    		in1.close();
	    		continue;
	    	}
	    	
	    	if(!desFile.exists())
	    	{
	    		desFile.createNewFile();
	    	}
	    	
	    	//更新加载进度
	    	if(progressStep==0){

	    		mProgressListener.onProgress(curLength/totalSize);
	    		progressStep = 5;
	    	}
	    	progressStep--;
	    	curLength += entry.getCompressedSize() / 1024f;
	    	
	    	OutputStream  out = new FileOutputStream(desFile);
	    	byte[] bs = new byte[BUFF_SIZE];
	    	for(int readSize; (readSize = in1.read(bs)) != -1; )
	    	{
	    		out.write(bs,0,readSize);
	    	}
	    	
	    	out.flush();
	    	out.close();
	    	
	    	in1.close();
	    	
	    }
	    zf.close();
	   
	}
	
	private static boolean isInsideFolder(File file, String folderPath) throws IOException
	{
		// Both paths are canonicalized so that ".", ".." and symbolic links are resolved; the
		// separator added to the prefix stops a sibling such as /data/out2 from matching the base
		// /data/out.
		String base = new File(folderPath + File.separator).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		String target = file.getCanonicalPath();
		// The base folder itself counts as inside, which is where an entry named "./" resolves to.
		return target.equals(base) || target.startsWith(prefix);
	}
	
	public interface ProgressListener{
		public void onProgress(float progress);
	}
}
