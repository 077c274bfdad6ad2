/*
 * Packs files and whole directory trees into one zip archive, and deletes a file or a directory
 * tree from disk. zipFiles opens the archive and passes each source to the recursive zipFile,
 * which writes regular files as entries and walks into directories. deleteFileDir works
 * depth-first, so each directory is emptied before it is removed.
 */
package com.ixraro.mgp.sdk.cmbi.utils.storage;

import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MbiFileUtils {
	
	/**
	 * Each source sits at the archive root under its own name, and the archive is closed only
	 * after all sources are written.
	 */
	public static void zipFiles(File[] sources, File target)
			throws IOException {
		ZipOutputStream out;
		out = new ZipOutputStream(new BufferedOutputStream(
				new FileOutputStream(target), 1024 * 1024));
		for (File sourceFile : sources) {
			zipFile(sourceFile, out, "");
		}
		out.close();
	}

	private static void zipFile(File sourceFile, ZipOutputStream out, String base)
			throws FileNotFoundException, IOException {
		// With base "" the file a.txt becomes entry "a.txt"; under base "logs" it becomes "logs" +
		// File.separator + "a.txt".
		String entryName = base + (base.trim().length() == 0 ? "" : File.separator) + sourceFile.getName();
		
		if (!sourceFile.isDirectory()){
			byte[] buffer = new byte[1024 * 1024];
			BufferedInputStream bis = new BufferedInputStream(
					new FileInputStream(sourceFile), 1024 * 1024);
			ZipEntry entry = new ZipEntry(entryName);
			out.putNextEntry(entry);
			int count;
			while ((count = bis.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			bis.close();
			out.flush();
			out.closeEntry();
		}
		else {
			// Directories get no entry of their own, so an empty directory leaves nothing in the
			// archive.
			for (File file : sourceFile.listFiles()) {
				zipFile(file, out, entryName);
			}
		}
	}

	public static void deleteFileDir(File file) {
		if (file.isFile()) {
			file.delete();
			MbiLog.d("delete log=" + file.getName());
			return;
		}
		
		if(file.isDirectory()){
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				MbiLog.d("delete log=" + file.getName());
				return;
			}
			
			// Children are removed first because File.delete removes a directory only when it is
			// empty.
			for (File childFile : childFiles) {
				deleteFileDir(childFile);
			}
			MbiLog.d("delete log=" + file.getName());
			file.delete();
		}
	}
}
