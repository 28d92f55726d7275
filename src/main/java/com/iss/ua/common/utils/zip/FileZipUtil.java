/*
 * Extracts each entry of a zip stream into a target directory, creating parent folders as needed.
 * Each entry's canonical path is checked by isInsideDirectory, and entries that resolve outside
 * the target are skipped. I/O failures are logged instead of thrown, and the given stream is
 * closed when extraction ends.
 */
package com.iss.ua.common.utils.zip;

import com.iss.ua.common.utils.log.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件解压缩工具类
 * 
 */
public class FileZipUtil {
	private static final String TAG = "FileZipUtil";


	/**
	 * 根据输入流进行解压
	 * @param zipFileName 输入流
	 * @param outputDirectory 解压目录
	 */
	public static void unzip(InputStream zipFileName, String outputDirectory) {
		ZipInputStream in = new ZipInputStream(zipFileName);
		try {
			ZipEntry z = in.getNextEntry();
			while (z != null) {

				File file = new File(outputDirectory);
				file.mkdirs();
				if (!z.isDirectory()) {
					File file1 = new File(outputDirectory + File.separator
							+ z.getName());
					// 跳过解压目录之外的条目
					if (isInsideDirectory(file, file1)) {
						file1.getParentFile().mkdirs();
						file1.createNewFile();
						FileOutputStream out = new FileOutputStream(file1);
						try {
							byte[] buf = new byte[102400];
							while (true) {
								// read returns -1 at the end of the current entry, not the whole
								// archive, so each file receives only its own bytes.
								int len = in.read(buf);
								if (len == -1) {
									break;
								}
								out.write(buf, 0, len);
							}
						} finally {
							out.close();
						}
					}
				} else {
					String fileName = z.getName();
					// Directory entry names end in a slash, so "img/" becomes "img" before mkdir.
					fileName = fileName.substring(0, fileName.length() - 1);
					File file1 = new File(outputDirectory + File.separator
							+ fileName);
					if (isInsideDirectory(file, file1)) {
						file1.mkdir();
					}
				}
				z = in.getNextEntry();
			}
		} catch (FileNotFoundException e) {
			// Any failure ends the loop, so later entries are not extracted while files already
			// written remain.
			LogUtil.e(TAG, e, e.getMessage());
		} catch (IOException e) {
			LogUtil.e(TAG, e, e.getMessage());
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				LogUtil.e(TAG, e, e.getMessage());
			}
		}
	}

	/**
	 * 判断目标文件是否位于解压目录之内
	 */
	private static boolean isInsideDirectory(File dir, File target) throws IOException {
		// The trailing separator keeps a sibling such as /out2/a from passing for /out, because
		// /out2 starts with /out but not with /out/.
		String dirPath = dir.getCanonicalPath() + File.separator;
		return target.getCanonicalPath().startsWith(dirPath);
	}
}
