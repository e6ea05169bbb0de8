/*
 * Static file helpers: copyFile streams a source file into a destination obtained from createFile,
 * which first makes any missing parent folders through isFolderExist. Each helper reports failure
 * through its return value instead of throwing.
 */
package com.dravotec.world.view.login.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	// 将pcFilePath指向的文件拷贝到assets_path；源文件不存在或为空时返回false
	public static Boolean copyFile(String pcFilePath ,String assets_path) {
		FileInputStream in;
		try {
			in = new FileInputStream(pcFilePath);
			File file = createFile(assets_path);
			File srcFile = new File(pcFilePath);
			if (srcFile.exists() == true) {
				if (srcFile.length() > 0) {
					if (file == null) {
						// the destination could not be created
						in.close();
						return false;
					}
					FileOutputStream result = new FileOutputStream(file);

					// Copies in 1024-byte chunks and writes only numread bytes each pass, so a
					// short last chunk is written at its true length.
					byte[] buf = new byte[1024];
					int numread = 0;
					while ((numread = in.read(buf)) != -1) {
						result.write(buf, 0, numread);
					}
					in.close();
					result.close();
					
				}else {
					// 源文件为空
					in.close();
					return false;
				}
			}
			else {
				return false;
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Returns null when the parent folder can't be made or createNewFile throws; an existing file
	 * is returned as is, and copyFile then overwrites its contents.
	 */
	public static File createFile(String sFileName) {
		File file = null;
		// A bare file name has no parent, so no folder is needed.
		if (new File(sFileName).getParent() == null
				|| isFolderExist(new File(sFileName).getParent(), true)) {
			file = new File(sFileName);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					file = null;
				}
			}
		}

		return file;
	}

	public static Boolean isFolderExist(String folderPath, Boolean bCreated) {
		File f = new File(folderPath);
		if (!f.exists()) {
			if (!bCreated) {
				return false;
			} else {
				// Creates every missing folder in the path and returns whether that succeeded.
				return f.mkdirs();
			}
		}

		return true;
	}
}
