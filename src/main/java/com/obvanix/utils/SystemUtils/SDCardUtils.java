/*
 * Reads and writes one named file under a "pdsdk" folder at the external storage root, with the
 * folder path fixed for each instance at construction. The create, exist, read and write methods
 * that take no name use the file name given to the constructor. The overloads take another name in
 * the same folder.
 */
package com.obvanix.utils.SystemUtils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 文件操作类
 */
public class SDCardUtils {

	public String SDPATH;
	public SDCardUtils(String fileName) {
		// Ends with a separator so that names are appended directly: "pd_deviceid" becomes
		// <root>/pdsdk/pd_deviceid.
		SDPATH = getSDcardPath()+File.separator+"pdsdk"+File.separator;
		myfileName = fileName;
	}
	
	/**
	 * 判断SDCard是否存在
	 */
	public static boolean isAvailable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static  final String SD_DEVICEID_FILE_NAME = "pd_deviceid";
	public static  final String SD_GUEST_TEMP_FILE_NAME = "pd_guest_backup.txt";
	/**
	 * 获取SD卡根目录路径，失败时返回null
	 */
	public static String getSDcardPath() {
		String res = null;

		try {
			res = Environment.getExternalStorageDirectory().getAbsolutePath();
		}catch(Exception e){
			e.printStackTrace();
		}
		return res;
	}

	private String myfileName = "";

	/**
	 * 在SD卡上创建文件 
	 * 
	 * @throws IOException
	 */
	public File createSDFile() throws IOException {
		File file = new File(SDPATH + myfileName);
		File parent = file.getParentFile();
		// Creates any missing folders first, because createNewFile fails when the parent is
		// absent. An existing file is kept and returned as it is.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		file.createNewFile();
		return file;
	}

	/**
	 * 在SD卡上创建文件，目录不存在时先创建目录
	 * 
	 * @throws IOException
	 */
	public File createSDFile(String fileName) throws IOException {
		String Path = SDPATH ;
		String file_path = Path + fileName;
		
		File dir = new File(Path);
		if (!dir.exists() || !dir.isDirectory()) {
			dir.mkdirs();
		}
		
		File file = new File(file_path);
		if ( !file.exists() ) {
			file.createNewFile();
		}
		return file;
	}

	/**
	 * 在SD卡上创建目录
	 * 
	 * @param dirName
	 */
	public File createSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		// mkdir creates only one level, so nothing is made if the pdsdk folder does not exist yet;
		// the File is returned either way.
		dir.mkdir();
		return dir;
	}
	
	/**
	 * 判断SD卡上的文件是否存在
	 */
	public boolean isFileExist() {
		File file = new File(SDPATH + myfileName);
		return file.exists();
	}
	
	/**
	 * 判断SD卡上的文件是否存在
	 */
	public boolean isFileExist(String  filename) {
		File file = new File(SDPATH + filename);
		return file.exists();
	}
	
	/**
	 * 文件流读取SD卡里面数据
	 */
	public String readFile() {
		File file = new File(SDPATH + myfileName);
		try {
			FileInputStream fileInputStream = new FileInputStream(file);
			BufferedReader br = new BufferedReader(new InputStreamReader(fileInputStream));
			StringBuilder stb = new StringBuilder();
			String str;
			boolean first = true;
			// Lines are joined with single newlines and no trailing one, so a file holding
			// "a\nb\n" reads back as "a\nb".
			while ( (str = br.readLine()) != null ) {
				if (!first) {
					stb.append('\n');
				}
				stb.append(str);
				first = false;
			}
			return stb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null for a missing or unreadable file.
		return null;
	}

	/**
	 * 向SD卡写入文件
	 */
	public void writeFile(String content) {
		File file = new File(SDPATH + myfileName);
		try {
			// Opens without append, so the whole file is replaced. The bytes use the platform
			// default charset, the same one readFile's reader uses, and errors are only printed.
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			fileOutputStream.write(content.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
